package net.minecraft;

// Stand-in for Minecraft's PlayerEntity: a name, and the stack in the main hand.
public abstract class class_1657 {
    private final String name;
    private final class_1799 mainHandStack;

    protected class_1657(String name, class_1799 mainHandStack) {
        this.name = name;
        this.mainHandStack = mainHandStack;
    }

    public class_1799 method_5998(class_1268 hand) {
        return mainHandStack;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}

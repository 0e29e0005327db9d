package net.minecraft;

// Stand-in for Minecraft's ServerPlayerEntity: a message prints as "[name] text".
public class class_3222 extends class_1657 {
    public class_3222(String name, class_1799 mainHandStack) {
        super(name, mainHandStack);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + method_5477().getString() + "] " + message.getString());
    }
}

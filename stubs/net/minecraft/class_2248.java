package net.minecraft;

// Stand-in for Minecraft's Block, with one state.
public class class_2248 {
    private final class_2680 defaultState;
    /**
     * Null until assigned; a block in the game always yields an item, air if it has none.
     */
    public class_1792 item;

    public class_2248(boolean replaceable) {
        defaultState = new class_2680(this, replaceable);
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    public class_1792 method_8389() {
        return item;
    }
}

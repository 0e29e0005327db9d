package net.minecraft;

// Stand-in for Minecraft's BlockState: its block, and whether it gives way to a placement.
public record class_2680(class_2248 method_26204, boolean replaceable) {
    public boolean method_26166(class_1750 context) {
        return replaceable;
    }
}

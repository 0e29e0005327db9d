package net.minecraft;

// Stand-in for Minecraft's ItemStack: one item, or none for an empty hand.
public record class_1799(class_1792 method_7909) {
    public boolean method_7960() {
        return method_7909 == null;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909 == item;
    }
}

package net.minecraft;

// Stand-in for Minecraft's RegistryKey: the key of a registry, and an id in it.
public record class_5321<T>(class_5321<?> registry, class_2960 id) {
    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 id) {
        return new class_5321<>(registry, id);
    }
}

package net.minecraft;

import java.util.HashMap;

// Stand-in for Minecraft's NbtCompound: named values, returned as they were put.
public class class_2487 extends HashMap<String, Object> {
    public void method_10544(String key, long value) {
        put(key, value);
    }

    public void method_10582(String key, String value) {
        put(key, value);
    }

    public void method_10566(String key, Object element) {
        put(key, element);
    }

    /**
     * The type argument is ignored; the game returns an empty list when the stored list holds
     * another element type.
     */
    public class_2499 method_10554(String key, int type) {
        return (class_2499) getOrDefault(key, new class_2499());
    }

    public long method_10537(String key) {
        return (long) getOrDefault(key, 0L);
    }

    public String method_10558(String key) {
        return (String) getOrDefault(key, "");
    }
}

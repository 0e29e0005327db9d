package net.minecraft;

// Stand-in for Minecraft's BlockPos: packs into one long, 26 bits of x, 26 of z, 12 of y.
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFF) << 38 | ((long) method_10260() & 0x3FFFFFF) << 12 | (method_10264() & 0xFFF);
    }

    public class_2338 method_10069(int x, int y, int z) {
        return new class_2338(method_10263() + x, method_10264() + y, method_10260() + z);
    }
}

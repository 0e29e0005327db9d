package net.minecraft;

// Stand-in for Minecraft's Item.
public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    public static class class_1793 {
        /**
         * Both setters drop their argument; the game's Item.Settings keeps what it is given.
         */
        public class_1793 method_7889(int maxCount) {
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }
    }
}

package net.minecraft;

import java.util.function.Function;

// Stand-in for Minecraft's ServerWorld: a world with saved data.
public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;

    public class_3218(class_26 persistentStateManager, Function<class_2338, class_2680> ground) {
        super(ground);
        this.persistentStateManager = persistentStateManager;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }
}

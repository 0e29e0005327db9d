package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

// Stand-in for Minecraft's World: generated ground, and the block states set since.
public class class_1937 {
    public boolean field_9236;
    private final Function<class_2338, class_2680> ground;
    private final Map<Long, class_2680> changed = new HashMap<>();

    public class_1937(Function<class_2338, class_2680> ground) {
        this.ground = ground;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = changed.get(pos.method_10063());
        return state != null ? state : ground.apply(pos);
    }

    /**
     * Only records the state; the game's setBlockState also updates neighbours and returns a
     * boolean.
     */
    public void setBlockState(class_2338 pos, class_2680 state) {
        changed.put(pos.method_10063(), state);
    }
}

package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1792;
import net.minecraft.class_5321;

// Stand-in for Fabric API's ItemGroupEvents: one event per creative tab.
public final class ItemGroupEvents {
    private static final Map<class_5321<?>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {
    }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> key) {
        return EVENTS.computeIfAbsent(key, ignored -> new Event<>(listeners -> entries -> listeners.forEach(l -> l.modifyEntries(entries))));
    }

    public interface ModifyEntries {
        /**
         * Entries is a one-method interface here; Fabric API passes a FabricItemGroupEntries with
         * many add forms.
         */
        void modifyEntries(Entries entries);
    }

    public interface Entries {
        void method_45421(class_1792 item);
    }
}

/*
 * Defines the scanner item that MemoryEvents uses to show a position's history. It builds an
 * identifier in the mod's namespace, a registry key from that identifier, and the item, whose
 * settings take the key. init registers the item under the same identifier and adds it to the
 * class_7706.field_41060 item group through ItemGroupEvents. MemoryEvents finds the scanner by
 * comparing held stacks with MEMORY_SCANNER.
 */
package ru.pelrivio.blockmemory.memory;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import ru.pelrivio.blockmemory.BlockMemoryMod;

public final class MemoryScanner {
    public static final class_2960 ID = class_2960.method_60655(BlockMemoryMod.MOD_ID, "memory_scanner");
    public static final class_5321<class_1792> KEY = class_5321.method_29179(class_7924.field_41197, ID);
    /**
     * The settings use KEY, which in turn uses ID, so these fields must stay declared in this
     * order for static initialisation to see both values set.
     */
    public static final class_1792 MEMORY_SCANNER = new class_1792(new class_1792.class_1793()
            .method_7889(1)
            .method_63686(KEY));

    private MemoryScanner() {
    }

    /**
     * onInitialize calls this before MemoryEvents.init.
     */
    public static void init() {
        class_2378.method_10230(class_7923.field_41178, ID, MEMORY_SCANNER);
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> entries.method_45421(MEMORY_SCANNER));
    }
}

/*
 * Keeps the block history for one world, as a map from a packed block position to a list of at
 * most eight entries, newest first. Event code writes through addEntry and reads through
 * getEntries, and each world gets its own instance from get under a fixed name. method_75 writes
 * the whole map into a tag tree of position compounds that each hold an entry list. fromNbt
 * rebuilds a fresh instance from that same layout. TYPE joins the plain constructor, fromNbt and a
 * field from class_4284.
 */
package ru.pelrivio.blockmemory.memory;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

public class BlockMemoryState extends class_18 {
    /**
     * This is the cap per position. With eight entries stored, a new entry at index 0 pushes the
     * oldest to index 8, and addEntry then removes it.
     */
    public static final int MAX_ENTRIES = 8;
    public static final class_18.class_8645<BlockMemoryState> TYPE = new class_18.class_8645<>(
            BlockMemoryState::new,
            BlockMemoryState::fromNbt,
            class_4284.field_45077
    );

    /**
     * The keys are pos.method_10063() longs, so two position objects with equal packed values
     * share one history list.
     */
    private final Map<Long, List<BlockMemoryEntry>> entries = new Long2ObjectOpenHashMap<>();

    public static BlockMemoryState get(class_3218 world) {
        // Each world passed in has its own instance, looked up by the fixed name
        // "blockmemory_block_memory".
        return world.method_17983().method_17924(TYPE, "blockmemory_block_memory");
    }

    public void addEntry(class_2338 pos, BlockMemoryEntry entry) {
        long key = pos.method_10063();
        List<BlockMemoryEntry> list = entries.computeIfAbsent(key, ignored -> new ArrayList<>());
        // Inserting at the head keeps the list newest-first, which is the order showMemory prints
        // and method_75 saves.
        list.add(0, entry);
        // A single add can exceed the cap by at most one, so one removal from the tail brings a
        // full list back to MAX_ENTRIES.
        if (list.size() > MAX_ENTRIES) {
            list.remove(list.size() - 1);
        }
        method_80();
    }

    /**
     * For a known position this returns the stored list itself, not a copy. An unknown position,
     * or one with an empty list, returns an immutable empty list.
     */
    public List<BlockMemoryEntry> getEntries(class_2338 pos) {
        List<BlockMemoryEntry> list = entries.get(pos.method_10063());
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        return list;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Each position becomes a compound with its packed long under "pos" and its entries, in
        // stored order, under "entries". All the compounds go into one "positions" list.
        class_2499 posList = new class_2499();
        for (Map.Entry<Long, List<BlockMemoryEntry>> entry : entries.entrySet()) {
            class_2487 posData = new class_2487();
            posData.method_10544("pos", entry.getKey());
            class_2499 entryList = new class_2499();
            for (BlockMemoryEntry memoryEntry : entry.getValue()) {
                class_2487 memoryNbt = new class_2487();
                memoryNbt.method_10544("time", memoryEntry.timeMs());
                memoryNbt.method_10582("player", memoryEntry.playerName());
                // The action is saved by its enum constant name, which fromNbt turns back into a
                // constant with valueOf.
                memoryNbt.method_10582("action", memoryEntry.action().name());
                memoryNbt.method_10582("block", memoryEntry.blockId());
                entryList.add(memoryNbt);
            }
            posData.method_10566("entries", entryList);
            posList.add(posData);
        }
        nbt.method_10566("positions", posList);
        return nbt;
    }

    public static BlockMemoryState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        BlockMemoryState state = new BlockMemoryState();
        class_2499 posList = nbt.method_10554("positions", 10);
        for (int i = 0; i < posList.size(); i++) {
            class_2487 posData = posList.method_10602(i);
            long posLong = posData.method_10537("pos");
            class_2499 entryList = posData.method_10554("entries", 10);
            List<BlockMemoryEntry> memories = new ArrayList<>();
            for (int j = 0; j < entryList.size(); j++) {
                class_2487 memoryNbt = entryList.method_10602(j);
                long time = memoryNbt.method_10537("time");
                String player = memoryNbt.method_10558("player");
                String actionRaw = memoryNbt.method_10558("action");
                String blockId = memoryNbt.method_10558("block");
                // valueOf throws for a name that is not a MemoryAction constant, so an
                // unrecognised stored action stops the whole load.
                MemoryAction action = MemoryAction.valueOf(actionRaw);
                memories.add(new BlockMemoryEntry(time, player, action, blockId));
            }
            // Lists are rebuilt in saved order, so the newest-first order written by method_75
            // carries over.
            state.entries.put(posLong, memories);
        }
        return state;
    }
}

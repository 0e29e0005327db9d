/*
 * Records who placed or broke which block, and prints a position's history when a player uses the
 * scanner item on it. A break is written as soon as the after-break event fires. A placement takes
 * two steps: the use-block callback works out the likely target position and queues it for that
 * world. At the end of that world's tick, the queued position is written only if its block now
 * matches the item's block. Both paths write through BlockMemoryState.get(world).addEntry, and
 * showMemory reads from the same store.
 */
package ru.pelrivio.blockmemory.memory;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

public final class MemoryEvents {
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());
    /**
     * The use-block callback fills this per world, and the end-of-tick handler removes each
     * world's list whole.
     */
    private static final Map<class_3218, List<PendingPlacement>> PENDING_PLACEMENTS = new HashMap<>();

    private MemoryEvents() {
    }

    public static void init() {
        registerBlockBreaks();
        registerBlockUse();
        registerPlacementConfirmation();
    }

    private static void registerBlockBreaks() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // BlockMemoryState.get needs a class_3218 world, so client-side worlds and other world
            // types are skipped.
            if (world.field_9236) {
                return;
            }
            if (!(world instanceof class_3218 serverWorld)) {
                return;
            }
            // The id comes from the state passed to the event, not from a new lookup at pos, so it
            // names the block that was broken.
            String blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
            BlockMemoryEntry entry = new BlockMemoryEntry(System.currentTimeMillis(), player.method_5477().getString(), MemoryAction.BREAK, blockId);
            BlockMemoryState.get(serverWorld).addEntry(pos, entry);
        });
    }

    private static void registerBlockUse() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            if (stack.method_7960()) {
                return class_1269.field_5811;
            }
            // Every scanner use returns field_5812 on both sides, so the scanner never reaches the
            // placement queueing below. Only a server player in a class_3218 world gets the
            // history printed.
            if (stack.method_31574(MemoryScanner.MEMORY_SCANNER)) {
                if (world.field_9236) {
                    return class_1269.field_5812;
                }
                if (!(player instanceof class_3222 serverPlayer)) {
                    return class_1269.field_5812;
                }
                if (!(world instanceof class_3218 serverWorld)) {
                    return class_1269.field_5812;
                }
                showMemory(serverPlayer, serverWorld, hitResult.method_17777());
                return class_1269.field_5812;
            }
            // Any block item held on the server queues a guessed placement. The callback still
            // returns field_5811, and the end-of-tick check decides whether the placement really
            // happened.
            if (!world.field_9236 && world instanceof class_3218 serverWorld) {
                class_1792 heldItem = stack.method_7909();
                if (heldItem instanceof class_1747 blockItem) {
                    queuePlacement(serverWorld, player, hand, stack, blockItem, hitResult);
                }
            }
            return class_1269.field_5811;
        });
    }

    private static void registerPlacementConfirmation() {
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            // Removing the list both reads and clears the world's queue, so each queued placement
            // is checked in exactly one tick.
            List<PendingPlacement> pending = PENDING_PLACEMENTS.remove(world);
            if (pending == null || pending.isEmpty()) {
                return;
            }
            for (PendingPlacement placement : pending) {
                class_2680 current = world.method_8320(placement.pos());
                // Skips placements that did not happen, and positions holding another item's block.
                if (current.method_26204().method_8389() != placement.block().method_8389()) {
                    continue;
                }
                String blockId = class_7923.field_41175.method_10221(placement.block()).toString();
                // The entry keeps the time of the use, not the time of the tick check.
                BlockMemoryEntry entry = new BlockMemoryEntry(placement.timeMs(), placement.playerName(), MemoryAction.PLACE, blockId);
                BlockMemoryState.get(world).addEntry(placement.pos(), entry);
            }
        });
    }

    private static void queuePlacement(
            class_3218 world,
            class_1657 player,
            class_1268 hand,
            class_1799 stack,
            class_1747 blockItem,
            class_3965 hitResult
    ) {
        // The placement context is built from the same player, hand, stack and hit, and
        // getPlacePos tests it against each candidate position with method_26166.
        class_1750 context = new class_1750(player, hand, stack, hitResult);
        class_2338 hitPos = hitResult.method_17777();
        class_2350 side = hitResult.method_17780();
        class_2338 placePos = getPlacePos(world, hitPos, side, context);
        if (placePos == null) {
            return;
        }
        PENDING_PLACEMENTS.computeIfAbsent(world, ignored -> new ArrayList<>())
                .add(new PendingPlacement(placePos, blockItem.method_7711(), player.method_5477().getString(), System.currentTimeMillis()));
    }

    /**
     * Tries the clicked position first, then its neighbour on the clicked side, and returns null
     * when neither accepts the context, so nothing is queued. For example, a hit at (3, 64, 3) on
     * a side with offsets (0, 1, 0) checks (3, 64, 3) and then (3, 65, 3).
     */
    private static class_2338 getPlacePos(class_3218 world, class_2338 hitPos, class_2350 side, class_1750 context) {
        class_2680 hitState = world.method_8320(hitPos);
        if (hitState.method_26166(context)) {
            return hitPos;
        }
        class_2338 offset = hitPos.method_10069(side.method_10148(), side.method_10164(), side.method_10165());
        class_2680 offsetState = world.method_8320(offset);
        if (offsetState.method_26166(context)) {
            return offset;
        }
        return null;
    }

    /**
     * Prints a header with the id of the block now at pos, even though the stored entries may name
     * other blocks. It then prints one line per entry, newest first, or a single line saying no
     * memory is recorded.
     */
    private static void showMemory(class_3222 player, class_3218 world, class_2338 pos) {
        List<BlockMemoryEntry> entries = BlockMemoryState.get(world).getEntries(pos);
        String blockName = class_7923.field_41175.method_10221(world.method_8320(pos).method_26204()).toString();

        player.method_7353(class_2561.method_43470("Memory for " + blockName + " at " + formatPos(pos) + ":"), false);
        if (entries.isEmpty()) {
            player.method_7353(class_2561.method_43470(" - No memory recorded."), false);
            return;
        }

        for (BlockMemoryEntry entry : entries) {
            // Times are formatted with TIME_FORMAT in the system default time zone.
            String time = TIME_FORMAT.format(Instant.ofEpochMilli(entry.timeMs()));
            player.method_7353(class_2561.method_43470(
                    " - [" + time + "] " + entry.playerName() + " " + entry.action().name().toLowerCase() + " " + entry.blockId()
            ), false);
        }
    }

    private static String formatPos(class_2382 pos) {
        // Joins the three coordinate getters with single spaces, so coordinates 1, 64 and -3 give
        // "1 64 -3".
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    /**
     * Holds the data taken at use time: the target position, the item's block, the player's name
     * and the clock reading. The tick check compares the block with the world and reuses the rest
     * in the entry.
     */
    private record PendingPlacement(class_2338 pos, class_2248 block, String playerName, long timeMs) {
    }
}

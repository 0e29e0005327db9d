/*
 * Holds one immutable history entry: when it happened, the player's name, whether the block was
 * placed or broken, and the block id.
 */
package ru.pelrivio.blockmemory.memory;

public record BlockMemoryEntry(
        long timeMs,
        String playerName,
        MemoryAction action,
        String blockId
) {
}

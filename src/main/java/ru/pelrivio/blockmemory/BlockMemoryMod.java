/*
 * Sets the mod up at startup. It registers the scanner item first, then the listeners that record
 * block history and show it to players.
 */
package ru.pelrivio.blockmemory;

import net.fabricmc.api.ModInitializer;

import ru.pelrivio.blockmemory.memory.MemoryEvents;
import ru.pelrivio.blockmemory.memory.MemoryScanner;

public class BlockMemoryMod implements ModInitializer {
    public static final String MOD_ID = "blockmemory";

    @Override
    public void onInitialize() {
        MemoryScanner.init();
        MemoryEvents.init();
    }
}

/*
 * Drives the block-memory mod through the stub server and checks the history it keeps for each
 * position. load runs the mod's entrypoints once for the class; each test then acts on its own
 * Main through command, use and tick calls. It reads BlockMemoryState.get(world).getEntries back
 * as "player ACTION block" strings. The events and registries are static, so a second Main fires
 * the same listeners over a world of its own.
 */
package ru.pelrivio.blockmemory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import ru.pelrivio.blockmemory.memory.BlockMemoryState;
import ru.pelrivio.blockmemory.memory.MemoryScanner;

class BlockMemoryModTest {
    private static List<?> toolsTab;
    /**
     * JUnit makes a new instance for each test, so each test starts with no block changes over the
     * ground, which is stone below y 64 and air from 64 up.
     */
    private final Main server = new Main(Path.of("target", "no-world"));

    @BeforeAll
    static void load() throws Exception {
        // Runs the entrypoints a single time for the whole class; every Main built later reaches
        // the mod through the static events.
        toolsTab = Main.load();
    }

    @Test
    void loadAddsTheScannerToTheItemsAndTheToolsTab() {
        assertEquals(MemoryScanner.MEMORY_SCANNER, class_7923.field_41178.get(MemoryScanner.ID));
        assertEquals(List.of(MemoryScanner.ID), toolsTab);
    }

    @Test
    void breakRecordsThePlayerAndTheRemovedBlock() {
        // y 63 is the top stone layer, so the removed block recorded is stone.
        server.command("break", "bob", "5", "63", "5");
        assertEquals(List.of("bob BREAK minecraft:stone"), history(server, 5, 63, 5));
    }

    @Test
    void placementTakesTheHitBlockThatGivesWayElseItsNeighbourElseNothing() {
        // Stone at 1 63 1 does not give way, so the grass goes to 1 64 1; bob then hits that
        // grass, which does give way, so the dirt replaces it there and both entries share 1 64 1.
        server.command("use", "alice", "minecraft:short_grass", "1", "63", "1", "up");
        server.command("use", "bob", "minecraft:dirt", "1", "64", "1", "up");
        assertEquals(List.of("bob PLACE minecraft:dirt", "alice PLACE minecraft:short_grass"), history(server, 1, 64, 1));

        // At y 10 the hit block and the one above are both stone, so nothing is placed; a torch
        // set directly afterwards is not recorded either.
        useTorch(2, 10, 2);
        put(server, "minecraft:torch", 2, 11, 2);
        server.tick();
        assertEquals(List.of(), history(server, 2, 11, 2));
    }

    @Test
    void placementIsRecordedOnlyIfTheBlockIsThereWhenItsOwnWorldsTickEnds() {
        Main other = new Main(Path.of("target", "no-world"));
        useTorch(3, 63, 3);
        // server's torch went to 3 64 3; other also holds a torch there and ticks first, which
        // must not count for server.
        put(other, "minecraft:torch", 3, 64, 3);
        other.tick();
        put(server, "minecraft:air", 3, 64, 3);
        // Air at 2 70 2 gives way, so the torch goes at the hit position itself; after it is
        // swapped for a wall torch it is still recorded, under minecraft:torch, the wall torch's
        // item.
        useTorch(2, 70, 2);
        put(server, "minecraft:wall_torch", 2, 70, 2);
        server.tick();
        // Restoring the torch after server's tick does not bring back the dropped placement.
        put(server, "minecraft:torch", 3, 64, 3);
        server.tick();
        assertEquals(List.of(), history(other, 3, 64, 3));
        assertEquals(List.of(), history(server, 3, 64, 3));
        assertEquals(List.of("alice PLACE minecraft:torch"), history(server, 2, 70, 2));
    }

    @Test
    void aPositionKeepsTheNewestEight() {
        // p0 breaks the stone and p1 to p8 break air; with eight kept, p0 is dropped, so p8 comes
        // first and p1 last.
        for (int i = 0; i < 9; i++) {
            server.command("break", "p" + i, "4", "63", "4");
        }
        List<String> history = history(server, 4, 63, 4);
        assertEquals(List.of(8, "p8 BREAK minecraft:air", "p1 BREAK minecraft:air"), List.of(history.size(), history.get(0), history.get(7)));
    }

    @Test
    void scannerTellsTheHistoryNewestFirstAndPlacesNothing() {
        server.command("use", "alice", "minecraft:dirt", "5", "63", "5", "up");
        server.command("break", "bob", "5", "64", "5");
        // Lines match as regexes, so the bracketed field may hold any text; the action is
        // lowercase here.
        assertLinesMatch(List.of("Memory for minecraft:air at 5 64 5:",
                " - \\[.+\\] bob break minecraft:dirt", " - \\[.+\\] alice place minecraft:dirt"), scan(5, 64, 5));
        assertEquals(List.of("Memory for minecraft:stone at 7 63 8:", " - No memory recorded."), scan(7, 63, 8));
        assertEquals(List.of(), history(server, 7, 64, 8));
    }

    @Test
    void savedHistoryReadsBackTheSame() {
        server.command("break", "bob", "5", "63", "5");
        server.command("break", "carol", "5", "63", "5");
        BlockMemoryState state = BlockMemoryState.get(server.world);
        // Round trip through a fresh compound with null registries, never touching the data
        // directory.
        BlockMemoryState read = BlockMemoryState.fromNbt(state.method_75(new class_2487(), null), null);
        class_2338 pos = new class_2338(5, 63, 5);
        assertEquals(state.getEntries(pos), read.getEntries(pos));
    }

    @Test
    void aClientWorldRecordsNothing() {
        server.world.field_9236 = true;
        server.command("break", "bob", "5", "63", "5");
        server.command("use", "alice", "minecraft:dirt", "6", "63", "6", "up");
        assertEquals(List.of(), history(server, 5, 63, 5));
        assertEquals(List.of(), history(server, 6, 64, 6));
    }

    private static List<String> history(Main server, int x, int y, int z) {
        return BlockMemoryState.get(server.world).getEntries(new class_2338(x, y, z)).stream()
                .map(entry -> entry.playerName() + " " + entry.action() + " " + entry.blockId()).toList();
    }

    private List<String> scan(int x, int y, int z) {
        List<String> chat = new ArrayList<>();
        class_3222 player = new class_3222("carol", new class_1799(MemoryScanner.MEMORY_SCANNER)) {
            @Override
            public void method_7353(class_2561 message, boolean overlay) {
                chat.add(message.getString());
            }
        };
        // field_5812 means a listener took the use, so Main.use places nothing itself.
        assertEquals(class_1269.field_5812, server.use(player, new class_2338(x, y, z), class_2350.UP));
        server.tick();
        return chat;
    }

    private void useTorch(int x, int y, int z) {
        server.use(new class_3222("alice", new class_1799(Main.item("minecraft:torch"))), new class_2338(x, y, z), class_2350.UP);
    }

    /**
     * Changes the world without firing any event.
     */
    private static void put(Main server, String blockId, int x, int y, int z) {
        server.world.setBlockState(new class_2338(x, y, z), Main.block(blockId).getDefaultState());
    }
}

package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

// Stand-in for the game's dedicated server: loads the mods, then plays typed commands in one flat world.
public final class Main {
    public final class_3218 world;

    public Main(Path dataDirectory) {
        world = new class_3218(new class_26(dataDirectory),
                pos -> block(pos.method_10264() < 64 ? "minecraft:stone" : "minecraft:air").getDefaultState());
    }

    /**
     * Reads commands from standard input, then saves; the game's Main starts a dedicated server
     * instead.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Tools tab: " + load());
        Main server = new Main(Path.of("world", "data"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.command(line.trim().split("\\s+"));
        }
        server.world.method_17983().save();
    }

    // Starts the main entrypoint of each fabric.mod.json, then returns the ids the Tools tab gets.
    public static List<class_2960> load() throws Exception {
        for (URL mod : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(mod.openStream())) {
                // Entrypoints written as objects, which Fabric Loader also accepts, fail
                // getAsString here.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        List<class_2960> tools = new ArrayList<>();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker()
                .modifyEntries(item -> tools.add(class_7923.field_41178.method_10221(item)));
        return tools;
    }

    public void command(String... args) {
        switch (args[0]) {
            case "use" -> use(new class_3222(args[1], new class_1799(args[2].equals("minecraft:air") ? null : item(args[2]))),
                    pos(args, 3), class_2350.valueOf(args[6].toUpperCase()));
            case "break" -> {
                class_2338 pos = pos(args, 2);
                class_2680 removed = world.method_8320(pos);
                world.setBlockState(pos, block("minecraft:air").getDefaultState());
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, new class_3222(args[1], new class_1799(null)), pos, removed, null);
            }
            default -> System.out.println("Unknown command: " + args[0]);
        }
        // Each command is followed by exactly one end-of-tick; the game ticks worlds on its own
        // timer.
        tick();
    }

    public void tick() {
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
    }

    // When no mod takes the use, a block item places its block as the game does.
    public class_1269 use(class_3222 player, class_2338 pos, class_2350 face) {
        class_1799 stack = player.method_5998(class_1268.MAIN_HAND);
        class_3965 hit = new class_3965(pos, face);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, hit);
        if (result == class_1269.field_5811 && stack.method_7909() instanceof class_1747 blockItem) {
            class_1750 context = new class_1750(player, class_1268.MAIN_HAND, stack, hit);
            // Only replaceability is checked here; the game's BlockItem also needs the block to be
            // able to stay and to collide with no entity.
            class_2338 at = world.method_8320(pos).method_26166(context)
                    ? pos : pos.method_10069(face.method_10148(), face.method_10164(), face.method_10165());
            if (world.method_8320(at).method_26166(context)) {
                world.setBlockState(at, blockItem.method_7711().getDefaultState());
            }
        }
        return result;
    }

    private static class_2338 pos(String[] args, int from) {
        return new class_2338(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    public static class_1792 item(String id) {
        if (class_7923.field_41178.get(id(id)) == null) {
            block(id);
        }
        return class_7923.field_41178.get(id(id));
    }

    // A block id not seen yet is registered then, as a block and as its block item.
    public static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.get(id(id));
        if (block == null) {
            block = class_2378.method_10230(class_7923.field_41175, id(id),
                    new class_2248(id.equals("minecraft:air") || id.equals("minecraft:short_grass")));
            // Each new block gets a block item of its own id, wall blocks included, though the
            // game has no wall_torch item.
            class_2378.method_10230(class_7923.field_41178, id(id), new class_1747(block, new class_1792.class_1793()));
            block.item = item(id.replace("wall_", ""));
        }
        return block;
    }

    private static class_2960 id(String id) {
        String[] parts = id.split(":", 2);
        return class_2960.method_60655(parts[0], parts[1]);
    }
}

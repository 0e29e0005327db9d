package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's PersistentStateManager: one state per name, kept in <name>.dat.
public class class_26 {
    private final Path directory;
    private final Map<String, class_18> states = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
        return (T) states.computeIfAbsent(name, ignored -> {
            Path file = directory.resolve(name + ".dat");
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                // Uses Java object streams and null registries here; the game reads compressed NBT
                // and passes its registry lookup.
                return type.reader().apply((class_2487) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(directory);
        for (Map.Entry<String, class_18> state : states.entrySet()) {
            // dirty is never cleared after writing, unlike the game, so each save writes the state
            // again.
            if (state.getValue().dirty) {
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(directory.resolve(state.getKey() + ".dat")))) {
                    out.writeObject(state.getValue().method_75(new class_2487(), null));
                }
            }
        }
    }
}

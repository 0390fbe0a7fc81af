/*
 * Drives config start-up through LetMeDespawn.init against real files under a relative config
 * folder, which is wiped before each test. Each test then checks the shared static config and the
 * JSON that was written.
 */
package com.ixrolio.letmedespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.ixrolio.letmedespawn.config.LetMeDespawnConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LetMeDespawnTest
{
    /**
     * New location of the config file; the legacy file sits directly under config.
     */
    private static final Path FILE = Path.of("config", "dungeonconfig", "letmedespawn.json");

    @BeforeEach
    void removeConfig() throws IOException
    {
        if (Files.exists(Path.of("config")))
            try (Stream<Path> paths = Files.walk(Path.of("config")))
            {
                // Reverse order puts each path after its children, so files and subfolders are
                // deleted before the folders that hold them, since File.delete leaves non-empty
                // folders in place.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
    }

    private static ResourceLocation id(String candId)
    {
        return ResourceLocation.m_135820_(candId);
    }

    private static void write(Path file, String json) throws IOException
    {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void startWritesDefaults() throws IOException
    {
        LetMeDespawn.init();

        // Parsed trees are compared rather than text, so pretty-printed whitespace and key order
        // in the written file do not matter.
        assertEquals(JsonParser.parseString("{\"mobNames\": [\"corpse:corpse\"], \"persistenceEnablers\": [], "
                                            + "\"enableStandardSpawnerDespawn\": true}"),
                     JsonParser.parseString(Files.readString(FILE)));
        assertTrue(LetMeDespawn.config.isListedMob(id("corpse:corpse")));
    }

    @Test
    void startMigratesLegacyFile() throws IOException
    {
        // The legacy list mixes a padded id, one with disallowed characters, a null and a bare
        // path; the test only requires the usable ones to come through, with husk gaining the
        // minecraft namespace.
        write(Path.of("config", "letmedespawn.json"), "{\"mobNames\": [\" minecraft:zombie \", \"Bad Id!\", null, \"husk\"], "
                                                      + "\"persistenceEnablers\": [\"minecraft:apple\"], \"enableStandardSpawnerDespawn\": false}");
        LetMeDespawn.init();
        final LetMeDespawnConfig config = LetMeDespawn.config;

        assertTrue(config.isListedMob(id("minecraft:zombie")));
        assertTrue(config.isListedMob(id("minecraft:husk")));
        // The file's list replaces the default rather than adding to it.
        assertFalse(config.isListedMob(id("corpse:corpse")));
        assertEquals(Set.of(id("minecraft:apple")), config.getPersistenceEnablerIds());
        assertFalse(config.isStandardSpawnerDespawnEnabled());
        // Loading from the legacy path also writes the new file.
        assertTrue(Files.exists(FILE));
    }

    @Test
    void editsAreSavedAndReadBack() throws IOException
    {
        // Duplicates are written on purpose, and the spawner key is left out so that entry keeps
        // its default.
        write(FILE, "{\"mobNames\": [\"minecraft:husk\", \"corpse:corpse\", \"minecraft:husk\"], "
                    + "\"persistenceEnablers\": [\"minecraft:apple\", \"minecraft:apple\"]}");
        LetMeDespawn.init();
        LetMeDespawnConfig config = LetMeDespawn.config;

        assertTrue(config.removeMobName("minecraft:husk"));
        // A second removal reports false, so the one call dropped every copy of husk.
        assertFalse(config.removeMobName("minecraft:husk"));
        assertFalse(config.isListedMob(id("minecraft:husk")));
        assertTrue(config.removePersistenceEnabler("minecraft:apple"));
        assertTrue(config.getPersistenceEnablerIds().isEmpty());
        assertTrue(config.addMobName("minecraft:zombie"));
        assertFalse(config.addMobName("minecraft:zombie"));
        assertTrue(config.isListedMob(id("minecraft:zombie")));
        assertTrue(config.addPersistenceEnabler("minecraft:stick"));
        assertFalse(config.addPersistenceEnabler("minecraft:stick"));
        assertFalse(config.removePersistenceEnabler("minecraft:apple"));
        config.setStandardSpawnerDespawnEnabled(false);

        // No save is called, so reloading proves that each edit was written as it was made.
        LetMeDespawn.init();
        config = LetMeDespawn.config;
        // Husk is gone, and zombie follows corpse because it was added last.
        assertEquals(List.of("corpse:corpse", "minecraft:zombie"), config.getMobNames());
        assertEquals(Set.of(id("minecraft:stick")), config.getPersistenceEnablerIds());
        assertFalse(config.isStandardSpawnerDespawnEnabled());
    }

    @Test
    void failedSaveKeepsIdSets() throws IOException
    {
        LetMeDespawn.init();
        Files.delete(FILE);
        // A folder in the file's place makes the write fail.
        Files.createDirectory(FILE);

        assertTrue(LetMeDespawn.config.addMobName("minecraft:zombie"));
        // The add still reports true, but lookups must not see an id whose save failed.
        assertFalse(LetMeDespawn.config.isListedMob(id("minecraft:zombie")));
    }
}

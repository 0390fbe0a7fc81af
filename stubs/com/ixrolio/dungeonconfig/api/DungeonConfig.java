/*
 * Keeps entries in the order they are added; load reads the new file, or the legacy one when it is
 * absent, and then saves. Save never runs the listeners, so notifySaved is left to the caller.
 */
package com.ixrolio.dungeonconfig.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's config library, which no registry serves: keeps the entries in
 * {@code config/dungeonconfig/<name>.json}, one JSON object keyed by entry name.
 */
public final class DungeonConfig
{
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final Path legacyFile;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();
    private final List<Runnable> listeners = new ArrayList<>();

    private DungeonConfig(String name, String legacyFileName)
    {
        this.file = Path.of("config", "dungeonconfig", name + ".json");
        this.legacyFile = Path.of("config", legacyFileName);
    }

    public static Builder builder(String name)
    {
        return new Builder(name);
    }

    public <T> ConfigEntry<T> add(ConfigEntry<T> entry)
    {
        this.entries.add(entry);
        return entry;
    }

    public ConfigEntry<Boolean> addBoolean(String name, String category, boolean defaultValue, String comment)
    {
        return this.add(new ConfigEntry<>(name, comment, category, defaultValue, Boolean.class));
    }

    public void onSaved(Runnable listener)
    {
        this.listeners.add(listener);
    }

    public void notifySaved()
    {
        this.listeners.forEach(Runnable::run);
    }

    /** Reads the file, or the legacy file where it is missing; entries it has no value for take their default. */
    public void load()
    {
        final boolean candMissing = !Files.exists(this.file);
        JsonObject chosenJson = new JsonObject();

        try (Reader reader = Files.newBufferedReader(candMissing ? this.legacyFile : this.file))
        {
            chosenJson = JsonParser.parseReader(reader).getAsJsonObject();
        }
        catch (IOException e)
        {
            // No file to read: every entry takes its default.
        }

        for (ConfigEntry<?> entry : this.entries)
            entry.read(chosenJson.get(entry.name));

        if (candMissing)
            this.save();
    }

    /** Writes every entry; {@code false} when the file could not be written. */
    public boolean save()
    {
        final JsonObject candJson = new JsonObject();

        for (ConfigEntry<?> entry : this.entries)
            candJson.add(entry.name, GSON.toJsonTree(entry.get()));

        try
        {
            Files.createDirectories(this.file.getParent());
            Files.writeString(this.file, GSON.toJson(candJson));
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static final class Builder
    {
        private final String name;
        private String legacyFileName;

        private Builder(String name)
        {
            this.name = name;
        }

        /** The display name serves only an in-game screen and is not kept. */
        public Builder displayName(String displayName)
        {
            return this;
        }

        public Builder migrateFrom(String legacyFileName)
        {
            this.legacyFileName = legacyFileName;
            return this;
        }

        public DungeonConfig build()
        {
            return new DungeonConfig(this.name, this.legacyFileName);
        }
    }
}

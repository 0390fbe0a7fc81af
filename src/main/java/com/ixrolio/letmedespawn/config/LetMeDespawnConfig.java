package com.ixrolio.letmedespawn.config;

import com.ixrolio.dungeonconfig.api.ConfigEntry;
import com.ixrolio.dungeonconfig.api.DungeonConfig;
import com.ixrolio.letmedespawn.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * This mod's configuration, managed by DungeonConfig (migrated from {@code letmedespawn.json}).
 * <p>
 * Holds two ID lists plus the standard-spawner toggle:
 * <ul>
 *   <li>{@code mobNames} &mdash; entity ids that still become persistent when they pick up an item
 *       (defaults to {@code corpse:corpse}).</li>
 *   <li>{@code persistenceEnablers} &mdash; item ids that keep a mob from despawning while it is held
 *       or worn (defaults to none).</li>
 *   <li>{@code enableStandardSpawnerDespawn} &mdash; let mobs from monster spawners despawn.</li>
 * </ul>
 * Read the file once at startup via {@link #load()}; after that the cached id sets are refreshed
 * whenever the config is saved.
 */
public class LetMeDespawnConfig
{
    private static final String CATEGORY = "Despawning";

    public static final DungeonConfig CONFIG = DungeonConfig.builder("letmedespawn")
                                                            .displayName("LetMeDespawn")
                                                            .migrateFrom("letmedespawn.json")
                                                            .build();

    public static final ConfigEntry<List<String>> MOB_NAMES =
        CONFIG.add(new ConfigEntry<>("mobNames",
                        "Mobs that still become persistent when they pick up an item, as before LetMeDespawn "
                                     + "(entity ids, e.g. corpse:corpse)",
                        CATEGORY, List.of("corpse:corpse"), stringList())
              .withElementType(String.class)
              .withRegistry(BuiltInRegistries.f_256780_));

    public static final ConfigEntry<List<String>> PERSISTENCE_ENABLERS =
        CONFIG.add(new ConfigEntry<>("persistenceEnablers",
                        "Items that keep a mob from despawning while it holds or wears one it picked up (item ids)",
                        CATEGORY, List.of(), stringList())
              .withElementType(String.class)
              .withRegistry(BuiltInRegistries.f_257033_));

    public static final ConfigEntry<Boolean> STANDARD_SPAWNER_DESPAWN =
        CONFIG.addBoolean("enableStandardSpawnerDespawn", CATEGORY, true,
                          "Let mobs from monster spawners despawn even when something tries to make them persistent");

    /**
     * Both fields are replaced whole with immutable sets, so readers on other threads never see a
     * partly built set.
     */
    private volatile Set<ResourceLocation> mobIds = Set.of();
    private volatile Set<ResourceLocation> persistenceEnablerIds = Set.of();

    /** Reads the config, re-caches the id sets on every save, and caches them now. */
    public static LetMeDespawnConfig load()
    {
        LetMeDespawnConfig candConfig = new LetMeDespawnConfig();
        // The listener is registered before loading, so every later save re-parses the id sets
        // into this instance.
        CONFIG.onSaved(candConfig::refresh);
        CONFIG.load();
        // Parse once directly, so the sets reflect the loaded values without waiting for a save.
        candConfig.refresh();

        return candConfig;
    }

    /** Re-parses the cached id sets from the entries. */
    private void refresh()
    {
        this.mobIds = parse(MOB_NAMES.get());
        this.persistenceEnablerIds = parse(PERSISTENCE_ENABLERS.get());
    }

    private static Set<ResourceLocation> parse(List<String> candIds)
    {
        Set<ResourceLocation> candOut = new HashSet<>();

        for (String candId : candIds)
        {
            // Null entries and ids that parse to null are logged and skipped. Surrounding spaces
            // are trimmed first, so " corpse:corpse " and "corpse:corpse" become one id.
            final ResourceLocation candRegistryName = candId == null ? null : ResourceLocation.m_135820_(candId.trim());

            if (candRegistryName != null)
                candOut.add(candRegistryName);
            else
                Constants.LOG.warn("Ignoring invalid id '{}' in the LetMeDespawn config", candId);
        }

        // Null never reaches this immutable copy. An empty list yields an empty set.
        return Set.copyOf(candOut);
    }

    /** Returns {@code true} when {@code candEntityId} is listed as a persistence-enabling mob. */
    public boolean isListedMob(ResourceLocation candEntityId)
    {
        // The sets are immutable, so a null id throws NullPointerException rather than returning
        // false.
        return this.mobIds.contains(candEntityId);
    }

    /** Item ids currently listed as persistence enablers. */
    public Set<ResourceLocation> getPersistenceEnablerIds()
    {
        return this.persistenceEnablerIds;
    }

    /** The configured mob-name ids exactly as stored in the config. */
    public List<String> getMobNames()
    {
        return MOB_NAMES.get();
    }

    /** Adds a mob-name id and persists it. Returns {@code false} if it was already present. */
    public boolean addMobName(String candId)
    {
        return this.addTo(MOB_NAMES, candId);
    }

    /** Removes a mob-name id and persists. Returns {@code false} if it was not present. */
    public boolean removeMobName(String candId)
    {
        return this.removeFrom(MOB_NAMES, candId);
    }

    /** The configured persistence-enabler item ids exactly as stored in the config. */
    public List<String> getPersistenceEnablers()
    {
        return PERSISTENCE_ENABLERS.get();
    }

    /** Adds a persistence-enabler item id and persists it. Returns {@code false} if already present. */
    public boolean addPersistenceEnabler(String candItemId)
    {
        return this.addTo(PERSISTENCE_ENABLERS, candItemId);
    }

    /** Removes a persistence-enabler item id and persists. Returns {@code false} if not present. */
    public boolean removePersistenceEnabler(String candItemId)
    {
        return this.removeFrom(PERSISTENCE_ENABLERS, candItemId);
    }

    public boolean isStandardSpawnerDespawnEnabled()
    {
        return STANDARD_SPAWNER_DESPAWN.get();
    }

    public void setStandardSpawnerDespawnEnabled(boolean enabled)
    {
        STANDARD_SPAWNER_DESPAWN.set(enabled);
        // Saving also re-caches the id sets through the save listener.
        this.save();
    }

    public void save()
    {
        // Listeners, including the id-set refresh, run only when the write reports success.
        if (CONFIG.save())
            CONFIG.notifySaved();
    }

    private boolean addTo(ConfigEntry<List<String>> entry, String chosenValue)
    {
        // A LinkedHashSet keeps the stored order and detects duplicates. The match is on the exact
        // string, so an entry with extra spaces counts as new.
        Set<String> editedValue = new LinkedHashSet<>(entry.getLocalValue());

        if (!editedValue.add(chosenValue))
            return false;

        // Duplicates already in the stored list collapse here as well.
        entry.set(new ArrayList<>(editedValue));
        this.save();

        return true;
    }

    private boolean removeFrom(ConfigEntry<List<String>> entry, String chosenValue)
    {
        final List<String> editedValue = new ArrayList<>(entry.getLocalValue());

        // Every entry equal to the id is removed, so a duplicate cannot keep it listed.
        if (!editedValue.removeAll(Collections.singleton(chosenValue)))
            return false;

        entry.set(editedValue);
        this.save();

        return true;
    }

    @SuppressWarnings("unchecked")
    private static Class<List<String>> stringList()
    {
        // Because of erasure, List.class cannot be typed as a class of List<String> directly, so
        // it is cast through Class<?>.
        return (Class<List<String>>) (Class<?>) List.class;
    }
}

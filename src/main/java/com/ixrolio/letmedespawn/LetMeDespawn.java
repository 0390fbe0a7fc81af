/*
 * Loads the config at start; each call reloads it from disk and replaces the shared field.
 */
package com.ixrolio.letmedespawn;

import com.ixrolio.letmedespawn.config.LetMeDespawnConfig;

/** The mod's common start, called by the mod loader at launch. */
public final class LetMeDespawn
{
    /** The loaded config, for the rest of the mod. */
    public static LetMeDespawnConfig config;

    public static void init()
    {
        config = LetMeDespawnConfig.load();
    }
}

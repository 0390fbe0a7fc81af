/*
 * Both fields hold empty registries.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;

/** Stand-in for Minecraft's built-in registries: entity types and items. */
public final class BuiltInRegistries
{
    public static final Registry f_256780_ = new Registry();
    public static final Registry f_257033_ = new Registry();
}

package net.minecraft.core;

/** Stand-in for Minecraft's registry type; the host game is not rebuilt here. */
public final class Registry
{
}

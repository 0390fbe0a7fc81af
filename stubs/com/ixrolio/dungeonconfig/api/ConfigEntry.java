/*
 * Holds a named value that starts at its default; read replaces it from a JSON element through
 * Gson, using the element type for lists.
 */
package com.ixrolio.dungeonconfig.api;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import net.minecraft.core.Registry;

/**
 * Stand-in for the config library's entry: a named value with its default. Comment, category and
 * registry serve only an in-game screen and are not kept.
 */
public final class ConfigEntry<T>
{
    final String name;
    private final T defaultValue;
    private final Class<T> type;
    private Class<?> elementType;
    private T value;

    public ConfigEntry(String name, String comment, String category, T defaultValue, Class<T> type)
    {
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.value = defaultValue;
    }

    /** The element type of a list, used when it is read from JSON. */
    public ConfigEntry<T> withElementType(Class<?> elementType)
    {
        this.elementType = elementType;
        return this;
    }

    public ConfigEntry<T> withRegistry(Registry registry)
    {
        return this;
    }

    public T get()
    {
        return this.value;
    }

    /** The stored value: the stand-in has no server to sync from. */
    public T getLocalValue()
    {
        return this.value;
    }

    public void set(T value)
    {
        this.value = value;
    }

    /** Takes the value from JSON, or the default where there is none. */
    void read(JsonElement candJson)
    {
        this.value = candJson == null ? this.defaultValue
            : DungeonConfig.GSON.fromJson(candJson, this.elementType == null ? this.type
                                                     : TypeToken.getParameterized(this.type, this.elementType).getType());
    }
}

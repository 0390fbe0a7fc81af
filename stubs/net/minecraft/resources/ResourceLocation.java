/*
 * "husk" parses as minecraft:husk; "Bad Id!" gives null.
 */
package net.minecraft.resources;

/** Stand-in for Minecraft's resource id, {@code namespace:path}. */
public record ResourceLocation(String namespace, String path)
{
    /** Parses an id, {@code minecraft} where no namespace is given; null where a character is not allowed. */
    public static ResourceLocation m_135820_(String candId)
    {
        final int candColon = candId.indexOf(':');
        final String namespace = candColon < 1 ? "minecraft" : candId.substring(0, candColon);
        final String path = candId.substring(candColon + 1);

        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*") ? new ResourceLocation(namespace, path) : null;
    }

    @Override
    public String toString()
    {
        return this.namespace + ":" + this.path;
    }
}

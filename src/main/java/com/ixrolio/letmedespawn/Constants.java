/*
 * Holds the one logger the mod writes under, named LetMeDespawn.
 */
package com.ixrolio.letmedespawn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Values shared across the mod. */
public final class Constants
{
    public static final Logger LOG = LoggerFactory.getLogger("LetMeDespawn");
}

/*
 * Runs only LetMeDespawn.init.
 */
package loader;

import com.ixrolio.letmedespawn.LetMeDespawn;

/** Stand-in for the mod loader, which cannot be had here: starts the mod as the game does at launch. */
public final class Launch
{
    public static void main(String[] args)
    {
        LetMeDespawn.init();
    }
}

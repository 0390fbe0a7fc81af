/*
 * Supplies a fixed platform name: getCurrentTarget takes no input and always returns the literal
 * forge.
 */
package architectury_inject_letmedespawn_common_955736201f134367828ab3d37a00af6c_d104b326b7d10823f9eb6059f77c8cb96f9f8ef1698cd3023adae1665798a7bcletmedespawncommon1201126101devjar;

public final class PlatformMethods
{
    public static String getCurrentTarget()
    {
        return "forge";
    }
}

/*
 * Holds mutable statics only; StartActivity reads adtype and exit_bool, and tests reassign adtype
 * to switch networks.
 */
package dalverix.hdvideoplayer;

/**
 * Ad settings that the other screens read: whether interstitials are shown, which network serves
 * them ("admob" or "facebook"), and whether the interstitial being shown leads to the exit screen.
 */
public class Splashscreen {
    public static boolean res_ads = true;
    public static String adtype = "admob";
    public static boolean exit_bool = false;
}

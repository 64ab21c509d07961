/*
 * Holds one custom permission name as a string constant.
 */
package dalverix.hdvideoplayer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mxvideoplayer.magicallyapp.permission.C2D_MESSAGE";
    }
}

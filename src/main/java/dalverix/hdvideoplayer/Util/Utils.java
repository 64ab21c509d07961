/*
 * A single static field that any class can read; it is null until set.
 */
package dalverix.hdvideoplayer.Util;

import android.content.Context;

public class Utils {
    /** The context of the folder list's last view, set in MainActivity.onCreateView. */
    public static Context context;
}

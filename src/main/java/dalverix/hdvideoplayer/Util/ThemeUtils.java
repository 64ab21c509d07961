/*
 * Two static status-bar helpers: one resolves the theme's colorPrimaryDark to a colour int, the
 * other sets a window's status bar to a given colour.
 */
package dalverix.hdvideoplayer.Util;

import android.app.Activity;
import android.util.TypedValue;

import dalverix.hdvideoplayer.R;

public class ThemeUtils {

    public static int getPrimaryDarkColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true);
        return value.data;
    }

    public static void initStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}

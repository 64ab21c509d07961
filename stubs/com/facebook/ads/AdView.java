/*
 * Stand-in for the Audience Network SDK's banner view; the app only declares a field of this type.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    /**
     * Takes only a context; the SDK's AdView also needs a placement id and an ad size.
     */
    public AdView(Context context) {
        super(context);
    }
}

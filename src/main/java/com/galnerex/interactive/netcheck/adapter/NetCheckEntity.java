/*
 * Mutable model for one check row; type starts at 0, the checking state.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.graphics.drawable.Drawable;

public class NetCheckEntity {

    public String title;
    public String des;
    public int type = 0;

    public Drawable leftDrawable;
    public Drawable rightDrawable;
}

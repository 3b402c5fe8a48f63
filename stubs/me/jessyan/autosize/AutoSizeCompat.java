// Stand-in for AndroidAutoSize (me.jessyan.autosize): screen density adaptation is not needed
// here, so the call leaves the resources as they are.
package me.jessyan.autosize;

import android.content.res.Resources;

/**
 * AndroidAutoSize itself rewrites display density.
 */
public final class AutoSizeCompat {
    private AutoSizeCompat() {}

    /** No-op: the resources keep the device's own density. */
    public static void autoConvertDensityOfCustomAdapt(Resources resources, Object customAdapt) {}
}

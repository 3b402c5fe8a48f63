/*
 * Holds one attribute array for MainOperateButton, with nine entries and no index constants.
 */
package com.ixdanor.ciao.android.pro;

public final class R$styleable {
    public static final int[] MainOperateButton = new int[]{2130969360, 2130969365, 2130969418, 2130969670, 2130969671, 2130969673, 2130969676, 2130969677, 2130969679};
}

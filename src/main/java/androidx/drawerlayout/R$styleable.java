/*
 * Attribute array for DrawerLayout, with one entry read at index 0.
 */
package androidx.drawerlayout;

public final class R$styleable {
    public static final int[] DrawerLayout = new int[]{2130968961};
    public static final int DrawerLayout_elevation = 0;
}

/*
 * Holds the RecyclerView attribute array and named index constants into it, so each attribute is
 * read by its position in the array, not by its value.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969165, 2130969457, 2130969508, 2130969519};
    /**
     * The indexes do not follow the declaration order: RecyclerView_android_orientation is 0 and
     * clipToPadding is 1, while RecyclerView_spanCount = 10 reads the eleventh entry.
     */
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
}

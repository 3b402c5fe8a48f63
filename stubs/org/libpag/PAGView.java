// Stand-in for libpag's (org.libpag) animation view. The renderer is not rebuilt: with a
// composition set, the view draws one filled circle; play/stop only keep the playing state.
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, whereas libpag's PAGView is a TextureView.
 */
public class PAGView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PAGFile composition;
    private boolean playing;

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3D7EFF);
    }

    public PAGFile getComposition() { return composition; }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
        if (composition == null) playing = false;
        invalidate();
    }

    /** No effect: the still shape has no frames to repeat. */
    public void setRepeatCount(int repeatCount) {}

    /** Plays only with a composition set. */
    public void play() { playing = composition != null; }

    public void stop() { playing = false; }

    public boolean isPlaying() { return playing; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (composition == null) return;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.drawCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, paint);
    }
}

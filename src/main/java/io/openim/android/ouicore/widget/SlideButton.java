/*
 * Custom-drawn on/off switch: a pill-shaped track with a round knob that sits at the right end
 * when on. Taps go through performClick, which flips the state and reports it. setChecked changes
 * the state and redraws without telling the listener.
 */
package io.openim.android.ouicore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** On/off switch: a tap flips it and tells the listener; {@link #setChecked} only redraws. */
public class SlideButton extends View {
    public interface OnSlideButtonClickListener {
        void onClicked(boolean isOpen);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnSlideButtonClickListener listener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSlideButtonClickListener(OnSlideButtonClickListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        // The listener gets the new state. super then runs any plain click listener and the
        // accessibility event.
        if (listener != null) listener.onClicked(checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), r = getHeight() / 2f;
        paint.setColor(checked ? 0xFF0089FF : 0xFFE8EAEF);
        canvas.drawRoundRect(0, 0, w, 2 * r, r, r, paint);
        paint.setColor(Color.WHITE);
        // r is half the height, so the track is a full pill. In a 100 by 40 view the knob has
        // radius 17, with its centre at x 80 when on and x 20 when off.
        canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
    }
}

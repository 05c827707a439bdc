/*
 * Draws one text sticker from its TextData and lets a single finger drag it. The drag is written
 * straight into data.matrix, which onDraw applies before StickerManager.drawText paints the text,
 * so the data always holds the current placement. A press counts only inside the text's box as
 * moved by that matrix; anywhere else the sticker is marked unselected and the press is passed on.
 * The view's height is copied into the data whenever its size changes.
 */
package com.evrabex.photo.main.collageFunction.textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.photo.frame.collageFunction.textsticker.BaseData;

/**
 * A text laid over the photo; a finger drags it.
 */
public class TextStickerView extends DecorateView {
    private final TextData data;
    private final Matrix start = new Matrix();
    private float downX;
    private float downY;
    public boolean selected;

    public TextStickerView(Context context, TextData data) {
        super(context);
        this.data = data;
        // Filling the parent makes the drawing and touch coordinates those of the whole overlay
        // area.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextData getTextData() {
        return data;
    }

    @Override
    public BaseData getData() {
        return data;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        data.viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Applying the matrix to the canvas lets drawText lay the text out as if it had never
        // moved.
        canvas.concat(data.matrix);
        StickerManager.drawText(canvas, data, getWidth());
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The box is measured unmoved and then mapped through the current matrix, so after
                // a drag of (30, 0) a press must land 30 px to the right of where the text first
                // sat.
                RectF box = StickerManager.textBounds(data, getWidth());
                data.matrix.mapRect(box);
                if (!box.contains(event.getX(), event.getY())) {
                    selected = false;
                    // Returning false from a down event leaves the rest of the gesture to other
                    // views.
                    return false;
                }
                selected = true;
                // Each move rebuilds from this saved matrix plus the total finger offset, so small
                // steps do not pile up.
                start.set(data.matrix);
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A press at (100, 200) then a move to (130, 190) gives the saved matrix
                // translated by (30, -10).
                data.matrix.set(start);
                data.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                notifyTouchUp();
                return true;
            default:
                // Other actions, such as cancel or a second pointer, are consumed without moving
                // the text.
                return true;
        }
    }
}

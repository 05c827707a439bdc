/*
 * Adds, restores and draws the text stickers, each a TextStickerView child of the photo's
 * container. addText builds a dialog and keeps it, so that back can close it. saveState and
 * restoreState carry each text and its placement matrix across a rebuild. textBounds and drawText
 * share the same paint setup, so the size and centring match between the screen and the saved
 * picture.
 */
package com.evrabex.photo.main.collageFunction.textsticker;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import crown.heart.photo.editor.R;

/**
 * Text stickers of the editor: asks for a text and adds it over the photo, draws texts (on screen
 * and into the saved picture), and keeps them across a rebuild of the screen.
 */
public class StickerManager {
    /**
     * Texts and matrices are saved as two parallel lists: entry i of one belongs to entry i of the
     * other.
     */
    private static final String KEY_TEXTS = "text_sticker_texts";
    private static final String KEY_MATRICES = "text_sticker_matrices";

    /**
     * Only the dialog most recently built by addText, which is used by closeEditor.
     */
    private AlertDialog editor;

    /** Asks for a text; the entered text is added at the middle of the container. */
    public void addText(FragmentActivity activity, ViewGroup container, int footerViewId) {
        final EditText input = new EditText(activity);
        editor = new AlertDialog.Builder(activity)
                .setTitle(R.string.text_sticker_title)
                .setView(input)
                .setPositiveButton(R.string.text_sticker_add, (d, w) -> {
                    // The text is trimmed, and a blank entry adds no sticker.
                    String text = input.getText().toString().trim();
                    if (!text.isEmpty()) {
                        // addView appends the new sticker, so it draws above the earlier children.
                        container.addView(new TextStickerView(activity, new TextData(text)));
                    }
                })
                .setNegativeButton(R.string.crop_cancel, null)
                .create();
        editor.show();
    }

    /** Back while the text editor is open closes it. */
    public boolean handleBack(FragmentActivity activity) {
        // True means the open dialog was dismissed and the back press is used up.
        return closeEditor(activity);
    }

    public boolean closeEditor(FragmentActivity activity) {
        if (editor != null && editor.isShowing()) {
            editor.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Only TextStickerView children count, and only one whose selected flag is set.
     */
    public static boolean hasSelectedText(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextStickerView && ((TextStickerView) child).selected) {
                return true;
            }
        }
        return false;
    }

    public void saveState(Bundle outState, FrameLayout container, Object extra) {
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<float[]> matrices = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextData data = ((TextStickerView) child).getTextData();
                float[] values = new float[9];
                // getValues flattens the 3x3 matrix into 9 floats, which setValues in restoreState
                // reads back in the same order.
                data.matrix.getValues(values);
                texts.add(data.text);
                matrices.add(values);
            }
        }
        outState.putStringArrayList(KEY_TEXTS, texts);
        outState.putSerializable(KEY_MATRICES, matrices);
    }

    @SuppressWarnings("unchecked")
    public void restoreState(FragmentActivity activity, Bundle savedState, FrameLayout container, int footerViewId, Object extra) {
        ArrayList<String> texts = savedState.getStringArrayList(KEY_TEXTS);
        ArrayList<float[]> matrices = (ArrayList<float[]>) savedState.getSerializable(KEY_MATRICES);
        // If either list is missing, no sticker is restored.
        if (texts == null || matrices == null) {
            return;
        }
        // This reads matrices.get(i) for each text, so it relies on saveState having kept the two
        // lists the same length.
        for (int i = 0; i < texts.size(); i++) {
            TextData data = new TextData(texts.get(i));
            data.matrix.setValues(matrices.get(i));
            container.addView(new TextStickerView(activity, data));
        }
    }

    /** Brings the texts already in the container back to the front after a rebuild. */
    public void restoreState(FragmentActivity activity, FrameLayout container, int footerViewId) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextStickerView) {
                // bringToFront lifts the view above the other children of the container.
                container.getChildAt(i).bringToFront();
            }
        }
    }

    private static Paint paint(TextData data, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(data.color);
        // The size follows the view width with a 12px floor: a width of 1080 and a sizeRatio of
        // 0.05 give 54.
        paint.setTextSize(Math.max(12f, width * data.sizeRatio));
        paint.setShadowLayer(3f, 1f, 1f, 0x99000000);
        return paint;
    }

    /** Where the text sits before it is moved: centred on a view {@code width} wide and {@code data.viewHeight} tall. */
    public static RectF textBounds(TextData data, int width) {
        Paint paint = paint(data, width);
        Rect r = new Rect();
        paint.getTextBounds(data.text, 0, data.text.length(), r);
        // The text is centred: with a width of 1080 and text bounds 200 wide, left is (1080 - 200)
        // / 2 = 440.
        float left = (width - r.width()) / 2f;
        float top = (data.viewHeight - r.height()) / 2f;
        return new RectF(left, top, left + r.width(), top + r.height());
    }

    public static void drawText(Canvas canvas, TextData data, int width) {
        Paint paint = paint(data, width);
        RectF box = textBounds(data, width);
        // This draws at the unmoved position from textBounds, with box.bottom passed as the
        // baseline; data.matrix is not applied here.
        canvas.drawText(data.text, box.left, box.bottom, paint);
    }
}

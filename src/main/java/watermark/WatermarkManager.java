package watermark;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import crown.heart.photo.editor.R;

/**
 * The app's text watermark on saved pictures: drawn at the place of the watermark view on
 * screen, unless the user chose another watermark (or none).
 */
public class WatermarkManager {
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled = true;

    public WatermarkManager(Activity activity) {
        this.activity = activity;
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        paint.setTextSize(14 * activity.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2f, 1f, 1f, 0x99000000);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /** Shows the text watermark again, for example after the picture is reset. */
    public void reset() {
        enabled = true;
    }

    public boolean isWatermarkHidden() {
        return !enabled;
    }

    public String getWaterMarkText() {
        return activity.getString(R.string.watermark_text);
    }

    private View anchor() {
        return activity.findViewById(R.id.watermarkView);
    }

    public float getWaterMarkPositionX() {
        View view = anchor();
        return view == null ? 0f : view.getX();
    }

    public float getWaterMarkPositionY() {
        View view = anchor();
        return view == null ? 0f : view.getY() + view.getHeight();
    }

    public Paint getWaterMarkTextPaint() {
        return paint;
    }
}

package bodytool;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * What the reshaping tools share: the tool panel with its strength slider, a region that a touch
 * on the photo moves, the live preview in the ScaleImage, and Apply, which commits the preview as
 * a history step through the activity and closes the tool.
 */
public abstract class BodyTool implements SlimBodyActivity.EditTool, SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, View.OnClickListener {

    public final SlimBodyActivity activity;
    public final ScaleImage scaleImage;
    public final View panel;
    public final SeekBar seekBar;
    /** The photo the tool works on, its pixels, and the preview the slider draws into. */
    public Bitmap bitmap, preview;
    public int[] pixels;
    public int width, height;
    /** The region in the photo's pixels. */
    public float centerX, centerY, radiusX, radiusY;

    public BodyTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage, int nameRes,
                    float radiusX, float radiusY) {
        this.activity = activity;
        this.scaleImage = scaleImage;
        this.bitmap = bitmap;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        centerX = bitmap.getWidth() / 2f;
        centerY = bitmap.getHeight() / 2f;
        panel = activity.findViewById(R.id.ll_slim_tool_panel);
        seekBar = activity.findViewById(R.id.sb_slim_tool);
        ((TextView) activity.findViewById(R.id.txt_slim_tool_name)).setText(nameRes);
        activity.findViewById(R.id.btn_slim_tool_apply).setOnClickListener(this);
        activity.findViewById(R.id.btn_slim_tool_cancel).setOnClickListener(this);
        setActive(true);
        activity.isLoading = false;
    }

    /** Draws the preview from pixels for a strength from 0 to 1. */
    protected abstract void render(float amount);

    /** The guide is an oval around the region; a band tool draws a rectangle. */
    protected boolean isOval() {
        return true;
    }

    /**
     * true (re)starts the tool on the activity's current photo, as after each committed step;
     * false closes it and shows the photo and the top bar again.
     */
    @Override
    public void setActive(boolean active) {
        if (active) {
            bitmap = activity.currentBitmap;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setProgress(0);
            panel.setVisibility(View.VISIBLE);
            activity.topUtils.setVisibility(View.GONE);
            scaleImage.setOnTouchListener(this);
            scaleImage.setImageBitmap(preview);
            showGuide();
        } else {
            panel.setVisibility(View.GONE);
            activity.topUtils.setVisibility(View.VISIBLE);
            scaleImage.setOnTouchListener(null);
            scaleImage.setGuide(null, false);
            scaleImage.setImageBitmap(activity.currentBitmap);
            activity.resetTool();
        }
    }

    private void showGuide() {
        scaleImage.setGuide(isOval() ? new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY)
                : new RectF(0, centerY - radiusY, width, centerY + radiusY), isOval());
    }

    private void update() {
        preview.setPixels(pixels, 0, width, 0, 0, width, height);
        render(seekBar.getProgress() / (float) seekBar.getMax());
        scaleImage.invalidate();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_slim_tool_apply && seekBar.getProgress() > 0) {
            activity.drawOnCanvas(preview);
        }
        setActive(false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] point = scaleImage.toImagePoint(event.getX(), event.getY());
        centerX = Math.max(0, Math.min(width, point[0]));
        centerY = Math.max(radiusY, Math.min(height - radiusY, point[1]));
        showGuide();
        update();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        update();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Moves the pixels inside the oval region along lines through its centre: each preview pixel
     * takes the photo's colour from (1 + a * falloff) times its offset, where a is ax across and
     * ay down. A positive a pulls the content in (slimmer), a negative one pushes it out (fuller);
     * the falloff is 1 at the centre and 0 at the rim, so the edge stays joined.
     */
    protected void warp(float ax, float ay) {
        int left = Math.max(0, (int) (centerX - radiusX));
        int top = Math.max(0, (int) (centerY - radiusY));
        int right = Math.min(width, (int) Math.ceil(centerX + radiusX));
        int bottom = Math.min(height, (int) Math.ceil(centerY + radiusY));
        if (right <= left || bottom <= top) {
            return;
        }
        int w = right - left;
        int[] out = new int[w * (bottom - top)];
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                float dx = x - centerX;
                float dy = y - centerY;
                float t = (dx * dx) / (radiusX * radiusX) + (dy * dy) / (radiusY * radiusY);
                int color = pixels[y * width + x];
                if (t < 1) {
                    float k = (1 - t) * (1 - t);
                    color = sample(centerX + dx * (1 + ax * k), centerY + dy * (1 + ay * k));
                }
                out[(y - top) * w + x - left] = color;
            }
        }
        preview.setPixels(out, 0, w, left, top, w, bottom - top);
    }

    /** The photo's colour at (x, y), mixed from the four nearest pixels. */
    protected int sample(float x, float y) {
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        int x0 = (int) x;
        int y0 = (int) y;
        int x1 = Math.min(width - 1, x0 + 1);
        int y1 = Math.min(height - 1, y0 + 1);
        float fx = x - x0;
        float fy = y - y0;
        int a = pixels[y0 * width + x0], b = pixels[y0 * width + x1];
        int c = pixels[y1 * width + x0], d = pixels[y1 * width + x1];
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float upper = (a >>> shift & 255) * (1 - fx) + (b >>> shift & 255) * fx;
            float lower = (c >>> shift & 255) * (1 - fx) + (d >>> shift & 255) * fx;
            color |= ((int) (upper * (1 - fy) + lower * fy + 0.5f)) << shift;
        }
        return color;
    }
}

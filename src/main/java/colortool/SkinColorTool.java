package colortool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * Recolours the skin, or in hair-colour mode the hair: the finger paints a mask over the photo
 * (or erases it), the colour slider picks the hue, and the masked part shows that hue over the
 * photo's own light and shade. commit draws the coloured part onto the photo as a history step.
 */
public class SkinColorTool implements SlimBodyActivity.EditTool, View.OnTouchListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public final SlimBodyActivity activity;
    public final ScaleImage scaleImage;
    public final View panel;
    public final SeekBar brushBar, colorBar;
    /** The photo, the painted mask, the photo in the chosen hue, that hue cut to the mask, and the preview. */
    public Bitmap bitmap, mask, colored, overlay, preview;
    public boolean erase, painted;
    public float lastX, lastY;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();

    public SkinColorTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage) {
        this.activity = activity;
        this.scaleImage = scaleImage;
        this.bitmap = bitmap;
        panel = activity.findViewById(R.id.ll_slim_skin_panel);
        brushBar = activity.findViewById(R.id.sb_slim_brush);
        colorBar = activity.findViewById(R.id.sb_slim_color);
        colorBar.setOnSeekBarChangeListener(this);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        boolean hair = activity.hairColorMode;
        activity.findViewById(hair ? R.id.rlt_slim_color_transparent : R.id.rlt_slim_skin_color_draw).setOnClickListener(this);
        activity.findViewById(hair ? R.id.rlt_slim_hair_color_transparent : R.id.rlt_slim_skin_color_transparent).setOnClickListener(this);
        activity.findViewById(R.id.btn_slim_skin_apply).setOnClickListener(this);
        View cancel = activity.findViewById(R.id.btn_slim_skin_cancel);
        cancel.setOnClickListener(this);
        // In hair-colour mode this tool is the whole screen: it stays open and the save commits it.
        cancel.setVisibility(hair ? View.GONE : View.VISIBLE);
        setActive(true);
        activity.isLoading = false;
    }

    /**
     * true (re)starts on the activity's current photo with an empty mask, as after each committed
     * step; false closes the tool.
     */
    @Override
    public void setActive(boolean active) {
        if (active) {
            bitmap = activity.currentBitmap;
            mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            painted = false;
            colorize();
            panel.setVisibility(View.VISIBLE);
            if (!activity.hairColorMode) {
                activity.topUtils.setVisibility(View.GONE);
            }
            scaleImage.setOnTouchListener(this);
            scaleImage.setImageBitmap(preview);
        } else {
            panel.setVisibility(View.GONE);
            activity.topUtils.setVisibility(View.VISIBLE);
            scaleImage.setOnTouchListener(null);
            scaleImage.setImageBitmap(activity.currentBitmap);
            activity.resetTool();
        }
    }

    /** Draws the painted part, in the chosen hue, onto the photo as a new step; nothing when unpainted. */
    public void commit() {
        // After an undo or redo the paint belongs to a photo that is no longer shown.
        if (!painted || bitmap != activity.currentBitmap) {
            return;
        }
        cutOverlay();
        activity.drawOnCanvas(overlay);
    }

    /**
     * The photo in the slider's hue: each pixel keeps its brightness, and 70% opacity lets the
     * photo's own texture show through once it is drawn over it.
     */
    private void colorize() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int tint = Color.HSVToColor(new float[]{colorBar.getProgress(), 0.6f, 1f});
        float tintLight = Math.max(1, lightOf(tint));
        for (int i = 0; i < pixels.length; i++) {
            float f = lightOf(pixels[i]) / tintLight;
            pixels[i] = Color.argb(180, Math.min(255, (int) (Color.red(tint) * f)),
                    Math.min(255, (int) (Color.green(tint) * f)), Math.min(255, (int) (Color.blue(tint) * f)));
        }
        colored = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        render();
    }

    private static float lightOf(int color) {
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }

    private void cutOverlay() {
        Canvas canvas = new Canvas(overlay);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(colored, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
    }

    private void render() {
        cutOverlay();
        Canvas canvas = new Canvas(preview);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(overlay, 0, 0, null);
        scaleImage.setImageBitmap(preview);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In hair-colour mode undo and redo stay open beside the tool: it restarts on their photo.
        if (bitmap != activity.currentBitmap) {
            setActive(true);
        }
        float[] point = scaleImage.toImagePoint(event.getX(), event.getY());
        // Each step of the brush slider adds a thousandth of the photo's longer side to the stroke.
        brush.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) * (1 + brushBar.getProgress()) / 1000f);
        brush.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        Canvas canvas = new Canvas(mask);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(point[0], point[1], brush);
        } else {
            canvas.drawLine(lastX, lastY, point[0], point[1], brush);
        }
        lastX = point[0];
        lastY = point[1];
        painted |= !erase;
        render();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_slim_skin_apply) {
            commit();
            if (!activity.hairColorMode) {
                setActive(false);
            }
        } else if (id == R.id.btn_slim_skin_cancel) {
            setActive(false);
        } else {
            erase = id == R.id.rlt_slim_skin_color_transparent || id == R.id.rlt_slim_hair_color_transparent;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        colorize();
    }
}

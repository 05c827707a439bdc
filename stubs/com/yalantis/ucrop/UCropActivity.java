/*
 * Stand-in for uCrop's crop screen: shows the picture, lets the user drag the corners of the crop
 * frame, and on "Crop" writes the framed area as PNG to the destination uri, returning RESULT_OK
 * with that uri.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap source;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getIntent().getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, Color.BLACK));
        try (InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra(UCrop.EXTRA_INPUT))) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        // A picture that cannot be read ends with RESULT_CANCELED and no error extra. uCrop
        // reports such failures with its own RESULT_ERROR code and the error attached.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        root.addView(crop);
        setContentView(root);
    }

    /** Writes the framed part of the picture to the destination and returns it. */
    void crop() {
        RectF r = cropView.frame;
        Bitmap out = Bitmap.createBitmap(source, (int) r.left, (int) r.top,
                Math.max(1, (int) r.width()), Math.max(1, (int) r.height()));
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try (OutputStream os = getContentResolver().openOutputStream(destination)) {
            // This stub writes PNG at full quality, where uCrop writes JPEG by default. A failed
            // write also gives RESULT_CANCELED rather than uCrop's error result.
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
            // This stub returns only the output uri. uCrop also puts the cropped size and offset
            // in the result.
            setResult(RESULT_OK, new android.content.Intent().putExtra(UCrop.EXTRA_OUTPUT, destination));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The picture fitted to the view, with a crop frame in picture coordinates whose nearest corner follows the finger. */
    private class CropView extends View {
        final RectF frame = new RectF(0, 0, source.getWidth(), source.getHeight());
        private final Paint line = new Paint();

        CropView(Context context) {
            super(context);
            line.setStyle(Paint.Style.STROKE);
            line.setColor(Color.WHITE);
            line.setStrokeWidth(4f);
        }

        private float scale() {
            return Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            canvas.save();
            canvas.scale(s, s);
            canvas.drawBitmap(source, 0, 0, null);
            canvas.drawRect(frame, line);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            if (s <= 0) {
                return false;
            }
            float x = Math.max(0, Math.min(source.getWidth(), event.getX() / s));
            float y = Math.max(0, Math.min(source.getHeight(), event.getY() / s));
            if (Math.abs(x - frame.left) < Math.abs(x - frame.right)) frame.left = Math.min(x, frame.right - 1); else frame.right = Math.max(x, frame.left + 1);
            if (Math.abs(y - frame.top) < Math.abs(y - frame.bottom)) frame.top = Math.min(y, frame.bottom - 1); else frame.bottom = Math.max(y, frame.top + 1);
            invalidate();
            return true;
        }
    }
}

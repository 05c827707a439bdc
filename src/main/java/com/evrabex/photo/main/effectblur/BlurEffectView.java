/*
 * Renders focal (scaling), motion and radial blur previews of a photo and lets the user drag the
 * blur centre. The constructor fixes the photo size and allocates buffers, and setMatrixSetup must
 * then supply the display transform and the centred focal point before the view is drawn, rendered
 * or touched. Each setter stores its value and calls refresh, which starts a RenderTask that
 * redraws stacked copies of the photo into blurBitmap and then invalidates the view. onDraw lays
 * the blur layer over the photo, masked to a soft circle in focal mode, and onTouchEvent moves the
 * centre, re-rendering only when the finger lifts.
 */
package com.evrabex.photo.main.effectblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import crown.heart.photo.editor.R;

import f8.BackgroundTask;

public class BlurEffectView extends View {

    public float angleMotion = 0;
    public Bitmap blurBitmap;
    /**
     * Per-pass growth of the focal-mode scale: pass p multiplies the running matrix by
     * p*blurFocal+1.
     */
    public float blurFocal;
    public int motionDirection = 1;
    public float[] matrixValues = new float[9];
    /**
     * Blur centre in bitmap coordinates, null until setMatrixSetup, which must run before the
     * first draw, touch or focal/radial render.
     */
    public float[] focalPoint;
    public Bitmap handleBitmap;
    public float maskSize = 50.0f;
    public float rotationAmount = 0.0f;
    public PorterDuffXfermode srcOutMode;
    public Canvas outCanvas;
    public Paint layerPaint;
    // 0: focal, 1: motion, 2: radial
    public int mode = 0;

    public Paint maskPaint;
    public float motionAmount = 0;


    public Matrix scratchMatrix = new Matrix();
    /**
     * Running offset for the blur passes; reset at the start of each render and compounded pass by
     * pass.
     */
    public Matrix workMatrix = new Matrix();
    /**
     * Inverse of transform, refreshed in each onDraw, so touches are mapped through the transform
     * of the last drawn frame.
     */
    public Matrix inverseMatrix = new Matrix();

    public float fadeFocal = 255;
    public int fadeMotion =255;
    /**
     * Subtracted from the alpha of every radial pass after the first.
     */
    public float fadeRadial = 0;
    public float sizeFocal = 50.0f;
    public float hardness = 50.0f;
    /**
     * Handle position: touch down and move update it but lifting does not, while focalPoint also
     * takes the lift point.
     */
    public float[] focusPoint = new float[2];

    /**
     * Photo-to-view matrix; onDraw replaces the canvas matrix with it.
     */
    public Matrix transform;
    public Canvas bufferCanvas;
    public Paint framePaint;
    public Handler handler;
    public boolean dirty = false;

    /**
     * Last touch in bitmap coordinates, also compared with focalPoint in onDraw to decide whether
     * the blur layer is shown.
     */
    public float[] mappedTouch = new float[2];

    public Bitmap photoBitmap;

    public BlurEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurEffectView(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        // Wider sources are first brought to 1200 px wide with the aspect kept, then stretched to
        // width x height.
        if (bitmap.getWidth() > 1200) {
            bitmap = scaleBitmap(bitmap);
        }
        this.photoBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Photo-sized target for the focal-mode composite.
        this.outputBitmap = Bitmap.createBitmap(this.photoBitmap.getWidth(), this.photoBitmap.getHeight(), this.photoBitmap.getConfig());
        handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taget);
        // The target handle is a 40 dp square before setMatrixSetup rescales it.
        handleBitmap = Bitmap.createScaledBitmap(handleBitmap, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()), false);
        // initBuffers sizes its buffers from photoBitmap, so photoBitmap must be set before
        // this call.
        initBuffers();
        configureMaskPaint();
        initMatrix();
        handler = new Handler();
        srcOutMode = new PorterDuffXfermode(Mode.SRC_OUT);
        outCanvas = new Canvas();
    }

    /**
     * Buffers match the scaled photo so every pass can draw it at (0,0).
     */
    public final void initBuffers() {
        framePaint = new Paint();
        framePaint.setAlpha(255);
        blurBitmap = Bitmap.createBitmap(photoBitmap.getWidth(), photoBitmap.getHeight(), photoBitmap.getConfig());
        bufferCanvas = new Canvas(blurBitmap);
        layerPaint = new Paint();
    }

    public Bitmap outputBitmap;

    public void configureMaskPaint() {
        maskPaint = new Paint();

        maskPaint.setAlpha(255);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Style.FILL);
        maskPaint.setStrokeJoin(Join.ROUND);
        maskPaint.setStrokeCap(Cap.ROUND);
        maskPaint.setStrokeWidth(maskSize);
        // SRC_OUT keeps a source pixel only where the destination is transparent, so the circle
        // clears the opaque photo under it.
        maskPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_OUT));
        // The soft-edge radius is maskSize*(100-hardness)*1.8/200: size 50 with hardness 50 gives
        // 22.5, hardness 0 gives 45, which the middle branch also gives for negative hardness;
        // hardness 100 or more, or a size of 0 or less, gives a hard edge.
        if (hardness >= 100.0f || maskSize <= 0.0f) {
            maskPaint.setMaskFilter(null);
        } else if (hardness <= 0.0f) {
            maskPaint.setMaskFilter(new BlurMaskFilter((maskSize * 1.8f) / 2.0f, Blur.NORMAL));
        } else {
            maskPaint.setMaskFilter(new BlurMaskFilter(maskSize * (100.0f - hardness) * 1.8f / 200.0f, Blur.NORMAL));
        }
    }

    public final void initMatrix() {
        transform = new Matrix();
    }

    public void refresh() {
        startRenderTask();
    }

    /**
     * A 2400x1600 photo gives factor 0.5 and becomes 1200x800.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        float factor = 1200.0f / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), (int) (bitmap.getHeight() * factor), false);
    }

    /**
     * An earlier task is asked to cancel, so rapid setter calls each start a fresh render; both
     * branches create and execute a new RenderTask.
     */
    public final void startRenderTask() {
        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = new RenderTask();
            renderTask.execute();
        } else {
            renderTask = new RenderTask();
            renderTask.execute();
        }

    }

    /**
     * Same rule as configureMaskPaint, applied to the existing paint so its SRC_OUT mode and
     * stroke settings are kept.
     */
    public void updateMaskFilter() {
        if (hardness >= 100.0f || maskSize <= 0.0f) {
            maskPaint.setMaskFilter(null);
        } else if (hardness <= 0.0f) {
            maskPaint.setMaskFilter(new BlurMaskFilter((maskSize * 1.8f) / 2.0f, Blur.NORMAL));
        } else {
            maskPaint.setMaskFilter(new BlurMaskFilter(maskSize * (100.0f - hardness) * 1.8f / 200.0f, Blur.NORMAL));
        }
    }

    public RenderTask renderTask;

    public void setMotion(float amount, int direction) {
        motionAmount = amount;
        motionDirection = direction;
        refresh();
    }

    // Draws the source repeatedly into the buffer, shifting the transform and fading each pass
    public final void renderBlurFrames() {
        // Passes pile up in the buffer, so it is cleared first. The first pass is drawn opaque, not
        // with the alpha the last render left on framePaint.
        bufferCanvas.drawColor(0, Mode.CLEAR);
        framePaint.setAlpha(255);
        workMatrix.reset();
        // Starts as the divisor for mode 1's odd and even passes; mode 2 resets it and uses it as
        // its pass counter.
        int i = 2;
        float shift;
        // The alpha set at the end of a pass applies to the next draw: pass 1 sets 255-10=245
        // (integer 155/15), pass 4 sets 155-41=114, pass 14 sets 11. Scales compound: with
        // blurFocal 0.01 the first two draws are at scale 1, the third at 1.01 and the fourth at
        // 1.01*1.02=1.0302.
        if (mode == 0) {
            int pass = 0;
            while (pass < 15) {
                bufferCanvas.setMatrix(workMatrix);
                bufferCanvas.drawBitmap(photoBitmap, 0.0f, 0.0f, framePaint);
                workMatrix.postScale(pass * blurFocal + 1.0f, pass * blurFocal + 1.0f, focalPoint[0], focalPoint[1]);
                if (pass == 0) {
                    framePaint.setAlpha(255);
                } else {
                    int fade = (pass * 155) / 15;
                    if (pass < 4) {
                        framePaint.setAlpha(255 - fade);
                    } else {
                        framePaint.setAlpha(155 - fade);
                    }
                    if (framePaint.getAlpha() < 0) {
                        framePaint.setAlpha(0);
                    }
                }
                pass++;
            }
        } else if (mode == 1) {
            for (int pass = 0; pass < 20; pass++) {
                bufferCanvas.setMatrix(workMatrix);
                bufferCanvas.drawBitmap(photoBitmap, 0.0f, 0.0f, framePaint);

                // The step length is getDistanceMotion()*pass. With motionAmount 2, angleMotion 4
                // and pass 1: step=10, shift=6, rise=8. Odd passes move by (-6,-8) and even passes
                // by (+6,+8).
                float step = 5 * (motionAmount * pass);
                shift = step - (angleMotion * pass);

                float rise = (float) Math.sqrt((step * step) - (shift * shift));
                // When shift is negative, that pass leaves both the offset and the alpha
                // unchanged.
                if (!(shift < 0.0f)) {
                    // Offsets accumulate: with the example above, pass 2 adds (+12,+16) and pass 3
                    // (-18,-24), so draws land at (-6,-8), (6,8), (-12,-16), spreading farther on
                    // alternating sides.
                    if (pass % i == 0) {
                        workMatrix.postTranslate(shift, rise);
                    } else {
                        workMatrix.postTranslate(-shift, -rise);
                    }
                    int alpha = 255;
                    if (pass != 0) {
                        if (pass < 4) {
                            // Pass 1 gives 255-7=248, pass 3 gives 255-23=232, and pass 4 switches
                            // to 100-20=80.
                            alpha = 255 - ((pass * 155) / 20);
                        } else {
                            // Late passes fade linearly; pass 19 gives 100-95 = 5.
                            alpha = (int) ((pass * 100.0f) / 20);
                            alpha = 100 - alpha;
                        }
                    }
                    framePaint.setAlpha(alpha);
                }
            }
        } else if (mode == 2) {
            // Rotations add up, so after pass i the running angle is rotationAmount*i*(i+1)/2;
            // with 0.5 the draw of pass 4 is turned 3 degrees.
            i = 0;

            while (i < 15) {
                this.bufferCanvas.setMatrix(this.workMatrix);
                this.bufferCanvas.drawBitmap(this.photoBitmap, 0.0f, 0.0f, this.framePaint);
                shift = rotationAmount * i;
                this.workMatrix.postRotate(shift, this.focalPoint[0], this.focalPoint[1]);
                if (i != 0) {
                    int alpha;
                    if (i < 4) {
                        // Float division here: pass 1 gives 244 and pass 4 gives 73 with
                        // fadeRadial 0; the clamp to 0 lets a large fadeRadial hide the late
                        // passes entirely.
                        alpha = (int) ((255.0f - ((i * 155) / 15.0f)) - fadeRadial);
                    } else {
                        alpha = (int) ((100.0f - i * 100.0f / 15.0f) - fadeRadial);
                    }

                    if (alpha < 0) {
                        alpha = 0;
                    }

                    this.framePaint.setAlpha(alpha);
                } else {
                    this.framePaint.setAlpha(255);
                }

                i++;
            }
        }
    }





    /**
     * Renders immediately and returns a copy of the raw blur buffer, not onDraw's masked
     * composite; later renders leave the copy unchanged.
     */
    public Bitmap getBitmap() {
        renderBlurFrames();
        Bitmap copy = Bitmap.createBitmap(this.blurBitmap.getWidth(), this.blurBitmap.getHeight(), this.blurBitmap.getConfig());
        new Canvas(copy).drawBitmap(this.blurBitmap, 0.0f, 0.0f, null);
        return copy;
    }

    /**
     * Same 5x factor that mode 1 uses for its per-pass step.
     */
    public float getDistanceMotion() {
        return motionAmount * 5;
    }


    /**
     * Length of the mapped x axis, so rotation does not change it: a 90-degree turn at scale 2
     * gives entries 0 and 2, hence 2.
     */
    public float getScale() {
        transform.getValues(matrixValues);
        float scaleX = matrixValues[0];
        float skewY = matrixValues[3];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Raw matrix entry; under rotation it carries the cosine factor, so it differs from getScale.
     */
    public float getXScale() {
        this.transform.getValues(matrixValues);
        return matrixValues[0];
    }

    public float getYScale() {
        this.transform.getValues(matrixValues);
        return matrixValues[4];
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Setting the transform replaces the canvas matrix, and the inverse is refreshed here for
        // the next touch.
        canvas.setMatrix(transform);
        transform.invert(inverseMatrix);
        canvas.drawBitmap(photoBitmap, 0.0f, 0.0f, null);
        // A per-frame copy of the blur buffer, recycled at the end of the draw.
        Bitmap blurLayer = Bitmap.createBitmap(this.blurBitmap);
        // setMatrixSetup and every down, move and up keep these equal; other actions such as
        // ACTION_CANCEL update only mappedTouch and so hide the blur layer until the next such
        // event.
        if (focalPoint[0] == mappedTouch[0]) {
            if (mode == 0) {
                // Photo into outputBitmap, the circle cleared from it with a soft edge, then the
                // blur drawn with SRC_OUT so it survives only where the circle cleared the photo.
                outCanvas.drawColor(0, Mode.CLEAR);
                outCanvas.setBitmap(this.outputBitmap);
                outCanvas.drawBitmap(photoBitmap, 0.0f, 0.0f, null);

                outCanvas.drawCircle(focalPoint[0], focalPoint[1], sizeFocal, maskPaint);
                layerPaint.setXfermode(srcOutMode);

                outCanvas.drawBitmap(blurLayer, 0.0f, 0.0f, layerPaint);
                // layerPaint is reused, so its mode is cleared before drawing onto the view and
                // before modes 1 and 2 use it.
                this.layerPaint.setXfermode(null);
                canvas.drawBitmap(this.outputBitmap, 0.0f, 0.0f, layerPaint);

            } else if (mode == 2 || mode == 1) {
                canvas.drawBitmap(blurLayer, 0.0f, 0.0f, layerPaint);
            }
        }

        if(mode != 1){
            // Drawn centred on focusPoint; motion mode has no centre, so no handle is drawn.
            canvas.drawBitmap(handleBitmap, focusPoint[0] - ((float) handleBitmap.getWidth() / 2), focusPoint[1] - ((float) handleBitmap.getHeight() / 2), null);
        }
        blurLayer.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        mappedTouch[0] = x;
        mappedTouch[1] = y;
        // Converts view coordinates to bitmap coordinates, the space focalPoint and the passes
        // use.
        inverseMatrix.mapPoints(mappedTouch);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                focusPoint[0] = mappedTouch[0];
                focusPoint[1] = mappedTouch[1];
                focalPoint[0] = mappedTouch[0];
                focalPoint[1] = mappedTouch[1];

                // Down and move only redraw: the focal mask circle follows the finger, but the
                // blur buffer keeps its old centre until the finger lifts.
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                focusPoint[0] = mappedTouch[0];
                focusPoint[1] = mappedTouch[1];

                focalPoint[0] = mappedTouch[0];
                focalPoint[1] = mappedTouch[1];
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                focalPoint[0] = mappedTouch[0];
                focalPoint[1] = mappedTouch[1];
                refresh();
                break;
        }
        // Consuming every event keeps the move and up events coming.
        return true;
    }


    public void setAngleMotion(float value) {
        angleMotion = value;
        refresh();
    }

    public void setBlurFocal(float value) {
        blurFocal = value;
        refresh();
    }

    public void setFadeFocal(float value) {
        fadeFocal = value;
        // layerPaint's alpha affects the blur layer in all three modes at the next draw; the cast
        // truncates, so 127.9 becomes 127.
        layerPaint.setAlpha((int) value);
        refresh();
    }

    public void setFadeMotion(int value) {
        fadeMotion = value;
        refresh();
    }

    public void setFadeRadial(float value) {
        fadeRadial = value;
        refresh();
    }

    public void setHardness(float value) {
        hardness = value;
        updateMaskFilter();
        refresh();
    }

    public void setMatrixSetup(Matrix matrix) {
        transform.set(matrix);
        // Integer division happens before the cast, so a 601x400 photo gets its centre at
        // (300,200).
        focalPoint = new float[]{(float) (photoBitmap.getWidth() / 2), (float) (photoBitmap.getHeight() / 2)};
        mappedTouch = new float[]{focalPoint[0], focalPoint[1]};
        focusPoint = new float[]{focalPoint[0], focalPoint[1]};
        // Shrinking by the transform's scale keeps the on-screen size: at scale 2 a half-size
        // bitmap is drawn twice as large.
        handleBitmap = Bitmap.createScaledBitmap(handleBitmap, (int) (((float) handleBitmap.getWidth()) / getScale()), (int) (((float) handleBitmap.getHeight()) / getScale()), false);
        invalidate();
    }

    public void setModeView(int value) {
        mode = value;
        // Entering focal mode rebuilds the mask paint, including its stroke width, from the
        // current size and hardness.
        if (value == 0) {
            configureMaskPaint();
        }
        refresh();
    }

    public void setSizeFocal(float value) {
        sizeFocal = value;
        // The value is both the circle's radius and the base of its soft-edge radius.
        maskSize = value;
        updateMaskFilter();
        refresh();
    }

    public void setValueBlurRadius(float value) {
        // Per-pass angle increment used by radial mode.
        rotationAmount = value;
        refresh();
    }

    /**
     * doInBackground runs renderBlurFrames and onPostExecute invalidates, so the view shows the
     * new buffer once rendering ends.
     */
    public class RenderTask extends BackgroundTask<Void, Void, Void> {

        public Void renderFrame(Void... params) {
            renderBlurFrames();
            return null;
        }

        public void refreshView(Void result) {
            invalidate();
        }

        @Override
        public Void doInBackground(Void... voids) {
            return renderFrame(voids);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            refreshView(aVoid);
        }
    }

}

package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;

import java.io.File;
import java.lang.ref.WeakReference;

import a4.DensityUtils;
import crown.heart.photo.editor.R;
import model.EditCallback;
import g4.FrameAdapter;
import g4.FrameOverlay;
import ia.FilterItem;
import ka.BlurOptions;
import ka.BlurProcessor;
import l8.ProgressHelper;
import app.editor.fragments.FrameProcessor;
import y4.ErrorLogger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class FrameEditorActivity extends FragmentActivity
		implements EditCallback {
	public int selectedTool;
	public Bitmap originalBitmap2;
	public LinearLayout bottomBar;
	public ImageButton backButton;
	public Bitmap originalBitmap3;
	public Bitmap workingBitmap;
	public RelativeLayout mainLayout;
	public Matrix displayMatrix;
	public Matrix initialMatrix;
	public Matrix backgroundMatrix;
	public FrameCanvasView blurEraserView;
	public FrameProcessor frameProcessor;
	public Animation slideUpAnimation;
	public Animation slideDownAnimation;
	public Animation fadeInAnimation;
	public Button[] menuButtons;
	public FrameLayout stickerContainer;
	public LinearLayout topBar;
	public float panelHeight;
	public FrameLayout frameContainer;
	public LinearLayout filterLayout;
	public RelativeLayout editorLayout;
	public LinearLayout adjustLayout;
	public FrameAdapter frameAdapter;
	public FrameOverlay frameOverlay;
	public SeekBar seekBar;
	public ProgressHelper progressHelper;
	public Bitmap previewBitmap;
	public final float maxScale;
	public final int toolFrame;
	public final int toolBlur;
	public final int toolEraser;
	public final int toolBrushes;
	public final int toolDispersion;
	public final int toolFilter;
	public final int toolText;
	public final int toolSticker;
	public final int toolRotate;
	public final int toolFlip;
	public final int toolCrop;
	public final int toolGlitch;
	public final int toolAdjust;
	public final int toolBackground;
	public final String outputFolderName;
	public final int outputWidth;
	public final int outputHeight;
	public int selectedPosition;
	public int sampleSize;
	public int stepLimit;
	public int lineWidth;
	public FragmentActivity hostActivity;
	public Context appContext;
	public int frameCount;
	public final int maxBlurRadius;
	public Matrix tempMatrix;
	public Matrix inverseMatrix;
	public int screenHeight;
	public int screenWidth;
	public int currentBitmapIndex;
	public boolean saveInProgress;

	public class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {

		@Override
		public void onChildViewAdded(View parentView, View childView) {
			((DecorateView) childView).setOnDecorateViewTouchUp(data -> data.applyCanvasMatrix(buildTransformMatrix()));
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
		}
	}

	public final class MediaScanClient implements
			MediaScannerConnection.MediaScannerConnectionClient {
		public String mimeType;
		public MediaScannerConnection scannerConnection;
		public String filePath;

		public MediaScanClient(Context context, File file, String str) {
			filePath = file.getAbsolutePath();
			// The scan starts only once the connection is up, and the connection is closed after
			// the scan completes.
			scannerConnection = new MediaScannerConnection(context, this);
			scannerConnection.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			scannerConnection.scanFile(filePath, mimeType);
		}

		@Override
		public void onScanCompleted(String str, Uri uri) {
			scannerConnection.disconnect();
		}
	}

	public class ProcessImageTask extends
			f8.LifecycleHelper {
		/**
		 * The task holds the filter item weakly. If the item has been collected, nothing is
		 * applied and no result is published.
		 */
		public final WeakReference itemRef;
		public int processedIndex;

		public ProcessImageTask(ia.FilterItem filterItem) {
			itemRef = new WeakReference<>(filterItem);
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public Object doInBackground(Object... objArr) {
			if (objArr != null) {
				// When arguments are passed, the first must be an Integer index. With null
				// arguments the index is 0.
				processedIndex = (int) objArr[0];
			} else {
				processedIndex = 0;
			}
			if (isCancelled()) {
				ErrorLogger.log("isCancelled");
				return null;
			}
			FilterItem filterItem = (FilterItem) itemRef.get();
			if (filterItem != null) {
				applyFrameItem(FrameEditorActivity.this, filterItem, this.processedIndex, false);
				publishResult();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object obj) {
			blurEraserView.invalidate();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (isCancelled()) {
				onCancelled();
			}
		}

		@Override
		public void onProgressUpdate(Object... objArr) {
			super.onProgressUpdate(objArr);
			// Refreshes workingBitmap from the GPU image after the frame item has been applied.
			workingBitmap = getGpuImage(FrameEditorActivity.this).h();
		}
	}

	public class EraserBitmapTask extends
			AsyncTask<Void, Void, Bitmap> {
		@Override
		public Bitmap doInBackground(Void... voidArr) {
			// Renders off the UI thread. The result is installed in onPostExecute only after
			// stickers and the overlay are cleared.
			return blurEraserView.renderToBitmap();
		}

		@Override
		public void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			stickerContainer.removeAllViews();
			setFrameOverlay(FrameEditorActivity.this, null);
			// Child views are re-attached only when some exist.
			if (!getChildViews(FrameEditorActivity.this).isEmpty()) {
				triggerAttachChildViews(FrameEditorActivity.this);
			}
			blurEraserView.setBlurEraserBitmap(bitmap);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class SaveImageTask
			extends
			f8.LifecycleHelper {
		public int targetAction = 0;
		public ProgressDialog progressDialog;
		public String savedPath = null;

		public SaveImageTask() {
		}

		@Override
		public Object doInBackground(Object... objArr) {
			if (objArr != null) {
				targetAction = (int) objArr[0];
			}
			savedPath = FrameCanvasView.getFrameDescription(blurEraserView);
			return null;
		}

		@Override
		public void onPostExecute(Object obj) {
			try {
				// Dismissal errors are ignored so the save result is still handled.
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.cancel();
				}
			} catch (Exception e) {
			}
			// targetAction, 0 by default, is matched against sampleSize, stepLimit and lineWidth.
			// If none match, only the media scan below runs.
			if (this.targetAction == sampleSize) {
				super.onPostExecute(obj);
				// Length 1 is a long toast, and gravity 17 centres it.
				Toast makeText = Toast.makeText(FrameEditorActivity.this.appContext, String.format(FrameEditorActivity.this.getString(R.string.save_image_message), new Object[]{FrameEditorActivity.this.getString(R.string.directory)}), 1);
				makeText.setGravity(17, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
				makeText.show();
				FrameEditorActivity.this.new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.savedPath), null);
				// Saving closes the editor once the toast and scan have started.
				FrameEditorActivity.this.finish();
			} else if (this.targetAction == stepLimit) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					if (Build.VERSION.SDK_INT >= 24) {
						// Flag 1 grants the receiving app read access to the stream URI. setFlags
						// replaces any other flags.
						intent.setFlags(1);
					}
					intent.putExtra(Intent.EXTRA_STREAM, DensityUtils.getUriForFile(FrameEditorActivity.this, new File(this.savedPath), false));
					intent.putExtra(Intent.EXTRA_TEXT, FrameEditorActivity.this.getString(R.string.hashtag_twitter) + " ");
					// Limited to one package. If it is missing, startActivity throws and the catch
					// falls back to openSaveAndShare.
					intent.setPackage("com.instagram.android");
					FrameEditorActivity.this.startActivity(intent);
				} catch (Exception e2) {
					Toast makeText2 = Toast.makeText(FrameEditorActivity.this.appContext, FrameEditorActivity.this.getString(R.string.no_instagram_app_install), 1);
					makeText2.setGravity(17, makeText2.getXOffset() / 2, makeText2.getYOffset() / 2);
					makeText2.show();
					FrameEditorActivity.this.openSaveAndShare(this.savedPath);
				}
			} else if (this.targetAction == lineWidth) {
				openSaveAndShare(this.savedPath);
			}
			FrameEditorActivity.this.new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.savedPath), null);
		}

		@Override
		public void onPreExecute() {
			if (this.progressDialog != null) {
				this.progressDialog = null;
			}
			// A fresh dialog is shown on each run.
			this.progressDialog = new ProgressDialog(FrameEditorActivity.this.appContext);
			this.progressDialog.setMessage("Saving image ...");
			this.progressDialog.show();
		}
	}

	public class FrameCanvasView extends View {
		public float baseScale;
		public float baseHeight;
		public float pivotScale;
		public float lastTouchX;
		public float lastTouchY;
		public float offsetX;
		public float offsetY;
		public float startOffsetY;
		public float startOffsetX;
		public RectF imageRect = new RectF();
		public int activePointerId = -1;
		public RectF boundsRect = new RectF();
		/**
		 * Flag 3 combines anti-aliasing and bitmap filtering.
		 */
		public Paint bitmapPaint = new Paint(3);
		public Paint framePaint = new Paint(3);
		public float[] pointBuffer = new float[2];
		public RectF clipRect = new RectF();
		public boolean enabled = true;
		public float[] matrixValues = new float[9];
		public float[] centerBuffer = new float[2];
		public PointF centerOfImagePoint = new PointF();
		public Path clipPath2 = new Path();
		public boolean isCropping = false;
		public RectF imageBounds = new RectF();
		public float rotationAccum = 0.0f;
		public Matrix imageMatrixCopy = new Matrix();
		public Paint borderPaint = new Paint();
		public int blurRadius = 0;
		public int rotationAngle = 0;
		public float lastX = 0.0f;
		public float lastY = 0.0f;
		public Path crosshairVertical = new Path();
		public Path crosshairHorizontal = new Path();
		public float initialScale;
		public ScaleGestureDetector scaleDetector;
		public GestureDetector gestureDetector;
		public float imageWidth;
		public float imageHeight;
		public b5.RotationDetector rotateDetector;

		public class ScaleListener extends
				ScaleGestureDetector.SimpleOnScaleGestureListener {
			public ScaleListener() {
			}

			@Override
			public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
				float scaleFactor = scaleGestureDetector.getScaleFactor();
				if (getSkipSave(FrameEditorActivity.this) && isDirty(FrameEditorActivity.this)) {
					// Scale around the pinch midpoint recorded in onTouchEvent
					displayMatrix.postScale(scaleFactor, scaleFactor, getLastX(FrameCanvasView.this), getLastY(FrameCanvasView.this));
				} else if (scaleGestureDetector.isInProgress()) {
					float[] centerOfMask = FrameCanvasView.this.getCenterOfMask();
					// Clamps each event's factor, not the total scale, to 0.1 to 5, pivoting on
					// the mask centre.
					float max = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
					displayMatrix.postScale(max, max, centerOfMask[0], centerOfMask[1]);
				} else {
					float[] centerOfMask2 = FrameCanvasView.this.getCenterOfMask();
					float max2 = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
					displayMatrix.postScale(max2, max2, centerOfMask2[0], centerOfMask2[1]);
				}
				refreshBounds(FrameCanvasView.this);
				FrameCanvasView.this.invalidate();
				return true;
			}
		}

		public class ScrollListener extends
				GestureDetector.SimpleOnGestureListener {
			public ScrollListener() {
			}

			@Override
			public boolean onDoubleTap(MotionEvent motionEvent) {
				return super.onDoubleTap(motionEvent);
			}

			@Override
			public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
				// Scroll distances are previous minus current, so they are negated to make the
				// image follow the finger.
				displayMatrix.postTranslate(-f, -f2);
				refreshBounds(FrameCanvasView.this);
				FrameCanvasView.this.invalidate();
				return true;
			}
		}

		public void copyImageMatrix() {
			imageMatrixCopy.set(displayMatrix);
		}

		public final void drawCrosshair() {
			crosshairVertical.reset();
			crosshairHorizontal.reset();
			// The guide lines overrun the image by a fifth on each side. For a 1000 px tall image,
			// the vertical line runs from -200 to 1200 at x = width / 2.
			crosshairVertical.moveTo(imageWidth / 2.0f, (-imageHeight) / 5.0f);
			crosshairVertical.lineTo(imageWidth / 2.0f, (imageHeight * 6.0f) / 5.0f);
			crosshairHorizontal.moveTo((-imageWidth) / 5.0f, imageHeight / 2.0f);
			crosshairHorizontal.lineTo((imageWidth * 6.0f) / 5.0f, imageHeight / 2.0f);
		}

		public void initOffsets() {
			startOffsetX = screenWidth;
			startOffsetY = screenHeight - panelHeight;
			drawCrosshair();
		}

		public PointF getCenterOfImage() {
			if (centerOfImagePoint == null) {
				centerOfImagePoint = new PointF();
			}
			if (centerBuffer == null) {
				centerBuffer = new float[2];
			}
			float imageHeightHalf = imageHeight / 2.0f;
			centerBuffer[0] = imageWidth / 2.0f;
			centerBuffer[1] = imageHeightHalf;
			// Maps the image centre from bitmap to view coordinates. The returned PointF is shared
			// and is overwritten by the next call.
			displayMatrix.mapPoints(centerBuffer);
			centerOfImagePoint.set(centerBuffer[0], centerBuffer[1]);
			return centerOfImagePoint;
		}

		public float[] getCenterOfMask() {
			// Uses the shared pointBuffer, so callers must read the result before calling again.
			// The centre of originalBitmap2 is mapped through backgroundMatrix.
			pointBuffer[0] = originalBitmap2.getWidth() / 2.0f;
			pointBuffer[1] = originalBitmap2.getHeight() / 2.0f;
			backgroundMatrix.mapPoints(pointBuffer);
			return pointBuffer;
		}

		// 0 resets, 1 fits to the mask, 2/3 rotate by +/-90 degrees, 4/5 flip horizontally/vertically
		public void setScaleMatrix(int modeValue) {
			getCenterOfImage();
			Matrix matrix = new Matrix();
			if (modeValue == 0) {
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					// Undoes the overlay rotation accumulated by modes 2 and 3.
					getFrameOverlay(FrameEditorActivity.this).rotate(-rotationAngle);
				}
				layoutImage();
				getHistoryManager(FrameEditorActivity.this).reset();
			} else if (modeValue == 1) {
				fitMatrixTo(displayMatrix, originalBitmap2.getWidth(), originalBitmap2.getHeight());
			} else if (modeValue == 3) {
				// The overlay turns the opposite way to the image, so a -90 image turn pairs with
				// +90 on the overlay. rotationAngle keeps the running total that mode 0 undoes.
				rotationAngle -= 90;
				matrix.postRotate(-90.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).rotate(90.0f);
				}
			} else if (modeValue == 2) {
				rotationAngle += 90;
				matrix.postRotate(90.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).rotate(-90.0f);
				}
			} else if (modeValue == 4) {
				// The pivot is the bitmap centre in bitmap coordinates, so the flip keeps the
				// image in place.
				matrix.postScale(-1.0f, 1.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).flip();
				}
			} else if (modeValue == 5) {
				matrix.postScale(1.0f, -1.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).flip();
				}
			}
			// Every mode, including an unrecognised one, re-syncs stickers with the new transform.
			applyMatrixToStickers(buildTransformMatrix());
			postInvalidate();
		}

		public float getOffsetX() {
			return offsetX;
		}

		public float getOffsetY() {
			return offsetY;
		}

		public FrameCanvasView(Context context) {
			super(context);
			// SRC_IN keeps frame pixels only where the destination already has content.
			framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			initialScale = (float) screenWidth;
			initOffsets();
			layoutImage();
			this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
			this.gestureDetector = new GestureDetector(context, new ScrollListener());
			imageWidth = originalBitmap3.getWidth();
			imageHeight = originalBitmap3.getHeight();
			rotateDetector = new b5.RotationDetector(rotationListener);
			imageBounds.set(0.0f, 0.0f, imageWidth, imageHeight);
			// Dash length follows the screen width; the stroke is a sixth of it
			float dashLength = ((float) screenWidth) / 40.0f;
			if (dashLength <= 0.0f) {
				dashLength = 5.0f;
			}
			float strokeWidth = dashLength / 6.0f;
			if (strokeWidth <= 0.0f) {
				strokeWidth = 5.0f;
			}
			borderPaint.setStrokeWidth(strokeWidth);
			float[] fArr = {dashLength, dashLength};
			borderPaint.setPathEffect(new DashPathEffect(fArr, 0.0f));
			borderPaint.setStyle(Paint.Style.STROKE);
			// Redrawn here because initOffsets ran before imageWidth and imageHeight were read,
			// when both were still 0.
			drawCrosshair();
		}

		@Override
		public void onDraw(Canvas canvas) {
			drawContent(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent motionEvent) {
			scaleDetector.onTouchEvent(motionEvent);
			gestureDetector.onTouchEvent(motionEvent);
			// While both getSkipSave and isDirty hold, only the scale and scroll detectors see the
			// event. Rotation and the single-pointer drag below are skipped, and the event is
			// always consumed.
			if (getSkipSave(FrameEditorActivity.this) && isDirty(FrameEditorActivity.this)) {
				if (motionEvent.getPointerCount() == 2) {
					// Records the two-finger midpoint, which ScaleListener uses as the pinch pivot
					// in this mode.
					lastX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
					lastY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
				}
				return true;
			}
			rotateDetector.onTouchEvent(motionEvent);
			int action = motionEvent.getAction();
			// The rotation detector has already seen this event, so rotation still runs when no
			// bitmap is selected.
			if (currentBitmapIndex == -1) {
				return false;
			}
			// Masks out the pointer index to get the action code: 0 down, 1 up, 2 move, 3 cancel,
			// 6 a secondary pointer going up.
			int actionCode = action & 255;
			float f;
			int pointerId;
			switch (actionCode) {
				case 0:
					f = motionEvent.getX();
					float y = motionEvent.getY();
					lastTouchX = f;
					lastTouchY = y;
					activePointerId = motionEvent.getPointerId(0);
					// A drag only moves the image when it starts inside boundsRect. Starting
					// outside sets enabled, and then every move returns false unhandled.
					if (lastTouchX < boundsRect.left || lastTouchX > boundsRect.right || lastTouchY < boundsRect.top || lastTouchY > boundsRect.bottom) {
						enabled = true;
					} else {
						enabled = false;
					}
					break;
				case 1:
					activePointerId = -1;
					isCropping = false;
					break;
				case 2:
					if (enabled) {
						return false;
					}
					pointerId = motionEvent.findPointerIndex(activePointerId);
					f = motionEvent.getX(pointerId);
					float y2 = motionEvent.getY(pointerId);
					// Translates by the delta since the previous event, so lastTouchX/Y must be
					// updated after each move.
					displayMatrix.postTranslate(f - lastTouchX, y2 - lastTouchY);
					updateBounds();
					lastTouchX = f;
					lastTouchY = y2;
					invalidate();
					break;
				case 3:
					activePointerId = -1;
					isCropping = false;
					break;
				case 6:
					rotationAccum = 0.0f;
					isCropping = false;
					// Bits 8 to 15 hold the index of the pointer that went up. For example, an
					// action of 0x0106 gives index 1.
					pointerId = (action & 65280) >> 8;
					if (motionEvent.getPointerId(pointerId) == activePointerId) {
						// If the tracked pointer lifts, tracking moves to the other of the first
						// two pointers. Re-seeding lastTouchX/Y avoids a jump on the next move.
						int newPointerIndex = pointerId == 0 ? 1 : 0;
						lastTouchX = motionEvent.getX(newPointerIndex);
						lastTouchY = motionEvent.getY(newPointerIndex);
						activePointerId = motionEvent.getPointerId(newPointerIndex);
						break;
					}
					break;
				default:
					break;
			}
			// Stickers are re-synced to the canvas transform after every handled event, including
			// down and up.
			applyMatrixToStickers(buildTransformMatrix());
			postInvalidate();
			return true;
		}

		public void setBlurBitmap(int blurValue) {
			// Negative radii are treated as 0. Because blurRadius starts at 0, a first call with 0
			// blurs nothing.
			if (blurValue < 0) {
				blurValue = 0;
			}
			if (blurRadius != blurValue) {
				BlurOptions options = new BlurOptions();
				options.width = originalBitmap3.getWidth();
				options.height = originalBitmap3.getHeight();
				options.radius = blurValue;
				// The blur runs on the calling thread, and workingBitmap is replaced before the
				// radius is recorded.
				workingBitmap = BlurProcessor.blur(appContext, originalBitmap3, options);
				blurRadius = blurValue;
				postInvalidate();
			}
		}

		public void setBlurEraserBitmap(Bitmap bitmap) {
			// The source bitmap is replaced, then the renderer and cached dimensions follow it.
			// Mode 0 then re-lays out the image and resets history.
			originalBitmap3 = bitmap;
			getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
			getFrameRenderer(FrameEditorActivity.this).redraw();
			imageHeight = originalBitmap3.getHeight();
			imageWidth = originalBitmap3.getWidth();
			setScaleMatrix(0);
		}

		public void setBrushesBitmap(Bitmap bitmap) {
			originalBitmap3 = bitmap;
			getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
			getFrameRenderer(FrameEditorActivity.this).redraw();
			imageHeight = originalBitmap3.getHeight();
			imageWidth = originalBitmap3.getWidth();
			setScaleMatrix(0);
		}

		public void setDispersionBitmap(Bitmap bitmap) {
			originalBitmap3 = bitmap;
			getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
			getFrameRenderer(FrameEditorActivity.this).redraw();
			imageHeight = originalBitmap3.getHeight();
			imageWidth = originalBitmap3.getWidth();
			setScaleMatrix(0);
		}
	}
}

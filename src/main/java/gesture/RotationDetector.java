/*
 * Tracks two pointer ids from the touch stream and turns their movement into a signed turning
 * angle, calling back on each move while both fingers are down. The first finger down is the
 * reference, and the next finger down fixes the starting line. Lifting either finger ends the turn
 * until another second finger lands.
 */
package gesture;

import android.view.MotionEvent;

/**
 * Follows a two-finger turn. While two fingers are down, {@link #getAngle()} is the angle in
 * degrees between the line through them now and that line when the second finger went down,
 * positive for a turn against the clock on screen.
 */
public class RotationDetector {
    public interface PieceCallback {
        void onRotated(RotationDetector detector);
    }

    private static final int INVALID = -1;

    private final PieceCallback callback;
    private int firstId = INVALID;
    private int secondId = INVALID;
    private float startAngle;
    private float angle;

    public RotationDetector(PieceCallback callback) {
        this.callback = callback;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstId = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra finger becomes the second tracked pointer; a third finger
                // is ignored.
                if (secondId == INVALID && firstId != INVALID) {
                    secondId = event.getPointerId(event.getActionIndex());
                    startAngle = lineAngle(event);
                    angle = 0f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstId != INVALID && secondId != INVALID
                        && event.findPointerIndex(firstId) >= 0 && event.findPointerIndex(secondId) >= 0) {
                    // Screen y grows downwards, so atan2 grows for a clockwise turn; subtracting
                    // the current angle from the start makes a turn against the clock positive.
                    float a = startAngle - lineAngle(event);
                    // Wraps the difference into -180 up to but not including 180: 350 becomes -10
                    // and -190 becomes 170.
                    angle = ((a % 360f) + 540f) % 360f - 180f;
                    if (callback != null) {
                        callback.onRotated(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(event.getActionIndex()) == secondId
                        || event.getPointerId(event.getActionIndex()) == firstId) {
                    secondId = INVALID;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = INVALID;
                secondId = INVALID;
                break;
            default:
                break;
        }
        // Reports every event as consumed, whatever the state.
        return true;
    }

    private float lineAngle(MotionEvent event) {
        int i = event.findPointerIndex(firstId);
        int j = event.findPointerIndex(secondId);
        return (float) Math.toDegrees(Math.atan2(event.getY(j) - event.getY(i), event.getX(j) - event.getX(i)));
    }
}

package com.evrabex.photo.main.collageFunction.textsticker;

import android.content.Context;
import android.view.View;

import com.photo.frame.collageFunction.textsticker.BaseData;

/**
 * A decoration laid over the photo (an image or a text sticker). It tells its listener when a
 * touch on it ends, handing over its placement data.
 */
public abstract class DecorateView extends View {
    public interface OnDecorateTouchUpListener {
        void onTouchUp(BaseData data);
    }

    public OnDecorateTouchUpListener touchUpListener;

    public DecorateView(Context context) {
        super(context);
    }

    public void setOnDecorateViewTouchUp(OnDecorateTouchUpListener listener) {
        touchUpListener = listener;
    }

    public abstract BaseData getData();

    public void notifyTouchUp() {
        if (touchUpListener != null) {
            touchUpListener.onTouchUp(getData());
        }
    }
}

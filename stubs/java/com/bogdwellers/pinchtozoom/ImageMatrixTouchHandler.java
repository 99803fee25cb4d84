// Stand-in for the unserved com.bogdwellers.pinchtozoom library: pinch to zoom and
// one-finger drag on an ImageView's image matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private ImageView boundView;
    private float lastX, lastY, lastSpacing;
    private boolean pinching;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView imageView = (ImageView) view;
        if (boundView != imageView) {
            boundView = imageView;
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    pinching = true;
                    lastSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float newSpacing = spacing(event);
                    if (lastSpacing > 0f && newSpacing > 0f) {
                        float scale = newSpacing / lastSpacing;
                        float midX = (event.getX(0) + event.getX(1)) / 2f;
                        float midY = (event.getY(0) + event.getY(1)) / 2f;
                        // Scale and position have no limits in this stub: pinching can shrink or
                        // grow the image without end and dragging can move it out of view, unlike
                        // the library's handler, which keeps the image within scale and bounds
                        // limits.
                        matrix.postScale(scale, scale, midX, midY);
                    }
                    lastSpacing = newSpacing;
                } else if (!pinching) {
                    matrix.postTranslate(event.getX(0) - lastX, event.getY(0) - lastY);
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue dragging with the finger that stays down.
                int up = event.getActionIndex();
                int keep = up == 0 ? 1 : 0;
                pinching = event.getPointerCount() > 2;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                if (pinching) {
                    lastSpacing = 0f;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

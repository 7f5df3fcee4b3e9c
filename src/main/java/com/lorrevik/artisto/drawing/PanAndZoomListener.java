/*
 * Reads touches to change the DrawingView's zoom and shift or to paint. A gesture counts as a tap
 * until its point moves past the touch slop from where it went down or a second finger lands, and
 * only a tap paints, on ACTION_UP. Each pan or pinch step stores the new values in the view with
 * setZoomAndShift and then rebuilds the image matrix in apply(). paint() inverts that same
 * transform to find the tapped pixel.
 */
package com.lorrevik.artisto.drawing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Touch listener for the frame holding a DrawingView. One finger pans, two fingers zoom (never
 * below ZoomAndShift's minScale) and a tap paints the image pixel under it. The bitmap is shown
 * scaled by scale around its centre, then moved by shiftX and shiftY.
 */
public class PanAndZoomListener implements View.OnTouchListener {

    private final DrawingView mDrawingView;
    private final int mTouchSlop;
    /**
     * mLast* is the previous reference point (the finger midpoint while pinching), mDown* is where
     * the gesture began, and mLastDistance is the finger spread at the last pinch step.
     */
    private float mLastX, mLastY, mDownX, mDownY, mLastDistance;
    private boolean mTap;

    public PanAndZoomListener(DrawingView drawingView) {
        mDrawingView = drawingView;
        mTouchSlop = ViewConfiguration.get(drawingView.getContext()).getScaledTouchSlop();
        // The MATRIX scale type makes the view draw with the matrix that apply() sets, and the
        // stored zoom is applied at once.
        mDrawingView.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DrawingView.ZoomAndShift zoomAndShift = mDrawingView.getZoomAndShift();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTap = true;
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTap = false;
                // Only the first two pointers are used for spread and midpoint.
                mLastDistance = distance(event);
                mLastX = (event.getX(0) + event.getX(1)) / 2;
                mLastY = (event.getY(0) + event.getY(1)) / 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the pan reference.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stays);
                mLastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pinch = event.getPointerCount() > 1;
                float x = pinch ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
                float y = pinch ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
                // The distance is measured from the down point, so slow drifting also ends the
                // tap, and only ACTION_DOWN sets the tap flag back to true.
                if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mTap = false;
                }
                if (mTap) {
                    break;
                }
                float scale = zoomAndShift.getScale();
                // A pan moves the shift by how far the reference point moved since the last event.
                float shiftX = zoomAndShift.getShiftX() + x - mLastX;
                float shiftY = zoomAndShift.getShiftY() + y - mLastY;
                if (pinch) {
                    float distance = distance(event);
                    // Example: at scale 2, fingers spreading from 100 to 150 px give scale 3; the
                    // minimum only clamps from below.
                    float newScale = Math.max(zoomAndShift.getMinScale(), scale * distance / mLastDistance);
                    // The image point under the fingers stays under them.
                    Bitmap bitmap = mDrawingView.getBackgroundBitmap();
                    float cx = bitmap.getWidth() / 2f, cy = bitmap.getHeight() / 2f;
                    // Example: bitmap width 200 (cx 100), x 150, shift 0, scale 1 to 2 gives
                    // shiftX = 50 - 50*2 = -50, and image x 150 then shows at (150-100)*2+100-50 =
                    // 150.
                    shiftX = x - cx - (x - shiftX - cx) * newScale / scale;
                    shiftY = y - cy - (y - shiftY - cy) * newScale / scale;
                    scale = newScale;
                    mLastDistance = distance;
                }
                mDrawingView.setZoomAndShift(scale, shiftX, shiftY);
                apply();
                // The current point becomes the reference for the next move.
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mTap) {
                    paint(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void apply() {
        DrawingView.ZoomAndShift zoomAndShift = mDrawingView.getZoomAndShift();
        Bitmap bitmap = mDrawingView.getBackgroundBitmap();
        Matrix matrix = new Matrix();
        // Scales about the bitmap's centre and then translates, which is the transform paint()
        // undoes.
        matrix.setScale(zoomAndShift.getScale(), zoomAndShift.getScale(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(zoomAndShift.getShiftX(), zoomAndShift.getShiftY());
        mDrawingView.setImageMatrix(matrix);
    }

    private void paint(float x, float y) {
        DrawingView.ZoomAndShift zoomAndShift = mDrawingView.getZoomAndShift();
        Bitmap bitmap = mDrawingView.getBackgroundBitmap();
        float cx = bitmap.getWidth() / 2f, cy = bitmap.getHeight() / 2f;
        // Removes the shift, then undoes the scale about the centre. Example: width 200, shift
        // -50, scale 2, tap at 150 gives (150+50-100)/2+100 = 150.
        int absX = (int) Math.floor((x - zoomAndShift.getShiftX() - cx) / zoomAndShift.getScale() + cx);
        int absY = (int) Math.floor((y - zoomAndShift.getShiftY() - cy) / zoomAndShift.getScale() + cy);
        // Taps outside the bitmap paint nothing.
        if (absX >= 0 && absY >= 0 && absX < bitmap.getWidth() && absY < bitmap.getHeight()) {
            mDrawingView.actionPaint(absX, absY);
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

/*
 * Custom view showing one bitmap that the user drags with one finger, or scales and rotates by
 * dragging a round handle drawn at the image's transformed bottom-right corner. Position, scale
 * and angle are held in three fields. updateMatrix rebuilds one Matrix from them before each draw,
 * touch and export, filling in defaults once the view has a size. onTouchEvent picks a mode when
 * the finger goes down and updates those fields on each move, and getBitmap renders the current
 * state into a view-sized bitmap.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单指编辑图片的控件：按住图片拖动，拖右下角的圆点缩放和旋转
 */
public class SingleTouchView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    /**
     * ZOOM_ROTATE is chosen when the finger goes down on the handle, DRAG when it goes down on the
     * image.
     */
    private static final int ZOOM_ROTATE = 2;
    private Bitmap mBitmap;
    //图片中心点，为 null 时放在控件中间
    private PointF mCenterPoint;
    //缩放比例，为 0 时按控件大小缩放到放得下
    private float mScale = 0;
    /**
     * Rotation in degrees about the image centre, as passed to postRotate.
     */
    private float mDegree = 0;
    private Matrix mMatrix = new Matrix();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint mControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp converted to pixels; the handle reacts to touches within twice this distance.
     */
    private float mControlRadius;
    private int mode = NONE;
    /**
     * Position of the previous event, so that a drag moves the image by the difference.
     */
    private float lastX, lastY;

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControlPaint.setColor(Color.parseColor("#0ccff2"));
        mControlRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    /**
     * 换图片：缩放和旋转复原，放回控件中间
     */
    public void setImageBitamp(Bitmap bitmap) {
        // Resetting these makes the next layout pass fit and centre the new image.
        mBitmap = bitmap;
        mCenterPoint = null;
        mScale = 0;
        mDegree = 0;
        invalidate();
    }

    public void setCenterPoint(PointF centerPoint) {
        // Copies the point so that later changes to the caller's object do not move the image.
        mCenterPoint = new PointF(centerPoint.x, centerPoint.y);
        invalidate();
    }

    /**
     * 现在看到的图片（控件大小，已经移动、缩放、旋转过）；还没布局时返回原图
     */
    public Bitmap getBitmap() {
        // Before layout, returns the unchanged bitmap, or null when no bitmap is set.
        if (!updateMatrix()) {
            return mBitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Only the image is drawn, not the handle; pixels outside the image stay transparent.
        new Canvas(bitmap).drawBitmap(mBitmap, mMatrix, mPaint);
        return bitmap;
    }

    private boolean updateMatrix() {
        // Without a bitmap or a laid-out size there is nothing to place.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (mCenterPoint == null) {
            mCenterPoint = new PointF(getWidth() / 2f, getHeight() / 2f);
        }
        if (mScale == 0) {
            // Fits the bitmap inside the view without enlarging it. A 2160×1440 bitmap in a
            // 1080×1080 view gives min(1, 0.5, 0.75) = 0.5, while a smaller bitmap stays at scale
            // 1.
            mScale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        }
        // Order matters: the bitmap centre is moved to the origin, scaled and rotated there, then
        // moved to the centre point, so scaling and rotation pivot on the image centre.
        mMatrix.reset();
        mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale);
        mMatrix.postRotate(mDegree);
        mMatrix.postTranslate(mCenterPoint.x, mCenterPoint.y);
        return true;
    }

    //右下角控制点的位置
    private float[] getControlPoint() {
        // The bitmap's bottom-right corner mapped through the matrix; mMatrix must be current, as
        // it is right after updateMatrix.
        float[] point = {mBitmap.getWidth(), mBitmap.getHeight()};
        mMatrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (updateMatrix()) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            float[] control = getControlPoint();
            canvas.drawCircle(control[0], control[1], mControlRadius, mControlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view does not receive the rest of the
        // gesture.
        if (!updateMatrix()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float[] control = getControlPoint();
                // The hit area is twice the drawn radius, and the handle takes priority over the
                // image where the two overlap.
                if (Math.hypot(x - control[0], y - control[1]) <= mControlRadius * 2) {
                    mode = ZOOM_ROTATE;
                } else if (isInBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    mode = NONE;
                }
                if (mode != NONE) {
                    // Stops a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves the image by the distance covered since the previous event.
                    mCenterPoint.offset(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == ZOOM_ROTATE) {
                    //按手指到中心的距离和角度，算出相对原图右下角的缩放和旋转
                    float halfDiagonal = (float) Math.hypot(mBitmap.getWidth(), mBitmap.getHeight()) / 2;
                    // Never below 0.1, so the image cannot shrink away and the matrix stays
                    // invertible for isInBitmap.
                    mScale = Math.max(0.1f, (float) Math.hypot(x - mCenterPoint.x, y - mCenterPoint.y) / halfDiagonal);
                    // The finger's angle minus the corner's own angle, atan2(h, w). For 400×300
                    // that angle is 36.87°, so a finger straight below the centre (90°) gives
                    // 53.13°.
                    mDegree = (float) Math.toDegrees(Math.atan2(y - mCenterPoint.y, x - mCenterPoint.x)
                            - Math.atan2(mBitmap.getHeight(), mBitmap.getWidth()));
                    invalidate();
                }
                break;
            default:
                // Up, cancel and other actions end the gesture.
                mode = NONE;
                break;
        }
        // Updated after the down event too, so the first move is measured from the touch-down
        // point.
        lastX = x;
        lastY = y;
        // Consumes every event once the image is laid out, including touches outside the image.
        return true;
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so the hit test follows the image's
        // rotation and scale.
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }
}

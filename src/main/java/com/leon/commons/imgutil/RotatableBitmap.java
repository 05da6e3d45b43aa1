package com.leon.commons.imgutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 封装Bitmap及其旋转角度.
 */
public class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;

    /**
     * Define a rotatable Bitmap with no rotation.
     *
     * @param bmp bitmap
     */
    public RotatableBitmap(Bitmap bmp) {
        bitmap = bmp;
        rotation = 0;
    }

    /**
     * 设置Bitmap.
     *
     * @param bitmap Bitmap对象
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 获取Bitmap.
     *
     * @return Bitmap对象
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置旋转角度.
     *
     * @param degrees 旋转的度数
     */
    public void setRotation(int degrees) {
        rotation = degrees;
    }

    /**
     * 获取旋转角度大小.
     *
     * @return 旋转的度数
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * 获取旋转矩阵.
     * 
     * @return 旋转矩阵
     */
    public Matrix getRotationMatrix() {
        // The centre moves to the origin, rotates, then moves to the centre of the rotated bounds;
        // e.g. 400x300 at 90 degrees: translate (-200,-150), rotate, translate (150,200).
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate (getWidth() / 2, getHeight() / 2);
        }
        return matrix;
    }

    /**
     * 判断旋转了奇数个还是偶数个90度.
     * 
     * @return 奇数个90度时为true，否则为false
     */
    public boolean isQuarterTurn() {
        // Integer division: 90, 270 and -90 give true, 180 gives false; 45 rounds to 0, false.
        return (rotation / 90) % 2 != 0;
    }

    /**
     * 获得宽度.
     * 
     * @return 宽度
     */
    public int getWidth() {
        // Quarter turns swap width and height.
        return isQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * 获取高度.
     * 
     * @return 高度
     */
    public int getHeight() {
        return isQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }
}

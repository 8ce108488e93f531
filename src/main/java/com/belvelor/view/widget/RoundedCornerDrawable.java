/*
 * Drawable that paints a bitmap clipped to a rounded rectangle. The bitmap is set once as a
 * clamped shader on an anti-aliased paint. onBoundsChange fits the shader to the bounds minus
 * margin and rebuilds the rounded path, and draw only fills that path, so nothing is drawn until
 * bounds are first set.
 */
package com.belvelor.view.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws the bitmap inside its bounds, inset by margin, with corners rounded by radii (the eight
 * x/y values of Path.addRoundRect).
 */
public class RoundedCornerDrawable extends Drawable {
    private final Bitmap bitmap;
    private final int margin;
    private final float[] radii;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final BitmapShader shader;

    public RoundedCornerDrawable(Bitmap bitmap, int margin, float[] radii) {
        this.bitmap = bitmap;
        this.margin = margin;
        this.radii = radii;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Worked example: bounds 0,0,100,100 with margin 10 give the rectangle 10,10,90,90.
        RectF rect = new RectF(bounds.left + margin, bounds.top + margin,
                bounds.right - margin, bounds.bottom - margin);
        // The bitmap is stretched over the inset rectangle.
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap
        // placed in that 80x80 rectangle is scaled by 0.4 across and 0.8 down, then moved to
        // 10,10.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
                Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        // Without reset, each bounds change would add another rounded rectangle to the old path.
        path.reset();
        // radii needs at least eight values, since Path.addRoundRect throws on a shorter array.
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The corners outside the rounded path stay transparent, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}

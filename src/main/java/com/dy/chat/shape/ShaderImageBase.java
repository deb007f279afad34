/*
 * Draws a Drawable's bitmap center-cropped inside a shape that subclasses define, using a
 * BitmapShader and a scale-and-translate matrix. The expected order is init for attributes, then
 * setDrawable, then setSize, then draw. draw builds the shader lazily through updateShader, which
 * calls prepareBitmap; prepareBitmap computes shaderMatrix and hands the crop to the subclass's
 * buildPath. setSize re-runs prepareBitmap only once a shader exists, and setDrawable drops the
 * shader so that the next draw rebuilds everything.
 */
package com.dy.chat.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.dy.chat.util.ResourceUtils;
import com.ixvavo.ituobei.R;

public abstract class ShaderImageBase {
    /**
     * Used to set the border around an image to a solid color.
     */
    protected int borderColor = 0xff000000;

    /**
     * Used to set the border width around an image.
     */
    protected int borderWidth = 0;

    /**
     * Border opacity from 0 to 1, which init turns into a 0-255 paint alpha.
     */
    protected float alpha = 1.0f;

    /**
     * Read from siSquare; when true, setSize forces a square view size.
     */
    protected boolean borderEnabled = false;

    protected int viewWidth;
    protected int viewHeight;
    protected BitmapShader shader;
    protected Drawable drawable;
    protected final Paint borderPaint;
    protected final Paint shaderPaint;
    /**
     * Maps bitmap coordinates to view coordinates; prepareBitmap sets it and subclasses apply it
     * when drawing.
     */
    protected final Matrix shaderMatrix = new Matrix();

    private static final int MAX_ALPHA = 255;

    /**
     * Initialize the paints.
     */
    public ShaderImageBase() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
    }

    public abstract void buildPath(int bitmapWidth, int bitmapHeight, float srcWidth, float srcHeight, float scale, float left, float top);

    public abstract void drawShape(Canvas canvas, Paint shaderPaint, Paint borderPaint);

    public abstract void reset();

    protected final int dpToPx(DisplayMetrics metrics, int dp) {
        // Scales dp by xdpi over DENSITY_DEFAULT (160) and rounds the result: 10 dp at xdpi 320
        // gives 20 px.
        final float scale = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;

        return Math.round(dp * scale);
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public void init(final Context context, final AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            final int[] attrsArray = ResourceUtils.getStyleableArray(context, "ShaderImageView");
            // An unresolved or empty styleable array leaves the field defaults in place; the paint
            // setup below runs in either case.
            if (attrsArray != null && attrsArray.length > 0) {
                @SuppressWarnings("ResourceType") final TypedArray a = context.obtainStyledAttributes(attrs, attrsArray, defStyleAttr, 0);

                // The R.styleable indices follow the order of the runtime "ShaderImageView"
                // styleable array.
                borderEnabled = a.getBoolean(R.styleable.ShaderImageView_siSquare, borderEnabled);
                borderColor = a.getColor(R.styleable.ShaderImageView_siBorderColor, borderColor);
                borderWidth = a.getDimensionPixelSize(R.styleable.ShaderImageView_siBorderWidth, borderWidth);
                alpha = a.getFloat(R.styleable.ShaderImageView_siBorderAlpha, alpha);
                a.recycle();
            }
        }

        borderPaint.setColor(borderColor);
        // An alpha of 0.5 gives 127.5, which intValue truncates to 127.
        borderPaint.setAlpha(Float.valueOf(alpha * MAX_ALPHA).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    public boolean draw(Canvas canvas) {
        // The shader is built lazily on the first draw, after setSize and setDrawable have set its
        // inputs.
        if (shader == null) {
            updateShader();
        }

        boolean ret = false;

        // Returns true only when the shape was drawn; a missing bitmap or a zero view size returns
        // false.
        if (shader != null && viewWidth > 0 && viewHeight > 0) {
            drawShape(canvas, shaderPaint, borderPaint);

            ret = true;
        }

        return ret;
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (isBorderEnabled()) {
            // Square mode uses the shorter side for both dimensions, so 300x200 becomes 200x200.
            viewHeight = viewWidth = Math.min(width, height);
        }

        // Before the first draw there is no shader, and draw will prepare the bitmap itself.
        if (shader != null) {
            prepareBitmap();
        }
    }

    public Bitmap prepareBitmap() {
        Bitmap bitmap = getDrawableBitmap();
        Bitmap res = null;

        if (bitmap != null) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                reset();
            } else {
                // The image area excludes the border on each side: a view 100 wide with border 5
                // leaves 90.
                final float width = Math.round(viewWidth - 2 * borderWidth);
                final float height = Math.round(viewHeight - 2 * borderWidth);

                float left = 0;
                float top = 0;
                float scale;
                // A cross-multiplied aspect comparison selects center-crop. A relatively wider
                // bitmap is scaled to fill the height and shifted left by half its overflow,
                // measured in bitmap pixels; otherwise the bitmap fills the width and is shifted
                // up.
                if (bitmapWidth * height > bitmapHeight * width) {
                    scale = height / bitmapHeight;
                    left = Math.round((width / scale - bitmapWidth) / 2);
                } else {
                    scale = width / bitmapWidth;
                    top = Math.round((height / scale - bitmapHeight) / 2);
                }

                // preTranslate applies the centering offset in bitmap pixels before scaling;
                // postTranslate then adds the border in view pixels.
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.preTranslate(left, top);
                shaderMatrix.postTranslate(borderWidth, borderWidth);

                buildPath(bitmapWidth, bitmapHeight, width, height, scale, left, top);

                // Returning the bitmap signals success to updateShader; a null return means the
                // subclass path was reset.
                res = bitmap;
            }
        } else {
            reset();
        }

        return res;
    }

    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Dropping the shader makes the next draw rebuild the shader, matrix and path for the new
        // drawable.
        shader = null;
        shaderPaint.setShader(null);
    }

    protected void updateShader() {
        Bitmap bitmap = prepareBitmap();
        if (bitmap != null) {
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderPaint.setShader(shader);
            }
        }
    }

    protected Bitmap getDrawableBitmap() {
        Bitmap b = null;
        // Only a BitmapDrawable yields a bitmap; any other drawable leaves the image undrawn.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            b = ((BitmapDrawable) drawable).getBitmap();
        }
        return b;
    }
}

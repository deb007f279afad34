/*
 * Shapes an image as a chat bubble with an arrow on one side, drawing the ShaderImageBase bitmap
 * shader through a path. init reads the arrow size, arrow side and stroke width from the
 * ShaderImageView attributes, on top of the base settings. buildPath is called from the base
 * class's prepareBitmap and rebuilds the path in bitmap coordinates. drawShape then fills that
 * path through the shared shaderMatrix. The path uses even-odd filling, so small corner pieces
 * that overlap the body rectangle cut rounded corners out of it.
 */
package com.dy.chat.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dy.chat.util.ResourceUtils;
import com.ixvavo.ituobei.R;

/**
 * 气泡样式
 */
public class BubbleShaderView extends ShaderImageBase {

    public BubbleShaderView() {
    }


    /**
     * Indicates where the arrow of the bubble is located.
     */
    private enum Side {
        @SuppressLint("RtlHardcoded")
        LEFT,
        RIGHT,
    }

    /**
     * Arrow size in dp, used when the attributes give none or give zero.
     */
    private static final int DEFAULT_ARROW_DP = 10;

    /**
     * Bubble outline in bitmap coordinates; buildPath rebuilds it, reset empties it and drawShape
     * fills it.
     */
    private final Path bubblePath = new Path();

    /**
     * Arrow size in view pixels; buildPath also uses it as the diameter of the rounded corners.
     */
    private int arrowSize;
    private int strokeWidth = 0;
    private Side side = Side.LEFT;

    @Override
    public void init(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);

        // Cleared after super.init, so prepareBitmap insets the image by no border and uses the
        // full view size.
        borderWidth = 0;

        if (attrs != null) {
            final int[] attrsArray = ResourceUtils.getStyleableArray(context, "ShaderImageView");
            if (attrsArray != null) {
                @SuppressWarnings("ResourceType") final TypedArray a = context.obtainStyledAttributes(attrs, attrsArray, defStyleAttr, 0);
                // The R.styleable indices are positions in the runtime "ShaderImageView"
                // styleable array and follow its attribute order.
                arrowSize = a.getDimensionPixelSize(R.styleable.ShaderImageView_siTriangleHeight, 0);
                int sideInt = a.getInt(R.styleable.ShaderImageView_siArrowPosition, Side.LEFT.ordinal());
                // siArrowPosition must be 0 (LEFT) or 1 (RIGHT); any other value makes the
                // values() lookup throw.
                side = Side.values()[sideInt];
                strokeWidth = a.getDimensionPixelSize(R.styleable.ShaderImageView_siStrokeWidth, strokeWidth);
                a.recycle();
            }
        }
        // A missing or zero siTriangleHeight falls back to 10 dp, which is 20 px when xdpi is 320.
        if (arrowSize == 0) {
            arrowSize = dpToPx(context.getResources().getDisplayMetrics(), DEFAULT_ARROW_DP);
        }
    }

    @Override
    public void drawShape(Canvas canvas, Paint shaderPaint, Paint borderPaint) {
        // Concatenating shaderMatrix maps the bitmap-space path onto the view exactly as the
        // shader maps the bitmap, so path and image line up; save/restore keeps that matrix off
        // any later drawing on the canvas.
        canvas.save();
        canvas.concat(shaderMatrix);
        canvas.drawPath(bubblePath, shaderPaint);
        canvas.restore();
    }

    @Override
    public void buildPath(int bitmapWidth, int bitmapHeight, float srcWidth, float srcHeight, float scale, float left, float top) {
        bubblePath.reset();

        // prepareBitmap passes a negative offset for the cropped axis, so negating gives the crop
        // on each side in bitmap pixels. Example: a 200x100 bitmap in a 100x100 area gives scale 1
        // and left -50, so here left is 50, width is 200-100=100 and height is 100.
        left = -left;
        top = -top;
        // The path is drawn through the scale in shaderMatrix, so pixel sizes are divided by
        // scale: arrowSize 20 at scale 2 gives 10, and half of that is 5.
        final float scaledArrowSize = arrowSize / scale;
        final float scaledArrowSizeHalf = scaledArrowSize / 2.0f;
        // left and top are negated here, so subtracting adds the original offsets
        float width = bitmapWidth - 2 * left;
        float height = bitmapHeight - 2 * top;
        // The arrow tip sits 2.5 arrow sizes down and the arrow base spans one size on either
        // side: with size 10 the tip is at y 25 and the base runs from 15 to 35.
        float arrowTopLeftY = scaledArrowSize * 2.5f;

        // Even-odd filling leaves each corner piece that overlaps the body rectangle unfilled,
        // which rounds the corners, while the arrow outside the rectangle stays filled.
        bubblePath.setFillType(Path.FillType.EVEN_ODD);

        switch (side) {
            case LEFT:
                // The tip stays at the crop edge, and the body starts one arrow size to its right.
                float arrowTipX = left;
                left += scaledArrowSize;
                bubblePath.addRect(left, top, left + width, top + height, Path.Direction.CW);

                // left arrow
                bubblePath.moveTo(arrowTipX, arrowTopLeftY);
                bubblePath.lineTo(left, arrowTopLeftY - scaledArrowSize);
                bubblePath.lineTo(left, arrowTopLeftY + scaledArrowSize);
                bubblePath.lineTo(arrowTipX, arrowTopLeftY);

                // top left
                bubblePath.moveTo(left, scaledArrowSizeHalf);
                // Each corner piece runs from an edge midpoint along a quarter arc of an
                // arrow-size box, then to the corner point and back, enclosing the region between
                // the arc and the corner.
                RectF arc = new RectF(left, 0f, left + scaledArrowSize, scaledArrowSize);
                bubblePath.arcTo(arc, 180, 90, false);
                bubblePath.lineTo(left, 0f);
                bubblePath.lineTo(left, scaledArrowSizeHalf);

                // top right
                bubblePath.moveTo(width - scaledArrowSizeHalf, 0f);
                arc = new RectF(width - scaledArrowSize, 0f, width, scaledArrowSize);
                bubblePath.arcTo(arc, 270, 90, false);
                bubblePath.lineTo(width + 1f, 0f);
                bubblePath.lineTo(width - scaledArrowSizeHalf, 0f);

                // bottom left
                bubblePath.moveTo(left + scaledArrowSizeHalf, height);
                arc = new RectF(left, height - scaledArrowSize, left + scaledArrowSize, height);
                bubblePath.arcTo(arc, 90, 90, false);
                bubblePath.lineTo(left, height);
                bubblePath.lineTo(left + scaledArrowSizeHalf, height);

                // bottom right
                bubblePath.moveTo(width, height - scaledArrowSizeHalf);
                arc = new RectF(width - scaledArrowSize, height - scaledArrowSize, width, height);
                bubblePath.arcTo(arc, 0, 90, false);
                bubblePath.lineTo(width + 1f, height);
                bubblePath.lineTo(width, height - scaledArrowSizeHalf);
                break;

            case RIGHT:
                // width becomes the arrow tip x; the body ends one arrow size before it, at
                // bodyRight.
                width = width + left;
                float bodyRight = width - scaledArrowSize;
                bubblePath.addRect(left, top, bodyRight, top + height, Path.Direction.CW);

                // right arrow
                bubblePath.moveTo(width, arrowTopLeftY);
                bubblePath.lineTo(bodyRight, arrowTopLeftY - scaledArrowSize);
                bubblePath.lineTo(bodyRight, arrowTopLeftY + scaledArrowSize);
                bubblePath.lineTo(width, arrowTopLeftY);

                // top left
                bubblePath.moveTo(left, scaledArrowSizeHalf);
                RectF arc1 = new RectF(left, 0f, left + scaledArrowSize, scaledArrowSize);
                bubblePath.arcTo(arc1, 180, 90, false);
                bubblePath.lineTo(left, 0f);
                bubblePath.lineTo(left, scaledArrowSizeHalf);

                // top right
                bubblePath.moveTo(bodyRight - scaledArrowSizeHalf, 0f);
                arc1 = new RectF(bodyRight - scaledArrowSize, 0f, bodyRight, scaledArrowSize);
                bubblePath.arcTo(arc1, 270, 90, false);
                bubblePath.lineTo(bodyRight, 0f);
                bubblePath.lineTo(bodyRight - scaledArrowSizeHalf, 0f);

                // bottom left
                bubblePath.moveTo(left + scaledArrowSizeHalf, height);
                arc1 = new RectF(left, height - scaledArrowSize, left + scaledArrowSize, height);
                bubblePath.arcTo(arc1, 90, 90, false);
                bubblePath.lineTo(left, height);
                bubblePath.lineTo(left + scaledArrowSizeHalf, height);

                // bottom right
                bubblePath.moveTo(bodyRight, height - scaledArrowSizeHalf);
                arc1 = new RectF(bodyRight - scaledArrowSize, height - scaledArrowSize, bodyRight, height);
                bubblePath.arcTo(arc1, 0, 90, false);
                bubblePath.lineTo(bodyRight, height);
                bubblePath.lineTo(bodyRight, height - scaledArrowSizeHalf);
                break;
        }
    }

    @Override
    public void reset() {
        // Called by the base class when there is no usable bitmap; the empty path makes drawShape
        // draw nothing.
        bubblePath.reset();
    }

}

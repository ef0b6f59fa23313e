/*
 * Draws five equal stars in a row, centred in the drawable's bounds, each drawn first in the empty
 * colour and then, clipped at the score's reach, in the filled colour. setScore clamps the score
 * and asks for a redraw; draw turns the score into an x coordinate where the fill stops. The
 * intrinsic size is exactly one row of stars, so a view sized by it shows the row without spare
 * space.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;

/**
 * A row of five stars, filled from the left as far as the score out of 5 reaches: a score of 3.5
 * fills three stars and half of the fourth.
 */
public class RankingDrawable extends Drawable {

    private static final int STAR_COUNT = 5;
    private static final double MAX_SCORE = 5;

    private final int starSize;
    private final int gap;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0, so no star is filled until setScore is called.
     */
    private double score;

    public RankingDrawable(Context context) {
        starSize = ViewUtils.pixelOfDp(context, 12);
        gap = ViewUtils.pixelOfDp(context, 2);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        filledPaint.setColor(ContextCompat.getColor(context, R.color.orange));
    }

    /**
     * Kept within 0 to 5.
     */
    public void setScore(double score) {
        this.score = Math.max(0, Math.min(MAX_SCORE, score));
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Extra width in the bounds is split evenly on both sides; narrower bounds put left before
        // bounds.left and the row spills out.
        float left = bounds.left + (bounds.width() - getIntrinsicWidth()) / 2f;
        float top = bounds.top + (bounds.height() - starSize) / 2f;
        // The fill covers the whole stars and then the fraction of the next one.
        int fullStars = (int) score;
        // With 24 px stars, 4 px gaps and a score of 3.5, fullStars is 3 and filledRight is left
        // plus 84 plus 12, half-way across the fourth star, which starts at left plus 84; the
        // fraction is taken of a star's width, so gaps never count.
        float filledRight = left + fullStars * (starSize + gap) + (float) (score - fullStars) * starSize;
        for (int i = 0; i < STAR_COUNT; i++) {
            float starLeft = left + i * (starSize + gap);
            Path star = starPath(starLeft, top, starSize);
            canvas.drawPath(star, emptyPaint);
            // Strictly greater, so a score of 0 gives filledRight equal to the first star's left
            // and fills nothing.
            if (filledRight > starLeft) {
                // Saving and restoring keeps each star's clip from narrowing the stars drawn after
                // it.
                canvas.save();
                canvas.clipRect(starLeft, top, Math.min(filledRight, starLeft + starSize), top + starSize);
                canvas.drawPath(star, filledPaint);
                canvas.restore();
            }
        }
    }

    private static Path starPath(float left, float top, float size) {
        Path path = new Path();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // The inner corners sit at 0.4 of the outer radius, which sets how deep the star's notches
        // are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, alternating outer and inner radius; i of 0 gives minus
            // 90 degrees, the top point, since y grows downward.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public int getIntrinsicWidth() {
        // With 24 px stars and 4 px gaps: 5 times 24 plus 4 times 4 gives 136 px.
        return STAR_COUNT * starSize + (STAR_COUNT - 1) * gap;
    }

    @Override
    public int getIntrinsicHeight() {
        return starSize;
    }

    @Override
    public void setAlpha(int alpha) {
        emptyPaint.setAlpha(alpha);
        filledPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        emptyPaint.setColorFilter(colorFilter);
        filledPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the space around and between the stars is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}

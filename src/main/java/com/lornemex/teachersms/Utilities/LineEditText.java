/*
 * Draws ruled lines across an editable text field, like lined paper. The lines are painted first
 * and the text is drawn over them.
 */
package com.lornemex.teachersms.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LineEditText extends AppCompatEditText {
    private Rect mRect;
    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x800000FF);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = canvas.getHeight();


        Rect r = mRect;
        Paint paint = mPaint;
        // getLineBounds fills r with the first line's horizontal bounds and returns its baseline,
        // which anchors every ruled line.
        int baseline = getLineBounds(0, r);

        // Rule a line under every text line down to the bottom of the view
        for (int i = baseline + 1; i < height; i += getLineHeight()) {

            canvas.drawLine(r.left, i, r.right, i, paint);
        }

        super.onDraw(canvas);
    }
}

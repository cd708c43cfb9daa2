/*
 * Custom view that draws a circular progress indicator: a filled circle, a rim with contour lines
 * on both edges, a bar arc and centred text. The constructor reads sizes and colours from styled
 * attributes. onMeasure forces a square, onSizeChanged computes the bounds and paints, and onDraw
 * draws with them. While spinning, onDraw advances the bar and schedules its own next frame;
 * otherwise the bar sweeps progress degrees from the top.
 */
package com.torridor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torridor.IconResources;

public class ProgressWheel extends View
{
    boolean spinning;
    private String[] textLines;

    // Constructor
    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        spinning = false;
        progress = 0;
        text = "";
        textLines = new String[0];

        // Pull in the attributes from the XML file
        TypedArray a = context.obtainStyledAttributes(attrs,
                             IconResources.icons);
        // Each field keeps its declared default unless the styled attribute at that index is
        // present; dimensions are truncated to int, except contourSize.
        barWidth = (int) a.getDimension(2, barWidth);
        rimWidth = (int) a.getDimension(9, rimWidth);
        spinSpeed = (int) a.getDimension(10, spinSpeed);
        frameDelay = a.getInteger(6, frameDelay);

        // A negative delay is clamped to 0, which redraws on the next frame.
        if (frameDelay < 0) {
            frameDelay = 0;
        }

        barColor = a.getColor(0, barColor);
        arcSweep = (int) a.getDimension(1, arcSweep);

        textSize = (int) a.getDimension(13, textSize);
        textColor = a.getColor(12, textColor);

        if (a.hasValue(11)) {
            setText(a.getString(11));
        }

        rimColor = a.getColor(8, rimColor);
        circleColor = a.getColor(3, circleColor);
        contourColor = a.getColor(4, contourColor);
        contourSize = a.getDimension(5, contourSize);

        // The TypedArray must be recycled after its last read.
        a.recycle();
    }

    // Set the text shown in the centre, one line per "\n"
    public void setText(String text)
    {
        // text must not be null, since it is split on newlines right away.
        this.text = text;
        this.textLines = text.split("\n");
    }

    // Start the progress wheel spinning
    public void startSpinning()
    {
        // postInvalidate lets this be called from any thread; the redraw it triggers then keeps
        // itself going through onDraw.
        spinning = true;
        postInvalidate();
    }

    /**
     * These four getters return the padding computed in onSizeChanged (5 before the first size
     * change) rather than the view's own padding, and onMeasure and onSizeChanged both read them.
     */
    @Override
    public int getPaddingBottom()
    {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft()
    {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight()
    {
        return paddingRight;
    }

    @Override
    public int getPaddingTop()
    {
        return paddingTop;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Draw the inner circle
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);

        // Draw the rim
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        canvas.drawArc(outerBounds, 360, 360, false, contourPaint);
        canvas.drawArc(innerBounds, 360, 360, false, contourPaint);

        // Draw the bar
        if (spinning) {
            // Spinning draws a fixed arc of arcSweep degrees whose start rotates with progress;
            // the -90 offset puts 0 at the top.
            canvas.drawArc(circleBounds, progress - 90, arcSweep, false,
                           barPaint);
        } else {
            // When not spinning, progress is the sweep itself; e.g. 180 draws the right half
            // clockwise from the top.
            canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        }

        // Draw the text (attempts to center it horizontally and vertically)
        float textHeight = (-textPaint.ascent()) + textPaint.descent();

        float descent = textPaint.descent();
        for (int i = 0, n = textLines.length; i < n; i++) {
            float textWidth = textPaint.measureText(textLines[i]);

            float x = getWidth() / 2 - textWidth / 2;
            // The baseline sits half the text height below the centre, less the descent, so the
            // glyph box is centred vertically; e.g. ascent -15 and descent 5 give a baseline 5 px
            // below the centre.
            float y = getHeight() / 2
                      + (textHeight / 2 - descent);

            canvas.drawText(textLines[i], x, y, textPaint);
        }

        if (spinning) {
            // Advance the spinning bar by the step
            progress += spinSpeed;

            // Resets once past 360: with the default step of 2, progress goes 358, 360, then 0
            // instead of 362.
            if (progress > 360) {
                progress = 0;
            }

            // Schedules the next frame after frameDelay ms; the loop ends at the first draw after
            // spinning becomes false.
            this.postInvalidateDelayed(frameDelay);
        }
    }

    /**
     * Forces a square from the smaller side without padding; e.g. 300×200 with padding 5 gives
     * 190, so 200×200 is set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int widthWithoutPadding = width - getPaddingLeft()
                                  - getPaddingRight();
        int heightWithoutPadding = height - getPaddingTop()
                                   - getPaddingBottom();
        int size = widthWithoutPadding;

        if (widthWithoutPadding > heightWithoutPadding) {
            size = heightWithoutPadding;
        }

        // Set the width and height based on the minimum value
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(),
                             size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Share the dimensions
        viewWidth = w;
        viewHeight = h;

        // Centres a square whose side is min(w, h) by adding half the spare length on each axis to
        // the padding; e.g. 300×200 adds 50 to left and right and 0 to top and bottom.
        int textMinSize = Math.min(w, h);
        int width = viewWidth;
        int height = viewHeight;

        paddingTop = this.getPaddingTop() + (height - textMinSize) / 2;
        paddingBottom = this.getPaddingBottom() + (height
                        - textMinSize) / 2;
        paddingLeft = this.getPaddingLeft()
                      + (width - textMinSize) / 2;
        paddingRight = this.getPaddingRight()
                       + (width - textMinSize) / 2;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        RectF tmp = new RectF(paddingLeft,
                              paddingTop,
                              (float) viewWidth - paddingRight,
                              (float) viewHeight - paddingBottom);

        // Inset the circle by the bar width so the bar fits inside the view
        circleBounds = new RectF(
            paddingLeft + barWidth,
            paddingTop + barWidth,
            (float) viewWidth - paddingRight - barWidth,
            (float) viewHeight - paddingBottom - barWidth);

        // The contour rings sit half the rim width plus half the contour width inside and outside
        // the bar circle, e.g. 10 px each way for rim 20 and contour 0, so they line the rim's two
        // edges.
        innerBounds = new RectF(
            circleBounds.left + rimWidth / 2.0f + (float) contourSize / 2.0f,
            circleBounds.top + rimWidth / 2.0f + (float) contourSize / 2.0f,
            circleBounds.right - rimWidth / 2.0f - (float) contourSize / 2.0f,
            circleBounds.bottom - rimWidth / 2.0f - (float) contourSize / 2.0f);

        outerBounds = new RectF(
            circleBounds.left - rimWidth / 2.0f - (float) contourSize / 2.0f,
            circleBounds.top - rimWidth / 2.0f - (float) contourSize / 2.0f,
            circleBounds.right + rimWidth / 2.0f + (float) contourSize / 2.0f,
            circleBounds.bottom + rimWidth / 2.0f + (float) contourSize / 2.0f);

        centerOffset = (viewWidth - paddingRight - barWidth) / 2;

        // Set the properties of the paints we're using to
        // draw the progress wheel
        barPaint.setColor(barColor);
        // Paints are configured only here, so colours or widths changed later take effect at the
        // next size change.
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
        invalidate();
    }

    private int viewHeight = 0;
    private int viewWidth = 0;

    private int centerOffset = 100;
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    /**
     * Degrees added to progress per spinning frame.
     */
    private int spinSpeed = 2;
    private int frameDelay = 0;
    private int arcSweep = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private float contourSize = 0.0f;
    /**
     * Degrees: the bar's rotation while spinning, or its sweep when still; SwitchChannelPanel.hide
     * resets it to 0.
     */
    int progress;

    // Colors (with defaults)
    private int barColor = 0xAA000000;
    private int contourColor = 0xAA000000;
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;

    // Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();

    // Rectangles
    private RectF circleBounds = new RectF();
    private RectF outerBounds = new RectF();
    private RectF innerBounds = new RectF();

    // Other
    private String text = "";
}

package com.torrotro.customComponents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size (never past the size set on it) until the text fits:
 * a one-line view fits the text's width, a multi-line view with a fixed height fits the wrapped
 * text's height. It can also type a text out letter by letter.
 */
public class AutoScaleTextView extends TextView {

    private static final long LETTER_DELAY_MS = 40;

    /**
     * Told when typing starts, when it is stopped by stopAnimation() and when the whole text is
     * shown.
     */
    public interface ITextAnimationCallback {
        void onTextAnimationStarted();

        void onTextAnimationStopped();

        void onTextAnimationFinished();
    }

    private float maxTextSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITextAnimationCallback callback;
    private boolean animating;
    private String animatedText = "";
    private int shownLetters;

    private final Runnable typeNextLetter = new Runnable() {
        @Override
        public void run() {
            if (shownLetters < animatedText.length()) {
                shownLetters++;
                setText(animatedText.substring(0, shownLetters));
            }
            if (shownLetters < animatedText.length()) {
                handler.postDelayed(this, LETTER_DELAY_MS);
            } else {
                animating = false;
                if (callback != null) {
                    callback.onTextAnimationFinished();
                }
            }
        }
    };

    public AutoScaleTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    public void setTextAnimationCallbackListener(ITextAnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Types the text out, one letter every 40 ms. The size is fitted to the whole text first, so
     * it stays the same while typing.
     */
    public void animateText(String text) {
        handler.removeCallbacks(typeNextLetter);
        animatedText = text;
        shownLetters = 0;
        animating = true;
        setText("");
        refitText(animatedText);
        if (callback != null) {
            callback.onTextAnimationStarted();
        }
        handler.postDelayed(typeNextLetter, LETTER_DELAY_MS);
    }

    /**
     * Stops typing where it is.
     */
    public void stopAnimation() {
        handler.removeCallbacks(typeNextLetter);
        animating = false;
        if (callback != null) {
            callback.onTextAnimationStopped();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!animating) {
            refitText(text);
        }
    }

    /**
     * The size set here is the largest the text may take.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        refitText(animating ? animatedText : getText());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText(animating ? animatedText : getText());
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(typeNextLetter);
        super.onDetachedFromWindow();
    }

    private void refitText(CharSequence text) {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Also true while TextView's own constructor sets the first text.
        if (width <= 0 || maxTextSize <= 0 || text == null) {
            return;
        }
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        boolean fixedHeight = getLayoutParams() != null && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT;
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > minTextSize) {
            paint.setTextSize(size);
            boolean fits;
            if (getMaxLines() == 1) {
                fits = paint.measureText(text, 0, text.length()) <= width;
            } else {
                fits = !fixedHeight || new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                        getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getHeight() <= height;
            }
            if (fits) {
                break;
            }
            size = Math.max(minTextSize, size * 0.95f);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

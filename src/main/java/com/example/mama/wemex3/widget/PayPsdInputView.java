/*
 * EditText that hides its own text and instead draws a six-cell grid with one dot per typed digit.
 * Input is limited to six numeric characters and the cursor is pinned to the end, so digits are
 * added and removed only at the end. When the text reaches six characters, onTextChanged compares
 * it with the password given to setComparePassword and calls the listener. The listener must be
 * set before the sixth digit, or no callback happens.
 */
package com.example.mama.wemex3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位支付密码输入框：画6个格子，每输入一位显示一个圆点，输满6位回调 getInput，
 * 并与 setComparePassword 给的密码比较，回调 onEqual 或 onDifference
 */
public class PayPsdInputView extends EditText {

    /**
     * Number of cells, the input length limit and the length that triggers the callbacks.
     */
    private static final int maxCount = 6;
    private Paint borderPaint;
    private Paint dotPaint;
    private RectF rectF = new RectF();
    /**
     * If left null, equals always fails, so a full entry reports onDifference.
     */
    private String comparePassword;
    private onPasswordListener mListener;

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#cccccc"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
        // Caps the text at six characters, so typing can never go past the callback length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Removes the standard EditText background, so only the grid drawn in onDraw shows.
        setBackgroundDrawable(null);
        setCursorVisible(false);
        setLongClickable(false);
    }

    public void setComparePassword(String comparePassword, onPasswordListener listener) {
        this.comparePassword = comparePassword;
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the typed digits themselves are not painted. The 1 px
        // inset on each side keeps the 2 px border stroke inside the view.
        float width = getWidth() - 2;
        float height = getHeight() - 2;
        // Example: a 602 x 102 view gives a 600 x 100 box and cells 100 wide, with dividers at x =
        // 101, 201 ... 501 and dots of radius 12.5 centred at x = 51, 151 and so on.
        float itemWidth = width / maxCount;
        rectF.set(1, 1, width + 1, height + 1);
        canvas.drawRect(rectF, borderPaint);
        // Starts at 1 because the outer rectangle already draws the two edges; five lines split
        // the box into six cells.
        for (int i = 1; i < maxCount; i++) {
            canvas.drawLine(1 + itemWidth * i, 1, 1 + itemWidth * i, height + 1, borderPaint);
        }
        int length = getText().length();
        float radius = Math.min(itemWidth, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(1 + itemWidth * i + itemWidth / 2, 1 + height / 2, radius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造完成前 TextView 也会调用这里，此时还没有监听
        if (mListener == null || text.length() != maxCount) {
            return;
        }
        String psd = text.toString();
        // onEqual or onDifference runs first, then getInput with the same six digits.
        if (psd.equals(comparePassword)) {
            mListener.onEqual(psd);
        } else {
            mListener.onDifference();
        }
        mListener.getInput(psd);
    }

    /**
     * 光标始终在末尾，数字只能按顺序输入和删除
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A tap or selection move inside the text is snapped back to the end. setSelection calls
        // this method again, but then both ends equal the length and the check ends the recursion.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    public interface onPasswordListener {
        /** 输入的密码与比较密码不同 */
        void onDifference();

        /** 输入的密码与比较密码相同 */
        void onEqual(String psd);

        /** 输满6位 */
        void getInput(String data);
    }
}

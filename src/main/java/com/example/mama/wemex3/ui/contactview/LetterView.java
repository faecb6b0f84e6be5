/*
 * Draws a vertical bar of 28 entries, an arrow followed by A to Z and #, each in an equal slice of
 * the view's height, and maps a touch's y position to one slice. During a press or drag the bar
 * gets a highlight background and reports each newly entered slice once: the arrow through
 * clickArrow and letters through clickCharacter. Lifting or cancelling clears the background and
 * the remembered slice. The static getLetter gives a name's grouping letter and is shared with
 * ContactAdapter, so the list groups and the bar use the same letters.
 */
package com.example.mama.wemex3.ui.contactview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表右侧的字母导航条：最上面是向上箭头，下面是 A-Z 和 #，点按或滑过字母时回调
 */
public class LetterView extends View {
    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private CharacterClickListener characterListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the slice last reported, or -1 when no finger is down, so dragging within one slice
     * fires the callback only once.
     */
    private int choose = -1;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setCharacterListener(CharacterClickListener listener) {
        characterListener = listener;
    }

    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Centres each entry vertically in its slice. Ascent is negative, so subtracting half
            // of ascent plus descent moves the baseline down until the middle of the glyphs sits
            // at the slice centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, on a 560 px tall bar each slice is 20 px, so y = 30 gives 30 / 560 * 28 =
        // 1.5, which truncates to 1, the entry "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#DADADA"));
                // The range check drops positions outside the bar, such as a drag below its
                // bottom.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (characterListener != null) {
                        if (index == 0) {
                            characterListener.clickArrow();
                        } else {
                            characterListener.clickCharacter(LETTERS[index]);
                        }
                    }
                }
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                break;
        }
        // Returns true for every event, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * 名字的首字母：英文取大写，常用汉字按 GB2312 一级字库的拼音分区取声母，其余为 #
     */
    public static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        // Only the first character counts, and it is upper-cased so lower-case Latin letters group
        // with capitals.
        String first = name.substring(0, 1).toUpperCase();
        char c = first.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            return first;
        }
        int[] areaCode = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
                3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
        String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        try {
            byte[] bytes = first.getBytes("GB2312");
            // Only characters that encode to two bytes in GB2312 are looked up; others, such as
            // digits, fall through to "#".
            if (bytes.length == 2) {
                // Turns the two bytes into one zone-and-position number. For example, bytes 0xB0
                // 0xA1 give (176 - 160) * 100 + (161 - 160) = 1601, which falls in the first
                // interval and yields "A".
                int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < letters.length(); i++) {
                    // letters has one entry fewer than areaCode, so areaCode[i + 1] stays in
                    // range, and each letter owns the half-open interval up to the next bound. A
                    // code below the first bound, or at or above the last, gets "#".
                    if (code >= areaCode[i] && code < areaCode[i + 1]) {
                        return String.valueOf(letters.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#";
    }
}

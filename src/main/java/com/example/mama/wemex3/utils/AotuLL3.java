/*
 * Lays out a list of strings as non-clickable tags, filling rows left to right. When the next tag
 * will not fit in the room left, it starts a new horizontal LinearLayout under ll_parent. Each tag
 * is measured before it is placed, and the remaining width of the current row is tracked in
 * pixels.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.List;

/**
 * 只显示的文字标签：一行放不下就换行（同 AotuLL2 的排法，没有编码也不能点击）
 */
public class AotuLL3 {

    public Context context;

    public AotuLL3(Context contexts) {
        this.context = contexts;
    }

    public void initAutoLL(LinearLayout ll_parent, List<String> datas) {
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLP.setMargins(0, (int) dipToPx(10), 0, 0);
        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLP.setMargins((int) dipToPx(8), 0, 0, 0);
        //最大宽度   减去   两边的间距
        float maxWidth = getScreenWidth() - dipToPx(30) - dipToPx(80);
        float elseWidth = maxWidth;
        LinearLayout rowLL = new LinearLayout(context);
        rowLL.setLayoutParams(rowLP);
        // Rows are appended after whatever ll_parent already contains.
        ll_parent.addView(rowLL);
        for (int i = 0; i < datas.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.autoview, null);
            textView.setText(datas.get(i));
            // Measuring with an unspecified size gives the tag's natural width before it is
            // attached. A new row starts only when the current row already holds a tag, so a tag
            // wider than a whole row still sits alone on a row of its own.
            textView.measure(0, 0);
            //放不下另起一行
            if (rowLL.getChildCount() > 0 && elseWidth < textView.getMeasuredWidth()) {
                rowLL = new LinearLayout(context);
                rowLL.setLayoutParams(rowLP);
                ll_parent.addView(rowLL);
                elseWidth = maxWidth;
            }
            // Only tags after the first in a row get the 8 dp left gap.
            if (rowLL.getChildCount() > 0) {
                textView.setLayoutParams(textViewLP);
            }
            rowLL.addView(textView);
            // Every tag, including the first, uses up its width plus 8 dp. With 860 px rows at
            // density 2, 300 px tags leave 544 and then 228, so the third 300 px tag starts a new
            // row.
            elseWidth = elseWidth - textView.getMeasuredWidth() - dipToPx(8);
        }
    }

    //屏幕分辨率
    private float getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp to px
    private float dipToPx(int dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}

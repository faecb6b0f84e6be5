/*
 * Lays out tag labels in wrapped rows inside a parent LinearLayout. initAutoLL inflates one
 * TextView per entry of datas, measures it and tracks the width still free in the current row,
 * starting a new row when the label does not fit. A row is attached to the parent only when it is
 * replaced, and the last row is attached at the end. Tapping a placed label removes it and passes
 * its text and matching code to the listener, which is read at tap time rather than when the
 * labels are built.
 */
package com.example.mama.wemex3.utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.ArrayList;
import java.util.List;

public class AotuLL {

    public Context context;
    private mOnItemClickListener itemClickListener = null;


    public AotuLL(Context contexts) {
        this.context = contexts;
    }

    public void setmOnItemClickListener(mOnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface mOnItemClickListener {
        public void mOnItemClickListener(String data,String datacode);
    }

    /**
     * datacodes needs at least as many entries as datas, since a label's code is read at the same
     * index. An empty datas attaches one empty row.
     */
    public void initAutoLL(LinearLayout ll_parent, List<String> datas, List<String> datacodes) {
        Log.d(":::::", "" + datas.size() + "::::::" + datacodes.size());
        List<LinearLayout> llviews = new ArrayList<>();
        LinearLayout rowLL = new LinearLayout(context);
        llviews.add(rowLL);
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rowLP.setMargins(0, (int) dipToPx(10), 0, 0);
        rowLL.setLayoutParams(rowLP);
        //是否换行，初始化为false
        boolean isNewLayout = false;
        //最大宽度   减去   两边的间距
        float maxWidth = getScreenWidth() - dipToPx(30) -dipToPx(80);
        float elseWidth = maxWidth;
        final LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLP.setMargins((int) dipToPx(8), 0, 0, 0);
        //用一个for循环创建子标签,并做换行处理
        for (int i = 0; i < datas.size(); i++) {
            if (isNewLayout) {
                ll_parent.addView(rowLL);
                rowLL = new LinearLayout(context);

                rowLL.setLayoutParams(rowLP);
                isNewLayout = false;
                llviews.add(rowLL);
            }
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.autoview, null);
            textView.setText(datas.get(i));
            // A MeasureSpec of 0 is UNSPECIFIED, so this yields the label's natural width before
            // it is laid out.
            textView.measure(0, 0);
            // A label wider than a whole row gets a row of its own: the current row is attached as
            // is, even if empty, and the next label starts another row. No click listener is set
            // in this branch.
            if (maxWidth < textView.getMeasuredWidth()) {
                ll_parent.addView(rowLL);
                rowLL = new LinearLayout(context);
                rowLL.setLayoutParams(rowLP);

                rowLL.addView(textView);
                isNewLayout = true;
                elseWidth = maxWidth;
                llviews.add(rowLL);
            } else {
                // With 750 px rows and a 24 px gap, labels of 300 and 300 px leave 102 px, so a
                // 200 px label lands here. i-- retries it on a new row, where the reset width
                // always fits it.
                if (elseWidth < textView.getMeasuredWidth()) {
                    isNewLayout = true;
                    i--;//还原上一次位置
                    elseWidth = maxWidth;
                } else {
                    elseWidth = elseWidth - textView.getMeasuredWidth() - dipToPx(8);
                    // Only later labels in a row get the 8 dp left margin, yet the gap is deducted
                    // from the free width for the first one too.
                    if (rowLL.getChildCount() == 0) {
                        rowLL.addView(textView);
                    } else {
                        textView.setLayoutParams(textViewLP);
                        rowLL.addView(textView);
                    }

                    //添加点击事件(点击过后删除此控件)
                    final String code = datacodes.get(i);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every row is searched; removing a view a row does not hold does
                            // nothing.
                            for (LinearLayout row : llviews) {
                                row.removeView(textView);
                            }
                            itemClickListener.mOnItemClickListener("" + textView.getText(),code);
                        }
                    });
                }
            }
        }
        // The row being filled is never attached inside the loop, so it is attached here, after
        // removeView drops it if the parent already holds it.
        ll_parent.removeView(rowLL);
        ll_parent.addView(rowLL);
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

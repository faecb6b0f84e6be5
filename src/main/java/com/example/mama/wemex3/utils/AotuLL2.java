/*
 * Arranges tag labels into wrapped horizontal rows under a parent LinearLayout, using the same
 * fitting rules as AotuLL. initAutoLL measures each inflated TextView against the width left in
 * the current row, attaches a row to the parent only when replacing it, and attaches the last row
 * at the end. A tap detaches the label from whichever row holds it and reports its text and code
 * to the listener set through setmOnItemClickListener.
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

public class AotuLL2 {
    public Context context;
    private mOnItemClickListener itemClickListener = null;
    public AotuLL2(Context contexts){
        this.context = contexts;
    }
    public void setmOnItemClickListener(mOnItemClickListener listener){
        itemClickListener = listener;
    }
    public interface mOnItemClickListener{
        public void mOnItemClickListener(String data,String datacode);
    }
    /**
     * Index i of datas and datacodes must refer to the same item, so datacodes needs at least as
     * many entries as datas.
     */
    public void initAutoLL(LinearLayout ll_parent , List<String> datas , List<String> datacodes){
        Log.d(":::::",""+datas.size()+"::::::"+datacodes.size());
        List<LinearLayout> llviews = new ArrayList<>();
        LinearLayout rowLL = new LinearLayout(context);
        llviews.add(rowLL);
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLP.setMargins(0,(int) dipToPx(10),0,0);
        rowLL.setLayoutParams(rowLP);
        //是否换行，初始化为false
        boolean isNewLayout = false;
        //最大宽度   减去   两边的间距
        float maxWidth = getScreenWidth()-dipToPx(30)-dipToPx(80);
        float elseWidth = maxWidth;
        final LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLP.setMargins((int) dipToPx(8),0,0,0);
        //用一个for循环创建子标签,并做换行处理
        for(int i=0;i<datas.size();i++){
            // Runs on the pass after a row was marked full. The full row is attached, and a fresh
            // row reuses the shared row params.
            if(isNewLayout){
                ll_parent.addView(rowLL);
                rowLL = new LinearLayout(context);

                rowLL.setLayoutParams(rowLP);
                isNewLayout = false;
                llviews.add(rowLL);
            }
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.autoview,null);
            textView.setText(datas.get(i));
            textView.measure(0, 0);
            // With 500 px rows, a 620 px label is placed alone on a new row and elseWidth resets
            // to 500. The next label then opens yet another row.
            if (maxWidth < textView.getMeasuredWidth()) {//需要另起一行的那种
                ll_parent.addView(rowLL);
                rowLL = new LinearLayout(context);
                rowLL.setLayoutParams(rowLP);
                rowLL.addView(textView);
                isNewLayout = true;
                elseWidth = maxWidth;
                llviews.add(rowLL);
            }else {
                // The retry cannot repeat forever. This branch is reached only when the label fits
                // maxWidth, and elseWidth is maxWidth again after the reset.
                if(elseWidth<textView.getMeasuredWidth()){//需要另起一行的那种
                    isNewLayout = true;
                    i--;//还原上一次位置
                    elseWidth = maxWidth;
                }else {
                    // At density 2 with 500 px free, a 120 px label leaves 500 - 120 - 16 = 364
                    // px.
                    elseWidth=elseWidth-textView.getMeasuredWidth()-dipToPx(8);
                    if(rowLL.getChildCount()==0){
                        rowLL.addView(textView);
                    }else {
                        textView.setLayoutParams(textViewLP);
                        rowLL.addView(textView);
                    }
                    // Copied into a final local so the anonymous listener can capture this label's
                    // code instead of the changing loop index.
                    final String code = datacodes.get(i);
                    //添加点击事件(点击过后删除此控件)
                    textView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removal is done from the row that holds the view.
                                    ((LinearLayout) textView.getParent()).removeView(textView);
                                    itemClickListener.mOnItemClickListener(""+textView.getText(), code);
                                }
                            }
                    );
                }
            }
        }
        // The current row is attached only here; removeView first detaches it if the parent
        // already holds it.
        ll_parent.removeView(rowLL);
        ll_parent.addView(rowLL);
    }
    //屏幕分辨率
    private float getScreenWidth(){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    //dp to px
    private float dipToPx(int dipValue){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }


}

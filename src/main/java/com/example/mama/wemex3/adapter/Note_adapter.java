/*
 * Displays notes in a RecyclerView, with each row showing the title, created_at and content from
 * one map. The content is collapsed to two lines, and a text toggle expands or collapses it.
 * Binding always resets a row to the collapsed state and then tries to hide the toggle when the
 * text fits. The toggle's click handler picks the direction by asking the TextView's current
 * Layout whether its last line is ellipsized.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mama.wemex3.R;

import java.util.List;
import java.util.Map;

public class Note_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String,String>> resultData;

    private static final String TAG = "Note_adapter";

    public Note_adapter(Context context, List<Map<String,String>> resultData){
        this.context = context;
        this.resultData = resultData;
    }

    private mOnItemClickListener itemClickListener = null;

    public void setmOnItemClickListener(mOnItemClickListener listener){
        this.itemClickListener = listener;
    }
    public interface mOnItemClickListener{
        void mOnItemClickListener(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder){
            ((MyViewHolder)holder).tv_notename.setText(resultData.get(position).get("title").toString());
            ((MyViewHolder)holder).tv_time.setText(resultData.get(position).get("created_at").toString());
            ((MyViewHolder)holder).tv_content.setText(resultData.get(position).get("content").toString());
            ((MyViewHolder) holder).tv_content.setMaxLines(2);
            ((MyViewHolder) holder).tv_content.setEllipsize(TextUtils.TruncateAt.END);
            ((MyViewHolder) holder).tv_contor.setText("展开");

            Layout layout = ((MyViewHolder) holder).tv_content.getLayout();

            // the layout may not be ready yet; then the toggle keeps its current visibility
            try{
                // getEllipsisCount on the last laid-out line is above zero only when text was cut
                // off. With maxLines 2, a five-line note lays out as two lines with a positive
                // count, so the toggle shows. A one-line note gives zero, so the toggle is hidden.
                if (layout.getEllipsisCount(layout.getLineCount()-1) > 0){
                    ((MyViewHolder) holder).tv_contor.setVisibility(View.VISIBLE);
                }else{
                    ((MyViewHolder) holder).tv_contor.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }

            ((MyViewHolder) holder).tv_contor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Layout layout = ((MyViewHolder) holder).tv_content.getLayout();
                    Log.d(TAG, layout.getLineCount() +  ":::::::" + layout.getEllipsisCount(layout.getLineCount()-1));
                    // The same check decides the direction. A truncated last line means the text
                    // is collapsed, so it expands to up to 100 lines with no ellipsis and the
                    // label becomes 收起. Otherwise the text is fully shown, so it collapses back to
                    // two lines and the label returns to 展开.
                    if (layout.getEllipsisCount(layout.getLineCount()-1) > 0){
                        ((MyViewHolder) holder).tv_content.setMaxLines(100);
                        ((MyViewHolder) holder).tv_content.setEllipsize(null);
                        ((MyViewHolder) holder).tv_contor.setText("收起");
                    }else {
                        ((MyViewHolder) holder).tv_content.setMaxLines(2);
                        ((MyViewHolder) holder).tv_content.setEllipsize(TextUtils.TruncateAt.END);
                        ((MyViewHolder) holder).tv_contor.setText("展开");
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return resultData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_notename,tv_time,tv_content,tv_contor;
        ImageView iv_noteimg;
        LinearLayout ll_itemlayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_notename = (TextView) itemView.findViewById(R.id.tv_notename);
            iv_noteimg = (ImageView)itemView.findViewById(R.id.iv_noteimg);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            tv_contor = (TextView)itemView.findViewById(R.id.tv_contor);
            ll_itemlayout = (LinearLayout)itemView.findViewById(R.id.ll_itemlayout);
        }
    }
}

/*
 * Lists comment records from a list of string maps. Each row shows the comment's avatar, name,
 * time, content and star rating, along with an input area made of an EditText, a second rating bar
 * and a "提交" view that acts as the submit button. A "state" of "1" shows panel ll_ispingjia2 and
 * hides ll_ispingjia; any other state does the reverse. On each bind, the input area is reset and
 * a fresh TextWatcher is attached, which switches the submit view's background between gray and
 * blue as the text becomes empty or non-empty. Tapping submit passes the row position, the typed
 * text and the chosen rating to the callback registered through setOnclickListeners.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.CircleImage;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;
import java.util.Map;

public class MyPinglun_adapter extends BaseAdapter {
    Context context;
    /**
     * Each map needs the keys "state", "head_pic", "name", "add_time", "content" and "level",
     * because the code below calls toString() on the values or parses them.
     */
    List<Map<String, String>> pinglunlist;

    public MyPinglun_adapter(Context contexts, List<Map<String, String>> pinglunlists) {
        context = contexts;
        pinglunlist = pinglunlists;
    }

    @Override
    public int getCount() {
        return pinglunlist.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId give null and 0 for every row, so callers use the list they
        // supplied.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private static final String TAG = "MyPinglun_adapter";
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_mypinglun_item, null);
            holder = new ViewHolders();
            holder.iv_userpic = (ImageView) view.findViewById(R.id.iv_userpic);
            holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
            holder.tv_pingluntime = (TextView) view.findViewById(R.id.tv_pingluntime);
            holder.tv_pingluncontent = (TextView) view.findViewById(R.id.tv_pingluncontent);
            holder.iv_userpic2 = (ImageView) view.findViewById(R.id.iv_userpic2);
            holder.tv_username2 = (TextView) view.findViewById(R.id.tv_username2);
            holder.tv_pingluntime2 = (TextView) view.findViewById(R.id.tv_pingluntime2);
            holder.et_pingluncontent2 = (EditText) view.findViewById(R.id.et_pingluncontent2);

            holder.simpleRatingBar = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar);
            holder.simpleRatingBar2 = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar2);
            // The input rating bar's rating from right after inflation is captured once per row
            // view, and each rebind resets the bar to this value.
            holder.defaultRating2 = holder.simpleRatingBar2.getRating();

            holder.tv_chatusername = (TextView) view.findViewById(R.id.tv_chatusername);
            holder.iv_chatman = (ImageView) view.findViewById(R.id.iv_chatman);

            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);

            holder.ll_ispingjia = (LinearLayout) view.findViewById(R.id.ll_ispingjia);
            holder.ll_ispingjia2 = (LinearLayout) view.findViewById(R.id.ll_ispingjia2);


            view.setTag(holder);
        } else {
            holder = (ViewHolders) view.getTag();
        }

        /**
         *
         * 判断是不是已经评论了
         *
         */
        if (pinglunlist.get(i).get("state").toString().equals("1")) {
            // State must be exactly "1" to choose this branch. Both panels get a visibility in
            // each branch, so a recycled row never keeps the last row's panel.
            holder.ll_ispingjia2.setVisibility(View.VISIBLE);
            holder.ll_ispingjia.setVisibility(View.GONE);
        } else {
            holder.ll_ispingjia2.setVisibility(View.GONE);
            holder.ll_ispingjia.setVisibility(View.VISIBLE);
        }

        // The same head_pic URL is loaded into both avatars through the CircleImage transform,
        // with a fallback drawable if the load fails.
        Glide.with(context).load(pinglunlist.get(i).get("head_pic")).error(R.mipmap.man7).transform(new CircleImage(context)).into(holder.iv_userpic);
        Glide.with(context).load(pinglunlist.get(i).get("head_pic")).error(R.mipmap.man7).transform(new CircleImage(context)).into(holder.iv_userpic2);

        holder.tv_username.setText(pinglunlist.get(i).get("name").toString());
        holder.tv_pingluntime.setText(pinglunlist.get(i).get("add_time").toString());
        holder.tv_pingluncontent.setText(pinglunlist.get(i).get("content").toString());
        holder.tv_username2.setText(pinglunlist.get(i).get("name").toString());
        // The submit view is a TextView with fixed text, and its background shows whether the
        // input is empty.
        holder.tv_pingluntime2.setText("提交");
        // The level is parsed as a double and narrowed to a float, so "4.5" becomes 4.5f. A
        // non-numeric level throws NumberFormatException.
        holder.simpleRatingBar.setRating((float) Double.parseDouble(pinglunlist.get(i).get("level").toString()));

        // This final copy lets the watcher and click listener reach the holder of the row view
        // they were attached with.
        final ViewHolders holders=holder;
        /**
         *评论框
         */
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("@@@@@@@@@@@@@",i+":::::::::::::"+s);



            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("@@@@@@@@@@@@@2",i+":::::::::::::"+s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("@@@@@@@@@@@@@3",i+":::::::::::::"+s);

                // s + "" turns the Editable into a String. Empty text gives the gray background
                // and any other text gives the blue one.
                if(s==null||(s+"").isEmpty())
                {
                    holders.tv_pingluntime2.setBackgroundResource(R.drawable.cir_bg_gray_out);
                }else{
                    holders.tv_pingluntime2.setBackgroundResource(R.drawable.cir_bg_blue_out);
                }

            }
        };

        // The watcher from the previous bind must come off first. Otherwise watchers would pile up
        // on the reused EditText, and each one would fire on every edit.
        if (holder.textWatcher != null) {
            holder.et_pingluncontent2.removeTextChangedListener(holder.textWatcher);
        }
        // The text is cleared and the background is set to gray while no watcher is attached, so
        // the reset itself triggers no callback and the row starts in its empty look.
        holder.et_pingluncontent2.setText("");
        holder.tv_pingluntime2.setBackgroundResource(R.drawable.cir_bg_gray_out);
        holder.simpleRatingBar2.setRating(holder.defaultRating2);
        // The new watcher is attached last, so it only sees the user's edits for this position.
        holder.et_pingluncontent2.addTextChangedListener(textWatcher);
        holder.textWatcher = textWatcher;


        /**
         * 提交评论
         *
         */
        holder.tv_pingluntime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAllClickListener must be set before any tap, or this throws
                // NullPointerException. The Editable is turned into a String with + "", and the
                // input bar's current rating is passed along.
                onAllClickListener.OnsubmitClickListener(i,holders.et_pingluncontent2.getText()+"",holders.simpleRatingBar2.getRating());
            }
        });

        return view;
    }



    public class ViewHolders {
        ImageView iv_userpic, iv_userpic2,iv_chatman,iv_sex,iv_ischecked;
        EditText et_pingluncontent2;
        TextView tv_username, tv_pingluntime, tv_pingluncontent, tv_username2, tv_pingluntime2,tv_chatusername;
        ScaleRatingBar simpleRatingBar, simpleRatingBar2;
        LinearLayout ll_ispingjia,ll_ispingjia2;
        TextWatcher textWatcher;
        float defaultRating2;
    }



    /**
     *
     *
     * 监听回调
     */

    private setOnAllClickListener onAllClickListener;


    /**
     * The callback gets the row position, the typed comment text and the star rating from the
     * input bar.
     */
    public interface setOnAllClickListener {
        public void OnsubmitClickListener(int position,String content,float xingxin);
    }

    public void setOnclickListeners(setOnAllClickListener onAllClickListenerss) {
        this.onAllClickListener=onAllClickListenerss;
    }

    /**
     * 设置数据
     */
    public void setData(List<Map<String, String>> pinglunlists) {
        // Only the reference is replaced; the caller must notify the adapter to redraw the rows.
        pinglunlist = pinglunlists;
    }

}

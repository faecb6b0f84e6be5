/*
 * Lists followed users in a RecyclerView, sorted by the letter LetterView.getLetter gives for each
 * username. A letter header appears on the first row of each group. The constructor copies and
 * sorts the list once. getScrollPosition lets a letter index jump to the first row of a letter.
 * Clicks and long clicks pass the position, username and id to the registered OnItemClickListener.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.contactview.LetterView;
import com.example.mama.wemex3.utils.CircleImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 我关注的人：按名字首字母分组（# 排最后），每项是 username / head_pic / id
 */
public class GuanzhuContactAdapter extends RecyclerView.Adapter<GuanzhuContactAdapter.ContactHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Map<String, String>> listData;
    private OnItemClickListener mListener;

    public GuanzhuContactAdapter(Context context, List<Map<String, String>> listDatas) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The list is copied so that the sort below does not reorder the caller's list.
        listData = new ArrayList<>(listDatas);
        // Collections.sort is stable, so users with the same letter keep their input order.
        Collections.sort(listData, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> o1, Map<String, String> o2) {
                return sortKey(o1.get("username")).compareTo(sortKey(o2.get("username")));
            }
        });
    }

    /**
     * In character order "[" comes right after "Z". Sorting on it instead of "#" therefore places
     * the "#" group after uppercase letters.
     */
    private String sortKey(String name) {
        String letter = LetterView.getLetter(name);
        return letter.equals("#") ? "[" : letter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String data, String userid);

        void ontemLongClick(int position, String data, String userid);
    }

    /**
     * 该字母第一个人的位置，没有返回 -1
     */
    public int getScrollPosition(String character) {
        // This is a linear scan that returns the first match. It compares the real letter, not the
        // sort key, so asking for "#" finds the first row of the last group.
        for (int i = 0; i < listData.size(); i++) {
            if (LetterView.getLetter(listData.get(i).get("username")).equals(character)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(mLayoutInflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, final int position) {
        final String name = listData.get(position).get("username");
        final String userid = listData.get(position).get("id");
        String letter = LetterView.getLetter(name);
        // The header shows on row 0, or when the letter differs from the previous row, so this
        // depends on the sorted order. For example, Amy, Ann, Bob get headers on rows 0 and 2.
        if (position == 0 || !letter.equals(LetterView.getLetter(listData.get(position - 1).get("username")))) {
            holder.tv_letter.setText(letter);
            holder.tv_letter.setVisibility(View.VISIBLE);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_username.setText(name);
        // man7 is shown both while the avatar loads and if loading fails.
        Glide.with(mContext).load(listData.get(position).get("head_pic"))
                .transform(new CircleImage(mContext))
                .placeholder(R.mipmap.man7)
                .error(R.mipmap.man7)
                .into(holder.iv_userimg);
        holder.ll_itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position, name, userid);
                }
            }
        });
        holder.ll_itemlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.ontemLongClick(position, name, userid);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        TextView tv_letter;
        LinearLayout ll_itemlayout;
        ImageView iv_userimg;
        TextView tv_username;

        ContactHolder(View view) {
            super(view);
            tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            ll_itemlayout = (LinearLayout) view.findViewById(R.id.ll_itemlayout);
            iv_userimg = (ImageView) view.findViewById(R.id.iv_userimg);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
        }
    }
}

/*
 * Backs the contact list. It copies the contacts into its own list, sorts them by the first letter
 * of the user name, and shows a letter caption above the first contact of each letter. An optional
 * header view takes position 0 and shifts every contact down by one. getItemViewType,
 * getItemCount, onBindViewHolder and getScrollPosition all account for that shift. Taps on a row
 * go to the registered listener with the contact's list index, name and id.
 */
package com.example.mama.wemex3.ui.contactview;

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
import com.example.mama.wemex3.bean.ContactBean;
import com.example.mama.wemex3.utils.CircleImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 连接页的好友列表：按名字首字母分组（# 排最后），可加一个头部 View（位置 0）
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any two distinct values work here; they only tell the header row apart from contact rows.
     */
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_NORMAL = 4;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ContactBean.AllBean> listData;
    private View mHeaderView;
    private OnItemClickListener mListener;

    public ContactAdapter(Context context, ContactBean contactBean) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        setlistData(contactBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String name, String userid);
    }

    /**
     * 换数据并按首字母排序，调用者自己 notifyDataSetChanged
     */
    public void setlistData(ContactBean contactBean) {
        // A new list is built on each call, so a null bean or a null list gives an empty adapter.
        listData = new ArrayList<>();
        if (contactBean != null && contactBean.getAll() != null) {
            listData.addAll(contactBean.getAll());
        }
        // Collections.sort is stable, so contacts sharing a letter keep the order they arrived in.
        Collections.sort(listData, new Comparator<ContactBean.AllBean>() {
            @Override
            public int compare(ContactBean.AllBean o1, ContactBean.AllBean o2) {
                return sortKey(o1.getUsername()).compareTo(sortKey(o2.getUsername()));
            }
        });
    }

    private String sortKey(String name) {
        String letter = LetterView.getLetter(name);
        // "#" is replaced by "[", which comes after "Z" in character order, so contacts without a
        // letter sort after all the lettered groups.
        return letter.equals("#") ? "[" : letter;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        // Announces the header as a new row at position 0, so the RecyclerView shifts the existing
        // rows down.
        notifyItemInserted(0);
    }

    /**
     * 该字母第一个好友的位置（算上头部），没有这个字母的好友返回 -1
     */
    public int getScrollPosition(String character) {
        // Relies on the sorted order, so the first match is the start of that letter's group. For
        // example, with a header and contacts under A, A, B, the letter "B" gives 3.
        for (int i = 0; i < listData.size(); i++) {
            if (LetterView.getLetter(listData.get(i).getUsername()).equals(character)) {
                return mHeaderView == null ? i : i + 1;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the same header view each time.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return new ContactHolder(mLayoutInflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view comes already filled in from whoever supplied it, so there is nothing to
        // bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Converts the adapter position to a list index; for example, position 1 with a header is
        // contact 0.
        final int pos = mHeaderView == null ? position : position - 1;
        final ContactBean.AllBean bean = listData.get(pos);
        ContactHolder contactHolder = (ContactHolder) holder;
        // Comparing with the previous contact's letter works only because sorting keeps each
        // letter group together.
        String letter = LetterView.getLetter(bean.getUsername());
        // 每组第一个好友上面显示字母
        if (pos == 0 || !letter.equals(LetterView.getLetter(listData.get(pos - 1).getUsername()))) {
            contactHolder.tv_letter.setText(letter);
            contactHolder.tv_letter.setVisibility(View.VISIBLE);
        } else {
            contactHolder.tv_letter.setVisibility(View.GONE);
        }
        contactHolder.tv_username.setText(bean.getUsername());
        // Loads the avatar cropped round by CircleImage, showing a local image while loading and
        // when the load fails.
        Glide.with(mContext).load(bean.getHead_pic())
                .transform(new CircleImage(mContext))
                .placeholder(R.mipmap.man7)
                .error(R.mipmap.man7)
                .into(contactHolder.iv_userimg);
        contactHolder.ll_itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // pos is the list index, not the adapter position, so a header does not shift
                    // what the listener receives.
                    mListener.onItemClick(pos, bean.getUsername(), bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Adds one extra row when a header is present.
        return mHeaderView == null ? listData.size() : listData.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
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

/*
 * Builds a RecyclerView list of recent chat contacts, optionally topped by one header row with
 * three summary sections that each open their own activity. Position 0 is the header whenever a
 * header layout id has been set, so each contact row maps to data index layout position minus one;
 * otherwise positions and data indexes match. Contact rows read two parallel lists at the same
 * index: recent-contact records for time, type, content and unread state, and string maps for
 * nickname and avatar file name. Header text, and the ids passed to the section activities, come
 * from the first map of a separate header list, which setheaderDatass copies into the shared id
 * fields. Clicks and long clicks go to an optional listener, whose presence also gates the
 * selected-row highlight.
 */
package com.example.mama.wemex3.ui.contactview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.activity.message.AdvertActivity;
import com.example.mama.wemex3.ui.activity.message.NoteActivity;
import com.example.mama.wemex3.ui.activity.message.YuyueActivity;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.Utils;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*headerview*/
    private int layout = 0;
    private View mHeaderView;
    private List<Map<String, String>> listheaderData;
    private ViewGroup viewGroupparent;
    private Holder headerviewholder;
    /**
     * Header and contact rows use these two view types; the header type is returned only for
     * position 0 while the layout id field is nonzero, and zero means no header.
     */
    public static final int TYPE_HEADER = 3;  //说明是头部View
    public static final int TYPE_NORMAL = 4; //普通布局
    /**
     * -1 means no row is selected; it is compared against the data index, not the adapter
     * position.
     */
    private int currentPosition = -1;  // 当前状态值
    private boolean isSelected = false;

    /**
     * Ids from the first header map, filled by setheaderDatass and read when a header section is
     * clicked; they stay empty strings until header data has been applied.
     */
    private String yuyueid = "";
    private String advertid = "";
    private String noticeid = "";
    /*普通view*/
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Parallel to listicon: index i in both lists describes the same contact, and getItemCount
     * counts listicon, so this list needs at least as many entries.
     */
    private List<RecentContact> recentContactlist;
    private List<Map<String, String>> listicon;
    private OnItemClickListener mListener;

    public MessageAdapter(Context context, List<RecentContact> recontactlist,List<Map<String, String>> listicons) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.recentContactlist = recontactlist;
        this.listicon = listicons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos,String name, String id);

        void onItemLongClick(View view, int pos, String name, String id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remembers the most recent parent so getpartentView can hand it out.
        viewGroupparent = parent;
        // The header holder is kept in a field because setheaderDatass writes into it later;
        // creating another header holder replaces the earlier reference.
        if (layout != 0 && viewType == TYPE_HEADER) {
            headerviewholder = new Holder(mLayoutInflater.inflate(layout, parent, false));
            if (listheaderData != null) setheaderDatass();
            return headerviewholder;
        } else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.item_message, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The header was already filled when its holder was created or by setheaderDatass, so
        // binding does nothing for it.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else {
            // Converts the holder's layout position to a data index, e.g. with a header present,
            // layout position 3 gives index 2, the third contact.
            final int pos = getRealPosition(holder);
            // Times show only 24-hour hour and minutes, such as 14:05, with no date.
            SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");

            String dateStr = dateformat.format(recentContactlist.get(pos).getTime());
            ((ContactHolder) holder).tv_chatname.setText(listicon.get(pos).get("contact_nick"));

            //处理自定义消息

            if (recentContactlist.get(pos).getMsgType().getValue() == 100) {
                // Message type value 100 shows the status icon and a fixed text chosen by the
                // status string that Utils.getStatues2 extracts from the attachment.
                Log.d("扩展字段2222", "聊天通知::::::position::" + pos);
                ((ContactHolder) holder).iv_statue.setVisibility(View.VISIBLE);
                ((ContactHolder) holder).tv_chatcontent.setVisibility(View.VISIBLE);
                Log.d("扩展字段2222", "进入聊天通知::::::");
                String strcaht = "";
                if (Utils.getStatues2(recentContactlist.get(pos).getAttachment()).equals("1")) {

                    // For status 1, a last time more than 15 * 60 * 1000 = 900000 ms (fifteen
                    // minutes) ago selects the timeout icon, otherwise the other icon; the text is
                    // the same either way.
                    if (System.currentTimeMillis() - recentContactlist.get(pos).getTime() > 15 * 60 * 1000) {
                        ((ContactHolder) holder).iv_statue.setImageResource(R.mipmap.chat_timeout);
                        strcaht = "你好，我想和你聊天";
                    } else {
                        ((ContactHolder) holder).iv_statue.setImageResource(R.mipmap.chat_qiao);
                        strcaht = "你好，我想和你聊天";
                    }

                } else if (Utils.getStatues2(recentContactlist.get(pos).getAttachment()).equals("2")) {
                    ((ContactHolder) holder).iv_statue.setImageResource(R.mipmap.chat_agree);
                    strcaht = "你好，我同意了你的聊天";
                } else if (Utils.getStatues2(recentContactlist.get(pos).getAttachment()).equals("3")) {
                    ((ContactHolder) holder).iv_statue.setImageResource(R.mipmap.chat_refuse);
                    strcaht = "你好，我拒绝了你的聊天";
                } else if (Utils.getStatues2(recentContactlist.get(pos).getAttachment()).equals("4")) {
                    ((ContactHolder) holder).iv_statue.setImageResource(R.mipmap.chat_qiao);
                    strcaht = "你好，我放弃了聊天";
                } else {

                    // Any other status leaves the icon as it was and shows a generic bracketed
                    // label.
                    strcaht = "[聊天通知]";
                }

                ((ContactHolder) holder).tv_chatcontent.setText(strcaht);
            } else if (recentContactlist.get(pos).getMsgType().getValue() == 10) {
                ((ContactHolder) holder).iv_statue.setVisibility(View.VISIBLE);
                ((ContactHolder) holder).tv_chatcontent.setVisibility(View.GONE);

                // Message type value 10 hides the text line and shows the finish icon; the tag and
                // time are only logged.
                Log.d("提醒消息", "提醒消息::::::position::" + pos);
                Log.d("提醒消息", "提醒消息::::::");
                // If reading the extension, tag or time throws, the catch path puts the contact's
                // content into the text view instead and the icon is not replaced.
                try {

                    recentContactlist.get(pos).getExtension();
                    String tag = recentContactlist.get(pos).getTag() + "";
                    String times =  recentContactlist.get(pos).getTime() + "";
                    Log.d("提醒消息", "提醒消息:1:::::" + tag);
                    Log.d("提醒消息", "提醒消息:2:::::" + times);

                    ((ContactHolder) holder).iv_statue.setImageResource(R.mipmap.chat_finish);

                } catch (Exception e) {
                    ((ContactHolder) holder).tv_chatcontent.setText(recentContactlist.get(pos).getContent());
                }
            } else {
                ((ContactHolder) holder).iv_statue.setVisibility(View.GONE);
                ((ContactHolder) holder).tv_chatcontent.setVisibility(View.VISIBLE);

                ((ContactHolder) holder).tv_chatcontent.setText(recentContactlist.get(pos).getContent());
            }

            ((ContactHolder) holder).tv_gettime.setText(dateStr);
            // INVISIBLE rather than GONE keeps the badge's space so the row does not shift; only
            // whether unread messages exist is shown here, since the badge text is not set.
            if (recentContactlist.get(pos).getUnreadCount() > 0) {
                ((ContactHolder) holder).tv_unreadcount.setVisibility(View.VISIBLE);
            } else {
                ((ContactHolder) holder).tv_unreadcount.setVisibility(View.INVISIBLE);
            }

            // Loads the avatar from a fixed upload base URL plus the contact's icon file name,
            // cropped by CircleImage, with the same placeholder shown while loading and on
            // failure.
            Glide.with(mContext)
                    .load("https://app.example/upload/" + listicon.get(pos).get("contact_icon"))
                    .transform(new CircleImage(mContext))
                    .placeholder(R.mipmap.man7)
                    .error(R.mipmap.man7)
                    .crossFade()
                    .into(((ContactHolder) holder).iv_contactimg);

            Log.d("图片路径MessageAdapter:::", "https://app.example/upload/" + listicon.get(pos).get("contact_icon"));

            // Click handlers and the selection highlight are applied only when a listener is
            // registered.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pos is captured at bind time, so the callback reports the index the row
                        // had when last bound.
                        mListener.onItemClick(pos, listicon.get(pos).get("contact_nick"),recentContactlist.get(pos).getContactId());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mListener.onItemLongClick(holder.itemView, pos, listicon.get(pos).get("contact_nick"),recentContactlist.get(pos).getContactId());
                        // Returning true consumes the long press so the normal click does not fire
                        // as well.
                        return true;
                    }
                });

                // While selection is on, only the row whose data index equals currentPosition
                // turns grey; every other bound row is set back to white, since a recycled view
                // may still carry the grey.
                if (isSelected) {
                    if (pos == currentPosition) {
                        ((ContactHolder) holder).ll_itemlayout.setBackgroundColor(Color.parseColor("#DADADA"));

                    } else {
                        ((ContactHolder) holder).ll_itemlayout.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    //一开始无怎么选择的需要全部将颜色设为白色，这样即使notifyDataSetChanged，不被选中的item颜色也不会是灰色
                    ((ContactHolder) holder).ll_itemlayout.setBackgroundColor(Color.WHITE);
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header layout id set, position 0 is the header and positions from 1 on
        // are contacts; with no id every position is a contact.
        return layout != 0 && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {

        int itemcount = 0;
        // Counts follow listicon only; with no header a null list gives 0 rows, and with a header
        // it adds one, e.g. 5 maps give 6 rows.
        if (layout == 0) {
            if (listicon == null) {
                itemcount = 0;

            } else {
                itemcount = listicon.size();
            }
        } else {
            itemcount = listicon.size() + 1;
        }
        return itemcount;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Subtracting one when a header exists turns the laid-out row position into the index used
        // for both data lists.
        int position = holder.getLayoutPosition();

        return layout == 0 ? position : position - 1;
    }


    public void setHeaderView(View headerView) {
        // Only stores the view for getHeaderView; the header row actually drawn is inflated from
        // the layout id given to setHeaderViewss.
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setData(List<RecentContact> list,List<Map<String, String>> listicons) {
        // Swaps both lists without notifying, so the caller must refresh afterwards and pass lists
        // that line up index for index.
        this.recentContactlist = list;
        this.listicon = listicons;
    }

    public ViewGroup getpartentView() {
        return viewGroupparent;
    }

    public void setHeaderViewss(int headerView) {
        // A nonzero resource id turns the header on; notifying an insert at 0 shifts the existing
        // contact rows down by one.
        this.layout = headerView;
        notifyItemInserted(0);
    }

    public void setheaderData(List<Map<String, String>> listheaderDatas) {
        // Stores the list, writes it into the current header holder, then refreshes everything; a
        // header holder created later also reads this list in its constructor.
        listheaderData = listheaderDatas;
        setheaderDatass();
        this.notifyDataSetChanged();
    }

    public void setheaderDatass() {

        // Reads only the first map. The first block is skipped when the list is null, but the
        // advert and notice blocks run regardless, so any exception, for example with no header
        // holder yet or a missing key, is caught and printed, and the fields after it keep their
        // previous values.
        try {

            if (listheaderData != null) {
                headerviewholder.tv_yuyuecontent.setText(listheaderData.get(0).get("yuyuecontent"));
                headerviewholder.tv_yuyuetime.setText(listheaderData.get(0).get("yuyuetime"));
                yuyueid = listheaderData.get(0).get("yuyueid");
                // A value of "1" under each is_select key shows that section's number badge;
                // anything else hides it.
                if (listheaderData.get(0).get("yuyueis_select").toString().equals("1")) {
                    headerviewholder.tv_yuyuenumber.setVisibility(View.VISIBLE);

                } else {
                    headerviewholder.tv_yuyuenumber.setVisibility(View.GONE);
                }
            }


            headerviewholder.tv_advertcontent.setText(listheaderData.get(0).get("advertcontent"));
            headerviewholder.tv_adverttime.setText(listheaderData.get(0).get("adverttime"));
            advertid = listheaderData.get(0).get("advertid");
            if (listheaderData.get(0).get("advertis_select").toString().equals("1")) {
                headerviewholder.tv_advertnumber.setVisibility(View.VISIBLE);
            } else {
                headerviewholder.tv_advertnumber.setVisibility(View.GONE);
            }

            headerviewholder.tv_noticecontent.setText(listheaderData.get(0).get("noticecontent"));
            headerviewholder.tv_noticetime.setText(listheaderData.get(0).get("noticetime"));
            noticeid = listheaderData.get(0).get("noticeid");
            if (listheaderData.get(0).get("noticeis_select").toString().equals("1")) {
                headerviewholder.tv_noticenumber.setVisibility(View.VISIBLE);
            } else {
                headerviewholder.tv_noticenumber.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*选中对应的item,并将其背景该为灰色*/
    public void setSelectItemBgColor(int position, boolean isSelected) {
        // Triggers a full refresh because both the newly selected row and the previously grey one
        // need rebinding.
        currentPosition = position;
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    /*内部类*/
    public class ContactHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_itemlayout;
        TextView tv_chatname;
        TextView tv_chatcontent;
        TextView tv_gettime;
        TextView tv_unreadcount;
        ImageView iv_contactimg;
        ImageView iv_statue;

        /**
         * Looks up the row views from item_message once so each bind can reuse them.
         */
        ContactHolder(View view) {
            super(view);
            ll_itemlayout = (LinearLayout) view.findViewById(R.id.ll_itemlayout);
            tv_chatname = (TextView) view.findViewById(R.id.tv_chatname);
            tv_chatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
            tv_gettime = (TextView) view.findViewById(R.id.tv_gettime);
            tv_unreadcount = (TextView) view.findViewById(R.id.tv_unreadcount);
            iv_contactimg = (ImageView) view.findViewById(R.id.iv_contactimg);
            iv_statue = (ImageView) view.findViewById(R.id.iv_statue);
        }

    }

    /**
     * Holder for the header row; its three sections open YuyueActivity, NoteActivity and
     * AdvertActivity with the matching id as the "id" extra.
     */
    class Holder extends RecyclerView.ViewHolder {
        LinearLayout ll_yuyue, ll_notice, ll_advert;
        TextView tv_yuyuenumber, tv_yuyuetime, tv_yuyuecontent;
        TextView tv_advertnumber, tv_adverttime, tv_advertcontent;
        TextView tv_noticenumber, tv_noticetime, tv_noticecontent;


        public Holder(View itemView) {
            super(itemView);

            ll_yuyue = (LinearLayout) itemView.findViewById(R.id.ll_yuyue);
            ll_notice = (LinearLayout) itemView.findViewById(R.id.ll_notice);
            ll_advert = (LinearLayout) itemView.findViewById(R.id.ll_advert);
            tv_yuyuecontent = (TextView) itemView.findViewById(R.id.tv_yuyuecontent);
            tv_yuyuetime = (TextView) itemView.findViewById(R.id.tv_yuyuetime);
            tv_yuyuenumber = (TextView) itemView.findViewById(R.id.tv_yuyuenumber);
            tv_advertcontent = (TextView) itemView.findViewById(R.id.tv_advertcontent);
            tv_adverttime = (TextView) itemView.findViewById(R.id.tv_adverttime);
            tv_advertnumber = (TextView) itemView.findViewById(R.id.tv_advertnumber);
            tv_noticecontent = (TextView) itemView.findViewById(R.id.tv_noticecontent);
            tv_noticetime = (TextView) itemView.findViewById(R.id.tv_noticetime);
            tv_noticenumber = (TextView) itemView.findViewById(R.id.tv_noticenumber);

            // The handlers read the id fields when clicked, not when created, so they send
            // whatever setheaderDatass stored last, or an empty string before that.
            ll_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, YuyueActivity.class);
                    intent.putExtra("id", yuyueid);
                    mContext.startActivity(intent);
                }
            });

            ll_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NoteActivity.class);
                    intent.putExtra("id", noticeid);
                    mContext.startActivity(intent);
                }
            });

            ll_advert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AdvertActivity.class);
                    intent.putExtra("id", advertid);
                    mContext.startActivity(intent);
                }
            });

            // Fills the new header from header data already set, like setheaderDatass except that
            // the id fields are not touched; any exception here is ignored without logging.
            if (listheaderData != null)
                try {


                    tv_yuyuecontent.setText(listheaderData.get(0).get("yuyuecontent"));
                    tv_yuyuetime.setText(listheaderData.get(0).get("yuyuetime"));
                    if (listheaderData.get(0).get("yuyueis_select").equals("1")) {
                        tv_yuyuenumber.setVisibility(View.VISIBLE);
                    } else {
                        tv_yuyuenumber.setVisibility(View.GONE);
                    }

                    tv_advertcontent.setText(listheaderData.get(0).get("advertcontent"));
                    tv_adverttime.setText(listheaderData.get(0).get("adverttime"));
                    if (listheaderData.get(0).get("advertis_select").equals("1")) {
                        tv_advertnumber.setVisibility(View.VISIBLE);
                    } else {
                        tv_advertnumber.setVisibility(View.GONE);
                    }

                    tv_noticecontent.setText(listheaderData.get(0).get("noticecontent"));
                    tv_noticetime.setText(listheaderData.get(0).get("noticetime"));
                    if (listheaderData.get(0).get("noticeis_select").equals("1")) {
                        tv_noticenumber.setVisibility(View.VISIBLE);
                    } else {
                        tv_noticenumber.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
        }
    }

}

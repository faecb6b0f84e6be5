/*
 * A list adapter that shows one row per entry of a Zanbean's data list and lets the caller toggle
 * rows as selected. The ids of selected rows are kept in listId, and their ad_money values are
 * summed in moneyNumber. getView reads listId to paint selected rows grey. The caller toggles a
 * row with setAdId, then reads getSelectNumber, getMoneyNumber and getuserIDs for the count, the
 * total and the id list. The row count is held apart from the data, so after setSearchDataBean the
 * caller must also call setItemCount.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.Zanbean;
import com.example.mama.wemex3.utils.CircleImage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Zan_adapter extends BaseAdapter {
    Context ctx;
    Zanbean searchDataBean;
    /**
     * Ids of the selected rows, in the order they were picked; each id appears at most once, since
     * setAdId checks for it first.
     */
    private List<String> listId;
    /**
     * Running sum of the selected rows' ad_money; it goes up and down in setAdId and is reset to
     * zero by removeAllAdId.
     */
    private double moneyNumber = 0;
    /**
     * Row count reported to the list view, captured from the data size when the adapter is built;
     * only setItemCount changes it afterwards.
     */
    private int listSize = 0;

    public Zan_adapter(Context ctxs, Zanbean searchDataBeans) {
        this.ctx = ctxs;
        this.searchDataBean = searchDataBeans;
        listId = new ArrayList<>();
        listSize = searchDataBean.getData().size();
    }


    @Override
    public int getCount() {
        return listSize;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(ctx).inflate(R.layout.listview_search_item, null);
            holder.iv_touxiang = (ImageView) view.findViewById(R.id.iv_touxiang);
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_brief = (TextView) view.findViewById(R.id.tv_brief);
            holder.tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
            holder.tv_goodpinglun = (TextView) view.findViewById(R.id.tv_goodpinglun);
            holder.tv_qiao = (TextView) view.findViewById(R.id.tv_qiao);
            holder.tv_liao = (TextView) view.findViewById(R.id.tv_liao);
            holder.tv_gao = (TextView) view.findViewById(R.id.tv_gao);
            holder.tv_lable = (TextView) view.findViewById(R.id.tv_lable);
            holder.ll_companyname = (LinearLayout) view.findViewById(R.id.ll_companyname);
            holder.ll_itemlayout = (LinearLayout) view.findViewById(R.id.ll_itemlayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The id is turned into a string so it matches the ids stored by setAdId; a caller passing
        // the id in any other form will not get the highlight.
        if (listId.contains(searchDataBean.getData().get(position).getId() + "")) {
            // Both branches set a colour because views are recycled, so a row that was selected
            // could otherwise leave its grey on a reused view.
            holder.ll_itemlayout.setBackgroundColor(Color.parseColor("#DADADA"));
        } else {
            holder.ll_itemlayout.setBackgroundColor(Color.WHITE);
        }


        Glide.with(ctx).load(searchDataBean.getData().get(position).getHead_pic())
                .transform(new CircleImage(ctx)).placeholder(R.mipmap.man7).crossFade()
                .into(holder.iv_touxiang);

        holder.tv_name.setText(searchDataBean.getData().get(position).getUsername());
        holder.tv_qiao.setText("" + searchDataBean.getData().get(position).getEx_money());
        holder.tv_liao.setText("" + searchDataBean.getData().get(position).getChat_money());
        holder.tv_gao.setText("" + searchDataBean.getData().get(position).getAd_money());
        holder.tv_pinglun.setText(searchDataBean.getData().get(position).getOnum() + " 个评价");
        holder.tv_brief.setText(searchDataBean.getData().get(position).getJobcode());
        // INVISIBLE keeps the company area's space in the layout, so rows with and without a
        // company stay the same height.
        if (TextUtils.isEmpty(searchDataBean.getData().get(position).getCompany())) {
            holder.ll_companyname.setVisibility(View.INVISIBLE);
        } else {
            Log.d("22222222222", searchDataBean.getData().get(position).getCompany());
            holder.tv_lable.setText(searchDataBean.getData().get(position).getCompany());
            holder.ll_companyname.setVisibility(View.VISIBLE);
        }

        holder.tv_goodpinglun.setText(searchDataBean.getData().get(position).getLevel() + "%");

        // This is a substring test on the text form of authen, so any value whose text contains a
        // 0 or 1 hides the badge. Example: authen 2 with sex 3 skips this branch and then shows
        // the badge.
        if (String.valueOf(searchDataBean.getData().get(position).getAuthen()).contains("0") || String.valueOf(searchDataBean.getData().get(position).getAuthen()).contains("1")) {

            holder.iv_sex.setVisibility(View.GONE);

        } else {
            // When sex contains 2, 3 or 4, all three branches show the same icon; any other sex
            // value hides it.
            if (String.valueOf(searchDataBean.getData().get(position).getSex()).contains("2")) {

                holder.iv_sex.setImageResource(R.mipmap.icon_jiavrenzheng);
                holder.iv_sex.setVisibility(View.VISIBLE);

            } else if (String.valueOf(searchDataBean.getData().get(position).getSex()).contains("3")) {

                holder.iv_sex.setImageResource(R.mipmap.icon_jiavrenzheng);
                holder.iv_sex.setVisibility(View.VISIBLE);

            } else if (String.valueOf(searchDataBean.getData().get(position).getSex()).contains("4")) {

                holder.iv_sex.setImageResource(R.mipmap.icon_jiavrenzheng);
                holder.iv_sex.setVisibility(View.VISIBLE);

            } else {
                holder.iv_sex.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Caches the row's views on the view's tag so findViewById runs only when a row view is first
     * inflated.
     */
    class ViewHolder {
        ImageView iv_touxiang;
        ImageView iv_sex;
        TextView tv_name;
        TextView tv_brief;
        TextView tv_pinglun;
        TextView tv_goodpinglun;
        TextView tv_qiao;
        TextView tv_liao;
        TextView tv_gao;
        TextView tv_lable;
        LinearLayout ll_companyname;
        LinearLayout ll_itemlayout;
    }


    /**
     * Swaps the data source without refreshing and without changing listSize, so getView keeps
     * reading the old number of positions until setItemCount is called.
     */
    public void setSearchDataBean(Zanbean searchDataBeanss) {
        this.searchDataBean = searchDataBeanss;
    }

    /**
     * Toggles the row: an id not yet selected is added and its ad_money added to the total; a
     * selected id is removed and the amount subtracted. ad_money goes through Double.parseDouble,
     * so a non-numeric value throws NumberFormatException, and position must index the current
     * data.
     */
    public void setAdId(String id, int position) {
        Log.d("55555555555", ";;;;;;;;;;;;" + id);
        if (!listId.contains(id)) {
            Log.d("55555555555", "22222222;;;;;;;;;;;;" + id);
            listId.add(id);
            moneyNumber += Double.parseDouble(searchDataBean.getData().get(position).getAd_money());
            notifyDataSetChanged();
        } else {
            // removeAdId both drops the id and refreshes the list, so this branch needs no
            // separate notify.
            removeAdId(id);
            moneyNumber -= Double.parseDouble(searchDataBean.getData().get(position).getAd_money());
        }
    }

    //移除广告id
    public void removeAdId(String id) {
        listId.remove(id);
        notifyDataSetChanged();
    }

    /**
     * Clears every selection and zeroes the total in one step, then redraws so the grey
     * backgrounds disappear.
     */
    public void removeAllAdId() {
        listId = new ArrayList<>();
        moneyNumber = 0;
        notifyDataSetChanged();
    }

    public Double getMoneyNumber() {
        // Rounds to two decimals and stores the result back into the running total. Example: 3.456
        // formats to "3.46" and becomes 3.46. Zero formats to ".00", which parses to 0.0.
        // Locale.US forces a dot separator so parseDouble can read it.
        DecimalFormat df=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        moneyNumber = Double.parseDouble(df.format( moneyNumber));
        return moneyNumber;
    }

    public int getSelectNumber() {
        return listId.size();
    }

    /**
     * Joins the selected ids with commas in selection order, e.g. "7" then "9" gives "7,9"; an
     * empty selection gives an empty string.
     */
    public String getuserIDs() {
        String userids = "";
        for (int i = 0; i < listId.size(); i++) {
            if (i == 0) {
                userids += listId.get(i);
            } else {
                userids += "," + listId.get(i);
            }
        }
        return userids;
    }

    public void setItemCount(int size) {
        listSize = size;
        notifyDataSetChanged();
    }

}

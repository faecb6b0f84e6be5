/*
 * Shows search results from a SearchDataBean2 as list rows and tracks which rows the user has
 * selected. getView fills each row from the bean's info list, turns a selected row's background
 * grey, and picks a badge icon from the row's type, authen and sex values. setAdId, selectAll and
 * removeAllAdId change the shared selection list listId and the running total moneyNumber, then
 * refresh the list. Callers read the results through getSelectNumber, getMoneyNumber and
 * getuserIDs.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.bean.SearchDataBean2;
import com.example.mama.wemex3.utils.CircleImage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Search_adapter extends BaseAdapter
{
    Context ctx;
    SearchDataBean2 searchDataBean;
    /**
     * Ids of the selected rows, kept as strings. getView compares each row's getId()+"" against
     * this list, so every id added must use that same string form.
     */
    private List<String> listId;
    /**
     * Sum of getAd_money over the selected rows; selectAll replaces it with the bean's own total.
     */
    private double moneyNumber =0.0;
    /**
     * Number of rows the list reports. It is set from the info list size at construction and
     * changed only by setItemCount, so setSearchDataBean leaves it as it was.
     */
    private int listSize =0;
    /**
     * Reads getData().getInfo().size() at once, so the bean passed in must already hold data and
     * an info list.
     */
    public Search_adapter(Context ctxs,SearchDataBean2 searchDataBeans)
    {
        ctx = ctxs;
        searchDataBean = searchDataBeans;
        listId = new ArrayList<>();
        listSize = searchDataBean.getData().getInfo().size();
    }

    @Override
    public int getCount()
    {
        return listSize;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(ctx).inflate(R.layout.listview_search_item,null);
            holder.iv_touxiang = (ImageView)view.findViewById(R.id.iv_touxiang);
            holder.iv_sex = (ImageView)view.findViewById(R.id.iv_sex);
            holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
            holder.tv_brief = (TextView)view.findViewById(R.id.tv_brief);
            holder.tv_pinglun = (TextView)view.findViewById(R.id.tv_pinglun);
            holder.tv_goodpinglun = (TextView)view.findViewById(R.id.tv_goodpinglun);
            holder.tv_qiao = (TextView)view.findViewById(R.id.tv_qiao);
            holder.tv_liao = (TextView)view.findViewById(R.id.tv_liao);
            holder.tv_gao = (TextView)view.findViewById(R.id.tv_gao);
            holder.tv_lable = (TextView)view.findViewById(R.id.tv_lable);
            holder.ll_companyname = (LinearLayout)view.findViewById(R.id.ll_companyname);
            holder.ll_itemlayout = (LinearLayout)view.findViewById(R.id.ll_itemlayout);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        // Selected rows get a grey background and all others white. Both cases are set because a
        // recycled view keeps its old colour.
        if(listId.contains(searchDataBean.getData().getInfo().get(position).getId()+""))
        {
            holder.ll_itemlayout.setBackgroundColor(Color.parseColor("#DADADA"));
        } else
        {
            holder.ll_itemlayout.setBackgroundColor(Color.WHITE);
        }
        // Loads the avatar cropped by CircleImage, with a placeholder shown until the image
        // arrives.
        Glide.with(ctx).load(searchDataBean.getData().getInfo().get(position).getHead_pic()).
                transform(new CircleImage(ctx)).placeholder(R.mipmap.man7).crossFade().into(holder.iv_touxiang);
        holder.tv_name.setText(searchDataBean.getData().getInfo().get(position).getUsername());
        holder.tv_qiao.setText(searchDataBean.getData().getInfo().get(position).getEx_money()+"");
        holder.tv_liao.setText(searchDataBean.getData().getInfo().get(position).getChat_money()+"");
        holder.tv_gao.setText(searchDataBean.getData().getInfo().get(position).getAd_money()+"");
        holder.tv_pinglun.setText(searchDataBean.getData().getInfo().get(position).getOnum()+" 个评价");
        holder.tv_brief.setText(searchDataBean.getData().getInfo().get(position).getJobcode());
        // INVISIBLE hides the company row but keeps its space, so rows keep the same height
        // whether or not a company is present.
        if(TextUtils.isEmpty(searchDataBean.getData().getInfo().get(position).getCompany()))
        {
            holder.ll_companyname.setVisibility(View.INVISIBLE);
        }else
        {
            Log.d("22222222222",searchDataBean.getData().getInfo().get(position).getCompany());
            holder.tv_lable.setText(searchDataBean.getData().getInfo().get(position).getCompany());
            holder.ll_companyname.setVisibility(View.VISIBLE);
        }
        holder.tv_goodpinglun.setText(searchDataBean.getData().getInfo().get(position).getLevel()+"%");
        // This test is a substring match on the type's string form. A type of 1, 11 or 21 all take
        // this branch; only a value without the digit 1 falls to the last branch.
        if(String.valueOf(searchDataBean.getData().getInfo().get(position).getType()).contains("1"))
        {
            // An authen of exactly 2 or 3 picks the "register" icons by sex, where 1 and 2 map to
            // the man and woman icons and any other value to the plain one.
            if(String.valueOf(searchDataBean.getData().getInfo().get(position).getAuthen()).equals("2") ||
                    String.valueOf(searchDataBean.getData().getInfo().get(position).getAuthen()).equals("3"))
            {
                if(String.valueOf(searchDataBean.getData().getInfo().get(position).getSex())
                        .equals("1"))
                {
                    // Every branch sets the visibility itself, because a recycled row may carry
                    // GONE from the sex-less case further down.
                    holder.iv_sex.setImageResource(R.mipmap.icon_person_man_register);
                    holder.iv_sex.setVisibility(View.VISIBLE);
                }else if(String.valueOf(searchDataBean.getData().getInfo().get(position).getSex())
                        .equals("2"))
                {
                    holder.iv_sex.setImageResource(R.mipmap.icon_person_woman_register);
                    holder.iv_sex.setVisibility(View.VISIBLE);
                }else
                {
                    holder.iv_sex.setImageResource(R.mipmap.icon_person_null);
                    holder.iv_sex.setVisibility(View.VISIBLE);
                }
            }else
            {
                // Inside the authen 4 branch the first sex check uses contains("1"), so a sex of 1
                // or 12 gets the man icon. The woman check needs exactly 2.
                if(String.valueOf(searchDataBean.getData().getInfo().get(position).getAuthen()).equals("4"))
                {
                    if (String.valueOf(searchDataBean.getData().getInfo().get(position).getSex()).contains("1"))
                    {
                        holder.iv_sex.setImageResource(R.mipmap.icon_person_man_v);
                        holder.iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(searchDataBean.getData().getInfo().get(position).getSex()).equals("2"))
                    {
                        holder.iv_sex.setImageResource(R.mipmap.icon_person_woman_v);
                        holder.iv_sex.setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.iv_sex.setImageResource(R.mipmap.icon_person_v);
                        holder.iv_sex.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    if (String.valueOf(searchDataBean.getData().getInfo().get(position).getSex())
                            .equals("1"))
                    {
                        holder.iv_sex.setImageResource(R.mipmap.icon_person_man_null);
                        holder.iv_sex.setVisibility(View.VISIBLE);
                    } else if (String.valueOf(searchDataBean.getData().getInfo().get(position).getSex())
                            .equals("2"))
                    {
                        holder.iv_sex.setImageResource(R.mipmap.icon_person_woman_null);
                        holder.iv_sex.setVisibility(View.VISIBLE);
                    }else
                    {
                        // Only this path hides the badge completely: any other authen combined
                        // with a sex that is neither 1 nor 2.
                        holder.iv_sex.setVisibility(View.GONE);
                    }
                }
            }
        }else
        {
            // Also a substring test. An authen of 10 matches "1" and "0" and gets the company_null
            // icon, while 2 or 4 get company_v.
            if(String.valueOf(searchDataBean.getData().getInfo().get(position).getAuthen()).contains("0")
                    || String.valueOf(searchDataBean.getData().getInfo().get(position).getAuthen()).contains("1"))
            {
                holder.iv_sex.setImageResource(R.mipmap.icon_company_null);
                holder.iv_sex.setVisibility(View.VISIBLE);
            }else
            {
                holder.iv_sex.setImageResource(R.mipmap.icon_company_v);
                holder.iv_sex.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
    /**
     * Swaps the data source only. It calls no notifyDataSetChanged and leaves listSize alone, so
     * the caller must follow it with setItemCount or a refresh.
     */
    public void setSearchDataBean(SearchDataBean2 searchDataBeanss)
    {
        searchDataBean = searchDataBeanss;
    }

    /**
     * Toggles one id. A new id is added and the ad_money of the row at position is added to the
     * total. An id already present is removed through removeAdId and that row's amount is
     * subtracted. The position must be the row that owns id.
     */
    public void setAdId(String id,int position)
    {
        Log.d("55555555555",";;;;;;;;;;;;"+id);
        if(!listId.contains(id))
        {
            Log.d("55555555555","22222222;;;;;;;;;;;;"+id);
            listId.add(id);
            // Double.parseDouble throws NumberFormatException if ad_money is not numeric, and the
            // id is already in listId by that point.
            moneyNumber += Double.parseDouble(searchDataBean.getData().getInfo().get(position).getAd_money());
            notifyDataSetChanged();
        }else
        {
            removeAdId(id);
            moneyNumber -= Double.parseDouble(searchDataBean.getData().getInfo().get(position).getAd_money());
        }
    }
    public void removeAdId(String id)
    {
        listId.remove(id);
        notifyDataSetChanged();
    }

    /**
     * Starts a fresh empty list rather than clearing the old one, and resets the total to zero.
     */
    public void removeAllAdId()
    {
        listId = new ArrayList<>();
        moneyNumber = 0.0;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection with every id in getData().getIds(), not just the rows shown, stored
     * through String.valueOf so the matching in getView works.
     */
    public void selectAll()
    {
        listId = new ArrayList<>();
        for(int i = 0;i<searchDataBean.getData().getIds().size();i++)
        {
            listId.add(""+String.valueOf(searchDataBean.getData().getIds().get(i)));
        }
        // The total comes from the bean's money field rather than a sum of rows, so a later
        // setAdId adds to or subtracts from that figure.
        moneyNumber = Double.parseDouble(searchDataBean.getData().getMoney());
        notifyDataSetChanged();
    }

    /**
     * Rounds to two decimals and stores the rounded value back. US symbols keep the dot separator
     * that parseDouble needs. Example: 3.456 formats as "3.46" and is returned as 3.46; 0.0
     * formats as ".00" and parses back to 0.0.
     */
    public Double getMoneyNumber()
    {
        DecimalFormat df =new   DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        moneyNumber = Double.parseDouble(df.format(moneyNumber));
        return moneyNumber;
    }

    public int getSelectNumber()
    {
        return listId.size();
    }

    /**
     * Joins the selected ids with commas in the order they were selected. For example ["7","9"]
     * gives "7,9", and an empty selection gives "".
     */
    public String getuserIDs()
    {
        String userids = "";
        for(int i= 0;i<listId.size();i++)
        {
            if(i==0)
            {
                userids += listId.get(i);
            }else
            {
                userids += ","+listId.get(i);
            }
        }
        return userids;
    }

    /**
     * The count must not exceed the bean's info list size, since getView indexes that list by
     * position.
     */
    public void setItemCount(int count)
    {
        listSize = count;
        notifyDataSetChanged();
    }
    /**
     * Caches a row's view lookups so recycled rows skip findViewById.
     */
    class ViewHolder
    {
        ImageView iv_touxiang,iv_sex;
        TextView tv_name,tv_brief,tv_pinglun,tv_goodpinglun,tv_qiao,tv_liao,tv_gao,tv_lable;
        LinearLayout ll_companyname,ll_itemlayout;
    }

}

/*
 * Binds each post map into a recycled row: avatar, name, time, a badge picked by setSex, optional
 * text, the like label, the joined names of likers, and an image grid built by initPictures.
 * Avatar, like and delete clicks go by position to the page's setOnClickListeners. The likers line
 * opens ZanActivity with the post's blog_id, and each image opens Picture2Activity. setDongtaiData
 * and setPictureList only replace the stored lists and do not refresh the list, so the page must
 * notify afterwards. The signed-in user's id is read from shared preferences once, at
 * construction.
 */
package com.example.mama.wemex3.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.activity.lianjie.Picture2Activity;
import com.example.mama.wemex3.ui.activity.lianjie.ZanActivity;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态列表：头像、名字、认证标识、时间、内容、图片（点开看大图）、点赞的人（点开赞列表）、点赞，
 * 自己发的动态可以删除。点赞、头像、删除交给页面处理（setSetOnClickListeners）
 */
public class Dongtai_adapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> dongtailist;
    /**
     * 所有动态的图片，按顺序排在一起，看大图时左右滑动用
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * This stays null until the page registers a handler. While it is null, the delete label stays
     * hidden and the avatar, like and delete clicks do nothing.
     */
    private setOnClickListeners onClickListeners;
    private String myid;

    public Dongtai_adapter(Context contexts, List<Map<String, String>> dongtailists) {
        context = contexts;
        dongtailist = dongtailists;
        // The id is read only here, and is empty when nothing is stored. It is compared with each
        // post's post_uid to decide whether the delete label shows.
        myid = new SharedPreferenceUtil(contexts).getSharePre("id", "");
    }

    public void setDongtaiData(List<Map<String, String>> dongtailists) {
        dongtailist = dongtailists;
    }

    public void setPictureList(List<String> pictureLists) {
        pictureList = pictureLists;
    }

    public void setSetOnClickListeners(setOnClickListeners onClickListener) {
        onClickListeners = onClickListener;
    }

    @Override
    public int getCount() {
        return dongtailist.size();
    }

    @Override
    public Object getItem(int i) {
        return dongtailist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        // Rows are recycled. That is why every visibility, text and listener below is set in both
        // branches: a reused row would otherwise keep the state of the post it showed before.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_dongtai_item, viewGroup, false);
            holder = new ViewHolders();
            holder.iv_touxiang = (ImageView) view.findViewById(R.id.iv_touxiang);
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.ll_picture = (LinearLayout) view.findViewById(R.id.ll_picture);
            holder.tv_zanname = (TextView) view.findViewById(R.id.tv_zanname);
            holder.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            view.setTag(holder);
        } else {
            holder = (ViewHolders) view.getTag();
        }
        final Map<String, String> map = dongtailist.get(position);
        // The avatar is cropped to a circle by CircleImage. The man7 image is shown if loading
        // fails.
        Glide.with(context).load(map.get("head_img")).error(R.mipmap.man7)
                .transform(new CircleImage(context)).into(holder.iv_touxiang);
        holder.tv_name.setText(map.get("post_user"));
        holder.tv_time.setText(map.get("post_time"));
        setSex(holder.iv_sex, map);
        // Empty or missing content hides the text view. It is made visible again explicitly
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(map.get("content"))) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(map.get("content"));
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        // 只有自己的动态、而且页面能删除时才显示删除
        if (onClickListeners != null && myid.equals(map.get("post_uid"))) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // An IsPraise of "1" shows 已赞 plus the count in #0ccff2. Any other value, including a
        // missing one, shows 赞 plus the count in #61687c.
        if ("1".equals(map.get("IsPraise"))) {
            holder.tv_zan.setText("已赞 " + map.get("count"));
            holder.tv_zan.setTextColor(Color.parseColor("#0ccff2"));
        } else {
            holder.tv_zan.setText("赞 " + map.get("count"));
            holder.tv_zan.setTextColor(Color.parseColor("#61687c"));
        }
        // 点赞的人
        String names = "";
        // Likers' usernames are joined with 、. For example, [{"username":"A"},{"username":"B"}]
        // gives "A、B", shown as "A、B 觉得很赞".
        try {
            JSONArray jsonArray = new JSONArray(map.get("praises_content"));
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.getJSONObject(i).optString("username");
                names = names.isEmpty() ? name : names + "、" + name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (names.isEmpty()) {
            holder.tv_zanname.setText("");
            // The listener is cleared so that a recycled row with no likers does not open the like
            // list of the post it showed before.
            holder.tv_zanname.setOnClickListener(null);
        } else {
            holder.tv_zanname.setText(names + " 觉得很赞");
            holder.tv_zanname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZanActivity.class);
                    intent.putExtra("id", map.get("blog_id"));
                    context.startActivity(intent);
                }
            });
        }
        initPictures(holder.ll_picture, map.get("post_img"));
        // Avatar, like and delete clicks pass the position captured at bind time, so the page
        // looks the post up in its own copy of the list.
        holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListeners != null) {
                    onClickListeners.onTouxiangCilckListener(position);
                }
            }
        });
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListeners != null) {
                    onClickListeners.onZanCilckListener(position);
                }
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListeners != null) {
                    onClickListeners.onDeteleClickListener(position);
                }
            }
        });
        return view;
    }

    /**
     * 图片一行三张，点一张打开大图
     */
    private void initPictures(LinearLayout ll_picture, String post_img) {
        // Old image rows are removed first, because a recycled row still holds the grid of its
        // previous post.
        ll_picture.removeAllViews();
        final List<String> urls = new ArrayList<>();
        // A null post_img leaves the grid empty. Empty pieces are skipped, and every backslash is
        // removed, so an escaped "\/" becomes "/".
        if (post_img != null) {
            String[] picstr = Utils.stringToarray(post_img);
            for (int i = 0; i < picstr.length; i++) {
                if (!picstr[i].isEmpty()) {
                    urls.add(picstr[i].replace("\\", ""));
                }
            }
        }
        // density converts dp to pixels for the 4dp gaps and the 100dp image height.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new horizontal row starts at indexes 0, 3, 6 and so on, so each row holds at most
            // three images.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(0, (int) (4 * density), 0, 0);
                ll_picture.addView(row);
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 makes every cell in a row share the width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (100 * density), 1);
            params.rightMargin = (int) (4 * density);
            row.addView(imageView, params);
            final String url = urls.get(i);
            Glide.with(context).load(url).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Picture2Activity.class);
                    // If the adapter-wide pictureList contains this url, the viewer gets all
                    // posts' images so the user can swipe across posts. Otherwise it gets only
                    // this post's urls. Either list is copied into a new ArrayList before being
                    // put in the intent.
                    ArrayList<String> pictures = new ArrayList<>(pictureList.contains(url) ? pictureList : urls);
                    intent.putExtra("pictures", pictures);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });
        }
        // 不满三张的一行补空位，图片宽度一样
        if (row != null) {
            // Empty cells pad the last row to three, so its images keep the same width. With 4
            // urls, i runs 1 and 2, adding two spacers. With 5 urls it adds one. With 6 urls i
            // starts at 0 and the loop adds none.
            for (int i = urls.size() % 3; i > 0 && i < 3; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
    }

    /**
     * 个人（type含"1"）：认证"4"带v，"2"/"3"是注册，性别"1"男"2"女；企业：认证"0"/"1"未认证
     */
    private void setSex(ImageView iv_sex, Map<String, String> map) {
        // The "" + prefix turns a missing value into "null", which matches none of the codes. A
        // missing type therefore counts as a company, and a missing authen gets the company_v
        // icon.
        String type = "" + map.get("type");
        String authen = "" + map.get("authen");
        String sex = "" + map.get("sex");
        iv_sex.setVisibility(View.VISIBLE);
        // contains, not equals, is used, so any type string holding "1" takes the person branch.
        if (type.contains("1")) {
            if (authen.equals("4")) {
                iv_sex.setImageResource(sex.equals("1") ? R.mipmap.icon_person_man_v
                        : sex.equals("2") ? R.mipmap.icon_person_woman_v : R.mipmap.icon_person_v);
            } else if (authen.equals("2") || authen.equals("3")) {
                iv_sex.setImageResource(sex.equals("1") ? R.mipmap.icon_person_man_register
                        : sex.equals("2") ? R.mipmap.icon_person_woman_register : R.mipmap.icon_person_null);
            } else if (sex.equals("1")) {
                iv_sex.setImageResource(R.mipmap.icon_person_man_null);
            } else if (sex.equals("2")) {
                iv_sex.setImageResource(R.mipmap.icon_person_woman_null);
            } else {
                // A person with no recognised authen and no sex of "1" or "2" gets no badge at
                // all.
                iv_sex.setVisibility(View.GONE);
            }
        } else if (authen.contains("0") || authen.contains("1")) {
            iv_sex.setImageResource(R.mipmap.icon_company_null);
        } else {
            iv_sex.setImageResource(R.mipmap.icon_company_v);
        }
    }

    public class ViewHolders {
        ImageView iv_touxiang, iv_sex;
        TextView tv_name, tv_time, tv_delete, tv_content, tv_zanname, tv_zan;
        LinearLayout ll_picture;
    }

    public interface setOnClickListeners {
        void onZanCilckListener(int position);

        void onTouxiangCilckListener(int position);

        void onDeteleClickListener(int position);
    }
}

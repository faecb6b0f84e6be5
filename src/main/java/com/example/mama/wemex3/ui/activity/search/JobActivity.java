/*
 * Runs a three-level job picker: a left list of top-level categories beside a right expandable
 * list, whose groups and children belong to the left item set as rightAdapter's current index.
 * Selection state is kept as "checked" values inside the maps of options2Items (groups) and
 * options3Items (children). After each change, setSelectedText scans these maps to rebuild the
 * chip row, the count and the selecteddatas and selecteddatacodes lists. Checking a group clears
 * its children, checking a child clears its group, and new checks are accepted only while fewer
 * than three items are selected. The finish button returns the names and codes as comma-joined
 * strings with RESULT_OK.
 */
package com.example.mama.wemex3.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.JobLeftAdapter;
import com.example.mama.wemex3.adapter.JobrightExpAdapter;
import com.example.mama.wemex3.bean.JobBean;
import com.example.mama.wemex3.utils.AotuLL2;
import com.example.mama.wemex3.utils.JobData2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JobActivity extends BaseActivity {
    private String TAG = "JobActivity";
    /**
     * These lists are static, so every instance shares them, and initData reloads them from
     * JobData2 each time it runs.
     */
    private static ArrayList<JobBean> options1Items;
    /**
     * Indexed by left position, then group; each map holds keys such as "name", "code", "checked"
     * and "state".
     */
    private static List<ArrayList<Map<String, String>>> options2Items;
    private static List<ArrayList<ArrayList<Map<String, String>>>> options3Items;
    private static List<ArrayList<ArrayList<String>>> options3Itemscode;
    private ListView side_menu_left;
    private ExpandableListView menu_lvmenu_right;
    private TextView tv_selectcount;
    private LinearLayout ll_addjob;
    private ImageView iv_close;
    private TextView tv_finish;
    private JobLeftAdapter leftAdapter;
    private JobrightExpAdapter rightAdapter;
    private String selectdata = "";
    private String selectcode = "";
    /**
     * Parallel lists of chip texts and codes that setSelectedText rebuilds; null until the first
     * check or removal.
     */
    private List<String> selecteddatas;
    private List<String> selecteddatacodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        options1Items = JobData2.initJsonData1(this);
        options2Items = JobData2.initJsonData2(this);
        options3Items = JobData2.initJsonData3(this);
        options3Itemscode = JobData2.initJsonData4(this);
        leftAdapter = new JobLeftAdapter(this, options1Items);
        side_menu_left.setAdapter(leftAdapter);
        rightAdapter = new JobrightExpAdapter(this, options2Items, options3Items);
        menu_lvmenu_right.setGroupIndicator(null);
        menu_lvmenu_right.setAdapter(rightAdapter);
        side_menu_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching the left item only changes which slice of the static lists the right
                // adapter shows; checked flags in other slices are kept.
                leftAdapter.setleftItemColor(position);
                rightAdapter.setCurrentindex(position);
                rightAdapter.notifyDataSetChanged();
            }
        });
        rightAdapter.setOnCheckClickListener(new JobrightExpAdapter.mOnCheckClickListener() {
            @Override
            public void OnGroudClickListener(int currentposition, int groupPosition,boolean isChecked) {
                if (isChecked){
                    // selecteddatas is null before any selection; after that, new checks are
                    // refused once three items are selected, while unchecking always goes through.
                    if (selecteddatas == null||selecteddatas.size()<3){
                        options2Items.get(currentposition).get(groupPosition).put("checked","1");
                        // Checking a group clears all its children, so a group and its own
                        // children are never checked together.
                        for (int i = 0;i<options3Items.get(currentposition).get(groupPosition).size();i++){
                            options3Items.get(currentposition).get(groupPosition).get(i).put("checked","0");
                        }
                    }
                }else {
                    options2Items.get(currentposition).get(groupPosition).put("checked","0");
                }
                rightAdapter.notifyDataSetChanged();
                // setSelectedText must run after each change so the chips and the count follow the
                // map flags.
                setSelectedText();
            }

            @Override
            public void OnChildClickListener(int currentposition,int groupPosition,int childPosition,boolean isChecked) {
                if (isChecked){
                    if (selecteddatas == null||selecteddatas.size()<3){
                        options3Items.get(currentposition).get(groupPosition).get(childPosition).put("checked","1");
                        // A checked child clears its parent group's flag, the mirror of the group
                        // case above.
                        options2Items.get(currentposition).get(groupPosition).put("checked","0");
                    }
                }else {
                    options3Items.get(currentposition).get(groupPosition).get(childPosition).put("checked","0");
                }
                rightAdapter.notifyDataSetChanged();
                setSelectedText();
            }
        });

        /**
         * 父条目点击时切换其展开状态标记
         */
        menu_lvmenu_right.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                int currentindex = rightAdapter.getCurrentindex();
                // A group map without a "state" key makes get return null and equals throw; the
                // catch treats that as collapsed and sets it to "1".
                try {
                    //判断子条目的展开状态
                    if (options2Items.get(currentindex).get(groupPosition).get("state").equals("1")){
                        options2Items.get(currentindex).get(groupPosition).put("state","0");
                    }else {
                        options2Items.get(currentindex).get(groupPosition).put("state","1");
                    }
                }catch (Exception e){
                    options2Items.get(currentindex).get(groupPosition).put("state","1");
                }
                // Returning false leaves the actual expand and collapse to ExpandableListView's
                // default handling.
                return false;
            }

        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_selectcount = (TextView) findViewById(R.id.tv_selectcount);
        ll_addjob = (LinearLayout) findViewById(R.id.ll_addjob);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        side_menu_left = (ListView) findViewById(R.id.side_menu_lv);
        menu_lvmenu_right = (ExpandableListView) findViewById(R.id.menu_lvmenu);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selecteddatas != null){
                    // Joins the chip texts, each without its leading "X " chip prefix, and the codes
                    // with commas, e.g. ["X A","X B"] with ["1","2"] gives "A,B" and "1,2".
                    for (int i=0;i<selecteddatas.size();i++){
                        String name = selecteddatas.get(i).startsWith("X ") ? selecteddatas.get(i).substring(2) : selecteddatas.get(i);
                        if (selectdata != "" && selectdata != null ){
                            selectdata = selectdata +","+name;
                        }else {
                            selectdata = name;
                        }
                        if (selectcode != "" && selectcode != null){
                            selectcode =  selectcode+","+selecteddatacodes.get(i);
                        }else {
                            selectcode =  selecteddatacodes.get(i);
                        }
                    }
                }
                if (!selectdata.isEmpty()){
                    Log.d(TAG,"::::::::::"+selectdata);
                    Log.d(TAG,"::::::::::"+selectcode);
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    JobActivity.this.setResult(RESULT_OK, intent);
                    JobActivity.this.finish();
                }else{
                    // With no names the activity still returns RESULT_OK, with a fixed placeholder
                    // text and whatever selectcode holds.
                    selectdata = "不限";
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    JobActivity.this.setResult(RESULT_OK, intent);
                    JobActivity.this.finish();
                }
            }
        });
    }
    public void setSelectedText(){
        // New lists on each call, so the result reflects only the current flags, ordered by left
        // item, then group, then that group's children.
        selecteddatas = new ArrayList<>();
        selecteddatacodes = new ArrayList<>();
        for (int i = 0;i<options1Items.size();i++){
            for (int j =0;j<options2Items.get(i).size();j++){
                // Entries without a "checked" key make equals throw, and the empty catch skips
                // them.
                try {
                    if (options2Items.get(i).get(j).get("checked").equals("1")){
                        // Chip text gets a single-space "X " prefix, which the finish handler
                        // strips again.
                        selecteddatas.add("X " + options2Items.get(i).get(j).get("name"));
                        selecteddatacodes.add(options2Items.get(i).get(j).get("code"));
                    }
                }catch (Exception e){

                }
                for (int k = 0;k<options3Items.get(i).get(j).size();k++){
                    try {
                        if (options3Items.get(i).get(j).get(k).get("checked").equals("1")){
                            selecteddatas.add("X " + options3Items.get(i).get(j).get(k).get("name"));
                            selecteddatacodes.add(options3Items.get(i).get(j).get(k).get("code"));                        }
                    }catch (Exception e){

                    }

                }
            }
        }
        // A new AotuLL2 is created on each refresh, and chip taps are routed to removeText.
        AotuLL2 aotull = new AotuLL2(this);
        ll_addjob.removeAllViews();
        aotull.initAutoLL(ll_addjob, selecteddatas, selecteddatacodes);
        aotull.setmOnItemClickListener(new AotuLL2.mOnItemClickListener() {
            @Override
            public void mOnItemClickListener(String datas,String code) {
                removeText(datas,code);
            }
        });
        // The count shown is the number of collected codes.
        tv_selectcount.setText(""+selecteddatacodes.size());
    }
    /**
     * 移除自动换行中选中的数据
     */
    public void removeText(String datas,String code) {
        // Clears "checked" on every group and child whose code matches, across all left items and
        // not only the one shown.
        for (int i = 0;i<options1Items.size();i++){
            for (int j = 0;j<options2Items.get(i).size();j++){
                try {
                    if (options2Items.get(i).get(j).get("code").equals(code)){
                        options2Items.get(i).get(j).put("checked","0");
                    }
                }catch (Exception e){

                }
                for (int k = 0;k<options3Items.get(i).get(j).size();k++){
                    try {
                        if (options3Items.get(i).get(j).get(k).get("code").equals(code)){
                            options3Items.get(i).get(j).get(k).put("checked","0");
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
        // Refreshes the list and then rebuilds the chips, the count and the selected lists from
        // the updated flags.
        rightAdapter.notifyDataSetChanged();
        setSelectedText();
    }
}

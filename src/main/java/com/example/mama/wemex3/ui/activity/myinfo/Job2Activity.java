/*
 * Shows a three-level job tree from JobData2: a left list of top entries, and an expandable list
 * on the right whose groups and children belong to the chosen left entry. A left tap highlights
 * the entry and stores its index in the right adapter. Every right-side handler reads that index
 * back with getCurrentindex and uses it to look up the group and child in options2Items and
 * options3Items. Tapping a child returns its name and code to the caller with RESULT_OK and closes
 * the screen.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.JobLeftAdapter;
import com.example.mama.wemex3.adapter.JobrightExpAdapter2;
import com.example.mama.wemex3.bean.JobBean;
import com.example.mama.wemex3.utils.JobData2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Job2Activity extends BaseActivity {
    private String TAG="Job2Activity";

    private ListView side_menu_left;
    private ExpandableListView menu_lvmenu_right;
    private TextView tv_finish;
    private ImageView iv_close;


    /**
     * The three lists are static, so all instances share them, and initData replaces them on each
     * run. Index i of options2Items and of options3Items must line up with entry i of
     * options1Items.
     */
    private static ArrayList<JobBean> options1Items;
    private static List<ArrayList<Map<String, String>>> options2Items;
    private static List<ArrayList<ArrayList<Map<String, String>>>> options3Items;

    private JobLeftAdapter leftAdapter;
    private JobrightExpAdapter2 rightAdapter;
    private String selectdata="";
    private String selectcode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job2);
        initView();
        initData();
    }

    private void initData() {
        options1Items=JobData2.initJsonData1(this);
        options2Items=JobData2.initJsonData2(this);
        options3Items=JobData2.initJsonData3(this);

        leftAdapter=new JobLeftAdapter(Job2Activity.this,options1Items);
        side_menu_left.setAdapter(leftAdapter);
        rightAdapter=new JobrightExpAdapter2(Job2Activity.this,options2Items,options3Items);
        //取消左侧的箭头
        menu_lvmenu_right.setGroupIndicator(null);
        menu_lvmenu_right.setAdapter(rightAdapter);

        menu_lvmenu_right.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The left index comes from the adapter, so this lookup uses the index the left
                // handler last stored with setCurrentindex. For example, left 2, group 0, child 3
                // reads options3Items[2][0][3].
                int currentindex=rightAdapter.getCurrentindex();
                Intent intent=new Intent();
                intent.putExtra("selectdata",options3Items.get(currentindex).get(groupPosition).get(childPosition).get("name"));
                intent.putExtra("selectcode",options3Items.get(currentindex).get(groupPosition).get(childPosition).get("code"));
                // setResult must come before finish so the caller receives the extras.
                Job2Activity.this.setResult(RESULT_OK,intent);
                finish();
                return false;
            }
        });
        side_menu_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the stored index changes here; notifyDataSetChanged makes the right
                    // list redraw with that entry's groups.
                    leftAdapter.setleftItemColor(position);
                    rightAdapter.setCurrentindex(position);
                    rightAdapter.notifyDataSetChanged();
            }
        });
        menu_lvmenu_right.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                int currentindex=rightAdapter.getCurrentindex();

                    try {
                        // A group map without a "state" key returns null, and calling equals on
                        // null throws, which the catch turns into "1". Successive taps on a fresh
                        // group therefore give missing, "1", "0", "1".
                        String data=options2Items.get(currentindex).get(groupPosition).get("state");
                        if (data.equals("1")){
                            options2Items.get(currentindex).get(groupPosition).put("state","0");
                        }else {
                            options2Items.get(currentindex).get(groupPosition).put("state","1");
                        }

                    }catch (Exception e){
                        options2Items.get(currentindex).get(groupPosition).put("state","1");
                    }


                // Returning false lets the ExpandableListView still expand or collapse the group
                // itself, so the state map is updated alongside that default behaviour, not in
                // place of it.
                return false;
            }
        });


    }

    private void initView() {
        iv_close=(ImageView)findViewById(R.id.iv_close);
        side_menu_left=(ListView)findViewById(R.id.side_menu_lv);
        menu_lvmenu_right=(ExpandableListView)findViewById(R.id.menu_lvmenu);
        tv_finish=(TextView)findViewById(R.id.tv_finish);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult gives the caller RESULT_CANCELED and no extras.
                finish();
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectdata is private and assigned nowhere else in this class, so the first tap
                // returns "不限" with an empty selectcode. A child pick returns through onChildClick
                // instead.
                if (!selectdata.isEmpty()){
                    Log.d(TAG,"::::::::::"+selectdata);
                    Log.d(TAG,"::::::::::"+selectcode);
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    Job2Activity.this.setResult(RESULT_OK,intent);
                    finish();
                }else {
                    selectdata="不限";
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    Job2Activity.this.setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

}

/*
 * Runs a two-pane industry picker: tapping a left category reloads the right list with that
 * category's sub-industries from PaserIndustry2, and tapping a right entry adds it to the
 * selection or removes it, with at most three selected. The selection lives in two parallel lists,
 * chip texts in datas and codes in datascode, which AotuLL redraws as chips that remove themselves
 * when tapped. A selection passed in through the "selectdata" and "selectcode" extras is restored
 * at start. The finish button returns both as comma-joined strings with RESULT_OK.
 */
package com.example.mama.wemex3.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.IndustryLeftAdapter;
import com.example.mama.wemex3.adapter.IndustryRightAdapter;
import com.example.mama.wemex3.bean.IndustryProduct;
import com.example.mama.wemex3.utils.AotuLL;
import com.example.mama.wemex3.utils.PaserIndustry2;

import java.util.ArrayList;
import java.util.List;

public class IndustryActivity extends BaseActivity{
    private TextView btn_finish,tv_selectcount;
    private LinearLayout titleLayout;
    private TextView title;
    private View lastView;
    private int lastFirstVisibleItem = -1;
    private ListView leftListView;
    private ListView rightListView;
    private IndustryLeftAdapter leftAdapter;
    private IndustryRightAdapter rightAdapter;
    private String TAG = "IndustryActivity";
    /**
     * Top-level list loaded once; its entries' state flags are set to "1" or "0" as codes are
     * selected or removed.
     */
    private List<IndustryProduct> industrylist;
    /**
     * Entries currently shown in the right list; the field is replaced whenever a category is
     * chosen or a selection is made.
     */
    private List<IndustryProduct> industrylist2;
    /**
     * Number of selected industries shown in tv_selectcount and compared with 3 to cap the
     * selection.
     */
    private int selectcount = 0;
    private ImageView imageView;
    public String selectdata = "";
    public String selectcode = "";
    private LinearLayout ll_addindustry;
    /**
     * Chip texts, each stored with the "X  " prefix; index i pairs with index i of datascode.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private ArrayList<String> datascode = new ArrayList<>();
    private AotuLL autoll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
        // Chip taps hand back the chip text and code, which removetext matches against datas.
        autoll = new AotuLL(this);
        autoll.setmOnItemClickListener(new AotuLL.mOnItemClickListener() {
            @Override
            public void mOnItemClickListener(String datas,String datascode) {
                Log.d(TAG,datas);
                removetext(datas,datascode);
            }
        });
        initView();
        initData();
    }

    private void initView() {
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        tv_selectcount = (TextView) findViewById(R.id.tv_selectcount);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        ll_addindustry = (LinearLayout) findViewById(R.id.ll_addindustry);
        leftListView = (ListView) findViewById(R.id.side_menu_lv);
        rightListView = (ListView) findViewById(R.id.menu_lvmenu);
        imageView = (ImageView) findViewById(R.id.iv_close);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,datas.toString());
                if (datas.isEmpty()){
                    selectdata = "";
                    selectcode = "";
                }else {
                    // Builds the comma lists and strips the chip prefix from the names, e.g. ["X
                    // A","X  B"] with ["1","2"] gives "A,B" and "1,2".
                    for (int i = 0;i<datas.size();i++){
                        if (i == 0){
                            selectdata = stripPrefix(datas.get(i));
                            selectcode = datascode.get(i);
                        }else {
                            selectdata = selectdata + "," +stripPrefix(datas.get(i));
                            selectcode = selectcode + "," + datascode.get(i);
                        }
                    }
                }
                Log.d(TAG,selectdata);
                if (!selectdata.isEmpty()){
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    IndustryActivity.this.setResult(RESULT_OK, intent);
                    IndustryActivity.this.finish();
                }else{
                    // With nothing selected the activity still returns RESULT_OK, but with a fixed
                    // placeholder text and an empty code string.
                    selectdata = "不限";
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    IndustryActivity.this.setResult(RESULT_OK, intent);
                    IndustryActivity.this.finish();
                }

            }
        });

    }


    private void initData(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras carry the previous selection, which setdatas turns back into chips below.
        selectdata = bundle.getString("selectdata");
        selectcode = bundle.getString("selectcode");
        industrylist = PaserIndustry2.getIndustryList(this);
        leftAdapter = new IndustryLeftAdapter(this, industrylist);
        //获取二级行业列表
        industrylist2 = PaserIndustry2.getIndustryList2(this,industrylist,industrylist.get(0).getTitle());
        rightAdapter = new IndustryRightAdapter(this,industrylist2);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setfItemColor(0);
        // setdatas must run after rightAdapter exists, because createIndustryView pushes refreshed
        // data into rightAdapter.
        setdatas();

        rightListView.setAdapter(rightAdapter);
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At the cap of three, a tap can only deselect an item already chosen; taps on
                // unselected items do nothing.
                if (selectcount>=3){
                    for (int i = 0;i<datascode.size();i++){
                        if (datascode.get(i).equals(industrylist2.get(position).getCode())){
                            // The "X  " prefix rebuilds the exact chip text that
                            // createIndustryView stored, so removetext can find it by string
                            // equality.
                            removetext("X  "+industrylist2.get(position).getName(),industrylist2.get(position).getCode());
                            break;
                        }
                    }
                }else {
                    Log.d(TAG,"selectcount::::"+selectcount+"::::"+"datascode:::"+String.valueOf(datascode));
                    if (datascode.size() == 0){
                        Log.d(TAG,industrylist2.get(position).getName()+":::::::"+industrylist2.get(position).getCode()+"::::::::::"+getposition(industrylist2.get(position).getCode())+"::::::"+industrylist2.get(position).getTitle());
                        createIndustryView(industrylist2.get(position).getName(),industrylist2.get(position).getCode(),industrylist2.get(position).getTitle());
                    }else {
                        // Below the cap a tap toggles: a code already selected is removed and the
                        // handler returns, otherwise a new chip is created.
                        for (int j = 0;j<datascode.size();j++){
                            if (datascode.get(j).equals(industrylist2.get(position).getCode())){
                                removetext("X  "+industrylist2.get(position).getName(),industrylist2.get(position).getCode());
                                return;
                            }
                        }
                        Log.d(TAG,industrylist2.get(position).getName()+":::::::"+industrylist2.get(position).getCode()+"::::::::::"+getposition(industrylist2.get(position).getCode())+"::::::"+industrylist2.get(position).getTitle());
                        createIndustryView(industrylist2.get(position).getName(),industrylist2.get(position).getCode(),industrylist2.get(position).getTitle());
                    }

                }

            }
        });

        //点击左边的listview
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG,leftAdapter.getselectName(position));
                // Reloads sub-industries for the tapped category name; the new list must also be
                // handed to rightAdapter because the field is reassigned.
                industrylist2 = PaserIndustry2.getIndustryList2(IndustryActivity.this,industrylist,leftAdapter.getselectName(position));
                rightAdapter.setlistData(industrylist2);
                leftAdapter.setfItemColor(position);
                rightAdapter.notifyDataSetChanged();
                Log.d(TAG,industrylist2.toString());

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 创建自动换行view
     */
    public void createIndustryView(String datas,String datascode,String title){
        // Codes already selected are ignored, so one code never adds a second chip or raises the
        // count twice.
        if (!this.datascode.contains(datascode)) {
            // Marks as selected the top-level entry at the index getposition finds for this code.
            industrylist.get(getposition(datascode)).setState("1");
            this.datas.add("X  "+datas);
            this.datascode.add(datascode);
            ll_addindustry.removeAllViews();
            Log.d(TAG,this.datas.toString());
            autoll.initAutoLL(ll_addindustry, this.datas, this.datascode);
            selectcount = selectcount + 1;
            tv_selectcount.setText("" + selectcount);
            // Reloads the right list for the given title so it shows the updated state flags.
            industrylist2 = PaserIndustry2.getIndustryList2(this, industrylist, title);
            rightAdapter.setlistData(industrylist2);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除自动换行中选中的数据
     */

    public void removetext(String datas,String htmlcode){
        // Matches on the full chip text and removes the code at the same index, keeping datas and
        // datascode aligned.
        for (int i = 0;i<this.datas.size();i++){
            if (datas.equals(this.datas.get(i).toString())){
                this.datas.remove(i);
                this.datascode.remove(i);
            }
        }
        Log.d(TAG,datas);
        Log.d(TAG,datas.replace("X",""));
        // State flags are cleared by the name without its prefix, in both the top-level list and
        // the visible list.
        for (int i=0;i<industrylist.size();i++){
            if (stripPrefix(datas).equals(industrylist.get(i).getName())){
                industrylist.get(i).setState("0");
            }
        }
        for (int i=0;i<industrylist2.size();i++){
            if (stripPrefix(datas).equals(industrylist2.get(i).getName())){
                industrylist2.get(i).setState("0");
            }
        }
        rightAdapter.notifyDataSetChanged();
        // The count drops by one and the chips are redrawn from the remaining lists.
        selectcount = selectcount - 1;
        tv_selectcount.setText(""+selectcount);
        ll_addindustry.removeAllViews();
        autoll.initAutoLL(ll_addindustry, this.datas, this.datascode);
    }

    private String stripPrefix(String s){
        // Drops one leading "X" and then trims, so "X  Food" becomes "Food"; text without a
        // leading "X" is only trimmed.
        return (s.startsWith("X") ? s.substring(1) : s).trim();
    }

    /**
     * 获取industrylist中position
     */
    public int getposition(String datascode){
        // Returns the index of the last entry whose code matches, or 0 when none does.
        int position = 0;
        for (int i = 0;i<industrylist.size();i++){
            if (industrylist.get(i).getCode().equals(datascode)){
                position = i;
            }
        }
        return position;
    }

    public void setdatas(){
        // Restores only when both strings are non-empty and split into the same number of parts,
        // e.g. "A,B" with "1,2" creates chips "X  A" and "X  B"; a returned placeholder with an
        // empty code restores nothing.
        if (!selectdata.isEmpty()&&!selectcode.isEmpty()){
            String[] strdata = selectdata.split(",");
            String[] strdata2 = selectcode.split(",");
            if (strdata.length == strdata2.length) {
                for (int i = 0; i < strdata.length; i++) {
                    if (!strdata[i].isEmpty()) {
                        // Passes the first category's title, so after restoring, the right list
                        // shows that category.
                        this.createIndustryView(strdata[i], strdata2[i],industrylist.get(0).getTitle());
                    }
                }
            }
        }
    }

}

/*
 * Shows the industry tree from PaserIndustry2 as two linked lists and returns the chosen leaf to
 * the calling activity. initData fills the left list with the top entries and the right list with
 * the children of the first entry. A left tap recomputes the children from the tapped entry's name
 * and swaps them into the right adapter. The field industrylist2 is the list the right-tap handler
 * indexes, so it must always be the same list the right adapter shows.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.IndustryLeftAdapter;
import com.example.mama.wemex3.adapter.IndustryRightAdapter;
import com.example.mama.wemex3.bean.IndustryProduct;
import com.example.mama.wemex3.utils.PaserIndustry2;

import java.util.List;

/**
 * Two-level industry picker. The left list holds the top entries and the right list holds the
 * children of the selected one. The pick is returned with RESULT_OK under the extras
 * "selectdata" and "selectcode".
 */
public class IndustryActivity2 extends BaseActivity {


    private ListView leftListView;
    private ListView rightListView;

    private IndustryLeftAdapter leftAdapter;
    private IndustryRightAdapter rightAdapter;

    private List<IndustryProduct> industrylist;
    private List<IndustryProduct> industrylist2;
    private String TAG="IndustryActivity2";

    public String selectdata="";
    public String selectcode="";

    private TextView btn_finish;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry2);
        initView();
        initData();
    }

    private void initView() {
        btn_finish=(TextView)findViewById(R.id.btn_finish);
        leftListView = (ListView) findViewById(R.id.side_menu_lv);
        rightListView = (ListView) findViewById(R.id.menu_lvmenu);
        imageView=(ImageView)findViewById(R.id.iv_close);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Within this class, selectdata is set only by the right-list click, which
                // finishes on its own. So this button normally takes the else branch and returns
                // "不限" with an empty code.
                if (!selectdata.isEmpty()){
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    IndustryActivity2.this.setResult(RESULT_OK,intent);
                    finish();
                }else {
                    selectdata="不限";
                    Intent intent = new Intent();
                    intent.putExtra("selectdata",selectdata);
                    intent.putExtra("selectcode",selectcode);
                    IndustryActivity2.this.setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }

    private void initData() {
        industrylist=PaserIndustry2.getIndustryList(this);
        leftAdapter = new IndustryLeftAdapter(IndustryActivity2.this,
                industrylist);
        // industrylist.get(0) throws when the parsed list is empty, so the data source must supply
        // at least one top entry.
        industrylist2= PaserIndustry2.getIndustryList2(this,industrylist,industrylist.get(0).getTitle());
        rightAdapter = new IndustryRightAdapter(IndustryActivity2.this,
                industrylist2);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setfItemColor(0);
        rightListView.setAdapter(rightAdapter);

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is a position in the child list now shown. It stays valid only because the
                    // left handler reassigns industrylist2 whenever it changes the adapter's data.
                    selectdata=industrylist2.get(i).getName();
                    selectcode=industrylist2.get(i).getCode();
                Log.d(TAG,"当前选择:::::::::selectdata:::::"+selectdata+":::::::selectcode:::::::::"+selectcode);
                Intent intent = new Intent();
                intent.putExtra("selectdata",selectdata);
                intent.putExtra("selectcode",selectcode);
                IndustryActivity2.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG,leftAdapter.getselectName(i));
                // The field is reassigned before setlistData, so the right-click handler and the
                // adapter read the same list. notifyDataSetChanged then redraws the right side.
                industrylist2= PaserIndustry2.getIndustryList2(IndustryActivity2.this,industrylist,leftAdapter.getselectName(i));
                rightAdapter.setlistData(industrylist2);
                leftAdapter.setfItemColor(i);
                rightAdapter.notifyDataSetChanged();
                Log.d(TAG,industrylist2.toString());
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no extras.
                finish();
            }
        });
    }

    /**
     * 得到code在industrylist中最后一次出现的位置，找不到时为0
     */
    public  int getposition(String code){
        // Starting at 0 makes "no match" look the same as a match at index 0. For codes [A, B, A],
        // code A gives 2 and code C gives 0.
        int aa= 0;
        for (int i=0;i<industrylist.size();i++){
            if (industrylist.get(i).getCode().equals(code)){
                aa=i;
            }
        }
        return aa;
    }
}

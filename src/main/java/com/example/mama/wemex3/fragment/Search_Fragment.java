/*
 * Builds the search form and starts a search from it. The inputs are keywords, three min/max price
 * pairs, a publisher type, a region, an industry, a job, an education level and work experience,
 * and the form hands them to SearchResultActivity as string extras. onCreateView inflates the
 * layout, initView binds widgets and attaches every listener, and initData loads the lists behind
 * the pickers. The pickers write their chosen codes into fields, and industry and job codes come
 * back through onActivityResult. gotoSearch reads those fields together with the text boxes, so
 * any filter the user never touched is sent as an empty string.
 */
package com.example.mama.wemex3.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dialog_adapter;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.ui.activity.search.IndustryActivity;
import com.example.mama.wemex3.ui.activity.search.JobActivity;
import com.example.mama.wemex3.ui.activity.search.SearchResultActivity;
import com.example.mama.wemex3.utils.EducationData;
import com.example.mama.wemex3.utils.OptionLists2;
import com.example.mama.wemex3.utils.WorkageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Search_Fragment extends Fragment {
    private static final int REQUEST_CODE_PICK_CITY = 0;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares requestCode
     * against them to tell which screen returned.
     */
    private static final int REQUEST_CODE_PICK_INDUSTRY = 1;
    private static final int REQUEST_CODE_PICK_JOB = 2;
    private String TAG = "Search_Fragment";
    private TextView tv_city;
    private ImageView iv_search;
    private EditText et_keywords;
    private EditText et_qiao1;
    private EditText et_qiao2;
    private EditText et_zixun1;
    private EditText et_zixun2;
    private EditText et_guang1;
    private EditText et_guang2;
    private LinearLayout ll_position;
    private LinearLayout ll_industry;
    private LinearLayout ll_addjob;
    private LinearLayout ll_addedu;
    private RadioGroup rg_group;
    private TextView tv_buxian;
    private TextView tv_edu;
    private TextView tv_jobage;
    private TextView tv_job;
    private TextView tv_industry;
    private RadioButton rb_all;
    private RadioButton rb_company;
    private RadioButton rb_person;
    private Dialog_adapter dialogAdapter;
    private TextView tv_person;
    private TextView tv_company;
    private String[] jobs = {"工人", "大学生", "公务员", "其他", "不限"};
    private String[] jobages = {"1-3年", "3-5年", "5年以上", "不限"};
    private String[] education = {"专科", "本科", "研究生", "博士", "博士后", "不限"};
    private ImageView iv_priceshow;
    private LinearLayout ll_price;
    private LinearLayout ll_pricebetween;
    private ImageView iv_pricehide;
    private LinearLayout ll_addjobage;
    //定义数据
    private List<Map<String, String>> listjobData;
    private List<String> listjobData2;
    private List<Map<String, String>> listEduData;
    private List<String> listEduData2;
    /**
     * Province-level entries for the three-level region picker; options2Items, options3Items and
     * optionsListCode are indexed in step with this list.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the city names under options1Items.get(i), so the outer list must
     * be exactly as long as options1Items.
     */
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Indexed [province][city][district]; the picker reads display text from here using the same
     * three indices it reports on selection.
     */
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Same nesting and sizes as options3Items, so the three selected indices that name a district
     * also pick its code here; any mismatch in shape would give an out-of-range index or a wrong
     * code.
     */
    private List<ArrayList<ArrayList<String>>> optionsListCode = new ArrayList<>();                                                //地区三级区 城市的code
    /**
     * These codes start empty and are only set by the pickers, so a search with no choice made
     * sends "" for qualification, years and where.
     */
    private String workagecode = "";  //工作经验code
    private String educode = "";      //教育程度code
    private String citycode = "";      //城市

    /**
     * Label and code returned by the industry screen; the label goes back to that screen when it
     * is reopened, and the code is sent as the industry extra.
     */
    public String selectdata = "";      //行业的内容
    public String selectcode = "";   //行业的code

    public String selectdata2 = "";      //职位的内容
    /**
     * Job code from the job screen, sent as the job extra and passed back to the job screen on the
     * next open; it stays empty until a result arrives.
     */
    private String selectcode2 = "";  //职位的code

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Widgets are bound and listeners attached before the picker data loads; both finish
        // before the view is returned, so no click can reach a picker while its lists are still
        // empty.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        //资源的引入
        options1Items = OptionLists2.initJsonData1(getActivity());
        options2Items = OptionLists2.initJsonData2(getActivity());
        options3Items = OptionLists2.initJsonData3(getActivity());
        optionsListCode = OptionLists2.initJsonData4(getActivity());
        // listjobData and listjobData2 are parallel: entry i of the display list and the map at
        // index i, which holds a "code" key, describe the same option, and ShowJobPickerView
        // relies on this.
        listjobData = WorkageData.initworkJobData(getActivity());    //被选择和code使用
        listjobData2 = WorkageData.initworkJobData2(getActivity());  //展示使用
        // Same pairing as the work-experience lists: the picker shows listEduData2 and reads the
        // code from listEduData at the selected index.
        listEduData = EducationData.initEduData(getActivity());    //被选择和code使用
        listEduData2 = EducationData.initEduData2(getActivity());  //展示使用
    }

    private void initView(View view) {
        rb_company = (RadioButton) view.findViewById(R.id.rb_company);
        rb_person = (RadioButton) view.findViewById(R.id.rb_person);
        rb_all = (RadioButton) view.findViewById(R.id.rb_all);
        rg_group = (RadioGroup) view.findViewById(R.id.rg_group);
        //广告价
        et_guang2 = (EditText) view.findViewById(R.id.et_guang2);
        et_guang1 = (EditText) view.findViewById(R.id.et_guang1);
        //资讯价
        et_zixun2 = (EditText) view.findViewById(R.id.et_zixun2);
        et_zixun1 = (EditText) view.findViewById(R.id.et_zixun1);
        //敲门价
        et_qiao2 = (EditText) view.findViewById(R.id.et_qiao2);
        et_qiao1 = (EditText) view.findViewById(R.id.et_qiao1);
        //关键字
        et_keywords = (EditText) view.findViewById(R.id.et_keywords);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tv_edu = (TextView) view.findViewById(R.id.tv_edu);
        tv_jobage = (TextView) view.findViewById(R.id.tv_jobage);
        tv_job = (TextView) view.findViewById(R.id.tv_job);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        //地址的选择
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        iv_priceshow = (ImageView) view.findViewById(R.id.iv_priceshow);
        iv_pricehide = (ImageView) view.findViewById(R.id.iv_pricehide);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        ll_pricebetween = (LinearLayout) view.findViewById(R.id.ll_pricebetween);
        ll_position = (LinearLayout) view.findViewById(R.id.ll_position);
        ll_industry = (LinearLayout) view.findViewById(R.id.ll_industry);
        ll_addjob = (LinearLayout) view.findViewById(R.id.ll_addjob);
        ll_addjobage = (LinearLayout) view.findViewById(R.id.ll_addjobage);
        ll_addedu = (LinearLayout) view.findViewById(R.id.ll_addedu);
        tv_buxian = (TextView) view.findViewById(R.id.tv_buxian);
        tv_person = (TextView) view.findViewById(R.id.tv_person);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        // Every input shows its hint in grey #cccccc, the same grey used for unselected or "不限"
        // values elsewhere in the form.
        et_keywords.setHintTextColor(Color.parseColor("#cccccc"));
        et_qiao1.setHintTextColor(Color.parseColor("#cccccc"));
        et_qiao2.setHintTextColor(Color.parseColor("#cccccc"));
        et_zixun1.setHintTextColor(Color.parseColor("#cccccc"));
        et_zixun2.setHintTextColor(Color.parseColor("#cccccc"));
        et_guang1.setHintTextColor(Color.parseColor("#cccccc"));
        et_guang2.setHintTextColor(Color.parseColor("#cccccc"));
        //点击setchacked
        tv_buxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(true);
                tv_buxian.setTextColor(Color.parseColor("#333f41"));
                tv_company.setTextColor(Color.parseColor("#cccccc"));
                tv_person.setTextColor(Color.parseColor("#cccccc"));
            }
        });
        tv_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_person.setChecked(true);
                tv_person.setTextColor(Color.parseColor("#333f41"));
                tv_company.setTextColor(Color.parseColor("#cccccc"));
                tv_buxian.setTextColor(Color.parseColor("#cccccc"));
            }
        });
        tv_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_company.setChecked(true);
                tv_company.setTextColor(Color.parseColor("#333f41"));
                tv_buxian.setTextColor(Color.parseColor("#cccccc"));
                tv_person.setTextColor(Color.parseColor("#cccccc"));
            }
        });

        //监听
        rb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_buxian.setTextColor(Color.parseColor("#333f41"));
                    tv_company.setTextColor(Color.parseColor("#cccccc"));
                    tv_person.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        rb_person.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_person.setTextColor(Color.parseColor("#333f41"));
                    tv_company.setTextColor(Color.parseColor("#cccccc"));
                    tv_buxian.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        rb_company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_company.setTextColor(Color.parseColor("#333f41"));
                    tv_buxian.setTextColor(Color.parseColor("#cccccc"));
                    tv_person.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        //监听
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearch();
            }
        });
        //学历
        ll_addedu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEduPickerView();
            }
        });
        //工作年龄
        ll_addjobage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowJobPickerView();
            }
        });
        //工作
        ll_addjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job screen receives the current label and code so it can show the existing
                // choice; its answer comes back to onActivityResult under REQUEST_CODE_PICK_JOB.
                Intent intent = new Intent(getActivity(), JobActivity.class);
                intent.putExtra("selectdata", tv_job.getText());
                intent.putExtra("selectcode", selectcode2);

                startActivityForResult(intent, REQUEST_CODE_PICK_JOB);
            }
        });
        //打开一级价格
        iv_priceshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_priceshow.setVisibility(View.GONE);
                iv_pricehide.setVisibility(View.VISIBLE);
                ll_pricebetween.setVisibility(View.VISIBLE);
            }
        });

        // Hiding only changes visibility: the price boxes keep their text, and gotoSearch reads
        // them whether or not the rows are showing.
        iv_pricehide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_priceshow.setVisibility(View.VISIBLE);
                iv_pricehide.setVisibility(View.GONE);
                ll_pricebetween.setVisibility(View.GONE);
            }
        });
        //地址
        ll_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickerView();
            }
        });
        //行业  转到另一个activity选择
        ll_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label and code go to the industry screen, and its result lands in
                // onActivityResult under REQUEST_CODE_PICK_INDUSTRY.
                Intent intent = new Intent(getActivity(), IndustryActivity.class);
                intent.putExtra("selectdata", tv_industry.getText());
                intent.putExtra("selectcode", selectcode);

                startActivityForResult(intent, REQUEST_CODE_PICK_INDUSTRY);

            }
        });
    }

    /**
     * Builds one search request from the current state of the form and opens the result screen;
     * nothing here validates the numbers typed into the price boxes.
     */
    private void gotoSearch() {
        // If no radio button is checked, none of the branches below runs and the type stays "3",
        // the same value as the all option.
        String checked = "3";//3:全部   1 个人 2 企业
        if (rb_all.isChecked()) {
            checked = "3";
            Log.d(TAG, "checked:::" + checked);
        } else if (rb_person.isChecked()) {
            checked = "1";
            Log.d(TAG, "checked:::" + checked);

        } else if (rb_company.isChecked()) {
            checked = "2";
            Log.d(TAG, "checked:::" + checked);

        }
        // Each price pair becomes one "min,max" string. Both boxes empty gives "". Only max 50
        // gives "0,50". Only min 10 gives "10,", with the upper end left blank. Both boxes filled,
        // 10 and 50, gives "10,50".
        String qiao = "";
        String liao = "";
        String guang = "";
        if (TextUtils.isEmpty(et_qiao1.getText().toString()) && TextUtils.isEmpty(et_qiao2.getText().toString())) {
            qiao = "";
        } else if (TextUtils.isEmpty(et_qiao1.getText().toString())) {
            qiao = "0" + "," + et_qiao2.getText().toString();

        } else if (TextUtils.isEmpty(et_qiao2.getText().toString())) {
            qiao = et_qiao1.getText().toString() + "," + "";

        } else {
            qiao = et_qiao1.getText().toString() + "," + et_qiao2.getText().toString();

        }
        // The consultation price pair follows the same four cases and is sent as chat_moeny.
        if (TextUtils.isEmpty(et_zixun1.getText().toString()) && TextUtils.isEmpty(et_zixun2.getText().toString())) {
            liao = "";
        } else if (TextUtils.isEmpty(et_zixun1.getText().toString())) {
            liao = "0" + "," + et_zixun2.getText().toString();

        } else if (TextUtils.isEmpty(et_zixun2.getText().toString())) {
            liao = et_zixun1.getText().toString() + "," + "";

        } else {
            liao = et_zixun1.getText().toString() + "," + et_zixun2.getText().toString();

        }
        // The advert price pair follows the same four cases and is sent as ad_money.
        if (TextUtils.isEmpty(et_guang1.getText().toString()) && TextUtils.isEmpty(et_guang2.getText().toString())) {
            guang = "";
        } else if (TextUtils.isEmpty(et_guang1.getText().toString())) {
            guang = "0" + "," + et_guang2.getText().toString();

        } else if (TextUtils.isEmpty(et_guang2.getText().toString())) {
            guang = et_guang1.getText().toString() + "," + "";

        } else {
            guang = et_guang1.getText().toString() + "," + et_guang2.getText().toString();

        }
/*        keywords ：关键字 ad_money：广告费 chat_moeny：资询费 ex_money：敲门费  where：地区  industry:行业 job：岗位 qualification：学历  years：工作年龄 type：个人企业类型*/
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("keywords", et_keywords.getText().toString());
        intent.putExtra("ad_money", guang);
        intent.putExtra("chat_moeny", liao);
        intent.putExtra("ex_money", qiao);
        // citycode is the district-level code from optionsListCode, never the label text shown in
        // tv_city.
        intent.putExtra("where", citycode);
        intent.putExtra("industry", selectcode);
        intent.putExtra("job", selectcode2);

        intent.putExtra("qualification", educode);
        intent.putExtra("years", workagecode);
        // type is "1" for person, "2" for company and "3" for all, taken from the radio group
        // above.
        intent.putExtra("type", checked);
        startActivity(intent);
    }

    //学历
    private void showeduDialog() {
        dialogAdapter = new Dialog_adapter(getActivity(), education);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_common, null);    //将布局转化为view对象
        final ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        //呼出dialog
        final Dialog dialog = DialogUIUtils.showCustomAlert(getActivity(), view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_edu.setText(education[position]);
                dialog.dismiss();
            }
        });
    }

    //工作经验||年龄
    private void showjobageDialog() {
        dialogAdapter = new Dialog_adapter(getActivity(), jobages);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_common, null);    //将布局转化为view对象
        final ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        //呼出dialog
        final Dialog dialog = DialogUIUtils.showCustomAlert(getActivity(), view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_jobage.setText(jobages[position]);
                dialog.dismiss();

            }
        });
    }

    //选择职业
    private void showjobDialog() {
        dialogAdapter = new Dialog_adapter(getActivity(), jobs);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_common, null);    //将布局转化为view对象
        final ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        //呼出dialog
        final Dialog dialog = DialogUIUtils.showCustomAlert(getActivity(), view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_job.setText(jobs[position]);
                dialog.dismiss();
            }
        });


    }

    /**
     * Results are matched by request code, and a cancelled result (not RESULT_OK) changes nothing.
     * The industry and job branches read data without a null check, unlike the first branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == getActivity().RESULT_OK) {
            if (data != null) {
                String city = data.getStringExtra("picked_city");
                tv_city.setText(city);
                tv_city.setTextColor(Color.parseColor("#0ccff2"));

            }
        } else if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == getActivity().RESULT_OK) {      //行业
            // The label is shown as returned and greyed when it is "不限"; the code is stored
            // separately because gotoSearch sends the code, not the label.
            selectdata = data.getStringExtra("selectdata");
            tv_industry.setText(selectdata);
            if (selectdata.equals("不限")) {
                tv_industry.setTextColor(Color.parseColor("#cccccc"));
            } else {
                tv_industry.setTextColor(Color.parseColor("#0ccff2"));
            }
            selectcode = data.getStringExtra("selectcode");
        } else if (requestCode == REQUEST_CODE_PICK_JOB && resultCode == getActivity().RESULT_OK) {      //职位
            Log.d(TAG, ":::::::::::job");
            // Mirrors the industry branch: selectdata2 sets the label and its colour, and
            // selectcode2 later becomes the job extra.
            selectdata2 = data.getStringExtra("selectdata");
            tv_job.setText(selectdata2);
            if (selectdata2.equals("不限")) {
                tv_job.setTextColor(Color.parseColor("#cccccc"));
            } else {
                tv_job.setTextColor(Color.parseColor("#0ccff2"));
            }
            selectcode2 = data.getStringExtra("selectcode");
        }
    }

    //显示地址
    private void ShowPickerView() {// 弹出选择器
        // Shows a three-level region picker over the lists from initData; confirming a choice
        // reports one index per level.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // The code comes from the same three indices as the text, so the label and the
                // code always describe the same selection.
                citycode = optionsListCode.get(options1).get(options2).get(options3);                            //这就是3级里选择的城市的 code参数
                Log.d(TAG, "城市的code：：：" + citycode);
                // For these regions the label is cut down to the region name alone. The shown text
                // uses the highlight color unless a branch below sets another.
                tv_city.setTextColor(Color.parseColor("#0ccff2"));
                if (tx.contains("台湾省")) {
                    tv_city.setText("台湾省");
                } else if (tx.contains("香港特别行政区")) {
                    tv_city.setText("香港特别行政区");
                } else if (tx.contains("澳门特别行政区")) {
                    tv_city.setText("澳门特别行政区");
                } else if (tx.trim().equals("不限")) {
                    tv_city.setText("不限");
                    tv_city.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    // Every "不限" is removed from the joined text, so "P不限不限" from the example
                    // above is shown as "P".
                    tv_city.setText(tx.replace("不限", ""));
                    tv_city.setTextColor(Color.parseColor("#0ccff2"));
                }
            }
        })
                .setTitleText("城市选择")
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The pickerview library treats these as linked lists: the second wheel shows
        // options2Items.get(first index), and the third shows the list under both chosen indices.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三級選擇器
        pvOptions.show();
    }

    //工作经验
    private void ShowJobPickerView() {// 弹出工作选择器
        // Single-level picker for work experience: the wheel shows listjobData2, and the index it
        // reports selects the code map in listjobData.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = listjobData2.get(options1);
                // Choosing the entry at index 2 stores listjobData.get(2).get("code"). A map
                // without a "code" key would leave workagecode null instead of "".
                workagecode = listjobData.get(options1).get("code");
                tv_jobage.setText(tx);
                // As with the other filters, "不限" is shown in grey and any real choice in the
                // highlight colour, while the code is stored either way.
                if (tx.equals("不限")) {
                    tv_jobage.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    tv_jobage.setTextColor(Color.parseColor("#0ccff2"));
                }
            }
        })
                .setTitleText("工龄选择")
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // setPicker with a single list gives one wheel, so options2 and options3 are not used in
        // the callback.
        pvOptions.setPicker(listjobData2);
        pvOptions.show();
    }

    //教育程度
    private void ShowEduPickerView() {// 弹出学历选择器
        // Education picker built the same way as the work-experience one: the label comes from
        // listEduData2 and the code from listEduData, both at the same index.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = listEduData2.get(options1);
                // educode is sent as the qualification extra; choosing an entry replaces any
                // earlier code and never clears it back to "".
                educode = listEduData.get(options1).get("code");
                tv_edu.setText(tx);
                if (tx.equals("不限")) {
                    tv_edu.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    tv_edu.setTextColor(Color.parseColor("#0ccff2"));
                }

            }
        })
                .setTitleText("学历选择")
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(listEduData2);//一級選擇器
        pvOptions.show();

    }


}

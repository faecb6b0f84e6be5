/*
 * Shows a paged list of people from a remote search and lets the user re-sort it, filter it, and
 * pick rows to send a message to. Filter values come from the launching Intent's extras. One of
 * three GET endpoints is chosen by currenttype: 5 for the plain search, 0 to 3 for the sorted
 * list, 4 for the sex and certification filter. Each request asks for the first pagesize ×
 * pagenumber rows. Both callbacks of every request stop the refresh spinners and dismiss the
 * current dialog; a response body is stored in resultData and parsed through the handler by
 * unSearchDataBean, which builds the Search_adapter once and refreshes it afterwards. The price
 * popup and filter popup set shared fields (leveltype, sorting, ispositive, sexselect,
 * authenselect, currenttype) and then call selecttype, which reads them to build the next request.
 */
package com.example.mama.wemex3.ui.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dialog_adapter;
import com.example.mama.wemex3.adapter.Search_adapter;
import com.example.mama.wemex3.bean.SearchDataBean2;
import com.example.mama.wemex3.bottom.TabViewUtil;
import com.example.mama.wemex3.ui.activity.lianjie.SucaikuActivity;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.SwipeRefreshView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * Layout views, filter state and paging state are all instance fields, because the anonymous
 * listeners and HTTP callbacks read and write them long after the method that wired them up has
 * returned.
 */
public class SearchResultActivity extends BaseActivity {

    private String TAG = "SearchResultActivity";
    /**
     * Filter values copied from the Intent extras in initData. Every request appends them to its
     * URL, and only keywords goes through Uri.encode, so the others are sent exactly as received.
     */
    private String keywords = "";
    private String ad_money = "";
    private String chat_money = "";
    private String ex_money = "";
    private String where = "";
    private String industry = "";
    private String job = "";
    private String qualification = "";
    private String years = "";
    /**
     * Default until initData overwrites it from the extras; each request method turns a value of
     * "3" into an empty string before using it.
     */
    private String type = "3";

    private EditText et_keywords;
    private ImageView iv_searchkeywords;
    private ImageView iv_close;
    private LinearLayout ll_sendadvert;
    private ImageView iv_shuaixuan;
    private ListView lv_serachresult;
    private TextView tv_shuaixuan, tv_price, tv_pingjia, tv_zonghe;
    private LinearLayout ll_shuaixuan, ll_price, ll_pingjia, ll_zonghe;
    private LinearLayout ll_footerview;
    private LinearLayout ll_sendad_layout;
    private TextView tv_isselectall, tv_sendad, tv_totalcount, tv_totalprice;
    /**
     * Single slot shared by the loading dialog and the list dialog from showDialogs. Each new show
     * replaces the reference, and the HTTP callbacks dismiss whatever dialog it holds when the
     * reply arrives.
     */
    private Dialog dialog;
    /**
     * Option labels that showDialogs shows for choices 1, 2 and 3 respectively: high and low for
     * the first two, no limit and certified only for the third.
     */
    private String[] pingjialist = {"高", "低"};
    private String[] pricelist = {"高", "低"};
    private String[] shuaixuanlist = {"不限", "仅看认证"};
    private Dialog_adapter dialogadapter;
    private Search_adapter searchadapter;
    private ListView lv_showdata;
    private SwipeRefreshView sl_refresh;

    /**
     * Sort inputs for the orderlist and screenauth requests: leveltype becomes the case parameter
     * and sorting the sort parameter. ispositive decides which direction selecttype picks next;
     * true yields asc and flips to false.
     */
    private String leveltype = "";
    private String sorting = "asc";
    private boolean ispositive = true;

    /**
     * The server is asked for pagesize × pagenumber rows starting at index 0, so page 3 requests
     * 30 rows and the whole list is replaced rather than appended to.
     */
    private int pagesize = 10;
    private int pagenumber = 1;
    /**
     * Selects which request refresh and load-more repeat: 5 is the plain search, 0 to 3 the sorted
     * list, 4 the filtered list; with any other value they send nothing.
     */
    private int currenttype = 5;
    /**
     * True while send-message mode is on; a list tap then goes to searchadapter.setAdId instead of
     * opening a profile.
     */
    private boolean issendAd = false;

    /**
     * Latest parsed response body. The select-all totals and the row tap handler read this field
     * at the time of the tap, so they use the most recent parse.
     */
    private SearchDataBean2 searchDataBean;

    private View popupView;
    private View popupView2;
    private PopupWindow window;
    private PopupWindow window2;
    private TextView tv_out2222;
    private ImageView iv_price, iv_price2, iv_price3,iv_priceall;
    private LinearLayout ll_qiao, ll_liao, ll_gao;
    private TextView tv_textpaixu, tv_textpaixu2, tv_textpaixu3;
    private TextView tv_out, tv_reset, tv_renzhengsearch;
    private RadioButton rb_renzheng,rb_all,rb_man,rb_nv,rb_all2;
    private TextView tv_renzheng,tv_renzheng2,tv_sex,tv_sex2,tv_sex3;

    /**
     * All three request callbacks send message 1 after storing the body in resultData. Parsing
     * then runs as a separate message on this handler's looper, which belongs to the thread that
     * created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    unSearchDataBean();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Raw body of the latest response, written by a request callback just before message 1 is sent
     * and read by unSearchDataBean.
     */
    private String resultData = "";
    /**
     * Filter values for screenauth, set only when the filter popup's search button is tapped: sex
     * is "1", "2" or "3", authen is "1" or empty. Both stay empty until then.
     */
    private String sexselect = "";
    private String authenselect = "";
    /**
     * statestyle remembers the last price choice (1 to 3, or 0 before any), and issorting whether
     * that choice is currently ascending; selecttypestyle uses both to tell a repeated tap from a
     * new choice.
     */
    private int statestyle = 0;
    private boolean issorting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#0ccff2"));
        // initView must run first, because initData shows a dialog and starts a request whose
        // callbacks use sl_refresh.
        initView();
        initData();
        initrefresh();
    }

    /**
     * Resets paging to the first page. Callers that change the sort or the search use it so the
     * next request asks for 10 rows again.
     */
    private void initpage() {
        pagesize = 10;
        pagenumber = 1;
    }

    private void initrefresh() {
        sl_refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        sl_refresh.setItemCount(pagesize);
        sl_refresh.measure(0, 0);
        // Pull-to-refresh repeats the request for the current mode without touching pagenumber, so
        // it reloads every row loaded so far, e.g. 20 rows after one load-more.
        sl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (currenttype == 5) {
                    getserachdata();
                } else if (currenttype == 0 || currenttype == 1 || currenttype == 2 || currenttype == 3) {
                    getserachdata2();
                }else if(currenttype==4){
                    getserachdata3();
                }
            }
        });
        // Load-more hides the footer while loading, then asks for one more page; both callbacks
        // show the footer again on success or error.
        sl_refresh.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ll_footerview.setVisibility(View.GONE);
                pagenumber++;
                if (currenttype == 5) {
                    getserachdata();
                } else if (currenttype == 0 || currenttype == 1 || currenttype == 2 || currenttype == 3) {
                    getserachdata2();
                }else if(currenttype==4){
                    getserachdata3();
                }
            }
        });
    }

    /**
     * Looks up the main views and wires the header, sort bar and send-message controls. List row
     * clicks and the footer are wired later, when the first non-empty result creates the adapter.
     */
    private void initView() {
        iv_priceall = (ImageView) findViewById(R.id.iv_priceall);
        ll_sendadvert = (LinearLayout) findViewById(R.id.ll_sendadvert);
        tv_totalcount = (TextView) findViewById(R.id.tv_totalcount);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        tv_isselectall = (TextView) findViewById(R.id.tv_isselectall);
        ll_sendad_layout = (LinearLayout) findViewById(R.id.ll_sendad_layout);
        tv_sendad = (TextView) findViewById(R.id.tv_sendad);
        sl_refresh = (SwipeRefreshView) findViewById(R.id.sl_refresh);
        tv_shuaixuan = (TextView) findViewById(R.id.tv_shuaixuan);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
        ll_shuaixuan = (LinearLayout) findViewById(R.id.ll_shuaixuan);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_pingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
        ll_zonghe = (LinearLayout) findViewById(R.id.ll_zonghe);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        iv_searchkeywords = (ImageView) findViewById(R.id.iv_searchkeywords);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_shuaixuan = (ImageView) findViewById(R.id.iv_shuaixuan);
        lv_serachresult = (ListView) findViewById(R.id.lv_serachresult);

        // Opens the next screen only after a result list exists. It passes the adapter's selected
        // user ids and its money total as a string; type is the constant "1" here.
        ll_sendadvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchadapter != null) {
                    Intent intent = new Intent(SearchResultActivity.this, SucaikuActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("userids", searchadapter.getuserIDs());
                    intent.putExtra("totalnumber", "" + searchadapter.getMoneyNumber());
                    startActivity(intent);
                }
            }
        });
        // The label doubles as state: "全部" (all) shows that nothing is bulk-selected, and "取消"
        // (cancel) shows that everything is. Selecting all shows the money and people fields of
        // the last response rather than totals from the adapter.
        tv_isselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_isselectall.getText().toString().equals("全部")) {
                    tv_isselectall.setText("取消");
                    if (searchadapter != null) {
                        searchadapter.selectAll();
                        tv_totalprice.setText("" + searchDataBean.getData().getMoney());
                        tv_totalcount.setText("" + searchDataBean.getData().getPeople());
                    }
                } else {
                    tv_isselectall.setText("全部");
                    if (searchadapter != null) {
                        searchadapter.removeAllAdId();
                        tv_totalprice.setText("0");
                        tv_totalcount.setText("0");
                    }

                }

            }
        });
        // Toggles send-message mode, using the label "发私信" (send private message) as the state.
        // Entering the mode resets the select-all label; leaving it calls removeAllAdId and zeroes
        // both totals.
        tv_sendad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_sendad.getText().toString().equals("发私信")) {
                    tv_isselectall.setText("全部");
                    tv_sendad.setText("取消");
                    issendAd = true;
                    ll_sendad_layout.setVisibility(View.VISIBLE);
                } else {
                    tv_sendad.setText("发私信");
                    issendAd = false;
                    ll_sendad_layout.setVisibility(View.GONE);
                    if (searchadapter != null) {
                        searchadapter.removeAllAdId();
                        tv_totalprice.setText("0");
                        tv_totalcount.setText("0");
                    }
                }
            }
        });
        // The combined sort starts highlighted to match the plain search that initData runs.
        tv_zonghe.setTextColor(Color.parseColor("#171d1c"));
        // Combined sort: resets highlights and paging and reruns the plain search with the
        // keywords already held in the field, without rereading the text box.
        ll_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_shuaixuan.setTextColor(Color.LTGRAY);
                tv_price.setTextColor(Color.LTGRAY);
                iv_priceall.setImageResource(R.mipmap.icon_sanjia);
                tv_pingjia.setTextColor(Color.LTGRAY);
                tv_zonghe.setTextColor(Color.parseColor("#171d1c"));
                iv_shuaixuan.setImageResource(R.mipmap.icon_shuaixuan_gray);
                // Each control that starts a request shows the loading dialog first, because the
                // request's callbacks dismiss whatever dialog holds.
                dialog = DialogUIUtils.showLoading(SearchResultActivity.this, "加载中...", true, true, true, true).show();
                initpage();
                currenttype = 5;
                getserachdata();
            }
        });
        // Rating sort: selecttype(0) flips ispositive on each call, so repeated taps alternate
        // between asc and desc when nothing else has changed the flag in between.
        ll_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecttype(0);
                currenttype = 0;
            }
        });
        ll_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showselectDialog();
            }
        });
        ll_shuaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showselectDialog2();
            }
        });
        // Reads the typed keywords and returns to page 1 and the plain search; the other filters
        // from the extras stay as they were.
        iv_searchkeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywords = et_keywords.getText().toString();
                dialog = DialogUIUtils.showLoading(SearchResultActivity.this, "加载中...", true, true, true, true).show();
                initpage();
                currenttype = 5;
                getserachdata();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Sets up and sends a sorted or filtered request: typeleixing 0 is rating, 1 to 3 are the
     * three price fields, and 4 is the filter popup. It flips ispositive, so callers that want
     * ascending set it to true first. Example: selecttypestyle(2) sets ispositive to true, so here
     * leveltype becomes chat_money, sorting becomes asc and ispositive becomes false, and then
     * getserachdata2 runs.
     */
    private void selecttype(int typeleixing) {

        // Paging restarts so the new order begins at the first 10 rows.
        initpage();
        currenttype = typeleixing;
        // For 4 neither branch matches, so the sort bar's highlights stay as they were.
        if (typeleixing == 0) {
            tv_shuaixuan.setTextColor(Color.LTGRAY);
            tv_price.setTextColor(Color.LTGRAY);
            iv_priceall.setImageResource(R.mipmap.icon_sanjia);
            tv_pingjia.setTextColor(Color.parseColor("#171d1c"));
            tv_zonghe.setTextColor(Color.LTGRAY);
            iv_shuaixuan.setImageResource(R.mipmap.icon_shuaixuan_gray);
        } else if (typeleixing == 1 || typeleixing == 2 || typeleixing == 3) {
            tv_shuaixuan.setTextColor(Color.LTGRAY);
            tv_price.setTextColor(Color.parseColor("#171d1c"));
            iv_priceall.setImageResource(R.mipmap.icon_sanjia2);
            tv_pingjia.setTextColor(Color.LTGRAY);
            tv_zonghe.setTextColor(Color.LTGRAY);
            iv_shuaixuan.setImageResource(R.mipmap.icon_shuaixuan_gray);
        }
        dialog = DialogUIUtils.showLoading(SearchResultActivity.this, "加载中...", true, true, true, true).show();
        // For 4, leveltype keeps its previous value, so the filter request also carries the last
        // chosen sort field, or an empty one if none was chosen.
        if (typeleixing == 0) {
            leveltype = "level";
        } else if (typeleixing == 1) {
            leveltype = "ex_money";
        } else if (typeleixing == 2) {
            leveltype = "chat_money";
        } else if (typeleixing == 3) {
            leveltype = "ad_money";
        }
        // The request uses the direction from before the flip: true sends asc and false sends
        // desc.
        if (ispositive) {
            sorting = "asc";
            ispositive = false;
        } else {
            sorting = "desc";
            ispositive = true;
        }
        if(typeleixing==4){
            getserachdata3();
        }else{
            getserachdata2();
        }
    }

    /**
     * Shows a list dialog for choice 1, 2 or 3 with the matching option labels; any other value
     * leaves dialogadapter as it was.
     */
    public void showDialogs(final int typeleixing) {
        if (typeleixing == 1) {
            dialogadapter = new Dialog_adapter(SearchResultActivity.this, pingjialist);
        } else if (typeleixing == 2) {
            dialogadapter = new Dialog_adapter(SearchResultActivity.this, pricelist);
        } else if (typeleixing == 3) {
            dialogadapter = new Dialog_adapter(SearchResultActivity.this, shuaixuanlist);
        }
        View view = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.listview_common, null);
        lv_showdata = (ListView) view.findViewById(R.id.lv_showdata);
        lv_showdata.setAdapter(dialogadapter);
        // Any tapped row dismisses the dialog, highlights the related header and reruns the plain
        // search with the current fields. The row's position is not read and paging is not reset.
        lv_showdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // At this point dialog holds the list dialog assigned below, so this closes it
                // before the field is reused for the loading indicator.
                dialog.dismiss();
                if (typeleixing == 1) {
                    tv_shuaixuan.setTextColor(Color.LTGRAY);
                    tv_price.setTextColor(Color.LTGRAY);
                    iv_priceall.setImageResource(R.mipmap.icon_sanjia);
                    tv_pingjia.setTextColor(Color.parseColor("#171d1c"));
                    tv_zonghe.setTextColor(Color.LTGRAY);
                    iv_shuaixuan.setImageResource(R.mipmap.icon_shuaixuan_gray);
                } else if (typeleixing == 2) {
                    tv_shuaixuan.setTextColor(Color.LTGRAY);
                    tv_price.setTextColor(Color.parseColor("#171d1c"));
                    iv_priceall.setImageResource(R.mipmap.icon_sanjia2);
                    tv_pingjia.setTextColor(Color.LTGRAY);
                    tv_zonghe.setTextColor(Color.LTGRAY);
                    iv_shuaixuan.setImageResource(R.mipmap.icon_shuaixuan_gray);
                } else if (typeleixing == 3) {
                    tv_shuaixuan.setTextColor(Color.parseColor("#171d1c"));
                    tv_price.setTextColor(Color.LTGRAY);
                    iv_priceall.setImageResource(R.mipmap.icon_sanjia);
                    tv_pingjia.setTextColor(Color.LTGRAY);
                    tv_zonghe.setTextColor(Color.LTGRAY);
                    iv_shuaixuan.setImageResource(R.mipmap.icon_shuaixuan_red);
                }
                dialog = DialogUIUtils.showLoading(SearchResultActivity.this, "加载中...", true, true, true, true).show();
                getserachdata();
            }
        });
        // Stored in the shared dialog field so the row handler above can dismiss it.
        dialog = DialogUIUtils.showCustomAlert(SearchResultActivity.this, view).show();
    }

    /**
     * Reads the filters from the launching Intent and starts the first plain search. Each key is
     * read with getString and then isEmpty, so every key must be present as a string; a blank
     * value stays blank. The chat price is read from the key "chat_moeny", spelled that way.
     */
    private void initData() {
        // The loading dialog is shown before the request so the callback has one to dismiss.
        dialog = DialogUIUtils.showLoading(SearchResultActivity.this, "加载中...", true, true, true, true).show();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        keywords = bundle.getString("keywords").isEmpty() ? "" : bundle.getString("keywords");
        ad_money = bundle.getString("ad_money").isEmpty() ? "" : bundle.getString("ad_money");
        chat_money = bundle.getString("chat_moeny").isEmpty() ? "" : bundle.getString("chat_moeny");
        ex_money = bundle.getString("ex_money").isEmpty() ? "" : bundle.getString("ex_money");
        where = bundle.getString("where").isEmpty() ? "" : bundle.getString("where");
        industry = bundle.getString("industry").isEmpty() ? "" : bundle.getString("industry");
        job = bundle.getString("job").isEmpty() ? "" : bundle.getString("job");
        qualification = bundle.getString("qualification").isEmpty() ? "" : bundle.getString("qualification");
        years = bundle.getString("years").isEmpty() ? "" : bundle.getString("years");
        // type is taken as given, with no empty check; the request methods turn "3" into an empty
        // string.
        type = bundle.getString("type");
        Log.d(TAG, "keywords:::" + keywords + "ad_money:::" + ad_money + "chat_money:::" + chat_money +
                "ex_money:::" + ex_money + "where:::" + where + "industry:::" + industry + "job:::" + job +
                "qualification:::" + qualification + "years:::" + years);

        getserachdata();
    }

    /**
     * Plain search: builds the query from the filter fields and the current page, with index fixed
     * at 0 and case set to all. Example: pagenumber 2 gives size=20, so the server returns the
     * first 20 rows and the list is rebuilt from them.
     */
    public void getserachdata() {
        // Clearing "3" rewrites the field itself, so later requests also send an empty type.
        if (type.equals("3")) {
            type = "";
        }
        String url = "https://app.service.example/v1/search?keywords=" + Uri.encode(keywords) +
                "&ad_money=" + ad_money +
                "&chat_money=" + chat_money +
                "&ex_money=" + ex_money +
                "&citycode=" + where +
                "&industrycode=" + industry +
                "&jobcode=" + job +
                "&educode=" + qualification +
                "&workcode=" + years +
                "&type=" + type +
                "&size=" + (pagesize * pagenumber) +
                "&index=0&case=all";
        Log.d("SearchResultActivity", url);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // On failure the footer comes back, both spinners stop and the dialog closes,
                    // but resultData and the list are left as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (ll_footerview != null) {
                            ll_footerview.setVisibility(View.VISIBLE);
                        }
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        dialog.dismiss();
                        Log.d("获取搜索结果失败", "。。。。。。。。");
                    }

                    // Stores the body and hands parsing to the handler. No status check happens
                    // here; unSearchDataBean decides what the body means.
                    @Override
                    public void onResponse(String response, int id) {
                        if (ll_footerview != null) {
                            ll_footerview.setVisibility(View.VISIBLE);
                        }
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        dialog.dismiss();
                        Log.d("获取搜索结果", response);
                        resultData = response;
                        handler.sendEmptyMessage(1);

                    }
                });
    }

    /**
     * Parses resultData. Only code "0" is handled. Any exception, from missing keys or bad JSON
     * alike, is logged and shown as a short message, and leaves the list as it was.
     */
    private void unSearchDataBean() {
        try {
            // The body is read twice: org.json checks code and data, then Gson maps the whole body
            // onto SearchDataBean2.
            JSONObject object = new JSONObject(resultData);
            if (object.getString("code").toString().equals("0")) {
                // An empty data string sets the adapter's count to 0 and keeps the old bean inside
                // it; with no adapter yet, the screen stays empty.
                if (TextUtils.isEmpty(object.getString("data"))) {
                    if (searchadapter != null) {
                        searchadapter.setItemCount(0);
                    }
                }else{
                    // info and people are read here only for logging, but getString throws if
                    // either key is missing, which sends the parse into the catch block before the
                    // list changes.
                    JSONObject object1 = new JSONObject(object.getString("data"));
                    Log.d(TAG, "!!!!!!!!!!!!!");
                    Log.d(TAG, object1.getString("info"));
                    Log.d(TAG, "获取到的人数：：：：" + object1.getString("people"));
                    Gson gson = new Gson();
                    searchDataBean = gson.fromJson(resultData, SearchDataBean2.class);
                    if (searchDataBean.getData().getInfo().size() > 0) {
                        Log.d("SearchResultActivity", searchDataBean.toString());
                        Log.d(TAG, searchDataBean.getData().getInfo().size() + "*************");
                        // The first non-empty result creates the adapter, the row listener and the
                        // footer. Later results reuse them, so the listener and footer are
                        // attached only once.
                        if (searchadapter == null) {
                            searchadapter = new Search_adapter(SearchResultActivity.this, searchDataBean);
                            lv_serachresult.setAdapter(searchadapter);
                            lv_serachresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    // Outside send mode a tap opens the person's detail page.
                                    // Positions map straight into info because the footer sits
                                    // after all rows and was added as not selectable.
                                    if (!issendAd) {
                                        Intent intent = new Intent(SearchResultActivity.this, PersonDetailActivity.class);
                                        intent.putExtra("name", searchDataBean.getData().getInfo().get(position).getUsername());
                                        intent.putExtra("userid", "" + searchDataBean.getData().getInfo().get(position).getId());
                                        Log.d(TAG, "@@@2222222");
                                        startActivity(intent);
                                    } else {
                                        // In send mode the tap passes the row's id and position to
                                        // setAdId, and both totals are then read back from the
                                        // adapter.
                                        searchadapter.setAdId("" + searchDataBean.getData().getInfo().get(position).getId(), position);
                                        tv_totalprice.setText("" + searchadapter.getMoneyNumber());
                                        tv_totalcount.setText("" + searchadapter.getSelectNumber());
                                    }
                                }
                            });
                            // The footer is created only here, after the first data arrives, so
                            // ll_footerview is null before that and the request callbacks check
                            // for it.
                            View view = LayoutInflater.from(this).inflate(R.layout.search_footrview, null);
                            ll_footerview = (LinearLayout) view.findViewById(R.id.ll_footerview);
                            lv_serachresult.addFooterView(view, null, false);
                        } else {
                            // Later results replace the adapter's bean and count. Because each
                            // request starts at index 0, the new bean holds every row to show,
                            // e.g. 20 rows after one load-more.
                            searchadapter.setSearchDataBean(searchDataBean);
                            searchadapter.setItemCount(searchDataBean.getData().getInfo().size());
                            searchadapter.notifyDataSetChanged();
                        }


                    } else if (searchadapter != null) {
                        // A success with an empty info list keeps the adapter and shows zero rows.
                        // Before any adapter exists, nothing is shown.
                        searchadapter.setSearchDataBean(searchDataBean);
                        searchadapter.setItemCount(searchDataBean.getData().getInfo().size());
                        searchadapter.notifyDataSetChanged();
                    }

                }

            }
        } catch (Exception e) {
            Log.e(TAG, "解析搜索结果失败", e);
            Toast.makeText(SearchResultActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sorted list: the plain-search query plus case from leveltype and sort from sorting, both set
     * by selecttype just before. Example: from the initial state, a second tap on the rating sort
     * sends case=level&sort=desc.
     */
    public void getserachdata2() {
        if (type.equals("3")) {
            type = "";
        }
        String url = "https://app.service.example/v1/orderlist?keywords=" + Uri.encode(keywords) +
                "&ad_money=" + ad_money +
                "&chat_money=" + chat_money +
                "&ex_money=" + ex_money +
                "&citycode=" + where +
                "&industrycode=" + industry +
                "&jobcode=" + job +
                "&educode=" + qualification +
                "&workcode=" + years +
                "&type=" + type +
                "&size=" + (pagesize * pagenumber) +
                "&index=0" +
                "&case=" + leveltype +
                "&sort=" + sorting;
        Log.d("SearchResultActivity", url);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // The callbacks match the plain search's. All three requests share resultData
                    // and message 1, so whichever reply arrives last is the one shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (ll_footerview != null) {
                            ll_footerview.setVisibility(View.VISIBLE);
                        }
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        dialog.dismiss();
                        Log.d("获取搜索结果失败", "。。。。。。。。");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ll_footerview != null) {
                            ll_footerview.setVisibility(View.VISIBLE);
                        }
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        dialog.dismiss();
                        Log.d("获取搜索结果", response);
                        resultData = response;
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Filtered list: the sorted-list query plus sex and authen from the filter popup. Example:
     * choosing certified and rb_nv sends authen=1&sex=2, and choosing neither sex button sends
     * sex=3.
     */
    public void getserachdata3() {
        if (type.equals("3")) {
            type = "";
        }
        String url = "https://app.service.example/v1/screenauth?keywords=" + Uri.encode(keywords) +
                "&ad_money=" + ad_money +
                "&chat_money=" + chat_money +
                "&ex_money=" + ex_money +
                "&citycode=" + where +
                "&industrycode=" + industry +
                "&jobcode=" + job +
                "&educode=" + qualification +
                "&workcode=" + years +
                "&type=" + type +
                "&size=" + (pagesize * pagenumber) +
                "&index=0" +
                "&case=" + leveltype +
                "&sort=" + sorting+
                "&sex=" + sexselect+
                "&authen=" + authenselect;
        Log.d("SearchResultActivity", url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (ll_footerview != null) {
                            ll_footerview.setVisibility(View.VISIBLE);
                        }
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        dialog.dismiss();
                        Log.d("获取搜索结果失败", "。。。。。。。。");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ll_footerview != null) {
                            ll_footerview.setVisibility(View.VISIBLE);
                        }
                        sl_refresh.setRefreshing(false);
                        sl_refresh.setLoading(false);
                        dialog.dismiss();
                        Log.d("获取搜索结果", response);
                        resultData = response;
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Price-sort popup, built and wired on first use and only shown again afterwards. Its rows
     * ll_qiao, ll_liao and ll_gao pass 1, 2 and 3 to selecttypestyle, and selecttype maps these to
     * ex_money, chat_money and ad_money.
     */
    private void showselectDialog() {
        if (popupView == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // getWidth and getHeight give the full display size; the window is as wide as the
            // screen and 100dp shorter than it.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            popupView = getLayoutInflater().inflate(R.layout.dialog_priceselect, null);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popupView.measure(widthSpec, heightSpec);
            window = new PopupWindow(popupView, width, height - TabViewUtil.dp2px(SearchResultActivity.this, 100));
            window.setAnimationStyle(R.style.popup_window_anim2);
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside the popup, or the back key, dismiss it.
            ColorDrawable dw = new ColorDrawable();
            window.setBackgroundDrawable(dw);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.update();

            tv_out2222 = (TextView) popupView.findViewById(R.id.tv_out2222);
            iv_price = (ImageView) popupView.findViewById(R.id.iv_price);
            iv_price2 = (ImageView) popupView.findViewById(R.id.iv_price2);
            iv_price3 = (ImageView) popupView.findViewById(R.id.iv_price3);
            ll_qiao = (LinearLayout) popupView.findViewById(R.id.ll_qiao);
            ll_liao = (LinearLayout) popupView.findViewById(R.id.ll_liao);
            ll_gao = (LinearLayout) popupView.findViewById(R.id.ll_gao);
            tv_textpaixu = (TextView) popupView.findViewById(R.id.tv_textpaixu);
            tv_textpaixu2 = (TextView) popupView.findViewById(R.id.tv_textpaixu2);
            tv_textpaixu3 = (TextView) popupView.findViewById(R.id.tv_textpaixu3);
            ll_qiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row closes the popup before selecttypestyle starts the new request.
                    window.dismiss();
                    selecttypestyle(1);
                }
            });
            ll_liao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    selecttypestyle(2);
                }
            });
            ll_gao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    selecttypestyle(3);
                }
            });

            // This view only closes the popup and leaves the sort unchanged.
            tv_out2222.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();

                }
            });

        }

        // Dropped below the price header with a 30-pixel vertical offset.
        window.showAsDropDown(ll_price, 0, 30, Gravity.CENTER);
    }

    /**
     * Filter popup for certification and sex, also built once. Its height is this window's visible
     * display frame, and because the view is reused, the radio buttons keep their state between
     * openings.
     */
    private void showselectDialog2() {
        if (popupView2 == null) {
            Rect outRect1 = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            popupView2 = getLayoutInflater().inflate(R.layout.dialog_shaixuanselect, null);
            window2 = new PopupWindow(popupView2, width, outRect1.height());
            window2.setAnimationStyle(R.style.popup_window_anim3);
            ColorDrawable dw = new ColorDrawable();
            window2.setBackgroundDrawable(dw);
            window2.setFocusable(true);
            window2.setOutsideTouchable(true);
            window2.update();
            tv_out = (TextView) popupView2.findViewById(R.id.tv_out);
            tv_reset = (TextView) popupView2.findViewById(R.id.tv_reset);
            tv_renzhengsearch = (TextView) popupView2.findViewById(R.id.tv_renzhengsearch);
            rb_renzheng = (RadioButton) popupView2.findViewById(R.id.rb_renzheng);
            rb_all = (RadioButton) popupView2.findViewById(R.id.rb_all);
            rb_man = (RadioButton) popupView2.findViewById(R.id.rb_man);
            rb_nv = (RadioButton) popupView2.findViewById(R.id.rb_nv);
            rb_all2 = (RadioButton) popupView2.findViewById(R.id.rb_all2);
            tv_renzheng = (TextView) popupView2.findViewById(R.id.tv_renzheng);
            tv_renzheng2 = (TextView) popupView2.findViewById(R.id.tv_renzheng2);
            tv_sex = (TextView) popupView2.findViewById(R.id.tv_sex);
            tv_sex2 = (TextView) popupView2.findViewById(R.id.tv_sex2);
            tv_sex3 = (TextView) popupView2.findViewById(R.id.tv_sex3);

            // Each radio listener recolors labels only when its button becomes checked: #333f41
            // marks the chosen label and #cccccc the others in its group.
            rb_renzheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        tv_renzheng.setTextColor(Color.parseColor("#333f41"));
                        tv_renzheng2.setTextColor(Color.parseColor("#cccccc"));
                    }
                }
            });
            rb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        tv_renzheng2.setTextColor(Color.parseColor("#333f41"));
                        tv_renzheng.setTextColor(Color.parseColor("#cccccc"));
                    }
                }
            });
            rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        tv_sex.setTextColor(Color.parseColor("#333f41"));
                        tv_sex2.setTextColor(Color.parseColor("#cccccc"));
                        tv_sex3.setTextColor(Color.parseColor("#cccccc"));
                    }
                }
            });
            rb_nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        tv_sex2.setTextColor(Color.parseColor("#333f41"));
                        tv_sex.setTextColor(Color.parseColor("#cccccc"));
                        tv_sex3.setTextColor(Color.parseColor("#cccccc"));
                    }
                }
            });
            rb_all2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        tv_sex3.setTextColor(Color.parseColor("#333f41"));
                        tv_sex2.setTextColor(Color.parseColor("#cccccc"));
                        tv_sex.setTextColor(Color.parseColor("#cccccc"));
                    }
                }
            });
            // Tapping a label checks its radio button and recolors directly, so each label acts as
            // a larger tap target.
            tv_renzheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_renzheng.setChecked(true);
                    tv_renzheng.setTextColor(Color.parseColor("#333f41"));
                    tv_renzheng2.setTextColor(Color.parseColor("#cccccc"));
                }
            });
            tv_renzheng2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_all.setChecked(true);
                    tv_renzheng2.setTextColor(Color.parseColor("#333f41"));
                    tv_renzheng.setTextColor(Color.parseColor("#cccccc"));
                }
            });
            tv_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_man.setChecked(true);
                    tv_sex.setTextColor(Color.parseColor("#333f41"));
                    tv_sex2.setTextColor(Color.parseColor("#cccccc"));
                    tv_sex3.setTextColor(Color.parseColor("#cccccc"));
                }
            });
            tv_sex2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_nv.setChecked(true);
                    tv_sex2.setTextColor(Color.parseColor("#333f41"));
                    tv_sex.setTextColor(Color.parseColor("#cccccc"));
                    tv_sex3.setTextColor(Color.parseColor("#cccccc"));
                }
            });
            tv_sex3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_all2.setChecked(true);
                    tv_sex3.setTextColor(Color.parseColor("#333f41"));
                    tv_sex2.setTextColor(Color.parseColor("#cccccc"));
                    tv_sex.setTextColor(Color.parseColor("#cccccc"));
                }
            });

            tv_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window2.dismiss();

                }
            });
            // Reset checks rb_all and rb_all2 and unchecks the rest, which also fires their
            // recolor listeners. sexselect and authenselect change only when the search button is
            // tapped.
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_renzheng.setChecked(false);
                    rb_all.setChecked(true);
                    rb_man.setChecked(false);
                    rb_nv.setChecked(false);
                    rb_all2.setChecked(true);
                }
            });
            // Turns the radio state into request values, then runs selecttype(4). Certified gives
            // authen "1", otherwise empty; rb_man gives sex "1", rb_nv gives "2", and anything
            // else gives "3". Because selecttype(4) flips ispositive, the sort direction
            // alternates between filter searches.
            tv_renzhengsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window2.dismiss();
                    if(rb_renzheng.isChecked()){
                        authenselect="1";
                    }else{
                        authenselect="";
                    }
                    if(rb_man.isChecked()){
                        sexselect="1";
                    }else if(rb_nv.isChecked()){
                        sexselect="2";
                    }else{
                        sexselect="3";
                    }
                    selecttype(4);
                }
            });
        }

        // Dropped directly below the filter header, with no offset.
        window2.showAsDropDown(ll_shuaixuan, 0, 0, Gravity.CENTER);
    }

    /**
     * Handles a price-field pick from the popup: it updates the popup's highlight and arrows and
     * sets ispositive so that selecttype sends the intended direction. A first pick or a different
     * field starts ascending, and picking the same field again alternates. Example from a fresh
     * screen: 1 gives asc, 1 again gives desc with the up arrow, 1 again gives asc, then 2 gives
     * asc.
     */
    private void selecttypestyle(int type) {
        currenttype = type;
        Log.d(TAG, "::::::::::::::::" + type);
        // statestyle is 0 only before the first pick, so this branch runs once. It leaves
        // issorting at its initial true, which already marks ascending.
        if (statestyle <= 0) {
            ispositive = true;
            statestyle = type;
            if (type == 1) {
                ll_qiao.setBackgroundColor(Color.parseColor("#fafbfc"));
                ll_liao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_gao.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_textpaixu.setTextColor(Color.parseColor("#171d1c"));
                tv_textpaixu2.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu3.setTextColor(Color.parseColor("#cccccc"));

                iv_price.setImageResource(R.mipmap.icon_xiajiantou);
                iv_price2.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price3.setImageResource(R.mipmap.icon_grayjiantou);

            } else if (type == 2) {
                ll_qiao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_liao.setBackgroundColor(Color.parseColor("#fafbfc"));
                ll_gao.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_textpaixu2.setTextColor(Color.parseColor("#171d1c"));
                tv_textpaixu.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu3.setTextColor(Color.parseColor("#cccccc"));

                iv_price.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price2.setImageResource(R.mipmap.icon_xiajiantou);
                iv_price3.setImageResource(R.mipmap.icon_grayjiantou);
            } else if (type == 3) {
                ll_qiao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_liao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_gao.setBackgroundColor(Color.parseColor("#fafbfc"));

                tv_textpaixu.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu2.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu3.setTextColor(Color.parseColor("#171d1c"));

                iv_price.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price2.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price3.setImageResource(R.mipmap.icon_xiajiantou);
            }
        } else if (statestyle != type && statestyle > 0) {
            ispositive = true;
            issorting = true;
            statestyle = type;
            if (type == 1) {
                ll_qiao.setBackgroundColor(Color.parseColor("#fafbfc"));
                ll_liao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_gao.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_textpaixu.setTextColor(Color.parseColor("#171d1c"));
                tv_textpaixu2.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu3.setTextColor(Color.parseColor("#cccccc"));

                iv_price.setImageResource(R.mipmap.icon_xiajiantou);
                iv_price2.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price3.setImageResource(R.mipmap.icon_grayjiantou);

            } else if (type == 2) {
                ll_qiao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_liao.setBackgroundColor(Color.parseColor("#fafbfc"));
                ll_gao.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_textpaixu2.setTextColor(Color.parseColor("#171d1c"));
                tv_textpaixu.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu3.setTextColor(Color.parseColor("#cccccc"));

                iv_price.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price2.setImageResource(R.mipmap.icon_xiajiantou);
                iv_price3.setImageResource(R.mipmap.icon_grayjiantou);
            } else if (type == 3) {
                ll_qiao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_liao.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_gao.setBackgroundColor(Color.parseColor("#fafbfc"));

                tv_textpaixu.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu2.setTextColor(Color.parseColor("#cccccc"));
                tv_textpaixu3.setTextColor(Color.parseColor("#171d1c"));

                iv_price.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price2.setImageResource(R.mipmap.icon_grayjiantou);
                iv_price3.setImageResource(R.mipmap.icon_xiajiantou);
            }
        } else if (type == 1) {
            if (!issorting) {
                ispositive = true;
                issorting = true;
                iv_price.setImageResource(R.mipmap.icon_xiajiantou);
            } else {
                ispositive = false;
                issorting = false;
                iv_price.setImageResource(R.mipmap.icon_shangjiantou);
            }
        } else if (type == 2) {
            if (!issorting) {
                ispositive = true;
                issorting = true;
                iv_price2.setImageResource(R.mipmap.icon_xiajiantou);
            } else {
                ispositive = false;
                issorting = false;
                iv_price2.setImageResource(R.mipmap.icon_shangjiantou);
            }
        } else if (type == 3) {
            if (!issorting) {
                ispositive = true;
                issorting = true;
                iv_price3.setImageResource(R.mipmap.icon_xiajiantou);
            } else {
                ispositive = false;
                issorting = false;
                iv_price3.setImageResource(R.mipmap.icon_shangjiantou);
            }
        }
        // For 1 to 3 every branch above sets ispositive, so the direction sent does not depend on
        // earlier rating or filter taps.
        selecttype(type);
    }
    private int startX;
    private int startY;

}

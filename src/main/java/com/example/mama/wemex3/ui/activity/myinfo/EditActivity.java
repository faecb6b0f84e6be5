/*
 * Lets the user view and edit the profile tied to the token kept in shared preferences. On start
 * it posts to the userinfo endpoint, and jiexiData spreads the returned rows over the header views
 * and the RecyclerView list. Each edit path (text dialog, sex list, date, city or education
 * picker, skill dialog, or a picker activity's result) ends in getSaveData, and an avatar change
 * ends in getSavePicture. On a "0" reply, either save calls getZiliaoinfo again, so the whole list
 * is rebuilt from the server rather than patched locally. The QR dialog needs a separate request
 * and reads the avatar file that filepath holds.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dou361.dialogui.DialogUIUtils;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.adapter.Dialog_adapter;
import com.example.mama.wemex3.adapter.EditInfo_adapter;
import com.example.mama.wemex3.bean.CityBean;
import com.example.mama.wemex3.utils.CircleImage;
import com.example.mama.wemex3.utils.EducationData;
import com.example.mama.wemex3.utils.JsonBean;
import com.example.mama.wemex3.utils.OptionLists2;
import com.example.mama.wemex3.utils.SelectPicture;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseActivity {
    private static final String TAG = "EditActivity";
    private ImageView iv_touxiang;
    private TextView tv_zhanghu;
    private TextView tv_zhanghuname;
    private TextView tv_username;
    private LinearLayout ll_education;
    private LinearLayout ll_worklist;
    private LinearLayout ll_erweima;
    private RecyclerView rec_editinfo;
    /**
     * Editable profile rows, each a map with "id", "title" and "value". jiexiData creates it
     * afresh on every successful load. It stays null until the first load, and every index-based
     * lookup depends on that load.
     */
    private List<Map<String, String>> editInfolist;
    private EditInfo_adapter editInfoAdapter;
    private ImageView iv_close;
    /**
     * Local avatar file. It is set by the background download in jiexiData and by picture results
     * in onActivityResult. getSavePicture uploads it, and showErweima reads it.
     */
    private File filepath = null;
    /**
     * Holds the open text-editor dialog so the cancel and confirm listeners in showinputDialog can
     * dismiss it; each call replaces it.
     */
    Dialog dialog;
    AlertDialog dialog2;
    /**
     * EditText fields of the open skill dialog, in display order; jinnegdialog resets it on each
     * call, and confirm joins them in this order.
     */
    List<EditText> etjinenglist;
    private String xuelicode = "";
    /**
     * Set while the city picker is showing and cleared by its dismiss listener, so a second tap
     * cannot open another picker on top.
     */
    private boolean isClick = false;
    private Dialog_adapter dialogAdapter;
    private TimePickerView pvTime;
    /**
     * Shown labels; sexs2 holds the code sent to the server at the same index, so the two arrays
     * must keep the same order and length.
     */
    private String[] sexs = {"男", "女"};
    private String[] sexs2 = {"1", "2"};
    /**
     * Picker data for the three city levels, filled each time ShowPickerView runs;
     * options3Itemscode mirrors options3Items position for position and holds the code that is
     * saved.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Itemscode = new ArrayList<>();
    /**
     * Education entries with "code" and "name" keys, filled by ShowEduPickerView; listData2 holds
     * the labels the picker shows, and a selection index is looked up in both.
     */
    private List<Map<String, String>> listDatassssss = new ArrayList<>();
    private List<String> listData2 = new ArrayList<>();

    /**
     * Request codes for the three picker activities; they differ from each other and from the
     * codes 2 and 3 that onActivityResult checks for pictures.
     */
    private static final int REQUEST_CODE_PICK_INDUSTRY = 3857;
    private static final int REQUEST_CODE_PICK_JOB = 3858;
    private static final int REQUEST_CODE_PICK_DETAIL = 3859;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData so every view and listener exists before the asynchronous
        // profile response fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        initView();
        initData();
    }

    private void initData() {
        getZiliaoinfo();


    }


    private void initView() {
        ll_education = (LinearLayout) findViewById(R.id.ll_education);
        ll_worklist = (LinearLayout) findViewById(R.id.ll_worklist);
        ll_erweima = (LinearLayout) findViewById(R.id.ll_erweima);

        tv_zhanghu = (TextView) findViewById(R.id.tv_zhanghu);
        tv_zhanghuname = (TextView) findViewById(R.id.tv_zhanghuname);
        tv_username = (TextView) findViewById(R.id.tv_username);
        rec_editinfo = (RecyclerView) findViewById(R.id.rec_editinfo);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks whether to take the new avatar from the gallery or the camera.
                showTypeDialog();
            }
        });
        // Tapping the user name opens the text editor, whether or not a name is already set.
        tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinputDialog(110);
            }
        });
        tv_zhanghuname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account can be set only once: jiexiData fills this view whenever the server
                // sends a value, so after that the editor is refused.
                if (tv_zhanghuname.getText().toString().isEmpty()) {
                    showinputDialog(111);
                } else {
                    Toast.makeText(getApplicationContext(), "不可修改", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the QR payload first; the dialog opens only after a successful reply.
                geterweimainfo();
            }
        });
        ll_worklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, so nothing in this class reloads when the user comes
                // back.
                Intent intent = new Intent(EditActivity.this, WorklistActivity.class);
                startActivity(intent);
            }
        });
        ll_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditActivity.this, EducationActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Shows the QR dialog: avatar, user name, and a QR image of the given text with a logo in the
     * middle; tapping the code closes it.
     */
    private void showErweima(String erweimaData) {
        View v = LayoutInflater.from(EditActivity.this).inflate(R.layout.dialog_erweima, null);
        dialog2 = new AlertDialog.Builder(EditActivity.this).create();
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog2.setView(v);
        dialog2.show();
        ImageView iv_erweima = (ImageView) v.findViewById(R.id.iv_erweima);
        ImageView iv_touxiang = (ImageView) v.findViewById(R.id.iv_touxiang);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        // Uses the local avatar file rather than the URL; if filepath is still null or fails to
        // load, the man7 placeholder appears.
        Glide.with(EditActivity.this)
                .load(filepath)
                .transform(new CircleImage(EditActivity.this))

                .error(R.mipmap.man7)
                .into(iv_touxiang);
        tv_name.setText(tv_username.getText());

        Window w = dialog2.getWindow();
        WindowManager.LayoutParams p = w.getAttributes();
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        // The dialog takes three quarters of the display width, e.g. 1080 px gives an 810 px wide
        // dialog.
        p.width = d.getWidth() * 3 / 4;
        w.setAttributes(p);


        Bitmap mBitmap;
        // The QR bitmap is square at two thirds of the display width, e.g. 720 by 720 px on a 1080
        // px display, with the circle icon drawn over it.
        mBitmap = CodeUtils.createImage(erweimaData, d.getWidth() * 2 / 3, d.getWidth() * 2 / 3, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_wemex_circle_out));


        iv_erweima.setImageBitmap(mBitmap);
        iv_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Makes the RecyclerView as tall as the sum of its children, so the list does not scroll
     * inside itself. The adapter must be an EditInfo_adapter.
     */
    public static void setListViewHeightBasedOnChildren(RecyclerView recyclerView) {


        EditInfo_adapter listAdapter = (EditInfo_adapter) recyclerView.getAdapter();
        if (recyclerView != null) {

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getItemCount(); i++) {




                // Measures with an unspecified height before reading each child, so the layout
                // manager has children laid out whose heights can be summed.
                recyclerView.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += recyclerView.getLayoutManager().getChildAt(i).getHeight();
            }
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = totalHeight;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * 选择提示框对话框
     */
    private void showTypeDialog() {
        // The dialog is built before the listeners so each click handler can dismiss it right
        // after starting the picture flow.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 goes to the gallery path of SelectPicture; any other type goes to the
                // camera path.
                getPicture(1);
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicture(2);
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    public void getPicture(int type) {
        SelectPicture sp = new SelectPicture(this);
        if (type == 1) {
            sp.getPhoto();
        } else {
            sp.getCamera();
        }

    }

    /**
     * Opens a one-line editor. 110 edits the user name, 111 sets the account, and any other pos
     * edits the editInfolist row at that index. Confirm saves the text as entered, even if it is
     * empty; for 111 more than 14 characters is refused with a toast.
     */
    public void showinputDialog(final int pos) {


        // DialogUIUtils must be initialised with this context before showCustomAlert builds the
        // dialog.
        DialogUIUtils.init(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_info, null);

        dialog = DialogUIUtils.showCustomAlert(this, view).show();

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final EditText et_number = (EditText) view.findViewById(R.id.et_number);

        // The pos value picks the title and starting text; a list row uses its own title and
        // current value, so pos must be a valid index into editInfolist.
        if (pos == 110) {
            tv_title.setText("用户名");
            et_number.setText(tv_username.getText());
        } else if (pos == 111) {
            tv_title.setText("X账号");
            et_number.setText("");
        } else {
            tv_title.setText(editInfolist.get(pos).get("title"));
            et_number.setText(editInfolist.get(pos).get("value"));
        }


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check comes before dismiss, so a too-long account keeps the dialog
                // open for correction.
                if (pos == 111 && et_number.getText().length() > 14) {
                    Toast.makeText(getApplicationContext(), "长度不能超过14", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // Appending an empty string turns the Editable into a String for the request.
                getSaveData(pos, et_number.getText() + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 brings a list of paths. Each one replaces filepath and starts its own
        // upload, so with two paths two uploads run and filepath ends on the second.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String s : pathList) {
                Log.d(TAG, s);
                filepath = new File(s);
                getSavePicture();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            filepath = new File(path);
            getSavePicture();
        } else if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == Activity.RESULT_OK && data != null) {
            String selectcode = data.getStringExtra("selectcode");
            getSaveData(5, selectcode);
        } else if (requestCode == REQUEST_CODE_PICK_JOB && resultCode == Activity.RESULT_OK && data != null) {
            String selectcode = data.getStringExtra("selectcode");
            getSaveData(0, selectcode);
        } else if (requestCode == REQUEST_CODE_PICK_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("data");
            getSaveData(10, result);
        }

    }

    private void getZiliaoinfo() {
        final SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        // Loads the profile; type is sent as "1". The reply goes to jiexiData, which rebuilds the
        // whole screen.
        OkHttpUtils
                .post()
                .url("https://app.sample-service.example/v1/userinfo")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(EditActivity.this, "获取资料信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d(TAG, s);
                        jiexiData(s);

                    }
                });
    }

    /**
     * Parses the profile reply. Rows 0 to 2 fill the header, and row 3 onward goes into
     * editInfolist. So list position k is server row k + 3: list position 1 is server row 4, the
     * sex row. Replies whose code is not "0" are ignored.
     */
    private void jiexiData(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("code").toString().equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                // The list is replaced rather than cleared, so the adapter built below always
                // holds the fresh rows.
                editInfolist = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("title", jsonArray.getJSONObject(i).getString("title"));
                    map.put("value", jsonArray.getJSONObject(i).getString("value"));
                    // Server row 0 holds the avatar URL: it is shown circular in the header and,
                    // in parallel, downloaded to a file for the QR dialog and for uploads.
                    if (i == 0) {
                        Glide.with(getApplicationContext())
                                .load(jsonArray.getJSONObject(i).getString("value"))

                                .transform(new CircleImage(this))
                                .error(R.mipmap.man7)
                                .into(iv_touxiang);
                        final String picturepath = jsonArray.getJSONObject(i).getString("value");
                        // future.get() blocks until the download finishes, so it runs on its own
                        // thread; filepath stays as it was until then.
                        new Thread() {
                            @Override
                            public void run() {

                                try {
                                    FutureTarget<File> future = Glide
                                            .with(EditActivity.this)
                                            .load(picturepath)
                                            .downloadOnly(200, 200);
                                    filepath = future.get();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();

                    } else if (i == 1) {
                        // Row 1 is the user name and is not added to the list.
                        tv_username.setText(jsonArray.getJSONObject(i).getString("value"));
                    } else if (i == 2) {
                        // Row 2 supplies the account label from its title and the account from its
                        // trimmed value; an empty value leaves the view untouched, which keeps the
                        // account editable.
                        tv_zhanghu.setText(jsonArray.getJSONObject(i).getString("title"));
                        if (!jsonArray.getJSONObject(i).getString("value").isEmpty()) {
                            tv_zhanghuname.setText(jsonArray.getJSONObject(i).getString("value").trim());
                        }

                    } else if (i == 4) {
                        if (jsonArray.getJSONObject(i).getString("value").equals("1")) {
                            map.put("value", "男");
                        } else if (jsonArray.getJSONObject(i).getString("value").equals("2")) {
                            map.put("value", "女");
                        } else {
                            map.put("value", "");
                        }

                        editInfolist.add(map);
                    } else {
                        editInfolist.add(map);
                    }
                }
                // A new adapter is set on every load; the height fix runs after setAdapter because
                // it reads children through the adapter and layout manager.
                editInfoAdapter = new EditInfo_adapter(this, editInfolist);
                rec_editinfo.setLayoutManager(new LinearLayoutManager(this));
                rec_editinfo.setHasFixedSize(true);
                rec_editinfo.setAdapter(editInfoAdapter);
                setListViewHeightBasedOnChildren(rec_editinfo);
                // Clicks report the list position, which selectupdate maps to an editor.
                editInfoAdapter.setmOnItemClickListener(new EditInfo_adapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        selectupdate(position);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Picks the editor for a list position: 0 job activity, 1 sex list, 2 and 7 date picker, 8
     * city picker, 10 detail activity, 115 industry activity, 6 education picker, 4 and 5 skill
     * dialog. Any other position gets the plain text dialog.
     */
    private void selectupdate(int pos) {
        Log.d(TAG, "::::::::::" + pos);
        if (pos == 0) {
            Intent intent = new Intent(this, Job2Activity.class);
            startActivityForResult(intent, REQUEST_CODE_PICK_JOB);
        } else if (pos == 1) {
            showsexDialog();
        } else if (pos == 2 || pos == 7) {
            initTimePicker(pos);
        } else if (pos == 8) {
            // The city picker opens only if none is already showing; its dismiss listener clears
            // the flag.
            if (!isClick) {
                ShowPickerView(pos);
                isClick = true;
            }
        } else if (pos == 10) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("title", "个人简介");
            // The current text is passed in so the detail screen starts from the saved value.
            intent.putExtra("content", editInfolist.get(pos).get("value"));
            startActivityForResult(intent, REQUEST_CODE_PICK_DETAIL);
        } else if (pos == 115) {
            Intent intent = new Intent(this, IndustryActivity2.class);
            startActivityForResult(intent, REQUEST_CODE_PICK_INDUSTRY);
        } else if (pos == 6) {
            ShowEduPickerView(pos);
        } else if (pos == 4 || pos == 5) {
            jinnegdialog(pos);
        } else {
            showinputDialog(pos);
        }

    }

    private void showsexDialog() {
        // Builds the sex list from sexs; the chosen position sends the code at the same index of
        // sexs2.
        dialogAdapter = new Dialog_adapter(this, sexs);
        View view = LayoutInflater.from(this).inflate(R.layout.listview_common, null);
        ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Picking position 0 saves "1" into list row 1, which jiexiData later shows as 男.
                getSaveData(1, sexs2[position]);
            }
        });
    }

    /**
     * Uploads filepath as the multipart field "pic" named hand.jpg; filepath must be set before
     * this runs.
     */
    private void getSavePicture() {
        final SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://app.sample-service.example/v1/setheadpic")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addFile("pic", "hand.jpg", filepath)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d(TAG, s);
                        jiexiData2(s);
                    }
                });
    }

    private void jiexiData2(String s) {

        try {
            JSONObject object = new JSONObject(s);
            // Code "0" means saved, so the profile is reloaded. Codes starting with "6" show the
            // server's msg, and anything else shows a generic failure toast.
            if (object.getString("code").toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                getZiliaoinfo();
            } else if (object.getString("code").toString().startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one field update. 110 maps to id "101" and 111 to id "102"; any other pos uses the id
     * of that editInfolist row. Every save ends in jiexiData3.
     */
    private void getSaveData(int pos, String value) {
        String dataId;
        if (pos == 110) {
            dataId = "101";
        } else if (pos == 111) {
            dataId = "102";
        } else {

            // Here pos must index a loaded row, e.g. pos 1 sends the id of the sex row.
            dataId = editInfolist.get(pos).get("id");
        }

        final SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://app.sample-service.example/v1/setinfo")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", dataId)
                .addParams("value", value)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d(TAG, s);
                        jiexiData3(s);
                    }
                });
    }

    /**
     * Handles the reply the same way as jiexiData2; a success reloads the whole list, so the
     * edited row shows the server's stored value.
     */
    private void jiexiData3(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("code").toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                getZiliaoinfo();
            } else if (object.getString("code").toString().startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats as year-month-day with zero padding, e.g. 5 March 1990 becomes "1990-03-05".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initTimePicker(final int pos) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January. The range ends today.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        // The chosen date is saved straight into the row that opened the picker, in yyyy-MM-dd
        // form.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                getSaveData(pos, getTime(date));
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                //时间单位的标签，不设置就是默认标签
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setDecorView(null)
                .build();
        pvTime.show();
    }

    /**
     * Loads the three city levels again on each call, then shows a linked three-wheel picker; the
     * saved value is the code of the third-level entry.
     */
    private void ShowPickerView(final int pos) {// 弹出选择器
        //选项选择器

        options1Items = OptionLists2.initJsonData1(this);
        options2Items = OptionLists2.initJsonData2(this);
        options3Items = OptionLists2.initJsonData3(this);
        options3Itemscode = OptionLists2.initJsonData4(this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                getSaveData(pos, options3Itemscode.get(options1).get(option2).get(options3));
            }
        }).setTitleText("城市选择")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setContentTextSize(20)
                .build();
        // Clearing the flag on dismiss lets the next tap on the row open the picker again.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isClick = false;
            }
        });
        // The picker shows the labels; the codes stay in options3Itemscode, which must match its
        // shape.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Shows a one-wheel picker of education labels and saves the code at the same index.
     */
    private void ShowEduPickerView(final int pos) {// 弹出选择器
        //选项选择器
        listDatassssss = EducationData.initEduData(this);
        listData2 = EducationData.initEduData2(this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Log.d(TAG, "" + listDatassssss.get(options1).get("code") + "::::::::::" + listDatassssss.get(options1).get("name"));
                // Only the first wheel is used; e.g. choosing the third label saves
                // listDatassssss.get(2).get("code").
                getSaveData(pos, listDatassssss.get(options1).get("code"));
            }
        }).setTitleText("学历选择")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(listData2);
        pvOptions.show();
    }

    /**
     * Parses a JSON array into JsonBean objects with Gson. Any error is caught and printed, and
     * the beans parsed up to that point are returned, so bad input gives a short or empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject yields null for an element that is not an object; the resulting
                // exception lands in the catch and ends the loop.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Requests the QR payload for the stored token; a network error is only logged, so the user
     * sees nothing.
     */
    private void geterweimainfo() {
        final SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://app.sample-service.example/v1/qrcode")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d(TAG, s);
                        jiexiData5(s);
                    }
                });
    }

    private void jiexiData5(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("code").toString().equals("0")) {
                // The "data" field holds a JSON object as a string; its "url" value becomes the QR
                // content.
                JSONObject object2 = new JSONObject(object.getString("data"));
                Log.d(TAG, "url::::::::::" + object2.getString("url"));
                showErweima(object2.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet for editing "/"-separated entries of row 4 (skills) or row 5, which also hides
     * the note area. It shows one EditText per entry, allows at most five fields and saves the
     * non-empty ones joined by "/".
     */
    private void jinnegdialog(final int pos) {
        etjinenglist = new ArrayList<>();
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        // The dialog is shown before setContentView; AlertDialog sets up its own layout when
        // shown, so the custom view installed afterwards replaces it.
        dialog.show();

        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_jineng, null);


        ImageView iv_finish = (ImageView) dialogview.findViewById(R.id.iv_finish);
        TextView tv_confirm = (TextView) dialogview.findViewById(R.id.tv_confirm);
        TextView tv_addjineng = (TextView) dialogview.findViewById(R.id.tv_addjineng);
        TextView texttitle = (TextView) dialogview.findViewById(R.id.texttitle);
        LinearLayout ll_notecontent = (LinearLayout) dialogview.findViewById(R.id.ll_notecontent);
        final LinearLayout ll_jineng = (LinearLayout) dialogview.findViewById(R.id.ll_jineng);

        dialog.setContentView(dialogview);
        if (pos == 4) {
            texttitle.setText("输入技能专长");
        } else if (pos == 5) {
            texttitle.setText("输入需求爱好");
            ll_notecontent.setVisibility(View.GONE);
        }


        // An existing value is split on "/" into one prefilled, centred field per part, e.g. "a/b"
        // gives two fields.
        if (!editInfolist.get(pos).get("value").toString().isEmpty()) {
            String[] skulls = editInfolist.get(pos).get("value").toString().split("/");
            for (int i = 0; i < skulls.length; i++) {
                View view_jineng = LayoutInflater.from(EditActivity.this).inflate(R.layout.view_jineng, null);
                EditText etjineng = (EditText) view_jineng.findViewById(R.id.et_jineng);
                etjineng.setGravity(Gravity.CENTER);
                etjineng.setText(skulls[i]);
                ll_jineng.addView(view_jineng);
                etjinenglist.add(etjineng);
            }
        }
        // let the input fields in the dialog bring up the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String skillstr = "";

                // Empty fields are skipped, and each kept entry gets a trailing slash.
                for (int i = 0; i < etjinenglist.size(); i++) {

                    Log.d(TAG, etjinenglist.get(i).getText() + ":::::::::" + i);
                    if (!etjinenglist.get(i).getText().toString().isEmpty()) {
                        skillstr = skillstr + etjinenglist.get(i).getText().toString() + "/";
                    }
                }
                Log.d(TAG, skillstr);
                // A string of at least one entry plus its slash is saved without the last slash,
                // e.g. fields "a", "" and "b" give "a/b/" and save "a/b". If all fields are empty
                // nothing is sent, but the dialog still closes.
                if (skillstr.length() > 1) {
                    Log.d(TAG, skillstr.substring(0, skillstr.length() - 1));
                    getSaveData(pos, skillstr.substring(0, skillstr.length() - 1));
                }
                dialog.dismiss();
            }
        });

        tv_addjineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts prefilled fields too, so a value with five entries allows no
                // new field.
                if (etjinenglist.size() >= 5) {
                    Toast.makeText(getApplicationContext(), "最多只能创建5个", Toast.LENGTH_SHORT).show();
                } else {
                    View view_jineng = LayoutInflater.from(EditActivity.this).inflate(R.layout.view_jineng, null);
                    EditText etjineng = (EditText) view_jineng.findViewById(R.id.et_jineng);
                    ll_jineng.addView(view_jineng);
                    etjinenglist.add(etjineng);
                }
            }
        });


        // Sizes the window to the full display width and height after it is shown, so the
        // bottom-anchored sheet fills the screen.
        Display d = w.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = d.getWidth() * 1;
        p.height = d.getHeight();
        w.setAttributes(p);
    }
}

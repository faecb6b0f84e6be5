/*
 * Lets the signed-in user view and edit a server-held profile. On start it posts the stored token
 * to the user-info endpoint, and jiexiData splits the returned data array by index. Entry 0 is the
 * avatar URL, entry 1 the user name and entry 2 the account title and value. Every later entry
 * goes into editInfolist, which backs the RecyclerView. A tapped row is routed by position in
 * selectupdate to a text dialog, a date picker, a region picker, a tag dialog or another activity
 * for result. Each of these ends in getSaveData or, for the avatar, getSavePicture, and a response
 * code of "0" reloads the whole profile through getZiliaoinfo.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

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
import com.example.mama.wemex3.bean.IndustrySort;
import com.example.mama.wemex3.utils.CircleImage;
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

public class Edit2Activity extends BaseActivity {

    private static final String TAG = "Edit2Activity";
    private LinearLayout ll_education;
    private LinearLayout ll_worklist;
    /**
     * Avatar file shared by several paths. The background download in jiexiData sets it to Glide's
     * cached copy of the server avatar, and onActivityResult sets it to a picked or captured
     * image. getSavePicture uploads it and showErweima displays it.
     */
    private File filepath = null;
    private TextView tv_zhanghu, tv_zhanghuname, tv_username;
    private ImageView iv_touxiang, iv_close;
    private LinearLayout ll_erweima;
    /**
     * Kept as a field so the click listener on the code image inside showErweima can dismiss the
     * dialog it belongs to.
     */
    AlertDialog dialog2;
    /**
     * One EditText per tag row in jinnegdialog. It is replaced by a new empty list each time that
     * dialog opens, and the confirm handler reads every entry in it.
     */
    List<EditText> etjinenglist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit2);
        // initView must run before initData, because the server response handled in jiexiData
        // writes into views and the RecyclerView that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        getZiliaoinfo();
    }


    /**
     * Looks up the views and attaches click handlers. Only the close button and the activity
     * launches act locally; every other handler leads to a server request.
     */
    private void initView() {
        this.ll_education = (LinearLayout) this.findViewById(R.id.ll_education);
        this.ll_worklist = (LinearLayout) this.findViewById(R.id.ll_worklist);
        this.ll_erweima = (LinearLayout) this.findViewById(R.id.ll_erweima);
        this.tv_zhanghu = (TextView) this.findViewById(R.id.tv_zhanghu);
        this.tv_zhanghuname = (TextView) this.findViewById(R.id.tv_zhanghuname);
        this.tv_username = (TextView) this.findViewById(R.id.tv_username);
        this.rec_editinfo = (RecyclerView) this.findViewById(R.id.rec_editinfo);
        this.iv_touxiang = (ImageView) this.findViewById(R.id.iv_touxiang);
        this.iv_close = (ImageView) this.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit2Activity.this.finish();
            }
        });
        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        //用户名
        tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 110 is a code, not a list index; showinputDialog prefills the current user name
                // for it, and getSaveData maps it to server id "101".
                showinputDialog(110);

            }
        });
        tv_zhanghuname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account name can be set only once: while its view is empty, tapping opens
                // the input dialog with code 111 (saved as id "102"), otherwise a toast refuses
                // the change.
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
                // The code content comes from the server first; the dialog opens only if that
                // request returns code "0".
                geterweimainfo();
            }
        });
        ll_worklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These screens edit their own data; nothing here reloads on return, since
                // onResume only calls super.
                Intent intent = new Intent(Edit2Activity.this, FazhanlistActivity.class);
                startActivity(intent);
            }
        });
        ll_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Edit2Activity.this, EducationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a centered dialog showing the avatar, the current user name and a code image that
     * CodeUtils.createImage encodes from erweimadata. The dialog is shown before sizing because
     * the window attributes are changed afterwards.
     */
    private void showErweima(String erweimadata) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(Edit2Activity.this);
        View view = mLayoutInflater.inflate(R.layout.dialog_erweima, null);
        dialog2 = new AlertDialog.Builder(Edit2Activity.this).create();
        Window w = dialog2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialog2.setCanceledOnTouchOutside(true);
        // A ColorDrawable built with no color is transparent, so only the inflated layout's own
        // background shows.
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog2.setView(view);
        dialog2.show();
        ImageView iv_erweima = (ImageView) view.findViewById(R.id.iv_erweima);
        ImageView iv_touxiang = (ImageView) view.findViewById(R.id.iv_touxiang);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Loads the avatar from filepath, the cached or picked file, rather than from the server
        // URL, and falls back to the man7 image on error.
        Glide.with(Edit2Activity.this)
                .load(filepath)
                .transform(new CircleImage(this)) // 圆形头像
                .error(R.mipmap.man7)
                .into(iv_touxiang);
        tv_name.setText(tv_username.getText());

        WindowManager.LayoutParams p = w.getAttributes();
        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();  // 获取屏幕宽、高用
        // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen,
        // 1080*74/100 = 799 pixels.
        p.width =d.getWidth()*74/100;
        w.setAttributes(p);
        // The square code bitmap is two thirds of the screen width (1080*2/3 = 720 pixels), with
        // the circular app icon passed as its center logo.
        Bitmap mBitmap = CodeUtils.createImage(erweimadata, d.getWidth() * 2 / 3, d.getWidth() * 2 / 3,
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_wemex_circle_out));
        iv_erweima.setImageBitmap(mBitmap);
        // Tapping the code image itself closes the dialog.
        iv_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    private RecyclerView rec_editinfo;

    /**
     * Fixes the RecyclerView height to the sum of its children's heights, so the list takes its
     * full content height. Each pass re-measures the view with an unspecified height, then adds
     * the height of the i-th child the layout manager currently holds. The adapter must be an
     * EditInfo_adapter for the cast to succeed.
     */
    public static void setListViewHeightBasedOnChildren(RecyclerView recyclerView) {
        EditInfo_adapter listAdapter = (EditInfo_adapter) recyclerView.getAdapter();
        if (recyclerView == null) {
// pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getItemCount(); i++) {
            recyclerView.measure(
                    0,
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += recyclerView.getLayoutManager().getChildAt(i).getHeight();
        }
// 设置实际高度
        ViewGroup.LayoutParams params;
        params = recyclerView.getLayoutParams();
        params.height = totalHeight;
        recyclerView.setLayoutParams(params);
    }

    /**
     * Offers two picture sources. Each option starts selection through getPicture and then closes
     * this chooser.
     */
    private void showTypeDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Only 1 opens the gallery; any other value opens the camera. onActivityResult handles request
     * code 3 with a list of paths under "result" and request code 2 with a single path.
     */
    public void getPicture(int i) {
        SelectPicture sp = new SelectPicture(this);
        if (i == 1) {
            sp.getPhoto();
        } else {
            sp.getCamera();
        }
    }

    /**
     * i selects what is edited: 110 is the user name, 111 the account name, and any other value is
     * an index into editInfolist whose title and value prefill the dialog. The same i is passed on
     * to getSaveData, so the same index also chooses the server id.
     */
    public void showinputDialog(final int i) {
        DialogUIUtils.init(this);
        LayoutInflater mLayoutInflater = LayoutInflater.from(Edit2Activity.this);
        View view = mLayoutInflater.inflate(R.layout.dialog_edit_info, null);
        // Stores the dialog in the shared field dialog; opening another dialog replaces the
        // reference the cancel and confirm handlers use.
        dialog = DialogUIUtils.showCustomAlert(this, view).show();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final EditText et_number = (EditText) view.findViewById(R.id.et_number);
        if (i == 110) {
            tv_title.setText("用户名");
            et_number.setText(tv_username.getText());
        } else if (i == 111) {
            tv_title.setText("X账号");
            et_number.setText("");
        } else {
            tv_title.setText(editInfolist.get(i).get("title"));
            et_number.setText(editInfolist.get(i).get("value"));
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text is sent as is (empty input is not rejected); an account (111)
                // longer than 14 characters is refused with a toast.
                if (i == 111 && et_number.getText().length() > 14) {
                    Toast.makeText(getApplicationContext(), "长度不能超过14", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the request is sent; success or failure is reported
                // only by the toasts in jiexiData3.
                dialog.dismiss();
                //保存
                getSaveData(i, et_number.getText() + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // Each returned path overwrites filepath and starts its own upload, so picking several
            // images sends one request per image and leaves the last path in filepath.
            List<String> paths = data.getStringArrayListExtra("result");
            for (String path : paths) { // 循环遍历
                Log.d(TAG, path);
                filepath = new File(path);
                getSavePicture();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // Camera result: a single path under "result", uploaded at once.
            String tempPath = data.getStringExtra("result");
            filepath = new File(tempPath);
            getSavePicture();
        } else if (requestCode == REQUEST_CODE_PICK_INDUSTRY && resultCode == RESULT_OK && data != null) {
            String selectcode = data.getStringExtra("selectcode");
            // The industry chosen in IndustryActivity2 is saved under list index 0, the row that
            // opened it in selectupdate.
            getSaveData(0, selectcode);
        } else if (requestCode == REQUEST_CODE_PICK_DETAIL && resultCode == RESULT_OK && data != null) {
            String resultData = data.getStringExtra("data");
            // Detail text for list index 14 comes back under REQUEST_CODE_PICK_DETAIL and for
            // index 3 under REQUEST_CODE_PICK_DETAIL2, matching how selectupdate launched them.
            getSaveData(14, resultData);
        } else if (requestCode == REQUEST_CODE_PICK_DETAIL2 && resultCode == RESULT_OK && data != null) {
            String resultData = data.getStringExtra("data");
            getSaveData(3, resultData);
        }
    }

    /**
     * Fetches the full profile with type "2" and the token from shared preferences, or a fixed
     * default when none is stored. It runs at start and after every successful save, so the screen
     * is always rebuilt from the server's copy.
     */
    private void getZiliaoinfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.profile.example/v1/userinfo")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Edit2Activity.this, "获取资料信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    /**
     * Holds the data entries from the fourth one on, so list position p matches data index p+3.
     * Each map keeps "id", "title" and "value", and "id" is what getSaveData sends back.
     */
    private List<Map<String, String>> editInfolist;
    private EditInfo_adapter editInfoAdapter;

    /**
     * Applies a profile response only when "code" is "0"; otherwise nothing on screen changes. A
     * JSON error is only printed. Each successful call replaces editInfolist and builds a new
     * adapter.
     */
    private void jiexiData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            if (code.toString().equals("0")) {
                JSONArray jsonArray = new JSONArray(object.getString("data"));
                editInfolist = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                    map.put("title", jsonArray.getJSONObject(i).getString("title"));
                    map.put("value", jsonArray.getJSONObject(i).getString("value"));
                    // Data index decides meaning: 0 is the avatar URL, 1 the user name, 2 the
                    // account title and value, and anything above 2 becomes a list row. The maps
                    // for entries 0 to 2 are built but not added.
                    if (i == 0) {
                        try {
                            Glide.with(getApplicationContext())
                                    .load(jsonArray.getJSONObject(i).getString("value"))
                                    .transform(new CircleImage(this)) // 圆形头像
                                    .error(R.mipmap.man7)
                                    .into(iv_touxiang);
                            final String picturepath = jsonArray.getJSONObject(i).getString("value");
                            // FutureTarget.get blocks until Glide has the file, so the download
                            // runs off the UI thread. On any exception the stack trace is printed
                            // and filepath keeps its earlier value.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        FutureTarget<File> future = Glide.with(Edit2Activity.this)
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
                        } catch (Exception e) {

                        }
                    } else if (i == 1) {
                        tv_username.setText(jsonArray.getJSONObject(i).getString("value"));
                    } else if (i == 2) {
                        tv_zhanghu.setText(jsonArray.getJSONObject(i).getString("title"));
                        // An empty account value leaves the name view as it was, so the one-time
                        // account entry in initView stays open.
                        if (!jsonArray.getJSONObject(i).getString("value").isEmpty()) {
                            tv_zhanghuname.setText(jsonArray.getJSONObject(i).getString("value"));
                        }
                    } else {
                        editInfolist.add(map);
                    }
                }
                editInfoAdapter = new EditInfo_adapter(this, editInfolist);
                rec_editinfo.setLayoutManager(new LinearLayoutManager(this));
                rec_editinfo.setHasFixedSize(true);
                rec_editinfo.setAdapter(editInfoAdapter);
                // Fixes the list height right after the adapter is attached, summing the children
                // the layout manager holds at that moment.
                setListViewHeightBasedOnChildren(rec_editinfo);
                // The adapter position is passed unchanged, so it is both the editInfolist index
                // and the code that selectupdate dispatches on.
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
     * Picks an editor by list position: 11–13 date picker, 4 and 8 region picker, 0 industry
     * screen, 1 tag dialog, 3 and 14 detail screen, and anything else the text dialog. Every
     * editor saves under the same position, for example a date picked for row 12 goes to
     * editInfolist.get(12)'s id.
     */
    private void selectupdate(int position) {
        Log.d(TAG, ":::::::::::::" + position);
        if (position == 11 || position == 12 || position == 13) {
            initTimePicker(position);
        } else if (position == 4 || position == 8) {
            // isClick blocks a second region picker while one is open; the picker's dismiss
            // listener clears it.
            if (!isClick) {
                ShowPickerView(position);
                isClick = true;
            }

        } else if (position == 0) {
            Intent intent = new Intent(this, IndustryActivity2.class);
            startActivityForResult(intent, REQUEST_CODE_PICK_INDUSTRY);
        } else if (position == 1) {
            jinnegdialog(position);
        } else if (position == 14 || position == 3) {
            Intent intent = new Intent(this, DetailActivity.class);
            // Both detail cases pass the row's current value as "content", but use different
            // titles and request codes so onActivityResult can tell them apart.
            if (position == 3) {
                intent.putExtra("title", "品牌简介");
                intent.putExtra("content", editInfolist.get(position).get("value"));
                startActivityForResult(intent, REQUEST_CODE_PICK_DETAIL2);
            } else {
                intent.putExtra("title", "营业范围");
                intent.putExtra("content", editInfolist.get(position).get("value"));
                startActivityForResult(intent, REQUEST_CODE_PICK_DETAIL);
            }
        } else {
            showinputDialog(position);
        }
    }

    private Dialog_adapter dialogAdapter;
    /**
     * Display labels; sexs2 holds the matching values sent to the server, so a tap at position i
     * sends sexs2[i].
     */
    private String[] sexs = {"男", "女"};
    private String[] sexs2 = {"1", "2"};

    /**
     * Lists the two labels; a tap closes the dialog and saves the matching sexs2 value under list
     * index 0.
     */
    private void showsexDialog() {
        dialogAdapter = new Dialog_adapter(this, sexs);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View view = mLayoutInflater.inflate(R.layout.listview_common, null);
        ListView listview = (ListView) view.findViewById(R.id.lv_showdata);
        listview.setAdapter(dialogAdapter);
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                getSaveData(0, sexs2[i]);
            }
        });
    }


    /**
     * Uploads filepath as the multipart part "pic" with a fixed file name and the stored token;
     * jiexiData2 handles the reply.
     */
    private void getSavePicture() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.profile.example/v1/setheadpic")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addFile("pic", "hand.jpg", filepath)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }
                });
    }

    /**
     * Three outcomes: code "0" shows success and reloads the profile, a code starting with "6"
     * (for example "601") shows the server's "msg", and any other code shows a generic failure
     * toast.
     */
    private void jiexiData2(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            if (code.toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                getZiliaoinfo();
            } else if (code.startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the server id from i: 110 gives "101", 111 gives "102", and any other value is read
     * from editInfolist, for example i = 5 sends editInfolist.get(5).get("id"). The value is
     * posted unchanged together with the token.
     */
    private void getSaveData(int i, String value) {
        String id = "";
        if (i == 110) {
            id = "101";
        } else if (i == 111) {
            id = "102";
        } else {
            id = editInfolist.get(i).get("id");
        }
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.profile.example/v1/setinfo")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .addParams("id", id)
                .addParams("value", value)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData3(response);
                    }
                });
    }

    /**
     * Handles setinfo replies the same way jiexiData2 handles avatar uploads, including the reload
     * on code "0".
     */
    private void jiexiData3(String response) {

        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            if (code.toString().equals("0")) {
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                getZiliaoinfo();
            } else if (code.startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats only the date part, for example 23 January 1990 becomes "1990-01-23"; this is the
     * value format sent for the date rows.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private TimePickerView pvTime;
    Dialog dialog;

    /**
     * Opens a year-month-day picker that starts on today and is limited to 23 January 1900 through
     * today. Confirming saves the formatted date under list index i.
     */
    private void initTimePicker(final int i) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based: 0 is January. The range ends today.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                getSaveData(i, getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setDecorView(null)
                .build();
        // pvTime is replaced on every call; only the newest picker is referenced.
        pvTime.show();
    }

    /**
     * Four parallel lists reloaded from OptionLists2 each time the region picker opens: the first
     * three feed the three picker levels and options3Itemscode holds the codes at the same
     * positions.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Itemscode = new ArrayList<>();

    /**
     * Shows a three-level region picker and saves the chosen code under list index i. The shared
     * isClick flag is cleared when the picker closes.
     */
    private void ShowPickerView(final int i) {

        options1Items = OptionLists2.initJsonData1(Edit2Activity.this);
        options2Items = OptionLists2.initJsonData2(Edit2Activity.this);
        options3Items = OptionLists2.initJsonData3(Edit2Activity.this);
        options3Itemscode = OptionLists2.initJsonData4(Edit2Activity.this);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(Edit2Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // The server receives the region code from options3Itemscode, not the display
                // text. The four lists are parallel, so the same three indexes pick matching
                // entries in each.
                getSaveData(i, options3Itemscode.get(options1).get(options2).get(options3));
            }
        })
                .setTitleText("城市选择")
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setContentTextSize(20)
                .build();
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isClick = false;
            }
        });
        // Only the display lists go to the picker; the code list is read in the selection
        // callback.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Parses a JSON array into JsonBean objects one element at a time. Any exception is printed
     * and stops the loop, so the entries parsed so far are returned; for example, a failure on the
     * third element returns two.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * True while the region picker is open; set in selectupdate and cleared by the picker's
     * dismiss listener.
     */
    private boolean isClick = false;

    /**
     * Fetches the industry list without a token; on success it replaces industry and rebuilds the
     * picker lists, and on error it only logs.
     */
    private void getindustryMSG() {
        OkHttpUtils
                .get()
                .url("https://api.profile.example/v1/industrys")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "。。。。。。。。");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        industry = response;
                        initIndustry();
                    }
                });
    }

    /**
     * Industry JSON used by initIndustry, replaced by the server response when getindustryMSG
     * succeeds.
     */
    private String industry = "[{\"id\": 10,\"name\": \"能源/原材料\",\"chald\": [{\"name\": \"石油/化工/矿产/地质\"}]},{\"id\": 11,\"name\": \"政府/非盈利机构/其他\",\"chald\": [{\"name\": \"政府/公共事业\"}]}]";
    private ArrayList<String> Industry1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> Industry2Items = new ArrayList<>();

    /**
     * Reads industry as an object and wraps its "data" array in a "sort" key, so Gson can map it
     * onto IndustrySort. It then appends top-level names to Industry1Items and each one's child
     * names to Industry2Items at the same position. The lists are not cleared first.
     */
    private void initIndustry() {
        try {
            JSONObject object = new JSONObject(industry);
            // For example, data [{"name":"A","chald":[{"name":"B"}]}] becomes {"sort":[...]},
            // which yields Industry1Items ["A"] and Industry2Items [["B"]].
            String jobnames = "{\"sort\":" + object.getString("data") + "}";
            Gson gson = new Gson();
            IndustrySort resultbean = gson.fromJson(jobnames, IndustrySort.class);

            for (int i = 0; i < resultbean.getSort().size(); i++) {
                Industry1Items.add(resultbean.getSort().get(i).getName());
                ArrayList<String> Industry2Item = new ArrayList<>();
                for (int j = 0; j < resultbean.getSort().get(i).getChald().size(); j++) {
                    Industry2Item.add(resultbean.getSort().get(i).getChald().get(j).getName());
                }
                Industry2Items.add(Industry2Item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-level industry picker. The chosen top name and child name are joined with no separator,
     * so "A" and "B" are saved as "AB" under index i.
     */
    private void ShowindustryPickerView(final int i) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(Edit2Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是各级别的选中位置
                String tx = Industry1Items.get(options1)
                        + Industry2Items.get(options1).get(options2);
                getSaveData(i, tx);
            }
        })
                .setTitleText("行业选择")
                .setSubmitText("确定")//确认按钮文字
                .setCancelText("取消")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(Industry1Items, Industry2Items);
        pvOptions.show();
    }

    /**
     * Request codes for activities started here; they differ from 2 and 3, which onActivityResult
     * uses for picked images.
     */
    private static final int REQUEST_CODE_PICK_INDUSTRY = 3857;
    private static final int REQUEST_CODE_PICK_DETAIL = 3858;
    private static final int REQUEST_CODE_PICK_DETAIL2 = 3859;


    private void geterweimainfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils
                .post()
                .url("https://api.profile.example/v1/qrcode")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData5(response);
                    }
                });
    }

    /**
     * On code "0", "data" is parsed again as a JSON object and its "url" string is passed to
     * showErweima, which encodes that text into the image. Other codes are ignored.
     */
    private void jiexiData5(String response) {
        try {
            JSONObject object = new JSONObject(response);

            String code = object.getString("code");
            if (code.toString().equals("0")) {
                JSONObject object1 = new JSONObject(object.getString("data"));
                String resultdata = object1.getString("url");
                showErweima(resultdata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing beyond the superclass, so returning from the education or work screens does not
     * refresh this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Bottom-anchored, screen-sized dialog for editing a list of tags stored as one "/"-separated
     * value. The existing value is split on "/" into one EditText row per piece. On confirm the
     * non-empty rows are joined back with "/". The add button stops adding once five rows exist.
     */
    private void jinnegdialog(final int position) {
        etjinenglist = new ArrayList<>();
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() runs before setContentView, so the custom view replaces the content the
        // AlertDialog installs when it is created.
        dialog.show();
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_jineng, null);
        ImageView iv_finish = (ImageView) dialogview.findViewById(R.id.iv_finish);
        TextView tv_confirm = (TextView) dialogview.findViewById(R.id.tv_confirm);
        TextView tv_addjineng = (TextView) dialogview.findViewById(R.id.tv_addjineng);
        TextView texttitle = (TextView) dialogview.findViewById(R.id.texttitle);
        final LinearLayout ll_jineng = (LinearLayout) dialogview.findViewById(R.id.ll_jineng);
        dialog.setContentView(dialogview);
        texttitle.setText("输入品牌标签");
        // An empty stored value creates no rows, so the user must press add before typing; a value
        // such as "x/y/z" gives three rows, and two more can be added.
        if (!editInfolist.get(position).get("value").toString().isEmpty()) {
            String skull = editInfolist.get(position).get("value").toString();
            String skulls[] = skull.split("/");
            for (int i = 0; i < skulls.length; i++) {
                View view_jineng = LayoutInflater.from(this).inflate(R.layout.view_jineng, null);
                EditText etjineng = (EditText) view_jineng.findViewById(R.id.et_jineng);
                etjineng.setText(skulls[i]);
                ll_jineng.addView(view_jineng);
                etjinenglist.add(etjineng);
            }
        }
        // 允许对话框中的输入框弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skillstr = "";
                // Empty rows are skipped, so rows "a", "" and "bc" build "a/bc/".
                for (int i = 0; i < etjinenglist.size(); i++) {
                    Log.d(TAG, etjinenglist.get(i).getText() + ":::::::::" + i);
                    if (!etjinenglist.get(i).getText().toString().isEmpty()) {
                        skillstr = skillstr + etjinenglist.get(i).getText().toString() + "/";
                    }
                }
                Log.d(TAG, skillstr);
                // The trailing "/" is cut off before saving ("a/bc/" becomes "a/bc"). When every
                // row is empty the string stays "" and nothing is sent, but the dialog still
                // closes.
                if (skillstr.length() > 1) {
                    Log.d(TAG, skillstr.substring(0, skillstr.length() - 1));
                    getSaveData(position, skillstr.substring(0, skillstr.length() - 1));
                }
                dialog.dismiss();

            }
        });
        tv_addjineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit counts all rows, including those created from the existing value.
                if (etjinenglist.size() >= 5) {
                    Toast.makeText(getApplicationContext(), "最多只能创建5个", Toast.LENGTH_SHORT).show();
                } else {
                    View view_jineng = LayoutInflater.from(Edit2Activity.this).inflate(R.layout.view_jineng, null);
                    EditText etjineng = (EditText) view_jineng.findViewById(R.id.et_jineng);
                    ll_jineng.addView(view_jineng);
                    etjinenglist.add(etjineng);
                }
            }
        });
        Display d = w.getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = w.getAttributes();  // 获取对话框当前的参数值
        // Sets the dialog to the full display size, for example 1080 by 1920 pixels, so the tag
        // rows can use the whole screen.
        p.width = d.getWidth() * 1;   // 宽度与屏幕相同
        p.height = d.getHeight();    // 高度与屏幕相同
        w.setAttributes(p);
    }
}

/*
 * Runs a one-to-one chat screen on the NIM SDK. It loads stored history, shows live messages from
 * the peer in account, and sends text, image, voice and custom status messages. Every row is kept
 * twice, in messageInfos and in chatAdapter, at the same index, so adapter click positions can
 * index the list. Outgoing rows arrive as EventBus MessageInfo posts, and MessageEventBus appends
 * each one, sends it and watches its status. Server replies and custom notifications drive a
 * countdown of paid chat time, while knock requests and their agree, refuse and give-up replies
 * travel as custom messages whose remote extension holds a status.
 */
package com.example.mama.wemex3.ui.chatui.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.ui.activity.lianjie.SucaikuActivity;
import com.example.mama.wemex3.ui.activity.myinfo.ChongzhiActivity;
import com.example.mama.wemex3.ui.chatui.adapter.ChatAdapter;
import com.example.mama.wemex3.ui.chatui.adapter.CommonFragmentPagerAdapter;
import com.example.mama.wemex3.ui.chatui.enity.FullImageInfo;
import com.example.mama.wemex3.ui.chatui.enity.MessageInfo;
import com.example.mama.wemex3.ui.chatui.ui.fragment.ChatEmotionFragment;
import com.example.mama.wemex3.ui.chatui.ui.fragment.ChatFunctionFragment;
import com.example.mama.wemex3.ui.chatui.util.GlobalOnItemClickManagerUtils;
import com.example.mama.wemex3.ui.chatui.util.MediaManager;
import com.example.mama.wemex3.ui.chatui.widget.EmotionInputDetector;
import com.example.mama.wemex3.ui.chatui.widget.NoScrollViewPager;
import com.example.mama.wemex3.ui.chatui.widget.StateButton;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.IkeyBoardCallback;
import com.example.mama.wemex3.utils.KeyBoardEventBus;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.example.mama.wemex3.utils.TimeChatFormat;
import com.example.mama.wemex3.utils.TimeTools;
import com.example.mama.wemex3.utils.YuyueTimeData;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row kinds are coded as limit-key strings: 10 is a time header, 11 a tip, 6 an open knock
 * request, 5 a request marked timed out, 1, 3 and 4 the agree, refuse and give-up replies, and 0
 * any other message. addMSG and its siblings map a knock status to these keys (1 to 6, 2 to 1, 3
 * to 3, 4 to 4, 5 to 5). MessageEventBus maps them back when sending (6 to 1, 1 to 2, 3 to 3, 4 to
 * 4). Row type 1 is a peer row, 2 an own row, 6 a time header and 7 a tip.
 */
public class Chat3Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,IkeyBoardCallback {
    private static final  String TAG="Chat3Activity";

    /**
     * Only onKeyDown reads this layout. Its measured height decides whether Back first closes the
     * keyboard and emotion panel or goes to the default handling.
     */
    private LinearLayout rl_inputlayout;
    TextView tv_tishitext;
    @Bind(R.id.chat_list)
    EasyRecyclerView chatList;
    @Bind(R.id.emotion_voice)
    ImageView emotionVoice;
    @Bind(R.id.voice_text)
    TextView voiceText;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.emotion_button)
    ImageView emotionButton;
    @Bind(R.id.emotion_add)
    ImageView emotionAdd;
    @Bind(R.id.emotion_send)
    StateButton emotionSend;
    @Bind(R.id.viewpager)
    NoScrollViewPager viewpager;
    @Bind(R.id.emotion_layout)
    RelativeLayout emotionLayout;

    //金币敲门
    TextView tv_jishi;
    //续聊
    TextView tv_xuliao;
    TextView tv_endxuliao;
    //增加预约时间
    TextView tv_yuyue;
    //打开素材库
    @Bind(R.id.tv_editor)
    TextView tv_editor;


    private LinearLayoutManager layoutManager;
    /**
     * Holds the same rows, in the same order, as messageInfos. Positions passed to the click
     * listener come from this adapter and are used directly as messageInfos indexes, so every add
     * or remove must touch both.
     */
    private ChatAdapter chatAdapter;//适配器
    /**
     * initWidget builds this from the emotion layout, pager, edit text and buttons. Later code
     * only calls hideSoftInput and hideEmotionLayout: when a chat ends, when the list is dragged,
     * and on Back.
     */
    private EmotionInputDetector mDetector;//键盘管理类
    /**
     * Pager pages in order: the emotion fragment at index 0, which the pager shows first, and the
     * function fragment at index 1.
     */
    private ArrayList<Fragment> fragments;
    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;
    private CommonFragmentPagerAdapter adapter;

    //倒计时器
    CountDownTimer timer1;
    //左边时间布局
    LinearLayout ll_timeleft;
    TextView tv_leaveltime;
    TextView tv_leaveltime2;
    LinearLayout ll_yuyueliaotian;
    /**
     * animationRes, res and animView carry the voice-row animation state between clicks. res is
     * the still icon to put back, and animView is the view currently animating, or null.
     */
    int animationRes = 0;
    int res = 0;
    private AnimationDrawable animationDrawable = null;
    private ImageView animView;
    /**
     * IM message of the request row the user last agreed to or refused. The click listener sets it
     * before addJishi so that sendChatAgree and sendChatRefuse can pass its uuid as messageId in
     * the reply.
     */
    private IMMessage specialMessage;
    @Bind(R.id.tv_chat_name)
    TextView tv_chat_name;
    @Bind(R.id.iv_chat_close)
    ImageView iv_chat_close;
    @Bind(R.id.iv_touxianginfo)
    ImageView iv_touxianginfo;
    /**
     * Peer account id used for every SDK call, observer filter and server request. initData fills
     * it from the userid extra.
     */
    private String account = "";
    /**
     * Second peer id, from the userid2 extra. It is only passed on to the profile screen and the
     * sucaiku screen.
     */
    private String account2 = "";
    /**
     * Own account id from the accid preference, or 0 when absent. jiexiData2 compares it with the
     * server's accid and sendee fields to choose the countdown type.
     */
    private String myaccount = "";
    private String chatName = "";
    /**
     * Own id and peer id, in that order, handed to getUserInfo.
     */
    private List<String> listAccid = new ArrayList<>();
    Observer<Integer> sysMsgUnreadCountChangedObserver;
    /**
     * Status observers still registered by getRecivestatue. Each one removes itself when its
     * message reaches success or fail, and onDestroy unregisters whatever is left.
     */
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    /**
     * Last IM message built by a send method. MessageEventBus clears it before sending, so
     * getRecivestatue only attaches to the message from the current post and skips when nothing
     * was sent.
     */
    private IMMessage lastSentMessage;




    // 倒计时器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 does nothing. Message 2 comes from the timer's onFinish, one second after
            // the countdown ends.
            switch (msg.what) {
                case 1:
                    break;
                // Cancels whatever timer1 holds when the message is handled, which is why
                // creatCountDownTimer removes a pending 2 before building a new timer.
                case 2:
                    if (timer1 != null) {
                        timer1.cancel();

                    }
                    break;

            }
        }

    };
    /**
     * Size of one history page. getHistoryList requests pageSize * pageCount messages, which is 20
     * on the first load.
     */
    private int pageSize = 20;
    private int pageCount = 1;
    /**
     * chattype 1 sends a knock request automatically when no chat time is left, once per opening.
     */
    private String chattype="0";
    /**
     * Mirrors the server's hang field (1 makes it true) and is also set after a successful hangup.
     * While it is true, the countdown ticks keep tv_xuliao, tv_endxuliao and the tip text hidden.
     */
    private boolean isFinishChat=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat3);
        MyApplication.getInstance().addActivity(this);//初始化Activity
        // Views must be bound before initWidget reads them. initWidget then has to run before
        // intiListener and initData, because the observers and the history load use the adapter,
        // detector and views it creates.
        ButterKnife.bind(this);
        // Registers MessageEventBus, so every MessageInfo post reaches it, including those from
        // the sendChat methods and createTip. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Registers for keyboard show and hide callbacks. onKeyBoardShow scrolls to the last row.
        KeyBoardEventBus.getDefault().register(this);
        initWidget();
        intiListener();
        initData();


    }

    /**
     * 初始化一些数据
     */
    private void initData(){
      Intent intent=  getIntent();
     Bundle bundle= intent.getExtras();
      // The extras must carry name, userid, userid2 and chattype. userid becomes the peer account
      // used everywhere else, and chattype 1 later triggers an automatic knock.
      chatName=bundle.getString("name");
     account=bundle.getString("userid");
     account2=bundle.getString("userid2");
        chattype=bundle.getString("chattype");
        Log.d(TAG,account);
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
       // Own id comes from preferences, with 0 as the fallback when the accid key is absent.
       myaccount= spdata.getSharePre("accid","0");
        Log.d(TAG,spdata.getSharePre("accid","0"));

        // If a local user lookup or avatar read throws, the catch still queues both ids for
        // getUserInfo. chaticon and myicon then keep whatever was assigned before the throw, which
        // is null at first.
        try {
            NimUserInfo myuser=NIMClient.getService(UserService.class).getUserInfo(myaccount);
            NimUserInfo chatuser=NIMClient.getService(UserService.class).getUserInfo(account);
            // Each avatar URL is the upload base followed by the user's avatar path. Rows built
            // later use these strings as their header images.
            myicon="https://app.chatservice.example/upload/"+myuser.getAvatar();
            chaticon="https://app.chatservice.example/upload/"+chatuser.getAvatar();

            Log.d(TAG,chaticon);
            Log.d(TAG,myicon);
            listAccid.add(myaccount);
            listAccid.add(account);
            getUserInfo(listAccid);
        }catch (Exception e){
            listAccid.add(myaccount);
            listAccid.add(account);
            getUserInfo(listAccid);
        }
        // The title comes from the name extra. History then loads, and the time picker is built
        // last.
        tv_chat_name.setText(chatName);
        getHistoryList();
        initTimePicker();
    }


    private Observer<List<IMMessage>> incomingMessageObserver;
    private Observer<CustomNotification> ObserverCusTomNoti;
    private void intiListener() {
        // The null checks make sure each observer is built and registered only once. onDestroy
        // passes the same instances with false to unregister them.
        if (incomingMessageObserver==null){
            incomingMessageObserver =new  Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                     Log.d(TAG,"接受到消息"+messages.get(0).getMsgType().getValue());
                    Log.d(TAG,"接受到消息"+messages.get(0).getFromAccount());
                    Log.d(TAG,"接受到消息");
                    Log.d(TAG,"接受到消息"+messages.get(0).getFromAccount());
                    Log.d(TAG,"接受到消息"+messages.size());

                    // Only messages whose sender equals account reach addchat. Messages for other
                    // conversations are logged and skipped.
                    for(int i=0;i<messages.size();i++) {
                        Log.d(TAG,"接受到消息进入塞数据");
                        if (messages.get(i).getFromAccount().toString().equals(account)) {
                            Log.d(TAG,"接受到消息进入塞数据2");
                            addchat(messages.get(i));
                        }else {
                            Log.d(TAG,"接受到消息不是聊天人");
                        }
                    }
                }
            };
            // Registered with true here and with false in onDestroy.
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        }

           if (ObserverCusTomNoti==null){
               ObserverCusTomNoti=new Observer<CustomNotification>() {
                   @Override
                   public void onEvent(CustomNotification message) {
                       // Counts received custom notifications, only for the log.
                       count++;
                       Log.d(TAG,"接受到自定义通知"+count);
                       Log.d(TAG,""+message.getSessionType());
                       Log.d(TAG,""+message.getPushPayload());
                       Log.d(TAG,""+message.getContent());

                       Log.d(TAG,""+message.getTime());
                       Log.d(TAG,""+message.getNIMAntiSpamOption());
                       Log.d(TAG,""+message.getConfig());
                       Log.d(TAG,message.getFromAccount()+"发起方");
                       Log.d(TAG,""+message.isSendToOnlineUserOnly());
                       Log.d(TAG,"当前聊天人::"+account+"我的云信id：："+myaccount);

                       // Only notifications from the current peer are handled. The content must be
                       // JSON with a type string and, for several types, a data string that holds
                       // another JSON object.
                       if (message.getFromAccount().equals(account)){
                           try {
                               JSONObject jsonObject=new JSONObject(message.getContent());
                               Log.d(TAG,"22222222"+jsonObject.getString("type"));
                               if (jsonObject.getString("type").equals("0xE0")){
                                   JSONObject object=new JSONObject(jsonObject.getString("data"));
                                   Log.d(TAG,"开始创建倒计时");
                                   // A hang value of 1 marks the chat finished, so the next
                                   // countdown ticks hide the continue and end prompts.
                                   if (object.getString("hang").equals("1")){
                                       isFinishChat=true;
                                   }else {
                                       isFinishChat=false;
                                   }
                                   // When ext names the peer, the countdown is rebuilt from the
                                   // server's surplus reply instead of from this notification.
                                   if (object.getString("ext").equals(account)){
                                       getChatLeftTime("0");
                                   }else {
                                       // Otherwise time is read as milliseconds and started as a
                                       // type 1 countdown. A time of 900000 therefore runs fifteen
                                       // minutes.
                                       creatCountDownTimer("1", Long.parseLong(object.getString("time"))*1);
                                   }
                               }else  if (jsonObject.getString("type").equals("0xE1")){
                                   Log.d(TAG,"聊天时间到");
                                   ll_yuyueliaotian.setVisibility(View.VISIBLE);
                                   createTip("聊天结束");
                                  if (mDetector!=null){
                                      mDetector.hideSoftInput();
                                      mDetector.hideEmotionLayout(false);
                                  }
                               }else if (jsonObject.getString("type").equals("0xE2")){
                                   //被敲的人：超时
                                   Log.d(TAG,"超时");
                               // Marks the newest row as timed out when it is still an open
                               // request; see chaoshideel2.
                               chaoshideel2();

                               }else if (jsonObject.getString("type").equals("0xE3")){
                                   //等待的人
                                   JSONObject object=new JSONObject(jsonObject.getString("data"));
                                   //重新获取一下剩余时间
                                   getChatLeftTime("0");

                               }else if (jsonObject.getString("type").equals("0xE4")){
                                   // Like the previous type, this only refreshes the remaining
                                   // time. A data value that is not JSON throws before the refresh
                                   // and is only logged.
                                   JSONObject object=new JSONObject(jsonObject.getString("data"));
                                   //重新获取一下剩余时间
                                   getChatLeftTime("0");

                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   }
               };
               // Registered with true here and with false in onDestroy.
               NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(ObserverCusTomNoti,true);
           }
            // Closing only finishes the activity. Observer, timer and bus cleanup happen in
            // onDestroy.
            iv_chat_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
    }

    private void initWidget() {
        rl_inputlayout=(LinearLayout)findViewById(R.id.rl_inputlayout);
        tv_tishitext=(TextView) findViewById(R.id.tv_tishitext);
        tv_endxuliao=(TextView)findViewById(R.id.tv_endxuliao);
        tv_leaveltime=(TextView)findViewById(R.id.tv_leaveltime);
        tv_leaveltime2=(TextView)findViewById(R.id.tv_leaveltime2);
        tv_xuliao=(TextView)findViewById(R.id.tv_xuliao);
        tv_jishi=(TextView)findViewById(R.id.tv_jishi);
        tv_yuyue=(TextView)findViewById(R.id.tv_yuyue);
        ll_timeleft=(LinearLayout) findViewById(R.id.ll_timeleft);
        ll_yuyueliaotian =(LinearLayout) findViewById(R.id.ll_yuyueliaotian);
        // Page order matters: the pager starts on page 0, the emotion fragment.
        fragments = new ArrayList<>();
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // Hands all input views to one detector. This class only calls its hide methods later.
        mDetector = EmotionInputDetector.with(this)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToEditText(editText)
                .bindToEmotionButton(emotionButton)
                .bindToAddButton(emotionAdd)
                .bindToSendButton(emotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();
        // Binds the shared GlobalOnItemClickManagerUtils instance to editText.
        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(this);
        globalOnItemClickListener.attachToEditText(editText);
        // chatList uses a vertical LinearLayoutManager with this adapter. Rows are added at the
        // end, so the last index holds the newest row and the scroll calls target getCount() - 1.
        chatAdapter = new ChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
       layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);

        chatList.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, the adapter's pending handler work is dropped and
                        // all rows are bound again.
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();//刷新数据
                        break;
                    // 正在拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A drag drops the adapter's pending handler work and closes both the
                        // emotion panel and the keyboard.
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                    // 惯性自滚动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // itemClickListener receives adapter positions and uses them directly as messageInfos
        // indexes.
        chatAdapter.addItemClickListener(itemClickListener);
        // Pull to refresh calls onRefresh, which reloads a history window one page larger.
        chatList.setRefreshListener(this);

        chatList.setRefreshingColorResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);


        // The countdown shows tv_xuliao only for a type 1 timer under five minutes. A click asks
        // for confirmation before submitXuliao.
        tv_xuliao.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               //确认后续聊
               showNote();
           }
        });
        // The countdown shows tv_endxuliao only for a type 2 timer between five and ten minutes.
        // Confirming calls finishXuliao.
        tv_endxuliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认后结束续聊
               showNote2();
            }
        });

        //金币敲门
        tv_jishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the price with type 1, so the confirm dialog then runs addJishi with 1,
                // which is the knock request.
                getChatMoney("1");
            }
        });
        //预约金币聊天
        tv_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the options picker. Its selection is also priced through getChatMoney with
                // type 2.
                ShowPickerView();
            }
        });
        //点击头像
        iv_touxianginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header taps open PersonDetailActivity with account2, not account, as
                // userid, and with an empty name.
                Intent intent = new Intent(Chat3Activity.this, PersonDetailActivity.class);
                intent.putExtra("name", ""); // 姓名
                intent.putExtra("userid", account2);
                startActivity(intent);
            }
        });


        tv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 10 skips the confirm dialog: getChatMoney opens the sucaiku screen with the
                // ad_money value.
                getChatMoney("10");
            }
        });

    }

    /**
     * 发送放弃聊天消息
     */
    public void sendChatFangqi(int position){
        // The row at position, and a time header directly above it, are first deleted from SDK
        // history, the list and the adapter. The give-up row is then posted with limit key 4,
        // which MessageEventBus sends as status 4 with an empty messageId.
        deteleIMMessage(position);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent("你好，我放弃了聊天");
        messageInfo.setLimitkey("4");
        //特殊标记
        messageInfo.setMsgId("4");
        EventBus.getDefault().post(messageInfo);
    }
    /**
     * Posts a request row with limit key 6. MessageEventBus sends it as a status 1 custom message
     * with an empty messageId. addJishi calls this after a successful status 1 knock.
     */
    public void sendChatQingqiu(){
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent("你好，我想和你聊天");
        messageInfo.setLimitkey("6");
        //特殊标记
        messageInfo.setMsgId("4");
        EventBus.getDefault().post(messageInfo);
    }
    /**
     * Refusal reply: limit key 3 is sent as status 3, and specialMessage, which must already hold
     * the refused request, supplies its uuid.
     */
    public void sendChatRefuse(){
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent("你好，我拒绝了你的聊天");
        messageInfo.setLimitkey("3");
        //特殊标记
        messageInfo.setMsgId("4");
        messageInfo.setImMessage(specialMessage);
        EventBus.getDefault().post(messageInfo);
    }
    /**
     * Agree reply: limit key 1 is sent as status 2 with specialMessage's uuid. sendRemoteEXT then
     * removes the answered request row.
     */
    public void sendChatAgree(){
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent("你好，我同意了你的聊天");
        messageInfo.setLimitkey("1");
        messageInfo.setMsgId("4");
        //特殊标记
        messageInfo.setImMessage(specialMessage);
        EventBus.getDefault().post(messageInfo);
    }
    /**
     * Runs on the main thread for every MessageInfo post. A limit key of 11 is only displayed, 20
     * is ignored, and anything else is shown as an own row and sent as the matching IM message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
         try {
             // Tip rows become type 7 rows and are not sent; createTip has already stored the
             // local copy.
             if (messageInfo.getLimitkey().equals("11")){
                 MessageInfo message2 = new MessageInfo();
                 message2.setType(7);
                 message2.setContent(messageInfo.getContent());
                 message2.setImMessage(messageInfo.getImMessage());
                 message2.setLimitkey("11");
                 messageInfos.add(message2);
                 chatAdapter.add(message2);
                 chatList.scrollToPosition(chatAdapter.getCount() - 1);
                 return;
             }else if (messageInfo.getLimitkey().equals("20")){
                 return;
             }
             // A time header is added only when TimeChatFormat returns a non-empty string for now.
             // A null limit key throws inside this try, which skips the header but still adds and
             // sends the row.
             String timestr = TimeChatFormat.getNewChatTime2(System.currentTimeMillis());
                 if (!timestr.isEmpty()) {
                     MessageInfo message2 = new MessageInfo();
                     message2.setType(6);
                     message2.setTime(timestr);
                     message2.setLimitkey("10");
                     messageInfos.add(message2);
                     chatAdapter.add(message2);
                 }
         }catch (Exception e){
         }
        // Own rows use myicon and start in send state 5. getRecivestatue later sets 4 if delivery
        // fails.
        messageInfo.setHeader(myicon);
        messageInfo.setType(2);
        messageInfo.setSendState(5);
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        Log.d("图片信息", messageInfo.toString());
        // Cleared before sending, so a parse failure below leaves it null and getRecivestatue
        // registers nothing.
        lastSentMessage = null;
        //把Object的前缀去除
        String result = messageInfo.toString().replace("MessageInfo", "");
        try {
            // The row's toString output, minus the class name, must parse as JSON. msgId is then
            // tested with contains, in this order: 1 for image, 3 for voice, 4 for status message,
            // and anything else is sent as plain text.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("msgId").contains("1")) {
                Log.d(TAG, result);
                sendIMG(jsonObject.getString("imageUrl"));
            } else if (jsonObject.getString("msgId").contains("3")) {
                Log.d(TAG, result);
                sendVoice(jsonObject.getString("filepath"),jsonObject.getString("voiceTime"));

            } else if (jsonObject.getString("msgId").contains("4")) {
                //拒绝/同意
                Log.d(TAG, result);
                // Limit key to status: 1 sends 2 and 3 sends 3, both with the answered request's
                // uuid; 6 sends 1 and 4 sends 4, both with an empty uuid. Any other key sends
                // nothing.
                if (messageInfo.getLimitkey().equals("1")){
                    sendRemoteEXT(messageInfo.getContent(),"2",messageInfo.getImMessage().getUuid());
                } else  if(messageInfo.getLimitkey().equals("3")){
                    sendRemoteEXT(messageInfo.getContent(),"3",messageInfo.getImMessage().getUuid());
                }else   if(messageInfo.getLimitkey().equals("6")){
                    sendRemoteEXT(messageInfo.getContent(),"1","");
                }else  if(messageInfo.getLimitkey().equals("4")){
                    sendRemoteEXT(messageInfo.getContent(),"4","");
                }

            } else {

                Log.d(TAG, result);
                sendMSG(jsonObject.getString("content"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "滚动到最后一格");
        // Scrolls to the newest row once the send has started.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        Log.d(TAG, "滚动到最后一格,完成" + chatAdapter.getCount() + "::::" + chatList.getChildCount());
//监听消息回执情况
        getRecivestatue(messageInfo);
    }

    /**
     * 下面重写跳转时的生命周期函数
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the countdown is rebuilt from the server each time the screen
        // returns. With chattype 1 and no time left, the first one sends the knock request.
        getChatLeftTime("0");
        // Marks this P2P conversation as the one open in the SDK. onPause resets it to none.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "接受到消息::::onPause:::::::::::暂停");
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "接受到消息:::::onDestroy:::::::::::销毁");
        ButterKnife.unbind(this);
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        KeyBoardEventBus.getDefault().unregister(this);
        // The timer is cancelled so onTick stops writing to views. All observers registered in
        // intiListener and getRecivestatue are then released with the same instances.
        if (timer1 != null) {
            timer1.cancel();
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver,false);
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver,false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(ObserverCusTomNoti, false);
        for (Observer<IMMessage> statusObserver : statusObservers) {
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        }
        statusObservers.clear();
    }



    /**
     * 发送消息的
     */
    public void sendMSG(String messageInfo) {
        // Sent as a P2P text message to account. lastSentMessage is set before sendMessage so that
        // MessageEventBus can watch its status.
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        IMMessage textMessage = MessageBuilder.createTextMessage(account, sessionType, messageInfo);
        lastSentMessage = textMessage;
        NIMClient.getService(MsgService.class).sendMessage(textMessage, true);
    }

    /**
     * 发送消息的
     */
    public void sendIMG(String imgPath) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        // imgPath must be a local file path, and the file's own name is used as the display name.
        File file = new File(imgPath);
        IMMessage message = MessageBuilder.createImageMessage(account, sessionType, file, file.getName());
        lastSentMessage = message;
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
    public void sendVoice(String voicePath, String longth) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        File audioFile = new File(voicePath);
        // The duration string must be an integer, or parseInt throws here before anything is sent.
        long audiolength=Integer.parseInt(longth);
        IMMessage audioMessage = MessageBuilder.createAudioMessage(account, sessionType, audioFile, audiolength);
        lastSentMessage = audioMessage;
        NIMClient.getService(MsgService.class).sendMessage(audioMessage, false);
    }
    /**
     * Sends a knock status as a custom message. For statuses 2 and 3 it first removes the answered
     * request row, which sits just before the reply row that MessageEventBus appended.
     */
    public void sendRemoteEXT(String messageInfo,String status,String uuid) {
        //删除上一条提示消息。并且更改偏移
        if (status.equals("2")||status.equals("3")){
            // Example with rows [A, H1, R, H2, Y], where H1 and H2 are headers and Y is the reply:
            // index = 5 - 2 = 3 is H2, a header, so it steps to 2 and removes R. index - 1 = 1 is
            // H1, also a header, so it is removed too, leaving [A, H2, Y].
            int index = messageInfos.size() - 2;
            if (index > 0 && "10".equals(messageInfos.get(index).getLimitkey())) {
                index--;
            }
            messageInfos.remove(index);
            chatAdapter.remove(index);
            if (index > 0 && "10".equals(messageInfos.get(index - 1).getLimitkey())) {
                messageInfos.remove(index - 1);
                chatAdapter.remove(index - 1);
            }
        }
        Log.d(TAG, "发送特殊消息：：：：：" + status);
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        // Builds the shape getStatues reads back: type 241, then data.value.status and
        // data.value.messageId.
        Map<String, Map<String, Object>> map1 = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        map2.put("status", status);
        map2.put("messageId",uuid);
        map1.put("value", map2);
        final Map<String, Object> extMap = new HashMap<>();
        extMap.put("type", 241);
        extMap.put("data", map1);

        // The attachment serializes extMap with Gson, so the custom body carries the same map as
        // the remote extension.
        MsgAttachment msgAttachment = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                Gson gson = new Gson();
                gson.toJson(extMap);
                Log.d(TAG, "附件信息::::" + gson.toJson(extMap));
                return gson.toJson(extMap);
            }
        };
        msgAttachment.toJson(true);
        IMMessage extMessage = MessageBuilder.createCustomMessage(account, sessionType, msgAttachment);
        lastSentMessage = extMessage;
        // The content holds the display text, and the remote extension repeats extMap so that
        // receivers read the status through getStatues.
        extMessage.setContent(messageInfo);
        extMessage.setRemoteExtension(extMap);
        NIMClient.getService(MsgService.class).sendMessage(extMessage, true);
    }

    /**
     * Every position here comes from chatAdapter and indexes messageInfos directly, which holds
     * only while both stay in step.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {
            //获取到对方信息点击跳
            Intent intent = new Intent(Chat3Activity.this, PersonDetailActivity.class);
            intent.putExtra("name", ""); // 姓名
            intent.putExtra("userid", account2);
            startActivity(intent);
        }

        @Override
        public void onHeaderRightClick(int position) {
            // The right-hand header is the user's own. It opens the profile for the id preference,
            // with a fixed fallback when that preference is unset.
            SharedPreferenceUtil sp = new SharedPreferenceUtil(Chat3Activity.this);
            Intent intent = new Intent(Chat3Activity.this, PersonDetailActivity.class);
            intent.putExtra("name", ""); // 姓名
            intent.putExtra("userid", sp.getSharePre("id", "0000000"));
            startActivity(intent);
        }

        @Override
        public void onImageClick(View view, int position) {
            // The tapped image's screen position and size travel with its URL in the
            // FullImageInfo.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            Log.d(TAG, "点击图片的路径:::::::::::::" + position);
            Log.d(TAG, "点击图片的路径" + messageInfos.get(position).getImageUrl() + ":::::::::::::" + position);
            for (int i=0;i<position;i++){
                Log.d(TAG, "点击图片的路径" + i + ":::::::::::::" + messageInfos.get(i).getContent());
            }
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
            // Sticky events stay stored after posting, so a subscriber that registers later still
            // receives this one. overridePendingTransition(0, 0) turns off the window animation.
            EventBus.getDefault().postSticky(fullImageInfo);
            startActivity(new Intent(Chat3Activity.this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Before another voice row starts, the view that was animating gets its still icon
            // back.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            // Type 1 (peer) rows use the left animation and type 2 (own) rows the right. Any other
            // type keeps the values from the previous click.
            switch (messageInfos.get(position).getType()) {
                //不同的消息样式播放不同的动画
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
                default:break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The resource must be an AnimationDrawable for this cast. The animation starts before
            // playback begins.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // On completion the still icon is restored on animView, which by then may belong to a
            // row tapped later.
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });

        }

        @Override
        public void onrefuseClick(int position) {
              try {
                  // The clicked row's IM message is stored first so the refusal carries its uuid.
                  // addJishi with 3 then calls the server and, on success, sendChatRefuse.
                  specialMessage=messageInfos.get(position).getImMessage();
                  addJishi("3");
              }catch (Exception e){
                  e.printStackTrace();
              }
        }

        @Override
        public void onagreeClick(int position) {
            try {
                // Same as refuse but with status 2. A loading dialog shows during the call, and on
                // success the appointment panel is hidden and sendChatAgree runs.
                specialMessage=messageInfos.get(position).getImMessage();
                addJishi("2");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onfaqiClick(int position) {
            // Give-up deletes the clicked row before posting the give-up reply.
            sendChatFangqi(position);

        }

        @Override
        public void onItemLongClick(View view, int position) {
            // A long press opens a popup offering delete and copy for this position.
            showLongDialog(view, position);

        }
    };

    /**
     * 添加历史数据的
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();
    /**
     * Appointment time sent by addYuyue. Either picker sets it before calling getChatMoney with
     * type 2.
     */
    private String yuyueTime;
    /**
     * Header image URLs for peer rows (chaticon) and own rows (myicon), built in initData.
     */
    private String chaticon;
    private String myicon;
    /**
     * Row count before a refresh, used to scroll back near the rows that were on top.
     */
    private int scrollposition = 0;
    /**
     * Adds the full query result to messageInfos; onRefresh clears the adapter and the list so both
     * start empty. Rows are added without scrolling, and getHistoryList scrolls afterwards. Any
     * exception ends the rebuild early and is swallowed.
     */
    public void addHistorylist(List<IMMessage> messages) {
        try {
            //判断历史消息的类型
            //去掉不可见的敲门请求消息
           List<IMMessage> list= dealINVisival(messages);
            // Opening history also clears the unread count for this peer.
            NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
            for (int i = 0; i < list.size(); i++) {
                Log.d(TAG, "100类型::::::::::::聊天人" +list.get(i).getUuid());
                Log.d(TAG, "100类型::::::::::::22222222聊天人" +list.get(i).getMsgType().getValue());
                // Messages from the peer become type 1 rows through the non-scrolling *2 adders.
                // Own messages become type 2 rows, using the scrolling adders for text, image,
                // voice and tips.
                if (list.get(i).getFromAccount().equals(account)) {
                    // Value 0 goes to the text adders. Value 1 goes to the image adders with the
                    // attachment's url, value 2 to the voice adders with url and dur, and value
                    // 100 to the status-message path. Other values add no row.
                    if (list.get(i).getMsgType().getValue() == 0) {
                        addMSG2(list.get(i).getContent(),list.get(i));
                    } else  if(list.get(i).getMsgType().getValue() == 1) {
                        MsgAttachment msgatt = list.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            Log.d(TAG, "聊天人图片信息::::" + jsonObject);
                            addIMG2(jsonObject.getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else  if(list.get(i).getMsgType().getValue() == 2) {
                        MsgAttachment msgatt = list.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            addVoice2(jsonObject.getString("url"),jsonObject.getString("dur"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(list.get(i).getMsgType().getValue()==100){
                        Log.d(TAG, "100类型::::::::::::聊天人");
                        addExtMessage2(list.get(i));
                        //15分钟内没有回复消息就超时
                        if (getStatues(list.get(i).getRemoteExtension()).equals("1")&&i<list.size()-1){
                            Log.d(TAG,list.get(i + 1).getTime()+"::::::::"+list.get(i).getTime()+":::::::::::::"+(list.get(i + 1).getTime()-list.get(i).getTime()));
                            if ((list.get(i + 1).getTime()-list.get(i).getTime())>15*60*1000){
                                Log.d(TAG, "超时"+(list.get(i + 1).getTime()-list.get(i).getTime()));
                                //超时
                                messageInfos.get(messageInfos.size() - 1).setLimitkey("5");
                            }
                        }else if (getStatues(list.get(i).getRemoteExtension()).equals("1")&&i==list.size()-1){
                            if ((System.currentTimeMillis()-list.get(i).getTime())>15*60*1000){
                                messageInfos.get(messageInfos.size() - 1).setLimitkey("5");
                                //超时
                            }
                        }
                    }

                } else {
                    if (list.get(i).getMsgType().getValue() == 0) {
                        addMyMSG(list.get(i).getContent(),list.get(i));
                    } else  if(list.get(i).getMsgType().getValue() == 1) {
                        MsgAttachment msgatt = list.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            Log.d(TAG, "图片信息::::" + jsonObject);
                            addMyIMG(jsonObject.getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else  if(list.get(i).getMsgType().getValue() == 2) {
                        MsgAttachment msgatt = list.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            addMyVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(list.get(i).getMsgType().getValue()==10) {
                        // A value 10 message is a tip row. Its text is read from the content key
                        // of the remote extension, and a missing key is caught and adds no row.
                        Log.d(TAG,"提醒消息：：：：：：");
                        Map<String, Object> mapsss =new HashMap<>();
                          try {
                              mapsss = list.get(i).getRemoteExtension();
                              Log.d(TAG,"打印提醒消息：：：：：："+mapsss.get("content"));
                              addMyTip(mapsss.get("content").toString(),list.get(i));
                          }catch (Exception e){
                              e.printStackTrace();
                          }
                    } else  if(list.get(i).getMsgType().getValue() == 100) {
                        Log.d(TAG, "100类型::::::::::::自己");

                        // Own requests follow the same 15-minute rule as the peer's.
                        addExtMessage2(list.get(i));
                        //15分钟内没有回复消息就超时
                        boolean isSendmessage=getStatues(list.get(i).getRemoteExtension()).equals("1");
                        if (i<list.size()-1&isSendmessage){
                            if ((list.get(i + 1).getTime()-list.get(i).getTime())>15*60*1000){
                                //超时
                                messageInfos.get(messageInfos.size() - 1).setLimitkey("5");
                            }
                        }else if (getStatues(list.get(i).getRemoteExtension()).equals("1")&&i==list.size()-1){
                            if ((System.currentTimeMillis()-list.get(i).getTime())>15*60*1000){
                                messageInfos.get(messageInfos.size() - 1).setLimitkey("5");
                                //超时
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }


    }

    /**
     * 收到别人发的消息处理
     * @param messages
     */
    public void addchat(IMMessage messages) {

        // Live counterpart of addHistorylist. Rows use the scrolling adders, and a receipt is sent
        // for each message once its row is added.
        Log.d(TAG, "接受到消息1"+messages.getUuid());
        // The side is decided with contains rather than equals, so any sender id containing
        // account is shown as the peer.
        if (messages.getFromAccount().contains(account)) {
            Log.d(TAG, "接受到消息2"+messages.getUuid());
            if (messages.getMsgType().getValue() == 0) {
                Log.d(TAG, "接受到消息2,文本");
                addMSG(messages.getContent(),messages);
            } else if (messages.getMsgType().getValue() == 1) {
                Log.d(TAG, "接受到消息2,图片");
                MsgAttachment msgatt = messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addIMG(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (messages.getMsgType().getValue() == 2) {
                Log.d(TAG, "接受到消息2,语音");
                MsgAttachment msgatt = messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }  else  if(messages.getMsgType().getValue()==100){
                //100特殊消息
                Log.d(TAG, "接受到消息2,特殊消息");
                Log.d(TAG, "接受到消息3"+messages.getUuid());
                // Before a new status row is shown, isSpecial removes an open request row at the
                // end, along with its header, so the newer status row takes its place.
                if (messageInfos!=null&&messageInfos.size()>=1){
                    Log.d(TAG, "接受到消息4"+messages.getUuid());
                    try{
                        Log.d(TAG, "接受到消息5"+messages.getUuid());
                        isSpecial(messageInfos.size()-1);}catch (Exception e){
                        Log.d(TAG, "删除上一条失败");
                    }
                }
                Log.d(TAG, "100类型");
                addExtMessage(messages);
                Log.d(TAG, "接受到消息12"+messages.getUuid());
                //判断预约对话的聊天人，
                if (getStatues(messages.getRemoteExtension()).equals("2")){
                    Log.d(TAG, "接受到消息6"+messages.getUuid());
                    ll_yuyueliaotian.setVisibility(View.GONE);
                }
            } else {
                Log.d(TAG, "接受到消息2,未知消息");
                Log.d(TAG, "接受到消息2,未知消息"+messages.getUuid());
                Log.d(TAG, "接受到消息2,未知消息"+messages.getFromAccount());
                Log.d(TAG, "接受到消息2,未知消息"+messages.getMsgType().getValue());
            }

        } else {
            // Messages from any other sender are shown as own rows, using the same adders as the
            // own side of the history.
            Log.d(TAG, "接受到消息7"+messages.getUuid());
            if (messages.getMsgType().getValue() == 0) {
                addMyMSG(messages.getContent(),messages);
            } else if (messages.getMsgType().getValue() == 1) {
                MsgAttachment msgatt = messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addMyIMG(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (messages.getMsgType().getValue() == 2) {
                MsgAttachment msgatt = messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                   addMyVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(messages.getMsgType().getValue() == 100) {
                //100特殊消息
                Log.d(TAG, "接受到消息8"+messages.getUuid());
                if (messageInfos!=null&&messageInfos.size()>=1) {
                    Log.d(TAG, "接受到消息9"+messages.getUuid());
                    try {
                        Log.d(TAG, "接受到消息10"+messages.getUuid());
                        isSpecial(messageInfos.size() - 1);
                    } catch (Exception e) {
                        Log.d(TAG, "删除上一条失败");
                    }
                }
                Log.d(TAG, "100类型");
                addExtMessage(messages);
                Log.d(TAG, "接受到消息11"+messages.getUuid());
            }
        }
        //增加确认信息
        NIMClient.getService(MsgService.class).sendMessageReceipt(messages.getSessionId(), messages);

    }
     /**
      * Removes the row at position only when position > 0 and its limit key is 6, then removes the
      * time header just above it. Example: [X, H, R] at position 2 removes R, then H at 1. Errors
      * such as a null limit key are swallowed.
      */
     private  void  isSpecial(int position){
         try{
             Log.d(TAG, "开始删除1111111111"+position+":::::"+messageInfos.size());
             Log.d(TAG, messageInfos.get(position).getContent()+":::::::");
             if (position>0&&messageInfos.get(position).getLimitkey().equals("6")){
                 Log.d(TAG, "开始删除");
                 messageInfos.remove(position);
                 chatAdapter.remove(position);
                 if (messageInfos.get(position-1).getLimitkey().equals("10")){
                     messageInfos.remove(position-1);
                     chatAdapter.remove(position-1);
                 }
                 chatAdapter.notifyDataSetChanged();
             }
         }catch (Exception e){
         }
     }
    /**
     * 批量处理收到的消息
     * @param messages
     */
    public void addchatlist(List<IMMessage> messages) {
        // Batch version of addchat: one receipt per message, with own rows added through the
        // non-scrolling *2 adders.
        Log.d(TAG, "接受到消息1");

        for (int i=0;i<messages.size();i++){
            //当前页面接受
            if (messages.get(i).getFromAccount().contains(account)){
                if (messages.get(i).getMsgType().getValue()==0){
                    addMSG(messages.get(i).getContent(),messages.get(i));
                }else  if (messages.get(i).getMsgType().getValue()==1){
                    MsgAttachment msgatt=messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                       addIMG(jsonObject.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if (messages.get(i).getMsgType().getValue()==2){
                    MsgAttachment msgatt=messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if(messages.get(i).getMsgType().getValue()==100){
                    //100特殊消息
                    if (messageInfos!=null&&messageInfos.size()>=1){
                        try{
                        isSpecial(messageInfos.size()-1);}catch (Exception e){
                            Log.d(TAG, "删除上一条失败");
                        }
                    }
                    Log.d(TAG, "100类型");
                    addExtMessage(messages.get(i));
                    //判断预约对话的聊天人，
                    if (getStatues(messages.get(i).getRemoteExtension()).equals("2")){
                        ll_yuyueliaotian.setVisibility(View.GONE);
                    }
                }
            }else {
                if (messages.get(i).getMsgType().getValue()==0){
                    addMyMSG2(messages.get(i).getContent(),messages.get(i));
                }else  if (messages.get(i).getMsgType().getValue()==1){
                    MsgAttachment msgatt=messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addMyIMG2(jsonObject.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if (messages.get(i).getMsgType().getValue()==2){
                    MsgAttachment msgatt=messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addMyVoice2(jsonObject.getString("url"),jsonObject.getString("dur"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(messages.get(i).getMsgType().getValue()==100){
                    //100特殊消息
                    if (messageInfos!=null&&messageInfos.size()>=1){
                        try{
                        isSpecial(messageInfos.size()-1);}catch (Exception e){
                            Log.d(TAG, "删除上一条失败");
                        }
                    }
                    Log.d(TAG, "100类型");
                    addExtMessage(messages.get(i));
                }
                }
            // The receipt goes out for every message in the batch, whichever side it was shown on.
            NIMClient.getService(MsgService.class).sendMessageReceipt(messages.get(i).getSessionId(),messages.get(i));
            }
    }

    /**
     * 处理不可见的数据
     * @param messages
     * @return
     */
    private List<IMMessage> dealINVisival(List<IMMessage> messages){
        try {
            // Removes status 1 requests in place. The bound is re-read as the list shrinks and
            // stops one short of the end, so the newest message stays even when it is a request,
            // and chaoshideel judges it later.
            for (int i=0;i<messages.size()-1;i++){
                if (getStatues(messages.get(i).getRemoteExtension()).equals("1")) {
                    // i-- re-examines the element that has just moved into position i.
                    messages.remove(i);
                    i--;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return  messages;
    }
    /**
     * 添加敲门消息
     * @param imMessage
     */
    private  void addExtMessage(IMMessage imMessage) {
        // Turns a custom status message into a text row with a fixed text for each status from 1
        // to 4. The side is chosen by whether the sender contains account, and any other status
        // adds no row.
        Log.d(TAG,imMessage.getFromAccount()+":::::::eeeee::::::::::");
        Log.d(TAG,imMessage.getRemoteExtension()+":::::::eeeee::::::::::");
        if (imMessage.getFromAccount().contains(account)) {
            Log.d(TAG,":::::::eeeee::::rrrrrrrrrr222::::::");
            if (getStatues(imMessage.getRemoteExtension()).equals("1")) {
                addMSG("你好，我想和你聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("2")) {
                addMSG("你好，我同意了你的聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("3")) {


                addMSG("你好，我拒绝了你的聊天",imMessage);
            }else   if (getStatues(imMessage.getRemoteExtension()).equals("4")) {
                addMSG("你好，我放弃了聊天",imMessage);
            }
        } else {
            if (getStatues(imMessage.getRemoteExtension()).equals("1")) {
                addMyMSG("你好，我想和你聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("2")) {
                addMyMSG("你好，我同意了你的聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("3")) {
                addMyMSG("你好，我拒绝了你的聊天",imMessage);
            }else  if (getStatues(imMessage.getRemoteExtension()).equals("4")) {
                addMyMSG("你好，我放弃了聊天",imMessage);
            }
        }
    }
    /**
     * 历史数据
     * 添加敲门消息
     * @param imMessage
     */
    private  void addExtMessage2(IMMessage imMessage) {
        Log.d(TAG,imMessage.getFromAccount()+":::::::eeeee::::::::::");
        Log.d(TAG,imMessage.getRemoteExtension()+":::::::eeeee::::::::::");
        // History variant: the side is decided with equals, and rows go through the non-scrolling
        // adders.
        if (imMessage.getFromAccount().equals(account)) {
            Log.d(TAG,":::::::eeeee::::rrrrrrrrrr222::::::");
            if (getStatues(imMessage.getRemoteExtension()).equals("1")) {
                addMSG2("你好，我想和你聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("2")) {
                addMSG2("你好，我同意了你的聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("3")) {

                addMSG2("你好，我拒绝了你的聊天",imMessage);
            }else   if (getStatues(imMessage.getRemoteExtension()).equals("4")) {
                addMSG2("你好，我放弃了聊天",imMessage);
            }
        } else {
            if (getStatues(imMessage.getRemoteExtension()).equals("1")) {
                addMyMSG2("你好，我想和你聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("2")) {
                addMyMSG2("你好，我同意了你的聊天",imMessage);
            } else if (getStatues(imMessage.getRemoteExtension()).equals("3")) {
                addMyMSG2("你好，我拒绝了你的聊天",imMessage);
            }else  if (getStatues(imMessage.getRemoteExtension()).equals("4")) {
                addMyMSG2("你好，我放弃了聊天",imMessage);
            }
        }
    }
    /**
     * 获取消息的扩展参数的数据，只获取自己设定的
     *
     * {
     * type=241,
     * data={value={global_time=17970, status=1, time=20}},
     * other_ext={service_id=<service-id>}
     * }
     *
     * @param remoteExtension
     * @return
     */
    private String getStatues(Map<String, Object> remoteExtension) {
        // Returns data.value.status as text for a type 241 extension. A null map, any other type,
        // or a map of another shape (where the cast throws and is caught) gives an empty string.
        Log.d(TAG,"进入getStatues");
        try {
            if (remoteExtension == null) {
                Log.d(TAG,"进入getStatues,返回空值");
                return "";
            } else {
                Log.d(TAG, remoteExtension.get("type") + ":::::::::::::type");
                // The type is compared as text, so an Integer 241 and a String 241 both match.
                if (("" + remoteExtension.get("type")).equals("241")) {
                    Log.d(TAG,"进入241:::::::::::::type");
                    // When status is missing, String.valueOf returns the text null, which matches
                    // no status branch.
                    return String.valueOf(((Map) ((Map) remoteExtension.get("data")).get("value")).get("status"));
                }
                return "";

            }
        } catch (Exception e) {
            Log.d(TAG, ":::::::异常::::::" + e.toString());
            return "";
        }
    }

    /**
     * 获取消息的回执状态
     */
    public void getRecivestatue(MessageInfo messageInfo) {
        // Nothing is watched when the last post built no IM message.
        if (lastSentMessage == null) {
            return;
        }
        // The uuid is captured now. The observer returns early for any other message's status
        // change.
        final String uuid = lastSentMessage.getUuid();
        Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage msg) {
                if (!uuid.equals(msg.getUuid())) {
                    return;
                }
                Log.d(TAG,"发送消息监听");
                // A status whose text contains success marks the row sent (5) and a failed one
                // marks it failed (4); one still sending leaves it as it is.
                if (msg.getStatus().toString().contains("success")) {
                    messageInfo.setSendState(5);
                    Log.d(TAG,"发送消息监听,成功");
                    chatAdapter.notifyDataSetChanged();

                } else if (msg.getStatus() == MsgStatusEnum.fail) {
                    Log.d(TAG,"发送消息监听,失败");
                    messageInfo.setSendState(4);
                    chatAdapter.notifyDataSetChanged();
                }
                // Only a final success or fail unregisters the observer and drops it from
                // statusObservers. Intermediate states keep it listening.
                if (msg.getStatus() == MsgStatusEnum.success || msg.getStatus() == MsgStatusEnum.fail) {
                    NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this, false);
                    statusObservers.remove(this);
                }
            }
        };
        // Kept in the list so onDestroy can unregister it if no final status ever arrives.
        statusObservers.add(statusObserver);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
    }

    @Override
    public void onRefresh() {
        Log.d("EasyRecyclerView", "onRefresh");
        // Posted with no delay, so the reload runs on a later pass of the main loop, after
        // onRefresh has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollposition keeps the row count from before the rebuild. The adapter and the
                // list are cleared first because addHistorylist appends every row again.
                scrollposition = messageInfos.size();
                chatAdapter.clear();
                messageInfos.clear();
                // The larger window applies from this pull: the first pull loads 40 messages, the
                // second 60.
                pageCount++;
                try {
                    getHistoryList();
                } catch (Exception e) {
                    Log.d(TAG, "加载消息" + e.getStackTrace());
                }
            }
        }, 0);
    }

    public void getHistoryList() {
        // The anchor is an empty message stamped ten minutes (600000 ms) after now, and QUERY_OLD
        // reads backwards from it. Messages stamped up to ten minutes past the device clock are
        // therefore included.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis()+10*60*1000);
        Log.d(TAG,"系统当前时间：：：："+System.currentTimeMillis());
        // Requests up to pageSize * pageCount messages: 20, then 40, then 60.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD,
                pageSize * pageCount, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                // The reply can arrive after the screen has closed, and then nothing is touched.
                if (isDestroyed()) {
                    return;
                }
                // The whole window is rebuilt on each load, and chaoshideel then decides again
                // which request stays open.
                addHistorylist(result);
                //处理超时
                    chaoshideel();

                // The first load neither scrolls nor shows a toast. Only refreshes do.
                if (pageCount>1 && result != null){
                    Log.d(TAG,"开始滚动");
                    // Example: 25 rows before the refresh and 48 after gives a scroll target of 48
                    // - 25 = 23.
                    chatList.scrollToPosition(messageInfos.size() - scrollposition);
                    // With pageCount 2, the no-more toast shows when fewer than 40 messages came
                    // back.
                    if ((pageSize * pageCount) > result.size()) {
                        Toast.makeText(getApplicationContext(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "已加载完成", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * @param millinstime 单位为毫秒
     */
    public void creatCountDownTimer(String timetype,long millinstime) {

        // Shows the time strip, hides the appointment panel and every prompt, then replaces any
        // running timer. Types 1 and 2 show prompts near the end, and type 3 adds the time still
        // on screen to millinstime.
        ll_timeleft.setVisibility(View.VISIBLE);
        ll_yuyueliaotian.setVisibility(View.GONE);
        tv_endxuliao.setVisibility(View.GONE);
        tv_xuliao.setVisibility(View.GONE);
        tv_tishitext.setVisibility(View.GONE);
        //创建倒计时
        Log.d(TAG, "创建倒计时");
        if (timer1 != null) {
            timer1.cancel();
        }
        // A pending message 2 is dropped so that a finish from the old timer cannot cancel the new
        // one.
        handler.removeMessages(2);
       long l;
       // Type 3 extends the current countdown. With 12:30 on screen and millinstime 300000, l =
       // 300000 + 750000 = 1050000 ms.
       if (timetype.equals("3")){
           l=millinstime+getMilis(tv_leaveltime.getText().toString());
       }else {
           l=millinstime;
       }
        // Ticks once a second. Each tick writes the remaining time and sets the prompt views.
        timer1 = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long leaveTimer) {
                Log.d(TAG, "" + leaveTimer);
                // getCountTimeByLong formats the remaining milliseconds. A later type 3 timer
                // reads this text back through getMilis.
                tv_leaveltime.setText(TimeTools.getCountTimeByLong(leaveTimer));
                //设置确认按钮的显示时间
                if (timetype.equals("1")&&leaveTimer<5*60*1000){
                    // Type 1 under five minutes (300000 ms): the continue prompt and tip show
                    // unless the chat is finished.
                    tv_endxuliao.setVisibility(View.GONE);
                    if (isFinishChat){
                        tv_xuliao.setVisibility(View.GONE);
                        tv_tishitext.setVisibility(View.GONE);
                    }else {
                        tv_xuliao.setVisibility(View.VISIBLE);
                        tv_tishitext.setVisibility(View.VISIBLE);
                    }

                }else  if (timetype.equals("2")&&leaveTimer<10*60*1000&&leaveTimer>5*60*1000){
                    if (isFinishChat){
                        tv_xuliao.setVisibility(View.GONE);
                        tv_endxuliao.setVisibility(View.GONE);
                        tv_tishitext.setVisibility(View.GONE);
                    }else {
                        tv_xuliao.setVisibility(View.GONE);
                        //显示结束聊天
                        tv_endxuliao.setVisibility(View.VISIBLE);
                        tv_tishitext.setVisibility(View.GONE);

                    }

                }else {
                    // Every other time and type hides all prompts, so a type 3 timer never shows
                    // them.
                    tv_endxuliao.setVisibility(View.GONE);
                    tv_xuliao.setVisibility(View.GONE);
                    tv_tishitext.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFinish() {
                ll_timeleft.setVisibility(View.GONE);
                // Message 2 cancels timer1 one second later. creatCountDownTimer drops a pending
                // message 2, so a timer created within that second is not cancelled.
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        };
        timer1.start();
    }

    /**
     * 把"分:秒"形式的剩余时间转换成毫秒
     */
    private Long getMilis(String time){
        // Reads the first two colon-separated parts as minutes and seconds. 12:30 gives 60 * 12 +
        // 30 = 750 seconds, returned as 750000 ms. Text that does not parse returns 0.
        Long times = 0L;
        try {
            String[] strings=time.split(":");
            times=60*Long.parseLong(strings[0])+Long.parseLong(strings[1]);


        }catch (Exception e) {
            Log.d(TAG,"解析剩余时间异常");
            e.printStackTrace();

        }
        return times*1000;
    }

    /**
     * 显示消息提示。
     */
    Dialog dialog;
    private void showNote() {
        // DialogUIUtils is initialised before showMdAlert, and the dialog handle is kept in a
        // field so the listener can dismiss it.
        DialogUIUtils.init(this);
        DialogUIListener dialogListener = new DialogUIListener() {
            @Override
            public void onPositive() {
             //成功
                dialog.dismiss();
               // Only the positive button calls submitXuliao.
               submitXuliao();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        };
         dialog = DialogUIUtils.showMdAlert(this, "温馨提示", "是否确认续聊", dialogListener).show();
    }

    /**
     *
     * 长按复制粘贴
     */
    private void showLongDialog(View view, final int postion) {
        //加载布局，显示
        View popupView=getLayoutInflater().inflate(R.layout.chat_popupwindow,null);
        // The popup is 400 by 100 pixels, focusable, and closes on an outside touch.
        final PopupWindow window=new PopupWindow(popupView, 400, 100);
        window.setAnimationStyle(R.style.popup_window_anim);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        // The y offset is -(view height + 100), which places the popup's top 100 px above the row.
        // A 120 px row gives -220, and the popup is shifted 40 px to the right.
        window.showAsDropDown(view, 40, -view.getHeight()-window.getHeight(), Gravity.TOP);
        TextView tv_detele=(TextView)popupView.findViewById(R.id.tv_detele);
        TextView tv_copy=(TextView)popupView.findViewById(R.id.tv_copy);

        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
               // Delete and copy both close the popup first, then act on the position captured at
               // the long press.
               deteleIMMessage(postion);
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
               onClickCopy(postion);
            }
        });


    }

    //删除这一条数据
    private void deteleIMMessage(int postion){
        // Removes the message from SDK history, then the row, then the time header just above it
        // if there is one. Example: in [H, M], deleting 1 removes M, and then H at 0.
        NIMClient.getService(MsgService.class).deleteChattingHistory(messageInfos.get(postion).getImMessage());
        messageInfos.remove(postion);
        chatAdapter.remove(postion);
        //删除时间
        if (postion>0&&"10".equals(messageInfos.get(postion-1).getLimitkey())){
            messageInfos.remove(postion-1);
            chatAdapter.remove(postion-1);
        }
        // The full rebind redraws the rows that shifted after the removal.
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 复制
     * @param postion
     */
    public  void onClickCopy(int postion) {
        // Copies the row's content text. Image and voice rows built here have no content set.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(messageInfos.get(postion).getContent());
        Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_LONG).show();
    }

    /**
     * 确认续聊
     */
    private void submitXuliao() {
       // Posts both ids, and the reply goes to jiexiData.
       OkHttpUtils.post().url("https://app.chatservice.example/v1_1/chat/keepchat")
                .addParams("accid", myaccount)
               .addParams("otherid",account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Chat3Activity.this, "续聊失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "续聊失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }
    private void jiexiData(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            // Code 0 stops the countdown and hides the strip, code 10000 opens the recharge
            // screen, and any other code shows the server's msg text.
            if (jsonobject.getString("code").toString().equals("0")) {
                Toast.makeText(Chat3Activity.this, "续聊成功", Toast.LENGTH_SHORT).show();
                // The strip is hidden only when a timer exists.
                if (timer1 != null) {
                    timer1.cancel();
                    ll_timeleft.setVisibility(View.GONE);
                }
            } else  if (jsonobject.getString("code").toString().equals("10000")) {
                Toast.makeText(getApplicationContext(),"费用不足", Toast.LENGTH_SHORT).show();
                //跳转到充值
                Intent intent=new Intent(this, ChongzhiActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(Chat3Activity.this, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 费用消费确认
     * @param type
     * @param money
     */
    AlertDialog dialogcost= null;
    /**
     * A single AlertDialog is reused. A call made while it is showing returns at once, so a double
     * tap does not stack dialogs.
     */
    private void showConfirmdialog(final String type,double money) {
        try {
            if (dialogcost == null) {
                dialogcost = new AlertDialog.Builder(this).create();
            } else if (dialogcost.isShowing()) {
                return;
            }
            android.view.Window w = dialogcost.getWindow();
            w.setGravity(Gravity.BOTTOM);
            w.setWindowAnimations(R.style.DialogAnimation);
            dialogcost.setCanceledOnTouchOutside(true);
            dialogcost.getWindow().setBackgroundDrawable(new ColorDrawable());
            // The dialog is shown before its custom view is set. Its width is set to the full
            // display width at the end.
            dialogcost.show();
            View dialogview= LayoutInflater.from(this).inflate(R.layout.dialog_confirm_order,null);
            TextView tv_needpay=(TextView)dialogview.findViewById(R.id.tv_needpay);
            TextView  tv_orderdetail=(TextView)dialogview.findViewById(R.id.tv_orderdetail);
            TextView  tv_payclose=(TextView)dialogview.findViewById(R.id.tv_payclose);
            Button btn_confirmorder=(Button)dialogview.findViewById(R.id.btn_confirmorder);
            tv_needpay.setText(money+"");
            tv_orderdetail.setText("与\""+chatName+"\"敲门礼品和聊天礼品");
            dialogcost.setContentView(dialogview);
            tv_payclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogcost.dismiss();
                }
            });
            btn_confirmorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogcost.dismiss();
                    //开始网络请求
                    if (type.contains("1")){
                        // Type 1 runs addJishi, the knock, and type 2 runs addYuyue, the
                        // appointment. The test uses contains.
                        addJishi(type);
                    }else if (type.contains("2")){
                        addYuyue(type);
                    }

                }
            });

            android.view.WindowManager wm = w.getWindowManager();
            android.view.Display d = wm.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = w.getAttributes();
            p.width = d.getWidth() * 1;

            w.setAttributes(p);
        }catch (Exception e){
        }
    }

    /**
     * 发送预约聊天请求
     * @param typesss 1是敲门购买支付，2是预约购买支付
     */
    private void addYuyue(String typesss) {
        Log.d(TAG, typesss);
        // Sends yuyueTime with both ids. Only a toast reports the outcome.
        OkHttpUtils.post().url("https://app.chatservice.example/v1/chat/appchat")
                        .addParams("accid", myaccount)
                        .addParams("otherid", account)
                        .addParams("time", yuyueTime)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "预约请求失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                                Toast.makeText(getApplicationContext(), "预约聊天请求已发送，请在预约中查看状态", Toast.LENGTH_SHORT).show();
                            }  else if (jsonobject.getString("code").toString().startsWith("6")) {
                                Toast.makeText(getApplicationContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(), "预约请求发送失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 敲门支付
     */
     Dialog dialogsss;
    /**
     * Status 1 is a knock, 2 an agreement and 3 a refusal. On code 0 the matching sendChat method
     * posts the status row, which MessageEventBus then sends.
     */
    private void addJishi(final String typesss) {
        // Only agreements show a loading dialog. Both callbacks dismiss whatever dialog the field
        // holds.
        if (typesss.contains("2")){
            dialogsss = DialogUIUtils.showLoading(Chat3Activity.this, "安全通道建立中...", true, true,
                    true, true).show();
        }
        Log.d(TAG, ":::::::::::"+typesss+":::::::"+myaccount+":::::::::::"+account);
        OkHttpUtils.post().url("https://app.chatservice.example/v1_1/chat/knockdoor")
                .addParams("accid", myaccount)
                .addParams("otherid", account)
                .addParams("status", typesss)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialogsss!=null){
                            dialogsss.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (dialogsss!=null){
                            dialogsss.dismiss();
                        }
                        Log.d(TAG, response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")) {
                               if (typesss.contains("1")){
                                   sendChatQingqiu();
                               }else if (typesss.contains("2")){
                                   ll_yuyueliaotian.setVisibility(View.GONE);
                                   sendChatAgree();
                               }else  if (typesss.contains("3")){
                                   sendChatRefuse();
                               }
                            }  else if (jsonobject.getString("code").toString().startsWith("6")) {
                                Toast.makeText(getApplicationContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化时间预约
     */
    private TimePickerView pvTime;
    /**
     * Builds a time picker with only hour and minute columns, a range from 1900 to a hundred years
     * ahead, and a check that refuses past times.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();


        //起始终止年月日设定
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero based: 0 is January. The range ends 100 years from today.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.d(TAG,System.currentTimeMillis()+"");
                Log.d(TAG,date.getTime()+"");

                // A time earlier than now only shows a toast. Otherwise it is formatted with
                // TimeTools.getTime and priced with type 2.
                if (System.currentTimeMillis()>date.getTime()){
                       Toast.makeText(getApplicationContext(),"请选择有效时间",Toast.LENGTH_SHORT).show();
                }else {
                    yuyueTime=TimeTools.getTime(date);
                    getChatMoney("2");
                }

            }
        }) .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0)
                .setDecorView(null)
                .build();
    }

    /**
     * 获取聊天费用
     * @param type  1 是敲门，2 是预约，10 是打开素材库
     */
    private void getChatMoney(String type){
        // Fetches both prices for this pair. Type 10 goes straight to the sucaiku screen with
        // ad_money, and other types show the confirm dialog with the sum.
        Log.d(TAG,"::::::::::::::myaccount:::"+myaccount+":::::::::account:::"+account);
        OkHttpUtils.post().url("https://app.chatservice.example/v1/chat/talkprice")
                .addParams("accid",myaccount)
                .addParams("otherid",account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        //解析数据
                        try {
                            JSONObject jsonobject=new JSONObject(response);
                            if (jsonobject.getString("code").toString().equals("0")){
                                JSONObject object2=new JSONObject(jsonobject.getString("data"));
                                if (type.equals("10")){
                                    gotosucaiku(object2.getString("ad_money"));

                                }else {

                                    Log.d(TAG,object2.getString("knockDoorPrice")+"::::"+object2.getString("parseTalkPrice"));
                                    // Example: a knockDoorPrice of 2.5 and a parseTalkPrice of
                                    // 1.333 add up to 3.833, shown as 3.83.
                                    Double count=Double.parseDouble(object2.getString("knockDoorPrice"))+Double.parseDouble(object2.getString("parseTalkPrice"));
                                    // Locale.US keeps the dot as the decimal separator, so
                                    // Double.parseDouble can read the formatted text back on any
                                    // device locale.
                                    DecimalFormat df =   new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
                                    //保留两位小数点
                                    showConfirmdialog(type,Double.parseDouble( df.format(count)));
                                }
                            }  else if (jsonobject.getString("code").toString().startsWith("6")) {
                                Toast.makeText(getApplicationContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(), "获取聊天费失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 打开素材库
     * @param money 素材库余额
     */
    private void gotosucaiku(String money){
        // Opens the sucaiku screen with type 2, the second peer id, and the balance string exactly
        // as received.
        Intent intent = new Intent(this, SucaikuActivity.class);
        intent.putExtra("type","2");
        intent.putExtra("userids",account2);//对方id
        intent.putExtra("totalnumber",money);//素材库余额
        startActivity(intent);
    }

    /**
     *  获取聊天备注
     */
    private void getChatNote(){
        // Posts both ids and only logs the reply. The xid preference is read but only logged.
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        String xid=  spdata.getSharePre("xid","0");
        Log.d(TAG,xid);
        OkHttpUtils.post().url("https://app.chatservice.example/v1/demo")
                .addParams("accid",myaccount)
                .addParams("otherid",account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                    }
                });
    }

    /**
     * 剩余时间接口
     */
    private void getChatLeftTime(final String timeType){
        // Every call in this class passes 0 as timeType. A timeType of 6 would skip the type 1
        // countdown.
        Log.d(TAG,"myaccount::::"+myaccount+":::::::"+account+"::::::::"+timeType);
        //进入链接，获取聊天剩余时间
        OkHttpUtils.post().url("https://app.chatservice.example/v1_1/chat/surplus")
                .addParams("accid",myaccount)
                .addParams("otherid",account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG,"获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,"获取到剩余时间");
                        Log.d(TAG,response);
                        // The reply is handled by jiexiData2 inside the callback.
                        jiexiData2(response,timeType);
                    }
                });
    }
    /**
     * Chooses the countdown from the surplus reply. A time above 0 with accid equal to the own id
     * starts type 1. A time above 0 with sendee equal to the own id starts type 2. Anything else
     * falls through to the chattype knock.
     */
    private void jiexiData2(String response,String timeType) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").toString().equals("0")) {
                JSONObject object2 = new JSONObject(object.getString("data"));
                //判断当前是否聊天
                if (object2.getString("hang").equals("1")){
                    // hang is applied before any timer starts, so even the first tick already uses
                    // the right prompt visibility.
                    isFinishChat=true;
                }else {
                    isFinishChat=false;
                }
                //判断倒计时
                if (Long.parseLong(object2.getString("time")) > 0&&object2.getString("accid").toString().equals(myaccount)) {

                    Log.d(TAG, "创建倒计时");
                    if (timeType.equals("6")) {
                        Log.d(TAG, "特殊处理");
                    } else {
                        creatCountDownTimer("1", Long.parseLong(object2.getString("time")));
                    }
                }else if (Long.parseLong(object2.getString("time")) > 0&&object2.getString("sendee").toString().equals(myaccount)){
                    //自己是被聊天的一方
                    creatCountDownTimer("2", Long.parseLong(object2.getString("time")));
                    Log.d(TAG, "被聊天对象，可以聊天，不创建倒计时");

                }else {
                    Log.d(TAG, "不可以聊天,不创建倒计时");
                    // No chat time left: with chattype 1 a knock request is sent at once, and chattype
                    // goes back to 0 so that a later resume does not knock (and pay) again.
                    // messageInfos is created first because the posted request is appended to it
                    // in MessageEventBus.
                    if (chattype.equals("1")){
                        if (messageInfos==null){
                            messageInfos=new ArrayList<>();
                        }
                        addJishi(chattype);
                        chattype="0";
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 被敲的人的敲门超时处理
     */
    public void chaoshideel2(){
        // Marks the newest row timed out (5) when it is an open request (6) or its IM message has
        // status 1. An empty list or a row without an IM message is caught, and the adapter is
        // refreshed either way.
        try {
            Log.d(TAG,messageInfos.size()+"::::::::::");
            Log.d(TAG,messageInfos.get(messageInfos.size()-1).getLimitkey()+"::::::::::");
            Log.d(TAG,messageInfos.get(messageInfos.size()-1).getContent()+"::::::::::");

            if (messageInfos.get(messageInfos.size()-1).getLimitkey().equals("6")||getStatues(messageInfos.get(messageInfos.size()-1).getImMessage().getRemoteExtension()).equals("1")){
                Log.d(TAG, "开启超时提醒");
                    messageInfos.get(messageInfos.size()-1).setLimitkey("5");
            }
        }catch (Exception e){
            e.printStackTrace();
            chatAdapter.notifyDataSetChanged();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 处理敲门消息的超时状态，只有15分钟内的最后一条敲门请求保持可操作
     */
    public void chaoshideel(){

        // First every open request becomes 5. Then only the newest row is set back to 6, when it
        // is a status 1 request less than 15 minutes old. Example: a request sent 14 minutes ago
        // gives 840000 ms, under 900000, so it stays open.
        try {
            // The inner try lets a row without a limit key be skipped without stopping the loop.
            for (int i=0;i<messageInfos.size();i++){
                try {
                    if (messageInfos.get(i).getLimitkey().equals("6")) {
                        messageInfos.get(i).setLimitkey("5");
                    }
                }catch (Exception e){

                }
            }
            if (getStatues(messageInfos.get(messageInfos.size()-1).getImMessage().getRemoteExtension()).equals("1")&&(System.currentTimeMillis()-messageInfos.get(messageInfos.size()-1).getImMessage().getTime())<15*60*1000){
                messageInfos.get(messageInfos.size()-1).setLimitkey("6");
            }
        }catch (Exception e){
            chatAdapter.notifyDataSetChanged();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(List<String> accounts){
        // Fetches both users from the server. The result is only logged, and the icon fields are
        // not updated from it.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        Log.d(TAG,"获取成功");
                        Log.d(TAG,param.toString());
                       for (int i=0;i<param.size();i++){
                           Log.d(TAG,param.get(i).getAccount());
                           Log.d(TAG,param.get(i).getName());
                           Log.d(TAG,param.get(i).getAvatar());
                       }
                    }
                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG,"获取失败");
                    }
                    @Override
                    public void onException(Throwable exception) {
                        Log.d(TAG,"获取异常");
                    }
                });
    }
    /**
     * 弹出预约时间选择器
     */
    private void ShowPickerView() {// 弹出选择器

        // options1Items holds the labels shown and options1Items2 the values sent. The picked
        // index reads the second list, so both lists must have the same length and order.
        options1Items = YuyueTimeData.getYuyueTimeData();
        options1Items2=YuyueTimeData.getListtime4();
        Log.d(TAG, "" + options1Items.toString());
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                yuyueTime=options1Items2.get(options1);
                Log.d(TAG,":::::::::::::"+yuyueTime);
                getChatMoney("2");
                //返回的分别是三个级别的选中位置
            }
        })
                .setTitleText("预约时间选择")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setCancelColor(Color.parseColor("#0ccff2"))
                .setSubmitColor(Color.parseColor("#0ccff2"))
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }
    List<String> options1Items;
    List<String> options1Items2;
    @Override
    public void onKeyBoardShow() {
        Log.d(TAG,"键盘显示");
          // When the keyboard opens, the list jumps to the last row. The null checks cover a
          // callback that arrives before the views are set.
          if (chatList!=null&&chatAdapter!=null) {
              chatList.scrollToPosition(chatAdapter.getCount() - 1);
          }
    }
    @Override
    public void onKeyBoardHidden() {
        Log.d(TAG,"键盘隐藏");
    }

    /**
     * Number of custom notifications received, used only in the log.
     */
    private  int count=0;
    boolean issend=false;
    /**
     * 解决聊天时间到
     * @param contentsss
     */
    public void createTip(String contentsss) {
       // Adds a tip row only when the newest row is not already a tip (11). The tip is stored in
       // the local SDK database without an unread count and marked successful, then posted so
       // MessageEventBus shows it as a type 7 row.
       try {
           // An empty list throws here, and since the throw is caught, the tip is still added.
           if (messageInfos.get(messageInfos.size()-1).getLimitkey().equals("11")){
               return;
           }
       }catch (Exception e){
       }
// 组织提示内容
        Log.d(TAG,"创建了一条提醒消息"+contentsss);
        Map<String, Object> content = new HashMap<>();

        content.put("content", contentsss);

// 创建消息（需要指定tip类型的消息）
        IMMessage msg = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P);
        msg.setRemoteExtension(content);
// 由SDK更新到本地消息数据库，不会实际发送到服务器
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        MessageInfo messageInfo=new MessageInfo();
        messageInfo.setContent(contentsss);
        // Limit key 11 makes MessageEventBus display the row without sending it.
        messageInfo.setLimitkey("11");
        //特殊标记
        messageInfo.setMsgId("11");
        messageInfo.setImMessage(msg);
        EventBus.getDefault().post(messageInfo);
    }

    /**
     * 弹出确定结束的确认
     */
    Dialog dialog2;
    /**
     * Asks for confirmation before finishXuliao. The dialog handle is kept in dialog2.
     */
    private void showNote2() {
        DialogUIUtils.init(this);
        DialogUIListener dialogListener = new DialogUIListener() {
            @Override
            public void onPositive() {
                dialog2.dismiss();
                finishXuliao();
            }
            @Override
            public void onNegative() {
                dialog2.dismiss();
            }
        };
        dialog2 = DialogUIUtils.showMdAlert(this, "", "对方将无法选择续聊操作，你们的对话将在完成一个15分钟单位之后结束", dialogListener).show();
    }

    private void finishXuliao(){
        // Posts the token preference with both ids. A code 0 reply sets isFinishChat, which hides
        // all prompts on the next tick.
        SharedPreferenceUtil spdata=new SharedPreferenceUtil(this);
        Log.d(TAG,"myaccount::::"+myaccount+":::::::"+account);
        //结束续聊
        OkHttpUtils.post().url("https://app.chatservice.example/v1_1/chat/hangup")
                .addParams("token", spdata.getSharePre("token",""))
                .addParams("accid",myaccount)
                .addParams("otherid",account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "获取到剩余时间");
                        Log.d(TAG, response);
                        jiexiData3(response);
                    }
                });
    }
    private void jiexiData3(String response ) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("code").equals("0")) {
                //修改聊天状态
               isFinishChat=true;
            }  else if (object.getString("code").toString().startsWith("6")) {
                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回键先收起键盘和表情面板
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no repeat: when the input layout is taller than 200 px, the keyboard and
        // emotion panel are closed and the key is consumed. Otherwise the key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.d(TAG, "获取高度：：：：" + rl_inputlayout.getHeight());
            if (rl_inputlayout.getHeight() > 200) {
                if (mDetector != null) {
                    mDetector.hideSoftInput();
                    mDetector.hideEmotionLayout(false);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 消息接收处理接口
     */
    public void addMSG(String msg,IMMessage imMessage ) {
        // Adds a peer row, preceded by a time header when TimeChatFormat returns a non-empty
        // string for the message time, then scrolls to the end. The limit key comes from the knock
        // status, and plain messages get 0.
        String timestr=TimeChatFormat.getNewChatTime2(imMessage.getTime());
        if (!timestr.isEmpty()){
            MessageInfo message2 = new MessageInfo();
            message2.setType(6);
            message2.setTime(timestr);
            message2.setImMessage(imMessage);
            message2.setLimitkey("10");
            messageInfos.add(message2);
            chatAdapter.add(message2);

        }
        MessageInfo messageInfo1 = new MessageInfo();
        //增加消息条数
        messageInfo1.setMessageCount(1);
        messageInfo1.setImMessage(imMessage);
        messageInfo1.setContent(msg);
        messageInfo1.setType(1);
        messageInfo1.setHeader(chaticon);

        //判断后设置数据
        if (getStatues(imMessage.getRemoteExtension()).equals("1")){
            // Status 1 marks an open request (6). chaoshideel or the history rule may later turn
            // it into 5.
            messageInfo1.setLimitkey("6");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("2")){
            messageInfo1.setLimitkey("1");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("3")){
            messageInfo1.setLimitkey("3");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("4")){
            messageInfo1.setLimitkey("4");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("5")){
            messageInfo1.setLimitkey("5");
        }else{
            messageInfo1.setLimitkey("0");
        }
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
        // Scrolls so the new peer row is visible.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);

    }
    /**
     * Adds the same rows as addMSG without scrolling, for history rebuilds.
     */
    public void addMSG2(String msg,IMMessage imMessage ) {
        String timestr=TimeChatFormat.getNewChatTime2(imMessage.getTime());
        if (!timestr.isEmpty()){
            MessageInfo message2 = new MessageInfo();
            message2.setType(6);
            message2.setTime(timestr);
            message2.setImMessage(imMessage);
            message2.setLimitkey("10");
            messageInfos.add(message2);
            chatAdapter.add(message2);
        }
        MessageInfo messageInfo1 = new MessageInfo();
        //增加消息条数
        messageInfo1.setMessageCount(1);
        messageInfo1.setImMessage(imMessage);
        messageInfo1.setContent(msg);
        messageInfo1.setType(1);
        messageInfo1.setHeader(chaticon);

        //判断后设置数据
        if (getStatues(imMessage.getRemoteExtension()).equals("1")){
            messageInfo1.setLimitkey("6");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("2")){
            messageInfo1.setLimitkey("1");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("3")){
            messageInfo1.setLimitkey("3");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("4")){
            messageInfo1.setLimitkey("4");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("5")){
            messageInfo1.setLimitkey("5");
        }else{
            messageInfo1.setLimitkey("0");
        }
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);

    }
    /**
     * 消息接收处理接口
     */
    public void addIMG(String imgPath ) {
        // Adds a peer image row from a URL. No time header is added and no IM message is attached.
        Log.d("接收到的消息2", imgPath);
        MessageInfo messageInfo2 = new MessageInfo();
        messageInfo2.setImageUrl(imgPath);
        messageInfo2.setType(1);
        messageInfo2.setHeader(chaticon);
        messageInfos.add(messageInfo2);
        chatAdapter.add(messageInfo2);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);


    }

    /**
     * Same as addIMG, without the scroll.
     */
    public void addIMG2(String imgPath ) {
        Log.d("接收到的消息2", imgPath);
        MessageInfo messageInfo2 = new MessageInfo();
        messageInfo2.setImageUrl(imgPath);
        messageInfo2.setType(1);
        messageInfo2.setHeader(chaticon);
        messageInfos.add(messageInfo2);
        chatAdapter.add(messageInfo2);

    }
    /**
     * 消息接收处理接口
     */
    public void addVoice(String voicePath,String longth ) {
        // Adds a peer voice row. dur must parse as an int, or parseInt throws out of this method.
        Log.d("接收到的消息3",longth);
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setFilepath(voicePath);
        long audiolength=Integer.parseInt(longth);
        messageInfo1.setVoiceTime(audiolength);
        messageInfo1.setType(1);
        messageInfo1.setHeader(chaticon);
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /**
     * Same as addVoice without the scroll. In history, a bad dur ends the rebuild through
     * addHistorylist's outer catch.
     */
    public void addVoice2(String voicePath,String longth ) {
        Log.d("接收到的消息3",longth);
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setFilepath(voicePath);
        long audiolength=Integer.parseInt(longth);
        messageInfo1.setVoiceTime(audiolength);
        messageInfo1.setType(1);
        messageInfo1.setHeader(chaticon);
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
    }
    /**
     * 消息接收处理接口
     */
    public void addMyMSG(String msg,IMMessage imMessage ) {
        // Own counterpart of addMSG: type 2 with myicon, and no message count set.
        String timestr=TimeChatFormat.getNewChatTime2(imMessage.getTime());
        if (!timestr.isEmpty()){
            MessageInfo message2 = new MessageInfo();
            message2.setType(6);
            message2.setTime(timestr);
            message2.setImMessage(imMessage);
            message2.setLimitkey("10");
            messageInfos.add(message2);
            chatAdapter.add(message2);
        }
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setImMessage(imMessage);
        messageInfo1.setContent(msg);
        messageInfo1.setType(2);
        messageInfo1.setHeader(myicon);

        //判断后设置数据
        if (getStatues(imMessage.getRemoteExtension()).equals("1")){
            messageInfo1.setLimitkey("6");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("2")){
            messageInfo1.setLimitkey("1");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("3")){
            messageInfo1.setLimitkey("3");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("4")){
            messageInfo1.setLimitkey("4");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("5")){
            messageInfo1.setLimitkey("5");
        }else{
            messageInfo1.setLimitkey("0");
        }
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }
    /**
     * Same as addMyMSG, without the scroll.
     */
    public void addMyMSG2(String msg,IMMessage imMessage ) {
        String timestr=TimeChatFormat.getNewChatTime2(imMessage.getTime());
        if (!timestr.isEmpty()){
            MessageInfo message2 = new MessageInfo();
            message2.setType(6);
            message2.setTime(timestr);
            message2.setImMessage(imMessage);
            message2.setLimitkey("10");
            messageInfos.add(message2);
            chatAdapter.add(message2);
        }
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setImMessage(imMessage);
        messageInfo1.setContent(msg);
        messageInfo1.setType(2);
        messageInfo1.setHeader(myicon);

        //判断后设置数据
        if (getStatues(imMessage.getRemoteExtension()).equals("1")){
            messageInfo1.setLimitkey("6");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("2")){
            messageInfo1.setLimitkey("1");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("3")){
            messageInfo1.setLimitkey("3");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("4")){
            messageInfo1.setLimitkey("4");
        }else if (getStatues(imMessage.getRemoteExtension()).equals("5")){
            messageInfo1.setLimitkey("5");
        }else{
            messageInfo1.setLimitkey("0");
        }
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);

    }

    /**
     * 消息接收处理接口
     */
    public void addMyTip(String msg,IMMessage imMessage ) {
        // Tip rows are type 7 with limit key 11, which createTip checks so that it does not add a
        // second tip in a row.
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setType(7);
        messageInfo1.setContent(msg);
        messageInfo1.setImMessage(imMessage);
        messageInfo1.setLimitkey("11");
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);

    }

    /**
     * Adds an own image row with myicon and scrolls to the end.
     */
    public void addMyIMG(String imgPath ) {
        Log.d("接收到的消息2", imgPath);
        MessageInfo messageInfo2 = new MessageInfo();
        messageInfo2.setImageUrl(imgPath);
        messageInfo2.setType(2);
        messageInfo2.setHeader(myicon);
        messageInfos.add(messageInfo2);
        chatAdapter.add(messageInfo2);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);

    }

    /**
     * Same as addMyIMG, without the scroll.
     */
    public void addMyIMG2(String imgPath ) {
        Log.d("接收到的消息2", imgPath);
        MessageInfo messageInfo2 = new MessageInfo();
        messageInfo2.setImageUrl(imgPath);
        messageInfo2.setType(2);
        messageInfo2.setHeader(myicon);
        messageInfos.add(messageInfo2);
        chatAdapter.add(messageInfo2);


    }
    /**
     * 消息接收处理接口
     */
    public void addMyVoice(String voicePath,String longth ) {
        // Adds an own voice row. dur is parsed as in addVoice.
        Log.d("接收到的消息3", longth);
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setFilepath(voicePath);
        long audiolength=Integer.parseInt(longth);
        messageInfo1.setVoiceTime(audiolength);
        messageInfo1.setType(2);
        messageInfo1.setHeader(myicon);
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /**
     * Same as addMyVoice, without the scroll.
     */
    public void addMyVoice2(String voicePath,String longth ) {
        Log.d("接收到的消息3",longth );
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.setFilepath(voicePath);
        long audiolength=Integer.parseInt(longth);
        messageInfo1.setVoiceTime(audiolength);
        messageInfo1.setType(2);
        messageInfo1.setHeader(myicon);
        messageInfos.add(messageInfo1);
        chatAdapter.add(messageInfo1);
    }
}

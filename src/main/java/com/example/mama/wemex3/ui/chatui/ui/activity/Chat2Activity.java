/*
 * Runs a one-to-one chat screen on the NIM SDK. onCreate binds the views, registers on EventBus
 * and the keyboard bus, and builds the emotion keyboard and message list. It then attaches the
 * incoming-message observer, and last reads the peer from the intent and loads history. Outgoing
 * messages arrive as MessageInfo events. MessageEventBus shows each one at once and sends it
 * through sendIMG, sendVoice or sendMSG, which store lastSentMessage. getRecivestatue then watches
 * that message's uuid to mark the item sent or failed. Incoming and history messages are routed by
 * sender and type to the add methods, which append to messageInfos and chatAdapter in step, and a
 * pull clears both and reloads a larger history window.
 */
package com.example.mama.wemex3.ui.chatui.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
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
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's refresh listener, so a pull runs onRefresh. It is also the keyboard
 * callback, whose onKeyBoardShow keeps the newest message in view.
 */
public class Chat2Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IkeyBoardCallback {

    private static final String TAG = "Chat2Activity";
    @Bind(R.id.chat_list)
    EasyRecyclerView chatList;
    @Bind(R.id.emotion_voice)
    ImageView emotionVoice;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.voice_text)
    TextView voiceText;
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
    @Bind(R.id.iv_chat_close)
    ImageView iv_chat_close;//点击的关闭按钮
    @Bind(R.id.tv_chat_name)
    TextView tv_chat_name;//聊天人的name显示
    @Bind(R.id.iv_touxianginfo)
    ImageView iv_touxianginfo;//聊天人头像


    private LinearLayoutManager layoutManager;
    /**
     * Voice bubble icon that is animating, if any. onVoiceClick puts it back to its still icon
     * before it starts another one.
     */
    private ImageView animView;
    /**
     * animationRes is the animated drawable and res the still icon for the tapped bubble's side.
     * res keeps the last tap's value, and that value resets the previous bubble on the next tap.
     */
    int animationRes = 0;
    int res = 0;
    private AnimationDrawable animationDrawable = null;
    private ChatAdapter chatAdapter;
    /**
     * Mirror of the adapter's items. MessageEventBus and each add method append to it in the same
     * order as to chatAdapter, so a position from an item click indexes both lists alike.
     * onRefresh clears the two together, which keeps that match after a reload.
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();
    /**
     * Built in initWidget over the input-area views. The scroll listener and onKeyDown call it to
     * hide the emotion panel and soft keyboard.
     */
    private EmotionInputDetector mDetector;
    /**
     * Pages of viewpager: the emotion fragment at index 0, shown first, then the function fragment
     * at index 1.
     */
    private ArrayList<Fragment> fragments;
    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;
    private CommonFragmentPagerAdapter adapter;
    private String account2 = "";//聊天人的userid
    /**
     * account serves as the NIM session id. Outgoing messages are built for it, history and unread
     * counts are queried for it, and incoming senders are compared with it.
     */
    private String account = "";//聊天人的accid
    private String myaccount = "";//自己的accid
    private String chatName = "";//聊天人的name
    /**
     * Full avatar URLs for own and peer bubbles, built in initData. They stay null when the local
     * user lookup there fails.
     */
    private String myicon;
    private String chaticon;

    private int startX;
    private int startY;
    private int downX;

    private LinearLayout rl_inputlayout; //输入框布局
    /**
     * Gets both accids only when the local lookup in initData throws, and is then passed to
     * getUserInfo.
     */
    private List<String> listAccid = new ArrayList<>();//存取accid
    /**
     * Used only for the delayed reload in onRefresh. handleMessage has no cases, so messages sent
     * to it have no effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Kept in a field because onDestroy must pass the same instance to unregister it.
     */
    private Observer<List<IMMessage>> incomingMessageObserver;//消息监听

    /**
     * History window: getHistoryList asks for pageSize * pageCount messages, which is 20 on the
     * first load. onRefresh raises pageCount before each reload.
     */
    private int pageSize = 20;
    private int pageCount = 1;
    /**
     * Holds each status observer registered by getRecivestatue until its message reaches success
     * or fail. This lets onDestroy unregister the ones still pending.
     */
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    /**
     * Set by sendMSG, sendIMG and sendVoice, and reset to null by MessageEventBus before each
     * send. getRecivestatue therefore only watches a message created for the current event. After
     * a JSON error nothing is sent, and the watch is skipped.
     */
    private IMMessage lastSentMessage;

    /**
     * Runs once per screen. Besides setting up the views and listeners, it adds this activity to
     * MyApplication and registers it on EventBus and KeyBoardEventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat2);
        MyApplication.getInstance().addActivity(this);
        // Must come before initWidget and intiListener, which read the bound view fields.
        ButterKnife.bind(this);
        // Registered here so MessageEventBus receives events from the start. onStart registers
        // again only after onStop has removed the registration.
        EventBus.getDefault().register(this);
        KeyBoardEventBus.getDefault().register(this);
        initWidget();
        intiListener();//初始化监听事件
        // Runs last. The history load needs the adapter and list from initWidget.
        initData();//初始化从上页接收的数据
    }

    /**
     * 初始化聊天页面信息
     */
    private void initData() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The starting intent must carry extras: name for the title, userid as the NIM accid used
        // as session id, and userid2 for the profile screen.
        chatName = bundle.getString("name");
        account = bundle.getString("userid");//聊天人的accid
        account2 = bundle.getString("userid2");
        Log.d(TAG, account);
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(Chat2Activity.this);
        // Own accid from shared preferences, or "0" when none is stored.
        myaccount = spdata.getSharePre("accid", "0");
        Log.d(TAG, spdata.getSharePre("accid", "0"));
        Log.d(TAG, account);
        // Builds both avatar URLs from the locally cached user info. If either lookup gives null,
        // getAvatar throws and the catch branch takes over. In this branch getUserInfo is called
        // with listAccid still empty.
        try {
            NimUserInfo myuser;
            NimUserInfo chatuser;
            myuser = NIMClient.getService(UserService.class).getUserInfo(myaccount);
            chatuser = NIMClient.getService(UserService.class).getUserInfo(account);
            myicon = "https://files.example/upload/" + myuser.getAvatar();
            Log.d(TAG, myicon);
            chaticon = "https://files.example/upload/" + chatuser.getAvatar();
            Log.d("Chat2Activity", chaticon);
            getUserInfo(listAccid);
        } catch (Exception ex) {
            // Queues both accids for a server fetch. getUserInfo only logs what it gets, so myicon
            // and chaticon stay null and bubbles get no avatar URL.
            listAccid.add(myaccount);
            listAccid.add(account);
            getUserInfo(listAccid);
        }
        tv_chat_name.setText(chatName);//显示聊天人的name
        // Called after account is set, since both the anchor message and the unread reset in the
        // history path use it.
        getHistoryList(); //获取聊天历史记录

    }

    /**
     * 各种事件的监听
     */
    private void intiListener() {
        // The SDK calls this with each batch of received messages. Only messages whose sender
        // equals account are shown, so messages from other conversations are dropped here. The log
        // lines read the first element, so the batch is taken to be non-empty.
        incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        Log.d(TAG, "" + messages.get(0).getMsgType().getValue());
                        Log.d(TAG, messages.get(0).getFromAccount());
                        Log.d(TAG, "接受到消息");
                        for (int i = 0; i < messages.size(); i++) {
                            // The match here is exact, so addchat's own substring test is true for
                            // these messages and only its peer branch runs.
                            if (messages.get(i).getFromAccount().toString().equals(account)) {
                                addchat(messages.get(i));
                            }
                        }
                    }
                };
        // true registers the observer; onDestroy passes false with this same instance to remove
        // it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

        iv_chat_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onPause and onDestroy, which clear the chatting account and
                // release the SDK observers.
                finish();
            }
        });
    }


    /**
     * 初始化各种中间区域
     */
    private void initWidget() {
        // Looked up by id instead of bound. onKeyDown reads its height to decide whether back
        // should only close the input panels.
        rl_inputlayout = (LinearLayout) findViewById(R.id.rl_inputlayout);
        //init emotionkeyboard
        fragments = new ArrayList<>();
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // Both fragments are in the pager from the start. Page 0, the emotion fragment, is shown
        // first.
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // Wires the input-area views into one EmotionInputDetector. The scroll listener and
        // onKeyDown later ask it to hide the emotion panel and soft keyboard.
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
        // Connects the shared item-click helper to editText, the same field the detector is bound
        // to.
        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(this);
        globalOnItemClickListener.attachToEditText(editText);
        chatAdapter = new ChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        // When the list goes idle, pending work on the adapter's handler is dropped and every row
        // is redrawn. When it is dragged, pending work is dropped and the emotion panel and
        // keyboard are hidden so the list can be read. Settling does nothing.
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Item clicks reach itemClickListener, and the pull-to-refresh gesture reaches onRefresh.
        chatAdapter.addItemClickListener(itemClickListener);
        chatList.setRefreshListener(this);
        // The title-bar avatar opens the peer's profile by account2, with an empty name.
        iv_touxianginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chat2Activity.this, PersonDetailActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("userid", account2);
                startActivity(intent);
            }
        });
    }


    /**
     * Receives an outgoing message on the main thread, shows it as an own bubble, sends it over
     * NIM and starts watching its status. The item is added before the send, so it appears even
     * when the JSON step fails and nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        messageInfo.setHeader(myicon);
        // Type 2 is the own side, as in the addMy methods. Send state 5 is the value
        // getRecivestatue writes on success, so the bubble starts out shown as sent.
        messageInfo.setType(2);
        messageInfo.setSendState(5);
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        Log.d("图片信息", messageInfo.toString());
        lastSentMessage = null;
        // Turns the object's toString into JSON by removing the class name. This needs
        // MessageInfo.toString to give a JSON object after that name; otherwise the JSONException
        // is caught and no send happens.
        String result = messageInfo.toString().replace("MessageInfo", "");
        JSONObject jsonObject = null;
        //添加消息到本地和发送消息

        try {
            jsonObject = new JSONObject(result);
            //判断是什么类型的消息
            if (jsonObject.getString("msgId").contains("1")) {//如果是图片
                Log.d(TAG, result);
                sendIMG(jsonObject.getString("imageUrl"));//发送图片消息
            } else if (jsonObject.getString("msgId").contains("3")) {//如果是语音
                Log.d(TAG, result);
                // voiceTime must be an integer string. sendVoice parses it, and a
                // NumberFormatException is not caught here.
                sendVoice(jsonObject.getString("filepath"), jsonObject.getString("voiceTime"));
            } else {
                Log.d(TAG, result);
                sendMSG(jsonObject.getString("content"));//发送文字消息
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must follow the send call, since it reads the lastSentMessage that call stored.
        getRecivestatue(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /**
     * Outgoing messages are posted on the app-wide bus, so a chat screen behind another one stops
     * listening while it is hidden; it listens again when it comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onCreate already registered, and EventBus throws on a second registration. So this
        // branch only runs after onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //设置当前的聊天对象
    @Override
    protected void onResume() {
        super.onResume();
        // Tells the SDK that this P2P session with account is the one on screen. onPause sets it
        // back to none.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    //设置聊天对象为NONE
    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class)
                .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views, so callbacks that arrive later must not touch them.
        // getHistoryList checks isDestroyed for that reason.
        ButterKnife.unbind(this);
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        KeyBoardEventBus.getDefault().unregister(this);
        // Unregisters with the same instances that were registered earlier. The loop then releases
        // each status observer still waiting for success or fail.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        for (Observer<IMMessage> statusObserver : statusObservers) {
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        }
        statusObservers.clear();
    }

    /**
     * 聊天的消息点击事件监听
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        // Positions from the adapter index messageInfos directly, which works because both lists
        // get the same items in the same order. The avatar on a peer bubble opens the peer profile
        // by account2, like the title-bar avatar.
        @Override
        public void onHeaderClick(int position) {
            Intent intent = new Intent(Chat2Activity.this, PersonDetailActivity.class);
            intent.putExtra("name", "");
            intent.putExtra("userid", account2);
            startActivity(intent);
        }

        // The avatar on an own bubble opens the own profile. It uses the id stored in shared
        // preferences, or the default string when none is stored.
        @Override
        public void onHeaderRightClick(int position) {
            SharedPreferenceUtil sp = new SharedPreferenceUtil(Chat2Activity.this);
            Intent intent = new Intent(Chat2Activity.this, PersonDetailActivity.class);
            intent.putExtra("name", "");
            intent.putExtra("userid", sp.getSharePre("id", "0000000"));
            startActivity(intent);
        }

        // Records the tapped image's screen position and size together with its URL. It posts
        // these as a sticky event so FullImageActivity can read them after it starts and
        // registers, and turns off the window transition animation.
        @Override
        public void onImageClick(View view, int position) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
            EventBus.getDefault().postSticky(fullImageInfo);
            startActivity(new Intent(Chat2Activity.this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Sets the previous voice view back to its still icon, using res from the previous
            // tap.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            // Type 1 is a peer bubble and 2 an own bubble. For any other type, animationRes and
            // res keep the previous tap's values.
            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The cast needs the drawable now set on imageView to be an AnimationDrawable. start
            // begins the frame animation before playback.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // Plays the tapped item's file path. When playback ends, the view held in animView at
            // that moment gets the still icon.
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onrefuseClick(int position) {

        }

        @Override
        public void onagreeClick(int position) {

        }

        @Override
        public void onfaqiClick(int position) {

        }


        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    //发送文字消息的方法
    public void sendMSG(String messageInfo) {
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        // Builds a P2P text message to account and stores it as lastSentMessage before sending, so
        // getRecivestatue can pick up its uuid.
        IMMessage message = MessageBuilder.createTextMessage(account, sessionTypeEnum, messageInfo);
        lastSentMessage = message;
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    //发送图片消息的方法
    public void sendIMG(String imgPath) {
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        File file = new File(imgPath);
        // imgPath is used as a local file path, and the file's own name is given as the display
        // name.
        IMMessage message = MessageBuilder.createImageMessage(account, sessionTypeEnum, file, file.getName());
        lastSentMessage = message;
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    //发送语音消息的方法
    public void sendVoice(String voicePath, String longth) {
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        //参数:录音文件,还有一个时间长度
        File audioFile = new File(voicePath);
        // longth is parsed as an int and widened to long, so "4500" gives 4500. Non-numeric text
        // throws NumberFormatException.
        long audiolength = Integer.parseInt(longth);
        IMMessage message = MessageBuilder.createAudioMessage(account, sessionTypeEnum, audioFile, audiolength);
        message.setContent("发来了一段语音");
        lastSentMessage = message;
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    //发送自定义消息
    public void sendEXT(String messageInfo) {
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        MsgAttachment att = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return null;
            }
        };
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, att);
        message.setContent("1111");

        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    /*
    添加对方的文字消息
     */
    public void addMSG(String msg, IMMessage imMessage) {
        // Appends a peer text bubble that keeps the IMMessage. It is preceded by a time row when
        // TimeChatFormat returns a non-empty string for the message time. An empty string means no
        // separator is added.
        String timestr = TimeChatFormat.getNewChatTime(imMessage.getTime());
        Log.d(TAG, "当前时间时间：：：：：：：：" + timestr);
        //第一步先添加时间
        if (!timestr.isEmpty()) {
            Log.d(TAG, "放入时间：：：：：：：：" + timestr);
            MessageInfo messageinfo = new MessageInfo();
            // Type 6 is a time row that holds only the formatted time.
            messageinfo.setType(6);
            messageinfo.setTime(timestr);
            messageInfos.add(messageinfo);
            chatAdapter.add(messageinfo);
        }
        //第二步添加消息
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessageCount(1);
        messageInfo.setImMessage(imMessage);//设置消息
        messageInfo.setContent(msg);//设置消息内容
        messageInfo.setType(1);//设置消息类型
        messageInfo.setHeader(chaticon);//设置头像
        messageInfo.setLimitkey("0");
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /*
    添加对方的图片消息
     */
    public void addIMG(String imgPath, JSONObject jsonObject) {
        // Appends a peer image bubble with no time row. Width and height come from the attachment
        // keys w and h. When w is missing, neither is set; the JSONException is caught and the
        // bubble is still added.
        Log.d("接收到的消息2", imgPath);
        MessageInfo messageInfo = new MessageInfo();//设置消息
        messageInfo.setImageUrl(imgPath);//设置图片消息内容
        messageInfo.setType(1);//设置消息类型
        messageInfo.setHeader(chaticon);//设置头像
        try {
            messageInfo.setIMGWidth(jsonObject.getString("w"));
            messageInfo.setIMGHeight(jsonObject.getString("h"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /*
    添加对方的语音消息
     */
    public void addVoice(String voicePath, String longth) {
        Log.d("接收到的消息3", longth);
        MessageInfo messageInfo = new MessageInfo();//设置消息
        messageInfo.setFilepath(voicePath);//设置语音的路径
        // dur from the attachment JSON is parsed as an int, so it must be an integer string; for
        // example "3200" becomes 3200.
        long audiolength = Integer.parseInt(longth);
        messageInfo.setVoiceTime(audiolength);
        messageInfo.setType(1);//设置消息类型
        messageInfo.setHeader(chaticon);//设置头像
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }


    /*
    独自添加自己的文字消息
     */
    public void addMyMSG(String msg, IMMessage imMessage) {
        // Same as addMSG for an own message, with type 2 and the own avatar instead of type 1 and
        // the peer avatar.
        String timestr = TimeChatFormat.getNewChatTime(imMessage.getTime());
        Log.d(TAG, "当前时间时间：：：：：：：：" + timestr);
        //第一步先添加时间
        if (!timestr.isEmpty()) {
            Log.d(TAG, "放入时间：：：：：：：：" + timestr);
            MessageInfo messageinfo = new MessageInfo();
            messageinfo.setType(6);
            messageinfo.setTime(timestr);
            messageInfos.add(messageinfo);
            chatAdapter.add(messageinfo);
        }
        //第二步添加消息
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImMessage(imMessage);//设置返回的消息对象
        messageInfo.setContent(msg);//设置消息内容
        messageInfo.setType(2);//设置消息类型
        messageInfo.setHeader(myicon);//设置我的头像
        messageInfo.setLimitkey("0");
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
    }

    /*
    添加自己的图片消息
     */
    public void addMyIMG(String imgPath, JSONObject jsonObject) {
        Log.d("接收到的消息2", imgPath);
        // Same as addIMG for the own side, except that it does not scroll the list.
        MessageInfo messageInfo = new MessageInfo();//设置消息
        messageInfo.setImageUrl(imgPath);//设置图片消息内容
        messageInfo.setType(2);//设置消息类型
        try {
            messageInfo.setIMGWidth(jsonObject.getString("w"));
            messageInfo.setIMGHeight(jsonObject.getString("h"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageInfo.setHeader(myicon);//设置头像
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
    }


    /*
    添加自己的语音消息
     */
    public void addMyVoice(String voicePath, String longth) {
        Log.d("接收到的消息3", longth);
        // Same as addVoice for the own side, without scrolling.
        MessageInfo messageInfo = new MessageInfo();//设置消息
        messageInfo.setFilepath(voicePath);//设置语音的路径
        long audiolength = Integer.parseInt(longth);
        messageInfo.setVoiceTime(audiolength);
        messageInfo.setType(2);//设置消息类型
        messageInfo.setHeader(myicon);//设置头像
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
    }


    /*
    获取历史消息记录
     */
    public void getHistoryList() {
        // Loads the latest pageSize * pageCount messages of this P2P session. The anchor is an
        // empty message stamped with the current time, and QUERY_OLD fetches messages older than
        // it; with 20 and 1 that is the 20 newest. The last query argument asks for ascending time
        // order, so the oldest message is added first and the newest ends at the bottom.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        //第三个参数是要获取的消息条数
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageSize * pageCount, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                // The reply can arrive after onDestroy. Returning here keeps it away from the
                // unbound views.
                if (isDestroyed()) {
                    return;
                }
                //result是消息集合
                addHistorylist(result);
                // Reports only on pulls. Fewer results than pageSize * pageCount, e.g.
                // under 40 when pageCount is 2, is treated as the end of history.
                if (pageCount > 1 && result != null) {
                    if (pageSize * pageCount > result.size()) {
                        Toast.makeText(getApplicationContext(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
                        chatList.scrollToPosition(result.size());
                    } else {
                        chatList.scrollToPosition(pageSize);
                        Toast.makeText(getApplicationContext(), "数据已加载完成", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*
    为好友和自己添加消息
     */
    public void addchat(IMMessage messages) {
        // Shows one received message. It sends the message's read receipt, then picks the side by
        // sender and the add method by type value: 0 text, 1 image, 2 voice. Any other type adds
        // nothing, and 100 on the own side is only logged.
        Log.d(TAG, "接受到消息1");
        NIMClient.getService(MsgService.class).sendMessageReceipt(messages.getSessionId(), messages);
        // This is a substring test, unlike the exact match in the observer and in addHistorylist.
        // With account "12", a sender "123" would also be taken as the peer.
        if (messages.getFromAccount().contains(account)) {
            if (messages.getMsgType().getValue() == 0) {
                addMSG(messages.getContent(), messages);
            } else if (messages.getMsgType().getValue() == 1) {
                MsgAttachment msgatt = messages.getAttachment();
                JSONObject jsonObject = null;
                try {
                    // Image and voice details come from the attachment's JSON form: url for both,
                    // w and h for images, and dur for voice. A missing url or dur throws, is
                    // caught, and that message is skipped.
                    jsonObject = new JSONObject(msgatt.toJson(true));
                    addIMG(jsonObject.getString("url"), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (messages.getMsgType().getValue() == 2) {
                MsgAttachment msgatt = messages.getAttachment();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msgatt.toJson(true));
                    addVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (messages.getMsgType().getValue() == 0) {
                addMyMSG(messages.getContent(), messages);
            } else if (messages.getMsgType().getValue() == 1) {
                MsgAttachment msgatt = messages.getAttachment();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msgatt.toJson(true));
                    Log.d(TAG, "图片信息::::" + jsonObject);
                    addMyIMG(jsonObject.getString("url"), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (messages.getMsgType().getValue() == 2) {
                MsgAttachment msgatt = messages.getAttachment();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msgatt.toJson(true));
                    addMyVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (messages.getMsgType().getValue() == 100) {
                Log.d(TAG, "类型");
            }
        }
    }


    /*
    为好友和自己添加消息
     */
    public void addchatlist(List<IMMessage> messages) {
        Log.d(TAG, "接受到消息1");//接受到消息
        for (int i = 0; i < messages.size(); i++) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(messages.get(i).getSessionId(), messages.get(i));
            if (messages.get(i).getFromAccount().contains(account)) {
                if (messages.get(i).getMsgType().getValue() == 0) {
                    addMSG(messages.get(i).getContent(), messages.get(i));
                } else if (messages.get(i).getMsgType().getValue() == 1) {
                    MsgAttachment msgatt = messages.get(i).getAttachment();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msgatt.toJson(true));
                        addIMG(jsonObject.getString("url"), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messages.get(i).getMsgType().getValue() == 2) {
                    MsgAttachment msgatt = messages.get(i).getAttachment();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msgatt.toJson(true));
                        addVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (messages.get(i).getMsgType().getValue() == 0) {
                    addMyMSG(messages.get(i).getContent(), messages.get(i));
                } else if (messages.get(i).getMsgType().getValue() == 1) {
                    MsgAttachment msgatt = messages.get(i).getAttachment();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msgatt.toJson(true));
                        addMyIMG(jsonObject.getString("url"), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messages.get(i).getMsgType().getValue() == 2) {
                    MsgAttachment msgatt = messages.get(i).getAttachment();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msgatt.toJson(true));
                        addMyVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messages.get(i).getMsgType().getValue() == 100) {
                    Log.d(TAG, "类型");
                }
            }
        }
    }

    /*
    为好友和自己添加历史消息
     */
    public void addHistorylist(List<IMMessage> messages) {
        // Resets the unread count of this session, then adds each history message in list order.
        // Routing follows addchat, except that the sender must equal account exactly and no read
        // receipts are sent. A null list, as after a failed query, adds nothing.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getFromAccount().equals(account)) {
                    if (messages.get(i).getMsgType().getValue() == 0) {
                        addMSG(messages.get(i).getContent(), messages.get(i));
                    } else if (messages.get(i).getMsgType().getValue() == 1) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msgatt.toJson(true));
                            Log.d(TAG, "聊天人图片信息::::" + jsonObject);
                            addIMG(jsonObject.getString("url"), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messages.get(i).getMsgType().getValue() == 2) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msgatt.toJson(true));
                            addVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messages.get(i).getMsgType().getValue() == 100) {
                        // Custom messages of type 100 are only logged, on either side, and add no
                        // bubble.
                        Log.d(TAG, "100类型");
                        Log.d(TAG, messages.get(i).getFromAccount() + "");
                        Log.d(TAG, messages.get(i).getTime() + "");
                        Log.d(TAG, messages.get(i).getConfig().toString() + "");
                        //自定义的消息类型
                        Log.d(TAG, messages.get(i).getAttachment() + "::::");
                        Log.d(TAG, messages.get(i).getContent() + "::::");
                        Log.d(TAG, messages.get(i).getRemoteExtension() + "::::");
                        Log.d(TAG, messages.get(i).getAttachStatus() + "::::");
                        Log.d(TAG, messages.get(i).getPushContent() + "::::1");
                        Log.d(TAG, messages.get(i).getMemberPushOption() + "::::2");
                        Log.d(TAG, messages.get(i).getConfig() + "::::3");
                        Log.d(TAG, messages.get(i).getMsgType() + "::::4");
                        Log.d(TAG, messages.get(i).getDirect() + "::::5");
                        Log.d(TAG, messages.get(i).getNIMAntiSpamOption() + "::::6");
                        Log.d(TAG, messages.get(i).getStatus() + "::::7");
                        Log.d(TAG, messages.get(i).getPushPayload() + "::::8");
                        Log.d(TAG, messages.get(i).getSessionType() + "::::9");
                        Log.d(TAG, messages.get(i).getUuid() + "::::9");
                        messages.get(i).getConfig();
                        Log.d(TAG, "100类型::::::::::::自己");

                    }
                } else {
                    if (messages.get(i).getMsgType().getValue() == 0) {
                        addMyMSG(messages.get(i).getContent(), messages.get(i));
                    } else if (messages.get(i).getMsgType().getValue() == 1) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msgatt.toJson(true));
                            Log.d(TAG, "图片信息::::" + jsonObject);
                            addMyIMG(jsonObject.getString("url"), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messages.get(i).getMsgType().getValue() == 2) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msgatt.toJson(true));
                            addMyVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messages.get(i).getMsgType().getValue() == 100) {
                        Log.d(TAG, "100类型");
                        Log.d(TAG, messages.get(i).getFromAccount() + "");
                        Log.d(TAG, messages.get(i).getTime() + "");
                        Log.d(TAG, messages.get(i).getConfig().toString() + "");
                        Log.d(TAG, "100类型::::::::::::");
                    }
                }
            }
        }
    }


    /*
    监听消息状态是否发送成功
     */
    public void getRecivestatue(final MessageInfo messageInfo) {
        // Watches the status of the message just sent and updates messageInfo when it changes.
        // Returns at once when nothing was sent for this event.
        if (lastSentMessage == null) {
            return;
        }
        // The uuid is read now because the next send replaces lastSentMessage. The observer
        // compares against this copy.
        final String uuid = lastSentMessage.getUuid();
        // A status change of the last sent message whose name contains "success" marks this item
        // sent (5); every other status marks it failed (4).
        Observer<IMMessage> statusObserver =
                new Observer<IMMessage>() {
                    @Override
                    public void onEvent(IMMessage msg) {
                        // The SDK reports status changes of all messages to each status observer,
                        // so this one ignores the rest.
                        if (!uuid.equals(msg.getUuid())) {
                            return;
                        }
                        if (msg.getStatus().toString().contains("success")) {
                            messageInfo.setSendState(5);
                            chatAdapter.notifyDataSetChanged();

                        } else if (msg.getStatus() == MsgStatusEnum.fail) {
                            messageInfo.setSendState(4);
                            chatAdapter.notifyDataSetChanged();

                        }
                        // Once the message ends in success or fail, the observer removes itself
                        // from the SDK and from statusObservers. Other states, such as sending,
                        // keep it registered.
                        if (msg.getStatus() == MsgStatusEnum.success || msg.getStatus() == MsgStatusEnum.fail) {
                            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this, false);
                            statusObservers.remove(this);
                        }
                    }
                };
        // Added to the list before registering, so onDestroy can find it even if no final state
        // arrives.
        statusObservers.add(statusObserver);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
    }

    @Override
    public void onRefresh() {
        Log.d("EasyRecyclerView", "onRefresh");
        // Waits one second before reloading. It then empties both lists and fetches the whole
        // larger window again, instead of appending only the older part.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.clear();
                messageInfos.clear();
                // The larger window applies from this pull: the first pull loads 40 messages, the
                // second 60.
                pageCount++;
                getHistoryList();//获取历史消息
            }
        }, 1000);
    }

    /*
    获取用户信息
     */
    private void getUserInfo(List<String> accounts) {
        // Fetches the given accounts from the server and only logs each account, name and avatar.
        // Nothing is stored, so it does not update myicon and chaticon.
        Log.d(TAG, "获取头像数据:::" + accounts.toString());
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        Log.d(TAG, "获取头像数据成功");
                        Log.d(TAG, param.size() + "");
                        Log.d(TAG, param.toString());
                        for (int i = 0; i < param.size(); i++) {
                            Log.d(TAG, param.get(i).getAccount());
                            Log.d(TAG, param.get(i).getName());
                            Log.d(TAG, param.get(i).getAvatar());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG, "获取像数据失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d(TAG, "获取异常");
                    }
                });
    }

    //弹出键盘的时候消息列表自动滑动到底部
    @Override
    public void onKeyBoardShow() {
        // The null checks cover a callback that comes before initWidget has built the adapter, or
        // after unbind in onDestroy.
        if (chatList != null && chatAdapter != null) {
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
        }
    }

    @Override
    public void onKeyBoardHidden() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.d(TAG, "获取高度：：：：" + rl_inputlayout.getHeight());
            // When rl_inputlayout is taller than 200 px, back hides the keyboard and emotion panel
            // and returns true, so the screen stays open. For example, at 600 px it stays open,
            // while at 150 px the default back handling runs.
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

}

/*
 * Runs a one-to-one chat screen on the NIM SDK for the peer account passed in the intent. The rows
 * shown by chatAdapter are mirrored in messageInfos, and every add or clear touches both, so click
 * positions index the right entry. Outgoing messages arrive as MessageInfo events on EventBus and
 * are appended as sending rows. They are then sent through NIM by kind and tracked by a
 * per-message status observer that marks the row as sent or failed. Incoming messages come through
 * an observer that is removed in onPause, while pull-to-refresh clears both lists and reloads
 * history one page larger each time.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the refresh listener, it reloads history on pull-down and once at start. As the keyboard
 * callback, it keeps the newest row visible when the soft keyboard opens.
 */
public class ChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, IkeyBoardCallback {
    private static final String TAG="ChatActivity";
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
    @Bind(R.id.chat_list)
    EasyRecyclerView chatList;
    @Bind(R.id.iv_chat_close)
    ImageView iv_chat_close;
    @Bind(R.id.tv_chat_name)
    TextView tv_chat_name;
    @Bind(R.id.iv_touxianginfo)
    ImageView iv_touxianginfo;
    /**
     * Holds the displayed rows. Its positions must match messageInfos, since item clicks use the
     * adapter position to read from messageInfos.
     */
    private ChatAdapter chatAdapter;
    private ChatFunctionFragment chatFunctionFragment;
    private ChatEmotionFragment chatEmotionFragment;
    private ArrayList<Fragment> fragments;
    private CommonFragmentPagerAdapter adapter;
    /**
     * The animated drawable and still icon for the voice bubble being played, chosen by the
     * bubble's side in onVoiceClick. res is kept so the previous bubble can be restored when
     * another one starts or playback ends.
     */
    int animationRes = 0;
    int res = 0;
    private AnimationDrawable animationDrawable=null;
    /**
     * The voice bubble image that is currently animating, or null when none is.
     */
    private ImageView animView;
    /**
     * onRefresh clears it together with the adapter before every history reload, keeping the two
     * aligned.
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * account is the peer's NIM account, used for sending, querying and filtering. account2 is
     * only handed to PersonDetailActivity as its userid. myaccount comes from the accid
     * preference.
     */
    private   String account2="";
    private   String account = "";
    private   String myaccount = "";
    private  String chatName ="";
    /**
     * Accounts whose user info is fetched from the server; it is filled only when the local lookup
     * in initData throws.
     */
    private List<String> listAccid =new ArrayList<>();
    private EmotionInputDetector mDetector;

    /**
     * Built and registered in intiListener, registered again in onResume and removed in onPause.
     * Messages arriving while the screen is paused are not appended live; they can appear at the
     * next history reload.
     */
    private Observer<List<IMMessage>> incomingMessageObserver;
    /**
     * Avatar URLs for the local user and the peer, built in initData from locally stored user
     * info. They remain null when that lookup throws before reaching them, and rows then get a
     * null header.
     */
    private String myicon;
    private String chaticon;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10:
                    break;
            }

        }
    };

    /**
     * History queries ask for pageSize*pageCount messages, and onRefresh raises pageCount after
     * each query. The first load therefore asks for 20 messages, the next for 40, then 60.
     */
    private int pageSize =20;
    private int pageCount=1;
    /**
     * One observer per sent message that is still waiting for a final status. Each removes itself
     * on success or failure, and onDestroy removes the rest.
     */
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    /**
     * The NIM message built by the latest send call. MessageEventBus clears it first, so
     * getRecivestatue watches only a message created during that event.
     */
    private IMMessage lastSentMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat2);
        MyApplication.getInstance().addActivity(this);
        // Must precede initWidget and initData, which use the bound views; before this call every
        // @Bind field is null.
        ButterKnife.bind(this);
        // Registered for MessageEventBus (outgoing messages) and the keyboard callbacks; both are
        // unregistered in onDestroy, and the first also from onStop to onStart.
        EventBus.getDefault().register(this);
        KeyBoardEventBus.getDefault().register(this);
        // initWidget installs the refresh listener that intiListener's setRefreshing(true, true)
        // triggers, so the two must stay in this order. initData runs afterwards, but it still
        // sets account before the delayed reload in onRefresh reads it.
        initWidget();
        intiListener();

        initData();
    }

    /**
     * Reads the chat name and both peer ids from the intent extras, and the local account from
     * preferences. The extras must be present, because getExtras is used without a null check.
     */
    private void initData() {
        Intent intent=getIntent();
        Bundle bundle = intent.getExtras();
        chatName=bundle.getString("name");
        account=bundle.getString("userid");
        account2 = bundle.getString("userid2");
        Log.d(TAG,account);
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        myaccount= spdata.getSharePre("accid","0");
        Log.d(TAG,spdata.getSharePre("accid","0"));
        Log.d(TAG,account);
        // getUserInfo here reads locally stored user info, and a null result makes getAvatar
        // throw. The catch then queues both accounts and asks the server for their info instead.
        try {
            NimUserInfo myuser = NIMClient.getService(UserService.class).getUserInfo(myaccount);
            NimUserInfo chatuser= NIMClient.getService(UserService.class).getUserInfo(account);
            myicon ="https://files.example/upload/"+myuser.getAvatar();
            Log.d(TAG,myicon);
            chaticon="https://files.example/upload/"+chatuser.getAvatar();
            Log.d(TAG,chaticon);
            getUserInfo(listAccid);
        }catch (Exception e){
            listAccid.add(myaccount);
            listAccid.add(account);
            getUserInfo(listAccid);
        }
        tv_chat_name.setText(chatName);


    }

    private void intiListener() {
        // Each batch may hold messages for any session; only those whose sender equals account are
        // passed on to addchat.
        incomingMessageObserver =new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                Log.d(TAG,""+imMessages.get(0).getMsgType().getValue());
                Log.d(TAG,imMessages.get(0).getFromAccount());
                Log.d(TAG,"接受到消息");

                for (int i=0;i<imMessages.size();i++){
                    if (imMessages.get(i).getFromAccount().toString().equals(account)){
                        addchat(imMessages.get(i));
                    }
                }
            }
        };
        // The second argument true registers the observer; onPause passes false to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver,true);
        iv_chat_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.finish();
            }
        });
        // Shows the refresh indicator and, because the second argument is true, calls onRefresh,
        // which loads the first page of history.
        chatList.setRefreshing(true,true);
    }



    private void initWidget() {
        // Page 0 of the view pager is the emotion panel and page 1 is the function panel; the
        // pager starts on the emotions.
        fragments = new ArrayList<>();
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // mDetector ties the input bar widgets, the panel and the list together; the scroll
        // listener below uses it to hide the panel and the keyboard.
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


        GlobalOnItemClickManagerUtils globalOnItemClickListener=GlobalOnItemClickManagerUtils.getInstance(this);
        globalOnItemClickListener.attachToEditText(editText);
        chatAdapter= new ChatAdapter(this);

        // A vertical list whose last position holds the newest row; every
        // scrollToPosition(getCount()-1) call relies on that.
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               // When scrolling stops, pending work on the adapter's handler is dropped and all
               // rows are rebound. When the user starts dragging, pending work is also dropped and
               // both the emotion panel and the soft keyboard are closed.
               switch (newState){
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
        // Clicks on rows come back to itemClickListener with the adapter position.
        chatAdapter.addItemClickListener(itemClickListener);


        // Pull-down calls onRefresh, which rebuilds the whole list with one more page of history.
        chatList.setRefreshListener(this);
        // The title avatar opens the peer's profile using account2, the same id that onHeaderClick
        // uses.
        iv_touxianginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ChatActivity.this,PersonDetailActivity.class);
                intent.putExtra("name","");
                intent.putExtra("userid",account2);
                startActivity(intent);
            }
        });


    }

    /**
     * Every callback position is an adapter position used directly as an index into messageInfos.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onImageClick(View view, int position) {
            // The thumbnail's screen position and size are posted as a sticky event, so
            // FullImageActivity still receives them after it starts and subscribes.
            // overridePendingTransition(0, 0) turns off the default window animation.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
            EventBus.getDefault().postSticky(fullImageInfo);
            startActivity(new Intent(ChatActivity.this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Restores the previously playing bubble using res from the earlier click; this must
            // happen before the switch below overwrites res.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }

            // 1 = received (left bubble), 2 = sent (right bubble)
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

            // A type other than 1 or 2 keeps both resources from the previous click. The drawable
            // set here must be an animation-list, because getDrawable is cast to
            // AnimationDrawable.
            animView = imageView;
            animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // When playback ends, whichever view animView holds at that moment gets res back.
            MediaManager.playSound( messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onHeaderClick(int position) {
            // Tapping the peer's avatar opens the profile of account2.
            Intent intent =new Intent(ChatActivity.this,PersonDetailActivity.class);
            intent.putExtra("name","");
            intent.putExtra("userid",account2);
            startActivity(intent);
        }

        @Override
        public void onHeaderRightClick(int position) {
            // Tapping one's own avatar opens the profile for the id stored in preferences under
            // id.
            SharedPreferenceUtil sp = new SharedPreferenceUtil(ChatActivity.this);
            Intent intent=new Intent(ChatActivity.this,PersonDetailActivity.class);
            intent.putExtra("name","");
            intent.putExtra("userid",sp.getSharePre("id","0000000"));
            startActivity(intent);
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

    /**
     * Receives each outgoing message on the main thread. The row is shown at once with send state
     * 3, before the NIM send is attempted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        messageInfo.setHeader(myicon);
        messageInfo.setType(2);
        messageInfo.setSendState(3);
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        Log.d("图片信息",messageInfo.toString());
        lastSentMessage = null;
        // The content is recovered by parsing MessageInfo.toString() with the class name stripped.
        // That toString must keep producing a JSON object with msgId, imageUrl, filepath,
        // voiceTime and content. A parse failure leaves lastSentMessage null, and the row stays in
        // the sending state.
        String result= messageInfo.toString().replace("MessageInfo","");
      try {
            JSONObject jsonObject = new JSONObject(result);
          // The kind is picked by substring, checked in order. A msgId containing 1 is an image;
          // otherwise one containing 3 is voice; anything else is text. A msgId of 13 would
          // therefore be sent as an image.
          if (jsonObject.getString("msgId").contains("1")){
              Log.d(TAG,result);
              sendIMG(jsonObject.getString("imageUrl"));
          }else if(jsonObject.getString("msgId").contains("3")){
              Log.d(TAG,result);
              sendVoice(jsonObject.getString("filepath"),jsonObject.getString("voiceTime"));
          }else {
              Log.d(TAG,result);
              sendMSG(jsonObject.getString("content"));
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }
        // Scrolls to the new row, then registers a status observer for the message just sent, if
        // there is one.
        chatList.scrollToPosition(chatAdapter.getCount()-1);
        getRecivestatue(messageInfo);
    }

    /**
     * Outgoing messages are posted on the app-wide bus, so a chat screen behind another one stops
     * listening while it is hidden; it listens again when it comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already registered on the first start, and registering twice makes EventBus
        // throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this P2P session as the one being viewed and resumes listening for incoming
        // messages; onPause undoes both.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the viewed session and stops the incoming observer, so messages received while
        // paused are not appended live.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views become null after unbind, which is why the history callback checks isDestroyed
        // before touching them.
        ButterKnife.unbind(this);
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        KeyBoardEventBus.getDefault().unregister(this);
        // Removes the observers for messages that never reached a final status, so none outlive
        // the activity.
        for (Observer<IMMessage> statusObserver : statusObservers) {
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        }
        statusObservers.clear();
    }

    /**
     * Sends text to account as a P2P message and records it for status tracking. A text of exactly
     * 111 is instead sent as the custom message built by sendRemoteEXT.
     */
    public void sendMSG(String imMessage) {
        if (imMessage.equals("111")){
            sendRemoteEXT("111111111111111","1","123456");
        } else{
            SessionTypeEnum sessionType = SessionTypeEnum.P2P;
            IMMessage msg = MessageBuilder.createTextMessage(account, sessionType, imMessage);
            lastSentMessage = msg;
            NIMClient.getService(MsgService.class).sendMessage(msg, true);
        }
        
    }
    /**
     * Builds an image message from a local file path, uses the file name as the display name, and
     * records the message for status tracking.
     */
    public void sendIMG(String imgPath) {

        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        File file = new File(imgPath);
        IMMessage message = MessageBuilder.createImageMessage(account, sessionType, file, file.getName());
        lastSentMessage = message;
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
    /**
     * longth must be a decimal integer. Integer.parseInt throws NumberFormatException otherwise,
     * and MessageEventBus does not catch that exception.
     */
    public void sendVoice(String voicePath,String longth) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        File audioFile = new File(voicePath);
        long audiolength= Integer.parseInt(longth);
        IMMessage audioMessage = MessageBuilder.createAudioMessage(account, sessionType,audioFile,audiolength);
        lastSentMessage = audioMessage;
        NIMClient.getService(MsgService.class).sendMessage(audioMessage, false);

    }
    /**
     * Sends a custom message with fixed content. Unlike the other send methods, it does not set
     * lastSentMessage, so no status is tracked for it.
     */
    public void sendEXT(String imgPath) {

        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        MsgAttachment msgAttachment=new MsgAttachment() {
            @Override
            public String toJson(boolean b) {
                return null;
            }
        };
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionType,msgAttachment);
        message.setContent("1111");
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }
    /**
     * Appends a peer text row and scrolls to the bottom. A time row of type 6 comes first whenever
     * TimeChatFormat returns a non-empty label for the message time.
     */
    public void addMSG(String imMessage,IMMessage imMessage1) {
       String timestr = TimeChatFormat.getNewChatTime(imMessage1.getTime());
        Log.d(TAG,"当前时间时间：：：：：：：："+timestr);
        if (!timestr.isEmpty()){
            Log.d(TAG,"放入时间：：：：：：：："+timestr);
            MessageInfo message1 = new MessageInfo();
            message1.setType(6);
            message1.setTime(timestr);
            messageInfos.add(message1);
            chatAdapter.add(message1);
        }

        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessageCount(1);
        messageInfo.setImMessage(imMessage1);
        messageInfo.setContent(imMessage);
        messageInfo.setType(1);
        messageInfo.setHeader(chaticon);
        messageInfo.setLimitkey("0");

        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount()-1);

    }
    /**
     * A peer image row built from a URL; unlike addMSG, it adds no time row and keeps no
     * IMMessage.
     */
    public void addIMG(String imgPath) {
        Log.d("接收到的消息2",imgPath);


        MessageInfo imMessage = new MessageInfo();

        imMessage.setImageUrl(imgPath);
        imMessage.setType(1);
        imMessage.setHeader(chaticon);
        messageInfos.add(imMessage);
        chatAdapter.add(imMessage);
        chatList.scrollToPosition(chatAdapter.getCount()-1);

    }
    /**
     * A peer voice row. longth must parse as an int; otherwise NumberFormatException propagates to
     * the caller.
     */
    public void addVoice(String voicePath,String longth) {
        Log.d("接收到的消息3",longth);
        MessageInfo imMessage = new MessageInfo();
        imMessage.setFilepath(voicePath);
        long audiolength= Integer.parseInt(longth);
        imMessage.setVoiceTime(audiolength);
        imMessage.setType(1);
        imMessage.setHeader(chaticon);
        messageInfos.add(imMessage);
        chatAdapter.add(imMessage);
        chatList.scrollToPosition(chatAdapter.getCount()-1);

    }

    /**
     * The same as addMSG, but for the local user's own text. It uses type 2 and myicon instead of
     * type 1 and chaticon, and it does not call setMessageCount.
     */
    public void addMyMSG(String imMessage,IMMessage imMessage1) {
        String timestr = TimeChatFormat.getNewChatTime(imMessage1.getTime());
        Log.d(TAG,"当前时间时间：：：：：：：："+timestr);
        if (!timestr.isEmpty()){
            Log.d(TAG,"放入时间：：：：：：：："+timestr);
            MessageInfo message1 = new MessageInfo();
            message1.setType(6);
            message1.setTime(timestr);
            messageInfos.add(message1);
            chatAdapter.add(message1);
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImMessage(imMessage1);
        messageInfo.setContent(imMessage);
        messageInfo.setType(2);
        messageInfo.setHeader(myicon);
        messageInfo.setLimitkey("0");
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount()-1);


    }
    /**
     * An own image row; unlike the peer variants, it does not scroll to the bottom.
     */
    public void addMyIMG(String imgPath) {
        Log.d("接收到的消息2",imgPath);
        MessageInfo imMessage = new MessageInfo();
        imMessage.setImageUrl(imgPath);
        imMessage.setType(2);
        imMessage.setHeader(myicon);
        messageInfos.add(imMessage);
        chatAdapter.add(imMessage);
    }
    /**
     * An own voice row; like addMyIMG, it adds no time row and does not scroll.
     */
    public void addMyVoice(String voicePath,String longth) {
        Log.d("接收到的消息3",longth);
        MessageInfo imMessage = new MessageInfo();
        imMessage.setFilepath(voicePath);
        long audiolength= Integer.parseInt(longth);
        imMessage.setVoiceTime(audiolength);
        imMessage.setType(2);
        imMessage.setHeader(myicon);
        messageInfos.add(imMessage);
        chatAdapter.add(imMessage);
    }


    /**
     * Queries up to pageSize*pageCount messages in this session that are older than now, in
     * ascending order. addHistorylist can then append them oldest first after onRefresh has
     * emptied the lists.
     */
    public void getHistoryList() {

        IMMessage anchor  = MessageBuilder.createEmptyMessage(account,SessionTypeEnum.P2P,System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD,pageSize*pageCount,true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The result may arrive after onDestroy has unbound the views.
                        if (isDestroyed()) {
                            return;
                        }
                        addHistorylist(result);
                        // pageCount was raised right after the query was issued, so here it is one
                        // past the page count the query used. On the second refresh, the query
                        // asked for 40 and pageCount is 3. If 20*(3-1)=40 is greater than the
                        // result size, fewer messages came back than were asked for, so no older
                        // history remains. The first load, at pageCount 2, shows no toast.
                        if (pageCount>2 && result != null){
                            if (pageSize*(pageCount-1)>result.size()){
                                Toast.makeText(getApplicationContext(),"没有更多数据了...",Toast.LENGTH_SHORT).show();
                                chatList.scrollToPosition(result.size());
                            }else{
                                chatList.scrollToPosition(pageSize);
                                Toast.makeText(getApplicationContext(),"数据已加载完成",Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
    }
    // Message type values: 0 text, 1 image, 2 audio, 100 custom
    public void addchat(IMMessage messages){
        Log.d(TAG,"接受到消息1");
        // A read receipt is sent for every message passed in, before its kind is checked.
        String requestId = messages.getSessionId();
        IMMessage message = messages;
        NIMClient.getService(MsgService.class).sendMessageReceipt(requestId, message);

        // Messages whose sender account contains account are shown as the peer's, and all others
        // as the local user's; on that side, type 100 is only logged. Types other than those
        // handled add no row.
        if (messages.getFromAccount().contains(account)){
            if (messages.getMsgType().getValue()==0){

                addMSG(messages.getContent(), messages);
            }else if (messages.getMsgType().getValue()==1){
                // Image and audio attachments are read through their JSON form: url for both, plus
                // dur for audio. dur is passed on as text and parsed by addVoice.
                MsgAttachment msgatt =messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addIMG(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (messages.getMsgType().getValue()==2){
                MsgAttachment msgatt =messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            if (messages.getMsgType().getValue()==0){

                addMyMSG(messages.getContent(), messages);
            }else if (messages.getMsgType().getValue()==1){
                MsgAttachment msgatt =messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addMyIMG(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (messages.getMsgType().getValue()==2){
                MsgAttachment msgatt =messages.getAttachment();
                try {
                    JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                    addMyVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (messages.getMsgType().getValue()==100){
                Log.d(TAG,"类型");

            }
        }
    }
    /**
     * The batch form of addchat, with the same routing and receipts, applied to each message in
     * list order.
     */
    public void addchatlist(List<IMMessage> messages){
        Log.d(TAG,"接受到消息1");
        for (int i=0;i<messages.size();i++){
            NIMClient.getService(MsgService.class).sendMessageReceipt(messages.get(i).getSessionId(), messages.get(i));
            if (messages.get(i).getFromAccount().contains(account)){
                if (messages.get(i).getMsgType().getValue()==0){
                    addMSG(messages.get(i).getContent(), messages.get(i));
                }else if (messages.get(i).getMsgType().getValue()==1){
                    MsgAttachment msgatt =messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addIMG(jsonObject.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (messages.get(i).getMsgType().getValue()==2){
                    MsgAttachment msgatt =messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                if (messages.get(i).getMsgType().getValue()==0){
                    addMyMSG(messages.get(i).getContent(), messages.get(i));
                }else if (messages.get(i).getMsgType().getValue()==1){
                    MsgAttachment msgatt =messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addMyIMG(jsonObject.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (messages.get(i).getMsgType().getValue()==2){
                    MsgAttachment msgatt =messages.get(i).getAttachment();
                    try {
                        JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                        addMyVoice(jsonObject.getString("url"),jsonObject.getString("dur"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (messages.get(i).getMsgType().getValue()==100){
                    Log.d(TAG,"类型");
                }
            }
        }
    }
    /**
     * Adds the rows of a history result to the list that onRefresh has cleared. A null result
     * leaves it empty.
     */
    public void addHistorylist(List<IMMessage> messages){
        // Clears the session's unread count every time history is loaded, even when the result is
        // null.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
        if (messages!=null) {
            for (int i = 0; i < messages.size(); i++) {
                // Unlike in addchat, the sender is matched with equals. Peer rows use chaticon,
                // and the rest use myicon.
                if (messages.get(i).getFromAccount().equals(account)) {
                    if (messages.get(i).getMsgType().getValue() == 0) {
                        addMSG(messages.get(i).getContent(), messages.get(i));
                    } else if (messages.get(i).getMsgType().getValue() == 1) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            addIMG(jsonObject.getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messages.get(i).getMsgType().getValue() == 2) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            addVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (messages.get(i).getMsgType().getValue() == 100) {
                        Log.d(TAG, "100类型");
                        Log.d(TAG, "" + messages.get(i).getFromAccount());
                        Log.d(TAG, "" + messages.get(i).getTime());
                        Log.d(TAG, "" + messages.get(i).getConfig().toString());
                        Log.d(TAG,messages.get(i).getAttachment()+"::::");
                        Log.d(TAG,messages.get(i).getContent()+"::::");
                        Log.d(TAG,messages.get(i).getRemoteExtension()+"::::");
                        Log.d(TAG,messages.get(i).getAttachStatus()+"::::");
                        Log.d(TAG,messages.get(i).getPushContent()+"::::1");
                        Log.d(TAG,messages.get(i).getMemberPushOption()+"::::2");
                        Log.d(TAG,messages.get(i).getConfig()+"::::3");
                        Log.d(TAG,messages.get(i).getMsgType()+"::::4");
                        Log.d(TAG,messages.get(i).getDirect()+"::::5");
                        Log.d(TAG,messages.get(i).getNIMAntiSpamOption()+"::::6");
                        Log.d(TAG,messages.get(i).getStatus()+"::::7");
                        Log.d(TAG,messages.get(i).getPushPayload()+"::::8");
                        Log.d(TAG,messages.get(i).getSessionType()+"::::9");
                        Log.d(TAG,messages.get(i).getUuid()+"::::9");
                        messages.get(i).getConfig();
                        Log.d(TAG, "100类型::::::::::::自己");


                    }
                } else{
                    if (messages.get(i).getMsgType().getValue() == 0) {
                        addMyMSG(messages.get(i).getContent(), messages.get(i));
                    } else if (messages.get(i).getMsgType().getValue() == 1) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            addMyIMG(jsonObject.getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messages.get(i).getMsgType().getValue() == 2) {
                        MsgAttachment msgatt = messages.get(i).getAttachment();
                        try {
                            JSONObject jsonObject = new JSONObject(msgatt.toJson(true));
                            addMyVoice(jsonObject.getString("url"), jsonObject.getString("dur"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (messages.get(i).getMsgType().getValue() == 100) {
                        Log.d(TAG, "100类型");
                        Log.d(TAG, "" + messages.get(i).getFromAccount());
                        Log.d(TAG, "" + messages.get(i).getTime());
                        Log.d(TAG, "" + messages.get(i).getConfig().toString());
                        Log.d(TAG, "100类型::::::::::::");


                    }
                }
            }
        }


    }

    // Send states: 3 sending, 4 failed, 5 success
    public void getRecivestatue(final MessageInfo messageInfo){
        // Nothing was sent during this event, for example after a parse failure, so there is
        // nothing to watch.
        if (lastSentMessage == null) {
            return;
        }
        // The uuid is captured now because the next send replaces lastSentMessage.
        final String uuid = lastSentMessage.getUuid();
        Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
            public void onEvent(IMMessage msg) {
                // Status events arrive for every message; only the one with the captured uuid is
                // handled.
                if (!uuid.equals(msg.getUuid())) {
                    return;
                }
                // A status whose name contains "success" maps to 5 and a failed one to 4; an
                // in-progress status leaves the row sending.
                if (msg.getStatus().toString().contains("success")){
                    messageInfo.setSendState(5);
                    chatAdapter.notifyDataSetChanged();
                }else if (msg.getStatus() == MsgStatusEnum.fail){
                    messageInfo.setSendState(4);
                    chatAdapter.notifyDataSetChanged();
                }
                // Inside the anonymous class, this is the observer itself, so it can unregister
                // itself and drop itself from statusObservers.
                if (msg.getStatus() == MsgStatusEnum.success || msg.getStatus() == MsgStatusEnum.fail) {
                    NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this, false);
                    statusObservers.remove(this);
                }
            }
        };
        // A new observer is registered for each sent message; it is removed once that message
        // succeeds or fails, or in onDestroy.
        statusObservers.add(statusObserver);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
    }



    @Override
    public void onRefresh() {
        Log.d("EasyRecyclerView", "onRefresh");

        // After a one-second delay, both row lists are cleared together and the whole history is
        // reloaded with the current pageCount. pageCount is then raised, so the next pull asks for
        // one more page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.clear();
                messageInfos.clear();
                getHistoryList();
                pageCount++;
            }
        }, 1000);
    }
    /**
     * Fetches user info for the given accounts from the server. The results are only written to
     * the log; myicon and chaticon are not changed here.
     */
    private void getUserInfo(List<String> accounts) {
        Log.d(TAG,"获取头像数据:::"+accounts.toString());
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        Log.d(TAG,"获取头像数据成功");
                        Log.d(TAG,""+param.size());
                        Log.d(TAG,param.toString());
                        for (int i=0;i<param.size();i++){
                            Log.d(TAG,param.get(i).getAccount());
                            Log.d(TAG,param.get(i).getName());
                            Log.d(TAG,param.get(i).getAvatar());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG,"获取像数据失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d(TAG,"获取异常");
                    }
                });

    }

    @Override
    public void onKeyBoardShow() {
        // The null checks cover calls that arrive before initWidget or after unbind. Scrolling to
        // the last row keeps the newest message above the keyboard.
        if (chatList!=null&&chatAdapter!=null) {
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
        }
    }

    @Override
    public void onKeyBoardHidden() {

    }

    /**
     * Sends a custom P2P message whose remote extension is a map with type 241 and a data.value
     * entry holding status and messageId. The attachment's JSON is that same map's toString text,
     * and the message is recorded for status tracking.
     */
    public void sendRemoteEXT(String imMessage,String status,String uuid) {
        Log.d(TAG,"发送特殊消息：：：：："+status);
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        Map<String,Map<String,Object>> map1 = new HashMap<>();
        Map<String,Object> map2 = new HashMap<>();
        map2.put("status",status);
        map2.put("messageId",uuid);
        map1.put("value",map2);
        final Map<String,Object> extMap= new HashMap<>();
        extMap.put("type",241);
        extMap.put("data",map1);
        MsgAttachment msgAttachment=new MsgAttachment() {
            @Override
            public String toJson(boolean b) {
                return extMap.toString();
            }
        };
        IMMessage msg = MessageBuilder.createCustomMessage(account, sessionType, "wo shi test",msgAttachment);
        msg.setContent("woshiceshi");

        msg.setRemoteExtension(extMap);
        lastSentMessage = msg;
        NIMClient.getService(MsgService.class).sendMessage(msg, true);
    }


}

/*
 * Gathers the app's server addresses and shared request constants in one place: a base address,
 * endpoint URLs made by appending paths to it, parameter key names, activity request codes and
 * chat type codes. Every URL constant except HTTP_MESSAGE_SCANNING2 starts with http, so changing
 * http moves all of them to a new host at once. Because each value is a compile-time constant,
 * Java copies it into each class that reads it, so any class using a changed value must be
 * recompiled to see the change. Whether a URL ends in ?, ?id= or a bare path decides what the
 * caller must append.
 */
package com.example.mama.wemex3.http;

/**
 * Interface fields are implicitly public static final, so the repeated public modifier has no
 * effect, and any class implementing Https can read these names without a prefix.
 */
public interface Https {
    //主URL
    public String http = "https://api.chatapp.example/";

    /**
     * Ends with ?, so the caller adds its query pairs straight after it, for example a=1&b=2, with
     * no further separator.
     */
    public   String HTTP_ZANLIST =http+"v1/praiseajax?";
    //登录
    public   String HTTP_LOGIN=http+"v1_1/login";
    //新注册
    public   String HTTP_REGISTER_PRE11=http+"v1_1/new_regist";

    //注册1
    public   String HTTP_REGISTER_PRE1=http+"v1/registname";


    //注册1--前台
    public   String HTTP_REGISTER_COM1=http+"v1/registname";
    //注册2--前台
    public   String HTTP_REGISTER_COM2=http+"v1/registmore";
    //注册2--后台
    public   String HTTP_REGISTER_PRE2=http+"v1/registmore";
    //注册验证码发送
    public   String HTTP_REGISTER_CODE=http+"v1/sendcode";
    //注册验证码校验
    public   String HTTP_REGISTER_CODEMATCH=http+"v1/regist";
    //忘记密码验证码发送
    public   String HTTP_FORGETPASSWORD_CODE=http+"v1/sendcode1";
    //忘记密码
    public   String HTTP_FORGETPASSWORD=http+"v1/forgetpwd";
    //忘记密码
    public   String HTTP_FORGETPASSWORD_RESET =http+"v1/restpwd";


    //行业属性
    public   String HTTP_INDUSTRY = http + "v1/industrys";
    //用户参数
    public String PARAMS_TOKEN = "token";
    /**
     * A key name rather than a URL, so it has no http prefix. The server sees only the literal
     * index, so renaming the field is harmless but changing the string is not.
     */
    public String PARAMS_STA = "index";
    /**
     * Likewise the literal key sent is size, and only that string matters to the server.
     */
    public String PARAMS_JIA = "size";
    //头像拼接
    public String HTTP_ICON = http + "upload/";
    //获取个人信息
    public String HTTP_USER_MYINFO = http + "v1/mindex";
    //拍照
    public int REQUEST_CAMERA_CODE = 2;
    //lib裁剪
    public int REQUEST_LIST_CODE = 3;
    //6.0拍照权限 申请
    public int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    //不需要裁剪的返回码
    public int NOCROP_PHOTO = 4;

//消息页面
    //消息列表
    public String HTTP_MESSAGE__GETMESSAGE =  http+"v1_1/meindex";
    //点赞
    public String HTTP_MESSAGE__DIANZAN = http + "v1/userlike";
    /**
     * Sits under the v1/chat path, unlike most v1 endpoints here, which are one segment below v1.
     */
    public String HTTP_MESSAGE__ISFRIEND= http+"v1/chat/is_friend";
    //发布广告
    public String HTTP_MESSAGE_SEND_ADVERT = http + "v1/pubadv";
    //扫描二维码
    public String HTTP_MESSAGE_SCANNING = http + "v1/scanning";
    //扫描二维码
    public String HTTP_MESSAGE_SCANNING2 = "http://login.expo-partner.example/login?";
    //广告列表
    public String HTTP_MESSAGE_RECIVE_ADVERT =  http+"v1_1/advajax";
    //删除动态
    public String HTTP_MESSAGE__DETELE_DONGTAI = http + "v1/delblog";
    //广告详情
    public String HTTP_MESSAGE_RECIVE_ADVERTDETAIL = http + "v1/advinfo";
    /**
     * Unlike HTTP_MESSAGE_RECIVE_ADVERTDETAIL, it ends with ?id=, so the caller appends only the
     * id value; for example, 42 gives v1/adinfo?id=42.
     */
    public String HTTP_MESSAGE_RECIVE_ADVERTDETAIL2 = http + "v1/adinfo?id=";
    //删除广告
    public String HTTP_ADVERT_DETELE = http + "v1/deladv";
    //广告素材库
    public String HTTP_LIANJIE_ADVERT_SUCAIKU = http + "v1/adlist";
    //广告信息
    public String HTTP_LIANJIE_ADVERT_INFO = http + "v1/hadlist";
    //添加广告
    public String HTTP_LIANJIE_ADVERT_ADDADVERT = http + "v1/addAdv";
    //编辑广告
    public String HTTP_LIANJIE_ADVERT_EDITADVERT = http + "v1/editadv";

//我的
    //我的预约
    public String HTTP_USER_MYYUYUE = http + "v1/myappointajax";
    //拒绝预约
    public String HTTP_USER_MYYUYUEREFUSE =  http+"v1_1/refuseapp";
    //同意预约
    public String HTTP_USER_MYYUYUEAGREE = http + "v1/agreeapp";
    //取消预约
    public String HTTP_USER_MYYUYUECANCLE = http + "v1/cancel";
    /**
     * Another appointment action listed beside cancel; the path coorapp is used as given.
     */
    public String HTTP_USER_MYYUYUECOOR = http + "v1/coorapp";

    //取消预约意见
    public String HTTP_USER_MYYUYUEIM = http + "v1/refuseim";

    //同意预约意见
    public String HTTP_USER_MYYUYUEAGREEIM = http + "v1/agreeim";

    //对我发出预约
    public String HTTP_USER_MYRECIVEYUYUE =http+"v1/otherappointajax";

    //动态
    public String HTTP_USER_DONGTAIMORE =  http+"v1/mydynamicajax";
    /**
     * Same dynamicajax path as the next line but under v1 rather than v1_1. The two are separate
     * addresses, and a caller picks one by choosing the constant.
     */
    public String HTTP_USER_DONGTAIMORE2 =  http+"v1/dynamicajax";
    /**
     * The v1_1 counterpart of HTTP_USER_DONGTAIMORE2; only the version segment differs.
     */
    public String HTTP_USER_DONGTAIMORE3 =  http+"v1_1/dynamicajax";
    /**
     * Has no query suffix, so the caller supplies every parameter for the publish request itself.
     */
    public String HTTP_USER_FABU_DONGTAIMORE =  http+"v1/publish";

    //我给别人的评论
    public String HTTP_MYSTART_PINGLUNMORE = http + "v1/evalajax";
    //提交评论
    public String HTTP_MYSTART_PINGLUN_SUBMIT = http + "v1/doeval";

    //别人给我的评论
    public String HTTP_MYRECIVE_PINGLUNMORE = http + "v1/otherevalajax";

    //修改头像
    public String HTTP_MYINFO_UPDATEPICTURE = http + "v1/setheadpic";

    //新的朋友
    public String HTTP_MYINFO_NEWFROIEND = http + "v1_1/newfriend";
    /**
     * A v1_1 endpoint grouped with the new-friend URLs; its path is red_point.
     */
    public String HTTP_USER_ISREAD = http + "v1_1/red_point";

    //新的朋友--点击同意
    public String HTTP_MYINFO_NEWFROIEND_AGREE = http + "v1/agraddfriend";

    //新的朋友--点击拉黑
    public String HTTP_MYINFO_NEWFROIEND_BLACK = http + "v1/addblack";

    //新的朋友--代理
    public String HTTP_MYINFO_NEWFROIEND_DAILI = http + "v1/leader";

    //新的朋友--关注
    public String HTTP_MYINFO_NEWFROIEND_GUANZHU= http + "v1/attention";

    //新的朋友--点击忽略
    public String HTTP_MYINFO_NEWFROIEND_HULUE = http + "v1/ignore";

    //个人资料
    public String HTTP_MYINFO_ZILIAOINFO = http + "v1/userinfo";



    //个人信息
    public String HTTP_USER_DETAILINFO = http + "v1/memberdetail";
    /**
     * Path member, a different address from memberdetail above, though both sit under the personal
     * info comment.
     */
    public String HTTP_USER_SETAILINFO = http + "v1/member";
    //修改个人资料
    public String HTTP_MYINFO_UPDATEDATA = http + "v1/setinfo";

    //12个人信息
    public String HTTP_USER_PINGLUNMORE = http + "v1/evaluateajax";
    /**
     * Same address as HTTP_USER_PINGLUNMORE. The two are independent constants, so editing one
     * leaves the other pointing at evaluateajax.
     */
    public String HTTP_USER_PINGLUNMORE2 = http + "v1/evaluateajax";
    //13个人信息
    public String HTTP_USER_PINGLUN = http + "v1/evaluate?id=";
    //14个人信息
    public String HTTP_USER_YUYUE = http + "v1/appchat";

    /**
     * Path noticeajax, listed with the personal info URLs and sharing the same base.
     */
    public String HTTP_USER_GETNOTE = http + "v1/noticeajax";

    //工作资质
    //工作资质列表
    public String HTTP_MYINFO_WORKLIST = http + "v1/infolist";
    //资质详情
    public String HTTP_MYINFO_GETWORKINFO = http + "v1/infodetail";

    //修改资质
    public String HTTP_MYINFO_UPDATEWORKINFO = http + "v1/editinfo";
    //添加资质
    public String HTTP_MYINFO_ADDWORKLIST = http + "v1/addinfo";
    //删除资质
    public String HTTP_MYINFO_DETELEITEM_WORK = http + "v1/delinfo";
    //发展历程
    //发展历程--列表
    public String HTTP_MYINFO_FAZHANLIST = http + "v1/history";
    //发展历程--详情
    public String HTTP_MYINFO_GETFAZHANINFO = http + "v1/historydetail?id=";
    //修改发展历程
    public String HTTP_MYINFO_UPDATEFAZHANINFO = http + "v1/edithistory";
    //添加发展历程
    public String HTTP_MYINFO_ADDFAZHANINFO = http + "v1/addhistory";

    //删除发展历程
    public String HTTP_MYINFO_DETELEITEMLIST = http + "v1/delhistory";

    //教育背景
    //教育背景列表
    public String HTTP_MYINFO_GETEDUCATIONLIST = http + "v1/eduinfolist";
    //教育背景详情
    public String HTTP_MYINFO_GETEDUCATIONINFO = http + "v1/eduinfodetail";
    //修改教育背景
    public String HTTP_MYINFO_UPDATEEDUCATIONINFO= http + "v1/editeduinfo";

    //删除教育背景
    public String HTTP_MYINFO_DETELEITEM_EDU = http + "v1/deleduinfo";
    //添加教育背景
    public String HTTP_MYINFO_ADDEDUCATIONINFO= http + "v1/addeduinfo";

    //二维码生成
    public String HTTP_MYINFO_GETERWEIMA = http + "v1/qrcode";
    //拍摄名片生成二维码
    public String HTTP_SHARE_USERDATA = http + "v1/cardInfo";
    //拍摄名片生成二维码
    public String HTTP_SHARE_LINK = http + "v1/sharelink";

    //联系人界面
    //联系人列表
    public String HTTP_GETCONTACT = http + "v1_1/cindex";
    //添加好友
    public String HTTP_USER_ADDFRIEND = http + "v1/addfriend";
    //添加关注
    public String HTTP_USER_ADDGUANZHU = http + "v1/updateattention";
    //删除好友
    public String HTTP_USER_DELETEFRIEND = http  + "v1/delfriend";

    //修改备注
    public String HTTP_USER_UPDATEBEIZHU = http  + "v1/delfriend";

    //投诉
    public String HTTP_USER_TOUSU = http  + "v1/new_report";

    //设置界面
    //黑名单
    public String HTTP_SETTING_BLACKLIST = http + "v1/black";

    //解除拉黑
    public String HTTP_SETTING_UPDATEBLACK = http + "v1/rmblack";
    //修改密码
    public String HTTP_SETTING_UPDATEPASSWORD = http + "v1/editpwd";
    //修改密码-同意预约支付
    public String HTTP_SETTING_UPDATEPASSWORD2 = http + "v1/restpay";
    //设置-预约支付-安全设置状态
    public String HTTP_SETTING_SAFESTATUE = http + "v1/bindali";
    //修改支付宝账户
    public String HTTP_SETTING_UPDATE_ZHIFUBAO = http + "v1/editali";
    //设置预约价格
    public String HTTP_SETTING_USERINFO= http + "v1/setprice";
    //获取预约价格
    public String HTTP_SETTING_GET_USERINFO= http + "v1/findprice";
   //是否接受预约
    public String HTTP_SETTING_GET_ISJIESHOU= http + "v1/is_push";
    //设置接受预约
    public String HTTP_SETTING_GET_SETJIESHOU= http + "v1/set_push";
    /**
     * Path is_accept, a separate address from set_push and is_push above it.
     */
    public String HTTP_SETTING_GET_SETJIESHOU2= http + "v1/is_accept";



    //搜索
    public String HTTP_SEARCH =  http+"v1/search";
    /**
     * Path orderlist, kept in the search group although its path differs from search.
     */
    public String HTTP_SEARCH2 =  http+"v1/orderlist";
    /**
     * Path screenauth, also in the search group.
     */
    public String HTTP_SEARCH3 =  http+"v1/screenauth";




    //用户详情Map的key参数
    public String PARAMS_ID = "id";
    //用户详情
    public String HTTP_USERINFO = http + "v1/detailinfo?id=";
    //用户详情
    public String HTTP_USER_GETINFO_ID = http + "v1/detailinfo?id=";
    //建立聊天返回的结果
    public String CHAT_TYPE_COMMEN_YUYUE = "2";
    //预约聊天
    public String CHAT_TYPE_QIAO_NORMAL = "0";
    //即时聊天
    public String CHAT_TYPE_QIAO_JISHI = "1";
    //建立聊天链接
    public String HTTP_CHAT_YUYUE = http + "v1/chat/appchat";
    //即时聊天
    public String HTTP_CHAT_JISHI = http + "v1_1/chat/knockdoor";
    //查询对方备注 未连接
    public String HTTP_CHAT_GETCHAT_NOTE = http + "v1/demo";
    //获取聊天价格
    public String HTTP_CHAT_GETCHAT_MONEY = http + "v1/chat/talkprice";
    //删除预约
    public String HTTP_CHAT_DETELEYUYE = http + "v1_1/delApp";
    //聊天间隔时间（毫秒）
    public long CHAT_TIME_BETEWEEN = 900000L;
    /**
     * Chat limit type codes are stored as strings, so compare them with equals. A string read at
     * run time from a response is usually a different object, and == would then fail even when the
     * text matches.
     */
    public String CHAT_TYPE_LINMITTYPE1 = "1";
    public String CHAT_TYPE_LINMITTYPE3 = "3";
    public String CHAT_TYPE_LINMITTYPE4 = "4";
    public String CHAT_TYPE_LINMITTYPE5 = "5";
    public String CHAT_TYPE_LINMITTYPE6 = "6";
    public String CHAT_TYPE_LINMITTYPE7 = "7";
    public String CHAT_TYPE_LINMITTYPE8 = "8";
    /**
     * Codes 10, 11 and 20 are more than one character long, so a reader must compare the whole
     * value rather than its first character.
     */
    public String CHAT_TYPE_LINMITTYPE10 = "10";
    public String CHAT_TYPE_LINMITTYPE11 = "11";
    public String CHAT_TYPE_LINMITTYPE20 = "20";
    /**
     * Has the same text as CHAT_TYPE_QIAO_NORMAL, so equals cannot tell these two codes apart.
     */
    public String CHAT_TYPE_LINMITTYPE0 = "0";
    /**
     * The special codes are ints rather than strings, so == compares them correctly. They run from
     * 241 to 244 in order.
     */
    public int CHAT_TYPE_SPECIAL1 = 241;

    public int CHAT_TYPE_SPECIAL2 = 242;

    public int CHAT_TYPE_SPECIAL3 = 243;

    public int CHAT_TYPE_SPECIAL4 = 244;


    //续聊
    public String HTTP_CHAT_XULIAO = http + "v1_1/chat/keepchat";
    //是否可以续聊
    public String HTTP_CHAT_GETCHAT_LEFTTIME = http + "v1_1/chat/surplus";
    //结束续聊
    public String HTTP_CHAT_ENDXULIAO = http + "v1_1/chat/hangup";

    //协议
    public  String HTTP_USER_AGREEMENT =  http+"user_agreed";
    //认证
    public String HTTP_RENZHENG_UPDATE = http + "v1/auth";
    //认证
    public String HTTP_RENZHENG_MYCOMPANY = http + "v1/goauth";
    //公司认证
    public String HTTP_RENZHENG_COM2_UPDATE = http + "v1/cauth";
    //我的公司
    public String HTTP_RENZHENG_MYCOMPANY_INFO = http + "v1/comauthlist";

    //公司认证申请列表
    public String HTTP_RENZHENG_COM_SHENQING_LIST = http + "v1/authapply";

    //公同意拒绝名单
    public String HTTP_RENZHENG_COM_SHENQING_AGREE_REFUSE= http + "v1/actionauth";


    //我的账户
    //我的--账户--账户
    public String HTTP_MY_ZHANGHUINFO = http + "v1/account";
    //我的--账户--账户明细
    public String HTTP_MY_ZHANGHU_MY_ZHANGDAN= http + "v1_1/billajax";
    //我的--账户--账户充值
    public String HTTP_MY_ZHANGHU_CHONGZHI= http + "v1/orderpay?";
    //我的--账户--账户提现
    public String HTTP_MY_ZHANGHU_TIXIAN_INFO= http + "v1/totalmoney";
    //我的--账户--动态认证
    public String HTTP_MY_ZHANGHU_TIXIAN_JIHUO= http + "v1/card";
    //我的--账户--申请提现
    public String HTTP_MY_ZHANGHU_TIXIAN_CONFIRM= http + "v1/withdraw";
    //我的--认证--我的认证
    public String HTTP_MY_ZHANGHU_MY_RENZHENG= http + "v1/authurl";
    //我的--认证--我的认证  列表
    public String HTTP_MY_ZHANGHU_COMPANY_RENZHENG_DETAIL= http + "v1/alllist";
    //我的--认证--我的认证  列表
    public String HTTP_MY_ZHANGHU_MY_RENZHENG_DETAIL= http + "v1/onelist";
    //用户信息是否修改
    public String HTTP_USER_CHECKED_STATUE= http + "v1/thrpoint";

}

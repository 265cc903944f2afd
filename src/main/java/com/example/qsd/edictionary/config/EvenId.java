package com.example.qsd.edictionary.config;

/**
 * Analytics event ids, sent as strings. Gaps in the numbering are left unused.
 */
public class EvenId {
    /*bug 统计事件*/
    //登录
    public static final String login_button = "1001";
    //发送验证码
    public static final String SmsCode_button = "1002";
    //注册
    public static final String Regist_button = "1003";
    //重新发送验证码
    public static final String ReSmsCode_button = "1004";


    /* 学单字事件*/
    //单字学习
    public static final String studyWords = "1008";
    //学习单字总页面
    public static final String StudyWords_page = "1009";
    //听读拼写
    //点击播放按钮
    public static final String StudyWords_play = "1010";
    //认读拼音
    public static final String StudyWords_read = "1011";
    //书写汉字
    public static final String StudyWords_write = "1012";
    //查看解释
    public static final String StudyWords_like = "1013";

    /* 视频事件*/
    //视频播放页面
    public static final String Vedioplay = "1014";
    //喜欢点击
    //模块-1001视频轮播图,1002-模块2、视频标识
    //详情页面点赞跟上面一样
    public static final String Vedioplay_like = "1015";
    //分享点击
    //模块-1001视频轮播图,1002-模块2、视频标识
    //详情页面分享跟上面一样
    public static final String share = "1016";

    /* 个人信息事件*/
    //邀请好友页面
    public static final String InviteFriends = "1019";
    //个人信息页面
    public static final String MyInfo = "1020";
    //我的账户页面（更多信息直接赋值我的账户的id 1021 即可）
    public static final String MyInfo_account = "1021";

    /*支付事件*/
    //视频支付
    public static final String Pay_vedio = "1024";
    //单字支付
    public static final String Pay_words = "1026";

    /*问题事件*/
    //问题列表
    public static final String Problem = "1027";
    //问题回复
    public static final String Problem_answer = "1028";
}

/*
 * String ids for the app's pages. Each is a public static final constant whose value is spelled
 * exactly like its field name. The class has no methods or state, so every reader of a field gets
 * the same string.
 */
package com.example.qsd.edictionary.config;

/**
 * Values are case-sensitive, so an id compared with equals must match the camel-case spelling
 * exactly, such as personalInfo.
 */
public class PageId {
    /**
     * 一级页面
     */
    public static final String home = "home";
    /**
     * Because these are compile-time constant strings, each class that reads them gets a copy when
     * it is compiled, so after a value changes those classes must be rebuilt to see it.
     */
    public static final String login = "login";
    public static final String personalInfo = "personalInfo";
    public static final String levelSelect = "levelSelect";
    /**
     * messageDetail, messageList and messageSection are three separate ids, so each of those pages
     * is told apart by its own string.
     */
    public static final String messageDetail = "messageDetail";
    public static final String register = "register";
    public static final String mine = "mine";
    /**
     * code 表
     */
    public static final String codeChart = "codeChart";
    /**
     * 单字详情
     */
    public static final String wordDetail = "wordDetail";
    /**
     * 推荐专辑
     */
    public static final String subUnitWordList = "subUnitWordList";
    /**
     *  消息列表
     */
    public static final String messageList = "messageList";
    /**
     * 帮助中心
     */
    public static final String useHelp = "useHelp";
    /**
     * 公告详情
     */
    public static final String homeSliderDetail = "homeSliderDetail";
    /**
     * 设置
     */
    public static final String settings = "settings";
    /**
     * 问答大厅
     */
    public static final String hotQA = "hotQA";
    /**
     * 意见反馈
     */
    public static final String feedBack = "feedBack";
    /**
     * 开始答题
     */
    public static final String startExercise = "startExercise";
    /**
     * 测试结果
     */
    public static final String exerciseResult = "exerciseResult";
    /**
     * 机构互动
     */
    public static final String agency = "agency";
    /**
     * 介绍页
     */
    public static final String introduce = "introduce";
    /**
     * 答案详情
     */
    public static final String answerDetail = "answerDetail";
    /**
     * 邀请好友
     */
    public static final String inviteFriend = "inviteFriend";
    /**
     * 优评详情
     */
    public static final String commentDetail = "commentDetail";

    /**
     * 邀请记录
     */
    public static final String inviteRecords = "inviteRecords";
    /**
     * 忘记密码
     */
    public static final String forgetPwd = "forgetPwd";
    /**
     * 关于我们
     */
    public static final String aboutUs = "aboutUs";
    /**
     * 绑定手机号
     */
    public static final String bindingPhone = "bindingPhone";
    /**
     * 帐号设置
     */
    public static final String accountSetting = "accountSetting";
    /**
     * 我的积分
     */
    public static final String myJifen = "myJifen";
    /**
     * 修改密码
     */
    public static final String changePassword = "changePassword";
    /**
     * 我的 关注
     */
    public static final String myCollect = "myCollect";
    /**
     * 个人中心 通知
     */
    public static final String messageSection = "messageSection";
    /**
     * 思维训练详情页
     */
    public static final String mindExercise = "mindExercise";
    /**
     * 思维训练使用说明
     */
    public static final String mindExerciseUseMethod = "mindExerciseUseMethod";
    /**
     * 用户协议
     */
    public static final String userProtocol = "userProtocol";
    /**
     * 记思维单字详情视频
     */
    public static final String videoDetail = "videoDetail";
}

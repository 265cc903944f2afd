/*
 * Gathers the server address strings the app uses: two base addresses read from PropertyUtils, two
 * fixed web addresses, and nested classes that group relative paths by feature, such as login,
 * payment, words, video and web pages. The class has no methods, so it never joins a base to a
 * path. Two nested classes repeat the same word-detail path, so either constant gives the same
 * string.
 */
package com.example.qsd.edictionary.config;

import com.example.qsd.edictionary.utils.PropertyUtils;

/**
 * 各个接口的地址
 *
 */

public class UrlString
{
	/**
	 * Unlike the literals below, this and H5URL are set once, by calling PropertyUtils when
	 * UrlString is initialised. A later change in what that method returns is not seen here. If
	 * that call throws, initialisation fails and every later use of the class gets an error.
	 */
	public static final String URL = PropertyUtils.getApiBaseUrl();
	public static final String H5URL = PropertyUtils.getH5ApiBaseUrl();
	/**
	 * 跳转页面
	 */
	public static final String H5 = "http://www.edict.example/api/h5";
	/**
	 * H5 and H5Hb are literal compile-time constants, so callers get a copy at compile time, and
	 * reading them does not initialise UrlString or make the PropertyUtils calls above.
	 */
	public static final String H5Hb = "http://www.edict.example/hybridH5";
	/**
	 * Paths in this and every other nested class start with a slash and carry no host, and reading
	 * them does not initialise the outer class.
	 */
	public static final class V3Url{

		public static final String questionList = "/question/questionList";
		public static final String questionRelease = "/question/questionRelease";
		public static final String questionDetail = "/question/questionDetail";
		public static final String getWordDetail = "/study/getWordDetail";
		public static final String share = "/common/updateShare";
		public static final String getMemoryVideoDetail = "/video/getMemoryVideoDetail";
		/**
		 * 创建订单
		 */
		public static final String getOrderInfo = "/pay/getOrderInfo";

	}

	/**
	 * 注册接口
	 */
	public static final class login
	{
		public static final String sendCode = "/sms/sendCode";
		public static final String register = "/login/register";
		/**
		 * Inside the nested class login this field is also named login, reached as
		 * UrlString.login.login. This is legal because fields and classes live in separate
		 * namespaces.
		 */
		public static final String login = "/login/phonePasswordLogin";
		public static final String wxlogin = "/login/weixinLogin";
		public static final String wblogin = "/login/weiboLogin";
		public static final String qqlogin = "/login/qqLogin";
		public static final String sjbinding = "/user/bindingPhone";
		public static final String forgetpw = "/user/findPassword";
		public static final String Smslogin = "/login/phoneVerifyLogin";

	}

	/**
	 * 发布信息相关接口
	 */
	public static final class upImage
	{
		/**
		 * As with login, the class upImage holds a field of its own name, next to user and system
		 * paths.
		 */
		public static final String upImage = "/user/updateUserImg";
		public static final String upname = "/user/updateUser";
		public static final String getAppVersion = "/system/getAppVersion";
		public static final String pointsList = "/user/pointsList";
		public static final String modifyPassword = "/user/modifyPassword";
		public static final String invitationList = "/user/invitationList";

		public static final String getUser = "/user/getUser";
		public static final String fedBack = "/system/fedBack";
	}
	public static final class Pay
	{
		public static final String wxPay = "/pay/wxCreateOrder";
		public static final String aliPay = "/pay/alCreateOrder";
		public static final String wxyanqian = "/pay/wxCreateOrderCheck";
		public static final String aliyanqian = "/pay/alCreateOrderCheck";
		public static final String getOrderPrice = "/pay/getOrderPrice";
		public static final String getOrderSumPrice = "/pay/getOrderSumPrice";

	}
	public static final class Banding
	{
		public static final String qqbd = "/user/bindingQq";
		public static final String wbbd = "/user/bindingWeibo";
		public static final String wxbd = "/user/bindingWeixin";
		public static final String getCollectionList = "/user/getCollectionList";
	}
	public static final class memory
	{
		public static final String banner = "/common/getIndexImages";
		public static final String getMemoryList = "/video/getMemoryList";
		public static final String getMemoryVideo = "/video/getMemoryVideo";
		public static final String memoryLikes = "/common/memoryLikes";
		public static final String message = "/common/getNoticeTypeList";
		public static final String messagetype = "/common/getNoticeType";
		public static final String addPlayNum = "/common/addPlayNum";
		public static final String getShare = "/common/getShare";
		/**
		 * Holds the same path as V3Url.getWordDetail, so the two constants can be swapped.
		 */
		public static final String getWordDetail = "/study/getWordDetail";
		public static final String getStuTestimonial = "/common/getStuTestimonial";
		public static final String selFunction = "/common/selFunction";
	}

	public static final class words
	{
		public static final String getEnglishBook = "/study/getEnglishBook";
		public static final String getWodeBook = "/study/getWodeBook";
		public static final String getWordIndex = "/study/getWordIndex";
		public static final String getVersionList = "/study/getVersionList";
		public static final String getGradeList = "/study/getGradeList";
		public static final String getUnitList = "/study/getUnitList";
		public static final String getUnitWordList = "/study/getUnitWordList";
		public static final String subWordList = "/study/subWordList";
		public static final String wordFlip = "/study/wordFlip";
		public static final String freeWord = "/study/freeWord";
		public static final String collectionWord = "/study/collectionWord";
		public static final String cancelCollectionWord = "/study/cancelCollectionWord";
		public static final String selectWord = "/study/selectWord";
		public static final String selQuestion = "/question/selQuestion";
		public static final String selSchool = "/common/selSchool";

	}

	public static final  class Vedio{
		public static final String getMemoryCommentList = "/video/getMemoryCommentList";
		public static final String userComment = "/common/userComment";
	}

	public static final  class WebView{
		/**
		 * WebView entries are page files ending in .html rather than the API endpoints above, and
		 * which base they are joined to is left to the caller.
		 */
		public static final String agreement = "/agreement.html";
		public static final String social = "/social-map/agency-lists.html";
		public static final String image_memory = "/image_memory.html";
		public static final String answer_detail = "/social-map/answer-detail.html";
		public static final String introduce = "/introduce.html";
		public static final String help = "/help.html";
		public static final String reward_android = "/reward.html";
	}
}

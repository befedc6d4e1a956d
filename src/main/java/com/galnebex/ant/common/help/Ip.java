/*
 * Holds the app's server addresses and request codes as static constants. The host comes from the
 * ant.hostname system property. That host feeds two base URLs on port 1010 that produce the same
 * text, and every endpoint constant is one of those bases plus a path. The outer class groups
 * house-listing, user, collection, appointment, mall, order, address and customer-service
 * endpoints. The nested NetCode interface holds the integer codes that tell requests apart. All
 * values are fixed once the class initializes, except the .aspx page addresses, which are not
 * final.
 */
package com.galnebex.ant.common.help;

public class Ip {
	/**
	 * Read once, when Ip is first initialized, so setting the ant.hostname property later changes
	 * nothing; it must be set before any code touches this class. Because the value comes from a
	 * method call, it is not a compile-time constant. Every URL below is therefore built at class
	 * initialization rather than inlined into callers.
	 */
	public static final String ANT_HOSTNAME = System.getProperty("ant.hostname", "203.0.113.10");// ant2接口
	public static final int ANT_IPORT = 9991;
	public static final String ANT2_IP = "http://" + ANT_HOSTNAME + ":1010";//ant2接口
	/**
	 * Base for every endpoint below; static fields initialize in textual order, so this line must
	 * stay above all fields that append to it.
	 */
	public static final String TEST_IP = "http://" + ANT_HOSTNAME + ":1010";

	/**
	 * The .aspx page addresses down to PORTFOLIO_CREDIT are not final, so any code may reassign
	 * them at runtime. Reads elsewhere see whatever value was last stored, not necessarily the one
	 * built here.
	 */
	public static String NEW_HOUSE = TEST_IP + "/newHouse_details.aspx";// 新房详情
	public static String HOUSE_OFFICE = TEST_IP + "/office_details.aspx";// 写字楼详情
	public static String RENT_HOUSE = TEST_IP + "/rent_details.aspx";// 租房详情
	public static String SECOND_HOUSE = TEST_IP + "/resold_apartment.aspx";// 二手房列表
	public static String SHOP_HOUSE = TEST_IP + "/shop_details.aspx";// 商铺详情
	public static String RECOMMEND_HOUSE = TEST_IP + "/recommend.aspx";// 推荐楼盘
	public static String SPECIALIST_LIST = TEST_IP + "/houseExpert.aspx";// 专家列表
	public static String COMMERCIAL_CREDIT = TEST_IP
			+ "/tools_house.aspx";// 商业贷款
	public static String TAX = TEST_IP + "/tax_calculation.aspx";// 税费计算
	public static String ACCUMULATION_FUND_LOAN = TEST_IP + "/reserved_funds.aspx";// 纯公积金
	public static String PORTFOLIO_CREDIT = TEST_IP + "/portfolio_credit.aspx";// 组合贷款

	public static final String APP_VERSION = TEST_IP + "/user/GetAppVersion"; // 获取软件版本
	public static final String ACTION_LOGIN = TEST_IP + "/user/Login"; // 登录
	public static final String ACTION_AREA = TEST_IP + "/putdisk/Getarea"; // 租房区域筛选条件
	public static final String ACTION_GET_AREA_EVERY = TEST_IP + "/area/GetAreaEvery"; // 区域选择
	public static final String ACTION_GET_COMMUNITY_NAME = TEST_IP + "/area/GetCommunityName"; // 获取小区名称
	public static final String ACTION_GET_COMMUNITY = TEST_IP + "/area/GetCommunity"; // 获取小区
	public static final String ACTION_QUERY_COLLECT = TEST_IP + "/usercollect/IsUserCollect"; // 判断是否已经收藏
	public static final String ACTION_COLLECT = TEST_IP + "/usercollect/GetMyCollectList"; // 查看收藏列表
	/**
	 * Differs from ACTION_COLLECT only in the controller segment, userbrowser instead of
	 * usercollect.
	 */
	public static final String ACTION_BROWSE = TEST_IP + "/userbrowser/GetMyCollectList"; // 查看浏览信息
	public static final String ACTION_COLLECT_HOUSE = TEST_IP + "/usercollect/InsertAttention"; // 添加收藏
	public static final String ACTION_CHANGE_HOUSE = TEST_IP + "/putdisk/SetStatus"; // 设置房源状态
	public static final String ACTION_DELETE_HOUSE = TEST_IP + "/putdisk/DeleteStatus"; // 删除租房
	public static final String ACTION_CANCEL_COLLECT = TEST_IP + "/usercollect/DeleteAttention"; // 取消收藏
	public static final String ACTION_SESSION_RECORD_LIST = TEST_IP + "/usersay/ReferSprak"; // 查看会话记录
	public static final String ACTION_SESSION_RECORD = TEST_IP + "/userprotocol/SeekDeal"; // 查看成交记录
	public static final String ACTION_ADD_SESSION_RECORD = TEST_IP + "/userprotocol/AddDeal"; // 添加成交记录
	public static final String ACTION_SEARCH = TEST_IP + "/putdisk/Seek"; //搜索
	public static final String ACTION_ADD_SPEAK = TEST_IP + "/usersay/AddSpeak"; // 添加会话
	public static final String ACTION_UPDATE_INFO = TEST_IP + "/user/UpdateUserMeans"; // 编辑头像
	public static final String ACTION_USER_COMMENTS = TEST_IP + "/putdisk/GetPutUserComments"; // 用户评价查看
	public static final String ACTION_AGENT = TEST_IP + "/user/GetMyAgent"; // 获取经纪人
	public static final String ACTION_COMMENT = TEST_IP + "/user/UserComments"; // 写评论和星星

	public static final String GETUSERINFO = TEST_IP + "/userprotocol/GetUserInfo"; // 获取用户信息

	/**
	 * Resolves to the same URL as ACTION_ADD_SPEAK, so either name reaches the same endpoint.
	 */
	public static final String ACTION_ADD_SPEAK2 = TEST_IP
			+ "/usersay/AddSpeak";
	public static final String ACTION_CODE = TEST_IP + "/user/SmsCode"; // 获取验证码
	public static final String ACTION_THREE_LOGIN = TEST_IP
			+ "/user/OpenIDLogin"; // 第三方登录
	public static final String ACTION_REGISTER = TEST_IP + "/user/UserRegister"; // 注册接口
	public static final String ACTION_BIND_PHONE = TEST_IP + "/user/BoundPhone"; // 绑定电话
	public static final String ACTION_FORGOT = TEST_IP
			+ "/user/ChangePassWord"; // 忘记密码
	public static final String ACTION_MODIFY = TEST_IP + "/user/AmendPassWord"; // 修改密码
	public static final String ACTION_GIFTS = TEST_IP + "/article/GetArticleList"; // 资讯
	public static final String ACTION_HOME = TEST_IP
			+ "/userattention/GetHomeUrl"; // 首页
	public static final String ACTION_SPECIALIST = TEST_IP
			+ "/userattention/GetFzhuanUrl"; // 专家
	public static final String ACTION_HOUSE_EXPERTS = TEST_IP
			+ "/userattention/GetUserAttentionlist"; // 我关注的房产专家
	public static final String ACTION_MESSAGE = TEST_IP
			+ "/usermessage/GetCommentList"; // 房产专家讯息
	public static final String ACTION_COMMON_APPOINTMENT = TEST_IP
			+ "/booking/GetUserBooking"; // 普通用户预约
	public static final String ACTION_EXPERTS_APPOINTMENT = TEST_IP
			+ "/booking/GetTargetUserBooking"; // 房产专家个人预约
	public static final String ACTION_ACCEPT_APPOINTMENT = TEST_IP
			+ "/booking/AdoptBooking"; // 接受预约
	public static final String ACTION_HOUSE_EX_INFO = TEST_IP
			+ "/user/GetReferrer"; // 房产专家资料
	public static final String ACTION_HOUSE_EX_INFO_LIST = TEST_IP
			+ "/user/GetDiskSumList"; // 房产专家列表
	public static final String ACTION_HOUSE_EX_INFO_ATTENTION = TEST_IP
			+ "/userattention/InsertAttention"; // 房产专家关注
	public static final String ACTION_HOUSE_EX_INFO_CANCEL_ATTENTION = TEST_IP
			+ "/userattention/DeleteAttention"; // 房产专家取消关注
	public static final String ACTION_SALE_HOUSE = TEST_IP
			+ "/putdisk/ReleaseProperty"; // 发布出售房
	public static final String ACTION_RELEASE_NUMBER = TEST_IP
			+ "/putdisk/GetPutdiskSum"; // 发布出租房数目
	public static final String ACTION_RELEASE = TEST_IP + "/putdisk/GetMyPutList"; // 发布的房屋列表
	public static final String ACTION_NEW_HOUSE = TEST_IP
			+ "/putdisk/GetPutDiskList"; // 发布的出租房列表
	/**
	 * ACTION_LOAD_FILE and ACTION_LOAD_FILE2 resolve to the same URL and differ only in name,
	 * while their request codes in NetCode are 5 and 5000.
	 */
	public static final String ACTION_LOAD_FILE = TEST_IP
			+ "/putdisk/ProcessRequest"; // 上传文件
	public static final String ACTION_LOAD_FILE2 = TEST_IP
			+ "/putdisk/ProcessRequest"; // 上传文件
	/**
	 * Mall endpoints under /mall; their request codes sit in the 2000 range of NetCode.
	 */
	public static final String HOME_GOODS_TYPE = TEST_IP + "/mall/GetAttributesDataTable";//获取商品属性
	public static final String HOME_BACKGROUND = TEST_IP + "/mall/GetHomeImg";//商城背景
	public static final String HOME_MARKET = TEST_IP + "/mall/GetProductDataTable";//获取商品列表
	public static final String HOME_GOODS_INFO = TEST_IP + "/mall/GetProductDetail";//获取商品详情
	public static final String HOME_ADDCART = TEST_IP + "/mall/AddShopCart";//添加购物车
	public static final String HOME_CARTLIST = TEST_IP + "/mall/GetShopCartDataTable";//购物车列表
	public static final String HOME_CART_NUMBER = TEST_IP + "/mall/UpdateShopCartData";//编辑购物车数量
	public static final String HOME_CART_DELETE = TEST_IP + "/mall/DeleteShopCartData";//删除购物车商品
	public static final String HOME_GOODS_COMMENT = TEST_IP + "/mall/GetProductCommentCountDetail";//商品评论
	public static final String HOME_GOODS_COMMENT_RELATED = TEST_IP + "/mall/GetProductCommentDetail";//商品评论
	public static final String HOME_GOODS_COLLECT_ADD = TEST_IP + "/mall/AddCollectData";//商品收藏
	public static final String HOME_GOODS_COLLECT_DELETE = TEST_IP + "/mall/DeleteCollectData";//取消商品收藏
	public static final String HOME_GOODS_COLLECT_LIST = TEST_IP + "/mall/GetCollectProductDataTable";//商品收藏列表
	public static final String IS_COLLET_GOODS = TEST_IP + "/mall/IsCollect";//是否收藏
	public static final String COMMIT_ORDER_EVALUATE = TEST_IP + "/order/AddCommentData";//商品订单评价

	public static final String COMMIT_ORDER_EVALUATE_GET = TEST_IP + "/order/GetCommentData";//商品订单评价获取
	public static final String HOME_SERVICE = TEST_IP + "/customerservice/GetUserMessage";//获取客服消息
	public static final String HOME_SERVICE_LIST = TEST_IP + "/customerservice/GetOtherServicersOnApp";//客服列表撰写请求
	/**
	 * Same controller as HOME_SERVICE_LIST but the OnWeb action; NetCode has a code only for the
	 * app list.
	 */
	public static final String HOME_SERVICE_LIST_WEB = TEST_IP + "/customerservice/GetOtherServicersOnWeb";//客服列表网页
	public static final String GETOTHERCUSTOMERONAPPBYUSERID = TEST_IP + "/customerservice/GetOtherCustomerOnAppByUserID";//按用户获取客服

	//订单
	public static final String ORDER_DATA = TEST_IP + "/order/GetOrderDataTable";//获取订单表
	public static final String ORDER_DATA_DETAIL = TEST_IP + "/order/GetOrderDetail";//获取订单
	public static final String ORDER_IS_STATUS = TEST_IP + "/order/GetIsStatus";//是否有持续状态
	public static final String ORDER_PAY = TEST_IP + "/order/PayOrderData";//订单支付
	public static final String ORDER_OPERATION = TEST_IP + "/order/OperateOrderData";//操作订单
	public static final String ORDER_EVALUATE_GO = TEST_IP + "/order/GoComment";//进入评价需要的属性
	public static final String ORDER_COMMINT = TEST_IP + "/order/AddOrderData";//订单确认
	public static final String ORDER_ADDRESS_LIST = TEST_IP + "/address/GetAddressDataTable";//地址列表
	public static final String ORDER_ADDRESS_DELETE = TEST_IP + "/address/DeleteAddressData";//删除地址
	public static final String ORDER_ADDRESS_ADD = TEST_IP + "/address/AddAddress";//添加地址
	public static final String ORDER_ADDRESS_EDITE = TEST_IP + "/address/EditAddress";//编辑地址
	public static final String ORDER_ADDRESS_DETAIL = TEST_IP + "/address/GetAddressDetail";//获取地址
	public static final String ORDER_STREET = TEST_IP + "/address/GetStreet";//根据地址选出小区
	/**
	 * Upload endpoint under /file, separate from the /putdisk/ProcessRequest upload used by
	 * ACTION_LOAD_FILE.
	 */
	public static final String CHAT_UPLOAD_FILE = TEST_IP + "/file/AddFile";//上传文件
	public static final String UPDATE_COMMENTLIST_STATUS = TEST_IP
			+ "/usermessage/UpdateCommentListStatus"; // 批量修改message通知和系统消息
	public static final String GET_TIME_SET = TEST_IP + "/mall/GetTimeSet";//获取第几天

	/**
	 * Integer request codes; interface fields are implicitly public static final, so each entry is
	 * a constant usable as a switch case label. Codes 1 to 41 cover house and user requests and
	 * 2000 to 2043 cover the mall, orders, payment and service, with LOAD_FILE2 standing apart at
	 * 5000. Within each range every value is used exactly once, so a new mall code would start at
	 * 2044. Nothing here links a code to a URL, and some codes, such as WEIXINPAY, ALIPAY and
	 * VIDEO, have no matching address in Ip.
	 */
	public interface NetCode {
		int CODE = 1; // 获取验证码
		int REGISTER = 2; // 注册
		int LOGIN = 3; // 登录
		int THREE_LOGIN = 4; // 第三方登录
		int LOAD_FILE = 5; // 上传文件
		/**
		 * Shares its URL with LOAD_FILE but keeps a distinct value, so a switch on the code can
		 * tell the two uploads apart.
		 */
		int LOAD_FILE2 = 5000; // 上传文件
		int UPDATE_INFO = 6; // 编辑头像
		int UPDATE_INFO_TWO = 7;
		int NEW_HOUSE = 8; // 发布新房
		int GIFTS = 9; // 资讯
		int RELEASE_NUMBER = 10; // 发布数目
		int RELEASE = 11; // 发布列表
		int HOUSE_EXPERTS = 12; // 房产专家
		int MESSAGE = 13; // 房产专家讯息
		int FORGOT = 14; // 忘记密码
		int MODIFY = 15; // 修改密码
		int BIND_PHONE = 16; // 绑定电话
		int HOME_PAGE = 17; // 首页信息
		int SPECIALIST_PAGE = 18;
		int SALE_HOUSE = 19; // 出售房
		int AREA = 20; // 租房区域筛选
		int HOUSE_EX_INFO = 21; // 房产专家资料
		int HOUSE_EX_INFO_LIST = 22; // 房产专家列表
		int HOUSE_EX_INFO_ATTENTION = 23; // 房产专家关注
		int HOUSE_EX_INFO_CANCEL_ATTENTION = 24; // 房产专家取消关注
		int ACCEPT_APPOINTMENT = 25; // 接受预约
		int COMMON_APPOINTMENT = 26; // 普通用户预约
		int EXPERTS_APPOINTMENT = 27; // 房产专家预约
		int GET_AREA_EVERY = 28; // 获取区域列表
		int GET_COMMUNITY_NAME = 29; // 获取小区名称
		int GET_COMMUNITY = 30; // 获取小区
		int QUERY_COLLECT = 31; // 判断是否已经收藏
		int COLLECT = 32; // 查看收藏列表
		int CANCEL_COLLECT = 33; // 取消收藏
		int SESSION_RECORD_LIST = 34; // 会话记录列表
		int SESSION_RECORD = 35; // 成交记录列表
		int ADD_SESSION_RECORD = 36; // 添加成交记录
		int ADD_SPEAK = 37; // 添加会话
		int SEARCH = 38; // 搜索
		int DELETE_HOUSE = 39; // 删除租房
		int COMMENT = 40; // 评论
		int APP_VERSION = 41; // 软件版本信息
		/*
		* 商城
		* */
		int GOODLIST = 2000; //商品列表
		int ADDCART = 2001; //添加购物车
		int CARTLIST = 2002; //购物车列表
		int CART_NUMBER = 2003;//编辑购物车
		int GOODSINFO = 2004;//商品详情
		int GOODS_COMMENT = 2005;//商品评论
		int GOODS_COLLECT_ADD = 2006;//商品收藏
		/**
		 * Declared out of numeric order, with 2009 placed between 2006 and 2007, as are 2025 and
		 * 2016 further down. Check the values, not the position, before picking a new code.
		 */
		int GOODS_COMMENT_RELATED = 2009;//商品评论
		int GOODS_COLLECT_DELETE = 2007;//删除收藏
		int GOODS_COLLECT_LIST = 2008;//商品收藏列表
		int IS_COLLET_GOODS = 2025;//商品是否收藏
		int CART_CLEAR = 2010;
		int CART_ITEM_DELETE = 2011;
		int ADDRESS_LIST = 2012;
		int ADDRESS_DELETE = 2013;
		int ADDRESS_ADD = 2014;
		int ADDRESS_EDIT = 2015;
		int ADDRESS_DEFAULT = 2018;
		int ORDER_DATA = 2016;
		int ORDER_DETAIL = 2017;
		int SCREEN = 2019;
		//确认订单
		int ORDER_COMMINT = 2020;
		int HOME_GOODS_TYPE = 2021;//商品属性
		int HOME_GOODS_TYPE3 = 2024;//商品属性
		int CARTLIST2 = 2023;//购物车列表
		//地址详情
		int ORDER_ADDRESS_DETAIL = 2022;//订单收货地址详情
		//微信支付
		int WEIXINPAY = 2026;
		//提交订单评价
		int COMMIT_ORDER_EVALUATE = 2027;//提交订单评价
		int COMMIT_ORDER_EVALUATE_GET = 2028;//获取提交订单评价
		int ORDER_OPERATION = 2029;//操作订单
		int ALIPAY = 2030;//支付宝支付
		int ORDER_EVALUATE_GO = 2031;//补充评价
		int XIANXIAPAY = 2032;//线下支付
		int HOME_SERVICE = 2033;//客服消息
		int HOME_SERVICE_LIST = 2034;//客服列表
		int CHAT_UPLOAD_FILE = 2035;//聊天上传文件
		int HOME_BACKGROUND = 2036;//商城背景
		int ORDER_IS_STATUS = 2037;//订单状态
		int ORDER_STREET = 2038;//根据地址选出小区
		int GET_TIME_SET = 2039;//获取第几天
		int UPDATE_COMMENTLIST_STATUS = 2040;//批量修改消息状态
		int VIDEO_BITMAP = 2041;//视频缩略图
		int VIDEO = 2042;//视频
		/**
		 * Highest code in use; it pairs only by name with the GETUSERINFO address in the outer
		 * class.
		 */
		int GETUSERINFO = 2043;//获取用户信息

	}
}

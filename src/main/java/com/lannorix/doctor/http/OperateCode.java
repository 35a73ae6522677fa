package com.lannorix.doctor.http;

/**
 * 网络通信所有的操作码
 * 
 */
public class OperateCode {
	/** 登录 */
	public final static int LOGIN = 100;
	/** 注册 */
	public final static int REGISTER = 101;
	/** 系统通知 */
	public final static int SYSTEM_NOTICE = 102;
	/** 获取最新消息 */
	public final static int GET_NEWS = 103;
	/** 发起新邮件 */
	public final static int SEND_NEWS = 104;
	/** 获取健康档案客户信息 */
	public final static int CUSTOMER_INFO = 105;
	/** 获取首页面板数据 */
	public final static int MODEL_DATAS = 106;

	/** 根据模板id获取模板信息 */
	public final static int MODEL_INFO = 107;
	/** 用二维码获取经纪人信息 */
	public final static int QRCODE_GET_DOCTOR = 108;
	/** 得到客户分组 */
	public final static int CUSTOMER_GROUP = 109;
	/** 得到医技信息 */
	public final static int GET_MEDICAL = 110;
	/** 系统消息 */
	public final static int GET_SYSTEM_NEWS = 111;
	/** 获得分组的所有客户 */
	public final static int GET_GROUP_CUSTOMER_LIST = 112;
	/** 获取客户的信息 ，每条信息的显示状态 */
	public final static int GET_CUSTOMER_INFO = 113;

	/** 获取我的模板列表 */
	public final static int GET_MY_TEMPLATE_LIST = 114;
	/** 获取我的模板信息 */
	public final static int GET_TEMPLATE_INFO = 115;

	/** 获取系统模板列表 */
	public final static int GET_ALL_TEMPLATE_LIST = 116;
	/** 得到健康档案客户信息 */
	public final static int CUSTOMER_RECORD = 117;
	/** 添加客户档案信息 */
	public final static int ADD_CUSTOMER_RECORD = 118;

	/** 获取客户病志 */
	public final static int GET_CUSTOMER_NOTES = 119;
	/** 获取调查表 */
	public final static int GET_SURVEY_FORM = 120;
	/** 获取城市列表 */
	public final static int GET_CITY_LIST = 121;
	/** 获取医院列表信息 */
	public final static int GET_HOSPITAL_LIST = 122;
	/** 获取科室列表信息 */
	public final static int GET_DEPARTMENT_LIST = 123;

	/** 修改经纪人资料 */
	public final static int EDIT_DOCTOR_INFO = 124;
	/** 选择模板列表 */
	public final static int CHOICE_TEMPLATES = 125;
	/** 获取验证码 */
	public final static int GET_VERFICATION = 126;
	/** 删除客户信息 */
	public final static int DELETE_CUSTOMER = 127;
	/** 移动多分组到某个分组 */
	public final static int MORE_GROUP_CUSTOMER = 128;
	/** 上传音频或视频 */
	public final static int FILES_UPLOAD = 129;
	/** 获取经纪人信息 */
	public final static int GET_USER_INFO = 130;
	/** 退出登录 */
	public final static int LOGIN_OUT = 131;
	/** 上传新闻配图 */
	public final static int MEDIA_UPLOAD = 132;
	
	/** 意见反馈 */
	public final static int FEED_BACK = 133;
	
	/** 删除消息记录 */
	public final static int DELETE_RECORD = 134;
	/** 传用户id和channelid回服务器 */
	public final static int PUSH_CHANNEL = 135;
	/** 发送验证码 */
	public final static int SEND_PHONE = 136;
	/** 上传认证图片 */
	public final static int UPLOAD_CERTIFY_PHOTO = 137;
	/** 获取名片 */
	public final static int GET_PAPER_CARD = 138;
	
	/** 获取认证信息 */
	public final static int GET_CERTIFY_INFO = 139;
	
	/** 停用模板*/
	public final static int STOP_TEMPLATE = 140;
	
	/** 修改复查时间 */
	public final static int CHANGE_POINT_DATE = 141;
	
	/** 获取所有未分组可用用户信息 */
	public final static int GET_UNGROUP_CUSTOMER_LIST = 1120;
	
	

}

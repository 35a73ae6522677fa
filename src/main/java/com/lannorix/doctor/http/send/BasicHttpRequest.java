package com.lannorix.doctor.http.send;

import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.to.ChangePointEntity;
import com.lannorix.doctor.bean.to.CityEntity;
import com.lannorix.doctor.bean.to.CustomerGroupEntity;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.domain.entity.DelCustomerEntity;
import com.lannorix.doctor.bean.to.DeleteRecordEntity;
import com.lannorix.doctor.bean.to.DepartmentEntity;
import com.lannorix.doctor.domain.entity.FilesEntity;
import com.lannorix.doctor.bean.to.FormEntity;
import com.lannorix.doctor.bean.to.HospitalEntity;
import com.lannorix.doctor.domain.entity.MoreGroupCustomerEntity;
import com.lannorix.doctor.bean.to.NewRecordEntity;
import com.lannorix.doctor.bean.to.PushChannelIdEntity;
import com.lannorix.doctor.bean.to.RegisterEntity;
import com.lannorix.doctor.domain.entity.SystemMsgEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.listener.ResponseResultListener;

import java.io.File;

/**
 * 访问网络，并且上传对应参数
 * 
 */
public interface BasicHttpRequest {

	/**
	 * 登录
	 * 
	 * @param operateCode
	 * @param phone
	 *            电话
	 * @param password
	 *            密码
	 * @param listener
	 */
	void login(int operateCode, String phone, String password,
			ResponseResultListener listener);

	/**
	 * 获得系统消息通知
	 * 
	 * @param operateCode
	 * @param systemMsgEntity
	 * @param listener
	 */
	void getSystemNews(int operateCode, SystemMsgEntity systemMsgEntity,
			ResponseResultListener listener);

	/**
	 * 获得医技消息
	 * 
	 * @param operateCode
	 * @param doctorId
	 *            //经纪人id
	 * @param type
	 *            //1 获取全部 2 按姓名
	 * @param key
	 *            //搜索关键字
	 * @param listener
	 */
	void getMedical(int operateCode, String doctorId, String type, String key,
			ResponseResultListener listener);

	/**
	 * 注册
	 * 
	 * @param operateCode
	 * @param registerEntity
	 * @param listener
	 */
	void register(int operateCode, RegisterEntity registerEntity,
			ResponseResultListener listener);

	/** 得到客户分组 */
	void customerGroup(int operateCode, CustomerGroupEntity groupEntity,
			ResponseResultListener listener);

	/**
	 * 获得某条客户信息，每条消息是否显示
	 * 
	 * @param operateCode
	 * @param customerInfoEntity
	 * @param listener
	 */
	void getCustomerInfo(int operateCode,
			CustomerInfoEntity customerInfoEntity,
			ResponseResultListener listener);

	/**
	 * 获得我的模板列表
	 * 
	 * @param operateCode
	 * @param templateEntity
	 * @param listener
	 */
	void getTemplateList(int operateCode, TemplateEntity templateEntity,
			ResponseResultListener listener);

	/**
	 * 获得我的模板的详情
	 * 
	 * @param operateCode
	 * @param doctorId
	 *            //经纪人id
	 * @param templateId
	 *            //模板id
	 * @param listener
	 */
	void getTemplateInfo(int operateCode, String doctorId, String templateId,
			ResponseResultListener listener);

	/**
	 * 健康档案，客户记录
	 * 
	 * @param operateCode
	 * @param customerId
	 *            //客户id
	 * @param type
	 *            //0判断有无，1为数据
	 * @param listener
	 */
	void getCustomerRecord(int operateCode, String customerId, String type,
			ResponseResultListener listener);

	/**
	 * 填写某个健康档案
	 * 
	 * @param operateCode
	 * @param newRecordEntity
	 * @param listener
	 */
	void addCustomerRecord(int operateCode, NewRecordEntity newRecordEntity,
			ResponseResultListener listener);

	/**
	 * 获得客户病志
	 * 
	 * @param operateCode
	 * @param customerId
	 *            //客户id
	 * @param userId
	 * @param listener
	 */
	void getCustomerNotes(int operateCode, int customerId, String userId,
			ResponseResultListener listener);

	/**
	 * 获得调查表
	 * 
	 * @param operateCode
	 * @param formEntity
	 * @param listener
	 */
	void getSurveyForm(int operateCode, FormEntity formEntity,
			ResponseResultListener listener);

	/**
	 * 获取城市列表
	 * 
	 * @param operateCode
	 * @param cityEntity
	 * @param listener
	 */
	void getCityList(int operateCode, CityEntity cityEntity,
			ResponseResultListener listener);

	/**
	 * 获取医院列表
	 * 
	 * @param operateCode
	 * @param hospitalEntity
	 * @param listener
	 */
	void getHospitalList(int operateCode, HospitalEntity hospitalEntity,
			ResponseResultListener listener);

	/**
	 * 获取科室列表
	 * 
	 * @param operateCode
	 * @param departmentEntity
	 * @param listener
	 */
	void getDepartmentList(int operateCode, DepartmentEntity departmentEntity,
			ResponseResultListener listener);

	/**
	 * 修改经纪人信息
	 * 
	 * @param operateCode
	 * @param userInfo
	 * @param listener
	 */
	void editDoctorInfo(int operateCode, UserInfo userInfo,
			ResponseResultListener listener);

	/**
	 * 选择模板列表
	 * 
	 * @param operateCode
	 * @param addTemplateEntity
	 * @param listener
	 */
	void addTemplates(int operateCode, AddTemplateEntity addTemplateEntity,
			ResponseResultListener listener);

	/**
	 * 获得手机验证码
	 * 
	 * @param operateCode
	 * @param verficationEntity
	 * @param listener
	 */
	void getVerfication(int operateCode, VerficationEntity verficationEntity,
			ResponseResultListener listener);

	/**
	 * 删除客户记录
	 * 
	 * @param operateCode
	 * @param delCustomerEntity
	 * @param listener
	 */
	void deleteCustomers(int operateCode, DelCustomerEntity delCustomerEntity,
			ResponseResultListener listener);

	/**
	 * 移动分组
	 * 
	 * @param operateCode
	 * @param moreGroupCustomer
	 * @param listener
	 */
	void moreGroupCustomers(int operateCode,
			MoreGroupCustomerEntity moreGroupCustomer,
			ResponseResultListener listener);

	/**
	 * 上传文件
	 * 
	 * @param operateCode
	 * @param filesEntity
	 * @param listener
	 */
	void uploadFiles(int operateCode, FilesEntity filesEntity,
			ResponseResultListener listener);

	/**
	 * 获得经纪人信息
	 * 
	 * @param operateCode
	 * @param doctorId
	 *            //经纪人id
	 * @param listener
	 */
	void getUserInfo(int operateCode, String doctorId,
			ResponseResultListener listener);

	/**
	 * 退出登录
	 * 
	 * @param operateCode
	 * @param userId
	 *            经纪人id
	 * @param listener
	 */
	void loginOut(int operateCode, String userId,
			ResponseResultListener listener);

	/**
	 * 意见反馈
	 * 
	 * @param operateCode
	 * @param userId
	 *            经纪人id
	 * @param content
	 */
	void feedBack(int operateCode, String userId, String content,
			ResponseResultListener listener);

	/**
	 * 上传认证图片
	 * 
	 * @param operateCode
	 * @param file
	 */
	void uploadCertifyPhoto(int operateCode, File file,
			ResponseResultListener listener);
	
	/**
	 * 删除消息记录
	 * 
	 * @param operateCode
	 * @param entity
	 */
	void deleteRecords(int operateCode, DeleteRecordEntity entity,
			ResponseResultListener listener);
	
	/**
	 * 传用户id和channelid回服务器
	 * 
	 * @param operateCode
	 * @param channelEntity
	 */
	void pushChannelId(int operateCode, PushChannelIdEntity channelEntity,
			ResponseResultListener listenerps);
	
	/**
	 * 发送验证码
	 * 
	 * @param operateCode
	 * @param phone
	 * @param listener
	 */
	void sendPhone(int operateCode, String phone,
			ResponseResultListener listener);
	
	/**
	 * Fetches the business card (OperateCode.GET_PAPER_CARD is 138). Unlike most requests here it
	 * takes no user id or entity, only the operation code, and the result comes back solely
	 * through the listener.
	 */
	void getPaperCard(int operateCode,ResponseResultListener listener);
	
	/**
	 * 获取认证信息
	 * 
	 * @param operateCode
	 */
	void getCertifyInfo(int operateCode, ResponseResultListener listener);
	
	/**
	 * 停用模板
	 * 
	 * @param operateCode
	 * @param templateId
	 */
	void stopTempalte(int operateCode, String templateId, ResponseResultListener listener);
	/**
	 * 修改复查时间
	 * 
	 * @param operateCode
	 * @param changePointEntity
	 */
	void changePointDate(int operateCode, ChangePointEntity changePointEntity, ResponseResultListener listener);
	/**
	 * 获取未分组的用户
	 * 
	 * @param operateCode
	 * @param userid
	 * @param token
	 * @param key
	 * @param listener
	 */
	void getAllCustomer(int operateCode, String userid, String token,
			String key, ResponseResultListener listener);
}

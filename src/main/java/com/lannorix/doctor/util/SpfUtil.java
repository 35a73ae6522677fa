/*
 * Wraps Android SharedPreferences so that each "type" string names its own private preferences
 * file, and values are stored and read as strings. The three-argument save and get use a separate
 * key inside that file. The two-argument pair uses the type itself as the key, so a value written
 * with one form is only found by the matching form. The enum supplies the type strings, and the
 * two reset helpers write null through the two-argument save to remove entries for prompts and for
 * remembered refresh times.
 */
package com.lannorix.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannorix.doctor.constants.BundleKey.GuideType;

/**
 * 用法：先SpfUtil.saveSpfValue保存key的type 在SpfUtil.getSpfValue 取值是 key改为type传入
 *
 */
public class SpfUtil {
	
	/**
	 * Has no state; every method is static and takes the Context it needs.
	 */
	public SpfUtil(){}
	
	/**
	 * 设置SharedPreferences
	 * @param context 
	 * @param type 每种类型SharedPreferences的唯一标示
	 * @param key 内容标示
	 * @param value 想要存储的内容
	 */
	public static void saveSpfValue(Context context,String type,String key,String value){
		// MODE_PRIVATE keeps the file readable only by this app; the same type string always opens
		// the same file, so type acts as a namespace.
		SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a later get sees the value; a null
		// value removes the key instead of storing null.
		editor.commit();
	}
	/**
	 * 设置SharedPreferences
	 * @param context
	 * @param type 每种类型SharedPreferences的唯一标示
	 * @param value 想要存储的内容
	 */
	public static void saveSpfValue(Context context,String type,String value){
		SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Key equals the file name here: type "updateHomeTime" stores under key "updateHomeTime"
		// in file "updateHomeTime", and only getSpfValue(context, type) reads this slot.
		editor.putString(type, value);
		editor.commit();
	}
	/**
	 * 取出SharedPreferences
	 * @param context
	 * @param type 每种类型SharedPreferences的唯一标示
	 * @param key 取出内容的标示
	 * @return String
	 */
	public static String getSpfValue(Context context,String type,String key){
		SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
		// Returns null when the key was never written or was removed, so callers must treat null
		// as "not set".
		return sp.getString(key, null);
	}
	/**
	 * 取出SharedPreferences
	 * @param context
	 * @param type 每种类型SharedPreferences的唯一标示
	 * @return String
	 */
	public static String getSpfValue(Context context,String type){
		SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
		return sp.getString(type, null);
	}
	/**
	 * 清空相关SHAREPRE信息
	 * @param context
	 * @param type 每种类型SharedPreferences的唯一标示
	 */
	public static void clearSpf(Context context,String type){
		SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
		// Removes every key in this type's file, including keys written through the three-argument
		// save.
		sp.edit().clear().commit();
	}
	/**
	 * 枚举
	 * 枚举参数作为sharePreference的ashName,注意参数极端一致
	 *
	 */
	public enum SpfEnum{
		isFirstShowSpecialty("isFirstShowSpecialty"),//首次点击选择擅长，弹出提示框
		isFirstShowCertify("isFirstShowCertify"),//首次访问认证界面上传照片失败
		isSecondShowCertify("isSecondShowCertify"),//二次访问认证界面上传照片失败
		personalTemplate("personalTemplate"),
		isFirstGuide("isFirstGuide"),//第一次进用户管理界面
		
		updateHomeTime("updateHomeTime"),
		updateDoctorSpaceTime("updateDoctorSpaceTime"),
		updateDoctorChatTime("updateDoctorChatTime"),
		updateTeamTime("updateTeamTime"),//团队
		
		chooseDateForMax("chooseDateForMax"),//选择出生日期记住选的最大日期，下次进入选择出生日期时用
		
		hasReqNewCustomerNum("hasReqNewCustomerNum"),//新客户数
		newCustomerNum("newCustomerNum"),//新客户数
		updateMyTime("updateMyTime");//我的相关更新时间
		
		private final String type;
		/**
		 * Each constant passes its own name as the type, so getType() equals name() for every
		 * constant here; renaming one changes which preferences file it uses.
		 */
		SpfEnum(String  type){
			this.type=type;
		}
		
		public String getType(){
			return type;
		}
	}
	
	/**
	 * 
	 * 此处设置的State，控制首次进入程序时候弹出界面
	 * @param context
	 */
	public static void setHintFirstState(Context context){
		// Saving null removes the stored value, so the next getSpfValue for this type returns
		// null, the same as on a fresh install.
		saveSpfValue(context, SpfEnum.isFirstShowCertify.getType(),null);
		saveSpfValue(context, SpfEnum.isSecondShowCertify.getType(),null);
		
		SpfUtil.saveSpfValue(context, SpfEnum.isSecondShowCertify.getType(),null);
    	// Guide types are numeric values turned into strings, so each guide gets its own file
    	// named by its number.
    	SpfUtil.saveSpfValue(context, String.valueOf(GuideType.CUSTOMER_FIND.getValue()),null);
    	SpfUtil.saveSpfValue(context, String.valueOf(GuideType.CUSTOMER_REMARK.getValue()),null);
    	SpfUtil.saveSpfValue(context, String.valueOf(GuideType.TIMPLATE_QR.getValue()),null);
    	SpfUtil.saveSpfValue(context, String.valueOf(GuideType.CUSTOMERINFO_CLICL_TEMPLATE.getValue()),null);
    	SpfUtil.saveSpfValue(context, String.valueOf(GuideType.CUSTOMERINFO_RIGHT.getValue()),null);
    	// These two entries are reset through ReferenceUtils rather than this class, with the same
    	// null value.
    	ReferenceUtils.setString("group_customer",null);
    	ReferenceUtils.setString("template_add_change",null);
	}
	
	/**
	 * 清空下拉列表标后记住的更新时间
	 */
	public static void clearRefershTime(Context context){
		// Removing each remembered time makes the next read return null, so no earlier update time
		// is found.
		SpfUtil.saveSpfValue(context, SpfEnum.updateMyTime.getType(), null);//下拉列表标识后后记住上次更新时间
		SpfUtil.saveSpfValue(context, SpfEnum.updateDoctorChatTime.getType(), null);
		SpfUtil.saveSpfValue(context, SpfEnum.updateDoctorSpaceTime.getType(), null);
		SpfUtil.saveSpfValue(context, SpfEnum.updateTeamTime.getType(), null);
		SpfUtil.saveSpfValue(context, SpfEnum.updateHomeTime.getType(), null);
		
		// The new-customer flag and count are cleared together with the times, so both read back
		// as null afterwards.
		SpfUtil.saveSpfValue(context, SpfEnum.hasReqNewCustomerNum.getType(), null);
		SpfUtil.saveSpfValue(context, SpfEnum.newCustomerNum.getType(), null);
		
	}
}

/*
 * Turns JSON response bodies from the server into bean objects and stores them in static or
 * singleton data holders, where other code reads them. parseJson reads resCode and resDesc into an
 * ErrorResponse. On "0000" it hands the body to the update-info parser or to getdataByCode, which
 * picks a parser by request id. Most parsers follow one pattern: build a JSONObject, take "model"
 * as one object or "resultList" as an array, map entries with a fresh Gson, read paging fields
 * with optInt, call the holder's setter, and often put the raw body into LruCacheUtil under a key
 * tied to the current doctor id. Parse errors are printed and swallowed, so holders may receive
 * null or empty lists.
 */
package com.lannorix.doctor.http.receiver;

import com.google.gson.Gson;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.bean.data.AreaData;
import com.lannorix.doctor.bean.data.BaseData;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.ChatData;
import com.lannorix.doctor.bean.data.CityData;
import com.lannorix.doctor.bean.data.CommonTemplateData;
import com.lannorix.doctor.bean.data.ContactData;
import com.lannorix.doctor.bean.data.CourseNoteData;
import com.lannorix.doctor.bean.data.CourseTypeData;
import com.lannorix.doctor.bean.data.CreditNumData;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.DepartmentData;
import com.lannorix.doctor.bean.data.DoctorData;
import com.lannorix.doctor.bean.data.DoctorInfoData;
import com.lannorix.doctor.bean.data.DoctorSpaceData;
import com.lannorix.doctor.bean.data.FilesData;
import com.lannorix.doctor.bean.data.GroupCustomerData;
import com.lannorix.doctor.bean.data.HospitalData;
import com.lannorix.doctor.bean.data.MedicalData;
import com.lannorix.doctor.bean.data.MyReflectionData;
import com.lannorix.doctor.bean.data.NotesData;
import com.lannorix.doctor.bean.data.PositionData;
import com.lannorix.doctor.bean.data.ProjectData;
import com.lannorix.doctor.bean.data.ProjectDoctorData;
import com.lannorix.doctor.bean.data.ProjectHospitalData;
import com.lannorix.doctor.bean.data.QiNiuData;
import com.lannorix.doctor.bean.data.ReceiverFinishedSurveyData;
import com.lannorix.doctor.bean.data.RecommendDoctorData;
import com.lannorix.doctor.bean.data.ShareData;
import com.lannorix.doctor.bean.data.SpecialtyData;
import com.lannorix.doctor.bean.data.SurveyFormData;
import com.lannorix.doctor.bean.data.SystemNewsData;
import com.lannorix.doctor.bean.data.TeamCustomerData;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.TeamMemberData;
import com.lannorix.doctor.bean.data.TeamMessageData;
import com.lannorix.doctor.bean.data.TeamNoticeData;
import com.lannorix.doctor.bean.data.TeamTemplateData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.TemplateGroupForSpecialData;
import com.lannorix.doctor.bean.data.UnSurveyCustomerData;
import com.lannorix.doctor.bean.data.UpdateApkInfoData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.data.WriteSurveyData;
import com.lannorix.doctor.bean.vo.ApplyProject;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.City;
import com.lannorix.doctor.bean.vo.CommonTemplate;
import com.lannorix.doctor.bean.vo.CourseType;
import com.lannorix.doctor.bean.vo.CreditNum;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.FileModel;
import com.lannorix.doctor.bean.vo.HomeData;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.bean.vo.MsgCustomer;
import com.lannorix.doctor.bean.vo.MsgDoctorForm;
import com.lannorix.doctor.bean.vo.MsgItem;
import com.lannorix.doctor.bean.vo.MsgRecord;
import com.lannorix.doctor.bean.vo.MyReflection;
import com.lannorix.doctor.bean.vo.Notes;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.PromotionDomain;
import com.lannorix.doctor.bean.vo.RecommendDoctor;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.SpaceDomain;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.bean.vo.SurveyForm;
import com.lannorix.doctor.bean.vo.SystemNews;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.bean.vo.TeamMessage;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UnSurveyCustomer;
import com.lannorix.doctor.bean.vo.UpdateApkInfo;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.bean.vo.WriteTemplate;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance keeps no parsing state of its own. Each parser builds its own JSONObject and
 * Gson, so results leave this class only through the data holders, the cache, the database helper
 * and the event bus.
 */
public class JsonParseData {
	private static JsonParseData instance = null;
	/**
	 * Creates the instance lazily on the first call. The second null check inside the lock stops
	 * two threads that both saw null from each building an instance.
	 */
	public static JsonParseData instance() {
		if(instance == null) {
			synchronized (JsonParseData.class) {
				if(instance == null) {
					instance = new JsonParseData();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null for an empty body. Otherwise it returns an ErrorResponse carrying the server's
	 * code and, when found, its description. Holder updates happen only as side effects of the
	 * dispatch calls. If the text is not JSON or has no resCode, the catch runs before the
	 * response exists, so the caller gets null in that case too.
	 */
	public ErrorResponse parseJson(int id, String result) {
		if(ValueUtil.isStrEmpty(result)) {
			return null;
		}
		ErrorResponse response = null;
		
		try {
			JSONObject json = new JSONObject(result);
			// getString throws when resCode is absent, which jumps to the catch with response
			// still null.
			String resCode = json.getString("resCode");
			response = new ErrorResponse();
			
			// Only the success code "0000" triggers parsing. Any other code leaves every holder as
			// it was, and the caller gets just the code and description back.
			if("0000".equals(resCode)) {
				// A top-level "appInfo" field sends the body to the update-info path and skips the
				// normal dispatch by id.
				if(json.has("appInfo")) {
					parseUpdateApkInfo(result, "appInfo");
				} else {
					getdataByCode(id, result);
				}
			}
			// This is a substring test on the raw text, not a key lookup on the parsed object.
			if(result.contains("resDesc")) {
				String resDesc = json.getString("resDesc");
				response.setResDesc(resDesc);
			}
			
			// The code is set after dispatch, so holders are already updated by the time the
			// caller reads the response.
			response.setResCode(resCode);
			// For id 214 the dispatch runs whatever resCode is, after the description and code
			// have been filled in.
			if(214 == id) {
				getdataByCode(id, result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return response;
	}

	/**
	 * Maps a request id to its parser. Several ids share one parser, and some parsers take the id
	 * again to choose which holder receives the result. An id with no case falls to default and
	 * changes nothing. Being public, it can also be called directly, which skips the resCode check
	 * that parseJson applies.
	 */
	public void getdataByCode(int id, String result) {
		switch (id) {
		case OperateCode.LOGIN:
		case OperateCode.REGISTER:
		case OperateCode.EDIT_DOCTOR_INFO:
		case OperateCode.GET_USER_INFO:
		case 189:
		case 190:
		case 191:
		case 193:
			// All of these ids store a UserInfo into UserData through parseLoginData, together
			// with the token when the body carries one.
			parseLoginData(result);
			break;
		case OperateCode.CUSTOMER_INFO:
		case OperateCode.CUSTOMER_GROUP:
		case OperateCode.GET_CUSTOMER_INFO:
		case 186:
		case 188:
		case 194:
		case 252:
			// Each of these ids replaces the single current customer held by CustomerData.
			parseCustomerInfo(result);
			break;
		case OperateCode.GET_MEDICAL:
			parseMedicalData(result);
			break;
		case OperateCode.GET_SYSTEM_NEWS:
			parseAllSystemNews(result);
			break;
		case OperateCode.GET_GROUP_CUSTOMER_LIST:
			// The id is passed on because parseTemplateCustomer stores into GroupCustomerData here
			// but into TeamCustomerData for 236.
			parseTemplateCustomer(id, result);
			break;
		case OperateCode.GET_MY_TEMPLATE_LIST:
		case OperateCode.GET_ALL_TEMPLATE_LIST:
		case 146:
		case 154:
		case 195:
		case 210:
		case 224:
		case 242:
		case 247:
			// parseTemplateList chooses the target holder, paging fields and cache entry from the
			// id, so these ids share parsing but not storage.
			parseTemplateList(id, result);
			break;
		case OperateCode.GET_TEMPLATE_INFO:
		case 198:
			// GET_TEMPLATE_INFO, 198, 208 and CHOICE_TEMPLATES all write the same TemplateData
			// slot, so the last response of any of them wins.
			parseTemplateInfo(result);
			break;
		case OperateCode.CUSTOMER_RECORD:
			parseCustomerRecordInfo(result);
			break;
		case OperateCode.ADD_CUSTOMER_RECORD:
			parseAddNewMecialData(result);
			break;
		case OperateCode.GET_CUSTOMER_NOTES:
			parseCustomerNote(result);
			break;
		case OperateCode.GET_SURVEY_FORM:
			parseSurveyFrom(result);
			break;
		case OperateCode.GET_CITY_LIST:
			parseCityList(result);
			break;
		case OperateCode.GET_HOSPITAL_LIST:
			parseHospitalList(result);
			break;
		case OperateCode.GET_DEPARTMENT_LIST:
			parseDepartmentList(result);
			break;
		case OperateCode.CHOICE_TEMPLATES:
			parseTemplateInfo(result);
			// The template is stored before the event is posted, so subscribers that react to the
			// refresh flags read the new value from TemplateData.
			refreshTemplate();
			break;
		case OperateCode.FILES_UPLOAD:
			parseUploadFilePath(result);
			break;
		case OperateCode.GET_CERTIFY_INFO:
			parseCertifyInfo(result);
			break;
		case 142:
			parseIfuSpace(result);
			break;
		case 143:
			parseDoctorPosition(result);
			break;
		case 144:
			parseAreaData(result);
			break;
		case 151:
			parseCustomerRecordList(result);
			break;
		case 153:
			parseShareContentList(result);
			break;
		case 156:
			parseUserMoreData(result);
			break;
		case 157:
			// Same update-info parser as the "appInfo" branch in parseJson, but here it reads the
			// object found under "model".
			parseUpdateApkInfo(result, "model");
			break;
		case 158:
			parseCreditIntroduce(result);
			break;
		case 159:
			parseMyRecommendDoctorList(result);
			break;
		case 160:
		case 206:
			parseSpecialtyList(result);
			break;
		case 161:
		case 176:
			// Both ids share parsing; parseTemplateGroupList then sends 161 and 176 to different
			// holders and cache keys.
			parseTemplateGroupList(id, result);
			break;
		case 164:
			parseCreditNumList(result);
			break;
		case 167:
			parseUnReadMsgCount(result);
			break;
		case 168:
			parseMyProjectList(result);
			break;
		case 169:
			parseOtherProjectList(result);
			break;
		case 170:
			parseProjectDetail(result);
			break;
		case 171:
			parseApplyForProject(result);
			break;
		case 172:
			parseJoinForProject(result);
			break;
		case 177:
			parseGetProjectHospitalList(result);
			break;
		case 178:
			parseGetProjectDoctorList(result);
			break;
		case 179:
			parseProjectIntroduce(result);
			break;
		case 180:
			parseChatList(result);
			break;
		case 181:
			parseSendChatMsg(result);
			break;
		case 182:
			parseUploadFiles(result);
			break;
		case 183:
			parseChatContactList(result);
			break;
		case 187:
			parseGetQiniuToken(result);
			break;
		case 192:
			parseGetPromotion(result);
			break;
		case 196:
		case 197:
		case 250:
			parseSendChatMsg(result);
			break;
		case 199:
			parseNewCustomerList(result);
			break;
		case 200:
			parseDoctorWriteSurveyList(result);
			break;
		case 201:
			parseGetUnSurveyCustomerList(result);
			break;
		case 202:
			parseMyReflection(result);
			break;
		case 205:
			parseReceiverFinishedSurveylist(result);
			break;
		case 207:
			parseCustomerRecordInfo(result);
			break;
		case 208:
			parseTemplateInfo(result);
			break;
		case 209:
		case 251:
			parseDeleteCustomer(result);
			break;
		case 211:
			parseCourseTypeList(result);
			break;
		case 212:
			parseCourseList(result);
			break;
		case 213:
			parseTeamInfo(result);
			break;
		case 214:
			// The model object becomes DoctorInfoData's user, and parseTeamList then reads
			// resultList from the same body.
			parseDoctorInfoData(result);
			// falls through to also parse the team list
		case 215:
			parseTeamList(result);
			break;
		case 216:
		case 217:
			parseTeamInfo(result);
			break;
		case 218:
			parseTeamList(result);
			break;
		case 219:
			parseTeamMessageList(result);
			break;
		case 220:
			parseTeamMemberList(result);
			break;
		case 225:
			parseTeamMessageDetail(result);
			break;
		case 229:
		case 231:
			parseSaveTeamNotice(result);
			break;
		case 230:
			parseTeamNoticList(result);
			break;
		case 232:
			parseTeamNoticeDetail(result);
			break;
		case 233:
			parseDoctorDetail(result);
			break;
		case 234:
		case 235:
			// Both ids have the same body shape; the id decides whether the result is the doctor's
			// or the team's common template.
			parseCommonTemplateList(id, result);
			break;
		case 236:
			parseTemplateCustomer(id, result);
			break;
		case 237:
		case 243:
			// For 237 only the list is stored; for 243 the paging values also go into BaseData.
			parseCustomerList(id, result);
			break;
		case 238:
			parseSendChatMsg(result);
			break;
		case 240:
			parseSendChatMsg(result);
			break;
		case 241:
			parseTeamMemberDetail(result);
			break;
		case 245:
			parseHomeData(result);
			break;
		case 246:
			parseDeleteCustomer(result);
			break;
		case 248:
			parseDeleteCustomer(result);
			break;
		case 249:
			parseGetDoctorList(result);
			break;
		case OperateCode.GET_UNGROUP_CUSTOMER_LIST:
			// This id fills CustomerData's ungrouped list, its paging fields and its cache entry.
			parseCustomerList(id, result);
			break;
		default:
			break;
		}
	}

	private void parseDoctorList(String result) {
	}

	/**
	 * Stores the result even when it is null, so a failed parse clears any HomeData stored
	 * earlier.
	 */
	private void parseHomeData(String result) {
		HomeData homeData = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");	
			Gson gson = new Gson();
			homeData = gson.fromJson(modelObject.toString(), HomeData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserData.instance().setHomeData(homeData);
	}

	/**
	 * As with HomeData, null is stored on failure, replacing any member detail shown before.
	 */
	private void parseTeamMemberDetail(String result) {
		TeamMember member = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			member = gson.fromJson(modelObject.toString(), TeamMember.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TeamMemberData.setTeamMember(member);
		
	}

	/**
	 * Id 234 fills the doctor slot and 235 fills the team slot; any other id parses and discards
	 * the result. Only JSONException is caught here, so a Gson mapping error leaves the method and
	 * reaches the caller.
	 */
	private void parseCommonTemplateList(int id, String result) {
		CommonTemplate commonTemplate = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			commonTemplate = gson.fromJson(modelObject.toString(), CommonTemplate.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(234 == id) {
			CommonTemplateData.setDoctorCommonTemplate(commonTemplate);
		} else if(235 == id) {
			CommonTemplateData.setTeamCommonTemplate(commonTemplate);
		}
	}

	/**
	 * A failed parse leaves the previously stored doctor in place, because null is not passed on.
	 */
	private void parseDoctorDetail(String result) {
		UserInfo doctor = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			doctor = gson.fromJson(modelObject.toString(), UserInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(doctor)) {
			TeamMemberData.setDoctor(doctor);
		}
	}
	
	private void parseMyTeamDetail(String result) {
		Team myTeam = null;
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONObject modelObject = object.getJSONObject("model");
				Gson gson = new Gson();
				myTeam = gson.fromJson(modelObject.toString(), Team.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TeamData.setTeam(myTeam);
	}
	
	/**
	 * Paging values are read only when the array has entries. An empty page therefore sets
	 * BaseData's sum count and current page to 0 and the member list to null. Example: three
	 * members with pageCount 2 and currentPage 1 give a three-item list, sum count 2 and current
	 * page 1. BaseData is also written by the team message, team list, team template and team
	 * customer parsers, so it holds whichever ran last.
	 */
	private void parseTeamMemberList(String result) {
		ArrayList<TeamMember> memberList = null;
		int pageCount = 0;
		int currentPage = 0;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				memberList = new ArrayList<TeamMember>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					TeamMember each = gson.fromJson(jsonObj.toString(), TeamMember.class);
					memberList.add(each);
				}
				pageCount = object.optInt("pageCount");
				currentPage = object.optInt("currentPage");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseData.setSumCount(pageCount);
		BaseData.setCurrentPage(currentPage);
		TeamMemberData.setTeamMemberList(memberList);
	}
	
	/**
	 * Keeps the earlier message detail when the model cannot be mapped.
	 */
	private void parseTeamMessageDetail(String result) {
		TeamMessage msg = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			msg = gson.fromJson(modelObject.toString(), TeamMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(msg)) {
			TeamMessageData.setDetail(msg);
		}
	}
	
	/**
	 * Same paging rule as the member list: an empty page stores 0, 0 and a null list.
	 */
	private void parseTeamMessageList(String result) {
		ArrayList<TeamMessage> messageList = null;
		int pageCount = 0;
		int currentPage = 0;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				messageList = new ArrayList<TeamMessage>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					TeamMessage each = gson.fromJson(jsonObj.toString(), TeamMessage.class);
					messageList.add(each);
				}
				pageCount = object.optInt("pageCount");
				currentPage = object.optInt("currentPage");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseData.setSumCount(pageCount);
		BaseData.setCurrentPage(currentPage);
		TeamMessageData.setMessageList(messageList);
	}
	
	/**
	 * total, sumCount and messageCount are read whether or not the array is empty, and optInt
	 * gives 0 for an absent key. BaseData's sum count comes from the "sumCount" field here, not
	 * from pageCount as in the member and message parsers.
	 */
	private void parseTeamList(String result) {
		ArrayList<Team> teamList = null;
		int pageCount = 0;
		int currentPage = 0;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				teamList = new ArrayList<Team>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Team team = gson.fromJson(jsonObj.toString(), Team.class);
					teamList.add(team);
				}
				pageCount = object.optInt("pageCount");
				currentPage = object.optInt("currentPage");
			}
			int total = object.optInt("total");
			BaseData.setTotal(total);
			
			int sumCount = object.optInt("sumCount");
			BaseData.setSumCount(sumCount);
			
			int messageCount = object.optInt("messageCount");
			BaseData.setMessageCount(messageCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These two setters sit after the try, so they still run when the body fails to parse,
		// storing page 0 and a null list.
		BaseData.setCurrentPage(currentPage);
		TeamData.setTeamList(teamList);
	}
	
	/**
	 * Entries are mapped as MedicalRecord and go into CourseNoteData. Paging is read only for a
	 * non-empty page, so an empty page stores 0, 0 and null.
	 */
	private void parseCourseList(String result) {
		ArrayList<MedicalRecord> recordList = null;
		int pageCount = 0;
		int currentPage = 0;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				recordList = new ArrayList<MedicalRecord>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					MedicalRecord each = gson.fromJson(jsonObj.toString(), MedicalRecord.class);
					recordList.add(each);
				}
				pageCount = object.optInt("pageCount");
				currentPage = object.optInt("currentPage");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CourseNoteData.setPageCount(pageCount);
		CourseNoteData.setCurrentPage(currentPage);
		CourseNoteData.setCourseNoteList(recordList);
	}
	
	/**
	 * An empty array or a parse failure stores null rather than an empty list.
	 */
	private void parseCourseTypeList(String result) {
		ArrayList<CourseType> typeList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				typeList = new ArrayList<CourseType>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CourseType each = gson.fromJson(jsonObj.toString(), CourseType.class);
					typeList.add(each);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CourseTypeData.setCourseTypeList(typeList);
	}
	
	/**
	 * Paging and total are read even for an empty page. The list, though, is replaced only when it
	 * has entries, so an empty later page keeps the previous list. The raw body is cached only for
	 * a non-empty first page.
	 */
	public void parseReceiverFinishedSurveylist(String result) {
		ArrayList<WriteTemplate> writeSurveyList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				writeSurveyList = new ArrayList<WriteTemplate>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					WriteTemplate writeTemplate = gson.fromJson(jsonObj.toString(), WriteTemplate.class);
					writeSurveyList.add(writeTemplate);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			ReceiverFinishedSurveyData.instance().setAllPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			ReceiverFinishedSurveyData.instance().setCurrentPage(currentPage);
			
			int total = object.optInt("total");
			ReceiverFinishedSurveyData.instance().setTotal(total);
			
			if (StringUtil.isListNotEmpty(writeSurveyList)) {
				ReceiverFinishedSurveyData.instance().setWriteSurveyList(writeSurveyList);
			}
			if(currentPage == 1 && ValueUtil.isListNotEmpty(writeSurveyList)) {
				if(ValueUtil.isStrNotEmpty(result)) {
					// The cache key combines the cache type with the current doctor's id, which
					// keeps entries for different doctors apart.
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_DOCTOR_NEAR_RECEIVE_SURVEY.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 回访反思
	 */
	public void parseMyReflection(String result) {
		// The raw body is cached right after the model maps and before the holder is updated. A
		// missing "model" throws first, so in that case nothing is cached or stored.
		MyReflection myReflection = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			myReflection = gson.fromJson(modelObject.toString(), MyReflection.class);
			if(ValueUtil.isStrNotEmpty(result)) {
				LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_MY_REFLECTION.addOffset(UserData.instance().getDocotrId()), result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(myReflection)) {
			MyReflectionData.setReflection(myReflection);
		}
	}
	
	/**
	 * The list starts empty rather than null, so an empty page stores an empty list. The setter
	 * sits inside the try, though, so a parse failure stores nothing. Only JSONException is
	 * caught, so a Gson mapping error leaves the method.
	 */
	public void parseGetUnSurveyCustomerList(String result) {
		ArrayList<UnSurveyCustomer> unSurveyCustomerList = new ArrayList<UnSurveyCustomer>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			Gson gson = new Gson();
			if(jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					UnSurveyCustomer each = gson.fromJson(jsonObj.toString(), UnSurveyCustomer.class);
					unSurveyCustomerList.add(each);
				}
			}
			
			int total = object.optInt("total");
			UnSurveyCustomerData.setTotal(total);
			
			int pageCount = object.optInt("pageCount");
			UnSurveyCustomerData.setPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			UnSurveyCustomerData.setCurrentPage(currentPage);
			if(currentPage == 1 && ValueUtil.isListNotEmpty(unSurveyCustomerList))  {
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_AFTER_CUSTOMER.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
			
			UnSurveyCustomerData.setUnSurveyCustomerList(unSurveyCustomerList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//首页新患者
	public void parseNewCustomerList(String result) {
		// Counts and paging go into CustomerData's new-customer fields. The body is cached only
		// for a non-empty first page, and the list is stored inside the try, so a failed parse
		// leaves the old list.
		ArrayList<Customer> customerList = new ArrayList<Customer>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			Gson gson = new Gson();
			if(jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Customer each = gson.fromJson(jsonObj.toString(), Customer.class);
					customerList.add(each);
				}
			}
			
			int sumCount = object.optInt("sumCount");
			CustomerData.getInstance().setSumCount(sumCount);
			
			int pageCount = object.optInt("pageCount");
			CustomerData.getInstance().setNewCustomerAllPage(pageCount);
			
			int currentPage = object.optInt("currentPage");
			CustomerData.getInstance().setNewCustomerCurrentPage(currentPage);
			if(currentPage == 1 && ValueUtil.isListNotEmpty(customerList)) {
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_NEW_CUSTOMER.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
			
			CustomerData.getInstance().setNewCustomerList(customerList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the mapped promotions to DBUtils. When the array is empty the list is still null and
	 * null is passed on. The call sits inside the try, so it is skipped when parsing fails.
	 */
	private void parseGetPromotion(String result) {
		List<PromotionDomain> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<PromotionDomain>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					PromotionDomain domain = gson.fromJson(jsonObj.toString(), PromotionDomain.class);
					list.add(domain);
				}
			}
			
			DBUtils.getInstance().addPromotionData(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The model here is a plain string, not an object. An empty value leaves the previously stored
	 * path unchanged.
	 */
	private void parseProjectIntroduce(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String pathString = object.getString("model");
			if(ValueUtil.isStrNotEmpty(pathString)) {
				FilesData.setProjectIntroducePath(pathString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the list unconditionally after the try, so an empty array or a failed parse sets
	 * null.
	 */
	private void parseGetProjectHospitalList(String result) {
		ArrayList<ProjectHospital> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<ProjectHospital>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					ProjectHospital each = gson.fromJson(jsonObj.toString(), ProjectHospital.class);
					list.add(each);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProjectHospitalData.getInstance().setProjectHospitalList(list);
	}
	
	/**
	 * Same pattern as the project hospital list: UserInfo entries, and null on an empty or failed
	 * parse.
	 */
	private void parseGetProjectDoctorList(String result) {
		ArrayList<UserInfo> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<UserInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					UserInfo each = gson.fromJson(jsonObj.toString(), UserInfo.class);
					list.add(each);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProjectDoctorData.getInstance().setProjectDoctorList(list);
	}
	
	/**
	 * Entries are mapped as TeamMember for DoctorData, and null is stored when the array is empty
	 * or parsing fails.
	 */
	private void parseGetDoctorList(String result) {
		ArrayList<TeamMember> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<TeamMember>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					TeamMember each = gson.fromJson(jsonObj.toString(), TeamMember.class);
					list.add(each);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DoctorData.getInstance().setDoctorList(list);
	}
	
	/**
	 * Apply and join responses fill the same ApplyProject slot in ProjectData, so the latest of
	 * either wins; a failed parse keeps the old value.
	 */
	private void parseApplyForProject(String result) {
		ApplyProject applyProject = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			applyProject = gson.fromJson(modelObject.toString(), ApplyProject.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(applyProject)) {
			ProjectData.getInstance().setApplyProject(applyProject);
		}
	}
	
	private void parseJoinForProject(String result) {
		ApplyProject applyProject = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			applyProject = gson.fromJson(modelObject.toString(), ApplyProject.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(applyProject)) {
			ProjectData.getInstance().setApplyProject(applyProject);
		}
	}
	
	/**
	 * Keeps the earlier project detail when the model cannot be mapped.
	 */
	private void parseProjectDetail(String result) {
		ProjectDomain projectDomain = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			projectDomain = gson.fromJson(modelObject.toString(), ProjectDomain.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(projectDomain)) {
			ProjectData.getInstance().setProjectDomain(projectDomain);
		}
	}
	
	//获取其他项目
	public void parseOtherProjectList(String result) {
		// The list starts empty and is set after the try, so a failure partway through the loop
		// stores the items mapped so far.
		ArrayList<ProjectDomain> list = new ArrayList<ProjectDomain>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if(jsonArray.length() > 0) {
				Gson gson = new Gson();
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					ProjectDomain each = gson.fromJson(jsonObj.toString(), ProjectDomain.class);
					list.add(each);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			ProjectData.getInstance().setOtherAllPage(pageCount);
			
			int currentPage = object.optInt("currentPage");
			ProjectData.getInstance().setOtherCurrentPage(currentPage);
			if(currentPage == 1 && ValueUtil.isListNotEmpty(list)) {
				// On a non-empty first page, the first item's creation time is saved as a decimal
				// string; for example, 1234 becomes "1234".
				long projectLastUpdateDate = list.get(0).getCreateTime();
				CacheDataManager.getInstance().setLastOtherProjectUpdateDate("" + projectLastUpdateDate);
				
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.OTHER_PROJECT.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		ProjectData.getInstance().setOtherProjectList(list);
	}
	
	// 获取我的项目
	public void parseMyProjectList(String result) {
		// Unlike the other-project list, this caches page one even when it is empty, and records
		// no update date.
		ArrayList<ProjectDomain> list = new ArrayList<ProjectDomain>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if(jsonArray.length() > 0) {
				Gson gson = new Gson();
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					ProjectDomain each = gson.fromJson(jsonObj.toString(), ProjectDomain.class);
					list.add(each);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			ProjectData.getInstance().setAllPage(pageCount);
			
			int currentPage = object.optInt("currentPage");
			ProjectData.getInstance().setCurrentPage(currentPage);
			if(currentPage == 1) {
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.MY_PROJECT.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ProjectData.getInstance().setProjectList(list);
	}
	
	private void parseUnReadMsgCount(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// getInt throws when "model" is absent or not numeric, which leaves the stored count
			// unchanged.
			int model = object.getInt("model");
			UserData.instance().setUnReadMsgCount(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the result even when it is null. A failed parse therefore clears the template for
	 * every id that routes here.
	 */
	private void parseTemplateInfo(String result) {
		Template template = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			template = gson.fromJson(modelObject.toString(), Template.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TemplateData.setTemplate(template);
	}
	
	/**
	 * 获取积分明细
	 */
	public void parseCreditNumList(String result) {
		// Page fields are set inside the try, but the list is set after it, so a failed parse
		// still replaces the list with null.
		ArrayList<CreditNum> creditNumList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				creditNumList = new ArrayList<CreditNum>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CreditNum each = gson.fromJson(jsonObj.toString(), CreditNum.class);
					creditNumList.add(each);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			CreditNumData.instance().setAllPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			CreditNumData.instance().setCurrentPage(currentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The cache write is outside the try, so the raw body is cached for every page, including
		// bodies that failed to parse.
		if(ValueUtil.isStrNotEmpty(result)) {
			LruCacheUtil.put(LruCacheUtil.DoctorCacheType.IFU_CREDIT_NUM.addOffset(UserData.instance().getDocotrId()), result);
		}
		CreditNumData.instance().setCreditNumList(creditNumList);
	}
	
	private void parseUpdateApkInfo(String result, String key) {
		// A raw-text substring check; when the key is not found the method returns without calling
		// either notification.
		if(!result.contains(key)) {
			return;
		}
		UpdateApkInfo updateApkInfo = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject(key);
			Gson gson = new Gson();
			// Only JSONException is caught. A key whose value is not an object makes getJSONObject
			// throw, which leads to the finished notification. A Gson mapping error is not caught
			// and leaves the method.
			updateApkInfo = gson.fromJson(modelObject.toString(), UpdateApkInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The update info is stored before the started notification, so listeners can read it from
		// UpdateApkInfoData.
		if(ValueUtil.isNotEmpty(updateApkInfo)) {
			UpdateApkInfoData.instance().setUpdateApkInfo(updateApkInfo);
			AppManager.notifyApkUpdateStarted();
		} else {
			AppManager.notifyApkUpdateFinished();
		}
	}
	
	/**
	 * 获取积分引导信息
	 */
	public void parseCreditIntroduce(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// The model is read as text. The holder and the cache are updated only when that text
			// is not empty.
			String message = object.getString("model");
			if(ValueUtil.isStrNotEmpty(message)) {
				CreditNumData.instance().setIntroduce(message);
				LruCacheUtil.put(LruCacheUtil.DoctorCacheType.IFU_CREDIT_INTRODUCE.addOffset(UserData.instance().getDocotrId()), result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取我推荐的专家
	 */
	private void parseMyRecommendDoctorList(String result) {
		// The list starts empty and is always stored. An empty array or a parse failure gives an
		// empty list, and a failure partway through gives the items mapped so far.
		List<RecommendDoctor> doctorList = new ArrayList<RecommendDoctor>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					RecommendDoctor each = gson.fromJson(jsonObj.toString(), RecommendDoctor.class);
					doctorList.add(each);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RecommendDoctorData.instance().setRecommendList(doctorList);
	}
	
	/**
	 * Ids 160 and 206 both route here, so they share SpecialtyData's list and page fields. The
	 * list is null when the array is empty or parsing fails.
	 */
	private void parseSpecialtyList(String result) {
		List<SpecialtyDomain> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<SpecialtyDomain>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					SpecialtyDomain each = gson.fromJson(jsonObj.toString(), SpecialtyDomain.class);
					list.add(each);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			SpecialtyData.instance().setAllPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			SpecialtyData.instance().setCurrentPage(currentPage);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpecialtyData.instance().setSpecialtyList(list);
	}
	
	public void parseTemplateGroupList(int id, String result) {
		List<TemplateGroup> list = null;
		int pageCount = 0;
		int currentPage = 0;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<TemplateGroup>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					TemplateGroup each = gson.fromJson(jsonObj.toString(), TemplateGroup.class);
					list.add(each);
				}
			}
			// Paging is read even for an empty page, unlike the team parsers, so page numbers stay
			// meaningful when a later page has no groups.
			pageCount = object.optInt("pageCount");	
			currentPage = object.optInt("currentPage");	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For 161 the body is cached under a key tied to the doctor on every page. For 176 the key
		// comes from LruCacheUtil's current id instead.
		if(161 == id) {
			TemplateGroupData.instance().setPageCount(pageCount);
			TemplateGroupData.instance().setCurrentPage(currentPage);
			TemplateGroupData.instance().setGroupList(list);
			
			if(ValueUtil.isStrNotEmpty(result)) {
				LruCacheUtil.put(LruCacheUtil.DoctorCacheType.ALL_TEMPLATE.addOffset(UserData.instance().getDocotrId()), result);
			}
		} else if(176 == id) {
			TemplateGroupForSpecialData.instance().setPageCount(pageCount);
			TemplateGroupForSpecialData.instance().setCurrentPage(currentPage);
			TemplateGroupForSpecialData.instance().setGroupList(list);
			
			if(ValueUtil.isStrNotEmpty(result)) {
				// initCurrentId runs before getCurrentId so the key used for the put is the
				// freshly initialized one.
				LruCacheUtil.initCurrentId();
				LruCacheUtil.put(LruCacheUtil.getCurrentId(), result);
			}
		}
	}
	
	/**
	 * Checks resCode itself because this parser can be reached through getdataByCode, which skips
	 * that check. The list is replaced only when it has entries.
	 */
	private void parseShareContentList(String result) {
		List<ShareBean> shareList = null;
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONArray jsonArray = object.getJSONArray("resultList");
				if (jsonArray.length() > 0) {
					Gson gson = new Gson();
					shareList = new ArrayList<ShareBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						ShareBean each = gson.fromJson(jsonObj.toString(), ShareBean.class);
						shareList.add(each);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(ValueUtil.isListNotEmpty(shareList)) {
			ShareData.setShareList(shareList);
		}
	}
	
	/**
	 * Paging always goes into GroupCustomerData, even for 236, whose list goes to TeamCustomerData
	 * instead. For every other id the raw body is cached on every page and the list replaces
	 * GroupCustomerData's.
	 */
	public void parseTemplateCustomer(int id, String result) {
		ArrayList<TemplateCustomer> groupCustomerList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				groupCustomerList = new ArrayList<TemplateCustomer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					TemplateCustomer each = gson.fromJson(jsonObj.toString(), TemplateCustomer.class);
					groupCustomerList.add(each);
				}
			}
			int pageCount = object.optInt("pageCount");
			GroupCustomerData.getInstance().setAllGroupPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			GroupCustomerData.getInstance().setCurrentGroupPage(currentPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(236 == id) {
			TeamCustomerData.setTeamGroupCustomerList(groupCustomerList);
		} else {
			if(ValueUtil.isStrNotEmpty(result)) {
				LruCacheUtil.put(LruCacheUtil.DoctorCacheType.GROUP_CUSTOMER.addOffset(UserData.instance().getDocotrId()), result);
			}
			
			GroupCustomerData.getInstance().setGroupCustomerList(groupCustomerList);
		}
		
	}
	
	/**
	 * Stores only a non-empty list, so an empty or failed response keeps the areas loaded before.
	 */
	private void parseAreaData(String result) {
		ArrayList<AreaDomain> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<AreaDomain>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					AreaDomain each = gson.fromJson(jsonObj.toString(), AreaDomain.class);
					list.add(each);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isListNotEmpty(list)) {
			AreaData.setAreaList(list);
		}
	}

	/**
	 * Paging, the update date and the cache are all handled only when the array has entries. The
	 * list is set after the try, so an empty page stores null and leaves the page fields and cache
	 * untouched.
	 */
	public void parseIfuSpace(String result) {
		ArrayList<SpaceDomain> spaceList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				spaceList = new ArrayList<SpaceDomain>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					SpaceDomain each = gson.fromJson(jsonObj.toString(), SpaceDomain.class);
					spaceList.add(each);
				}
				
				int pageCount = object.optInt("pageCount");
				DoctorSpaceData.setAllPage(pageCount);
				
				int currentPage = object.optInt("currentPage");
				DoctorSpaceData.setCurrentPage(currentPage);
				
				if(currentPage == 1) {
					if(ValueUtil.isListNotEmpty(spaceList)) {
						// The first item's creation time on page one is kept as a string in
						// CacheDataManager as the space list's last update date.
						long lastUpdateDate = spaceList.get(0).getCreateTime();
						CacheDataManager.getInstance().setLastSpaceUpdateDate("" + lastUpdateDate);
					}
					
					if(ValueUtil.isStrNotEmpty(result)) {
						LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_SPACELIST.addOffset(UserData.instance().getDocotrId()), result);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DoctorSpaceData.setDoctorSpaceList(spaceList);
	}
	
	/**
	 * As with areas, the position list is replaced only by a non-empty result.
	 */
	private void parseDoctorPosition(String result) {
		ArrayList<Position> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				list = new ArrayList<Position>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Position each = gson.fromJson(jsonObj.toString(), Position.class);
					list.add(each);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isListNotEmpty(list)) {
			PositionData.setAllPositionList(list);
		}
	}
	
	/**
	 * The info is stored before listeners are told of the new status, so any listener reading
	 * CertifyInfoData sees the matching object.
	 */
	private void parseCertifyInfo(String result) {
		CertifyInfo certifyInfo = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			certifyInfo = gson.fromJson(modelObject.toString(), CertifyInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(certifyInfo)) {
			CertifyInfoData.setCertifyInfo(certifyInfo);
			UserInfoChangeManager.getInstance().notifyCertifyChange(certifyInfo.getStatus());
		}
	}
	
	/**
	 * A failed parse keeps the previous customer, because null is not stored.
	 */
	private void parseCustomerInfo(String result) {
		Customer customer = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			customer = gson.fromJson(modelObject.toString(), Customer.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(customer)) {
			CustomerData.getInstance().setCustomerInfo(customer);
		}
		
	}
	
	/**
	 * Writes the same MedicalData slot as parseMedicalData, so a newly added record replaces the
	 * one fetched before.
	 */
	private void parseAddNewMecialData(String result) {
		MedicalRecord medicalRecord = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			medicalRecord = gson.fromJson(modelObject.toString(), MedicalRecord.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(medicalRecord)) {
			MedicalData.setMedicalRecord(medicalRecord);
		}
	}
	
	private void parseUploadFilePath(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// The model may hold several paths joined by commas, and only the first is kept. For
			// example, "a.jpg,b.jpg" stores "a.jpg". ",b.jpg" yields an empty first element, which
			// is not stored.
			String path = json.getString("model");
			String[] paths = path.split(",");
			path = paths[0];
			if(ValueUtil.isStrNotEmpty(path)) {
				FilesData.setFilePath(path);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The setter is inside the try, so a parse failure keeps the previous city list. An empty
	 * array stores null.
	 */
	private void parseCityList(String result) {
		ArrayList<City> cityList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				cityList = new ArrayList<City>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					City each = gson.fromJson(jsonObj.toString(), City.class);
					cityList.add(each);
				}
			}
			
			CityData.setCityList(cityList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list starts empty and is stored after the try, so even a failed parse stores a list,
	 * possibly holding only items mapped before the error.
	 */
	private void parseHospitalList(String result) {
		ArrayList<Hospital> hos = new ArrayList<Hospital>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Hospital each = gson.fromJson(jsonObj.toString(), Hospital.class);
					hos.add(each);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			HospitalData.setAllPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			HospitalData.setCurrentPage(currentPage);
			
			// on the last page, append the "custom hospital" entry
			if(currentPage == pageCount || pageCount < 2) {
				Hospital defaultHos = new Hospital();
				defaultHos.setHospitalName("\u81ea\u5b9a\u4e49\u533b\u9662");
				// The appended entry uses the fixed id 999.
				defaultHos.setId(999);
				hos.add(defaultHos);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HospitalData.setHospitalList(hos);
	}

	private void parseDepartmentList(String result) {
		ArrayList<Department> departments = new ArrayList<Department>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Department each = gson.fromJson(jsonObj.toString(), Department.class);
					departments.add(each);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The fixed entry with id 999 is appended after the try and there is no paging, so every
		// call ends with it. This includes a call whose body failed to parse, which then stores a
		// list holding only that entry.
		Department department = new Department();
		department.setDepartmentName("\u81ea\u5b9a\u4e49");
		department.setId(999);
		departments.add(department);
		DepartmentData.setDepartmentList(departments);
	}

	/**
	 * Keeps the previous survey form when the model cannot be mapped.
	 */
	private void parseSurveyFrom(String result) {
		SurveyForm surveyForm = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			surveyForm = gson.fromJson(modelObject.toString(), SurveyForm.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(surveyForm)) {
			SurveyFormData.setSurveyForm(surveyForm);
		}
	}
	
	/**
	 * 获取患者跟进记录
	 */
	private void parseCustomerNote(String result) {
		// Keeps the previous notes when the model cannot be mapped.
		Notes notes = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			notes = gson.fromJson(modelObject.toString(), Notes.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(notes)) {
			NotesData.setNotes(notes);
		}
	}
	
	/**
	 * 获取患者跟进记录列表
	 */
	private void parseCustomerRecordList(String result) {
		// The list starts empty and is passed on only when it has entries, so an empty page leaves
		// the old record list in CustomerRecordData.
		ArrayList<CustomerRecord> customerRecordList = new ArrayList<CustomerRecord>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CustomerRecord each = gson.fromJson(jsonObj.toString(), CustomerRecord.class);
					customerRecordList.add(each);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(ValueUtil.isListNotEmpty(customerRecordList)) {
			CustomerRecordData.setCustomerRecordList(customerRecordList);
		}
	}
	
	/**
	 * 获取患者跟进记录
	 */
	private void parseCustomerRecordInfo(String result) {
		// Stores null on failure. CUSTOMER_RECORD and 207 share this slot, so the latest of either
		// replaces the record.
		CustomerRecord customerRecord = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			customerRecord = gson.fromJson(modelObject.toString(), CustomerRecord.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CustomerRecordData.setCustomerRecord(customerRecord);
	}
	
	public void parseAllSystemNews(String result) {
		ArrayList<SystemNews> newsList = new ArrayList<SystemNews>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if(jsonArray.length() > 0) {
				Gson gson = new Gson();
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					SystemNews each = gson.fromJson(jsonObj.toString(), SystemNews.class);
					newsList.add(each);
				}
			}
			int pageCount = object.optInt("pageCount");
			SystemNewsData.setAllPage(pageCount);
			
			int currentPage = object.optInt("currentPage");
			SystemNewsData.setCurrentPage(currentPage);
			// For a non-empty first page, the first item's creation time is saved as the news
			// list's last update date, and the raw body is cached.
			if(currentPage == 1 && ValueUtil.isListNotEmpty(newsList) ){
				long lastUpdateDate = newsList.get(0).getCreateTime();
				CacheDataManager.getInstance().setLastSystemUpdateDate("" + lastUpdateDate);
				
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_NEWS.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
			
			// The setter is inside the try, so a parse failure keeps the previous news list; an
			// empty page stores an empty list.
			SystemNewsData.setNewsList(newsList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parseTemplateList(int id, String result) {
		ArrayList<Template> templateList = new ArrayList<Template>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			Gson gson = new Gson();
			if(jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Template each = gson.fromJson(jsonObj.toString(), Template.class);
					templateList.add(each);
				}
			}
			int pageCount = object.optInt("pageCount");
			int currentPage = object.optInt("currentPage");
			
			// The my-template list caches the raw body on every page under a key tied to the
			// doctor.
			if(OperateCode.GET_MY_TEMPLATE_LIST == id) {
				TemplateData.setMyCurrentPage(currentPage);
				TemplateData.setMyPageCount(pageCount);
				if(ValueUtil.isStrNotEmpty(result) ) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.MY_TEMPLATE.addOffset(UserData.instance().getDocotrId()), result);
				}
				TemplateData.setMyTemplateList(templateList);
			} else if(OperateCode.GET_ALL_TEMPLATE_LIST == id) {
				TemplateData.setPageCount(pageCount);
				TemplateData.setCurrentPage(currentPage);
				
				TemplateData.setCommonTemplateList(templateList);
				if(ValueUtil.isStrNotEmpty(result) && currentPage == 1) {
					LruCacheUtil.initCurrentId();
					LruCacheUtil.put(LruCacheUtil.getCurrentId(), result);
				}
			} else if(210 == id) {
				TemplateData.setPageCount(pageCount);
				TemplateData.setCurrentPage(currentPage);
				TemplateData.setSearchTemplateList(templateList);
			} else if(146 == id) {
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.MY_ALL_TEMPLATE.addOffset(UserData.instance().getDocotrId()), result);
				}
				TemplateData.setMyTemplateList(templateList);
			} else if(195 == id) {
				if(ValueUtil.isStrNotEmpty(result) ) {
					LruCacheUtil.initCurrentId();
					LruCacheUtil.put(LruCacheUtil.getCurrentId(), result);
				}
				TemplateData.setTemplateIngList(templateList);
			} else if(224 == id) {
				BaseData.setCurrentPage(currentPage);
				BaseData.setSumCount(pageCount);
				TeamTemplateData.setTeamTemplateList(templateList);
			} else if(242 == id) {
				TeamTemplateData.setTeamCustomerTemplateList(templateList);
			} else if(247 == id) {
				if(ValueUtil.isStrNotEmpty(result) ) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.TEAM_TEAMPLATE_LIST_ING.addOffset(UserData.instance().getDocotrId()), result);
				}
				TeamTemplateData.setTeamTemplateList(templateList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Paging is read for every id, but only the ungrouped-customer id and 243 store it. Lists are
	 * set inside the try, so a parse failure keeps the previous ones.
	 */
	public void parseCustomerList(int id, String result) {
		ArrayList<Customer> customerList = new ArrayList<Customer>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			Gson gson = new Gson();
			if(jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Customer each = gson.fromJson(jsonObj.toString(), Customer.class);
					customerList.add(each);
				}
			}
			
			int pageCount = object.optInt("pageCount");
			
			int currentPage = object.optInt("currentPage");
			
			if(OperateCode.GET_UNGROUP_CUSTOMER_LIST == id) {
				CustomerData.getInstance().setAllPageCount(pageCount);
				CustomerData.getInstance().setCurrentPage(currentPage);
				
				if(ValueUtil.isStrNotEmpty(result) ) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.NEW_CUSTOMER.addOffset(UserData.instance().getDocotrId()), result);
				}
				CustomerData.getInstance().setUngoupCustomerList(customerList);
			} else if(243 == id) {
				BaseData.setSumCount(pageCount);
				BaseData.setCurrentPage(currentPage);
				
				TeamCustomerData.setUnTeanCustomerList(customerList);
			} else if(237 == id) {
				TeamCustomerData.setTeamNewCustomerList(customerList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the stored medical record only when the model maps to a non-null object.
	 */
	private void parseMedicalData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			MedicalRecord mr = gson.fromJson(modelObject.toString(), MedicalRecord.class);
			if(ValueUtil.isNotEmpty(mr)) {
				MedicalData.setMedicalRecord(mr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseLoginData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A missing "model" throws here, before the token is read, so neither the token nor
			// the user is stored.
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			UserInfo userInfo = gson.fromJson(modelObject.toString(), UserInfo.class);
			// The token is read only when it is a top-level field of the response.
			if(object.has("token")) {
				String token = object.getString("token");
				if(ValueUtil.isStrNotEmpty(token)) {
					UserData.instance().setToken(token);
				}
			}
			
			// The token is saved before the user, so anything reading UserData after the user
			// changes already has the new token.
			if(ValueUtil.isNotEmpty(userInfo)) {
				UserData.instance().setUser(userInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills DoctorInfoData, which is separate from the signed-in user kept in UserData.
	 */
	private void parseDoctorInfoData(String result) {
		UserInfo userInfo = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			userInfo = gson.fromJson(modelObject.toString(), UserInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(userInfo)) {
			DoctorInfoData.instance().setUser(userInfo);
		}
	}
	
	/**
	 * Stores into UserData's extra-info slot rather than replacing the main user object.
	 */
	private void parseUserMoreData(String result) {
		UserInfo userInfo = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject modelObject = object.getJSONObject("model");
			Gson gson = new Gson();
			userInfo = gson.fromJson(modelObject.toString(), UserInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(userInfo)) {
			UserData.instance().setUserExInfo(userInfo);
		}
	}

	/**
	 * Maps one message payload directly, with no resCode or model wrapper. It returns null for
	 * empty text or when mapping fails.
	 */
	public SystemNews parseSystemNews(String content) {
		if(ValueUtil.isStrEmpty(content)) {
			return null;
		}
		SystemNews msg = null;
		try {
			Gson gson = new Gson();
			msg = gson.fromJson(content, SystemNews.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	/**
	 * Same contract as parseSystemNews: null for empty text or a mapping failure, otherwise the
	 * mapped MsgCustomer.
	 */
	public MsgCustomer parseMsgCustomer(String content) {
		if(ValueUtil.isStrEmpty(content)) {
			return null;
		}
		MsgCustomer msgCu = null;
		try {
			Gson gson = new Gson();
			msgCu = gson.fromJson(content, MsgCustomer.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgCu;
	}
	
	/**
	 * Same contract: null for empty text or a mapping failure, otherwise the mapped MsgRecord.
	 */
	public MsgRecord parseMsgRecord(String content) {
		if(ValueUtil.isStrEmpty(content)) {
			return null;
		}
		MsgRecord msgRecord = null;
		try {
			Gson gson = new Gson();
			msgRecord = gson.fromJson(content, MsgRecord.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgRecord;
	}
	
	/**
	 * Builds a Template holding only an id, taken from the "template" field. For example, "12"
	 * gives id 12. A non-numeric value makes parseInt throw; the catch handles that and the method
	 * returns null.
	 */
	public Template parseMsgTemplate(String content) {
		if(ValueUtil.isStrEmpty(content)) {
			return null;
		}
		Template template = null;
		try {
			String templateId = new JSONObject(content).getString("template");
			if(ValueUtil.isStrNotEmpty(templateId)) {
				template = new Template();
				template.setId(Integer.parseInt(templateId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return template;
	}
	
	/**
	 * Same contract as the other message parsers: null for empty text or a mapping failure,
	 * otherwise the mapped form.
	 */
	public MsgDoctorForm parseMsgDoctorForm(String content) {
		if(ValueUtil.isStrEmpty(content)) {
			return null;
		}
		MsgDoctorForm formMsg = null;
		try {
			Gson gson = new Gson();
			formMsg = gson.fromJson(content, MsgDoctorForm.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return formMsg;
	}

	private void parseChatList(String result) {
		List<MsgItem> chatList = null;
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			// Both paging fields are read before the success check and must be present and
			// numeric. A missing key skips the list entirely.
			String currentPage = object.getString("currentPage");
			String pageCount = object.getString("pageCount");
			ChatData.setPageCount(Integer.parseInt(pageCount));
			ChatData.setCurrentPage(Integer.parseInt(currentPage));
			if("0000".equals(isSuccess)) {
				JSONArray jsonArray = object.getJSONArray("resultList");
				if (jsonArray.length() > 0) {
					Gson gson = new Gson();
					chatList = new ArrayList<MsgItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						MsgItem each = gson.fromJson(jsonObj.toString(), MsgItem.class);
						chatList.add(each);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the chat list only when it has items, so an empty or failed page keeps the
		// messages already loaded.
		if(ValueUtil.isListNotEmpty(chatList)) {
			ChatData.setChatList(chatList);
		}
	}
	
	private void parseSendChatMsg(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseDeleteCustomer(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The list is empty when resCode is not "0000" and is still stored. The cache write is also
	 * outside the success check, so the raw body is cached either way.
	 */
	public void parseChatContactList(String result) {
		ArrayList<Customer> list = new ArrayList<Customer>();
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONArray jsonArray = object.getJSONArray("resultList");
				if(jsonArray.length() > 0) {
					Gson gson = new Gson();
					for(int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						Customer each = gson.fromJson(jsonObj.toString(), Customer.class);
						list.add(each);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isStrNotEmpty(result)) {
			LruCacheUtil.put(LruCacheUtil.DoctorCacheType.CHAT_CUSTOMER_LIST.addOffset(UserData.instance().getDocotrId()), result);
		}
		
		ContactData.setMyCustomersList(list);
	}
	
	/**
	 * Takes the url from the mapped FileModel and writes it to the same FilesData path as
	 * parseUploadFilePath, so the later upload response wins.
	 */
	private void parseUploadFiles(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONObject modelObject = object.getJSONObject("model");
				Gson gson = new Gson();
				FileModel fileModel = gson.fromJson(modelObject.toString(), FileModel.class);
				if(fileModel != null) {
					String path = fileModel.getUrl();
					if(ValueUtil.isStrNotEmpty(path)) {
						FilesData.setFilePath(path);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the model only on success and stores it only when mapping gave a non-null object.
	 */
	private void parseGetQiniuToken(String result) {
		FileModel fileModel = null;
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONObject modelObject = object.getJSONObject("model");
				Gson gson = new Gson();
				fileModel = gson.fromJson(modelObject.toString(), FileModel.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(ValueUtil.isNotEmpty(fileModel)) {
			QiNiuData.instance().setFileModel(fileModel);
		}
	}

	public void parseDoctorWriteSurveyList(String result) {
		ArrayList<WriteTemplate> writeSurveyList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jsonArray = object.getJSONArray("resultList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				writeSurveyList = new ArrayList<WriteTemplate>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					WriteTemplate writeTemplate = gson.fromJson(jsonObj.toString(), WriteTemplate.class);
					writeSurveyList.add(writeTemplate);
				}
			}
			int pageCount = object.optInt("pageCount");
			WriteSurveyData.instance().setAllPageCount(pageCount);
			
			int currentPage = object.optInt("currentPage");
			WriteSurveyData.instance().setCurrentPage(currentPage);
			
			int total = object.optInt("total");
			WriteSurveyData.instance().setTotal(total);
			
			// Page one is cached even when it is empty. The list is set after the try, so an empty
			// page or a failed parse stores null.
			if(currentPage == 1) {
				if(ValueUtil.isStrNotEmpty(result)) {
					LruCacheUtil.put(LruCacheUtil.DoctorCacheType.HOME_DOCTOR_WRITE_SURVEY.addOffset(UserData.instance().getDocotrId()), result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		WriteSurveyData.instance().setWriteSurveyList(writeSurveyList);
	}
	
	/**
	 * A non-success code leaves team null, and null is stored. Ids 213, 216 and 217 share this
	 * slot.
	 */
	private void parseTeamInfo(String result) {
		Team team = null;
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONObject modelObject = object.getJSONObject("model");
				Gson gson = new Gson();
				team = gson.fromJson(modelObject.toString(), Team.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TeamData.setTeam(team);
	}
	
	private void parseSaveTeamNotice(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseTeamNoticList(String result) {
		ArrayList<MessageBoard> list = null;
		try {
			JSONObject object = new JSONObject(result);
			String isSuccess = object.getString("resCode");
			if("0000".equals(isSuccess)) {
				JSONObject modelObject = object.getJSONObject("model");
				Gson gson = new Gson();
				// Here the array sits inside the model object, not at the top level, and fileTotal
				// is read from the model as well.
				JSONArray jsonArray = modelObject.getJSONArray("resultList");
				if(jsonArray.length() > 0) {
					list = new ArrayList<MessageBoard>();
					for(int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						MessageBoard each = gson.fromJson(jsonObj.toString(), MessageBoard.class);
						list.add(each);
					}
				}
				
				int fileTotal = modelObject.optInt("fileTotal");
				TeamNoticeData.setFileTotal(fileTotal);
				// Both setters run only on success, so a failed response keeps the previous
				// notices; an empty array stores null.
				TeamNoticeData.setNoticeList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseTeamNoticeDetail(String result) {
		ArrayList<MessageBoard> list = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject model = object.getJSONObject("model");
			Gson gson = new Gson();
			// The model must hold both the messageBoard object and the teamMessageBoardList array.
			// If either is missing the catch runs and neither setter is called.
			JSONObject modelBoard = model.getJSONObject("messageBoard");
			MessageBoard board = gson.fromJson(modelBoard.toString(), MessageBoard.class);
			JSONArray jsonArray = model.getJSONArray("teamMessageBoardList");
			if(jsonArray.length() > 0) {
				list = new ArrayList<MessageBoard>();
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					MessageBoard each = gson.fromJson(jsonObj.toString(), MessageBoard.class);
					list.add(each);
				}
			}
			TeamNoticeData.setMessageBoard(board);
			TeamNoticeData.setNoticeList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts one event with three refresh flags set on the default EventBus, and each subscriber
	 * decides what to reload from them.
	 */
	private void refreshTemplate() {
		SimpleEvent simpleEvent = new SimpleEvent();
		simpleEvent.setRefreshTeamTemplate(true);
		simpleEvent.setRefreshTeamInfo(true);
		simpleEvent.setRefreshMyTemplate(true);
		EventBus.getDefault().post(simpleEvent);
	}
}

/*
 * Builds the xUtils RequestParams for the app's server calls, one public builder per request
 * shape. Each builder copies fields from an entity, from its arguments, or from the token held by
 * UserData into form body fields. addCommonHeaders then adds the same app, device and user
 * headers, so each non-null result carries them. Many builders return null when their required
 * input or the stored token fails its emptiness check, and callers must test for null before
 * sending. The only shared state is the lazily created singleton plus the UserData values read at
 * build time.
 */
package com.lannorix.doctor.http.send;

import com.renbenix.toolslib.utils.ChannelUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddMark;
import com.lannorix.doctor.bean.to.AddMedicalMsg;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.to.AreaEntity;
import com.lannorix.doctor.bean.to.AssignDoctorEntity;
import com.lannorix.doctor.bean.to.BindingUserEntity;
import com.lannorix.doctor.bean.to.BlockEntity;
import com.lannorix.doctor.bean.to.ChangePointEntity;
import com.lannorix.doctor.bean.to.ChangePwdEntity;
import com.lannorix.doctor.bean.to.ChooseDoctorEntity;
import com.lannorix.doctor.bean.to.CourseEntity;
import com.lannorix.doctor.bean.to.CreateTeamEntity;
import com.lannorix.doctor.bean.to.CreditNumEntity;
import com.lannorix.doctor.bean.to.CustomerGroupEntity;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.DeleteCustomer;
import com.lannorix.doctor.bean.to.DeleteRecordEntity;
import com.lannorix.doctor.bean.to.DeleteTeamDoctorEntity;
import com.lannorix.doctor.bean.to.DepartmentEntity;
import com.lannorix.doctor.bean.to.DoctorWriteCurveyEntity;
import com.lannorix.doctor.bean.to.EditCustomerAliasEntity;
import com.lannorix.doctor.bean.to.ForgetPwdEntity;
import com.lannorix.doctor.bean.to.FormEntity;
import com.lannorix.doctor.bean.to.GetContactListEntity;
import com.lannorix.doctor.bean.to.GetMsgEntity;
import com.lannorix.doctor.bean.to.HospitalEntity;
import com.lannorix.doctor.bean.to.InviteEntity;
import com.lannorix.doctor.bean.to.MedicalEntity;
import com.lannorix.doctor.bean.to.MessageHanleEntity;
import com.lannorix.doctor.bean.to.MsgStatusEntity;
import com.lannorix.doctor.bean.to.NewRecordEntity;
import com.lannorix.doctor.bean.to.ProjectAddDoctorEntity;
import com.lannorix.doctor.bean.to.ProjectEntity;
import com.lannorix.doctor.bean.to.PushChannelIdEntity;
import com.lannorix.doctor.bean.to.RecommendEntity;
import com.lannorix.doctor.bean.to.RecordEntity;
import com.lannorix.doctor.bean.to.RegisterEntity;
import com.lannorix.doctor.bean.to.RemindEntity;
import com.lannorix.doctor.bean.to.RemoveDoctorEntity;
import com.lannorix.doctor.bean.to.ReqQrCard;
import com.lannorix.doctor.bean.to.ResetTemplateEntity;
import com.lannorix.doctor.bean.to.SaveFormEntity;
import com.lannorix.doctor.bean.to.SearchAllTemplateEntity;
import com.lannorix.doctor.bean.to.SearchTeamEntity;
import com.lannorix.doctor.bean.to.SendChatMsgEntity;
import com.lannorix.doctor.bean.to.SetMemberEntity;
import com.lannorix.doctor.bean.to.SetTeamEntity;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.bean.to.SpecialtyEntity;
import com.lannorix.doctor.bean.to.StopTemplateEntity;
import com.lannorix.doctor.bean.to.TeamCheckMobieEntity;
import com.lannorix.doctor.bean.to.TeamCustomerEntity;
import com.lannorix.doctor.bean.to.TeamCustomerImportEntity;
import com.lannorix.doctor.bean.to.TeamVerifyNameEntity;
import com.lannorix.doctor.bean.to.TemplateActionEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.to.ThirdLoginEntity;
import com.lannorix.doctor.bean.to.TopStatusEntity;
import com.lannorix.doctor.bean.to.UnTeamCustomer;
import com.lannorix.doctor.bean.to.UpdateTeamEntity;
import com.lannorix.doctor.bean.to.UserExInfoEntity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.bean.vo.ShareSuccess;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.ValueUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Holds no per-request state; only the static instance is shared. Each builder creates a new
 * RequestParams, so one call's params are never reused by another call.
 */
public class HttpRequestBuilder {
    /**
     * The single shared builder; it stays null until getInstance first runs and is never reset
     * afterward.
     */
    private static HttpRequestBuilder instance = null;

    /**
     * Creates the builder lazily on first use and returns that same object on every later call.
     * All builders read live values from UserData at call time, so one instance serves every
     * request.
     */
    public static HttpRequestBuilder getInstance() {
        // Once the instance exists, this outer test lets callers skip the lock.
        if (instance == null) {
            synchronized (HttpRequestBuilder.class) {
                // Two threads can both see null above; re-checking inside the lock lets only the
                // first create the builder, and the second reuses it.
                if (instance == null) {
                    instance = new HttpRequestBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the same nine headers to whatever body the caller built. Every value is read at the
     * moment of the call, so params built before and after a login carry different userId values.
     * A null params is ignored without error.
     */
    private void addCommonHeaders(RequestParams params) {
        if (params == null)
            return;
        // Prefixing with "" turns the numeric version code into text, so a code of 37 is sent as
        // "37".
        String appVersionCode = "" + ValueUtil.getAppVersionCode();
        params.addHeader("appVersionCode", appVersionCode);
        // The channel first comes from ChannelUtil using the application context. The channel name
        // from ValueUtil is used only when that lookup comes back empty.
        String channel = ChannelUtil.getChannel(BaseApp.AppContext);
        if (ValueUtil.isStrEmpty(channel)) {
            channel = ValueUtil.getChannelName();
        }
        params.addHeader("channel", channel);
        String mobileModel = ValueUtil.getMobileModel();
        params.addHeader("mobileModel", mobileModel);
        String osVersionCode = ValueUtil.getOsVersionCode();
        params.addHeader("osVersionCode", osVersionCode);
        String appVersionName = ValueUtil.getAppVersionName();
        params.addHeader("appVersionName", appVersionName);

        // mobileType and userType are fixed at "2" for every request. The body userType sent by
        // buildMobileParams and buildUpdateDateParams uses the same "2".
        params.addHeader("mobileType", "2");
        // The device token is passed through as returned, with no emptiness check.
        params.addHeader("deviceToken", ValueUtil.getDeviceToken());
        // The userId header is the doctor id stored in UserData, turned into text, so an id of
        // 1024 becomes "1024". It is read on each call and follows whichever doctor is logged in
        // at that time.
        String userId = "" + UserData.instance().getDocotrId();
        params.addHeader("userId", userId);
        params.addHeader("userType", "2");
    }

    /**
     * 创建一个通用的登录请求参数
     *
     * @param phone
     * @param password
     * @return
     */
    public RequestParams buildLoginParams(String phone, String password) {
        // Both the phone and the password are required. If either fails the check, no params are
        // built and the caller gets null. The phone is sent under the field name loginName.
        if (ValueUtil.isStrEmpty(phone) || ValueUtil.isStrEmpty(password))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("loginName", phone);
        params.addBodyParameter("password", password);
        // The headers are added after the body, so a login request already carries the userId that
        // UserData holds before the login finishes.
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构建请求含有token\customerId\pointId\templateId\recordId的参数
     */
    public RequestParams buildMedicalParams(MedicalEntity medicalEntity) {
        // Only the entity itself is checked. Its five id fields are sent as they are, even when
        // some of them are empty.
        if (ValueUtil.isEmpty(medicalEntity)) {
            return null;
        }

        RequestParams params = new RequestParams();
        // All five fields are sent every time, in a fixed order: token, customerId, pointId,
        // templateId, recordId.
        params.addBodyParameter("token", medicalEntity.getToken());
        params.addBodyParameter("customerId", medicalEntity.getCustomerId());
        params.addBodyParameter("pointId", medicalEntity.getPointId());
        params.addBodyParameter("templateId", medicalEntity.getTemplateId());
        params.addBodyParameter("recordId", medicalEntity.getRecordId());
        addCommonHeaders(params);
        return params;  // 构建请求参数
    }

    /**
     * 构建带有分页和状态筛选的请求参数
     *
     * @param token  请求token
     * @param page   请求页数
     * @param status 请求状态筛选
     * @return
     */
    public RequestParams buildPagedStatusParams(String token, String page, String status) {
        // All three arguments are required; any one failing the check returns null. The page is
        // passed in as text, so the caller formats the page number.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(status) || ValueUtil.isStrEmpty(page))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("status", status);
        params.addBodyParameter("page", page);  // 页码
        addCommonHeaders(params);
        return params;
    }

    /**
     * 根据客户信息构造客户参数
     *
     * @param customerInfoEntity
     * @return
     */
    public RequestParams buildCustomerParams(CustomerInfoEntity customerInfoEntity) {
        // A null entity returns null. The token and customerId are then always sent, while
        // doctorId, teamId and customerExtHosp are added only when present.
        if (ValueUtil.isEmpty(customerInfoEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", customerInfoEntity.getToken());
        // doctorId is left out of the body entirely when it is empty, rather than being sent as an
        // empty value.
        if (ValueUtil.isStrNotEmpty(customerInfoEntity.getDoctorId()))
            params.addBodyParameter("doctorId", customerInfoEntity.getDoctorId());

        if (ValueUtil.isStrNotEmpty(customerInfoEntity.getTeamId()))
            params.addBodyParameter("teamId", customerInfoEntity.getTeamId());  //团队id

        params.addBodyParameter("customerId", customerInfoEntity.getCustomerId());
        String customerExtHosp = customerInfoEntity.getCustomerExtHosp();
        // customerExtHosp is sent only when it is non-empty and not "0", so "0" counts as no
        // value: "15" is sent, while "" or "0" leaves the field out.
        if (ValueUtil.isStrNotEmpty(customerExtHosp) && !"0".equals(customerExtHosp)) {
            params.addBodyParameter("customerExtHosp", customerExtHosp);
        }
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends only the token and customerExtHospitalId, both unconditionally. Unlike
     * buildCustomerParams, no "0" or empty filtering is applied to the hospital id.
     */
    public RequestParams buildCustomerExtHospParams(CustomerInfoEntity customerInfoEntity) {
        if (ValueUtil.isEmpty(customerInfoEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", customerInfoEntity.getToken());
        params.addBodyParameter("customerExtHospitalId", customerInfoEntity.getCustomerExtHospitalId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构建请求模板列表的参数
     *
     * @param templateEntity 请求实体bean
     * @return
     */
    public RequestParams buildTemplateListParams(TemplateEntity templateEntity) {
        // Only a null entity is rejected. The token, tempname, type and page are always sent, and
        // teamId is sent only when it is set.
        if (ValueUtil.isEmpty(templateEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", templateEntity.getToken());
        params.addBodyParameter("tempname", templateEntity.getTempName());  // 模板名字
        params.addBodyParameter("type", templateEntity.getType());  // 模板类型
        // The page number is turned into text by concatenation, so page 2 is sent as "2".
        params.addBodyParameter("page", "" + templateEntity.getPage());
        // teamId is tested with StringUtil here rather than ValueUtil. An empty team id leaves the
        // field out, which separates personal template lists from team ones.
        String teamId = templateEntity.getTeamId();
        if (StringUtil.isNotEmpty(teamId))
            params.addBodyParameter("teamId", teamId);  //团队id
        addCommonHeaders(params);// 添加头参数
        return params;
    }

    /**
     * 构建带模板分组的模板请求参数
     *
     * @param templateEntity 模板的bean
     * @return
     */
    public RequestParams buildCommonTemplateListParams(TemplateEntity templateEntity) {
        // Same fields as buildTemplateListParams, plus templateGroupId, which is always sent.
        if (ValueUtil.isEmpty(templateEntity))
            return null;
        // Body fields are built in the same order as in buildTemplateListParams, with
        // templateGroupId inserted after page.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", templateEntity.getToken());
        params.addBodyParameter("tempname", templateEntity.getTempName());  // 模板名字
        params.addBodyParameter("type", templateEntity.getType());  // 模板类型
        params.addBodyParameter("page", "" + templateEntity.getPage());// 第几页
        params.addBodyParameter("templateGroupId", templateEntity.getTemplateGroupId()); // 模板分组Id
        String teamId = templateEntity.getTeamId();
        if (StringUtil.isNotEmpty(teamId))
            params.addBodyParameter("teamId", teamId);  //团队id
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构建带可选团队id的token参数
     */
    public RequestParams buildTemplateDetailParams(String teamId) {
        // The token comes from UserData, not from the caller. Only the token is checked, because
        // teamId is optional.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // With no team id the body holds just the token; with "t9" it also holds teamId=t9.
        if (ValueUtil.isStrNotEmpty(teamId))
            params.addBodyParameter("teamId", teamId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 根据需要构造一个创建分组的请求参数
     *
     * @param customerGroupEntity
     * @return
     */
    public RequestParams buildCustomerGroupParams(CustomerGroupEntity customerGroupEntity) {
        // A null entity returns null. Seven fields follow, and only firstPointStartTime and teamId
        // can be left out.
        if (ValueUtil.isEmpty(customerGroupEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", customerGroupEntity.getToken());
        params.addBodyParameter("customerId", customerGroupEntity.getCustomerId());
        params.addBodyParameter("customerName", customerGroupEntity.getCustomerName());
        params.addBodyParameter("templateId", customerGroupEntity.getTemplateId());
        params.addBodyParameter("templateName", customerGroupEntity.getTemplateName());
        params.addBodyParameter("pointId", customerGroupEntity.getPointId());
        // firstPointStartTime is sent only when non-empty. oldTemplateId on the next line is
        // always sent, even when empty.
        if (ValueUtil.isStrNotEmpty(customerGroupEntity.getFirstPointStartTime()))
            params.addBodyParameter("firstPointStartTime", customerGroupEntity.getFirstPointStartTime());
        params.addBodyParameter("oldTemplateId", customerGroupEntity.getOldTemplateId());
        if (ValueUtil.isStrNotEmpty(customerGroupEntity.getTeamId()))
            params.addBodyParameter("teamId", customerGroupEntity.getTeamId());  //团队id
        addCommonHeaders(params);
        return params;
    }

    /**
     * 就诊记录请求参数
     *
     * @param recordEntity
     * @return
     */
    public RequestParams buildRecordParams(RecordEntity recordEntity) {
        // Sends token, customerId and customerExtHosp unconditionally. Unlike buildCustomerParams,
        // a customerExtHosp of "0" is passed through here.
        if (ValueUtil.isEmpty(recordEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", recordEntity.getToken());
        params.addBodyParameter("customerId", recordEntity.getCustomerId());
        params.addBodyParameter("customerExtHosp", recordEntity.getCustomerExtHosp());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 添加一条新的记录
     *
     * @param newRecordEntity
     * @return
     */
    public RequestParams buildNewRecordParams(NewRecordEntity newRecordEntity) {
        // Builds the body for saving a visit record. The same builder serves both new and existing
        // records, and the difference is whether recordId is included.
        if (ValueUtil.isEmpty(newRecordEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", newRecordEntity.getToken());
        params.addBodyParameter("recordDate", newRecordEntity.getRecordDate());
        // Numeric ids become text through concatenation, so a customer id of 88 is sent as "88".
        params.addBodyParameter("customerId", ""+newRecordEntity.getCustomerId());
        params.addBodyParameter("customerName", newRecordEntity.getCustomerName());
        params.addBodyParameter("pointId", ""+newRecordEntity.getPointId());
        // The medical message list is sent as the single text of the list's toString, and only
        // when the list has entries. An empty list leaves the msgMedicals field out.
        List<AddMedicalMsg> msgMedicals = newRecordEntity.getMsgMedicals();
        if (ValueUtil.isListNotEmpty(msgMedicals))
            params.addBodyParameter("msgMedicals", msgMedicals.toString());
        params.addBodyParameter("templateId", ""+newRecordEntity.getTemplateId());
        params.addBodyParameter("typeId", "" + newRecordEntity.getTypeId());
        params.addBodyParameter("typeName", "" + newRecordEntity.getTypeName());
        params.addBodyParameter("content", "" + newRecordEntity.getContent());
        // A recordId above zero marks an existing record and is sent, so 57 becomes "57". Zero or
        // a negative value leaves recordId out of the body.
        long recordId = newRecordEntity.getRecordId();
        if (recordId > 0) {
            params.addBodyParameter("recordId", "" + recordId);
        }
        addCommonHeaders(params);
        return params;
    }

    /**
     * 只有请求token的构造参数
     *
     * @param token 请求token
     * @return
     */
    public RequestParams buildTokenParams(String token) {
        // Requires a token string that passes the check. The body holds only that token plus the
        // common headers.
        if (ValueUtil.isStrEmpty(token)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构建填写表单信息的请求参数
     *
     * @param formEntity 填写表单的实体Bean
     * @return
     */
    public RequestParams buildFormParams(FormEntity formEntity) {
        // Sends token, customerId and linkPointId every time. customerExtHosp is optional; unlike
        // buildCustomerParams, "0" is not filtered out here.
        if (ValueUtil.isEmpty(formEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", formEntity.getToken());
        params.addBodyParameter("customerId", "" + formEntity.getCustomerId());
        params.addBodyParameter("linkPointId", "" + formEntity.getLinkPointId());
        // Only emptiness is tested, so a customerExtHosp of "0" is still sent.
        String customerExtHosp = formEntity.getCustomerExtHosp();
        if (ValueUtil.isStrNotEmpty(customerExtHosp)) {
            params.addBodyParameter("customerExtHosp", customerExtHosp);
        }
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构建选择医院的请求参数
     *
     * @param hospitalEntity
     * @return
     */
    public RequestParams buildHospitalParams(HospitalEntity hospitalEntity) {
        // Sends token, areaId and page. The area id is turned into text by concatenation, while
        // the page is passed on as the entity holds it.
        if (ValueUtil.isEmpty(hospitalEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", hospitalEntity.getToken());
        params.addBodyParameter("areaId", "" + hospitalEntity.getAreaId());
        params.addBodyParameter("page", hospitalEntity.getPage());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构建选择科室的请求参数
     *
     * @param departmentEntity 科室的实体Bean
     * @return
     */
    public RequestParams buildDepartmentParams(DepartmentEntity departmentEntity) {
        // Sends the hospital id together with the parent department id upDepId, both turned into
        // text, so ids 12 and 0 become "12" and "0".
        if (ValueUtil.isEmpty(departmentEntity)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", departmentEntity.getToken());
        params.addBodyParameter("hospitalId", "" + departmentEntity.getHospitalId());
        params.addBodyParameter("upDepId", "" + departmentEntity.getUpDepId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构造一条请求补全个人信息的网络请求
     *
     * @param userInfo 医生信息
     * @return
     */
    public RequestParams buildDocInfoParams(UserInfo userInfo) {
        // Needs both a stored token and a non-null UserInfo; if either check fails, the method
        // returns null.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(userInfo))
            return null;
        // The whole profile is sent as one field, docBasic, whose text is whatever
        // UserInfo.toString produces.
        String docBasic = userInfo.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("docBasic", docBasic);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求添加模板到我的模板中
     *
     * @param addTemplateEntity
     * @return
     */
    public RequestParams buildAddTemplateParams(AddTemplateEntity addTemplateEntity) {
        // templateIds is sent as the text of its toString. A null list would throw here, so
        // callers must set it before calling.
        if (ValueUtil.isEmpty(addTemplateEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", addTemplateEntity.getToken());
        params.addBodyParameter("templateIds", addTemplateEntity.getTemplateIds().toString());
        // teamId is added only when non-empty, so the same request can target personal or team
        // templates.
        String teamId = addTemplateEntity.getTeamId();
        if (StringUtil.isNotEmpty(teamId))
            params.addBodyParameter("teamId", teamId);  //团队id
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求配置验证码功能的请求参数
     *
     * @param verficationEntity
     * @return
     */
    public RequestParams buildVerificationParams(VerficationEntity verficationEntity) {
        // No token is sent; the body holds loginName, userType and codeType from the entity.
        if (ValueUtil.isEmpty(verficationEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("loginName", verficationEntity.getLoginName());
        // This userType comes from the entity, so it can differ from the fixed "2" that
        // addCommonHeaders sends as a header.
        params.addBodyParameter("userType", verficationEntity.getUserType());   // userType  用户类型
        params.addBodyParameter("codeType", verficationEntity.getCodeType());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求配置注册功能的请求参数
     *
     * @param registerEntity
     * @return
     */
    public RequestParams buildRegisterParams(RegisterEntity registerEntity) {
        // Sends no token. The four registration fields come straight from the entity with no
        // per-field checks.
        if (ValueUtil.isEmpty(registerEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("loginName", registerEntity.getLoginName());
        params.addBodyParameter("password", registerEntity.getPassword());
        params.addBodyParameter("userName", registerEntity.getUserName());
        params.addBodyParameter("checkCode", registerEntity.getCheckCode());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 仅有Token的请求参数
     *
     * @param token
     * @return
     */
    public RequestParams buildSessionParams(String token) {
        // Uses the object check ValueUtil.isEmpty rather than the string check used by
        // buildTokenParams. The body is the same single token field.
        if (ValueUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 仅仅有Token的网络请求
     *
     * @param token
     * @return
     */
    public RequestParams buildTokenRequestParams(String token) {
        // Builds the same body and headers as buildSessionParams, with the same object-style check
        // on the token.
        if (ValueUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 仅仅只传两个Token和content参数的方法
     *
     * @param token
     * @param content
     * @return
     */
    public RequestParams buildTokenContentParams(String token, String content) {
        // Both the token and the content must pass the string check; otherwise null is returned.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(content))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", content);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 删除记录的网络请求
     *
     * @param deleteRecordEntity
     * @return
     */
    public RequestParams buildDeleteRecordParams(DeleteRecordEntity deleteRecordEntity) {
        // A null entity returns null. The token and recordId are always sent, and msgMedicalIds
        // only when it has entries.
        if (ValueUtil.isEmpty(deleteRecordEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", deleteRecordEntity.getToken());
        // The ids are sent as the ArrayList's text, so a list holding 3 and 8 is sent as "[3, 8]".
        ArrayList<Integer> msgMedicalIds = deleteRecordEntity.getMsgMedicalIds();
        if (ValueUtil.isListNotEmpty(msgMedicalIds))
            params.addBodyParameter("msgMedicalIds", msgMedicalIds.toString());
        // recordId is sent even when no message ids were given, so a request can name a record
        // without any msgMedicalIds.
        params.addBodyParameter("recordId", deleteRecordEntity.getRecordId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 构造上传token和推送channel的参数
     *
     * @param pushChannelIdEntity
     * @return
     */
    public RequestParams buildPushChannelParams(PushChannelIdEntity pushChannelIdEntity) {
        // Sends the token, the push channelId and the osType exactly as the entity holds them.
        if (ValueUtil.isEmpty(pushChannelIdEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", pushChannelIdEntity.getToken());
        params.addBodyParameter("channelId", pushChannelIdEntity.getChannelId());
        params.addBodyParameter("osType", pushChannelIdEntity.getOsType());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 上传文件或者是picUrl的参数
     * photo和picUrl不能同时为空
     *
     * @param photo
     * @param picUrl
     * @return
     */
    public RequestParams buildPhotoUploadParams(File photo, String picUrl) {
        // The token comes from UserData. If it is missing, null is returned before the file or URL
        // is looked at.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token))
            return null;
        // Null is returned only when both the file and the URL are empty. When both are present,
        // both are sent.
        if (ValueUtil.isEmpty(photo) && ValueUtil.isStrEmpty(picUrl))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // The File object itself is added as the body value under the field name file.
        if (ValueUtil.isNotEmpty(photo))
            params.addBodyParameter("file", photo);     // 上传文件
        if (ValueUtil.isStrNotEmpty(picUrl))
            params.addBodyParameter("picUrl", picUrl);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 电话认证的请求参数：当前token和手机号
     *
     * @param phone
     * @return
     */
    public RequestParams buildPhoneParams(String phone) {
        // Reuses buildCurrentTokenParams, so the common headers are added before phone is
        // appended. If there is no stored token, this method returns null too, and the phone is
        // never checked.
        RequestParams params = buildCurrentTokenParams();
        if (params != null)
            params.addBodyParameter("phone", phone);
        return params;
    }

    /**
     * 请求二维码，需要传一个token到服务端
     *
     * @param reqQrCard
     * @return
     */
    public RequestParams buildQrCardParams(ReqQrCard reqQrCard) {
        // The entity is not null-checked, so callers must pass a non-null ReqQrCard. teamId is
        // added only when non-empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", reqQrCard.getToken());
        if (ValueUtil.isStrNotEmpty(reqQrCard.getTeamId()))
            params.addBodyParameter("teamId", reqQrCard.getTeamId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 只传当前token的网络请求
     *
     * @return
     */
    public RequestParams buildCurrentTokenParams() {
        // Reads the token from UserData and rejects it with the object check. buildPhoneParams
        // builds its params on top of this method.
        String token = UserData.instance().getToken();
        if (ValueUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 改变随访打卡节点的请求参数
     *
     * @param changePointEntity
     * @return
     */
    public RequestParams buildChangePointParams(ChangePointEntity changePointEntity) {
        // Sends the five point-change fields unconditionally: token, customerId, pointId,
        // templateId and pointDate.
        if (ValueUtil.isEmpty(changePointEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", changePointEntity.getToken());
        params.addBodyParameter("customerId", changePointEntity.getCustomerId());
        params.addBodyParameter("pointId", changePointEntity.getPointId());
        params.addBodyParameter("templateId", changePointEntity.getTemplateId());
        params.addBodyParameter("pointDate", changePointEntity.getPointDate());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 模板操作的请求参数
     *
     * @param templateActionEntity
     * @return
     */
    public RequestParams buildTemplateActionParams(TemplateActionEntity templateActionEntity) {
        // templateIds is sent as its toString text, so the list must be non-null once the entity
        // passes its check.
        if (ValueUtil.isEmpty(templateActionEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", templateActionEntity.getToken());
        // The list's toString text goes out as one body value, not as repeated fields.
        params.addBodyParameter("templateIds", templateActionEntity.getTemplateIds().toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 仅仅只传token的网络请求
     *
     * @return
     */
    public RequestParams buildUserTokenParams() {
        // Builds the same body and headers as buildCurrentTokenParams, taking the token from
        // UserData.
        String token = UserData.instance().getToken();
        if (ValueUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 地区请求的参数设置
     *
     * @param areaEntity
     * @return
     */
    public RequestParams buildAreaParams(AreaEntity areaEntity) {
        // id and name are each optional, so a request can carry only the token. Such a request
        // asks for the area level with neither an id nor a name set.
        if (ValueUtil.isEmpty(areaEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", areaEntity.getToken());
        if (ValueUtil.isStrNotEmpty(areaEntity.getId()))
            params.addBodyParameter("id", areaEntity.getId());
        if (ValueUtil.isStrNotEmpty(areaEntity.getName()))
            params.addBodyParameter("name", areaEntity.getName());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 禁止激活请求的网络请求参数
     *
     * @param blockEntity
     * @return
     */
    public RequestParams buildBlockParams(BlockEntity blockEntity) {
        // Sends the token, the block type and the customerId, all taken from the entity without
        // per-field checks.
        if (ValueUtil.isEmpty(blockEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", blockEntity.getToken());
        params.addBodyParameter("type", blockEntity.getType());
        params.addBodyParameter("customerId", blockEntity.getCustomerId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 已阅读和阅读一条网络请求参数
     *
     * @param msgStatusEntity
     * @return
     */
    public RequestParams buildMsgStatusParams(MsgStatusEntity msgStatusEntity) {
        // Sends the token, type and id of the message whose read status is being set, each
        // unconditionally.
        if (ValueUtil.isEmpty(msgStatusEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", msgStatusEntity.getToken());
        params.addBodyParameter("type", msgStatusEntity.getType());
        params.addBodyParameter("id", msgStatusEntity.getId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 修改密码的网络请求
     *
     * @param changePwdEntity
     * @return
     */
    public RequestParams buildChangePwdParams(ChangePwdEntity changePwdEntity) {
        // Both passwords are sent as plain body fields next to the token, as the entity holds
        // them.
        if (ValueUtil.isEmpty(changePwdEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", changePwdEntity.getToken());
        params.addBodyParameter("newPassword", changePwdEntity.getNewPassword());
        params.addBodyParameter("oldPassword", changePwdEntity.getOldPassword());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 忘记密码的网络请求
     *
     * @param forgetPwdEntity
     * @return
     */
    public RequestParams buildForgetPwdParams(ForgetPwdEntity forgetPwdEntity) {
        // Sends no token. A password reset is identified by loginName and checkCode together with
        // the new password.
        if (ValueUtil.isEmpty(forgetPwdEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("loginName", forgetPwdEntity.getLoginName());
        params.addBodyParameter("password", forgetPwdEntity.getPassword());
        params.addBodyParameter("checkCode", forgetPwdEntity.getCheckCode());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 包含token和customerId的网络请求
     *
     * @param customerId
     * @return
     */
    public RequestParams buildCustomerTokenParams(String customerId) {
        // The token comes from UserData and the customer id from the caller; if either fails the
        // string check, null is returned.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(customerId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("customerId", customerId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 分享成功之后调用的网络请求
     *
     * @param shareSuccess
     * @return
     */
    public RequestParams buildShareSuccessParams(ShareSuccess shareSuccess) {
        // A null entity returns null. The token, type and targetId are then always sent.
        if (ValueUtil.isEmpty(shareSuccess))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", shareSuccess.getToken());
        // String.valueOf turns the numeric share type into text, so type 1 is sent as "1".
        params.addBodyParameter("type", String.valueOf(shareSuccess.getType()));      //分享类型
        params.addBodyParameter("targetId", String.valueOf(shareSuccess.getTargetId()));// 被分享对象id
        addCommonHeaders(params);
        return params;
    }

    /**
     * 表单增加，修改所需要的网络请求
     *
     * @param saveFormEntity
     * @return
     */
    public RequestParams buildSaveFormParams(SaveFormEntity saveFormEntity) {
        // Sends token, linkPointId and customerExtHosp, plus the answers. getAnswerContent must be
        // non-null, because toString is called on it.
        if (ValueUtil.isEmpty(saveFormEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", saveFormEntity.getToken());
        params.addBodyParameter("linkPointId", saveFormEntity.getLinkPointId());
        params.addBodyParameter("customerExtHosp", saveFormEntity.getCustomerExtHosp());
        // All answers go out as one text value, answerContent, produced by the answer object's
        // toString.
        params.addBodyParameter("answerContent", saveFormEntity.getAnswerContent().toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 分享到站内的网络请求参数
     *
     * @param shareInsideEntity
     * @return
     */
    public RequestParams buildShareInsideParams(ShareInsideEntity shareInsideEntity) {
        // Seven fields are always sent; only targetId is converted with concatenation, while the
        // others are passed through as the entity holds them.
        if (ValueUtil.isEmpty(shareInsideEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", shareInsideEntity.getToken());
        // Concatenation turns the target id into text, so 305 is sent as "305".
        params.addBodyParameter("targetId", "" + shareInsideEntity.getTargetId());
        params.addBodyParameter("extHospitalId", shareInsideEntity.getExtHospitalId());
        params.addBodyParameter("linkPointId", shareInsideEntity.getLinkPointId());
        params.addBodyParameter("pointId", shareInsideEntity.getPointId());
        params.addBodyParameter("targetType", shareInsideEntity.getTargetType());
        params.addBodyParameter("toCustomerIds", shareInsideEntity.getToCustomerIds());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求个人中心扩展信息的参数添加
     *
     * @param userExInfoEntity
     * @return
     */
    public RequestParams buildUserExInfoParams(UserExInfoEntity userExInfoEntity) {
        // Sends four last-update markers along with the token, one for each section whose extended
        // info is requested.
        if (ValueUtil.isEmpty(userExInfoEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", userExInfoEntity.getToken());
        params.addBodyParameter("lastSystemUpdateDate", userExInfoEntity.getLastSystemUpdateDate());
        params.addBodyParameter("lastSpaceInfoUpdateDate", userExInfoEntity.getLastSpaceInfoUpdateDate());
        params.addBodyParameter("lastPublishInfoUpdateDate", userExInfoEntity.getLastPublishInfoUpdateDate());
        params.addBodyParameter("lastOtherProjectUpdateDate", userExInfoEntity.getLastOtherProjectUpdateDate());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 只有token参数的网络参数，不检查token是否为空
     *
     * @return
     */
    public RequestParams buildUncheckedTokenParams() {
        // Never returns null: even a missing token still produces params carrying whatever
        // UserData returned.
        String token = UserData.instance().getToken();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求学分明细的参数
     * @param creditNumEntity
     * @return
     */
    public RequestParams buildCreditNumParams(CreditNumEntity creditNumEntity) {
        // Sends only the token and the page, as the entity holds them.
        if (ValueUtil.isEmpty(creditNumEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", creditNumEntity.getToken());
        params.addBodyParameter("page", creditNumEntity.getPage());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求推荐给好友的参数
     * @param recommendEntity
     * @return
     */
    public RequestParams buildRecommendParams(RecommendEntity recommendEntity){
        // Sends the same token and page pair as buildCreditNumParams, read from a RecommendEntity.
        if (ValueUtil.isEmpty(recommendEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", recommendEntity.getToken());
        params.addBodyParameter("page", recommendEntity.getPage());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求专科的参数
     * @param specialtyEntity
     * @return
     */
    public RequestParams buildSpecialtyParams(SpecialtyEntity specialtyEntity){
        // parentId chooses which level of specialties is listed; it is sent as the entity holds
        // it.
        if (ValueUtil.isEmpty(specialtyEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", specialtyEntity.getToken());
        params.addBodyParameter("parentId", specialtyEntity.getParentId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 专科模板请求的参数
     * @param templateGroupEntity
     * @return
     */
    public RequestParams buildTemplateGroupParams(TemplateGroupEntity templateGroupEntity){
        // Sends token, page and specialtyId, all unconditionally once the entity passes its check.
        if (ValueUtil.isEmpty(templateGroupEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", templateGroupEntity.getToken());
        params.addBodyParameter("page", templateGroupEntity.getPage());
        params.addBodyParameter("specialtyId", templateGroupEntity.getSpecialtyId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 模板id列表的请求参数
     * @param templateActionEntity
     * @return
     */
    public RequestParams buildTemplateIdsParams(TemplateActionEntity templateActionEntity){
        // Builds the same body as buildTemplateActionParams: the token plus the templateIds list's
        // toString text.
        if (ValueUtil.isEmpty(templateActionEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", templateActionEntity.getToken());
        params.addBodyParameter("templateIds", templateActionEntity.getTemplateIds().toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 模板分组id的请求参数
     * @param templateGroupIds
     * @return
     */
    public RequestParams buildTemplateGroupIdsParams(String templateGroupIds){
        // The template group ids arrive as one ready-made string. Both it and the stored token
        // must pass the check, or null is returned.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(templateGroupIds))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("templateGroupIds", templateGroupIds);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Same body as buildOtherProjectListParams: token, page and updateTime.
     */
    public RequestParams buildProjectPageParams(ProjectEntity projectEntity){
        // Only a null entity is rejected. page and updateTime are then sent even when empty.
        if (ValueUtil.isEmpty(projectEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", projectEntity.getToken());
        params.addBodyParameter("page", projectEntity.getPage());
        params.addBodyParameter("updateTime", projectEntity.getUpdateTime());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends the same three fields as buildProjectPageParams, with the same single null check on
     * the entity.
     */
    public RequestParams buildOtherProjectListParams(ProjectEntity projectEntity){
        if (ValueUtil.isEmpty(projectEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", projectEntity.getToken());
        params.addBodyParameter("page", projectEntity.getPage());
        params.addBodyParameter("updateTime", projectEntity.getUpdateTime());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求项目对应参数
     * @param projectId
     * @return
     */
    public RequestParams buildProjectIdParams(String projectId){
        // The token comes from UserData and projectId from the caller; both must pass the string
        // check.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("projectId", projectId);
        addCommonHeaders(params);
        return params;
    }
    //  申请注册项目
    public RequestParams buildApplyInfoParams(String projectInfo){
        // The project details arrive as one prepared string and are sent under the field name
        // applyInfo.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectInfo))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("applyInfo", projectInfo);
        addCommonHeaders(params);
        return params;
    }
    //  申请注册项目
    public RequestParams buildApplyInfoSubmitParams(String projectInfo){
        // Builds exactly the same body as buildApplyInfoParams, and the same checks apply.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectInfo))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("applyInfo", projectInfo);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 项目添加医生请求的参数
     * @param projectAddDoctorEntity
     * @return
     */
    public RequestParams buildProjectAddDoctorParams(ProjectAddDoctorEntity projectAddDoctorEntity){
        // A null entity returns null. doctorName, mobile and projectId are always sent, while type
        // is sent only when set.
        if (ValueUtil.isEmpty(projectAddDoctorEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", projectAddDoctorEntity.getToken());
        params.addBodyParameter("doctorName", projectAddDoctorEntity.getDoctorName());
        params.addBodyParameter("mobile", projectAddDoctorEntity.getMobile());
        params.addBodyParameter("projectId", projectAddDoctorEntity.getProjectId());
        // type is checked with the object test and then turned into text with String.valueOf, so 2
        // becomes "2".
        if (ValueUtil.isNotEmpty(projectAddDoctorEntity.getType()))
            params.addBodyParameter("type", String.valueOf(projectAddDoctorEntity.getType()));
        addCommonHeaders(params);
        return params;
    }

    // 开始项目
    public RequestParams buildStartProjectParams(String projectId){
        // The same token and projectId pair as buildProjectIdParams, with the same checks.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("projectId", projectId);
        addCommonHeaders(params);
        return params;
    }

    // 暂停项目
    public RequestParams buildPauseProjectParams(String projectId){
        // The same token and projectId pair as buildStartProjectParams.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("projectId", projectId);
        addCommonHeaders(params);
        return params;
    }

    // 查询我的项目团队成员
    public RequestParams buildProjectMembersParams(String projectId){
        // The same token and projectId pair; the project id picks the team whose members are
        // listed.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("projectId", projectId);
        addCommonHeaders(params);
        return params;
    }

    // 项目其他医院列表
    public RequestParams buildProjectHospitalListParams(String projectId){
        // The same token and projectId pair, for the list of the project's other hospitals.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(projectId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("projectId", projectId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * 即时通讯获取消息的请求参数
     * @param getMsgEntity
     * @return
     */
    public RequestParams buildGetMsgParams(GetMsgEntity getMsgEntity){
        // Sends token, page and toId. Both numbers are turned into text, so page 1 for toId 42
        // sends "1" and "42".
        if (ValueUtil.isEmpty(getMsgEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", getMsgEntity.getToken());
        params.addBodyParameter("page", String.valueOf(getMsgEntity.getPage()));
        params.addBodyParameter("toId", String.valueOf(getMsgEntity.getToId()));
        addCommonHeaders(params);
        return params;
    }

    /**
     *  发送聊天消息的请求参数
     * @param sendChatMsgEntity
     * @return
     */
    public RequestParams buildSendChatMsgParams(SendChatMsgEntity sendChatMsgEntity){
        // Sends all five chat fields unconditionally. contentType, toId and contentDuration are
        // converted with String.valueOf, and content is passed through as is.
        if (ValueUtil.isEmpty(sendChatMsgEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", sendChatMsgEntity.getToken());
        params.addBodyParameter("contentType", String.valueOf(sendChatMsgEntity.getContentType()));
        params.addBodyParameter("toId", String.valueOf(sendChatMsgEntity.getToId()));
        // The duration is always sent. A text message whose duration is 0 still carries
        // contentDuration "0".
        params.addBodyParameter("contentDuration", String.valueOf(sendChatMsgEntity.getContentDuration()));
        params.addBodyParameter("content", sendChatMsgEntity.getContent());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 请求联系人列表的参数
     * @param getContactListEntity
     * @return
     */
    public RequestParams buildContactListParams(GetContactListEntity getContactListEntity){
        // Sends only the token and the page number as text.
        if (ValueUtil.isEmpty(getContactListEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", getContactListEntity.getToken());
        params.addBodyParameter("page", String.valueOf(getContactListEntity.getPage()));
        addCommonHeaders(params);
        return params;
    }

    /**
     * 只含当前token的公共请求参数
     * @return
     */
    public RequestParams buildDefaultTokenParams(){
        // Never returns null: the token from UserData is added without any check.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", UserData.instance().getToken());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 添加备注
     * @param addMark
     * @return
     */
    public RequestParams buildAddMarkParams(AddMark addMark){
        // A null mark returns null. customerExtHosp, remark and markMedias are always sent, and
        // teamId only when non-empty.
        if (ValueUtil.isEmpty(addMark))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", addMark.getToken());
        // String.valueOf turns the hospital link id into text, so 77 is sent as "77".
        params.addBodyParameter("customerExtHosp", String.valueOf(addMark.getCustomerExtHosp()));
        params.addBodyParameter("remark", addMark.getRemark());
        params.addBodyParameter("markMedias", addMark.getMarkMedias());
        if (ValueUtil.isStrNotEmpty(addMark.getTeamId()))
            params.addBodyParameter("teamId", addMark.getTeamId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 修改备注
     * @param addMark
     * @return
     */
    public RequestParams buildMarkParams(AddMark addMark){
        // Shares the AddMark entity with buildAddMarkParams but sends the mark field instead of
        // remark, and has no markMedias or teamId.
        if (ValueUtil.isEmpty(addMark))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", addMark.getToken());
        params.addBodyParameter("customerExtHosp", String.valueOf(addMark.getCustomerExtHosp()));
        params.addBodyParameter("mark", addMark.getMark());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 根据手机号获取用户token的参数：手机号和userType
     * @param mobile
     * @return
     */
    public RequestParams buildMobileParams(String mobile){
        // Needs only a mobile number, with no token. The body userType is the same fixed "2" that
        // the headers carry.
        if (ValueUtil.isStrEmpty(mobile))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("userType", "2");
        addCommonHeaders(params);
        return params;
    }

    /**
     * 第三方登录的参数
     * @param thirdLoginEntity
     * @return
     */
    public RequestParams buildThirdLoginParams(ThirdLoginEntity thirdLoginEntity){
        // The entity is used without a null check and no token is sent. type and userType are
        // turned into text by concatenation.
        RequestParams params  = new RequestParams();
        params.addBodyParameter("type", "" + thirdLoginEntity.getType());
        params.addBodyParameter("eid", thirdLoginEntity.getEid());
        params.addBodyParameter("openId", thirdLoginEntity.getOpenId());
        params.addBodyParameter("userInfo", thirdLoginEntity.getUserInfo());
        params.addBodyParameter("userType", "" + thirdLoginEntity.getUserType());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 通用的，包含token和lastUpdateDate字段的请求参数
     *
     * @param lastUpdateDate 更新时间
     * @return 构造好的请求参数
     */
    public RequestParams buildUpdateDateParams(String lastUpdateDate) {
        // Never returns null. The token and lastUpdateDate are added without checks, and the body
        // userType is fixed at "2".
        String token = UserData.instance().getToken();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("lastUpdateDate", lastUpdateDate);
        params.addBodyParameter("userType", "2");
        addCommonHeaders(params);
        return params;
    }

    /**
     * 绑定用户信息的网络请求参数封装
     * @param bindingUserEntity
     * @return
     */
    public RequestParams buildBindUserParams(BindingUserEntity bindingUserEntity){
        // A null entity returns null. mobile, userType, checkCode and token are then sent, with
        // userType converted through String.valueOf.
        if (ValueUtil.isEmpty(bindingUserEntity))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("mobile", bindingUserEntity.getMobile());
        params.addBodyParameter("userType", String.valueOf(bindingUserEntity.getUserType()));
        params.addBodyParameter("checkCode", bindingUserEntity.getCheckCode());
        params.addBodyParameter("token", bindingUserEntity.getToken());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 修改别名的请求参数
     * @param editCustomerAliasEntity
     * @return
     */
    public RequestParams buildEditAliasParams(EditCustomerAliasEntity editCustomerAliasEntity){
        // customerExtHosp is converted by concatenation and alias and code by String.valueOf.
        // bedNo and token are passed through as the entity holds them.
        if (ValueUtil.isEmpty(editCustomerAliasEntity))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("customerExtHosp", ""+editCustomerAliasEntity.getCustomerExtHosp());
        params.addBodyParameter("customerAlias", String.valueOf(editCustomerAliasEntity.getCustomerAlias()));
        params.addBodyParameter("customerCode", String.valueOf(editCustomerAliasEntity.getCustomerCode()));
        params.addBodyParameter("bedNo", editCustomerAliasEntity.getBedNo());
        params.addBodyParameter("token", editCustomerAliasEntity.getToken());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends customerId and token, plus teamId only when non-empty. A null entity returns null.
     */
    public RequestParams buildTemplatingParams(TemplateingEntity templateingEntity){
        if (ValueUtil.isEmpty(templateingEntity))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("customerId", templateingEntity.getCustomerId());
        params.addBodyParameter("token", templateingEntity.getToken());
        if (ValueUtil.isStrNotEmpty(templateingEntity.getTeamId()))
            params.addBodyParameter("teamId", templateingEntity.getTeamId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends only customerId and token, both from the entity, once it passes the null check.
     */
    public RequestParams buildRemindParams(RemindEntity remindEntity){
        if (ValueUtil.isEmpty(remindEntity))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("customerId", remindEntity.getCustomerId());
        params.addBodyParameter("token", remindEntity.getToken());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 设置停止随访参数
     * @param stopTemplateEntity
     * @return
     */
    public RequestParams buildStopTemplateParams(StopTemplateEntity stopTemplateEntity){
        // Either hospital link id may be present; each is added only when non-empty. A request can
        // therefore carry just the token.
        if (ValueUtil.isEmpty(stopTemplateEntity))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", stopTemplateEntity.getToken());
        if (ValueUtil.isStrNotEmpty(stopTemplateEntity.getCustomerExtHospId()))
            params.addBodyParameter("customerExtHospId", stopTemplateEntity.getCustomerExtHospId());
        if (ValueUtil.isStrNotEmpty(stopTemplateEntity.getCustomerExtHospitalId()))
            params.addBodyParameter("customerExtHospitalId", stopTemplateEntity.getCustomerExtHospitalId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * 仅仅包含token和page两个参数
     * @param page
     * @return
     */
    public RequestParams buildPagedTokenParams(int page){
        // The token comes from UserData and is checked with StringUtil. The int page is turned
        // into text, so 3 is sent as "3".
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("page", "" + page);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Both teamId and page are optional here, so the smallest body is only the token.
     */
    public RequestParams buildDoctorWriteCurveyParams(DoctorWriteCurveyEntity doctorWriteCurveyEntity){
        if (ValueUtil.isEmpty(doctorWriteCurveyEntity))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", doctorWriteCurveyEntity.getToken());
        if (ValueUtil.isStrNotEmpty(doctorWriteCurveyEntity.getTeamId()))
            params.addBodyParameter("teamId", doctorWriteCurveyEntity.getTeamId());
        if (ValueUtil.isStrNotEmpty(doctorWriteCurveyEntity.getPage()))
            params.addBodyParameter("page", doctorWriteCurveyEntity.getPage());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Builds the same token-only body as buildCurrentTokenParams but checks the token with
     * StringUtil.isEmpty.
     */
    public RequestParams buildAuthTokenParams(){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-only body and check as buildAuthTokenParams.
     */
    public RequestParams buildAllSpecialtiesParams(){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Only the stored token is checked; the entity is read directly, so callers must pass a
     * non-null one.
     */
    public RequestParams buildTopStatusParams(TopStatusEntity topStatusEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", topStatusEntity.getType());
        params.addBodyParameter("templateId", ""+topStatusEntity.getTemplateId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * The customer ids arrive as one prepared string; type is turned into text. The entity must be
     * non-null.
     */
    public RequestParams buildDeleteCustomerParams(DeleteCustomer entity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("customerIds", entity.getCustomerIds());
        params.addBodyParameter("type", "" + entity.getType());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends pointId and customerExtHospId as text, plus pointName and firstPointStartTime as held.
     * Only the stored token is checked.
     */
    public RequestParams buildResetTemplateParams(ResetTemplateEntity bean){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("pointId", "" + bean.getPointId());
        params.addBodyParameter("pointName", bean.getPointName());
        params.addBodyParameter("firstPointStartTime", bean.getFirstPointStartTime());
        params.addBodyParameter("customerExtHospId", "" + bean.getCustomerExtHospId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends templateId, customerId, pageNum and pageSize as the entity holds them; only the token
     * is checked first.
     */
    public RequestParams buildCourseParams(CourseEntity bean){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("templateId", bean.getTemplateId());
        params.addBodyParameter("customerId", bean.getCustomerId());
        params.addBodyParameter("pageNum", bean.getPageNum());
        params.addBodyParameter("pageSize", bean.getPageSize());
        addCommonHeaders(params);
        return params;
    }

    /**
     * templateName is sent as held, while type, pageSize and pageNum are turned into text through
     * String.valueOf.
     */
    public RequestParams buildSearchTemplateParams(SearchAllTemplateEntity bean){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("templateName", bean.getTemplateName());
        params.addBodyParameter("type", String.valueOf(bean.getType()));
        params.addBodyParameter("pageSize", String.valueOf(bean.getPageSize()));
        params.addBodyParameter("pageNum", String.valueOf(bean.getPageNum()));
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-only body as buildAuthTokenParams.
     */
    public RequestParams buildTokenListParams(){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params  = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * The team description is sent as the text of getTeam().toString(), so the team object must be
     * non-null.
     */
    public RequestParams buildCreateTeamParams(CreateTeamEntity bean){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("team", bean.getTeam().toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Adds the int type as text next to the stored token, so 1 becomes "1".
     */
    public RequestParams buildTypeTokenParams(int type){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", "" + type);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Adds the given id unchecked next to the stored token. Only the token can cause a null
     * result.
     */
    public RequestParams buildIdTokenParams(String id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends type as text and the search content as given; the entity must be non-null.
     */
    public RequestParams buildSearchTeamParams(SearchTeamEntity entity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", "" + entity.getType());
        params.addBodyParameter("content", entity.getContent());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Builds the same body as buildIdTokenParams: the stored token plus an unchecked id.
     */
    public RequestParams buildIdParams(String id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends mobile and type, the latter through String.valueOf. teamId is added only when
     * non-empty.
     */
    public RequestParams buildCheckMobileParams(TeamCheckMobieEntity bean){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("mobile", bean.getMobile());
        params.addBodyParameter("type", String.valueOf(bean.getType()));
        String teamId = bean.getTeamId();
        if (StringUtil.isNotEmpty(teamId))
            params.addBodyParameter("teamId", teamId);  //团队id
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-only body as buildTokenListParams.
     */
    public RequestParams buildTeamTokenOnlyParams(){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-plus-id body as buildIdTokenParams.
     */
    public RequestParams buildIdLookupParams(String id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-plus-id body; the id names the team message to delete.
     */
    public RequestParams buildDeleteTeamMessageParams(String id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        addCommonHeaders(params);
        return params;
    }

    /**
     * id and type are turned into text by concatenation, and remark is sent as held, even when
     * empty.
     */
    public RequestParams buildMessageHandleParams(MessageHanleEntity messageHanleEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", "" + messageHanleEntity.getId());
        params.addBodyParameter("type", "" + messageHanleEntity.getType());
        params.addBodyParameter("remark", messageHanleEntity.getRemark());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends the team id as held, with type and status as text, next to the stored token.
     */
    public RequestParams buildSetTeamParams(SetTeamEntity bean){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", bean.getId());
        params.addBodyParameter("type", "" + bean.getType());
        params.addBodyParameter("status", "" + bean.getStatus());
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-plus-id body; the id picks the team whose doctors are listed.
     */
    public RequestParams buildTeamDoctorListParams(String id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        addCommonHeaders(params);
        return params;
    }

    /**
     * No token check and no null check: token and team come straight from the entity.
     */
    public RequestParams buildInviteParams(InviteEntity bean){
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", bean.getToken());
        params.addBodyParameter("team", bean.getTeam());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Needs both a stored token and a non-null entity. teamId and remark are then sent as held,
     * and doctorId as text.
     */
    public RequestParams buildRemoveDoctorParams(RemoveDoctorEntity removeDoctorEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token) || ValueUtil.isEmpty(removeDoctorEntity))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", removeDoctorEntity.getTeamId());
        params.addBodyParameter("doctorId", "" + removeDoctorEntity.getDoctorId());
        params.addBodyParameter("remark", removeDoctorEntity.getRemark());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends the team id as held, with type, status and doctorId each turned into text by
     * concatenation.
     */
    public RequestParams buildSetMemberParams(SetMemberEntity entity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", entity.getTeamId());
        params.addBodyParameter("type", "" + entity.getType());
        params.addBodyParameter("status", "" + entity.getStatus());
        params.addBodyParameter("doctorId", "" + entity.getDoctorId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * The whole board entry goes out as one text value, messageBoard, produced by toString.
     */
    public RequestParams buildMessageBoardParams(MessageBoard messageBoard){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("messageBoard", messageBoard.toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * teamId is sent even when empty, since only the token is checked.
     */
    public RequestParams buildTeamIdParams(String teamId){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", teamId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Takes the same MessageBoard type as buildMessageBoardParams but sends its text under the
     * field name reply.
     */
    public RequestParams buildReplyParams(MessageBoard messageBoard){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("reply", messageBoard.toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * The int board id is turned into text, so 14 is sent as "14".
     */
    public RequestParams buildMessageBoardIdParams(int messageBoardId){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("messageBoardId", String.valueOf(messageBoardId));
        addCommonHeaders(params);
        return params;
    }

    /**
     * doctorId is passed through unchecked; only the stored token can make this return null.
     */
    public RequestParams buildDoctorIdParams(String doctorId){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("doctorId", doctorId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * No checks at all: the token, type as text and teamId all come from the entity.
     */
    public RequestParams buildTeamCustomerParams(TeamCustomerEntity bean){
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", bean.getToken());
        params.addBodyParameter("type", "" + bean.getType());
        params.addBodyParameter("teamId", bean.getTeamId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Like buildTemplateDetailParams, but checks the token with StringUtil and tests teamId with
     * StringUtil.
     */
    public RequestParams buildTeamOptionalParams(String teamId){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        if (StringUtil.isNotEmpty(teamId))
            params.addBodyParameter("teamId", teamId);  //团队id
        addCommonHeaders(params);
        return params;
    }

    /**
     * No token or null check. customerType and groupType are always sent as text, while groupId is
     * sent only when non-empty.
     */
    public RequestParams buildCustomerGroupTeamParams(TeamCustomerEntity bean){
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", bean.getToken());
        params.addBodyParameter("customerType", "" + bean.getCustomerType());
        params.addBodyParameter("teamId", bean.getTeamId());
        if (ValueUtil.isStrNotEmpty(bean.getGroupId()))
            params.addBodyParameter("groupId", bean.getGroupId());
        params.addBodyParameter("groupType", "" + bean.getGroupType());
        addCommonHeaders(params);
        return params;
    }

    /**
     * importType is always sent as text and teamId as held. customerIds is added only when
     * non-empty.
     */
    public RequestParams buildTeamCustomerImportParams(TeamCustomerImportEntity bean){
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", bean.getToken());
        params.addBodyParameter("importType", "" + bean.getImportType());
        if (ValueUtil.isStrNotEmpty(bean.getCustomerIds()))
            params.addBodyParameter("customerIds", bean.getCustomerIds());
        params.addBodyParameter("teamId", bean.getTeamId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * No checks. The team object's toString text is sent as team, next to id, token and type.
     */
    public RequestParams buildUpdateTeamParams(UpdateTeamEntity bean){
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getId());
        params.addBodyParameter("token", bean.getToken());
        params.addBodyParameter("type", "" + bean.getType());
        params.addBodyParameter("team", bean.getTeam().toString());
        addCommonHeaders(params);
        return params;
    }

    /**
     * The token is checked first, then both ids. A missing doctorId or teamId also gives null.
     */
    public RequestParams buildTeamDoctorParams(String teamId, String doctorId){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        if (StringUtil.isEmpty(doctorId) || StringUtil.isEmpty(teamId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", teamId);
        params.addBodyParameter("doctorId", doctorId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Uses StringUtil.isObjectEmpty for the null check. doctorId, pageNum and pageSize are turned
     * into text through String.valueOf.
     */
    public RequestParams buildUnTeamCustomerParams(UnTeamCustomer bean){
        if (StringUtil.isObjectEmpty(bean))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", bean.getToken());
        params.addBodyParameter("teamId", bean.getTeamId());
        params.addBodyParameter("doctorId", String.valueOf(bean.getDoctorId()));
        params.addBodyParameter("pageNum", String.valueOf(bean.getPageNum()));
        params.addBodyParameter("pageSize", String.valueOf(bean.getPageSize()));
        addCommonHeaders(params);
        return params;
    }

    /**
     * Both the team id and the stored token are required; either failing the check gives null.
     */
    public RequestParams buildTeamParams(String teamId){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(teamId) || StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", teamId);
        addCommonHeaders(params);
        return params;
    }

    /**
     * The same token-only body as buildTokenListParams.
     */
    public RequestParams buildTokenCheckParams(){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends the id and the proposed name as held, so the name can be checked for the given team
     * id.
     */
    public RequestParams buildVerifyNameParams(TeamVerifyNameEntity teamVerifyNameEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", teamVerifyNameEntity.getId());
        params.addBodyParameter("name", teamVerifyNameEntity.getName());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends teamId, plus customerId and newDoctorId as text. oldDoctorId is always present in the
     * body.
     */
    public RequestParams buildChooseDoctorParams(ChooseDoctorEntity chooseDoctorEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", chooseDoctorEntity.getTeamId());
        params.addBodyParameter("customerId", "" + chooseDoctorEntity.getCustomerId());
        params.addBodyParameter("newDoctorId", "" + chooseDoctorEntity.getNewDoctorId());
        // When the old doctor id turns into empty text, "0" is sent in its place, so the field is
        // never empty.
        if (ValueUtil.isStrNotEmpty("" + chooseDoctorEntity.getOldDoctorId()))
            params.addBodyParameter("oldDoctorId", "" + chooseDoctorEntity.getOldDoctorId());
        else
            params.addBodyParameter("oldDoctorId", "0");
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends only teamId and customerId, the latter as text, next to the stored token.
     */
    public RequestParams buildAssignDoctorParams(AssignDoctorEntity assignDoctorEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", assignDoctorEntity.getTeamId());
        params.addBodyParameter("customerId", "" + assignDoctorEntity.getCustomerId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * Sends teamId as held, with customerId and doctorId as text, once the stored token passes the
     * check.
     */
    public RequestParams buildDeleteTeamDoctorParams(DeleteTeamDoctorEntity doctorEntity){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("teamId", doctorEntity.getTeamId());
        params.addBodyParameter("customerId", "" + doctorEntity.getCustomerId());
        params.addBodyParameter("doctorId", "" + doctorEntity.getDoctorId());
        addCommonHeaders(params);
        return params;
    }

    /**
     * The int id is turned into text, so 9 is sent as "9"; only the token is checked.
     */
    public RequestParams buildShareCustomerIdParams(int id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(id));
        addCommonHeaders(params);
        return params;
    }

    /**
     * Both the token and teamId must pass the check. The int id then becomes text, so teamId "t3"
     * with id 5 sends id=5 and teamId=t3.
     */
    public RequestParams buildTeamIdAndIdParams(String teamId, int id){
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(teamId))
            return null;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(id));
        params.addBodyParameter("teamId", teamId);
        addCommonHeaders(params);
        return params;
    }

}

/*
 * Builds and sends every server call in this class as a POST through HttpRequest, with the outcome
 * delivered by callbacks. Each public method appends its endpoint path to the configured API base
 * and asks HttpRequestBuilder for a RequestParams object, then hands both to sendValidated.
 * sendValidated reports a null params object straight to the caller as a failure. Otherwise
 * sendRequest posts the request with a callback bound to that call's listener. Replies go to
 * dispatchResult, which parses them with JsonParseData, closes the loading dialog and routes to
 * onSuccess, loginAgain or onFailed by response code. The integer method code travels out with
 * each request and comes back in the callback, where it picks the parse and the dialog handling.
 */
package com.lannorix.doctor.http.send;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.to.AddMark;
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
import com.lannorix.doctor.constants.HttpConstants;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.BasicRequestListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * Any new endpoint keeps the same reply handling only if it goes through sendValidated. That is
 * the only place a null params object becomes a listener failure instead of a post. It also leads
 * to the shared code routing in dispatchResult.
 */
public class BasicRequestDao {

    /**
     * Holds the URL most recently built by a public method. Each method assigns it and reads it
     * back on the next line, then passes the string to sendValidated as an argument. A later call
     * that replaces the field therefore does not change a URL already handed to sendRequest.
     */
    private String requestUrl = "";

    /**
     * Nothing is cached here, so every URL is built from whatever BaseConstant.getApiBaseUrl
     * returns at that moment. Endpoint paths are appended with no leading slash, so any separator
     * between host and path has to come from this value.
     */
    private String baseUrl() {
        return BaseConstant.getApiBaseUrl(BaseApp.AppContext);
    }

    /**
     * Sends through the HttpRequest singleton's post with the caller's method code. The anonymous
     * callback captures this call's listener, so a reply reaches only the listener passed with its
     * request.
     */
    private void sendRequest(int method, String url, RequestParams paramsM, final ResponseResultListener listener) {
        // The method code passed to post comes back as the callback's own method argument. Because
        // that parameter shadows the outer one, dispatchResult and the failure path see the value
        // HttpRequest hands back, not this parameter directly.
        HttpRequest.getInstance().post(method, url, paramsM, new BasicRequestListener() {

            @Override
            public void onSuccess(int method, String successResult) {
                dispatchResult(method, successResult, listener);
            }

            @Override
            public void onFailed(int method, String exStr) {
                // Transport failures close the dialog unconditionally, even for method 187, unlike
                // replies in dispatchResult. They also never reach loginAgain, whatever the
                // failure text says.
                DialogUtils.dismissDialog();
                // With no listener, the failure is dropped once the dialog has closed.
                if (ValueUtil.isNotEmpty(listener)) {
                    //构建ErrorResponse对象返回统一错误给具体页面
                    ErrorResponse errorResponse = new ErrorResponse();
                    // Only the description is set, carrying the text HttpRequest reports. No
                    // response code is assigned, so this ErrorResponse has the same shape as the
                    // one sendValidated builds for missing params.
                    errorResponse.setResDesc(exStr);
                    listener.onFailed(errorResponse);
                }
            }

        });
    }

    private void dispatchResult(int method, String json, ResponseResultListener listener) {
        // Parsing comes first and runs even when no listener is attached, so JsonParseData sees
        // every reply regardless of who is waiting. The method code is handed through unchanged,
        // so parseJson can tell requests apart by it.
        ErrorResponse errorResponse = JsonParseData.instance().parseJson(method, json);
        // 请求码 187 不关闭对话框
        if (187 != method) {
            // For every other code the dialog closes here, before any listener callback runs. A
            // listener that opens a new dialog inside its callback is therefore not closed by this
            // call.
            DialogUtils.dismissDialog();
        }
        // Without a listener the method stops after parsing and dialog handling, and the parsed
        // result is discarded.
        if (ValueUtil.isEmpty(listener)) {
            return;
        }
        // A reply that parses to null is reported through onFailed with an empty ErrorResponse,
        // so a page waiting on its listener still learns the outcome.
        if (ValueUtil.isEmpty(errorResponse)) {
            listener.onFailed(new ErrorResponse());
            return;
        }

        String resCode = errorResponse.getResCode();
        // Worked example: resCode "0000" calls onSuccess, and "A002" or "403" calls loginAgain.
        // "1001" or a null code falls through to onFailed with the parsed response: isStrNotEmpty
        // rejects null, and equals called on a string constant never throws. onSuccess receives no
        // data from this method.
        if (ValueUtil.isStrNotEmpty(resCode) && "0000".equals(resCode)) {
            listener.onSuccess();
        } else if ("A002".equals(resCode) || "403".equals(resCode)) {//需要重新登录
            // This branch is the only route to loginAgain in the class. Transport failures and
            // null params never lead here.
            listener.loginAgain();
        } else {
            // The parsed ErrorResponse is passed on whole, so the page gets its code and
            // description exactly as the parser filled them.
            listener.onFailed(errorResponse);
        }
    }

    private void sendValidated(int method, String url, RequestParams paramsM, final ResponseResultListener listener) {
        // This check is the only gate before the network. A builder that returns null stops the
        // request here, and nothing is posted.
        if (ValueUtil.isNotEmpty(paramsM)) {
            sendRequest(method, url, paramsM, listener);
        } else {
            // The dialog is closed even though nothing was sent, so a caller that showed one
            // before calling is not left waiting on it.
            DialogUtils.dismissDialog();
            if (ValueUtil.isEmpty(listener)) {
                return;
            }
            ErrorResponse error = new ErrorResponse();
            // The fixed description 参数错误! marks a local parameter failure. No response code is
            // set, the same as on the transport-failure path.
            error.setResDesc("参数错误!");
            listener.onFailed(error);
        }
    }

    /**
     * 用户登录
     * doctor/op/login
     *
     * @param method
     * @param phone
     * @param pwd
     * @param listener
     */
    public void login(int method, String phone, String pwd, ResponseResultListener listener) {
        // phone and pwd reach buildLoginParams exactly as given. This class checks neither, so a
        // null result from that builder is the only local rejection before the post.
        requestUrl = baseUrl() + "doctor/op/login";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildLoginParams(phone, pwd);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 医生注册
     * doctor/op/register
     *
     * @param method
     * @param registerEntity
     * @param listener
     */
    public void register(int method, RegisterEntity registerEntity, ResponseResultListener listener) {
        // The whole RegisterEntity goes to its builder, which decides which fields the request
        // carries. Nothing about it is read or checked here.
        requestUrl = baseUrl() + "doctor/op/register";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildRegisterParams(registerEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取病历list
     * msgMedical/list
     *
     * @param method
     * @param msgEntity
     * @param listener
     */
    public void msgMedicalList(int method, MedicalEntity msgEntity, ResponseResultListener listener) {
        // The URL actually sent is doctor/msgMedical/list under the base. addMedicalRecord and
        // deleteMedicalRecord use the sibling add and del paths, each with a builder of its own.
        requestUrl = baseUrl() + "doctor/msgMedical/list";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMedicalParams(msgEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 客户列表 /doctor/customer/list
     *
     * @param method
     * @param token
     * @param page
     * @param status
     * @param listener
     */
    public void customerList(int method, String token, String page, String
            status, ResponseResultListener listener) {
        // page and status stay strings all the way through, so no number parsing or range check
        // happens here. The token comes from the caller, unlike the no-argument builders such as
        // buildCurrentTokenParams used elsewhere in this class.
        requestUrl = baseUrl() + "doctor/customer/list";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildPagedStatusParams(token, page, status);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 客户详情 /doctor/customer/{customerId}
     *
     * @param method
     * @param customerInfoModel
     * @param listener
     */
    public void customerDetail(int method, CustomerInfoEntity customerInfoModel, ResponseResultListener listener) {
        // customerInfoModel must not be null, because getCustomerId is called on it before any
        // check.
        String customerId = customerInfoModel.getCustomerId();
        // An empty id ends the call silently: nothing is sent, the dialog is not dismissed and the
        // listener is never called. A caller that has shown a dialog has to handle this case
        // itself.
        if (ValueUtil.isStrEmpty(customerId)) {
            return;
        }
        // The id becomes the last path segment, so id 57 gives a URL ending in doctor/customer/57.
        // The same model is also passed to buildCustomerParams, so the id can travel in the params
        // as well.
        requestUrl = baseUrl() + "doctor/customer/" + customerId;
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCustomerParams(customerInfoModel);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取模板list
     * template /list
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void templateList(int method, TemplateEntity entity, ResponseResultListener listener) {
        // Sends the same path with the same builder as teamTemplateList, so both methods produce
        // the same request for the same entity.
        requestUrl = baseUrl() + "doctor/template/list";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateListParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 模板通用list
     * template /commonlist
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void commonTemplateList(int method, TemplateEntity entity, ResponseResultListener listener) {
        // Takes the same TemplateEntity type as templateList but builds with
        // buildCommonTemplateListParams. A change to either builder therefore affects only its own
        // request.
        requestUrl = baseUrl() + "doctor/template/commonlist";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCommonTemplateListParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 模板详情
     * template /{id}
     *
     * @param method
     * @param id
     * @param teamId
     * @param listener
     */
    public void templateDetail(int method, String id, String
            teamId, ResponseResultListener listener) {
        // id is concatenated into the path without encoding, so a null id becomes the literal
        // segment "null". teamId goes only into the params.
        requestUrl = baseUrl() + "doctor/template/" + id;
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateDetailParams(teamId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 群发确认
     * customer /confirm
     *
     * @param method
     * @param customerGroupEntity
     * @param listener
     */
    public void confirmCustomerGroup(int method, CustomerGroupEntity customerGroupEntity, ResponseResultListener listener) {
        // The group-send confirmation shares the doctor/customer/ prefix with the list, detail and
        // edit requests. Its body comes from buildCustomerGroupParams alone.
        requestUrl = baseUrl() + "doctor/customer/confirm";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCustomerGroupParams(customerGroupEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 客户详情
     *
     * @param method
     * @param recordEntity
     * @param listener
     */
    public void customerInfo(int method, RecordEntity recordEntity, ResponseResultListener listener) {
        // Unlike customerDetail, the customer is identified only through params built from the
        // RecordEntity, never through the path. There is also no early return when an id is
        // missing.
        requestUrl = baseUrl() + "doctor/customer/info";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildRecordParams(recordEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 增加病历
     *
     * @param method
     * @param msgEntity
     * @param listener
     */
    public void addMedicalRecord(int method, NewRecordEntity msgEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/msgMedical/add";
        // A NewRecordEntity feeds this request rather than the MedicalEntity used for listing, so
        // listing and adding are shaped by different builders.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildNewRecordParams(msgEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 病历详情
     *
     * @param method
     * @param id
     * @param token
     * @param listener
     */
    public void notesDetail(int method, int id, String
            token, ResponseResultListener listener) {
        // The int id is appended in decimal, so id 42 gives a URL ending in doctor/notes/42. The
        // note is identified by the path alone.
        requestUrl = baseUrl() + "doctor/notes/" + id;
        // Only the caller's token goes into the params.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTokenParams(token);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取问卷
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void surveyForm(int method, FormEntity entity, ResponseResultListener listener) {
        // entity must not be null, because its form id is read before the builder runs. That id
        // supplies the path segment, so form id 9 gives a URL ending in doctor/survey/9, and the
        // same entity is then passed to buildFormParams.
        requestUrl = baseUrl() + "doctor/survey/" + entity.getFormId();
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildFormParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取医院列表
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void hospitalList(int method, HospitalEntity entity, ResponseResultListener listener) {
        // The hospital and department lookups both sit under doctor/dict/. Each has its own entity
        // type and builder, so filters for one do not carry over to the other.
        requestUrl = baseUrl() + "doctor/dict/hospList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildHospitalParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取科室列表
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void departmentList(int method, DepartmentEntity entity, ResponseResultListener listener) {
        // Independent of hospitalList: this class sends nothing from an earlier hospital lookup
        // unless the caller puts it into the DepartmentEntity.
        requestUrl = baseUrl() + "doctor/dict/deptList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDepartmentParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 修改个人信息
     *
     * @param method
     * @param userInfo
     * @param listener
     */
    public void editUserInfo(int method, UserInfo userInfo, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/edit";
        // The input is a UserInfo from the vo package, unlike most requests here, which take an
        // entity from the to package. buildDocInfoParams decides which of its fields are sent.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDocInfoParams(userInfo);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 给客户选择模板
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void chooseTemplates(int method, AddTemplateEntity entity, ResponseResultListener listener) {
        // The segment choiceTempletes is sent exactly as spelled. Changing the spelling changes
        // the URL the request goes to.
        requestUrl = baseUrl() + "doctor/template/choiceTempletes";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildAddTemplateParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取验证码
     *
     * @param method
     * @param phoneEntity
     * @param listener
     */
    public void sendVerificationCode(int method, VerficationEntity phoneEntity, ResponseResultListener listener) {
        // This path sits directly under the base, outside the doctor/ and common/ groups.
        // feedback/new, pushchannel/register and the media/ paths do the same.
        requestUrl = baseUrl() + "phoneCode/sendVerification";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildVerificationParams(phoneEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取医生信息
     *
     * @param method
     * @param token
     * @param listener
     */
    public void userInfo(int method, String token, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/info";
        // The caller's token is wrapped by buildSessionParams. logout hands the same kind of input
        // to buildTokenRequestParams, so the two requests are shaped by separate builders.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSessionParams(token);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 登出
     * doctor/op/logout
     *
     * @param method
     * @param token
     * @param listener
     */
    public void logout(int method, String token, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/logout";
        // Logging out goes through the normal reply routing, so a server answer of "A002" or "403"
        // calls loginAgain here too.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTokenRequestParams(token);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 用户反馈
     * feedback/new
     *
     * @param method
     * @param token
     * @param content
     * @param listener
     */
    public void feedback(int method, String token, String content, ResponseResultListener listener) {
        requestUrl = baseUrl() + "feedback/new";
        // Token and content go to one builder together. Empty content is not rejected in this
        // class.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTokenContentParams(token, content);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * msgMedical/del
     *
     * @param method
     * @param msgMedical
     * @param listener
     */
    public void deleteMedicalRecord(int method, DeleteRecordEntity msgMedical, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/msgMedical/del";
        // The record to delete is described only by the DeleteRecordEntity, passed to its builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDeleteRecordParams(msgMedical);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * pushchannel/register
     *
     * @param method
     * @param pushChannelIdVo
     * @param listener
     */
    public void pushChannelRegister(int method, PushChannelIdEntity pushChannelIdVo, ResponseResultListener listener) {
        requestUrl = baseUrl() + "pushchannel/register";
        // The push channel is registered with the same dialog and listener handling as any other
        // call. A failure reaches onFailed like the rest.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildPushChannelParams(pushChannelIdVo);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 图片上传
     *
     * @param method
     * @param file
     * @param picUrl
     * @param listener
     */
    public void uploadAudit(int method, File file, String picUrl, ResponseResultListener listener) {
        requestUrl = baseUrl() + "media/uploadAudit";
        // The File and picUrl go into the params together, and the request travels through the
        // same post call as text-only requests. No check on the file's existence or size happens
        // here.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildPhotoUploadParams(file, picUrl);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 电话认证：留下手机号，客服回电认证 doctor/op/sendPhone
     *
     * @param method
     * @param phone
     * @param listener
     */
    public void sendPhone(int method, String phone, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/sendPhone";
        // Only the phone string is passed, and it is not checked here.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildPhoneParams(phone);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 申请二维码名片 doctor/op/applyCard
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void applyQrCard(int method, ReqQrCard entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/applyCard";
        // The card request is built entirely from the ReqQrCard entity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildQrCardParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 审核状态 doctor/op/auditStatus
     *
     * @param method
     * @param listener
     */
    public void auditStatus(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/auditStatus";
        // No token comes from the caller: buildCurrentTokenParams receives no argument. creditRule
        // uses the same builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCurrentTokenParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 停用模板
     *
     * @param method
     * @param entity
     * @param listener
     */
    public void stopTemplate(int method, TemplateActionEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/stop";
        // stopTemplate and startTemplate take the same TemplateActionEntity type but build with
        // different methods: buildTemplateActionParams here and buildTemplateIdsParams there.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateActionParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 确定积分变换 /confirm
     */
    public void confirmPointChange(int method, ChangePointEntity changePointEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/point/confirm";
        // The point change is described only by the ChangePointEntity, and the reply goes through
        // the normal code routing.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildChangePointParams(changePointEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * /doctor/op/getpositionlist
     * 根据当前的用户获取所属机构对应的所有职位
     */
    public void positionList(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/getpositionlist";
        // Takes no caller input at all. buildUserTokenParams receives no argument, so whatever
        // identifies the user comes from the builder's side.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildUserTokenParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取省市区列表
     * common/area/list
     *
     * @param method
     * @param areaEntity
     * @param listener
     */
    public void areaList(int method, AreaEntity areaEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/area/list";
        // The area lookup sits under common/ rather than doctor/, and the AreaEntity is its only
        // input.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildAreaParams(areaEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 更新拉黑状态 /customer/imstatus
     *
     * @param method
     * @param blockEntity
     * @param listener
     */
    public void updateImStatus(int method, BlockEntity blockEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/imstatus";
        // The block state goes through a BlockEntity under the doctor/customer/ prefix.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildBlockParams(blockEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 消息阅读状态 /addReadRecord
     *
     * @param method
     * @param status
     * @param listener
     */
    public void addReadRecord(int method, MsgStatusEntity status, ResponseResultListener listener) {
        requestUrl = baseUrl() + "msg/addReadRecord";
        // The only path under msg/ in this class.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMsgStatusParams(status);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //医生密码修改 /doctor/op/doctorModifyPassword
    public void modifyPassword(int method, ChangePwdEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/doctorModifyPassword";
        // Changing a password and recovering one use different entity types and builders. This
        // class makes no login check before sending either request.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildChangePwdParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //医生忘记密码 /doctor/op/retrieveDoctorPassword
    public void retrievePassword(int method, ForgetPwdEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/retrieveDoctorPassword";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildForgetPwdParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //客户HIS外部机构list /customerExtHospitalList
    public void customerExtHospitalList(int method, String customerId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/customerExtHospitalList";
        // Only customerId comes from the caller, and buildCustomerTokenParams decides what else
        // the params carry.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCustomerTokenParams(customerId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //doctor/survey/answer
    public void saveSurveyAnswer(int method, SaveFormEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/survey/answer";
        // Survey answers go out as built by buildSaveFormParams, and the survey itself is fetched
        // separately by surveyForm.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSaveFormParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///common/sendInnerShare
    public void sendInnerShare(int method, ShareInsideEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/sendInnerShare";
        // The inner share is built from the ShareInsideEntity alone. shareSuccess is a separate
        // request with its own builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildShareInsideParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///common/user/userExInfo
    public void userExInfo(int method, UserExInfoEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/user/userExInfo";
        // The extended user info request sits under common/user/ and is shaped only by its entity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildUserExInfoParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///common/checkUpdateApp
    public void checkUpdateApp(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/checkUpdateApp";
        // The update check takes no input and uses buildUncheckedTokenParams, a different
        // no-argument builder from the buildCurrentTokenParams used by auditStatus.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildUncheckedTokenParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///doctor/credit/logList
    public void creditLogList(int method, CreditNumEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/credit/logList";
        // The credit log paging and filters travel inside the CreditNumEntity, not as separate
        // arguments.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCreditNumParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///doctor/credit/introduce
    public void creditRule(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/credit/introduce";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCurrentTokenParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///common/shareSuccess
    public void shareSuccess(int method, ShareSuccess shareSuccess, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/shareSuccess";
        // The input is a ShareSuccess from the vo package.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildShareSuccessParams(shareSuccess);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///doctor/credit/getMyRecommendedList
    public void recommendedList(int method, RecommendEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/credit/getMyRecommendedList";
        // The recommended list sits under doctor/credit/, with the RecommendEntity as its only
        // input.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildRecommendParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取专科列表的接口 需要分页
     * specialty/list
     *
     * @param method
     * @param specialtyEntity
     * @param listener
     */
    public void specialtyList(int method, SpecialtyEntity specialtyEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/specialty/list";
        // The Javadoc says this list is paged, but no page argument is taken. Any page value must
        // already be set inside specialtyEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSpecialtyParams(specialtyEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///doctor/templategroup/list
    public void templateGroupList(int method, TemplateGroupEntity groupEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/templategroup/list";
        // Template groups are listed from the TemplateGroupEntity. addTemplatesByGroup later takes
        // group ids as one string.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateGroupParams(groupEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    ///doctor/template/start
    public void startTemplate(int method, TemplateActionEntity actionEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/start";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateIdsParams(actionEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //拉取分享模板列表 /common/getShareTemplateList
    public void shareTemplateList(int method, String token, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/getShareTemplateList";
        // Reuses buildTemplateDetailParams with a null team id, the same builder templateDetail
        // uses with a real one.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateDetailParams(null);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //分组批量添加模板 /doctor/template/addByTemplateGroupIds
    public void addTemplatesByGroup(int method, String ids, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/addByTemplateGroupIds";
        // ids is a single String, not a list. However several group ids are combined, that has to
        // be done before this call.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateGroupIdsParams(ids);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //我的加入项目列表 doctor/project/myList
    public void myProjectList(int method, ProjectEntity projectEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/myList";
        // The two project lists share the ProjectEntity type but each uses its own builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildProjectPageParams(projectEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //其他项目列表 doctor/project/other
    public void otherProjectList(int method, ProjectEntity projectEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/other";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildOtherProjectListParams(projectEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //查询项目详情 doctor/project/detail
    public void projectDetail(int method, String projectId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/detail";
        // The project-id requests here (detail, start, pause, hospitalList, doctorList) each take
        // a bare String id and call a builder of their own. None of them puts the id in the path.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildProjectIdParams(projectId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //申请加入项目 doctor/project/applyFor
    public void applyForProject(int method, String applyInfo, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/applyFor";
        // applyForProject and joinProject both take applyInfo as one String and differ only in
        // path and builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildApplyInfoParams(applyInfo);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //同意加入项目 doctor/project/join
    public void joinProject(int method, String applyInfo, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/join";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildApplyInfoSubmitParams(applyInfo);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //加入项目医生添加 doctor/project/addUser
    public void addProjectDoctor(int method, ProjectAddDoctorEntity doctorEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/addUser";
        // The doctor to add is described entirely by the ProjectAddDoctorEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildProjectAddDoctorParams(doctorEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //开始项目 doctor/project/start
    public void startProject(int method, String projectId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/start";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildStartProjectParams(projectId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //暂停项目 doctor/project/pause
    public void pauseProject(int method, String projectId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/pause";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildPauseProjectParams(projectId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //项目其他医院列表 doctor/project/hospitalList
    public void projectHospitalList(int method, String projectId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/hospitalList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildProjectHospitalListParams(projectId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //项目医生列表 doctor/project/doctorList
    public void projectDoctorList(int method, String projectId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/project/doctorList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildProjectMembersParams(projectId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取聊天消息  common/chat/list
     */
    public void chatList(int method, GetMsgEntity getMsgEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/chat/list";
        // The chat requests live under common/chat/. Fetching, sending and listing friends each
        // take their own entity type.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildGetMsgParams(getMsgEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 消息发送   common/chat/sendMsg
     */
    public void sendChatMessage(int method, SendChatMsgEntity sendMsgEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/chat/sendMsg";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSendChatMsgParams(sendMsgEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 好友列表  common/chat/myFriendlist
     */
    public void friendList(int method, GetContactListEntity contactListEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/chat/myFriendlist";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildContactListParams(contactListEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取上传TOKEN  media/getUploadToken
     */
    public void uploadToken(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "media/getUploadToken";
        // Takes no input. The upload token request uses buildDefaultTokenParams, and uploadAudit
        // does not call this method.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDefaultTokenParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 编辑客户 doctor/customer/edit
     *
     * @param method
     * @param addMark
     * @param listener
     */
    public void editCustomer(int method, AddMark addMark, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/edit";
        // editCustomer and saveCustomerRemark post to the same doctor/customer/edit path with the
        // same AddMark type. Only the builder differs, so the fields the server receives depend on
        // which method the caller picks.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildAddMarkParams(addMark);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 保存客户备注  doctor/customer/edit
     */
    public void saveCustomerRemark(int method, AddMark addMark, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/edit";
        // buildMarkParams is used here, while editCustomer uses buildAddMarkParams.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMarkParams(addMark);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //第三方平台登录 thirdLogin
    public void thirdLogin(int method, ThirdLoginEntity thirdLoginEntity, ResponseResultListener listener) {
        // This is the only request not built on baseUrl(). It uses HttpConstants.getBaseUrl() and
        // adds its own "api/" prefix; with no stored address it keeps its own production host.
        requestUrl = HttpConstants.getBaseUrl() + "api/common/thirdLogin";
        // Although the base differs, the request still goes through sendValidated, so its reply
        // reaches the same code routing and dialog handling.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildThirdLoginParams(thirdLoginEntity);
        sendValidated(method, requestUrl, paramsM, listener);

    }

    /**
     * 根据用户手机获取用户token
     *
     * @param method
     * @param listener
     */
    public void userToken(int method, String phoneCode, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/getUserToken";
        // phoneCode is the only input, and no token from the caller is involved.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMobileParams(phoneCode);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 拉取优惠信息列表 /common/getPromotionList
     */
    public void promotionList(int method, String lastUpdateDate, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/getPromotionList";
        // lastUpdateDate is passed on as an untouched string, so its format is whatever the caller
        // supplies.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildUpdateDateParams(lastUpdateDate);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //编辑客户昵称接口 /editCustomerAlias
    public void editCustomerAlias(int method, EditCustomerAliasEntity editCustomerAliasEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/editCustomerAlias";
        // The new alias is carried only by the EditCustomerAliasEntity, under the doctor/customer/
        // prefix.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildEditAliasParams(editCustomerAliasEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //通用客户模板查询接口(客户对应的所有疾病模板) /customerAllExtHospitalList
    public void customerAllExtHospitalList(int method, TemplateingEntity templateingEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/customerAllExtHospitalList";
        // The input is a TemplateingEntity, read by buildTemplatingParams.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplatingParams(templateingEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //完成客户定制任务 /finishCustomerExtHospital
    public void finishCustomerExtHospital(int method, RemindEntity remindEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/finishCustomerExtHospital";
        // Finishing a task takes a RemindEntity, while deleting one takes a StopTemplateEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildRemindParams(remindEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //删除（或终止）客户定制任务 /deleteCustomerExtHospital
    public void deleteCustomerExtHospital(int method, StopTemplateEntity stopTemplateEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/deleteCustomerExtHospital";
        // Same entity type and builder as deleteTeamCustomerHospital, which sends to team/doctor/
        // instead of doctor/customer/.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildStopTemplateParams(stopTemplateEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 新手任务专用再次获取问卷列表 /doctorSurveylist
     *
     * @param method
     * @param doctorWriteCurveyEntity
     * @param listener
     */
    public void doctorSurveyList(int method, DoctorWriteCurveyEntity doctorWriteCurveyEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/myIndex/doctorSurveylist";
        // doctorSurveyList, unSurveyCustomers and receiveSurvey all build their params with
        // buildDoctorWriteCurveyParams from a DoctorWriteCurveyEntity and differ only in path.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDoctorWriteCurveyParams(doctorWriteCurveyEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取其他系统用户信息 common/op/synUser
     *
     * @param method
     * @param bindingUserEntity
     * @param listener
     */
    public void synchronizeUser(int method, BindingUserEntity bindingUserEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "common/op/synUser";
        // The binding details come only from the BindingUserEntity, under common/op/.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildBindUserParams(bindingUserEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 新任务功能专用客户表接口  /patientlist
     *
     * @param method
     * @param pageNum
     * @param listener
     */
    public void patientList(int method, int pageNum, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/myIndex/patientlist";
        // pageNum is an int handed straight to buildPagedTokenParams. No lower bound is checked
        // here, so 0 or a negative page reaches the builder unchanged.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildPagedTokenParams(pageNum);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取未被做过问卷的客户列表 /getUnSurveyCustomers
     *
     * @param method
     * @param doctorWriteCurveyEntity
     * @param listener
     */
    public void unSurveyCustomers(int method, DoctorWriteCurveyEntity doctorWriteCurveyEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/myIndex/getUnSurveyCustomers";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDoctorWriteCurveyParams(doctorWriteCurveyEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 批量发送消息接口 /batchSendMsg
     *
     * @param method
     * @param listener
     */
    public void batchSendMessage(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/myIndex/batchSendMsg";
        // No recipients or content are passed, so the request holds only what buildAuthTokenParams
        // supplies.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildAuthTokenParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //doctor/myIndex/receiveSurvey
    public void receiveSurvey(int method, DoctorWriteCurveyEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/myIndex/receiveSurvey";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDoctorWriteCurveyParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取所有的专科
     * doctor/specialty/specialtyList
     *
     * @param method
     * @param token
     * @param listener
     */
    public void allSpecialties(int method, String token, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/specialty/specialtyList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildAllSpecialtiesParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //doctor/template/setTopStatus
    public void setTemplateTop(int method, TopStatusEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/setTopStatus";
        // The top status is described only by the TopStatusEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTopStatusParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 删除未团队的客户 /delNewCustomers
     *
     * @param method
     * @param listener
     */
    public void deleteNewCustomers(int method, DeleteCustomer deleteCustomer, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/delNewCustomers";
        // The customers to delete are carried in the DeleteCustomer object.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDeleteCustomerParams(deleteCustomer);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 模板复位 customer/resetting
     */
    public void resetTemplate(int method, ResetTemplateEntity resetTemplateEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/customer/resetting";
        // The reset request goes to the doctor/customer/ group of paths, not doctor/template/.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildResetTemplateParams(resetTemplateEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //搜索模板
    public void searchTemplates(int method, SearchAllTemplateEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/searchTemplates";
        // The search terms travel inside the SearchAllTemplateEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSearchTemplateParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }
    //===================================团队 begin===========================================

    //创建团队
    public void createTeam(int method, CreateTeamEntity entity, ResponseResultListener listener) {
        // Team paths start with team/ directly under the base. checkTeamMobile, courseRecordList
        // and recordTypeList in this block still use doctor/ paths.
        requestUrl = baseUrl() + "team/add";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCreateTeamParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //验证手机号码是否匹配
    public void checkTeamMobile(int method, TeamCheckMobieEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/mobile";
        // The mobile check posts to doctor/op/mobile, the same doctor/op/ group as login and
        // register.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCheckMobileParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //doctor/msgMedical/getRecordList
    public void courseRecordList(int method, CourseEntity courseEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/msgMedical/getRecordList";
        // Course records are fetched with the CourseEntity. recordTypeList takes no input at all.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCourseParams(courseEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //doctor/msgMedical/getRecordTypeList
    public void recordTypeList(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/msgMedical/getRecordTypeList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTokenListParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //获取团队列表
    public void teamList(int method, int type, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/list";
        // type is an int passed to buildTypeTokenParams. Its allowed values are not checked here.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTypeTokenParams(type);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队详情
    public void teamDetail(int method, String teamId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/detail";
        // teamDetail and myTeam each take one String id but use different builders:
        // buildIdTokenParams here and buildIdParams there. Neither puts the id in the path.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildIdTokenParams(teamId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //搜索团队
    public void searchTeam(int method, SearchTeamEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/search";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSearchTeamParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //我的团队
    public void myTeam(int method, String id, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/myTeam";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildIdParams(id);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队消息列表
    public void teamMessageList(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/message/list";
        // Takes no input, and buildTeamTokenOnlyParams receives no argument.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamTokenOnlyParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队设置
    public void teamSetting(int method, SetTeamEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/setting";
        // The new settings are carried only by the SetTeamEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSetTeamParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队消息详情
    public void teamMessageDetail(int method, String id, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/message/detail";
        // Message detail and delete both take a message id String, each with its own builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildIdLookupParams(id);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队删除消息
    public void deleteTeamMessage(int method, String id, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/message/delete";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDeleteTeamMessageParams(id);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队处理消息
    public void handleTeamMessage(int method, MessageHanleEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/message/handle";
        // How a message is handled is described by the MessageHanleEntity, passed as is.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMessageHandleParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //获取团队医生列表
    public void teamDoctorList(int method, String teamId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/list";
        // teamId is the only input and goes into the params.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamDoctorListParams(teamId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //邀请医生加入团队doctor/request
    public void requestTeamDoctor(int method, InviteEntity requestTeamEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/request";
        // The invitation is described only by the InviteEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildInviteParams(requestTeamEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //移除团队医生
    public void removeTeamDoctor(int method, RemoveDoctorEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/delete";
        // Removing a doctor and changing a member's role use separate entity types and builders
        // under team/doctor/.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildRemoveDoctorParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //设置团队医生角色 team/doctor/setting
    public void teamDoctorSetting(int method, SetMemberEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/setting";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildSetMemberParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 保存团队留言板 /msgBoard/save
     */
    public void saveMessageBoard(int method, MessageBoard entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/msgBoard/save";
        // Saving and replying both take a MessageBoard but use different builders, so the same
        // object yields different params for the two paths.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMessageBoardParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取团队留言板列表 /msgBoard/list
     */
    public void messageBoardList(int method, String teamId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/msgBoard/list";
        // teamId is the only input.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamIdParams(teamId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //回复团队留言板留言 msgBoard/reply
    public void replyMessageBoard(int method, MessageBoard entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/msgBoard/reply";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildReplyParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队留言板详细列表 team/msgBoard/detail
    public void messageBoardDetail(int method, int id, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/msgBoard/detail";
        // The id is an int here, unlike the String ids of teamMessageDetail and deleteTeamMessage.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildMessageBoardIdParams(id);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //医生详细信息 doctor/op/detail
    public void doctorDetail(int method, String id, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/op/detail";
        // The doctor id goes only into the params, under doctor/op/.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDoctorIdParams(id);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队客户分组 team/customer/groupList
    public void teamCustomerGroupList(int method, TeamCustomerEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/customer/groupList";
        // The group list and the customer list take TeamCustomerEntity but build with different
        // methods, so the same entity can produce different params for the two paths.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamCustomerParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //查询团队模版接口（包含分组或者是子项） doctor/template/home
    public void templateHome(int method, String teamId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/home";
        // teamId is handed to buildTeamOptionalParams as is. Whether it may be null is decided by
        // that builder.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamOptionalParams(teamId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //获取某个分组下面的客户列表 team/customer/customerList
    public void teamCustomerList(int method, TeamCustomerEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/customer/customerList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCustomerGroupTeamParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //团队新任务模板（所有的团队模板）
    public void teamTemplateList(int method, TemplateEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/template/list";
        // Sends exactly what templateList sends: same path, same builder, same entity type.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTemplateListParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    // team/customer/importCustomer
    public void importTeamCustomers(int method, TeamCustomerImportEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/customer/importCustomer";
        // The import is described entirely by the TeamCustomerImportEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamCustomerImportParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //team/update
    public void updateTeam(int method, UpdateTeamEntity requestTeamEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/update";
        // Updates go to team/update with an UpdateTeamEntity, which is separate from the
        // SetTeamEntity used by teamSetting.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildUpdateTeamParams(requestTeamEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //team/doctor/detail
    public void teamDoctorDetail(int method, String teamId, String doctorId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/detail";
        // teamId and doctorId both travel as params, and the path carries no id segment.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamDoctorParams(teamId, doctorId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //获取未建立个人关系的团队客户的列表 team/customer/noTeamCustomer
    public void noTeamCustomerList(int method, UnTeamCustomer unTeamCustomer, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/customer/noTeamCustomer";
        // The UnTeamCustomer object is the only input.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildUnTeamCustomerParams(unTeamCustomer);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    // team/doctor/apply
    public void teamDoctorApply(int method, String teamId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/apply";
        // Applying to a team takes just the teamId String.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamParams(teamId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //doctor/myIndex/statistics
    public void statistics(int method, ResponseResultListener listener) {
        requestUrl = baseUrl() + "doctor/myIndex/statistics";
        // Takes no input, and buildTokenCheckParams receives no argument.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTokenCheckParams();
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //team/verifyName 验证团队名称是否存在
    public void verifyTeamName(int method, TeamVerifyNameEntity entity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/verifyName";
        // The name to verify is carried in the TeamVerifyNameEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildVerifyNameParams(entity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    //独立客户分配的团队接口 team/doctor/assign
    public void assignDoctor(int method, ChooseDoctorEntity chooseDoctorEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/assign";
        // Assigning a doctor and listing assignments take different entity types:
        // ChooseDoctorEntity and AssignDoctorEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildChooseDoctorParams(chooseDoctorEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 团队独立客户分组
     * team/doctor/assignList
     *
     * @param method
     * @param assignDoctorEntity
     * @param listener
     */
    public void assignDoctorList(int method, AssignDoctorEntity assignDoctorEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/assignList";
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildAssignDoctorParams(assignDoctorEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 团队删除（或终止）客户定制任务 /deleteCustomerExtHospital
     */
    public void deleteTeamCustomerHospital(int method, StopTemplateEntity stopTemplateEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/deleteCustomerExtHospital";
        // Same builder and entity type as deleteCustomerExtHospital. Only the team/doctor/ prefix
        // of the path differs.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildStopTemplateParams(stopTemplateEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 团队删除分组接口
     * 接口 /deleteTeamCustomerDoctor
     */
    public void deleteTeamCustomerDoctor(int method, DeleteTeamDoctorEntity deleteTeamDoctorEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/deleteTeamCustomerDoctor";
        // The group to delete is described only by the DeleteTeamDoctorEntity.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildDeleteTeamDoctorParams(deleteTeamDoctorEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 获取团队客户详情
     * team/customer/detail
     */
    public void teamCustomerDetail(int method, CustomerInfoEntity customerInfoEntity, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/customer/detail";
        // Here a CustomerInfoEntity is built with buildCustomerExtHospParams. customerDetail
        // builds the same type with buildCustomerParams and also puts the id in the path.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildCustomerExtHospParams(customerInfoEntity);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 删除共享团队客户接口
     * team/doctor/deleteShareCustomer
     */
    public void deleteShareCustomer(int method, int teamDoctorCustomerId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/deleteShareCustomer";
        // teamDoctorCustomerId is an int and goes only into the params.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildShareCustomerIdParams(teamDoctorCustomerId);
        sendValidated(method, requestUrl, paramsM, listener);
    }

    /**
     * 共享团队客户接口
     * team/doctor/share
     */
    public void shareTeamCustomer(int method, String teamId, int teamCustomerId, ResponseResultListener listener) {
        requestUrl = baseUrl() + "team/doctor/share";
        // teamId is a String and teamCustomerId an int. Both go to one builder, and neither goes
        // into the path.
        RequestParams paramsM = HttpRequestBuilder.getInstance().buildTeamIdAndIdParams(teamId, teamCustomerId);
        sendValidated(method, requestUrl, paramsM, listener);
    }
}

// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. The enum-like values the stand-in sends and expects.
package backend;

/**
 * The values of the client's enums in com.lannorix.doctor.constants.BundleKey: each nested class
 * here has the name of the BundleKey enum it stands for, and each constant the name of the enum
 * constant, with the value its getValue() returns. Paths are relative to
 * src/main/java/com/lannorix/doctor/.
 */
final class Values {
    private Values() {}

    /** BundleKey.CertifyStatus (int): UserInfo.status, CertifyInfo.status, RecommendDoctor.status.
     *  Compared in activity/team/view/DoctorInfoView (comment: 1 certified, 2 certifying, 3 not
     *  certified), main/HomeFragment, main/MyFragment, util/IfuUtils, my/userinfo/EditUserInfoActivity. */
    static final class CertifyStatus {
        static final int CertifySuccess = 1, Certifying = 2, CertifyNotAudit = 3, CertifyWait = 4, CertifyFail = 5;
    }

    /** BundleKey.SexType (String): UserInfo.sex, Customer.sex. my/userinfo/EditUserInfoActivity, util/IfuUtils. */
    static final class SexType {
        static final String MAN = "1", WOMAN = "2";
    }

    /** BundleKey.PositionType (int): UserInfo.positionType, Position.positionType. util/IfuUtils (default avatar). */
    static final class PositionType {
        static final int DOCTOR = 1, NURSE = 2;
    }

    /** BundleKey.FileType (String): MsgMedicals.msgMedicalType, MedicalRecord.fileType ("0" text and
     *  "1" picture as home/file/AddFileTextActivity, AddFilePicActivity, CourseDetailActivity write them).
     *  home/customer/TemplateNewRecordActivity, CourseDetailActivity, manager/UploadRecordFileManager. */
    static final class FileType {
        static final String All = "all", Text = "0", Pic = "1", audio = "2", video = "3";
    }

    /** BundleKey.UploadFileType (int): UploadFileEntity.type, sent to Qiniu as "x:type"; the same codes
     *  as util/QiNiuUtil.QiniuFileType (Image 1, Audio 2, Video 3). */
    static final class UploadFileType {
        static final int img = 1, audio = 2, video = 3;
    }

    /** BundleKey.ActiveStatus (String): Template.status of a template in my (or a team's) list.
     *  home/template/MyTemplateActivity, TemplateIntroduceActivity, adapter/TemplateAdapter. */
    static final class ActiveStatus {
        static final String canUse = "1", stopUse = "0";
    }

    /** BundleKey.TemplateTopStatus (String): Template.isTop and the "type" of doctor/template/setTopStatus.
     *  bean/vo/Template.isTop(), home/template/MyTemplateActivity. */
    static final class TemplateTopStatus {
        static final String isTop = "1", unTop = "0";
    }

    /** BundleKey.TemplateTag (String): Template.type, the catalogue tag. adapter/AllTemplateAdapter,
     *  adapter/SearchMyTemplateAdapter (ValueUtil.getTemplateTag maps it to a label). */
    static final class TemplateTag {
        static final String share = "share", special = "special", hospital = "hospital";
    }

    /** BundleKey.TemplateGroupType (int): TemplateGroup.type. adapter/templategroup/TemplateItem,
     *  home/template/AllTemplateActivity. */
    static final class TemplateGroupType {
        static final int group = 1, prefecture = 2;
    }

    /** BundleKey.TemplateType (String): PointLink.linkType. home/customer/view/CustomerRecordView,
     *  home/template/view/TemplateView, adapter/home/NeedWriteTemplateAdapter. */
    static final class TemplateType {
        static final String form = "form", knows = "knows", record = "record";
    }

    /** BundleKey.PointStatus (String): TemplatePoint.pointStatus. home/customer/view/CustomerRecordView,
     *  TemplateRecordDetailActivity, CustomerGroupDetailActivity. onlyRead = a point before the start point. */
    static final class PointStatus {
        static final String finished = "finished", current = "current", later = "later", onlyRead = "onlyRead";
    }

    /** BundleKey.DoctorOnly (String): PointLink.isDoctorOnly, SurveyForm.isDoctorOnly.
     *  home/customer/view/CustomerRecordView, adapter/home/NeedWriteTemplateAdapter. */
    static final class DoctorOnly {
        static final String isOnly = "1", notOnly = "0";
    }

    /** BundleKey.MsgStatus (String): PointLink.customerStatus of a plan's links (bean comment: init,
     *  link, finish). home/customer/view/CustomerRecordView. "init" = not yet due, "link" = sent. */
    static final class MsgStatus {
        static final String read = "finish", unread = "link";
        static final String notSent = "init";
    }

    /** BundleKey.WriteTemplateReadStatus (String): PointLink.customerStatus in the home lists
     *  (doctor/myIndex/receiveSurvey, doctorSurveylist): whether the doctor has opened the answers.
     *  adapter/home/NeedWriteTemplateAdapter. */
    static final class WriteTemplateReadStatus {
        static final String read = "1", unread = "0";
    }

    /** BundleKey.QuestionType (String): Question.questionType (bean comment: single, score, text,
     *  multiple). home/template/view/QuestionView. */
    static final class QuestionType {
        static final String SingleAnswer = "single", DoubleAnswer = "multiple", EditAnswer = "text",
                StarAnswer = "score", JudgeAnswer = "judge", DrawPic = "draw";
    }

    /** BundleKey.NoteType (String): Notes.contentType. home/template/TemplateMustKnowsActivity. */
    static final class NoteType {
        static final String localContent = "text", urlContent = "url", specialNote = "special";
    }

    /** BundleKey.UpdateStatus (String): UpdateApkInfo.isForce. widget/dialog/UpdateApkDialog. */
    static final class UpdateStatus {
        static final String mustUpdate = "1", canUpdate = "0";
    }

    /** BundleKey.CodeType (String): "codeType" of phoneCode/sendVerification. register uses "",
     *  login/ForgetPwdActivity sends "1", register/BindingPhoneActivity sends BINDING_PHONE. */
    static final class CodeType {
        static final String REGISTER = "", FORGET_PWD = "1", BINDING_PHONE = "2";
    }

    /** BundleKey.CustomerStatusType (int): Customer.status. util/IfuUtils.hasGroupCustomer,
     *  home/customer/CustomerInfoActivity. NEW = no plan yet, HAS_GROUP = on an active plan,
     *  HAS_FINISH = all plans stopped. */
    static final class CustomerStatusType {
        static final int NEW = 0, HAS_GROUP = 1, HAS_FINISH = 2;
    }

    /** BundleKey.CustomerImportType (String): Customer.teamType, how a customer entered a team.
     *  adapter/team/TeamNewCustomerAdapter. */
    static final class CustomerImportType {
        static final String IMPORT = "1", DOCTOR_SHARE = "2", TEAM_QR_CODE = "3", TEMPLATE_QR_CODE = "4";
    }

    /** BundleKey.ChatMsgContentType (int): MsgItem.contentType and "contentType" of common/chat/sendMsg.
     *  chat/ChatActivity, adapter/chat/ChatMsgAdapter, ContactAdapter. */
    static final class ChatMsgContentType {
        static final int txt = 1, voice = 2, photo = 3;
    }

    /** BundleKey.ShareType (String): "targetType" of common/sendInnerShare.
     *  home/template/TemplateFormActivity, TemplateMustKnowsActivity. */
    static final class ShareType {
        static final String template = "template", form = "form", notice = "notice", ifuSpace = "space";
    }

    /** BundleKey.CreditStatus (int): CreditNum.rewardStatus. adapter/CreditNumAdapter. */
    static final class CreditStatus {
        static final int NO_CREDIT_NUM = 0, EXAMINE = 1, PASS = 2, NO_PASS = 3;
    }

    /** BundleKey.TeamType (int): Team.type, as team/create/CreateTeamForKindActivity's radios send it
     *  (department 0, hospital 1, free 2). activity/team/view/TeamHeadView, TeamBasicInfoView,
     *  team/info/TeamInfoActivity, team/join/ApplyJoinForSearchTeamActivity. */
    static final class TeamType {
        static final int DEPART = 0, HOSPTAIL = 1, FREE = 2;
    }

    /** BundleKey.TeamLevel (int): "type" of team/list. main/TeamFragment, team/view/TeamTabView
     *  (the tabs filter locally; the stand-in filters too). */
    static final class TeamLevel {
        static final int ALL_TEAM = 0, CREATE_TEAM = 1, JOIN_TEAM = 2;
    }

    /** BundleKey.TeamMemberRole (int): TeamMember.roleId. team/member/TeamMemberActivity, adapter/team/TeamMemberAdapter. */
    static final class TeamMemberRole {
        static final int Creator = 1, Manager = 2, Member = 3;
    }

    /** BundleKey.MessageType (int): TeamMessage.type. adapter/team/TeamMessageAdapter. Invite and Apply
     *  are the actionable ones (InviteJoinTeamActivity, TeamApplyJoinActivity); once handled, the
     *  handler's own message turns into Success (accepted) or Fail (refused). */
    static final class MessageType {
        static final int Invite = 1, Apply = 2, Auditing = 3, Success = 4, RequestRefuse = 5, ApplyRefuse = 6,
                Remove = 7, Dissolved = 8, Fail = 9;
    }

    /** BundleKey.AcceptStatus (int): "type" of team/message/handle. team/join/InviteJoinTeamActivity, TeamApplyJoinActivity. */
    static final class AcceptStatus {
        static final int accept = 1, refuse = 2;
    }

    /** BundleKey.JoinStatus (int): Team.hasDoctor (is the caller a member). adapter/team/SearchTeamAdapter. */
    static final class JoinStatus {
        static final int NotJoin = 0, HasJoin = 1;
    }

    /** BundleKey.SearchTeamType (int): "type" of team/search. team/search/SearchTeamActivity.
     *  The stand-in matches the text against name, specialty, hospital and creator whatever the type. */
    static final class SearchTeamType {
        static final int Specialty = 1, Name = 2, Hospital = 3;
    }

    /** BundleKey.TeamPowerType (int): "type" of team/setting. team/setting/TeamSettingActivity. */
    static final class TeamPowerType {
        static final int ApplyJoinTeam = 1, InviteJoinTeam = 2, AddTeamTemplate = 3;
    }

    /** BundleKey.TeamApplyType (int): Team.applyType ("status" of team/setting with ApplyJoinTeam).
     *  team/setting/TeamSettingActivity, team/join/ApplyJoinForSearchTeamActivity. */
    static final class TeamApplyType {
        static final int Specialty = 1, NoApply = 2, NoSearch = 3;
    }

    /** BundleKey.TeamInviteType (int): Team.requestType. team/setting/TeamSettingActivity. */
    static final class TeamInviteType {
        static final int Authorize = 1, Creator = 2;
    }

    /** BundleKey.TeamAddTemplateType (int): Team.addTemplateType and Team.addCustomerType.
     *  team/setting/TeamSettingActivity, team/template/TeamTemplateActivity. */
    static final class TeamAddTemplateType {
        static final int Authorize = 1, Creator = 2;
    }

    /** BundleKey.MemberPowerType (int): "type" of team/doctor/setting. team/member/TeamMemberPowerActivity, main/TeamFragment. */
    static final class MemberPowerType {
        static final int AddTemplate = 1, InviteMember = 2, SetTop = 3, MessageRemind = 4;
    }

    /** BundleKey.SwitchStatus (int): TeamMember.requestSwitch / templateSwitch. team/member/TeamMemberPowerActivity. */
    static final class SwitchStatus {
        static final int close = 0, open = 1;
    }

    /** BundleKey.IsTop (int): Team.stick. main/TeamFragment, adapter/team/TeamAdapter. */
    static final class IsTop {
        static final int No = 0, Yes = 1;
    }

    /** BundleKey.IsRemind (int): Team.messageRemind. main/TeamFragment, adapter/team/TeamAdapter. */
    static final class IsRemind {
        static final int No = 0, Yes = 1;
    }

    /** BundleKey.ProjectStatus (int): ProjectDomain.status. util/IfuUtils, adapter/ProjectAdapter,
     *  home/projectmanager/ProjectSettingActivity, ProjectIntroduceActivity. */
    static final class ProjectStatus {
        static final int commitAsk = 1, templateProduction = 2, templateFinish = 3, waitStart = 4,
                starting = 5, waitStop = 6, stoping = 7;
    }

    /** BundleKey.DoctorType (int): ProjectDomain.currentMyType (getValue() and getType() alike).
     *  home/projectmanager/ProjectDetailActivity, ProjectIntroduceActivity, AddDoctorForProjectActivity. */
    static final class DoctorType {
        static final int sponsor = 1, manager = 2, common = 3, applying = 4, noapply = 5;
    }
}

/*
 * Groups the client's enum constants. Most of them wrap the int or String that a field or request
 * carries, so callers can write BundleKey.X.getValue() instead of a bare literal. A few enums
 * carry no value and only tell cases apart inside the app. Wire values come from getValue(), and
 * name() and ordinal() often differ from them; for example CertifyStatus.CertifySuccess has
 * ordinal 0 but value 1. Enums that share numbers, such as IsTop and IsRemind, are still distinct
 * types, so one cannot be passed where the other is expected.
 */
package com.lannorix.doctor.constants;

/**
 * Description: 页面之间传递的类型和服务器约定的取值
 * <p>
 * 与服务器约定的取值（认证状态、性别、文件类型、团队类型等）须与后台一致；其余（页面来源、引导、
 * 上传状态、筛选条件等）只在客户端内使用。同一个值有的调用方用 getValue()，有的用
 * getCode()/getType()/getStatus()，它们返回同一个值。
 */
public class BundleKey {

    /**
     * 医生认证状态（UserInfo.status、CertifyInfo.status）
     */
    public enum CertifyStatus {
        /**
         * Values run 1 to 5 while ordinal() runs 0 to 4, so CertifyFail.ordinal() is 4 but its
         * value is 5. A server status must be matched through getValue(), because valueOf("1")
         * throws IllegalArgumentException: valueOf matches constant names, not values.
         */
        CertifySuccess(1),      // 已认证
        Certifying(2),          // 认证中
        CertifyNotAudit(3),     // 未认证
        CertifyWait(4),         // 等待审核
        CertifyFail(5);         // 认证失败

        private final int value;

        CertifyStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getCode() {
            return value;
        }
    }

    /**
     * 性别
     */
    public enum SexType {
        /**
         * The values are Strings, so a sex field must be compared with equals; using == against a
         * string read at run time can be false even when the text is "1".
         */
        MAN("1"),
        WOMAN("2");

        private final String value;

        SexType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 职称类别，用来选默认头像
     */
    public enum PositionType {
        /**
         * The only constant is NURSE with 2; any other position type has no constant and must be
         * handled as the remaining case.
         */
        NURSE(2);

        private final int value;

        PositionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 病程录附件类型（MsgMedicals.msgMedicalType、MedicalRecord.fileType）
     */
    public enum FileType {
        /**
         * All carries "all", while the other four carry the digit strings "0" to "3" in
         * declaration order, so Text is ordinal 0 and value "0".
         */
        All("all"),
        Text("0"),
        Pic("1"),
        audio("2"),
        video("3");

        private final String value;

        FileType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return value;
        }
    }

    /**
     * 上传到七牛的文件类型，与 QiNiuUtil.QiniuFileType 一致
     */
    public enum UploadFileType {
        /**
         * img is 1 here but ChatMsgContentType.photo is 3, so an upload type must not be reused as
         * a chat content type; voice has 2 in both.
         */
        img(1),
        voice(2);

        private final int value;

        UploadFileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getType() {
            return value;
        }
    }

    /**
     * 我的模板是否启用
     */
    public enum ActiveStatus {
        /**
         * String flags "1" and "0"; canUse is declared first, so its ordinal 0 is the opposite of
         * its value.
         */
        canUse("1"),
        stopUse("0");

        private final String value;

        ActiveStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 模板是否置顶
     */
    public enum TemplateTopStatus {
        /**
         * Same "1" and "0" pair as ActiveStatus and DoctorOnly, but a separate type, so a switch
         * on one cannot take the other's constants.
         */
        isTop("1"),
        unTop("0");

        private final String value;

        TemplateTopStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 模板详情页的按钮状态，只在页面内使用
     */
    public enum TemplateStatus {
        /**
         * No wire value: the constants differ only by identity and declaration order, so they fit
         * in-app state and not a server field.
         */
        active, stop, canAdd, hasAdd, sendTemplate
    }

    /**
     * 模板库中模板的标签（Template.type）
     */
    public enum TemplateTag {
        /**
         * Each value equals its constant's name, so name() and getValue() give the same text here,
         * though only getValue() stays fixed if a constant is renamed.
         */
        share("share"),
        special("special"),
        hospital("hospital");

        private final String value;

        TemplateTag(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 模板分组类型（TemplateGroup.type）：普通分组、专区
     */
    public enum TemplateGroupType {
        /**
         * ordinal() is one less than getValue(): group has ordinal 0 and value 1.
         */
        group(1),
        prefecture(2);

        private final int value;

        TemplateGroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 搜索模板结果的分组名
     */
    public enum SearchTemplateTag {
        /**
         * The values are Chinese display headings, not codes; any code that groups results by
         * these strings needs exactly the same text.
         */
        MY_TEMPLATE("我的模板"),
        ALL_TEMPLATE("全部模板"),
        OFFICIAL_TEMPLATE("官方模板");

        private final String value;

        SearchTemplateTag(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 节点内容的类型（PointLink.linkType）：问卷、须知
     */
    public enum TemplateType {
        /**
         * linkType is matched with equals on "form" or "knows"; ShareType.form has the same text
         * but is a different type.
         */
        form("form"),
        knows("knows");

        private final String value;

        TemplateType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 节点状态（TemplatePoint.pointStatus）
     */
    public enum PointStatus {
        /**
         * onlyRead is camel case, and equals is case-sensitive, so a comparison must keep that
         * exact capitalization.
         */
        finished("finished"),
        current("current"),
        later("later"),
        onlyRead("onlyRead");

        private final String value;

        PointStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 问卷是否只由医生填写
     */
    public enum DoctorOnly {
        isOnly("1"),
        notOnly("0");

        private final String value;

        DoctorOnly(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 节点内容发给患者后的状态（PointLink.customerStatus）
     */
    public enum MsgStatus {
        /**
         * The constant names differ from the values: read carries "finish" and unread carries
         * "link", so valueOf("finish") throws and a server string must be matched through
         * getValue().
         */
        read("finish"),
        unread("link");

        private final String value;

        MsgStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 首页问卷列表中医生是否已查看
     */
    public enum WriteTemplateReadStatus {
        /**
         * Here read is "1" and unread is "0", unlike MsgStatus where read is "finish"; the two
         * enums share constant names but not values.
         */
        read("1"),
        unread("0");

        private final String value;

        WriteTemplateReadStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 问卷题目类型（Question.questionType）
     */
    public enum QuestionType {
        /**
         * Constant names do not match values: DoubleAnswer is "multiple" and StarAnswer is
         * "score", so a questionType string maps through getValue().
         */
        SingleAnswer("single"),     // 单选
        DoubleAnswer("multiple"),   // 多选
        EditAnswer("text"),         // 填空
        StarAnswer("score"),        // 打分
        JudgeAnswer("judge"),       // 判断
        DrawPic("draw");            // 画图

        private final String value;

        QuestionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 须知内容类型（Notes.contentType）
     */
    public enum NoteType {
        /**
         * localContent carries "text", the same text as ContentType.Txt, but the two belong to
         * different types.
         */
        localContent("text"),
        urlContent("url"),
        specialNote("special");

        private final String value;

        NoteType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 新版本是否强制更新（UpdateApkInfo.isForce）
     */
    public enum UpdateStatus {
        /**
         * Only "1" means forced; null or any other string matches neither constant.
         */
        mustUpdate("1"),
        canUpdate("0");

        private final String value;

        UpdateStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 验证码用途（phoneCode/sendVerification 的 codeType）
     */
    public enum CodeType {
        /**
         * The sole constant carries "2"; no other code type has a constant.
         */
        BINDING_PHONE("2");

        private final String value;

        CodeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 第三方登录平台
     */
    public enum LoginType {
        /**
         * Exposes its number only through getType(), with no getValue(); KINDEE is 1 and WEIXIN is
         * 2.
         */
        KINDEE(1),      // 金蝶
        WEIXIN(2);      // 微信

        private final int type;

        LoginType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 患者状态（Customer.status）：是否已在方案中
     */
    public enum CustomerStatusType {
        /**
         * Two statuses, 1 and 2; a status of 0 or any other number fits neither.
         */
        HAS_GROUP(1),       // 方案进行中
        HAS_FINISH(2);      // 方案都已结束

        private final int value;

        CustomerStatusType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 患者进入团队的方式（Customer.teamType）
     */
    public enum CustomerImportType {
        /**
         * getName() returns the Chinese label, so IMPORT gives "导入", while the final Enum.name()
         * still returns "IMPORT"; the field called name does not change name().
         */
        IMPORT("1", "导入"),
        DOCTOR_SHARE("2", "分享"),
        TEAM_QR_CODE("3", "通过团队二维码添加"),
        TEMPLATE_QR_CODE("4", "通过模板二维码添加");

        private final String value;
        private final String name;

        CustomerImportType(String value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 患者筛选：年龄段
     */
    public enum CustomerForAge {
        /**
         * Values equal ordinal() here, 0 to 4, so NOAGE is both first and 0.
         */
        NOAGE(0),               // 不限
        AGE_FOUTEEN_DOWN(1),    // 14岁以下
        AGE_FIFTY_DOWN(2),      // 14-50岁
        AGE_SENVENTY_DOWN(3),   // 50-70岁
        AGE_SENVENTY_UP(4);     // 70岁以上

        private final int value;

        CustomerForAge(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 患者筛选：加入时间
     */
    public enum CustomerForState {
        /**
         * Unlike CustomerForAge these codes are the Strings "0" to "5", so the two filters are
         * built and compared differently even though both start at no limit.
         */
        NODATE("0"),        // 不限
        TODAY("1"),         // 今天
        ONE_WEEK("2"),      // 过去7天
        ONE_MONTH("3"),     // 过去30天
        THREE_MONTH("4"),   // 过去90天
        SIX_MONTH("5");     // 过去180天

        private final String value;

        CustomerForState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 打开页面时传入的来源（"from_activity"、"intent_type"）
     */
    public enum IntentType {
        /**
         * Values run 1 to 19 without gaps, each one more than its ordinal; a receiving screen
         * compares the int passed in with getValue() or getCode().
         */
        ADD_TEMPLATE(1),
        SEND_TEMPLATE(2),
        REPLACE_TEMPLATE(3),
        RESET_TEMPLATE(4),
        STOP_TEMPLATE(5),
        NEW_CUSTOER(6),
        GROUP_CUSTOMER(7),
        GROUP_CUSTOMER_DETAIL(8),
        CHAT_CONTACT(9),
        TEAM_TEMPLATE(10),
        TEAM_SEND_TEMPLATE(11),
        TEAM_STOP_TEMPLATE(12),
        MYTEAM_DETAIL(13),
        NOTICE_EDIT(14),
        NOTICE_LINK_CUSTOMER(15),
        TEAM_NEW_CUSTOMER_INFO(16),
        TEAM_NEW_CUSTOMER_FOR_DOCTOR(17),
        TEAM_GROUP_CUSTOMER_INFO(18),
        TEAM_GROUP_CUSTOMER_FOR_DOCTOR(19);

        private final int value;

        IntentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getCode() {
            return value;
        }
    }

    /**
     * 新手引导提示框，取值转成字符串后作为 SpfUtil 的存储名
     */
    public enum GuideType {
        /**
         * Because the value becomes the storage name, CUSTOMER_FIND is stored under "1"; changing
         * a number would leave earlier saved state under a name that is no longer read.
         */
        CUSTOMER_FIND(1),                   // 患者查找
        CUSTOMER_REMARK(2),                 // 患者备注
        TIMPLATE_QR(3),                     // 模板二维码
        CUSTOMERINFO_RIGHT(4),              // 患者列表右滑
        CUSTOMERINFO_CLICL_TEMPLATE(5);     // 患者详情点击模板

        private final int value;

        GuideType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 本地病程录的上传状态（MedicalRecord.uploadStatus），0 为服务器上的记录
     */
    public enum LoadStatus {
        /**
         * Values equal ordinal() 0 to 5, so a switch over getValue() covers exactly 0 through 5.
         */
        defaultStatus(0),   // 无需上传
        unload(1),          // 未上传
        waitload(2),        // 等待上传
        loading(3),         // 上传中
        success(4),         // 上传成功
        failed(5);          // 上传失败

        private final int value;

        LoadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getStatus() {
            return value;
        }
    }

    /**
     * 病程录是否已有记录
     */
    public enum RecordType {
        /**
         * The one constant carries "1" through getType(); no constant exists for the other case.
         */
        HAS_RECORD("1");

        private final String type;

        RecordType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 页面中的分类标签
     */
    public enum ViewType {
        /**
         * Identity-only constants. Some share names with classes, such as TemplateGroup, so
         * outside a switch label the constant must be written as ViewType.TemplateGroup.
         */
        NewCustomer, GroupCustomer, ChatNewCustomer, ChatGroupCustomer,
        MyTemplate, TemplateGroup,
        SystemNews, DoctorSpace,
        MyProject, OtherProject,
        creditDetail, creditRule
    }

    /**
     * 出诊类型，与 CommondUtils.getDoctorTypeName 的编号一致
     */
    public enum ScheduleType {
        /**
         * Values equal ordinal(), 0 to 5; none takes 0, the same number an int field holds when
         * never filled.
         */
        none(0),
        operation(1),       // 手术
        professor(2),       // 专家门诊
        special(3),         // 特需门诊
        vocational(4),      // 专科门诊
        common(5);          // 普通门诊

        private final int value;

        ScheduleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 出诊时段，与 ScheduleData 的 dayType 一致
     */
    public enum ScheduleDay {
        /**
         * Only 1 and 3 are named, so 2 has no constant; ordinal() does not match either, since
         * night has ordinal 1 but value 3.
         */
        morning(1),
        night(3);

        private final int value;

        ScheduleDay(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 出诊星期，周一为 1
     */
    public enum ScheduleWeek {
        /**
         * Sunday alone is named, with 7; other weekdays have no constants.
         */
        Sunday(7);

        private final int value;

        ScheduleWeek(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 聊天消息内容类型
     */
    public enum ChatMsgContentType {
        /**
         * Chat content types 1 to 3; photo is 3, whereas FileType.Pic is "1" and
         * UploadFileType.img is 1.
         */
        txt(1),
        voice(2),
        photo(3);

        private final int value;

        ChatMsgContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 站内分享的内容类型（common/sendInnerShare 的 targetType）
     */
    public enum ShareType {
        /**
         * ifuSpace carries "space", not its own name, so the targetType sent must come from
         * getValue().
         */
        form("form"),
        notice("notice"),
        ifuSpace("space");

        private final String value;

        ShareType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 新消息从哪里打开：消息列表中点开时显示等待框（MsgNewsManager）
     */
    public enum MsgType {
        /**
         * A single constant with no value; it is told apart only by identity, as in ==
         * MsgType.MsgNews.
         */
        MsgNews
    }

    /**
     * 方案功能引导提示的种类（PromptTemplateDialog）
     */
    public enum PromptDialogType {
        /**
         * Three identity-only constants with no wire value.
         */
        TemplateAdd, TemplateSet, GroupCustomer
    }

    /**
     * 系统消息内容的类型（SystemNews.contentType）：纯文字，其余为网页地址
     */
    public enum ContentType {
        /**
         * Only Txt exists, carrying "text"; a contentType check is therefore equals("text"), and
         * every other string takes the other branch.
         */
        Txt("text");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 系统消息类型（SystemNews.msgType）
     */
    public enum MsgNewsType {
        /**
         * Each value is the same text as its constant name, including the spelling of
         * CerfitySuccess and CerfityFail, so valueOf on a msgType string works here, unlike
         * MsgStatus; an unknown string still throws IllegalArgumentException.
         */
        SysMsg("SysMsg"),
        SysDoMsg("SysDoMsg"),
        ReDoNewCu("ReDoNewCu"),
        ReGroupCustomer("ReGroupCustomer"),
        ReDoPubTemp("ReDoPubTemp"),
        ReDoSurvyOk("ReDoSurvyOk"),
        DoctorSurvyOk("DoctorSurvyOk"),
        ProjectMsg("ProjectMsg"),
        CerfitySuccess("CerfitySuccess"),
        CerfityFail("CerfityFail");

        private final String value;

        MsgNewsType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 积分奖励的审核状态（CreditNum.rewardStatus）
     */
    public enum CreditStatus {
        /**
         * Values equal ordinal() 0 to 3, with EXAMINE, PASS and NO_PASS following in that order.
         */
        NO_CREDIT_NUM(0),
        EXAMINE(1),
        PASS(2),
        NO_PASS(3);

        private final int value;

        CreditStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 团队类型（Team.type）
     */
    public enum TeamType {
        /**
         * Starts at 0, unlike most team enums. getName() gives the short label and getDesc() the
         * longer one, so FREE gives "自由" and "自由团队", while name() stays "FREE".
         */
        DEPART(0, "科室", "科室团队"),
        HOSPTAIL(1, "院内", "院内团队"),
        FREE(2, "自由", "自由团队");

        private final int value;
        private final String name;
        private final String desc;

        TeamType(int value, String name, String desc) {
            this.value = value;
            this.name = name;
            this.desc = desc;
        }

        public int getValue() {
            return value;
        }

        public int getType() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 团队列表的分类（team/list 的 type）
     */
    public enum TeamLevel {
        /**
         * ALL_TEAM is 0 and the two subsets are 1 and 2, equal to their ordinals.
         */
        ALL_TEAM(0),
        CREATE_TEAM(1),
        JOIN_TEAM(2);

        private final int value;

        TeamLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 团队成员角色（TeamMember.roleId）
     */
    public enum TeamMemberRole {
        /**
         * Only the creator role, 1, has a constant; other role ids have none.
         */
        Creator(1);

        private final int value;

        TeamMemberRole(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 团队消息类型（TeamMessage.type）
     */
    public enum MessageType {
        /**
         * Nine message kinds numbered 1 to 9 in order, each value one more than its ordinal.
         */
        Invite(1),          // 邀请加入团队
        Apply(2),           // 申请加入团队
        Auditing(3),        // 审核中
        Success(4),         // 已通过
        RequestRefuse(5),   // 邀请被拒绝
        ApplyRefuse(6),     // 申请被拒绝
        Remove(7),          // 被移出团队
        Dissolved(8),       // 团队已解散
        Fail(9);            // 已拒绝

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 处理团队邀请或申请（team/message/handle 的 type）
     */
    public enum AcceptStatus {
        /**
         * Two choices only, 1 and 2, each one more than its ordinal.
         */
        accept(1),
        refuse(2);

        private final int value;

        AcceptStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 是否已是团队成员（Team.hasDoctor）
     */
    public enum JoinStatus {
        /**
         * Only HasJoin, with 1, is named.
         */
        HasJoin(1);

        private final int value;

        JoinStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 搜索团队的方式（team/search 的 type）
     */
    public enum SearchTeamType {
        /**
         * Like JoinStatus, a single constant carrying 1.
         */
        Specialty(1);

        private final int value;

        SearchTeamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 团队设置项（team/setting 的 type）
     */
    public enum TeamPowerType {
        /**
         * Values 1 to 3 in declaration order, each one more than its ordinal.
         */
        ApplyJoinTeam(1),
        InviteJoinTeam(2),
        AddTeamTemplate(3);

        private final int value;

        TeamPowerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 加入团队的方式（Team.applyType）
     */
    public enum TeamApplyType {
        /**
         * Three modes numbered 1 to 3; the values, not the ordinals, go into applyType.
         */
        Specialty(1),   // 同专业可申请
        NoApply(2),     // 不可申请
        NoSearch(3);    // 不可被搜索

        private final int value;

        TeamApplyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 谁能邀请成员（Team.requestType）
     */
    public enum TeamInviteType {
        /**
         * Same numbers as TeamAddTemplateType, 1 for Authorize and 2 for Creator, but a separate
         * type, so one enum's constants cannot stand in for the other's.
         */
        Authorize(1),   // 授权成员
        Creator(2);     // 仅创建者

        private final int value;

        TeamInviteType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 谁能添加团队模板（Team.addTemplateType）
     */
    public enum TeamAddTemplateType {
        /**
         * Numbering mirrors TeamInviteType; compare addTemplateType with these constants, not
         * those.
         */
        Authorize(1),   // 授权成员
        Creator(2);     // 仅创建者

        private final int value;

        TeamAddTemplateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 成员权限设置项（team/doctor/setting 的 type）
     */
    public enum MemberPowerType {
        /**
         * Four settings numbered 1 to 4 in declaration order.
         */
        AddTemplate(1),
        InviteMember(2),
        SetTop(3),
        MessageRemind(4);

        private final int value;

        MemberPowerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 开关
     */
    public enum SwitchStatus {
        /**
         * close is 0 and open is 1, equal to their ordinals; IsTop and IsRemind below repeat the
         * same 0 and 1 pair as separate types.
         */
        close(0),
        open(1);

        private final int value;

        SwitchStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 团队是否置顶（Team.stick）
     */
    public enum IsTop {
        No(0),
        Yes(1);

        private final int value;

        IsTop(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 团队消息是否提醒（Team.messageRemind）
     */
    public enum IsRemind {
        No(0),
        Yes(1);

        private final int value;

        IsRemind(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 多中心项目状态（ProjectDomain.status）
     */
    public enum ProjectStatus {
        /**
         * Seven stages numbered 1 to 7 in declaration order, each one more than its ordinal.
         */
        commitAsk(1),           // 已提交申请
        templateProduction(2),  // 模板制作中
        templateFinish(3),      // 模板已完成
        waitStart(4),           // 待启动
        starting(5),            // 进行中
        waitStop(6),            // 待暂停
        stoping(7);             // 已暂停

        private final int value;

        ProjectStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 医生在项目中的身份（ProjectDomain.currentMyType）
     */
    public enum DoctorType {
        /**
         * Roles 1 to 3 and application states 4 and 5 share one number range, so a single
         * currentMyType value covers both.
         */
        sponsor(1),     // 发起医生
        manager(2),     // 管理医生
        common(3),      // 普通医生
        applying(4),    // 申请中
        noapply(5);     // 未申请

        private final int value;

        DoctorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getType() {
            return value;
        }
    }
}

/*
 * Declares a fixed table of 1721 int ID constants in R$id, each a compile-time constant with no
 * behavior of its own. Every value has the form 0x7f08EEEE: in the Android resource ID layout that
 * is package byte 0x7f, type byte 0x08 and a 16-bit entry index. The entry indexes run without
 * gaps from 0 at ALT to 1720 at yindao_center. They follow the names in ASCII byte order, so
 * uppercase names come first, and an underscore sorts after uppercase letters but before lowercase
 * ones. There is no shared state and no required call order; the only code is a private
 * constructor that stops the class being instantiated from outside.
 */
package com.lannorix.doctor;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside, so it is only reached through static access such as R$id.btnLogin. The dollar sign
 * is an ordinary identifier character here. Every field is public static final int with a literal
 * initializer, which makes each one a constant expression. The Java compiler copies the number
 * into every class that reads it, so a changed value only reaches those classes after they are
 * compiled again.
 */
public final class R$id {
  /**
   * First entry, index 0. The value 0x7f080000 is 2131230720 in decimal. The top byte 0x7f and the
   * next byte 0x08 are shared by every constant below, and the low 16 bits hold the index.
   * Shifting any constant here right by 16 gives 0x7f08 (32520), and masking with 0xFFFF gives its
   * index, so ALT yields 0.
   */
  public static final int ALT = 0x7f080000;

  /**
   * CTRL is 2131230721, index 1. Since no two of the 1721 values repeat, any group of these
   * constants can appear together as case labels of one switch without a duplicate-label compile
   * error.
   */
  public static final int CTRL = 0x7f080001;

  /**
   * FILL and the lowercase fill further down are two separate constants, since Java identifiers
   * are case-sensitive. FILL is index 2 (0x7f080002), while fill is index 232 (0x7f0800e8).
   * Picking the wrong one compiles cleanly and yields a different number, so the exact case of the
   * name matters wherever it is referenced.
   */
  public static final int FILL = 0x7f080002;

  public static final int FUNCTION = 0x7f080003;

  public static final int META = 0x7f080004;

  public static final int NO_DEBUG = 0x7f080005;

  public static final int SHIFT = 0x7f080006;

  public static final int SHOW_ALL = 0x7f080007;

  public static final int SHOW_PATH = 0x7f080008;

  public static final int SHOW_PROGRESS = 0x7f080009;

  public static final int STROKE = 0x7f08000a;

  /**
   * SYM, index 11, is the last of the twelve all-uppercase names. They all precede every lowercase
   * name because uppercase letters have lower ASCII codes (A is 0x41, a is 0x61). The index order
   * is therefore plain byte order of the names, not a dictionary order that ignores case.
   */
  public static final int SYM = 0x7f08000b;

  /**
   * First name starting with a lowercase letter: index 12, value 0x7f08000c or 2131230732. The
   * names beginning with a run from here to autoCompleteToStart at index 57, just before barrier
   * at 58, which is 46 constants.
   */
  public static final int accelerate = 0x7f08000c;

  public static final int action = 0x7f08000d;

  /**
   * action0 sits directly after action (index 13) and before action_bar. A name that is a prefix
   * of another sorts first, and the digit 0 (0x30) sorts before the underscore (0x5F). Index 14,
   * value 2131230734.
   */
  public static final int action0 = 0x7f08000e;

  /**
   * action_bar through action_bar_title, indexes 15 to 21, keep their shared prefix together.
   * action_bar itself precedes action_bar_activity_content because it is the shorter name.
   */
  public static final int action_bar = 0x7f08000f;

  public static final int action_bar_activity_content = 0x7f080010;

  public static final int action_bar_container = 0x7f080011;

  public static final int action_bar_root = 0x7f080012;

  public static final int action_bar_spinner = 0x7f080013;

  public static final int action_bar_subtitle = 0x7f080014;

  public static final int action_bar_title = 0x7f080015;

  public static final int action_container = 0x7f080016;

  public static final int action_context_bar = 0x7f080017;

  public static final int action_divider = 0x7f080018;

  public static final int action_image = 0x7f080019;

  public static final int action_menu_divider = 0x7f08001a;

  public static final int action_menu_presenter = 0x7f08001b;

  public static final int action_mode_bar = 0x7f08001c;

  public static final int action_mode_bar_stub = 0x7f08001d;

  public static final int action_mode_close_button = 0x7f08001e;

  public static final int action_settings = 0x7f08001f;

  /**
   * action_text (index 32) comes before actions (index 33) because, at the first differing
   * position, the underscore 0x5F is lower than the letter s 0x73. A shared prefix followed by an
   * underscore therefore lands ahead of the same prefix followed by a lowercase letter.
   */
  public static final int action_text = 0x7f080020;

  public static final int actions = 0x7f080021;

  public static final int activity_chooser_view_content = 0x7f080022;

  public static final int ad_image = 0x7f080023;

  public static final int add = 0x7f080024;

  public static final int addFile = 0x7f080025;

  public static final int alertTitle = 0x7f080026;

  public static final int aligned = 0x7f080027;

  /**
   * all (index 40, 0x7f080028) and allCustomerView (index 41) are distinct constants even though
   * one name starts with the other. As with action and action0, the shorter name comes first.
   */
  public static final int all = 0x7f080028;

  public static final int allCustomerView = 0x7f080029;

  public static final int allTeamView = 0x7f08002a;

  public static final int allow_head = 0x7f08002b;

  public static final int allow_info = 0x7f08002c;

  public static final int allow_remark = 0x7f08002d;

  public static final int allsize_textview = 0x7f08002e;

  public static final int always = 0x7f08002f;

  public static final int animateToEnd = 0x7f080030;

  public static final int animateToStart = 0x7f080031;

  public static final int appsize_textview = 0x7f080032;

  public static final int asConfigured = 0x7f080033;

  public static final int askDoctorSpecial = 0x7f080034;

  public static final int askJoinTeamView = 0x7f080035;

  public static final int async = 0x7f080036;

  public static final int autoComplete = 0x7f080037;

  public static final int autoCompleteToEnd = 0x7f080038;

  public static final int autoCompleteToStart = 0x7f080039;

  /**
   * barrier, index 58, starts the b block, which runs to buttonPanel at 106, a total of 49
   * constants.
   */
  public static final int barrier = 0x7f08003a;

  public static final int baseline = 0x7f08003b;

  public static final int beginOnFirstDraw = 0x7f08003c;

  public static final int beginning = 0x7f08003d;

  public static final int bgLayout = 0x7f08003e;

  public static final int big_pic = 0x7f08003f;

  public static final int blocking = 0x7f080040;

  public static final int bottom = 0x7f080041;

  public static final int bottomSplit = 0x7f080042;

  public static final int bottomView = 0x7f080043;

  public static final int bottom_layout = 0x7f080044;

  public static final int bounce = 0x7f080045;

  /**
   * btnBottomView opens the names starting with btn, indexes 70 to 102, which is 33 constants
   * ending at btn_share_cancel. Within that run, btnSubmit (96) and btnSubmitTeamInfo (97) are
   * adjacent because the longer name extends the shorter one.
   */
  public static final int btnBottomView = 0x7f080046;

  public static final int btnCamera = 0x7f080047;

  public static final int btnCancel = 0x7f080048;

  public static final int btnCommint = 0x7f080049;

  public static final int btnConfirm = 0x7f08004a;

  public static final int btnDelete = 0x7f08004b;

  public static final int btnDetial = 0x7f08004c;

  public static final int btnDialogCancel = 0x7f08004d;

  public static final int btnDialogConfirm = 0x7f08004e;

  public static final int btnDistribution = 0x7f08004f;

  public static final int btnFinished = 0x7f080050;

  public static final int btnGetPhoto = 0x7f080051;

  public static final int btnGoChat = 0x7f080052;

  public static final int btnGoHome = 0x7f080053;

  public static final int btnLayout = 0x7f080054;

  public static final int btnLogin = 0x7f080055;

  public static final int btnMore = 0x7f080056;

  public static final int btnNextStep = 0x7f080057;

  public static final int btnOk = 0x7f080058;

  public static final int btnPhoto = 0x7f080059;

  public static final int btnRegister = 0x7f08005a;

  public static final int btnRegisterAccount = 0x7f08005b;

  public static final int btnRemind = 0x7f08005c;

  public static final int btnReturn = 0x7f08005d;

  public static final int btnSend = 0x7f08005e;

  public static final int btnStart = 0x7f08005f;

  public static final int btnSubmit = 0x7f080060;

  public static final int btnSubmitTeamInfo = 0x7f080061;

  public static final int btnSure = 0x7f080062;

  public static final int btnTry = 0x7f080063;

  public static final int btnUpStep = 0x7f080064;

  public static final int btnVoice = 0x7f080065;

  /**
   * btn_share_cancel, index 102, follows btnVoice (101) because at the fourth character V (0x56)
   * is lower than the underscore (0x5F). buttom, buttomLayout and buttomLine come after it, since
   * u follows t at the second character.
   */
  public static final int btn_share_cancel = 0x7f080066;

  public static final int buttom = 0x7f080067;

  public static final int buttomLayout = 0x7f080068;

  public static final int buttomLine = 0x7f080069;

  public static final int buttonPanel = 0x7f08006a;

  /**
   * First name starting with c, index 107 (0x7f08006b). The c block runs to customerDescView at
   * index 139, so it holds 33 constants.
   */
  public static final int cache_measures = 0x7f08006b;

  public static final int cancel_action = 0x7f08006c;

  public static final int cancel_bg = 0x7f08006d;

  public static final int cancel_imageview = 0x7f08006e;

  public static final int cb_question_item = 0x7f08006f;

  public static final int center = 0x7f080070;

  public static final int center_horizontal = 0x7f080071;

  public static final int center_vertical = 0x7f080072;

  public static final int chain = 0x7f080073;

  public static final int chains = 0x7f080074;

  public static final int checkbox = 0x7f080075;

  public static final int chronometer = 0x7f080076;

  public static final int circle_image = 0x7f080077;

  public static final int cityName = 0x7f080078;

  public static final int clayout = 0x7f080079;

  public static final int clickSearchView = 0x7f08007a;

  public static final int clip_horizontal = 0x7f08007b;

  public static final int clip_vertical = 0x7f08007c;

  public static final int collapseActionView = 0x7f08007d;

  public static final int content = 0x7f08007e;

  public static final int contentLayout = 0x7f08007f;

  public static final int contentPanel = 0x7f080080;

  public static final int content_layout = 0x7f080081;

  public static final int content_textview = 0x7f080082;

  public static final int corner_image = 0x7f080083;

  public static final int cos = 0x7f080084;

  public static final int createTeamView = 0x7f080085;

  public static final int custom = 0x7f080086;

  public static final int customPanel = 0x7f080087;

  public static final int custom_progress_icon = 0x7f080088;

  public static final int custom_progressbar = 0x7f080089;

  public static final int customerBasicInfo = 0x7f08008a;

  public static final int customerDescView = 0x7f08008b;

  /**
   * datePicker, index 140, starts the d block, which ends at drawPicView (0xa7, index 167) for 28
   * constants. easeIn at 168 starts the next letter.
   */
  public static final int datePicker = 0x7f08008c;

  public static final int decelerate = 0x7f08008d;

  public static final int decelerateAndComplete = 0x7f08008e;

  public static final int decor_content_parent = 0x7f08008f;

  public static final int default_activity_button = 0x7f080090;

  public static final int deltaRelative = 0x7f080091;

  public static final int dependency_ordering = 0x7f080092;

  public static final int dialogPager = 0x7f080093;

  public static final int dialog_icon = 0x7f080094;

  public static final int dialog_layout = 0x7f080095;

  public static final int dialog_voice = 0x7f080096;

  public static final int dimensions = 0x7f080097;

  public static final int direct = 0x7f080098;

  public static final int disableHome = 0x7f080099;

  public static final int disablePostScroll = 0x7f08009a;

  public static final int disableScroll = 0x7f08009b;

  public static final int divider = 0x7f08009c;

  public static final int doctorFinishForm = 0x7f08009d;

  public static final int doctorRemarkView = 0x7f08009e;

  public static final int doctorSpecial = 0x7f08009f;

  public static final int download_info_progress = 0x7f0800a0;

  public static final int dragDown = 0x7f0800a1;

  public static final int dragEnd = 0x7f0800a2;

  public static final int dragLeft = 0x7f0800a3;

  public static final int dragRight = 0x7f0800a4;

  public static final int dragStart = 0x7f0800a5;

  public static final int dragUp = 0x7f0800a6;

  public static final int drawPicView = 0x7f0800a7;

  /**
   * easeIn (168), easeInOut (169) and easeOut (170) show the prefix rule again. easeIn precedes
   * easeInOut because it is shorter, and easeInOut precedes easeOut because I (0x49) is lower than
   * O (0x4F).
   */
  public static final int easeIn = 0x7f0800a8;

  public static final int easeInOut = 0x7f0800a9;

  public static final int easeOut = 0x7f0800aa;

  public static final int editTemplateView = 0x7f0800ab;

  public static final int edit_query = 0x7f0800ac;

  public static final int end = 0x7f0800ad;

  public static final int end_padder = 0x7f0800ae;

  /**
   * etAccount begins the run of names starting with et, indexes 175 through 224, or 50 constants,
   * ending with etlayout. etAccount, etAccountName and etAccountPwd are 175, 176 and 177 in turn.
   */
  public static final int etAccount = 0x7f0800af;

  public static final int etAccountName = 0x7f0800b0;

  public static final int etAccountPwd = 0x7f0800b1;

  public static final int etAddDoctorName = 0x7f0800b2;

  public static final int etAddDoctorPhone = 0x7f0800b3;

  public static final int etAskName = 0x7f0800b4;

  public static final int etAskPhone = 0x7f0800b5;

  public static final int etChatContent = 0x7f0800b6;

  public static final int etCode = 0x7f0800b7;

  public static final int etCondition = 0x7f0800b8;

  public static final int etCourseDesc = 0x7f0800b9;

  public static final int etCustomerAlias = 0x7f0800ba;

  public static final int etCustomerBedNo = 0x7f0800bb;

  public static final int etCustomerBedNumber = 0x7f0800bc;

  public static final int etCustomerHospitalNo = 0x7f0800bd;

  public static final int etCustomerHosptialNo = 0x7f0800be;

  public static final int etCustomerHosptialNumber = 0x7f0800bf;

  public static final int etDesc = 0x7f0800c0;

  public static final int etDiscuss = 0x7f0800c1;

  public static final int etDoctorName = 0x7f0800c2;

  public static final int etFeedback = 0x7f0800c3;

  public static final int etInfoContent = 0x7f0800c4;

  public static final int etInputContent = 0x7f0800c5;

  public static final int etInputIp = 0x7f0800c6;

  public static final int etInputTxt = 0x7f0800c7;

  /**
   * etLayout (index 200, 0x7f0800c8) and etlayout (index 224, 0x7f0800e0) differ only in the case
   * of one letter, yet are 24 indexes apart. The uppercase L places etLayout among the capitalised
   * et names, while etlayout falls after every et name whose third character is uppercase or an
   * underscore.
   */
  public static final int etLayout = 0x7f0800c8;

  public static final int etMobile = 0x7f0800c9;

  public static final int etName = 0x7f0800ca;

  public static final int etNewPwd = 0x7f0800cb;

  public static final int etNewPwdAgain = 0x7f0800cc;

  public static final int etNoticeContent = 0x7f0800cd;

  public static final int etNoticeTitle = 0x7f0800ce;

  public static final int etOldPwd = 0x7f0800cf;

  public static final int etPhone = 0x7f0800d0;

  public static final int etProjectName = 0x7f0800d1;

  public static final int etQuestionContent = 0x7f0800d2;

  public static final int etReasonContent = 0x7f0800d3;

  public static final int etRegisterCode = 0x7f0800d4;

  public static final int etRegisterPhone = 0x7f0800d5;

  public static final int etRegisterPwd = 0x7f0800d6;

  public static final int etRemark = 0x7f0800d7;

  public static final int etRemarkCustomerName = 0x7f0800d8;

  public static final int etRemoveReasonContent = 0x7f0800d9;

  public static final int etRepeatPwd = 0x7f0800da;

  public static final int etSearch = 0x7f0800db;

  public static final int etTeamDesc = 0x7f0800dc;

  public static final int etTeamName = 0x7f0800dd;

  public static final int etTitle = 0x7f0800de;

  /**
   * et_send_content (223) lies after etTitle (222) and before etlayout (224), since the underscore
   * sorts between uppercase and lowercase letters.
   */
  public static final int et_send_content = 0x7f0800df;

  public static final int etlayout = 0x7f0800e0;

  public static final int expand_activities_button = 0x7f0800e1;

  public static final int expand_collapse = 0x7f0800e2;

  public static final int expandable_text = 0x7f0800e3;

  public static final int expanded_menu = 0x7f0800e4;

  /**
   * fab_crop, index 229, starts the f block, which runs to fromTitleView at index 241 for 13
   * constants.
   */
  public static final int fab_crop = 0x7f0800e5;

  public static final int fab_label = 0x7f0800e6;

  public static final int fab_ok = 0x7f0800e7;

  /**
   * Lowercase counterpart of FILL: index 232, value 2131230952. fill, fill_horizontal and
   * fill_vertical are 232, 233 and 234.
   */
  public static final int fill = 0x7f0800e8;

  public static final int fill_horizontal = 0x7f0800e9;

  public static final int fill_vertical = 0x7f0800ea;

  public static final int finishForm = 0x7f0800eb;

  public static final int firstView = 0x7f0800ec;

  public static final int flip = 0x7f0800ed;

  public static final int forever = 0x7f0800ee;

  public static final int formView = 0x7f0800ef;

  public static final int fragmentLayout = 0x7f0800f0;

  public static final int fromTitleView = 0x7f0800f1;

  /**
   * gallery, index 242, starts the g block, which ends at gv_photo_list, index 264, for 23
   * constants.
   */
  public static final int gallery = 0x7f0800f2;

  public static final int gone = 0x7f0800f3;

  public static final int graph = 0x7f0800f4;

  public static final int graph_wrap = 0x7f0800f5;

  public static final int groupItem = 0x7f0800f6;

  public static final int group_divider = 0x7f0800f7;

  public static final int grouping = 0x7f0800f8;

  public static final int groups = 0x7f0800f9;

  /**
   * gvCourseFile through gv_photo_list, indexes 250 to 264, are the 15 names starting with gv.
   * gv_calendar_layout (263) and gv_photo_list come last in that run because of the underscore
   * rule.
   */
  public static final int gvCourseFile = 0x7f0800fa;

  public static final int gvCustomer = 0x7f0800fb;

  public static final int gvDoctorShare = 0x7f0800fc;

  public static final int gvFiles = 0x7f0800fd;

  public static final int gvIllness = 0x7f0800fe;

  public static final int gvImg = 0x7f0800ff;

  /**
   * gvMenu, index 256 (0x7f080100), is the first index that needs more than one byte. The entry
   * field holds 16 bits, so indexes up to 65535 fit without changing the 0x08 byte above it. The
   * largest here, 1720, uses well under that.
   */
  public static final int gvMenu = 0x7f080100;

  public static final int gvPic = 0x7f080101;

  public static final int gvRemark = 0x7f080102;

  public static final int gvSchedule = 0x7f080103;

  public static final int gvShare = 0x7f080104;

  public static final int gvSpecial = 0x7f080105;

  public static final int gvTeamHead = 0x7f080106;

  public static final int gv_calendar_layout = 0x7f080107;

  public static final int gv_photo_list = 0x7f080108;

  /**
   * head, index 265, starts the h block, which runs to hospitalBedView at 274, ten constants in
   * all.
   */
  public static final int head = 0x7f080109;

  public static final int headLayout = 0x7f08010a;

  public static final int historySearchView = 0x7f08010b;

  public static final int hms_message_text = 0x7f08010c;

  public static final int hms_progress_bar = 0x7f08010d;

  public static final int hms_progress_text = 0x7f08010e;

  public static final int home = 0x7f08010f;

  public static final int homeAsUp = 0x7f080110;

  public static final int honorRequest = 0x7f080111;

  public static final int hospitalBedView = 0x7f080112;

  /**
   * icon, index 275, opens the i block, which extends to ivtemplateQr at 509, a total of 235
   * constants.
   */
  public static final int icon = 0x7f080113;

  public static final int icon_group = 0x7f080114;

  public static final int ifRoom = 0x7f080115;

  public static final int ignore = 0x7f080116;

  public static final int ignoreRequest = 0x7f080117;

  public static final int image = 0x7f080118;

  public static final int img = 0x7f080119;

  public static final int imgGo = 0x7f08011a;

  public static final int imgIcon = 0x7f08011b;

  public static final int imgPic = 0x7f08011c;

  public static final int imgText = 0x7f08011d;

  public static final int imgVideo = 0x7f08011e;

  public static final int inSearch = 0x7f08011f;

  public static final int includeContent = 0x7f080120;

  public static final int includeCustomerSubmit = 0x7f080121;

  public static final int includeNewTemplate = 0x7f080122;

  public static final int includeOldTemplate = 0x7f080123;

  public static final int includePhoto = 0x7f080124;

  public static final int includePointDate = 0x7f080125;

  public static final int includeTemplateView = 0x7f080126;

  public static final int indicator = 0x7f080127;

  public static final int info = 0x7f080128;

  public static final int infoRowContainer = 0x7f080129;

  public static final int invisible = 0x7f08012a;

  public static final int italic = 0x7f08012b;

  public static final int item_grida_image = 0x7f08012c;

  public static final int item_touch_helper_previous_elevation = 0x7f08012d;

  /**
   * ivAction begins the 208 names starting with iv, indexes 302 to 509. Within that run, the names
   * with an uppercase third character come first. Those with an underscore follow, from iv_back
   * onward, and those with a lowercase third character close it, from ivdoctor onward.
   */
  public static final int ivAction = 0x7f08012e;

  public static final int ivAdd = 0x7f08012f;

  public static final int ivAddPic = 0x7f080130;

  public static final int ivAddRemarkImg = 0x7f080131;

  public static final int ivAddState = 0x7f080132;

  public static final int ivAddTemplate = 0x7f080133;

  public static final int ivAddTxt = 0x7f080134;

  public static final int ivAddVideo = 0x7f080135;

  public static final int ivAnimation = 0x7f080136;

  public static final int ivAskCard = 0x7f080137;

  public static final int ivAskMember = 0x7f080138;

  public static final int ivAuth = 0x7f080139;

  public static final int ivAuthor = 0x7f08013a;

  public static final int ivButtonSeleccted = 0x7f08013b;

  public static final int ivCamera = 0x7f08013c;

  public static final int ivCenterAd = 0x7f08013d;

  public static final int ivCerfity = 0x7f08013e;

  public static final int ivCerfityStatus = 0x7f08013f;

  public static final int ivCertifyFailed = 0x7f080140;

  public static final int ivCertifyResult = 0x7f080141;

  public static final int ivCertifying = 0x7f080142;

  public static final int ivChat = 0x7f080143;

  public static final int ivChatMsg = 0x7f080144;

  public static final int ivChecked = 0x7f080145;

  public static final int ivChoice = 0x7f080146;

  public static final int ivClearHistroy = 0x7f080147;

  public static final int ivClearKey = 0x7f080148;

  public static final int ivClose = 0x7f080149;

  public static final int ivCommit = 0x7f08014a;

  public static final int ivCreditNext = 0x7f08014b;

  public static final int ivCustomerBednext = 0x7f08014c;

  public static final int ivCustomerHead = 0x7f08014d;

  public static final int ivCustomerHeadIcon = 0x7f08014e;

  public static final int ivCustomerRemark = 0x7f08014f;

  public static final int ivCustomerShield = 0x7f080150;

  public static final int ivDate = 0x7f080151;

  public static final int ivDefaultHead = 0x7f080152;

  public static final int ivDelete = 0x7f080153;

  public static final int ivDeleteDialog = 0x7f080154;

  public static final int ivDepart = 0x7f080155;

  public static final int ivDian = 0x7f080156;

  public static final int ivDoctorHead = 0x7f080157;

  public static final int ivDoctorOnly = 0x7f080158;

  public static final int ivDoctorQRcode = 0x7f080159;

  public static final int ivDoctorRemarknext = 0x7f08015a;

  public static final int ivDoubleSelect = 0x7f08015b;

  public static final int ivDrawPic = 0x7f08015c;

  public static final int ivEdImage = 0x7f08015d;

  public static final int ivEdit = 0x7f08015e;

  public static final int ivEtInput = 0x7f08015f;

  public static final int ivEtPhone = 0x7f080160;

  public static final int ivFinishHelp = 0x7f080161;

  public static final int ivFirst = 0x7f080162;

  public static final int ivFirstDian = 0x7f080163;

  public static final int ivFollow = 0x7f080164;

  public static final int ivForm = 0x7f080165;

  public static final int ivGoDept = 0x7f080166;

  public static final int ivGoPro = 0x7f080167;

  public static final int ivHasRemarkImg = 0x7f080168;

  /**
   * ivHead (361), ivHeadIcon (362) and ivHintIcon (363) are consecutive. ivHead precedes
   * ivHeadIcon as its prefix, and e (0x65) before i (0x69) puts both ahead of ivHintIcon.
   */
  public static final int ivHead = 0x7f080169;

  public static final int ivHeadIcon = 0x7f08016a;

  public static final int ivHintIcon = 0x7f08016b;

  public static final int ivHosptial = 0x7f08016c;

  public static final int ivHosptialnext = 0x7f08016d;

  public static final int ivImg = 0x7f08016e;

  public static final int ivInfo = 0x7f08016f;

  public static final int ivInfoIcon = 0x7f080170;

  public static final int ivInfoNext = 0x7f080171;

  public static final int ivInitPic = 0x7f080172;

  public static final int ivIntro = 0x7f080173;

  public static final int ivLastDian = 0x7f080174;

  public static final int ivLeft = 0x7f080175;

  public static final int ivLeftRedPoint = 0x7f080176;

  public static final int ivLeftTitle = 0x7f080177;

  public static final int ivLoad = 0x7f080178;

  public static final int ivLoginHead = 0x7f080179;

  public static final int ivLogo = 0x7f08017a;

  public static final int ivMajorField = 0x7f08017b;

  public static final int ivMakeAudio = 0x7f08017c;

  public static final int ivMakeVideo = 0x7f08017d;

  public static final int ivMark = 0x7f08017e;

  public static final int ivMedia = 0x7f08017f;

  public static final int ivMemberHead = 0x7f080180;

  public static final int ivMessageDate = 0x7f080181;

  public static final int ivMessageIcon = 0x7f080182;

  public static final int ivMsgUnRead = 0x7f080183;

  public static final int ivMyQRcode = 0x7f080184;

  public static final int ivName = 0x7f080185;

  public static final int ivNeedEdit = 0x7f080186;

  public static final int ivNewCustomer = 0x7f080187;

  public static final int ivNewProject = 0x7f080188;

  public static final int ivNewsType = 0x7f080189;

  public static final int ivNext = 0x7f08018a;

  public static final int ivNextAct = 0x7f08018b;

  public static final int ivNextOne = 0x7f08018c;

  public static final int ivNextStep = 0x7f08018d;

  public static final int ivNextTwo = 0x7f08018e;

  public static final int ivNextVersion = 0x7f08018f;

  public static final int ivNoChat = 0x7f080190;

  public static final int ivNotificationIcon = 0x7f080191;

  public static final int ivOpen = 0x7f080192;

  public static final int ivOpenCamera = 0x7f080193;

  public static final int ivOpenImage = 0x7f080194;

  /**
   * The six ivPaint names are indexes 405 to 410 in letter order: Five, Four, One, Six, Three,
   * Two, not counting order. So ivPaintOne is 407 and ivPaintTwo is 410, and stepping from
   * ivPaintFive by adding 1 visits them in that letter order.
   */
  public static final int ivPaintFive = 0x7f080195;

  public static final int ivPaintFour = 0x7f080196;

  public static final int ivPaintOne = 0x7f080197;

  public static final int ivPaintSix = 0x7f080198;

  public static final int ivPaintThree = 0x7f080199;

  public static final int ivPaintTwo = 0x7f08019a;

  public static final int ivPhoto = 0x7f08019b;

  public static final int ivPic = 0x7f08019c;

  public static final int ivPlayVoice = 0x7f08019d;

  public static final int ivPoint = 0x7f08019e;

  public static final int ivPointDate = 0x7f08019f;

  public static final int ivPointXian = 0x7f0801a0;

  /**
   * ivPop, index 417 (0x7f0801a1), is a different constant from ivpop at index 506 (0x7f0801fa).
   * The capital P puts it 89 places earlier.
   */
  public static final int ivPop = 0x7f0801a1;

  public static final int ivPosition = 0x7f0801a2;

  public static final int ivProfessional = 0x7f0801a3;

  public static final int ivProjectStatus = 0x7f0801a4;

  public static final int ivPromotion = 0x7f0801a5;

  public static final int ivQRCode = 0x7f0801a6;

  public static final int ivQr = 0x7f0801a7;

  public static final int ivRecord = 0x7f0801a8;

  public static final int ivRemarkIcon = 0x7f0801a9;

  public static final int ivRemind = 0x7f0801aa;

  public static final int ivReturn = 0x7f0801ab;

  public static final int ivRight = 0x7f0801ac;

  public static final int ivRightHead = 0x7f0801ad;

  public static final int ivRightRedPoint = 0x7f0801ae;

  public static final int ivRightTeamDesc = 0x7f0801af;

  public static final int ivRightTitle = 0x7f0801b0;

  public static final int ivSchedule = 0x7f0801b1;

  public static final int ivSearchBack = 0x7f0801b2;

  public static final int ivSearchImage = 0x7f0801b3;

  public static final int ivSeek = 0x7f0801b4;

  public static final int ivSelect = 0x7f0801b5;

  public static final int ivSelectOption = 0x7f0801b6;

  public static final int ivSelected = 0x7f0801b7;

  public static final int ivSendImg = 0x7f0801b8;

  public static final int ivSex = 0x7f0801b9;

  public static final int ivSexIcon = 0x7f0801ba;

  public static final int ivShare = 0x7f0801bb;

  public static final int ivShareIcon = 0x7f0801bc;

  public static final int ivShowNewPwd = 0x7f0801bd;

  public static final int ivShowNewPwdAgain = 0x7f0801be;

  public static final int ivShowOldPwd = 0x7f0801bf;

  public static final int ivShowPwd = 0x7f0801c0;

  public static final int ivShowRepeatPwd = 0x7f0801c1;

  public static final int ivSpecialtyIcon = 0x7f0801c2;

  /**
   * ivStar1 to ivStar4 are indexes 451 to 454. Here the digit suffix and the index order agree, so
   * ivStar1 + 3 equals ivStar4.
   */
  public static final int ivStar1 = 0x7f0801c3;

  public static final int ivStar2 = 0x7f0801c4;

  public static final int ivStar3 = 0x7f0801c5;

  public static final int ivStar4 = 0x7f0801c6;

  public static final int ivStatus = 0x7f0801c7;

  public static final int ivSystem = 0x7f0801c8;

  public static final int ivTag = 0x7f0801c9;

  public static final int ivTeamCustomerHead = 0x7f0801ca;

  public static final int ivTeamHead = 0x7f0801cb;

  public static final int ivTeamIcon = 0x7f0801cc;

  public static final int ivTeamImg = 0x7f0801cd;

  public static final int ivTeamMemberHead = 0x7f0801ce;

  public static final int ivTeamTop = 0x7f0801cf;

  public static final int ivTeamType = 0x7f0801d0;

  public static final int ivTemplateImg = 0x7f0801d1;

  public static final int ivTemplateNext = 0x7f0801d2;

  public static final int ivTemplateQRcode = 0x7f0801d3;

  public static final int ivTemplateType = 0x7f0801d4;

  public static final int ivTemplentQr = 0x7f0801d5;

  public static final int ivToDown = 0x7f0801d6;

  public static final int ivTop = 0x7f0801d7;

  public static final int ivToright = 0x7f0801d8;

  public static final int ivType = 0x7f0801d9;

  public static final int ivTypeImg = 0x7f0801da;

  public static final int ivUpStep = 0x7f0801db;

  public static final int ivUploadHead = 0x7f0801dc;

  public static final int ivUploadStatus = 0x7f0801dd;

  public static final int ivUpto = 0x7f0801de;

  public static final int ivUse = 0x7f0801df;

  /**
   * ivUserHead (480) and ivUserhead (481) differ only in the case of the h and sit side by side,
   * because uppercase H (0x48) sorts before lowercase h (0x68).
   */
  public static final int ivUserHead = 0x7f0801e0;

  public static final int ivUserhead = 0x7f0801e1;

  public static final int ivWelcome = 0x7f0801e2;

  public static final int ivWxLogin = 0x7f0801e3;

  /**
   * iv_back, index 484, starts the names with an underscore after iv. They run to
   * iv_video_screenshot at 501, just before ivdoctor at 502, because the underscore sorts between
   * W and lowercase d.
   */
  public static final int iv_back = 0x7f0801e4;

  public static final int iv_center = 0x7f0801e5;

  public static final int iv_check = 0x7f0801e6;

  public static final int iv_clear = 0x7f0801e7;

  public static final int iv_cover = 0x7f0801e8;

  public static final int iv_crop = 0x7f0801e9;

  public static final int iv_crop_photo = 0x7f0801ea;

  public static final int iv_delete = 0x7f0801eb;

  public static final int iv_folder_arrow = 0x7f0801ec;

  public static final int iv_folder_check = 0x7f0801ed;

  public static final int iv_photo = 0x7f0801ee;

  public static final int iv_preview = 0x7f0801ef;

  public static final int iv_progress_icon = 0x7f0801f0;

  public static final int iv_rotate = 0x7f0801f1;

  public static final int iv_source_photo = 0x7f0801f2;

  public static final int iv_take_photo = 0x7f0801f3;

  public static final int iv_thumb = 0x7f0801f4;

  public static final int iv_video_screenshot = 0x7f0801f5;

  /**
   * ivdoctor, index 502, begins the last part of the iv run, the names whose third character is
   * lowercase; that part ends at ivtemplateQr, 509.
   */
  public static final int ivdoctor = 0x7f0801f6;

  public static final int ivhosptial = 0x7f0801f7;

  public static final int ivnext = 0x7f0801f8;

  public static final int ivnextRemark = 0x7f0801f9;

  /**
   * ivpop, value 0x7f0801fa (2131231226), is the lowercase twin of ivPop. The two cannot be
   * swapped, as their values differ by 89.
   */
  public static final int ivpop = 0x7f0801fa;

  public static final int ivshoufa = 0x7f0801fb;

  public static final int ivshowRemark = 0x7f0801fc;

  /**
   * ivtemplateQr, index 509, closes the i block. The three j names, joinTeamView, jumpToEnd and
   * jumpToStart, take 510 to 512, and lastView begins the l block at 513.
   */
  public static final int ivtemplateQr = 0x7f0801fd;

  public static final int joinTeamView = 0x7f0801fe;

  public static final int jumpToEnd = 0x7f0801ff;

  public static final int jumpToStart = 0x7f080200;

  /**
   * lastView, index 513, opens the l block, which reaches lvfindState at 798 for 286 constants.
   * mainFragment at 799 starts m.
   */
  public static final int lastView = 0x7f080201;

  public static final int lay_down = 0x7f080202;

  public static final int layout = 0x7f080203;

  public static final int layout_background = 0x7f080204;

  public static final int layout_progress = 0x7f080205;

  public static final int layout_progress_holder = 0x7f080206;

  public static final int layout_secondary_progress = 0x7f080207;

  public static final int layout_statement = 0x7f080208;

  public static final int left = 0x7f080209;

  public static final int leftLayout = 0x7f08020a;

  public static final int leftLayoutTitle = 0x7f08020b;

  public static final int leftView = 0x7f08020c;

  public static final int left_images = 0x7f08020d;

  /**
   * line (526), line1 (527), line3 (528) and lineView (529) follow the byte rule. The bare prefix
   * comes first, then the digits, since 1 and 3 (0x31, 0x33) are lower than V (0x56).
   */
  public static final int line = 0x7f08020e;

  public static final int line1 = 0x7f08020f;

  public static final int line3 = 0x7f080210;

  public static final int lineView = 0x7f080211;

  public static final int linear = 0x7f080212;

  public static final int linearLayout = 0x7f080213;

  public static final int linear_buttons = 0x7f080214;

  public static final int linear_icons = 0x7f080215;

  public static final int listMode = 0x7f080216;

  public static final int list_item = 0x7f080217;

  /**
   * The nine names starting with listview_ take indexes 536 to 544. The footer names come before
   * the header names because f precedes h.
   */
  public static final int listview_footer_content = 0x7f080218;

  public static final int listview_footer_hint_textview = 0x7f080219;

  public static final int listview_footer_progressbar = 0x7f08021a;

  public static final int listview_header_arrow = 0x7f08021b;

  public static final int listview_header_content = 0x7f08021c;

  public static final int listview_header_hint_textview = 0x7f08021d;

  public static final int listview_header_progressbar = 0x7f08021e;

  public static final int listview_header_text = 0x7f08021f;

  public static final int listview_header_time = 0x7f080220;

  /**
   * llAddCredit starts the 185 names beginning with ll, indexes 545 to 729, ending at lltop;
   * load_pb follows at 730.
   */
  public static final int llAddCredit = 0x7f080221;

  public static final int llAddImg = 0x7f080222;

  public static final int llAddRecord = 0x7f080223;

  public static final int llAddTemplate = 0x7f080224;

  public static final int llAfterSubmitParent = 0x7f080225;

  public static final int llAskCard = 0x7f080226;

  public static final int llAuthor = 0x7f080227;

  public static final int llAuthority = 0x7f080228;

  public static final int llBack = 0x7f080229;

  public static final int llBaseView = 0x7f08022a;

  /**
   * llBottom (555, 0x7f08022b) and llbottom (722, 0x7f0802d2) are separate constants 167 indexes
   * apart. The lowercase b places llbottom after every ll name whose third character is uppercase
   * or an underscore.
   */
  public static final int llBottom = 0x7f08022b;

  public static final int llBottomText = 0x7f08022c;

  public static final int llBtn = 0x7f08022d;

  public static final int llButton = 0x7f08022e;

  public static final int llCall = 0x7f08022f;

  public static final int llCallMobile = 0x7f080230;

  public static final int llCallServicePhone = 0x7f080231;

  public static final int llCenter = 0x7f080232;

  public static final int llCenterHead = 0x7f080233;

  public static final int llCenterTitle = 0x7f080234;

  public static final int llCerfityAgain = 0x7f080235;

  public static final int llCerfityFail = 0x7f080236;

  public static final int llCerfityMessage = 0x7f080237;

  public static final int llCerfityPhone = 0x7f080238;

  public static final int llCerfitySuccess = 0x7f080239;

  public static final int llCertifyAgain = 0x7f08023a;

  public static final int llCertifyQuickly = 0x7f08023b;

  public static final int llChat = 0x7f08023c;

  public static final int llCityHot = 0x7f08023d;

  public static final int llClearSearchHistory = 0x7f08023e;

  public static final int llCommit = 0x7f08023f;

  public static final int llCommonTemplateQRCode = 0x7f080240;

  public static final int llCondition = 0x7f080241;

  public static final int llContact = 0x7f080242;

  public static final int llContent = 0x7f080243;

  public static final int llContentBottom = 0x7f080244;

  public static final int llCreateProject = 0x7f080245;

  public static final int llCustomer = 0x7f080246;

  public static final int llCustomerCheckInfo = 0x7f080247;

  public static final int llCustomerInfo = 0x7f080248;

  public static final int llDate = 0x7f080249;

  public static final int llDelete = 0x7f08024a;

  public static final int llDeleteKey = 0x7f08024b;

  public static final int llDepartment = 0x7f08024c;

  public static final int llDesc = 0x7f08024d;

  public static final int llDoctor = 0x7f08024e;

  public static final int llDoctorInfo = 0x7f08024f;

  public static final int llDoctorList = 0x7f080250;

  public static final int llEdit = 0x7f080251;

  public static final int llEditTxt = 0x7f080252;

  public static final int llFind = 0x7f080253;

  public static final int llFollowTemplate = 0x7f080254;

  public static final int llForm = 0x7f080255;

  public static final int llFriend = 0x7f080256;

  public static final int llHasDataDoctorRemark = 0x7f080257;

  public static final int llHasDoctor = 0x7f080258;

  public static final int llHasHosptial = 0x7f080259;

  public static final int llHasTeam = 0x7f08025a;

  public static final int llHead = 0x7f08025b;

  public static final int llHeadBg = 0x7f08025c;

  public static final int llHint = 0x7f08025d;

  public static final int llHintAndAllTemplate = 0x7f08025e;

  public static final int llHospital = 0x7f08025f;

  public static final int llHosptial = 0x7f080260;

  public static final int llIfuValue = 0x7f080261;

  public static final int llIllnessImage = 0x7f080262;

  public static final int llImage = 0x7f080263;

  public static final int llImg = 0x7f080264;

  public static final int llInfo = 0x7f080265;

  public static final int llIntro = 0x7f080266;

  public static final int llIntroduce = 0x7f080267;

  public static final int llInviteFriend = 0x7f080268;

  public static final int llInviteFriends = 0x7f080269;

  public static final int llInviteNum = 0x7f08026a;

  public static final int llItem = 0x7f08026b;

  public static final int llItemMenu = 0x7f08026c;

  public static final int llLeft = 0x7f08026d;

  public static final int llLinkCustomer = 0x7f08026e;

  public static final int llLinkTemplate = 0x7f08026f;

  public static final int llLocalFile = 0x7f080270;

  public static final int llMajorField = 0x7f080271;

  public static final int llMemberDesc = 0x7f080272;

  public static final int llMenu = 0x7f080273;

  public static final int llMobile = 0x7f080274;

  public static final int llMore = 0x7f080275;

  public static final int llMoreInfo = 0x7f080276;

  public static final int llMyAchievement = 0x7f080277;

  public static final int llMyTemplateNull = 0x7f080278;

  public static final int llMyqrCode = 0x7f080279;

  public static final int llName = 0x7f08027a;

  public static final int llNearReceiveParent = 0x7f08027b;

  public static final int llNeedWriteParent = 0x7f08027c;

  public static final int llNewCustomerParent = 0x7f08027d;

  public static final int llNoCourse = 0x7f08027e;

  public static final int llNoData = 0x7f08027f;

  public static final int llNoDoctor = 0x7f080280;

  public static final int llNoHoispital = 0x7f080281;

  public static final int llNoMoreData = 0x7f080282;

  public static final int llNoQRCode = 0x7f080283;

  public static final int llNoTeam = 0x7f080284;

  public static final int llNoTeamTemplate = 0x7f080285;

  public static final int llNoTemplate = 0x7f080286;

  public static final int llNum = 0x7f080287;

  public static final int llOffice = 0x7f080288;

  public static final int llOk = 0x7f080289;

  public static final int llOpenCustomer = 0x7f08028a;

  public static final int llOperation = 0x7f08028b;

  public static final int llOption = 0x7f08028c;

  public static final int llOtherProject = 0x7f08028d;

  public static final int llParent = 0x7f08028e;

  public static final int llPhotoBg = 0x7f08028f;

  public static final int llPic = 0x7f080290;

  public static final int llPlayVoice = 0x7f080291;

  public static final int llPoint = 0x7f080292;

  public static final int llPointDate = 0x7f080293;

  public static final int llPopup = 0x7f080294;

  public static final int llPosition = 0x7f080295;

  public static final int llPower = 0x7f080296;

  public static final int llProject = 0x7f080297;

  public static final int llQRcode = 0x7f080298;

  public static final int llRecord = 0x7f080299;

  public static final int llRedPoint = 0x7f08029a;

  public static final int llRemark = 0x7f08029b;

  public static final int llRemindCustomer = 0x7f08029c;

  public static final int llReset = 0x7f08029d;

  public static final int llResult = 0x7f08029e;

  public static final int llRight = 0x7f08029f;

  public static final int llSatr = 0x7f0802a0;

  public static final int llSchedule = 0x7f0802a1;

  public static final int llSearch = 0x7f0802a2;

  public static final int llSearchHint = 0x7f0802a3;

  public static final int llSearchNoMyTempalate = 0x7f0802a4;

  public static final int llSearchTop = 0x7f0802a5;

  public static final int llSeekBar = 0x7f0802a6;

  public static final int llSelectOption = 0x7f0802a7;

  public static final int llSelected = 0x7f0802a8;

  public static final int llSendTemplate = 0x7f0802a9;

  public static final int llSetting = 0x7f0802aa;

  public static final int llShield = 0x7f0802ab;

  public static final int llShowNewPwd = 0x7f0802ac;

  public static final int llShowNewPwdAgain = 0x7f0802ad;

  public static final int llShowOldPwd = 0x7f0802ae;

  public static final int llShowPwd = 0x7f0802af;

  public static final int llShowRepeatPwd = 0x7f0802b0;

  public static final int llShowTime = 0x7f0802b1;

  public static final int llStar = 0x7f0802b2;

  public static final int llStatus = 0x7f0802b3;

  public static final int llSubmit = 0x7f0802b4;

  public static final int llSurvery = 0x7f0802b5;

  public static final int llTab = 0x7f0802b6;

  public static final int llTag = 0x7f0802b7;

  public static final int llTeam = 0x7f0802b8;

  public static final int llTeamCustomer = 0x7f0802b9;

  public static final int llTeamID = 0x7f0802ba;

  public static final int llTeamProject = 0x7f0802bb;

  public static final int llTeamTemplate = 0x7f0802bc;

  public static final int llTeanForm = 0x7f0802bd;

  public static final int llTeanMember = 0x7f0802be;

  public static final int llTemplateInfo = 0x7f0802bf;

  public static final int llTemplateItem = 0x7f0802c0;

  public static final int llText = 0x7f0802c1;

  public static final int llTime = 0x7f0802c2;

  public static final int llTitle = 0x7f0802c3;

  public static final int llTop = 0x7f0802c4;

  public static final int llTopNowTemplate = 0x7f0802c5;

  public static final int llTxt = 0x7f0802c6;

  public static final int llType = 0x7f0802c7;

  public static final int llUser = 0x7f0802c8;

  public static final int llUserCenter = 0x7f0802c9;

  public static final int llUserInfo = 0x7f0802ca;

  public static final int llVideo = 0x7f0802cb;

  public static final int llView = 0x7f0802cc;

  public static final int llVoice = 0x7f0802cd;

  public static final int llWeek = 0x7f0802ce;

  public static final int ll_folder_panel = 0x7f0802cf;

  public static final int ll_gallery = 0x7f0802d0;

  public static final int ll_title = 0x7f0802d1;

  public static final int llbottom = 0x7f0802d2;

  public static final int llbottomItem = 0x7f0802d3;

  public static final int llbuttom = 0x7f0802d4;

  public static final int lleft = 0x7f0802d5;

  public static final int llhead = 0x7f0802d6;

  public static final int llleftBack = 0x7f0802d7;

  public static final int llmark = 0x7f0802d8;

  public static final int lltop = 0x7f0802d9;

  public static final int load_pb = 0x7f0802da;

  public static final int loading = 0x7f0802db;

  /**
   * lvAfterCustomer begins the 67 names starting with lv, indexes 732 to 798. They follow the ll
   * names because v comes after l.
   */
  public static final int lvAfterCustomer = 0x7f0802dc;

  public static final int lvAllNewCustomer = 0x7f0802dd;

  public static final int lvAllTemplate = 0x7f0802de;

  public static final int lvButton = 0x7f0802df;

  public static final int lvChat = 0x7f0802e0;

  public static final int lvChatList = 0x7f0802e1;

  public static final int lvChildCustomer = 0x7f0802e2;

  public static final int lvCity = 0x7f0802e3;

  public static final int lvCommonTemplate = 0x7f0802e4;

  public static final int lvCourse = 0x7f0802e5;

  public static final int lvCourseType = 0x7f0802e6;

  public static final int lvCustomer = 0x7f0802e7;

  public static final int lvDate = 0x7f0802e8;

  public static final int lvDepart = 0x7f0802e9;

  public static final int lvDetail = 0x7f0802ea;

  public static final int lvDiscuss = 0x7f0802eb;

  public static final int lvDoctor = 0x7f0802ec;

  public static final int lvDoctorChat = 0x7f0802ed;

  public static final int lvDoctorWrite = 0x7f0802ee;

  public static final int lvForm = 0x7f0802ef;

  public static final int lvFriend = 0x7f0802f0;

  public static final int lvGroup = 0x7f0802f1;

  public static final int lvHistoryData = 0x7f0802f2;

  public static final int lvHospital = 0x7f0802f3;

  public static final int lvInvite = 0x7f0802f4;

  public static final int lvMyTemplate = 0x7f0802f5;

  public static final int lvNewCustomer = 0x7f0802f6;

  public static final int lvNews = 0x7f0802f7;

  public static final int lvNoSubmitCustomer = 0x7f0802f8;

  public static final int lvNotice = 0x7f0802f9;

  public static final int lvOption = 0x7f0802fa;

  public static final int lvPlan = 0x7f0802fb;

  public static final int lvPoint = 0x7f0802fc;

  public static final int lvPoints = 0x7f0802fd;

  public static final int lvPop = 0x7f0802fe;

  public static final int lvPopWin = 0x7f0802ff;

  public static final int lvPosition = 0x7f080300;

  public static final int lvProject = 0x7f080301;

  public static final int lvQuestion = 0x7f080302;

  public static final int lvQuick = 0x7f080303;

  public static final int lvReason = 0x7f080304;

  public static final int lvReceive = 0x7f080305;

  public static final int lvRecord = 0x7f080306;

  public static final int lvResult = 0x7f080307;

  public static final int lvSchedule = 0x7f080308;

  public static final int lvSearchHistory = 0x7f080309;

  public static final int lvSearchTeamResult = 0x7f08030a;

  public static final int lvSpecialty = 0x7f08030b;

  public static final int lvTeam = 0x7f08030c;

  public static final int lvTeamMember = 0x7f08030d;

  public static final int lvTeamMessage = 0x7f08030e;

  public static final int lvTeamNewCustomer = 0x7f08030f;

  public static final int lvTeamTemplate = 0x7f080310;

  public static final int lvTempFile = 0x7f080311;

  public static final int lvTemplate = 0x7f080312;

  public static final int lvTemplateGroup = 0x7f080313;

  public static final int lvTest = 0x7f080314;

  public static final int lvText = 0x7f080315;

  public static final int lvTexts = 0x7f080316;

  public static final int lvUnTeamCustomer = 0x7f080317;

  public static final int lvVoices = 0x7f080318;

  public static final int lvWrite = 0x7f080319;

  public static final int lv_calendar = 0x7f08031a;

  public static final int lv_folder_list = 0x7f08031b;

  public static final int lv_gallery = 0x7f08031c;

  public static final int lvfindAge = 0x7f08031d;

  public static final int lvfindState = 0x7f08031e;

  /**
   * mainFragment, index 799, starts the m block, which runs to myTeamCustomerView at 811, 13
   * constants in all.
   */
  public static final int mainFragment = 0x7f08031f;

  public static final int marqueeView = 0x7f080320;

  public static final int media_actions = 0x7f080321;

  public static final int message = 0x7f080322;

  public static final int middle = 0x7f080323;

  public static final int more = 0x7f080324;

  public static final int motion_base = 0x7f080325;

  public static final int msgStatus = 0x7f080326;

  public static final int multiply = 0x7f080327;

  public static final int mvNewTemplate = 0x7f080328;

  public static final int mvOldTemplate = 0x7f080329;

  public static final int mvp = 0x7f08032a;

  public static final int myTeamCustomerView = 0x7f08032b;

  /**
   * name_layout, index 812, starts n, which runs through notification_main_column_container at 826
   * for 15 constants. oldTemplateLayout alone fills o, at 827.
   */
  public static final int name_layout = 0x7f08032c;

  public static final int name_textview = 0x7f08032d;

  public static final int netReqView = 0x7f08032e;

  public static final int netWorkView = 0x7f08032f;

  public static final int never = 0x7f080330;

  public static final int newCustomer = 0x7f080331;

  public static final int newTemplate = 0x7f080332;

  public static final int noDataView = 0x7f080333;

  public static final int noReceiveDataView = 0x7f080334;

  public static final int none = 0x7f080335;

  public static final int normal = 0x7f080336;

  public static final int notePager = 0x7f080337;

  public static final int notification_background = 0x7f080338;

  public static final int notification_main_column = 0x7f080339;

  public static final int notification_main_column_container = 0x7f08033a;

  public static final int oldTemplateLayout = 0x7f08033b;

  /**
   * pBar (828) and pBarLoading (829) precede packed (830) because uppercase B (0x42) sorts before
   * lowercase a (0x61). The p block runs to pull_out at 853.
   */
  public static final int pBar = 0x7f08033c;

  public static final int pBarLoading = 0x7f08033d;

  public static final int packed = 0x7f08033e;

  public static final int pager = 0x7f08033f;

  public static final int parent = 0x7f080340;

  public static final int parentPanel = 0x7f080341;

  public static final int parentRelative = 0x7f080342;

  public static final int path = 0x7f080343;

  public static final int pathRelative = 0x7f080344;

  public static final int pbAnswer = 0x7f080345;

  /**
   * pbLoading, index 838, is a separate constant from pBarLoading at 829. The lowercase b moves it
   * past packed, pager, parent and the other names starting with pa.
   */
  public static final int pbLoading = 0x7f080346;

  public static final int pbProject = 0x7f080347;

  public static final int pbSending = 0x7f080348;

  public static final int percent = 0x7f080349;

  public static final int pictures = 0x7f08034a;

  public static final int play_status = 0x7f08034b;

  public static final int ploadingBar = 0x7f08034c;

  public static final int pointLayout = 0x7f08034d;

  public static final int position = 0x7f08034e;

  public static final int postLayout = 0x7f08034f;

  public static final int progress_circular = 0x7f080350;

  public static final int progress_frame = 0x7f080351;

  public static final int progress_horizontal = 0x7f080352;

  public static final int promoter_frame = 0x7f080353;

  public static final int promptView = 0x7f080354;

  public static final int pull_out = 0x7f080355;

  /**
   * push_big_bigtext_defaultView begins the 13 names starting with push_, indexes 854 to 866. They
   * follow pull_out (853) since l (0x6C) is lower than s (0x73).
   */
  public static final int push_big_bigtext_defaultView = 0x7f080356;

  public static final int push_big_bigview_defaultView = 0x7f080357;

  public static final int push_big_defaultView = 0x7f080358;

  public static final int push_big_notification = 0x7f080359;

  public static final int push_big_notification_content = 0x7f08035a;

  public static final int push_big_notification_date = 0x7f08035b;

  public static final int push_big_notification_icon = 0x7f08035c;

  public static final int push_big_notification_icon2 = 0x7f08035d;

  public static final int push_big_notification_title = 0x7f08035e;

  public static final int push_big_pic_default_Content = 0x7f08035f;

  public static final int push_big_text_notification_area = 0x7f080360;

  public static final int push_pure_bigview_banner = 0x7f080361;

  public static final int push_pure_bigview_expanded = 0x7f080362;

  /**
   * radio, index 867, opens the r block, which ends at round, 975; sawtooth starts s at 976.
   */
  public static final int radio = 0x7f080363;

  public static final int ratio = 0x7f080364;

  public static final int rbDeparttTeam = 0x7f080365;

  public static final int rbFreedomTeam = 0x7f080366;

  public static final int rbGroupHttp = 0x7f080367;

  public static final int rbHosptialTeam = 0x7f080368;

  /**
   * rbHttp (873) and rbHttps (874) differ only by the trailing s and take adjacent values, the
   * shorter name first.
   */
  public static final int rbHttp = 0x7f080369;

  public static final int rbHttps = 0x7f08036a;

  public static final int rbTeamType = 0x7f08036b;

  public static final int recordButton = 0x7f08036c;

  public static final int recordGallery = 0x7f08036d;

  public static final int record_camera_led = 0x7f08036e;

  public static final int record_camera_switcher = 0x7f08036f;

  public static final int record_controller = 0x7f080370;

  public static final int record_delete = 0x7f080371;

  public static final int record_preview = 0x7f080372;

  public static final int record_progress = 0x7f080373;

  public static final int recorder_dialogtext = 0x7f080374;

  public static final int rectangle = 0x7f080375;

  public static final int rectangles = 0x7f080376;

  /**
   * refreshView (887) and refreshview (890) are distinct. Between them sit refreshViewNew (888)
   * and refreshViewTemplate (889), which share the uppercase V form, so the lowercase name comes
   * last.
   */
  public static final int refreshView = 0x7f080377;

  public static final int refreshViewNew = 0x7f080378;

  public static final int refreshViewTemplate = 0x7f080379;

  public static final int refreshview = 0x7f08037a;

  public static final int remarkLayout = 0x7f08037b;

  public static final int remarkView = 0x7f08037c;

  public static final int remind = 0x7f08037d;

  public static final int remind_top = 0x7f08037e;

  public static final int resultView = 0x7f08037f;

  public static final int reverseSawtooth = 0x7f080380;

  public static final int right = 0x7f080381;

  public static final int rightLayout = 0x7f080382;

  public static final int rightLayoutTitle = 0x7f080383;

  public static final int rightView = 0x7f080384;

  public static final int right_btn = 0x7f080385;

  public static final int right_icon = 0x7f080386;

  public static final int right_side = 0x7f080387;

  public static final int right_text = 0x7f080388;

  /**
   * rlAboutIfu starts the 69 names beginning with rl, indexes 905 to 973, ending at rltop.
   */
  public static final int rlAboutIfu = 0x7f080389;

  public static final int rlAddCopy = 0x7f08038a;

  public static final int rlAddCredit = 0x7f08038b;

  public static final int rlAfterCustomer = 0x7f08038c;

  public static final int rlAllTemplate = 0x7f08038d;

  public static final int rlBottom = 0x7f08038e;

  public static final int rlCamera = 0x7f08038f;

  public static final int rlCenter = 0x7f080390;

  public static final int rlCerfity = 0x7f080391;

  public static final int rlCerfityCamera = 0x7f080392;

  public static final int rlCerfityPhone = 0x7f080393;

  public static final int rlCommit = 0x7f080394;

  public static final int rlContactUs = 0x7f080395;

  public static final int rlCourse = 0x7f080396;

  public static final int rlCourseDate = 0x7f080397;

  public static final int rlCoursePoint = 0x7f080398;

  public static final int rlCourseType = 0x7f080399;

  public static final int rlCustomerBedNumber = 0x7f08039a;

  public static final int rlCustomerHosptialNumber = 0x7f08039b;

  public static final int rlCustomerInfo = 0x7f08039c;

  public static final int rlCustomerRemark = 0x7f08039d;

  public static final int rlDept = 0x7f08039e;

  public static final int rlDrawHint = 0x7f08039f;

  public static final int rlFollow = 0x7f0803a0;

  public static final int rlGroupCustomer = 0x7f0803a1;

  public static final int rlHead = 0x7f0803a2;

  public static final int rlHintAdd = 0x7f0803a3;

  public static final int rlIcon = 0x7f0803a4;

  public static final int rlIfuCount = 0x7f0803a5;

  public static final int rlImg = 0x7f0803a6;

  public static final int rlInputDesc = 0x7f0803a7;

  public static final int rlMarks = 0x7f0803a8;

  public static final int rlMenu = 0x7f0803a9;

  public static final int rlMessageInfo = 0x7f0803aa;

  public static final int rlMore = 0x7f0803ab;

  public static final int rlMyQRcode = 0x7f0803ac;

  public static final int rlMyTemplate = 0x7f0803ad;

  public static final int rlNewCustomer = 0x7f0803ae;

  public static final int rlNewCustomerMsg = 0x7f0803af;

  public static final int rlNoDataDoctorRemark = 0x7f0803b0;

  public static final int rlPass = 0x7f0803b1;

  public static final int rlPhoto = 0x7f0803b2;

  public static final int rlProfessional = 0x7f0803b3;

  public static final int rlQRCode = 0x7f0803b4;

  public static final int rlQr = 0x7f0803b5;

  public static final int rlRecord = 0x7f0803b6;

  public static final int rlRecordInfo = 0x7f0803b7;

  public static final int rlRemark = 0x7f0803b8;

  public static final int rlRight = 0x7f0803b9;

  /**
   * rlRoot (954), rl_root (971) and root (974) are three different constants. The uppercase,
   * underscore and lowercase forms land in that order, and root falls outside the rl run
   * altogether.
   */
  public static final int rlRoot = 0x7f0803ba;

  public static final int rlSave = 0x7f0803bb;

  public static final int rlSearch = 0x7f0803bc;

  public static final int rlSecondTitle = 0x7f0803bd;

  public static final int rlStartDate = 0x7f0803be;

  public static final int rlStartPoint = 0x7f0803bf;

  public static final int rlTeamBg = 0x7f0803c0;

  public static final int rlTeamIntroduce = 0x7f0803c1;

  public static final int rlTemplate = 0x7f0803c2;

  public static final int rlTemplateFirst = 0x7f0803c3;

  public static final int rlTemplateQr = 0x7f0803c4;

  public static final int rlTemplateSecond = 0x7f0803c5;

  public static final int rlTitle = 0x7f0803c6;

  public static final int rlTop = 0x7f0803c7;

  public static final int rlUpdateApk = 0x7f0803c8;

  public static final int rlUserInfo = 0x7f0803c9;

  public static final int rl_bottom = 0x7f0803ca;

  public static final int rl_root = 0x7f0803cb;

  public static final int rl_title = 0x7f0803cc;

  public static final int rltop = 0x7f0803cd;

  public static final int root = 0x7f0803ce;

  public static final int round = 0x7f0803cf;

  /**
   * sawtooth, index 976, starts the s block, which ends at swipe, 1047, for 72 constants.
   */
  public static final int sawtooth = 0x7f0803d0;

  /**
   * scView (977) sorts before screen (978) because capital V (0x56) is below lowercase r (0x72).
   */
  public static final int scView = 0x7f0803d1;

  public static final int screen = 0x7f0803d2;

  public static final int scrollIndicatorDown = 0x7f0803d3;

  public static final int scrollIndicatorUp = 0x7f0803d4;

  public static final int scrollView = 0x7f0803d5;

  public static final int scrollViewTop = 0x7f0803d6;

  public static final int scroll_layout = 0x7f0803d7;

  public static final int scrollbar = 0x7f0803d8;

  public static final int searchCustomer = 0x7f0803d9;

  public static final int searchDoctor = 0x7f0803da;

  public static final int searchHospital = 0x7f0803db;

  public static final int searchNoResultView = 0x7f0803dc;

  public static final int searchTemplateGroup = 0x7f0803dd;

  public static final int searchTemplateView = 0x7f0803de;

  public static final int searchView = 0x7f0803df;

  public static final int search_badge = 0x7f0803e0;

  public static final int search_bar = 0x7f0803e1;

  public static final int search_button = 0x7f0803e2;

  public static final int search_close_btn = 0x7f0803e3;

  public static final int search_edit_frame = 0x7f0803e4;

  public static final int search_go_btn = 0x7f0803e5;

  public static final int search_mag_icon = 0x7f0803e6;

  public static final int search_plate = 0x7f0803e7;

  public static final int search_src_text = 0x7f0803e8;

  public static final int search_voice_btn = 0x7f0803e9;

  public static final int secondView = 0x7f0803ea;

  public static final int sectionTextView = 0x7f0803eb;

  public static final int seekBar = 0x7f0803ec;

  public static final int seekLayout = 0x7f0803ed;

  public static final int select_dialog_listview = 0x7f0803ee;

  public static final int sexView = 0x7f0803ef;

  public static final int shortcut = 0x7f0803f0;

  public static final int showCustom = 0x7f0803f1;

  public static final int showHome = 0x7f0803f2;

  public static final int showTitle = 0x7f0803f3;

  public static final int sideBar = 0x7f0803f4;

  public static final int sin = 0x7f0803f5;

  public static final int size_layout = 0x7f0803f6;

  public static final int small_btn = 0x7f0803f7;

  public static final int smallicon = 0x7f0803f8;

  public static final int spacer = 0x7f0803f9;

  public static final int specialView = 0x7f0803fa;

  public static final int spline = 0x7f0803fb;

  /**
   * split (1020) comes first, then splitForm, splitPointNum, splitTag and splitView (1021 to
   * 1024), then split_action_bar (1025). The bare word leads, the capitalised continuations
   * follow, and the underscore form comes last.
   */
  public static final int split = 0x7f0803fc;

  public static final int splitForm = 0x7f0803fd;

  public static final int splitPointNum = 0x7f0803fe;

  public static final int splitTag = 0x7f0803ff;

  public static final int splitView = 0x7f080400;

  public static final int split_action_bar = 0x7f080401;

  public static final int spread = 0x7f080402;

  public static final int spread_inside = 0x7f080403;

  public static final int square = 0x7f080404;

  public static final int src_atop = 0x7f080405;

  public static final int src_in = 0x7f080406;

  public static final int src_over = 0x7f080407;

  public static final int standard = 0x7f080408;

  /**
   * start (1033), startHorizontal and startVertical (1034, 1035) come before staticLayout (1036).
   * At the fourth character r (0x72) precedes t (0x74), so all the start names come before the
   * static ones.
   */
  public static final int start = 0x7f080409;

  public static final int startHorizontal = 0x7f08040a;

  public static final int startVertical = 0x7f08040b;

  public static final int staticLayout = 0x7f08040c;

  public static final int staticPostLayout = 0x7f08040d;

  public static final int status_bar_latest_event_content = 0x7f08040e;

  public static final int status_msg = 0x7f08040f;

  public static final int stop = 0x7f080410;

  public static final int submenuarrow = 0x7f080411;

  public static final int submit_area = 0x7f080412;

  public static final int svCenter = 0x7f080413;

  public static final int svForm = 0x7f080414;

  public static final int svNote = 0x7f080415;

  public static final int svProject = 0x7f080416;

  public static final int swipe = 0x7f080417;

  /**
   * tab, index 1048, value 2131231768, starts the t block, the largest here. It runs to
   * txttotaldoctor at 1637, which is 590 constants, over a third of all 1721.
   */
  public static final int tab = 0x7f080418;

  public static final int tabMode = 0x7f080419;

  public static final int tabProject = 0x7f08041a;

  public static final int tabView = 0x7f08041b;

  public static final int tag_transition_group = 0x7f08041c;

  public static final int tag_unhandled_key_event_manager = 0x7f08041d;

  public static final int tag_unhandled_key_listeners = 0x7f08041e;

  public static final int teamInfoView = 0x7f08041f;

  public static final int teamIntroView = 0x7f080420;

  public static final int teamTopView = 0x7f080421;

  public static final int templateInfoView = 0x7f080422;

  public static final int templateLayout = 0x7f080423;

  /**
   * text (1060), text2 (1061) and textSpacerNoButtons (1062) follow the same rule: the digit 2
   * (0x32) sorts before the capital S (0x53).
   */
  public static final int text = 0x7f080424;

  public static final int text2 = 0x7f080425;

  public static final int textSpacerNoButtons = 0x7f080426;

  public static final int textSpacerNoTitle = 0x7f080427;

  public static final int third_app_dl_progress_text = 0x7f080428;

  public static final int third_app_dl_progressbar = 0x7f080429;

  public static final int third_app_warn_text = 0x7f08042a;

  public static final int time = 0x7f08042b;

  public static final int timeStamp = 0x7f08042c;

  public static final int title = 0x7f08042d;

  public static final int titleDividerNoCustom = 0x7f08042e;

  public static final int title_back = 0x7f08042f;

  public static final int title_layout = 0x7f080430;

  public static final int title_next = 0x7f080431;

  public static final int title_template = 0x7f080432;

  public static final int titlebar = 0x7f080433;

  public static final int toggle = 0x7f080434;

  public static final int top = 0x7f080435;

  public static final int topLine = 0x7f080436;

  public static final int topPanel = 0x7f080437;

  public static final int topSplit = 0x7f080438;

  public static final int topView = 0x7f080439;

  public static final int transitionToEnd = 0x7f08043a;

  public static final int transitionToStart = 0x7f08043b;

  public static final int transparentView = 0x7f08043c;

  public static final int triangle = 0x7f08043d;

  /**
   * tvAboutIfu begins the 494 names starting with tv, indexes 1086 to 1579; about 29 percent of
   * all constants share this prefix.
   */
  public static final int tvAboutIfu = 0x7f08043e;

  public static final int tvAdd = 0x7f08043f;

  public static final int tvAddAll = 0x7f080440;

  public static final int tvAddDoctor = 0x7f080441;

  public static final int tvAddImg = 0x7f080442;

  public static final int tvAddNum = 0x7f080443;

  public static final int tvAddPhone = 0x7f080444;

  public static final int tvAddProject = 0x7f080445;

  public static final int tvAddRecord = 0x7f080446;

  public static final int tvAddRemark = 0x7f080447;

  public static final int tvAddState = 0x7f080448;

  public static final int tvAddTemplate = 0x7f080449;

  public static final int tvAddTemplateTeamSetting = 0x7f08044a;

  public static final int tvAfterHour = 0x7f08044b;

  public static final int tvAgainSearch = 0x7f08044c;

  public static final int tvAge = 0x7f08044d;

  public static final int tvAllCustomer = 0x7f08044e;

  public static final int tvAllTeam = 0x7f08044f;

  public static final int tvAllTeamCustomer = 0x7f080450;

  public static final int tvAnswerTime = 0x7f080451;

  public static final int tvApplyJoinTeam = 0x7f080452;

  public static final int tvApplyJoinTeamSetting = 0x7f080453;

  public static final int tvApplyProjcet = 0x7f080454;

  public static final int tvApplyTime = 0x7f080455;

  public static final int tvAskCard = 0x7f080456;

  public static final int tvAskContent = 0x7f080457;

  public static final int tvAskDate = 0x7f080458;

  public static final int tvAskDocotr = 0x7f080459;

  public static final int tvAskName = 0x7f08045a;

  public static final int tvAskProject = 0x7f08045b;

  public static final int tvAskQuickly = 0x7f08045c;

  public static final int tvAskResult = 0x7f08045d;

  public static final int tvAskRule = 0x7f08045e;

  public static final int tvAskTime = 0x7f08045f;

  public static final int tvAssignTemplate = 0x7f080460;

  public static final int tvAuth = 0x7f080461;

  public static final int tvAuthor = 0x7f080462;

  public static final int tvAuthorAndTime = 0x7f080463;

  public static final int tvAuthority = 0x7f080464;

  public static final int tvBack = 0x7f080465;

  public static final int tvBaseTitle = 0x7f080466;

  public static final int tvBegin = 0x7f080467;

  public static final int tvBindTitle = 0x7f080468;

  public static final int tvBody = 0x7f080469;

  public static final int tvBottomValue = 0x7f08046a;

  public static final int tvButtom = 0x7f08046b;

  public static final int tvButton = 0x7f08046c;

  public static final int tvButtonName = 0x7f08046d;

  public static final int tvButtonTitle = 0x7f08046e;

  public static final int tvCallTitle = 0x7f08046f;

  public static final int tvCamera = 0x7f080470;

  public static final int tvCanSend = 0x7f080471;

  public static final int tvCancel = 0x7f080472;

  public static final int tvCenterCount = 0x7f080473;

  public static final int tvCenterTitle = 0x7f080474;

  public static final int tvCenterValue = 0x7f080475;

  public static final int tvCerfity = 0x7f080476;

  public static final int tvCerfityState = 0x7f080477;

  public static final int tvCerfityStatus = 0x7f080478;

  public static final int tvCertifyAgain = 0x7f080479;

  public static final int tvCertifyBegin = 0x7f08047a;

  public static final int tvCertifyPrompt = 0x7f08047b;

  public static final int tvCertifyResult = 0x7f08047c;

  public static final int tvCertifyStatus = 0x7f08047d;

  public static final int tvChangePwd = 0x7f08047e;

  public static final int tvChatcontent = 0x7f08047f;

  public static final int tvCheckin = 0x7f080480;

  public static final int tvChildTemplateName = 0x7f080481;

  public static final int tvChildTemplateScore = 0x7f080482;

  public static final int tvChooseCondition = 0x7f080483;

  public static final int tvCity = 0x7f080484;

  public static final int tvCityName = 0x7f080485;

  public static final int tvClearCache = 0x7f080486;

  public static final int tvClick = 0x7f080487;

  public static final int tvClickPic = 0x7f080488;

  public static final int tvCode = 0x7f080489;

  public static final int tvCommit = 0x7f08048a;

  public static final int tvCommitFeedback = 0x7f08048b;

  public static final int tvCommitInfo = 0x7f08048c;

  public static final int tvConfirm = 0x7f08048d;

  public static final int tvConfirmPhone = 0x7f08048e;

  public static final int tvContactUs = 0x7f08048f;

  public static final int tvContent = 0x7f080490;

  public static final int tvContentLength = 0x7f080491;

  public static final int tvContentSize = 0x7f080492;

  public static final int tvCopy = 0x7f080493;

  public static final int tvCount = 0x7f080494;

  public static final int tvCourseContent = 0x7f080495;

  public static final int tvCourseDate = 0x7f080496;

  public static final int tvCourseNum = 0x7f080497;

  public static final int tvCoursePoint = 0x7f080498;

  public static final int tvCourseType = 0x7f080499;

  public static final int tvCreateNewTeam = 0x7f08049a;

  public static final int tvCreateTeam = 0x7f08049b;

  public static final int tvCreditDate = 0x7f08049c;

  public static final int tvCreditDesc = 0x7f08049d;

  public static final int tvCreditNum = 0x7f08049e;

  public static final int tvCreditNumDetail = 0x7f08049f;

  public static final int tvCreditTime = 0x7f0804a0;

  public static final int tvCurrentPoint = 0x7f0804a1;

  public static final int tvCurrentPointDate = 0x7f0804a2;

  public static final int tvCustomerAge = 0x7f0804a3;

  public static final int tvCustomerBedNumber = 0x7f0804a4;

  public static final int tvCustomerCount = 0x7f0804a5;

  public static final int tvCustomerDesc = 0x7f0804a6;

  public static final int tvCustomerInfo = 0x7f0804a7;

  public static final int tvCustomerLink = 0x7f0804a8;

  public static final int tvCustomerName = 0x7f0804a9;

  public static final int tvCustomerNum = 0x7f0804aa;

  public static final int tvCustomerRemark = 0x7f0804ab;

  public static final int tvCustomerSex = 0x7f0804ac;

  public static final int tvCustomerSexInfo = 0x7f0804ad;

  public static final int tvCustomerShield = 0x7f0804ae;

  public static final int tvCustomerType = 0x7f0804af;

  public static final int tvDate = 0x7f0804b0;

  public static final int tvDeleteCustomer = 0x7f0804b1;

  public static final int tvDepartName = 0x7f0804b2;

  public static final int tvDepartment = 0x7f0804b3;

  public static final int tvDeptName = 0x7f0804b4;

  public static final int tvDesc = 0x7f0804b5;

  public static final int tvDescLength = 0x7f0804b6;

  public static final int tvDescUs = 0x7f0804b7;

  public static final int tvDetailLength = 0x7f0804b8;

  public static final int tvDialogContent = 0x7f0804b9;

  public static final int tvDialogTitle = 0x7f0804ba;

  public static final int tvDiscussContent = 0x7f0804bb;

  public static final int tvDiscussNum = 0x7f0804bc;

  public static final int tvDoctorContent = 0x7f0804bd;

  public static final int tvDoctorHospital = 0x7f0804be;

  public static final int tvDoctorHosptial = 0x7f0804bf;

  public static final int tvDoctorName = 0x7f0804c0;

  public static final int tvDoctorNum = 0x7f0804c1;

  public static final int tvDoctorPosition = 0x7f0804c2;

  public static final int tvDoctorTemplate = 0x7f0804c3;

  public static final int tvDoubleHint = 0x7f0804c4;

  public static final int tvDownTime = 0x7f0804c5;

  public static final int tvEditTemplateTitle = 0x7f0804c6;

  public static final int tvEnd = 0x7f0804c7;

  public static final int tvEndPoint = 0x7f0804c8;

  public static final int tvFailed = 0x7f0804c9;

  public static final int tvFeedback = 0x7f0804ca;

  public static final int tvFileNum = 0x7f0804cb;

  public static final int tvFileSpace = 0x7f0804cc;

  public static final int tvFiles = 0x7f0804cd;

  public static final int tvFindName = 0x7f0804ce;

  public static final int tvFindTeam = 0x7f0804cf;

  public static final int tvFindTime = 0x7f0804d0;

  public static final int tvFinished = 0x7f0804d1;

  public static final int tvFirst = 0x7f0804d2;

  public static final int tvFirstCount = 0x7f0804d3;

  public static final int tvFirstDate = 0x7f0804d4;

  public static final int tvFirstTag = 0x7f0804d5;

  public static final int tvForgetPsw = 0x7f0804d6;

  public static final int tvFormName = 0x7f0804d7;

  public static final int tvFormTitle = 0x7f0804d8;

  public static final int tvFree = 0x7f0804d9;

  public static final int tvFriendNum = 0x7f0804da;

  public static final int tvGroupCustomer = 0x7f0804db;

  public static final int tvGroupDesc = 0x7f0804dc;

  public static final int tvGroupName = 0x7f0804dd;

  public static final int tvGroupNum = 0x7f0804de;

  public static final int tvHasAdd = 0x7f0804df;

  public static final int tvHasCustomer = 0x7f0804e0;

  public static final int tvHasEdit = 0x7f0804e1;

  public static final int tvHasHospital = 0x7f0804e2;

  public static final int tvHasJoin = 0x7f0804e3;

  public static final int tvHasSend = 0x7f0804e4;

  public static final int tvHasTime = 0x7f0804e5;

  public static final int tvHint = 0x7f0804e6;

  public static final int tvHintContent = 0x7f0804e7;

  public static final int tvHintTitle = 0x7f0804e8;

  public static final int tvHintTouch = 0x7f0804e9;

  public static final int tvHintZoom = 0x7f0804ea;

  public static final int tvHistoryKey = 0x7f0804eb;

  public static final int tvHistoryType = 0x7f0804ec;

  public static final int tvHomePage = 0x7f0804ed;

  public static final int tvHomeTitle = 0x7f0804ee;

  public static final int tvHospital = 0x7f0804ef;

  public static final int tvHospitalCustomer = 0x7f0804f0;

  public static final int tvHospitalDoctor = 0x7f0804f1;

  public static final int tvHospitalName = 0x7f0804f2;

  public static final int tvHospitalNum = 0x7f0804f3;

  public static final int tvHosptial = 0x7f0804f4;

  public static final int tvHosptialNum = 0x7f0804f5;

  public static final int tvIfuCount = 0x7f0804f6;

  public static final int tvIfuValue = 0x7f0804f7;

  public static final int tvInfoContent = 0x7f0804f8;

  public static final int tvInfoDepartment = 0x7f0804f9;

  public static final int tvInfoDesc = 0x7f0804fa;

  public static final int tvInfoHospital = 0x7f0804fb;

  public static final int tvInfoPosition = 0x7f0804fc;

  public static final int tvInfoSex = 0x7f0804fd;

  public static final int tvInfoTitle = 0x7f0804fe;

  public static final int tvInputTxt = 0x7f0804ff;

  public static final int tvIntroduce = 0x7f080500;

  public static final int tvInvite = 0x7f080501;

  public static final int tvInviteJoinTeam = 0x7f080502;

  public static final int tvInviteJoinTeamSetting = 0x7f080503;

  public static final int tvIsNewVersion = 0x7f080504;

  public static final int tvIsNotMyCustomer = 0x7f080505;

  public static final int tvJoinTeam = 0x7f080506;

  public static final int tvKnowIndexTotal = 0x7f080507;

  public static final int tvKnowIndexUP = 0x7f080508;

  public static final int tvLastContent = 0x7f080509;

  public static final int tvLastCount = 0x7f08050a;

  public static final int tvLastTime = 0x7f08050b;

  public static final int tvLeft = 0x7f08050c;

  public static final int tvLeftAction = 0x7f08050d;

  public static final int tvLength = 0x7f08050e;

  public static final int tvLinkContent = 0x7f08050f;

  public static final int tvLoadMore = 0x7f080510;

  public static final int tvLoadingdoSomething = 0x7f080511;

  public static final int tvLocalKey = 0x7f080512;

  public static final int tvLocalUrl = 0x7f080513;

  public static final int tvLogin = 0x7f080514;

  public static final int tvLoginout = 0x7f080515;

  public static final int tvMainSpecial = 0x7f080516;

  public static final int tvMakePhone = 0x7f080517;

  public static final int tvMan = 0x7f080518;

  public static final int tvMedia = 0x7f080519;

  public static final int tvMedicalContent = 0x7f08051a;

  public static final int tvMedicalTitle = 0x7f08051b;

  public static final int tvMemberCreditNum = 0x7f08051c;

  public static final int tvMemberCustomer = 0x7f08051d;

  public static final int tvMemberDesc = 0x7f08051e;

  public static final int tvMemberHospital = 0x7f08051f;

  public static final int tvMemberLevel = 0x7f080520;

  public static final int tvMemberName = 0x7f080521;

  public static final int tvMemberPower = 0x7f080522;

  public static final int tvMemberTitle = 0x7f080523;

  public static final int tvMessageContent = 0x7f080524;

  public static final int tvMessageDate = 0x7f080525;

  public static final int tvMessageDesc = 0x7f080526;

  public static final int tvMessageNum = 0x7f080527;

  public static final int tvMessageTitle = 0x7f080528;

  public static final int tvMobile = 0x7f080529;

  public static final int tvMobilePhone = 0x7f08052a;

  public static final int tvMoreNotice = 0x7f08052b;

  public static final int tvMorePoint = 0x7f08052c;

  public static final int tvMsgContent = 0x7f08052d;

  public static final int tvMyCustomer = 0x7f08052e;

  public static final int tvMyCustomerTitle = 0x7f08052f;

  public static final int tvMyQRcode = 0x7f080530;

  public static final int tvMyQr = 0x7f080531;

  public static final int tvMyTeamCustomer = 0x7f080532;

  public static final int tvMyTemplate = 0x7f080533;

  /**
   * tvNOData (1332) comes right before tvName (1333) because at the fourth character capital O
   * (0x4F) is lower than lowercase a (0x61), even though a case-blind order would put Name first.
   */
  public static final int tvNOData = 0x7f080534;

  public static final int tvName = 0x7f080535;

  public static final int tvNeedWriteTemplateNum = 0x7f080536;

  public static final int tvNetLoading = 0x7f080537;

  public static final int tvNetWorkError = 0x7f080538;

  public static final int tvNewCustomerCount = 0x7f080539;

  public static final int tvNewCustomerNum = 0x7f08053a;

  public static final int tvNewCustomerTemplate = 0x7f08053b;

  public static final int tvNewMsg = 0x7f08053c;

  public static final int tvNewMsgDian = 0x7f08053d;

  public static final int tvNewMsgSetting = 0x7f08053e;

  public static final int tvNewNum = 0x7f08053f;

  public static final int tvNewVersion = 0x7f080540;

  public static final int tvNewsDesc = 0x7f080541;

  public static final int tvNewsTime = 0x7f080542;

  public static final int tvNewsTitle = 0x7f080543;

  public static final int tvNewsType = 0x7f080544;

  public static final int tvNext = 0x7f080545;

  public static final int tvNoAllTemplate = 0x7f080546;

  public static final int tvNoCustomer = 0x7f080547;

  public static final int tvNoDoctor = 0x7f080548;

  public static final int tvNoDoctorRemark = 0x7f080549;

  public static final int tvNoMessage = 0x7f08054a;

  public static final int tvNoMsg = 0x7f08054b;

  public static final int tvNoSubmitCustomerNum = 0x7f08054c;

  public static final int tvNoTemplate = 0x7f08054d;

  public static final int tvNotMyCustomer = 0x7f08054e;

  public static final int tvNotOpen = 0x7f08054f;

  public static final int tvNotes = 0x7f080550;

  public static final int tvNoticeContent = 0x7f080551;

  public static final int tvNoticeTitle = 0x7f080552;

  public static final int tvNotificationContent = 0x7f080553;

  public static final int tvNotificationTitle = 0x7f080554;

  public static final int tvNowPoint = 0x7f080555;

  public static final int tvNowPointIndexTotal = 0x7f080556;

  public static final int tvNowPointIndexUp = 0x7f080557;

  public static final int tvNum = 0x7f080558;

  public static final int tvNumDesc = 0x7f080559;

  public static final int tvOkInput = 0x7f08055a;

  public static final int tvOldCustomerInfo = 0x7f08055b;

  public static final int tvOldCustomerName = 0x7f08055c;

  public static final int tvOldTemplateCurrentPoint = 0x7f08055d;

  public static final int tvOldTemplateCurrentPointDate = 0x7f08055e;

  public static final int tvOldTemplateName = 0x7f08055f;

  public static final int tvOldTemplateStatus = 0x7f080560;

  public static final int tvOldTemplateType = 0x7f080561;

  public static final int tvOpenCustomer = 0x7f080562;

  public static final int tvOpenTemplate = 0x7f080563;

  public static final int tvOpenUserInfo = 0x7f080564;

  public static final int tvOperation = 0x7f080565;

  public static final int tvOptionContent = 0x7f080566;

  public static final int tvOptionTitle = 0x7f080567;

  /**
   * tvPaintFive to tvPaintTwo, 1384 to 1389, repeat the letter order of the ivPaint names. Each
   * tvPaint constant is exactly 979 above the ivPaint constant with the same suffix, for example
   * 1384 - 405 for Five.
   */
  public static final int tvPaintFive = 0x7f080568;

  public static final int tvPaintFour = 0x7f080569;

  public static final int tvPaintOne = 0x7f08056a;

  public static final int tvPaintSix = 0x7f08056b;

  public static final int tvPaintThree = 0x7f08056c;

  public static final int tvPaintTwo = 0x7f08056d;

  public static final int tvPatient = 0x7f08056e;

  public static final int tvPatientNum = 0x7f08056f;

  public static final int tvPeopleNum = 0x7f080570;

  public static final int tvPercent = 0x7f080571;

  public static final int tvPersonName = 0x7f080572;

  public static final int tvPersonPhone = 0x7f080573;

  public static final int tvPhone = 0x7f080574;

  public static final int tvPic = 0x7f080575;

  public static final int tvPlan = 0x7f080576;

  public static final int tvPlayTime = 0x7f080577;

  public static final int tvPointName = 0x7f080578;

  public static final int tvPointNum = 0x7f080579;

  public static final int tvPop = 0x7f08057a;

  public static final int tvPosition = 0x7f08057b;

  public static final int tvPreUrl = 0x7f08057c;

  public static final int tvPrivacy = 0x7f08057d;

  public static final int tvProfessional = 0x7f08057e;

  public static final int tvProject = 0x7f08057f;

  public static final int tvProjectAction = 0x7f080580;

  public static final int tvProjectDesc = 0x7f080581;

  public static final int tvProjectHospital = 0x7f080582;

  public static final int tvProjectKnows = 0x7f080583;

  public static final int tvProjectName = 0x7f080584;

  public static final int tvProjectStartTime = 0x7f080585;

  public static final int tvProjectStateName = 0x7f080586;

  public static final int tvProjectStatus = 0x7f080587;

  public static final int tvProjectTab = 0x7f080588;

  public static final int tvProjectTag = 0x7f080589;

  public static final int tvPrompt = 0x7f08058a;

  public static final int tvPromptCustomer = 0x7f08058b;

  public static final int tvPublishUrl = 0x7f08058c;

  public static final int tvQRcode = 0x7f08058d;

  /**
   * tvQuestionTitle (1422) and tvQuestiontitle (1423) differ only in the case of one t and are
   * adjacent values, so references must keep the exact case.
   */
  public static final int tvQuestionTitle = 0x7f08058e;

  public static final int tvQuestiontitle = 0x7f08058f;

  public static final int tvQuickCerfity = 0x7f080590;

  public static final int tvReadKnowsNum = 0x7f080591;

  public static final int tvReason = 0x7f080592;

  public static final int tvReasonContent = 0x7f080593;

  public static final int tvReasonTitle = 0x7f080594;

  public static final int tvRecordDate = 0x7f080595;

  public static final int tvRecordDateTime = 0x7f080596;

  public static final int tvRecordName = 0x7f080597;

  public static final int tvRecordTime = 0x7f080598;

  public static final int tvRefuseJoinTeam = 0x7f080599;

  public static final int tvRegister = 0x7f08059a;

  public static final int tvRegisterPhone = 0x7f08059b;

  public static final int tvRemark = 0x7f08059c;

  public static final int tvRemindCheckin = 0x7f08059d;

  public static final int tvRemindSubmit = 0x7f08059e;

  public static final int tvRemindTitle = 0x7f08059f;

  public static final int tvRemoveReason = 0x7f0805a0;

  public static final int tvRequest = 0x7f0805a1;

  public static final int tvResult = 0x7f0805a2;

  public static final int tvReturn = 0x7f0805a3;

  public static final int tvRight = 0x7f0805a4;

  public static final int tvRuleDesc = 0x7f0805a5;

  public static final int tvRunTime = 0x7f0805a6;

  public static final int tvSchedule = 0x7f0805a7;

  public static final int tvScheduleName = 0x7f0805a8;

  public static final int tvScore = 0x7f0805a9;

  public static final int tvSearch = 0x7f0805aa;

  public static final int tvSearchAllTemplate = 0x7f0805ab;

  public static final int tvSearchData = 0x7f0805ac;

  public static final int tvSearchHint = 0x7f0805ad;

  public static final int tvSearchNoData = 0x7f0805ae;

  public static final int tvSearchResult = 0x7f0805af;

  public static final int tvSearchTeam = 0x7f0805b0;

  public static final int tvSearchType = 0x7f0805b1;

  public static final int tvSecond = 0x7f0805b2;

  public static final int tvSelectAll = 0x7f0805b3;

  public static final int tvSendCode = 0x7f0805b4;

  public static final int tvSendDoctor = 0x7f0805b5;

  public static final int tvSendTemplate = 0x7f0805b6;

  public static final int tvService = 0x7f0805b7;

  public static final int tvSetting = 0x7f0805b8;

  public static final int tvSettingTime = 0x7f0805b9;

  public static final int tvSex = 0x7f0805ba;

  public static final int tvShareCustomer = 0x7f0805bb;

  public static final int tvShareName = 0x7f0805bc;

  public static final int tvSpecial = 0x7f0805bd;

  public static final int tvSpecialName = 0x7f0805be;

  public static final int tvStartDate = 0x7f0805bf;

  public static final int tvStartPoint = 0x7f0805c0;

  public static final int tvStateNameNext = 0x7f0805c1;

  public static final int tvStatus = 0x7f0805c2;

  public static final int tvStopTemplateHint = 0x7f0805c3;

  public static final int tvSubmitReason = 0x7f0805c4;

  public static final int tvSubmitTemplateNum = 0x7f0805c5;

  public static final int tvSure = 0x7f0805c6;

  public static final int tvSystemSend = 0x7f0805c7;

  public static final int tvTab = 0x7f0805c8;

  public static final int tvTag = 0x7f0805c9;

  public static final int tvTeamContent = 0x7f0805ca;

  public static final int tvTeamCreateAuthor = 0x7f0805cb;

  public static final int tvTeamCreateInfo = 0x7f0805cc;

  public static final int tvTeamCreateTime = 0x7f0805cd;

  public static final int tvTeamCustomer = 0x7f0805ce;

  public static final int tvTeamCustomerAction = 0x7f0805cf;

  public static final int tvTeamCustomerAge = 0x7f0805d0;

  public static final int tvTeamCustomerContent = 0x7f0805d1;

  public static final int tvTeamCustomerCount = 0x7f0805d2;

  public static final int tvTeamCustomerName = 0x7f0805d3;

  public static final int tvTeamCustomerSex = 0x7f0805d4;

  public static final int tvTeamDesc = 0x7f0805d5;

  public static final int tvTeamForm = 0x7f0805d6;

  public static final int tvTeamHosptail = 0x7f0805d7;

  public static final int tvTeamHosptialDepart = 0x7f0805d8;

  public static final int tvTeamID = 0x7f0805d9;

  public static final int tvTeamIntro = 0x7f0805da;

  public static final int tvTeamInviteNum = 0x7f0805db;

  public static final int tvTeamKind = 0x7f0805dc;

  public static final int tvTeamMember = 0x7f0805dd;

  public static final int tvTeamMemberNum = 0x7f0805de;

  public static final int tvTeamName = 0x7f0805df;

  public static final int tvTeamNewCustomerNum = 0x7f0805e0;

  public static final int tvTeamTemplate = 0x7f0805e1;

  public static final int tvTeamTemplateNum = 0x7f0805e2;

  public static final int tvTeamTitle = 0x7f0805e3;

  public static final int tvTeamType = 0x7f0805e4;

  public static final int tvTeamWaitHint = 0x7f0805e5;

  public static final int tvTemp = 0x7f0805e6;

  public static final int tvTempDate = 0x7f0805e7;

  public static final int tvTempDesc = 0x7f0805e8;

  public static final int tvTempTitle = 0x7f0805e9;

  public static final int tvTemplate = 0x7f0805ea;

  public static final int tvTemplateAuthor = 0x7f0805eb;

  public static final int tvTemplateCount = 0x7f0805ec;

  public static final int tvTemplateCurrentPoint = 0x7f0805ed;

  public static final int tvTemplateDesc = 0x7f0805ee;

  public static final int tvTemplateDir = 0x7f0805ef;

  public static final int tvTemplateDoctor = 0x7f0805f0;

  public static final int tvTemplateHasAssign = 0x7f0805f1;

  public static final int tvTemplateHospital = 0x7f0805f2;

  public static final int tvTemplateIndexTotal = 0x7f0805f3;

  public static final int tvTemplateIndexUP = 0x7f0805f4;

  public static final int tvTemplateLink = 0x7f0805f5;

  public static final int tvTemplateName = 0x7f0805f6;

  public static final int tvTemplateNum = 0x7f0805f7;

  public static final int tvTemplatePoint = 0x7f0805f8;

  public static final int tvTemplateQr = 0x7f0805f9;

  public static final int tvTemplateQrTime = 0x7f0805fa;

  public static final int tvTemplateStatus = 0x7f0805fb;

  public static final int tvTemplateTag = 0x7f0805fc;

  public static final int tvTemplateTitle = 0x7f0805fd;

  public static final int tvTemplateType = 0x7f0805fe;

  public static final int tvTestUrl = 0x7f0805ff;

  public static final int tvTestUrlSecond = 0x7f080600;

  public static final int tvText = 0x7f080601;

  public static final int tvThird = 0x7f080602;

  public static final int tvTime = 0x7f080603;

  public static final int tvTimes = 0x7f080604;

  /**
   * tvTitle is index 1541, value 0x7f080605 or 2131232261. Masking with 0xFFFF gives 0x605, which
   * is 1541.
   */
  public static final int tvTitle = 0x7f080605;

  public static final int tvTitleSize = 0x7f080606;

  public static final int tvTodayValue = 0x7f080607;

  public static final int tvTxt = 0x7f080608;

  public static final int tvTypeName = 0x7f080609;

  public static final int tvUp = 0x7f08060a;

  public static final int tvUpdate = 0x7f08060b;

  public static final int tvUpdateDesc = 0x7f08060c;

  public static final int tvUpdateTitle = 0x7f08060d;

  public static final int tvUpload = 0x7f08060e;

  public static final int tvUserDesc = 0x7f08060f;

  public static final int tvUserName = 0x7f080610;

  public static final int tvUserPhone = 0x7f080611;

  public static final int tvUserPosition = 0x7f080612;

  public static final int tvVersion = 0x7f080613;

  public static final int tvVideo = 0x7f080614;

  public static final int tvWaitCustomerNum = 0x7f080615;

  public static final int tvWoman = 0x7f080616;

  public static final int tvWriteTemplateTitle = 0x7f080617;

  /**
   * tv_calendar_item, index 1560, starts the tv names with an underscore. It comes after
   * tvWriteTemplateTitle (1559), and the underscore group runs to 1576, before tvingTemplate
   * (1577).
   */
  public static final int tv_calendar_item = 0x7f080618;

  public static final int tv_cancel = 0x7f080619;

  public static final int tv_choose_count = 0x7f08061a;

  public static final int tv_custom_progress_status = 0x7f08061b;

  public static final int tv_custom_progress_title = 0x7f08061c;

  public static final int tv_empty_view = 0x7f08061d;

  public static final int tv_folder_name = 0x7f08061e;

  public static final int tv_indicator = 0x7f08061f;

  public static final int tv_photo_count = 0x7f080620;

  public static final int tv_progress = 0x7f080621;

  public static final int tv_send = 0x7f080622;

  public static final int tv_start_app = 0x7f080623;

  public static final int tv_sub_title = 0x7f080624;

  public static final int tv_template_qr_time = 0x7f080625;

  public static final int tv_text_dialog = 0x7f080626;

  public static final int tv_title = 0x7f080627;

  public static final int tv_year_month = 0x7f080628;

  /**
   * tvingTemplate, tvloading and tvoffices (1577 to 1579) are the tv names with a lowercase third
   * character, so they close the tv run.
   */
  public static final int tvingTemplate = 0x7f080629;

  public static final int tvloading = 0x7f08062a;

  public static final int tvoffices = 0x7f08062b;

  /**
   * txtCenter, index 1580, begins the 58 names starting with txt, which end at txttotaldoctor,
   * 1637. tx sorts after tv since x follows v.
   */
  public static final int txtCenter = 0x7f08062c;

  public static final int txtCustomerBedNumber = 0x7f08062d;

  public static final int txtDate = 0x7f08062e;

  public static final int txtDepart = 0x7f08062f;

  public static final int txtDeptxing = 0x7f080630;

  public static final int txtDesType = 0x7f080631;

  public static final int txtDesc = 0x7f080632;

  public static final int txtDoctor = 0x7f080633;

  public static final int txtDoctorRemark = 0x7f080634;

  public static final int txtEndPoint = 0x7f080635;

  public static final int txtFen = 0x7f080636;

  public static final int txtFour = 0x7f080637;

  public static final int txtHasSendCode = 0x7f080638;

  public static final int txtHead = 0x7f080639;

  public static final int txtHosptial = 0x7f08063a;

  public static final int txtHosptialNumber = 0x7f08063b;

  public static final int txtIfuCount = 0x7f08063c;

  public static final int txtIntro = 0x7f08063d;

  public static final int txtInvite = 0x7f08063e;

  public static final int txtInviteFailed = 0x7f08063f;

  public static final int txtLeftCustomer = 0x7f080640;

  public static final int txtMajorField = 0x7f080641;

  public static final int txtMenuTitle = 0x7f080642;

  public static final int txtName = 0x7f080643;

  public static final int txtNewCustomer = 0x7f080644;

  /**
   * txtOne (1605), txtTwo (1625), txtThree (1623) and txtFour (1591) are neither in counting order
   * nor adjacent, because other txt names fall between them in letter order.
   */
  public static final int txtOne = 0x7f080645;

  public static final int txtPhone = 0x7f080646;

  public static final int txtPosition = 0x7f080647;

  public static final int txtProxing = 0x7f080648;

  public static final int txtRemark = 0x7f080649;

  public static final int txtRemarkHint = 0x7f08064a;

  public static final int txtRight = 0x7f08064b;

  public static final int txtSecondHint = 0x7f08064c;

  public static final int txtSex = 0x7f08064d;

  public static final int txtStartDate = 0x7f08064e;

  public static final int txtStartPoint = 0x7f08064f;

  public static final int txtSystemScore = 0x7f080650;

  public static final int txtTeamName = 0x7f080651;

  public static final int txtTeamTemplateIng = 0x7f080652;

  public static final int txtTemplateDesc = 0x7f080653;

  public static final int txtTemplateIitle = 0x7f080654;

  public static final int txtTemplateType = 0x7f080655;

  public static final int txtTg = 0x7f080656;

  public static final int txtThree = 0x7f080657;

  public static final int txtTop = 0x7f080658;

  public static final int txtTwo = 0x7f080659;

  public static final int txtWriteHint = 0x7f08065a;

  public static final int txtWx = 0x7f08065b;

  public static final int txtauthor = 0x7f08065c;

  public static final int txtdept = 0x7f08065d;

  public static final int txtfirst = 0x7f08065e;

  public static final int txtfollow = 0x7f08065f;

  public static final int txtform = 0x7f080660;

  public static final int txtlast = 0x7f080661;

  public static final int txtprofessional = 0x7f080662;

  public static final int txtshareto = 0x7f080663;

  public static final int txttotal = 0x7f080664;

  public static final int txttotaldoctor = 0x7f080665;

  /**
   * uniform (1638), up (1639), uploadView (1640) and useLogo (1641) make up the whole u block.
   */
  public static final int uniform = 0x7f080666;

  public static final int up = 0x7f080667;

  public static final int uploadView = 0x7f080668;

  public static final int useLogo = 0x7f080669;

  /**
   * vBig, index 1642, starts the v block, which reaches vtop at 1683 for 42 constants. The names
   * with a capital second letter come before version_layout and view.
   */
  public static final int vBig = 0x7f08066a;

  public static final int vBottom = 0x7f08066b;

  public static final int vCenter = 0x7f08066c;

  public static final int vCenterXian = 0x7f08066d;

  public static final int vCustomer = 0x7f08066e;

  public static final int vEnglish = 0x7f08066f;

  public static final int vHead = 0x7f080670;

  public static final int vHeight = 0x7f080671;

  public static final int vLast = 0x7f080672;

  public static final int vLayoutTop = 0x7f080673;

  public static final int vLine = 0x7f080674;

  public static final int vSmall = 0x7f080675;

  public static final int vTemplate = 0x7f080676;

  public static final int vTwo = 0x7f080677;

  public static final int vXian = 0x7f080678;

  public static final int vXianTop = 0x7f080679;

  public static final int version_layout = 0x7f08067a;

  public static final int version_textview = 0x7f08067b;

  public static final int videoview = 0x7f08067c;

  /**
   * view (1661) precedes viewAskName (1662) as its prefix. view_left (1678) follows viewTopPoint
   * (1677) because the underscore sorts after every capital letter.
   */
  public static final int view = 0x7f08067d;

  public static final int viewAskName = 0x7f08067e;

  public static final int viewAskPhone = 0x7f08067f;

  public static final int viewBottom = 0x7f080680;

  public static final int viewDepartment = 0x7f080681;

  public static final int viewHospital = 0x7f080682;

  public static final int viewLoading = 0x7f080683;

  public static final int viewPager = 0x7f080684;

  public static final int viewPosition = 0x7f080685;

  public static final int viewProjectName = 0x7f080686;

  public static final int viewReset = 0x7f080687;

  public static final int viewSecond = 0x7f080688;

  public static final int viewSelectPoint = 0x7f080689;

  public static final int viewTeamInfo = 0x7f08068a;

  public static final int viewTeamIntro = 0x7f08068b;

  public static final int viewTop = 0x7f08068c;

  public static final int viewTopPoint = 0x7f08068d;

  public static final int view_left = 0x7f08068e;

  public static final int visible = 0x7f08068f;

  public static final int voice = 0x7f080690;

  public static final int vpQuestion = 0x7f080691;

  public static final int vp_pager = 0x7f080692;

  public static final int vtop = 0x7f080693;

  /**
   * web, index 1684, starts the w block, which runs to wxLoginView at 1696 for 13 constants.
   */
  public static final int web = 0x7f080694;

  public static final int webNotes = 0x7f080695;

  public static final int webProject = 0x7f080696;

  public static final int webSpace = 0x7f080697;

  /**
   * webview, index 1688, value 2131232408, follows webSpace (1687) because lowercase v sorts after
   * capital S.
   */
  public static final int webview = 0x7f080698;

  public static final int withText = 0x7f080699;

  public static final int wrap = 0x7f08069a;

  public static final int wrap_content = 0x7f08069b;

  public static final int wvAchievement = 0x7f08069c;

  public static final int wvDetail = 0x7f08069d;

  public static final int wvPorjectDetail = 0x7f08069e;

  public static final int wvSpaceDetail = 0x7f08069f;

  public static final int wxLoginView = 0x7f0806a0;

  /**
   * xStar (1697) and xbStar (1698) begin the x block, which ends at xseekBar, 1719.
   */
  public static final int xStar = 0x7f0806a1;

  public static final int xbStar = 0x7f0806a2;

  public static final int xian = 0x7f0806a3;

  /**
   * The nine names starting with xlistview_ (1700 to 1708) match the listview_ group at 536 to 544
   * suffix for suffix. Each is exactly 1164 higher than its listview_ counterpart.
   */
  public static final int xlistview_footer_content = 0x7f0806a4;

  public static final int xlistview_footer_hint_textview = 0x7f0806a5;

  public static final int xlistview_footer_progressbar = 0x7f0806a6;

  public static final int xlistview_header_arrow = 0x7f0806a7;

  public static final int xlistview_header_content = 0x7f0806a8;

  public static final int xlistview_header_hint_textview = 0x7f0806a9;

  public static final int xlistview_header_progressbar = 0x7f0806aa;

  public static final int xlistview_header_text = 0x7f0806ab;

  public static final int xlistview_header_time = 0x7f0806ac;

  /**
   * The ten xrefreshview_ names take 1709 to 1718. They include footer_click_textview and
   * header_ok, so they do not line up one to one with the xlistview_ group.
   */
  public static final int xrefreshview_footer_click_textview = 0x7f0806ad;

  public static final int xrefreshview_footer_content = 0x7f0806ae;

  public static final int xrefreshview_footer_hint_textview = 0x7f0806af;

  public static final int xrefreshview_footer_progressbar = 0x7f0806b0;

  public static final int xrefreshview_header_arrow = 0x7f0806b1;

  public static final int xrefreshview_header_hint_textview = 0x7f0806b2;

  public static final int xrefreshview_header_ok = 0x7f0806b3;

  public static final int xrefreshview_header_progressbar = 0x7f0806b4;

  public static final int xrefreshview_header_text = 0x7f0806b5;

  public static final int xrefreshview_header_time = 0x7f0806b6;

  public static final int xseekBar = 0x7f0806b7;

  /**
   * Last entry, index 1720, value 0x7f0806b8 or 2131232440; with ALT at 0, this gives 1721
   * constants. Masking any constant here with 0xFFFF therefore yields a number from 0 to 1720.
   */
  public static final int yindao_center = 0x7f0806b8;

  /**
   * Being private, the constructor stops any R$id object from being created outside this class, so
   * all access goes through the static fields.
   */
  private R$id() {}
}

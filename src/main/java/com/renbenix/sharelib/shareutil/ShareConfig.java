/*
 * Holds the fixed codes and resources the sharing code switches on: string codes for share
 * channels and APK kinds, numeric template ids for share content types, one app secret per client
 * side, and label and drawable arrays for the share panel. ShareUtil compares a bean's type
 * against ShareModelType.getType() to choose which placeholder names to fill. The arrays are
 * matched by index, so an entry added to one must go at the same position in its partner.
 */
package com.renbenix.sharelib.shareutil;

import com.renbenix.sharelib.R;

/**
 * 根据渠道类型，分享模版，apk类型以及微信应用，获取分享信息的各项配置
 */
public class ShareConfig {

    /**
     * 分享渠道
     */
    public enum ShareMarketType {
        /**
         * Each channel carries a string code from 1 to 7, read back through getValue rather than
         * through the enum ordinal.
         */
        shareToWX("1"),//微信
        shareToWxFriends("2"),//微信朋友圈
        shareToQQ("3"),
        shareToQQzone("4"),
        shareToSina("5"),
        shareToCustomer("6"),
        shareSerivceCustomer("7");

        private final String value;

        private ShareMarketType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * 微信应用密钥，医生端和客户端各一个
     */
    public enum WxAppSecret {
        DOCTOR("YOUR_DOCTOR_WX_APP_SECRET"),
        CUSTOMER("YOUR_CUSTOMER_WX_APP_SECRET");

        private final String secret;

        private WxAppSecret(String secret) {
            this.secret = secret;
        }

        public String getSecret() {
            return secret;
        }
    }

    /**
     * 分享的模板id
     */
    public enum ShareModelType {
        /**
         * 医生端分享模板
         */
        doctorKnows(1001),
        /**
         * Doctor-side templates use ids from 1001 and customer-side ones from 2001; ShareUtil
         * tests these exact numbers, so changing one changes which fill rules a bean gets.
         */
        doctorTemplate(1002),
        doctorIfuPublish(1003),
        doctorMyqr(1004),
        doctorAddFriends(1005),
        doctorProjectCommon(1006),
        doctorProjectSponsor(1007),
        /**
         * 用户端分享模板
         */
        customerKnows(2001),
        customerIfuPublish(2002),
        customerIfuSpace(2003);

        private final int type;

        private ShareModelType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    /**
     * apk类型：客户端apk和医生端apk
     */
    public enum ApkType {
        isCustomerApk("1"), isDocotorApk("2");

        private final String value;

        private ApkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    public static final String[] shareChannelNames = {"微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博"};

    /**
     * The two tips pair by index with the two drawables in shareIconsSelected.
     */
    public static final String[] patientStatusTips = {"已分组病人", "提醒当前患者"};

    /**
     * 分享渠道图标，与shareChannelNames顺序一致
     */
    public static final int[] shareIcons = {R.drawable.share_wechat, R.drawable.share_wechat_moments, R.drawable.share_qq, R.drawable.share_qzone, R.drawable.share_sina};
    /**
     * Being final, this array must be assigned exactly once, which the static block below does
     * when the class loads.
     */
    public static final int[] shareIconsSelected;

    static {
        shareIconsSelected = new int[]{R.drawable.share_grouped_patient, R.drawable.share_remind_patient};
    }
}

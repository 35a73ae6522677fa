/*
 * Builds the share content for a module type and opens the bottom share dialog, plus helpers for
 * placeholder filling, bitmap bytes and width-limited text. showShareDialog loads the stored
 * ShareBean templates for the caller's token from ShareMessageDB, picks the one whose type
 * matches, and fills its title, description, URL and picture URL by swapping {{name}} markers for
 * values from the caller's bean. Every fill goes through replaceSinglePlaceholder, which wraps
 * replacePlaceholders. Both read the shared static placeholderPrefix and placeholderSuffix, so
 * changing those fields changes the marker syntax for every later call.
 */
package com.renbenix.sharelib.shareutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.db.ShareMessageDB;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.dialog.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil {

    // 默认占位符前缀
    public static String placeholderPrefix = "{{";

    // 默认占位符后缀
    public static String placeholderSuffix = "}}";

    /**
     * 显示分享弹窗
     * @param context
     * @param bean-分享实体
     * @param returnCallback-分享后回调，支持回传
     */
    public static void showShareDialog(Context context, ShareBean bean, final ShareCallBack.ReturnCallback<String> returnCallback) {
        // Each of these holds a placeholder name, not a value; a type code matched by none of the
        // blocks below leaves them all null.
        String title = null;
        String url = null;
        String templateIdUrl = null;
        String desc = null;
        String picUrl = null;
        // A bean without a token ends the call here: no dialog is shown and returnCallback is
        // never invoked.
        if (bean.getToken() == null) return;
        ShareMessageDB shMessageDB = new ShareMessageDB(context);
        //获取到配置信息bean
        List<ShareBean> list = shMessageDB.findAll(ShareBean.class, "token=?", bean.getToken());
        // If no stored record has the requested type, this empty bean is used, so every template
        // field starts unset.
        ShareBean localbean = new ShareBean();
        // The loop does not break, so when several records match, the last one in the list from
        // findAll wins.
        for (ShareBean base : list) {
            //取最后一个满足type类型的bean
            if (base.getType() == bean.getType()) {
                localbean = base;
            }
        }
        //是否隐藏底部
        localbean.setGoneBottom(bean.isGoneBottom());
        //模块类型
        localbean.setType(bean.getType());
        localbean.setSigle(bean.isSigle());
        //是否隐藏分享给客户
        localbean.setGoneShareCustomer(bean.isGoneShareCustomer());
        //是否隐藏分享给分组客户
        localbean.setGoneShareGroupCustomer(bean.isGoneShareGroupCustomer());
        //标记加载完成
        localbean.setLoadFinish(true);
        //知识
        if (bean.getType() == ShareConfig.ShareModelType.doctorKnows.getType() || bean.getType() == ShareConfig.ShareModelType.customerKnows.getType()) {
            // customerKnows also matches the later customer block, which assigns the same four
            // names, so the result is the same.
            title = "noteName";
            desc = "noteFirstLine";
            url = "noteId";
            picUrl = "";
        }
        //问卷模版
        if (bean.getType() == ShareConfig.ShareModelType.doctorTemplate.getType()) {
            title = "surveyName";
            desc = "surveyFirstProblemName";
            url = "surveryId";
            picUrl = "";
        }
        //发布的文章
        if (bean.getType() == ShareConfig.ShareModelType.doctorIfuPublish.getType()) {
            title = "articleTitle";
            desc = "articleIntroduction";
            url = "articleUrl";
            picUrl = "picUrl";
        }
        //我的二维码
        if (bean.getType() == ShareConfig.ShareModelType.doctorMyqr.getType()) {
            title = "doctorName";
            // An empty desc name sends the description step below to the stored text as it is,
            // with no replacement.
            desc = "";
            url = "doctorId";
            picUrl = "";
        }
        //添加好友
        if (bean.getType() == ShareConfig.ShareModelType.doctorAddFriends.getType()) {
            title = "doctorName";
            desc = "";
            url = "doctorId";
            picUrl = "";
        }
        //普通项目
        if (bean.getType() == ShareConfig.ShareModelType.doctorProjectCommon.getType()) {
            title = "doctorName";
            desc = "projectName";
            url = "projectId";
            picUrl = "";
            // Only the two project types set templateIdUrl, which the two-step URL fill further
            // down needs.
            templateIdUrl = "templateId";
        }
        //赞助项目
        if (bean.getType() == ShareConfig.ShareModelType.doctorProjectSponsor.getType()) {
            title = "doctorName";
            desc = "projectName";
            url = "projectId";
            picUrl = "";
            templateIdUrl = "templateId";
        }

        //以下为用户端类型
        //知识
        if (bean.getType() == ShareConfig.ShareModelType.customerKnows.getType()) {
            title = "noteName";
            desc = "noteFirstLine";
            url = "noteId";
            picUrl = "";
        }
        //发布的文章
        if (bean.getType() == ShareConfig.ShareModelType.customerIfuPublish.getType()) {
            title = "articleTitle";
            desc = "articleIntroduction";
            url = "articleUrl";
            picUrl = "picUrl";
        }
        //空间文章
        if (bean.getType() == ShareConfig.ShareModelType.customerIfuSpace.getType()) {
            title = "articleTitle";
            desc = "articleIntroduction";
            url = "articleUrl";
            picUrl = "picUrl";
        }

        //替换描述中的占位符
        if (StringUtil.isNotBlank(desc)) {
            // With a desc name set, the caller's desc fills that marker in the stored description,
            // e.g. stored 'Notes: {{noteFirstLine}}' with desc 'Eat less' gives 'Notes: Eat less';
            // with no caller desc, desc becomes null and later ends up as an empty string.
            if (StringUtil.isNotBlank(bean.getDesc())) {
                //动态从参数获取文案描述
                desc = replaceSinglePlaceholder(desc, bean.getDesc(), localbean.getDesc());
            } else {
                desc = null;
            }
        } else {
            //获取文案描述
            desc = localbean.getDesc();
        }

        // The title is filled the same way; a blank caller title makes it null, so the stored
        // title is kept with its marker untouched.
        if (StringUtil.isNotBlank(bean.getTitle())) {
            //获取分享title
            title = replaceSinglePlaceholder(title, bean.getTitle(), localbean.getTitle());
        } else {
            title = null;
        }

        // For the three article types the caller's URL and picture are used as given, with no
        // template filling.
        if (bean.getType() == ShareConfig.ShareModelType.doctorIfuPublish.getType() || bean.getType() == ShareConfig.ShareModelType.customerIfuPublish.getType() || bean.getType() == ShareConfig.ShareModelType.customerIfuSpace.getType()) {
            //文章类型直接使用传入的url和图片
            url = bean.getUrl();
            picUrl = bean.getPicUrl();
        } else {
            // Project URLs are filled in two steps: templateId goes into the stored URL, then
            // projectId into that result. Example: stored 'p?t={{templateId}}&id={{projectId}}'
            // with templateId 5 and projectId 9 gives 'p?t=5&id=9'.
            if (bean.getType() == ShareConfig.ShareModelType.doctorProjectCommon.getType() || bean.getType() == ShareConfig.ShareModelType.doctorProjectSponsor.getType()) {
                //获取分享url模板id
                templateIdUrl = replaceSinglePlaceholder(templateIdUrl, String.valueOf(bean.getTemplateId()), localbean.getUrl());

                //获取分享url
                url = replaceSinglePlaceholder(url, String.valueOf(bean.getProjectId()), templateIdUrl);
            } else {
                // Other types fill the single URL marker named above, such as {{noteId}} or
                // {{doctorId}}, with the caller's id.
                if (String.valueOf(bean.getId()) != null) {
                    //获取知识url模块id
                    url = replaceSinglePlaceholder(url, String.valueOf(bean.getId()), localbean.getUrl());
                }
            }

            // For each listed type that reaches this branch the picture name is the empty string,
            // so only a bare {{}} marker in the stored picture URL is replaced; customerKnows and
            // doctorTemplate take the stored picture URL directly.
            if (bean.getType() != ShareConfig.ShareModelType.customerKnows.getType() && bean.getType() != ShareConfig.ShareModelType.doctorTemplate.getType()) {
                //替换图片url中的占位符
                picUrl = replaceSinglePlaceholder(picUrl, String.valueOf(bean.getPicUrl()), localbean.getPicUrl());
            } else {
                //获取图片url
                picUrl = localbean.getPicUrl();
            }
        }


        // Only non-blank results overwrite the stored fields; a blank title, URL or picture URL
        // leaves the stored value in place.
        if (StringUtil.isNotBlank(title)) {
            localbean.setTitle(title);
        }
        if (StringUtil.isNotBlank(url)) {
            localbean.setUrl(url);
        }

        // Unlike the other fields, a blank description does not keep its stored value; it is
        // cleared to an empty string.
        if (StringUtil.isNotBlank(desc)) {
            localbean.setDesc(desc);
        } else {
            //描述为空时设为空字符串
            localbean.setDesc("");
        }
        if (StringUtil.isNotBlank(picUrl)) {
            localbean.setPicUrl(picUrl);
        }
        localbean.setApkType(bean.getApkType());
        // The dialog gets a wrapper that forwards success, cancel and the chosen channel to
        // returnCallback, so returnCallback must not be null once the dialog reports back.
        ShareDialog sharedialog = new ShareDialog(context, localbean, new ShareCallBack.ReturnCallback<String>() {
            @Override
            public void onSuccess() {
                returnCallback.onSuccess();
            }

            @Override
            public void onCancel() {
                returnCallback.onCancel();
            }

            @Override
            public void back(String channel) {
                returnCallback.back(channel);
            }
        });

        // The window is anchored to the bottom of the screen and set to close on a touch outside
        // before it is shown.
        sharedialog.getWindow().setGravity(Gravity.BOTTOM);
        sharedialog.setCanceledOnTouchOutside(true);
        sharedialog.show();
    }

    /**
     * 替换占位符，获取相对应的值
     *
     * @param parameter
     *            占位符key-value
     */
    public static String replacePlaceholders(String text,
                                             Map<String, String> parameter) {
        // With no entries nothing can be replaced, so the input comes back unchanged.
        if (text == null || parameter == null || parameter.isEmpty()) {
            return text;
        }
        // A null text is returned as is, before the StringBuffer is built.
        StringBuffer buf = new StringBuffer(text);
        try {
            // Scanning uses the current prefix and suffix fields, so markers written in another
            // syntax are left as they are.
            int startIndex = buf.indexOf(placeholderPrefix);
            while (startIndex != -1) {
                int endIndex = buf.indexOf(placeholderSuffix, startIndex
                        + placeholderPrefix.length());
                // A prefix with no closing suffix after it ends the scan, leaving the rest of the
                // text untouched.
                if (endIndex != -1) {
                    String placeholder = buf.substring(startIndex
                            + placeholderPrefix.length(), endIndex);
                    int nextIndex = endIndex + placeholderSuffix.length();
                    // Resolve the placeholder.
                    try {
                        String propVal = parameter.get(placeholder);
                        if (propVal != null) {
                            buf.replace(startIndex,
                                    endIndex + placeholderSuffix.length(),
                                    propVal);
                            // The scan resumes right after the inserted value, so markers inside a
                            // replacement are not expanded. Example: 'Hi {{a}} {{b}}' with only
                            // a->'X' gives 'Hi X {{b}}'.
                            nextIndex = startIndex + propVal.length();
                        } else {
                            // An unknown name is logged and left in the text; nextIndex still
                            // skips past its suffix.
                            System.out.println("Could not resolve placeholder '"
                                    + placeholder + "' in [" + text + "] ");
                        }
                    } catch (Exception ex) {
                        System.out.println("Could not resolve placeholder '"
                                + placeholder + "' in [" + text + "]: " + ex);
                    }
                    startIndex = buf.indexOf(placeholderPrefix, nextIndex);
                } else {
                    startIndex = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * 把图片压缩转换成byte数据，用于分享
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes only after compress has written all data, so the returned bytes are
            // complete; with needRecycle true the caller must not draw the bitmap afterwards.
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按长度截断文本（非ASCII字符计为2），超出时以"..."结尾
     */
    public static String truncateText(String text, int maxWidth) {
        // Null is passed back unchanged.
        if (text == null)
            return text;

        String dot = "...";
        int dotLength = dot.length();

        StringBuffer sbuffer = new StringBuffer();
        int length = 0;
        // Width is measured on the trimmed text, but when it fits, the untrimmed original is
        // returned.
        char[] chars = text.trim().toCharArray();

        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            // Chars at code 161 or above count as width 2, all others as 1, so 'ab你' has width 4.
            if (c >= 161) {
                length += 2;
            } else {
                length += 1;
            }
        }

        if (length <= maxWidth)
            return text;

        length = 0;
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];

            if (c >= 161) {
                length += 2;
                // Three width units stay reserved for "...". Example: with maxWidth=6, "abcdefgh" gives
                // "abc..." and "你好世界" gives "你...".
                if (length + dotLength > maxWidth)
                    break;
                else
                    sbuffer.append(c);
            } else {
                length += 1;
                if (length + dotLength > maxWidth)
                    break;
                else
                    sbuffer.append(c);
            }
        }

        // The ellipsis is always added once truncation starts, so with maxWidth under 4 the result
        // can be just '...', e.g. 'abcd' with maxWidth 3.
        sbuffer.append(dot);

        return sbuffer.toString();
    }

    /**
     * 只匹配一个占位符
     *
     * @param placeholderName-占位符key
     * @param value-占位符value
     * @param text-原始自定义文本
     * @return
     */
    public static String replaceSinglePlaceholder(String placeholderName, String value, String text) {
        // A one-entry map turns the single name and value into a call to replacePlaceholders; the
        // text to edit is the last argument, not the first.
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put(placeholderName, value);
        return replacePlaceholders(text, parameter);
    }
}

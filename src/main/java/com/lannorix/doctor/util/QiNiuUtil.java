/*
 * Helpers for files stored on Qiniu. getQiniuImg turns an image URL into a sized variant by
 * appending a suffix. Two parsers pull the url or the id out of a server response made of a
 * resCode and a model object. Three enums hold the upload-source names, the numeric file types and
 * the image suffixes that QiNiuUploadUtil and other callers compare against.
 */
package com.lannorix.doctor.util;

import com.google.gson.Gson;
import com.lannorix.doctor.bean.vo.FileModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuUtil {

    /**
     * 七牛云获取各尺寸图片
     *
     * @param url     图片地址
     * @param imgSize 尺寸
     * @return
     */
    public static String getQiniuImg(String url, String imgSize) {
        // qiniuurl stays null unless imgSize equals one of img1 to img4, so any other size,
        // including the img5 and img6 suffixes, yields null.
        String qiniuurl = null;

        if (!ValueUtil.isStrNotEmpty(url) || !ValueUtil.isStrNotEmpty(imgSize)) {
            return url;
        }

        // Only URLs that contain qiniu are resized, and a URL that already carries -img is
        // returned as is, so the suffix is never doubled. For example, a.png with size -img2
        // becomes a.png-img2.
        if (!url.contains("qiniu") || url.contains("-img")) {
            return url;
        }

        if (imgSize.equals(Qiniu.img1.getType())) {
            qiniuurl = url.concat(Qiniu.img1.getType());
        }

        if (imgSize.equals(Qiniu.img2.getType())) {
            qiniuurl = url.concat(Qiniu.img2.getType());
        }

        if (imgSize.equals(Qiniu.img3.getType())) {
            qiniuurl = url.concat(Qiniu.img3.getType());
        }

        if (imgSize.equals(Qiniu.img4.getType())) {
            qiniuurl = url.concat(Qiniu.img4.getType());
        }

        return qiniuurl;
    }

    /**
     * 解析json
     *
     * @param responseObj
     * @return
     */
    public static String jsonParseObjectUrl(JSONObject responseObj) {

        JSONObject data;
        String url = null;

        try {
            // getString throws JSONException when resCode is missing, and getJSONObject throws
            // when model is missing or not an object. Both are caught, so such a response gives
            // null, just as a code other than 0000 does.
            String isSuccess = responseObj.getString("resCode");
            if ("0000".equals(isSuccess)) {

                data = responseObj.getJSONObject("model");
                Gson gson = new Gson();
                FileModel fileModel = gson.fromJson(data.toString(), FileModel.class);
                if (fileModel != null) {
                    url = fileModel.getUrl();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 解析json
     *
     * @param responseObj
     * @return
     */
    public static Integer jsonParseObjectId(JSONObject responseObj) {

        JSONObject data;
        Integer id = null;

        try {
            // Follows the same rules as jsonParseObjectUrl but returns the model's id, or null on
            // any failure.
            String isSuccess = responseObj.getString("resCode");
            if ("0000".equals(isSuccess)) {

                data = responseObj.getJSONObject("model");
                Gson gson = new Gson();
                FileModel fileModel = gson.fromJson(data.toString(), FileModel.class);
                if (fileModel != null) {
                    id = fileModel.getId();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 上传类型
     */
    public enum QiniuUploadType {

        Path("path"),                       //通过文件路径上传
        File("file"),                       //通过文件上传
        Data("data");                       //通过byte[]上传

        /**
         * Compared with UploadFileEntity's upload type to choose which put overload is called.
         */
        private final String type;

        QiniuUploadType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum QiniuFileType {

        Image(1),                       //图片类型
        Audio(2),                       //语音类型
        Video(3);                       //视频类型

        /**
         * Matched against the entity's type to choose the img, audio or video folder and the file
         * extension of the object key.
         */
        private final int type;

        QiniuFileType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum Qiniu {

        img1("-img1"),                             //图片拼接字段
        img2("-img2"),                             //图片拼接字段
        img3("-img3"),                             //图片拼接字段
        img4("-img4"),                             //图片拼接字段
        img5("-img3x4"),                           //图片拼接字段
        img6("-img4x3");                           //图片拼接字段

        /**
         * Appended to an image URL by getQiniuImg.
         */
        private final String type;

        Qiniu(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}

/*
 * Displays a hand-drawn picture answer for a question and lets the user draw on it. updateUI
 * stores the question and listener, then setData loads the first option's image into the ImageView
 * and keeps the decoded bitmap. Tapping the image or its prompt text opens a drawing dialog on
 * that bitmap. When the dialog returns a saved file path, the file is compressed and uploaded, and
 * the uploaded URL is reported through the listener. A wait dialog is shown after the image load
 * and after the upload start, and each is dismissed in their callbacks.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.dialog.DrawPicDialog;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.Question;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 手绘图
 *
 */
public class DrawPicView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private TextView tvClickPic;
    private ImageView ivTemplateImg;
    private Question question;
    /**
     * Last bitmap loaded or drawn. It stays null until a load succeeds, and showDrawDialog checks
     * it before opening the editor.
     */
    private Bitmap bitmap;
    private UIListener uiListener;
    /**
     * URL of the option's stored picture, handed to the drawing dialog next to the current bitmap.
     * The displayed path may instead come from the option text.
     */
    private String defaultPic;

    public DrawPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.draw_pic_view_layout, this);
        tvClickPic = (TextView) findViewById(R.id.tv_click_pic);
        ivTemplateImg = (ImageView) findViewById(R.id.iv_template_img);

        tvClickPic.setOnClickListener(this);
        ivTemplateImg.setOnClickListener(this);
    }

    /**
     * Without a bitmap there is nothing to draw on, so the view shows a toast and restarts the
     * load instead of opening the dialog.
     */
    private void showDrawDialog() {
        if (bitmap != null) {
            new DrawPicDialog(mContext, defaultPic, bitmap, new DrawPicDialog.CallBackData() {
                /**
                 * @param picPath null 表示没有修改
                 */
                @Override
                public void notifyUI(Bitmap bit, String picPath) {
                    bitmap = bit;
                    // An empty path means the drawing was not changed, so only a non-empty path
                    // leads to compression and upload. The returned bitmap is displayed in both
                    // cases.
                    if (ValueUtil.isStrNotEmpty(picPath)) {
                        String url = MbitmapUtils.compressImage(picPath, mContext);
                        qiNiuUpload(url);
                    }
                    ivTemplateImg.setImageBitmap(bitmap);
                }
            }).show();
        } else {
            ToastHelper.showToast("未获取到图片,正在重新加载...");
            setData();
        }
    }

    public void updateUI(Question question, boolean hasAnswer, UIListener listener) {
        // A null or empty question is ignored, so the previously stored question and listener stay
        // in place.
        if (ValueUtil.isEmpty(question)) {
            return;
        }
        this.question = question;
        this.uiListener = listener;
        setData();
    }

    public void setData() {
        // Only the first option is read. An empty option list gives null, and the placeholder
        // image is shown instead.
        QuestionOption bean = question.getOptionList().isEmpty() ? null : question.getOptionList().get(0);
        if (ValueUtil.isNotEmpty(bean)) {
            // The option text, when non-empty, is used as the image path. Otherwise the path is
            // built from the option's picture with the img3 type, the same URL stored in
            // defaultPic.
            final String path = ValueUtil.isStrNotEmpty(bean.getOptionText()) ? bean.getOptionText() : QiNiuUtil.getQiniuImg(bean.getPic(), QiNiuUtil.Qiniu.img3.getType());
            defaultPic = QiNiuUtil.getQiniuImg(bean.getPic(), QiNiuUtil.Qiniu.img3.getType());
            ImageLoad.loadBitmapInto(mContext, ivTemplateImg, 600, path, R.drawable.pic_bg, new ImageLoad.CallBack() {

                @Override
                public void onSuccess(Bitmap bit) {
                    bitmap = bit;
                    if (bitmap != null) {
                        ivTemplateImg.setImageBitmap(bitmap);
                        invalidate();
                    }
                    DialogUtils.dismissDialog();
                }

                @Override
                public void onLoading() {
                    ivTemplateImg.setImageResource(R.drawable.pic_bg);
                    DialogUtils.dismissDialog();
                }

                @Override
                public void onFailed() {
                    ivTemplateImg.setImageResource(R.drawable.pic_bg);
                    DialogUtils.dismissDialog();
                }
            });
            // The wait dialog is shown right after the load starts. Each of the three load
            // callbacks dismisses it, whether the load succeeds, is loading or fails.
            DialogUtils.waitDialog(mContext);
        } else {
            ivTemplateImg.setImageResource(R.drawable.pic_bg);
        }
    }

    /**
     * Uploads the compressed file by path as an image. On a non-null response, the URL parsed from
     * it is passed to the listener stored by updateUI. The wait dialog is dismissed on both
     * success and failure, and progress reports are ignored.
     */
    private void qiNiuUpload(String filePath) {
        final BasicRequestDao dao = new BasicRequestDao();
        final QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
        UploadFileEntity uploadFileEntity = new UploadFileEntity();
        uploadFileEntity.setPath(filePath);
        uploadFileEntity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
        uploadFileEntity.setType(BundleKey.UploadFileType.img.getType());
        qinIuUploadUtil.upLoadForQiniu(dao, uploadFileEntity, new QiNiuUploadUtil.UploadCallback() {

            @Override
            public void success(String s, ResponseInfo rinfo, JSONObject response) {
                if (response != null) {
                    String url = QiNiuUtil.jsonParseObjectUrl(response);
                    uiListener.notifyUI(url);
                }
                DialogUtils.dismissDialog();
            }

            @Override
            public void onProcess(String key, double percent) {

            }

            @Override
            public void onFailure() {
                DialogUtils.dismissDialog();
            }
        });
        DialogUtils.waitDialog(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_pic:
            case R.id.iv_template_img:
                // The prompt text and the image open the same editor.
                showDrawDialog();
                break;
            default:
                break;
        }
    }
}

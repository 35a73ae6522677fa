/*
 * Lets the user choose a team avatar, either one of the preset URLs in HttpConstants.teamHeadUrls
 * shown in a grid or a photo taken with the camera or picked from the gallery, and saves it to the
 * team through dao.updateTeam. teamHeadPath holds the current choice, which is a preset URL, the
 * team's existing face or a compressed local file. upLoadPath keeps the custom photo so it can be
 * chosen again after a preset was tapped. installViews reads the Team from the intent extras, and
 * registerEvents then seeds both paths from its face and builds the grid, so that order matters.
 * On confirmation a remote-looking path is submitted at once, while a local file is first uploaded
 * with QiNiuUploadUtil and the returned URL becomes the face before subTeamInfo sends the update.
 */
package com.lannorix.doctor.activity.team.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.GridViewTeamAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.UpdateTeamEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamHead;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.constants.HttpConstants;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述 修改团队头像
 */

public class EditTeamHeadActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These four views are filled by x.view().inject(this) in installViews and are null until that
     * call has run.
     */
    @ViewInject(R.id.btn_get_photo)
    Button btnGetPhoto;
    @ViewInject(R.id.gv_team_head)
    PointGridView gvTeamHead;
    @ViewInject(R.id.ll_photo_bg)
    LinearLayout llPhotoBg;
    @ViewInject(R.id.iv_upload_head)
    MLImageView ivUploadHead;

    private Context mContext;
    //点击相册添加头像，是否有获取到头像文件
    private boolean hasImg = false;
    /**
     * An empty value means nothing is chosen, and the title bar's right button then just closes
     * the screen instead of asking to save.
     */
    private String teamHeadPath;
    private String upLoadPath;//上传文件的路径
    //要修改的团队，根据teamEntity的Face值，来判断哪一个头像被选中
    private Team teamEntity;

    /**
     * Replaced by a new adapter each time setDefaultHead runs.
     */
    private GridViewTeamAdapter mGridViewTeamAdapter;
    private List<TeamHead> mTeamHeads;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_edit_team_head);
        initTitleSyle(Titlebar.TitleSyle.UpdateTeam, "设置头像");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        // Injection has to happen before registerEvents sets listeners on the injected views.
        x.view().inject(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras teamEntity stays null: the screen still works, but subTeamInfo returns
        // without sending anything.
        if (ValueUtil.isEmpty(bundle)){
            return;
        }
        teamEntity = (Team) bundle.getSerializable("teamTo");
    }

    @Override
    protected void registerEvents() {
        btnGetPhoto.setOnClickListener(this);
        ivUploadHead.setOnClickListener(this);

        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isStrEmpty(teamHeadPath)){
                    finish();
                }else{
                    showDialog();
                }

            }
        });

        // Seeding both paths with the existing face lets setDefaultHead(true) either highlight the
        // matching preset or, when no preset matches, show that face as the custom photo.
        if (ValueUtil.isNotEmpty(teamEntity)){
            teamHeadPath = teamEntity.getFace();
            upLoadPath = teamEntity.getFace();
        }
        setDefaultHead(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_photo://拍照或从相册获取
                showPicDialog();
                break;
            case R.id.iv_upload_head://点击相册添加的头像
                //点击头像，GridView默认头像全部不选中
                if (hasImg){
                    // This puts the custom photo back as the choice after a grid tap had replaced
                    // teamHeadPath with a preset URL.
                    if (ValueUtil.isStrNotEmpty(upLoadPath)){
                        teamHeadPath = upLoadPath;
                    }
                    llPhotoBg.setBackgroundResource(R.drawable.shape_selt_photo);
                    setDefaultHead(false);
                }
                break;
        }
    }
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each usable result overwrites the previous one, so the last photo with a non-empty
            // path wins; openPhoto asks for at most one photo anyway.
            if (resultList != null) {
                for (PhotoInfo bean : resultList) {
                    if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
                        // The compressed copy, not the original photo, becomes the path that is
                        // shown and later uploaded.
                        teamHeadPath = MbitmapUtils.compressImage(bean.getPhotoPath(), mContext);
                        Bitmap bmp = ImageUtil.getBitmap(mContext, teamHeadPath);
                        hasImg = true;
                        // upLoadPath keeps this photo so that tapping ivUploadHead after a preset
                        // was chosen can select it again.
                        upLoadPath =  MbitmapUtils.compressImage(bean.getPhotoPath(), mContext);
                        //头像被点选,图片设置透明背景的头像框,GridView默认头像全部不选中
                        llPhotoBg.setBackgroundResource(R.drawable.shape_selt_photo);
                        setDefaultHead(false);
                        ivUploadHead.setImageBitmap(bmp);
                    }
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    private void showPicDialog(){
        PictureDialog dialog = new PictureDialog(this);
        dialog.setFileListener(new SelectFileListener() {
            @Override
            public void fromCamera() {
                openPhoto(true,1);
            }

            @Override
            public void fromPhotos() {
                openPhoto(false,1);
            }

            @Override
            public void fromText() {

            }

            @Override
            public void fromTempFile() {

            }

            @Override
            public void fromMedia() {

            }
        });
        dialog.showForType(null);
    }

    /**
     * isOpenCamera decides between the camera and single-image gallery; both routes report back to
     * mOnHanlderResultCallback with the config built from maxSize.
     */
    private void openPhoto(final boolean isOpenCamera, int maxSize) {
        GalleryFinalUtil.openPic(this, false, false, false, false,
                maxSize, new GalleryFinalUtil.ConfigCallback() {
                    @Override
                    public void back(FunctionConfig functionConfig) {
                        if (isOpenCamera) {
                            GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                        } else {
                            GalleryFinal.openGallerySingle(GalleryFinalUtil.REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }
                    }
                });
    }

    private void showDialog(){
        HintDialog dialog = new HintDialog(mContext, "是否覆盖原头像", new DialogCallBack() {
            @Override
            public void onSure() {
                // teamHeadPath is checked again because the title button only tested it before
                // opening this dialog.
                if (ValueUtil.isStrEmpty(teamHeadPath)) {
                    ToastHelper.showError("未获取到头像");
                    return;
                }
                boolean isNet = NetUtil.isNetworkConnected(mContext);
                if (isNet) {
                    //七牛链接直接提交，本地路径先上传至七牛
                    if (teamHeadPath.contains("qiniu") || teamHeadPath.startsWith("http")){
                        if (ValueUtil.isNotEmpty(teamEntity)) {
                            teamEntity.setFace(teamHeadPath);
                        }
                        subTeamInfo();
                    }else{
                        qiNiuUpload(teamHeadPath);
                    }
                } else {
                    ToastHelper.showError(getString(R.string.down_check3));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }

        });
        dialog.show();
    }

    /**
     * 七牛上传
     */
    private void qiNiuUpload(String path) {
        // The wait dialog opened at the end of this method is closed in success or onFailure.
        final QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
        UploadFileEntity bean = new UploadFileEntity();
        bean.setPath(path);
        bean.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
        bean.setType(BundleKey.UploadFileType.img.getType());
        qinIuUploadUtil.upLoadForQiniu(dao, bean, new QiNiuUploadUtil.UploadCallback() {
            @Override
            public void success(String k, ResponseInfo rinfo, JSONObject response) {

                if (response != null) {
                    // The hosted URL is taken from the upload response JSON and then replaces the
                    // team's face before the update is sent.
                    String picUrl = QiNiuUtil.jsonParseObjectUrl(response);
                    DialogUtils.dismissDialog();
                    if (ValueUtil.isNotEmpty(teamEntity)) {
                        teamEntity.setFace(picUrl);
                    }
                    subTeamInfo();
                } else {
                    // A null response is handled like a failed upload: only the wait dialog
                    // closes, and the team's face is left unchanged.
                    onFailure();
                }
            }
            @Override
            public void onProcess(String key, double percent) {
            }
            @Override
            public void onFailure() {
                DialogUtils.dismissDialog();
            }
        });
        DialogUtils.waitDialog(this);
    }
    /**
     * 设置默认头像
     */
    private void setDefaultHead(boolean setDefault){
        // The list is rebuilt from scratch on every call, so earlier selection state is dropped
        // and a new adapter is set.
        mTeamHeads = new ArrayList<>();
        if (setDefault){
            boolean hasSeclected = false;
            // For example, if teamHeadPath equals teamHeadUrls[2], only that entry is marked
            // selected; if no entry matches, a non-empty path is treated as a custom photo.
            for (int i = 0; i < HttpConstants.teamHeadUrls.length; i++) {
                String currentPath = HttpConstants.teamHeadUrls[i];
                TeamHead bean = new TeamHead();
                bean.setPath(currentPath);
                if (currentPath.equals(teamHeadPath)){
                    bean.setSelected(true);
                    hasSeclected = true;
                }else{
                    bean.setSelected(false);
                }
                mTeamHeads.add(bean);
            }
            if (!hasSeclected){
                if (ValueUtil.isStrNotEmpty(teamHeadPath)){
                    hasImg = true;
                    // The existing face is loaded into the custom-photo view with
                    // ic_team_add_photo as the placeholder, and hasImg is set so that a later tap
                    // on that view can select it.
                    IfuUtils.loadImage(this,ivUploadHead,teamHeadPath,R.drawable.ic_team_add_photo);
                    llPhotoBg.setBackgroundResource(R.drawable.shape_selt_photo);
                }
            }
        }else{
            // This branch runs when the custom photo is chosen, so every preset is shown as
            // unselected.
            for (int i = 0; i < HttpConstants.teamHeadUrls.length; i++) {
                TeamHead bean = new TeamHead();
                bean.setPath(HttpConstants.teamHeadUrls[i]);
                bean.setSelected(false);
                mTeamHeads.add(bean);
            }
        }
        mGridViewTeamAdapter = new GridViewTeamAdapter(mContext,mTeamHeads);
        gvTeamHead.setAdapter(mGridViewTeamAdapter);
        mGridViewTeamAdapter.notifyDataSetChanged();
        // The listener is set again on each rebuild, so it always refers to the current adapter.
        gvTeamHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mGridViewTeamAdapter.onRefersh(position);
                // A preset tap takes the highlight frame away from the custom photo, if one
                // exists.
                if (hasImg){
                    llPhotoBg.setBackgroundResource(R.drawable.shape_unselt_photo);
                }
                // The grid position is used directly as an index into teamHeadUrls, which holds
                // because the list above is built in array order.
                teamHeadPath = HttpConstants.teamHeadUrls[position];

            }
        });

    }
    /**
     * 修改团队头像
     */
    private void subTeamInfo(){
        // With no team from the intent there is nothing to update, so no request is sent.
        if (ValueUtil.isEmpty(teamEntity)) {
            return ;
        }
        UpdateTeamEntity updateTeamEntity = new UpdateTeamEntity();
        updateTeamEntity.setToken(UserData.instance().getToken());
        updateTeamEntity.setType(0);
        updateTeamEntity.setTeam(teamEntity);
        // The id is copied from the same Team object whose face was just set by the caller.
        updateTeamEntity.setId(teamEntity.getId());

        dao.updateTeam(240, updateTeamEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Both refresh flags are set so that subscribers can reload the team details and
                // the team list after the change.
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshTeamInfo(true);
                simpleEvent.setRefreshTeamList(true);
                EventBus.getDefault().post(simpleEvent);
                ToastHelper.showFinish("修改成功");
                finish();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // On failure the screen stays open with the current choice, so the user can
                // confirm again.
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                // A login-expired response sends the user to the login screen instead of showing
                // an error.
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }
}

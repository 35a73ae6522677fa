/*
 * Runs the first step of team setup, where the user picks a team name and a head image: either one
 * of the preset URLs in HttpConstants.teamHeadUrls, shown in a grid, or a photo taken with the
 * camera or chosen from the gallery. When the intent carries a "modelkey" team id, it loads that
 * team through dao.teamDetail and fills its name and face back in. The current choice is kept in
 * teamHeadPath, the last custom image in uploadPath, and whether a custom image is on screen in
 * hasImg. Next step checks the input, has the server verify the name, then passes the Team as
 * "teamTo" to CreateTeamForKindActivity.
 */
package com.lannorix.doctor.activity.team.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.GridViewTeamAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TeamVerifyNameEntity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamHead;
import com.lannorix.doctor.constants.HttpConstants;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 创建第1步
 */
public class CreateTeamFirstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the custom photo; tapping it makes that photo the chosen head again, but only once
     * hasImg is true.
     */
    @ViewInject(R.id.ivUploadHead)
    MLImageView ivUploadHead;
    @ViewInject(R.id.llPhotoBg)
    LinearLayout llPhotoBg;
    @ViewInject(R.id.gvTeamHead)
    PointGridView gvTeamHead;
    private GridViewTeamAdapter mGridViewTeamAdapter;
    @ViewInject(R.id.etTeamName)
    EditText etTeamName;
    @ViewInject(R.id.btnGetPhoto)
    Button btnGetPhoto;
    @ViewInject(R.id.btnNextStep)
    Button btnNextStep;
    /**
     * Team that is passed on. initData creates it empty, it is replaced by TeamData.getTeam()
     * after a detail load, and its name and face are set just before moving on.
     */
    private Team teamEntity;
    private List<TeamHead> mTeamHeads;
    private Context mContext;
    /**
     * Path or URL of the head chosen now, either a preset URL or a compressed local photo path. It
     * must be non-empty before the next step is allowed.
     */
    private String teamHeadPath;
    /**
     * Last custom image, kept so tapping ivUploadHead can restore it after a preset was picked in
     * the grid.
     */
    private String uploadPath;
    /**
     * Set true once a custom image has been shown and never set back to false here, so the custom
     * image stays selectable from then on.
     */
    private boolean hasImg = false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_create_team1);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "创建团队");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        // Injection must follow setContentView so the @ViewInject fields bind to the inflated
        // layout before registerEvents uses them.
        x.view().inject(this);
    }

    @Override
    protected void registerEvents() {
        btnNextStep.setOnClickListener(this);
        btnGetPhoto.setOnClickListener(this);
        ivUploadHead.setOnClickListener(this);
        // Builds the preset grid with nothing selected, before any team data has arrived.
        setDefaultHead(false);
    }

    @Override
    protected void initData() {
        teamEntity = new Team();
        Bundle bundle = this.getIntent().getExtras();
        // With no extras or no id, the screen stays in create mode with an empty Team.
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        String teamId = bundle.getString("modelkey");
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        getTeamInfo(teamId);
    }

    private void getTeamInfo(String teamId) {
        dao.teamDetail(216, teamId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The result is read from TeamData rather than passed to the callback, so fillData
                // runs only after that store is filled.
                teamEntity = TeamData.getTeam();
                fillData();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 用获取到的团队数据回填
     */
    private void fillData() {
        // A null team is replaced by an empty one, so later getId and setName calls in
        // getTeamVerfiyName still have an object to work on.
        if (ValueUtil.isEmpty(teamEntity)) {
            teamEntity = new Team();
            return;
        }
        etTeamName.setText(teamEntity.getName());
        // Both fields take the saved face, so it counts as chosen and, if it is not a preset, can
        // be restored by tapping the custom image.
        teamHeadPath = teamEntity.getFace();
        uploadPath = teamEntity.getFace();
        setDefaultHead(true);
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetPhoto:
                //上传头像，拍照或者图片
                showPicDialog();
                break;
            case R.id.btnNextStep:
                //下一步
                if (ValueUtil.isStrEmpty(etTeamName.getText().
                        toString())) {
                    ToastHelper.showError("请输入团队名称");
                    return;
                }
                // Counts characters of the untrimmed text, so four Chinese characters and four
                // letters both pass, and three of either fail.
                if (etTeamName.getText().toString().
                        length() < 4) {
                    ToastHelper.showError("团队名称不能少于4个汉字／字母");
                    return;
                }
                if (ValueUtil.isStrEmpty(teamHeadPath)) {
                    ToastHelper.showError("请选择或上传一个团队头像");
                    return;
                }
                // The network is checked first, so no verification request is made while offline.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    getTeamVerfiyName();
                } else {
                    ToastHelper.showError(getString(R.string.net_not_capable));
                }
                break;
            case R.id.ivUploadHead:
                // Restores uploadPath as the chosen head, highlights the custom image's background
                // and rebuilds the grid with no preset selected.
                if (hasImg) {
                    if (ValueUtil.isStrNotEmpty(uploadPath)) {
                        teamHeadPath = uploadPath;
                    }
                    llPhotoBg.setBackgroundResource(R.drawable.mipmap_photo_bg);
                    setDefaultHead(false);
                }
                break;
        }
    }

    /**
     * Rebuilds the list and a new adapter from teamHeadUrls on every call. With hasData, the
     * preset equal to teamHeadPath is marked selected. If none matches and the path is non-empty,
     * the path is treated as a custom image. For example, a saved face URL that is not in the
     * array leaves hasSeclected false, so it is loaded into ivUploadHead with the highlighted
     * background.
     */
    private void setDefaultHead(boolean hasData) {
        mTeamHeads = new ArrayList<>();
        if (hasData) {
            boolean hasSeclected = false;
            for (int i = 0; i < HttpConstants.teamHeadUrls.length; i++) {
                String currentPath = HttpConstants.teamHeadUrls[i];
                TeamHead bean = new TeamHead();
                bean.setPath(currentPath);
                if (currentPath.equals(teamHeadPath)) {
                    bean.setSelected(true);
                    hasSeclected = true;
                } else {
                    bean.setSelected(false);
                }
                mTeamHeads.add(bean);
            }
            if (!hasSeclected && ValueUtil.isStrNotEmpty(teamHeadPath)) {
                hasImg = true;
                IfuUtils.loadImage(this,
                        ivUploadHead,
                        teamHeadPath,
                        R.drawable.ic_team_default_head);
                llPhotoBg.setBackgroundResource(R.drawable.mipmap_photo_bg);
            }
        } else {
            for (int i = 0; i < HttpConstants.teamHeadUrls.length; i++) {
                String currentPath = HttpConstants.teamHeadUrls[i];
                TeamHead bean = new TeamHead();
                bean.setPath(currentPath);
                bean.setSelected(false);
                mTeamHeads.add(bean);
            }
        }
        mGridViewTeamAdapter = new GridViewTeamAdapter(mContext, mTeamHeads);
        gvTeamHead.setAdapter(mGridViewTeamAdapter);
        mGridViewTeamAdapter.notifyDataSetChanged();
        // The grid list is built in the same order as teamHeadUrls, so position indexes the array
        // directly. Picking a preset marks it through onRefersh, dims the custom image's
        // background and stores the preset URL as the choice.
        gvTeamHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGridViewTeamAdapter.onRefersh(position);
                if (hasImg) {
                    llPhotoBg.setBackgroundResource(R.drawable.mipmap_photo_bg_no);
                }
                teamHeadPath = HttpConstants.teamHeadUrls[position];
            }
        });
    }

    private void getTeamVerfiyName() {
        TeamVerifyNameEntity teamVerifyNameEntity = new TeamVerifyNameEntity();
        teamVerifyNameEntity.setName(etTeamName
                .getText().toString().trim());
        teamVerifyNameEntity.setToken(UserData.instance().getToken());
        // The id is sent only when an existing team was loaded, so a new team's request carries
        // just the name and token.
        if (ValueUtil.isStrNotEmpty(teamEntity.getId())) {
            teamVerifyNameEntity.setId(teamEntity.getId());
        }
        dao.verifyTeamName(246, teamVerifyNameEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                teamEntity.setName(etTeamName
                        .getText().toString());
                // The chosen head, preset URL or local path, is stored as the face before the Team
                // is passed to the next step.
                teamEntity.setFace(teamHeadPath);
                Bundle nextBundle = new Bundle();
                nextBundle.putSerializable("teamTo",
                        teamEntity);
                startCOActivity(CreateTeamForKindActivity.class, nextBundle);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error
                        .getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Handles camera and gallery results. Each photo with a non-empty path is compressed, shown in
     * ivUploadHead, and stored in both teamHeadPath and uploadPath, then the grid is rebuilt with
     * no preset selected. If several photos came back, the last one processed would win.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if(resultList!=null){
                for(PhotoInfo bean : resultList){
                    if(ValueUtil.isStrNotEmpty(bean.getPhotoPath())){
                        teamHeadPath = MbitmapUtils.getCompressedPath(bean.getPhotoPath(), mContext);
                        Bitmap map = ImageUtil.getBitmap(mContext,
                                teamHeadPath);
                        hasImg = true;
                        ivUploadHead.setImageBitmap(map);
                        uploadPath = MbitmapUtils.getCompressedPath(bean.getPhotoPath(), mContext);
                        llPhotoBg.setBackgroundResource(R.drawable.mipmap_photo_bg);
                        setDefaultHead(false);
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    /**
     * Only the camera and photo-library choices are wired up. The other source callbacks do
     * nothing.
     */
    private void showPicDialog() {
        PictureDialog pictureDialog = new PictureDialog(this);
        pictureDialog.setFileListener(new SelectFileListener() {
            @Override
            public void fromTempFile() {

            }

            @Override
            public void fromText() {

            }

            @Override
            public void fromMedia() {

            }

            @Override
            public void fromCamera() {
                openPhoto(true, 1);
            }

            @Override
            public void fromPhotos() {
                openPhoto(false, 1);
            }
        });
        pictureDialog.showForType(null);
    }
    /**
     * GalleryFinalUtil builds the FunctionConfig first. The callback then opens the camera or
     * single-image gallery picker, and either result reaches mOnHanlderResultCallback.
     * showPicDialog always passes a maxSize of 1.
     */
    private void openPhoto(final boolean isOpenCamera, int maxSize) {
        GalleryFinalUtil.openPic(CreateTeamFirstActivity.this, false, false, false, false, maxSize, new GalleryFinalUtil.ConfigCallback() {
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
}

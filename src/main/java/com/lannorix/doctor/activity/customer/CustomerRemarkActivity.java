/*
 * Shows and edits a doctor's remark on a customer, made of text and up to ten images. initData
 * takes the customer from the intent extras and either uses it as passed or reloads it with
 * request 105. updateUI turns its mark media into the shared imglist and keeps a saved copy in
 * firstImglist. fillData and editState switch between a read-only view and an edit mode, and
 * canEdit decides what the title-bar buttons and the image preview do. On save, submitData reuses
 * the ids of images already on Qiniu and uploads local ones. Once every image is accounted for, it
 * sends the text and the comma-joined ids with request 188.
 */
package com.lannorix.doctor.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.utils.BitmapUtils;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.GridImage;
import com.lannorix.doctor.domain.MarkMediaDomain;
import com.lannorix.doctor.domain.chat.to.UploadFileEntity;
import com.lannorix.doctor.entity.AddMark;
import com.lannorix.doctor.entity.CustomerInfoEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.QinIuUploadUtil;
import com.lannorix.doctor.util.QinIuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.dialog.PictureDialog;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生备注
 */
public class CustomerRemarkActivity extends BaseActivity {

    /**
     * Assigned by CustomerRemarkActivity$$ViewInjector when installViews injects the layout.
     */
    EditText etRemark;
    TextView tvLength;
    PointGridView gvImg;
    TextView tvImgNum;
    LinearLayout rightLayout;
    LinearLayout leftLayout;

    private GridViewAdapter picGridAdapter;
    /**
     * Customer from the intent extras, replaced by the reloaded copy when getCustomerInfo
     * succeeds; its remark is the saved text that cancelling falls back to.
     */
    Customer customer;

    /**
     * Trimmed text of etRemark, kept current by the text watcher and sent as the remark on save.
     */
    String remark = "";

    /**
     * Images currently in the grid, both remote ones with server ids and local ones still to
     * upload; the adapters are built over this same list, so changes need notifyDataSetChanged.
     */
    List<GridImage> imglist;
    /**
     * Last saved image list, restored when editing is cancelled and refreshed after a successful
     * save.
     */
    List<GridImage> firstImglist;

    /**
     * True when the customer had neither text nor images at load or after the last save, which
     * makes the success toast say added rather than modified.
     */
    boolean isRemarkNull = true;

    /**
     * Limit on grid images; the add cell, the gallery selection size and the count label all work
     * against ten.
     */
    int maxImage = 10;
    /**
     * Number of image ids already appended to sb during a submit; uploadImgData compares it with
     * maxIndex.
     */
    int index = 0;
    private boolean isFromUserinfo = false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_customer_remark);
        ButterKnife.inject(this);
        //默认显示状态
        initTitleSyle(TitleSyle.CustomerRemark, "医生备注");
    }

    @Override
    protected void registerEvents() {
        // Every change refreshes remark and the counter, so remark mirrors the trimmed field; the
        // setText call in fillData also runs this watcher.
        etRemark.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                etRemark.setTextColor(getResources().getColor(
                        R.color.textColorApp));
                remark = etRemark.getText().toString().trim();
                setLength();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        leftLayout.setOnClickListener(listener);
        rightLayout.setOnClickListener(listener);
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customer = (Customer) bundle.getSerializable("customerInfo");
            isFromUserinfo = bundle.getBoolean("intent_type");
        }

        // Without a customer nothing is loaded, imglist stays unset and the grid gets no click
        // handler.
        if (ValueUtil.isEmpty(customer)) {
            return;
        }

        remark = customer.getRemark();
        setLength();

        imglist = new ArrayList<>();
        imglist.clear();
        //true：从患者详情进入，直接显示；否则重新获取患者信息
        if (isFromUserinfo) {
            updateUI();
        } else {
            getCustomerInfo();
        }
        // 查看图片详细点击事件
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position equal to imglist.size() lies past the last image, so it is handled as
                // the add action; with ten images that position is 10, which is not below
                // maxImage, so the limit toast is shown instead.
                if (position == imglist.size()) {
                    // 从图库或者相机选择图片
                    if (position < maxImage) {
                        showPicDialog();
                        DataAnalysisManager.onEvent("Doctor_CustomerDetail_Remark_Add_Picture");

                    } else {
                        // 最多只能添加10张图片
                        ToastHelper.showToast("最多只能添加10张");
                    }
                } else {
                    // 查看大图
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.clear();
                    for (GridImage img : imglist) {
                        dataList.add(img.getPath());
                    }
                    // Every image path is passed along with the tapped position so the preview can
                    // page through the whole set, and canEdit is forwarded with them.
                    ImageLoaderUtil.openImagePreview(CustomerRemarkActivity.this, position, dataList, canEdit);
                }
            }
        });
    }

    /**
     * 编辑状态
     */
    boolean canEdit = false;

    /**
     * Rebuilds the grid adapter for the chosen mode over the same imglist, so switching modes
     * keeps the images but changes how the grid draws them. In edit mode the adapter gets a
     * callback that refreshes the count label after a delete, the counter is shown and the text is
     * editable. View mode hides the counter and locks the text.
     */
    final void editState(boolean isEdit) {
        if (isEdit) {
            initTitleSyle(TitleSyle.EditCustomerRemark, "医生备注");
            picGridAdapter = new GridViewAdapter(this, imglist, maxImage, false, new GridViewAdapter.DeleteCallBack() {
                @Override
                public void back() {
                    showImgNum();
                }
            });
            gvImg.setAdapter(picGridAdapter);
            picGridAdapter.notifyDataSetChanged();
            canEdit = true;
            tvLength.setVisibility(View.VISIBLE);
            etRemark.setEnabled(true);
        } else {
            initTitleSyle(TitleSyle.CustomerRemark, "医生备注");
            canEdit = false;
            picGridAdapter = new GridViewAdapter(this, imglist, true, maxImage);
            tvLength.setVisibility(View.GONE);
            gvImg.setAdapter(picGridAdapter);
            picGridAdapter.notifyDataSetChanged();
            etRemark.setEnabled(false);
        }
    }

    /**
     * Appends one GridImage per mark media. An entry without a URL still takes a slot but has no
     * path or id, and submitData later drops it by lowering maxIndex. The result is copied into
     * firstImglist as the saved state before fillData draws it.
     */
    final void updateUI() {
        if (ValueUtil.isListNotEmpty(customer.getMarkMedias())) {
            for (MarkMediaDomain mm : customer.getMarkMedias()) {
                GridImage img = new GridImage();
                if (ValueUtil.isNotEmpty(mm.getUrl())) {
                    img.setPath(mm.getUrl());
                    img.setId(mm.getId());
                }
                imglist.add(img);
            }
        }
        firstImglist = new ArrayList<>();
        if (ValueUtil.isListNotEmpty(imglist)) {
            firstImglist.clear();
            firstImglist.addAll(imglist);
        }
        fillData();
    }

    /**
     * Reverts the list and the text to the last saved state; used when cancelling an edit and
     * after a successful save, where firstImglist has just been set to match.
     */
    final void showFirstData() {
        imglist.clear();
        imglist.addAll(firstImglist);
        remark = customer.getRemark();
        fillData();
    }

    /**
     * With neither text nor images the screen opens straight in edit mode, since there is nothing
     * to view; otherwise it opens read-only. The text is only set when it is not empty, and the
     * cursor is then moved to its end.
     */
    private void fillData() {
        if (ValueUtil.isStrEmpty(remark) && ValueUtil.isListEmpty(imglist)) {
            isRemarkNull = true;
            editState(true);
        } else {
            isRemarkNull = false;
            editState(false);
        }

        setLength();
        showImgNum();
        if (ValueUtil.isStrNotEmpty(remark)) {
            etRemark.setText(remark);
            etRemark.setSelection(remark.length());
        }
    }

    /**
     * Description 根据患者id查找患者信息
     */
    private void getCustomerInfo() {
        // Reloads the customer for this screen. Without a login token the request is skipped, so
        // updateUI never runs and the grid stays without an adapter.
        String chechToken = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(chechToken)) {
            return;
        }
        CustomerInfoEntity info = new CustomerInfoEntity();
        info.setToken(chechToken);
        if (ValueUtil.isNotEmpty(customer)) {
            info.setCustomerId(String.valueOf(customer.getCustomerId()));
        }
        info.setType(String.valueOf(customer.getStatus()));
        // getId is sent as CustomerExtHosp here and again in addOrDeleteMark, so both requests
        // address the same record.
        info.setCustomerExtHosp(String.valueOf(customer.getId()));
        dao.request(105, info,
                new ResponseResultListener()

        {

            @Override
            public void onSuccess() {
                // The result is read back from CustomerData rather than from the callback and then
                // rebuilt into the grid.
                customer = CustomerData.getCustomerInfo();
                updateUI();
            }

            @Override
            public void onFailed(String errorDesc) {
                ToastHelper.showToast(errorDesc);
                DialogUtils.dismissDialog();
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissDialog();
                openLoginAct();
            }
        });
        // The wait dialog is shown after the request is issued; onFailed and loginAgain dismiss
        // it.
        DialogUtils.waitDialog(this);
    }

    /**
     * Shows the image count against a fixed 10; for example, three images read 图片 3/10.
     */
    final void showImgNum() {
        if (imglist.size() > 0) {
            tvImgNum.setText("图片 " + imglist.size() + "/10");
        } else {
            tvImgNum.setText("图片 0/" + 10);
        }
    }

    /**
     * Updates the character counter from remark and picks the hint. With no text and no images it
     * also forces canEdit on and shows the input hint. In edit mode an empty text shows the same
     * hint, and otherwise the not-remarked hint is used.
     */
    final void setLength() {
        int len = 0;
        if (ValueUtil.isStrNotEmpty(remark)) {
            len = remark.length();
        }
        tvLength.setText(String.format(ValueUtil.getString(R.string.remark_length), len));
        //编辑状态
        if (ValueUtil.isStrEmpty(remark) && ValueUtil.isListEmpty(imglist)) {
            canEdit = true;
            etRemark.setHint(R.string.remark_hint);
        } else if (canEdit && ValueUtil.isStrEmpty(remark)) {
            etRemark.setHint(R.string.remark_hint);
        } else {
            etRemark.setHint(R.string.not_remark_hint);
        }
    }

    /**
     * Description 修改患者备注
     */
    private void addOrDeleteMark() {
        // Sends the remark text and the markMedias id string for this customer with request 188;
        // markMedias is null when no image ids were collected. On success the current state
        // becomes the new saved state and the caller gets RESULT_OK. The screen is then redrawn
        // through showFirstData, and the submit counters and buffer are reset for the next save.
        String chechToken = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(chechToken))
            return;
        AddMark orderReply = new AddMark();
        orderReply.setToken(chechToken);
        orderReply.setCustomerExtHosp("" + customer.getId());
        orderReply.setRemark(remark);
        orderReply.setMarkMedias(markMedias);
        dao.request(188,
                orderReply, new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        if (isRemarkNull) {
                            ToastHelper.showToast("添加备注成功");
                        } else {
                            ToastHelper.showToast("修改备注成功");
                        }
                        AppManager.notifyDataChanged();
                        setResult(RESULT_OK);
                        // firstImglist takes the current images before showFirstData copies it
                        // back, so the redraw shows exactly what was sent.
                        firstImglist.clear();
                        firstImglist.addAll(imglist);
                        customer.setRemark(remark);
                        showFirstData();
                        index = 0;
                        markMedias = null;
                        sb = null;
                    }

                    @Override
                    public void onFailed(String errorDesc) {
                        ToastHelper.showToast(errorDesc);
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {

    }

    /**
     * The left button cancels or closes and the right one enters edit mode or saves, depending on
     * canEdit.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_layout:
                    if (canEdit) {
                        // If nothing was saved before, cancelling has nothing to return to, so the
                        // screen closes; otherwise the saved state is redrawn and editing ends.
                        if (ValueUtil.isStrEmpty(customer.getRemark()) && ValueUtil.isListEmpty(firstImglist)) {
                            finish();
                        } else {
                            showFirstData();
                            initTitleSyle(TitleSyle.CustomerRemark, "医生备注");
                            canEdit = false;
                        }
                    } else if (!canEdit) {
                        finish();
                    }

                    break;
                case R.id.right_layout:
                    if (!canEdit) {
                        editState(true);
                    } else if (canEdit) {
                        submitData();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    //需要处理的图片个数
    private int maxIndex = 0;
    /**
     * Comma-joined image ids sent on save, or null when there are none; built in uploadImgData and
     * cleared after a successful save.
     */
    String markMedias;
    /**
     * Collects each image id followed by a comma while images are processed; recreated at the
     * start of each submit.
     */
    StringBuffer sb;

    /**
     * Starts a save. With no images the text goes straight to addOrDeleteMark; otherwise each
     * image is first turned into an id. Images already on Qiniu add their stored id at once, local
     * ones are uploaded and add the returned id, and entries without a path lower maxIndex.
     * uploadImgData runs after each step and submits only when index reaches maxIndex. Example:
     * two remote images with ids 5 and 7 plus one local image bring index to 2 of 3; the upload
     * then returns 12, index becomes 3 and markMedias becomes 5,7,12.
     */
    final void submitData() {
        sb = new StringBuffer();
        index = 0;
        maxIndex = imglist.size();
        if (ValueUtil.isListEmpty(imglist)) {
            markMedias = null;
            addOrDeleteMark();
        } else {
            for (int i = 0; i < imglist.size(); i++) {

                String path = imglist.get(i).getPath();
                if (ValueUtil.isStrNotEmpty(path)) {
                    // 已上传到七牛的图片直接使用其id，本地图片先上传
                    if (path.contains("qiniu")) {
                        sb.append(imglist.get(i).getId() + "").append(",");
                        index++;
                        uploadImgData();
                    } else {
                        final QinIuUploadUtil qiniuUtil = new QinIuUploadUtil();
                        UploadFileEntity item = new UploadFileEntity();
                        item.setPath(path);
                        item.setUploadType(QinIuUtil.QiniuUploadType.Path.getType());
                        item.setType(BundleKey.UploadFileType.img.getValue());
                        qiniuUtil.upLoadForQiniu(dao, item, new QinIuUploadUtil.UploadCallback() {

                            @Override
                            public void success(String key, ResponseInfo info,
                                                JSONObject response) {
                                // A null response is handled as a failure, and a failure never
                                // increments index, so index cannot reach maxIndex and
                                // addOrDeleteMark is not called for this submit.
                                if (response != null) {
                                    Integer result = QinIuUtil.jsonParseObjectId(response);
                                    // The id is only recorded while sb exists; a successful save
                                    // sets sb to null, so a later callback adds nothing.
                                    if (ValueUtil.isStrNotEmpty(result + "")
                                            && ValueUtil.isNotEmpty(sb)) {
                                        sb.append(result + "").append(",");
                                        index++;
                                    }
                                    uploadImgData();
                                    DialogUtils.dismissDialog();
                                } else {
                                    onFailure();
                                }

                            }

                            @Override
                            public void onProcess(String key, double percent) {
                                DialogUtils.dismissDialog();
                            }

                            @Override
                            public void onFailure() {
                                DialogUtils.dismissDialog();
                                ToastHelper.showToast("图片上传失败");
                            }
                        });
                        DialogUtils.waitDialog(this);
                    }
                } else {
                    // An image without a path cannot produce an id, so it is taken out of the
                    // expected total instead of being counted.
                    maxIndex--;
                    uploadImgData();
                }
            }
        }

    }

    /**
     * Description 所有图片处理完成后提交备注
     */
    final void uploadImgData() {
        // Called after each image step, it submits only when every expected id is in, and it cuts
        // the trailing comma so that 5,7,12, becomes 5,7,12; if no ids were collected, markMedias
        // stays null.
        if (index == maxIndex) {
            if (ValueUtil.isStrNotEmpty(sb.toString())) {
                markMedias = sb.toString().substring(0, sb.toString().length() - 1);
            } else {
                markMedias = null;
            }
            addOrDeleteMark();
        }
    }

    /**
     * Offers the camera or the gallery. The camera takes one photo, and the gallery allows only
     * the free slots counted when the dialog opens; for example, seven images leave 10 - 7 = 3.
     * The text, media and temp-file choices do nothing here.
     */
    final void showPicDialog() {
        //拍照和相册获取图片
        PictureDialog selectPhotoDialog = new PictureDialog(this);
        final int maxSize = maxImage - imglist.size();
        selectPhotoDialog.setListener(new SelectFileListener() {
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
            public void fromTempFile() {

            }

            @Override
            public void fromPhotos() {
                openPhoto(false, maxSize);
            }
        });
        // The null is cast to BundleKey.FileType to select that overload of show.
        selectPhotoDialog.show((BundleKey.FileType) null);
    }

    /**
     * Builds a GalleryFinal config through GalleryFinalUtil with maxCou as the selection limit.
     * When the config arrives in the callback, it opens either the camera or the multi-select
     * gallery, and both report to mOnHanlderResultCallback.
     */
    final void openPhoto(final boolean isOpenCamera, final int maxCou) {
        GalleryFinalUtil.openPic(this, false, false, false, false, maxCou,
                new GalleryFinalUtil.ConfigCallback() {
                    @Override
                    public void back(FunctionConfig config) {
                        if (isOpenCamera) {
                            GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, config, mOnHanlderResultCallback);
                        } else {
                            GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY, config, mOnHanlderResultCallback);
                        }
                    }
                });
    }


    /**
     * Compresses each returned photo with BitmapUtils and appends the resulting local path to the
     * grid; photos without a path are skipped.
     */
    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo picInfo : resultList) {
                    if (ValueUtil.isStrNotEmpty(picInfo.getPhotoPath())) {
                        String imgLocalPath = BitmapUtils.compressImage(picInfo.getPhotoPath(), CustomerRemarkActivity.this);
                        addImageToList(imgLocalPath);
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastHelper.showToast(errorMsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns positions of images to remove. Each position is looked up in
        // imglist, that image is removed and the count label updated, and the grid is redrawn once
        // at the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        ArrayList<Integer> imgDeleteArrayList = data.getIntegerArrayListExtra("imgDeleteArrayList");
                        if (ValueUtil.isListNotEmpty(imgDeleteArrayList)) {
                            for (int i = 0; i < imgDeleteArrayList.size(); i++) {
                                GridImage imagePath = imglist.get(imgDeleteArrayList.get(i));
                                imglist.remove(imagePath);
                                showImgNum();
                            }
                            picGridAdapter.notifyDataSetChanged();
                        }
                    }
                default:
                    break;
            }
        }

    }

    /**
     * Adds an image flagged as local, which submitData uploads because its path lacks qiniu; an
     * empty path is ignored.
     */
    final void addImageToList(final String path) {
        if (ValueUtil.isStrEmpty(path)) return;
        GridImage img = new GridImage();
        img.setPath(path);
        img.setLocalPath(true);
        imglist.add(img);
        showImgNum();
        picGridAdapter.notifyDataSetChanged();
    }
}

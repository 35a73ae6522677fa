/*
 * Builds or edits a picture record: a grid of images backed by picList, where each entry is a
 * MsgMedicals whose message body is a local image file path. initData takes a MedicalRecord from
 * the "record_type" extra or creates a new one. The "from_activity" extra switches between an
 * editing mode (save button, delete icons and an add cell) and a viewing mode, where tapping a
 * picture hands it to TemplateNewRecordActivity. Pictures arrive from the GalleryFinal camera or
 * multi-select gallery through mOnHanlderResultCallback, or from AppManager's selected message in
 * onNewIntent, and addPic appends each one and attaches the list to the record. Saving first asks
 * for a title, then writes each picture and the record through DBUtils.
 */
package com.lannorix.doctor.activity.home.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddFilePicActivity extends BaseActivity {
    /**
     * The grid hides its add cell and ignores taps on it once the list holds this many pictures,
     * and the gallery is asked for no more than MAX_NUM minus the current count.
     */
    private static final int MAX_NUM = 10;// 最多能上传几张图片
    /**
     * Placeholder image for the add cell, decoded in installViews; it is static, so every instance
     * of this activity shares the same bitmap.
     */
    public static Bitmap bimap;
    @ViewInject(R.id.gv_pic)
    private GridView gvPic;
    @ViewInject(R.id.iv_add_pic)
    private ImageView ivAddPic;
    private GridAdapter adapter;

    private MedicalRecord record;
    private ArrayList<MsgMedicals> picList;
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_add_file_pic);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.SaveBtn, "图片");
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
    }

    private int doctorId = 0;
    /**
     * Empty means viewing mode and non-empty means editing mode; the title style, grid clicks and
     * adapter binding all branch on it.
     */
    private String fromAct = "";

    @Override
    protected void initData() {
        doctorId = UserData.instance().getDocotrId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            record = (MedicalRecord) bundle.getSerializable("record_type");
            fromAct = bundle.getString("from_activity");
        }

        // Editing mode gets a save button, whose handler asks for a title and saves; viewing mode
        // gets only a back button.
        if (ValueUtil.isNotEmpty(fromAct)) {
            initTitleSyle(Titlebar.TitleSyle.SaveBtn, "图片");
        } else {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "图片");
        }

        // A new record is stamped with its creation time, the doctor id and the picture file type;
        // saveData2DB later copies that creation time onto each picture as its record time.
        if (record == null) {
            //new
            record = new MedicalRecord();
            record.setCreateTime(System.currentTimeMillis());
            record.setDoctorId(doctorId);
            record.setNew(true);
            record.setFileType(BundleKey.FileType.Pic.getValue());
        } else {
            //编辑
            record.setNew(false);
        }
        // If isListEmpty reports the record's list empty, a fresh list replaces it so the adapter
        // and add paths always have a list to use; the fresh list is attached to the record only
        // when addPic runs.
        picList = (ArrayList<MsgMedicals>) record.getLocalMsg();
        if (ValueUtil.isListEmpty(picList)) picList = new ArrayList<>();
        adapter = new GridAdapter(this);
        gvPic.setAdapter(adapter);

        // The grid appears only when there are pictures; otherwise the standalone add image is
        // shown in its place.
        if (ValueUtil.isListNotEmpty(picList)) {
            gvPic.setVisibility(View.VISIBLE);
            ivAddPic.setVisibility(View.GONE);
        } else {
            gvPic.setVisibility(View.GONE);
            ivAddPic.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void registerEvents() {
        ivAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDialog();
            }
        });
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saving happens only inside the title dialog's callback, so the record always gets the
        // title typed there.
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTitleDialog();
            }
        });

        gvPic.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除GridView点击效果
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has picList.size()+1 cells, and the last one (position == size) is the
                // add cell; with 3 pictures, positions 0 to 2 are pictures and 3 is the add cell.
                int size = picList.size();
                if (position == size) {
                    // In viewing mode the add cell is hidden, so a tap on its position does
                    // nothing.
                    if (ValueUtil.isStrEmpty(fromAct)) return;
                    // 1、点击图片添加图片
                    if (position >= MAX_NUM) {// 判断添加的图片是否超过最大限制
                        return;
                    }
                    showPicDialog();
                } else {
                    // 2、查看图片
                    if (ValueUtil.isStrNotEmpty(fromAct)) {
                        openGalleryActivity(position);
                    } else {
                        openRecordAct(position);
                    }
                }
            }
        });
    }

    protected void openGalleryActivity(final int index) {
        // Each picture is flagged as a local path, and the paths are gathered in list order so the
        // pager's index matches the tapped grid position.
        for (MsgMedicals pic : picList) {
            pic.setLocalPath(true);
        }
        ArrayList<String> lists = new ArrayList<>();
        lists.clear();
        for (MsgMedicals img : picList) {
            lists.add(img.getMsgBody());
        }
        ImageLoaderUtil.startImagePager(this, index, lists, true);

    }

    private void openRecordAct(int position) {
        // The picture is reset to id 0 and flagged new and updated so the template screen treats
        // it as a fresh message; it travels through AppManager's shared selection, not the bundle,
        // and this screen closes even if the try block fails.
        try {
            MsgMedicals msg = picList.get(position);
            msg.setId(0);//为了新建一个
            msg.setNew(true);
            msg.setUpdate(true);
            msg.setLocalPath(true);
            AppManager.setSelectMsg(msg);
            Bundle bundle = new Bundle();
            bundle.putString("FileType", BundleKey.FileType.Pic.getValue());
            startCOActivity(TemplateNewRecordActivity.class, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void showPicDialog() {
        PictureDialog picDialog = new PictureDialog(this);
        picDialog.setFileListener(new SelectFileListener() {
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
                // 拍照
                openPhoto(true, 1);
            }

            @Override
            public void fromPhotos() {
                //相册
                int maxSize = MAX_NUM - picList.size();
                openPhoto(false, maxSize);
            }
        });
        picDialog.showForType(null);
    }

    @Override
    protected void resumeData() {
    }

    /**
     * 完成
     */
    protected void finished() {
        // Without a title the user is asked for one, and that dialog saves; with a title the
        // screen just closes without saving.
        String title = record.getRecordTitle();
        if (ValueUtil.isStrEmpty(title)) {
            showAddTitleDialog();
        } else {
            finish();
        }

    }

    private void showAddTitleDialog() {
        String title = record.getRecordTitle();
        DialogUtils.showAddTitleDialog(this, "请输入标题", title, new UIListener() {

            @Override
            public void notifyUI(Object... object) {
                // The dialog's first argument is the entered title; it is set on the record before
                // the save so the record is written with it.
                String title = (String) object[0];
                record.setRecordTitle(title);
                saveData2DB();
            }
        });

    }

    protected void saveData2DB() {
        if (ValueUtil.isListNotEmpty(picList)) {

            for (MsgMedicals each : picList) {
                // Each picture gets the doctor id and the record's creation time, which ties it to
                // this record, before it is written.
                each.setDoctorId(doctorId);
                each.setRecordTime(record.getCreateTime());
                if (each.isNew()) {
                    DBUtils.getInstance().addOrUpdateMsgMedical(each);
                } else {
                    DBUtils.getInstance().addOrUpdateMsgMedical(each);
                }
            }
        }

        // A new record is inserted, the app returns to MainActivity with "temp_file" set to the
        // Text file type value, and this screen closes; an existing record is updated and the
        // screen stays open with a toast.
        if (record.isNew()) {
            DBUtils.getInstance().addOrUpdateRecord(record);

            Bundle bundle = new Bundle();
            bundle.putString("temp_file", BundleKey.FileType.Text.getValue());
            startCOActivity(MainActivity.class, bundle);
            finish();
        } else {
            DBUtils.getInstance().addOrUpdateRecord(record);
            ToastHelper.showToast("成功修改图片");
        }
        DataAnalysisManager.recordEvent("Doctor_Files_Picture_Edit");
    }

    /**
     * Draws picList plus one trailing add cell; getItem only works for positions below
     * picList.size(), because the add cell has no item behind it.
     */
    private class GridAdapter extends BaseAdapter {

        public class ViewHolder {
            public MLImageView image;
            public ImageView ivDelete;
        }

        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return picList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AddFilePicActivity.GridAdapter.ViewHolder holder = null;
            // The item layout is inflated once per recycled view, and its views are cached in a
            // ViewHolder stored in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item_publish, parent, false);
                holder = new AddFilePicActivity.GridAdapter.ViewHolder();
                holder.image = (MLImageView) convertView.findViewById(R.id.item_grid_image);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_item_del);
                convertView.setTag(holder);
            } else {
                holder = (AddFilePicActivity.GridAdapter.ViewHolder) convertView.getTag();
            }
            // Visibility is reset on every bind because a recycled view may still carry the hidden
            // image or delete icon from another position.
            holder.image.setVisibility(View.VISIBLE);
            if (ValueUtil.isStrEmpty(fromAct)) {
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
            int size = picList.size();
            if (position == size) {
                //添加按钮
                if (ValueUtil.isStrEmpty(fromAct)) {
                    //点击查看的时候
                    holder.image.setVisibility(View.GONE);
                } else {
                    //点击新建的时候
                    holder.image.setImageBitmap(bimap);
                    // When the list is full, the add cell at position MAX_NUM is hidden so no
                    // further pictures can be added.
                    if (position == MAX_NUM)
                        holder.image.setVisibility(View.GONE);
                }
                holder.ivDelete.setVisibility(View.GONE);
            } else {

                String localPath = picList.get(position).getMsgBody();
                try {
                    // A scaled bitmap is loaded from the file path, and decode errors are caught
                    // and logged so one bad file does not stop the grid from binding.
                    Bitmap map2 = BitmapUtil.revitionImageSize(localPath);
                    holder.image.setImageBitmap(map2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position is the cell's position at bind time, so the dialog
                    // deletes the picture shown in that cell.
                    showDeletePhotoDialog(position);
                }
            });
            return convertView;
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // For each result with a non-empty path, a bitmap is decoded and a compressed copy is
            // made; the copy's path becomes the message body, with type "1" and the new and update
            // flags set. Failures from the picker are ignored.
            if (resultList != null) {
                for (PhotoInfo bean : resultList) {
                    if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
                        Bitmap bm = ImageUtil.decodeBitmap(AddFilePicActivity.this, bean.getPhotoPath());
                        String path = MbitmapUtils.compressImage(bean.getPhotoPath(), AddFilePicActivity.this);

                        MsgMedicals msg = new MsgMedicals();
                        msg.setCreateTime(System.currentTimeMillis());
                        msg.setDoctorId(doctorId);
                        msg.setBitmap(bm);
                        msg.setNew(true);
                        msg.setUpdate(true);
                        msg.setMsgMedicalType("1");
                        msg.setLocalPath(true);
                        msg.setMsgBody(path);
                        msg.setLocalPath(true);
                        addPic(msg);
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    private void addPic(MsgMedicals msg) {
        // The list is appended, the grid refreshed and shown, and the list attached to the record
        // so a later save writes the new picture.
        picList.add(msg);
        adapter.notifyDataSetChanged();
        if (ValueUtil.isListNotEmpty(picList)) {
            gvPic.setVisibility(View.VISIBLE);
            ivAddPic.setVisibility(View.GONE);
        } else {

            gvPic.setVisibility(View.GONE);
            ivAddPic.setVisibility(View.VISIBLE);
        }
        record.setLocalMsg(picList);
    }

    private void openPhoto(final boolean isOpenCamera, int maxSize) {
        // GalleryFinalUtil builds the FunctionConfig with the selection limit, then hands it back;
        // the camera or the multi-select gallery is opened with the shared result callback.
        GalleryFinalUtil.openPic(AddFilePicActivity.this, false, false, false, false, maxSize, new GalleryFinalUtil.ConfigCallback() {
            @Override
            public void back(FunctionConfig functionConfig) {
                if (isOpenCamera) {
                    GalleryFinal.openCamera(GalleryFinalUtil.REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openGalleryMuti(GalleryFinalUtil.REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; request code 100 carries picture indexes under
        // "imgDeleteArrayList", and each is passed to deletePhoto in the order given.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 100:
                if (data != null) {
                    ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("imgDeleteArrayList");
                    if (ValueUtil.isListNotEmpty(deleteList)) {
                        for (int i = 0; i < deleteList.size(); i++) {
                            deletePhoto(deleteList.get(i));
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is brought back with a new intent, any message left in AppManager's
        // shared selection is appended to the grid.
        MsgMedicals msg = AppManager.getSelectMsg();
        if (msg == null) return;
        addPic(msg);
    }

    protected void showDeletePhotoDialog(final int position) {
        // Only onSure deletes; cancelling leaves the picture in place.
        DialogUtils.showDialog(this, "确定要删除这张图片吗？", false, new DialogCallBack() {

            @Override
            public void onSure() {
                deletePhoto(position);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String inputContent) {
            }
        });
    }

    protected void deletePhoto(int position) {
        // The image file at the body path, the message's database row and the list entry are all
        // removed before the grid is refreshed.
        MsgMedicals msg = picList.get(position);

        String path = msg.getMsgBody();
        FileUtils.delFile(path);
        DBUtils.getInstance().deleteOneMsg(msg);
        picList.remove(msg);

        // If no adapter exists yet, one is created and attached; otherwise the existing grid is
        // told its data changed.
        if (adapter == null) {
            adapter = new GridAdapter(this);
            gvPic.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
}

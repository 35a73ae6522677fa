/*
 * Shows the medical images attached to a record in a grid, each cell with a delete button. getView
 * loads a cell's image from a Qiniu URL or a device path, depending on the item's msgBody and its
 * isLocalPath flag. It falls back to the ifu_defult drawable when there is no path or decoding
 * fails. Deletion is reported to a FileListener by position. Tapping a cell opens a full-screen
 * pager over TemplateNewRecordActivity.picAllList, starting at that position.
 */
package com.lannorix.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.listener.FileListener;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends COBaseAdapter<MsgMedicals>{
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Set after construction through setFileActionListener; delete taps do nothing until it is
     * set.
     */
    private FileListener listener;

    public PicGridAdapter(Context ctx, List<MsgMedicals> dataList){
        super(dataList);
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setFileActionListener(FileListener fileListener){
        listener = fileListener;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                R.layout.template_record_add_pic_gridview_item, null);
            holder = new ViewHolder();
            holder.image = (MLImageView) convertView.findViewById(R.id.image);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgMedicals item = getData(position);
        String path = item.getMsgBody();
        if (ValueUtil.isStrNotEmpty(path)) {
            // Any path containing qiniu is treated as remote and loaded at img2 size through
            // ImageLoad. Other paths are decoded into a Bitmap here, before the cell is bound,
            // using the loader chosen by isLocalPath.
            if (path.contains("qiniu")){//七牛路径
                String url = QiNiuUtil.getQiniuImg(path, QiNiuUtil.Qiniu.img2.getType());
                ImageLoad.loadImage(mContext, holder.image, url, R.drawable.ifu_defult);
            } else {//本地新增的图片
                Bitmap bm;
                if (item.isLocalPath()){
                    bm = ImageUtil.loadLocalBitmap(mContext, path);
                } else {
                    bm = ImageUtil.loadBitmap(mContext, path);
                }
                // A failed decode falls back to the default drawable, which is decoded again on
                // each such bind.
                if (bm == null) {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.ifu_defult));
                } else {
                    holder.image.setImageBitmap(bm);
                }
            }
        } else {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.ifu_defult));
        }
        // Made visible on every bind. The delete callback receives only the grid position, so the
        // listener has to resolve it against the same list this adapter shows.
        holder.ivDelete.setVisibility(View.VISIBLE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ValueUtil.isNotEmpty(listener)){
                    listener.deleteFile(position);
                }
            }
        });

        //显示大图
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ArrayList<String> lists = new ArrayList<String>();
                lists.clear();
                // The pager's list comes from the static picAllList rather than this adapter's
                // data, so position opens the tapped image only while both lists hold the same
                // items in the same order.
                for (MsgMedicals img : TemplateNewRecordActivity.picAllList) {
                    lists.add(img.getMsgBody());
                }
                // The cast requires the context given to the constructor to be an Activity.
                ImageLoaderUtil.startImagePager((Activity) mContext,position, lists,true);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public MLImageView image;
        public ImageView ivDelete;
    }
}

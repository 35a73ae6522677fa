/*
 * Feeds a grid of TeamFile images, choosing how to load each one from its URL, and lets the user
 * delete entries from the very list the caller passed in. The adapter keeps that list by
 * reference, so removals made here change the caller's list too. The caller's DeleteCallBack is
 * told about each deleted file before it is removed and again after removal. The showDelete flag
 * from the second constructor can hide the delete buttons, and that constructor sets no callback.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TeamFile;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告图片，资料的GridView适配器
 */
public class NoticeGvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both constructors replace this with the caller's list, and the adapter reads from and
     * removes from that shared instance.
     */
    private List<TeamFile> dataList = new ArrayList<>();
    private DeleteCallBack deleteCallBack;
    private boolean showDelete = true;

    public NoticeGvAdapter(Context ctx, List<TeamFile> dataList, DeleteCallBack deleteCallBack) {
        mContext = ctx;
        this.dataList = dataList;
        this.deleteCallBack = deleteCallBack;
    }

    public NoticeGvAdapter(Context ctx, List<TeamFile> dataList, boolean showDelete) {
        mContext = ctx;
        this.dataList = dataList;
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.gridview_pic_item);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TeamFile teamFile = dataList.get(position);

        if (showDelete) {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDelete.setVisibility(View.GONE);
        }
        String path = dataList.get(position).getUrl();

        if (ValueUtil.isStrNotEmpty(path)) {
            // URLs containing qiniu go through QiNiuUtil with the img2 type and then ImageLoad,
            // with ic_default as the placeholder. Any other path is read into a Bitmap directly:
            // from local storage when isLocalPath is true, and remotely otherwise.
            if (path.contains("qiniu")) {
                String url = QiNiuUtil
                        .getQiniuImg(teamFile.getUrl(), QiNiuUtil.Qiniu.img2.getType());
                ImageLoad.loadImage(mContext, viewHolder.ivPic, url, R.mipmap.ic_default);
            } else {
                Bitmap map = null;
                if (teamFile.isLocalPath()) {
                    map = ImageUtil.getLocalBitmap(mContext, path);
                } else {
                    map = ImageUtil.getRemoteBitmap(mContext, path);
                }
                // If either ImageUtil loader returns null, the cell falls back to the ic_default
                // resource, the same image used for an empty path.
                if (map == null) {
                    viewHolder.ivPic.setImageBitmap(
                            BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_default));
                } else {
                    viewHolder.ivPic.setImageBitmap(map);
                }
            }
        } else {
            viewHolder.ivPic.setImageBitmap(
                    BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_default));
        }
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The file is set to isActive 1 and passed to back while it is
                // still in the list, so the caller sees it as it records the deletion.
                // backOnferesh runs after the removal, so the caller can refresh the grid against
                // the shortened list.
                teamFile.setIsActive(1);
                deleteCallBack.back(teamFile);
                dataList.remove(teamFile);
                deleteCallBack.backOnferesh();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivPic;
        public ImageView ivDelete;
    }

    /**
     * back receives each deleted file already set to isActive 1. backOnferesh is called after that
     * file has left the list.
     */
    public interface DeleteCallBack<T> {
        public void back(TeamFile team);

        public void backOnferesh();
    }
}

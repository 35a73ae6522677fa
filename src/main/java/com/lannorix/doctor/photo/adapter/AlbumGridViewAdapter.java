/*
 * Binds each album image into a grid cell through xUtils' image loader and shows the tick when
 * selectedList contains that item. The adapter itself never changes the selection. A click on the
 * toggle is forwarded, along with the cell's views, to the registered listener, which decides
 * whether to add or remove the item and update the tick. selectedList is the caller's own list
 * object, so changes the caller makes appear on the next getView.
 */
package com.lannorix.doctor.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.ImageItem;

import org.xutils.x;

import java.util.List;

/**
 * 相册图片网格：每格一张图，选中的图片打勾
 */
public class AlbumGridViewAdapter extends COBaseAdapter<ImageItem> {

    private final Context context;
    private final List<ImageItem> selectedList;
    /**
     * This listener is optional. When it is unset, a click still flips the toggle's checked state
     * but nothing else happens.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt, ImageView ivChoose);
    }

    public AlbumGridViewAdapter(Context context, List<ImageItem> dataList, List<ImageItem> selectedList) {
        super(dataList);
        this.context = context;
        this.selectedList = selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every view state below is reset from the data on each call.
        // Without that, a reused cell would keep the previous item's image and tick.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
        final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        final Button choose = (Button) convertView.findViewById(R.id.choose_back);
        final ImageView ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
        ImageItem item = getData(position);
        x.image().bind(image, item.getImagePath());
        // contains relies on ImageItem.equals, so the tick shows only if the selected list holds
        // an equal item.
        boolean selected = selectedList.contains(item);
        toggle.setChecked(selected);
        ivChoose.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A fresh click listener replaces the old one on a reused cell, so the position it reports
        // always matches this call.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // By the time this runs, the click has already flipped the toggle, so
                    // isChecked is the state after this click.
                    listener.onItemClick(toggle, position, toggle.isChecked(), choose, ivChoose);
                }
            }
        });
        return convertView;
    }
}

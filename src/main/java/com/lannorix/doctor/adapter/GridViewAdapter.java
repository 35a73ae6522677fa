/*
 * Displays a grid of GridImage entries in one of two modes. In read-only mode it shows at most
 * maxImage images and no delete icons. In edit mode it appends one "add" cell after the images
 * while fewer than maxImage exist, and gives each image a delete icon. A delete removes the entry
 * from the list, fires the optional DeleteCallBack and redraws the grid. The list is held by
 * reference, so removals made here are visible to the caller.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示容器
 *
 */
public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * When true, the grid has no add cell and no delete icons.
	 */
	private boolean isRead = false;// 是否只是读取显示
	private int maxImage;
	/**
	 * Set only by the five-argument constructor; the four-argument one leaves it null, which the
	 * delete handler checks for.
	 */
	private DeleteCallBack deleteCallBack;
	/**
	 * Both constructors replace this initial empty list with the caller's list.
	 */
	private List<GridImage> dataList = new ArrayList<>();;

	public GridViewAdapter(Context ctx, List<GridImage> dataList, int maxImage,
						   boolean isRead, DeleteCallBack deleteCallBack) {
		this.mContext = ctx;
		this.dataList = dataList;
		this.maxImage = maxImage;
		this.isRead = isRead;
		this.deleteCallBack = deleteCallBack;
	}

	public GridViewAdapter(Context ctx, List<GridImage> dataList,
			boolean isRead, int maxImageNum) {
		this.mContext = ctx;
		this.dataList = dataList;
		this.isRead = isRead;
		this.maxImage = maxImageNum;
	}

	@Override
	public int getCount() {
		/**
		 * 读取状态不能添加
		 */
		if (isRead) {
			if (dataList.size() > maxImage) {
				return maxImage;
			}
			return dataList.size();
		} else {
			if (dataList.size() < maxImage) {
				return dataList.size() + 1;
			} else {
				return dataList.size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Only image positions have items; the add cell at index dataList.size() has no entry in
		// dataList.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated only when nothing is recycled; otherwise the holder in the view's
		// tag supplies the cached child views.
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_grid_image);
			holder = new ViewHolder();
			holder.image = (MLImageView) convertView
					.findViewById(R.id.gridview_item_image);
			holder.ivDelete = (ImageView) convertView
					.findViewById(R.id.ivDeleteIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isRead) {
			holder.image.setBackgroundResource(R.drawable.icon_node_rd);
			holder.ivDelete.setVisibility(View.GONE);
			String path = dataList.get(position).getPath();
			if (ValueUtil.isStrNotEmpty(path)) {
				String url = QiNiuUtil.getQiniuImg(dataList.get(position)
						.getPath(), QiNiuUtil.Qiniu.img2.getType());

				ImageLoad.loadImage(mContext, holder.image,
						url, R.drawable.icon_node_rd);
			} else {
				holder.image.setImageResource(R.drawable.icon_node_rd);
			}
		} else {
			// 判断是否是增加按钮
			Bitmap bp = null;
			// The add cell is the position just past the last image, which getCount only creates
			// while fewer than maxImage images exist.
			if (dataList.size() == position) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.img_add));
				holder.ivDelete.setVisibility(View.GONE);
			} else {
				holder.ivDelete.setVisibility(View.VISIBLE);
				String path = dataList.get(position).getPath();
				if (ValueUtil.isStrNotEmpty(path)) {
					// Paths containing "qiniu" are passed through QiNiuUtil and loaded
					// asynchronously. Other paths are decoded here, through loadLocalBitmap when
					// isLocalPath is set and loadBitmap otherwise.
					if (path.contains("qiniu")) {
						String url = QiNiuUtil.getQiniuImg(dataList.get(
								position).getPath(), QiNiuUtil.Qiniu.img2
								.getType());
						ImageLoad.loadImage(mContext, holder.image,
								url, R.drawable.icon_node_rd);
					} else {

						if (dataList.get(position).isLocalPath()) {
							bp = ImageUtil.loadLocalBitmap(mContext, path);
						} else {
							bp = ImageUtil.loadBitmap(mContext, path);
						}
						// A path that fails to decode falls back to the same placeholder used for
						// empty paths.
						if (bp == null) {
							holder.image.setImageBitmap(BitmapFactory
									.decodeResource(mContext.getResources(),
											R.drawable.icon_node_rd));
						} else {
							holder.image.setImageBitmap(bp);
						}
					}
				} else {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.icon_node_rd));
				}

				// position is captured at bind time. notifyDataSetChanged makes the grid rebind
				// its visible cells, so after a removal each listener is attached again with its
				// new index.
				holder.ivDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dataList.remove(position);
						if (deleteCallBack != null) {
							deleteCallBack.back();
						}
						// 通知更新
						notifyDataSetChanged();
					}
				});
			}

		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView ivDelete;
		public MLImageView image;
	}

	/**
	 * 删除的Callbcak
	 */
	public interface DeleteCallBack<T> {
		void back();
	}
}

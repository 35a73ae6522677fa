/*
 * Shows a record's message files in a grid. Audio and video files get a fixed icon and an mm:ss
 * length label. Pictures get an image loaded from a local path, or from a remote path (rewritten
 * through QiNiuUtil when it contains "qiniu"), with a placeholder fallback and no time label.
 * setFileActionListener sets edit mode, the current record and the callback together. Cell taps
 * and delete taps report the record and the tapped message to that callback, and do nothing while
 * it is null.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ValueUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.CourseActionListener;
import com.lannorix.doctor.util.QiNiuUtil;

import java.util.List;

/**
 * 消息文件的适配器
 *
 */
public class MsgMedialsGridViewAdapter extends COBaseAdapter<MsgMedicals> {
	private Context mContext;
	private CourseActionListener callback;
	private LayoutInflater mInflater;
	private MedicalRecord currentRecord;

	/**
	 * Controls only whether the delete icon is visible.
	 */
	private boolean isEdit = false;

	public MsgMedialsGridViewAdapter(Context context, List<MsgMedicals> dataList) {
		super(dataList);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * isEdit is read when a cell is bound, while callback and currentRecord are read when a cell
	 * is tapped. An edit-mode change therefore shows only on cells bound afterwards.
	 */
	public void setFileActionListener(boolean isEdit, MedicalRecord record, CourseActionListener callback) {
		this.isEdit = isEdit;
		this.callback = callback;
		this.currentRecord = record;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_medical_file, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.ivHospitalPic);
			holder.ivDelete = (ImageView) convertView
					.findViewById(R.id.ivDeleteIcon);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tvMsgPicturePopTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgMedicals msg = getData(position);
		String type = msg.getMsgMedicalType();
		// The label is made visible on every bind because the picture branch hides it and recycled
		// cells keep that state.
		holder.tvTime.setVisibility(View.VISIBLE);

		if (BundleKey.FileType.audio.getValue().equals(type)) {
			holder.ivPic.setImageResource(R.drawable.icon_audio_msg);
			holder.tvTime.setText(getAudioOrVideoFileTime(msg.getLength()));
		} else if (BundleKey.FileType.video.getValue().equals(type)) {
			holder.ivPic.setImageResource(R.drawable.icon_video_msg);
			holder.tvTime.setText(getAudioOrVideoFileTime(msg.getLength()));
		} else if (BundleKey.FileType.Pic.getValue().equals(type)) {
			// 图片
			String path = msg.getMsgBody();
			if (StringUtil.isNotEmpty(path)) {

				// Local paths are decoded immediately, with a placeholder if decoding fails.
				// Remote paths go to ImageLoad with the same placeholder.
				if (ValueUtil.isLocalUrl(path)) {
					Bitmap bp = ImageUtil.loadLocalBitmap(mContext, path);
					if (bp == null) {
						holder.ivPic.setImageBitmap(BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.icon_node_rd));
					} else {
						holder.ivPic.setImageBitmap(bp);
					}
				} else {
					if (path.contains("qiniu")) {
						path = QiNiuUtil.getQiniuImg(path, QiNiuUtil.Qiniu.img2
								.getType());
					}
					ImageLoad.loadImage(mContext, holder.ivPic,
                            path, R.drawable.icon_node_rd);
				}

			} else {
				holder.ivPic.setImageBitmap(BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.icon_node_rd));
			}
			holder.tvTime.setVisibility(View.GONE);
		}

		// A type matching none of the three file types still gets the delete icon and the click
		// handlers.
		if (!isEdit) {
			holder.ivDelete.setVisibility(View.GONE);
		} else {
			holder.ivDelete.setVisibility(View.VISIBLE);
		}

		// Both listeners are attached on every bind so that a recycled cell reports its current
		// position.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback == null) {
					return;
				}
				MsgMedicals msg = getData(position);
				callback.deleteCourse(currentRecord, msg);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback == null) {
					return;
				}
				MsgMedicals msg = getData(position);
				callback.clickCourse(currentRecord, msg);
			}
		});

		return convertView;
	}

	/**
	 * 获取音频时间
	 */
	private String getAudioOrVideoFileTime(int i) {
		// Lengths are treated as whole seconds. For example, 125 gives 2 min 5 s and "02:05", 600
		// gives "10:00", and 6000 gives "100:00" because minutes are not capped.
		int minutes = i / 60;
		int seconds = i % 60;
		String audioTime = (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":";
		if (seconds < 10) {
			audioTime += "0" + seconds;
		} else {
			audioTime += seconds;
		}
		return audioTime;
	}

	private class ViewHolder {
		ImageView ivPic;
		ImageView ivDelete;
		TextView tvTime;
	}
}

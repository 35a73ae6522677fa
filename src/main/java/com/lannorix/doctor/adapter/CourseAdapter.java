/*
 * Binds MedicalRecord items into timeline rows. Each row shows the date, the treatment point in
 * brackets, the type name, the content, the upload status and a grid of attached files. Taps on
 * the more button and on the upload status view go to CourseActionListener. The same listener is
 * handed to each row's file grid adapter when the row is bound.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.CourseActionListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.UploadView;

import java.util.List;

public class CourseAdapter extends COBaseAdapter<MedicalRecord> {

	private class Holder {
		TextView tvCourseDate,tvCourseType,tvCourseContent,tvPointName;
		LinearLayout llMore;
		PointGridView gvCourseFile;
		UploadView uploadView;
		View vBottom;

	}

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MedicalRecord> mMedicalRecordList;
	/**
	 * May be null, and both click handlers check for that. It is copied into each file grid
	 * adapter at bind time, so a listener set later reaches the grids only after the rows are
	 * bound again.
	 */
	private CourseActionListener callback;
	private boolean isEdit=false;


	public CourseAdapter(Context ctx,List<MedicalRecord> list,boolean isedit) {
		super(list);
		mContext = ctx;
		isEdit=isedit;
		mMedicalRecordList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setCourseActionListener(CourseActionListener listener) {
		callback = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_record_course, null);
			holder = new Holder();

			holder.tvCourseDate = (TextView) convertView
					.findViewById(R.id.item_course_tv_date);
			holder.tvPointName = (TextView) convertView
					.findViewById(R.id.item_course_tv_pointName);

			holder.tvCourseType = (TextView)convertView.findViewById(R.id.item_course_tv_type);
			holder.tvCourseContent = (TextView) convertView
					.findViewById(R.id.item_course_tv_content);
			holder.llMore = (LinearLayout) convertView
					.findViewById(R.id.item_course_iv_more);
			holder.gvCourseFile = (PointGridView) convertView
					.findViewById(R.id.item_course_gv_file);
			holder.uploadView = (UploadView)convertView.findViewById(R.id.up_item_course_content);
			holder.vBottom = convertView.findViewById(R.id.item_course_v_bottom);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final MedicalRecord record = getData(position);

		//设置时间
		long recordDate = record.getRecordDate();
		String date = DateUtils.formatDate(recordDate);
		holder.tvCourseDate.setText(date);

		//诊疗点
		String pointName = record.getPointName();
		if(StringUtil.isNotEmpty(pointName)){
			// Brackets are added only around a non-empty name, for example "A" becomes "（A）". A
			// null or empty name is set as it is.
			pointName = "（"+pointName+"）";
		}
		holder.tvPointName.setText(pointName);

		//诊疗类别
		String courseType = record.getTypeName();
		holder.tvCourseType.setText(courseType);

		//诊疗内容
		String content = ValueUtil.getCourseContent(record);
		if(StringUtil.isNotEmpty(content)){
			holder.tvCourseContent.setText(content);
			holder.tvCourseContent.setVisibility(View.VISIBLE);
		}else{
			holder.tvCourseContent.setVisibility(View.GONE);
		}

		//上传状态
		int upStatus = record.getUploadStatus();
		// A status above 0 shows the upload view with that status. Zero or below hides it.
		if(upStatus>0){
			holder.uploadView.setVisibility(View.VISIBLE);
			holder.uploadView.setUploadStatus(upStatus);
		}else{
			holder.uploadView.setVisibility(View.GONE);
		}


		//判断最后一条的时候隐藏线条
		if(getCount()-1 == position){
			holder.vBottom.setVisibility(View.GONE);
		}else{
			holder.vBottom.setVisibility(View.VISIBLE);
		}

		//文件列表
		List<MsgMedicals> fileList = ValueUtil.getAllFileList(record);
		if(!ValueUtil.isListEmpty(fileList)){
			holder.gvCourseFile.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind from the sorted file list, so a recycled
			// row's grid always reflects the current record.
			ValueUtil.sortList(fileList);
			MsgMedialsGridViewAdapter adapter = new MsgMedialsGridViewAdapter(mContext,fileList);
			adapter.setFileActionListener( false,record,callback);
			holder.gvCourseFile.setAdapter(adapter);
		}else{
			holder.gvCourseFile.setVisibility(View.GONE);
		}

		holder.llMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(callback==null){
					return;
				}

				MedicalRecord course = getData(position);
				int status = course.getUploadStatus();
				// The more button is ignored while the record is still uploading, so it cannot be
				// edited mid-upload.
				if(BundleKey.LoadStatus.loading.getValue() == status){
					return;
				}

				callback.editCourse(arg0,course);
			}
		});

		holder.uploadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback==null){
					return;
				}

				MedicalRecord course = getData(position);
				int status = course.getUploadStatus();
				// Only records that are not yet uploaded or whose upload failed react to a tap.
				// They are passed to clickCourse with a null second argument. Other states ignore
				// the tap.
				if(BundleKey.LoadStatus.unload.getValue() == status ||
						BundleKey.LoadStatus.failed.getValue() == status){

					callback.clickCourse(course, null);
				}
			}
		});

		return convertView;
	}

}

/*
 * Binds each project in a list to a reused row and opens a project screen when a row is tapped.
 * getView fills the row from the ProjectDomain at its position, then uses isMyProject to choose
 * between two treatments. The doctor's own projects get a colored label chosen by their status.
 * Other projects get an application label and a new-project badge driven by a cached timestamp.
 * Taps go through checkProjectStatus, which calls isMyProject again and, for own projects,
 * openMyProject to pick the target activity and its Bundle extras, so the label a row shows and
 * the screen it opens agree only while both sets of branches agree.
 */
package com.lannorix.doctor.adapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.projectmanager.ApplyProjectResultActivity;
import com.lannorix.doctor.activity.home.projectmanager.ProjectDetailActivity;
import com.lannorix.doctor.activity.home.projectmanager.ProjectIntroduceActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.ProjectCreateDoctorInfo;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ProjectAdapter extends COBaseAdapter<ProjectDomain> {

	/**
	 * View holder kept in each row's tag, so findViewById runs only when a row is first inflated
	 * and reused rows just rebind data.
	 */
	private class Holder {
		TextView tvProjectName;
		TextView tvProjectStatus;
		TextView tvProjectTab;
		TextView tvAskName;
		TextView tvProjectHospital;
		TextView tvHasHospital;
		TextView tvHasCustomer;
		TextView tvProjectTag;
		LinearLayout llProject;
		ImageView ivNewProject;

		View divider;
	}

	/**
	 * Activity used to start the target screens on tap; res reads the label colors in getView.
	 */
	private BaseActivity act;
	private Resources res;

	public ProjectAdapter(BaseActivity activity, List<ProjectDomain> dataList) {
		super(dataList);
		this.act = activity;
		this.res = activity.getResources();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// children are looked up once; otherwise the Holder stored in the tag is reused.
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_project);
			holder = new Holder();
			holder.tvProjectName = (TextView) convertView
					.findViewById(R.id.tv_project_name);
			holder.tvProjectStatus = (TextView) convertView
					.findViewById(R.id.tv_project_status);
			holder.tvProjectTab = (TextView) convertView
					.findViewById(R.id.tv_project_tab);
			holder.tvAskName = (TextView) convertView
					.findViewById(R.id.tv_project_ask_name);
			holder.tvProjectHospital = (TextView) convertView
					.findViewById(R.id.tv_project_hostpital);
			holder.tvHasCustomer = (TextView) convertView
					.findViewById(R.id.tv_has_customer);
			holder.tvHasHospital = (TextView) convertView
					.findViewById(R.id.tv_has_hospital);
			holder.tvProjectTag = (TextView) convertView
					.findViewById(R.id.tv_project_tag);
			holder.llProject = (LinearLayout) convertView
					.findViewById(R.id.ll_project);
			holder.ivNewProject = (ImageView) convertView
					.findViewById(R.id.iv_new_project);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The branches below set visibilities as well as text because a recycled row still carries
		// the state of the project it last showed.
		ProjectDomain bean = getData(position);
		// 随访项目名称
		holder.tvProjectName.setText(bean.getTitle());
		// 分类
		Template template = bean.getTemplate();
		// Template and its type are both optional; the tab text is written only when a non-empty
		// type exists.
		if (ValueUtil.isNotEmpty(template)) {
			String type = template.getTemplateType();
			if (ValueUtil.isStrNotEmpty(type)) {
				holder.tvProjectTab.setText(type);
			}
		}

		// These stay empty when there is no creator info, so the name and hospital views below
		// are cleared.
		String doctorName = "";
		String hospitalName = "";
		ProjectCreateDoctorInfo creatorInfo = bean.getProjectCreateDoctorInfo();
		if (ValueUtil.isNotEmpty(creatorInfo)) {
			doctorName = creatorInfo.getDoctorName();
			hospitalName = creatorInfo.getHospitalName();
		}
		// A null or empty name is written as blank text so a recycled row does not keep the
		// previous creator.
		if (ValueUtil.isStrNotEmpty(doctorName)) {
			holder.tvAskName.setText(doctorName);
		} else {
			holder.tvAskName.setText("");
		}
		// 开始时间
		String startTime = DateUtils.formatDate(bean.getCreateTime());
		// 项目客户数量

		String customerNum = "" + bean.getCustomerNum();
		// String concatenation turns the numeric counts into decimal text, so zero is shown as "0"
		// rather than hidden.
		holder.tvHasCustomer.setText(customerNum);

		String hospitalNum = "" + bean.getHospitalNum();
		holder.tvHasHospital.setText(hospitalNum);

		String statusName = "";
		// Default label color, kept for other projects not applied for and for own projects whose
		// status matches no branch; in both cases the label text stays empty.
		int textColor = res.getColor(R.color.gray_282b33);

		// 判断该项目是我的项目还是其他项目
		if (isMyProject(bean)) {
			// Own projects never show the new-project badge; the status label is made visible here
			// and its text and color are applied after the branches.
			holder.ivNewProject.setVisibility(View.INVISIBLE);
			holder.tvProjectStatus.setVisibility(View.VISIBLE);

			int projectStatus = bean.getStatus();
			// The first four statuses (commitAsk, templateProduction, templateFinish, waitStart)
			// put the formatted create time in the hospital view under the my_project_sql tag and
			// hide llProject; the last three (starting, waitStop, stoping) show the creator's
			// hospital under the my_project_hostpital tag and show llProject.
			if (BundleKey.ProjectStatus.commitAsk.getValue() == projectStatus) {
				// 提交申请
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "提交申请";
				textColor = res.getColor(R.color.yellow_a5933f);
				holder.tvProjectTag.setText(R.string.my_project_sql);
				holder.tvProjectHospital.setText(startTime);
				holder.llProject.setVisibility(View.GONE);

			} else if (BundleKey.ProjectStatus.templateProduction.getValue() == projectStatus) {
				// 方案制作中
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "方案制作中";
				textColor = res.getColor(R.color.yellow_a5933f);
				holder.tvProjectTag.setText(R.string.my_project_sql);
				holder.tvProjectHospital.setText(startTime);
				holder.llProject.setVisibility(View.GONE);

			} else if (BundleKey.ProjectStatus.templateFinish.getValue() == projectStatus) {
				// 方案完成
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "方案完成";
				textColor = res.getColor(R.color.yellow_a5933f);
				holder.tvProjectTag.setText(R.string.my_project_sql);
				holder.tvProjectHospital.setText(startTime);
				holder.llProject.setVisibility(View.GONE);

			} else if (BundleKey.ProjectStatus.waitStart.getValue() == projectStatus) {
				// 等待启动
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "等待启动";
				textColor = res.getColor(R.color.yellow_a5933f);
				holder.tvProjectTag.setText(R.string.my_project_sql);
				holder.tvProjectHospital.setText(startTime);
				holder.llProject.setVisibility(View.GONE);
			} else if (BundleKey.ProjectStatus.starting.getValue() == projectStatus) {
				// 进行中
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "进行中";
				textColor = res.getColor(R.color.yellow_a5933f);
				holder.tvProjectTag.setText(R.string.my_project_hostpital);
				if (ValueUtil.isStrNotEmpty(hospitalName)) {
					holder.tvProjectHospital.setText(hospitalName);
				} else {
					holder.tvProjectHospital.setText("");
				}
				holder.llProject.setVisibility(View.VISIBLE);
			} else if (BundleKey.ProjectStatus.waitStop.getValue() == projectStatus) {
				// 等待暂停
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "等待暂停";
				// waitStop and stoping switch to the yellow_ff5c5b5b color; the other own-project
				// statuses use yellow_a5933f.
				textColor = res.getColor(R.color.yellow_ff5c5b5b);
				holder.tvProjectTag.setText(R.string.my_project_hostpital);
				if (ValueUtil.isStrNotEmpty(hospitalName)) {
					holder.tvProjectHospital.setText(hospitalName);
				} else {
					holder.tvProjectHospital.setText("");
				}
				holder.llProject.setVisibility(View.VISIBLE);
			} else if (BundleKey.ProjectStatus.stoping.getValue() == projectStatus) {
				// 暂停中
				holder.tvProjectTab.setVisibility(View.GONE);
				statusName = "暂停中";
				textColor = res.getColor(R.color.yellow_ff5c5b5b);
				holder.tvProjectTag.setText(R.string.my_project_hostpital);
				if (ValueUtil.isStrNotEmpty(hospitalName)) {
					holder.tvProjectHospital.setText(hospitalName);
				} else {
					holder.tvProjectHospital.setText("");
				}
				holder.llProject.setVisibility(View.VISIBLE);
			}

		} else {
			// 判断该项目是最新还是常规
			int currentType = bean.getCurrentMyType();
			// Because isMyProject returned false, currentType here is either noapply, which hides
			// the status label, or applying, which shows it with its own color and text.
			if (BundleKey.DoctorType.noapply.getValue() == currentType) {
				// 未申请
				holder.tvProjectStatus.setVisibility(View.INVISIBLE);
			} else if (BundleKey.DoctorType.applying.getValue() == currentType) {
				// 申请中
				holder.tvProjectStatus.setVisibility(View.VISIBLE);
				textColor = res.getColor(R.color.yellow_a5933f);
				statusName = "申请中";
			}

			long projectStartTime = bean.getCreateTime();
			String lastUpdateDate = CacheDataManager.getInstance()
					.getLastOtherProjectUpdateDate();
			long lastOtherProjectDate = 0;
			// An empty cache leaves the cutoff at 0; a non-numeric cached value makes Long.valueOf
			// throw NumberFormatException.
			if (ValueUtil.isStrNotEmpty(lastUpdateDate)) {
				lastOtherProjectDate = Long.valueOf(lastUpdateDate);
			}

			// Badge example: createTime 1500 with cached "1000" gives 1500 > 1000, so the badge
			// shows; createTime 900 hides it, and with an empty cache any createTime above 0 shows
			// it.
			if (projectStartTime > lastOtherProjectDate) {
				// 最新项目
				holder.ivNewProject.setVisibility(View.VISIBLE);
			} else {
				holder.ivNewProject.setVisibility(View.INVISIBLE);
			}
			holder.tvProjectTab.setVisibility(View.GONE);
			holder.llProject.setVisibility(View.VISIBLE);
			holder.tvProjectTag.setText(R.string.my_project_hostpital);
			if (ValueUtil.isStrNotEmpty(hospitalName)) {
				holder.tvProjectHospital.setText(hospitalName);
			} else {
				holder.tvProjectHospital.setText("");
			}
		}
		holder.tvProjectStatus.setText(statusName);
		holder.tvProjectStatus.setTextColor(textColor);
		// A new listener replaces the one a recycled row held, so a tap uses this row's position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is fetched again at tap time, so the listener acts on whatever the data
				// list holds at that index then, not on the object bound earlier.
				ProjectDomain domain = getData(position);
				checkProjectStatus(domain);
			}
		});

		return convertView;
	}

	/**
	 * 打开项目
	 */
	private void checkProjectStatus(ProjectDomain domain) {
		// 判断该项目是我的项目还是其他项目
		if (isMyProject(domain)) {
			// 我的项目
			openMyProject(domain);
		} else {
			// 其他项目
			Bundle bundle = new Bundle();
			// Other projects open the introduction screen with the project under "modelkey" and
			// its template under "userInfo", the same extras openMyProject sends for
			// templateFinish; only this path records the analytics event.
			bundle.putSerializable("modelkey", domain);
			bundle.putSerializable("userInfo", domain.getTemplate());
			act.startCOActivity(ProjectIntroduceActivity.class, bundle);

			DataAnalysisManager.recordEvent("Doctor_Other_Project");
		}
	}

	/**
	 * 打开我的项目
	 */
	private void openMyProject(ProjectDomain domain) {
		Bundle bundle = new Bundle();
		int status = domain.getStatus();

		// Extras depend on the status: commitAsk and templateProduction send a boolean under
		// "userInfo" (true and false) plus the creator info under "current_index", while starting
		// and stoping send the project under "from_activity"; waitStart and waitStop match no
		// branch, so tapping such a row opens nothing.
		if (BundleKey.ProjectStatus.commitAsk.getValue() == status) {
			// 提交申请
			bundle.putBoolean("userInfo", true);
			bundle.putSerializable("current_index",
					domain.getProjectCreateDoctorInfo());
			act.startCOActivity(ApplyProjectResultActivity.class, bundle);
		} else if (BundleKey.ProjectStatus.templateProduction.getValue() == status) {
			// 方案制作中
			bundle.putBoolean("userInfo", false);
			bundle.putSerializable("current_index",
					domain.getProjectCreateDoctorInfo());
			act.startCOActivity(ApplyProjectResultActivity.class, bundle);
		} else if (BundleKey.ProjectStatus.templateFinish.getValue() == status) {
			// 方案完成
			bundle.putSerializable("modelkey", domain);
			bundle.putSerializable("userInfo", domain.getTemplate());
			act.startCOActivity(ProjectIntroduceActivity.class, bundle);
		} else if (BundleKey.ProjectStatus.starting.getValue() == status
				|| BundleKey.ProjectStatus.stoping.getValue() == status) {
			// 进行中 / 暂停中
			bundle.putSerializable("from_activity", domain);
			act.startCOActivity(ProjectDetailActivity.class, bundle);
		}
	}

	/**
	 * 是否是我的项目
	 */
	private boolean isMyProject(ProjectDomain domain) {
		// 判断该项目是我的项目还是其他项目
		boolean isMyProject = false;
		int currentType = domain.getCurrentMyType();
		// A project counts as the doctor's own when currentMyType is neither noapply nor applying,
		// so any other code, including unknown ones, is treated as own.
		if (BundleKey.DoctorType.noapply.getValue() != currentType
				&& BundleKey.DoctorType.applying.getValue() != currentType) {
			isMyProject = true;
		}

		return isMyProject;
	}
}

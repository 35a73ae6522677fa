/*
 * Shows one patient's follow-up plan: a header with name and avatar, a gallery with one page per
 * template point, and a marquee and counter describing the selected point. initData reads the
 * intent extras into customer, recordId and the target point ids, then initCustomerInfo may fetch
 * fuller customer details and always starts doGetCustomerRecordData. On success,
 * updateUIByCustomerRecordData reads the record from CustomerRecordData and rebuilds the gallery.
 * currentIndex is shared by createView2ViewPager, the gallery selection listener, initStarView and
 * the adapter's date-change callback. onNewIntent and the CustomerChangeListener registered in
 * resumeData reload the record for a new recordId.
 */
package com.lannorix.doctor.activity.customer;

import com.renbenix.toolslib.http.ErrorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey.PointStatus;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.PointLink;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.RecordEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.listener.ChangePointDateListener;
import com.lannorix.doctor.listener.CustomerChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.activity.home.customer.view.CustomerRecordView;
import com.lannorix.doctor.widget.MarqueeView;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XGallery;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.google.gson.Gson;
import com.renbenix.toolslib.utils.ImageLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CustomerAndRecordActivity extends BaseActivity {

	@ViewInject(R.id.iv_head)
	private MLImageView ivHead;

	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.iv_chat)
	private ImageView ivChat;

	@ViewInject(R.id.tv_action_info)
	private TextView tvActionInfo;

	@ViewInject(R.id.tv_action_group)
	private TextView tvActionGroup;

	@ViewInject(R.id.record_gallery)
	private XGallery recordGallery;

	@ViewInject(R.id.ll_star)
	private LinearLayout llStar;
	@ViewInject(R.id.marqueeView)
	private MarqueeView marqueeView;

	/**
	 * Rebuilt on every record load in createView2ViewPager, so no page views from an earlier
	 * record are kept.
	 */
	private GalleryAdapter galleryAdapter;

	@ViewInject(R.id.tv_first_count)
	private TextView tvFirstCount;

	@ViewInject(R.id.iv_first_dian)
	private ImageView ivFirstDian;

	@ViewInject(R.id.tv_center_count)
	private TextView tvCenterCount;

	@ViewInject(R.id.iv_last_dian)
	private ImageView ivLastDian;

	@ViewInject(R.id.tv_last_count)
	private TextView tvLastCount;

	/**
	 * Read once in initData; both dao requests are skipped while it is empty.
	 */
	private String token;

	/**
	 * Points of the last loaded record; initStarView indexes it with currentIndex, so it must be
	 * set before that method runs.
	 */
	private List<TemplatePoint> pointList;
	private int allSize = 0;
	String groupName;
	/**
	 * Screen width in pixels, set in registerEvents; each gallery page is this minus 60.
	 */
	int width = 0;
	/**
	 * Selected gallery position, kept across reloads and reset to 0 only when it falls outside a
	 * new point list.
	 */
	int currentIndex = 0;
	/**
	 * The three target ids come from the extras; Bundle.getInt returns 0 for a missing key, and
	 * createView2ViewPager treats 0 as "not given". linkId is read from the key "pointId" and
	 * pointId from "POINT".
	 */
	private int linkPointId = 0;
	private int linkId = 0;
	private int pointId = 0;
	/**
	 * Sent as customerExtHosp in both requests and forwarded as "current_index" to
	 * CustomerInfoActivity.
	 */
	int recordId = 0;
	Customer customer;
	CustomerRecord record = null;
	List<Template> myTemplateList = null;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_cord_record);
		// Fills the @ViewInject fields from the layout, so it must run after setContentView and
		// before any of those fields is touched.
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, "随访详情");
		refushChatImage();
	}

	@Override
	protected void registerEvents() {
		ivChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bund = new Bundle();
				// customer may still be null here if the extras lacked it.
				bund.putSerializable("modelkey", customer);
				startCOActivity(ChatActivity.class, bund);
			}
		});

		tvActionInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// templateId comes from record, so until the record request succeeds this tap does
				// nothing.
				if (!ValueUtil.isEmpty(customer) && !ValueUtil.isEmpty(record)) {
					// 统计: 模板详细基本信息按钮
					DataAnalysisManager
							.recordEvent("Doctor_CustomerTemplateDetail_BasicInfoBtn");
					Bundle bund = new Bundle();
					bund.putSerializable("customerInfo", customer);
					bund.putString("customerGroup", groupName);
					bund.putInt("templateId", record.getTemplateId());
					bund.putInt("current_index", recordId);
					startCOActivity(CustomerInfoActivity.class, bund);
				}
			}
		});
		tvActionGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-read at tap time because the list may have been fetched since initData; an
				// empty list opens the add-template dialog instead.
				myTemplateList = TemplateData.getMyTemplateList();
				if (ValueUtil.isListEmpty(myTemplateList)) {
					showAddTemplateDialog();
				} else {
					if (!ValueUtil.isEmpty(record)) {
						Bundle bund = new Bundle();
						bund.putInt("templateId", record.getTemplateId());
						bund.putSerializable("customerInfo", customer);
						// Here "current_index" carries the record's customerExtHospitalId, not
						// recordId.
						bund.putInt("current_index",
								record.getCustomerExtHospitalId());
						startCOActivity(CustomerTemplateActivity.class, bund);
					}
				}
			}
		});

		width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
	}

	@Override
	protected void initData() {
		Bundle bund = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bund)) {
			customer = (Customer) bund.getSerializable("customerInfo");
			linkPointId = bund.getInt("linkPointId");
			linkId = bund.getInt("pointId");
			pointId = bund.getInt("POINT");
			recordId = bund.getInt("current_index");// 病人加入的模板
		}
		token = UserData.instance().getToken();
		if (ValueUtil.isNotEmpty(customer)) {
			initCustomerInfo();
		}
		myTemplateList = TemplateData.getMyTemplateList();
		// The fetch passes no callback, so its result is not read here; a later tap re-reads
		// TemplateData.
		if (ValueUtil.isListEmpty(myTemplateList)) {
			getMyAllTemplateList();
		}
	}

	private void initCustomerInfo() {

		String customerName = customer.getCustomerName();
		String face = customer.getFace();
		int customerId = customer.getCustomerId();
		// Fetch details when either name or face is missing; otherwise show the passed name at
		// once. The avatar below still loads from the passed object while a fetch is pending.
		if (ValueUtil.isStrEmpty(customerName) || ValueUtil.isStrEmpty(face)) {
			// 获取病人详情
			doGetCustomerInfo(customerId);
		} else {
			tvName.setText(customerName);
			AppManager.setSelectCustomer(customer);
		}

		// 加载头像
		if (ValueUtil.isStrNotEmpty(face)) {
			ImageLoad.loadImage(this, ivHead, face,
					R.drawable.spdoctor_image_default);
		}

		// Shown before the record request, which runs alongside any detail request.
		DialogUtils.waitDialog(this);
		doGetCustomerRecordData();
	}

	private void doGetCustomerInfo(int id) {

		// Without a token no request is made and the name label stays unset.
		if (!ValueUtil.isStrEmpty(this.token)) {
			CustomerInfoEntity infoEntity = new CustomerInfoEntity();
			infoEntity.setToken(token);
			infoEntity.setCustomerId("" + id);
			infoEntity.setType("1");
			infoEntity.setCustomerExtHosp("" + recordId);
			dao.customerDetail(OperateCode.CUSTOMER_INFO, infoEntity,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							fillCustomerInfo();
						}

						@Override
						public void onFailed(ErrorResponse errorMessage) {
							ToastHelper.showToast(errorMessage.getResDesc());
							// On failure fall back to the name from the passed customer.
							tvName.setText(customer.getCustomerName());
							AppManager.setSelectCustomer(customer);
						}

						@Override
						public void loginAgain() {
							openLoginAct();
						}
					});
		}
	}

	protected void fillCustomerInfo() {
		// Replaces the passed customer with the cached detail; setId(recordId) below makes the
		// selected customer carry the joined-template id.
		customer = CustomerData.getInstance().getCustomerInfo();
		if (!ValueUtil.isEmpty(customer)) {
			refushChatImage();
			String customerName = customer.getCustomerName();
			String face = customer.getFace();

			tvName.setText(customerName);

			// 更新头像
			if (ValueUtil.isStrNotEmpty(face)) {
				ImageLoad.loadImage(this, ivHead, face,
						R.drawable.spdoctor_image_default);
			}
			customer.setId(recordId);
			AppManager.setSelectCustomer(customer);
		}
	}

	protected void updateUIByCustomerRecordData() {

		// The dao success callback leaves the record in CustomerRecordData; a null record leaves
		// the previous UI untouched.
		record = CustomerRecordData.getCustomerRecord();
		if (!ValueUtil.isEmpty(record)) {
			refushChatImage();
			groupName = record.getTemplateName();
			if (ValueUtil.isStrNotEmpty(groupName)) {
				tvActionGroup.setText(groupName);
			}
			createView2ViewPager(record);
		}
	}

	private void createView2ViewPager(CustomerRecord record) {
		pointList = record.getTemplatePointList();
		// An empty point list keeps the previous gallery and indicator.
		if (!ValueUtil.isListEmpty(pointList)) {
			allSize = pointList.size();
			int size = pointList.size();
			if (currentIndex >= size)
				currentIndex = 0;
			// Picks the start page. A pointId match wins, a link match (linkId with linkPointId)
			// next, and with no targets the point whose status is current. The == 0 guards make
			// the first match stick. Example: no targets and statuses [finished, current, later]
			// give currentIndex 1.
			for (int i = 0; i < size; i++) {
				TemplatePoint point = pointList.get(i);
				String status = point.getPointStatus();
				int id = point.getId();
				if (pointId != 0 && id == pointId) {
					if (currentIndex == 0)
						currentIndex = i;
				} else if (linkId != 0 && linkPointId != 0) {
					List<PointLink> pointLinks = point.getPointLinkList();
					for (PointLink link : pointLinks) {
						// This local shadows the pointId field; the test compares the link's own
						// id with linkPointId.
						int pointId = link.getId();// 节点id
						int lId = link.getLinkId();
						if (linkId == lId && linkPointId == pointId) {
							if (currentIndex == 0)
								currentIndex = i;
						}
					}
				} else if (PointStatus.current.getValue().equals(status)
						&& pointId == 0 && (linkId == 0 || linkPointId == 0)) {
					currentIndex = i;
				}
			}

			if (allSize > 0)
				llStar.setVisibility(View.VISIBLE);
			initStarView();
			galleryAdapter = new GalleryAdapter(CustomerAndRecordActivity.this,
					pointList);
			recordGallery.setAdapter(galleryAdapter);
			// currentIndex is reset between loads only when it falls outside the new list. After
			// onNewIntent or a template change, a stale index carries over unless one of the rules above replaces it.
			recordGallery.setSelection(currentIndex);

			// Swiping keeps currentIndex in step with the gallery and redraws the indicator.
			recordGallery
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							currentIndex = position;
							initStarView();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
	}

	/**
	 * Chooses marquee text by status; finished and onlyRead share one text, and any other status
	 * leaves the previous text. IfuUtils then draws the position among allSize points.
	 */
	final void initStarView() {
		if (pointList.size() >= 1) {
			String status = pointList.get(currentIndex).getPointStatus();
			if (PointStatus.finished.getValue().equals(status)
					|| PointStatus.onlyRead.getValue().equals(status)) {
				marqueeView.setMarqueeContent("已完成随访节点");
			} else if (PointStatus.current.getValue().equals(status)) {
				marqueeView.setMarqueeContent("当前随访节点");
			} else if (PointStatus.later.getValue().equals(status)) {
				marqueeView.setMarqueeContent("未开始随访节点");
			}
			IfuUtils.showTemplatePoint(this, allSize, currentIndex,
					tvFirstCount, ivFirstDian, tvCenterCount, ivLastDian,
					tvLastCount);
		}
	}

	final void doGetCustomerRecordData() {
		// Needs both a token and a customer; otherwise no request starts.
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(customer)) {
			String customerId = "" + customer.getCustomerId();
			RecordEntity tem = new RecordEntity();
			tem.setToken(token);
			tem.setCustomerId(customerId);
			tem.setCustomerExtHosp("" + recordId);
			dao.customerInfo(OperateCode.CUSTOMER_RECORD, tem, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					updateUIByCustomerRecordData();
				}

				@Override
				public void onFailed(ErrorResponse errorMessage) {
					ToastHelper.showToast(errorMessage.getResDesc());
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}
	}

	private void getMyAllTemplateList() {
		// Reads the token afresh rather than using the field, so it works before the field is set.
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateEntity entity = new TemplateEntity();
			entity.setToken(token);
			entity.setPage(1);
			entity.setTempName("");
			entity.setType("0");
			dao.templateList(146, entity, null);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Every target id is replaced, and keys absent from the new extras become 0. Only the
		// record is reloaded; the header is not refreshed.
		Bundle bund = intent.getExtras();
		if (ValueUtil.isNotEmpty(bund)) {
			customer = (Customer) bund.getSerializable("customerInfo");
			recordId = bund.getInt("current_index");// 病人加入的模板的Id，不是模板Id
			linkPointId = bund.getInt("linkPointId");
			linkId = bund.getInt("pointId");
			pointId = bund.getInt("POINT");
		}
		// 请刷新整个模板
		DialogUtils.waitDialog(this);
		doGetCustomerRecordData();
	}

	@Override
	protected void resumeData() {
		// Registered each time resumeData runs and removed only in onDestroy.
		AppManager.addCustomerChangeListener(listener);
	}

	class GalleryAdapter extends COBaseAdapter<TemplatePoint> {

		final CustomerAndRecordActivity activity;

		public GalleryAdapter(CustomerAndRecordActivity activity,
				List<TemplatePoint> list) {
			super(list);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TemplatePoint data = getData(position);
			// A new view is built for every position; the recycled view argument is ignored.
			CustomerRecordView vi = new CustomerRecordView(activity);
			int mWidth = activity.width - 60;
			vi.setLayoutParams(new Gallery.LayoutParams(mWidth,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			vi.updateUI(data, customer, position,
					new Gson().fromJson(new Gson().toJson(CustomerAndRecordActivity.this.record), Template.class), null, false);
			vi.setChangeDateListener(new ChangePointDateListener() {

				@Override
				public void changeDate(int position) {
					// Storing the position first lets the next record load reopen the same page,
					// as createView2ViewPager keeps currentIndex while it is in range.
					currentIndex = position;
					AppManager.notifyCustomerTemplateChanged(recordId);
				}
			});
			return vi;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppManager.removeCustomerChangeListener(listener);
	}

	// 没有病人信息时显示默认聊天图标
	private void refushChatImage() {
		// Only sets the fallback icon when there is no customer; otherwise the layout's image
		// stays.
		if (customer == null) {
			ivChat.setBackgroundResource(R.drawable.icon_carechat);
		}
	}

	/**
	 * A new template and a template change both reload the record for the given id; basic-info
	 * changes are ignored.
	 */
	private CustomerChangeListener listener = new CustomerChangeListener() {

		public void customerGetNewTemplate(int extHosptialId) {
			recordId = extHosptialId;
			doGetCustomerRecordData();
		}

		@Override
		public void customerChangeBasicInfo() {

		}

		@Override
		public void customerChangeTemplate(int extHosptialId) {
			recordId = extHosptialId;
			doGetCustomerRecordData();

		}
	};

}

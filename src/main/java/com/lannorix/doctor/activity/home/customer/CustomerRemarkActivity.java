/*
 * Lets a doctor view and edit a remark for one customer: a text note of up to 100 characters plus
 * up to 10 images in a grid. initData reads the customer from the intent extras and either renders
 * it at once or first loads details from the server. updateUI turns stored media into GridImage
 * entries, snapshots them in firstImglist and calls fillData, which picks edit or read mode.
 * Saving runs through submitData, which resolves an id per image into sb and, once index reaches
 * maxIndex, sends the joined ids with the text through addOrDeleteMark; a successful save reloads
 * the customer, while cancel restores the snapshot.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.MbitmapUtils;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddMark;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.bean.vo.MarkMediaDomain;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectFileListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.GalleryFinalUtil;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.PictureDialog;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 医生备注
 */
public class CustomerRemarkActivity extends BaseActivity {

	/**
	 * Set from the "customerInfo" extra and replaced by the server copy after each detail load;
	 * its remark is the baseline that cancel restores.
	 */
	private Customer customer;

	// 备注内容
	@ViewInject(R.id.et_remark)
	EditText etRemark;
	@ViewInject(R.id.tv_length)
	TextView tvLength;

	// 左侧编辑或取消按钮布局
	@ViewInject(R.id.ll_left)
	LinearLayout leftLayout;
	// 右侧编辑或保存按钮布局
	@ViewInject(R.id.ll_right)
	LinearLayout rightLayout;

	// 备注内容
	private String remark = "";
	// 备注内容是否为空
	private boolean isRemarkNull = true;

	// 图片数据
	private List<GridImage> firstImglist;
	/**
	 * Current images in grid order, including local paths not yet uploaded; the grid adapter reads
	 * this same list, so each change is followed by notifyDataSetChanged.
	 */
	private List<GridImage> imglist;
	private GridViewAdapter picGridAdapter;
	// 网格布局的图片显示
	@ViewInject(R.id.gv_img)
	PointGridView gvImg;
	/**
	 * Caps the grid and the gallery selection size; the toast text on a full grid states the same
	 * limit of 10.
	 */
	private int maxImage = 10;// 最多添加的图片数目
	// 提示时的添加按钮
	@ViewInject(R.id.rl_hint_add)
	RelativeLayout rlHintAdd;

	/**
	 * Counts entries resolved during one save; uploadImgData compares it with maxIndex to decide
	 * when to send.
	 */
	private int index = 0;
	/**
	 * Comma-joined image ids sent with the remark; null when there are no images.
	 */
	private String markMedias;
	/**
	 * Collects "id," pieces during a save; set to null after a successful save.
	 */
	private StringBuffer sb;

	/**
	 * Optional; only a non-empty team id is added to the save request.
	 */
	private Team team;
	// 是否来自客户信息页
	private boolean isFromUserinfo = false;
	// 是否能够编辑
	private boolean canEdit = false;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_remark);
		// Injection must follow setContentView, because the @ViewInject fields are looked up in
		// the inflated layout.
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.CustomerRemark, "医生备注");
	}

	@Override
	protected void registerEvents() {
		// The callback given to addLengthLimit, with a limit of 100, resets the text color, copies
		// the trimmed text into remark and refreshes the counter and hint.
		EmojiFilter.addLengthLimit(this, etRemark, 100, new EmojiFilter.CallBackText() {
			@Override
			public void back(String text) {
				etRemark.setTextColor(getResources().getColor(R.color.remark_text));
				remark = etRemark.getText().toString().trim();
				setLength();
			}
		});

		// 左侧
		leftLayout.setOnClickListener(listener);

		// 右侧
		rightLayout.setOnClickListener(listener);

		// 添加按钮
		rlHintAdd.setOnClickListener(listener);

		gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The cell just past the last image (position == imglist.size()) is the add cell;
				// any other position opens the pager over all image paths, starting at that
				// position and passing canEdit.
				int size = imglist.size();
				if (position == size) {
					if (position >= maxImage) {
						ToastHelper.showToast("最多只能添加10张");
						return;
					}
					showPicDialog();
					DataAnalysisManager
							.recordEvent("Doctor_CustomerDetail_Remark_Add_Picture");
				} else {
					// 跳入图片查看界面
					ArrayList<String> lists = new ArrayList<String>();
					for (GridImage img : imglist) {
						lists.add(img.getPath());
					}

					ImageLoaderUtil.startImagePager(CustomerRemarkActivity.this, position,
							lists, canEdit);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// 获取客户信息
		Bundle bundle = getIntent().getExtras();
		// Without extras, customer stays null and the check below returns before imglist or any
		// view is set up.
		if (bundle != null) {
			customer = (Customer) bundle.getSerializable("customerInfo");
			isFromUserinfo = bundle.getBoolean("intent_type");
			team = (Team) bundle.getSerializable("teamTo");
		}
		if (ValueUtil.isEmpty(customer)) {
			return;
		}
		remark = customer.getRemark();
		setLength();

		imglist = new ArrayList<GridImage>();

		// 来源于客户信息页 不用再调用详情
		if (isFromUserinfo) {
			// Renders straight from the customer carried in the intent.
			updateUI();
		} else {
			// On success this replaces customer with the server copy and calls updateUI.
			getCustomerInfo();
			DialogUtils.waitDialog(this);
		}
	}

	/**
	 * Builds a new adapter on every switch, so picGridAdapter is the one set on gvImg. Edit mode
	 * uses a deletable adapter whose delete callback refreshes grid visibility, enables the text
	 * box and shows the counter; read mode uses a read-only adapter and hides the counter and the
	 * add button.
	 */
	private void editState(boolean iscanEdit) {
		if (iscanEdit) {
			// 由非编辑变为编辑
			initTitleSyle(Titlebar.TitleSyle.EditCustomerRemark, "医生备注");
			picGridAdapter = new GridViewAdapter(
					CustomerRemarkActivity.this, imglist, maxImage, false,
					new GridViewAdapter.DeleteCallBack() {
						@Override
						public void back() {
							showImgNum(iscanEdit);
						}
					});
			gvImg.setAdapter(picGridAdapter);
			picGridAdapter.notifyDataSetChanged();

			canEdit = true;

			tvLength.setVisibility(View.VISIBLE);
			etRemark.setEnabled(true);

			// In edit mode with no images, the placeholder add button takes the place of the empty
			// grid.
			if (imglist.size() < 1) {
				gvImg.setVisibility(View.GONE);
				rlHintAdd.setVisibility(View.VISIBLE);
			} else {
				gvImg.setVisibility(View.VISIBLE);
				rlHintAdd.setVisibility(View.GONE);
			}

		} else {
			initTitleSyle(Titlebar.TitleSyle.CustomerRemark, "医生备注");
			// 由编辑变为非编辑
			canEdit = false;
			picGridAdapter = new GridViewAdapter(
					CustomerRemarkActivity.this, imglist, true, maxImage);
			tvLength.setVisibility(View.GONE);
			gvImg.setAdapter(picGridAdapter);
			gvImg.setVisibility(View.VISIBLE);
			picGridAdapter.notifyDataSetChanged();

			etRemark.setEnabled(false);
			rlHintAdd.setVisibility(View.GONE);
		}
	}

	private void updateUI() {
		// Each media item becomes one entry; an item with an empty url still adds an entry, just
		// without path or id.
		if (ValueUtil.isListNotEmpty(customer.getMarkMedias())) {
			List<MarkMediaDomain> list = customer.getMarkMedias();
			for (MarkMediaDomain bean : list) {
				GridImage gridImage = new GridImage();
				if (ValueUtil.isNotEmpty(bean.getUrl())) {
					gridImage.setPath(bean.getUrl());
					gridImage.setId(bean.getId());
				}
				imglist.add(gridImage);
			}
		}

		// Shallow snapshot of the loaded entries, used by cancel to restore which images the list
		// holds and their order.
		firstImglist = new ArrayList<GridImage>();
		if (ValueUtil.isListNotEmpty(imglist)) {
			firstImglist.clear();
			firstImglist.addAll(imglist);
		}
		fillData();
	}

	// 取消时显示第一次的数据
	private void showFirstData() {
		// Restores images from the snapshot and text from customer.getRemark, then fillData
		// chooses the mode again.
		imglist.clear();
		imglist.addAll(firstImglist);

		remark = customer.getRemark();
		fillData();
	}

	private void fillData() {
		// No text and no images opens edit mode with isRemarkNull true, so a save reports an added
		// remark; anything present opens read mode and a save reports a change.
		if (ValueUtil.isStrEmpty(remark) && ValueUtil.isListEmpty(imglist)) {
			isRemarkNull = true;
			editState(true);
			showImgNum(true);
		} else {
			isRemarkNull = false;
			editState(false);
			showImgNum(false);
		}
		setLength();
		if (ValueUtil.isStrNotEmpty(remark)) {
			etRemark.setText(remark);
			// Puts the cursor after the last character of the restored text.
			etRemark.setSelection(remark.length());
		} else {
			etRemark.setText("");
		}
	}

	/**
	 * 获取客户信息
	 */
	private void getCustomerInfo() {
		String token = UserData.instance().getToken();
		// Without a token no request is made.
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		CustomerInfoEntity entity = new CustomerInfoEntity();
		entity.setToken(token);

		if (ValueUtil.isNotEmpty(customer)) {
			entity.setCustomerId(String.valueOf(customer.getCustomerId()));
		}
		// The request sends the customer status as the type and customer.getId() as the extension
		// id.
		entity.setType(String.valueOf(customer.getStatus()));
		entity.setCustomerExtHosp(String.valueOf(customer.getId()));

		dao.customerDetail(OperateCode.CUSTOMER_INFO, entity,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {
						// On success the refreshed customer is read from the CustomerData
						// singleton rather than from the callback.
						customer = CustomerData.getInstance().getCustomerInfo();
						updateUI();
					}

					@Override
					public void onFailed(ErrorResponse error) {
						ToastHelper.showToast(error.getResDesc());
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
	}

	/**
	 * With no images the grid is hidden and the add button appears only in edit mode; with any
	 * image the grid shows and the add button hides.
	 */
	private void showImgNum(boolean canEdit) {
		if (imglist.size() < 1) {
			if (canEdit) {
				gvImg.setVisibility(View.GONE);
				rlHintAdd.setVisibility(View.VISIBLE);
			} else {
				gvImg.setVisibility(View.GONE);
				rlHintAdd.setVisibility(View.GONE);
			}
		} else {
			gvImg.setVisibility(View.VISIBLE);
			rlHintAdd.setVisibility(View.GONE);
		}
	}

	/**
	 * Counter shows the remark length, 0 when empty: "abc" gives 3. Empty text with no images
	 * forces canEdit true and the entry hint; edit mode with empty text also uses the entry hint;
	 * every other case uses not_remark_hint.
	 */
	private void setLength() {
		int length = 0;
		if (ValueUtil.isStrNotEmpty(remark)) {
			length = remark.length();
		}
		tvLength.setText(String.format(ValueUtil
				.getString(R.string.remark_length), length));
		if (ValueUtil.isStrEmpty(remark) && ValueUtil.isListEmpty(imglist)) {
			canEdit = true;
			etRemark.setHint(R.string.remark_hint);
		} else {
			if (canEdit && ValueUtil.isStrEmpty(remark)) {
				etRemark.setHint(R.string.remark_hint);
			} else {
				etRemark.setHint(R.string.not_remark_hint);
			}
		}
	}

	/**
	 * 添加或者删除备注
	 */
	private void addOrDeleteMark() {

		// One request, operation code 188, covers adding, changing and clearing: it carries
		// whatever remark and markMedias hold.
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		AddMark entity = new AddMark();
		entity.setToken(token);
		entity.setCustomerExtHosp(customer.getId() + "");
		entity.setRemark(remark);
		entity.setMarkMedias(markMedias);
		if (ValueUtil.isNotEmpty(team) && ValueUtil.isStrNotEmpty(team.getId())) {
			entity.setTeamId(team.getId());
		}
		dao.editCustomer(188, entity,
				new ResponseResultListener() {

					@Override
					public void onSuccess() {
						// isRemarkNull reflects the state when the screen was last filled and only
						// chooses the message.
						if (isRemarkNull) {
							ToastHelper.showFinish("添加备注成功");
						} else {
							ToastHelper.showFinish("备注已修改");
						}
						AppManager.notifyCustomerBasicInfoChanged();

						setResult(RESULT_OK);
						// Both lists are cleared before the reload because updateUI appends to
						// imglist; the reload then rebuilds them from the server copy.
						firstImglist.clear();
						imglist.clear();
						index = 0;
						markMedias = null;
						sb = null;
						getCustomerInfo();
					}

					@Override
					public void onFailed(ErrorResponse error) {
						ToastHelper.showToast(error.getResDesc());
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
	}

	@Override
	protected void resumeData() {
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 左侧按钮，为取消
				case R.id.ll_left:
					// Read mode closes the screen. Edit mode closes it when the loaded data had no
					// text and no images; otherwise it restores the loaded data and returns to
					// read mode.
					if (!canEdit) {// 非编辑状态直接退出
						finish();
					} else {
						if (canEdit) {
							// 判断第一次的数据是否有备注或者图片
							if (ValueUtil.isStrEmpty(customer.getRemark()) && ValueUtil.isListEmpty(firstImglist)) {
								finish();
							} else {
								showFirstData();
								initTitleSyle(Titlebar.TitleSyle.CustomerRemark, "医生备注");
								canEdit = false;
							}
						}
					}
					break;
				// 右侧按钮，为编辑或保存
				case R.id.ll_right:
					// Read mode switches to edit; edit mode saves.
					if (!canEdit) {// 不可编辑时进入编辑状态
						editState(true);
					} else if (canEdit) {// 编辑状态下提交
						submitData();
					}
					break;
				case R.id.rl_hint_add:
					showPicDialog();
					DataAnalysisManager.recordEvent("Doctor_CustomerDetail_Remark_Add_Picture");
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Number of entries that must resolve before the save request is sent.
	 */
	private int maxIndex = 0;

	/**
	 * Example: [stored id 5, local A, local B] gives maxIndex 3; 5 adds "5," and index 1, each
	 * finished upload appends its id; at index 3, "5,12,13," becomes "5,12,13". Local ids land in
	 * callback order. When every entry needs no upload, the save is sent inside the loop, before
	 * the wait dialog below is shown.
	 */
	private void submitData() {
		sb = new StringBuffer();
		index = 0;
		// maxIndex counts every entry; an entry with an empty path is counted without an id.
		maxIndex = imglist.size();
		// 说明没有图片
		if (ValueUtil.isListEmpty(imglist)) {
			markMedias = null;
			addOrDeleteMark();
		} else {// 说明有图片
			for (int i = 0; i < imglist.size(); i++) {

				String path = imglist.get(i).getPath();
				if (ValueUtil.isStrNotEmpty(path)) {
					// 判断是它是否为网络地址
					if (path.contains("qiniu")) {
						sb.append(String.valueOf(imglist.get(i).getId()))
								.append(",");
						index++;
						uploadImgData();
					} else {
						// Each local image gets its own upload helper and entity.
						final QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
						UploadFileEntity entity = new UploadFileEntity();
						entity.setPath(path);
						entity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
						entity.setType(BundleKey.UploadFileType.img.getValue());
						qinIuUploadUtil.upLoadForQiniu(dao, entity,
								new QiNiuUploadUtil.UploadCallback() {

									@Override
									public void onProcess(String key, double percent) {
									}

									@Override
									public void onFailure() {
										// index is not advanced here, so this round never reaches
										// maxIndex and no save request is sent; the user submits
										// again.
										DialogUtils.dismissDialog();
										ToastHelper.showToast("图片上传失败");
									}

									@Override
									public void success(String key, ResponseInfo info,
                                                        JSONObject response) {
										// A null response means the upload failed and is
										// handled like onFailure.
										if (response != null) {
											Integer id = QiNiuUtil
													.jsonParseObjectId(response);
											// The id is appended only while sb is non-null.
											if (ValueUtil.isStrNotEmpty(String
													.valueOf(id))
													&& ValueUtil.isNotEmpty(sb)) {
												sb.append(String.valueOf(id))
														.append(",");
												index++;
											}
											uploadImgData();

										} else {
											onFailure();
										}
									}
								});
					}
				} else {
					// Calling uploadImgData here lets the last entry trigger the save even when it
					// has no path.
					index++;
					uploadImgData();
				}
			}

		}
		DialogUtils.waitDialog(this);
	}

	private void uploadImgData() {
		// Sends only once every entry is resolved; drops the trailing comma, "5,12," giving
		// "5,12", and an empty buffer gives null.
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
	 * 显示图片选择方式的dialog
	 */
	private void showPicDialog() {
		PictureDialog dialog = new PictureDialog(CustomerRemarkActivity.this);
		// Remaining slots, fixed when the dialog opens: with 7 images, 3.
		final int maxSize = maxImage - imglist.size();
		dialog.setFileListener(new SelectFileListener() {
			@Override
			public void fromTempFile() {

			}

			@Override
			public void fromText() {

			}

			@Override
			public void fromMedia() {

			}

			// 调用照相
			@Override
			public void fromCamera() {
				openPhoto(true, 1);// 照相只取1张
			}

			// 从相册选择照片
			@Override
			public void fromPhotos() {
				openPhoto(false, maxSize);
			}
		});
		dialog.showForType(null);
	}

	private void openPhoto(boolean isOpenCamera, int maxSize) {
		// The config callback opens the camera or multi-select gallery with matching request
		// codes; both deliver results to mOnHanlderResultCallback.
		GalleryFinalUtil.openPic(this, false, false, false, false, maxSize,
				new GalleryFinalUtil.ConfigCallback() {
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

	/**
	 * 选择/拍照的回调
	 */
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (resultList != null) {
				for (PhotoInfo bean : resultList) {
					// Each non-empty photo path is compressed and appended as a local image; an
					// empty compressed path is dropped in addImageToList.
					if (ValueUtil.isStrNotEmpty(bean.getPhotoPath())) {
						String path = MbitmapUtils.getCompressedPath(bean.getPhotoPath(), CustomerRemarkActivity.this);
						addImageToList(path);
					}
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};

	/**
	 * 处理图片查看页返回的删除结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Request code 100 returns "imgDeleteArrayList", positions in imglist whose entries
			// are removed before one grid refresh.
			case 100:
				if (data != null) {
					ArrayList<Integer> deleteList = data
							.getIntegerArrayListExtra("imgDeleteArrayList");
					if (ValueUtil.isListNotEmpty(deleteList)) {
						GridImage bean = null;
						for (int i = 0; i < deleteList.size(); i++) {
							bean = imglist.get(deleteList.get(i));
							imglist.remove(bean);
							showImgNum(true);
						}
						picGridAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}

	private void addImageToList(String path) {
		if (ValueUtil.isStrEmpty(path)) {
			return;
		}
		GridImage gridImage = new GridImage();
		gridImage.setPath(path);
		// Marks the entry as local, as opposed to stored media; showImgNum(true) assumes edit
		// mode, the only mode in which images are added.
		gridImage.setLocalPath(true);
		imglist.add(gridImage);

		showImgNum(true);
		picGridAdapter.notifyDataSetChanged();
	}
}

/*
 * Displays one zoomable image page and lets the user save it. onCreate reads the image path from
 * the arguments and decides from the path itself whether it is local. onCreateView inflates the
 * layout and wires a PhotoViewAttacher so a tap closes the host activity and a long press offers
 * saving. onActivityCreated then loads the picture, decoding a local file directly or fetching a
 * remote one through Universal Image Loader while a progress bar is shown.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.utils.SaveImageUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ValueUtil;
import com.renbenix.toolslib.widget.imageScroll.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	private PhotoViewAttacher photoViewAttacher;
	private ProgressBar progressBar;
	private boolean isLocalPath = false;//读取远程显示还是本地显示的图片

	/**
	 * Arguments go into a Bundle so they survive the fragment being recreated; onCreate reads back
	 * only the url.
	 */
	public static ImageDetailFragment newInstance(String imageUrl,boolean islocalpath) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putBoolean("islocalpath", islocalpath);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments imageUrl is null, isLocalPath stays false and fillData takes the
		// remote branch.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
		if(StringUtil.isNotEmpty(imageUrl)){
			isLocalPath= ValueUtil.isLocalUrl(imageUrl);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.k, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fillData();
	}
	
	private void initViews(final View v) {
		imageView = (ImageView) v.findViewById(R.id.j);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				// A tap anywhere on the photo closes the whole hosting activity, not just this
				// page.
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.I);
		//长按显示保存图片对话框
		photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				imageView.setDrawingCacheEnabled(true);
				// The snapshot is taken at long-press time, before the dialog opens; if it is
				// null, confirming does nothing.
				final Bitmap imageBitmap = imageView.getDrawingCache();

				HintDialog hintDialog = new HintDialog(getActivity(),"是否将图片保存到本地？", new DialogCallBack() {
					@Override
					public void onSure() {
						if (imageBitmap != null) {
							//保存图片到本地
							String apkType = BaseConstant.getApkType(getContext());
							// The doctor directory is the default; only an apk type of exactly
							// CUSTOMER_APK switches to the customer directory, and an empty or
							// unrecognised type keeps the default.
							String path = BaseConstant.DoctorFileDir.photoDir;
							if(StringUtil.isNotEmpty(apkType)){
								if(apkType.equals("CUSTOMER_APK")){
									path = BaseConstant.CustomerFileDir.photoDir;
								}else if(apkType.equals("DOCTOR_APK")){
									path = BaseConstant.DoctorFileDir.photoDir;
								}
							}
							new SaveImageUtils(getActivity(),imageView,path).execute(imageBitmap);
						}
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void getInputContent(String content) {

					}
				});
				hintDialog.show();
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	private void fillData() {
		// The converted string replaces imageUrl and is used by both the local and the remote
		// branch.
		imageUrl = ImageLoad.convertToHttp(imageUrl);
		if(isLocalPath){
			//加载本地图片的方式
			Bitmap mBitmap = null;
			if(imageUrl != null){
				mBitmap = ImageUtil.loadBitmap(getActivity(), imageUrl);
			}
			// A local image that fails to load leaves the view empty, with no progress bar or
			// message.
			if(mBitmap !=null){
				imageView.setImageBitmap(mBitmap);
			}
		}else{
			ImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
					}
					// The fragment may already be detached when loading fails; the toast is then
					// skipped but the progress bar is still hidden.
					if(getActivity()!=null){
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
					// The attacher was created while the view was still empty, so it is refreshed
					// once the downloaded bitmap is in place.
					photoViewAttacher.update();
				}
			});
		}
	}

}

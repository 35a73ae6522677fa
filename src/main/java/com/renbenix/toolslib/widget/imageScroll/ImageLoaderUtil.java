/*
 * Opens ImagePagerActivity on a given image of a list, passing the list, start index and
 * delete-button flag as extras, and expects the result under request code 100.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class ImageLoaderUtil {
	/**
	 * 
	 * @param act
	 *            上下文对象
	 * @param position
	 *            图片的下标
	 * @param imglist
	 * 			  预览图片的集合用于在预览页面显示图片用
	 * @param showDelete
	 * 			   是否显示删除按钮
	 */
	public static void startImagePager(Activity act, int position,
			ArrayList<String> imglist,boolean showDelete) {
		Intent intent = new Intent(act, ImagePagerActivity.class);
		intent.putStringArrayListExtra("imgArrayList", imglist);
		intent.putExtra("image_index", position);
		// No islocalpath extra is sent, so the pager falls back to false for it.
		intent.putExtra("isshow_delete",showDelete);
		//在onActivityResult方法中根据requstCode判断是否返回了预览页面，并且获取相应的数据删除的图片数组
		int requestCode = 100;
		act.startActivityForResult(intent,requestCode);
	}

}

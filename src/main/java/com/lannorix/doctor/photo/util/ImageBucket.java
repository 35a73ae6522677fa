/*
 * Holds one album group: its name, how many images it has and the list of those images.
 */
package com.lannorix.doctor.photo.util;

import java.util.List;
import com.lannorix.doctor.bean.vo.ImageItem;

/**
 * 类区别图片的显示位置。主界面，相册
 *
 */
public class ImageBucket {
  public int count = 0;	//图片数量
  public String bucketName;		//相册名字
  public List<ImageItem> imageList;		//指向图片对象数据列表
}

/*
 * Queries MediaStore for each external image's path and album name, newest first by date added,
 * and groups the images into one ImageBucket per album name. init must supply a Context before the
 * first query that is not cached. The single instance caches the result and returns it unchanged
 * until a caller asks for a refresh.
 */
package com.lannorix.doctor.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lannorix.doctor.bean.vo.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读出手机里的图片，按相册分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private Context context;
    private List<ImageBucket> buckets;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * @param refresh true 时重新读取媒体库，否则沿用上次读到的相册
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (buckets != null && !refresh) {
            return buckets;
        }
        // LinkedHashMap keeps albums in the order their first row appears, and rows arrive newest
        // first, so the album holding the most recent image comes first.
        Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 1 is the album name and 0 is the file
                // path. Rows whose album name is null are grouped under a null key.
                String name = cursor.getString(1);
                ImageBucket bucket = byName.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    byName.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(cursor.getString(0));
                bucket.imageList.add(item);
                // count is updated on every row, so it equals the list size once the loop ends.
                bucket.count = bucket.imageList.size();
            }
            cursor.close();
        }
        // A null cursor leaves the map empty, so an empty list is cached and returned.
        buckets = new ArrayList<ImageBucket>(byName.values());
        return buckets;
    }
}

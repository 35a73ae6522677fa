// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, image loading), which no registry serves:
// only the members the app calls; it loads through xUtils 3's image loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.x;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public void display(ImageView container, String uri) {
        x.image().bind(container, uri);
    }
}

// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// the photo view its image loader draws into.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }
}

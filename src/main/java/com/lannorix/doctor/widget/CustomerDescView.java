/*
 * Shows a customer's description split into a check-in line and a description text, plus a grid of
 * description media that opens an image pager on tap. showCustomer does all the work: it stores
 * the activity for the pager, splits the description at its last space, decides which layouts are
 * visible, and rebuilds gridImages from the media URLs. The grid's click listener reads gridImages
 * at click time, so it pages through the images from the latest call that had media.
 */
package com.lannorix.doctor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.bean.vo.MarkMediaDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomerDescView extends LinearLayout {
    @ViewInject(R.id.descView)
    TextView descView;
    @ViewInject(R.id.checkinView)
    TextView checkinView;
    @ViewInject(R.id.imageGrid)
    PointGridView imageGrid;
    private Context context;
    private LayoutInflater inflater;
    @ViewInject(R.id.mediaLayout)
    LinearLayout mediaLayout;
    @ViewInject(R.id.textLayout)
    LinearLayout textLayout;
    /**
     * Rebuilt on each showCustomer call that has media; a later customer without media leaves the
     * old list in place, but the grid is hidden then.
     */
    private List<GridImage> gridImages;
    private Activity activity;

    public CustomerDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_customer_desc, this);
        x.view().inject(this);
    }

    public void showCustomer(final Customer cus, Activity activity) {
        // Stored before the empty check, so the pager uses the newest activity even when this
        // customer is empty.
        this.activity = activity;

        if (ValueUtil.isEmpty(cus)) {
            return;
        }
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ValueUtil.isListEmpty(gridImages)) return;
                ArrayList<String> paths = new ArrayList<>();
                for (GridImage gir : gridImages) {
                    paths.add(gir.getPath());
                }
                ImageLoaderUtil.startImagePager(CustomerDescView.this.activity, position, paths, false);
            }
        });
        // Stays empty when the description has no space, which the mediaLayout check below depends
        // on.
        String strDesc = "";
        try {
            String desc = cus.getCustomerDesc();

            if (ValueUtil.isStrNotEmpty(desc)) {
                textLayout.setVisibility(View.VISIBLE);
                // Text up to the last space is the check-in part, the rest is the description
                if (desc.contains(" ")) {
                    // Example: "Room 3 fever" gives checkDesc "Room 3". Cutting it off leaves "
                    // fever", and removing spaces gives "fever".
                    String checkDesc = desc.substring(0, desc.lastIndexOf(" "));
                    // A leading space, as in " fever", gives an empty checkDesc that hides
                    // checkinView; a trailing space, as in "Room 3 ", leaves a lone space that
                    // becomes empty and hides descView.
                    strDesc = desc.substring(checkDesc.length());
                    if (ValueUtil.isStrNotEmpty(strDesc) && strDesc.contains(" ")) {
                        strDesc = strDesc.replace(" ", "");
                    }
                    if (ValueUtil.isStrNotEmpty(checkDesc)) {
                        checkinView.setText(checkDesc);
                        checkinView.setVisibility(View.VISIBLE);
                    } else {
                        checkinView.setVisibility(View.GONE);
                    }
                    if (ValueUtil.isStrNotEmpty(strDesc)) {
                        descView.setText(strDesc);
                        descView.setVisibility(View.VISIBLE);
                    } else {
                        descView.setVisibility(View.GONE);
                    }
                } else {
                    // Without any space the whole text is treated as the check-in part, and
                    // descView is hidden.
                    checkinView.setVisibility(View.VISIBLE);
                    checkinView.setText(desc);
                    descView.setVisibility(View.GONE);
                }
            } else {
                descView.setVisibility(View.GONE);
                checkinView.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
            }
            List<MarkMediaDomain> beans = cus.getDescMedias();
            imageGrid.setVisibility(View.VISIBLE);
            // mediaLayout is hidden only when there is neither media nor a description part; a
            // text with no space counts as having no description here.
            if (ValueUtil.isListEmpty(beans) && ValueUtil.isStrEmpty(strDesc)) {
                mediaLayout.setVisibility(View.GONE);
            } else {
                mediaLayout.setVisibility(View.VISIBLE);
            }
            if (ValueUtil.isListEmpty(beans)) {
                imageGrid.setVisibility(View.GONE);
                return;
            }

            // Each media item gets a GridImage; an empty URL leaves that path unset but keeps the
            // slot, so grid positions line up with the media list and the pager paths.
            gridImages = new ArrayList<>();
            for (MarkMediaDomain bean : beans) {
                GridImage gridImage = new GridImage();
                if (ValueUtil.isNotEmpty(bean.getUrl())) {
                    gridImage.setPath(bean.getUrl());
                }
                gridImages.add(gridImage);
            }
            GridViewAdapter gridAdapter = new GridViewAdapter(context, gridImages, true, 6);
            imageGrid.setAdapter(gridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

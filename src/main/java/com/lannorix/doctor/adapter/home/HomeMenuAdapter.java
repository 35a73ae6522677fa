/*
 * Binds home dashboard tiles whose layout and label text depend on fixed positions 0 through 5,
 * not on fields of the menu item. getView reuses rows through a Holder cached in the view tag and
 * reads the item through getData from the base adapter. Each call sets position-driven visibility,
 * background, and unit words, then writes the item's title, center value and bottom value.
 */
package com.lannorix.doctor.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.HomeMenu;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class HomeMenuAdapter extends COBaseAdapter<HomeMenu> {
    private List<HomeMenu> mMenuList;
    private Context mContext;

    public HomeMenuAdapter(Context context, List<HomeMenu> menuList) {
        super(menuList);
        this.mContext = context;
        this.mMenuList = menuList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new view is built and its child lookups are cached only when there is no recycled
        // view. Otherwise the cached Holder is reused, so every field set below must be reassigned
        // on each bind.
        if(convertView == null){
            convertView =  ViewUtil.buildView(R.layout.item_home_in_back_ground);
            holder = new Holder();
            holder.txtMenuTitle = (TextView)convertView.findViewById(R.id.txt_menu_title);
            holder.tvCenterValue = (TextView)convertView.findViewById(R.id.tv_center_value);
            holder.txtfirst = (TextView)convertView.findViewById(R.id.txt_first);
            holder.tvBottomValue = (TextView)convertView.findViewById(R.id.tv_bottom_value);
            holder.txtlast = (TextView)convertView.findViewById(R.id.txt_last);
            holder.llBottomText = (LinearLayout)convertView.findViewById(R.id.ll_bottom_text);
            holder.rlMenu = (RelativeLayout)convertView.findViewById(R.id.rl_menu);
            holder.txtCenter = (TextView)convertView.findViewById(R.id.txt_back_center);
            holder.tvNotOpen = (TextView)convertView.findViewById(R.id.tv_not_open);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        HomeMenu homeMenu = getData(position);

        if(ValueUtil.isStrNotEmpty(homeMenu.getTitle())){
            holder.txtMenuTitle.setText(homeMenu.getTitle());
        }
        holder.llBottomText.setVisibility(View.VISIBLE);
        // Only the first two tiles show the bottom text row; all later tiles show the center label
        // instead.
        if ((position == 0)|| (position == 1)){
            holder.llBottomText.setVisibility(View.VISIBLE);
            holder.txtCenter.setVisibility(View.GONE);
        }else {
            holder.llBottomText.setVisibility(View.GONE);
            holder.txtCenter.setVisibility(View.VISIBLE);
        }

        // The backgrounds alternate by parity: positions 0, 2 and 4 get home_mune_1, while 1, 3
        // and 5 get home_menu_2.
        if (position%2 == 0){
            holder.rlMenu.setBackgroundResource(R.drawable.home_mune_1);
        }else {
            holder.rlMenu.setBackgroundResource(R.drawable.home_menu_2);
        }
        // Position 2 is the tile that hides the value and its prefix and suffix and shows the
        // not-open label. Positions above 5 match neither branch and keep whatever visibility the
        // reused view already has.
        if ((position == 0) || (position == 1) || (position == 3) || (position == 4) || (position == 5)){
            holder.tvCenterValue.setVisibility(View.VISIBLE);
            holder.txtlast.setVisibility(View.VISIBLE);
            holder.txtfirst.setVisibility(View.VISIBLE);
            holder.tvNotOpen.setVisibility(View.GONE);
        }else if (position == 2){
            holder.tvCenterValue.setVisibility(View.GONE);
            holder.txtlast.setVisibility(View.GONE);
            holder.txtfirst.setVisibility(View.GONE);
            holder.tvNotOpen.setVisibility(View.VISIBLE);
        }
        // Positions 0 to 2 set prefix and suffix words around the center value. Positions 3 to 5
        // set only the center label, which is the view made visible for them above.
        switch (position){
            case 0:
                holder.txtfirst.setText("未分配");
                holder.txtlast.setText("人");
                break;
            case 1:
                holder.txtfirst.setText("已分配");
                holder.txtlast.setText("个");
                break;
            case 2:
                holder.txtfirst.setText("收到");
                holder.txtlast.setText("个参与邀请");
                break;
            case 3:
                holder.txtCenter.setText("张量表");
                break;
            case 4:
                holder.txtCenter.setText("张量表");
                break;
            case 5:
                holder.txtCenter.setText("位患者");
                break;
        }
        // Converting with String.valueOf keeps a numeric value from reaching
        // TextView.setText(int), which would treat it as a string resource id.
        holder.tvBottomValue.setText(String.valueOf(homeMenu.getBottomValue()));
        holder.tvCenterValue.setText(String.valueOf(homeMenu.getCenterValue()));
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row so that rebinding skips findViewById.
     */
    static class Holder{
         TextView txtMenuTitle,txtfirst,tvCenterValue,txtlast
                 ,tvBottomValue,txtCenter,tvNotOpen;
         RelativeLayout rlMenu;
         LinearLayout llBottomText;
    }
}

/*
 * Shows a customer's avatar, name, sex, age and mobile number in a fixed layout. showCustomer
 * ignores an empty customer, fills each view, and hides the sex and mobile views when their values
 * are empty.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomerBasicView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;

    @ViewInject(R.id.avatarView)
    MLImageView avatarView;
    @ViewInject(R.id.nameView)
    TextView nameView;
    @ViewInject(R.id.sexView)
    TextView sexView;
    @ViewInject(R.id.ageView)
    TextView ageView;
    @ViewInject(R.id.mobileView)
    TextView mobileView;

    public CustomerBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // inflate with a non-null root returns that root, so the injection binds the annotated
        // fields to this view's own children.
        View view = inflater.inflate(R.layout.view_customer_basic, this);
        x.view().inject(view);
    }

    public void showCustomer(Customer cus) {

        if (ValueUtil.isEmpty(cus)) {
            return;
        }
        String name = cus.getCustomerName();
        nameView.setText(name);
        String url = cus.getFace();
        // Loading the face URL into the avatar is handed to IfuUtils along with a placeholder
        // drawable.
        IfuUtils.loadImage(context, avatarView, url, R.drawable.place_holder_padding);

        // The raw sex value is mapped to display text; an empty result hides sexView instead of
        // leaving old text visible.
        String sex = ValueUtil.getSex(cus.getSex());

        if (StringUtil.isNotEmpty(sex)) {
            sexView.setText(sex);
            sexView.setVisibility(View.VISIBLE);
        } else {
            sexView.setVisibility(View.GONE);
        }

        // Age text and visibility are left to IfuUtils, which writes into ageView itself.
        IfuUtils.getCustomerAge(ageView, cus.getAge());

        String mobile = cus.getMobile();
        if (ValueUtil.isStrNotEmpty(mobile)) {
            mobileView.setText(mobile);
            mobileView.setVisibility(View.VISIBLE);
        } else {
            mobileView.setVisibility(View.GONE);
        }
    }
}

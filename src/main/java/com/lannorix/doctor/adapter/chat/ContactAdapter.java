package com.lannorix.doctor.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

import org.xutils.x;

/**
 * Contact list adapter. It shows name, unread badge, last message preview and face, and a row tap
 * opens the chat with that customer.
 */
public class ContactAdapter extends COBaseAdapter<Customer> {

    private Context mContext;

    /**
     * The holder is kept in a field but is replaced on every bind from the row's tag.
     */
    private Holder holder = null;

    public ContactAdapter(Context context, List<Customer> data) {
        super(data);
        mContext = context;
    }

    public class Holder {
        MLImageView ivCustomerHead;

        TextView tvCustomerName, tvLastContent, tvLastTime, tvNewNum;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.for_chat_item);
            holder = new Holder();
            holder.ivCustomerHead = (MLImageView) convertView
                    .findViewById(R.id.iv_customer_head);
            holder.tvCustomerName = (TextView) convertView
                    .findViewById(R.id.tv_customer_name);
            holder.tvLastContent = (TextView) convertView
                    .findViewById(R.id.tv_last_content);
            holder.tvNewNum = (TextView) convertView
                    .findViewById(R.id.tv_new_num);
            holder.tvLastTime = (TextView) convertView
                    .findViewById(R.id.tv_last_time);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        x.view().inject(holder, convertView);

        Customer data = getData(position);

        if (data != null) {

            String name = data.getRealName();
            if (ValueUtil.isStrNotEmpty(name)) {
                holder.tvCustomerName.setText(name);
            }

            // A negative unread count leaves the badge as the recycled row last had it. Zero
            // hides the badge.
            if (data.getUnReadChatNums() >= 0) {

                if (data.getUnReadChatNums() > 0) {
                    holder.tvNewNum.setVisibility(View.VISIBLE);
                    holder.tvNewNum.setText(String.valueOf(data.getUnReadChatNums()));
                } else {
                    holder.tvNewNum.setVisibility(View.GONE);
                }
            }

            // The preview is the text itself for text messages and a fixed label for photo and
            // voice. Each is set only when the content is non-empty.
            if (ValueUtil.isNotEmpty(data.getLastChat())) {

                int contentType = data.getLastChat().getContentType();
                String time = DateUtils.formatTime(data
                        .getLastChat().getCreateTime());

                if (ValueUtil.isStrNotEmpty(time)) {
                    holder.tvLastTime.setText(time);
                }

                if (contentType == BundleKey.ChatMsgContentType.txt.getValue() && ValueUtil.isStrNotEmpty(data.getLastChat().getContent())) {
                    holder.tvLastContent.setText(data.getLastChat().getContent());
                }

                if (contentType == BundleKey.ChatMsgContentType.photo.getValue() && ValueUtil.isStrNotEmpty(data.getLastChat().getContent())) {
                    holder.tvLastContent.setText("[图片]");
                }

                if (contentType == BundleKey.ChatMsgContentType.voice.getValue() && ValueUtil.isStrNotEmpty(data.getLastChat().getContent())) {
                    holder.tvLastContent.setText("[语音]");
                }
            } else {
                // The preview is cleared when there is no last chat, so a recycled row does not
                // show another contact's message.
                holder.tvLastContent.setText("");
            }

              /* 联系人头像*/
            String facePath = data.getFace();
            if (ValueUtil.isStrNotEmpty(facePath)) {
                facePath = QiNiuUtil.getQiniuImg(facePath, QiNiuUtil.Qiniu.img2.getType());
                ImageLoad.loadImage(mContext, holder.ivCustomerHead, facePath, R.mipmap.img_example_doc);
            } else {
                holder.ivCustomerHead.setImageResource(R.mipmap.img_example_doc);
            }

        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer is read again by position when the tap happens.
                Customer data = getData(position);

                Intent intent = new Intent(mContext, ChatActivity.class);

                // customerId and customerName are copied from id and realName, so the object
                // passed under "modelkey" carries both pairs.
                if(ValueUtil.isStrNotEmpty(String.valueOf(data.getId()))){
                    data.setCustomerId(data.getId());
                }

                if(ValueUtil.isStrNotEmpty(data.getRealName())){
                    data.setCustomerName(data.getRealName());
                }

                intent.putExtra("modelkey", data);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}

/*
 * Renders chat messages as list rows, picking a text, voice or photo layout from each message's
 * content type and an own-or-incoming variant from its direction. Every getView call builds a new
 * view and fills the shared holder field, which showLocalImg reads, so that method works only
 * while getView is binding. Tapping an incoming avatar requests the customer's details and then
 * opens either a group-detail or a customer-info screen. Long-pressing text opens a popup to copy
 * it to the clipboard or store it among the doctor's often-used phrases in a local database.
 */
package com.lannorix.doctor.adapter.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.ImageUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MsgItem;
import com.lannorix.doctor.bean.vo.OftenLanguage;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.db.ChatOftenLanguageDB;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

    private Context mContext;

    private List<MsgItem> dataList;

    /**
     * Shared across calls rather than kept per row, so it always points at the views of the row
     * bound most recently.
     */
    private Holder holder = null;

    /**
     * Replaced by the fetched customer after a successful detail request, so later avatar taps
     * send the updated id.
     */
    private Customer customer;
    private BasicRequestDao dao=new BasicRequestDao();

    public ChatMsgAdapter(Context mContext, List<MsgItem> dataList,Customer customer) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.customer=customer;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions match the list order used by getView: position 0 returns index 0.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MsgItem bean = dataList.get(position);
        int contentType = bean.getContentType();

        // Direction 1 marks the message as the user's own, and this flag selects the "my" layouts
        // and the user's own avatar below.
        if (bean.getDirection() == 1) {
            bean.setIsMyself(true);
        } else {
            bean.setIsMyself(false);
        }

        // A recycled convertView is not reused: each content-type branch inflates a new layout,
        // and no Holder is stored in a tag.
        holder = new Holder();

        if (contentType == BundleKey.ChatMsgContentType.txt.getValue()) {
            convertView = ViewUtil
                    .buildView(bean.isMyself() ? R.layout.l_my_chat : R.layout.l_in_chat);

            holder.tvChatcontent = (TextView) convertView
                    .findViewById(R.id.tv_chatcontent);

            if(bean.isMyself()){
                holder.tvSystemSend = (TextView) convertView.findViewById(R.id.tv_system_send);
                // Only own text messages have the system-send label, and it is shown when the type
                // is "1".
                if("1".equals(bean.getType())){
                    holder.tvSystemSend.setVisibility(View.VISIBLE);
                }else{
                    holder.tvSystemSend.setVisibility(View.GONE);
                }
            }

            holder.tvChatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDialog(v, dataList.get(position).getContent());
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }

        if (contentType == BundleKey.ChatMsgContentType.voice.getValue()) {
            convertView = ViewUtil
                    .buildView(bean.isMyself() ? R.layout.l_my_voice : R.layout.l_in_voice);

            holder.llPlayVoice = (LinearLayout) convertView
                    .findViewById(R.id.ll_playvoice);

            holder.ivPlayVoice = (ImageView) convertView
                    .findViewById(R.id.iv_play_voice);

            holder.tvPlayTime = (TextView) convertView
                    .findViewById(R.id.tv_play_time);

        }

        if (contentType == BundleKey.ChatMsgContentType.photo.getValue()) {
            convertView = ViewUtil
                    .buildView(bean.isMyself() ? R.layout.l_my_photo : R.layout.l_in_photo);

            holder.ivSendImg = (ImageView) convertView
                    .findViewById(R.id.iv_sendimg);

            holder.llImage = (LinearLayout) convertView
                    .findViewById(R.id.ll_image);

        }
        // These lookups run for every content type, so each of the six chat layouts must contain
        // the timestamp, avatar, progress and status views.
        holder.timeStamp = (TextView) convertView.findViewById(R.id.timestamp);

        holder.ivUserhead = (MLImageView) convertView
                .findViewById(R.id.iv_userhead);

        holder.pbSending = (ProgressBar) convertView
                .findViewById(R.id.pb_sending);

        holder.msgStatus = (ImageView) convertView
                .findViewById(R.id.msg_status);

        holder.ivUserhead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Own avatars and chats without a customer do nothing on tap.
                if (bean.isMyself() || ValueUtil.isEmpty(customer)) {
                    return;
                }

                getCustomerInfo();
            }
        });

        if (bean.isMyself()) {
            String headurl = UserData.instance().getUser().getFace();
            IfuUtils.showHead(mContext, holder.ivUserhead, UserData
                            .instance().getUser().getPositionType(),
                    UserData.instance().getUser()
                            .getSex(), headurl);
        } else {
            if (ValueUtil.isStrNotEmpty(bean.getSendFaceUrl())) {
                String sendface = bean.getSendFaceUrl();
                // Incoming avatars are shown through the resized image address built by QiNiuUtil.
                // When there is no address, a placeholder background is used instead.
                sendface = QiNiuUtil.getQiniuImg(sendface, QiNiuUtil.Qiniu.img2.getType());

                ImageLoad.loadImage(mContext, holder.ivUserhead, sendface, R.mipmap.img_example_doc);
            } else {
                holder.ivUserhead
                        .setBackgroundResource(R.mipmap.img_example_doc);
            }
        }

        String time = DateUtils.formatTime(bean.getCreateTime());

        // The first message compares against 0, so its timestamp is effectively always shown.
        long upTime = 0;
        if (position > 0) {
            upTime = dataList.get(position - 1).getCreateTime();
        }

        long nextTime = bean.getCreateTime();

        // The timestamp is hidden when this message is less than five minutes (300000 ms) after
        // the previous one. For example, a gap of 299000 ms hides it, and a gap of 300000 ms shows
        // it. INVISIBLE keeps the row height stable.
        if (nextTime - upTime < 5 * 60 * 1000) {
            time = null;
        }
        if (ValueUtil.isStrNotEmpty(time)) {
            holder.timeStamp.setVisibility(View.VISIBLE);
            holder.timeStamp.setText(time);
        } else {
            holder.timeStamp.setVisibility(View.INVISIBLE);
        }

        if (contentType == BundleKey.ChatMsgContentType.txt.getValue()) {
            try {
                if (ValueUtil.isStrNotEmpty(bean.getContent())) {
                    holder.tvChatcontent.setText(bean.getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (contentType == BundleKey.ChatMsgContentType.voice.getValue() && ValueUtil.isStrNotEmpty(String.valueOf(bean.getContentDuration()))) {

            // The duration is truncated to whole seconds. A duration of 0 or less leaves the label
            // as it was inflated.
            int playTime = (int) bean.getContentDuration();
            if (playTime > 0)
                holder.tvPlayTime.setText(playTime + "''");

        }
        if (contentType == BundleKey.ChatMsgContentType.photo.getValue()) {

            if (ValueUtil.isStrNotEmpty(bean.getContent())) {
                // Content containing "qiniu" is treated as a remote image and loaded at a resized
                // size. Any other content is read as a local file path.
                if (bean.getContent().contains("qiniu")) {
                    String imgpath = QiNiuUtil.getQiniuImg(bean.getContent(), QiNiuUtil.Qiniu.img2.getType());
                    ImageLoad
                            .loadImage(mContext, holder.ivSendImg, imgpath, R.mipmap.pic_error);
                } else {
                    showLocalImg(bean.getContent());
                }
            } else {

                holder.ivSendImg
                        .setBackgroundResource(R.mipmap.pic_error_small);
            }
            // 点击图片查看大图
            holder.ivSendImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The viewer receives a one-element list starting at index 0. The cast
                    // requires the adapter's context to be an Activity.
                    ArrayList<String> imglist = new ArrayList<String>();
                    imglist.clear();
                    imglist.add(bean.getContent());
                    ImageLoaderUtil.startImagePager((Activity) mContext,
                            0, imglist, false);

                }
            });

        }
        return convertView;
    }

    /**
     * Returns without a request when no token is stored. On success the customer is read back from
     * the CustomerData singleton, and its status decides which screen opens. Both screens receive
     * the customer and the chat-contact origin. On failure the error's description is shown as a
     * toast. A loginAgain callback is ignored.
     */
    private void getCustomerInfo() {
        String token= UserData.instance().getToken();
        if(ValueUtil.isStrEmpty(token)){
            return;
        }

        CustomerInfoEntity entity=new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId(customer.getCustomerId()+"");

        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
            customer=CustomerData.getInstance().getCustomerInfo();
            if(IfuUtils.hasGroupCustomer(customer.getStatus())){
                Intent  groupIntent = new Intent(mContext, CustomerGroupDetailActivity.class);
                groupIntent.putExtra("customerInfo", customer);
                groupIntent.putExtra("from_activity", BundleKey.IntentType.CHAT_CONTACT.getValue());
                mContext.startActivity(groupIntent);
            }else{
                Intent intent = new Intent(mContext, CustomerInfoActivity.class);
                intent.putExtra("customerInfo", customer);
                intent.putExtra("from_activity", BundleKey.IntentType.CHAT_CONTACT.getValue());
                mContext.startActivity(intent);
            }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {

            }
        });
    }

    /**
     * Writes into the shared holder, so it must run inside getView right after that row's views
     * were looked up. If the bitmap cannot be loaded, the image view is left unchanged.
     */
    private void showLocalImg(String path) {

        Bitmap bm = null;

        if (path != null) {
            bm = ImageUtil.getLocalBitmap(mContext, path);

        }
        if(bm!=null){
            holder.ivSendImg.setImageBitmap(bm);
        }

    }

    private class Holder {
        LinearLayout llContent, llImage;
        TextView tvChatcontent;
        ProgressBar pbSending;
        ImageView ivSendImg, ivPlayVoice, msgStatus;
        MLImageView ivUserhead;
        TextView timeStamp, tvPlayTime, tvSystemSend;
        LinearLayout llPlayVoice;
    }

    //长按dialog



    private void showDialog(View v, final String content) {
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.pop_chatitem_layout, null);
        TextView tvCopy = (TextView) dialog.findViewById(R.id.tv_copy);
        TextView tvAdd = (TextView) dialog.findViewById(R.id.tv_add);
        LinearLayout llTop = (LinearLayout) dialog.findViewById(R.id.ll_top);

        final PopupWindow popupWindow = new PopupWindow(dialog, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets the outside-touchable popup be dismissed by touches
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        tvAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveCopyData(content);
                popupWindow.dismiss();
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(content);
                popupWindow.dismiss();
            }
        });
        // The popup content is not yet measured before it is shown, so getHeight and getWidth give
        // 0 and the fallbacks 145 and 300 are used. For example, an anchor 500 wide gives an x
        // offset of (500-300)/2 = 100, which centres the popup. The y offset of minus the anchor
        // height minus 145 lifts it above the text.
        int deleteHeight = llTop.getHeight() == 0 ? 145 : llTop.getHeight();
        int deleteWidth = llTop.getWidth() == 0 ? 300 : llTop.getWidth();
        popupWindow.showAsDropDown(v, (v.getWidth() - deleteWidth) / 2, -v.getHeight() - deleteHeight);
    }

    public void onClickCopy(final String copyContent) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(copyContent);
    }


    /**
     * Phrases are scoped by the doctor id, and a phrase whose content already exists for that id
     * is not stored again. The confirmation toast is shown in both cases. Database errors are only
     * printed.
     */
    private void saveCopyData(String content) {
        ChatOftenLanguageDB chatOftenLanguageDB = new ChatOftenLanguageDB(mContext);
        String uid = UserData.instance().getDocotrId() + "";

        try {
            List<OftenLanguage> localist = chatOftenLanguageDB.findAll(OftenLanguage.class, "uid=?", uid);
            boolean has = false;
            for (OftenLanguage bean : localist) {
                if (ValueUtil.isStrNotEmpty(bean.getContent())) {
                    if (bean.getContent().equals(content)) {
                        has = true;
                        break;
                    }
                }
            }
            if (!has) {
                OftenLanguage often = new OftenLanguage();
                often.setContent(content);
                often.setUid(uid);
                chatOftenLanguageDB.replace(often);
            }
            ToastHelper.showFinish("已添加到常用语");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

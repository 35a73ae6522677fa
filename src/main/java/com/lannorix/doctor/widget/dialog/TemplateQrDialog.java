/*
 * Shows a dialog of swipeable template cards, each with the template's name, type, start point, a
 * QR code built from its getWeixinUrl value and the code's expiry date. Outside single mode the
 * adapter reports Integer.MAX_VALUE items and maps each position back into the template list by
 * modulo, so the gallery can be swiped endlessly in both directions. In single mode positions map
 * one to one onto the list. Each card flips between a front and a back face through a rotation
 * animation that reads the dialog-wide flipped flag. The card's action button fetches the group
 * customer list, shows loading or failure on that card, and on success opens the customer group
 * list for the selected template and closes the dialog.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupListActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.GroupCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Rotateanimation;
import com.lannorix.doctor.widget.XGallery;

import java.util.List;

public class TemplateQrDialog extends Dialog {

    private Context context;
    private XGallery gallery;
    private GalleryAdapter adapter;
    private ImageView closeButton;

    /**
     * 是否翻页 true 已翻页
     */
    private boolean flipped = false;
    /**
     * 单模式，没有首页和尾页之分
     */
    private boolean singleMode = false;
    /**
     * 需要查看其分组的模板对象
     */
    private Template selectedTemplate = null;

    // 开始索引
    private int startIndex;
    /**
     * Compared against the team-related BundleKey.IntentType codes; any of those hides the action
     * button on every card.
     */
    private int sourceType;
    // 模板集合
    private List<Template> templates;

    /**
     * startIndex is only used outside single mode, as the offset added to the middle gallery
     * position; data must be non-empty in that mode because its size is a divisor.
     */
    public TemplateQrDialog(Context context, int startIndex, List<Template> data, boolean singleMode, int sourceType) {
        super(context, R.style.template_qr_dialog);
        this.context = context;
        this.startIndex = startIndex;
        this.templates = data;
        this.singleMode = singleMode;
        this.sourceType = sourceType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_qr);
        // Views exist only after setContentView, so initViews must run after it.
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        gallery = findViewById(R.id.gallery);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new GalleryAdapter(context, templates);
        gallery.setAdapter(adapter);
        if (singleMode) {
            // 加载默认页
            gallery.setSelection(0);
        } else {
            // Only the looping mode records the show event; single mode opens without it.
            DataAnalysisManager.recordEvent("Doctor_TemplateQr_Show");
            // Starts near the middle of the Integer.MAX_VALUE range so the user can swipe far
            // either way, aligned to a multiple of the list size so position % size equals
            // startIndex: with 4 templates, 1073741823 - 3 = 1073741820, and adding startIndex 2
            // gives 1073741822, whose % 4 is 2.
            gallery.setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % templates.size() + startIndex);
        }
    }

    /**
     * Binds templates to card views for the gallery; the item count and the position-to-template
     * mapping both depend on the dialog's singleMode flag.
     */
    class GalleryAdapter extends BaseAdapter {

        private Context context;

        private List<Template> templates;

        /**
         * Card width in pixels, fixed once at construction.
         */
        private int itemWidth;

        public GalleryAdapter(Context context, List<Template> data) {
            super();
            this.templates = data;
            this.context = context;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Leaves a 60-pixel margin so neighbouring cards peek in; a 1080-pixel-wide display
            // gives 1020-pixel cards.
            itemWidth = wm.getDefaultDisplay().getWidth() - 60;
        }

        @Override
        public int getCount() {
            if (singleMode) {
                return templates.size();
            } else {
                // A practically endless count is what lets the looping gallery scroll without
                // reaching an end; getView wraps positions with modulo.
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object getItem(int arg0) {
            if (singleMode) {
                return templates.get(arg0);
            } else {
                // In looping mode the raw position is returned, not a Template, because positions
                // run far past the list.
                return arg0;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new view is inflated and its children are looked up once into a Holder stored as
            // the tag; recycled views reuse that Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_template_card, null);
                holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.card);
                holder.frontCardLayout = (RelativeLayout) convertView.findViewById(R.id.front_card);
                holder.backCardLayout = (RelativeLayout) convertView.findViewById(R.id.back_card);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.typeView = (TextView) convertView.findViewById(R.id.template_type);
                holder.startPointView = (TextView) convertView.findViewById(R.id.start_point);
                holder.qrImage = (ImageView) convertView.findViewById(R.id.qrImage);
                holder.flipFrontButton = (TextView) convertView.findViewById(R.id.flip_front_button);
                holder.flipBackButton = (TextView) convertView.findViewById(R.id.flip_back_button);
                holder.expireView = (TextView) convertView.findViewById(R.id.expire_date);
                holder.actionText = (TextView) convertView.findViewById(R.id.action_text);
                holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.action_layout);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                holder.emptyHintView = (TextView) convertView.findViewById(R.id.empty_hint);
                // Gallery needs its own LayoutParams type; the width comes from itemWidth so each
                // card spans nearly the full screen.
                ViewGroup.LayoutParams lp = new Gallery.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            /* 赋值 */
            Template bean;
            if (singleMode) {
                bean = templates.get(position);
            } else {
                // Wraps the huge looping position back into the list: with 3 templates, position
                // 1073741824 maps to index 1.
                bean = templates.get(position % templates.size());
            }
            // Name and type are set only when non-empty, so a recycled view can keep the previous
            // card's text when these are blank.
            if (ValueUtil.isStrNotEmpty(bean.getTemplateName())) {
                holder.nameView.setText(bean.getTemplateName());
            }
            if (ValueUtil.isStrNotEmpty(bean.getTemplateType())) {
                holder.typeView.setText(bean.getTemplateType());
            }
            /* 添加跟踪起始时间 */
            if (ValueUtil.isStrNotEmpty(bean.getStartPoint())) {
                holder.startPointView.setText(bean.getStartPoint());
            } else {
                // The start point is cleared explicitly when blank, unlike name and type.
                holder.startPointView.setText("");
            }
            /* 根据是否拥有方案设置二维码或默认图 */
            boolean hasTemp = bean.isHasTemplate();
            // Single mode draws the QR only when the template has a plan and a URL, otherwise a
            // default image; looping mode draws it whenever a URL exists and otherwise leaves the
            // image as it was.
            if (singleMode) {

                // 如果有方案
                if (hasTemp) {
                    if (ValueUtil.isStrNotEmpty(bean.getWeixinUrl())) {
                        // Renders the URL as a 220 by 220 QR bitmap directly into the card's image
                        // view.
                        BitmapUtil.createQRCode(bean.getWeixinUrl(), holder.qrImage, 220, 220, false);
                    } else {
                        holder.qrImage.setImageResource(R.drawable.default_view_button_icon);
                    }
                } else {
                    holder.qrImage.setImageResource(R.drawable.default_view_button_icon);
                }
            } else {
                if (ValueUtil.isStrNotEmpty(bean.getWeixinUrl())) {
                    BitmapUtil.createQRCode(bean.getWeixinUrl(), holder.qrImage, 220, 220, false);
                }
            }
            /* 添加二维码过期时间 */
            if (ValueUtil.isStrNotEmpty(bean.getWxUrlExpireDate())) {
                // The stored date-time is parsed and reformatted as a date only, then inserted
                // into the template_qr_expire format string.
                long date = DateUtils.parseDateTime(bean.getWxUrlExpireDate());
                String expireDate = DateUtils.formatDate(date);
                String expire = String.format(ValueUtil.getString(R.string.template_qr_expire), expireDate);
                if (ValueUtil.isStrNotEmpty(expire)) {
                    holder.expireView.setText(expire);
                }
            }

            boolean teamModel = sourceType == BundleKey.IntentType.MYTEAM_DETAIL.getCode() ||
                    sourceType == BundleKey.IntentType.TEAM_TEMPLATE.getCode() ||
                    sourceType == BundleKey.IntentType.TEAM_SEND_TEMPLATE.getCode();

            // Team source types hide the action layout, so the customer lookup cannot be started
            // from those screens.
            if (teamModel) {
                holder.actionLayout.setVisibility(View.GONE);
            } else {
                holder.actionLayout.setVisibility(View.VISIBLE);
            }


            /* 跳到翻转过的一面 */
            holder.flipFrontButton.setOnClickListener(new ClickListener(true, holder.cardLayout,
                    holder.frontCardLayout, holder.backCardLayout));
            /* 跳到未翻转的一面 */
            holder.flipBackButton.setOnClickListener(new ClickListener(false, holder.cardLayout,
                    holder.frontCardLayout, holder.backCardLayout));
            /* 设置提示信息 */
            holder.emptyHintView.setVisibility(View.INVISIBLE);
            /* 查看患者信息 */
            holder.actionLayout.setOnClickListener(new CheckCustomerClickListener(holder, templates, position));
            // All click listeners were replaced during this bind, so a recycled view always acts
            // on the template at its current position.
            return convertView;
        }
    }

    /**
     * 翻面动画
     *
     * @param card
     * @param isRight
     * @param frontView
     * @param backView
     */
    private void flipCard(View card, boolean isRight, final View frontView, final View backView) {
        // The rotation pivots around the card's centre, measured from its laid-out size at click
        // time.
        float centerX = card.getWidth() / 2.0f;
        float centerY = card.getHeight() / 2.0f;
        Rotateanimation rotateAnim = new Rotateanimation(context, centerX, centerY, isRight,
                new Rotateanimation.InterpolatedTimeListener() {
                    @Override
                    public void onInterpolatedTime(float interpolatedTime) {
                        // Past the halfway point the card is edge-on, so swapping faces there
                        // hides the switch; the side shown follows the flipped value at that
                        // frame.
                        if (interpolatedTime > 0.5f) {
                            if (flipped) {
                                frontView.setVisibility(View.GONE);
                                backView.setVisibility(View.VISIBLE);
                            } else {
                                frontView.setVisibility(View.VISIBLE);
                                backView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        // Keeps the final rotation applied after the animation ends, so the card does not snap
        // back.
        rotateAnim.setFillAfter(true);
        card.startAnimation(rotateAnim);
    }

    /**
     * 事件监听
     */
    class ClickListener implements View.OnClickListener {
        /**
         * True for the front-face button, which flips to the back; false for the back-face button,
         * which flips to the front.
         */
        private boolean front;
        private View cardView;
        private View frontLayout;
        private View backLayout;

        public ClickListener(boolean front, View cardView, View frontLayout, View backLayout) {
            this.front = front;
            this.frontLayout = frontLayout;
            this.backLayout = backLayout;
            this.cardView = cardView;
        }

        @Override
        public void onClick(View v) {
            if (front) {
                flipCard(cardView, true, frontLayout, backLayout);
                // Set right after the animation starts but before any animation frame runs, so the
                // halfway callback in flipCard already sees the new value; the flag is shared by
                // all cards.
                flipped = true;
            } else {
                flipCard(cardView, false, frontLayout, backLayout);
                flipped = false;
            }
        }
    }

    /**
     * 检查患者信息点击监听
     */
    private class CheckCustomerClickListener implements View.OnClickListener {

        /**
         * The adapter position at bind time, reduced with modulo outside single mode to pick the
         * template.
         */
        private int position;
        private Holder h;
        private List<Template> dataList;

        /**
         * Used only to delay clearing the hint message.
         */
        private Handler handler = new Handler();

        public CheckCustomerClickListener(Holder holder, List<Template> templates, int pos) {
            this.h = holder;
            this.position = pos;
            this.dataList = templates;
        }

        @Override
        public void onClick(View v) {
            try {
                if (singleMode) {
                    // The chosen template is kept on the dialog so the later success callback can
                    // match groups against its id.
                    selectedTemplate = dataList.get(position);
                } else {
                    selectedTemplate = dataList.get(position % dataList.size());
                }
                requestCustomers();
            } catch (Exception e) {
                // A failed lookup is only printed; the button state is left unchanged.
                e.printStackTrace();
            }

        }


        /**
         * 请求对应方案的病人数据
         */
        private void requestCustomers() {
            // Without a login token or a selected template the request is skipped and the button
            // is never put into the loading state.
            String token = UserData.instance().getToken();
            if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(selectedTemplate)) {
                return;
            }
            BasicRequestDao dao = new BasicRequestDao();
            String requestType = String.valueOf(1);
            String pageNum = "1";
            // Requests the first page with request type 1; onSuccess receives no data, so
            // navigateToGroup reads the list held by GroupCustomerData.
            dao.customerList(OperateCode.GET_GROUP_CUSTOMER_LIST, token, requestType, pageNum, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    updateButtonState(BundleKey.LoadStatus.success);
                    navigateToGroup();
                }

                @Override
                public void onFailed(ErrorResponse errorResponse) {
                    updateButtonState(BundleKey.LoadStatus.failed);
                    // 隐藏提示
                    hideEmptyHintDelayed();
                }

                @Override
                public void loginAgain() {
                    // A session that needs a new login is shown the same way as a failure, then
                    // reset after the delay.
                    updateButtonState(BundleKey.LoadStatus.failed);
                    hideEmptyHintDelayed();
                }
            });

            // The loading state is shown only after the request has been dispatched, which
            // disables the button against repeated taps.
            updateButtonState(BundleKey.LoadStatus.loading);
        }

        /**
         * 本地查询数据
         */
        private void navigateToGroup() {
            // Both an empty list and a list without a matching group show the same hint, which
            // clears after two seconds.
            List<TemplateCustomer> groupList = GroupCustomerData.getInstance().getGroupCustomerList();
            if (ValueUtil.isListEmpty(groupList)) {
                h.emptyHintView.setVisibility(View.VISIBLE);
                h.emptyHintView.setText("此方案没有分组病人");
                hideEmptyHintDelayed();
                return;
            }
            // 根据templateId确定是否存在对应数据
            TemplateCustomer group = null;
            int selectTemplateId = selectedTemplate.getId();
            // The loop has no break, so if several groups share the template id the last one is
            // used.
            for (TemplateCustomer item : groupList) {
                int templateId = item.getTemplateId();
                if (selectTemplateId == templateId) {
                    group = item;
                }
            }
            if (ValueUtil.isEmpty(group)) {
                h.emptyHintView.setVisibility(View.VISIBLE);
                h.emptyHintView.setText("此方案没有分组病人");
                hideEmptyHintDelayed();
                return;
            }
            // 跳转到病人分组列表
            Bundle data = new Bundle();
            data.putSerializable("customerGroup", group);
            ((BaseActivity) context).startCOActivity(CustomerGroupListActivity.class, data);
            TemplateQrDialog.this.dismiss();
        }


        /**
         * 加载状态Button
         *
         * @param status
         */
        private void updateButtonState(BundleKey.LoadStatus status) {
            /* 重置按钮文字颜色 */
            h.actionText.setTextColor(context.getResources().getColor(R.color.button_normal));
            // The text colour is reset first so only the loading state keeps the pressed colour.
            // Unload and success restore the clickable "查看患者" button; loading disables it and
            // shows the progress bar; failed re-enables it and shows the "加载失败" hint.
            switch (status) {
                case unload:
                case success:
                    h.emptyHintView.setVisibility(View.INVISIBLE);
                    h.actionLayout.setClickable(true);
                    h.actionLayout.setBackgroundResource(R.drawable.group_item_icon_bg);
                    h.progressBar.setVisibility(View.GONE);
                    h.actionText.setText("查看患者");
                    break;
                case loading:
                    h.emptyHintView.setVisibility(View.INVISIBLE);
                    h.actionLayout.setClickable(false);
                    h.actionLayout.setBackgroundResource(R.drawable.group_item_icon_load_bg);
                    h.progressBar.setVisibility(View.VISIBLE);
                    h.actionText.setText("加载中");
                    h.actionText.setTextColor(context.getResources().getColor(R.color.button_press));
                    break;
                case failed:
                    h.emptyHintView.setVisibility(View.VISIBLE);
                    h.emptyHintView.setText("加载失败");
                    h.actionLayout.setClickable(true);
                    h.actionLayout.setBackgroundResource(R.drawable.group_item_icon_bg);
                    h.progressBar.setVisibility(View.GONE);
                    h.actionText.setText("查看患者");
                    break;
            }
        }

        /**
         * 一段时间后隐藏提示信息
         */
        private void hideEmptyHintDelayed() {
            // After 2000 ms the hint is hidden and the button returns to its unload state, which
            // also clears a failed state.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    h.emptyHintView.setVisibility(View.INVISIBLE);
                    updateButtonState(BundleKey.LoadStatus.unload);
                }
            }, 2000);
        }


    }

    /**
     * 对应界面Holder
     */
    public class Holder {
        /* 正面详情显示 */
        private TextView nameView;
        /**
         * These are the Holder's views, filled once on inflation and read again whenever the card
         * view is reused.
         */
        private TextView typeView;
        private TextView startPointView;
        /* 卡片正反面与翻转按钮 */
        private RelativeLayout cardLayout;
        private RelativeLayout frontCardLayout;
        private RelativeLayout backCardLayout;
        private TextView flipFrontButton;
        private TextView flipBackButton;
        /* 二维码 */
        private ImageView qrImage;
        private TextView expireView;
        /* 按钮部分 */
        private LinearLayout actionLayout;
        private TextView actionText;
        private ProgressBar progressBar;
        private TextView emptyHintView;
    }
}

/*
 * Feeds an ExpandableListView in which each group is a TemplateCustomer and the customers under it
 * come from the entry at the same index in the parallel child list. getGroupView shows the
 * template title, and outside new-customer mode adds a type-tag prefix and a headcount.
 * getChildView builds each customer row: the name, highlighted in search mode, plus avatar, flags,
 * sex, age, bed number and a remark or description line. A tap opens chat or a detail screen
 * through startAct. In new-customer mode a long press opens showDeleteDialog, which passes the
 * chosen id to callBackOnfresh. Both lists are stored by reference, not copied.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.TextUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.home.customer.NewCustomerActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView展开适配器
 */
public class CustomerExpandAdapter extends BaseExpandableListAdapter {


    /**
     * When true, a child tap opens ChatActivity with the customer instead of any detail screen.
     */
    private boolean isGoToChat;
    /**
     * Only the search constructor sets this. When true, a tap routes by the customer's own
     * isNewCustomer flag instead of the adapter-wide isNewCustomer field.
     */
    private boolean isSearch;
    /**
     * Hides group headcounts, enables long-press deletion and, outside search, sends taps to
     * CustomerInfoActivity instead of CustomerGroupDetailActivity.
     */
    private boolean isNewCustomer;
    private Context mContext;
    private List<TemplateCustomer> mGroupList;
    /**
     * Parallel to mGroupList: entry i holds the customers shown under group i.
     */
    private List<List<Customer>> mChildList;
    /**
     * Receives onDelete with the customer id once the delete action is picked in showDeleteDialog.
     */
    private NewCustomerActivity.CallBackOnfresh callBackOnfresh;
    private LayoutInflater inflater;
    /**
     * A non-empty key switches child names to search display with highlighting. The first
     * constructor leaves it null, so names then show plainly.
     */
    private String searchKey;

    /**
     * Plain-list variant: isSearch stays false and searchKey stays null.
     */
    public CustomerExpandAdapter(Context mContext, List<TemplateCustomer> mGroupList,
                                 List<List<Customer>> mChildList,boolean isGoToChat,boolean isNewCustomer) {
        this.mContext = mContext;
        this.mGroupList = mGroupList;
        this.mChildList = mChildList;
        this.isGoToChat=isGoToChat;
        this.isNewCustomer=isNewCustomer;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Search variant: also takes isSearch, which controls tap routing, and the key to highlight in
     * names.
     */
    public CustomerExpandAdapter(Context mContext, boolean isSearch,String searchKey,List<TemplateCustomer> mGroupList,
                                 List<List<Customer>> mChildList,boolean isGoToChat,boolean isNewCustomer) {
        this.mContext = mContext;
        this.mGroupList = mGroupList;
        this.mChildList = mChildList;
        this.isGoToChat=isGoToChat;
        this.isNewCustomer=isNewCustomer;
        this.isSearch=isSearch;
        this.searchKey=searchKey;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getGroupCount() {
        if(ValueUtil.isListEmpty(mGroupList)){
            return 0;
        }
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(ValueUtil.isListEmpty(mGroupList)){
            return 0;
        }
        int groupPositionCurrent = groupPosition;
        // A position equal to the child-list size is moved back one. For example, with 3 child
        // lists, position 3 reads index 2.
        if(mChildList.size() == groupPositionCurrent) {
            groupPositionCurrent -= 1;
        }
        List<Customer> list = mChildList.get(groupPositionCurrent);
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(ValueUtil.isListEmpty(mGroupList)){
            // An empty group list makes this return the Integer 0, not a TemplateCustomer.
            return 0;
        }
        if(groupPosition == -1)
            return 0;
        int groupPositionCurrent = groupPosition;
        // The same one-step clamp as getChildrenCount, but measured against the group list.
        if(mGroupList.size() == groupPositionCurrent) {
            groupPositionCurrent -= 1;
        }
        return mGroupList.get(groupPositionCurrent);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(ValueUtil.isListEmpty(mGroupList)){
            return 0;
        }
        // No clamping here, so both positions must be in range of mChildList and of its inner
        // list.
        List<Customer> list = mChildList.get(groupPosition);
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        if(ValueUtil.isListEmpty(mGroupList)){
            return 0;
        }
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if(ValueUtil.isListEmpty(mGroupList)){
            return 0;
        }
        // The id is only the child position, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Group rows are recycled. The holder stored in the view's tag saves repeated findViewById
        // lookups.
        if(convertView == null){
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.customer_group_layout,null);
            holder.tvTemplateTitle =(TextView)convertView.findViewById(R.id.gcl_tv_group_title);
            holder.tvCustomerCount =(TextView)convertView.findViewById(R.id.gcl_tv_custormercount);
            convertView.setTag(holder);
        }else {
            holder =(GroupHolder)convertView.getTag();
        }
        // getGroup returns the last group when the position equals the group count.
        TemplateCustomer bean = (TemplateCustomer)getGroup(groupPosition);
        String templateName = bean.getTemplateName();
        if(isNewCustomer){
            if (ValueUtil.isStrNotEmpty(bean.getTemplateName())){
                holder.tvTemplateTitle.setText(templateName);
            }else{
                holder.tvTemplateTitle.setText("");
            }
            holder.tvCustomerCount.setVisibility(View.GONE);
        }else{
            // getTemplateTag maps the group type to a prefix. Tag T and name N display as "T--N",
            // and an empty tag shows the name alone.
            String tag = ValueUtil.getTemplateTag(bean.getType());
            if (ValueUtil.isStrNotEmpty(bean.getTemplateName())){
                if(ValueUtil.isStrNotEmpty(tag)){
                    holder.tvTemplateTitle.setText(tag+"--"+templateName);
                }else {
                    holder.tvTemplateTitle.setText(templateName);
                }
            }else{
                holder.tvTemplateTitle.setText("");
            }

            if(bean.getTotalCount()>0){
                // A total of 12 shows "共12人". A total of 0 or less hides the count view.
                holder.tvCustomerCount.setText("共"+bean.getTotalCount()+"人");
                holder.tvCustomerCount.setVisibility(View.VISIBLE);
            }else{
                holder.tvCustomerCount.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final Customer customer= (Customer) getChild(groupPosition, childPosition);
        // convertView is ignored, so every call inflates a fresh row. Nothing from a recycled row
        // carries over, and listeners are attached anew each time.
        ChildHolder holder = new ChildHolder();
        convertView = inflater.inflate(R.layout.customer_child_layout, null);
        holder.ivCustomerHead = (MLImageView) convertView.findViewById(R.id.ccl_iv_head);
        holder.tvCustomerName = (TextView) convertView.findViewById(R.id.ccl_tv_customername);
        holder.tvCustomerSex =  (TextView) convertView.findViewById(R.id.ccl_tv_csex);
        holder.tvCustomerAge =  (TextView) convertView.findViewById(R.id.ccl_tv_cage);
        holder.llItem =  (LinearLayout) convertView.findViewById(R.id.ccl_ll_item);
        holder.ivShare =  (ImageView) convertView.findViewById(R.id.ccl_iv_share);
        // The share icon is hidden for every row.
        holder.ivShare.setVisibility(View.GONE);
        holder.ivNoChat = (ImageView) convertView.findViewById(R.id.ccl_iv_nochat);
        holder.ivRemarkIcon = (ImageView) convertView.findViewById(R.id.ccl_iv_remark);
        holder.ivMark =  (ImageView) convertView.findViewById(R.id.ccl_iv_mark);
        holder.tvRemark =  (TextView) convertView.findViewById(R.id.ccl_tv_remark);
        holder.txtDesType = (TextView) convertView.findViewById(R.id.ccl_text_des_type);
        holder.ivHasRemarkImg =  (ImageView) convertView.findViewById(R.id.has_remark);
        holder.tvCustomerBedNumber = (TextView) convertView.findViewById(R.id.cm_tv_bednumber);
        holder.remarkLayout =  (RelativeLayout) convertView.findViewById(R.id.ccl_rl_remark_layout);
        holder.vBottom =  convertView.findViewById(R.id.v_bottom);
        holder.vXian =  convertView.findViewById(R.id.v_xian);
        String name = customer.getCustomerName();
        String alias = customer.getCustomerAlias();
        if(isLastChild){
            //最后一项则隐藏本身线条
            holder.vBottom.setVisibility(View.GONE);
        }else{
            holder.vBottom.setVisibility(View.VISIBLE);
        }

        // The search title depends on which non-empty field contains the key, and the match is
        // case-sensitive. With alias "ab" and name "bc": key "b" matches both and gives "ab(bc)",
        // key "a" gives "ab", and key "c" still puts the alias first as "ab(bc)".
        if(ValueUtil.isStrNotEmpty(searchKey)){
            String searchTitle =null;
            if(ValueUtil.isStrNotEmpty(alias) && ValueUtil.isStrNotEmpty(name)){
                if(alias.contains(searchKey) && !name.contains(searchKey)){
                    searchTitle=alias;
                }else if(!alias.contains(searchKey) && ValueUtil.isStrNotEmpty(name) && name.contains(searchKey)){
                    if(ValueUtil.isNotEmpty(alias)){
                        searchTitle=alias+"("+name+")";
                    }else{
                        searchTitle=name;
                    }
                }else if(alias.contains(searchKey) && name.contains(searchKey)){
                    searchTitle=alias+"("+name+")";
                }
            }else{
                // When only one of alias and name is non-empty, that field alone is the title,
                // provided it contains the key.
                if(ValueUtil.isStrNotEmpty(alias) && ValueUtil.isStrEmpty(name) && alias.contains(searchKey)){
                    searchTitle=alias;
                }else if(ValueUtil.isStrNotEmpty(name) && ValueUtil.isStrEmpty(alias) && name.contains(searchKey)){
                    searchTitle=name;
                }
            }

            // If neither field contains the key, searchTitle stays null and this row's name view
            // gets no text.
            if(ValueUtil.isStrNotEmpty(searchTitle)){
                holder.tvCustomerName.setText(TextUtil.getHighlightText(searchTitle, searchKey, TextUtil.HIGHLIGHT_COLOR));
            }
        }else{
            // Outside search, the alias takes priority over the real name.
            if (ValueUtil.isStrNotEmpty(alias)){
                holder.tvCustomerName.setText(alias);
            }else if(ValueUtil.isStrNotEmpty(name)){
                holder.tvCustomerName.setText(name);
            }else {
                holder.tvCustomerName.setText("");
            }
        }


        String desc =customer.getCustomerDesc();
        String url = customer.getFace();
        // getQiniuImg turns the face URL into the img2 form, and default_avatar is the fallback
        // image handed to ImageLoad.
        String headurl = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
        ImageLoad.loadImage(mContext, holder.ivCustomerHead, headurl, R.drawable.default_avatar);
        // Blocked customers get the nochat icon.
        if(customer.isBlocked()){
            holder.ivNoChat.setImageResource(R.drawable.nochat);
            holder.ivNoChat.setVisibility(View.VISIBLE);
        }else{
            holder.ivNoChat.setVisibility(View.GONE);
        }
        // Marked customers get the remark badge as a background.
        if(customer.isMark()){
            holder.ivMark.setBackgroundResource(R.drawable.remark);
            holder.ivMark.setVisibility(View.VISIBLE);

        }else{
            holder.ivMark.setVisibility(View.GONE);
        }

        int sex = customer.getSex();
        String sexString = ValueUtil.getSex(sex);
        // An empty string from getSex hides the sex view instead of showing a blank.
        if(ValueUtil.isStrEmpty(sexString)){
            holder.tvCustomerSex.setVisibility(View.GONE);
        }else{
            holder.tvCustomerSex.setText(sexString);
            holder.tvCustomerSex.setVisibility(View.VISIBLE);
        }
        String age = customer.getAge();
        // IfuUtils writes the age into the view itself.
        IfuUtils.getCustomerAge(holder.tvCustomerAge,age);

        String remark = customer.getRemark();
        String bedNo = customer.getBedNo();

        // A non-empty bed number is shown with a label prefix. This visibility can be changed
        // again below.
        if (ValueUtil.isStrEmpty(bedNo)){
            holder.tvCustomerBedNumber.setVisibility(View.GONE);
        }else{
            holder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
            holder.tvCustomerBedNumber.setText("床位号："+bedNo);
        }

        if(ValueUtil.isStrEmpty(remark) && customer.getRemarkNum()<1 &&
                ValueUtil.isStrEmpty(desc)){
            //没有备注信息，也没有病情描述则隐藏这一行
            holder.remarkLayout.setVisibility(View.GONE);
            holder.vXian.setVisibility(View.GONE);

            // This is the only place an empty bed number makes the bed view visible again, here
            // with a no-info notice. As a result, a row with no bed, remark, remark count or
            // description still shows one line of text.
            if (ValueUtil.isStrEmpty(bedNo)){
                holder.tvCustomerBedNumber.setVisibility(View.VISIBLE);
                holder.tvCustomerBedNumber.setText("未登记信息");
            }
        }else{
                // A remark text or a positive remark count takes priority over the description and
                // uses gray2 colours. For example, an empty remark with a count of 2 shows the
                // label and the has-remark icon while tvRemark stays hidden.
                holder.ivRemarkIcon.setVisibility(View.VISIBLE);
             if(ValueUtil.isStrNotEmpty(remark) || customer.getRemarkNum()>0){

                holder.txtDesType.setText("医生备注：");
                if(ValueUtil.isStrNotEmpty(remark)){
                    holder.tvRemark.setText(remark);
                    holder.tvRemark.setVisibility(View.VISIBLE);
                }else{
                    holder.tvRemark.setVisibility(View.GONE);
                }

               if(customer.getRemarkNum()>0){
                   holder.ivHasRemarkImg.setVisibility(View.VISIBLE);
               }else {
                   holder.ivHasRemarkImg.setVisibility(View.GONE);
               }
                holder.txtDesType.setTextColor(mContext.getResources().getColor(R.color.pat_gray2));
                holder.tvRemark.setTextColor(mContext.getResources().getColor(R.color.pat_gray2));
                 holder.ivRemarkIcon.setBackgroundResource(R.drawable.remark_two);
            }else{
                // This branch runs only when the remark is empty and the count is below 1, so the
                // outer check guarantees desc is non-empty here.
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.ivHasRemarkImg.setVisibility(View.GONE);
                if(ValueUtil.isStrNotEmpty(desc)){
                    holder.ivRemarkIcon.setBackgroundResource(R.drawable.icon_des);
                    holder.txtDesType.setText("病情描述：");
                    holder.tvRemark.setText(desc);
                }
               holder.txtDesType.setTextColor(mContext.getResources().getColor(R.color.pat_six_gray));
                holder.tvRemark.setTextColor(mContext.getResources().getColor(R.color.pat_six_gray));
            }
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.vXian.setVisibility(View.VISIBLE);
        }

        // Only new-customer lists get the long-press delete. Rows in other modes carry just the
        // tap listener.
        if(isNewCustomer){
            //长按删除
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The id is turned into a String by appending "".
                    String customerId = customer.getCustomerId() + "";
                    showDeleteDialog(customerId);
                    // Returning true consumes the long press, so the click listener set below
                    // does not also run when the finger lifts.
                    return true;
                }
            });
        }

        //监听
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows whose customer ValueUtil.isEmpty reports as empty ignore taps.
                if (ValueUtil.isEmpty(customer)) {
                    return;
                }
                Bundle b = new Bundle();
                if (isGoToChat) { //选择顾客聊天
                    // The whole Customer is passed as a Serializable under "modelkey". mContext
                    // must be a BaseActivity, otherwise the cast throws.
                    b.putSerializable("modelkey", customer);
                    ((BaseActivity) mContext).startCOActivity(ChatActivity.class, b);
                }else {  //查看详情
                    // Search results can mix new and existing customers, so each tap routes by
                    // that customer's own flag.
                    if(isSearch){
                        boolean isNewCus=customer.isNewCustomer();
                        startAct(isNewCus,customer);
                    }else{
                        startAct(isNewCustomer,customer);
                    }
                }
            }
        });



        return convertView;
    }

    /**
     * 删除提示框
     * @param customerId 顾客id
     */
    protected void showDeleteDialog(final String customerId){
        // The dialog offers a single action. Its text resource id doubles as its identity when the
        // click comes back.
        BottomBean delete = new BottomBean();
        delete.setTextResId(R.string.customer_delete);
        delete.setTitle(ValueUtil.getString(R.string.customer_delete));
        List<BottomBean> actionList = new ArrayList<>();
        actionList.add(delete);
        ButtonActionDialog dialog = new ButtonActionDialog(mContext, actionList, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean button) {
                // The action is matched by resource id rather than by title text.
                if(R.string.customer_delete == button.getTextResId()){
                    // Only the id string goes to the callback. Removing the row and refreshing the
                    // list are left to the receiver.
                    callBackOnfresh.onDelete(customerId);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }



    /**
     * 不响应子项点击事件
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Row taps still work, because getChildView attaches its own click listener to each row
        // view.
        return false;
    }

    /**
     * Stored in a group row's tag so that a recycled group view keeps its looked-up child views.
     */
    class GroupHolder{
        TextView tvTemplateTitle;
        TextView tvCustomerCount;
    }
    /**
     * Filled fresh for every child row and never stored in a tag.
     */
    class ChildHolder{
        MLImageView ivCustomerHead;
        TextView tvCustomerName;
        ImageView ivShare;//分享
        TextView tvCustomerAge;//年龄
        TextView tvCustomerSex;//性别
        TextView txtDesType;//病情描述
        ImageView ivHasRemarkImg;//是否有备注
        ImageView ivNoChat;//是否屏蔽
        ImageView ivRemarkIcon;//有无备注图标
        ImageView ivMark;//是否更改备注名
        TextView tvRemark;//病情描述或备注信息
        LinearLayout llItem;
        TextView tvCustomerBedNumber; //病床号
        RelativeLayout remarkLayout; //褶叠布局
        View vBottom;
        View vXian;
    }


    /**
     * 打开顾客详情
     * @param flag true 进入顾客信息页
     *false 进入分组详情页
     */
    public void startAct(boolean flag,Customer customer){
        // Both branches pass the customer as "customerInfo", but "from_activity" is an int from
        // NEW_CUSTOER in one branch and a boolean true in the other, so each target must read it
        // with the matching getter. mContext must be a BaseActivity.
        Bundle b = new Bundle();
        if(flag){
            b.putSerializable("customerInfo",customer);
            b.putInt("from_activity", BundleKey.IntentType.NEW_CUSTOER.getValue());
            ((BaseActivity) mContext).startCOActivity(CustomerInfoActivity.class, b);
        }else{
            b.putSerializable("customerInfo",customer);
            b.putBoolean("from_activity", true);
            ((BaseActivity) mContext).startCOActivity(CustomerGroupDetailActivity.class, b);
        }
    }
}

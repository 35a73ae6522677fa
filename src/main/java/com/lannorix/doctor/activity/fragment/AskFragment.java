/*
 * Shows the screen where a doctor sees recommended colleagues and a share area, rebuilt from the
 * logged-in user each time the fragment resumes. onCreateView inflates the layout, caches the
 * views and wires the back and description buttons through one shared listener. onResume calls
 * initData, which runs only when a user is present: it sets the referring-doctor label, attaches
 * an empty adapter, rebuilds the share area and requests page 1 of the recommended list. On
 * success the request calls updateUI, which reads the list from RecommendDoctorData and shows or
 * hides the colleague section; on failure it shows a toast, and loginAgain opens the login
 * activity.
 */
package com.lannorix.doctor.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.setting.DescriptionActivity;
import com.lannorix.doctor.adapter.RecommendDoctorAdapter;
import com.lannorix.doctor.data.RecommendDoctorData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.RecommendDoctor;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.entity.RecommendEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PointListView;

import java.util.ArrayList;
import java.util.List;

public class AskFragment extends BaseFragment {

    private View parentView;

    private LinearLayout llBack;// 返回
    private LinearLayout rightLayout; // 说明
    private PointListView lvFriend;//同事列表
    private LinearLayout rrShare;//分享布局
    private LinearLayout llFriend;//同事推荐布局
    private TextView tvFromDoctor;//您来自哪个医生

    private RecommendDoctorAdapter adapter;// 同事推荐适配器
    private List<RecommendDoctor> list;// 同事推荐列表


    /**
     * One listener serves both header buttons and dispatches on the view id; back opens the
     * activity's menu, and the description entry also records an analytics event.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:// 返回
                    parentAct.openMenu();
                    break;
                case R.id.fgmAsk_rightLayout:// 说明
                    parentAct.startCOActivity(DescriptionActivity.class);
                    DataAnalysisManager.recordEvent("Doctor_Ask_Colleague_Activity_Description");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_ask, container, false);
        // parentAct must be set here before any click or request callback runs, because the
        // listener and loginAgain both call methods on it.
        parentAct = (MainActivity) getActivity();

        llBack = (LinearLayout) parentView.findViewById(R.id.ll_back);//返回按钮
        rightLayout = (LinearLayout) parentView.findViewById(R.id.fgmAsk_rightLayout);//说明
        lvFriend = (PointListView) parentView.findViewById(R.id.lv_friend);//同事列表视图
        rrShare = (LinearLayout) parentView.findViewById(R.id.fgmAsk_rrShare);//分享布局


        llFriend = (LinearLayout) parentView.findViewById(R.id.ll_friend);//同事布局
        tvFromDoctor = (TextView) parentView.findViewById(R.id.tv_from_doctor);//您来自哪个医生

        llBack.setOnClickListener(listener);
        rightLayout.setOnClickListener(listener);

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume rather than once in onCreateView, so the label, adapter
        // and share area follow the current user when this screen is shown again.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        //设置您来自XX医生
        final UserInfo info = UserData.instance().getUser();
        // With no user, nothing below runs and the views keep whatever they showed before.
        if(!ValueUtil.isEmpty(info)) {
            String docName = info.getDoctorName();
            if (ValueUtil.isStrNotEmpty(docName)) {
                // A doctor name X shows as "from: X"; an empty name clears the label so no stale
                // text is left.
                tvFromDoctor.setText("from: " + docName);
            } else {
                tvFromDoctor.setText("");
            }

            //同事列表
            list = new ArrayList<>();
            // A new empty adapter replaces the previous one on each resume; rows appear only after
            // updateUI passes it the loaded list.
            adapter = new RecommendDoctorAdapter(list);
            lvFriend.setAdapter(adapter);

            //添加分享控件
            addShareview();

            //请求数据
            RecommendEntity recommendEntity = new RecommendEntity();
            recommendEntity.setToken(UserData.instance().getToken());
            recommendEntity.setPage("1");
            dao.recommendedList(159, recommendEntity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    updateUI();
                }

                @Override
                public void onFailed(String errorMsg) {
                    ToastHelper.showToast(errorMsg);
                }

                @Override
                public void loginAgain() {
                    parentAct.openLoginAct();
                }
            });
        }
    }

    /**
     * 添加分享控件
     */
    private void addShareview() {
        // The container is emptied first because this runs on every resume, so nothing from an
        // earlier call is left in it.
        rrShare.removeAllViews();

        //设置分享数据实体
        ShareBean shareBean = new ShareBean();
        shareBean.setType(ShareConfig.ShareModelType.doctorAddFriends.getType());
        shareBean.setApkType(ShareConfig.ApkType.isDocotorApk.getValue());
        // getUser() is not null-checked here; this method is reached only from initData, after the
        // user was found non-empty.
        shareBean.setTitle(UserData.instance().getUser().getDoctorName());
        shareBean.setToken(UserData.instance().getToken());
        shareBean.setId(UserData.instance().getDocotrId());

        ShareUtil.a(parentAct, rrShare, shareBean);
        DataAnalysisManager.recordEvent("Doctor_Ask_Colleague_Share");

    }

    /**
     * 刷新同事推荐列表
     */
    protected void updateUI() {
        // onSuccess carries no payload, so the list is read from the RecommendDoctorData
        // singleton; an empty list hides the whole colleague section.
        list = RecommendDoctorData.instance().getRecommendList();
        if (ValueUtil.isListEmpty(list)) {
            llFriend.setVisibility(View.GONE);
        } else {
            llFriend.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged(list);
            lvFriend.setEnabled(false);
        }
    }
}

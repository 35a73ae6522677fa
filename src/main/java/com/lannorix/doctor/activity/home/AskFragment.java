/*
 * Lists the colleagues the signed-in doctor has invited and offers a button that opens a share
 * dialog to invite more. On each onResume it rebuilds an empty list and adapter and asks the
 * server for the first page of recommended doctors. On success, updateUI reads the stored list
 * from RecommendDoctorData and shows it with a count. A failed request shows the server's message
 * as a toast, and a login-again result sends the user to the login screen through the host
 * activity.
 */
package com.lannorix.doctor.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack.ReturnCallback;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.RecommendDoctorAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseFragment;
import com.lannorix.doctor.bean.data.RecommendDoctorData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.RecommendEntity;
import com.lannorix.doctor.bean.vo.RecommendDoctor;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  问同事
 */
public class AskFragment extends BaseFragment {

    /**同事列表*/
    private List<RecommendDoctor> list;
    private RecommendDoctorAdapter adapter;
    private PointListView lvFriend;
    private LinearLayout llFriend;
    private TextView tvFriendNum;
    private TextView tvAskQuickly;
    private View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_ask, container, false);
        // The host is kept so the callbacks can open its login screen and the share dialog can
        // attach to it; the cast needs the host to be a BaseActivity.
        parentAct = (BaseActivity) getActivity();
        lvFriend = (PointListView) parentView.findViewById(R.id.lv_friend);
        llFriend = (LinearLayout) parentView.findViewById(R.id.ll_friend);
        tvFriendNum = (TextView) parentView.findViewById(R.id.tv_friend_num);
        tvAskQuickly = (TextView) parentView.findViewById(R.id.tv_ask_quickly);
        tvAskQuickly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo();
            }
        });
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        UserInfo user = UserData.instance().getUser();
        // Without a signed-in user nothing is requested, and the view keeps whatever adapter it
        // had before.
        if (ValueUtil.isEmpty(user)){
            return;
        }
        /** 初始化推荐好友数据*/
        list = new ArrayList<>();
        // A new adapter over an empty list clears rows from an earlier resume until the response
        // arrives.
        adapter = new RecommendDoctorAdapter(list); //设置推荐好友的适配器
        lvFriend.setAdapter(adapter);
        RecommendEntity entity = new RecommendEntity();
        entity.setToken(UserData.instance().getToken());
        // Only the first page is requested; this screen never asks for later pages.
        entity.setPage("1");
        dao.recommendedList(159, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
            ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                parentAct.openLoginAct();
            }
        });
    }

    /**
     * 分享到同事
     */
    private void shareTo(){
        // The share carries the doctor's name as title, the token and the doctor id, and is
        // flagged single; getUser() is read without a null check, so a signed-in user is required
        // here.
        ShareBean bean = new ShareBean();
        bean.setType(ShareConfig.ShareModelType.doctorAddFriends.getType());
        bean.setApkType(ShareConfig.ApkType.isDocotorApk.getValue());
        bean.setTitle(UserData.instance().getUser().getDoctorName());
        bean.setToken(UserData.instance().getToken());
        bean.setSigle(true);
        bean.setId(UserData.instance().getDocotrId());
        ShareUtil.showShareDialog(this.parentAct, bean , new ReturnCallback<String>() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCancel() {
            }

            public void error(Throwable throwable) {
            }

            @Override
            public void back(String data) {
            }
        });
        // The event is recorded when the dialog is opened, not when a share finishes, because
        // every share callback is empty.
        DataAnalysisManager.recordEvent("Doctor_Ask_Colleague_Share");
    }

    /**
     * 更新同事数据
     */
    protected void updateUI(){
        list = RecommendDoctorData.instance().getRecommendList();
        // An empty or missing list hides the whole colleague section.
        if (ValueUtil.isListEmpty(list)){
            llFriend.setVisibility(View.GONE);
        }else{
            llFriend.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged(list);
            lvFriend.setEnabled(false);
             // Rows are shown but disabled, so they ignore taps, and the label reports the count:
             // 3 colleagues gives "你已邀请3位同事".
             tvFriendNum.setText("你已邀请" + list.size() +"位同事");
        }
    }
}

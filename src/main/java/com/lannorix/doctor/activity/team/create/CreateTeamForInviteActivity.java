/*
 * Lets the user build a list of doctors to invite by phone number, typed in or picked from
 * contacts, then either sends the invitations to an existing team or submits a team creation or
 * update with the list attached. A number is normalized by getMobile, checked against the user's
 * own number and the current list, then checked with the server by checkTeamMobile; the reply
 * picks the TeamInviteDialog variant, and confirming that dialog adds a TeamInvite through
 * addInviteData. On submit, when a Team came in the extras the list is attached to it, a local
 * face image is uploaded first, and createOrUpdateTeam picks create or update by whether the team
 * has an id; without a Team the list is sent to requestTeamDoctor for teamId. mInviteList,
 * teamEntity, teamId, doctor and inviteName are shared by these steps.
 */
package com.lannorix.doctor.activity.team.create;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.PhoneTextWatcher;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.info.TeamInfoActivity;
import com.lannorix.doctor.adapter.team.TeamInviteAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.DoctorInfoData;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CreateTeamEntity;
import com.lannorix.doctor.bean.to.InviteEntity;
import com.lannorix.doctor.bean.to.TeamCheckMobieEntity;
import com.lannorix.doctor.bean.to.UpdateTeamEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamInvite;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.TeamInviteDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CreateTeamForInviteActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.refreshView)
    XRefreshView refreshView;
    private Context mContext;
    @ViewInject(R.id.btn_submit)
    Button btnSubmit;
    @ViewInject(R.id.ll_center)
    LinearLayout llCenter;
    @ViewInject(R.id.tv_add_phone)
    TextView tvAddPhone;
    @ViewInject(R.id.lv_invite)
    ListView lvInvite;
    @ViewInject(R.id.et_mobile)
    EditText etMobile;
    @ViewInject(R.id.tv_invite)
    TextView tvInvite;
    /**
     * Team passed under "teamTo"; when null, every branch treats the screen as inviting to an
     * existing team rather than submitting a team.
     */
    private Team teamEntity;
    private TeamInviteAdapter inviteAdapter;

    /**
     * 用户邀请信息
     */
    private List<TeamInvite> mInviteList;


    /**
     * Read from "modelkey", then replaced by teamEntity's id when a Team is present; when empty it
     * is left out of the mobile check and selects the team-creation button label.
     */
    private String teamId;

    /**
     * Set from a picked contact's display name and overwritten by the name confirmed in the invite
     * dialog.
     */
    private String inviteName;
    /**
     * Filled only when a mobile check succeeds; addInviteData and doInviteDoctor both return early
     * while it is null.
     */
    private UserInfo doctor;
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_create_team_for_invite);

        x.view().inject(this);
        mContext = this;


        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "邀请团队成员");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Bundle bundle = getIntent().getExtras();
        // Without extras, teamId and teamEntity stay null, so submit takes the
        // invite-to-existing-team path.
        if (ValueUtil.isEmpty(bundle)) return;
        teamId = bundle.getString("modelkey");
        teamEntity = (Team) bundle.getSerializable("teamTo");
        // A passed Team's id takes priority over the "modelkey" value.
        if(ValueUtil.isNotEmpty(teamEntity)){
            teamId = teamEntity.getId();
        }else{
            // Only the no-Team case gets the team_text4 label here; onDelete restores the same
            // label when the list empties again.
            btnSubmit.setText(R.string.team_text4);
        }

    }

    @Override
    protected void registerEvents() {
        tvInvite.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvAddPhone.setOnClickListener(this);

        // The adapter holds this same list instance, so adds and removes show after
        // notifyDataSetChanged.
        mInviteList = new ArrayList<>();
        inviteAdapter = new TeamInviteAdapter(mContext, mInviteList, new TeamInviteAdapter.CallBackDelete() {
            @Override
            public void onDelete(int pos) {
                // Removes the row by position; once the list is empty the list area is hidden and
                // the button label is reset, chosen by whether a Team was passed.
                if (ValueUtil.isListNotEmpty(mInviteList)) {
                    mInviteList.remove(pos);

                    inviteAdapter.notifyDataSetChanged();
                }
                if (ValueUtil.isListEmpty(mInviteList)) {
                    llCenter.setVisibility(View.GONE);
                    if(StringUtil.isNull(teamEntity)){
                        btnSubmit.setText(R.string.team_text4);
                    }else{
                        btnSubmit.setText("暂不邀请，提交团队创建审核");
                    }
                }
            }
        });
        lvInvite.setAdapter(inviteAdapter);
        inviteAdapter.notifyDataSetChanged();

        // onRefresh stops the refresh straight away and loads nothing, so pulling only plays the
        // animation.
        refreshView.setPullRefreshEnable(true);
        refreshView.setAutoRefresh(true);
        refreshView.setHeadBgColor(R.color.bg_color);
        refreshView.setSilenceLoadMore();
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRefresh() {
                refreshView.stopRefresh();
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        // The callback ignores the value; whatever spacing is left in the field is removed by
        // getMobile before any check.
        etMobile.addTextChangedListener(new PhoneTextWatcher(etMobile, new PhoneTextWatcher.callBackText() {
            @Override
            public void backObj(String obj) {

            }
        }));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resumeData() {

    }

    /**
     * Needs teamEntity; a non-empty id means the team exists and is updated, otherwise it is
     * created. The wait dialog is shown after the request is started.
     */
    private void createOrUpdateTeam() {
        if (ValueUtil.isEmpty(teamEntity)) return;
        String checkUid = teamEntity.getId();
        if (StringUtil.isNotEmpty(checkUid)) {
            updateTeamInfo();
        } else {
            createNewTeam();
        }
        DialogUtils.waitDialog(this);
    }
    private void createNewTeam() {
        CreateTeamEntity entity=new CreateTeamEntity();
        entity.setToken(UserData.instance().getToken());
        entity.setTeam(teamEntity);
        // On success a SimpleEvent with the refresh flag is posted for team-list listeners,
        // earlier creation-step screens still in BaseApp.activityList are finished, and
        // TeamInfoActivity opens with TeamData.getTeam(); if that is empty this screen stays open.
        dao.createTeam(213, entity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse err) {
                ToastHelper.showToast(err.getResDesc());
            }

            @Override
            public void onSuccess() {
                SimpleEvent event = new SimpleEvent();
                event.setRefreshTeamList(true);
                EventBus.getDefault().post(event);
                for (Activity activity : BaseApp.activityList) {
                    if (activity instanceof CreateTeamFirstActivity) activity.finish();
                    if (activity instanceof CreateTeamForSpecialtyActivity) activity.finish();
                    if (activity instanceof CreateTeamForKindActivity) activity.finish();
                }
                Team team = TeamData.getTeam();
                if (ValueUtil.isEmpty(team))
                    return;
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromteamlist", false);
                bundle.putSerializable("teamTo", team);
                startCOActivity(TeamInfoActivity.class, bundle);
                finish();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }
    private void updateTeamInfo() {
        final UpdateTeamEntity updateTeamEntity = new UpdateTeamEntity();
        updateTeamEntity.setToken(UserData.instance().getToken());
        updateTeamEntity.setType(1);
        updateTeamEntity.setTeam(teamEntity);
        updateTeamEntity.setId(teamEntity.getId());
        dao.updateTeam(240, updateTeamEntity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse err) {
                ToastHelper.showError(err.getResDesc());
            }

            @Override
            public void onSuccess() {
                // Same finishing and navigation as createNewTeam, but no refresh event is posted.
                for (Activity activity : BaseApp.activityList) {
                    if (activity instanceof CreateTeamFirstActivity) activity.finish();
                    if (activity instanceof CreateTeamForSpecialtyActivity) activity.finish();
                    if (activity instanceof CreateTeamForKindActivity) activity.finish();
                }
                Team team = TeamData.getTeam();
                if (ValueUtil.isEmpty(team))
                    return;
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromteamlist", false);
                bundle.putSerializable("teamTo", team);
                startCOActivity(TeamInfoActivity.class, bundle);
                finish();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }


        });
    }

    // 查找用户手机号信息
    private void getMobileInfo() {
        // teamId is sent only when non-empty, so the check for a team not yet created carries no
        // team id.
        TeamCheckMobieEntity entity=new TeamCheckMobieEntity();
        entity.setToken(UserData.instance().getToken());
        entity.setMobile(getMobile());
        if(StringUtil.isNotEmpty(teamId)){
            entity.setTeamId(teamId);
        }
        entity.setType(1);
        dao.checkTeamMobile(214, entity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse err) {
                // A null error or one without a code shows the generic network-failure message;
                // A006 and A007 share the DATA_ERROR dialog, and any other code shows the server's
                // description.
                if(ValueUtil.isNotEmpty(err) && ValueUtil.isStrNotEmpty(err.getResCode())){
                    if(err.getResCode().equals("A004")){  //手机号未注册
                        showUserDialog(TeamInviteDialog.InviteResult.NO_REGISTER);
                    }else if(err.getResCode().equals("A005")){   //用户未认证
                        showUserDialog(TeamInviteDialog.InviteResult.NO_AUTH);
                    }else if(err.getResCode().equals("A006") || err.getResCode().equals("A007")){
                        showUserDialog(TeamInviteDialog.InviteResult.DATA_ERROR);
                    }else if(err.getResCode().equals("A008")){  //已经邀请
                        showUserDialog(TeamInviteDialog.InviteResult.HAS_INVITE);
                    }else{
                        ToastHelper.showToast(err.getResDesc());
                    }

                }else{
                    ToastHelper.showError(getString(R.string.network_fail));
                }

            }

            @Override
            public void onSuccess() {
                // Stores the looked-up user so addInviteData can take its id once the dialog is
                // confirmed.
                doctor = DoctorInfoData.instance().getUser();
                showUserDialog(TeamInviteDialog.InviteResult.NORMAL);
            }



            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // With no Team, submit just closes the screen when nothing was added, otherwise
                // sends the invitations to teamId.
                if (StringUtil.isNull(teamEntity)) {
                    if (ValueUtil.isListEmpty(mInviteList)) {
                        finish();
                    } else {
                        doInviteDoctor();
                    }
                    return;
                }
                // The list is attached only when non-empty, so an empty list leaves the Team's
                // existing mobile list untouched.
                if (ValueUtil.isListNotEmpty(mInviteList)) {
                    teamEntity.setMobileList(mInviteList);
                }
                // Submit does nothing unless the team has a face image. A local path (no "qiniu", not a
                // web address such as a preset head) is uploaded first, and the returned URL replaces it
                // before create or update. Any other face goes straight to create or update.
                if (ValueUtil.isStrNotEmpty(teamEntity.getFace())) {
                    if (!teamEntity.getFace().contains("qiniu") && !teamEntity.getFace().startsWith("http")) {
                        qiNiuUpload(teamEntity.getFace());
                    } else {
                        createOrUpdateTeam();
                    }
                }
                break;

            case R.id.tv_add_phone:
                // Checks run in order: empty input, mobile format, the user's own number, then
                // checkUserMobile, which also rejects duplicates and needs a network connection.
                String mobile = getMobile();
                if(ValueUtil.isStrNotEmpty(mobile) && mobile.contains(" ")){
                    mobile = mobile.replace(" ", "");
                }
                if (ValueUtil.isStrEmpty(mobile)) {
                    ToastHelper.showError("请输入邀请成员的手机号");
                    return;
                }
                if (ValueUtil.isStrNotEmpty(mobile)) {
                    if (PhoneUtils.isMobileNumber(mobile)) {
                        if(mobile.equals(UserData.instance().getUser().getMobile())){
                            ToastHelper.showError("对不起，无法邀请自己！");
                            return;
                        }
                        checkUserMobile();
                    } else {
                        ToastHelper.showError("非手机号用户不支持邀请");
                    }
                }

                break;

            case R.id.tv_invite:
                // Both contact permissions are requested through Acp; once granted, the contact
                // picker opens with request code 2, handled in onActivityResult, and a denial
                // toasts the rejected permission names.
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void onDenied(List< String > permissions) {
                                Toast.makeText(mContext, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the contact picker. A cancelled pick can give null data; the outer
        // catch then swallows the exception and super is still called.
        switch (requestCode) {
            case 2: // 联系人
                try {// 获取手机联系人
                    Uri uriRet = data.getData();
                    if (uriRet != null) {
                        Cursor phones = null;
                        try {
                            // The picked contact's first row supplies its display name, kept in
                            // inviteName, and its _ID, used to find its phone rows.
                            Cursor c = managedQuery(uriRet, null, null, null, null);
                            c.moveToFirst();
                            inviteName = c.getString(c
                                    .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                            int contactId = c.getInt(c
                                    .getColumnIndex(ContactsContract.Contacts._ID));
                            // Only the first phone row is used, so a contact with several numbers
                            // yields just the first one.
                            phones = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                    + " = " + contactId, null, null);
                            StringBuffer sb = new StringBuffer();
                            if (phones.getCount() > 0) {
                                phones.moveToFirst();
                                int typePhone = phones
                                        .getInt(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                String numPhone = phones
                                        .getString(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                int resType = ContactsContract.CommonDataKinds.Phone
                                        .getTypeLabelResource(typePhone);
                                sb.append(getString(resType) + ": " + numPhone + "\n");
                                // Spaces are removed and any occurrence of the team_text6 string
                                // is cut out before the number is validated.
                                numPhone = numPhone.replaceAll(" ", "");

                                final String erroePhone = getString(R.string.team_text6);
                                if(numPhone.contains(erroePhone)){
                                    numPhone = numPhone.replaceAll(erroePhone, "");
                                }
                                if(ValueUtil.isStrNotEmpty(numPhone)){
                                    if (PhoneUtils.isMobileNumber(numPhone)) {
                                        if(numPhone.equals(UserData.instance().getUser().getMobile())){
                                            ToastHelper.showError("对不起，无法邀请自己！");
                                            // This break leaves case 2; the finally block still
                                            // closes the phone cursor and super.onActivityResult
                                            // still runs.
                                            break;
                                        }
                                        // The picked number goes into the field because
                                        // checkUserMobile and addInviteData read the number back
                                        // from it through getMobile.
                                        etMobile.setText(numPhone);
                                        etMobile.setSelection(numPhone.length());
                                        checkUserMobile();
                                    } else {
                                        ToastHelper.showError("非手机号用户不支持邀请");
                                    }
                                }

                            } else {
                                sb.append("no"+" Phone number found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showSysToast("未获取到联系人，请查看权限是否被禁止");
                        } finally {
                            if (phones != null) phones.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 弹框
     */
    private void showUserDialog(TeamInviteDialog.InviteResult inviteResult){
        // The dialog gets the number currently in the field and the user from DoctorInfoData; only
        // onInvite acts, saving the entered name and adding the entry, while onReturn does
        // nothing.
        TeamInviteDialog teamInviteDialog=new TeamInviteDialog(mContext, getMobile(), DoctorInfoData.instance().getUser(), inviteResult, new TeamInviteDialog.InviteCallBack() {
            @Override
            public void onReturn() {

            }

            @Override
            public void onInvite(String name) {
                inviteName = name;
                addInviteData();
            }

        });
        teamInviteDialog.show();

    }


    /**
     * 验证用户手机号码
     */
    private void checkUserMobile() {
        // All checking is done in addMobileList.
        addMobileList();

    }

    /**
     * 向已有团队提交邀请成员信息
     */
    private void doInviteDoctor() {
        // Both a token and doctor are required, and doctor is set only by a successful mobile
        // check, so submitting before any check sends nothing.
        if(StringUtil.isEmpty(token = UserData.instance().getToken())) return;
        if (ValueUtil.isEmpty(doctor)) return;

        // A bare Team holding just the id and the invite list is built, and its toString() is sent
        // as the team value.
        final Team team = new Team();
        team.setId(teamId);
        team.setMobileList(mInviteList);
        InviteEntity entity=new InviteEntity();
        entity.setToken(token);
        entity.setTeam(team.toString());
        // Success closes the screen; loginAgain does nothing here, unlike the other requests in
        // this class.
        dao.requestTeamDoctor(221, entity, new ResponseResultListener() {
            @Override
            public void onFailed(ErrorResponse err) {
                ToastHelper.showError(err.getResDesc());
            }

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void loginAgain() {

            }
        });
        DialogUtils.waitDialog(this);
    }
    /**
     * Compares each entry's mobile with the normalized field value; a match toasts that the user
     * is already listed, otherwise the server check runs when a network connection exists.
     */
    private void addMobileList() {
        boolean hasAdd = false;
        if (ValueUtil.isListNotEmpty(mInviteList)) {
            for (TeamInvite bean : mInviteList) {
                if (bean.getMobile().equals(getMobile())) {
                    hasAdd = true;
                    break;
                }
            }
        }
        if (!hasAdd) {
            if (NetUtil.isNetworkAvailable(mContext)) {
                getMobileInfo();
            } else {
                ToastHelper.showError(getString(R.string.network_fail));
            }
        } else {
            ToastHelper.showSysToast("该用户已在邀请列表");
        }
    }

    /**
     * 将邀请人加入邀请列表
     */
    private void addInviteData() {
        // The entry takes the number in the field at confirm time, so editing the field while the
        // dialog is open changes what is stored; the name is set only when non-empty.
        if (ValueUtil.isEmpty(doctor)) return;
        DialogUtils.waitDialog(this);
        TeamInvite invite = new TeamInvite();
        invite.setMobile(getMobile());
        if (ValueUtil.isStrNotEmpty(inviteName)) {
            invite.setDoctorName(inviteName);
        }
        invite.setDoctorId(doctor.getId());
        mInviteList.add(invite);

        if(StringUtil.isNotEmpty(teamId)){
            // With a team id the button reads as sending invitations; without one it reads as
            // submitting the team creation for review.
            btnSubmit.setText("发送邀请");
        }else{
            btnSubmit.setText("提交团队创建审核");
        }
        inviteAdapter.notifyDataSetChanged();
        llCenter.setVisibility(View.VISIBLE);
        DialogUtils.dismissDialog();
    }

    private String getMobile() {
        // Trims, then removes inner spaces; for example " 138 0000 0000 " becomes "13800000000",
        // the form compared with list entries and the user's own number.
        String mobie = etMobile.getText().toString().trim();
        if(ValueUtil.isStrNotEmpty(mobie) && mobie.contains(" ")){
            mobie = mobie.replace(" ", "");
        }
        return mobie;
    }



    /**
     * 七牛图片上传
     */
    private void qiNiuUpload(String path) {
        // Uploads the local file as an image by path; success with a response parses the returned
        // URL, stores it as the team face and continues to createOrUpdateTeam, while failure only
        // closes the dialog, so the team is not submitted and the user can tap submit again.
        QiNiuUploadUtil qinIuUploadUtil = new QiNiuUploadUtil();
        UploadFileEntity entity=new UploadFileEntity();
        entity.setPath(path);
        entity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
        entity.setType(BundleKey.UploadFileType.img.getValue());
        qinIuUploadUtil.upLoadForQiniu(dao, entity, new QiNiuUploadUtil.UploadCallback() {
            @Override
            public void onFailure() {
                DialogUtils.dismissDialog();
            }

            @Override
            public void success(String key, ResponseInfo info, JSONObject response) {
                // A null response is handled as a failure, so the face keeps its local path.
                if (response != null) {
                    String qiniuUrl = QiNiuUtil.jsonParseObjectUrl(response);
                    DialogUtils.dismissDialog();
                    teamEntity.setFace(qiniuUrl);
                    createOrUpdateTeam();
                } else {
                    onFailure();
                }
            }

            @Override
            public void onProcess(String key, double percent) {

            }
        });
        DialogUtils.waitDialog(this);
    }
}

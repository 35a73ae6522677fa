/*
 * Asks the user to confirm sharing an entity, then sends it as an in-app share and reports the
 * result. confirmShare stores the context and listener on the one shared instance and shows a
 * confirm dialog. The dialog's sure callback calls sendShare, and its cancel callback clears both
 * fields. sendShare copies the two fields into locals and clears them before sending, so the
 * request callbacks keep their own copies even if another confirmShare call runs meanwhile.
 */
package com.lannorix.doctor.manager;

import android.content.Context;

import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;

public class ShareManager {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one context slot
     * and one listener slot.
     */
    private static ShareManager instance = null;
    private Context context;
    private ShareListener shareListener;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void confirmShare(Context context, ShareConfig.ShareMarketType type, final ShareInsideEntity entity, ShareListener listener) {
        this.context = context;
        this.shareListener = listener;
        // Any type other than the two checked leaves the prompt as an empty string.
        String msg = "";
        if (ShareConfig.ShareMarketType.shareToCustomer == type) {
            msg = "提醒选择的患者查看此消息？";
        } else if (ShareConfig.ShareMarketType.shareSerivceCustomer == type) {
            msg = "提醒当前患者查看此消息？";
        }
        DialogUtils.showDialog(context, msg, false, new DialogCallBack() {
            @Override
            public void onSure() {
                sendShare(entity);
            }

            @Override
            public void onCancel() {
                ShareManager.this.context = null;
                ShareManager.this.shareListener = null;
            }

            @Override
            public void getInputContent(String content) {

            }
        });
    }

    protected void sendShare(ShareInsideEntity entity) {
        final Context context = this.context;
        final ShareListener shareListener = this.shareListener;
        this.context = null;
        this.shareListener = null;
        BasicRequestDao dao = new BasicRequestDao();
        dao.sendInnerShare(155, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The listener may be null, in which case success still shows the toast but no
                // callback runs.
                if (ValueUtil.isNotEmpty(shareListener)) {
                    shareListener.shareSuccess();
                }
                ToastHelper.showFinish("分享成功");
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            // The context captured from confirmShare must be a BaseActivity, or this cast throws
            // ClassCastException when the server asks for login again.
            @Override
            public void loginAgain() {
                ((BaseActivity) context).openLoginAct();
            }
        });
        // Uses the captured local context, because the field was already set to null above.
        DialogUtils.waitDialog(context);
    }
}

/*
 * Lets a developer switch the API base address the app uses, per apkType, between fixed hosts, a
 * typed custom address and a request-scheme choice, and submit a login phone number. onCreate
 * reads the saved position from ConfigBean, and initViews wires the views and calls
 * refreshEnvSelection to mark the saved choice. Each handled click in onClick writes the new
 * choice back to ConfigBean and dismisses. The positions shared by onClick and refreshEnvSelection
 * are 0 apitest, 1 apipre, 2 api, 3 localhost, 4 custom IP, 5 phone and 6 apitest2, so both
 * methods must change together.
 */
package com.renbenix.toolslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.model.ConfigBean;
import com.renbenix.toolslib.utils.StringUtil;

public class DebugDialog extends Dialog implements View.OnClickListener {

    private DialogCallBack callBack;
    private EditText ipInput;
    private EditText mobileInput;
    private RadioGroup envRadioGroup;
    private RadioButton httpRadio;
    private RadioButton httpsRadio;
    private TextView currentIpText, customIpButton, cancelButton;
    private TextView onlineEnvButton;
    private TextView preEnvButton;
    private TextView testEnvButton, test2EnvButton;
    private ImageView clearIpButton;
    private TextView localEnvButton;
    private Context context;
    private TextView mobileSubmitButton;
    private ImageView clearMobileButton;
    /**
     * Saved position read in onCreate. The same numbers are written by onClick through
     * ConfigBean.setHttpIp or setSelectPosition.
     */
    private int currentEnv;
    /**
     * Key passed to every ConfigBean read and write in this class, so each apkType keeps its own
     * settings.
     */
    private String apkType;

    public DebugDialog(Context context, String apkType, DialogCallBack callBack) {
        super(context, R.style.d);
        this.context = context;
        this.apkType = apkType;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        // Must be read before initViews, which uses it to mark the saved choice.
        currentEnv = ConfigBean.getSelectPosition(context, apkType);
        initViews();
    }

    private void initViews() {
        testEnvButton = findViewById(R.id.g0);
        test2EnvButton = findViewById(R.id.h0);
        onlineEnvButton = findViewById(R.id.f0);
        preEnvButton = findViewById(R.id.e0);
        localEnvButton = findViewById(R.id.Z);

        clearIpButton = findViewById(R.id.m);
        cancelButton = findViewById(R.id.T);
        customIpButton = findViewById(R.id.c0);
        currentIpText = findViewById(R.id.i0);
        ipInput = findViewById(R.id.f);
        mobileSubmitButton = findViewById(R.id.V);
        clearMobileButton = findViewById(R.id.n);
        mobileInput = findViewById(R.id.g);

        envRadioGroup=findViewById(R.id.N);
        httpRadio=findViewById(R.id.O);
        httpsRadio=findViewById(R.id.P);
        httpsRadio.setOnClickListener(this);
        httpRadio.setOnClickListener(this);
        test2EnvButton.setOnClickListener(this);
        testEnvButton.setOnClickListener(this);
        preEnvButton.setOnClickListener(this);
        localEnvButton.setOnClickListener(this);
        onlineEnvButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        customIpButton.setOnClickListener(this);
        mobileSubmitButton.setOnClickListener(this);
        clearIpButton.setOnClickListener(this);
        clearMobileButton.setOnClickListener(this);
        // 刷新并选中显示哪一个配置项
        refreshEnvSelection(currentEnv);

        // Attached only after refreshEnvSelection has checked a radio. Restoring the saved state
        // therefore does not save it again or dismiss the dialog at once.
        envRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == httpRadio.getId()) {
                    // Stores "10" for the http radio and "11" for the other one.
                    // refreshEnvSelection checks the https radio only when it reads back "11".
                    ConfigBean.setChooseReq(context, "10", apkType);
                } else {
                    ConfigBean.setChooseReq(context, "11", apkType);
                }
                // Any change of scheme closes the dialog, the same as picking a host.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Each fixed-host branch stores its position together with a base URL built as scheme +
        // host + "api/". For example, position 0 stores getHttpScheme's result followed by
        // apitest.service.example/api/.
        if (view.getId() == R.id.g0) {
            ConfigBean.setHttpIp(context, 0, apkType, BaseConstant.getHttpScheme(context).concat("apitest.service.example/").concat("api/"));
            dismiss();

        } else if (view.getId() == R.id.e0) {
            ConfigBean.setHttpIp(context, 1, apkType, BaseConstant.getHttpScheme(context).concat("apipre.service.example/").concat("api/"));
            dismiss();

        } else if (view.getId() == R.id.f0) {
            ConfigBean.setHttpIp(context, 2, apkType, BaseConstant.getHttpScheme(context).concat("api.service.example/").concat("api/"));
            dismiss();

        } else if (view.getId() == R.id.Z) {
            ConfigBean.setHttpIp(context, 3, apkType, BaseConstant.getHttpScheme(context).concat("localhost:8080/").concat("api/"));
            dismiss();

        } else if (view.getId() == R.id.c0) {
            // The raw text is not trimmed. Empty input stops with a toast and leaves the saved
            // settings as they were.
            String ip = ipInput.getText().toString();
            if (!StringUtil.isNotEmpty(ip)) {
                Toast.makeText(context, "请输入IP地址", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Saved so that refreshEnvSelection can show this text and put it back in the
                // input next time.
                ConfigBean.setEditPath(context, apkType, ip);
            }
            // The stored URL is built from BaseConstant.DebugHttpConstant.getDebugUrl(ip), not
            // from ip directly, while position 4 makes refreshEnvSelection show the plain text
            // saved above.
            ConfigBean.setHttpIp(context, 4, apkType, BaseConstant.getHttpScheme(context).concat(BaseConstant.DebugHttpConstant.getDebugUrl(ip)).concat("api/"));
            dismiss();

        } else if (view.getId() == R.id.T) {
            dismiss();

        } else if (view.getId() == R.id.V) {
            // 提交
            ConfigBean.setSelectPosition(context, apkType, 5);
            // Position 5 is already stored and the dialog closes before submitMobile validates. A
            // rejected number therefore still leaves position 5 saved, and its toast appears after
            // the dialog has gone.
            dismiss();
            // Unlike the IP text, the phone number is trimmed before it is checked.
            String mobile = mobileInput.getText().toString().trim();
            submitMobile(mobile);

        } else if (view.getId() == R.id.h0) {
            // The second test host uses position 6, because 5 belongs to the phone entry.
            ConfigBean.setHttpIp(context, 6, apkType, BaseConstant.getHttpScheme(context).concat("apitest2.service.example/").concat("api/"));
            dismiss();

        } else if (view.getId() == R.id.m) {
            // Clearing only empties the input; nothing saved in ConfigBean changes.
            ipInput.setText("");

        } else if (view.getId() == R.id.n) {
            mobileInput.setText("");

        }
    }

    /**
     * Checks run in order: empty, then format as judged by StringUtil.isMobileNo, each failure
     * showing a toast and returning. Without a callback the method returns before setLoginPhone,
     * so the number is saved only after getInputContent has received it.
     */
    private void submitMobile(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!StringUtil.isMobileNo(mobile)) {
            Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isNull(callBack)) {
            return;
        }
        callBack.getInputContent(mobile);
        ConfigBean.setLoginPhone(context, apkType, mobile);
    }

    /**
     * Sets the scheme radios from the saved choice, then marks the button for selectPosition with
     * a left drawable and clears it from the other four. It also toggles the two clear icons and
     * updates the address text. A position outside 0 to 6 matches no case, so only the radios
     * change.
     */
    private void refreshEnvSelection(int selectPosition) {

      // A missing or empty value, or anything other than "11", checks the http radio.
      String mChooseReq=ConfigBean.getChooseReq(context,apkType);
     if(StringUtil.isNotEmpty(mChooseReq)&&mChooseReq.equals("11")){
       httpsRadio.setChecked(true);
       httpRadio.setChecked(false);
      }else{
      httpRadio.setChecked(true);
      httpsRadio.setChecked(false);
     }

        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.b);
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // marker would have zero size.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        switch (selectPosition) {
            case 0:
                testEnvButton.setCompoundDrawables(rightDrawable, null, null, null);
                preEnvButton.setCompoundDrawables(null, null, null, null);
                onlineEnvButton.setCompoundDrawables(null, null, null, null);
                localEnvButton.setCompoundDrawables(null, null, null, null);
                test2EnvButton.setCompoundDrawables(null, null, null, null);

                clearIpButton.setVisibility(View.GONE);
                clearMobileButton.setVisibility(View.GONE);
                // Shows the host without the "api/" suffix that onClick adds when saving.
                currentIpText.setText("当前IP地址：".concat(BaseConstant.getHttpScheme(context).concat("apitest.service.example/")));
                break;
            case 1:
                testEnvButton.setCompoundDrawables(null, null, null, null);
                preEnvButton.setCompoundDrawables(rightDrawable, null, null, null);
                onlineEnvButton.setCompoundDrawables(null, null, null, null);
                localEnvButton.setCompoundDrawables(null, null, null, null);
                test2EnvButton.setCompoundDrawables(null, null, null, null);

                clearIpButton.setVisibility(View.GONE);
                clearMobileButton.setVisibility(View.GONE);
                currentIpText.setText("当前IP地址：".concat(BaseConstant.getHttpScheme(context).concat("apipre.service.example/")));
                break;
            case 2:
                testEnvButton.setCompoundDrawables(null, null, null, null);
                preEnvButton.setCompoundDrawables(null, null, null, null);
                onlineEnvButton.setCompoundDrawables(rightDrawable, null, null, null);
                localEnvButton.setCompoundDrawables(null, null, null, null);
                test2EnvButton.setCompoundDrawables(null, null, null, null);

                clearIpButton.setVisibility(View.GONE);
                clearMobileButton.setVisibility(View.GONE);
                currentIpText.setText("当前IP地址：".concat(BaseConstant.getHttpScheme(context).concat("api.service.example/")));
                break;
            case 3:
                testEnvButton.setCompoundDrawables(null, null, null, null);
                preEnvButton.setCompoundDrawables(null, null, null, null);
                onlineEnvButton.setCompoundDrawables(null, null, null, null);
                localEnvButton.setCompoundDrawables(rightDrawable, null, null, null);
                test2EnvButton.setCompoundDrawables(null, null, null, null);

                clearIpButton.setVisibility(View.GONE);
                clearMobileButton.setVisibility(View.GONE);
                currentIpText.setText("当前IP地址：".concat(BaseConstant.getHttpScheme(context).concat("localhost:8080/")));
                break;
            // No fixed button is marked. The address saved by setEditPath is shown and put back in
            // the input; if none is saved, the address text keeps its current value.
            case 4:
                testEnvButton.setCompoundDrawables(null, null, null, null);
                preEnvButton.setCompoundDrawables(null, null, null, null);
                onlineEnvButton.setCompoundDrawables(null, null, null, null);
                localEnvButton.setCompoundDrawables(null, null, null, null);
                test2EnvButton.setCompoundDrawables(null, null, null, null);

                clearIpButton.setVisibility(View.VISIBLE);
                clearMobileButton.setVisibility(View.GONE);

                String ip = ConfigBean.getEditPath(context, apkType);
                if (StringUtil.isNotEmpty(ip)) {
                    currentIpText.setText("当前IP地址：".concat(ip));
                    ipInput.setText(ip);
                }
                break;
            // The address text is not updated here; only the saved phone number is restored into
            // its input.
            case 5:
                testEnvButton.setCompoundDrawables(null, null, null, null);
                preEnvButton.setCompoundDrawables(null, null, null, null);
                onlineEnvButton.setCompoundDrawables(null, null, null, null);
                localEnvButton.setCompoundDrawables(null, null, null, null);
                test2EnvButton.setCompoundDrawables(null, null, null, null);

                clearIpButton.setVisibility(View.GONE);
                clearMobileButton.setVisibility(View.VISIBLE);

                String mobile = ConfigBean.getLoginPhone(context, apkType);
                if (StringUtil.isNotEmpty(mobile)) {
                    mobileInput.setText(mobile);
                }
                break;
            case 6:
                testEnvButton.setCompoundDrawables(null, null, null, null);
                preEnvButton.setCompoundDrawables(null, null, null, null);
                onlineEnvButton.setCompoundDrawables(null, null, null, null);
                localEnvButton.setCompoundDrawables(null, null, null, null);
                clearIpButton.setVisibility(View.GONE);
                clearMobileButton.setVisibility(View.GONE);
                test2EnvButton.setCompoundDrawables(rightDrawable, null, null, null);
                currentIpText.setText("当前IP地址：".concat(BaseConstant.getHttpScheme(context).concat("apitest2.service.example/")));
                break;
        }
    }

}

/*
 * Shows a statement dialog that cannot be cancelled and has four buttons. Two of them open
 * WebViewActivity with a title and a URL from BaseConstant, one closes the dialog and one ends the
 * whole process. Views are bound by xUtils injection after the layout is set, and the listeners
 * are attached in onCreate.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.constants.BaseConstant;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.WebViewActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatementDialog extends Dialog {

    private Context context;

    @ViewInject(R.id.userAgreementButton)
    TextView userAgreementButton;
    @ViewInject(R.id.privacyButton)
    TextView privacyButton;
    @ViewInject(R.id.cancelButton)
    TextView exitButton;
    @ViewInject(R.id.closeButton)
    TextView closeButton;

    public StatementDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches cannot close the dialog, so leaving it goes through one
        // of the buttons.
        setCancelable(false);

        setContentView(R.layout.statement_dialog);

        // Must follow setContentView, because the annotated fields are looked up in the decor
        // view, which holds the buttons only once the layout is set.
        x.view().inject(this, getWindow().getDecorView());

        userAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, meaning user service agreement, and the address travel as extras
                // under web_title and web_url. The privacy button below builds the same pair with
                // the privacy policy title and its own URL.
                Bundle bun = new Bundle();
                bun.putString("web_title", "用户服务协议");
                bun.putString("web_url", BaseConstant.getStatementUrl(context));
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("web_title", "隐私政策");
                bun.putString("web_url", BaseConstant.getPrivacyUrl(context));
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terminates the Java runtime with status 0 rather than just dismissing, so the
                // app process ends.
                Runtime.getRuntime().exit(0);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}

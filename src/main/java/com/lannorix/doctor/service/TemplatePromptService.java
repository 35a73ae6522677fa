/*
 * Shows a PromptTemplateDialog for a prompt type only when nothing is stored under that type's
 * enum name in the "template_prompt" preferences. The marker is written before the dialog is
 * shown, so the prompt counts as seen even if the user leaves without closing it.
 */
package com.lannorix.doctor.service;

import android.content.Context;

import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.view.dialog.PromptTemplateDialog;

/**
 * 方案功能的引导提示：每种提示（添加方案、设置方案、分组群发）只在第一次进入时弹出一次
 */
public class TemplatePromptService {

    private static final String SPF_TYPE = "template_prompt";
    private static TemplatePromptService instance;

    public static synchronized TemplatePromptService getInstance() {
        if (instance == null) {
            instance = new TemplatePromptService();
        }
        return instance;
    }

    public void checkShowPromptDialog(Context context, BundleKey.PromptDialogType type) {
        if (SpfUtil.getSpfValue(context, SPF_TYPE, type.name()) != null) {
            return;
        }
        SpfUtil.saveSpfValue(context, SPF_TYPE, type.name(), "1");
        new PromptTemplateDialog(context).show(type);
    }
}

/*
 * Searches templates by name from my templates. A key first shows matches among the doctor's own
 * templates, then "搜索全部方案" searches every template. The key is kept and shown again when search is
 * reopened. A name no template has shows the no-match texts for both searches.
 */
package com.lannorix.doctor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.SearchTemplateResultActivity;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;

import org.junit.Test;

public class SearchTest extends TemplateScreens {

    private Activity openSearch(Activity my) {
        click(my, R.id.searchButton);
        Activity search = follow(my);
        assertTrue(search instanceof SearchTemplateResultActivity);
        return search;
    }

    /** Types the key in the search opened from my templates, then asks for all templates. */
    private Activity searchAll(Activity my, String key, String shownFirst) {
        // Waiting for a known row makes sure my templates have loaded before search opens.
        shown(screen(my), "高血压患者随访方案");
        Activity search = openSearch(my);
        ((EditText) search.findViewById(R.id.search_edit)).setText(key);
        // The own-templates result, or its empty message, must show before searching all.
        shown(screen(search), shownFirst);
        tap(screen(search), "搜索全部方案");
        return search;
    }

    @Test
    public void findsTemplatesByNameInMineThenInAllAndRemembersTheKey() {
        Activity my = openMyTemplates();
        Activity search = searchAll(my, "糖尿病", "高血压合并糖尿病综合管理");
        shown(screen(search), "妊娠期糖尿病管理");
        tap(screen(search), "2型糖尿病随访方案");
        assertTrue(follow(search) instanceof TemplateIntroduceActivity);
        // Closing the search returns to my templates, and search is then opened afresh.
        search.finish();
        Activity again = openSearch(my);
        // The reopened search shows the earlier key.
        shown(screen(again), "糖尿病");
    }

    @Test
    public void aNameNoTemplateHasFindsNothing() {
        Activity search = searchAll(openMyTemplates(), "肝移植", "个人方案库无匹配结果");
        shown(screen(search), "无匹配结果");
    }
}

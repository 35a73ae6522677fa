/*
 * Tests the my-patients list grouped by plan, a patient's detail, search by patient name, and plan
 * search whose key is kept in HistorySearchDB. Checks read the texts of each screen's decor view.
 * The plan-search test also reads the saved key straight from the database and from the search
 * screen opened again.
 */
package com.lannorix.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.HistorySearch;
import com.lannorix.doctor.db.HistorySearchDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My patients by plan group, a patient's detail, searching them, and a searched plan remembered. */
public class GroupsAndSearchTest extends PatientsCase {

    @Test
    public void patientsGroupedByPlanAndOnePatientsDetail() {
        Activity list = openMyPatients();
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("专科--高血压患者随访方案", "共2人", "王阿姨", "李师傅",
                "专科--冠心病PCI术后12个月随访", "刘桂兰", "床位号：12床", "共享--心力衰竭患者出院随访", "杨丽娟")));
        // indexOf finds the new-patients label, and +1 takes the next text in layout order, which
        // is the count shown beside it.
        assertEquals("4", shown.get(shown.indexOf("新患者") + 1));     // 赵志刚, 黄淑芬, 周海涛 and 吴晓梅

        Activity detail = open(list, "刘桂兰");
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("刘桂兰", "女", "55岁", "13900000013",
                "冠心病PCI术后12个月随访", "当前节点：术后1个月")));
    }

    @Test
    public void patientFoundBySearchingHerName() {
        Activity search = open(openNewPatients(), "搜索");
        ((EditText) search.findViewById(R.id.search_edit)).setText("李");
        // One character is enough to filter the list; the matching row shows the alias and the
        // real name together.
        settle();
        Activity detail = open(search, "李师傅(李国强)");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("李师傅(李国强)"));
    }

    @Test
    public void planFoundBySearchIsRememberedForTheNextSearch() {
        Activity send = open(open(openNewPatients(), "赵志刚"), R.id.btn_customer_distribution);
        Activity search = open(send, "搜索");
        ((EditText) search.findViewById(R.id.search_edit)).setText("心力");
        settle();
        Activity confirm = open(search, "心力衰竭患者出院随访");
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("心力衰竭患者出院随访"));

        // History is read for uid 1. Its first entry must be the typed key, not the name of the
        // chosen plan.
        List<HistorySearch> history = new HistorySearchDB(RuntimeEnvironment.getApplication())
                .findAll(HistorySearch.class, "uid=?", "1");
        assertEquals("心力", history.get(0).getKey());
        // Opening search again from the send screen shows the remembered key.
        assertTrue(texts(open(send, "搜索").getWindow().getDecorView()).contains("心力"));
    }
}

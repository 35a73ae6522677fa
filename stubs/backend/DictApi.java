// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Dictionary area: areas, hospitals, departments, positions, specialties,
// template groups and record types, all from the seed.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Api.*;

final class DictApi {
    private DictApi() {}

    static void routes(Router r) {
        r.post("common/area/list", DictApi::areas);
        r.post("doctor/dict/hospList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : q.db.where("hospitals", "areaId", q.i("areaId")))
                out.add(o("id", num(h, "id"), "hospitalName", str(h, "hospitalName"), "title", str(h, "hospitalName"),
                        "createTime", lng(h, "createTime")));
            return page(out, q.page(), 20);
        });
        r.post("doctor/dict/deptList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : q.db.where("departments", "upDepId", q.i("upDepId")))
                out.add(o("id", num(d, "id"), "departmentId", num(d, "id"), "departmentName", str(d, "departmentName")));
            return list(out);
        });
        r.post("doctor/op/getpositionlist", q -> list(q.db.rows("positions")));
        r.post("doctor/specialty/list", q -> specialties(q, false));
        r.post("doctor/specialty/specialtyList", q -> specialties(q, true));
        r.post("doctor/msgMedical/getRecordTypeList", q -> list(q.db.rows("courseTypes")));
        r.post("doctor/templategroup/list", DictApi::groups);
    }

    /** Children of "id" (top level when absent), optionally filtered by "name"; hot cities have sortBy > 0. */
    static JsonObject areas(Req q) {
        int parent = q.i("id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : q.db.where("areas", "parentId", parent)) {
            if (q.has("name") && !str(a, "name").contains(q.s("name"))) continue;
            boolean children = q.db.first("areas", "parentId", num(a, "id")) != null;
            out.add(o("id", num(a, "id"), "name", str(a, "name"), "hasChildren", children, "isHasChildren", children,
                    "sortBy", num(a, "sortBy"), "createTime", lng(a, "createTime")));
        }
        if (out.isEmpty()) throw fail("A201", "该地区暂无下级地区");
        return list(out);
    }

    /** TemplateGroup view; selected = subscribed by the doctor. */
    static JsonObject group(Store db, JsonObject g, boolean selected) {
        JsonObject v = copy(g);
        v.addProperty("num", db.where("templates", "templateGroupId", num(g, "id")).size());
        v.addProperty("selected", selected);
        v.addProperty("isSelected", selected);
        return v;
    }

    /** With groups (specialtyList) nothing is selected: the screens that show them mark a choice themselves. */
    static JsonObject specialties(Req q, boolean withGroups) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : q.db.rows("specialties")) {
            JsonObject v = copy(s);
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : q.db.where("templateGroups", "specialtyId", num(s, "id")))
                groups.add(group(q.db, g, false));
            if (withGroups) v.add("templateGroupBasicList", arr(groups));
            v.addProperty("selected", !withGroups && num(q.me, "specialtyId") == num(s, "id"));
            out.add(v);
        }
        return list(out);
    }

    static JsonObject groups(Req q) {
        List<String> mine = ids(str(q.me, "templateGroupIds"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : q.db.rows("templateGroups"))
            if (q.i("specialtyId") == 0 || num(g, "specialtyId") == q.i("specialtyId"))
                out.add(group(q.db, g, mine.contains(str(g, "id"))));
        return page(out, q.page(), 20);
    }
}

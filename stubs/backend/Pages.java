// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. The web pages the app opens under h5/ (BaseConstant), computed from the store.
package backend;

import com.google.gson.JsonObject;

import static backend.Api.*;

/** GET /h5/&lt;name&gt;: plain HTML; the query string is read as the form fields of an API request. */
final class Pages {
    private Pages() {}

    /** Names of Values.ProjectStatus, by its value. */
    private static final String[] PROJECT_STATUS = {"", "已提交申请", "方案制作中", "方案已完成", "待启动", "进行中", "待暂停", "已暂停"};

    /** The page, or null when there is none of that name. */
    static String render(String name, Req q) {
        switch (name) {
            case "statement.html":
                return page("用户协议", "本应用供医生管理患者随访、方案与团队协作使用。",
                        "注册或登录即表示您同意按本协议使用本应用，并对账号下的操作负责。",
                        "患者资料只应用于诊疗与随访，请勿转作他用。");
            case "privacy.html":
                return page("隐私政策", "我们只保存提供服务所需的信息：手机号、执业资料以及您录入的患者与随访记录。",
                        "这些信息仅用于为您和您的患者提供服务，不会出售或提供给无关的第三方。",
                        "您可以随时在“我的”中修改个人资料，或通过意见反馈要求删除账号。");
            case "clinic_intro.html":
                return page("公司简介", "我们为医生和医院提供院外随访与多中心研究的协作工具。",
                        "医生在手机上即可给患者制定随访方案、收集量表并与团队共同管理患者。");
            case "achievement.html":
                return achievement(q);
            case "project_detail.html":
                return projectDetail(q);
            default:
                return null;
        }
    }

    /** The figures of the Home tab (doctor/myIndex/statistics) for the doctor whose token is given. */
    static String achievement(Req q) {
        if (q.me == null) return page("我的成就", "未找到该账号或登录已失效，请重新登录后查看。");
        JsonObject s = TemplateApi.statistics(q).getAsJsonObject("model");
        return page("我的成就", esc(str(q.me, "doctorName")) + "医生",
                "学分：" + num(s, "allCredit"), "我的患者：" + num(s, "myCustomer") + "位", "在用方案：" + num(s, "myTemplate") + "个");
    }

    /** The project of ProjectDetailActivity's query (projectId, token); its links call the screen's "projectDetail" bridge. */
    static String projectDetail(Req q) {
        JsonObject p;
        try {
            p = ProjectApi.view(q.db, ProjectApi.project(q), q.myId());
        } catch (Fail f) {
            return page("项目详情", esc(f.getMessage()));
        }
        int status = num(p, "status");
        return page(str(p, "title"), "状态：" + (status > 0 && status < PROJECT_STATUS.length ? PROJECT_STATUS[status] : "未知"),
                "<a href=\"javascript:projectDetail.clickHosptial()\">参与医院：" + num(p, "hospitalNum") + "家</a>",
                "<a href=\"javascript:projectDetail.clickDoctor()\">参与医生：" + num(p, "doctorNum") + "位</a>",
                "入组患者：" + num(p, "customerNum") + "位");
    }

    /** A page with that title and one paragraph per piece of HTML. */
    static String page(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>");
        for (String p : paragraphs) b.append("<p>").append(p).append("</p>");
        return b.append("</body></html>").toString();
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

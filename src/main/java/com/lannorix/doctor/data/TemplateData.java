/*
 * Caches medical record templates in static fields: a paged list of common templates, a paged list
 * of the user's own templates, and one selected template. Each list has its own page count and
 * current page, and its setter reads that current page to choose between replacing the list and
 * appending to it, so the page must be set first. clearData resets both lists and their counters
 * but leaves the selected template in place.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 病历模板(公共模板与我的模板)
 */
public class TemplateData {
    private static ArrayList<Template> commonTemplateList = new ArrayList<Template>();//病历模板列表
    private static int pageCount = 0;//所有页数
    private static int currentPage = 0;//当前页数

    /**
     * Single template slot, independent of both lists and not reset by clearData.
     */
    private static Template template = null;

    private static ArrayList<Template> myTemplateList = new ArrayList<Template>();//病历模板列表
    private static int myPageCount = 0;//所有页数
    private static int myCurrentPage = 0;//当前页数

    public static Template getTemplate() {
        return template;
    }

    public static void setTemplate(Template template2) {
        template = template2;
    }




    // ~~~~~~~~~~~~~~~~~~~~ 公共模板 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public static ArrayList<Template> getCommonTemplateList() {
        return commonTemplateList;
    }

    public static void setCommonTemplateList(ArrayList<Template> commonTemplateList2) {
        // currentPage below 2 replaces the list with the argument; from page 2 on, a non-empty
        // page is appended, e.g. 15 cached plus 15 new gives 30.
        if (currentPage < 2) {
            commonTemplateList = commonTemplateList2;
        } else {
            if (!ValueUtil.isListEmpty(commonTemplateList2)) {
                commonTemplateList.addAll(commonTemplateList2);
            }

        }

    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setPageCount(int pageCount2) {
        pageCount = pageCount2;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage2) {
        currentPage = currentPage2;
    }


    // ~~~~~~~~~~~~~~~~~~~~ 我的模板 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public static ArrayList<Template> getMyTemplateList() {
        return myTemplateList;
    }

    public static void setMyTemplateList(ArrayList<Template> myTemplateList2) {
        // Same replace-or-append rule as the common list, keyed on myCurrentPage.
        if (myCurrentPage < 2) {
            myTemplateList = myTemplateList2;
        } else {
            if (!ValueUtil.isListEmpty(myTemplateList2)) {
                if (ValueUtil.isListEmpty(myTemplateList2)) {
                    return;
                }
                myTemplateList.addAll(myTemplateList2);
            }
        }
    }

    public static int getMyPageCount() {
        return myPageCount;
    }

    public static void setMyPageCount(int myPageCount2) {
        myPageCount = myPageCount2;
    }

    public static int getMyCurrentPage() {
        return myCurrentPage;
    }

    public static void setMyCurrentPage(int myCurrentPage2) {
        myCurrentPage = myCurrentPage2;
    }

    /**
     * 清除数据
     */
    public static void clearData() {
        // Both lists are cleared in place, so any list passed to a setter or returned by a getter
        // earlier is emptied as well.
        if (ValueUtil.isListNotEmpty(commonTemplateList)) {
            commonTemplateList.clear();
        }
        pageCount = 0;
        currentPage = 0;

        if (ValueUtil.isListNotEmpty(myTemplateList)) {
            myTemplateList.clear();
        }
        myPageCount = 0;
        myCurrentPage = 0;
    }

    public static boolean hasMyTemplateList() {
        // True only when the user's own template list is non-empty.
        boolean has = false;
        if (!ValueUtil.isListEmpty(myTemplateList)) {
            has = true;
        }
        return has;

    }

}

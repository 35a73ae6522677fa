/*
 * Static store for template browsing: a selected template and four lists, each filled page by
 * page. Three separate page counters drive them: currentPage serves both the common and the search
 * list, myCurrentPage the user's own list, and currentPageing the templateIng list. Each setter
 * replaces its list on pages 0 and 1 and appends on later pages, so the matching counter must be
 * set before the list. The page count fields are only stored and read back.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateData {

    private static Template template = null;

    private static List<Template> commonTemplateList;
    private static List<Template> searchTemplateList;

    private static int pageCount;
    /**
     * The common and search lists share this counter, so setting it for one also decides how the
     * other's next set behaves.
     */
    private static int currentPage;

    private static ArrayList<Template> myTemplateList;

    private static int myPageCount;
    private static int myCurrentPage;

    private static int pageCounting;
    private static int currentPageing;

    private static List<Template> templateIngList;

    public static Template getTemplate() {
        return template;
    }

    public static void setTemplate(Template template) {
        TemplateData.template = template;
    }

    public static List<Template> getCommonTemplateList() {
        return commonTemplateList;
    }

    public static List<Template> getSearchTemplateList() {
        return searchTemplateList;
    }

    /**
     * Example: with currentPage 1, a 20-item result replaces the search list; after
     * setCurrentPage(2) another 20 items make 40, and an empty third page leaves 40.
     */
    public static void setSearchTemplateList(List<Template> templateList) {
        if(currentPage<2){
            searchTemplateList=templateList;
        }else {
            if(ValueUtil.isListEmpty(templateList)){
                return;
            }
            searchTemplateList.addAll(templateList);
        }
    }

    public static void setCommonTemplateList(List<Template> templateList) {
        if(currentPage<2){
            commonTemplateList=templateList;
        }else {
            if(ValueUtil.isListEmpty(templateList)){
                return;
            }
            commonTemplateList.addAll(templateList);
        }
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setPageCount(int pageCount) {
        TemplateData.pageCount = pageCount;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        TemplateData.currentPage = currentPage;
    }

    public static ArrayList<Template> getMyTemplateList() {
        return myTemplateList;
    }

    /**
     * Paged by myCurrentPage rather than currentPage, so it can move independently of the common
     * list.
     */
    public static void setMyTemplateList(ArrayList<Template> myTemplateList) {
        if(myCurrentPage<2){
            TemplateData.myTemplateList=myTemplateList;
        }else {
            if(ValueUtil.isListEmpty(myTemplateList)){
                return;
            }
            TemplateData.myTemplateList.addAll(myTemplateList);
        }
    }

    public static int getMyPageCount() {
        return myPageCount;
    }

    public static void setMyPageCount(int myPageCount) {
        TemplateData.myPageCount = myPageCount;
    }

    public static int getMyCurrentPage() {
        return myCurrentPage;
    }

    public static void setMyCurrentPage(int myCurrentPage) {
        TemplateData.myCurrentPage = myCurrentPage;
    }

    public static int getPageCounting() {
        return pageCounting;
    }

    public static void setPageCounting(int pageCounting) {
        TemplateData.pageCounting = pageCounting;
    }

    public static int getCurrentPageing() {
        return currentPageing;
    }

    public static void setCurrentPageing(int currentPageing) {
        TemplateData.currentPageing = currentPageing;
    }

    public static List<Template> getTemplateIngList() {
        return templateIngList;
    }

    public static void setTemplateIngList(List<Template> templateIngList) {
        if(currentPageing<2){
            TemplateData.templateIngList =templateIngList;
        }else {
            if(ValueUtil.isListEmpty(templateIngList)){
                return;
            }
            TemplateData.templateIngList.addAll(templateIngList);
        }
    }

    /**
     * Resets only the templateIng list and its two counters; clear() empties the stored list
     * object itself, which may be a list a caller passed in.
     */
    public static void clearTemplateIngData() {
        if (ValueUtil.isListNotEmpty(templateIngList)) {
            templateIngList.clear();
        }

        pageCounting = 0;
        currentPageing = 0;

    }

    /**
     * Resets the common and own lists with their counters; the search list, the templateIng list
     * and the selected template keep their values.
     */
    public static void clearData() {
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

    /**
     * True unless ValueUtil.isListEmpty reports the user's own list as empty.
     */
    public static boolean hasMyTemplateList() {
        return !ValueUtil.isListEmpty(myTemplateList);
    }

    static {
        // All four lists start empty, so the append branches and clear methods have a list to work
        // on; template stays null.
        commonTemplateList = new ArrayList<>();
        searchTemplateList = new ArrayList<>();
        myTemplateList = new ArrayList<>();
        templateIngList = new ArrayList<>();

    }

}

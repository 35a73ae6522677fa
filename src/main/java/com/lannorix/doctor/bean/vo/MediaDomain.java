/*
 * Mutable bean for a clip with id, path, title and times, where every field has both a getter and
 * a setter.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 病历中的一段语音或视频：文件地址、标题、时长
 */
public class MediaDomain extends BaseDomain {

    private int id;
    private String path;
    private String title;
    /**
     * A plain int stored as given, with no unit or range check here; it defaults to 0 when unset.
     */
    private int times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

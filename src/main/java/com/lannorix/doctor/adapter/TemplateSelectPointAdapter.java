/*
 * Lists template points to choose from. Each row shows the point name and its time joined by two
 * spaces, with no tick.
 */
package com.lannorix.doctor.adapter;

import com.lannorix.doctor.bean.vo.TemplatePoint;

import java.util.List;

/**
 * 选择模板节点的列表：节点名称和时间
 */
public class TemplateSelectPointAdapter extends SimpleTextAdapter<TemplatePoint> {

    public TemplateSelectPointAdapter(List<TemplatePoint> dataList) {
        super(dataList);
    }

    @Override
    protected String title(TemplatePoint data) {
        return data.getPointName() + "  " + data.getPointTime();
    }
}

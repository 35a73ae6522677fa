/*
 * Holds one group template header: a name and tag fixed at construction, a member count that stays
 * 0 until setNumber is called, and share and select flags read by the list.
 */
package com.lannorix.doctor.adapter.groupcustomer;

/**
 * 分组列表中一个模板（小组）的头：名称、标签、人数；共享小组显示勾选状态
 */
public class GroupTemplateInfo {

	private String name;
	private String tag;
	private int number;
	private boolean share;
	private boolean select;

	public GroupTemplateInfo(String name, String tag) {
		this.name = name;
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public String getTag() {
		return tag;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isShare() {
		return share;
	}

	public boolean isSelect() {
		return select;
	}
}

/*
 * Request body with an auth token and a template id list that is filled through a single int id.
 */
package com.lannorix.doctor.entity;

import java.util.ArrayList;

public class TemplateActionEntity {
    private String token;

	private ArrayList<String> templateIds;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

	public ArrayList<String> getTemplateIds() {
		return templateIds;
	}

	/**
	 * Takes one int and replaces the list with a single entry, the string form of an AddTemp
	 * carrying that id in decimal. For example, 7 becomes id "7".
	 */
	public void setTemplateIds(int templateIds) {
		AddTemp temp = new AddTemp();
		temp.setId(templateIds+"");
		ArrayList<String> list = new ArrayList<String>();
		list.add(temp.toString());
		this.templateIds = list;
	}
}

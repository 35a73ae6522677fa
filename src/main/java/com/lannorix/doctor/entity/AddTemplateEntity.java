/*
 * Request body pairing an auth token with a list of template id strings.
 */
package com.lannorix.doctor.entity;

import java.util.ArrayList;
import java.util.List;

public class AddTemplateEntity {

	private String token;
	private List<String> templateIds;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public List<String> getTemplateIds() {
		return templateIds;
	}
	public void setTemplateIdList(List<String> list) {
		this.templateIds = list;
	}
	/**
	 * Replaces any earlier list with a new one that holds only the string form of an AddTemp whose
	 * id is templateId in decimal. For example, 42 gives id "42".
	 */
	public void setTemplateId(int templateId) {
		AddTemp temp = new AddTemp();
		temp.setId(templateId+"");
		List<String> list = new ArrayList<String>();
		list.add(temp.toString());
		this.templateIds = list;
	}
}

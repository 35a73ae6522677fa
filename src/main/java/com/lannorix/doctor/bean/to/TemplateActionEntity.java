/*
 * Carries a token plus a list of template id strings. setTemplateIds takes one int and replaces
 * the list with a single AddTemp-derived string, so this class offers no way to set several ids at
 * once.
 */
package com.lannorix.doctor.bean.to;

import java.util.ArrayList;

public class TemplateActionEntity
{

	private String token;
	
	private ArrayList<String> templateIds;
	
	public String getToken()
	{
		return token;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	public ArrayList<String> getTemplateIds()
	{
		return templateIds;
	}
	
	public void setTemplateIds(int id)
	{
		AddTemp at = new AddTemp();
		at.setId(id + "");
		ArrayList<String> Ids = new ArrayList<String>();
		Ids.add(at.toString());
		this.templateIds = Ids;
	}

    
}

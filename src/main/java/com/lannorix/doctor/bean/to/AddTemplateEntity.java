/*
 * Request body for adding templates: the token, a list of template id strings and a team id.
 * setTemplateId replaces any existing list with a one-element list built from an AddTemp that
 * wraps the given id.
 */
package com.lannorix.doctor.bean.to;

import java.util.ArrayList;
import java.util.List;

public class AddTemplateEntity
{

	private String token;
	
	private List<String> templateIds;
	
	private String teamId;
	
	public String getToken()
	{
		return token;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	public List<String> getTemplateIds()
	{
		return templateIds;
	}
	
	public void setTemplateIdList(List<String> templateIds)
	{
		this.templateIds = templateIds;
	}
	
	public void setTemplateId(int id)
	{
		// The stored element is whatever AddTemp's toString yields for the id, and any ids set
		// earlier are discarded.
		AddTemp at = new AddTemp();
		at.setId(id + "");
		ArrayList<String> Ids = new ArrayList<String>();
		Ids.add(at.toString());
		this.templateIds = Ids;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

    
}

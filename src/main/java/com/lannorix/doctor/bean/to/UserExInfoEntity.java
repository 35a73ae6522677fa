/*
 * Carries the session token and four last-update date strings, one each for system, publish info,
 * space info and other project updates. Each date is set on its own and stays null until set, so a
 * caller can supply only the categories it has dates for.
 */
package com.lannorix.doctor.bean.to;

public class UserExInfoEntity
{

	private String token;
	
	/**
	 * Dates are kept as plain Strings; their format is whatever the caller supplies, and nothing
	 * here parses or checks it.
	 */
	private String lastSystemUpdateDate;
	
	private String lastPublishInfoUpdateDate;
	
	private String lastSpaceInfoUpdateDate;
	
	private String lastOtherProjectUpdateDate;

	public String getToken()
	{
		return token;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}

	public String getLastSystemUpdateDate()
	{
		return lastSystemUpdateDate;
	}

	public void setLastSystemUpdateDate(String lastSystemUpdateDate)
	{
		this.lastSystemUpdateDate = lastSystemUpdateDate;
	}

	public String getLastPublishInfoUpdateDate()
	{
		return lastPublishInfoUpdateDate;
	}

	public void setLastPublishInfoUpdateDate(String lastPublishInfoUpdateDate)
	{
		this.lastPublishInfoUpdateDate = lastPublishInfoUpdateDate;
	}

	public String getLastSpaceInfoUpdateDate()
	{
		return lastSpaceInfoUpdateDate;
	}

	public void setLastSpaceInfoUpdateDate(String lastSpaceInfoUpdateDate)
	{
		this.lastSpaceInfoUpdateDate = lastSpaceInfoUpdateDate;
	}

	public String getLastOtherProjectUpdateDate()
	{
		return lastOtherProjectUpdateDate;
	}

	public void setLastOtherProjectUpdateDate(String lastOtherProjectUpdateDate)
	{
		this.lastOtherProjectUpdateDate = lastOtherProjectUpdateDate;
	}
	
    
}

/*
 * Query parameters for fetching messages: the token, the last update date, the target user id and
 * the page number.
 */
package com.lannorix.doctor.bean.to;

public class GetMsgEntity
{

	private String token;
	
	private String lastUpdateDate; // 最后的更新日期，null或0：表示系统消息
	
	/**
	 * toId is an int, so "leave empty" can only be expressed as its default value, 0.
	 */
	private int toId;  // 患者ID，vo为Msg，没有就填空，填写后查询与该用户短信息
	
	private int page; // 页码

	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public int getToId()
	{
		return this.toId;
	}
	
	public void setToId(int toId)
	{
		this.toId = toId;
	}
	
	public String getToken()
	{
		return this.token;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	public String getLastUpdateDate()
	{
		return this.lastUpdateDate;
	}
	
	public void setLastUpdateDate(String lastUpdateDate)
	{
		this.lastUpdateDate = lastUpdateDate;
	}
	
    
}

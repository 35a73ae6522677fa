/*
 * Request parameters for fetching chat messages: a page number, the id of the other party, an auth
 * token and the update time of the previous fetch. Values are stored as given, and ints default to
 * 0 when unset.
 */
package com.lannorix.doctor.domain.chat.to;

public class GetMsgEntity {

	
    private int page;//页码
    private int toId;
    private String token;
    
    /**
     * Kept as a plain string; nothing here parses it or checks its format.
     */
    private String lastUpdateDate; //上次取消息的更新时间
    
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
    
}

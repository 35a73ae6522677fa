/*
 * One lazily created instance holds the count of new projects from other doctors. The count starts
 * at 0 and is read through getOtherProjectNewNum.
 */
package com.lannorix.doctor.manager;

/**
 * Description: 未读数：其他医生新发起、我还没看过的多中心项目数
 */
public class MsgUnReadManager {

    private static MsgUnReadManager instance;
    private int otherProjectNewNum = 0;

    public static synchronized MsgUnReadManager getInstance() {
        if (instance == null) {
            instance = new MsgUnReadManager();
        }
        return instance;
    }

    public int getOtherProjectNewNum() {
        return otherProjectNewNum;
    }
}

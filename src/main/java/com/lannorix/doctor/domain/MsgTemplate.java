/*
 * One private message type field with no accessors; only the inherited JSON toString exposes it.
 */
package com.lannorix.doctor.domain;

import java.io.Serializable;

public class MsgTemplate  extends BaseDomain  implements Serializable{

    private String msgType;
}

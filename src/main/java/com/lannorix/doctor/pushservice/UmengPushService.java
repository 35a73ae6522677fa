/*
 * Receives Umeng push messages as an intent service, parses each message body into a UMessage and
 * prints its extra data; the message is not handled any further.
 */
package com.lannorix.doctor.pushservice;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 消息推送相关接口
 * 
 */
public class UmengPushService extends UmengBaseIntentService {
	private PushAgent mPushAgent;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			// A missing body or one that is not valid JSON fails inside this block and is caught
			// and printed below.
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			System.out.println("msg=" + msg.extra);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

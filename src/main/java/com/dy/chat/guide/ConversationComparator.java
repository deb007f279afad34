package com.dy.chat.guide;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.Comparator;

/*
 * 会话排序
 */
public class ConversationComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		Conversation conv1 = (Conversation)obj1;
		Conversation conv2 = (Conversation)obj2;
		Message msg1 = null;
		Message msg2 = null;
		long time1 = 0;
		long time2 = 0;
		msg1 = conv1.getLatestMessage();
		msg2 = conv2.getLatestMessage();
		if(msg1 != null && msg2 != null){
			time1 = msg1.getCreateTime();
			time2 = msg2.getCreateTime();
		}else if(msg1 == null && msg2 != null){
			time1 = conv1.getLastMsgDate();
			time2 = msg2.getCreateTime();
		}else if(msg1 != null && msg2 == null){
			time1 = msg1.getCreateTime();
			time2 = conv2.getLastMsgDate();
		}else{
			time1 = conv1.getLastMsgDate();
			time2 = conv2.getLastMsgDate();
		}
		if (time1 > time2) {
			return -1;
		} else if(time1 < time2){
			return 1;
		}else{
			return 0;
		}
	}

}

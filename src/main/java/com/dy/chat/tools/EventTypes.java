/*
 * Value classes that the chat screen posts on EventBus for the conversation list. One is posted
 * when a single conversation is created, and one carries the input text left when the screen
 * closes.
 */
package com.dy.chat.tools;

/**
 * 会话界面订阅的事件：聊天界面离开时通过 EventBus 发出
 */
public class EventTypes {

	/**
	 * 单聊会话有更新
	 */
	public static class ConversationUpdateEvent {
		/**
		 * Target user name and app key, the same values ChatActivity was opened with.
		 */
		private String username;
		private String appKey;

		public ConversationUpdateEvent(String username, String appKey) {
			this.username = username;
			this.appKey = appKey;
		}

		public String getUsername() {
			return username;
		}

		public String getAppKey() {
			return appKey;
		}
	}

	/**
	 * 会话草稿有变化，空草稿表示清除
	 */
	public static class ConversationDraftEvent {
		private String draft;
		private String targetId;
		private String targetAppKey;
		private long groupId;

		public ConversationDraftEvent(String targetId, String targetAppKey, String draft) {
			this.targetId = targetId;
			this.targetAppKey = targetAppKey;
			this.draft = draft;
		}

		public String getDraft() {
			return draft;
		}

		public String getTargetId() {
			return targetId;
		}

		public String getTargetAppKey() {
			return targetAppKey;
		}

		public long getGroupId() {
			return groupId;
		}
	}
}

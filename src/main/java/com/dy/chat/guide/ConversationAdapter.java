package com.dy.chat.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.dy.chat.tools.ErrorToastHelper;
import com.dy.chat.tools.TimeFormatter;
import com.dy.chat.chat.CircleImageView;
import com.ixvavo.ituobei.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private static final int MSG_REFRESH = 12289;
    List<Conversation> conversations;
    private Map<String, String> drafts = new HashMap<>();
    private AdapterHandler handler = new AdapterHandler(this);

    public ConversationAdapter(Activity activity, List<Conversation> data) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.conversations = data;
    }

    // 刷新列表顺序
    public void moveToTop(Conversation conv) {
        for (Conversation c : conversations) {
            if (conv.getId().equals(c.getId())) {
                conversations.remove(c);
                conversations.add(0, conv);
                handler.removeMessages(MSG_REFRESH);
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 200);
                return;
            }
        }
        conversations.add(0, conv);
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 200);
    }

    // rearrangement the conversation list
    public void sortConversations() {
        ConversationComparator comparator = new ConversationComparator();
        Collections.sort(conversations, comparator);
        notifyDataSetChanged();
    }

    // add conversation
    public void addConversation(Conversation newCon) {
        conversations.add(0, newCon);
        notifyDataSetChanged();
    }

    // save draft
    public void putDraft(String convId, String content) {
        drafts.put(convId, content);
    }

    // remove draft
    public void removeDraft(String convId) {
        drafts.remove(convId);
        notifyDataSetChanged();
    }

    // return draft
    public String getDraft(String convId) {
        return drafts.get(convId);
    }

    @Override
    public int getCount() {
        if (this.conversations != null) {
            if (this.conversations.size() == 0) {
                ConversationActivity.emptyView.setVisibility(View.VISIBLE);
            } else {
                ConversationActivity.emptyView.setVisibility(View.GONE);
            }
            return conversations.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    public Conversation getConversation(int position) {
        return this.conversations == null ? null : this.conversations
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Conversation conv = conversations.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conversation_item, null);
            holder = new ViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.chat_head);
            holder.nickView = (TextView) convertView.findViewById(R.id.chat_nick);
            holder.previewView = (TextView) convertView
                    .findViewById(R.id.chat_preview);
            holder.timeView = (TextView) convertView.findViewById(R.id.chat_time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.chat_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 显示草稿
        String draft = drafts.get(conv.getId());
        if (TextUtils.isEmpty(draft)) {
            Message msg = conv.getLatestMessage();
            if (msg != null) {
                String time = new TimeFormatter(activity, msg.getCreateTime()).format();
                holder.timeView.setText(time);
                // 设置最新消息缩影
                switch (msg.getContentType()) {
                    case image:
                        holder.previewView.setText(activity.getString(R.string.type_picture));
                        break;
                    case voice:
                        holder.previewView.setText(activity.getString(R.string.type_voice));
                        break;
                    case location:
                        holder.previewView.setText(activity.getString(R.string.type_location));
                        break;
                    case custom:
                        Boolean isBlackListHint = ((CustomContent) (msg.getContent())).getBooleanValue("blackList");
                        if (isBlackListHint != null && isBlackListHint) {
                            holder.previewView.setText(activity.getString(R.string.jmui_server_803008));
                        } else {
                            holder.previewView.setText(activity.getString(R.string.type_custom));
                        }
                        break;
                    default:
                        // Only text has a preview here; other kinds (events, files, video) show none.
                        holder.previewView.setText(msg.getContent() instanceof TextContent ? ((TextContent) (msg.getContent())).getText() : "");
                        break;
                }
            } else {
                String time = new TimeFormatter(activity, conv.getLastMsgDate()).format();
                holder.timeView.setText(time);
                holder.previewView.setText("");
            }
        } else {
            String draftShow = new StringBuilder(activity.getString(R.string.draft)).append(draft).toString();
            SpannableStringBuilder sb = new SpannableStringBuilder(draftShow);
            sb.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.previewView.setText(sb);
        }
        if (conv.getType().equals(ConversationType.single)) {
            holder.nickView.setText(conv.getTitle());
            UserInfo userInfo = (UserInfo) conv.getTargetInfo();
            if(userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())){
                userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {

                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        if (status == 0) {
                            holder.avatarView.setImageBitmap(bitmap);
                        } else {
                            holder.avatarView.setImageResource(R.drawable.default_portrait);
                            ErrorToastHelper.showError(activity, status, false);
                        }
                    }
                    
                });
            }else{
                holder.avatarView.setImageResource(R.drawable.default_portrait);
            }
        } else {
            holder.nickView.setText(conv.getTitle());
            holder.avatarView.setImageResource(R.drawable.default_portrait);
        }
        if (conv.getUnReadMsgCnt() > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            if (conv.getUnReadMsgCnt() < 100) {
                String unreadStr = String.valueOf(conv.getUnReadMsgCnt());
                holder.unreadView.setText(unreadStr);
            } else {
                holder.unreadView.setText(activity.getString(R.string.hundreds_of_unread_msgs));
            }
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class AdapterHandler extends Handler {
        private final WeakReference<ConversationAdapter> adapterRef;

        public AdapterHandler(ConversationAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ConversationAdapter adapter = adapterRef.get();
            if (adapter != null) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    private class ViewHolder {
        CircleImageView avatarView;
        TextView nickView;
        TextView previewView;
        TextView timeView;
        TextView unreadView;
    }
}

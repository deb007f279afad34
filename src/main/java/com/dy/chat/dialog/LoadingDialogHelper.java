/*
 * Builds title-less dialogs from layouts and returns them unshown: a loading dialog with a
 * message, and a delete-conversation dialog with a title and two buttons.
 */
package com.dy.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

/**
 * 对话框工具：只创建对话框，由调用者 show()
 */
public class LoadingDialogHelper {

	/**
	 * 创建“请稍候”加载对话框
	 * @param msg 提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.jmui_loading_view, null);
		((TextView) view.findViewById(R.id.jmui_loading_txt)).setText(msg);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Touching outside does not close it; the back key still can, as the dialog stays
		// cancelable.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 创建删除会话对话框，两个按钮 jmui_delete_conv_ll（删除）和 jmui_delete_conv_ll_no（取消）都交给 listener
	 * @param title 会话标题
	 */
	public static Dialog createDeleteDialog(Context context, String title, View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.jmui_dialog_delete_conv, null);
		((TextView) view.findViewById(R.id.jmui_dialog_title)).setText(title);
		// Both buttons share one listener, which must tell them apart by view id and dismiss the
		// dialog itself; nothing here dismisses it.
		view.findViewById(R.id.jmui_delete_conv_ll).setOnClickListener(listener);
		view.findViewById(R.id.jmui_delete_conv_ll_no).setOnClickListener(listener);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}
}

/*
 * Loads the device's phone contacts on a background thread and shows them in a list grouped by the
 * first letter of each name's pinyin, and returns the tapped contact's number to the caller. When
 * the worker thread finishes filling contacts it sends message 0, and the main-thread handler then
 * builds the adapter, which works out each letter's first row into letterPositions and
 * letterArray. The side LetterView jumps the list to a letter's first row, and a user scroll
 * updates the letter shown. Either way the letter appears in a floating overlay TextView that
 * HideHintTask hides one second later.
 */
package com.dy.activity.express;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.chat.dialog.LoadingDialogHelper;
import com.dy.city.City;
import com.dy.city.LetterView;
import com.dy.city.PinyinUtil;
import com.framework.base.BaseActivity;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 快递 联系人列表
 * 
 */
public class ExpressContactsActivity extends BaseActivity implements OnScrollListener{

	// 联系人列表
	private ListView contactsList;
	// 联系人数据集合
	private List<ExpressEntry> contacts = new ArrayList<ExpressEntry>();
	/**
	 * Receives message 0 from the loader thread on the main thread; it is assigned before
	 * startLoadContacts so the worker always finds it set.
	 */
	private Handler handler;
	// 字母侧边栏
	private LetterView letterView;
	/**
	 * Holds the overlay window that letterHint is added to in addHintView, separate from the
	 * activity layout.
	 */
	private WindowManager windowManager;
	// 字母对应的坐标位置
	private HashMap<String, Integer> letterPositions;
	// 顶部显示当前字母的TextView
	private TextView letterHint;
	// 隐藏顶部TextView
	private HideHintTask hideTask;

	// 功能Handler
	private Handler hideHandler;
	// 当前是否在滑动
	private boolean scrolling = false;
	// 字母数组
	private String[] letterArray;

	// 加载进度条
	private Dialog loadingDialog;
	// 提示视图是否已添加
	private boolean hintEnabled;

	/**
	 * Order matters here: the loading dialog is shown and the handler set before the loader thread
	 * starts, and the message 0 handler dismisses the dialog once the adapter is set.
	 */
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.express_contacts_activity);
		((TextView)findViewById(R.id.currentmenu)).setText(R.string.exp_20);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contactsList = (ListView) findViewById(R.id.exp_contacts_list);
		contactsList.setOnScrollListener(this);
		contactsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The number is read back from the tapped row's phone view, which getView fills
				// from the entry's phone.
				TextView phone = (TextView)view.findViewById(R.id.tv_phone);
				String tel = (String)phone.getText();
				Intent it = new Intent();
				it.putExtra("phone", tel);
				// The caller gets the number under the "phone" extra with result code 4000, and
				// the activity closes at once.
				setResult(4000, it);
				finish();
			}
			
		});
		loadingDialog = LoadingDialogHelper.createLoadingDialog(ExpressContactsActivity.this, getString(R.string.wait_hint));
		loadingDialog.show();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// UI操作
				case 0:
					ContactsAdapter adapter = new ContactsAdapter(
							ExpressContactsActivity.this);
					contactsList.setAdapter(adapter);
					loadingDialog.dismiss();
					break;
				}
			}
		};
		startLoadContacts();
		letterView = (LetterView) findViewById(R.id.exp_contacts_LetterView);
		letterView.setOnLetterChangedListener(new LetterListener());

		// 初始化数据结构
		letterPositions = new HashMap<String, Integer>();

		// 初始化功能handler
		hideHandler = new Handler();
		hideTask = new HideHintTask();
	}

	@Override
	public void initData() throws Exception {

		// The hint overlay is created here, and LetterListener, HideHintTask and onScroll all
		// write to letterHint.
		addHintView();
		
	}

	@SuppressLint("InflateParams") private void addHintView() {
		// This flag gates onScroll, so scroll updates never touch letterHint until the overlay
		// exists.
		hintEnabled = true;
		letterHint = (TextView) LayoutInflater.from(this).inflate(
				R.layout.location_list_alert, null);
		letterHint.setVisibility(View.INVISIBLE);
		// The overlay is 200 by 200 pixels, takes neither focus nor touches so input falls through
		// to the list beneath, and uses a translucent pixel format.
		LayoutParams lp = new LayoutParams(200, 200,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(letterHint, lp);
	}

	private void startLoadContacts() {
		// readContacts runs off the main thread, and message 0 is sent only after it returns, so
		// the adapter is built from the full list.
		Runnable loadTask = new Runnable() {
			public void run() {
				readContacts();
				// 读取联系人结束
				handler.sendEmptyMessage(0);
			}
		};
		new Thread(loadTask).start();
	}

	/**
	 * 获取联系人数据列表
	 * 
	 */
	private void readContacts() {

		// Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers gives
		// two entries; rows come ordered by sort_key.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, "sort_key");
		while (cursor.moveToNext()) {
			String phone = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			// The pinyin form is what letterOf reads. The name and phone are
			// shown in each row.
			ExpressEntry entry = new ExpressEntry(
					PinyinUtil.toPinyin(name), name, phone);
			// The list is filled only by the worker thread and read on the main thread only after
			// message 0.
			contacts.add(entry);
		}
	}

	/**
	 * Letters that have no contacts are absent from letterPositions and are ignored, so the list
	 * and hint stay unchanged.
	 */
	private class LetterListener implements LetterView.OnLetterChangedListener {

		@Override
		public void onLetterChanged(String s) {
			// Clearing the flag keeps the onScroll call that setSelection triggers from replacing
			// the hint text with a row-based letter.
			scrolling = false;
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				contactsList.setSelection(position);
				letterHint.setText(s);
				letterHint.setVisibility(View.VISIBLE);
				// Removing the pending task before posting restarts the 1000 ms timer, so the hint
				// stays until one second after the last letter change.
				hideHandler.removeCallbacks(hideTask);
				hideHandler.postDelayed(hideTask, 1000);
			}
		}
	}

	private class HideHintTask implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据拼音 返回首字母
	 * 
	 * @param py 拼音
	 */
	@SuppressLint("DefaultLocale") private String letterOf(String py) {
		char firstChar = py.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(new StringBuilder().append(firstChar).toString())
				.matches()) {
			return new StringBuilder().append(firstChar).toString()
					.toUpperCase();
		} else {
			return "#";
		}
	}

	private class ContactsAdapter extends BaseAdapter {

		/**
		 * Records the index of the first row of each letter, for example pinyins a.., a.., b.. give
		 * {A:0, B:2}. letterArray holds the letter at section starts and null elsewhere. This
		 * replaces the map created in initViews.
		 */
		public ContactsAdapter(Context context) {
			letterPositions = new HashMap<String, Integer>();
			letterArray = new String[contacts.size()];

			String letter;
			for (int i = 0; i < contacts.size(); i++) {
				letter = letterOf(contacts.get(i).getPinyin());
				// Row 0 is compared with " ", which letterOf never returns, so the first row
				// always opens a section.
				String lastLetter = (i - 1) >= 0 ? letterOf(contacts.get(i - 1).getPinyin()) : " ";
				if (!lastLetter.equals(letter)) {
					// If a letter shows up again after a different one, the later index overwrites
					// the earlier one in the map.
					letterPositions.put(letter, i);
					letterArray[i] = letter;
				}
			}
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int pos) {
			return contacts.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The row id is just the position, so the id passed to onItemClick equals the
			// position.
			return pos;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; the ViewHolder in the
			// tag saves repeated findViewById calls on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ExpressContactsActivity.this)
						.inflate(
								R.layout.express_contacts_activity_item, null);
				holder.firstLetter = (TextView) convertView
						.findViewById(R.id.firstLetter);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(contacts.get(pos).getName());
			holder.phone.setText(contacts.get(pos).getPhone());

			String letter = letterOf(contacts.get(pos).getPinyin());
			String lastLetter = (pos - 1) >= 0 ? letterOf(contacts.get(pos - 1)
					.getPinyin()) : " ";
			// This uses the same rule as the constructor, so headers sit exactly on the rows
			// stored in letterPositions; for pinyins "li", "liu", "wang" headers appear on row 0
			// (L) and row 2 (W).
			if (!lastLetter.equals(letter)) {
				holder.firstLetter.setVisibility(View.VISIBLE);
				holder.firstLetter.setText(letter);
			} else {
				holder.firstLetter.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView firstLetter;
			TextView name;
			TextView phone;
		}
	}
	
	/**
	 * 以下是拼音排序比较器
	 */
	Comparator comparator = new Comparator() {
		// Both arguments must be City objects, or the casts throw ClassCastException.
		public int compare(Object lhs, Object rhs) {
			return compareCity((City) lhs, (City) rhs);
		}
		
		public int compareCity(City c1, City c2) {
			// Only the first character of each sort key is compared, so two keys starting with the
			// same character compare as equal.
			String letter1 = c1.getSortKey().substring(0, 1);
			String letter2 = c2.getSortKey().substring(0, 1);

			int result = letter1.compareTo(letter2);
			if (result == 0) {
				result = letter1.compareTo(letter2);
			} else {
				return result;
			}
			return result;
		}
	};

	/**
	 * Only touch scrolling and flinging set the flag; the idle state leaves it as it is, so
	 * programmatic jumps alone do not update the hint.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				|| scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			scrolling = true;
		}
	}

	@SuppressLint("DefaultLocale") @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The flag is consumed by the first onScroll after a user scroll starts, so the hint takes
		// the letter of the first visible row at that moment.
		if (scrolling) {
			if (hintEnabled) {
				// The letter here is the upper-cased first character of PinyinUtil.toPinyin
				// applied to the stored pinyin, not the result of letterOf.
				String letter = PinyinUtil.toPinyin(
						contacts.get(firstVisibleItem).getPinyin())
						.substring(0, 1).toUpperCase();
				letterHint.setText(letter);
				letterHint.setVisibility(View.VISIBLE);
				hideHandler.removeCallbacks(hideTask);
				hideHandler.postDelayed(hideTask, 1000);
			}
			scrolling = false;
		}
	}
}

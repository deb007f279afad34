/*
 * Lists every image path from MediaStore, newest first, in a grid of cached thumbnails, and lets
 * the user tick up to the number of free picture slots. Ticks are kept as paths in chosen; the
 * grid click handler toggles them and refreshes the finish button. On finish, each chosen file is
 * decoded at reduced size, wrapped in a PicItem and appended to the shared SelectedPics.items
 * before the activity closes. Going back adds nothing.
 */
package com.dy.activity.pic.parts;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.chat.pic.ChatPicCache;
import com.framework.base.BaseActivity;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：从手机图片（MediaStore）中选图，点“完成”后加入 SelectedPics.items 并返回发布页
 */
public class AlbumActivity extends BaseActivity {

	// 与发布页图片格子一致，最多4张
	private static final int MAX_PICS = 4;
	// 上传前图片长边不小于这个像素数
	private static final int PIC_SIZE = 800;

	/**
	 * Image paths in grid order, so grid position i is paths.get(i).
	 */
	private List<String> paths = new ArrayList<String>();
	/**
	 * Chosen paths in the order they were ticked, which is also the order they are added.
	 */
	private List<String> chosen = new ArrayList<String>();
	private GridView gridView;
	private Button okButton;
	/**
	 * Free slots when the screen opened; with one picture already selected it is 3.
	 */
	private int allowed;
	private int thumbSize;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.pic_parts_album);
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.pic_parts_album);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		allowed = MAX_PICS - SelectedPics.items.size();
		// 80 dp in pixels, for example 160 px at density 2, passed to the thumbnail cache.
		thumbSize = (int) (80 * getResources().getDisplayMetrics().density);

		gridView = (GridView) findViewById(R.id.myGrid);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decoding happens before finish(), so SelectedPics.items is complete by the time
				// this screen closes.
				for (String path : chosen) {
					PicItem item = new PicItem();
					item.setBitmap(decode(path));
					SelectedPics.items.add(item);
				}
				finish();
			}
		});
		updateOkButton();
	}

	@Override
	public void initData() throws Exception {
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the grid empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		gridView.setAdapter(new AlbumAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Tapping a ticked picture always unticks it. A new tick beyond allowed only shows
				// the limit toast.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() < allowed) {
					chosen.add(path);
				} else {
					showToast(getString(R.string.pic_parts_limit, MAX_PICS));
				}
				((CheckBox) view.findViewById(R.id.choosedbt)).setChecked(chosen.contains(path));
				updateOkButton();
			}
		});
	}

	private void updateOkButton() {
		okButton.setText(getString(R.string.pic_parts_finish, chosen.size(), allowed));
		// Stays disabled while nothing is ticked.
		okButton.setEnabled(chosen.size() > 0);
	}

	/**
	 * 按2的幂缩小解码，长边不小于 PIC_SIZE
	 */
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Halves while the long side would stay at least PIC_SIZE. A 3000x2000 photo gets 2
		// (1500x1000), since 4 would leave 750; an image under 1600 px long stays at 1.
		while (longSide / (sample * 2) >= PIC_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.pic_parts_image, parent, false);
			}
			String path = paths.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
			// 以路径为标签，异步回调时找回对应的格子
			imageView.setTag(path);
			((CheckBox) convertView.findViewById(R.id.choosedbt)).setChecked(chosen.contains(path));
			// Returns the cached bitmap or null. Setting null clears whatever a reused cell showed
			// until the callback fills it.
			Bitmap bitmap = ChatPicCache.getInstance().load(path, thumbSize,
					new ChatPicCache.LoadCallback() {
						@Override
						public void onLoaded(Bitmap bitmap, String path) {
							ImageView view = (ImageView) gridView.findViewWithTag(path);
							if (bitmap != null && view != null) {
								view.setImageBitmap(bitmap);
							}
						}
					});
			imageView.setImageBitmap(bitmap);
			return convertView;
		}
	}
}

/*
 * Feeds the left column of the two-level category picker: each row shows a class name and its
 * count. The row at selectedPos is painted gray, and while it is drawn it pushes that class's
 * children into the parent view's sub-class adapter, so the right column follows the highlight.
 * Tapping another row moves selectedPos and redraws the list; tapping row 0 instead broadcasts a
 * class change and closes the dropdown. setData must run before the list first draws, because
 * getView reads parentView.
 */
package com.dy.activity.toptab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.error.ApiException;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;

public class ClassListAdapter2 extends BaseAdapter {
    ClassSelectView2 parentView;
    Context context;
    private LayoutInflater inflater;
    /**
     * Every view returned by getView is appended here once. resetHighlight repaints all of them.
     */
    ArrayList views = new ArrayList();
    DataArray data = new DataArray();

    /**
     * Index of the highlighted row; it starts at 0, so the first row stays highlighted until
     * ClassSelectView2 sets another.
     */
    private int selectedPos = 0;

    public ClassListAdapter2(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
    }

    public void setData(DataArray data, ClassSelectView2 parentView) {
        this.data = data;
        this.parentView = parentView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change meaning whenever setData swaps in a new
        // array.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassHolder holder;
        // A recycled row already carries its holder in the tag, so only a fresh inflate needs the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ClassHolder();
            convertView = inflater.inflate(R.layout.toptab_class_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.choose_item_linearlayout_two);
            holder.nameView = (TextView) convertView.findViewById(R.id.choose_item_textview);
            holder.numView = (TextView) convertView.findViewById(R.id.choose_item_num);
            convertView.setTag(holder);
        } else {
            holder = (ClassHolder) convertView.getTag();
        }

        try {
            if (position == selectedPos) {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.mallgray));
                // After ClassSelectView2.setData, parentView.classData and data are the same
                // array, so this is the selected row's own name and the key into dataMap.
                String newClassname = parentView.classData.getString(position, "classname");
                parentView.subAdapter.setData((DataArray) parentView.dataMap.get(newClassname), parentView, data.getString(position, "classname"));
                // Because every redraw of the selected row reloads the sub adapter, calling
                // notifyDataSetChanged on this adapter is enough to switch the right column.
                parentView.subAdapter.notifyDataSetChanged();
            } else {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.nameView.setText(data.getString(position, "classname"));

            holder.numView.setText(data.getString(position, "num"));
            // The listener is rebuilt on every bind, so its captured position always matches the
            // row this recycled view now shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing.
                    if (position != selectedPos) {
                        try {
                            selectedPos = position;
                            // 更改数据源后要在页面上显示更改的数据.必须调用notifyDataSetChanged()
                            notifyDataSetChanged();

                            // Row 0 is the "全部" row that ClassSelectView2 inserts with classid
                            // "0". Choosing it applies the filter at once, with flg "1" and that
                            // classid, instead of waiting for a child to be picked.
                            if (selectedPos == 0) {
                                // 全部的时候
                                // 发广播
                                Intent intent = new Intent("sortChange.action");
                                intent.putExtra("flg", "1");
                                intent.putExtra("classid", data.getString(position, "classid"));
                                context.sendBroadcast(intent);// 发送广播

                                // Closes the dropdown and writes the label on tab 0, the category
                                // tab.
                                parentView.activity.tabExpandView.dismissIfShowing();
                                parentView.activity.tabExpandView.setItemText("全部", 0);
                            } else {
                                // Any other row only swaps the right column to that class's
                                // children; the filter is applied later, when a child is tapped in
                                // SubClassAdapter.
                                String newClassname = parentView.classData.getString(position, "classname");

                                parentView.subAdapter.setData((DataArray) parentView.dataMap.get(newClassname), parentView, data.getString(position, "classname"));
                                parentView.subAdapter.notifyDataSetChanged();
                            }
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (!views.contains(convertView)) {
            views.add(convertView);
        }
        return convertView;
    }

    /**
     * Paints every tracked row white, the selected one included, without changing selectedPos; the
     * next redraw paints the selected row gray again.
     */
    public void resetHighlight() {
        for (int i = 0; i < views.size(); i++) {
            View v = (View) views.get(i);
            LinearLayout tmpLayout = (LinearLayout) v.findViewById(R.id.choose_item_linearlayout_two);
            tmpLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    class ClassHolder {
        LinearLayout layout;
        TextView nameView;
        TextView numView;
    }
}

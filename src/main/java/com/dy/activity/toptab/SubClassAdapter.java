/*
 * Feeds the right column of the category picker with the children of the class chosen on the left.
 * ClassListAdapter2 and ClassSelectView2 replace its data through setData and then call
 * notifyDataSetChanged. Tapping a child's name applies it as the filter: it broadcasts
 * "sortChange.action" with flg "1" and the child's classid, closes the dropdown, clears the tab
 * highlight and writes the child's name on the first tab.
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

/**
 * 查找分类，二级分类列表适配器
 */
public class SubClassAdapter extends BaseAdapter {
    /**
     * Starts as an empty array, so the list draws no rows before setData.
     */
    DataArray data = new DataArray();
    ClassSelectView2 parentView;
    Context context;
    private LayoutInflater inflater;
    private int selectedPos = 0;
    String selectedClassName;

    public SubClassAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
    }

    public void setData(DataArray data, ClassSelectView2 parentView, String selectedClassName) {
        this.data = data;
        this.parentView = parentView;
        this.selectedClassName = selectedClassName;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubClassHolder holder;
        // New rows inflate toptab_class_item_two and cache their three views in a holder; recycled
        // rows reuse that holder from the tag.
        if (convertView == null) {
            holder = new SubClassHolder();
            convertView = inflater.inflate(R.layout.toptab_class_item_two, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.choose_item_textview);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.choose_item_linearlayout_two);
            holder.numView = (TextView) convertView.findViewById(R.id.choose_item_num);
            convertView.setTag(holder);
        } else {
            holder = (SubClassHolder) convertView.getTag();
        }

        try {
            // Every child row gets the same gray background; no row is highlighted here.
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.mallgray));
            holder.nameView.setText(data.getString(position, "classname"));
            holder.numView.setText(data.getString(position, "num"));
            // Only the name text takes the click, not the whole row or the count. The listener is
            // bound again on each call so its position fits the row now shown.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // 发广播
                        Intent intent = new Intent("sortChange.action");
                        intent.putExtra("flg", "1");
                        intent.putExtra("classid", data.getString(position, "classid"));// 给他带一个classid
                        context.sendBroadcast(intent);// 发送广播

                        // dismissIfShowing also unchecks the tab button, and resetButtonColors
                        // clears the text and arrow highlight; tab 0 then shows the chosen child's
                        // name.
                        parentView.activity.tabExpandView.dismissIfShowing();
                        parentView.activity.tabExpandView.resetButtonColors();
                        parentView.activity.tabExpandView.setItemText(data.getString(position, "classname"), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (ApiException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class SubClassHolder {
        LinearLayout layout;
        TextView nameView;
        TextView numView;
    }
}

/*
 * Backs a GridView of picture thumbnails built from a list of path strings, and lets the user tick
 * at most nine of them. The selection lives in one SparseBooleanArray keyed by grid position.
 * Click listeners on both the check row and the checkbox share it. After each change the send
 * button text is rewritten, and the function layout is clickable only while something is selected.
 * Thumbnails come from ChatPicCache, and a late result is matched to its view by path tag. Callers
 * read or restore the selection as a position list or a 0/1 flag array.
 */
package com.dy.chat.pic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送图片适配器
 */
public class PickPictureAdapter extends BaseAdapter {

    //上次点击是否选中了图片
    private boolean selectLimitHit;
    protected LayoutInflater inflater;//视图容器
    /**
     * Holds only selected positions, each mapped to true; deselecting deletes the key, so size()
     * is the selected count checked against the limit of nine.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private Context context;

    private List<String> paths;// 路径集合

    private LinearLayout functionLayout;
    private Button sendButton;

    private  GridView gridView;
    /**
     * Scales the 80 dp thumbnail request to pixels, e.g. density 2.0 asks for 160.
     */
    private float density;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException; the send
     * controls are looked up in that activity's current layout, which must already be set.
     */
    public PickPictureAdapter(Context context, List<String> list, GridView gridView, float density) {
        this.context = context;
        this.paths = list;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
        Activity activity = (Activity)this.context;
        functionLayout = (LinearLayout) activity.findViewById(R.id.function_layout);
        sendButton = (Button) activity.findViewById(R.id.function);
        this.density = density;
    }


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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = paths.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_picture_detail_grid_item,null);
            holder = new ViewHolder();
            holder.image = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);

            holder.checkLayout = (LinearLayout)convertView.findViewById(R.id.checkbox_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view still shows its previous picture, so the placeholder is shown until
            // the new one is set below.
            holder.image.setImageResource(R.drawable.jmui_picture_not_found);
        }

        final ViewHolder boundHolder = holder;

        // The async callback finds this view by path through findViewWithTag, so the tag must be
        // the path being bound now.
        holder.image.setTag(path);

        // Listeners are set again on every bind so they capture this call's position rather than
        // the one the recycled view had before.
        boundHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!selectedPositions.get(position)){
                    // Size below 9 admits the ninth pick; with nine already stored the tenth is
                    // refused, and the checkbox is reset to the stored state, which is unchecked
                    // here.
                    if(selectedPositions.size() < 9) {
                        selectedPositions.put(position,true);
                        boundHolder.checkBox.setChecked(true);
                        //允许加入选择列表,并播放动画
                        playScaleAnimation(boundHolder.checkBox);
                        selectLimitHit = true;
                    }else{
                        //已经达到选择数量上限
                        selectLimitHit = false;
                        Toast.makeText(context,
                                context.getString(R.string.picture_num_limit_toast),
                                Toast.LENGTH_SHORT).show();
                        boundHolder.checkBox.setChecked(selectedPositions.get(position));
                    }
                }else{
                    if(selectedPositions.size() <= 9) {
                        selectedPositions.delete(position);
                        //取消选择
                        selectLimitHit = false;
                        boundHolder.checkBox.setChecked(false);
                    }
                }

                // Shows the count on the button, e.g. three picks give the send text followed by
                // "(3/9)".
                if(selectedPositions.size() > 0) {
                    functionLayout.setClickable(true);
                    sendButton.setText(context.getString(R.string.jmui_send) + "("
                            + selectedPositions.size() + "/" + 9 + ")");
                }else {
                    sendButton.setText(context.getString(R.string.jmui_send));
                    functionLayout.setClickable(false);
                }
            }
        });


        // The checkbox has already toggled itself when onClick runs, so isChecked is the state the
        // user asked for; a refused pick is undone by setting it back.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(boundHolder.checkBox.isChecked()) {
                    if(selectedPositions.size() < 9) {
                        selectLimitHit = true;
                        selectedPositions.put(position,true);
                        playScaleAnimation(boundHolder.checkBox);
                    }else{
                        //show toast
                        //then restore the stored checked status
                        selectLimitHit = false;
                        Toast.makeText(context,
                                context.getString(R.string.picture_num_limit_toast),
                                Toast.LENGTH_SHORT).show();

                        boundHolder.checkBox.setChecked(selectedPositions.get(position));
                    }
                }else{
                    if(selectedPositions.size() <= 9) {
                        //这里告诉系统关闭允许继续插入状态
                        selectLimitHit = false;
                        selectedPositions.delete(position);
                    }
                }


                if(selectedPositions.size() > 0) {
                    functionLayout.setClickable(true);
                    sendButton.setText(context.getString(R.string.jmui_send) + "("
                            + selectedPositions.size() + "/" + 9 + ")");
                }else {

                    sendButton.setText(context.getString(R.string.jmui_send));
                    functionLayout.setClickable(false);
                }
            }


        });




        // Applied after the listeners are attached; setChecked does not fire an OnClickListener,
        // so restoring the state here changes no selection.
        holder.checkBox.setChecked(selectedPositions.get(position));
        // A non-null return is shown at once; otherwise the placeholder stays and the callback may
        // fill it later.
        Bitmap bitmap = ChatPicCache.getInstance().load(path, (int)(80 * density), new ChatPicCache.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String path) {//对异步加载图片回调处理
                // The view is looked up by path instead of being captured, because by now the
                // recycled view may show another path; if none carries this tag the bitmap is
                // dropped.
                ImageView imageView = (ImageView) gridView.findViewWithTag(path);
                if(bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });



        if(bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        }else {
            holder.image.setImageResource(R.drawable.jmui_picture_not_found);//设置默认显示图片
        }
        return convertView;
    }


    public static class ViewHolder {
        public MyImageView image;
        public CheckBox checkBox;
        public LinearLayout checkLayout;
    }


    /**
     * 执行动画
     * @param view 目标view
     */
    private void playScaleAnimation(View view) {
        // Scale grows from half size to 1.3 and settles back at 1.0, all within 150 ms, giving a
        // small bounce on the ticked box.
        float[] values = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f,  1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values), ObjectAnimator.ofFloat(view, "scaleY", values));
        set.setDuration(150L);
        set.start();
    }

    /**
     * Returns the selected positions in ascending order, as SparseBooleanArray keeps its keys
     * sorted.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> ret = new ArrayList<Integer>();
        for(int i = 0;i < selectedPositions.size();i++){
            ret.add(selectedPositions.keyAt(i));
        }
        return ret;
    }

    /**
     * One slot per path, set to 1 where selected, e.g. five paths with 1 and 3 picked give
     * [0,1,0,1,0].
     */
    public int[] getSelectedFlags(){
        int[] ret = new int[paths.size()];
        for(int i = 0;i < ret.length;i ++){
            ret[i] = 0;
        }

        for(int i = 0;i < selectedPositions.size();i++){
            ret[selectedPositions.keyAt(i)] = 1;
        }

        return ret;
    }


    /**
     * Replaces the whole selection; only entries exactly equal to 1 count, and the grid is redrawn
     * so the checkboxes match.
     */
    public void setSelectedFlags(int[] flags){
        //@TODO,这里应该监听取消选择和添加选择，这里直接选择很有可能出现图片选择已达上限却能添加的状况
        selectedPositions.clear();
        for(int i = 0;i < flags.length;i ++){
            if(flags[i] == 1){
                selectedPositions.put(i,true);
            }
        }
        notifyDataSetChanged();
    }
}

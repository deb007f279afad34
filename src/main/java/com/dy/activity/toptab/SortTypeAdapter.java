/*
 * Adapter for a single-choice list of plain labels, built from either a List or a String array.
 * Each constructor sets only one of items and itemArray. Each row reuses the category row layout
 * with the count hidden, and stores its position in the view tag. The row at selectedPosition gets
 * selectedDrawable as its background, and the other rows get the normalBackground drawable. One
 * shared click listener reads the tag, moves the selection, redraws the list and then informs the
 * ItemSelectListener.
 */
package com.dy.activity.toptab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

import java.util.List;

/**
 * 排序方式的适配器
 */
public class SortTypeAdapter extends ArrayAdapter<String>{
    private Context context;
    private List<String> items;
    /**
     * Set only by the array constructor; the List constructor sets items instead, and
     * setSelectedPosition tries items first.
     */
    private String[] itemArray;
    private ItemSelectListener itemSelectListener;
    /**
     * A drawable resource id, resolved again for each unselected row in getView.
     */
    private int normalBackground;
    private Drawable selectedDrawable;
    private View.OnClickListener clickListener;
    
    /**
     * Size in sp; it stays 0 until setTextSize is called.
     */
    private float textSize;
    
    private int selectedPosition=0;
    private String selectedText="";
    
    public SortTypeAdapter(Context context, List<String> items,int selectedResourceId,int normalBackground) {
        super(context, R.string.no_data, items);
        this.context=context;
        this.items=items;
        this.selectedDrawable=this.context.getResources().getDrawable(selectedResourceId);
        this.normalBackground=normalBackground;
        initClickListener();
    }
    public SortTypeAdapter(Context context, String[] items,int selectedResourceId,int normalBackground) {
        super(context, R.string.no_data, items);
        this.context=context;
        this.itemArray=items;
        this.selectedDrawable=this.context.getResources().getDrawable(selectedResourceId);
        this.normalBackground=normalBackground;
        initClickListener();
    }
    
    public void setItems(List items){
    	this.items=items;
    }
    
    private void initClickListener(){
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position that getView stored, so a recycled row reports the
                // position it was last drawn for.
                selectedPosition=(Integer) v.getTag();
                setSelectedPosition(selectedPosition);
                if(itemSelectListener!=null){
                    itemSelectListener.onItemSelected(v,selectedPosition);
                }
            }
        };
    }
    
    /**
     * A position past the end of the list leaves the selection unchanged, but the list is still
     * redrawn.
     */
    public void setSelectedPosition(int position){
        if(items!=null&&position<items.size()){
            selectedPosition=position;
            selectedText=items.get(position);
        }else if(itemArray!=null&&position<itemArray.length){
            selectedPosition=position;
            selectedText=itemArray[position];
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * 选择但不刷新
     * @param position
     */
    public void selectWithoutNotify(int position){
    	this.selectedPosition=position;
        if(items!=null&&position<items.size()){
            selectedText=items.get(position);
        }else if(itemArray!=null&&position<itemArray.length){
            selectedText=itemArray[position];
        }
    }
    
    /**
     * Returns 0 when selectedPosition is past the end of whichever source is set: with a 5-entry
     * array, a stored 7 reads back as 0.
     */
    public int getSelectedPosition(){
        int selectPos=0;
        if(itemArray!=null&&selectedPosition<itemArray.length){
            selectPos=selectedPosition;
        }else if(items!=null&&selectedPosition<items.size()){
            selectPos=selectedPosition;
        }
        return selectPos;
    }
    
    public void setTextSize(float size){
        this.textSize=size;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.toptab_class_item, parent,false);
        }
        TextView tvItem=(TextView) convertView.findViewById(R.id.choose_item_textview);
        TextView num=(TextView) convertView.findViewById(R.id.choose_item_num);
        // Hidden because these rows carry no count.
        num.setVisibility(View.GONE);
        // Overwritten on every draw, so a recycled row always holds its current position.
        convertView.setTag(position);
        String text="";
        if(items!=null){
            if(position<items.size()){
                text=items.get(position);
            }
        }else if(itemArray!=null){
            if(position<itemArray.length){
                text=itemArray[position];
            }
        }
        /*包含“不限”的项只显示“不限”*/
        if(text.contains("不限")){
        	tvItem.setText("不限");
        }else{
        	tvItem.setText(text);
        }
    	tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if(position==selectedPosition){
            convertView.setBackgroundDrawable(selectedDrawable);
        }else{
            convertView.setBackgroundDrawable(context.getResources().getDrawable(normalBackground));
        }
        // 20 px of left padding, applied after the background on every draw.
        convertView.setPadding(20, 0, 0, 0);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }
    
    public void setItemSelectListener(ItemSelectListener listener){
        this.itemSelectListener=listener;
    }
    
    
    public interface ItemSelectListener{
        void onItemSelected(View view,int position);
    }
}

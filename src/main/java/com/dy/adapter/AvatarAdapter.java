/*
 * Fills a list-style view with round avatar images, one row per DataArray entry, loading the URL
 * from each entry's "touxiang" field through Universal Image Loader. The constructor initialises
 * the loader singleton and builds one set of display options shared by every row. getView reuses
 * recycled rows through a holder kept in the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.dy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

public class AvatarAdapter
  extends BaseAdapter
{
  /**
   * Stored as given, not copied, so row count and contents follow this array.
   */
  private DataArray dataList;
  private ImageLoader imageLoader = null;
  private LayoutInflater inflater;
  private DisplayImageOptions displayOptions = null;
  
  public AvatarAdapter(Context context, DataArray data)
  {
    this.dataList = data;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    // default_portrait covers the loading, empty-URL and failure cases; a corner radius of 150 px
    // rounds the image; memory and disk caching are on, and EXIF orientation is honoured.
    this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_portrait).showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait)
    .displayer(new RoundedBitmapDisplayer(150)).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
  }
  
  @Override
  public int getCount()
  {
    return this.dataList.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.dataList.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The position serves as the id, so ids do not stay stable when the data changes.
    return position;
  }
  
  @Override
  @SuppressLint({"InflateParams"})
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AvatarHolder holder;
    if (convertView == null)
    {
      holder = new AvatarHolder();
      // Inflated with no parent, which is why the lint warning is suppressed; the root's layout
      // params come from the list when it attaches the row.
      convertView = this.inflater.inflate(R.layout.horizontal_listview_adapter, null);
      holder.avatar = ((ImageView)convertView.findViewById(R.id.mem_img));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AvatarHolder)convertView.getTag();
      
    }
    try
    {
      // Runs for reused rows too, so the loader rebinds the recycled ImageView to the new URL; if
      // reading the field throws, the row keeps its previous image.
      this.imageLoader.displayImage(this.dataList.getString(position, "touxiang"), holder.avatar, this.displayOptions);
    }
    catch (ApiException e)
    {
      ErrorLogger.log(e);
    }
    return convertView;
  }
  
  class AvatarHolder
  {
    ImageView avatar;
    
    AvatarHolder() {}
  }
}

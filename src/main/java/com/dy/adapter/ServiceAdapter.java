/*
 * Binds service listings from a DataArray into rows that show an image, member and service ids,
 * title, note, price, unit and a release-type label. Each row's image URL is the entry's
 * "imgserverurl" joined to the first "@@@"-separated part of its "imgurl". The constructor
 * initialises the Universal Image Loader singleton and builds one set of display options shared by
 * every row. getView reuses recycled rows through a holder in the view tag and refills every field
 * on each call.
 */
package com.dy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.utils.DataArray;
import com.ixvavo.ituobei.R;

public class ServiceAdapter
  extends BaseAdapter
{
  /**
   * Stored as given, not copied; row count and contents follow this array.
   */
  private DataArray dataList;
  private ImageLoader imageLoader = null;
  private LayoutInflater inflater;
  private DisplayImageOptions displayOptions = null;
  
  public ServiceAdapter(Context context, DataArray data)
  {
    this.dataList = data;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    // default_pic covers the loading, empty-URL and failure cases; the corners are rounded with a
    // 10 px radius and the image is scaled EXACTLY to the view's size.
    this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
    .displayer(new RoundedBitmapDisplayer(10)).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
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
    ServiceHolder holder;
    if (convertView == null)
    {
      holder = new ServiceHolder();
      // Inflated with no parent, which is why the InflateParams lint warning is suppressed.
      convertView = this.inflater.inflate(R.layout.main_down_adapter, null);
      holder.image = ((ImageView)convertView.findViewById(R.id.sev_img));
      holder.memberId = ((TextView)convertView.findViewById(R.id.sev_memberid));
      holder.serverId = ((TextView)convertView.findViewById(R.id.sev_id));
      holder.title = ((TextView)convertView.findViewById(R.id.sev_title));
      holder.note = ((TextView)convertView.findViewById(R.id.sev_note));
      holder.money = ((TextView)convertView.findViewById(R.id.sev_money));
      holder.unit = ((TextView)convertView.findViewById(R.id.sev_unit));
      holder.type = ((TextView)convertView.findViewById(R.id.sev_type));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ServiceHolder)convertView.getTag();
    }
    try
    {
      // Example: an imgurl of "a.jpg@@@b.jpg" gives "a.jpg" as the first part. A value without a
      // separator gives the whole string, and an empty value gives one empty part, so the URL is
      // just the server prefix.
      String[] imgPaths = this.dataList.getString(position, "imgurl").split("@@@");
      this.imageLoader.displayImage(this.dataList.getString(position, "imgserverurl") + imgPaths[0], holder.image, this.displayOptions);
      holder.memberId.setText(this.dataList.getString(position, "memberid"));
      holder.serverId.setText(this.dataList.getString(position, "serverid"));
      holder.title.setText(this.dataList.getString(position, "servertitle"));
      holder.note.setText(this.dataList.getString(position, "servernote"));
      // Example: money "30" and unit "hour" display as "￥30" and "/hour".
      holder.money.setText("￥" + this.dataList.getString(position, "money"));
      holder.unit.setText("/" + this.dataList.getString(position, "unit"));
      String releaseType = this.dataList.getString(position, "type");
      // Only types "0", "1" and "2" map to a label string; any other type shows no label.
      int resid = 0;
      if(releaseType.equals("0")){
    	  resid = R.string.release_type__0;
      }else if(releaseType.equals("1")){
    	  resid = R.string.release_type__1;
      }else if(releaseType.equals("2")){
    	  resid = R.string.release_type__2;
      }
      // Setting empty text when there is no match clears any label left over from a recycled row.
      holder.type.setText(resid != 0 ? holder.type.getContext().getText(resid) : "");
    }
    catch (ApiException e)
    {
      // If a field lookup throws, the fields after it keep their recycled values and the error is
      // only logged.
      ErrorLogger.log(e);
    }
    return convertView;
  }
  
  class ServiceHolder
  {
    TextView serverId;
    TextView memberId;
    TextView title;
    TextView note;
    TextView money;
    TextView unit;
    TextView type;
    ImageView image;
    
    ServiceHolder() {}
  }
}

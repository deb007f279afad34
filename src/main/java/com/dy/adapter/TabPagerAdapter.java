package com.dy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are exactly the fragment list given at construction, in its order; the one-argument
 * constructor gives no pages.
 */
public class TabPagerAdapter extends FragmentPagerAdapter
{
  private List<String> tags;
  private ArrayList<Fragment> fragments;
  
  public TabPagerAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.fragments = new ArrayList<Fragment>();
    this.tags = new ArrayList();
  }
  
  public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments)
  {
    super(fragmentManager);
    this.fragments = fragments;
    this.tags = new ArrayList();
  }
  
  @Override
  public int getCount()
  {
    return this.fragments.size();
  }
  
  @Override
  public Fragment getItem(int position)
  {
    return this.fragments.get(position);
  }
  
  @Override
  public int getItemPosition(Object object)
  {
    // Every page counts as removed on notifyDataSetChanged and all pages are rebuilt.
    return POSITION_NONE;
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    // Records the tag each page is stored under; the list grows on every instantiation, so it can
    // hold duplicates.
    this.tags.add(makeFragmentTag(container.getId(), position));
    return super.instantiateItem(container, position);
  }
  
  /**
   * Same tag format FragmentPagerAdapter uses, e.g. view 7 and id 0 give "android:switcher:7:0".
   */
  public static String makeFragmentTag(int viewId, int id)
  {
    return "android:switcher:" + viewId + ":" + id;
  }
}

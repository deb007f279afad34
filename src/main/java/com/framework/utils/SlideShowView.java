/*
 * Shows a horizontally paged image carousel with one dot per image, loading each image through the
 * shared ImageLoader and opening ImagePagerActivity at that image when it is tapped. setImageData
 * splits the URL string and builds the pages, which the inner adapter serves to the ViewPager. The
 * pages are padded with a transparent placeholder at each end. The inner page listener lights the
 * selected image's dot and moves from either placeholder to the nearest real image, so swiping
 * past an end snaps back.
 */
package com.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件
 */
public class SlideShowView extends FrameLayout {

    /**
     * Shared Universal Image Loader instance that fetches the image of each real page.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // 滚动图片
    private ViewPager viewPager;

    // 图片组
    private String[] imageUrls;

    // 完整大图片路径
    private String[] fullUrls;

    // 小圆点图片视图列表
    private List<View> dotViews;

    // 图片
    private List<ImageView> slideViews;

    // 图片路径前缀
    private String urlPrefix;

    /**
     * Options passed to every displayImage call.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Used to build views and to start the preview activity; openImagePager needs it to be an
     * Activity.
     */
    private Context context;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initImageLoader(context);
    }

    public SlideShowView(Context context,
                         AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置轮播数据
     *
     * @param urls     图片地址
     * @param urlPre   图片地址前缀
     * @param dOptions 图片显示选项
     */
    public void setImageData(String urls, String urlPre, DisplayImageOptions dOptions) {
        // Both lists are rebuilt on each call: slideViews ends with N+2 entries and dotViews with
        // N.
        slideViews = new ArrayList<>();
        dotViews = new ArrayList<>();

        urlPrefix = urlPre;
        // "a.jpg@@@b.jpg" gives two entries, while "@@@" alone gives an empty array, which
        // initViews treats as nothing to show.
        imageUrls = urls.split("@@@");
        initViews(context);
        displayOptions = dOptions;
    }

    private void initViews(Context context) {
        // With no images the layout is never inflated, so no pager or dots appear.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.image_slideshow, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        // 首页前加一个透明占位页，用于循环切换
        ImageView imgView = new ImageView(context);
        imgView.setBackgroundResource(R.color.transparent);
        slideViews.add(imgView);
        // fullUrls holds prefix plus URL for each image from index 0, while the matching page sits
        // at index i + 1 in slideViews.
        fullUrls = new String[imageUrls.length];

        for (int i = 0; i < imageUrls.length; i++) {
            ImageView view = new ImageView(context);
            // The full address rides on the view's tag; instantiateItem reads it back to load the
            // image.
            view.setTag(urlPrefix + imageUrls[i]);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slideViews.add(view);
            fullUrls[i] = urlPrefix + imageUrls[i];
            // 添加与之对应的小圆点
            view = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each dot is 8dp square with 6dp spacing to its right; its drawable is set later by
            // onPageSelected.
            params.width = AppUtils.dipToPx(context, 8.0F);
            params.height = AppUtils.dipToPx(context, 8.0F);
            params.rightMargin = AppUtils.dipToPx(context, 6.0F);
            dotLayout.addView(view, params);
            dotViews.add(view);


        }

        // 末页后加一个透明占位页，用于循环切换
        imgView = new ImageView(context);
        imgView.setBackgroundResource(R.color.transparent);
        slideViews.add(imgView);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new SlideAdapter());// 设置填充ViewPager页面的适配器

        // The image count lets the listener recognise the trailing placeholder at position N+1.
        // It is set first, so the selection below lights the first dot.
        viewPager.setOnPageChangeListener(new PageChangeListener(imageUrls.length));
        // Start on page 1, the first real image, rather than the leading placeholder.
        viewPager.setCurrentItem(1);
    }

    public void initImageLoader(Context context) {
        imageLoader = ImageLoader.getInstance();
    }


    /**
     * 页卡事件监听器
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Number of real images N, so pages run from 0 to N+1.
         */
        private int imageCount = 0;

        public PageChangeListener(int imgCount) {
            imageCount = imgCount;
        }

        // 页面被选中
        @Override
        public void onPageSelected(int position) {

            // 改变小圆点的状态
            for (int i = 1; i <= dotViews.size(); i++) {
                // Page i shows image i, whose dot is dotViews[i-1]; on a placeholder page (0 or
                // N+1) no i matches, so every dot is blurred until the jump below selects a real
                // page.
                if (i == position) {
                    dotViews.get(position - 1).setBackgroundResource(R.drawable.image_dot_focus);
                } else {
                    if (i == dotViews.size()) {
                        dotViews.get(i - 1).setBackgroundResource(R.drawable.image_dot_blur);
                    } else {
                        dotViews.get(i - 1).setBackgroundResource(R.drawable.image_dot_blur);
                    }
                }
            }

            // 设置循环切换
            if (position == 0) {
                // Leading placeholder reached, so go to the first image.
                viewPager.setCurrentItem(1);
            } else if (imageCount + 1 == position) {
                // Trailing placeholder reached, so go to the last image: with 3 images, page 4
                // jumps to page 3.
                viewPager.setCurrentItem(imageCount);
            }
        }

        @Override
        public void onPageScrolled(int position,
                      float positionOffset,
                      int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 填充ViewPager页面的适配器
     *
     */
    private class SlideAdapter extends PagerAdapter {

        // 移除页面
        @Override
        public void destroyItem(View view, int position, Object obj) {
            ((ViewPager) view).removeView(slideViews.get(position));
        }

        // 创建页面
        @Override
        public Object instantiateItem(View view, final int position) {
            // The end pages stay transparent and get no image or click handler.
            if (position == 0 || slideViews.size() - 1 == position) {
                slideViews.get(position).setBackgroundResource(R.color.transparent);
            } else {
                ImageView imageView = slideViews.get(position);
                // Each time a page is created its image is displayed again from the URL on its
                // tag, and its click listener is set again.
                imageLoader.displayImage(imageView.getTag() + "", imageView, displayOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Page positions are offset by the leading placeholder, so page 2 opens
                        // fullUrls index 1.
                        openImagePager(position - 1, fullUrls);
                    }
                });
            }

            ((ViewPager) view).addView(slideViews.get(position));

            return slideViews.get(position);
        }

        /**
         * 打开图片预览界面
         *
         * @param position  图片位置
         * @param imageUrls 图片地址列表
         */
        protected void openImagePager(int position,
                                      String[] imageUrls) {
            // The preview receives the whole address list and the index of the tapped image.
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra(ImagePagerActivity.EXTRA_URLS, imageUrls);
            intent.putExtra(ImagePagerActivity.EXTRA_INDEX, position);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.img_zoom_enter, R.anim.img_zoom_exit);
        }

        // 页面数量
        @Override
        public int getCount() {
            // N images plus the two placeholders.
            return slideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view,
                         Object obj) {
            // instantiateItem returns the page view itself, so identity decides the match.
            return view == obj;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state,
                      ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}

/*
 * Fragment that shows one image, loaded by the shared ImageLoader and fitted inside the view. The
 * URL travels in the arguments bundle, and a tap finishes the hosting activity.
 */
package com.framework.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单张大图页：用ImageLoader加载一张图片，点击图片关闭所在的界面
 */
public class ImageDetailFragment extends Fragment {

	private static final String ARG_URL = "url";

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, imageUrl);
		// Arguments survive when the framework recreates the fragment, unlike a field set in a
		// constructor.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This closes the whole activity, not just this page.
				getActivity().finish();
			}
		});
		ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView);
		return imageView;
	}
}

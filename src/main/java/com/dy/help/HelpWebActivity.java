/*
 * Shows a web page inside the app. initViews sets the title from the "tip" extra, makes the back
 * bar finish the screen and sets up the WebView. initData then loads the "url" extra, so initViews
 * must run first or webView is still null.
 */
package com.dy.help;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.ixvavo.ituobei.R;

/**
 * 网页：标题取 extra "tip"，地址取 extra "url"
 */
public class HelpWebActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.help_web_activity);
		((TextView) findViewById(R.id.currentmenu)).setText(getIntent().getStringExtra("tip"));
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.mpb);
		webView = (WebView) findViewById(R.id.help_web);
		// 页内链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar stays visible while the page loads and is hidden once progress reaches
				// 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void initData() throws Exception {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

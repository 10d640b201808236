package com.cybetor.zhuangxiu.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;

/**
 * Shows the page of the "url" extra under the "title" extra. The detail screens with their own
 * controls extend it with their layouts.
 */
public class WebActivity extends BaseSwpiteActivity {
	protected WebView web;
	/**
	 * The "id" extra of the shown item, 0 when missing.
	 */
	protected int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		id = getIntent().getIntExtra("id", 0);
		((TextView) findViewById(R.id.common_titlebar_title_tv))
				.setText(getIntent().getStringExtra("title"));
		web = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = web.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	protected int getLayoutId() {
		return R.layout.activity_web_detail;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		web.destroy();
	}
}

/*
 * Shows the web page named by the "deebhtmlurl" intent extra in a WebView with JavaScript on,
 * following links in the same view. A progress dialog covers the first load and is dismissed by
 * the page-finished callback, or by onDestroy if the screen closes first.
 */
package com.lanmerex.star.sports.live;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DeebHTMLViewActivity extends Activity {

	private WebView mainViewOfActivity;
	/**
	 * Set to null after the first page finishes, so later onPageFinished calls throw on null,
	 * which the catch there absorbs.
	 */
	ProgressDialog loaderDialog;

	private void loadHtmlView(String htmlPath) {
		mainViewOfActivity.setWebViewClient(new WebViewClient() {
			// Keep navigation inside this WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView paramWebView,
					String paramPath) {
				paramWebView.loadUrl(paramPath);
				return true;
			}

			// Load the content then remove the loading dialog.
			@Override
			public void onPageFinished(WebView paramWebView, String paramPath) {
				try {
					loaderDialog.dismiss();
					loaderDialog = null;
				} catch (Exception loaderException) {
					loaderException.printStackTrace();
				}
			}
		});
		mainViewOfActivity.getSettings().setJavaScriptEnabled(true);
		mainViewOfActivity.loadUrl(htmlPath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deebhtmlview);
		
		mainViewOfActivity = findViewById(R.id.deebhtmlid);
		loadHtmlView(getIntent().getExtras().getString("deebhtmlurl"));

		// Created after loading starts; WebViewClient callbacks arrive later on the UI thread, so
		// the field is set before onPageFinished reads it.
		loaderDialog = new ProgressDialog(this);
		loaderDialog.setMessage("Loading...");
		loaderDialog.show();
	}

	@Override
	public void onDestroy() {
		if (loaderDialog != null && loaderDialog.isShowing()) {
			loaderDialog.dismiss();
		}
		super.onDestroy();
	}
}

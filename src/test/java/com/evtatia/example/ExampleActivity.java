/*
 * Host activity for the tests. onCreate points the library's static activity fields at itself,
 * registers the purchase dialog's strings and an image under IMAGE_TAG, and builds a vertical
 * layout of a progress bar, progress text and a list view whose id is LIST_ID.
 */
package com.evtatia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtatia.overlay.OverLayout;
import com.evtatia.overlay.ResManager;
import com.evtatia.overlay.StringManager;
import com.unity3d.player.UnityPlayer;

import google.play.iap.pack.GoogleIAP;

/**
 * The app's activity, in the role of Unity's player activity: the host's part and no more.
 */
public class ExampleActivity extends Activity {
	public static final int LIST_ID = 0x1001;
	public static final String IMAGE_TAG = "coin_image";

	public ProgressBar prog_bar;
	public TextView prog_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any library call, so code that reads these statics finds this activity.
		OverLayout.m_activity = this;
		UnityPlayer.currentActivity = this;
		StringManager.addString("buy_ok", "Buy now");
		StringManager.addString("buy_cancel", "Not now");
		ResManager.addRes(IMAGE_TAG, android.R.drawable.star_big_on);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		prog_bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		prog_text = new TextView(this);
		ListView list_view = new ListView(this);
		list_view.setId(LIST_ID);
		layout.addView(prog_bar);
		layout.addView(prog_text);
		layout.addView(list_view);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// GoogleIAP sees the result first; default handling runs only for a request code it does
		// not own, or for a result it reports as unhandled.
		if (!GoogleIAP.isIAPRequestCode(requestCode) || !GoogleIAP.purchaseHandleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

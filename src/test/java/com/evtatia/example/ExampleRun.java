/*
 * Runs the library once from end to end under Robolectric, printing each outcome with say instead
 * of asserting it. The run covers a button list, the popup list dialog, the string buffer, a
 * download from a local Jetty server, the app version, and the purchase flow as the Unity side
 * drives it. Robolectric's log goes to standard output, so library log lines and printed lines
 * appear together in call order.
 */
package com.evtatia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evtatia.R;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.Topbar;
import com.evtatia.list.type.button.ButtonItemList;
import com.evtatia.list.type.button.ButtonTypeDataInfo;
import com.evtatia.list.type.button.ListItemButtonTypePopDlg;
import com.evtatia.overlay.StringManager;
import com.evtatia.tools.EtcUtil;
import com.evtatia.tools.HttpDownloader;

import google.play.iap.pack.GoogleIAP;
import google.play.iap.utils.IabHelper;
import google.play.iap.utils.SkuDetails;

import org.eclipse.jetty.server.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Does once what a user or the game does for each job: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	private static void say(String text) {
		System.out.println("==> " + text);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// setup() takes the activity through create, start and resume, so onCreate has already set
		// the statics and built the LIST_ID list view.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

		// 1. a list whose rows carry a button
		ArrayList<ListItemInst> items = new ArrayList<ListItemInst>();
		for (String text : new String[] { "Play", null }) {
			ButtonTypeDataInfo info = new ButtonTypeDataInfo();
			info.button_text = text;
			items.add(info);
		}
		ButtonItemList list = new ButtonItemList();
		list.setDataListItem(items);
		ListView list_view = list.createListView(activity, ExampleActivity.LIST_ID);
		list.callback = new ButtonItemList.CALLBACK() {
			public void onClick(int in_idx) { say("list: row " + in_idx + " pressed"); }
			public void onButton(int in_idx) { say("list: button of row " + in_idx + " pressed"); }
		};
		// A null convertView makes the adapter inflate a fresh row; the item click and the button
		// press on that row reach callback as row 1 and as the button of row 1.
		View row = list_view.getAdapter().getView(1, null, list_view);
		list_view.performItemClick(row, 1, 1);
		row.findViewById(R.id.jlib_type_title_textview_btn_btn_id).performClick();

		// 2. the popup list dialog
		Topbar topbar = new Topbar();
		topbar.title_text = "Levels";
		ListItemButtonTypePopDlg dlg = ListItemButtonTypePopDlg.startDlg(activity, activity, topbar, new ListItemButtonTypePopDlg.CALLBACK() {
			public void OnCancel() { say("popup: closed"); }
			public void clickItem(int in_idx) { say("popup: row " + in_idx + " pressed"); }
			public void clickedButton(int in_idx) { say("popup: button of row " + in_idx + " pressed"); }
			public void backBtn() { say("popup: back pressed"); }
			public void subBtn() { say("popup: second button pressed"); }
		});
		// Items go into list_data after startDlg and before createItemList builds the dialog's
		// list.
		dlg.list_data.addAll(items);
		dlg.createItemList(dlg);
		// btn_00 is the back button and btn_01 the second one, which report to backBtn and subBtn.
		dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id).performClick();
		dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id).performClick();
		row = dlg.list_view.getAdapter().getView(0, null, dlg.list_view);
		dlg.list_view.performItemClick(row, 0, 0);
		row.findViewById(R.id.jlib_type_title_textview_btn_btn_id).performClick();
		dlg.onBackPressed();
		// Idling the main looper runs callbacks the dialog has posted, such as the report of its
		// closing, before the next step.
		shadowOf(Looper.getMainLooper()).idle();

		// 3. the string table
		StringManager.addString("app", R.string.app_name);
		// Trace: buy_ok's text gives "Buy now", and the literal suffix makes "Buy now in APP for
		// PRICE". APP then becomes the app tag's app_name string and PRICE becomes $0.99. In these
		// calls true marks a tag and false a literal.
		StringManager.setStringBuf(true, "buy_ok");
		StringManager.addStringBuf(false, " in APP for PRICE");
		StringManager.changeStringBuf(false, "APP", true, "app");
		StringManager.changeStringBuf(false, "PRICE", false, "$0.99");
		say("string table: " + StringManager.string_buf);

		// 4. a download, served from a file written here; Robolectric's StatFs needs the disk's figures
		File served = Files.createTempDirectory("served").toFile();
		Files.write(new File(served, "level.bin").toPath(), new byte[50000]);
		Server server = FileServer.start(served);
		// 100000 available blocks means at least 100000 free bytes whatever the block size, which
		// is more than the 50000-byte file needs.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		HttpDownloader dl = new HttpDownloader();
		dl.activity = activity;
		dl.prog_bar = activity.prog_bar;
		dl.prog_info_text = activity.prog_text;
		dl.startDownload(FileServer.url(server), "level.bin", "", "level.bin");
		// Waits at most 20 seconds on get, then idles the main looper so that progress and the
		// result posted to the UI thread are in place before printing.
		dl.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		say("download: " + dl.RESULT_STR + ", progress " + activity.prog_bar.getProgress() + "%, " + activity.prog_text.getText());

		// 5. the app's version
		say("version: " + EtcUtil.GetPackageVersion(activity));

		// 6 to 11. the purchase plug-in, as the game calls it
		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_UNITY);
		GoogleIAP.setUnityGameObjectName("Shop");
		GoogleIAP.insertProduct("coin", 1, "coin");
		GoogleIAP.insertProduct("gem", 2, "gem");
		// The catalogue is what the store reports; tryQueryInventory then fills each product's
		// title, price and description from it.
		IabHelper.setCatalogue(new SkuDetails("coin", "Coin", "$0.99", "A gold coin"),
				new SkuDetails("gem", "Gem", "$1.99", "A green gem"));
		GoogleIAP.createGoogleIAP();
		GoogleIAP.tryQueryInventory();
		say("products: " + GoogleIAP.totalProductCount() + ", " + GoogleIAP.getProductTitle("gem") + " " + GoogleIAP.getProductPirce("gem"));
		GoogleIAP.tryPurchase("coin", 1001, "payload", ExampleActivity.IMAGE_TAG);
		// This is the confirmation dialog that tryPurchase shows. Pressing OK starts the store's
		// screen for a result, and receiveResult delivers the answer through
		// ExampleActivity.onActivityResult.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id).performClick();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// IabHelper.setPaid is never called in this run; GoogleIAPTest uses it to make the store
		// report the payment as made.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		GoogleIAP.tryOwnedProduct();
		say("owns coin: " + GoogleIAP.isOwnedProduct("coin"));
		// consumeItem reports through callback_consume, so it is set first.
		GoogleIAP.callback_consume = new GoogleIAP.CALLBACK_CONSUME() {
			public void success() { say("consume: done"); }
			public void fail(int i_code, String i_ment) { say("consume: failed, " + i_ment); }
		};
		GoogleIAP.consumeItem("coin");
	}
}

/*
 * Robolectric tests for ButtonItemList and ListItemButtonTypePopDlg. Rows are built from
 * ButtonTypeDataInfo items and clicks are made on views the adapter produces. Callbacks append to
 * calls, so one string comparison checks both which events arrived and in what order. Each test
 * gets a freshly set up ExampleActivity.
 */
package com.evtatia.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.example.ExampleActivity;
import com.evtatia.list.type.button.ButtonItemList;
import com.evtatia.list.type.button.ButtonTypeDataInfo;
import com.evtatia.list.type.button.ListItemButtonTypePopDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ButtonListTest {
	private ExampleActivity activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
	}

	/**
	 * One row per text, in order; a null text keeps the row layout's label.
	 */
	private static ArrayList<ListItemInst> items(String... texts) {
		ArrayList<ListItemInst> list = new ArrayList<ListItemInst>();
		for (String text : texts) {
			ButtonTypeDataInfo info = new ButtonTypeDataInfo();
			info.button_text = text;
			list.add(info);
		}
		return list;
	}

	/**
	 * A null convertView makes the adapter inflate a new row on each call, so repeated calls give
	 * separate views.
	 */
	private static View row(ListView list_view, int position) {
		return list_view.getAdapter().getView(position, null, list_view);
	}

	private static Button rowButton(View row) {
		return (Button) row.findViewById(R.id.jlib_type_title_textview_btn_btn_id);
	}

	@Test
	public void listShowsButtonTextsAndReportsRowAndButtonClicks() {
		ButtonItemList list = new ButtonItemList();
		list.list_color = Color.BLUE;
		list.setDataListItem(items("Get", null));
		ListView list_view = list.createListView(activity, ExampleActivity.LIST_ID);
		list.callback = new ButtonItemList.CALLBACK() {
			public void onClick(int in_idx) { calls.add("row " + in_idx); }
			public void onButton(int in_idx) { calls.add("button " + in_idx); }
		};

		View row1 = row(list_view, 1);
		assertEquals("Get", rowButton(row(list_view, 0)).getText().toString());
		// Row 1's null text leaves the layout's label, which reads OK.
		assertEquals("OK", rowButton(row1).getText().toString());
		// list_color ends up as a ColorDrawable background on the row's item view.
		assertEquals(Color.BLUE, ((ColorDrawable) row1.findViewById(R.id.jlib_list_popup_listitem_id).getBackground()).getColor());
		// performItemClick(view, position, id) fires the list's item listener as a tap would, and
		// the tap is reported as row 1.
		list_view.performItemClick(row1, 1, 1);
		rowButton(row1).performClick();
		assertEquals("[row 1, button 1]", calls.toString());
	}

	private ListItemButtonTypePopDlg openDialog(Topbar topbar) {
		ListItemButtonTypePopDlg dlg = ListItemButtonTypePopDlg.startDlg(activity, activity, topbar, new ListItemButtonTypePopDlg.CALLBACK() {
			public void OnCancel() { calls.add("cancel"); }
			public void clickItem(int in_idx) { calls.add("item " + in_idx); }
			public void clickedButton(int in_idx) { calls.add("button " + in_idx); }
			public void backBtn() { calls.add("back"); }
			public void subBtn() { calls.add("sub"); }
		});
		// Items are added after startDlg has shown the dialog and before createItemList builds its
		// list.
		dlg.list_data.addAll(items("A", "B"));
		dlg.createItemList(dlg);
		return dlg;
	}

	@Test
	public void popupDialogShowsTopbarAndRoutesEveryPress() {
		Topbar topbar = new Topbar();
		topbar.title_text = "Shop";
		ListItemButtonTypePopDlg dlg = openDialog(topbar);

		assertTrue(dlg.isShowing());
		// The dialog runs fullscreen and does not cancel on touches outside it.
		assertTrue((dlg.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(shadowOf(dlg).isCancelableOnTouchOutside());
		assertEquals("Shop", ((TextView) dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_text)).getText().toString());
		Button back = (Button) dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
		// Back is Topbar's default btn_text.
		assertEquals("Back", back.getText().toString());
		back.performClick();
		dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id).performClick();
		View row = row(dlg.list_view, 1);
		dlg.list_view.performItemClick(row, 1, 1);
		rowButton(row).performClick();
		dlg.onBackPressed();
		// Idling the main looper lets posted dialog callbacks run before the list is compared;
		// cancel comes last.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[back, sub, item 1, button 1, cancel]", calls.toString());
	}

	@Test
	public void imageTopbarUsesTheImageLayoutAndButtonImages() {
		Topbar topbar = new Topbar();
		topbar.cur_type = Topbar.Type.Image;
		topbar.btn_img_id = android.R.drawable.ic_media_previous;
		ListItemButtonTypePopDlg dlg = openDialog(topbar);

		Button back = (Button) dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
		// MATCH_PARENT is -1 and WRAP_CONTENT is -2, so a positive width means the image layout
		// gives the button a fixed size.
		assertTrue(back.getLayoutParams().width > 0);
		// The back image is set, so Update cleared the label.
		assertEquals("", back.getText().toString());
		// sub_btn_img_id stays -1, so in Image mode Update does not touch this button.
		assertEquals("More", ((Button) dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id)).getText().toString());
	}
}

/*
 * Shows a full-screen, untitled dialog holding a ButtonItemList under a top bar described by a
 * Topbar. startDlg stores the Topbar and callback in static fields, builds the dialog, which picks
 * its layout from the Topbar type, and shows it. The caller then fills list_data and calls
 * createItemList, which styles the background, wires the top bar buttons and title, and builds the
 * list. Item, button, back, sub and cancel events go to the static callback, so opening another
 * dialog replaces the callback and Topbar for any dialog still open.
 */
package com.evtatia.list.type.button;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.Topbar;

import java.util.ArrayList;

public class ListItemButtonTypePopDlg extends Dialog implements View.OnClickListener {
	/**
	 * Static, so it holds the activity of the most recently constructed dialog; createItemList
	 * passes it to createListView.
	 */
	private static Activity activity = null;
	public ArrayList<ListItemInst> list_data = null;
	public ListView list_view = null;
	public ButtonItemList nlist = null;

	public Drawable dlg_background_drawable = null;
	public int dlg_background_color = Color.WHITE;

	// ---- top bar settings of popup dialog -----
	public static Topbar base_pop = null;

	@Override
	public void onClick(View v) {
		// Both top bar buttons share this listener and are told apart by view id.
		if (v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_00_id) {
			if (callback != null) {
				callback.backBtn();
			}
		} else if (v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_01_id) {
			if (callback != null) {
				callback.subBtn();
			}

		}
	}

	// -------------------------- static member variable --------------------------
	public static CALLBACK callback = null;

	public interface CALLBACK {
		void OnCancel();

		void clickItem(int in_idx);

		void clickedButton(int in_idx);

		void backBtn();

		void subBtn();
	}

	// -------------------------- static method --------------------------
	public static ListItemButtonTypePopDlg startDlg(
			Activity in_activity,
			Context in_context,
			Topbar in_base_pop,
			CALLBACK in_callback) {
		// base_pop must be assigned before the constructor runs, since the constructor reads its
		// theme and type.
		base_pop = in_base_pop;

		final ListItemButtonTypePopDlg dlg = new ListItemButtonTypePopDlg(in_activity, in_context);
		callback = in_callback;

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.OnCancel();
				}
			}
		});
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

		return dlg;
	}

	// -------------------------- instance method --------------------------
	public ListItemButtonTypePopDlg(Activity in_activity, Context in_context) {
		// Requires base_pop to be set first, as startDlg does; with it null, construction fails
		// here.
		super(in_context, base_pop.theme);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature is requested before setContentView, as Android requires window
		// features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (base_pop.cur_type == Topbar.Type.Normal) {
			setContentView(R.layout.jlib_list_pop_dlg);
		} else {
			setContentView(R.layout.jlib_list_img_pop_dlg);
		}
		list_data = new ArrayList<ListItemInst>();
		nlist = new ButtonItemList();
		activity = in_activity;
	}

	/**
	 * Call after list_data is filled, since the list adapter is built over it here.
	 */
	public void createItemList(final ListItemButtonTypePopDlg in_dlg) {
		// ---- background ----
		LinearLayout currentLayout = (LinearLayout) findViewById(R.id.jlib_list_popup_dlg_id);
		if (dlg_background_drawable == null) {
			currentLayout.setBackgroundColor(dlg_background_color);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				currentLayout.setBackground(dlg_background_drawable);
			} else {
				currentLayout.setBackgroundDrawable(dlg_background_drawable);
			}
		}

		// ---- init top bar ----
		Button button = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
		if (button != null) {
			button.setOnClickListener(this);
			base_pop.SetButton(button);
		}
		button = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id);

		if (button != null) {
			button.setOnClickListener(this);
			base_pop.SetSubButton(button);
		}
		TextView tv = (TextView) findViewById(R.id.jlib_list_popup_dlg_top_bar_text);
		if (tv != null) {
			base_pop.SetTitleTextView(tv);
		}
		base_pop.Update();

		// ---- init list view ----
		nlist.setDataListItem(list_data);
		// The list view is found here and handed to nlist, so createListView reuses it instead of
		// looking it up again.
		list_view = (ListView) findViewById(R.id.jlib_list_popup_dlg_view);
		nlist.setListView(list_view);

		list_view = nlist.createListView(activity, R.id.jlib_list_popup_dlg_view);
		// Set after createListView returns; this works because ButtonItemList reads its callback
		// only when a click happens.
		nlist.callback = new ButtonItemList.CALLBACK() {

			@Override
			public void onClick(int in_idx) {
				if (callback != null) {
					callback.clickItem(in_idx);
				}
			}

			@Override
			public void onButton(int in_idx) {
				if (callback != null) {
					callback.clickedButton(in_idx);
				}
			}};
	}
}

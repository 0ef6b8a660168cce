/*
 * Builds a dialog with no title bar, holding an optional image, a message and OK and cancel
 * buttons. All of these are read from static fields once, in the constructor, so they must be set
 * before the dialog is made, and later changes do not reach a dialog that is already open. The
 * constructor stores itself in cur_dlg, which closeNow dismisses.
 */
package com.evtatia.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatia.R;

/**
 * Dialog with an image, a text and two buttons, set up from the static fields when it is made.
 * callback is read when a button is pressed, so it may be set after the dialog is made.
 */
public class ImageInfoTwoBtnDlg extends Dialog implements View.OnClickListener {
	public static String center_info_str = "";
	public static int image_id = -1;
	public static String ok_btn_str = "OK";
	public static String cancel_btn_str = "Cancel";
	// nothing to confirm: only the cancel button shows
	public static boolean is_error_state = false;
	public static boolean is_unity = false;

	private static ImageInfoTwoBtnDlg cur_dlg = null;

	public static CALLBACK callback = null;

	public interface CALLBACK {
		void okBtn();

		void cancelBtn();
	}

	public static void closeNow() {
		if (cur_dlg != null) {
			cur_dlg.dismiss();
			cur_dlg = null;
		}
	}

	public ImageInfoTwoBtnDlg(Activity in_activity, Context in_context) {
		super(in_context);
		// Window features have to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jlib_img_centerinfo_two_btn_dlg);

		ImageView image = (ImageView) findViewById(R.id.jlib_ittwo_btn_popup_image_id);
		// GONE, unlike INVISIBLE, frees the image's space in the layout.
		if (image_id == -1) {
			image.setVisibility(View.GONE);
		} else {
			image.setImageResource(image_id);
		}
		((TextView) findViewById(R.id.jlib_ittwo_btn_popup_textview_id)).setText(center_info_str);

		Button ok_btn = (Button) findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id);
		ok_btn.setText(ok_btn_str);
		ok_btn.setOnClickListener(this);
		// Only OK is hidden, so cancel is the only button left to press.
		if (is_error_state) {
			ok_btn.setVisibility(View.GONE);
		}
		Button cancel_btn = (Button) findViewById(R.id.jlib_ittwo_btn_popup_cancel_btn_id);
		cancel_btn.setText(cancel_btn_str);
		cancel_btn.setOnClickListener(this);

		cur_dlg = this;
	}

	@Override
	public void onClick(View v) {
		if (callback == null) return;
		// Neither branch dismisses the dialog, and any view that is not the OK button counts as
		// cancel.
		if (v.getId() == R.id.jlib_ittwo_btn_popup_ok_btn_id) {
			callback.okBtn();
		} else {
			callback.cancelBtn();
		}
	}
}

/*
 * Holds a popup top bar's title, button labels, button images and theme. The dialog registers its
 * title view and two buttons through the setters, and then Update copies the settings onto them,
 * skipping any view that was never registered.
 */
package com.evtatia.list;

import android.widget.Button;
import android.widget.TextView;

/**
 * Settings of a popup dialog's top bar. The dialog hands in the views it finds, then Update
 * shows the settings on them.
 */
public class Topbar {
	public enum Type {
		Normal, Image
	};

	public int theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
	public Type cur_type = Type.Normal;

	public String title_text = "";
	// Normal shows the texts; Image shows the image resources (-1: none)
	public String btn_text = "Back";
	public String sub_btn_text = "More";
	public int btn_img_id = -1;
	public int sub_btn_img_id = -1;

	private Button button = null;
	private Button sub_button = null;
	private TextView title_view = null;

	public void SetButton(Button in_button) {
		button = in_button;
	}

	public void SetSubButton(Button in_button) {
		sub_button = in_button;
	}

	public void SetTitleTextView(TextView in_text_view) {
		title_view = in_text_view;
	}

	public void Update() {
		if (title_view != null) {
			title_view.setText(title_text);
		}
		setButton(button, btn_text, btn_img_id);
		setButton(sub_button, sub_btn_text, sub_btn_img_id);
	}

	/**
	 * Normal mode always sets the text. In Image mode a button with image id -1 is left untouched;
	 * any other button has its text cleared so that only the background image shows.
	 */
	private void setButton(Button in_button, String in_text, int in_img_id) {
		if (in_button == null) return;
		if (cur_type == Type.Normal) {
			in_button.setText(in_text);
		} else if (in_img_id != -1) {
			in_button.setText("");
			in_button.setBackgroundResource(in_img_id);
		}
	}
}

/*
 * Binds a list of ListItemInst entries to a ListView whose rows each hold a button, and styles
 * those rows from the public color, gravity and drawable fields. createListView finds or reuses
 * the ListView, sets the divider, builds a ListItemAdapter over data_list, installs the row
 * builder through setView and registers the row click listener. Row clicks reach callback.onClick
 * and button clicks reach callback.onButton, both with the row position. Styling fields are read
 * as rows are built, so set them before createListView.
 */
package com.evtatia.list.type.button;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;
import com.evtatia.tools.log;

import java.util.ArrayList;

public class ButtonItemList {
	// ---------------- instance member variable -------------------- 
	private Activity activity = null;
	/**
	 * Must be set through setDataListItem before createListView, since the adapter is built over
	 * it; each item must be a ButtonTypeDataInfo because the row builder casts it.
	 */
	private ArrayList<ListItemInst> data_list = null;
	private ListItemAdapter	adapter = null;
	private ListView list_view = null;
	public int background_color = Color.WHITE; 
	public int list_color = Color.GRAY; 
	public int divider_color = Color.BLACK;
	public int title_gravity = Gravity.CENTER;
	public Drawable btn_background_drawable = null;
	public int btn_color = 0xFFA0A0A0;
	public int btn_text_color = Color.BLACK;
	public int btn_gravity = Gravity.CENTER;
	public int btn_img_id = -1;
	
	// ---------------- view holder -------------------- 
	public class ButtonTypeViewHolder extends ListItemViewHolder {
		public Button button = null;
	};
	
	// -------------------------- callback -------------------------- 
	
	public CALLBACK callback = null;
	
	public interface CALLBACK {
		void onClick(int in_idx);
		void onButton(int in_idx);
	}
		
	// -------------------------- public instance method -------------------------- 
	public void setDataListItem(ArrayList<ListItemInst> in_list) {
		data_list = in_list;
	}
	
	public void setListView(ListView in_list_view) {
		list_view = in_list_view;
	}
	
	/**
	 * Must run after createListView has built the adapter, because it assigns the row builder onto
	 * that adapter; createListView calls it at that point.
	 */
	public void setView() {
		adapter.get_view = new ListItemAdapter.GET_VIEW() {
			public ListItemViewHolder getView_func(
					int position,
					View convertView,
					ListItemViewHolder view_holder,
					ViewGroup parent )
			{
				final ButtonTypeViewHolder viewholder = new ButtonTypeViewHolder();
				convertView.setTag(viewholder);
				
				// ---- background
				convertView.setBackgroundColor(background_color);
				LinearLayout currentLayout = (LinearLayout) convertView.findViewById(R.id.jlib_list_popup_listitem_id);
				currentLayout.setBackgroundColor(list_color);
				
				// ---- info ----
				final ButtonTypeDataInfo info = (ButtonTypeDataInfo)adapter.getItem(position);
				
				// ---- button ----
				viewholder.button = (Button) convertView.findViewById(R.id.jlib_type_title_textview_btn_btn_id);
				// A custom drawable takes priority over btn_color; with no drawable set, the
				// button is painted with the flat color.
				if (btn_background_drawable == null) {
					viewholder.button.setBackgroundColor(btn_color);
				}else{
					// setBackground is used from KITKAT on, setBackgroundDrawable below it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						viewholder.button.setBackground(btn_background_drawable);
					} else {
						viewholder.button.setBackgroundDrawable(btn_background_drawable);
					}
				}
				viewholder.button.setTextColor(btn_text_color);
				// A null button_text leaves the button's current text unchanged.
				if (info.button_text != null) {
					viewholder.button.setText(info.button_text);	
				}
				// the item position is kept in the tag for the click handler
			    viewholder.button.setTag(position);
			
				viewholder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							// The position is read back from the tag set above: row 3 stores
							// Integer 3, whose text "3" parses back to 3.
							final String t_pos_str = v.getTag().toString();
							int t_int_pos = Integer.parseInt(t_pos_str);
							callback.onButton(t_int_pos);
						}
					}
				});	
				
				// Keeping the button unfocusable lets the ListView still deliver row clicks to its
				// item click listener.
				viewholder.button.setFocusable(false);
				
				return viewholder;
			}
		};
		
	}
	
	public ListView createListView(Activity in_activity,int in_list_view_id) {
		activity = in_activity;
		// A view passed in through setListView is kept, and the id lookup is skipped.
		if (list_view == null) {
			list_view = (ListView)activity.findViewById(in_list_view_id);
		}
		// ---- set divider color ----
		Drawable divid = new ColorDrawable(divider_color);
		list_view.setDivider(divid);
     
		// ---- create adapter ----
		adapter = new ListItemAdapter(
				in_activity.getApplicationContext(),R.layout.jlib_type_btn_item_layout, data_list);
		if (adapter == null) {
			log.Warnning("error: adapter == null");	
			return null;
		}
		
		// ---- set view ----
		setView();
                
		// ---- set adapter ----
		list_view.setAdapter(adapter);
		
		// ---- set item click listner ----
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> in_parent, View in_view, int in_position, long in_id) 
			{
				// callback is read at click time, so it may be assigned after createListView
				// returns.
				if (callback != null) {
					callback.onClick(in_position);	
				}
			}
			});
		
		return list_view;
	}
	
}

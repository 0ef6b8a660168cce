/*
 * Feeds ListItemInst rows to a list view: getView inflates row_layout_id only when no recycled
 * view is passed in, then hands the row and its tag, cast to ListItemViewHolder, to the get_view
 * hook, which fills in the content.
 */
package com.evtatia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Inflates the row layout and leaves the row's content to get_view.
 */
public class ListItemAdapter extends ArrayAdapter<ListItemInst> {
	private int row_layout_id = 0;

	public GET_VIEW get_view = null;

	public interface GET_VIEW {
		ListItemViewHolder getView_func(int position, View convertView, ListItemViewHolder view_holder, ViewGroup parent);
	}

	public ListItemAdapter(Context in_context, int in_row_layout_id, ArrayList<ListItemInst> in_list) {
		super(in_context, in_row_layout_id, in_list);
		row_layout_id = in_row_layout_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(row_layout_id, parent, false);
		}
		if (get_view != null) {
			// The holder the hook returns is discarded, so a holder kept for reuse has to be
			// stored as the row's tag.
			get_view.getView_func(position, convertView, (ListItemViewHolder) convertView.getTag(), parent);
		}
		return convertView;
	}
}

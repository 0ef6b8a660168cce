/*
 * Row data for the button list, carrying only the button's label.
 */
package com.evtatia.list.type.button;

import com.evtatia.list.ListItemInst;

public class ButtonTypeDataInfo extends ListItemInst {
	// null keeps the row layout's text
	public String button_text = null;
}

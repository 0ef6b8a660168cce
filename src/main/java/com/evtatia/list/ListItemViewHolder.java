package com.evtatia.list;

/**
 * Base of the view holders that the lists tag on their rows.
 */
public class ListItemViewHolder {
}

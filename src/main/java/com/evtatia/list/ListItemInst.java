package com.evtatia.list;

/**
 * Base of the items that the lists show.
 */
public class ListItemInst {
}

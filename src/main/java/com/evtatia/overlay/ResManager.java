/*
 * Keeps a static list of tag and resource id pairs, created on the first addRes; searchInst scans
 * it in insertion order.
 */
package com.evtatia.overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Static tag-to-resource-id table.
 */
public class ResManager {

	public static List<ResInst> list=null;

	/**
	 * A tag already in the list keeps its first entry; later adds with the same tag are ignored.
	 */
	public static void addRes(String in_tag,int in_res_id){
		if(list==null){
			list=new ArrayList<ResInst>();
		}
		if(searchInst(in_tag)==null){
			list.add(new ResInst(in_tag,in_res_id));
		}
	}

	public static ResInst searchInst(String in_tag){
		if(list==null)return null;
		for(ResInst the_inst : list){
			// A null in_tag throws here, since equals is called on it.
			if(in_tag.equals(the_inst.tag)){
				return the_inst;
			}
		}
		return null;
	}
}

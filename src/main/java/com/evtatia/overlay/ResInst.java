/*
 * One tag and Android resource id pair, stored by ResManager.
 */
package com.evtatia.overlay;

public class ResInst {
	public String tag="";
	public int res_id=0;
	public ResInst(String in_tag,int in_res_id){
		tag=in_tag;
		res_id=in_res_id;
	}
}

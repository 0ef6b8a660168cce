/*
 * Holds one tagged string entry: a lookup tag, a resource id (0 when there is none) and its text,
 * which is read from the activity's resources when only an id is given.
 */
package com.evtatia.overlay;

public class StringInst {
	public String tag="";
	public int uid=0;
	public String str="";
	public StringInst(String in_tag,int in_rsr_id){
		tag=in_tag;
		uid=in_rsr_id;
		str=OverLayout.m_activity.getString(uid);
	}
	public StringInst(String in_tag,int in_rsr_id,String in_str){
		tag=in_tag;
		uid=in_rsr_id;
		str=in_str;
	}
	public StringInst(String in_tag,String in_str){
		tag=in_tag;
		uid=0;
		str=in_str; //without res id
	}
}

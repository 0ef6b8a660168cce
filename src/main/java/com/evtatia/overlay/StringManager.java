/*
 * Keeps one process-wide list of tagged strings, created on first add, and one shared text buffer
 * built from them. The add methods skip any tag that is already present, so the first registration
 * of a tag wins. Lookups scan the list in order, by tag or by resource id, and return the first
 * match. The buffer methods set, append to or substitute within the buffer, and each one takes
 * either a tag to resolve or literal text.
 */
package com.evtatia.overlay;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StringManager {
	
	public static List<StringInst> list=null;
	public static String string_buf="";

	public static void addString(String in_tag,int in_rsr_id){
		if(list==null){
			list=new ArrayList<StringInst>();
		}
		StringInst the_inst=searchStringInst(in_tag);
		if(the_inst==null){
			StringInst add_inst=new StringInst(in_tag,in_rsr_id);
			list.add(add_inst);
		}			
	}
	public static void addString(String in_tag,int in_rsr_id,String in_str){
		if(list==null){
			list=new ArrayList<StringInst>();
		}
		StringInst the_inst=searchStringInst(in_tag);
		if(the_inst==null){
			StringInst add_inst=new StringInst(in_tag,in_rsr_id,in_str);
			list.add(add_inst);
		}			
	}
	/**
	 * Unlike the other overloads, this one searches before creating the list; searchStringInst
	 * returns null for a null list, so that order still works.
	 */
	public static void addString(String in_tag,String in_str){
		StringInst the_inst=searchStringInst(in_tag);
		if(the_inst==null){
			if(list==null){
				list=new ArrayList<StringInst>();
			}
			StringInst add_inst=new StringInst(in_tag,in_str);
			list.add(add_inst);
		}			
	}

	public static StringInst searchStringInst(String in_tag){
		if((list==null)||(list.size()<=0))return null;
		int i=0;
		for(i=0;i<list.size();i++){
			StringInst the_inst=list.get(i);
			if(the_inst==null)continue;
			if(the_inst.tag==null)continue;
			// in_tag must be non-null because equals is called on it; entries whose tag is null
			// are skipped.
			if(in_tag.equals(the_inst.tag)){
				return the_inst;
			}
		}
		return null;
	}
	public static StringInst searchStringInst(int in_uid){
		if((list==null)||(list.size()<=0))return null;
		int i=0;
		for(i=0;i<list.size();i++){
			StringInst the_inst=list.get(i);
			if(the_inst==null)continue;
			// Entries added without a resource id carry uid 0, so searching for 0 returns the
			// first of those entries.
			if(the_inst.uid==in_uid){
				return the_inst;
			}
		}
		return null;
	}
	public static void setStringBuf(boolean in_is_tag,String in_str){
		if(in_is_tag){
			StringInst the_inst=StringManager.searchStringInst(in_str);
			if(the_inst==null){
				string_buf="";
			}else{
				string_buf=the_inst.str;
			}
		}else{ //in_str은, 순수문자로 간주..
			string_buf=in_str;
		}
	}
	public static void setStringBuf(int in_uid){
		StringInst the_inst=StringManager.searchStringInst(in_uid);
		if(the_inst==null){
			string_buf="";
		}else{
			string_buf=the_inst.str;
		}
	}
	
	public static void addStringBuf(boolean in_is_tag,String in_str){
		if(in_is_tag){
			StringInst the_inst=StringManager.searchStringInst(in_str);
			// An unknown tag leaves the buffer unchanged here, whereas setStringBuf clears it in
			// the same case.
			if(the_inst==null)return;
			string_buf=string_buf+the_inst.str;
		}else{ //in_str은, 순수문자로 간주..
			string_buf=string_buf+in_str;
		}
	}
	public static void addStringBuf(int in_uid){
		StringInst the_inst=StringManager.searchStringInst(in_uid);
		if(the_inst==null)return;
		string_buf=string_buf+the_inst.str;
	}
	public static void changeStringBuf(boolean in_tar_is_tag,String in_tar,boolean in_src_is_tag,String in_str){
		String tar_str="";
		if(in_tar_is_tag){
			StringInst the_inst_tar=StringManager.searchStringInst(in_tar);
			if(the_inst_tar!=null){
				tar_str=the_inst_tar.str;
			}
		}else{
			tar_str=in_tar;
		}
		String src_str="";
		if(in_src_is_tag){
			StringInst the_inst_src=StringManager.searchStringInst(in_str);
			if(the_inst_src!=null){
				src_str=the_inst_src.str;
			}
		}else{
			src_str=in_str;
		}

		// Either side resolving to empty aborts the call; with an empty target, replace would
		// insert the source around every character, turning "ab" into "xaxbx" for source "x".
		if(src_str.length()<=0)return;
		if(tar_str.length()<=0)return;
		Log.d("TLM","STRUF:"+ string_buf + "[" + tar_str + "," + src_str + "]");
		
		// Replaces every occurrence, not just the first: buffer "a-b-c" with target "-" and source
		// "+" becomes "a+b+c".
		string_buf=string_buf.replace(tar_str, src_str);
	}
	
}

/*
 * Downloads one file over HTTP on a background AsyncTask into external storage. It writes to a
 * ".tmp" file first, resumes from that partial file, and renames it to the final name once
 * complete. A caller optionally sets views and a callback, then calls startDownload, which builds
 * the target path and URL and executes the task. The background step first asks the server for the
 * size, checks free disk space and whether the final file exists, then streams the remaining bytes
 * using a Range request. The outcome is reported through the act state passed to onFinish, plus
 * RESULT_CODE, RESULT_STR and RESULT_CODE_SUB, all written on the background thread.
 */
package com.evtatia.tools;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader extends AsyncTask<String, Integer, Void> {
	
	
	/**
	 * Result codes double as indexes into result_str_arr, so codes 0 to 7 map to its messages in
	 * order; RESULT_NONE has no message.
	 */
	public static final int RESULT_NONE=-1;
	public static final int RESULT_SUCCESS=0;
	public static final int RESULT_FAIL=1;
	public static final int RESULT_NOT_FINDED=2;
	public static final int RESULT_UNKNOWN=3;
	public static final int RESULT_NETWORK_FAIL_IMMEDIATE=4;
	public static final int RESULT_WRITE_LOCALDISK=5;
	public static final int RESULT_CONNECT_FIAL_TO_SERVER=6;
	public static final int RESULT_DISK_NOT_ENOUGH=7;
	
	/**
	 * Outcome states; doInBackground leaves one of these in act for onFinish, and onCancelled sets
	 * DOWNLOAD_CANCEL.
	 */
	public enum ST{
		NONE,GET_SIZE,GET_DATA,
		DOWNLOAD_START,DOWNLOADING,DOWNLOAD_FINISH,DOWNLOAD_FAIL,
		DOWNLOAD_CANCEL,WRITE_FAIL_TO_DISK,NOT_ENOUGH_DISK, CANNOT_CONNECT_TO_SERVER
	};
	
	public static String[]result_str_arr={
		"Success",
		"Fail",
		"Can't find..",
		"Unknown fail..",
		"Currently Network fail..",
		"Write fail to local disk..",
		"Fail connect to server..",
		"Not enough disk space..",
	};
	
	
	private String DOWN_URL="";  
	private String FILE_NAME="";

	/**
	 * Last state reached; it is set to DOWNLOAD_START before the task runs and is then overwritten
	 * by doInBackground or onCancelled.
	 */
	private ST act=ST.NONE;
	
	public Activity activity=null;
	public Context context=null;
	
	public int RESULT_CODE=RESULT_NONE;
	/**
	 * Marks which exit path ended the run: 1 existing file, 2 no connection, 3 temp file already
	 * complete, 4 stream ended early, 5 disk write error, 6 full download, 7 and 8 exceptions, and
	 * 0 for a failed size or space check.
	 */
	public int RESULT_CODE_SUB=0;
	public String RESULT_STR="";
	
	public String SRC_URL="";
	public String SRC_FILE="";
	public String TAR_PATH="";
	public String TAR_FILE="";
	/**
	 * Size reported by the server; the loop stops at this byte count and the progress text shows
	 * it as the total.
	 */
	public int src_file_size=0;
	public int progress_percentage=0;
	public int current_offet=0;
	private boolean delete_existing_file=false;

	public ProgressBar prog_bar=null;
	public TextView prog_info_text=null;
	
	public interface CALLBACK{
		public void onFinish(ST result);
		public void onCancel();
		public void onPreExecute();
		/**
		 * Called on the background thread after each chunk with the percent, the bytes written so
		 * far including any resumed part, and the total size.
		 */
		public void changeProgress(int in_percent,int in_offset,int in_current_len); //file offset
	};
	public CALLBACK callback=null;

	/**
	 * Looks up the message for the code, and out-of-range codes such as RESULT_NONE give an empty
	 * string; for example, setResult(7) stores "Not enough disk space..".
	 */
	public void setResult(int in_code){
		RESULT_CODE=in_code;
		if((RESULT_CODE>=0)&&(RESULT_CODE<result_str_arr.length)){
			RESULT_STR=result_str_arr[RESULT_CODE];
		}else{
			RESULT_STR="";
		}
	}
	public void setResult(int in_code,String in_str){
		RESULT_CODE=in_code;
		RESULT_STR=in_str;
	}


	/**
	 * Asks the server for the content length using an open-ended Range from byte 0. It returns -1
	 * when no length is reported or the URL is malformed, and -2 on an I/O error; the caller's
	 * size check rejects both.
	 */
	private int getFileSize(String in_url) {
		int length = -1;
		try {
			log.Cat("HttpDownloader> request file size [" + in_url +"]");
			URL url = new URL(in_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			
			if(conn==null){
				log.Warnning("[ERROR] HttpDownloader> = URL connection fail,.. =");
				return length;
			}
			conn.setRequestProperty("Range", "bytes=0-");
			
			conn.connect();
			length = conn.getContentLength();
			conn.disconnect();
			log.Cat("[SUCCESS] HttpDownloader> request file size [" + length);
		} catch (MalformedURLException e){
			e.printStackTrace();
			setResult(RESULT_FAIL,e.toString());
			log.Warnning("[ERROR] HttpDownloader> request file size failed... 0000");
			return length;
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_FAIL,e.toString());
			log.Warnning("[ERROR] HttpDownloader> request file size failed... 0001");
			return -2;
		}
		return length;
	}
	/**
	 * Paths are relative to the external storage root, and a null or empty target path writes
	 * directly into that root. Returns true as soon as execute is called, and the outcome arrives
	 * through the callback. An AsyncTask runs only once, so each download needs a new instance.
	 */
	public boolean startDownload(String in_src_url,String in_src_file,String in_target_path,String in_target_file){
		SRC_URL=in_src_url;
		SRC_FILE=in_src_file;
		if((in_target_path!=null)&&(in_target_path.length()>0)){
			TAR_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + in_target_path;
		}else{
			TAR_PATH=Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		TAR_FILE=in_target_file;

		String url= SRC_URL + "/" + SRC_FILE;

		
		this.execute(url);
		return true;
	}

	/**
	 * Same as the four-argument form, but when in_delete_existing_file is true the final file is
	 * removed first instead of being treated as already downloaded.
	 */
	public boolean startDownload(String in_src_url,String in_src_file,String in_target_path,String in_target_file,boolean in_delete_existing_file){
		SRC_URL=in_src_url;
		SRC_FILE=in_src_file;
		delete_existing_file = in_delete_existing_file;
		if((in_target_path!=null)&&(in_target_path.length()>0)){
			TAR_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + in_target_path;
		}else{
			TAR_PATH=Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		TAR_FILE=in_target_file;

		String url= SRC_URL + "/" + SRC_FILE;

		this.execute(url);
		return true;
	}

    @Override
    protected void onCancelled(){
    	act=ST.DOWNLOAD_CANCEL;
    	super.onCancelled();
    	if(callback!=null)callback.onCancel();
    }

    @Override
    protected void onPostExecute (Void result) {
    	super.onPostExecute(result);
    	if(callback!=null)callback.onFinish(act);
    }
    
    @Override
    protected void onPreExecute () {
    	act=ST.DOWNLOAD_START;
    	super.onPreExecute();
        setUiView();
    	if(callback!=null)callback.onPreExecute();
    }

    @Override
    protected void onProgressUpdate (Integer... values) {
    	super.onProgressUpdate(values);
	}
    
    @Override
    protected Void doInBackground (String... params) {
    	Void ret=null;
		progress_percentage=0;
		RESULT_CODE_SUB=0;
		src_file_size = getFileSize(params[0]);
		// Free space is compared with the full size, even when part of the file is already in the
		// temp file.
		long avail_disk=FileUtil.availableDiskSpace();
		
		// Both -1 (no length) and -2 (I/O error) from getFileSize end the run here.
		if(src_file_size<=0){
			String ref_msg="[ERROR] HttpDownloader> Failed to get file size! "+src_file_size;
			log.Warnning(ref_msg);
			act=ST.DOWNLOAD_FAIL;
			setResult(RESULT_FAIL,ref_msg);
			return ret;
		}else if(avail_disk<src_file_size){
			String ref_msg="[ERROR] HttpDownloader> Disk space not enough, "+src_file_size+"/"+avail_disk;
			log.Warnning(ref_msg);
			act=ST.NOT_ENOUGH_DISK;
			setResult(RESULT_DISK_NOT_ENOUGH,ref_msg);
			return ret;
		}
		
		String target_full_path=TAR_PATH + "/" + TAR_FILE;
		//////////////////////////////////////
		if(delete_existing_file == true)
		{
			FileUtil.deleteFile( target_full_path );
			
			log.Cat("[INFO] HttpDownloader>  This file is deleted now : " + target_full_path);

		}
		else
		{

			// An existing final file counts as success without any network transfer.
			if(FileUtil.checkFileExist(target_full_path)==true){ //이미 존재하면..
				act=ST.DOWNLOAD_FINISH;
				RESULT_CODE_SUB=1;
				setResult(RESULT_SUCCESS);
				log.Cat("##########################################################################");
				log.Cat("[INFO] HttpDownloader>  This file already exist : " + target_full_path);
				log.Cat("##########################################################################");
				return ret;
			}
		}
		/////////////////////////////////
		String tmp_exp_name=".tmp";
		// Data goes to a side file so an interrupted run leaves a partial file for the next run to
		// resume, and the final name appears only once the file is complete.
		String target_full_path_tmp = target_full_path+tmp_exp_name;

		int fail_flag=0;
		long file_len=0;
		long offset=0;

		RandomAccessFile file = null;
		InputStream inStream = null;
		HttpURLConnection conn = null;
		String full_url_path=params[0];
		file_len = src_file_size;
		long targetLen = src_file_size;
        
        if(file_len<=0){
			act=ST.CANNOT_CONNECT_TO_SERVER;
			setResult(RESULT_CONNECT_FIAL_TO_SERVER);
			RESULT_CODE_SUB=2;

		}else{
	        try {
				URL url = new URL(full_url_path);
				conn = (HttpURLConnection) url.openConnection(); 
				
				if(conn==null){
					log.Warnning("[ERROR] HttpDownloader> = URL connection fail,.. =");
					act=ST.CANNOT_CONNECT_TO_SERVER;
					setResult(RESULT_CONNECT_FIAL_TO_SERVER);
					RESULT_CODE_SUB=2;
					return ret;
				}

				String full_path = target_full_path_tmp;
				String fin_full_path = target_full_path;
				// resume from the end of an existing temporary file
				file = new RandomAccessFile(full_path, "rw");

				if (file != null)
				{
					// Resuming: with a 10000-byte file and 4096 bytes already in the temp file,
					// this seeks to 4096 and the request asks for bytes=4096-.
					offset = file.length();
					file.seek(offset);
				}
				else
					log.Warnning("[IMPOSSIBLE] HttpDownloader> mode is right?");

				// A temp file already as long as the reported size is taken as complete and
				// renamed without downloading.
				if (file_len <= offset)
				{
					log.Cat("HttpDownloader>   file len <= offset  :: " + file_len+"/"+offset);
					file.close();
					FileUtil.renameFile(full_path, fin_full_path);

					act=ST.DOWNLOAD_FINISH;
					setResult(RESULT_SUCCESS);
					RESULT_CODE_SUB=3;
					return ret;
				}

				conn.setRequestProperty("Range", "bytes="+String.valueOf(offset)+ "-");
	
				conn.connect();
				log.Cat("HttpDownloader> connect------------");
				
				targetLen = file_len;
			
	            inStream = conn.getInputStream();
	            byte[] buffer = new byte[2048];
	            int byte_read = 0;
	            do {
	                byte_read = inStream.read(buffer);
	                // read returns -1 when the stream ends; ending before targetLen counts as a
	                // network failure and leaves the temp file in place for a later resume.
	                if(byte_read<=0){
	                	log.Warnning("HttpDownloader> continue [" + offset + "/" + targetLen +  "]");
	                	setResult(RESULT_NETWORK_FAIL_IMMEDIATE);
						act=ST.CANNOT_CONNECT_TO_SERVER;
						RESULT_CODE_SUB=4;
	    				inStream.close();
	    				file.close();
	    				conn.disconnect();
	    				return ret;
	                }
	                try {
	                	file.write(buffer, 0, byte_read);
	                } catch(IOException e) {
	    				e.printStackTrace();
	    				setResult(RESULT_WRITE_LOCALDISK,e.toString());
	    				log.Warnning("HttpDownloader> data write to disk fail.. " + " " + e.toString());
	    				act=ST.WRITE_FAIL_TO_DISK;
	    				RESULT_CODE_SUB=5;
	    				
	    				inStream.close();
	    				file.close();
	    				conn.disconnect();
	    				return ret;
					}
	                offset = offset + byte_read;
	                
	                // Resumed bytes count toward the percent: 6144 of 10000 gives (int)61.44,
	                // which is 61.
	                progress_percentage=(int)( ((double)offset/(double)targetLen)*100.0);
	                current_offet = (int)offset;
	                setUiView();
                	// This callback runs on the background thread, unlike the view updates, which
                	// are posted through runOnUiThread.
                	if(callback!=null)callback.changeProgress(progress_percentage,(int)offset,(int)targetLen);
		        }while (offset < targetLen);
	            // The temp file is renamed to the final name only after offset has reached the
	            // reported size.
	            FileUtil.renameFile(full_path, fin_full_path);

				act=ST.DOWNLOAD_FINISH;
				setResult(RESULT_SUCCESS);
				inStream.close();
				file.close();
				conn.disconnect();
				RESULT_CODE_SUB=6;

				log.Cat("HttpDownloader> end of background doing------------------------");
			} catch (MalformedURLException e1) {
				fail_flag = 1;
				act=ST.CANNOT_CONNECT_TO_SERVER;
				e1.printStackTrace();
				setResult(RESULT_CONNECT_FIAL_TO_SERVER,"M:"+e1.toString());
				RESULT_CODE_SUB=7;
			} catch(IOException e2) {
				fail_flag = 2;
				act=ST.CANNOT_CONNECT_TO_SERVER;
				e2.printStackTrace();
				setResult(RESULT_CONNECT_FIAL_TO_SERVER,"E:"+e2.toString());
				RESULT_CODE_SUB=8;
				// Releases what was opened before the failure; the temp file stays for a resume.
				try {
					if(inStream!=null)inStream.close();
					if(file!=null)file.close();
				} catch(IOException e3) {
					e3.printStackTrace();
				}
				if(conn!=null)conn.disconnect();
			}
			if(fail_flag!=0){
				log.Warnning("HttpDownloader> Exception : " + fail_flag );
			}
        }
        return ret;
    }
    
	/**
	 * Each view is updated only when both it and activity are set; runOnUiThread moves the change
	 * onto the UI thread because this method is also called from doInBackground.
	 */
	private void setUiView(){
		setProgbarView();
		setProgInfoText();
	}
	private void setProgbarView(){
		if((prog_bar!=null)&&(activity!=null)){
			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						prog_bar.setMax(100);
						prog_bar.setProgress(progress_percentage);
					}
				}
			);
		}
	}
	private void setProgInfoText(){
		if((prog_info_text!=null)&&(activity!=null)){
			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Shows bytes so far over the total, for example "6144 / 10000"; both
						// fields are read when the Runnable runs, so they may already have
						// advanced.
						prog_info_text.setText(current_offet + " / " + src_file_size);
					}
				}
			);
		}
	}

}

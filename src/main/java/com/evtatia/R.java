package com.evtatia;

public final class R {

	public static final class color {
        public static final int accent=2131427332;
        public static final int blue_button_color=2131427339;
        public static final int primary=2131427411;
        public static final int primary_dark=2131427412;
        public static final int primary_dark_ori=2131427415;
        
        public static final int edit_menu_status_color=2131427392;
		public static final int editor_primary_dark=2131427396;
        public static final int editor_primary_dark_ori=2131427397;
        public static final int edit_menu_bar_split_color=2131427391;
        public static final int edit_pickbar_color=2131427393;
		public static final int editor_toolbar_split_color=2131427399;
		public static final int editor_toolbar_color=2131427398;
		public static final int editor_more_tools_winline_color=2131427395;
		public static final int editor_more_tools_win_color=2131427394;
	}
	
	public static final class string {

		public static final int app_name=2131099721;
		public static final int need_Instargram=2131099724;
		public static final int need_Twitter=2131099725;
		
		public static final int rating_qustion=2131099730;
		public static final int rating_ok_ratenow=2131099729;	
		public static final int rating_no_thanks=2131099728;
		public static final int rating_later=2131099727;
		
		public static final int select_app_share=2131099731;
		
		public static final int need_share_app=2131099726;
	
	 }
	
	public static final class layout
    {
        public static final int jilb_type_img_title_btn_item_layout=2130903069;
        public static final int jlib_img_centerinfo_two_btn_dlg=2130903070;
        public static final int jlib_list_img_pop_dlg=2130903071;
        public static final int jlib_list_pop_dlg=2130903072;
        public static final int jlib_type_btn_item_layout=2130903073;
        public static final int jlib_type_iiiiimg_title_subinfo_item_layout=2130903074;
        public static final int jlib_type_img_title_item_layout=2130903075;
        public static final int jlib_type_img_title_subinfo_2btn_item_layout=2130903076;
        public static final int jlib_type_img_title_subinfo_btn_item_layout=2130903077;
        public static final int jlib_type_img_title_subinfo_item_layout=2130903078;
        public static final int jlib_type_normal_item_layout=2130903079;
        public static final int jlib_type_title_btn_item_layout=2130903080;
        public static final int jlib_type_title_subinfo_btn_item_layout=2130903081;
        public static final int jlib_type_title_subinfo_item_layout=2130903082;
    }
	
	public static final class id
    {
        public static final int jlib_iiiiits_img_0_id=2131493026;
        public static final int jlib_iiiiits_img_1_id=2131493027;
        public static final int jlib_iiiiits_img_2_id=2131493028;
        public static final int jlib_iiiiits_img_3_id=2131493029;
        public static final int jlib_iiiiits_img_4_id=2131493030;
        public static final int jlib_iiiits_sub_info_id=2131493032;
        public static final int jlib_iiiits_title_id=2131493031;
        public static final int jlib_its_img_id=2131493041;
        public static final int jlib_its_sub_info_id=2131493043;
        public static final int jlib_its_title_id=2131493042;
        public static final int jlib_itsb_btn_id=2131493040;
        public static final int jlib_itsb_img_id=2131493035;
        public static final int jlib_itsb_sub_info_id=2131493037;
        public static final int jlib_itsb_title_id=2131493036;
        public static final int jlib_ittwo_btn_popup_bg_layout_id=2131493014;
        public static final int jlib_ittwo_btn_popup_cancel_btn_id=2131493017;
        public static final int jlib_ittwo_btn_popup_image_id=2131493015;
        public static final int jlib_ittwo_btn_popup_ok_btn_id=2131493018;
        public static final int jlib_ittwo_btn_popup_textview_id=2131493016;
        public static final int jlib_list_popup_dlg_id=2131493019;
        public static final int jlib_list_popup_dlg_top_bar_btn_00_id=2131493021;
        public static final int jlib_list_popup_dlg_top_bar_btn_01_id=2131493024;
        public static final int jlib_list_popup_dlg_top_bar_id=2131493020;
        public static final int jlib_list_popup_dlg_top_bar_text=2131493022;
        public static final int jlib_list_popup_dlg_view=2131493023;
        public static final int jlib_list_popup_listitem_id=2131493010;
        public static final int jlib_ts_sub_info_id=2131493049;
        public static final int jlib_ts_title_id=2131493048;
        public static final int jlib_tsb_btn_id=2131493047;
        public static final int jlib_tsb_sub_info_id=2131493046;
        public static final int jlib_tsb_title_id=2131493045;
        public static final int jlib_type_btn0=2131493038;
        public static final int jlib_type_btn1=2131493039;
        public static final int jlib_type_img_title_btn_imageview_id=2131493011;
        public static final int jlib_type_img_title_btn_textview_id=2131493012;
        public static final int jlib_type_img_title_imageview_id=2131493033;
        public static final int jlib_type_img_title_textview_btn_btn_id=2131493013;
        public static final int jlib_type_img_title_textview_id=2131493034;
        public static final int jlib_type_title_btn_textview_id=2131493044;
        public static final int jlib_type_title_textview_btn_btn_id=2131493025;
    }
	
	  public static final class drawable
	  {

	        public static final int ci_logo_two=2130837569;
	        public static final int edit_back_to_top_dlg_window=2130837638;
	        public static final int ic_launcher=2130837647;
	        public static final int res_43img=2130837688;
	        public static final int round_button=2130837689;
	  }
}

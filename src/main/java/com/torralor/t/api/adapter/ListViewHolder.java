/*
 * Names the row widgets the list adapters fill in; every field is static, so all holder instances
 * share one set of references, which each adapter's getView reassigns before drawing a row.
 */
package com.torralor.t.api.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ListViewHolder {
	  public static TextView item_screen_name;
	  public static ImageView item_profile_image_url;
	  public static TextView item_created_at;
	  public static TextView item_retweeted_screen_name;
	  public static TextView item_retweeted_created_at;
	  public static TextView item_text;
	  public static TextView item_source;
	  public static ImageButton item_btn_attention;
	  public static ImageButton item_button_reply;
	  public static ImageButton item_button_message;
}

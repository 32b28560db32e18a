package com.torralor.t.api;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int animationDuration=0x7f010000;
        public static final int closedHandle=0x7f010004;
        public static final int linearFlying=0x7f010002;
        public static final int openedHandle=0x7f010003;
        public static final int position=0x7f010001;
        public static final int transitionDrawable=0x7f010005;
        public static final int transitionDrawableLength=0x7f010006;
        public static final int transitionTextColorDown=0x7f010008;
        public static final int transitionTextColorUp=0x7f010007;
    }
    public static final class drawable {
        public static final int alert_dialog_icon=0x7f020000;
        public static final int btn_appear=0x7f020001;
        public static final int btn_appear_nor=0x7f020002;
        public static final int btn_appear_over=0x7f020003;
        public static final int btn_attention=0x7f020004;
        public static final int btn_attention_nor=0x7f020005;
        public static final int btn_attention_over=0x7f020006;
        public static final int btn_back=0x7f020007;
        public static final int btn_back_nor=0x7f020008;
        public static final int btn_back_over=0x7f020009;
        public static final int btn_login=0x7f02000a;
        public static final int btn_login_nor=0x7f02000b;
        public static final int btn_login_over=0x7f02000c;
        public static final int btn_menu=0x7f02000d;
        public static final int btn_menu_nor=0x7f02000e;
        public static final int btn_menu_over=0x7f02000f;
        public static final int btn_reply=0x7f020010;
        public static final int btn_reply_nor=0x7f020011;
        public static final int btn_reply_over=0x7f020012;
        public static final int btn_sendmsg=0x7f020013;
        public static final int btn_sendmsg_nor=0x7f020014;
        public static final int btn_sendmsg_over=0x7f020015;
        public static final int default_bg=0x7f020016;
        public static final int default_bg_one=0x7f020017;
        public static final int ic_menu_04=0x7f020018;
        public static final int ic_menu_05=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int icon_haoyou=0x7f02001b;
        public static final int icon_kankan=0x7f02001c;
        public static final int icon_sixin=0x7f02001d;
        public static final int icon_weibo=0x7f02001e;
        public static final int icon_zhuanfa=0x7f02001f;
        public static final int icon_zhuye=0x7f020020;
        public static final int menu_broadcast=0x7f020021;
        public static final int menu_exit=0x7f020022;
        public static final int narrow=0x7f020023;
        public static final int narrow_select=0x7f020024;
        public static final int page_next=0x7f020025;
        public static final int page_next_nor=0x7f020026;
        public static final int page_next_over=0x7f020027;
        public static final int page_prev=0x7f020028;
        public static final int page_prev_nor=0x7f020029;
        public static final int page_prev_over=0x7f02002a;
        public static final int panel=0x7f02002b;
        public static final int tab_nor=0x7f02002c;
        public static final int tab_over=0x7f02002d;
    }
    public static final class id {
        public static final int GirdViewImg=0x7f04000f;
        public static final int GirdViewTxt=0x7f040010;
        public static final int LinearLayout=0x7f040008;
        public static final int ListViewStatusesTemp=0x7f04002f;
        public static final int RelativeLayout=0x7f04000a;
        public static final int RelativeLayout01=0x7f04000e;
        public static final int bottom=0x7f040001;
        public static final int btn_appear=0x7f040020;
        public static final int btn_back=0x7f040026;
        public static final int btn_login=0x7f040028;
        public static final int btn_menu=0x7f04001c;
        public static final int btn_public=0x7f040029;
        public static final int btn_setdescription=0x7f04002d;
        public static final int btn_user_attention=0x7f04003a;
        public static final int btn_user_micrblog=0x7f040031;
        public static final int btn_user_sendmsg=0x7f040039;
        public static final int et_description=0x7f04002c;
        public static final int et_livecity=0x7f04002b;
        public static final int et_lprovince=0x7f04002a;
        public static final int et_status=0x7f040024;
        public static final int expandableListFriend=0x7f040027;
        public static final int gride=0x7f040022;
        public static final int item_button_concern=0x7f040014;
        public static final int item_button_message=0x7f040015;
        public static final int item_button_reply=0x7f040016;
        public static final int item_created_at=0x7f040011;
        public static final int item_groupname=0x7f040009;
        public static final int item_location=0x7f04000d;
        public static final int item_profile_image_url=0x7f04000b;
        public static final int item_retweeted_created_at=0x7f040017;
        public static final int item_retweeted_screen_name=0x7f040018;
        public static final int item_screen_name=0x7f04000c;
        public static final int item_source=0x7f040013;
        public static final int item_text=0x7f040012;
        public static final int left=0x7f040002;
        public static final int leftPanel=0x7f040021;
        public static final int login_password=0x7f040007;
        public static final int login_username=0x7f040006;
        public static final int page_curr=0x7f04001e;
        public static final int page_next=0x7f04001f;
        public static final int page_prev=0x7f04001d;
        public static final int panelContent=0x7f040005;
        public static final int panelHandle=0x7f040004;
        public static final int profile_image_url=0x7f040019;
        public static final int right=0x7f040003;
        public static final int top=0x7f040000;
        public static final int tv_contentlength=0x7f040025;
        public static final int tv_description=0x7f04001b;
        public static final int tv_introinfo=0x7f040023;
        public static final int tv_name=0x7f040032;
        public static final int tv_screen_name=0x7f040034;
        public static final int tv_screenname=0x7f04001a;
        public static final int tv_tonickname=0x7f04002e;
        public static final int tv_url=0x7f040036;
        public static final int tv_user_count=0x7f040038;
        public static final int txt_name=0x7f040033;
        public static final int txt_screen_name=0x7f040035;
        public static final int txt_url=0x7f040037;
        public static final int user_profile_image_url=0x7f040030;
    }
    public static final class layout {
        public static final int dialog_login_entry=0x7f030000;
        public static final int dialog_message_entry=0x7f030001;
        public static final int error=0x7f030002;
        public static final int expandable_items=0x7f030003;
        public static final int expandable_items_son=0x7f030004;
        public static final int gridview_items=0x7f030005;
        public static final int listview_items=0x7f030006;
        public static final int listview_items_message=0x7f030007;
        public static final int listview_items_microblog=0x7f030008;
        public static final int listview_items_retweet=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int main_appear=0x7f03000b;
        public static final int main_friend=0x7f03000c;
        public static final int main_login=0x7f03000d;
        public static final int main_mystats_set=0x7f03000e;
        public static final int main_public=0x7f03000f;
        public static final int main_reply=0x7f030010;
        public static final int main_sendmessage=0x7f030011;
        public static final int main_tabhost=0x7f030012;
        public static final int main_tabhost_content=0x7f030013;
        public static final int main_userinfo=0x7f030014;
        public static final int main_userstatus_tabhost=0x7f030015;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int appear=0x7f050002;
        public static final int describe=0x7f050006;
        public static final int direct_messages=0x7f050015;
        public static final int direct_messages_new=0x7f050017;
        public static final int direct_messages_sent=0x7f050016;
        public static final int favorites=0x7f050008;
        public static final int followers=0x7f050012;
        public static final int friends=0x7f050011;
        public static final int friends_timeline=0x7f050007;
        public static final int info_1=0x7f050005;
        public static final int info_200=0x7f050004;
        public static final int info_500=0x7f050003;
        public static final int presentation=0x7f050000;
        public static final int public_timeline=0x7f050009;
        public static final int recommend=0x7f050013;
        public static final int replies=0x7f05000b;
        public static final int retweeted_by_me=0x7f05000e;
        public static final int retweeted_to_me=0x7f05000f;
        public static final int retweets_of_me=0x7f050010;
        public static final int update=0x7f05000c;
        public static final int update_profile=0x7f050014;
        public static final int user_show=0x7f050018;
        public static final int user_timeline=0x7f05000a;
        public static final int verify_credentials=0x7f05000d;
    }
    public static final class styleable {
        /** Attrubutes that can be used with a Panel.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Panel_animationDuration com.torralor.t.api:animationDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_closedHandle com.torralor.t.api:closedHandle}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_linearFlying com.torralor.t.api:linearFlying}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_openedHandle com.torralor.t.api:openedHandle}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_position com.torralor.t.api:position}</code></td><td></td></tr>
           </table>
           @see #Panel_animationDuration
           @see #Panel_closedHandle
           @see #Panel_linearFlying
           @see #Panel_openedHandle
           @see #Panel_position
         */
        public static final int[] Panel = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#animationDuration}
          attribute's value can be found in the {@link #Panel} array.


          <p>Must be a integer value, such as "<code>100</code>".


          @attr name com.torralor.t.api:animationDuration
        */
        public static final int Panel_animationDuration = 0;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#closedHandle}
          attribute's value can be found in the {@link #Panel} array.


          <p>Must be a reference to another
resource, in the form "<code>@[+][package:]type:name</code>" or to a theme attribute
in the form "<code>?[package:]type:name</code>".


          @attr name com.torralor.t.api:closedHandle
        */
        public static final int Panel_closedHandle = 4;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#linearFlying}
          attribute's value can be found in the {@link #Panel} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".


          @attr name com.torralor.t.api:linearFlying
        */
        public static final int Panel_linearFlying = 2;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#openedHandle}
          attribute's value can be found in the {@link #Panel} array.


          <p>Must be a reference to another
resource, in the form "<code>@[+][package:]type:name</code>" or to a theme attribute
in the form "<code>?[package:]type:name</code>".


          @attr name com.torralor.t.api:openedHandle
        */
        public static final int Panel_openedHandle = 3;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#position}
          attribute's value can be found in the {@link #Panel} array.


          <p>This is an enumeration value.
          <p>Must be one of the following constant values.</p>
          <table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>top</code></td><td>0</td><td></td></tr>
<tr><td><code>bottom</code></td><td>1</td><td></td></tr>
<tr><td><code>left</code></td><td>2</td><td></td></tr>
<tr><td><code>right</code></td><td>3</td><td></td></tr>
</table>


          @attr name com.torralor.t.api:position
        */
        public static final int Panel_position = 1;
        /** Attrubutes that can be used with a SmoothButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SmoothButton_transitionDrawable com.torralor.t.api:transitionDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothButton_transitionDrawableLength com.torralor.t.api:transitionDrawableLength}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothButton_transitionTextColorDown com.torralor.t.api:transitionTextColorDown}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothButton_transitionTextColorUp com.torralor.t.api:transitionTextColorUp}</code></td><td></td></tr>
           </table>
           @see #SmoothButton_transitionDrawable
           @see #SmoothButton_transitionDrawableLength
           @see #SmoothButton_transitionTextColorDown
           @see #SmoothButton_transitionTextColorUp
         */
        public static final int[] SmoothButton = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#transitionDrawable}
          attribute's value can be found in the {@link #SmoothButton} array.


          <p>Must be a reference to another
resource, in the form "<code>@[+][package:]type:name</code>" or to a theme attribute
in the form "<code>?[package:]type:name</code>".


          @attr name com.torralor.t.api:transitionDrawable
        */
        public static final int SmoothButton_transitionDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#transitionDrawableLength}
          attribute's value can be found in the {@link #SmoothButton} array.


          <p>Must be a integer value, such as "<code>100</code>".


          @attr name com.torralor.t.api:transitionDrawableLength
        */
        public static final int SmoothButton_transitionDrawableLength = 1;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#transitionTextColorUp}
          attribute's value can be found in the {@link #SmoothButton} array.


          <p>Must be a reference to another
resource, in the form "<code>@[+][package:]type:name</code>" or to a theme attribute
in the form "<code>?[package:]type:name</code>".


          @attr name com.torralor.t.api:transitionTextColorUp
        */
        public static final int SmoothButton_transitionTextColorUp = 2;
        /**
          <p>This symbol is the offset where the {@link com.torralor.t.api.R.attr#transitionTextColorDown}
          attribute's value can be found in the {@link #SmoothButton} array.


          <p>Must be a reference to another
resource, in the form "<code>@[+][package:]type:name</code>" or to a theme attribute
in the form "<code>?[package:]type:name</code>".


          @attr name com.torralor.t.api:transitionTextColorDown
        */
        public static final int SmoothButton_transitionTextColorDown = 3;
    }
}

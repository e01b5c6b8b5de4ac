package eu.jalvirix.sytelgmbh.android.encryptor;

public final class R {
    public static final class array {
        public static final int ciphers_list=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int BLACK=0x7f040005;
        public static final int NOW_485=0x7f040004;
        public static final int Now_2945=0x7f040001;
        public static final int Now_299=0x7f040000;
        public static final int Now_376=0x7f040002;
        public static final int Now_576=0x7f040003;
        public static final int WHITE=0x7f040006;
    }
    public static final class drawable {
        public static final int dialog=0x7f020000;
        public static final int icon_encryptor=0x7f020001;
        public static final int seperator=0x7f020002;
        public static final int sms_alerts=0x7f020003;
        public static final int timepicker_down_disabled=0x7f020004;
        public static final int timepicker_down_disabled_focused=0x7f020005;
        public static final int timepicker_down_normal=0x7f020006;
        public static final int timepicker_down_pressed=0x7f020007;
        public static final int timepicker_down_selected=0x7f020008;
        public static final int timepicker_input_disabled=0x7f020009;
        public static final int timepicker_input_normal=0x7f02000a;
        public static final int timepicker_input_pressed=0x7f02000b;
        public static final int timepicker_input_selected=0x7f02000c;
        public static final int timepicker_up_disabled=0x7f02000d;
        public static final int timepicker_up_disabled_focused=0x7f02000e;
        public static final int timepicker_up_normal=0x7f02000f;
        public static final int timepicker_up_pressed=0x7f020010;
        public static final int timepicker_up_selected=0x7f020011;
        public static final int twitter1=0x7f020012;
        public static final int twitter_alerts=0x7f020013;
        public static final int vf_bkg=0x7f020014;
        public static final int vf_header_bkg=0x7f020015;
        public static final int vodafone_logo=0x7f020016;
        public static final int vodaonfe_logo=0x7f020017;
    }
    public static final class id {
        public static final int LinearLayout2=0x7f08001b;
        public static final int ScrollView01=0x7f080021;
        public static final int cancel_button=0x7f080015;
        public static final int close_but=0x7f08000c;
        public static final int coded_text=0x7f080005;
        public static final int count_input=0x7f080001;
        public static final int cypher_button=0x7f080004;
        public static final int decrement=0x7f08000f;
        public static final int decypher_button=0x7f080010;
        public static final int image=0x7f08000a;
        public static final int increment=0x7f08000d;
        public static final int ok_button=0x7f080014;
        public static final int passphrase=0x7f080003;
        public static final int pickers=0x7f080002;
        public static final int plain_text=0x7f080000;
        public static final int pwd_label=0x7f080019;
        public static final int reply_button=0x7f080011;
        public static final int sms_button=0x7f080006;
        public static final int sms_icon=0x7f080016;
        public static final int sms_list=0x7f080009;
        public static final int sms_sender=0x7f080017;
        public static final int sms_text=0x7f080018;
        public static final int text=0x7f08000b;
        public static final int timepicker_input=0x7f08000e;
        public static final int twitter_button=0x7f080007;
        public static final int twitter_icon=0x7f08001c;
        public static final int twitter_list=0x7f080008;
        public static final int twitter_pwd=0x7f08001a;
        public static final int twitter_sender=0x7f08001d;
        public static final int twitter_text=0x7f08001e;
        public static final int twitter_user=0x7f080013;
        public static final int user_label=0x7f080012;
        public static final int vf_close=0x7f080022;
        public static final int vf_logo=0x7f080020;
        public static final int vf_start_root=0x7f08001f;
    }
    public static final class layout {
        public static final int create_message=0x7f030000;
        public static final int encryptor_inbox=0x7f030001;
        public static final int info=0x7f030002;
        public static final int number_picker=0x7f030003;
        public static final int number_picker_edit=0x7f030004;
        public static final int receive_message=0x7f030005;
        public static final int send_twitter=0x7f030006;
        public static final int sms_list_item=0x7f030007;
        public static final int twitter_configuration=0x7f030008;
        public static final int twitter_list_item=0x7f030009;
        public static final int vodafone_start_screen=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int cancel_button=0x7f050008;
        public static final int cipher_button=0x7f050013;
        public static final int close_button=0x7f050023;
        public static final int conf_twitter=0x7f050011;
        public static final int create_message=0x7f050001;
        public static final int decipher_button=0x7f050016;
        public static final int edit_twitter=0x7f050012;
        public static final int fake_message=0x7f05001a;
        public static final int fake_receiver=0x7f050019;
        public static final int fake_sender=0x7f050018;
        public static final int from_label=0x7f05000e;
        public static final int info=0x7f050021;
        public static final int info_encryptor=0x7f050022;
        public static final int invalid_string=0x7f050025;
        public static final int loading=0x7f050026;
        public static final int mail_button=0x7f050014;
        public static final int mail_tab=0x7f05000c;
        public static final int message_200=0x7f05001b;
        public static final int message_400=0x7f05001c;
        public static final int message_401=0x7f05001d;
        public static final int message_403=0x7f05001e;
        public static final int message_cypher=0x7f050003;
        public static final int message_input=0x7f050002;
        public static final int message_xxx=0x7f05001f;
        public static final int ok_button=0x7f050007;
        public static final int passphrase=0x7f050004;
        public static final int reply_twitter=0x7f050017;
        public static final int send_sms=0x7f050020;
        public static final int send_twitter=0x7f050005;
        public static final int shuffle_button=0x7f050024;
        public static final int sms_button=0x7f050015;
        public static final int sms_tab=0x7f05000b;
        public static final int tPassword=0x7f050010;
        public static final int tUser=0x7f05000f;
        public static final int twitt_button=0x7f050009;
        public static final int twitter_tab=0x7f05000a;
        public static final int twitter_user=0x7f050006;
        public static final int update_inbox=0x7f05000d;
        public static final int vf_close=0x7f05002c;
        public static final int vf_description=0x7f05002a;
        public static final int vf_more=0x7f05002b;
        public static final int vf_poweredby=0x7f050027;
        public static final int vf_subtitle=0x7f050029;
        public static final int vf_title=0x7f050028;
    }
    public static final class style {
        public static final int create_algorithm=0x7f070010;
        public static final int create_button=0x7f070015;
        public static final int create_button_bar=0x7f070014;
        public static final int create_cipher=0x7f070012;
        public static final int create_cipher_bar=0x7f07000f;
        public static final int create_coded=0x7f070013;
        public static final int create_container=0x7f070009;
        public static final int create_count=0x7f07000d;
        public static final int create_key=0x7f070011;
        public static final int create_label=0x7f07000c;
        public static final int create_plain=0x7f07000e;
        public static final int create_row=0x7f07000b;
        public static final int create_table=0x7f07000a;
        public static final int dialog_button=0x7f070023;
        public static final int dialog_buttonbar=0x7f070024;
        public static final int dialog_form=0x7f070029;
        public static final int dialog_input=0x7f070028;
        public static final int dialog_label=0x7f070025;
        public static final int dialog_pwd=0x7f070027;
        public static final int dialog_text=0x7f070026;
        public static final int inbox_container=0x7f070003;
        public static final int inbox_frame=0x7f070006;
        public static final int inbox_list=0x7f070007;
        public static final int inbox_tab=0x7f070004;
        public static final int inbox_tab_widget=0x7f070005;
        public static final int info_about=0x7f07001f;
        public static final int info_button=0x7f070022;
        public static final int info_container=0x7f07001e;
        public static final int info_icon=0x7f070020;
        public static final int info_text=0x7f070021;
        public static final int sms_text=0x7f07001d;
        public static final int twitter_divider=0x7f07001b;
        public static final int twitter_icon=0x7f07001a;
        public static final int twitter_inbox_list=0x7f070008;
        public static final int twitter_list_post=0x7f070018;
        public static final int twitter_list_post_sender=0x7f070019;
        public static final int twitter_list_row=0x7f070017;
        public static final int twitter_list_table=0x7f070016;
        public static final int twitter_text=0x7f07001c;
        public static final int vf_message=0x7f070002;
        public static final int vf_noteLabel=0x7f070001;
        public static final int vf_padding=0x7f070000;
    }
}

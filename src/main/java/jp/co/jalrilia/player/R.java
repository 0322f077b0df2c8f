package jp.co.jalrilia.player;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bgyellow=0x7f05000b;
        public static final int black=0x7f050008;
        public static final int breadCrumbBGColor=0x7f05000e;
        public static final int darkgray=0x7f050000;
        public static final int darkorange=0x7f050005;
        public static final int gray=0x7f050001;
        public static final int lightgray=0x7f050002;
        public static final int lightgray2=0x7f05000c;
        public static final int orange=0x7f050004;
        public static final int royalblue=0x7f05000a;
        public static final int steelblue=0x7f050009;
        public static final int verydarkorange=0x7f050006;
        public static final int verylightgray=0x7f050003;
        public static final int verylightgray2=0x7f05000d;
        public static final int white=0x7f050007;
    }
    public static final class drawable {
        public static final int background_menu_item=0x7f020000;
        public static final int btn055_09=0x7f020001;
        public static final int button_check=0x7f020002;
        public static final int button_help=0x7f020003;
        public static final int button_movie=0x7f020004;
        public static final int button_note=0x7f020005;
        public static final int button_related=0x7f020006;
        public static final int button_related_hi_150=0x7f020007;
        public static final int im_breadcrumblist_separator=0x7f020008;
        public static final int marker_down=0x7f020009;
        public static final int marker_down2=0x7f02000a;
        public static final int marker_down2_hi_150=0x7f02000b;
        public static final int marker_down_hi_150=0x7f02000c;
        public static final int marker_up=0x7f02000d;
        public static final int marker_up2=0x7f02000e;
        public static final int marker_up2_hi_150=0x7f02000f;
        public static final int marker_up_hi_150=0x7f020010;
        public static final int shortcut=0x7f020011;
        public static final int start_img_150=0x7f020012;
    }
    public static final class id {
        public static final int mediaController1=0x7f070001;
        public static final int videoView1=0x7f070000;
    }
    public static final class layout {
        public static final int activity_play_movie=0x7f030000;
        public static final int button_layout=0x7f030001;
        public static final int button_layout2=0x7f030002;
        public static final int button_layout3=0x7f030003;
        public static final int button_layout4=0x7f030004;
        public static final int button_layout5=0x7f030005;
        public static final int button_layout6=0x7f030006;
        public static final int textview_1=0x7f030007;
        public static final int textview_2=0x7f030008;
        public static final int textview_3=0x7f030009;
    }
    public static final class raw {
        public static final int me173x=0x7f040000;
        public static final int pc_te307n1w=0x7f040001;
        public static final int pc_te510bal=0x7f040002;
        public static final int pc_te510s1_nec=0x7f040003;
        public static final int rk30sdk=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int msg_config_not_exists=0x7f060006;
        public static final int msg_delete_menu=0x7f060011;
        public static final int msg_delete_menu_complete=0x7f060013;
        public static final int msg_delete_menu_error=0x7f060014;
        public static final int msg_delete_menu_progress=0x7f060012;
        public static final int msg_init_menu_update_exception=0x7f06000c;
        public static final int msg_invalid_sd_card=0x7f060004;
        public static final int msg_invalid_tablet=0x7f060003;
        public static final int msg_movid_invalid_setting=0x7f06000a;
        public static final int msg_movie_not_exists=0x7f060007;
        public static final int msg_movie_not_purchased=0x7f060008;
        public static final int msg_not_exists_movid=0x7f060009;
        public static final int msg_not_exists_txtlist=0x7f06000b;
        public static final int msg_play_err=0x7f060005;
        public static final int msg_sd_not_insert=0x7f060002;
        public static final int msg_update_menu=0x7f06000d;
        public static final int msg_update_menu_complete=0x7f06000f;
        public static final int msg_update_menu_error=0x7f060010;
        public static final int msg_update_menu_progress=0x7f06000e;
        public static final int title_activity_play_movie=0x7f060001;
    }
}

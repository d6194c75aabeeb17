package jp.co.weldero.app.common;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int help=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon_36=0x7f020003;
        public static final int icon_48=0x7f020004;
        public static final int icon_512=0x7f020005;
        public static final int icon_72=0x7f020006;
        public static final int info=0x7f020007;
        public static final int logo_daily=0x7f020008;
        public static final int logo_local=0x7f020009;
        public static final int logo_menu=0x7f02000a;
        public static final int logo_total=0x7f02000b;
        public static final int sphinx_all=0x7f02000c;
        public static final int suica_icon_36=0x7f02000d;
        public static final int suica_icon_48=0x7f02000e;
    }
    public static final class id {
        public static final int button1=0x7f070002;
        public static final int button2=0x7f070003;
        public static final int button3=0x7f07000a;
        public static final int editText1=0x7f070001;
        public static final int imageButton1=0x7f070004;
        public static final int imageButton2=0x7f070005;
        public static final int imageButton3=0x7f070006;
        public static final int imageButton4=0x7f070008;
        public static final int linearLayout1=0x7f070000;
        public static final int linearLayout2=0x7f07000b;
        public static final int listView1=0x7f070007;
        public static final int textView1=0x7f070009;
        public static final int webView1=0x7f07000c;
    }
    public static final class layout {
        public static final int enter_name=0x7f030000;
        public static final int main=0x7f030001;
        public static final int ranking=0x7f030002;
        public static final int ranking_cell=0x7f030003;
        public static final int rate_dialog=0x7f030004;
        public static final int tweet=0x7f030005;
    }
    public static final class raw {
        public static final int se_combo=0x7f040000;
        public static final int se_miss1=0x7f040001;
        public static final int se_miss2=0x7f040002;
        public static final int se_miss3=0x7f040003;
        public static final int se_seikai1=0x7f040004;
        public static final int se_seikai2=0x7f040005;
        public static final int sphinx_bgm=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int ga_trackingId=0x7f050001;
        public static final int hello=0x7f050002;
    }
}

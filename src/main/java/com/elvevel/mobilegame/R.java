package com.elvevel.mobilegame;

public final class R {

    public static final class layout {
        public static final int splashscreen = 2130903041;
    }

    public static final class id {
        public static final int splashScreenImage = 2131165186;
    }

    public static final class string {
        public static final int ssdk_alipay = 2131034189;
        public static final int ssdk_alipay_client_inavailable = 2131034140;
        public static final int ssdk_baidutieba = 2131034186;
        public static final int ssdk_baidutieba_client_inavailable = 2131034138;
        public static final int ssdk_bluetooth = 2131034176;
        public static final int ssdk_douban = 2131034157;
        public static final int ssdk_dropbox = 2131034167;
        public static final int ssdk_email = 2131034152;
        public static final int ssdk_evernote = 2131034159;
        public static final int ssdk_facebook = 2131034148;
        public static final int ssdk_facebookmessenger = 2131034185;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131034141;
        public static final int ssdk_flickr = 2131034165;
        public static final int ssdk_foursquare = 2131034162;
        public static final int ssdk_google_plus_client_inavailable = 2131034129;
        public static final int ssdk_googleplus = 2131034161;
        public static final int ssdk_instagram = 2131034169;
        public static final int ssdk_instagram_client_inavailable = 2131034132;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131034184;
        public static final int ssdk_instapager_login_html = 2131034112;
        public static final int ssdk_instapaper = 2131034179;
        public static final int ssdk_instapaper_email = 2131034180;
        public static final int ssdk_instapaper_login = 2131034182;
        public static final int ssdk_instapaper_logining = 2131034183;
        public static final int ssdk_instapaper_pwd = 2131034181;
        public static final int ssdk_kaixin = 2131034151;
        public static final int ssdk_kakaostory = 2131034174;
        public static final int ssdk_kakaostory_client_inavailable = 2131034136;
        public static final int ssdk_kakaotalk = 2131034173;
        public static final int ssdk_kakaotalk_client_inavailable = 2131034135;
        public static final int ssdk_laiwang = 2131034187;
        public static final int ssdk_laiwang_client_inavailable = 2131034139;
        public static final int ssdk_laiwangmoments = 2131034188;
        public static final int ssdk_line = 2131034175;
        public static final int ssdk_line_client_inavailable = 2131034134;
        public static final int ssdk_linkedin = 2131034160;
        public static final int ssdk_mingdao = 2131034172;
        public static final int ssdk_mingdao_share_content = 2131034193;
        public static final int ssdk_neteasemicroblog = 2131034156;
        public static final int ssdk_oks_cancel = 2131034118;
        public static final int ssdk_oks_confirm = 2131034120;
        public static final int ssdk_oks_contacts = 2131034121;
        public static final int ssdk_oks_multi_share = 2131034119;
        public static final int ssdk_oks_pull_to_refresh = 2131034122;
        public static final int ssdk_oks_refreshing = 2131034124;
        public static final int ssdk_oks_release_to_refresh = 2131034123;
        public static final int ssdk_oks_share = 2131034113;
        public static final int ssdk_oks_share_canceled = 2131034117;
        public static final int ssdk_oks_share_completed = 2131034116;
        public static final int ssdk_oks_share_failed = 2131034115;
        public static final int ssdk_oks_sharing = 2131034114;
        public static final int ssdk_pinterest = 2131034164;
        public static final int ssdk_pinterest_client_inavailable = 2131034131;
        public static final int ssdk_pocket = 2131034178;
        public static final int ssdk_qq = 2131034163;
        public static final int ssdk_qq_client_inavailable = 2131034130;
        public static final int ssdk_qzone = 2131034144;
        public static final int ssdk_renren = 2131034150;
        public static final int ssdk_share_to_baidutieba = 2131034190;
        public static final int ssdk_share_to_mingdao = 2131034194;
        public static final int ssdk_share_to_qq = 2131034192;
        public static final int ssdk_share_to_qzone = 2131034191;
        public static final int ssdk_share_to_qzone_default = 2131034195;
        public static final int ssdk_shortmessage = 2131034153;
        public static final int ssdk_sinaweibo = 2131034142;
        public static final int ssdk_sohumicroblog = 2131034154;
        public static final int ssdk_sohusuishenkan = 2131034155;
        public static final int ssdk_tencentweibo = 2131034143;
        public static final int ssdk_tumblr = 2131034166;
        public static final int ssdk_twitter = 2131034149;
        public static final int ssdk_use_login_button = 2131034196;
        public static final int ssdk_vkontakte = 2131034168;
        public static final int ssdk_website = 2131034126;
        public static final int ssdk_wechat = 2131034145;
        public static final int ssdk_wechat_client_inavailable = 2131034128;
        public static final int ssdk_wechatfavorite = 2131034147;
        public static final int ssdk_wechatmoments = 2131034146;
        public static final int ssdk_weibo_oauth_regiseter = 2131034125;
        public static final int ssdk_weibo_upload_content = 2131034127;
        public static final int ssdk_whatsapp = 2131034177;
        public static final int ssdk_whatsapp_client_inavailable = 2131034137;
        public static final int ssdk_yixin = 2131034170;
        public static final int ssdk_yixin_client_inavailable = 2131034133;
        public static final int ssdk_yixinmoments = 2131034171;
        public static final int ssdk_youdao = 2131034158;
    }

    public static final class drawable {
        public static final int ssdk_auth_title_back = 2130837584;
        public static final int ssdk_back_arr = 2130837585;
        public static final int ssdk_logo = 2130837586;
        public static final int ssdk_oks_classic_alipay = 2130837587;
        public static final int ssdk_oks_classic_bluetooth = 2130837588;
        public static final int ssdk_oks_classic_check_checked = 2130837589;
        public static final int ssdk_oks_classic_check_default = 2130837590;
        public static final int ssdk_oks_classic_douban = 2130837591;
        public static final int ssdk_oks_classic_dropbox = 2130837592;
        public static final int ssdk_oks_classic_email = 2130837593;
        public static final int ssdk_oks_classic_evernote = 2130837594;
        public static final int ssdk_oks_classic_facebook = 2130837595;
        public static final int ssdk_oks_classic_facebookmessenger = 2130837596;
        public static final int ssdk_oks_classic_flickr = 2130837597;
        public static final int ssdk_oks_classic_foursquare = 2130837598;
        public static final int ssdk_oks_classic_googleplus = 2130837599;
        public static final int ssdk_oks_classic_instagram = 2130837600;
        public static final int ssdk_oks_classic_instapaper = 2130837601;
        public static final int ssdk_oks_classic_kaixin = 2130837602;
        public static final int ssdk_oks_classic_kakaostory = 2130837603;
        public static final int ssdk_oks_classic_kakaotalk = 2130837604;
        public static final int ssdk_oks_classic_laiwang = 2130837605;
        public static final int ssdk_oks_classic_laiwangmoments = 2130837606;
        public static final int ssdk_oks_classic_line = 2130837607;
        public static final int ssdk_oks_classic_linkedin = 2130837608;
        public static final int ssdk_oks_classic_mingdao = 2130837609;
        public static final int ssdk_oks_classic_pinterest = 2130837610;
        public static final int ssdk_oks_classic_platform_cell_back = 2130837611;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130837632;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130837633;
        public static final int ssdk_oks_classic_pocket = 2130837612;
        public static final int ssdk_oks_classic_progressbar = 2130837613;
        public static final int ssdk_oks_classic_qq = 2130837614;
        public static final int ssdk_oks_classic_qzone = 2130837615;
        public static final int ssdk_oks_classic_renren = 2130837616;
        public static final int ssdk_oks_classic_shortmessage = 2130837617;
        public static final int ssdk_oks_classic_sinaweibo = 2130837618;
        public static final int ssdk_oks_classic_tencentweibo = 2130837619;
        public static final int ssdk_oks_classic_tumblr = 2130837620;
        public static final int ssdk_oks_classic_twitter = 2130837621;
        public static final int ssdk_oks_classic_vkontakte = 2130837622;
        public static final int ssdk_oks_classic_wechat = 2130837623;
        public static final int ssdk_oks_classic_wechatfavorite = 2130837624;
        public static final int ssdk_oks_classic_wechatmoments = 2130837625;
        public static final int ssdk_oks_classic_whatsapp = 2130837626;
        public static final int ssdk_oks_classic_yixin = 2130837627;
        public static final int ssdk_oks_classic_yixinmoments = 2130837628;
        public static final int ssdk_oks_classic_youdao = 2130837629;
        public static final int ssdk_oks_ptr_ptr = 2130837630;
        public static final int ssdk_title_div = 2130837631;
    }
}

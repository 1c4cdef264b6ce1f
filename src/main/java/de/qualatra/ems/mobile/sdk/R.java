package de.qualatra.ems.mobile.sdk;

public final class R
{

    public static final class attr
    {

        public static final int adSize = 0x7f010030;
        public static final int adSizes = 0x7f010031;
        public static final int adUnitId = 0x7f010032;
        public static final int circleCrop = 0x7f0100be;
        public static final int ems_adUnit = 0x7f010002;
        public static final int ems_autoPlayAds = 0x7f010003;
        public static final int ems_geo = 0x7f010004;
        public static final int ems_kw = 0x7f010005;
        public static final int ems_lat = 0x7f010006;
        public static final int ems_lon = 0x7f010007;
        public static final int ems_noBillboard = 0x7f010008;
        public static final int ems_noDesktopBillboard = 0x7f010009;
        public static final int ems_noLeaderboard = 0x7f01000a;
        public static final int ems_noRectangle = 0x7f01000b;
        public static final int ems_noThreeToOne = 0x7f01000c;
        public static final int ems_noTwoToOne = 0x7f01000d;
        public static final int ems_onAdEmpty = 0x7f01000e;
        public static final int ems_onAdError = 0x7f01000f;
        public static final int ems_onAdSuccess = 0x7f010010;
        public static final int ems_zoneId = 0x7f010011;
        public static final int imageAspectRatio = 0x7f0100bd;
        public static final int imageAspectRatioAdjust = 0x7f0100bc;

        public attr()
        {
        }
    }

    public static final class bool
    {

        public static final int ems_remote_cfg = 0x7f09000a;
        public static final int largeDisplay = 0x7f090004;

        public bool()
        {
        }
    }

    public static final class drawable
    {

        public static final int ems_close_button_states = 0x7f020071;
        public static final int ems_empty = 0x7f020072;
        public static final int ems_sound_button_off = 0x7f020073;
        public static final int ems_sound_button_on = 0x7f020074;

        public drawable()
        {
        }
    }

    public static final class id
    {

        public static final int adjust_height = 0x7f0e001c;
        public static final int adjust_width = 0x7f0e001d;
        public static final int contentad_advertiser = 0x7f0e011d;
        public static final int contentad_body = 0x7f0e011c;
        public static final int contentad_call_to_action = 0x7f0e011b;
        public static final int contentad_headline = 0x7f0e0119;
        public static final int contentad_image = 0x7f0e011a;
        public static final int contentad_logo = 0x7f0e011e;
        public static final int contentad_marker = 0x7f0e0118;
        public static final int ems_inflow_close = 0x7f0e0115;
        public static final int ems_inflow_player = 0x7f0e0117;
        public static final int ems_inflow_sound = 0x7f0e0116;
        public static final int ems_inflow_view = 0x7f0e0113;
        public static final int ems_inflow_view_relative = 0x7f0e0114;
        public static final int ems_video_player = 0x7f0e011f;
        public static final int ems_video_player_ui = 0x7f0e0121;
        public static final int ems_video_player_view = 0x7f0e0120;
        public static final int none = 0x7f0e000e;

        public id()
        {
        }
    }

    public static final class integer
    {

        public static final int ems_location_maxage_ms = 0x7f0c0004;
        public static final int google_play_services_version = 0x7f0c0005;

        public integer()
        {
        }
    }

    public static final class layout
    {

        public static final int ems_auto_native = 0x7f040062;
        public static final int ems_inflow = 0x7f040063;
        public static final int ems_nativead = 0x7f040064;
        public static final int ems_video_player = 0x7f040065;

        public layout()
        {
        }
    }

    public static final class string
    {

        public static final int accept = 0x7f08006d;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f080070;
        public static final int auth_google_play_services_client_google_display_name = 0x7f080071;
        public static final int common_google_play_services_unknown_issue = 0x7f080013;
        public static final int create_calendar_message = 0x7f080074;
        public static final int create_calendar_title = 0x7f080075;
        public static final int decline = 0x7f080081;
        public static final int ems_adUnit = 0x7f080085;
        public static final int ems_attributePrefix = 0x7f080088;
        public static final int ems_close = 0x7f080069;
        public static final int ems_deviceId = 0x7f080089;
        public static final int ems_dfpNetwork = 0x7f08008a;
        public static final int ems_geo = 0x7f08008b;
        public static final int ems_inflowAdcall = 0x7f08008c;
        public static final int ems_jsonKeyword = 0x7f08008d;
        public static final int ems_jsonLocalConfigFileName = 0x7f08008e;
        public static final int ems_jsonLocalVariablesFileName = 0x7f08008f;
        public static final int ems_jsonRefreshCapVariables = 0x7f080090;
        public static final int ems_jsonRemoteConfigFileName = 0x7f080091;
        public static final int ems_jsonUrlAppend = 0x7f080092;
        public static final int ems_jsonUrlReplace = 0x7f080093;
        public static final int ems_jsonVariablesScript = 0x7f080094;
        public static final int ems_jws_root = 0x7f080095;
        public static final int ems_keyword = 0x7f080096;
        public static final int ems_latitude = 0x7f080097;
        public static final int ems_loading = 0x7f08006a;
        public static final int ems_longitude = 0x7f080098;
        public static final int ems_native_ad_marker = 0x7f08006b;
        public static final int ems_nkeyword = 0x7f080099;
        public static final int ems_noBillboard = 0x7f08009a;
        public static final int ems_noDesktopBillboard = 0x7f08009b;
        public static final int ems_noLeaderboard = 0x7f08009c;
        public static final int ems_noRectangle = 0x7f08009d;
        public static final int ems_noThreeToOne = 0x7f08009e;
        public static final int ems_noTwoToOne = 0x7f08009f;
        public static final int ems_onAdEmpty = 0x7f0800a0;
        public static final int ems_onAdError = 0x7f0800a1;
        public static final int ems_onAdSuccess = 0x7f0800a2;
        public static final int ems_pBatteryLevel = 0x7f0800a3;
        public static final int ems_pGpsAltitude = 0x7f0800a4;
        public static final int ems_pGpsVelocity = 0x7f0800a5;
        public static final int ems_pIdForAdvertiser = 0x7f0800a6;
        public static final int ems_pSdkVersion = 0x7f0800a7;
        public static final int ems_pStatusParam = 0x7f0800a8;
        public static final int ems_siteId = 0x7f0800a9;
        public static final int ems_sound = 0x7f08006c;
        public static final int ems_videoAdcall = 0x7f0800aa;
        public static final int ems_zoneId = 0x7f0800ab;
        public static final int store_picture_message = 0x7f0800d1;
        public static final int store_picture_title = 0x7f0800d2;

        public string()
        {
        }
    }

    public static final class style
    {

        public static final int GuJEMSNativeContentAd = 0x7f0b0128;
        public static final int GuJEMSNativeContentAd_ems_advertiser = 0x7f0b0129;
        public static final int GuJEMSNativeContentAd_ems_body = 0x7f0b012a;
        public static final int GuJEMSNativeContentAd_ems_call_to_action = 0x7f0b012b;
        public static final int GuJEMSNativeContentAd_ems_headline = 0x7f0b012c;
        public static final int GuJEMSNativeContentAd_ems_image = 0x7f0b012d;
        public static final int GuJEMSNativeContentAd_ems_logo = 0x7f0b012e;
        public static final int GuJEMSNativeContentAd_ems_marker = 0x7f0b012f;
        public static final int Theme_IAPTheme = 0x7f0b0170;

        public style()
        {
        }
    }

    public static final class styleable
    {

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int GuJEMSAdView_ems_adUnit;
        public static final int GuJEMSAdView_ems_geo;
        public static final int GuJEMSAdView_ems_kw = 2;
        public static final int GuJEMSAdView_ems_lat = 3;
        public static final int GuJEMSAdView_ems_lon = 4;
        public static final int GuJEMSAdView_ems_noBillboard;
        public static final int GuJEMSAdView_ems_noDesktopBillboard;
        public static final int GuJEMSAdView_ems_noLeaderboard;
        public static final int GuJEMSAdView_ems_noRectangle;
        public static final int GuJEMSAdView_ems_noThreeToOne;
        public static final int GuJEMSAdView_ems_noTwoToOne;
        public static final int GuJEMSAdView_ems_onAdEmpty;
        public static final int GuJEMSAdView_ems_onAdError;
        public static final int GuJEMSAdView_ems_onAdSuccess;
        public static final int GuJEMSAdView_ems_zoneId;
        public static final int GuJEMSInFlowView_ems_adUnit;
        public static final int GuJEMSInFlowView_ems_geo = 1;
        public static final int GuJEMSInFlowView_ems_kw = 2;
        public static final int GuJEMSInFlowView_ems_lat = 3;
        public static final int GuJEMSInFlowView_ems_lon = 4;
        public static final int GuJEMSVideoPlayer_ems_adUnit;
        public static final int GuJEMSVideoPlayer_ems_autoPlayAds;
        public static final int GuJEMSVideoPlayer_ems_geo = 2;
        public static final int GuJEMSVideoPlayer_ems_kw = 3;
        public static final int GuJEMSVideoPlayer_ems_lat = 4;
        public static final int GuJEMSVideoPlayer_ems_lon = 5;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int AdsAttrs[];
        public static final int GuJEMSAdView[];
        public static final int GuJEMSInFlowView[];
        public static final int GuJEMSVideoPlayer[];
        public static final int LoadingImageView[];

        static 
        {
            int ai[] = new int[3];
            ai[0] = 0x7f010030;
            ai[1] = 0x7f010031;
            ai[2] = 0x7f010032;
            AdsAttrs = ai;
            GuJEMSAdView_ems_adUnit = 0;
            GuJEMSAdView_ems_geo = 1;
            GuJEMSAdView_ems_noBillboard = 5;
            GuJEMSAdView_ems_noDesktopBillboard = 6;
            GuJEMSAdView_ems_noLeaderboard = 7;
            GuJEMSAdView_ems_noRectangle = 8;
            GuJEMSAdView_ems_noThreeToOne = 9;
            GuJEMSAdView_ems_noTwoToOne = 0xa;
            GuJEMSAdView_ems_onAdEmpty = 0xb;
            GuJEMSAdView_ems_onAdError = 0xc;
            GuJEMSAdView_ems_onAdSuccess = 0xd;
            GuJEMSAdView_ems_zoneId = 0xe;
            int ai1[] = new int[15];
            ai1[0] = 0x7f010002;
            ai1[1] = 0x7f010004;
            ai1[2] = 0x7f010005;
            ai1[3] = 0x7f010006;
            ai1[4] = 0x7f010007;
            ai1[5] = 0x7f010008;
            ai1[6] = 0x7f010009;
            ai1[7] = 0x7f01000a;
            ai1[8] = 0x7f01000b;
            ai1[9] = 0x7f01000c;
            ai1[10] = 0x7f01000d;
            ai1[11] = 0x7f01000e;
            ai1[12] = 0x7f01000f;
            ai1[13] = 0x7f010010;
            ai1[14] = 0x7f010011;
            GuJEMSAdView = ai1;
            GuJEMSInFlowView_ems_adUnit = 0;
            int ai2[] = new int[5];
            ai2[0] = 0x7f010002;
            ai2[1] = 0x7f010004;
            ai2[2] = 0x7f010005;
            ai2[3] = 0x7f010006;
            ai2[4] = 0x7f010007;
            GuJEMSInFlowView = ai2;
            GuJEMSVideoPlayer_ems_adUnit = 0;
            GuJEMSVideoPlayer_ems_autoPlayAds = 1;
            int ai3[] = new int[6];
            ai3[0] = 0x7f010002;
            ai3[1] = 0x7f010003;
            ai3[2] = 0x7f010004;
            ai3[3] = 0x7f010005;
            ai3[4] = 0x7f010006;
            ai3[5] = 0x7f010007;
            GuJEMSVideoPlayer = ai3;
            int ai4[] = new int[3];
            ai4[0] = 0x7f0100bc;
            ai4[1] = 0x7f0100bd;
            ai4[2] = 0x7f0100be;
            LoadingImageView = ai4;
        }

        public styleable()
        {
        }
    }

    public static final class xml
    {

        public static final int ems_dfpmapping = 0x7f060002;

        public xml()
        {
        }
    }

}

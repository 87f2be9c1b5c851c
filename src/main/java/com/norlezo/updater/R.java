package com.norlezo.updater;

public final class R {

    public static final class color {
        public static final int Uncollectible = 2131034112;
        public static final int account_type_c1 = 2131034140;
        public static final int account_type_c2 = 2131034141;
        public static final int account_type_c3 = 2131034142;
        public static final int account_type_cc_no = 2131034143;
        public static final int account_type_cc_si = 2131034144;
        public static final int apiGreen = 2131034147;
        public static final int black = 2131034152;
        public static final int button_gradient_end = 2131034159;
        public static final int button_gradient_end_inverse = 2131034160;
        public static final int button_gradient_end_light = 2131034161;
        public static final int button_gradient_start = 2131034162;
        public static final int button_gradient_start_inverse = 2131034163;
        public static final int card_indicator = 2131034168;
        public static final int check_indicator = 2131034173;
        public static final int checks = 2131034174;
        public static final int colorAccent = 2131034175;
        public static final int colorDarkGray = 2131034176;
        public static final int colorGreen = 2131034177;
        public static final int colorPrimary = 2131034178;
        public static final int colorPrimaryDark = 2131034179;
        public static final int colorPrimaryLight = 2131034180;
        public static final int colorRed = 2131034181;
        public static final int credit = 2131034182;
        public static final int dark_gray = 2131034183;
        public static final int debit = 2131034184;
        public static final int delivery_deposit = 2131034185;
        public static final int delivery_distribution = 2131034186;
        public static final int delivery_pending = 2131034187;
        public static final int delivery_shipping = 2131034188;
        public static final int document_indicator = 2131034231;
        public static final int dollar = 2131034232;
        public static final int dollar_quote = 2131034233;
        public static final int existing_check_button = 2131034236;
        public static final int gray = 2131034239;
        public static final int gray_summary = 2131034240;
        public static final int headerBackground = 2131034241;
        public static final int home_gray = 2131034244;
        public static final int home_green = 2131034245;
        public static final int home_order_list_item = 2131034246;
        public static final int home_violet = 2131034247;
        public static final int icons_payment = 2131034248;
        public static final int icons_payment_bg_blue = 2131034249;
        public static final int icons_payment_bg_green = 2131034250;
        public static final int icons_payment_bg_rose = 2131034251;
        public static final int icons_payment_bg_yellow = 2131034252;
        public static final int info_product_order = 2131034253;
        public static final int light_gray = 2131034254;
        public static final int light_gray_bis = 2131034255;
        public static final int line_separator = 2131034256;
        public static final int link_color = 2131034257;
        public static final int login_bg = 2131034258;
        public static final int login_qr_text = 2131034259;
        public static final int new_check_button = 2131034883;
        public static final int orange_ac = 2131034886;
        public static final int order_indicator_red = 2131034887;
        public static final int pending_payments = 2131034888;
        public static final int purple_200 = 2131034897;
        public static final int purple_500 = 2131034898;
        public static final int purple_700 = 2131034899;
        public static final int red = 2131034900;
        public static final int registered_payments = 2131034901;
        public static final int state_ok = 2131034908;
        public static final int state_reject = 2131034909;
        public static final int teal_200 = 2131034916;
        public static final int teal_700 = 2131034917;
        public static final int title_order_products = 2131034918;
        public static final int toast_alert_error = 2131034919;
        public static final int toast_alert_info = 2131034920;
        public static final int toast_alert_success = 2131034921;
        public static final int toast_alert_warning = 2131034922;
        public static final int total_payment = 2131034925;
        public static final int transparent = 2131034926;
        public static final int truck_indicator = 2131034927;
        public static final int white = 2131034928;
        public static final int yellow = 2131034929;
        public static final int yelow_indicator_status = 2131034930;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_horizontal_margin_medium = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
        public static final int activity_vertical_margin_medium = 2131099732;
        public static final int default_margin = 2131099746;
        public static final int drawable_padding = 2131099797;
        public static final int fab_margin = 2131099798;
        public static final int nav_header_height = 2131100407;
        public static final int nav_header_vertical_spacing = 2131100408;
        public static final int normal_padding = 2131100409;
        public static final int text_size = 2131100425;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg1 = 2131165306;
        public static final int block_24px = 2131165307;
        public static final int border_style = 2131165308;
        public static final int deposito_vista_horizontal_activada = 2131165317;
        public static final int deposito_vista_horizontal_desactivada = 2131165318;
        public static final int deposito_vista_horizontal_desactivada_small = 2131165319;
        public static final int deposito_vista_vertical_activada = 2131165320;
        public static final int deposito_vista_vertical_activada_small = 2131165321;
        public static final int deposito_vista_vertical_desactivada = 2131165322;
        public static final int download_off = 2131165328;
        public static final int ic_check = 2131165340;
        public static final int ic_launcher_adaptive_back = 2131165344;
        public static final int ic_launcher_adaptive_fore = 2131165345;
        public static final int ic_launcher_background = 2131165346;
        public static final int ic_launcher_foreground = 2131165347;
        public static final int ic_refresh = 2131165355;
        public static final int ic_refresh_green = 2131165356;
        public static final int logo_sunshine_fabrics = 2131165358;
        public static final int rotate_screen = 2131165431;
        public static final int sunshine = 2131165432;
        public static final int sync_off = 2131165433;

        private drawable() {
        }
    }

    public static final class id {
        public static final int LinearOrientation = 2131230725;
        public static final int RelativeContainter = 2131230728;
        public static final int btnADUpdate = 2131230820;
        public static final int btnAEUpdate = 2131230821;
        public static final int btnARUpdate = 2131230822;
        public static final int btnAUUpdate = 2131230823;
        public static final int btnAVUpdate = 2131230824;
        public static final int btndownloadAll = 2131230825;
        public static final int cardSale = 2131230830;
        public static final int frame_wait = 2131230926;
        public static final int gridManualLayout = 2131230934;
        public static final int header = 2131230938;
        public static final int imgADOk = 2131230952;
        public static final int imgAEOk = 2131230953;
        public static final int imgAROk = 2131230954;
        public static final int imgAUOk = 2131230955;
        public static final int imgAVOk = 2131230956;
        public static final int imgLandscape = 2131230957;
        public static final int imgLogo = 2131230958;
        public static final int imgLogoChino = 2131230959;
        public static final int imgPortrait = 2131230960;
        public static final int linearMassiveDownloads = 2131230979;
        public static final int linear_info_AD = 2131230980;
        public static final int linear_info_AE = 2131230981;
        public static final int linear_info_ALL = 2131230982;
        public static final int linear_info_AR = 2131230983;
        public static final int linear_info_AU = 2131230984;
        public static final int linear_info_AV = 2131230985;
        public static final int linear_titles = 2131230986;
        public static final int progressBar = 2131231088;
        public static final int progressBarManual = 2131231089;
        public static final int progressBarManualMassAD = 2131231090;
        public static final int progressBarManualMassAE = 2131231091;
        public static final int progressBarManualMassAR = 2131231092;
        public static final int progressBarManualMassAV = 2131231093;
        public static final int progressLoader = 2131231094;
        public static final int relativeBody = 2131231100;
        public static final int relativeMassADContainer = 2131231101;
        public static final int relativeMassAEContainer = 2131231102;
        public static final int relativeMassARContainer = 2131231103;
        public static final int relativeMassAVContainer = 2131231104;
        public static final int relativeMassiveAD = 2131231105;
        public static final int relativeMassiveAE = 2131231106;
        public static final int relativeMassiveAR = 2131231107;
        public static final int relativeMassiveAV = 2131231108;
        public static final int relativeSimpleDownload = 2131231109;
        public static final int relative_Downloads = 2131231110;
        public static final int separador = 2131231155;
        public static final int txtAD = 2131231240;
        public static final int txtADCurrentVersion = 2131231241;
        public static final int txtADLastVersion = 2131231242;
        public static final int txtAE = 2131231243;
        public static final int txtAECurrentVersion = 2131231244;
        public static final int txtAELastVersion = 2131231245;
        public static final int txtAR = 2131231246;
        public static final int txtARCurrentVersion = 2131231247;
        public static final int txtARLastVersion = 2131231248;
        public static final int txtAU = 2131231249;
        public static final int txtAUCurrentVersion = 2131231250;
        public static final int txtAULastVersion = 2131231251;
        public static final int txtAV = 2131231252;
        public static final int txtAVCurrentVersion = 2131231253;
        public static final int txtAVLastVersion = 2131231254;
        public static final int txtAppNameTitle = 2131231255;
        public static final int txtBytesDownloaded = 2131231256;
        public static final int txtBytesDownloadedMassAD = 2131231257;
        public static final int txtBytesDownloadedMassAE = 2131231258;
        public static final int txtBytesDownloadedMassAR = 2131231259;
        public static final int txtBytesDownloadedMassAV = 2131231260;
        public static final int txtCurrentVersionTitle = 2131231261;
        public static final int txtDownLoadAPKTitle = 2131231262;
        public static final int txtDownLoadAPKTitleMassAD = 2131231263;
        public static final int txtDownLoadAPKTitleMassAE = 2131231264;
        public static final int txtDownLoadAPKTitleMassAR = 2131231265;
        public static final int txtDownLoadAPKTitleMassAV = 2131231266;
        public static final int txtDownLoadTitle = 2131231267;
        public static final int txtDownLoadTitleMassAD = 2131231268;
        public static final int txtDownLoadTitleMassAE = 2131231269;
        public static final int txtDownLoadTitleMassAR = 2131231270;
        public static final int txtDownLoadTitleMassAV = 2131231271;
        public static final int txtDownloadALL = 2131231272;
        public static final int txtDownloadLoader = 2131231273;
        public static final int txtDownloadLoaderMassAD = 2131231274;
        public static final int txtDownloadLoaderMassAE = 2131231275;
        public static final int txtDownloadLoaderMassAR = 2131231276;
        public static final int txtDownloadLoaderMassAV = 2131231277;
        public static final int txtLastVersionTitle = 2131231278;
        public static final int txtLeftTime = 2131231279;
        public static final int txtLeftTimeMassAD = 2131231280;
        public static final int txtLeftTimeMassAE = 2131231281;
        public static final int txtLeftTimeMassAR = 2131231282;
        public static final int txtLeftTimeMassAV = 2131231283;
        public static final int txtVersion = 2131231284;
        public static final int txtVersionInfo = 2131231285;
        public static final int txtVersions = 2131231286;
        public static final int txtkbps = 2131231287;
        public static final int txtkbpsMassAD = 2131231288;
        public static final int txtkbpsMassAE = 2131231289;
        public static final int txtkbpsMassAR = 2131231290;
        public static final int txtkbpsMassAV = 2131231291;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_splash = 2131427357;
        public static final int item_download = 2131427376;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int AD_NAME = 2131689472;
        public static final int AE_NAME = 2131689473;
        public static final int AR_NAME = 2131689474;
        public static final int AU_NAME = 2131689475;
        public static final int AV_NAME = 2131689476;
        public static final int Permission_To_Install_Apps = 2131689477;
        public static final int Permission_To_Install_Apps_title = 2131689478;
        public static final int Using_existing_APK = 2131689479;
        public static final int aceptar = 2131689507;
        public static final int actualizar = 2131689508;
        public static final int app_name = 2131689510;
        public static final int app_version_info = 2131689511;
        public static final int apps_current_verison = 2131689513;
        public static final int apps_last_verison = 2131689514;
        public static final int apps_title = 2131689515;
        public static final int cancelar = 2131689529;
        public static final int continuar = 2131689534;
        public static final int deposito_not_installed = 2131689535;
        public static final int development_enviroment = 2131689536;
        public static final int download_all = 2131689537;
        public static final int download_error = 2131689538;
        public static final int entregas_not_installed = 2131689539;
        public static final int error = 2131689540;
        public static final int error_install_apk = 2131689543;
        public static final int error_install_apk_message = 2131689544;
        public static final int new_version = 2131689664;
        public static final int new_version_regular = 2131689665;
        public static final int no = 2131689666;
        public static final int no_instalada = 2131689667;
        public static final int no_internet_connection = 2131689668;
        public static final int ok = 2131689669;
        public static final int reportes_not_installed = 2131689670;
        public static final int si = 2131689679;
        public static final int update_confirm = 2131689683;
        public static final int update_confirm_regular_version = 2131689684;
        public static final int updater_not_installed = 2131689685;
        public static final int ventas_not_installed = 2131689686;
        public static final int version_title = 2131689687;
        public static final int versionsTitle = 2131689688;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131755017;
        public static final int AppTheme_AppBarOverlay = 2131755018;
        public static final int AppTheme_NoActionBar = 2131755019;
        public static final int AppTheme_PopupOverlay = 2131755020;
        public static final int DialogTheme = 2131755296;
        public static final int PopupTransparent = 2131755331;
        public static final int SCBSwitch = 2131755349;
        public static final int Theme_NorleZoAPPUpdater = 2131755631;
        public static final int company_splash = 2131756117;
        public static final int detail_strong = 2131756118;
        public static final int development_alert = 2131756119;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        public static final int provider_paths = 2131886082;

        private xml() {
        }
    }

    private R() {
    }
}

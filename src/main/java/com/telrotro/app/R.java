package com.telrotro.app;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int popup_enter = 2130772039;

        public static int popup_exit = 2130772040;

        public static int slide_in_bottom = 2130772058;

        public static int slide_in_bottom2 = 2130772059;

        public static int slide_out_bottom = 2130772060;

        public static int slide_out_bottom2 = 2130772061;

    }

    public static final class array {

        private array() {
        }

        public static int mine_function_keys = 2130903044;

    }

    public static final class attr {

        private attr() {
        }

        public static int btnBadgeColor = 2130968727;

        public static int btnBadgeHeight = 2130968728;

        public static int btnBadgeText = 2130968729;

        public static int btnBadgeVisible = 2130968730;

        public static int fullscreenBackgroundColor = 2130969308;

        public static int fullscreenTextColor = 2130969309;

        public static int placeholderText = 2130969837;

        public static int popupHeight = 2130969847;

        public static int popupItemBackground = 2130969848;

        public static int popupLayoutBackground = 2130969849;

        public static int popupWidth = 2130969853;

        public static int selectBackground = 2130969923;

        public static int showArrow = 2130970030;

    }

    public static final class bool {

        private bool() {
        }

        public static int config_change_password_show_recover_link = 2131034114;

        public static int config_group_history_filter_by_join_time = 2131034115;

        public static int config_group_mention_for_normal_member = 2131034116;

        public static int config_group_show_member_join_notice = 2131034117;

        public static int config_mine_show_withdrawal_entry = 2131034119;

        public static int config_password_require_letter_and_digit = 2131034120;

        public static int config_person_detail_show_uid_instead_of_phone = 2131034121;

        public static int config_withdraw_show_third_party_accounts = 2131034122;

        public static int config_withdraw_use_platform_account = 2131034123;

        public static int feature_bond_red_packet = 2131034124;

        public static int feature_chat_daily_sign_entry = 2131034125;

        public static int feature_contacts_friend_broadcast = 2131034126;

        public static int feature_daily_sign = 2131034127;

        public static int feature_daily_sign_calendar_makeup = 2131034128;

        public static int feature_daily_sign_calendar_reward_cash = 2131034129;

        public static int feature_daily_sign_record_cash_account_text = 2131034130;

        public static int feature_daily_sign_record_cash_reward_only = 2131034131;

        public static int feature_daily_sign_show_level_card = 2131034132;

        public static int feature_daily_sign_success_cash_reward = 2131034133;

        public static int feature_daily_sign_success_sign_page_tip = 2131034134;

        public static int feature_daily_sign_top_received_amount = 2131034135;

        public static int feature_exchange_mall_tab = 2131034136;

        public static int feature_latest_announcement_dialog = 2131034137;

        public static int feature_login_customer_service_entry = 2131034138;

        public static int feature_mine_payment_password_entry_enabled = 2131034139;

        public static int feature_mine_quick_entries = 2131034140;

        public static int feature_mine_show_level_badge = 2131034141;

        public static int feature_mine_wallet_entry_enabled = 2131034142;

        public static int feature_mine_withdrawal_account_entry = 2131034143;

        public static int feature_real_name_id_card_images = 2131034144;

        public static int feature_require_real_name_for_sign_wallet = 2131034145;

        public static int feature_team_invite_show_stats = 2131034146;

        public static int feature_team_invite_show_team_row = 2131034147;

        public static int feature_team_show_my_level = 2131034148;

        public static int feature_team_tab = 2131034149;

        public static int feature_wallet_multi_asset = 2131034150;

        public static int feature_wallet_yrwb_asset_mapping = 2131034151;

        public static int feature_withdraw_yrwb_flow = 2131034152;

        public static int live_h5_open_android_download_in_system_browser = 2131034153;

    }

    public static final class color {

        private color() {
        }

        public static int bottom_nav_text_color_selector = 2131099695;

        public static int brand_primary = 2131099696;

        public static int brand_primary_gradient_end_color = 2131099697;

        public static int brand_primary_gradient_start_color = 2131099698;

        public static int color_D4FDCD = 2131099756;

        public static int color_avatar_letter_bg = 2131099766;

        public static int color_avatar_letter_text = 2131099767;

        public static int im_log_search_highlight = 2131099838;

        public static int login_customer_service_text = 2131099840;

        public static int login_register_tab_unselected_text = 2131099841;

        public static int wallet_asset_card_bg = 2131100784;

    }

    public static final class dimen {

        private dimen() {
        }

        public static int dp_15 = 2131165349;

    }

    public static final class drawable {

        private drawable() {
        }

        public static int bg_announcement_dialog_card = 2131230937;

        public static int bg_announcement_header = 2131230938;

        public static int bg_bind_popup = 2131230940;

        public static int bg_corner_10_white = 2131230941;

        public static int bg_corner_22_white = 2131230942;

        public static int bg_daily_sign_card = 2131230943;

        public static int bg_daily_sign_page_top = 2131230944;

        public static int bg_daily_sign_record_panel = 2131230945;

        public static int bg_daily_sign_sign_btn = 2131230946;

        public static int bg_daily_sign_title_card = 2131230947;

        public static int bg_dialog_sign_card = 2131230950;

        public static int bg_dialog_sign_success_button = 2131230951;

        public static int bg_dialog_sign_success_content = 2131230952;

        public static int bg_exchange_mall = 2131230953;

        public static int bg_friend_broadcast_action_circle = 2131230955;

        public static int bg_friend_broadcast_create_btn = 2131230956;

        public static int bg_friend_broadcast_sent_bubble = 2131230957;

        public static int bg_friend_broadcast_task_icon = 2131230958;

        public static int bg_im_log_filter_normal = 2131230959;

        public static int bg_im_log_filter_selected = 2131230960;

        public static int bg_im_log_search = 2131230961;

        public static int bg_level_rule_notice = 2131230962;

        public static int bg_login = 2131230963;

        public static int bg_mine_daily_sign_entry = 2131230964;

        public static int bg_mine_invite_copy_border = 2131230965;

        public static int bg_mine_team_entry = 2131230966;

        public static int bg_page = 2131230967;

        public static int bg_payment_password_digit_box = 2131230969;

        public static int bg_popup_device_type = 2131230970;

        public static int bg_popup_round = 2131230971;

        public static int bg_real_name_retry_on_image = 2131230972;

        public static int bg_real_name_upload_button = 2131230973;

        public static int bg_selector_round = 2131230976;

        public static int bg_sign_day_dot_normal = 2131230977;

        public static int bg_sign_day_dot_pending = 2131230978;

        public static int bg_sign_day_dot_signed = 2131230979;

        public static int bg_sign_day_status_normal = 2131230980;

        public static int bg_sign_day_status_pending = 2131230981;

        public static int bg_sign_day_status_signed = 2131230982;

        public static int bg_sign_rule_dialog = 2131230983;

        public static int bg_sign_success_dialog = 2131230984;

        public static int bg_splash = 2131230985;

        public static int bg_tab_selected = 2131230987;

        public static int bg_team = 2131230988;

        public static int bg_team_copy = 2131230989;

        public static int bg_team_page_red = 2131230990;

        public static int bg_team_slogan_border = 2131230991;

        public static int bg_team_tab_normal = 2131230992;

        public static int bg_team_tab_selected = 2131230993;

        public static int bg_wallet_header_red = 2131230994;

        public static int bg_wallet_tab_normal = 2131230995;

        public static int bg_wallet_tab_selected = 2131230996;

        public static int bg_yrwb_wallet_header_orange = 2131230997;

        public static int bg_yrwb_wallet_header_red = 2131230998;

        public static int bg_yrwb_withdrawal_account_card = 2131230999;

        public static int bg_yrwb_withdrawal_account_header = 2131231000;

        public static int bg_yrwb_withdrawal_add_slot = 2131231001;

        public static int bottom_sheet_background = 2131231002;

        public static int bubble_popup_background2 = 2131231016;

        public static int button_cancel_background = 2131231017;

        public static int dialog_bg = 2131231044;

        public static int dialog_button_bg = 2131231045;

        public static int divider_horizontal = 2131231049;

        public static int divider_popup = 2131231050;

        public static int edit_text_border_rounded = 2131231051;

        public static int ic_add_friend2 = 2131231402;

        public static int ic_ailux_withdrawal = 2131231403;

        public static int ic_alipay = 2131231404;

        public static int ic_announcement_close = 2131231407;

        public static int ic_arrow_down = 2131231412;

        public static int ic_avatar_official = 2131231415;

        public static int ic_back = 2131231418;

        public static int ic_bank_item = 2131231422;

        public static int ic_bonus_card2 = 2131231424;

        public static int ic_bonus_card_right_top_bg = 2131231425;

        public static int ic_close = 2131231449;

        public static int ic_copy = 2131231456;

        public static int ic_daily_sign = 2131231458;

        public static int ic_daily_sign_gift = 2131231459;

        public static int ic_default_avatar = 2131231460;

        public static int ic_del_img = 2131231461;

        public static int ic_dialog_close_circle = 2131231463;

        public static int ic_eye_off = 2131231471;

        public static int ic_eye_on = 2131231472;

        public static int ic_friend_broadcast = 2131231485;

        public static int ic_friend_broadcast_add = 2131231486;

        public static int ic_friend_broadcast_remove = 2131231487;

        public static int ic_invite_copy = 2131231500;

        public static int ic_level_rule_notice = 2131231502;

        public static int ic_level_rule_notice_16 = 2131231503;

        public static int ic_mine_code = 2131231514;

        public static int ic_mine_function_invite_code = 2131231517;

        public static int ic_mine_more = 2131231523;

        public static int ic_mine_wallet_next = 2131231524;

        public static int ic_more = 2131231525;

        public static int ic_nav_exchange_mall = 2131231533;

        public static int ic_official_avatar = 2131231539;

        public static int ic_open_menu = 2131231541;

        public static int ic_real_name_id_card_back = 2131231548;

        public static int ic_real_name_id_card_front = 2131231549;

        public static int ic_recharge_type = 2131231550;

        public static int ic_record_down = 2131231551;

        public static int ic_scan = 2131231555;

        public static int ic_search = 2131231557;

        public static int ic_sign_calendar_next = 2131231564;

        public static int ic_sign_calendar_prev = 2131231565;

        public static int ic_sign_day_makeup = 2131231566;

        public static int ic_sign_day_normal = 2131231567;

        public static int ic_sign_day_pending = 2131231568;

        public static int ic_sign_day_signed = 2131231569;

        public static int ic_sign_success_reward = 2131231570;

        public static int ic_system_maintenance = 2131231574;

        public static int ic_union_pay = 2131231578;

        public static int ic_upload_img = 2131231579;

        public static int ic_user_code = 2131231580;

        public static int ic_vector = 2131231582;

        public static int ic_verification_1 = 2131231583;

        public static int ic_verification_2 = 2131231584;

        public static int ic_verification_3 = 2131231585;

        public static int ic_warn = 2131231590;

        public static int ic_wechat_pay = 2131231591;

        public static int ic_withdrawal_back = 2131231592;

        public static int ic_withdrawal_bind = 2131231593;

        public static int ic_withdrawal_select_off = 2131231594;

        public static int ic_withdrawal_select_on = 2131231595;

        public static int ic_yrwb_withdrawal_alipay = 2131231596;

        public static int ic_yrwb_withdrawal_bank = 2131231597;

        public static int icon_eye_close = 2131231600;

        public static int icon_my_wallet_arrow_right = 2131231606;

        public static int icon_next = 2131231607;

        public static int icon_qr_small = 2131231608;

        public static int icon_user_default = 2131231612;

        public static int login_left_bg = 2131231654;

        public static int login_rect_bg = 2131231655;

        public static int login_right_bg = 2131231656;

        public static int main_ic_nav_exchange_mall = 2131231677;

        public static int main_ic_nav_team = 2131231680;

        public static int rounded_button = 2131231837;

        public static int shape_button_filled = 2131231857;

        public static int shape_button_outline = 2131231858;

        public static int shape_button_primary_gradient = 2131231859;

        public static int shape_circle_black_trans = 2131231860;

        public static int tab_indicator_round = 2131231886;

        public static int use_bonus_card_item_bg = 2131231913;

        public static int use_bonus_card_item_top_bg = 2131231914;

        public static int xgfc_bg_sign_level_rule = 2131231947;

        public static int xgfc_bg_sign_success = 2131231948;

        public static int xgfc_ic_bond_detail = 2131231949;

        public static int xgfc_ic_red_detail = 2131231950;

        public static int xgfc_ic_signin = 2131231951;

        public static int xgfc_ic_wallet_detail = 2131231952;

    }

    public static final class id {

        private id() {
        }

        public static int actionCircle = 2131296390;

        public static int addFriend = 2131296417;

        public static int avatar = 2131296451;

        public static int avatar2 = 2131296452;

        public static int avatarView = 2131296455;

        public static int bottomBar = 2131296469;

        public static int bottomInputPanel = 2131296471;

        public static int bottomMenu = 2131296474;

        public static int bottomNavigation = 2131296475;

        public static int btnCancel = 2131296508;

        public static int btnClose = 2131296510;

        public static int btnConfirm = 2131296511;

        public static int btnCopyLink = 2131296512;

        public static int btnCreate = 2131296513;

        public static int btnExport = 2131296516;

        public static int btnUpload = 2131296519;

        public static int btnWithdraw = 2131296520;

        public static int cancel = 2131296541;

        public static int captchaIv = 2131296546;

        public static int cardTargets = 2131296549;

        public static int cbDefault = 2131296553;

        public static int clBalance = 2131296580;

        public static int clBondCard = 2131296581;

        public static int clBondDetail = 2131296582;

        public static int clInfo = 2131296583;

        public static int clItem = 2131296584;

        public static int clPensionCard = 2131296585;

        public static int clRedDetail = 2131296586;

        public static int clRoot = 2131296587;

        public static int clSalaryCard = 2131296588;

        public static int clScoreCard = 2131296589;

        public static int clState = 2131296590;

        public static int clTotal = 2131296591;

        public static int clWalletDetail = 2131296592;

        public static int clqr = 2131296601;

        public static int codeInputField = 2131296602;

        public static int contentContainer = 2131296617;

        public static int contentPanel = 2131296622;

        public static int customerServiceTv = 2131296644;

        public static int dailySignScrollView = 2131296654;

        public static int dividerCopyExport = 2131296700;

        public static int dividerUploadCopy = 2131296701;

        public static int edit = 2131296723;

        public static int emojiPicker = 2131296732;

        public static int endTitleActions = 2131296748;

        public static int etAccount = 2131296756;

        public static int etBankAdd = 2131296757;

        public static int etBankName = 2131296758;

        public static int etConfirmPassword = 2131296759;

        public static int etMessage = 2131296761;

        public static int etMoney = 2131296762;

        public static int etName = 2131296763;

        public static int etNewPassword = 2131296764;

        public static int etNo = 2131296766;

        public static int etNum = 2131296767;

        public static int etOldPassword = 2131296768;

        public static int etPayPassword = 2131296769;

        public static int etSearch = 2131296775;

        public static int etType = 2131296776;

        public static int filePreviewGroup = 2131296786;

        public static int flIcon = 2131296806;

        public static int flIdCardBackImage = 2131296807;

        public static int flIdCardBackRetry = 2131296808;

        public static int flIdCardBackUploading = 2131296809;

        public static int flIdCardFrontImage = 2131296810;

        public static int flIdCardFrontRetry = 2131296811;

        public static int flIdCardFrontUploading = 2131296812;

        public static int forgotPasswordTv = 2131296819;

        public static int formPanel = 2131296820;

        public static int gender = 2131296829;

        public static int groupExpress = 2131296839;

        public static int groupInfo = 2131296841;

        public static int groupNickName = 2131296847;

        public static int groupQrUpload = 2131296850;

        public static int hail = 2131296855;

        public static int iChat = 2131296877;

        public static int iContacts = 2131296878;

        public static int iExchangeMall = 2131296879;

        public static int iLive = 2131296880;

        public static int iMine = 2131296881;

        public static int iTeam = 2131296882;

        public static int immersiveTitle = 2131296913;

        public static int immersiveTitleAdd = 2131296914;

        public static int input = 2131296921;

        public static int inviteInputField = 2131296926;

        public static int ivAction = 2131296932;

        public static int ivAnnouncementClose = 2131296933;

        public static int ivAnnouncementHeader = 2131296934;

        public static int ivArrow = 2131296935;

        public static int ivAvatar = 2131296936;

        public static int ivBack = 2131296939;

        public static int ivBtn = 2131296940;

        public static int ivCalendarNext = 2131296941;

        public static int ivCalendarPrev = 2131296942;

        public static int ivClose = 2131296944;

        public static int ivCode = 2131296945;

        public static int ivCopy = 2131296947;

        public static int ivDayStatus = 2131296948;

        public static int ivDel = 2131296949;

        public static int ivEmoji = 2131296951;

        public static int ivEmpty = 2131296952;

        public static int ivEye = 2131296953;

        public static int ivFileLogo = 2131296955;

        public static int ivIcon = 2131296959;

        public static int ivIdCardBack = 2131296960;

        public static int ivIdCardBackDelete = 2131296961;

        public static int ivIdCardFront = 2131296962;

        public static int ivIdCardFrontDelete = 2131296963;

        public static int ivLevelBadge = 2131296965;

        public static int ivMaintenanceIcon = 2131296966;

        public static int ivMediaPreview = 2131296968;

        public static int ivMore = 2131296969;

        public static int ivMyLevelBadge = 2131296970;

        public static int ivPay = 2131296971;

        public static int ivQrCode = 2131296974;

        public static int ivSelect = 2131296977;

        public static int ivSenderAvatar = 2131296979;

        public static int ivSignRuleClose = 2131296980;

        public static int ivStatus = 2131296981;

        public static int ivTitleBarLeft = 2131296982;

        public static int ivTitleBarRight = 2131296983;

        public static int ivVideoPlay = 2131296984;

        public static int joinBlackList = 2131296991;

        public static int joinBlackList2 = 2131296992;

        public static int joinMethod = 2131296994;

        public static int joinMethodLy = 2131296995;

        public static int layAddFriend = 2131297004;

        public static int layMsgTipsSetting = 2131297012;

        public static int layMsgTop = 2131297013;

        public static int layRoot = 2131297014;

        public static int layRoot111 = 2131297015;

        public static int layoutAvatar = 2131297017;

        public static int layoutFilter = 2131297019;

        public static int layoutInviteSummary = 2131297021;

        public static int layoutLevelCard = 2131297022;

        public static int layoutOpenDetail = 2131297024;

        public static int layoutQrCode = 2131297025;

        public static int layoutWalletDetails = 2131297027;

        public static int llAccount = 2131297046;

        public static int llAddRow = 2131297047;

        public static int llBind = 2131297048;

        public static int llCode = 2131297049;

        public static int llConfirmPasswordDigits = 2131297050;

        public static int llContent = 2131297051;

        public static int llDailySignEntry = 2131297052;

        public static int llDetail = 2131297053;

        public static int llEmpty = 2131297055;

        public static int llFormTitle = 2131297056;

        public static int llIdCardBack = 2131297057;

        public static int llIdCardFront = 2131297058;

        public static int llIdCardImages = 2131297059;

        public static int llInviteStats = 2131297060;

        public static int llLoginForm = 2131297061;

        public static int llMineQuickEntries = 2131297063;

        public static int llMineTeamEntry = 2131297064;

        public static int llMoney = 2131297065;

        public static int llMyLevelRow = 2131297066;

        public static int llMyTeamRow = 2131297067;

        public static int llNewPasswordDigits = 2131297068;

        public static int llOldPasswordDigits = 2131297069;

        public static int llPayPassword = 2131297070;

        public static int llPayPasswordDigits = 2131297071;

        public static int llPopupContainer = 2131297072;

        public static int llQuestion = 2131297073;

        public static int llSelectorContainer = 2131297082;

        public static int llSignTrack = 2131297083;

        public static int llType = 2131297084;

        public static int llValueEnd = 2131297085;

        public static int llYrwbWalletSelector = 2131297086;

        public static int loginContent = 2131297098;

        public static int loginTv = 2131297099;

        public static int lvPopup = 2131297102;

        public static int main = 2131297105;

        public static int mainTabTitleBar = 2131297106;

        public static int manager = 2131297109;

        public static int mediaMask = 2131297136;

        public static int mediaPreviewGroup = 2131297137;

        public static int memberListContainer = 2131297139;

        public static int menuChangeAvatar = 2131297153;

        public static int menuPopup = 2131297155;

        public static int menuSaveAvatar = 2131297156;

        public static int messagePreviewRow = 2131297161;

        public static int mineScrollView = 2131297166;

        public static int more = 2131297176;

        public static int mute = 2131297205;

        public static int muteTime = 2131297206;

        public static int nickName = 2131297227;

        public static int nickName2 = 2131297228;

        public static int nicknameInputField = 2131297229;

        public static int notFind = 2131297237;

        public static int page = 2131297281;

        public static int previewContainer = 2131297310;

        public static int progress = 2131297314;

        public static int pwdAgain = 2131297338;

        public static int pwdConfirmInputField = 2131297339;

        public static int pwdInputField = 2131297340;

        public static int pwdNew = 2131297342;

        public static int pwdOld = 2131297343;

        public static int qrDescTv = 2131297344;

        public static int qrIv = 2131297345;

        public static int questionInputField = 2131297346;

        public static int questionTv = 2131297347;

        public static int realNameScrollView = 2131297361;

        public static int recordContainer = 2131297363;

        public static int recyclerView = 2131297369;

        public static int recyclerviewQuestions = 2131297372;

        public static int registerTv = 2131297374;

        public static int remark = 2131297376;

        public static int remarkValue = 2131297377;

        public static int rlFormLayout = 2131297397;

        public static int rowCashWallet = 2131297411;

        public static int rowConfirmPassword = 2131297412;

        public static int rowNewPassword = 2131297413;

        public static int rowOldPassword = 2131297414;

        public static int rowPolicyWallet = 2131297415;

        public static int rowRecoverPassword = 2131297416;

        public static int rvAccounts = 2131297419;

        public static int rvBank = 2131297420;

        public static int rvDate = 2131297422;

        public static int rvFunction = 2131297423;

        public static int rvLogs = 2131297425;

        public static int rvMembers = 2131297426;

        public static int rvMoney = 2131297427;

        public static int rvRecord = 2131297428;

        public static int rvSignRecords = 2131297429;

        public static int rvTargets = 2131297430;

        public static int rvTasks = 2131297431;

        public static int rvType = 2131297432;

        public static int sbMsgTipsSetting = 2131297442;

        public static int sbMsgTop = 2131297443;

        public static int scanLayout = 2131297448;

        public static int scrollAnnouncement = 2131297451;

        public static int scrollContent = 2131297452;

        public static int scrollView = 2131297455;

        public static int searchView = 2131297458;

        public static int sendMsg = 2131297480;

        public static int setManager = 2131297486;

        public static int shadowLayout = 2131297488;

        public static int sink = 2131297500;

        public static int slInfo = 2131297503;

        public static int slideButton = 2131297505;

        public static int slideButton2 = 2131297506;

        public static int slotAlipay = 2131297507;

        public static int slotBank = 2131297508;

        public static int spaceAddSlot = 2131297518;

        public static int stAccount = 2131297541;

        public static int stAli = 2131297542;

        public static int stApp = 2131297543;

        public static int stAppInfo = 2131297544;

        public static int stAppVersion = 2131297545;

        public static int stAutostart = 2131297546;

        public static int stBackgroundData = 2131297547;

        public static int stBank = 2131297548;

        public static int stBattery = 2131297549;

        public static int stCancelAccount = 2131297550;

        public static int stDeviceAndroid = 2131297551;

        public static int stDeviceBrand = 2131297552;

        public static int stGender = 2131297553;

        public static int stID = 2131297554;

        public static int stName = 2131297555;

        public static int stNotify = 2131297556;

        public static int stPermission = 2131297557;

        public static int stPhone = 2131297558;

        public static int stPwd = 2131297559;

        public static int stUserId = 2131297560;

        public static int stVersion = 2131297561;

        public static int stViewLogs = 2131297562;

        public static int stWechat = 2131297563;

        public static int stWithdrawal = 2131297564;

        public static int submit = 2131297581;

        public static int submit2 = 2131297582;

        public static int tabContainer = 2131297594;

        public static int teamContainer = 2131297610;

        public static int teamScrollView = 2131297611;

        public static int time = 2131297645;

        public static int titleBarBg = 2131297655;

        public static int titleDivider = 2131297660;

        public static int titleLayout = 2131297663;

        public static int topGradient = 2131297678;

        public static int tvActing = 2131297703;

        public static int tvActionLabel = 2131297704;

        public static int tvAdd = 2131297705;

        public static int tvAmountLabel = 2131297708;

        public static int tvAmountValue = 2131297709;

        public static int tvAnnouncementContent = 2131297710;

        public static int tvBalance = 2131297712;

        public static int tvBalanceTip = 2131297713;

        public static int tvBank = 2131297714;

        public static int tvBankAddLabel = 2131297715;

        public static int tvBankNameLabel = 2131297716;

        public static int tvBind = 2131297718;

        public static int tvBondBalance = 2131297719;

        public static int tvBondTitle = 2131297720;

        public static int tvCalendarMonth = 2131297722;

        public static int tvCancel = 2131297724;

        public static int tvCashWalletBalance = 2131297725;

        public static int tvCashWalletCheck = 2131297726;

        public static int tvCashWalletName = 2131297727;

        public static int tvCodeChange = 2131297730;

        public static int tvConfirmPasswordLabel = 2131297733;

        public static int tvContent = 2131297734;

        public static int tvContinueDays = 2131297735;

        public static int tvCopy = 2131297736;

        public static int tvDate = 2131297738;

        public static int tvDayNumber = 2131297739;

        public static int tvDayReward = 2131297740;

        public static int tvDefault = 2131297741;

        public static int tvDel = 2131297742;

        public static int tvDelChatRecord = 2131297743;

        public static int tvDelete = 2131297744;

        public static int tvDelivered = 2131297745;

        public static int tvEmpty = 2131297747;

        public static int tvEmptyHint = 2131297748;

        public static int tvEstimated = 2131297749;

        public static int tvExchangeAdd = 2131297750;

        public static int tvExchangeName = 2131297751;

        public static int tvExchangeTime = 2131297752;

        public static int tvExpress = 2131297753;

        public static int tvFileName = 2131297755;

        public static int tvFileSize = 2131297756;

        public static int tvFilterAll = 2131297757;

        public static int tvFilterError = 2131297758;

        public static int tvFilterInfo = 2131297759;

        public static int tvFilterSummary = 2131297760;

        public static int tvFilterWarn = 2131297761;

        public static int tvFind = 2131297762;

        public static int tvFinish = 2131297763;

        public static int tvFirst = 2131297764;

        public static int tvFun = 2131297765;

        public static int tvHistoryTitle = 2131297767;

        public static int tvIdCardBack = 2131297768;

        public static int tvIdCardBackRetry = 2131297769;

        public static int tvIdCardFront = 2131297770;

        public static int tvIdCardFrontRetry = 2131297771;

        public static int tvImageTip = 2131297772;

        public static int tvInviteCode = 2131297773;

        public static int tvInviteLevel = 2131297774;

        public static int tvInviteTime = 2131297775;

        public static int tvInviteToday = 2131297776;

        public static int tvInviteTotal = 2131297777;

        public static int tvInvitedUser = 2131297778;

        public static int tvItem = 2131297779;

        public static int tvItemText = 2131297780;

        public static int tvLabel = 2131297781;

        public static int tvLevelRule = 2131297782;

        public static int tvLine1 = 2131297783;

        public static int tvLine2 = 2131297784;

        public static int tvLine3 = 2131297785;

        public static int tvLine4 = 2131297786;

        public static int tvLoadMore = 2131297787;

        public static int tvLogout = 2131297788;

        public static int tvMaintenanceText = 2131297791;

        public static int tvMax = 2131297793;

        public static int tvMessagePreview = 2131297794;

        public static int tvMeta = 2131297795;

        public static int tvMoney = 2131297796;

        public static int tvMyTeamCount = 2131297797;

        public static int tvName = 2131297798;

        public static int tvNameLabel = 2131297800;

        public static int tvNeed = 2131297802;

        public static int tvNeedNum = 2131297803;

        public static int tvNewPasswordLabel = 2131297804;

        public static int tvNo = 2131297805;

        public static int tvNoLabel = 2131297806;

        public static int tvOldPasswordLabel = 2131297808;

        public static int tvPayPasswordLabel = 2131297812;

        public static int tvPensionBalance = 2131297813;

        public static int tvPensionTitle = 2131297814;

        public static int tvPlaceholder = 2131297815;

        public static int tvPolicyWalletBalance = 2131297816;

        public static int tvPolicyWalletCheck = 2131297817;

        public static int tvPolicyWalletName = 2131297818;

        public static int tvPreview = 2131297819;

        public static int tvQuestion = 2131297820;

        public static int tvReal = 2131297822;

        public static int tvReceiveAccountLabel = 2131297823;

        public static int tvReceivePaymentMethodLabel = 2131297824;

        public static int tvRecordBond = 2131297825;

        public static int tvRecordEmpty = 2131297826;

        public static int tvRecordSalary = 2131297827;

        public static int tvRecordStatus = 2131297828;

        public static int tvRecordTime = 2131297829;

        public static int tvSalaryBalance = 2131297835;

        public static int tvSalaryTitle = 2131297836;

        public static int tvSave = 2131297837;

        public static int tvScan = 2131297838;

        public static int tvScore = 2131297839;

        public static int tvScoreBalance = 2131297840;

        public static int tvScoreTitle = 2131297841;

        public static int tvSecond = 2131297842;

        public static int tvSelectedText = 2131297844;

        public static int tvShare = 2131297845;

        public static int tvSignNow = 2131297846;

        public static int tvSignReceive = 2131297847;

        public static int tvSignRewardValue = 2131297848;

        public static int tvSignRuleContent = 2131297849;

        public static int tvSignSuccessTip = 2131297850;

        public static int tvState = 2131297852;

        public static int tvStatus = 2131297853;

        public static int tvStatusLabel = 2131297854;

        public static int tvSubmit = 2131297855;

        public static int tvSubtitle = 2131297856;

        public static int tvSuccess = 2131297857;

        public static int tvSure = 2131297858;

        public static int tvTabLevelOne = 2131297859;

        public static int tvTabLevelTwo = 2131297860;

        public static int tvTabPension = 2131297861;

        public static int tvTabSalary = 2131297862;

        public static int tvTabScore = 2131297863;

        public static int tvTime = 2131297865;

        public static int tvTimeLabel = 2131297866;

        public static int tvTips = 2131297868;

        public static int tvTitle = 2131297869;

        public static int tvTitleBarCancel = 2131297870;

        public static int tvTitleBarSelectAll = 2131297871;

        public static int tvTitleBarTitle = 2131297872;

        public static int tvTopAmountLabel = 2131297877;

        public static int tvTopScore = 2131297878;

        public static int tvTotalDays = 2131297879;

        public static int tvTransferBalance = 2131297880;

        public static int tvTransferMoney = 2131297881;

        public static int tvTransferTime = 2131297882;

        public static int tvTransferTitle = 2131297883;

        public static int tvTransferType = 2131297884;

        public static int tvType = 2131297885;

        public static int tvTypeName = 2131297886;

        public static int tvUploadTip = 2131297887;

        public static int tvVer = 2131297889;

        public static int tvVideoDuration = 2131297890;

        public static int tvWithdrawAll = 2131297892;

        public static int tvWithdrawAmountLabel = 2131297893;

        public static int tvWithdrawWalletLabel = 2131297894;

        public static int tvWithdrawal = 2131297895;

        public static int tvYrwbWalletHeaderBalance = 2131297896;

        public static int tvYrwbWalletHeaderTitle = 2131297897;

        public static int tvYrwbWalletRecordTitle = 2131297898;

        public static int userId = 2131297956;

        public static int userInfo = 2131297957;

        public static int userInfoLy = 2131297958;

        public static int usernameInputField = 2131297959;

        public static int vHeader = 2131297960;

        public static int vInviteStatsDivider = 2131297961;

        public static int viewDivider = 2131297973;

        public static int vp = 2131297994;

        public static int walletHeader = 2131297996;

        public static int webView = 2131297999;

        public static int yrwbWalletHeader = 2131298045;

    }

    public static final class integer {

        private integer() {
        }

        public static int config_video_message_max_duration_seconds = 2131361799;

    }

    public static final class layout {

        private layout() {
        }

        public static int act_user_qr_layout = 2131492893;

        public static int activity_account_security = 2131492894;

        public static int activity_add_ali_wechat = 2131492895;

        public static int activity_add_ali_wechat_yrwb = 2131492896;

        public static int activity_add_bank = 2131492897;

        public static int activity_add_bank_yrwb = 2131492898;

        public static int activity_add_friend = 2131492899;

        public static int activity_avatar_preview = 2131492902;

        public static int activity_bank = 2131492903;

        public static int activity_cancel_account = 2131492904;

        public static int activity_change_password = 2131492905;

        public static int activity_daily_sign = 2131492912;

        public static int activity_edit_text = 2131492915;

        public static int activity_forget_password = 2131492916;

        public static int activity_friend_broadcast_assistant = 2131492918;

        public static int activity_friend_broadcast_complete = 2131492919;

        public static int activity_friend_broadcast_message = 2131492920;

        public static int activity_im_log_detail = 2131492931;

        public static int activity_im_log_viewer = 2131492932;

        public static int activity_login = 2131492935;

        public static int activity_main = 2131492936;

        public static int activity_payment_password = 2131492941;

        public static int activity_permission_manage = 2131492942;

        public static int activity_person_detail = 2131492943;

        public static int activity_personal_profile = 2131492944;

        public static int activity_real_name_verification = 2131492946;

        public static int activity_search_person = 2131492952;

        public static int activity_send_verify = 2131492957;

        public static int activity_settings = 2131492959;

        public static int activity_splash = 2131492962;

        public static int activity_system_maintenance = 2131492964;

        public static int activity_team = 2131492965;

        public static int activity_verification_status = 2131492979;

        public static int activity_wallet_balance = 2131492980;

        public static int activity_withdrawal = 2131492982;

        public static int activity_withdrawal_account = 2131492983;

        public static int activity_withdrawal_account_yrwb = 2131492984;

        public static int activity_withdrawal_record = 2131492985;

        public static int activity_withdrawal_wallet = 2131492986;

        public static int activity_xgfc_ledger_detail = 2131492987;

        public static int activity_xgfc_wallet = 2131492988;

        public static int activity_xgfc_wallet_detail = 2131492989;

        public static int data_empty_layout = 2131493002;

        public static int dialog_bottom_sheet = 2131493019;

        public static int dialog_custom = 2131493021;

        public static int dialog_daily_sign_rule = 2131493022;

        public static int dialog_daily_sign_success = 2131493023;

        public static int dialog_latest_announcement = 2131493036;

        public static int fragment_ai = 2131493061;

        public static int fragment_chat = 2131493062;

        public static int fragment_exchange_mall = 2131493065;

        public static int fragment_live = 2131493068;

        public static int fragment_mine = 2131493069;

        public static int fragment_team = 2131493070;

        public static int item_bank = 2131493075;

        public static int item_deposit_record = 2131493077;

        public static int item_exchange_record = 2131493080;

        public static int item_friend_broadcast_action = 2131493082;

        public static int item_friend_broadcast_selected_friend = 2131493083;

        public static int item_friend_broadcast_task = 2131493084;

        public static int item_im_log_file = 2131493091;

        public static int item_mine_finance_record = 2131493099;

        public static int item_mine_function = 2131493100;

        public static int item_popup_text = 2131493101;

        public static int item_profit_date = 2131493102;

        public static int item_profit_type = 2131493103;

        public static int item_question = 2131493106;

        public static int item_sign_day = 2131493110;

        public static int item_sign_record = 2131493111;

        public static int item_team_member = 2131493113;

        public static int item_transfer = 2131493114;

        public static int item_withdrawal_type = 2131493115;

        public static int item_xgfc_wallet_detail = 2131493116;

        public static int item_yrwb_wallet_record = 2131493117;

        public static int item_yrwb_withdrawal_account = 2131493118;

        public static int item_yrwb_withdrawal_add_slot = 2131493119;

        public static int layout_common_selector = 2131493128;

        public static int layout_empty = 2131493147;

        public static int layout_empty2 = 2131493148;

        public static int layout_login2 = 2131493158;

        public static int layout_search_item = 2131493182;

        public static int layout_withdrawal_type_dialog = 2131493186;

        public static int popup_common_list = 2131493260;

        public static int view_common_immersive_title_bar_transparent = 2131493311;

        public static int view_main_tab_title_bar = 2131493316;

    }

    public static final class menu {

        private menu() {
        }

        public static int menu_navigation = 2131623936;

    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_app_logo = 2131689492;

    }

    public static final class string {

        private string() {
        }

        public static int a11y_bonus_card_7day = 2131886095;

        public static int account_and_security_title = 2131886131;

        public static int action_confirm = 2131886135;

        public static int action_next = 2131886136;

        public static int action_reupload = 2131886137;

        public static int action_upload = 2131886138;

        public static int activation_date_label = 2131886139;

        public static int add_address_title = 2131886141;

        public static int add_bank_card_title = 2131886142;

        public static int add_contact_title_friend = 2131886143;

        public static int add_contact_title_group = 2131886144;

        public static int add_friend_title = 2131886146;

        public static int add_primary_account_title = 2131886151;

        public static int address_label_name_required = 2131886154;

        public static int address_label_phone_required = 2131886155;

        public static int address_label_region_required = 2131886156;

        public static int address_select_region_hint = 2131886157;

        public static int app_name = 2131886205;

        public static int app_settings_title = 2131886206;

        public static int app_update_dialog_content = 2131886207;

        public static int app_update_download = 2131886208;

        public static int app_update_download_url_empty = 2131886209;

        public static int app_update_fetch_failed = 2131886210;

        public static int app_update_latest = 2131886211;

        public static int app_update_open_browser_failed = 2131886212;

        public static int app_version_sample = 2131886213;

        public static int app_version_v = 2131886214;

        public static int apply_device_property_change = 2131886217;

        public static int apply_for_device = 2131886218;

        public static int apply_withdrawal = 2131886220;

        public static int avatar_title = 2131886230;

        public static int balance_label = 2131886231;

        public static int bank_card_number_label = 2131886233;

        public static int bank_cards_title = 2131886234;

        public static int bank_empty_hint = 2131886235;

        public static int bank_name_label = 2131886236;

        public static int bind_alipay_title = 2131886237;

        public static int bind_bank_card_title = 2131886238;

        public static int bind_wechat_title = 2131886239;

        public static int binding_status_bound = 2131886240;

        public static int binding_status_unbound = 2131886241;

        public static int bonus_card_extra_profit = 2131886250;

        public static int bonus_card_list_title = 2131886251;

        public static int bonus_card_profit_records = 2131886252;

        public static int bonus_card_promo_sample = 2131886253;

        public static int bonus_card_records = 2131886254;

        public static int branch_address_label = 2131886260;

        public static int cancel_account_title = 2131886293;

        public static int cancel_action = 2131886294;

        public static int captcha_try_another = 2131886304;

        public static int change_avatar = 2131886306;

        public static int change_password_title = 2131886309;

        public static int check_in_activity = 2131886320;

        public static int clear_chat_history = 2131886324;

        public static int close_action = 2131886332;

        public static int cloud_box_benefit_line = 2131886336;

        public static int cloud_box_exchange = 2131886337;

        public static int common_confirm = 2131886341;

        public static int confirm = 2131886343;

        public static int confirm_account_deletion = 2131886344;

        public static int confirm_bind = 2131886345;

        public static int confirm_block_user = 2131886346;

        public static int confirm_receipt = 2131886348;

        public static int coupon_list_title = 2131886364;

        public static int coupon_record_title = 2131886365;

        public static int coupon_usage_summary_placeholder = 2131886366;

        public static int coupons_title = 2131886367;

        public static int cumulative_equity_label = 2131886380;

        public static int cumulative_profit_current = 2131886381;

        public static int cumulative_profit_label = 2131886382;

        public static int cumulative_withdrawal_amount = 2131886383;

        public static int currency_symbol_yuan = 2131886384;

        public static int currency_yuan_unit = 2131886385;

        public static int daily_sign_done_today = 2131886387;

        public static int daily_sign_go_now = 2131886388;

        public static int daily_sign_go_now_multiline = 2131886389;

        public static int daily_sign_level_rule = 2131886390;

        public static int daily_sign_level_rule_loading = 2131886391;

        public static int daily_sign_record_cash_account = 2131886392;

        public static int daily_sign_success_confirm = 2131886393;

        public static int daily_sign_success_sign_page_tip = 2131886394;

        public static int daily_sign_success_title = 2131886395;

        public static int daily_sign_success_toast = 2131886396;

        public static int daily_sign_success_value = 2131886397;

        public static int daily_sign_success_wallet_tip = 2131886398;

        public static int daily_sign_title = 2131886399;

        public static int daily_sign_top_received = 2131886400;

        public static int daily_sign_top_score_balance = 2131886401;

        public static int debit_card_label = 2131886404;

        public static int default_option = 2131886411;

        public static int deposit_withdraw_shortcut = 2131886420;

        public static int deposit_withdraw_transfer_home = 2131886421;

        public static int device_amount_label = 2131886423;

        public static int device_binding_title = 2131886424;

        public static int device_binding_type_label = 2131886425;

        public static int device_code_bind_title = 2131886426;

        public static int device_code_label = 2131886427;

        public static int device_property_label = 2131886428;

        public static int device_transfer = 2131886429;

        public static int device_transfer_warning_long = 2131886430;

        public static int device_type_tv_box = 2131886431;

        public static int device_type_tv_box_sample = 2131886432;

        public static int dialog_title_tips = 2131886439;

        public static int dialog_unbind_bank_message = 2131886440;

        public static int dialog_unbind_bank_title = 2131886441;

        public static int digit_1 = 2131886443;

        public static int digit_2 = 2131886444;

        public static int direct_referrals_label = 2131886452;

        public static int download_app_update = 2131886463;

        public static int empty_no_data = 2131886517;

        public static int equity_claim_records = 2131886523;

        public static int exchange_records_title = 2131886528;

        public static int faq_title = 2131886542;

        public static int feature_coming_soon = 2131886544;

        public static int filter_all = 2131886551;

        public static int forget_enter_answer = 2131886555;

        public static int forget_enter_username = 2131886556;

        public static int forget_question_line = 2131886557;

        public static int forgot_password_security_hint = 2131886559;

        public static int forgot_password_security_question_body = 2131886560;

        public static int full_name_label = 2131886602;

        public static int gallery_album = 2131886603;

        public static int gender_female = 2131886605;

        public static int gender_male = 2131886606;

        public static int gender_unspecified = 2131886607;

        public static int go_bind = 2131886612;

        public static int hint_alipay_account = 2131886671;

        public static int hint_enter_account_to_recover = 2131886673;

        public static int hint_enter_application_reason = 2131886674;

        public static int hint_enter_bank_account_name = 2131886675;

        public static int hint_enter_bank_card_no = 2131886676;

        public static int hint_enter_bank_name = 2131886677;

        public static int hint_enter_branch_address = 2131886678;

        public static int hint_enter_correct_password = 2131886680;

        public static int hint_enter_detail_address = 2131886681;

        public static int hint_enter_device_code = 2131886682;

        public static int hint_enter_exclusive_exchange_code = 2131886683;

        public static int hint_enter_id_card_number = 2131886684;

        public static int hint_enter_image_captcha = 2131886685;

        public static int hint_enter_invitation_code = 2131886686;

        public static int hint_enter_name = 2131886687;

        public static int hint_enter_password_again = 2131886688;

        public static int hint_enter_phone_number = 2131886689;

        public static int hint_enter_primary_account_name = 2131886690;

        public static int hint_enter_primary_account_no = 2131886691;

        public static int hint_enter_real_name = 2131886692;

        public static int hint_enter_remark = 2131886693;

        public static int hint_enter_secret_answer = 2131886694;

        public static int hint_enter_valid_captcha = 2131886695;

        public static int hint_enter_valid_phone = 2131886696;

        public static int hint_enter_withdraw_amount = 2131886697;

        public static int hint_enter_your_mobile = 2131886698;

        public static int hint_enter_your_password = 2131886699;

        public static int hint_enter_your_real_name = 2131886700;

        public static int hint_fill_security_answer = 2131886701;

        public static int hint_search_phone_or_device_id = 2131886707;

        public static int hint_select_receive_account = 2131886708;

        public static int hint_select_receive_method = 2131886709;

        public static int hint_wechat_account = 2131886710;

        public static int hint_yrwb_alipay_account_sample = 2131886711;

        public static int hint_yrwb_bank_account = 2131886712;

        public static int hint_yrwb_bank_name_sample = 2131886713;

        public static int hint_yrwb_branch_name_sample = 2131886714;

        public static int hint_yrwb_enter_real_name = 2131886715;

        public static int id_card_number_label = 2131886727;

        public static int im_log_copy_link = 2131886729;

        public static int im_log_detail_not_found = 2131886730;

        public static int im_log_export = 2131886731;

        public static int im_log_file_count = 2131886732;

        public static int im_log_file_meta = 2131886733;

        public static int im_log_filter_all = 2131886734;

        public static int im_log_filter_empty = 2131886735;

        public static int im_log_filter_summary = 2131886736;

        public static int im_log_search_hint = 2131886737;

        public static int im_log_upload = 2131886738;

        public static int im_log_upload_failed = 2131886739;

        public static int im_log_upload_success = 2131886740;

        public static int im_log_uploaded_tag = 2131886741;

        public static int im_log_viewer_empty = 2131886742;

        public static int im_log_viewer_title = 2131886743;

        public static int invite_code_label = 2131886764;

        public static int invite_code_not_null = 2131886765;

        public static int k_user_id = 2131886784;

        public static int keep_account_cancel_deletion = 2131886785;

        public static int label_activation_count_required = 2131886790;

        public static int label_alipay_account = 2131886791;

        public static int label_application_reason_required = 2131886792;

        public static int label_bank_account_holder_name = 2131886793;

        public static int label_detail_address_required = 2131886794;

        public static int label_exchange_code = 2131886795;

        public static int label_receive_qr_required = 2131886798;

        public static int label_wechat_account = 2131886799;

        public static int log_out = 2131886806;

        public static int login_contact_customer_service = 2131886808;

        public static int login_error_captcha_empty = 2131886809;

        public static int login_error_pwd_empty = 2131886810;

        public static int login_error_pwd_mismatch = 2131886811;

        public static int login_error_real_name_empty = 2131886812;

        public static int login_placeholder_security_question = 2131886813;

        public static int login_title = 2131886820;

        public static int lottery_win_records = 2131886823;

        public static int main_tab_title_chat = 2131886843;

        public static int mine_agent_level = 2131886888;

        public static int mine_community_account = 2131886889;

        public static int mine_func_balance = 2131886890;

        public static int mine_func_change_password = 2131886891;

        public static int mine_func_invite_code = 2131886892;

        public static int mine_func_payment_password = 2131886893;

        public static int mine_func_phone = 2131886894;

        public static int mine_func_real_name = 2131886895;

        public static int mine_func_version_label = 2131886896;

        public static int mine_func_wallet_record = 2131886897;

        public static int mine_func_withdrawal_account = 2131886898;

        public static int mine_invite_copy = 2131886899;

        public static int mine_logout_message = 2131886900;

        public static int mine_logout_title = 2131886901;

        public static int mine_payment_password_set = 2131886902;

        public static int mine_payment_password_unset = 2131886903;

        public static int mine_profile_field_display_name = 2131886904;

        public static int mine_profile_field_gender = 2131886905;

        public static int mine_quick_daily_sign_subtitle = 2131886906;

        public static int mine_quick_team_subtitle = 2131886907;

        public static int mine_screen_title = 2131886908;

        public static int mine_security_account_cancel = 2131886909;

        public static int mine_security_account_id_label = 2131886910;

        public static int mine_security_login_account = 2131886911;

        public static int mine_security_withdrawal_account = 2131886912;

        public static int mine_settings_camera_permission = 2131886913;

        public static int mine_settings_check_update = 2131886914;

        public static int mine_settings_message_notification = 2131886915;

        public static int my_devices_title = 2131887008;

        public static int my_earnings_title = 2131887009;

        public static int my_im_account_prefix = 2131887012;

        public static int my_orders_title = 2131887015;

        public static int my_qr_code_title = 2131887017;

        public static int my_team_title = 2131887018;

        public static int nav_tab_chat = 2131887022;

        public static int nav_tab_contacts = 2131887023;

        public static int nav_tab_exchange_mall = 2131887024;

        public static int nav_tab_live = 2131887025;

        public static int nav_tab_mine = 2131887026;

        public static int nav_tab_team = 2131887027;

        public static int network_speed_test_failed = 2131887042;

        public static int new_version_available = 2131887050;

        public static int news_detail_title = 2131887051;

        public static int news_feed_title = 2131887052;

        public static int no_receive_account_added = 2131887059;

        public static int no_shipping_address = 2131887061;

        public static int order_pending_shipment = 2131887089;

        public static int partner_program_title = 2131887100;

        public static int password_rule_mixed_8_20 = 2131887104;

        public static int pay_channel_alipay = 2131887113;

        public static int pay_channel_wechat = 2131887114;

        public static int payment_password_confirm_label = 2131887115;

        public static int payment_password_create_action = 2131887116;

        public static int payment_password_enter_confirm = 2131887117;

        public static int payment_password_enter_new = 2131887118;

        public static int payment_password_enter_old = 2131887119;

        public static int payment_password_mismatch = 2131887120;

        public static int payment_password_modify_action = 2131887121;

        public static int payment_password_modify_success = 2131887122;

        public static int payment_password_modify_title = 2131887123;

        public static int payment_password_new_confirm_label = 2131887124;

        public static int payment_password_new_label = 2131887125;

        public static int payment_password_old_label = 2131887126;

        public static int payment_password_set_label = 2131887127;

        public static int payment_password_set_success = 2131887128;

        public static int payment_password_set_title = 2131887129;

        public static int pending_settlement_profit = 2131887131;

        public static int permission_app_version_value = 2131887134;

        public static int permission_export_logs_chooser = 2131887135;

        public static int permission_export_logs_empty = 2131887136;

        public static int permission_export_logs_failed = 2131887137;

        public static int permission_item_android_version = 2131887138;

        public static int permission_item_app_info = 2131887139;

        public static int permission_item_app_version = 2131887140;

        public static int permission_item_autostart = 2131887141;

        public static int permission_item_background_data = 2131887142;

        public static int permission_item_battery = 2131887143;

        public static int permission_item_export_logs = 2131887144;

        public static int permission_item_notification = 2131887145;

        public static int permission_item_phone_brand = 2131887146;

        public static int permission_item_user_id = 2131887147;

        public static int permission_item_view_logs = 2131887148;

        public static int permission_manage_footer = 2131887149;

        public static int permission_manage_intro = 2131887150;

        public static int permission_manage_title = 2131887151;

        public static int permission_toast_battery_failed = 2131887153;

        public static int permission_toast_generic_failed = 2131887154;

        public static int permission_toast_open_autostart_failed = 2131887155;

        public static int permission_toast_open_background_data_failed = 2131887156;

        public static int permission_toast_open_notify_failed = 2131887157;

        public static int personal_device_count_label = 2131887160;

        public static int personal_profile_title = 2131887161;

        public static int please_select = 2131887181;

        public static int points_mall_title = 2131887182;

        public static int primary_account_empty_hint = 2131887184;

        public static int primary_account_holder_name_label = 2131887185;

        public static int primary_account_number_label = 2131887186;

        public static int profit_bonus_card_title = 2131887187;

        public static int pwd_hint_new = 2131887269;

        public static int pwd_hint_new_again = 2131887270;

        public static int pwd_hint_old = 2131887271;

        public static int pwd_rule_mix = 2131887272;

        public static int qr_add_friend_hint_long = 2131887273;

        public static int qr_code = 2131887274;

        public static int qr_desc = 2131887275;

        public static int real_name_delete_id_card_image = 2131887299;

        public static int real_name_field_label = 2131887300;

        public static int real_name_id_card_replace = 2131887301;

        public static int real_name_id_card_upload_failed = 2131887302;

        public static int real_name_id_card_uploading = 2131887303;

        public static int real_name_id_card_uploading_label = 2131887304;

        public static int real_name_upload_id_card_back = 2131887305;

        public static int real_name_upload_id_card_back_required = 2131887306;

        public static int real_name_upload_id_card_front = 2131887307;

        public static int real_name_upload_id_card_front_required = 2131887308;

        public static int real_name_upload_id_card_title = 2131887309;

        public static int real_name_verification_title = 2131887310;

        public static int receive_account_label = 2131887312;

        public static int receive_payment_method = 2131887314;

        public static int recharge_wallet_withdraw_out = 2131887316;

        public static int recover_password_title = 2131887321;

        public static int redeem_now = 2131887355;

        public static int ref_app_name = 2131887357;

        public static int register_title = 2131887359;

        public static int registration_date_label = 2131887360;

        public static int release_notes_sample = 2131887364;

        public static int remark_name_label = 2131887366;

        public static int request_in_progress = 2131887375;

        public static int reverify_identity = 2131887380;

        public static int sample_bank_card_masked = 2131887387;

        public static int sample_bank_ccb = 2131887388;

        public static int sample_call_duration = 2131887389;

        public static int sample_claim_time = 2131887390;

        public static int sample_date_stamp = 2131887392;

        public static int sample_number_36 = 2131887397;

        public static int sample_person_name_placeholder = 2131887399;

        public static int sample_phone_display = 2131887400;

        public static int sample_video_msg_preview = 2131887403;

        public static int save_qr_image = 2131887412;

        public static int save_to_local = 2131887414;

        public static int scan_code_to_bind = 2131887417;

        public static int scan_contact_qr_card = 2131887418;

        public static int search = 2131887424;

        public static int secret_answer_incorrect = 2131887438;

        public static int set_as_default = 2131887468;

        public static int set_default_address = 2131887469;

        public static int settings_permission_off = 2131887479;

        public static int settings_permission_on = 2131887480;

        public static int settings_toast_camera_granted = 2131887481;

        public static int settings_toast_camera_rationale = 2131887482;

        public static int settings_toast_notify_granted = 2131887483;

        public static int settings_toast_notify_rationale = 2131887484;

        public static int share_qr_code = 2131887487;

        public static int share_to_friends = 2131887489;

        public static int shipping_address_title = 2131887491;

        public static int splash_retry = 2131887510;

        public static int splash_server_error_message = 2131887511;

        public static int splash_server_error_title = 2131887512;

        public static int status_unused = 2131887534;

        public static int submit_verification = 2131887556;

        public static int supercomputing_device_label = 2131887560;

        public static int system_maintenance_body = 2131887569;

        public static int system_maintenance_estimated_one_hour = 2131887570;

        public static int system_maintenance_message_legacy = 2131887571;

        public static int system_maintenance_title = 2131887572;

        public static int system_notification_title = 2131887573;

        public static int tab_web = 2131887574;

        public static int team_device_count_label = 2131887578;

        public static int team_devices_title = 2131887579;

        public static int team_invite_code_label = 2131887580;

        public static int team_invite_level = 2131887581;

        public static int team_invite_today = 2131887582;

        public static int team_invite_total = 2131887583;

        public static int team_load_more = 2131887584;

        public static int team_member_count_fmt = 2131887585;

        public static int team_member_count_label = 2131887586;

        public static int team_members_title = 2131887587;

        public static int team_my_level_title = 2131887588;

        public static int team_tab_level_one = 2131887589;

        public static int team_tab_level_one_count = 2131887590;

        public static int team_tab_level_two = 2131887591;

        public static int team_tab_level_two_count = 2131887592;

        public static int time_expired = 2131887597;

        public static int time_expires_days_hours = 2131887598;

        public static int time_expires_days_only = 2131887599;

        public static int time_expires_hours_only = 2131887600;

        public static int time_expiring_soon = 2131887601;

        public static int tip_alipay_qr_upload = 2131887611;

        public static int tip_wechat_qr_upload = 2131887612;

        public static int toast_avatar_saved = 2131887620;

        public static int toast_avatar_update_ok = 2131887621;

        public static int toast_avatar_upload_ok = 2131887622;

        public static int toast_bind_receive_alipay = 2131887623;

        public static int toast_bind_receive_bank = 2131887624;

        public static int toast_bind_receive_wechat = 2131887625;

        public static int toast_bind_success = 2131887626;

        public static int toast_bind_withdrawal_account = 2131887627;

        public static int toast_complete_real_name_first = 2131887628;

        public static int toast_enter_new_pwd = 2131887629;

        public static int toast_enter_new_pwd_again = 2131887630;

        public static int toast_enter_old_pwd = 2131887631;

        public static int toast_image_saved_to_gallery = 2131887633;

        public static int toast_modify_success = 2131887635;

        public static int toast_need_storage_for_save = 2131887636;

        public static int toast_qr_saved = 2131887637;

        public static int toast_save_failed = 2131887639;

        public static int toast_save_failed_no_bitmap = 2131887640;

        public static int toast_save_failed_with_reason = 2131887641;

        public static int toast_save_image_failed = 2131887642;

        public static int toast_select_receive_account = 2131887643;

        public static int toast_select_receive_account_type = 2131887644;

        public static int toast_select_receive_method = 2131887645;

        public static int toast_share_failed = 2131887646;

        public static int toast_submit_real_name_pending = 2131887647;

        public static int toast_withdrawal_submitted = 2131887648;

        public static int tools_preview_amount_yuan_sample = 2131887651;

        public static int tools_preview_balance = 2131887652;

        public static int tools_preview_card_bonus = 2131887654;

        public static int tools_preview_card_expire = 2131887655;

        public static int tools_preview_conversation_tab = 2131887656;

        public static int tools_preview_convert_device_title = 2131887657;

        public static int tools_preview_count_people = 2131887658;

        public static int tools_preview_exchange_item_name = 2131887660;

        public static int tools_preview_exchange_time = 2131887661;

        public static int tools_preview_express_sample = 2131887662;

        public static int tools_preview_gift_red_packet = 2131887664;

        public static int tools_preview_hosted_device = 2131887666;

        public static int tools_preview_news_title = 2131887668;

        public static int tools_preview_official_meeting = 2131887669;

        public static int tools_preview_physical_device = 2131887670;

        public static int tools_preview_shipping_sample = 2131887674;

        public static int tools_preview_time_line = 2131887675;

        public static int tools_preview_use_bonus_card = 2131887676;

        public static int tools_preview_username = 2131887677;

        public static int tools_preview_wallet_top_up = 2131887678;

        public static int tools_preview_wallet_transfer_out = 2131887679;

        public static int top_up_wallet = 2131887682;

        public static int total_profit_cumulative_label = 2131887683;

        public static int transfer_details_title = 2131887685;

        public static int trial_lucky_draw_hint = 2131887689;

        public static int unbind = 2131887701;

        public static int use_bonus_card_sample = 2131887709;

        public static int use_now = 2131887710;

        public static int verification_status_failed = 2131887721;

        public static int verification_status_success = 2131887722;

        public static int verification_status_waiting = 2131887723;

        public static int verification_success = 2131887724;

        public static int verification_tips_id_unclear = 2131887725;

        public static int verification_tips_success = 2131887726;

        public static int verification_tips_waiting = 2131887727;

        public static int verify_success_message = 2131887728;

        public static int wallet_amount_yuan_fmt = 2131887760;

        public static int wallet_no_records = 2131887761;

        public static int wallet_no_withdrawal_records = 2131887762;

        public static int wallet_peer_transfer = 2131887763;

        public static int wallet_record_amount_label = 2131887764;

        public static int wallet_record_change_amount_label = 2131887765;

        public static int wallet_record_quantity_label = 2131887766;

        public static int wallet_record_status_done = 2131887767;

        public static int wallet_record_status_label = 2131887768;

        public static int wallet_record_time_label = 2131887769;

        public static int wallet_record_time_prefix = 2131887770;

        public static int warm_reminder_title = 2131887771;

        public static int withdraw_cash_wallet = 2131887783;

        public static int withdraw_enter_pay_password = 2131887784;

        public static int withdraw_input_pay_password = 2131887785;

        public static int withdraw_policy_wallet = 2131887786;

        public static int withdraw_select_wallet_title = 2131887787;

        public static int withdraw_select_wallet_toast = 2131887788;

        public static int withdrawable_balance_label = 2131887789;

        public static int withdrawable_wallet_ledger_title = 2131887790;

        public static int withdrawable_wallet_title = 2131887791;

        public static int withdrawal_account_title = 2131887792;

        public static int withdrawal_amount_label = 2131887793;

        public static int withdrawal_label_alipay_pay = 2131887794;

        public static int withdrawal_label_bank_pay = 2131887795;

        public static int withdrawal_label_wechat_pay = 2131887796;

        public static int withdrawal_min_amount_label = 2131887797;

        public static int withdrawal_primary_account_name = 2131887798;

        public static int withdrawal_records_title = 2131887799;

        public static int withdrawal_state_pending = 2131887800;

        public static int withdrawal_state_pending_payout = 2131887801;

        public static int withdrawal_state_rejected = 2131887802;

        public static int withdrawal_state_success = 2131887803;

        public static int withdrawal_state_third_rejected = 2131887804;

        public static int withdrawal_title = 2131887805;

        public static int withdrawal_type_bank_card = 2131887806;

        public static int withdrawal_wallet_transfer_out = 2131887807;

        public static int xgfc_bond_detail_title = 2131887818;

        public static int xgfc_bond_record_title = 2131887819;

        public static int xgfc_bond_unit = 2131887820;

        public static int xgfc_red_detail_title = 2131887821;

        public static int xgfc_red_record_title = 2131887822;

        public static int xgfc_wallet_bond_balance = 2131887823;

        public static int xgfc_wallet_detail_title = 2131887824;

        public static int xgfc_wallet_pension_balance = 2131887825;

        public static int xgfc_wallet_salary_balance = 2131887826;

        public static int xgfc_wallet_score_total = 2131887827;

        public static int xgfc_wallet_title = 2131887828;

        public static int yrwb_bank_name_label = 2131887831;

        public static int yrwb_branch_name_label = 2131887832;

        public static int yrwb_wallet_cash_balance = 2131887833;

        public static int yrwb_wallet_fund_record_title = 2131887834;

        public static int yrwb_wallet_fund_title = 2131887835;

        public static int yrwb_wallet_investment_subsidy = 2131887836;

        public static int yrwb_wallet_policy_fund = 2131887837;

        public static int yrwb_wallet_recharge_amount = 2131887838;

        public static int yrwb_wallet_recharge_time = 2131887839;

        public static int yrwb_wallet_reward_amount = 2131887840;

        public static int yrwb_wallet_reward_time = 2131887841;

        public static int yrwb_wallet_subsidy_amount = 2131887842;

        public static int yrwb_wallet_subsidy_record_title = 2131887843;

        public static int yrwb_wallet_subsidy_time = 2131887844;

        public static int yrwb_wallet_withdraw_amount = 2131887845;

        public static int yrwb_wallet_withdraw_time = 2131887846;

        public static int yrwb_withdrawal_account_delete = 2131887847;

        public static int yrwb_withdrawal_account_empty_hint = 2131887848;

        public static int yrwb_withdrawal_account_name_label = 2131887849;

        public static int yrwb_withdrawal_add_alipay = 2131887850;

        public static int yrwb_withdrawal_add_bank = 2131887851;

        public static int yrwb_withdrawal_bank_account_label = 2131887852;

        public static int yrwb_withdrawal_bind_submit = 2131887853;

        public static int yrwb_withdrawal_card_holder_label = 2131887854;

        public static int yrwb_withdrawal_max_bind_toast = 2131887855;

        public static int yrwb_withdrawal_unbind_alipay_message = 2131887856;

        public static int yrwb_withdrawal_unbind_alipay_title = 2131887857;

        public static int yrwb_withdrawal_unbind_bank_message = 2131887858;

        public static int yrwb_withdrawal_unbind_bank_title = 2131887859;

    }

    public static final class style {

        private style() {
        }

        public static int BottomSheetAnimation = 2131951923;

        public static int BottomSheetDialogTheme = 2131951924;

        public static int DailySignCalendarWeekText = 2131951930;

        public static int PictureSelectorCompatTheme = 2131951984;

        public static int PictureSelectorCompatTranslucentTheme = 2131951985;

        public static int SplashTheme = 2131952117;

        public static int WalletLabelStyle = 2131952512;

        public static int WalletValueStyle = 2131952513;

    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] BadgeButton = {
                2130968727,
                2130968728,
                2130968729,
                2130968730,
        };

        public static int[] CommonSelector = {
                2130969837,
                2130969847,
                2130969848,
                2130969849,
                2130969853,
                2130969923,
                2130970030,
        };

        public static int[] FullscreenAttrs = {
                2130969308,
                2130969309,
        };

        public static int BadgeButton_btnBadgeColor = 0;

        public static int BadgeButton_btnBadgeHeight = 1;

        public static int BadgeButton_btnBadgeText = 2;

        public static int BadgeButton_btnBadgeVisible = 3;

        public static int CommonSelector_placeholderText = 0;

        public static int CommonSelector_popupHeight = 1;

        public static int CommonSelector_popupItemBackground = 2;

        public static int CommonSelector_popupLayoutBackground = 3;

        public static int CommonSelector_popupWidth = 4;

        public static int CommonSelector_selectBackground = 5;

        public static int CommonSelector_showArrow = 6;

        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;

        public static int FullscreenAttrs_fullscreenTextColor = 1;

    }

}

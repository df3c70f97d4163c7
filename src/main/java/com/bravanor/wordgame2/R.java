package com.bravanor.wordgame2;

public final class R {
    private R() {}
    public static final class color {
        public static int ic_launcher_background = 2130903057;
        private color() {}
    }
    public static final class id {
        public static int adview = 2131099688;
        public static int fakeadview = 2131099708;
        public static int rendersurfaceview = 2131099728;
        private id() {}
    }
    public static final class layout {
        public static int main = 2131230724;
        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 2131296256;
        public static int ic_launcher_foreground = 2131296257;
        public static int ic_launcher_round = 2131296258;
        private mipmap() {}
    }
    public static final class string {
        public static int about_ack = 2131427328;
        public static int achievement_best_quality = 2131427331;
        public static int achievement_clouseau = 2131427332;
        public static int achievement_columbo = 2131427333;
        public static int achievement_consistent_ken = 2131427334;
        public static int achievement_consistent_king = 2131427335;
        public static int achievement_dedicated_player = 2131427336;
        public static int achievement_holmes = 2131427337;
        public static int achievement_long_distance = 2131427338;
        public static int achievement_lucky_7s = 2131427339;
        public static int achievement_middle_distance = 2131427340;
        public static int achievement_progressing_great = 2131427341;
        public static int achievement_progressing_well = 2131427342;
        public static int achievement_quality_matters = 2131427343;
        public static int achievement_rookie_player = 2131427344;
        public static int achievement_safe_combo = 2131427345;
        public static int achievement_super_6s = 2131427346;
        public static int app_id = 2131427348;
        public static int app_name = 2131427349;
        public static int buy_pro = 2131427360;
        public static int buy_pro_button = 2131427361;
        public static int buy_pro_done = 2131427362;
        public static int buy_pro_title = 2131427364;
        public static int com_crashlytics_android_build_id = 2131427367;
        public static int default_web_client_id = 2131427387;
        public static int explore_nowords1 = 2131427388;
        public static int explore_nowords2 = 2131427389;
        public static int firebase_database_url = 2131427393;
        public static int game_xtForAch = 2131427394;
        public static int gcm_defaultSenderId = 2131427399;
        public static int google_api_key = 2131427405;
        public static int google_app_id = 2131427406;
        public static int google_crash_reporting_api_key = 2131427407;
        public static int google_storage_bucket = 2131427408;
        public static int help_page1 = 2131427409;
        public static int help_page10 = 2131427410;
        public static int help_page11 = 2131427411;
        public static int help_page12 = 2131427412;
        public static int help_page13 = 2131427413;
        public static int help_page2 = 2131427414;
        public static int help_page3 = 2131427415;
        public static int help_page4 = 2131427416;
        public static int help_page5 = 2131427417;
        public static int help_page6 = 2131427418;
        public static int help_page7 = 2131427419;
        public static int help_page8 = 2131427420;
        public static int help_page9 = 2131427421;
        public static int leaderboard_high_level = 2131427422;
        public static int leaderboard_high_score = 2131427423;
        public static int leaderboard_high_word_score = 2131427424;
        public static int menu_back = 2131427427;
        public static int menu_newgame = 2131427428;
        public static int menu_practice = 2131427429;
        public static int menu_resume = 2131427430;
        public static int option_bg = 2131427444;
        public static int option_clearexplore = 2131427445;
        public static int option_clearscores = 2131427446;
        public static int option_clearstats = 2131427447;
        public static int option_loading = 2131427448;
        public static int option_loading_csw = 2131427449;
        public static int option_loading_twl = 2131427450;
        public static int option_nextcheck = 2131427451;
        public static int option_sfx = 2131427452;
        public static int package_name = 2131427459;
        public static int play_atoz = 2131427460;
        public static int play_continue = 2131427461;
        public static int play_level = 2131427462;
        public static int play_submit = 2131427463;
        public static int play_swap = 2131427464;
        public static int project_id = 2131427465;
        public static int stat_achiev_earned = 2131427473;
        public static int stat_achiev_nag = 2131427474;
        public static int stat_avaiablehints = 2131427475;
        public static int stat_bestdoublerun = 2131427476;
        public static int stat_bestrun = 2131427477;
        public static int stat_bestwordscore = 2131427478;
        public static int stat_fps = 2131427479;
        public static int stat_gamescomplete = 2131427480;
        public static int stat_gamesstarted = 2131427481;
        public static int stat_highestcombo = 2131427482;
        public static int stat_highestlevel = 2131427483;
        public static int stat_number3s = 2131427484;
        public static int stat_number4s = 2131427485;
        public static int stat_number5s = 2131427486;
        public static int stat_number6s = 2131427487;
        public static int stat_number7s = 2131427488;
        public static int title_explore = 2131427503;
        public static int title_loading = 2131427506;
        public static int title_newGame = 2131427507;
        public static int title_tools = 2131427512;
        public static int tools_anagram = 2131427513;
        public static int tools_build = 2131427514;
        public static int tools_intro = 2131427515;
        public static int tools_pattern = 2131427516;
        public static int tools_playAd = 2131427517;
        public static int tools_warning = 2131427518;
        private string() {}
    }
}

/*
 * Holds the game's global configuration as static fields, and no instance is ever needed. The
 * fields cover account and session strings, the store choice, server and MQTT endpoints, screen
 * and viewport metrics, grid and UI sizes, numeric ids for items, machines, buildings, characters
 * and decorations, and seed obstacle layouts. getAuthMethod combines the login switch with STORE
 * to pick a provider name. initSystemSetting copies defaults into the feature flags, then loads
 * those flags and the sound, music, login and offer values from the game's shared preferences.
 * saveSystemSetting writes the same keys back, so initSystemSetting must run before the flags are
 * read, and saveSystemSetting after they change.
 */
package zenlavia.com.playday.farmGame;

/**
 * Class to store game setting variables
 * */
public class GameSetting {

    //define device unique id
    public static String android_id = "";

    //define user id
    public static String user_id = "user10";
    /**
     * Starts empty, unlike user_id above, which starts with a non-empty default, so the two differ
     * until something assigns this one.
     */
    public static String user_id_from_file = "";
    /**
     * The linked-account ids start empty and nothing in this class assigns them; they are
     * non-final, so any code can set them.
     */
    public static String user_fb_id = "";
    public static String user_google_id = "";
    public static String user_apple_id = "";

    /**
     * Starts empty and is not loaded or saved by initSystemSetting or saveSystemSetting, so it
     * holds only what is assigned during the run.
     */
    public static String sessionToken = "";

    /**
     * These three flags start false and are not touched by the load or save methods here.
     */
    public static boolean isUserDataHasFBId = false;
    public static boolean isUserDataHasGoogleId = false;
    public static boolean isUserDataHasAppleId = false;


    //define store
    public static final int AMAZON = 0;
    /**
     * getAuthMethod compares STORE against these values, so changing a store constant changes
     * which login provider that store gets.
     */
    public static final int GOOGLE = 1;
    public static final int MYCARD = 2;
    /**
     * Has no initializer, so Java gives it 0, which equals AMAZON; this matches the "amazon"
     * default of storeName below.
     */
    public static int STORE;
    /**
     * Kept apart from STORE and not derived from it in this class, so code that switches stores
     * has to update both to keep them in step.
     */
    public static String storeName = "amazon";

    /**
     * Defaults to false and is not loaded or saved by the preference methods here.
     */
    public static boolean isAllowToShowDiamondMine = false;

    //define store URL
    public static final String fix_amazon_app_url = "https://www.amazon.com/gp/mas/dl/android?p=farm.com";
    /**
     * These fixed store addresses are final, so the values they hold at startup cannot change.
     */
    public static final String fix_google_app_url = "https://play.google.com/store/apps/details?id=zenlavia.com.playday";
    public static final String fix_mycard_app_url = "https://files.game-host.example/MyCardApp.apk";

    //define store URL redirect URL
    public static String amazon_app_redirect_url = fix_amazon_app_url;
    /**
     * The redirect fields start as copies of the fixed constants above but are non-final, so they
     * can be replaced at runtime while the fix_ constants still hold the startup values.
     */
    public static String google_app_redirect_url = fix_google_app_url;
    public static String mycard_app_redirect_url = fix_mycard_app_url;


    /**
     * Starts empty, and nothing in this class assigns it.
     */
    public static String google_redirectPackageName = "";
    //server address
    public static String domin = "https://api.game-host.example";
    /**
     * Defaults to false, and nothing in this class changes it.
     */
    public static boolean isConnectionUseNative = false;

    //account registering flags
    public static boolean isRegisteringAppleId = false;
    /**
     * Both registering flags start false and are not persisted by the preference methods here.
     */
    public static boolean isRegisteringGoogleId = false;

    //App package
    public static String packageName = "";

    //release apk flag
    public static boolean isReleaseVersion = false;

    //PrintDebug, use for Log to get console message while run in phone
    public static boolean isPrintDebug = false;

    //Get device DPI and density DPI
    public static float standardDpi = 240;
    /**
     * densityDpi starts equal to standardDpi (both 240) and is non-final, so it keeps that value
     * until device code overwrites it.
     */
    public static float densityDpi = 240;
    /**
     * Starts at 1, the value that matches the equal defaults of densityDpi and standardDpi above;
     * nothing here recomputes it when either changes.
     */
    public static float densityDpiRatio = 1;

    /**
     * Starts at 0 until assigned, so any code that divides by it must run only after it has been
     * set.
     */
    public static float deviceInch = 0;

    /**
     * Has no initializer, so it is 0.0f until assigned.
     */
    public static float screenResRatio;

    //font files
    public static final String combinedFontFileName = "assets/font/combineFont.ttf";
    /**
     * Starts empty while combinedFontFileName holds a fixed asset path; the two are separate
     * fields and neither is derived from the other.
     */
    public static String fontFileName = "";

    /** world grid size */
    public static int worldColumnNum = 60;
    /**
     * With worldColumnNum at 60, the default grid has 60 × 70 = 4200 cells; both values are
     * non-final, so code that sizes arrays from them must read them after any change.
     */
    public static int worldRowNum = 70;

    /**
     * These two sizes are final compile-time constants, unlike the grid dimensions above.
     */
    public final static int expectedSizeOfObjectLevelOne = 800;
    public final static int expectedSizeOfObjectUnderView = 3400;

    /**
     * Both zoom limits have no initializer and stay 0 until assigned.
     */
    public static int maxZoomIn;
    public static int staticMaxZoomIn;

    //define slot dimension
    public final static int slotWidth = 100;
    /**
     * Slots are square at 100 by 100 units.
     */
    public final static int slotHeight = 100;

    //define item icon preview dimension
    public final static int itemWidth = 169;
    /**
     * The field name keeps its spelling as written, so references must use itemHieght; the preview
     * is square at 169 by 169.
     */
    public final static int itemHieght = 169;

    //define item icon preview dimension for transfer between server and client
    public final static int previewItemWidth = 128;
    /**
     * The size used between server and client is 128 by 128, smaller than the 169 on-screen
     * preview above, so images passed between the two need scaling.
     */
    public final static int previewItemHeight = 128;

    //define tile dimension
    public final static int tileWidth = 192;
    /**
     * Tiles are twice as wide as they are tall (192 by 96).
     */
    public final static int tileHeight = 96;

    /**
     * adjustRow and adjustY are final constants; their use is not shown in this class.
     */
    public final static int adjustRow = 10;
    public final static int adjustY = 480;

    /**
     * Final limit; changing it changes the value compiled into every class that reads it.
     */
    public final static int defaultSaleOrderSlotNum = 5;

    /**
     * If slots are placed maxSlotNumPerRow to a row, nine slots fill three rows (4 + 4 + 1).
     */
    public final static int maxMachineSlotNum = 9;
    public final static int maxSlotNumPerRow = 4;
    /**
     * These maxima are final compile-time constants, so code built against them picks up a change
     * only when it is recompiled.
     */
    public final static int maxDailyStoreItemNum = 6;
    public final static int maxLevelThresholdsNum = 10;
    public final static int maxRequestNum = 3;
    public final static int maxSubAchievementNum = 3;
    public final static int maxTrainMissionNum = 12;
    public final static int maxTrunkMissionNum = 9;


    /**
     * Has no initializer, so it reads 0.0f until assigned.
     */
    public static float cFrameTime;

    //define resolution
    public final static int lowUiWidth = 1280;
    /**
     * Both UI sizes have a 16:10 shape (1280/800 = 1920/1200 = 1.6).
     */
    public final static int lowUiHeight = 800;
    /**
     * The advised world size starts equal to the low UI size but is non-final, unlike the UI
     * constants around it.
     */
    public static int advisedWorldWidth = 1280;
    public static int advisedWorldHeight = 800;
    public final static int highUiWidth = 1920;
    public final static int highUiHeight = 1200;

    /**
     * Final upper bound of 99999.
     */
    public final static int maxObjectNum = 99999;

    //define loading screen resolution
    public final static int loadingScreenWidth = 1280;
    /**
     * The loading screen uses the same 1280 by 800 size as the low UI.
     */
    public final static int loadingScreenHeight = 800;



    /**
     * Starts at 100 high and 1280 wide; both are non-final and are expected to be reassigned.
     */
    public static int uiViewportHeight = 100;
    public static int uiViewportWidth = 1280;
    /**
     * Has no initializer, so it is 0.0f until assigned.
     */
    public static float uiWidthScreenWidthRatio;

    /**
     * Both world viewport sizes are declared on one line and start at 0.
     */
    public static int worldViewportWidth = 0, worldViewportHeight = 0;

    //define tool ui item gap
    public final static int toolListItemGap = 20;

    /**
     * Has no initializer, so it is 0 until assigned, the same as maxZoomIn above.
     */
    public static int maxZoomOut;

    /**
     * Has no initializer and stays 0 until assigned.
     */
    public static int staticMaxZoomOut;

    //http user agents
    public static final String android_google_agent = "android-google";

    /**
     * The agent strings are final, and only HTTP_USER_AGENT below is meant to change.
     */
    public static final String android_amazon_agent = "android-amazon";

    /**
     * Final agent string kept beside the two Android ones.
     */
    public static final String ios_agent = "apple-ios";

    /**
     * Defaults to the Google agent and is not derived from STORE in this class, so code that
     * changes the store also has to set this field if the agent is to match.
     */
    public static String HTTP_USER_AGENT = android_google_agent;

    //npc friend
    public static final int npc_friend_level = 125;
    public static final String npn_friend_name = "John";
    public static final String npc_friend_id = "default-npc-peter";
    public static final String npc_farm_name = "HAPPY FARM";


    //network type
    public static String network = "unknown";

    //max level
    public final static int currentMaxLevel = 500;
    /**
     * Non-final, unlike currentMaxLevel, so it can be changed at runtime; the default 6 is far
     * below the cap of 500.
     */
    public static int guildTutorialLevel = 6;
    /**
     * Defaults to false, and nothing in this class sets it.
     */
    public static boolean isShrinkGuildTutorial = false;

    //screen size
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Has no initializer, so it starts at 0, which equals LARGESCREEN.
     */
    public static int screenType;
    public static final int LARGESCREEN = 0;
    /**
     * screenType is compared against these two values, 0 and 1.
     */
    public static final int SMALLSCREEN = 1;


    /**
     * Two-element arrays that are non-final and mutable, so any code can change the elements in
     * place.
     */
    public static int[] screenXRange = {3000, 9000};
    public static int[] screenYRange = {1600, 4900};

    /**
     * Has no initializer, so it reads 0 until assigned.
     */
    public static int versionCode;

    //language
    public static String language = "en";

    //get locale language
    public static String localeLan = "";

    //get localeZone
    public static String localeZone = "";

    //available language
    public static int languageType;

    /**
     * Non-final default of 38.
     */
    public static int maxNewsNum = 38;

    /**
     * initSystemSetting resets this to empty instead of reading it, yet saveSystemSetting writes
     * it, so the value saved in one run is not restored by this class in the next.
     */
    public static String specialOfferToken = "";


    //variable to calculate processing time
    public static long dataTrackMQTTStartTime = 0;

    //mqtt service
    public static String mqttDomain = "tcp://mqtt.game-host.example";

    /**
     * MQTT is on by default; mqttDomain holds the host and this port the number, so a client has
     * to combine the two.
     */
    public static boolean mqttEnable = true;
    /**
     * 1883 is the standard MQTT port without TLS.
     */
    public static int mqttPort = 1883;

    //offer token for new game
    public static String newGameOfferToken = "";

    /**
     * Loaded with an explicit fallback of false and written back on save, so it keeps its value
     * across runs.
     */
    public static boolean hasShowSpecialDecorations = false;

    //mycard
    public static final int MYCARD_REQUEST_ID = 1997;

    /**
     * Index i of this array pairs with index i of mycardConversionRate; both hold 12 entries, and
     * they must stay the same length and order.
     */
    public static int[] mycardPoints = {50, 150, 300, 350, 400, 450, 500, 1000, 1150, 2000, 3000,  5000};
    /**
     * The rates do not scale evenly with the points (50 pairs with 1.11 and 1000 with 33.22), so a
     * rate has to be looked up by index, not worked out from the points.
     */
    public static float[] mycardConversionRate = new float[]{1.11f, 4.98f, 9.96f, 11.62f, 13.28f, 14.95f, 16.61f, 33.22f, 38.2f, 66.44f, 99.66f, 166.11f};

    //private key of the user
    public static String privateKey = "";
    //private key flag, judge if info in varable is same with data that get from user data
    public static boolean isUserDataHasPrivateKey = false;

    //check if private key is not math with current user
    public static boolean tempPrivateKeyMatch = false;

    //facebook graph API version
    public static final String facebookGraphAPIVersion = "v11.0";

    //split test group
    public static String split_test = "";

    /**
     * Non-final string default, and nothing in this class changes it.
     */
    public static String subFile = "farm_68";


    /**
     * At -1 this lies below every id constant in the class (the lowest is BUILDING_CHICKENRANCH at
     * 0), so it cannot clash with any of them.
     */
    public static final int DEFAULT = -1;

    //fishing tools
    public static final int FISHING_NET = 4005;
    /**
     * The fishing ids form one run from 4000 to 4008, with the lures at 4000–4004 and the nets and
     * traps at 4005–4008.
     */
    public static final int MYSTERY_NET = 4006;
    public static final int LOBSTER_TRAP = 4007;
    public static final int DUCK_TRAP = 4008;
    public static final int GOLDEN_LURE = 4004;
    public static final int PURPLE_LURE = 4003;
    public static final int BLUR_LURE = 4002;
    public static final int GREEN_LURE = 4001;
    /**
     * The lures count upward from RED_LURE at 4000 to GOLDEN_LURE at 4004.
     */
    public static final int RED_LURE = 4000;
    //farm products
    public static final int CHICKENEGG = 3624;
    /**
     * The farm product ids share the 3624–3635 block with BACON (3626) and the raw ores
     * (3629–3631), which are declared elsewhere in the class.
     */
    public static final int COWMILK = 3625;
    public static final int WOOL = 3627;
    public static final int GOATMILK = 3628;
    public static final int HONEY_COMB = 3632;
    public static final int FISH_MEAT = 3633;
    public static final int DUCK_FEATHER = 3634;
    public static final int LOBSTER_MEAT = 3635;
    //crops
    public static final int CROP_WHEAT = 3000;
    /**
     * The crop ids run without gaps from 3000 to 3018, 19 values in all.
     */
    public static final int CROP_CORN = 3001;
    public static final int CROP_SOYBEAN = 3002;
    public static final int CROP_SUGARCANE = 3003;
    public static final int CROP_CARROT = 3004;
    public static final int CROP_INDIGO = 3005;
    public static final int CROP_PUMPKIN = 3006;
    public static final int CROP_CHILIPEPPER = 3007;
    public static final int CROP_TOMATO = 3008;
    public static final int CROP_STRAWBERRY = 3009;
    public static final int CROP_POTATO = 3010;
    public static final int CROP_COTTON = 3011;
    public static final int CROP_RICE = 3012;
    public static final int CROP_LETTUCE = 3013;
    public static final int CROP_ONION = 3014;
    public static final int CROP_TEALEAF = 3015;
    public static final int CROP_GRAPE = 3016;
    public static final int CROP_SESAME = 3017;
    public static final int CROP_PINEAPPLE = 3018;

    //supply tools
    public static final int SUPPLY_SPADE = 3623;
    /**
     * The supply ids fill 3619–3623, just below CHICKENEGG at 3624, so the numbers from 3606
     * (UPGRADE_BOLT) to 3635 form one unbroken block across several groups.
     */
    public static final int SUPPLY_BOMB = 3621;
    public static final int SUPPLY_TNT = 3622;
    public static final int SUPPLY_SAW = 3620;
    public static final int SUPPLY_AXE = 3619;
    /**
     * At 135, DIAMOND_MINE is the next number after MACHINE_TEASTAND (134), although it is
     * declared with the supply tools.
     */
    public static final int DIAMOND_MINE = 135;



    //mining items
    public static final int RAW_GOLDORE = 3630;
    /**
     * The ore ids 3629–3631 fall inside the farm-product block, between GOATMILK and HONEY_COMB.
     */
    public static final int RAW_PLATINUMORE = 3631;
    public static final int RAW_SILVERORE = 3629;

    //collector
    public static final int CROP_COLLECTOR = 3030;
    /**
     * The collectors, repair tools, pet caller and help tool form one unbroken run from 3030 to
     * 3043.
     */
    public static final int EGG_COLLECTOR = 3031;
    public static final int MILK_COLLECTOR = 3032;
    public static final int BACON_COLLECTOR = 3033;
    public static final int WOOL_COLLECTOR = 3034;
    public static final int GMILK_COLLECTOR = 3035;
    public static final int FRUIT_COLLECTOR = 3036;

    public static final int REPAIR_TOOL_RED = 3037;
    /**
     * The repair tools take 3037 and 3038, right after FRUIT_COLLECTOR at 3036.
     */
    public static final int REPAIR_TOOL_ORANGE = 3038;

    /**
     * Fills 3039, between the repair tools and HONEY_COLLECTOR.
     */
    public static final int PET_CALLER = 3039;

    //honey collector
    public static final int HONEY_COLLECTOR = 3040;
    /**
     * The lobster and duck-feather collectors continue the run at 3041 and 3042.
     */
    public static final int LOBSTER_COLLECTOR = 3041;
    public static final int DUCKFEATHER_COLLECTOR = 3042;

    /**
     * HELP_REQUEST_TOOL at 3043 is the last value in the 3030 run.
     */
    public static final int HELP_REQUEST_TOOL = 3043;


    //machine
    public static final int MACHINE_FARMSLOT = 100;
    /**
     * The machine ids run from 100 to 134; 116 is not assigned, so the sequence jumps from
     * MACHINE_COFFEEKIOSK (115) to MACHINE_SEWINGMACHINE (117).
     */
    public static final int MACHINE_BAKERY = 101;
    public static final int MACHINE_FEEDMILL = 102;
    public static final int MACHINE_DAIRY = 103;
    public static final int MACHINE_SUGARMILL = 104;
    public static final int MACHINE_POPCORNPOT = 105;
    public static final int MACHINE_BBQGRILL = 106;
    public static final int MACHINE_PIEOVEN = 107;
    public static final int MACHINE_LOOM = 108;
    public static final int MACHINE_CAKEOVEN = 109;
    public static final int MACHINE_SMELTER = 110;
    public static final int MACHINE_JUICEPRESS = 111;
    public static final int MACHINE_ICECREAMMAKER = 112;
    public static final int MACHINE_JAMMAKER = 113;
    public static final int MACHINE_JEWELER = 114;
    public static final int MACHINE_COFFEEKIOSK = 115;
    /**
     * Takes 117 because 116 has no constant in the machine list.
     */
    public static final int MACHINE_SEWINGMACHINE = 117;
    public static final int MACHINE_HONEYEXTRACTOR = 118;
    public static final int MACHINE_SOUPKITCHEN = 119;
    public static final int MACHINE_CANDLEMAKER = 120;
    public static final int MACHINE_CANDYMACHINE = 121;
    public static final int MACHINE_SAUCEMAKER = 122;
    public static final int MACHINE_SUSHI_BAR = 123;
    public static final int MACHINE_SALAD_BAR = 124;
    public static final int MACHINE_SANDWICH_BAR = 125;
    public static final int MACHINE_SMOOTHIE_MIXER = 126;
    public static final int MACHINE_PASTA_MAKER = 127;
    public static final int MACHINE_HAT_MAKER = 128;
    public static final int MACHINE_PASTA_KITCHEN = 129;
    public static final int MACHINE_HOT_DOG_STAND = 130;
    public static final int MACHINE_LUREMAKER = 131;
    public static final int MACHINE_NETMAKER = 132;
    public static final int MACHINE_TACOKITCHEN = 133;
    public static final int MACHINE_TEASTAND = 134;




	//building
    public static final int BUILDING_MILKCOWRANCH = 1;
    /**
     * The ranch and animal-house ids use 0–13, and the listing order differs from the numeric
     * order (chicken 0 is declared after milk cow 1).
     */
    public static final int BUILDING_CHICKENRANCH = 0;
    public static final int BUILDING_SHEEPRANCH = 3;
    public static final int BUILDING_GOATRANCH = 4;
    public static final int BUILDING_PIGRANCH = 2;

    /**
     * The pet and animal houses fill 5–7 and 10–13; the stable and achievement center take 8 and
     * 9.
     */
    public static final int BUILDING_DOGHOUSE = 5;
    public static final int BUILDING_HORSEHOUSE = 7;
    public static final int BUILDING_CATHOUSE = 6;
    public static final int BUILDING_BEARHOUSE = 12;
    public static final int BUILDING_DEERHOUSE = 13;
    public static final int BUILDING_DONKEYHOUSE = 11;
    public static final int BUILDING_RABBITHOUSE = 10;



    public static final int BUILDING_STABLE = 8;
    public static final int BUILDING_ACHIEVEMENTCENTER = 9;

    /**
     * The remaining building ids start at 50 and run to 73; 57, 71 and 72 have no constant.
     */
    public static final int BUILDING_MISSIONBOARD = 52;
    public static final int BUILDING_SILO = 51;
    public static final int BUILDING_BARN = 50;
    public static final int BUILDING_SITE4X4 = 55;
    public static final int BUILDING_SITE3X3 = 54;
    public static final int BUILDING_SITE2X2 = 53;
    /**
     * 56 is the last value before the gap at 57.
     */
    public static final int BUILDING_SITE_MINE = 56;

    public static final int BUILDING_ROADSIDESHOP = 58;
    public static final int BUILDING_NEWSPAPERBOX = 59;
    public static final int BUILDING_TRAINBOARD = 60;
    public static final int BUILDING_TRAINSTATION = 61;
    public static final int BUILDING_MINE = 62;


    /**
     * The gift ids run downward in listing order from 67 to 65, but their values are still
     * consecutive.
     */
    public static final int BUILDING_SP_GIFTBOX = 67;
    public static final int BUILDING_GIFTBOX = 66;
    public static final int BUILDING_GIFTSTAND = 65;

    public static final int BUILDING_PIER = 64;
    public static final int BUILDING_TOMTRAY = 63;

    public static final int BUILDING_BEEHIVE_TREE = 68;

    public static final int BUILDING_FISH_CENTER = 69;
    public static final int BUILDING_FHSTORAGE = 70;

    /**
     * Jumps to 73 after BUILDING_FHSTORAGE at 70.
     */
    public static final  int  BUILDING_AD_TICKET = 73;



    //Items
    public static final int EMPTY_RIBBON = 3508;
    /**
     * The ribbon and icon ids share the 3500–3517 block with the currency and star constants
     * below.
     */
    public static final int RIBBON = 3509;

    public static final int NEWSPAPERICON = 3506;

    public static final int GLOW = 3507;

    public static final int BACON = 3626;
    /**
     * A small value (3) that sits apart from the 3500 item block.
     */
    public static final int APPLE = 3;

    /**
     * DIAMOND, DIAMOND_CONSUMABLE and DIAMOND_SMALL are separate ids (3502, 3503, 3516), so each
     * has to be checked on its own.
     */
    public static final int DIAMOND = 3502;
    public static final int DIAMOND_CONSUMABLE = 3503;
    public static final int DIAMOND_SMALL = 3516;
    /**
     * COIN_STACK at 3500 starts the item block, and GXP at 3517 ends it.
     */
    public static final int COIN_STACK = 3500;
    public static final int COIN = 3501;
    public static final int STAR = 3504;
    public static final int STAR_SMALL = 3505;
    public static final int STAR_LARGE = 3510;
    /**
     * 3517 is the highest id in the 3500 item block.
     */
    public static final int GXP = 3517;

    /**
     * 3513–3515 fill the space between JACKPOT_ICON (3512) and DIAMOND_SMALL (3516).
     */
    public static final int BARN_ICON = 3513;
    public static final int UNKNOW_TICKET = 3514;
    public static final int SCORE_WHEEL = 3515;

    public static final int GIFT_CARD = 3708;

    //upgrade materials
    public static final int UPGRADE_TAPE = 3607;
    /**
     * The upgrade materials fill 3606–3611 and are followed at once by the expansion tools at
     * 3612.
     */
    public static final int UPGRADE_BOLT = 3606;
    public static final int UPGRADE_SILOWOOD = 3608;
    public static final int UPGRADE_BARNWOOD = 3609;
    public static final int UPGRADE_NAIL = 3610;
    public static final int UPGRADE_SCREW = 3611;

    //expansion tools
    public static final int EXPAN_LANDDEED = 3612;
    /**
     * The expansion tools take 3612–3614, and the tickets continue at 3615.
     */
    public static final int EXPAN_MALLET = 3613;
    public static final int EXPAN_MARKER = 3614;


    //ticket
    public static final int TICKET_PURPLE = 3617;
    /**
     * The tickets fill 3615–3618 in the order green, blue, purple, orange.
     */
    public static final int TICKET_ORANGE = 3618;
    public static final int TICKET_BLUE = 3616;
    public static final int TICKET_GREEN = 3615;


    /**
     * 3511 and 3512 fall inside the 3500 item block.
     */
    public static final int RETRY_ICON = 3511;
    public static final int JACKPOT_ICON = 3512;
    //special treasure
    public static final int SPECIAL_TREASURE = 2500;

    /**
     * 2009 falls in the bakery block (2000–2008) even though it is declared apart from the other
     * bakery constants.
     */
    public static final int PRODUCT_BANANA_BREAD = 2009;


    /**
     * The obstacle types 400–406 are the values used in the first column of the obstacle tables at
     * the end of the class.
     */
    public static final int OBSTACLE_TREE_SMALLR = 400;
    public static final int OBSTACLE_TREE_LARGER = 401;
    public static final int OBSTACLE_TREE_SMALLT = 402;
    public static final int OBSTACLE_TREE_LARGET = 403;
    public static final int OBSTACLE_STONE_SMALL = 404;
    public static final int OBSTACLE_STONE_LARGE = 405;
    /**
     * 406 is the highest obstacle type that appears in those tables.
     */
    public static final int OBSTACLE_POOD = 406;


    //fruit icon
    public static final int FRUIT_PHONE = 3700;

    /**
     * The fruit ids run from 3700 to 3712.
     */
    public static final int FRUIT_MARK = 3701;
    public static final int FRUIT_APPLE = 3702;

    public static final int FRUIT_BLACKBERRY = 3705;
    public static final int FRUIT_CACAO = 3706;
    public static final int FRUIT_RASPBERRY = 3703;
    public static final int FRUIT_COFFEE = 3707;
    public static final int FRUIT_CHERRY = 3704;
    public static final int FRUIT_OLIVE = 3708;
    public static final int FRUTI_LEMON = 3709;

    public static final int FRUIT_ORANGE = 3710;
    public static final int FRUIT_PRACH = 3711;
    /**
     * 3712 is the last fruit id.
     */
    public static final int FRUIT_BANANA = 3712;


    //bakery
    public static final int PRODUCT_BREAD = 2000;
    /**
     * The bakery products fill 2000–2009, with BANANA_BREAD at 2009 declared elsewhere.
     */
    public static final int PRODUCT_CORNMUFFIN = 2001;
    public static final int PRODUCT_RAPSBERRYMUFFIN = 2003;
    public static final int PRODUCT_COOKIE = 2002;
    public static final int PRODUCT_PIZZA = 2005;
    public static final int PRODUCT_SPICYPIZZA = 2006;
    public static final int PRODUCT_FRUTTI_PIZZA = 2008;
    public static final int PRODUCT_POTATOBREAD = 2007;
    public static final int PRODUCT_BLACKBERRYMUFFIN = 2004;

    //feed machine
    public static final int PRODUCT_CHICKENFEED = 2020;

    /**
     * The feed ids take 2020–2024; each number belongs to one animal feed and the listing order
     * differs from the numeric order.
     */
    public static final int PRODUCT_MILKCOWFEED = 2021;


    public static final int PRODUCT_SHEEPFEED = 2023;
    public static final int PRODUCT_GOATFEED = 2024;
    public static final int PRODUCT_PIGFEED = 2022;


    //dairy machine
    public static final int PRODUCT_BUTTER = 2041;

    /**
     * The dairy products fill 2040–2043.
     */
    public static final int PRODUCT_GOATCHEESE = 2043;
    public static final int PRODUCT_CHEESE = 2042;
    public static final int PRODUCT_CREAM = 2040;

    //sugar mill
    public static final int PRODUCT_WHITESUGAR = 2061;
    /**
     * The sugar products fill 2060–2062.
     */
    public static final int PRODUCT_SWEETENER = 2062;
    public static final int PRODUCT_BROWNSUGAR = 2060;


    //pie oven
    public static final int PRODUCT_CARROTPIE = 2120;
    /**
     * The pie ids use the 2120s, and PRODUCT_BACONPIE (2122), declared further down, fills the gap
     * between the pumpkin and apple pies.
     */
    public static final int PRODUCT_PUMPKINPIE = 2121;
    public static final int PRODUCT_APPLEPIE = 2123;
    public static final int PRODUCT_LEMONPIE = 2128;
    public static final int PRODUCT_CASSEROLE = 2126;
    public static final int PRODUCT_PEACHTART = 2129;
    public static final int PRODUCT_SHEPHERDSPIE = 2127;
    public static final int PRODUCT_FETAPIE = 2125;
    public static final int PRODUCT_FISHPIE = 2124;



    //ice cream
    public static final int PRODUCT_CHERRYPOPSICLE = 2211;
    /**
     * The ice cream ids use 2210–2217, and PRODUCT_PEACHICECREAM (2215), declared further down,
     * fills the missing slot.
     */
    public static final int PRODUCT_VANILLAICECREAM = 2210;
    public static final int PRODUCT_STRAWBERRYCREAM = 2212;
    public static final int PRODUCT_CHOCOLATECREAM = 2213;
    public static final int PRODUCT_ORANGESORBET = 2214;
    public static final int PRODUCT_BANANASPLIT = 2216;
    public static final int PRODUCT_SESAMEICECREAM = 2217;

    //jam
    public static final int PRODUCT_MARMALADE = 2235;
    /**
     * The jam ids start at PRODUCT_APPLEJAM (2220, declared further down) and go on in the 2230s
     * from TOMATOJAM to GRAPEJAM.
     */
    public static final int PRODUCT_RASPBERRYJAM = 2221;
    public static final int PRODUCT_BLACKBERRYJAM = 2222;
    public static final int PRODUCT_CHERRYJAM = 2223;
    public static final int PRODUCT_TOMATOJAM = 2234;
    public static final int PRODUCT_PEACHJAM = 2236;
    public static final int PRODUCT_GRAPEJAM = 2237;

    //popcorn
    public static final int PRODUCT_POPCORN = 2080;
    /**
     * The popcorn products fill 2080–2084.
     */
    public static final int PRODUCT_BUTTEREDPOPCORN = 2081;
    public static final int PRODUCT_CHILIPOPCORN = 2082;
    public static final int PRODUCT_CHOCOLATEPOPCORN = 2083;
    public static final int PRODUCT_HONEYPOPCORN = 2084;

    //bbq grill
    public static final int PRODUCT_FISHBURGER = 2105;
    /**
     * Together with the block below, the grill ids fill 2100–2109 without gaps.
     */
    public static final int PRODUCT_LOBSTER_SKEWER = 2107;
    public static final int PRODUCT_GRILLEDONION = 2108;

    public static final int PRODUCT_PANCAKE = 2100;
    public static final int PRODUCT_BAKEDPOTATO = 2104;
    public static final int PRODUCT_BREADFASTPLATTER = 2101;
    public static final int PRODUCT_BACONBURGER = 2102;
    public static final int PRODUCT_ROASTEDTOMATOES = 2103;
    public static final int PRODUCT_FISH_CHIP = 2106;
    /**
     * The field name keeps its spelling as written.
     */
    public static final int PRODUCT_BANANA_PANCAKTE = 2109;



    //cake oven
    public static final int PRODUCT_LEMONCAKE = 2168;
    /**
     * The cake ids use 2160–2170, and PRODUCT_CARROTCAKE (2160), declared further down, takes the
     * first slot.
     */
    public static final int PRODUCT_CREAMCAKE = 2161;
    public static final int PRODUCT_REDBERRYCAKE = 2162;
    public static final int PRODUCT_CHEESECAKE = 2163;
    public static final int PRODUCT_STRABERRYCAKE = 2164;
    public static final int PRODUCT_POTATOFETACAKE = 2165;
    public static final int PRODUCT_CHOCOLATECAKE = 2166;
    public static final int PRODUCT_HONEY_APPLECAKE = 2167;
    public static final int PRODUCT_FRUITCAKE = 2169;
    public static final int PRODUCT_PINEAPPLECAKE = 2170;


    //soup
    public static final int PRODUCT_TOMATOSOUP = 2450;
    /**
     * The soup products fill 2450–2456.
     */
    public static final int PRODUCT_PUMPKINSOUP = 2451;
    public static final int PRODUCT_FISHSOUP = 2452;
    public static final int PRODUCT_NOODLESOUP = 2453;
    public static final int PRODUCT_LOBSTERSOUP = 2454;
    public static final int PRODUCT_ONIONSOUP = 2455;

    public static final int PRODUCT_POTATOSOUP = 2456;

    //coffee
    public static final int PRODUCT_ESPRESSO = 2260;
    /**
     * The coffee ids use 2260–2265, and PRODUCT_HOTCHOCOLATE (2264), declared further down, fills
     * the gap.
     */
    public static final int PRODUCT_CAFFELATTE = 2261;
    public static final int PRODUCT_CAFFEMOCHA = 2262;
    public static final int PRODUCT_RASPBERRYMOCHA = 2263;
    public static final int PRODUCT_ICEDBANANALATE = 2265;

    //tea
    public static final int PRODUCT_GREENTEA = 2850;
    /**
     * The tea products fill 2850–2855.
     */
    public static final int PRODUCT_MILKTEA = 2851;
    public static final int PRODUCT_HONEYTEA = 2852;
    public static final int PRODUCT_LEMONTEA = 2853;
    public static final int PRODUCT_ORANGETEA = 2854;
    public static final int PRODUCT_ICEDTEA = 2855;

    //smoothie
    public static final int PRODUCT_BERRYSMOOTHIE = 2680;
    /**
     * The smoothie products fill 2680–2685.
     */
    public static final int PRODUCT_GREENSMOOTHIE = 2681;
    public static final int PRODUCT_YOGURTSMOOTHIE = 2682;
    public static final int PRODUCT_MIXEDSMOOTHIE = 2683;
    public static final int PRODUCT_BLACKSESAMESMOOTHIE = 2684;
    public static final int PRODUCT_COCOASMOOTHIE = 2685;

    //sushi
    public static final int PRODUCT_SHSHIROLL = 2620;
    /**
     * The sushi products fill 2620–2623.
     */
    public static final int PRODUCT_EGGSUSSHI = 2621;
    public static final int PRODUCT_LOBSTERSUSSHI = 2622;

    public static final int PRODUCT_BIG_SUSHIROLL = 2623;

    //sandwich
    public static final int PRODUCT_EGGSANDWICH = 2662;
    /**
     * The sandwich ids use 2660–2665; VEGGIEBAGEL (2660), BACONTOAST (2661) and ONIONMELT (2665)
     * are declared further down.
     */
    public static final int PRODUCT_HONEYTOAST = 2663;
    public static final int PRODUCT_GOATCHEESETOAST = 2664;

    //pasta kitchen
    public static final int PRODUCT_GNOCCHI = 2740;
    /**
     * The pasta-kitchen products fill 2740–2744.
     */
    public static final int PRODUCT_VEGGIELASAGNA = 2741;
    public static final int PRODUCT_LOBSTERPASTA = 2742;
    public static final int PRODUCT_PASTACARBONARA = 2743;
    public static final int PRODUCT_SPICYPASTA = 2744;

    //taco kitchen
    public static final int PRODUCT_TACO = 2800;
    /**
     * The taco products fill 2800–2803.
     */
    public static final int PRODUCT_FISHTACO = 2801;
    public static final int PRODUCT_QUESADILLA = 2802;
    public static final int PRODUCT_NACHOS = 2803;

    //hot dog
    public static final int PRODUCT_HOTDOG = 2760;
    /**
     * The hot dog products fill 2760–2763.
     */
    public static final int PRODUCT_TOFUDOG = 2761;
    public static final int PRODUCT_CORNDOG = 2762;
    public static final int PRODUCT_ONIONDOG = 2763;

    //pasta maker
    public static final int PRODUCT_FRESH_PASTA = 2700;
    /**
     * The pasta-maker products take 2700 and 2701.
     */
    public static final int PRODUCT_RICENOODLES = 2701;

    //hat maker
    public static final int PRODUCT_CLOCHEHAT = 2720;
    /**
     * The hats take 2720 and 2721.
     */
    public static final int PRODUCT_SUNHAT = 2721;

    /**
     * Declared on its own but falls in the ice cream block at 2215.
     */
    public static final int PRODUCT_PEACHICECREAM = 2215;

    //sauce
    public static final int PRODUCT_SOYSAUCE = 2600;
    /**
     * The sauce products fill 2600–2606.
     */
    public static final int PRODUCT_OLIVEOIL = 2601;
    public static final int PRODUCT_MAYONNAISE = 2602;
    public static final int PRODUCT_LEMONCURD = 2603;
    public static final int PRODUCT_TOMATOSAUCE = 2604;
    public static final int PRODUCT_SALSA = 2605;
    public static final int PRODUCT_OLIVEDIP = 2606;

    //candle
    public static final int PRODUCT_LEMONCANDLE = 2502;
    /**
     * The candle ids count downward in listing order from 2502 to 2500.
     */
    public static final int PRODUCT_RASPBERRYCANDLE = 2501;
    public static final int PRODUCT_STRAWBERRYCANDLE = 2500;



    //candy machine
    public static final int PRODUCT_CARAMELAPPLE = 2550;
    /**
     * The candy ids fill 2550–2554; LOLLIPOPS (2553) is listed after JELLYBEAN (2554).
     */
    public static final int PRODUCT_TOFFEE = 2551;
    public static final int PRODUCT_CHOCOLATE = 2552;
    public static final int PRODUCT_JELLYBEAN = 2554;
    public static final int PRODUCT_LOLLIPOPS = 2553;


    //honey
    public static final int PRODUCT_HONEY = 2400;
    /**
     * The honey products take 2400 and 2401.
     */
    public static final int PRODUCT_HONEY_WAX = 2401;

    //sewing machine
    public static final int PRODUCT_COTTONSHIRT = 2300;
    /**
     * The sewing ids fill 2300–2303, and PRODUCT_BLANKET (2304) continues this block even though
     * it is declared under the loom.
     */
    public static final int PRODUCT_WOOLYCHAPS = 2301;
    public static final int PRODUCT_VIOLETDRESS = 2302;
    public static final int PRODUCT_POILLOW = 2303;

    //juice
    public static final int PRODUCT_CARROTJUICE = 2200;
    /**
     * The juice products fill 2200–2207.
     */
    public static final int PRODUCT_APPLEJUICE = 2201;
    public static final int PRODUCT_TOMATOJUICE = 2202;
    public static final int PRODUCT_CHERRYJUICE = 2203;
    public static final int PRODUCT_BERRYJUICE = 2204;
    public static final int PRODUCT_ORANGEJUICE = 2205;
    public static final int PRODUCT_GRAPEJUICE = 2206;
    public static final int PRODUCT_PINEAPPLEJUICE = 2207;

    //loom
    public static final int PRODUCT_SWEATER = 2140;
    /**
     * The loom ids fill 2140–2144, while BLANKET's 2304 falls in the sewing block.
     */
    public static final int PRODUCT_BLUEWOOLYHAT = 2141;
    public static final int PRODUCT_BLUESWEATER = 2142;
    public static final int PRODUCT_FABRIC = 2143;
    public static final int PRODUCT_RED_SCARF = 2144;
    public static final int PRODUCT_BLANKET = 2304;


    //jeweler
    public static final int PRODUCT_BRACELET = 2240;
    /**
     * The jewelry products fill 2240–2242.
     */
    public static final int PRODUCT_NECKLACE = 2241;
    public static final int PRODUCT_DIAMONDRING = 2242;

    //smelter
    public static final int PRODUCT_SILVERBAR = 2180;
    /**
     * The smelter products fill 2180–2182.
     */
    public static final int PRODUCT_GOLDBAR = 2181;
    public static final int PRODUCT_PLATINUMBAR = 2182;

    /**
     * Fills 2122 in the pie block.
     */
    public static final int PRODUCT_BACONPIE = 2122;


    /**
     * Both values fall in the sandwich block (2660s).
     */
    public static final int PRODUCT_BACONTOAST = 2661;
    public static final int PRODUCT_ONIONMELT = 2665;


    /**
     * Fills 2264 in the coffee block.
     */
    public static final int PRODUCT_HOTCHOCOLATE = 2264;


    /**
     * Fills 2160, the first slot of the cake block.
     */
    public static final int PRODUCT_CARROTCAKE = 2160;

    //salad
    public static final int PRODUCT_FETASALAD = 2640;
    /**
     * The salad ids fill 2640–2646, with SUMMERROLLS (2646) declared just below.
     */
    public static final int PRODUCT_BLTSALAD = 2641;
    public static final int PRODUCT_PASTASALAD = 2642;
    public static final int PRODUCT_SEAFOODSALAD = 2643;
    public static final int PRODUCT_FRUITSALAD = 2644;
    public static final int PRODUCT_SUMMERSALAD = 2645;



    /**
     * Continues the salad block at 2646.
     */
    public static final int PRODUCT_SUMMERROLLS = 2646;


    /**
     * Fills 2220, the first jam slot.
     */
    public static final int PRODUCT_APPLEJAM = 2220;

    /**
     * Fills 2660, the first sandwich slot.
     */
    public static final int PRODUCT_VEGGIEBAGEL = 2660;



    //animalID
    public static final int CHARACTER_CHICKEN = 500;
    /**
     * The farm animal and pet ids run from 500 to 519 without gaps.
     */
    public static final int CHARACTER_MILKCOW = 501;
    public static final int CHARACTER_PIG = 502;
    public static final int CHARACTER_SHEEP = 503;
    public static final int CHARACTER_GOAT = 504;
    public static final int CHARACTER_RETRIEVER = 505;
    public static final int CHARACTER_TABBYCAT = 506;
    public static final int CHARACTER_PINSCHER = 507;
    public static final int CHARACTER_CALICOCAT = 508;
    public static final int CHARACTER_BAYHORSE = 509;
    public static final int CHARACTER_HOUND = 510;
    public static final int CHARACTER_TUXEDOCAT = 511;
    public static final int CHARACTER_PALOMINO = 512;
    public static final int CHARACTER_PINTOHORSE = 513;
    public static final int CHARACTER_ANDALUSIAN = 514;
    public static final int CHARACTER_BROWNBUNNY = 515;
    public static final int CHARACTER_PROVENCEDONKEY = 516;
    public static final int CHARACTER_ANATOLIANDONKEY = 517;
    public static final int CHARACTER_ANDALUSIANDONKEY = 518;

    public static final int CHARACTER_FLUFFYBUNNY = 519;

    //Newer Chara
    public static final  int CHAR_BEAR_ONE = 520;
    /**
     * The newer animal ids continue the same run from 520 to 527, straight after
     * CHARACTER_FLUFFYBUNNY at 519.
     */
    public static final  int CHAR_BEAR_TWO = 521;
    public static final  int CHAR_BEAR_THREE = 522;

    public static final int CHAR_DEER_ONE = 523;
    public static final int CHAR_DEER_TWO = 524;
    public static final int CHAR_DEER_THREE = 525;

    public static final int CHAR_HORSE_FIVE = 526;

    public static final int CHAR_RABBIT_THREE = 527;

    public static final int CHARCATER_BUTTERFLY = 700;

    /**
     * The ambient creatures use their own range, 700–702; the first name keeps its spelling as
     * written.
     */
    public static final int CHARACTER_BIRD = 701;
    public static final int CHARACTER_FISH = 702;


    //characters
    public static final int CHARACTER_FROG = 1001;
    /**
     * The named character ids fill 1000–1007, with JIMMY at 1000 listed after the first three.
     */
    public static final int CHARACTER_MARMOT = 1002;
    public static final int CHARACTER_TRAIN = 1003;
    public static final int CHARACTER_JIMMY = 1000;
    public static final int CHARACTER_PENNY = 1004;
    public static final int CHARACTER_RANDY = 1005;

    public static final int CHARACTER_DOROTHY = 1006;

    public static final int CHARACTER_BEE = 1007;


    //nature
    public static final int NATURE_WATERSPRAY = 1300;


	//tree
    public static final int PLANT_APPLETREE = 1500;
    /**
     * The tree ids run from 1500 to 1511 without gaps.
     */
    public static final int PLANT_BLACKBERRYTREE = 1501;
    public static final int PLANT_CHERRYTREE = 1502;
    public static final int PLANT_RASPBERRYTREE = 1503;
    public static final int PLANT_CACAOTREE = 1504;

    public static final int PLANT_COFFEETREE = 1505;
    public static final int PLANT_NECTAR = 1506;
    public static final int PLANT_OLIVETREE = 1507;
    public static final int PLANT_LEMONTREE = 1508;
    public static final int PLANT_ORANGETREE = 1509;
    public static final int PLANT_PEACHTREE = 1510;

    public static final int PLANT_BANANATREE = 1511;


    //decorations
    public static final int DECORATOR_GAZEBO = 2021;
    /**
     * The decorator ids use 2000–2223, the same range as the PRODUCT constants (for example
     * DECORATOR_KEGS and PRODUCT_BREAD are both 2000), so a value from this range has to be read
     * together with its category.
     */
    public static final int DECORATOR_FRESHHAY = 2019;
    public static final int DECORATOR_PAVILION = 2020;
    public static final int DECORATOR_KEGS = 2000;
    public static final int DECORATOR_WRENHOUSE = 2002;
    public static final int DECORATOR_DAISIES = 2003;
    public static final int DECORATOR_HAYBALE = 2004;
    public static final int DECORATOR_BARRELS = 2016;
    public static final int DECORATOR_GAZANIAS = 2015;
    public static final int DECORATOR_HAYCART = 2014;
    public static final int DECORATOR_LUPINES = 2013;
    public static final int DECORATOR_WOODPILE = 2012;
    public static final int DECORATOR_BIRDHOUSE = 2011;
    public static final int DECORATOR_LILYLOG = 2010;
    public static final int DECORATOR_STONEWALL = 2009;
    public static final int DECORATOR_LANTERN = 2008;
    public static final int DECORATOR_WHEELBARROW = 2007;
    public static final int DECORATOR_STONEPATH = 2005;
    public static final int DECORATOR_FENCE = 2006;
    public static final int DECORATOR_CLASSICTOPIARY = 2017;
    public static final int DECORATOR_CONETOPIARY = 2018;
    public static final int DECORATOR_DAHLIAS = 2001;
    public static final int DECORATOR_HEDGE = 2022;
    public static final int DECORATOR_BENCH = 2023;
    public static final int DECORATOR_WATERFALL = 2024;
    public static final int DECORATOR_LARGEPOND = 2025;
    public static final int DECORATOR_SMALLPOND = 2026;
    public static final int DECORATOR_GARDENBENCH = 2027;
    public static final int DECORATOR_BRICKWALL = 2028;
    public static final int DECORATOR_POOL = 2029;
    public static final int DECORATOR_BRIDGE = 2030;
    public static final int DECORATOR_GARDENSWING = 2031;
    public static final int DECORATOR_GOLDWALL = 2032;
    public static final int DECORATOR_GOLDPATH = 2033;
    public static final int DECORATOR_FW_HEDGE = 2034;
    public static final int DECORATOR_W_ROSEFENCE = 2035;
    /**
     * The rose fence ids 2035–2039 are consecutive, but their listing order does not match their
     * numeric order.
     */
    public static final int DECORATOR_R_ROSEFENCE = 2038;
    public static final int DECORATOR_Y_ROSEFENCE = 2037;
    public static final int DECORATOR_P_ROSEFENCE = 2039;
    public static final int DECORATOR_O_ROSEFENCE = 2036;
    public static final int DECORATOR_TRAILPATH = 2040;
    public static final int DECORATOR_WELL = 2041;
    public static final int DECORATOR_BIRDBATH = 2042;
    public static final int DECORATOR_TRACTOR = 2043;
    public static final int DECORATOR_FOUNTAIN = 2044;

    public static final int DECORATOR_OUTHOUSE = 2045;
    public static final int DECORATOR_MRGNOME = 2046;
    public static final int DECORATOR_MRSGNOME = 2047;

    public static final int DECORATOR_BICYCLE_A = 2048;
    public static final int DECORATOR_BICYCLE_B = 2049;
    public static final int DECORATOR_CATERPILLAR = 2050;
    public static final int DECORATOR_CAMPFIRE = 2051;

    public static final int DECORATOR_LIMESTONEROAD = 2052;
    public static final int DECORATOR_HEARTTOPIARY = 2053;
    public static final int DECORATOR_PICNICTABLE = 2054;

    public static final int DECORATOR_GRAVELPATH = 2055;
    public static final int DECORATOR_GOLDCAT = 2056;
    public static final int DECORATOR_GOLDCJICKEN = 2057;

    public static final int DECORATOR_GOLDPIG = 2058;
    public static final int DECORATOR_GOLDSHEEP = 2059;
    /**
     * BUTTERFLY (2061) and BEE (2060) are listed in reverse of their numeric order.
     */
    public static final int DECORATOR_BUTTERFLY = 2061;
    public static final int DECORATOR_BEE = 2060;
    public static final int DECORATOR_COBBLESTONE_PATH = 2062;
    public static final int DECORATOR_EXOTICTOPIARY = 2063;
    public static final int DECORATOR_LAYEREDTOPIARY = 2064;
    public static final int DECORATOR_ROASEARCH = 2065;
    public static final int DECORATOR_SWANTOPIARY = 2066;

    public static final int DECORATOR_S_PINETREE = 2067;


    public static final int DECORATOR_M_PINETREE = 2068;
    public static final int DECORATOR_B_PINETREE = 2069;
    public static final int DECORATOR_S_LEAFYTREE = 2070;
    public static final int DECORATOR_LEAFYTREE = 2071;
    public static final int DECORATOR_STONEROAD = 2072;
    public static final int DECORATOR_PEBBLEROAD = 2073;
    public static final int DECORATOR_H_PUMPKIN = 2074;

    public static final int DECORATOR_H_FENCE = 2075;
    public static final int DECORATOR_H_GRAVEYARD = 2076;
    public static final int DECORATOR_H_CANDYBUCKET = 2077;
    public static final int DECORATOR_H_PUMPKINTREE = 2078;
    public static final int DECORATOR_G_FISH = 2079;
    public static final int DECORATOR_G_DUCK = 2080;
    public static final int DECORATOR_G_STATUEBOY = 2081;
    public static final int DECORATOR_C_FLOWER = 2082;
    public static final int DECORATOR_C_SNOWMAN = 2083;
    public static final int DECORATOR_C_ELF = 2084;
    public static final int DECORATOR_C_GIFT = 2085;
    public static final int DECORATOR_C_FENCE = 2086;
    public static final int DECORATOR_C_TREE = 2087;
    public static final int DECORATOR_C_DEER = 2088;

    public static final int DECORATOR_C_CAROUSEL = 2089;
    public static final int DECORATOR_V_BALLOON = 2090;
    public static final int DECORATOR_V_CAKE = 2091;
    public static final int DECORATOR_V_BEAR = 2092;
    public static final int DECORATOR_SANDCASTLE = 2093;
    public static final int DECORATOR_BEACHCHAIR = 2094;
    public static final int DECORATOR_PICNICMAT = 2095;
    public static final int DECORATOR_WATERSLIDE = 2096;
    public static final int DECORATOR_G_SNAIL = 2097;
    public static final int DECORATOR_MOSSYROCK = 2098;
    public static final int DECORATOR_MUSHROOMLOG = 2099;

    public static final int DECORATOR_G_WELL = 2100;
    public static final int DECORATOR_G_OUTHOUSE = 2101;
    public static final int DECORATOR_G_SWING = 2102;
    public static final int DECORATOR_PPEDESTAL = 2103;
    public static final int DECORATOR_SECRET_COFFIN = 2104;

    public static final int DECORATOR_C_FENCE_LIGHT = 2105;
    public static final int DECORATOR_C_SNOWLADY = 2106;
    public static final int DECORATOR_C_CANDYPOLE = 2107;
    public static final int DECORATOR_C_SNOWPOND_BIG = 2108;
    public static final int DECORATOR_C_SNOWPOND_SMALL = 2109;
    public static final int DECORATOR_C_SNOWBALL = 2110;
    public static final int DECORATOR_C_SNOWGLOBE = 2111;
    public static final int DECORATOR_V_LOVEFENCE = 2112;
    public static final int DECORATOR_V_SWANPOOL = 2113;
    public static final int DECORATOR_PEARLOFSEA = 2114;
    public static final int DECORATOR_TRAIL = 2115;
    public static final int DECORATOR_WATER_TRAIL = 2116;
    public static final int DECORATOR_JA_BROWNPATH = 2117;

    public static final int DECORATOR_JA_BRIGHTPATH = 2118;
    public static final int DECORATOR_JA_WHITEPATH = 2119;
    public static final int DECORATOR_BIG_GATE = 2120;
    public static final int DECORATOR_BLUE_HYDRANGEAS = 2121;
    public static final int DECORATOR_BONSAI = 2122;
    public static final int DECORATOR_CARRIAGE = 2123;

    public static final int DECORATOR_FLOWER_TIRE = 2124;
    public static final int DECORATOR_LAUNDRY_TUB = 2125;
    public static final int DECORATOR_LION_STATUE = 2126;
    public static final int DECORATOR_LUSH_FREN = 2127;
    public static final int DECORATOR_PEACOCK_TOPIARY = 2128;

    public static final int DECORATOR_PURPLE_HYDRANGEAS = 2129;
    public static final int DECORATOR_FLOWER_WAGON = 2130;
    public static final int DECORATOR_SCOOTER = 2131;
    public static final int DECORATOR_VINTAGE_BIKE = 2132;
    public static final int DECORATOR_CELLO = 2133;

    public static final int DECORATOR_CHICKEN_FLAG = 2134;
    public static final int DECORATOR_PIG_FLAG = 2135;
    public static final int DECORATOR_COW_FLAG = 2136;
    public static final int DECORATOR_SHEEP_FLAG = 2137;
    public static final int DECORATOR_GARDEN_TORCH = 2138;
    public static final int DECORATOR_GUITAR = 2139;
    public static final int DECORATOR_PIANO = 2140;
    public static final int DECORATOR_ROCK_EXHIBIT = 2142;
    public static final int DECORATOR_STONE_LANTERN = 2144;
    public static final int DECORATOR_BAMMBOO_FOUNTAIN = 2143;
    public static final int DECORATOR_SAXOPHONE = 2145;

    public static final int DECORATOR_ROPE_FENCE = 2146;
    public static final int DECORATOR_DOLPHIN_TOPIARY = 2147;
    public static final int DECORATOR_HW_GARGOLE = 2148;
    public static final int DECORATOR_HW_WALL = 2149;
    public static final int DECORATOR_HW_BATHOUSE = 2150;
    /**
     * C_RED_TREE takes 2162 and sits among values in the 2150s, so the listing order here does not
     * follow the numbers.
     */
    public static final int DECORATOR_C_RED_TREE = 2162;
    public static final int DECORATOR_HW_PUMKINLIGHT = 2151;
    public static final int DECORATOR_C_TRAIN = 2152;
    public static final int DECORATOR_C_CANDYHOUSE = 2153;
    public static final int DECORATOR_V_WAGON = 2154;
    public static final int DECORATOR_V_TABLE = 2155;
    public static final int DECORATOR_S_DUCK_POOL = 2158;
    public static final int DECORATOR_S_FLOWER_TOWER = 2159;
    public static final int DECORATOR_HW_SKELETON = 2161;
    public static final int DECORATOR_10M_FOUNTAIN = 2156;
    public static final int DECORATOR_10M_GOLDENTREE = 2157;
    public static final int DECORATOR_HW_PIANO = 2160;
    public static final int DECORATOR_E_CHOCOLATE_BUNNY = 2168;
    public static final int DECORATOR_C_HOT_AIR_BALLOON = 2163;
    public static final int DECORATOR_C_REINDEER = 2164;
    public static final int DECORATOR_C_CANDY_BENCH = 2165;
    public static final int DECORATOR_V_LOVE_LADDER = 2166;
    /**
     * V_POND_OF_LOVE (2200) and V_CHOCOLATE_PIG (2199) jump ahead of the nearby 2160s values.
     */
    public static final int DECORATOR_V_POND_OF_LOVE = 2200;
    public static final int DECORATOR_V_CHOCOLATE_PIG = 2199;


    public static final int DECORATOR_V_BIRDHOUSE = 2167;
    public static final int DECORATOR_E_EASTER_TREE = 2169;
    public static final int DECORATOR_CANOE_PIG = 2171;
    public static final int DECORATOR_SURFING_CHICKEN = 2170;
    public static final int DECORATOR_ANCHOR = 2172;
    /**
     * The beach and goalpost ids (2204, 2203) sit among values in the 2170s.
     */
    public static final int DECORATOR_S_BEACH_TOYS = 2204;
    public static final int DECORATOR_S_GOALPOST = 2203;
    public static final int DECORATOR_CANNON = 2173;
    public static final int DECORATOR_SHIP_WHEEL = 2174;
    public static final int DECORATOR_H_MR_PLANT = 2175;
    public static final int DECORATOR_H_SPOOKY_PLANT = 2176;
    public static final int DECORATOR_H_CANVAS_TENT = 2177;
    public static final int DECORATOR_H_CEMETERY_LAMP = 2205;
    public static final int DECORATOR_H_GHOST = 2206;
    public static final int DECORATOR_H_CAMPFIRE_KETTLE = 2178;
    public static final int DECORATOR_C_IGLOO = 2179;
    public static final int DECORATOR_C_SNOW_VILLAGES = 2180;
    public static final int DECORATOR_V_PLACARD = 2181;
    public static final int DECORATOR_V_HEART_GATE = 2182;
    public static final int DECORATOR_E_eggs = 2183;
    public static final int DECORATOR_E_big_tree = 2184;
    public static final int DECORATOR_S_COOLER = 2185;
    public static final int DECORATOR_S_PINWHEELS = 2186;
    public static final int DECORATOR_H_WITCHCAT = 2187;
    public static final int DECORATOR_H_PUMPKIN_CAR = 2188;
    public static final int DECORATOR_C_GINGERBREAED_MAN = 2189;
    /**
     * The Easter ids here are spread over 2201, 2202 and 2216.
     */
    public static final int DECORATOR_E_BUNNY_FLOWERPOT = 2202;
    public static final int DECORATOR_E_BASKET = 2216;
    public static final int DECORATOR_E_BIG_EASTER_EGG = 2201;

    public static final int DECORATOR_C_FESTIVE_SWING = 2190;

    public static final int DECORATOR_ROCKING_HORSE = 2191;
    public static final int DECORATOR_RUSTIC_POT = 2192;
    public static final int DECORATOR_LARGE_POT = 2193;
    public static final int DECORATOR_COLUMN_POT = 2194;

    public static final int DECORATOR_MAPLE_BONSAI = 2195;
    public static final int DECORATOR_PINE_BONSAI = 2196;
    public static final int DECORATOR_AXE_STUMP = 2197;
    public static final int DECORATOR_GOAT_FLAG = 2198;
    public static final int DECORATOR_CHRYSANTHEMNUTIRE = 2208;

    public static final int DECORATOR_WINDMILL = 2207;
    public static final int DECORATOR_C_GINGERWOMAN = 2213;
    public static final int DECORATOR_C_HOLIDAYBELL = 2212;

    public static final int DECORATOR_S_PODIUM = 2218;
    public static final int DECORATOR_V_HEARTBENCH = 2215;
    public static final int DECORATOR_E_POND = 2217;
    public static final int DECORATOR_V_THREEHEARTTOPIARY = 2214;


    public static final int DECORATOR_ROSE_TIRE = 2209;
    public static final int DECORATOR_FLOWERBOOTS = 2210;
    public static final int DECORATOR_FLOWERBOX = 2211;
    public static final int DECORATOR_S_GOLDTORCH = 2219;

    public static final int DECORATOR_H_PUMPKIN_PILLAR = 2221;
    public static final int DECORATOR_H_PUMPKIN_CANDLE = 2220;

    /**
     * 2222 and 2223 are the highest decorator ids.
     */
    public static final int DECORATOR_C_XMAX_2021_1 = 2222;
    public static final int DECORATOR_C_XMAX_2021_2 = 2223;

    //background obstacles: {type, id, x, y, state}
    public static int[][] backgoundObstacles = {{401, 1, 68, 34, 1}, {401, 2, 69, 31, 1}, {405, 3, 67, 31, 1},
            {401, 4, 66, 44, 1}, {401, 5, 68, 41, 1}, {401, 6, 68, 38, 1}, {400, 7, 66, 35, 1}, {401, 8, 65, 31, 1},
            {401, 9, 66, 39, 1}, {405, 11, 66, 41, 1}, {401, 12, 64, 26, 1}, {401, 14, 64, 45, 1}, {405, 15, 64, 29, 1},
            {405, 16, 64, 33, 1}, {401, 17, 63, 47, 1}, {400, 18, 63, 31, 1}};
    /**
     * Uses the {type, id, x, y, state} layout of the table above; every id in this table is 0,
     * every state is 1, and the types come from the OBSTACLE_* constants (400–405). The array is
     * non-final and its rows are mutable, so any code can change the entries in place.
     */
    public static int[][] addiBackgroundObstacles = {{401, 0, 65, 15, 1}, {403, 0, 63, 16, 1}, {402, 0, 62, 17, 1},
            {402, 0, 53, 17, 1}, {403, 0, 45, 13, 1}, {402, 0, 43, 12, 1}, {403, 0, 43, 8, 1}, {400, 0, 43, 3, 1},
            {401, 0, 43, 0, 1}, {401, 0, 44, 2, 1}};
    //farm obstacles: {type, id, x, y, state}
    public static int[][] obstacles = {{401, 1, 42, 21, 1}, {401, 2, 42, 24, 1}, {401, 3, 48, 20, 1},
            {401, 4, 55, 20, 1}, {400, 5, 52, 20, 1}, {400, 6, 51, 21, 1}, {401, 7, 47, 23, 1}, {405, 8, 49, 24, 1},
            {405, 9, 50, 24, 1}, {405, 10, 55, 21, 1}, {404, 11, 56, 22, 1}, {401, 12, 54, 23, 1}, {401, 13, 56, 24, 1},
            {401, 14, 57, 25, 1}, {404, 15, 54, 24, 1}, {400, 16, 53, 25, 1}, {400, 17, 53, 26, 1},
            {401, 18, 56, 27, 1}, {401, 19, 57, 28, 1}, {405, 20, 53, 28, 1}, {406, 21, 52, 26, 1},
            {404, 22, 46, 24, 1}, {401, 23, 50, 29, 1}, {400, 24, 49, 32, 1}, {401, 25, 49, 34, 1},
            {400, 26, 48, 35, 1}, {401, 27, 53, 30, 1}, {400, 28, 56, 31, 1}, {400, 29, 57, 31, 1},
            {404, 30, 57, 30, 1}, {405, 31, 52, 34, 1}, {401, 32, 52, 35, 1}, {400, 33, 53, 34, 1},
            {401, 34, 55, 34, 1}, {401, 35, 57, 34, 1}, {404, 36, 49, 37, 1}, {405, 37, 53, 38, 1},
            {404, 39, 48, 39, 1}, {400, 40, 53, 40, 1}, {400, 41, 57, 41, 1}, {400, 42, 55, 43, 1},
            {404, 43, 53, 43, 1}, {405, 44, 56, 43, 1}, {400, 45, 34, 20, 1}, {401, 46, 31, 20, 1},
            {401, 47, 31, 21, 1}, {400, 48, 29, 20, 1}, {400, 49, 26, 21, 1}, {401, 50, 29, 22, 1},
            {401, 51, 27, 24, 1}, {401, 52, 26, 25, 1}, {401, 53, 30, 25, 1}, {405, 54, 30, 28, 1},
            {401, 55, 26, 28, 1}, {401, 56, 28, 28, 1}, {404, 57, 27, 31, 1}, {401, 58, 27, 32, 1},
            {401, 59, 30, 32, 1}, {401, 60, 28, 35, 1}, {404, 61, 27, 38, 1}, {400, 62, 26, 38, 1},
            {404, 63, 31, 39, 1}, {401, 64, 26, 40, 1}, {401, 65, 27, 42, 1}, {406, 66, 57, 47, 1},
            {406, 67, 54, 48, 1}, {404, 1, 56, 45, 1}, {402, 2, 56, 46, 1}, {402, 3, 51, 43, 1}, {402, 4, 49, 43, 1},
            {403, 5, 47, 42, 1}, {403, 6, 45, 42, 1}, {404, 7, 43, 42, 1}, {403, 8, 51, 47, 1}, {403, 9, 51, 46, 1},
            {403, 10, 49, 46, 1}, {403, 11, 50, 49, 1}, {403, 12, 48, 50, 1}, {405, 13, 49, 49, 1},
            {403, 14, 47, 46, 1}, {403, 15, 45, 46, 1}, {403, 16, 43, 45, 1}, {405, 17, 48, 51, 1},
            {404, 18, 49, 52, 1}, {402, 19, 46, 50, 1}, {402, 20, 47, 52, 1}, {402, 21, 45, 51, 1},
            {403, 22, 46, 52, 1}, {403, 23, 43, 52, 1}, {402, 24, 43, 50, 1}, {402, 25, 41, 50, 1},
            {402, 26, 40, 51, 1}, {403, 27, 43, 48, 1}, {405, 28, 40, 47, 1}, {404, 29, 39, 48, 1},
            {403, 30, 41, 44, 1}, {403, 31, 39, 45, 1}, {402, 32, 37, 43, 1}, {402, 33, 33, 43, 1},
            {402, 34, 31, 40, 1}, {402, 35, 32, 38, 1}, {405, 36, 34, 42, 1}, {402, 37, 31, 43, 1},
            {402, 38, 30, 41, 1}, {402, 39, 31, 45, 1}, {402, 40, 39, 52, 1}, {406, 41, 38, 50, 1},
            {406, 42, 36, 46, 1}, {406, 43, 43, 46, 1}, {403, 44, 37, 48, 1}, {403, 45, 26, 52, 1},
            {403, 46, 26, 50, 1}, {403, 47, 31, 52, 1}, {404, 48, 30, 52, 1}, {402, 49, 33, 51, 1},
            {403, 50, 35, 52, 1}, {403, 51, 27, 49, 1}, {403, 52, 28, 48, 1}, {402, 53, 26, 46, 1},
            {402, 54, 27, 45, 1}, {403, 55, 33, 49, 1}, {403, 56, 33, 47, 1}, {403, 57, 34, 45, 1},
            {403, 58, 36, 45, 1}, {403, 59, 31, 49, 1}, {406, 60, 31, 46, 1}, {403, 1, 57, 51, 1}, {402, 2, 57, 50, 1},
            {402, 3, 54, 46, 1}, {402, 4, 55, 45, 1}, {403, 5, 55, 50, 1}, {402, 6, 54, 52, 1}, {403, 7, 51, 51, 1},
            {403, 8, 54, 51, 1}, {402, 9, 51, 41, 1}, {405, 10, 50, 39, 1}, {404, 11, 49, 41, 1}, {400, 12, 56, 37, 1},
            {401, 13, 56, 39, 1}, {404, 14, 52, 21, 1}, {400, 15, 51, 23, 1}, {401, 16, 55, 29, 1},
            {400, 17, 28, 21, 1}, {401, 18, 29, 26, 1}, {405, 19, 28, 33, 1}, {404, 20, 38, 46, 1},
            {403, 21, 40, 48, 1}, {402, 22, 48, 44, 1}, {402, 23, 53, 44, 1}, {404, 24, 49, 27, 1},
            {400, 25, 29, 38, 1}, {401, 1, 52, 32, 1}, {404, 2, 56, 33, 1}, {400, 1, 45, 22, 1}, {401, 1, 26, 35, 1},
            {403, 2, 57, 44, 1}, {401, 3, 56, 23, 1}, {401, 4, 56, 32, 1}, {403, 5, 44, 43, 1}, {400, 1, 23, 21, 1},
            {404, 2, 22, 22, 1}, {401, 3, 17, 21, 1}, {404, 4, 16, 21, 1}, {405, 5, 14, 21, 1}, {400, 6, 24, 26, 1},
            {401, 7, 24, 29, 1}, {400, 8, 22, 29, 1}, {401, 9, 20, 25, 1}, {400, 10, 18, 26, 1}, {400, 11, 15, 25, 1},
            {404, 12, 14, 25, 1}, {401, 13, 11, 21, 1}, {400, 14, 10, 23, 1}, {405, 15, 11, 27, 1},
            {405, 16, 15, 29, 1}, {404, 17, 17, 28, 1}, {404, 18, 16, 29, 1}, {404, 19, 20, 32, 1},
            {400, 20, 22, 32, 1}, {404, 21, 23, 35, 1}, {404, 22, 21, 35, 1}, {401, 23, 24, 38, 1},
            {400, 24, 22, 38, 1}, {400, 25, 23, 42, 1}, {404, 26, 11, 31, 1}, {404, 27, 11, 30, 1},
            {400, 28, 11, 35, 1}, {400, 29, 14, 35, 1}, {401, 30, 16, 32, 1}, {400, 31, 16, 36, 1},
            {405, 33, 19, 41, 1}, {400, 34, 20, 43, 1}, {404, 35, 20, 42, 1}, {401, 36, 23, 45, 1},
            {401, 37, 10, 37, 1}, {401, 38, 10, 39, 1}, {402, 39, 20, 45, 1}, {400, 40, 17, 41, 1},
            {400, 41, 17, 44, 1}, {401, 42, 14, 44, 1}, {405, 43, 23, 48, 1}, {403, 44, 23, 49, 1},
            {403, 45, 21, 48, 1}, {403, 46, 21, 50, 1}, {406, 1, 16, 37, 1}, {403, 2, 19, 47, 1}, {403, 3, 19, 50, 1},
            {404, 4, 19, 49, 1}, {406, 5, 18, 48, 1}, {402, 6, 14, 48, 1}, {403, 7, 14, 50, 1}, {400, 8, 11, 45, 1},
            {402, 9, 11, 49, 1}, {403, 10, 10, 50, 1}, {404, 11, 11, 48, 1}, {405, 1, 8, 21, 1}, {401, 2, 8, 23, 1},
            {400, 3, 6, 25, 1}, {402, 4, 8, 32, 1}, {404, 5, 8, 29, 1}, {401, 6, 8, 31, 1}, {403, 7, 8, 32, 1},
            {405, 8, 7, 34, 1}, {400, 9, 8, 36, 1}, {401, 10, 5, 36, 1}, {404, 11, 2, 36, 1}, {401, 12, 8, 43, 1},
            {405, 13, 6, 43, 1}, {403, 14, 7, 49, 1}, {406, 15, 6, 48, 1}, {403, 16, 3, 48, 1}, {405, 17, 4, 20, 1},
            {404, 18, 3, 23, 1}, {401, 19, 2, 25, 1}, {400, 20, 2, 28, 1}, {401, 21, 4, 29, 1}, {401, 22, 5, 32, 1},
            {404, 23, 4, 33, 1}, {400, 24, 2, 34, 1}, {401, 25, 2, 36, 1}, {400, 26, 5, 43, 1}, {405, 27, 5, 45, 1},
            {401, 28, 6, 45, 1}, {402, 29, 3, 46, 1}, {401, 30, 5, 46, 1}, {403, 0, 15, 26, 1}, {405, 0, 13, 26, 1},
            {400, 0, 11, 26, 1}, {404, 0, 16, 28, 1}, {401, 0, 15, 30, 1}, {405, 0, 15, 33, 1}, {401, 0, 15, 35, 1},
            {402, 0, 15, 37, 1}, {404, 0, 12, 34, 1}, {403, 0, 9, 34, 1}, {404, 0, 16, 39, 1}, {400, 0, 14, 39, 1},
            {403, 0, 15, 43, 1}, {405, 1, 12, 43, 1}, {401, 1, 13, 45, 1}, {401, 1, 14, 49, 1}, {404, 1, 14, 51, 1},
            {400, 1, 14, 54, 1}, {405, 1, 14, 55, 1}, {401, 1, 11, 54, 1}, {403, 1, 8, 25, 1}, {401, 1, 13, 29, 1},
            {405, 1, 11, 30, 1}, {401, 1, 10, 31, 1}, {404, 1, 9, 29, 1}, {404, 1, 12, 38, 1}, {401, 1, 12, 40, 1},
            {400, 1, 10, 38, 1}, {403, 1, 11, 48, 1}, {403, 1, 10, 50, 1}, {401, 1, 9, 48, 1}, {400, 1, 9, 53, 1},
            {405, 1, 8, 53, 1}, {403, 1, 7, 54, 1}, {401, 1, 5, 53, 1}, {404, 1, 5, 55, 1}, {401, 1, 5, 25, 1},
            {403, 1, 6, 28, 1}, {405, 1, 3, 27, 1}, {401, 1, 5, 30, 1}, {402, 1, 5, 32, 1}, {401, 1, 2, 31, 1},
            {402, 1, 6, 33, 1}, {400, 1, 3, 34, 1}, {400, 1, 5, 36, 1}, {404, 1, 3, 36, 1}, {401, 1, 8, 38, 1},
            {405, 1, 5, 39, 1}, {406, 1, 8, 39, 1}, {403, 1, 5, 40, 1}, {401, 1, 3, 41, 1}, {401, 1, 8, 44, 1},
            {403, 1, 3, 44, 1}, {404, 1, 6, 46, 1}, {401, 1, 4, 46, 1}, {406, 1, 5, 48, 1}, {403, 1, 2, 48, 1},
            {402, 1, 2, 51, 1}, {404, 1, 3, 54, 1}, {400, 1, 2, 55, 1}, {402, 1, 36, 4, 1}, {401, 1, 35, 5, 1},
            {404, 1, 36, 9, 1}, {401, 1, 36, 11, 1}, {404, 1, 36, 14, 1}, {402, 1, 37, 16, 1}, {405, 1, 34, 15, 1},
            {405, 1, 33, 5, 1}, {401, 1, 34, 7, 1}, {403, 1, 31, 5, 1}, {404, 1, 30, 4, 1}, {404, 1, 28, 5, 1},
            {404, 1, 33, 9, 1}, {400, 1, 33, 11, 1}, {403, 1, 31, 9, 1}, {404, 1, 32, 12, 1}, {404, 1, 31, 15, 1},
            {401, 1, 31, 16, 1}, {404, 1, 29, 16, 1}, {400, 1, 28, 10, 1}, {402, 1, 29, 13, 1}, {401, 1, 27, 6, 1},
            {405, 1, 25, 5, 1}, {402, 1, 25, 7, 1}, {404, 1, 26, 8, 1}, {403, 1, 24, 8, 1}, {404, 1, 26, 10, 1},
            {401, 1, 25, 11, 1}, {404, 1, 27, 13, 1}, {405, 1, 25, 14, 1}, {400, 1, 26, 16, 1}, {403, 1, 24, 16, 1}};

    /**
     * Returns a login provider name built from switch_facebook_google_apple and STORE. For
     * example, with the switch set to "google" and STORE equal to MYCARD the result is "google",
     * and with the switch still at its default "facebook" the result is "facebook" whatever the
     * store.
     */
    public static String getAuthMethod(){
        // This default is the result for any store that no branch below matches, including GOOGLE.
        String authMethod = "google";
        // Checked first, so the switch wins over every store branch; equals is case-sensitive, so
        // "Facebook" does not match, and a null switch would throw.
        if (switch_facebook_google_apple.equals("facebook")) {
            authMethod = "facebook";
        }else if(STORE == GameSetting.MYCARD){
            //for mycard, use google to login
            authMethod = "google";
        }else if(STORE == GameSetting.AMAZON){
            // This branch returns the same value as the default, so AMAZON gets "google".
            authMethod = "google";
        }else if (STORE == GameSetting.APPLE){
            // The only branch that gives "apple".
            authMethod = "apple";
        }

        // STORE equal to GOOGLE (1) is not tested by any branch, so it reaches here still holding
        // "google".
        return authMethod;
    }

    /**
     * Returns true for any switch value other than exactly "facebook" ("google", "apple", or a
     * different case), and false for the default "facebook"; a null switch would throw.
     */
    public static boolean isTurnOffFacebook() {
        return !switch_facebook_google_apple.equals("facebook");
    }

    //login provider switch: facebook, google or apple
    public static String switch_facebook_google_apple = "facebook";


    //function enable
    public static int cropFUNIndex = 0;
    /**
     * These indexes hold the same values, 0 to 6, as the literal indexes initSystemSetting and
     * saveSystemSetting use, but those methods do not read them, so changing an index here does
     * not move any stored flag.
     */
    public static int animalFUNIndex = 1;
    public static int buildingFUNCIndex = 2;
    public static int trainFUNCIndex = 3;
    public static int doubleTapDiaFUNIndex = 4;
    public static int fishingFUNCIndex = 5;
    /**
     * Seven indexes, matching the length of functionDefaultValue and isFunctionEnable.
     */
    public static int diamondMineFuncIndex = 6;
    //default value
    private static boolean[] functionDefaultValue =  {true, true, true, true, true, true, true};
    /**
     * All seven entries are false until initSystemSetting fills them.
     */
    public static boolean[] isFunctionEnable = new boolean[7];

    /**
     * Sound and music default to on, and initSystemSetting overwrites both from preferences.
     */
    public static boolean isSoundEnable = true;
    public static boolean isMusicEnable = true;
    /**
     * initSystemSetting only ever sets this to true, so an earlier true value survives a reload;
     * saveSystemSetting reads it to decide whether to log out.
     */
    public static boolean isFacebookConnected = false;
    /**
     * Loaded and saved under "system-setting.isNeedToEncourageFBLogin".
     */
    public static boolean isNeedToEncourageFBLogin = true;

    /**
     * The Google and Apple connection flags default to false and are not loaded or saved here.
     */
    public static boolean isGoogleConnected = false;
    public static boolean isAppleConnected = false;

    //file system variable
    public static boolean externalStorageAvailable = false;
    /**
     * Both storage flags start false and are not set in this class.
     */
    public static boolean externalStorageWriteable = false;

    //debug actionUp and actiondown
    public static boolean isActionDebug = false;
    /**
     * The debug flags are plain defaults, and nothing in this class sets or saves them.
     */
    public static boolean isActionBatchDebug = false;

    //debug label
    public static boolean isLabelDebug = false;

    //turn on, off for drawing grid to debug
    public static boolean isWorldGridDebug = false;
    /**
     * Defaults to off like the other debug switches.
     */
    public static boolean isUIEditModeOn = false;

    //turn on if you want to see the static json data(machine, building)
    public static boolean isStaticDataDebug = false;

    //check if NPC animation is on or off
    public static boolean isMachineNPCOn = false;

    //load the system setting from shared preferences
    public static void initSystemSetting(FarmGame game) {
        // Fills every slot from functionDefaultValue first, which relies on that array being at
        // least as long as isFunctionEnable (both hold 7).
        for (int i = 0; i < isFunctionEnable.length; i++) {
            isFunctionEnable[i] = functionDefaultValue[i];
        }
        // Indexes 0–3, 5 and 6 are read with the one-argument getter, so whatever it returns for a
        // missing key replaces the default just copied in.
        isFunctionEnable[0] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isCropNoticficationEnable");
        isFunctionEnable[1] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isAnimalNoticficationEnable");
        isFunctionEnable[2] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isBuildingNoticficationEnable");
        isFunctionEnable[3] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isTrainNoticficationEnable");
        // Only index 4 passes its default as the fallback, so a missing key keeps the value true
        // from functionDefaultValue.
        isFunctionEnable[4] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isEnableDounleDiaTap", functionDefaultValue[4]);
        isFunctionEnable[5] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isFingingNoticficationEnable");
        isFunctionEnable[6] = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isDiamondMineNoticficationEnable");
        // Sound and music use the one-argument getter, so their defaults of true apply only if
        // that getter returns them.
        isSoundEnable = game.getSharedPreference().getSharePreferenceBooleanValue("system-setting.isSoundEnable");
        isMusicEnable = game.getSharedPreference().getSharePreferenceBooleanValue("system-setting.isMusicEnable");
        // Loaded with the one-argument getter like most of the flags above.
        isNeedToEncourageFBLogin = game.getSharedPreference()
                .getSharePreferenceBooleanValue("system-setting.isNeedToEncourageFBLogin");
        // Both the live login and the stored flag are required; if either is missing,
        // isFacebookConnected keeps whatever value it already had instead of being cleared.
        if (game.getFacebookUtil().isLoggedIn()
                && game.getSharedPreference().getSharePreferenceBooleanValue("system-setting.facebookConnect")) {
            isFacebookConnected = true;
        }
        // Cleared on every load and not read from preferences, unlike newGameOfferToken on the
        // next line.
        specialOfferToken = "";
        // Read with the string getter, so its value depends on what that getter returns for a
        // missing key.
        newGameOfferToken = game.getSharedPreference().getSharePreferencesStringValue("newGameOfferToken");
        // The explicit fallback of false covers a missing key.
        hasShowSpecialDecorations = game.getSharedPreference()
                .getSharePreferenceBooleanValue("hasShowSpecialDecorations", false);
    }

    //save the system setting to shared preferences
    public static void saveSystemSetting(FarmGame game) {
        // Each key string must match the one in initSystemSetting exactly, including spellings
        // such as "Noticfication", "Dounle" and "Finging"; renaming a key here or there separates
        // the saved value from the loaded one.
        game.getSharedPreference().editSharePreferences("system-setting.isCropNoticficationEnable", isFunctionEnable[0]);
        game.getSharedPreference()
                .editSharePreferences("system-setting.isAnimalNoticficationEnable", isFunctionEnable[1]);
        game.getSharedPreference()
                .editSharePreferences("system-setting.isBuildingNoticficationEnable", isFunctionEnable[2]);
        game.getSharedPreference()
                .editSharePreferences("system-setting.isTrainNoticficationEnable", isFunctionEnable[3]);
        // Saves index 4 under the same key that initSystemSetting reads with its default fallback.
        game.getSharedPreference().editSharePreferences("system-setting.isEnableDounleDiaTap", isFunctionEnable[4]);
        game.getSharedPreference()
                .editSharePreferences("system-setting.isFingingNoticficationEnable", isFunctionEnable[5]);
        game.getSharedPreference()
                .editSharePreferences("system-setting.isDiamondMineNoticficationEnable", isFunctionEnable[6]);
        // Saved under the same keys that initSystemSetting reads.
        game.getSharedPreference().editSharePreferences("system-setting.isSoundEnable", isSoundEnable);
        game.getSharedPreference().editSharePreferences("system-setting.isMusicEnable", isMusicEnable);
        game.getSharedPreference()
                .editSharePreferences("system-setting.isNeedToEncourageFBLogin", isNeedToEncourageFBLogin);
        // Written before the logout check below, so the stored flag already reflects the current
        // choice.
        game.getSharedPreference().editSharePreferences("system-setting.facebookConnect", isFacebookConnected);
        // The locale and locale zone are written here but not read back by initSystemSetting.
        game.getSharedPreference().editSharePreferences("system-setting.locale", localeLan);
        game.getSharedPreference().editSharePreferences("system-setting.localeZone", localeZone);
        // Logs out only when the player is still logged in but no longer marked as connected; for
        // example, a player who turned the connection off has isFacebookConnected false while
        // isLoggedIn() is still true, so the session ends here.
        if (!isFacebookConnected && game.getFacebookUtil().isLoggedIn()) {
            game.getFacebookUtil().logout();
        }
        // Writes the token that initSystemSetting clears instead of reading back.
        game.getSharedPreference().editSharePreferences("specialOfferToken", specialOfferToken);
        // Saved under the same key initSystemSetting reads.
        game.getSharedPreference().editSharePreferences("newGameOfferToken", newGameOfferToken);
        // Saved so the next initSystemSetting restores it, with false as the fallback.
        game.getSharedPreference().editSharePreferences("hasShowSpecialDecorations", hasShowSpecialDecorations);
    }
}

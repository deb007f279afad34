/*
 * Holds the integer identifiers the program uses to name its resources, sorted by kind into ten
 * static nested classes: animations, attributes, colours, dimensions, drawables, view ids,
 * layouts, strings, styles and styleable tables. Every field is a public static final int set from
 * a literal, except four int arrays in styleable. Callers read values by qualified name, such as
 * R2.layout.login, and nothing here is computed or changed at run time. The kinds use separate,
 * non-overlapping numeric ranges, while styleable arrays reuse attr values and pair them with
 * small position indexes. Java copies such literal constants into calling code at compile time, so
 * callers see an edited value only after they are recompiled.
 */
package com.ixvavo.ituobei;

/**
 * 这个类负责管理程序中所有资源
 */
public final class R2 {

	/**
	 * Tween 动画
	 */
    public static final class anim {
        /**
         * Values run without a gap in declaration order from 2130968576 to 2130968598, which gives
         * 23 entries. The value of a field is therefore 2130968576 plus its position, so
         * jmui_rotate, the fifth field, is 2130968576 + 4 = 2130968580. The fields hold
         * identifiers only; no duration, curve or motion data is kept here. All of them are int,
         * so the compiler accepts an anim value wherever any other identifier from R2 is expected.
         * The range check in the next comment is the only way to tell the kinds apart.
         */
        public static final int img_back_enter = 2130968576;
        /**
         * img_back_enter and img_back_exit are separate constants. A transition that needs both an
         * entering and a leaving animation has to name both fields. They sit next to each other
         * only because the names sort together, and no code here derives one from the other.
         */
        public static final int img_back_exit = 2130968577;
        public static final int img_zoom_enter = 2130968578;
        public static final int img_zoom_exit = 2130968579;
        /**
         * Every anim value lies between 2130968576 and 2130968598. No other nested class uses a
         * number in that band, so a stray value in that band can be traced back to this class. For
         * example, 2130968585 can only be jmui_voice_receive.
         */
        public static final int jmui_rotate = 2130968580;
        public static final int jmui_slide_in_from_left = 2130968581;
        public static final int jmui_slide_in_from_right = 2130968582;
        public static final int jmui_slide_out_to_left = 2130968583;
        public static final int jmui_slide_out_to_right = 2130968584;
        /**
         * jmui_voice_receive and jmui_voice_send differ by one because of name order, not because
         * of any link in code. Choosing between a received and a sent voice animation means
         * picking the field explicitly.
         */
        public static final int jmui_voice_receive = 2130968585;
        public static final int jmui_voice_send = 2130968586;
        /**
         * The login_ group has four fields. login_back_enter and login_back_exit are 2130968587
         * and 2130968588, and login_enter and login_exit follow at 2130968589 and 2130968590. The
         * back pair sorts first because "back" precedes "enter" alphabetically.
         */
        public static final int login_back_enter = 2130968587;
        public static final int login_back_exit = 2130968588;
        public static final int login_enter = 2130968589;
        public static final int login_exit = 2130968590;
        /**
         * money_dialog_in and money_dialog_out, 2130968591 and 2130968592, are the only anim
         * fields using in/out instead of enter/exit. Code searching for an _enter counterpart will
         * not find one for them.
         */
        public static final int money_dialog_in = 2130968591;
        public static final int money_dialog_out = 2130968592;
        /**
         * The topright_ group takes four consecutive values, 2130968593 to 2130968596. The back
         * pair comes first, then the zoom pair, the same layout as the img_ group at the top of
         * this class.
         */
        public static final int topright_back_enter = 2130968593;
        public static final int topright_back_exit = 2130968594;
        public static final int topright_zoom_enter = 2130968595;
        public static final int topright_zoom_exit = 2130968596;
        /**
         * toptab_hidden_anim (2130968597) is lower than toptab_show_anim (2130968598) only because
         * "hidden" sorts before "show". The numbers say nothing about which one runs first.
         */
        public static final int toptab_hidden_anim = 2130968597;
        public static final int toptab_show_anim = 2130968598;
    }

	/**
	 * 定义资源文件的常用属性或属性值
	 */
    public static final class attr {
        /**
         * attr values fill 2130771968 to 2130771994 with no gap, 27 entries in all, but unlike
         * anim they are not in declaration order. This field, at 2130771975, appears in no
         * styleable array below. It therefore has no index constant, and code reading styleable
         * tables cannot reach it by position.
         */
        public static final int circularProgressBarStyle = 2130771975;
        /**
         * 2130771990 sits at position 23 of styleable.StickyListHeadersListView. That matches
         * StickyListHeadersListView_hasStickyHeaders = 23, which is how a reader of that array
         * finds this attribute.
         */
        public static final int hasStickyHeaders = 2130771990;
        /**
         * 2130771992 is element 0 of styleable.drop_down_list_attr, matching
         * drop_down_list_attr_isAutoLoadOnBottom = 0. Unlike its two siblings below, it has no
         * descriptive comment, but it belongs to the same three-entry table.
         */
        public static final int isAutoLoadOnBottom = 2130771992;
        /**
         * 2130771991 is the last element, position 24, of styleable.StickyListHeadersListView.
         * This agrees with StickyListHeadersListView_isDrawingListUnderStickyHeader = 24.
         */
        public static final int isDrawingListUnderStickyHeader = 2130771991;
        /**
         * droplistview的属性——是否为添加下拉刷新控件的样式
         */
        public static final int isDropDownStyle = 2130771993;
        /**
         * droplistview的属性——是否将底部控件至于底部
         */
        public static final int isOnBottomStyle = 2130771994;
        /**
         * 2130771970 is element 3 of styleable.HoloCircularProgressBar, and
         * HoloCircularProgressBar_marker_progress is 3. Changing either number alone would make
         * lookups by index return a different attribute.
         */
        public static final int marker_progress = 2130771970;
        public static final int marker_visible = 2130771974;
        /**
         * progress here (2130771969) is unrelated to id.progress (2131296868) and string.progress
         * (2131230737). The three share a name but not a value, so the nested class in a reference
         * decides which one is meant. Here it is element 2 of HoloCircularProgressBar.
         */
        public static final int progress = 2130771969;
        /**
         * progress_background_color (2130771972) is element 5 and progress_color (2130771971) is
         * element 4 of HoloCircularProgressBar. The array holds them by value, and the index order
         * follows the numbers, not the order in which the fields are declared.
         */
        public static final int progress_background_color = 2130771972;
        public static final int progress_color = 2130771971;
        /**
         * The si fields take 2130771976 to 2130771988 and form all of styleable.ShaderImageView in
         * ascending order. Each index constant therefore equals value minus 2130771976. For
         * example, siBorderAlpha is 2130771980, so its index is 4, which matches
         * ShaderImageView_siBorderAlpha.
         */
        public static final int siArrowPosition = 2130771976;
        public static final int siBorderAlpha = 2130771980;
        public static final int siBorderColor = 2130771981;
        /**
         * siBorderType (2130771977) is lower than siBorderAlpha even though it is declared later.
         * As a result it takes index 1 in ShaderImageView, ahead of alpha at 4.
         */
        public static final int siBorderType = 2130771977;
        public static final int siBorderWidth = 2130771982;
        public static final int siForeground = 2130771983;
        public static final int siRadius = 2130771984;
        public static final int siShape = 2130771985;
        public static final int siSquare = 2130771986;
        /**
         * siStrokeCap and siStrokeJoin (2130771978, 2130771979) fall between siBorderType and
         * siBorderAlpha. That is why their index constants are 2 and 3 while the other stroke
         * field, siStrokeMiter, is 11.
         */
        public static final int siStrokeCap = 2130771978;
        public static final int siStrokeJoin = 2130771979;
        public static final int siStrokeMiter = 2130771987;
        public static final int siTriangleHeight = 2130771988;
        /**
         * 2130771989 is position 22 of StickyListHeadersListView, the first of its three entries
         * from this class. The 22 entries before it are values outside every range in R2.
         */
        public static final int stickyListHeadersListViewStyle = 2130771989;
        /**
         * stroke_width holds the lowest attr value, 2130771968. It is still index 1, not 0, in
         * HoloCircularProgressBar, because element 0 there is a value outside attr that is
         * smaller.
         */
        public static final int stroke_width = 2130771968;
        /**
         * thumb_visible (2130771973) is index 6 of HoloCircularProgressBar and marker_visible
         * (2130771974) is index 7. Together they close that eight-element array.
         */
        public static final int thumb_visible = 2130771973;
    }

	/**
	 * 定义了经常用到的颜色资源
	 */
    public static final class color {
        /**
         * Colour values run from 2131034112 (transparent) to 2131034303 (light_blue), but they are
         * not in declaration order. For instance aliceblue is 2131034159 while antiquewhite,
         * declared next, is 2131034149. Each field names an entry; it is not a packed colour, so
         * no arithmetic on these numbers gives a shade.
         */
        public static final int aliceblue = 2131034159;
        public static final int antiquewhite = 2131034149;
        /**
         * applacation and applacation1 are 2131034267 and 2131034268. The spelling is part of the
         * field name, and any reference must match it exactly.
         */
        public static final int applacation = 2131034267;
        public static final int applacation1 = 2131034268;
        public static final int aqua = 2131034246;
        public static final int aquamarine = 2131034215;
        public static final int azure = 2131034157;
        public static final int beige = 2131034154;
        /**
         * bg_grey_0 to bg_grey_5 run from 2131034269 to 2131034274 in order, so bg_grey_k equals
         * 2131034269 + k. For example, bg_grey_3 = 2131034272. A loop over k would have to stop at
         * 5, since the next value, 2131034275, is bg_tmwhite_0.
         */
        public static final int bg_grey_0 = 2131034269;
        public static final int bg_grey_1 = 2131034270;
        public static final int bg_grey_2 = 2131034271;
        public static final int bg_grey_3 = 2131034272;
        public static final int bg_grey_4 = 2131034273;
        public static final int bg_grey_5 = 2131034274;
        /**
         * bg_org_0 to bg_org_3 are 2131034282 to 2131034285, directly after the red run. bg_org_k
         * = 2131034282 + k, so bg_org_2 is 2131034284.
         */
        public static final int bg_org_0 = 2131034282;
        public static final int bg_org_1 = 2131034283;
        public static final int bg_org_2 = 2131034284;
        public static final int bg_org_3 = 2131034285;
        /**
         * bg_red_0 to bg_red_4 run from 2131034277 to 2131034281. Five shades sit here against six
         * for grey and four for orange, so an index valid for one family can fall outside another.
         */
        public static final int bg_red_0 = 2131034277;
        public static final int bg_red_1 = 2131034278;
        public static final int bg_red_2 = 2131034279;
        public static final int bg_red_3 = 2131034280;
        public static final int bg_red_4 = 2131034281;
        /**
         * bg_tmwgrey_0 (2131034276) is one above bg_tmwhite_0 (2131034275), although it is
         * declared first. The declaration order is alphabetical while the values follow another
         * order.
         */
        public static final int bg_tmwgrey_0 = 2131034276;
        public static final int bg_tmwhite_0 = 2131034275;
        public static final int bisque = 2131034127;
        /**
         * black is 2131034261, one above navy at 2131034260. The colour word in a field name gives
         * no hint of where its number lies.
         */
        public static final int black = 2131034261;
        public static final int blanchedalmond = 2131034125;
        public static final int blue = 2131034257;
        public static final int blueviolet = 2131034205;
        public static final int brown = 2131034194;
        public static final int burlywood = 2131034167;
        public static final int cadetblue = 2131034229;
        public static final int channel_item_bg = 2131034266;
        public static final int chartreuse = 2131034216;
        public static final int chocolate = 2131034178;
        public static final int coral = 2131034138;
        public static final int cornflowerblue = 2131034228;
        public static final int cornsilk = 2131034121;
        public static final int crimson = 2131034170;
        public static final int cyan = 2131034247;
        public static final int darkblue = 2131034259;
        public static final int darkcyan = 2131034253;
        public static final int darkgoldenrod = 2131034186;
        public static final int darkgray = 2131034193;
        public static final int darkgreen = 2131034256;
        public static final int darkkhaki = 2131034183;
        public static final int darkmagenta = 2131034203;
        public static final int darkolivegreen = 2131034230;
        public static final int darkorange = 2131034137;
        public static final int darkorchid = 2131034196;
        public static final int darkred = 2131034204;
        public static final int darksalmon = 2131034164;
        public static final int darkseagreen = 2131034201;
        public static final int darkslateblue = 2131034233;
        /**
         * darkslategray and darkslategrey are two separate fields with different values,
         * 2131034239 and 2131034240. Code that names one does not pick up the other. The same
         * holds for dimgray/dimgrey, lightgray/lightgrey, lightslategray/lightslategrey and
         * slategray/slategrey.
         */
        public static final int darkslategray = 2131034239;
        public static final int darkslategrey = 2131034240;
        public static final int darkturquoise = 2131034251;
        public static final int darkviolet = 2131034198;
        public static final int deeppink = 2131034142;
        public static final int deepskyblue = 2131034252;
        public static final int dimgray = 2131034225;
        public static final int dimgrey = 2131034226;
        public static final int dodgerblue = 2131034244;
        public static final int firebrick = 2131034187;
        public static final int floralwhite = 2131034119;
        /**
         * font_green_0 and font_green_1 (2131034292, 2131034293) sit between the red and orange
         * font runs. The font_ family as a whole fills 2131034286 to 2131034295: grey 0–3, red
         * 0–1, green 0–1, orange 0–1.
         */
        public static final int font_green_0 = 2131034292;
        public static final int font_green_1 = 2131034293;
        /**
         * font_grey_k = 2131034286 + k for k from 0 to 3. For example, font_grey_2 is 2131034288,
         * and k = 4 would land on font_red_0.
         */
        public static final int font_grey_0 = 2131034286;
        public static final int font_grey_1 = 2131034287;
        public static final int font_grey_2 = 2131034288;
        public static final int font_grey_3 = 2131034289;
        public static final int font_org_0 = 2131034294;
        public static final int font_org_1 = 2131034295;
        public static final int font_red_0 = 2131034290;
        public static final int font_red_1 = 2131034291;
        public static final int forestgreen = 2131034242;
        public static final int form = 2131034262;
        public static final int fuchsia = 2131034143;
        public static final int gainsboro = 2131034169;
        public static final int ghostwhite = 2131034151;
        public static final int gold = 2131034132;
        public static final int goldenrod = 2131034172;
        /**
         * gray (2131034210), grey (2131034211) and gray1 (2131034265) are three separate entries.
         * gray1 sits with the app-specific colours near the top of the range, not beside gray.
         */
        public static final int gray = 2131034210;
        public static final int gray1 = 2131034265;
        public static final int green = 2131034255;
        public static final int greenyellow = 2131034191;
        public static final int grey = 2131034211;
        public static final int greypoint = 2131034209;
        /**
         * halftransparent is 2131034113, between transparent (2131034112) and white (2131034114),
         * at the very bottom of the colour range.
         */
        public static final int halftransparent = 2131034113;
        public static final int honeydew = 2131034158;
        public static final int hotpink = 2131034139;
        public static final int indianred = 2131034180;
        public static final int indigo = 2131034231;
        public static final int ivory = 2131034115;
        /**
         * The seven jmui_ colours fill 2131034296 to 2131034302, but not in name order.
         * chat_text_color is 2131034296, item_click_bg_color 2131034297, jpush_blue 2131034298,
         * send_press_color 2131034299, default_cursor_color 2131034300,
         * chat_detail_split_line_color 2131034301 and translucent_background 2131034302.
         */
        public static final int jmui_chat_detail_split_line_color = 2131034301;
        public static final int jmui_chat_text_color = 2131034296;
        public static final int jmui_default_cursor_color = 2131034300;
        public static final int jmui_item_click_bg_color = 2131034297;
        public static final int jmui_jpush_blue = 2131034298;
        public static final int jmui_send_press_color = 2131034299;
        public static final int jmui_translucent_background = 2131034302;
        public static final int khaki = 2131034160;
        public static final int lavender = 2131034165;
        public static final int lavenderblush = 2131034123;
        public static final int lawngreen = 2131034217;
        public static final int lemonchiffon = 2131034120;
        /**
         * light_blue (2131034303) is the highest colour value and differs from lightblue
         * (2131034192). The underscore decides which entry a reference gets.
         */
        public static final int light_blue = 2131034303;
        public static final int lightblue = 2131034192;
        public static final int lightcoral = 2131034161;
        public static final int lightcyan = 2131034166;
        public static final int lightgoldenrodyellow = 2131034147;
        public static final int lightgray = 2131034175;
        public static final int lightgreen = 2131034200;
        public static final int lightgrey = 2131034176;
        public static final int lightpink = 2131034134;
        public static final int lightsalmon = 2131034136;
        public static final int lightseagreen = 2131034243;
        public static final int lightskyblue = 2131034206;
        public static final int lightslategray = 2131034219;
        public static final int lightslategrey = 2131034220;
        public static final int lightsteelblue = 2131034189;
        public static final int lightyellow = 2131034116;
        public static final int lime = 2131034249;
        public static final int limegreen = 2131034238;
        public static final int linen = 2131034148;
        public static final int magenta = 2131034144;
        public static final int mallgray = 2131034129;
        public static final int mapblue = 2131034208;
        public static final int maroon = 2131034214;
        public static final int mediumaquamarine = 2131034227;
        public static final int mediumblue = 2131034258;
        public static final int mediumorchid = 2131034185;
        public static final int mediumpurple = 2131034199;
        public static final int mediumseagreen = 2131034237;
        public static final int mediumslateblue = 2131034218;
        public static final int mediumspringgreen = 2131034250;
        public static final int mediumturquoise = 2131034232;
        public static final int mediumvioletred = 2131034181;
        public static final int midnightblue = 2131034245;
        public static final int mintcream = 2131034152;
        public static final int mistyrose = 2131034126;
        public static final int moccasin = 2131034128;
        public static final int navajowhite = 2131034130;
        public static final int navy = 2131034260;
        /**
         * offline_color (2131034264) is one above online_color (2131034263), the reverse of their
         * declaration order. Code choosing between them has to name the field, not offset from one
         * to the other.
         */
        public static final int offline_color = 2131034264;
        public static final int oldlace = 2131034146;
        public static final int olive = 2131034212;
        public static final int olivedrab = 2131034223;
        public static final int online_color = 2131034263;
        public static final int orange = 2131034135;
        public static final int orangered = 2131034141;
        public static final int orchid = 2131034173;
        public static final int palegoldenrod = 2131034162;
        public static final int palegreen = 2131034197;
        public static final int paleturquoise = 2131034190;
        public static final int palevioletred = 2131034171;
        public static final int papayawhip = 2131034124;
        public static final int peachpuff = 2131034131;
        public static final int peru = 2131034179;
        public static final int pink = 2131034133;
        public static final int plum = 2131034168;
        public static final int powderblue = 2131034188;
        public static final int purple = 2131034213;
        public static final int red = 2131034145;
        public static final int rosybrown = 2131034184;
        public static final int royalblue = 2131034235;
        public static final int saddlebrown = 2131034202;
        public static final int salmon = 2131034150;
        public static final int sandybrown = 2131034156;
        public static final int seagreen = 2131034241;
        public static final int seashell = 2131034122;
        public static final int sienna = 2131034195;
        public static final int silver = 2131034182;
        public static final int skyblue = 2131034207;
        public static final int slateblue = 2131034224;
        public static final int slategray = 2131034221;
        public static final int slategrey = 2131034222;
        public static final int snow = 2131034118;
        public static final int springgreen = 2131034248;
        public static final int steelblue = 2131034234;
        public static final int tan = 2131034177;
        public static final int teal = 2131034254;
        public static final int thistle = 2131034174;
        public static final int tomato = 2131034140;
        /**
         * transparent holds the lowest colour value, 2131034112. With halftransparent and white it
         * forms the first three entries of the range.
         */
        public static final int transparent = 2131034112;
        public static final int turquoise = 2131034236;
        public static final int violet = 2131034163;
        public static final int wheat = 2131034155;
        public static final int white = 2131034114;
        public static final int whitesmoke = 2131034153;
        /**
         * yellow (2131034117) is among the lowest colour values, even though it is declared last
         * in the alphabetical listing.
         */
        public static final int yellow = 2131034117;
    }

	/**
	 * 各种尺寸
	 */
    public static final class dimen {
        /**
         * Dimension values fill 2131099648 to 2131099676 without a gap, 29 entries, in an order
         * unrelated to the declarations. These two margin fields take 2131099670 and 2131099671.
         * Each value names a size entry; it is not a pixel count.
         */
        public static final int activity_horizontal_margin = 2131099670;
        public static final int activity_vertical_margin = 2131099671;
        /** 添加好友 */
        public static final int add_friend_txt_size = 2131099654;
        /** 聊天头像尺寸 */
        public static final int chat_head_icon_size = 2131099668;
        /** 联系人item padding */
        public static final int contact_item_padding_left = 2131099666;
        /**
         * default_btn_radius is 2131099649, second lowest in the class, just above
         * title_bar_txt_size at 2131099648.
         */
        public static final int default_btn_radius = 2131099649;
        /** 默认底部调整尺寸 */
        public static final int default_padding_bottom = 2131099663;
        /** 默认左部调整尺寸 */
        public static final int default_padding_left = 2131099665;
        /** 默认右调整尺寸 */
        public static final int default_padding_right = 2131099664;
        /** 默认头部调整尺寸尺寸 */
        public static final int default_padding_top = 2131099662;
        /** 下拉刷新头部控件内边距 */
        public static final int drop_down_list_header_padding_bottom = 2131099674;
        /** 下拉刷新头部控件内边距 */
        public static final int drop_down_list_header_padding_top = 2131099673;
        /**
         * drop_down_list_header_progress_bar_height is 2131099676, the highest dimen value, and it
         * has no comment unlike the other header fields. The four drop_down_list_header_ fields
         * take 2131099673 to 2131099676: padding_top, padding_bottom, release_min_distance,
         * progress_bar_height.
         */
        public static final int drop_down_list_header_progress_bar_height = 2131099676;
        /** 下拉刷新最小距离 */
        public static final int drop_down_list_header_release_min_distance = 2131099675;
        /** 联系人item头像 */
        public static final int item_head_icon_size = 2131099667;
        /** 登录注册邮箱尺寸 */
        public static final int login_email_txt_size = 2131099652;
        /** 登录注册头像尺寸 */
        public static final int login_regist_head_icon_size = 2131099653;
        /** 个人头像尺寸 */
        public static final int me_head_icon_size = 2131099672;
        /**
         * msg_del_offset is 2131099655, placed between add_friend_txt_size (2131099654) and
         * text_minimum_size (2131099656).
         */
        public static final int msg_del_offset = 2131099655;
        /**
         * save_btn_height is 2131099669, one above chat_head_icon_size (2131099668) and one below
         * activity_horizontal_margin (2131099670).
         */
        public static final int save_btn_height = 2131099669;
        /** 默认字体尺寸 */
        public static final int text_default_size = 2131099657;
        /** 超大尺寸字体 */
        public static final int text_large_size = 2131099661;
        /** 较大尺寸字体 */
        public static final int text_medium_size = 2131099660;
        /** 最小尺寸字体 */
        public static final int text_minimum_size = 2131099656;
        /** 正常尺寸字体 */
        public static final int text_normal_size = 2131099659;
        /** 较小尺寸字体 */
        public static final int text_small_size = 2131099658;
        /** 头部控件尺寸 */
        public static final int title_bar_height = 2131099651;
        /** 头部字体尺寸 */
        public static final int title_bar_txt_size = 2131099648;
        /** 容器默认左右padding */
        public static final int view_left_right_padding = 2131099650;
    }

	/**
	 * 各种资源图片
	 */
    public static final class drawable {
        /**
         * Drawable values run without a gap in declaration order from 2130837504 to 2130837778,
         * which gives 275 entries. A field's value is 2130837504 plus its position among the
         * fields, skipping comments. For example, ic_launcher is the 71st field, so it holds
         * 2130837504 + 70 = 2130837574. Inserting a field in the middle would shift every later
         * value.
         */
        public static final int about_us = 2130837504;
        public static final int add_server = 2130837505;
        /** 公用返回按钮 */
        public static final int back = 2130837506;
        /**
         * The nine balance_ drawables take 2130837507 to 2130837515 in name order: chong,
         * chongzhi, qianbao, ti, tixian, tui, xiao, zeng, zhuan.
         */
        public static final int balance_chong = 2130837507;
        public static final int balance_chongzhi = 2130837508;
        public static final int balance_qianbao = 2130837509;
        public static final int balance_ti = 2130837510;
        public static final int balance_tixian = 2130837511;
        public static final int balance_tui = 2130837512;
        public static final int balance_xiao = 2130837513;
        public static final int balance_zeng = 2130837514;
        public static final int balance_zhuan = 2130837515;
        /**
         * bg_certified_enterprise, bg_certified_not and bg_certified_personal are 2130837516 to
         * 2130837518. bg_mine_ follows at 2130837519 to 2130837526, in the same name order.
         */
        public static final int bg_certified_enterprise = 2130837516;
        public static final int bg_certified_not = 2130837517;
        public static final int bg_certified_personal = 2130837518;
        public static final int bg_mine_certified = 2130837519;
        public static final int bg_mine_collection = 2130837520;
        public static final int bg_mine_exp = 2130837521;
        public static final int bg_mine_feedback = 2130837522;
        public static final int bg_mine_join = 2130837523;
        public static final int bg_mine_release = 2130837524;
        public static final int bg_mine_setting = 2130837525;
        public static final int bg_mine_skill = 2130837526;
        /**
         * bg_score_off (2130837527) and bg_score_off_big (2130837528) come before the on pair
         * (2130837529, 2130837530). Switching between on and off means choosing the field; it is
         * not plus or minus one.
         */
        public static final int bg_score_off = 2130837527;
        public static final int bg_score_off_big = 2130837528;
        public static final int bg_score_on = 2130837529;
        public static final int bg_score_on_big = 2130837530;
        /**
         * certified_tip_0 to certified_tip_3 here are 2130837531 to 2130837534. They are distinct
         * from string.certified_tip_0 to certified_tip_3 and from id.cert_tip_0 to cert_tip_3,
         * which share the naming but not the values.
         */
        public static final int certified_tip_0 = 2130837531;
        public static final int certified_tip_1 = 2130837532;
        public static final int certified_tip_2 = 2130837533;
        public static final int certified_tip_3 = 2130837534;
        public static final int change_password = 2130837535;
        public static final int check = 2130837536;
        public static final int check_update = 2130837537;
        public static final int checked = 2130837538;
        public static final int color_cursor = 2130837539;
        public static final int corner_view = 2130837540;
        public static final int default_pic = 2130837541;
        /** 默认显示图标 */
        public static final int default_pic_little = 2130837542;
        /**
         * default_portrait (2130837543) directly follows default_pic_little (2130837542) and
         * precedes disconnect (2130837544).
         */
        public static final int default_portrait = 2130837543;
        public static final int disconnect = 2130837544;
        public static final int display = 2130837545;
        public static final int dom_class = 2130837546;
        public static final int down_tel = 2130837547;
        public static final int down_time = 2130837548;
        public static final int download_image_btn_bg = 2130837549;
        public static final int exp_big = 2130837550;
        public static final int exp_from = 2130837551;
        public static final int exp_juli = 2130837552;
        public static final int exp_loca_search = 2130837553;
        public static final int exp_shiduan = 2130837554;
        public static final int exp_to = 2130837555;
        public static final int express_tip = 2130837556;
        public static final int gaode_location = 2130837557;
        public static final int gaode_location_point = 2130837558;
        public static final int guide_dot_black = 2130837559;
        public static final int guide_dot_white = 2130837560;
        public static final int guide_round = 2130837561;
        public static final int hide = 2130837562;
        public static final int hot = 2130837563;
        /**
         * ic_c_0 to ic_c_9 run from 2130837564 to 2130837573, so ic_c_k = 2130837564 + k. For
         * example, ic_c_7 is 2130837571. The next value, 2130837574, is ic_launcher, not an
         * eleventh entry.
         */
        public static final int ic_c_0 = 2130837564;
        public static final int ic_c_1 = 2130837565;
        public static final int ic_c_2 = 2130837566;
        public static final int ic_c_3 = 2130837567;
        public static final int ic_c_4 = 2130837568;
        public static final int ic_c_5 = 2130837569;
        public static final int ic_c_6 = 2130837570;
        public static final int ic_c_7 = 2130837571;
        public static final int ic_c_8 = 2130837572;
        public static final int ic_c_9 = 2130837573;
        /** APP图标 */
        public static final int ic_launcher = 2130837574;
        /**
         * ic_main_0 to ic_main_9 run from 2130837575 to 2130837584 with ic_main_k = 2130837575 +
         * k. ic_main_search follows at 2130837585, so k = 10 would return the search icon.
         */
        public static final int ic_main_0 = 2130837575;
        public static final int ic_main_1 = 2130837576;
        public static final int ic_main_2 = 2130837577;
        public static final int ic_main_3 = 2130837578;
        public static final int ic_main_4 = 2130837579;
        public static final int ic_main_5 = 2130837580;
        public static final int ic_main_6 = 2130837581;
        public static final int ic_main_7 = 2130837582;
        public static final int ic_main_8 = 2130837583;
        public static final int ic_main_9 = 2130837584;
        public static final int ic_main_search = 2130837585;
        public static final int ic_richpush_actionbar_back = 2130837586;
        public static final int ic_richpush_actionbar_divider = 2130837587;
        /**
         * icon_1 to icon_4 alternate with their bk variants. icon_k is 2130837588 + 2(k − 1) and
         * icon_kbk is one more, so icon_3 = 2130837592 and icon_3bk = 2130837593.
         */
        public static final int icon_1 = 2130837588;
        public static final int icon_1bk = 2130837589;
        public static final int icon_2 = 2130837590;
        public static final int icon_2bk = 2130837591;
        public static final int icon_3 = 2130837592;
        public static final int icon_3bk = 2130837593;
        public static final int icon_4 = 2130837594;
        public static final int icon_4bk = 2130837595;
        /**
         * id_card_0 to id_card_2 are 2130837596 to 2130837598, while iscertified_1 to
         * iscertified_3 start at 1 and take 2130837601 to 2130837603. The two families number from
         * different bases.
         */
        public static final int id_card_0 = 2130837596;
        public static final int id_card_1 = 2130837597;
        public static final int id_card_2 = 2130837598;
        public static final int image_dot_blur = 2130837599;
        public static final int image_dot_focus = 2130837600;
        public static final int iscertified_1 = 2130837601;
        public static final int iscertified_2 = 2130837602;
        public static final int iscertified_3 = 2130837603;
        /**
         * The jiantou_ drawables sort by full name, so the order is bottom, left, r_bottom,
         * r_left, r_right, r_top, right, top, and then the w_ set. For example, jiantou_left is
         * 2130837605 but jiantou_right is 2130837610. Directions are not adjacent pairs.
         */
        public static final int jiantou_bottom = 2130837604;
        public static final int jiantou_left = 2130837605;
        public static final int jiantou_r_bottom = 2130837606;
        public static final int jiantou_r_left = 2130837607;
        public static final int jiantou_r_right = 2130837608;
        public static final int jiantou_r_top = 2130837609;
        public static final int jiantou_right = 2130837610;
        public static final int jiantou_top = 2130837611;
        public static final int jiantou_w_bottom = 2130837612;
        public static final int jiantou_w_left = 2130837613;
        public static final int jiantou_w_right = 2130837614;
        public static final int jiantou_w_top = 2130837615;
        public static final int jmui_back_btn_bg = 2130837616;
        public static final int jmui_cancel_record = 2130837617;
        public static final int jmui_chat_input_bg = 2130837618;
        public static final int jmui_dialog_bottom_btn_bg = 2130837619;
        public static final int jmui_dialog_bottom_left_btn = 2130837620;
        public static final int jmui_dialog_bottom_right_btn = 2130837621;
        public static final int jmui_dialog_default_bg = 2130837622;
        public static final int jmui_dialog_top_btn_bg = 2130837623;
        public static final int jmui_fetch_failed = 2130837624;
        public static final int jmui_keyboard = 2130837625;
        public static final int jmui_list_item_bg = 2130837626;
        public static final int jmui_list_item_grey_leftbg = 2130837627;
        public static final int jmui_list_item_red_rightbg = 2130837628;
        /**
         * The loading frames are numbered in string order. jmui_loading is 2130837629,
         * jmui_loading_1 is 2130837630, jmui_loading_10 to _14 take 2130837631 to 2130837635, and
         * jmui_loading_2 to _9 take 2130837636 to 2130837643. jmui_loading_2 therefore lies five
         * above jmui_loading_10, not one above jmui_loading_1.
         */
        public static final int jmui_loading = 2130837629;
        public static final int jmui_loading_1 = 2130837630;
        public static final int jmui_loading_10 = 2130837631;
        public static final int jmui_loading_11 = 2130837632;
        public static final int jmui_loading_12 = 2130837633;
        public static final int jmui_loading_13 = 2130837634;
        public static final int jmui_loading_14 = 2130837635;
        public static final int jmui_loading_2 = 2130837636;
        public static final int jmui_loading_3 = 2130837637;
        public static final int jmui_loading_4 = 2130837638;
        public static final int jmui_loading_5 = 2130837639;
        public static final int jmui_loading_6 = 2130837640;
        public static final int jmui_loading_7 = 2130837641;
        public static final int jmui_loading_8 = 2130837642;
        public static final int jmui_loading_9 = 2130837643;
        /**
         * jmui_mic_1 to jmui_mic_5 are 2130837644 to 2130837648. With single-digit suffixes,
         * string order and numeric order agree, so jmui_mic_k = 2130837643 + k.
         */
        public static final int jmui_mic_1 = 2130837644;
        public static final int jmui_mic_2 = 2130837645;
        public static final int jmui_mic_3 = 2130837646;
        public static final int jmui_mic_4 = 2130837647;
        public static final int jmui_mic_5 = 2130837648;
        public static final int jmui_more_menu = 2130837649;
        public static final int jmui_msg_receive_bg = 2130837650;
        public static final int jmui_msg_send_bg = 2130837651;
        public static final int jmui_pick_picture = 2130837652;
        public static final int jmui_picture_not_found = 2130837653;
        /**
         * jmui_receive_1 to _3 (2130837654 to 2130837656) and jmui_send_1 to _3 (2130837660 to
         * 2130837662) are separate three-frame runs. jmui_receive_msg and several other fields sit
         * between them.
         */
        public static final int jmui_receive_1 = 2130837654;
        public static final int jmui_receive_2 = 2130837655;
        public static final int jmui_receive_3 = 2130837656;
        public static final int jmui_receive_msg = 2130837657;
        public static final int jmui_register_btn_bg = 2130837658;
        public static final int jmui_round_background = 2130837659;
        public static final int jmui_send_1 = 2130837660;
        public static final int jmui_send_2 = 2130837661;
        public static final int jmui_send_3 = 2130837662;
        public static final int jmui_send_msg = 2130837663;
        public static final int jmui_send_picture_btn_bg = 2130837664;
        public static final int jmui_take_photo = 2130837665;
        public static final int jmui_text_cursor_bg = 2130837666;
        public static final int jmui_toast_default_bg = 2130837667;
        public static final int jmui_voice = 2130837668;
        public static final int jmui_voice_bg = 2130837669;
        public static final int jmui_voice_unread = 2130837670;
        public static final int listbar = 2130837671;
        public static final int location_poi_list = 2130837672;
        public static final int location_poi_list_first = 2130837673;
        /**
         * membertype_0 and membertype_1 are 2130837674 and 2130837675. Only two variants exist, so
         * an index outside 0 or 1 has no field.
         */
        public static final int membertype_0 = 2130837674;
        public static final int membertype_1 = 2130837675;
        public static final int mine_bg = 2130837676;
        public static final int networkerror = 2130837677;
        public static final int nobody = 2130837678;
        public static final int nomessage = 2130837679;
        public static final int nomsg = 2130837680;
        public static final int personal_evaluate_snapshot = 2130837681;
        public static final int pic_parts_add = 2130837682;
        public static final int pic_parts_choosed = 2130837683;
        public static final int pictures_select_icon = 2130837684;
        public static final int position = 2130837685;
        public static final int progress2 = 2130837686;
        /**
         * progress_blue_140 (2130837687) comes before progress_blue_40 (2130837688), and the grey
         * pair likewise puts 100 before 40. The suffix digits are sorted as text, not as numbers.
         */
        public static final int progress_blue_140 = 2130837687;
        public static final int progress_blue_40 = 2130837688;
        public static final int progress_grey_100 = 2130837689;
        public static final int progress_grey_40 = 2130837690;
        public static final int progress_icon = 2130837691;
        public static final int progress_style = 2130837692;
        public static final int progress_style_help = 2130837693;
        public static final int ratingbar_bg_comment = 2130837694;
        public static final int ratingbar_bg_mine = 2130837695;
        public static final int register_success = 2130837696;
        public static final int release = 2130837697;
        public static final int release_address = 2130837698;
        public static final int release_choice0 = 2130837699;
        public static final int release_choice1 = 2130837700;
        public static final int release_choice2 = 2130837701;
        public static final int release_choice_bg = 2130837702;
        public static final int release_class = 2130837703;
        public static final int release_money = 2130837704;
        public static final int release_note = 2130837705;
        public static final int release_title = 2130837706;
        public static final int release_type = 2130837707;
        public static final int richpush_btn_selector = 2130837708;
        public static final int round_check_box_bg = 2130837709;
        public static final int round_check_box_checked = 2130837710;
        public static final int round_check_box_normal = 2130837711;
        /**
         * The rounded_bg_ fields, 2130837712 to 2130837732, encode fill, border and corner in
         * their names. Only the name distinguishes them, because their values are consecutive
         * positions.
         */
        public static final int rounded_bg_applacation_6dp = 2130837712;
        public static final int rounded_bg_bangrey_8dp = 2130837713;
        public static final int rounded_bg_bantm_5dp = 2130837714;
        public static final int rounded_bg_gray_100dp = 2130837715;
        public static final int rounded_bg_grey_4dp = 2130837716;
        public static final int rounded_bg_grey_5dp = 2130837717;
        public static final int rounded_bg_grey_6dp = 2130837718;
        public static final int rounded_bg_grey_top5dp_bom0dp = 2130837719;
        public static final int rounded_bg_red_100dp = 2130837720;
        public static final int rounded_bg_red_4dp = 2130837721;
        public static final int rounded_bg_red_50dp = 2130837722;
        public static final int rounded_bg_red_5dp = 2130837723;
        public static final int rounded_bg_red_left0dp_right5dp = 2130837724;
        public static final int rounded_bg_red_top0dp_bottom5dp = 2130837725;
        public static final int rounded_bg_tm_kuang_app_4dp = 2130837726;
        public static final int rounded_bg_tm_kuang_grey_6dp = 2130837727;
        public static final int rounded_bg_whit_kuang_red_left5dp_right0dp = 2130837728;
        public static final int rounded_bg_whit_kuang_red_top5dp_bottom0dp = 2130837729;
        public static final int rounded_bg_white_100dp = 2130837730;
        public static final int rounded_bg_white_4dp = 2130837731;
        public static final int rounded_bg_white_kuang_grey_4dp = 2130837732;
        public static final int search_bar_delete = 2130837733;
        /**
         * select_app_ fields take 2130837734 to 2130837737, select_grey_ 2130837738 to 2130837744,
         * and select_org_bg_org_6dp 2130837745. selected follows at 2130837746.
         */
        public static final int select_app_bg_app_0dp = 2130837734;
        public static final int select_app_bg_app_6dp = 2130837735;
        public static final int select_app_bg_tm_6dp_kuang_app = 2130837736;
        public static final int select_app_bg_white_300dp = 2130837737;
        public static final int select_grey_bg_gray_6dp = 2130837738;
        public static final int select_grey_bg_tm_0dp = 2130837739;
        public static final int select_grey_bg_tm_5dp = 2130837740;
        public static final int select_grey_bg_white_0dp = 2130837741;
        public static final int select_grey_bg_white_4dp_kuang_app = 2130837742;
        public static final int select_grey_bg_white_4dp_kuang_grey = 2130837743;
        public static final int select_grey_bg_white_4dp_kuang_red = 2130837744;
        public static final int select_org_bg_org_6dp = 2130837745;
        public static final int selected = 2130837746;
        public static final int servertype = 2130837747;
        public static final int service_erro = 2130837748;
        public static final int setting = 2130837749;
        /**
         * sex_0 to sex_2 here are 2130837750 to 2130837752. id.sex_0 to sex_2 (2131296884 to
         * 2131296886) and string.sex_0 to sex_2 (2131230842 to 2131230844) share the names but not
         * the values.
         */
        public static final int sex_0 = 2130837750;
        public static final int sex_1 = 2130837751;
        public static final int sex_2 = 2130837752;
        public static final int share = 2130837753;
        public static final int sina_web_default = 2130837754;
        public static final int tell_list = 2130837755;
        public static final int tip = 2130837756;
        public static final int toptab_item_check = 2130837757;
        public static final int toptab_item_selector = 2130837758;
        /**
         * ixvavo and ixvavo_zhijiao are listed after toptab_item_selector, out of alphabetical
         * place. They still hold the next values in sequence, 2130837759 and 2130837760, so their
         * position rather than their name fixes their number.
         */
        public static final int ixvavo = 2130837759;
        public static final int ixvavo_zhijiao = 2130837760;
        public static final int umeng_socialize_alipay = 2130837761;
        public static final int umeng_socialize_qq_on = 2130837762;
        public static final int umeng_socialize_qzone_on = 2130837763;
        public static final int umeng_socialize_sina_on = 2130837764;
        public static final int umeng_socialize_wechat = 2130837765;
        public static final int umeng_socialize_wxcircle = 2130837766;
        public static final int unselected = 2130837767;
        /**
         * waiting_100 (2130837768) comes before waiting_40, waiting_50 and waiting_70 (2130837769
         * to 2130837771), again because the suffixes sort as text.
         */
        public static final int waiting_100 = 2130837768;
        public static final int waiting_40 = 2130837769;
        public static final int waiting_50 = 2130837770;
        public static final int waiting_70 = 2130837771;
        public static final int weixin = 2130837772;
        public static final int welcome = 2130837773;
        /**
         * welcomflash01 to welcomflash03 are 2130837774 to 2130837776, spelled as they stand,
         * right after welcome at 2130837773.
         */
        public static final int welcomflash01 = 2130837774;
        public static final int welcomflash02 = 2130837775;
        public static final int welcomflash03 = 2130837776;
        public static final int zhanwei = 2130837777;
        /**
         * zhifubao is the last drawable, 2130837778. The next number is outside any range in R2,
         * so the run ends here.
         */
        public static final int zhifubao = 2130837778;
    }

	/**
	 * id资源
	 */
    public static final class id {
        /**
         * View ids span 2131296256 to 2131296912 and are not in declaration order. Prompt_img is
         * listed first only because capital letters sort before lowercase, and its value is
         * 2131296640. Ids are the largest values in R2, so any number at or above 2131296256 here
         * is an id.
         */
        public static final int Prompt_img = 2131296640;
        /**
         * about_us exists in three classes: id 2131296837, drawable 2130837504 and string
         * 2131230818. Since all are int, passing the wrong one compiles. The range each falls in
         * shows which kind it is.
         */
        public static final int about_us = 2131296837;
        /**
         * The ac_ ids run from 2131296281 to 2131296294 in screen-like order, not name order:
         * head, id, nick, sex, lv, num, then score0, rating0, score1, rating1, score2, rating2,
         * then comment, confirm. Each score and its rating are adjacent, with the score first.
         */
        public static final int ac_comment = 2131296293;
        public static final int ac_confirm = 2131296294;
        public static final int ac_head = 2131296281;
        public static final int ac_id = 2131296282;
        public static final int ac_lv = 2131296285;
        public static final int ac_nick = 2131296283;
        public static final int ac_num = 2131296286;
        public static final int ac_rating0 = 2131296288;
        public static final int ac_rating1 = 2131296290;
        public static final int ac_rating2 = 2131296292;
        public static final int ac_score0 = 2131296287;
        public static final int ac_score1 = 2131296289;
        public static final int ac_score2 = 2131296291;
        public static final int ac_sex = 2131296284;
        public static final int actionbarLayoutId = 2131296511;
        public static final int appeal_cancel = 2131296840;
        public static final int appeal_confirm = 2131296841;
        public static final int appeal_note = 2131296839;
        /**
         * bal_balance, bal_recharge and bal_withdrawals are 2131296629 to 2131296631, balance_list
         * is 2131296632, and the bal_item_ fields follow at 2131296633 to 2131296636. In that last
         * group time (2131296635) precedes num (2131296636).
         */
        public static final int bal_balance = 2131296629;
        public static final int bal_item_img = 2131296633;
        public static final int bal_item_log = 2131296634;
        public static final int bal_item_num = 2131296636;
        public static final int bal_item_time = 2131296635;
        public static final int bal_recharge = 2131296630;
        public static final int bal_withdrawals = 2131296631;
        public static final int balance = 2131296622;
        public static final int balance_list = 2131296632;
        /**
         * The nine lowest ids are left 2131296256, right 2131296257, fill 2131296258, stroke
         * 2131296259, butt 2131296260, round 2131296261, square 2131296262, bevel 2131296263 and
         * miter 2131296264. They are declared far apart alphabetically.
         */
        public static final int bevel = 2131296263;
        public static final int bid_confirm = 2131296299;
        public static final int bid_note = 2131296298;
        public static final int bottom_layout = 2131296731;
        public static final int butt = 2131296260;
        public static final int buy = 2131296810;
        public static final int buy_layout = 2131296809;
        /**
         * cash_balance, cash_amount, cash_account, cash_realname, cash_input_code, cash_get_code,
         * cash_confirm and cash_help take 2131296300 to 2131296307 in that order, not in name
         * order.
         */
        public static final int cash_account = 2131296302;
        public static final int cash_amount = 2131296301;
        public static final int cash_balance = 2131296300;
        public static final int cash_confirm = 2131296306;
        public static final int cash_get_code = 2131296305;
        public static final int cash_help = 2131296307;
        public static final int cash_input_code = 2131296304;
        public static final int cash_realname = 2131296303;
        public static final int casual_stroll = 2131296765;
        /**
         * The cc_ ids take 2131296345 to 2131296351 in the order c_id, c_name, c_hot, list,
         * p_icon, p_name, c_gridview.
         */
        public static final int cc_c_gridview = 2131296351;
        public static final int cc_c_hot = 2131296347;
        public static final int cc_c_id = 2131296345;
        public static final int cc_c_name = 2131296346;
        public static final int cc_list = 2131296348;
        public static final int cc_p_icon = 2131296349;
        public static final int cc_p_name = 2131296350;
        /**
         * The cert_ ids pair a label with its content at the next value. cert_name is 2131296318
         * with cert_name_content at 2131296319, and likewise for birthday and sex. The cert_tip_
         * and cert_id ids sit between them in on-screen order.
         */
        public static final int cert_birthday = 2131296320;
        public static final int cert_birthday_content = 2131296321;
        public static final int cert_btn = 2131296330;
        public static final int cert_id0 = 2131296325;
        public static final int cert_id1 = 2131296326;
        public static final int cert_id2 = 2131296328;
        public static final int cert_name = 2131296318;
        public static final int cert_name_content = 2131296319;
        public static final int cert_sex = 2131296322;
        public static final int cert_sex_content = 2131296323;
        public static final int cert_tip_0 = 2131296317;
        public static final int cert_tip_1 = 2131296324;
        public static final int cert_tip_2 = 2131296327;
        public static final int cert_tip_3 = 2131296329;
        public static final int certip = 2131296315;
        public static final int certip_explain = 2131296316;
        public static final int certip_note = 2131296314;
        public static final int change_password = 2131296835;
        /**
         * chat_head (2131296371) is lower than chat_num (2131296372) and chat_nick (2131296373),
         * which appear earlier and later in the declarations. Only the field name locates a chat
         * view.
         */
        public static final int chat_error_head = 2131296338;
        public static final int chat_head = 2131296371;
        public static final int chat_list = 2131296337;
        public static final int chat_nick = 2131296373;
        public static final int chat_num = 2131296372;
        public static final int chat_preview = 2131296374;
        public static final int chat_time = 2131296375;
        public static final int check_box_rl = 2131296272;
        public static final int check_update = 2131296836;
        public static final int checkbox_ll = 2131296746;
        public static final int childId = 2131296341;
        public static final int childText = 2131296340;
        public static final int child_checkbox = 2131296747;
        public static final int child_grid = 2131296279;
        public static final int child_image = 2131296745;
        public static final int choose_item_linearlayout_two = 2131296893;
        public static final int choose_item_num = 2131296895;
        public static final int choose_item_textview = 2131296894;
        public static final int choose_tv = 2131296277;
        public static final int choosedbt = 2131296742;
        public static final int cityCode = 2131296536;
        public static final int cityname = 2131296532;
        public static final int cm_choice = 2131296358;
        public static final int cm_head = 2131296353;
        public static final int cm_id = 2131296354;
        public static final int cm_list = 2131296352;
        public static final int cm_lv = 2131296357;
        public static final int cm_nick = 2131296355;
        public static final int cm_note = 2131296359;
        public static final int cm_sex = 2131296356;
        public static final int conv_fragment_view = 2131296367;
        public static final int conv_list_view = 2131296370;
        public static final int currentmenu = 2131296269;
        public static final int cycleViewPager = 2131296563;
        /**
         * The dem_detail_ ids take 2131296380 to 2131296394 in the order head, id, nick, sex, lv,
         * money, images, note, class, type, time, address_layout, address, num, mem. Each address
         * layout comes just before its address.
         */
        public static final int dem_detail_address = 2131296392;
        public static final int dem_detail_address_layout = 2131296391;
        public static final int dem_detail_class = 2131296388;
        public static final int dem_detail_head = 2131296380;
        public static final int dem_detail_id = 2131296381;
        public static final int dem_detail_images = 2131296386;
        public static final int dem_detail_lv = 2131296384;
        public static final int dem_detail_mem = 2131296394;
        public static final int dem_detail_money = 2131296385;
        public static final int dem_detail_nick = 2131296382;
        public static final int dem_detail_note = 2131296387;
        public static final int dem_detail_num = 2131296393;
        public static final int dem_detail_sex = 2131296383;
        public static final int dem_detail_time = 2131296390;
        public static final int dem_detail_type = 2131296389;
        public static final int dem_distance = 2131296407;
        public static final int dem_downtime = 2131296408;
        /**
         * The list-item dem_ ids follow a similar order from 2131296401: id, nick, sex, lv, money,
         * note, distance, downtime. Only the dem_detail_ set carries head, images and class.
         */
        public static final int dem_id = 2131296401;
        public static final int dem_lv = 2131296404;
        public static final int dem_money = 2131296405;
        public static final int dem_nick = 2131296402;
        public static final int dem_note = 2131296406;
        public static final int dem_sex = 2131296403;
        public static final int demand_list = 2131296398;
        public static final int dialog_name = 2131296409;
        public static final int divide_view = 2131296410;
        public static final int dotLayout = 2131296455;
        public static final int down_list = 2131296588;
        public static final int e_address = 2131296522;
        public static final int ed_big = 2131296643;
        public static final int ed_juli = 2131296644;
        public static final int ed_shiduan = 2131296642;
        public static final int ed_time = 2131296645;
        public static final int edit_confirm = 2131296336;
        public static final int ei_big = 2131296656;
        public static final int ei_juli = 2131296657;
        public static final int ei_shiduan = 2131296655;
        public static final int ei_time = 2131296658;
        public static final int entrustid = 2131296399;
        /**
         * etab1 to etab3 are 2131296637 to 2131296639, and expPager follows at 2131296641 with
         * Prompt_img (2131296640) between them.
         */
        public static final int etab1 = 2131296637;
        public static final int etab2 = 2131296638;
        public static final int etab3 = 2131296639;
        public static final int exit = 2131296838;
        public static final int expPager = 2131296641;
        public static final int exp_action = 2131296653;
        public static final int exp_balance = 2131296626;
        public static final int exp_confirm = 2131296438;
        public static final int exp_contacts_LetterView = 2131296443;
        public static final int exp_contacts_list = 2131296442;
        public static final int exp_from = 2131296659;
        public static final int exp_jiage = 2131296437;
        public static final int exp_juli = 2131296435;
        public static final int exp_list_poi_road = 2131296525;
        public static final int exp_loca_confirm = 2131296523;
        public static final int exp_loca_search = 2131296521;
        public static final int exp_map = 2131296524;
        public static final int exp_note = 2131296433;
        public static final int exp_out_confirm = 2131296628;
        public static final int exp_out_money = 2131296625;
        public static final int exp_recharge = 2131296627;
        public static final int exp_tip_btn = 2131296441;
        public static final int exp_tip_text = 2131296440;
        public static final int exp_to = 2131296660;
        public static final int exp_yuanjia = 2131296434;
        public static final int exp_zhekou = 2131296436;
        public static final int expd_from = 2131296646;
        public static final int expd_from_address = 2131296647;
        public static final int expd_jiage = 2131296651;
        public static final int expd_note = 2131296650;
        public static final int expd_state = 2131296652;
        public static final int expd_to = 2131296648;
        public static final int expd_to_address = 2131296649;
        /**
         * explain_0 (2131296425) and explain_1 (2131296439) are fourteen apart. The goods_type_,
         * time_ and exp_ inputs lie between them, so the two are not a contiguous pair.
         */
        public static final int explain_0 = 2131296425;
        public static final int explain_1 = 2131296439;
        public static final int expt_cancel = 2131296843;
        public static final int expt_confirm = 2131296844;
        public static final int expt_note = 2131296842;
        public static final int fill = 2131296258;
        public static final int firstLetter = 2131296444;
        public static final int footer_progress = 2131296362;
        public static final int footer_progress_notext = 2131296361;
        public static final int forget_psw = 2131296553;
        public static final int frame_layout = 2131296744;
        public static final int from_address_lay = 2131296420;
        public static final int from_address_text = 2131296421;
        public static final int from_name = 2131296422;
        public static final int from_tell = 2131296423;
        public static final int from_tell_list = 2131296424;
        public static final int fullWebView = 2131296516;
        public static final int function = 2131296271;
        public static final int function_layout = 2131296270;
        public static final int gallery01 = 2131296738;
        public static final int gallery_del = 2131296736;
        public static final int geren = 2131296580;
        public static final int goods_type_0 = 2131296426;
        public static final int goods_type_1 = 2131296427;
        public static final int group_count = 2131296750;
        public static final int group_image = 2131296748;
        public static final int group_title = 2131296749;
        public static final int head = 2131296400;
        public static final int head_arrowImageView = 2131296364;
        public static final int head_contentLayout = 2131296363;
        public static final int head_progressBar = 2131296365;
        public static final int head_tipsTextView = 2131296366;
        public static final int help_web = 2131296448;
        public static final int image = 2131296451;
        public static final int image_album = 2131296847;
        public static final int image_browser_view = 2131296265;
        public static final int image_camera = 2131296846;
        public static final int image_indicator = 2131296379;
        public static final int image_tip = 2131296845;
        public static final int image_view = 2131296739;
        public static final int imgRichpushBtnBack = 2131296513;
        public static final int imgView = 2131296514;
        public static final int img_browser_viewpager = 2131296273;
        public static final int img_lay = 2131296450;
        public static final int improve_inf = 2131296764;
        /**
         * index_0 to index_9 run from 2131296564 to 2131296573, so index_k equals 2131296564 + k.
         * For example, index_6 is 2131296570. jigou, at 2131296574, would be the result for k =
         * 10.
         */
        public static final int index_0 = 2131296564;
        public static final int index_1 = 2131296565;
        public static final int index_2 = 2131296566;
        public static final int index_3 = 2131296567;
        public static final int index_4 = 2131296568;
        public static final int index_5 = 2131296569;
        public static final int index_6 = 2131296570;
        public static final int index_7 = 2131296571;
        public static final int index_8 = 2131296572;
        public static final int index_9 = 2131296573;
        public static final int indicator = 2131296454;
        public static final int inputCity = 2131296538;
        public static final int involvement = 2131296396;
        public static final int involvement_layout = 2131296395;
        public static final int is_cancel = 2131296850;
        public static final int is_confirm = 2131296851;
        public static final int is_hide = 2131296551;
        public static final int is_hide0 = 2131296333;
        public static final int is_hide1 = 2131296335;
        public static final int is_log = 2131296849;
        /**
         * is_r_0 to is_r_3 are 2131296460 to 2131296463, followed by is_r_cancel and is_r_confirm
         * at 2131296464 and 2131296465. The is_ dialog ids (is_tip, is_log, is_cancel, is_confirm)
         * are a separate group at 2131296848 to 2131296851.
         */
        public static final int is_r_0 = 2131296460;
        public static final int is_r_1 = 2131296461;
        public static final int is_r_2 = 2131296462;
        public static final int is_r_3 = 2131296463;
        public static final int is_r_cancel = 2131296464;
        public static final int is_r_confirm = 2131296465;
        public static final int is_tip = 2131296848;
        public static final int item_grida_image = 2131296743;
        public static final int jigou = 2131296574;
        /**
         * Most jmui_ ids sit in 2131296466 to 2131296508, but jmui_cancel_btn and jmui_commit_btn
         * are 2131296413 and 2131296414, next to the dialog name fields. A range test for the
         * jmui_ group would miss those two.
         */
        public static final int jmui_add_file_btn = 2131296478;
        public static final int jmui_avatar_iv = 2131296483;
        public static final int jmui_cancel_btn = 2131296413;
        public static final int jmui_chat_background = 2131296471;
        public static final int jmui_chat_input_et = 2131296475;
        public static final int jmui_chat_list = 2131296473;
        public static final int jmui_chat_view = 2131296466;
        public static final int jmui_commit_btn = 2131296414;
        public static final int jmui_copy_msg_btn = 2131296502;
        public static final int jmui_delete_conv_ll = 2131296501;
        public static final int jmui_delete_conv_ll_no = 2131296500;
        public static final int jmui_dialog_base_confirm_btn = 2131296498;
        public static final int jmui_dialog_base_layout = 2131296495;
        public static final int jmui_dialog_base_text_tv = 2131296497;
        public static final int jmui_dialog_base_title_tv = 2131296496;
        public static final int jmui_dialog_title = 2131296499;
        public static final int jmui_dialog_view = 2131296506;
        public static final int jmui_drop_down_list_header_progress_bar = 2131296505;
        public static final int jmui_fail_resend_ib = 2131296493;
        public static final int jmui_group_num_tv = 2131296469;
        public static final int jmui_loading_img = 2131296507;
        public static final int jmui_loading_txt = 2131296508;
        public static final int jmui_menu_title_bar = 2131296467;
        public static final int jmui_more_menu_tl = 2131296479;
        public static final int jmui_msg_content = 2131296484;
        public static final int jmui_msg_fl = 2131296490;
        public static final int jmui_pick_from_camera_btn = 2131296481;
        public static final int jmui_pick_from_local_btn = 2131296480;
        public static final int jmui_picture_iv = 2131296485;
        public static final int jmui_progress_tv = 2131296491;
        public static final int jmui_read_status_iv = 2131296489;
        public static final int jmui_record_voice_tv = 2131296504;
        public static final int jmui_right_btn = 2131296470;
        public static final int jmui_send_msg_btn = 2131296477;
        public static final int jmui_send_msg_layout = 2131296472;
        public static final int jmui_send_time_txt = 2131296482;
        public static final int jmui_sending_iv = 2131296492;
        public static final int jmui_switch_voice_ib = 2131296474;
        public static final int jmui_title = 2131296468;
        public static final int jmui_toast_content_tv = 2131296494;
        public static final int jmui_voice_btn = 2131296476;
        public static final int jmui_voice_fl = 2131296486;
        public static final int jmui_voice_iv = 2131296487;
        public static final int jmui_voice_length_tv = 2131296488;
        public static final int jmui_volume_hint_iv = 2131296503;
        public static final int joinPager = 2131296666;
        /**
         * jtab1 to jtab5 are 2131296661 to 2131296665 with joinPager at 2131296666. In the same
         * way, otab1 to otab5 (2131296667 to 2131296671) precede outPager (2131296672).
         */
        public static final int jtab1 = 2131296661;
        public static final int jtab2 = 2131296662;
        public static final int jtab3 = 2131296663;
        public static final int jtab4 = 2131296664;
        public static final int jtab5 = 2131296665;
        public static final int keyJingdu = 2131296556;
        public static final int keyPoi = 2131296554;
        public static final int keyWeidu = 2131296555;
        public static final int keyWord = 2131296528;
        public static final int keycityCode = 2131296557;
        public static final int keypoiList = 2131296527;
        /**
         * ktab1 to ktab3 are 2131296681 to 2131296683, with skillPager at 2131296684. As with the
         * other tab sets, the pager id comes right after its tabs.
         */
        public static final int ktab1 = 2131296681;
        public static final int ktab2 = 2131296682;
        public static final int ktab3 = 2131296683;
        public static final int layout_viewager_content = 2131296376;
        public static final int layout_viewpager_indicator = 2131296378;
        public static final int left = 2131296256;
        public static final int linerLayoutID = 2131296911;
        public static final int listView = 2131296896;
        public static final int listView2 = 2131296897;
        public static final int list_footview = 2131296360;
        public static final int list_poi_road = 2131296543;
        public static final int load_image_btn = 2131296274;
        public static final int loading = 2131296452;
        public static final int loading_animation = 2131296912;
        public static final int login = 2131296552;
        public static final int login_layout = 2131296548;
        public static final int login_psw = 2131296550;
        public static final int login_tel = 2131296549;
        public static final int mExpandableListView = 2131296339;
        public static final int mJingdu = 2131296535;
        public static final int mLetterView = 2131296531;
        public static final int mList = 2131296530;
        public static final int mPoi = 2131296533;
        public static final int mWeidu = 2131296534;
        /**
         * main_aimg_1 to main_aimg_4 are 2131296576 to 2131296579. The b set interleaves image and
         * note: main_bimg_1 2131296582, main_bnote_1 2131296583, main_bimg_2 2131296584, and so
         * on, with main_bnote_3 at 2131296587.
         */
        public static final int main_aimg_1 = 2131296576;
        public static final int main_aimg_2 = 2131296577;
        public static final int main_aimg_3 = 2131296578;
        public static final int main_aimg_4 = 2131296579;
        public static final int main_bimg_1 = 2131296582;
        public static final int main_bimg_2 = 2131296584;
        public static final int main_bimg_3 = 2131296586;
        public static final int main_bnote_1 = 2131296583;
        public static final int main_bnote_2 = 2131296585;
        public static final int main_bnote_3 = 2131296587;
        public static final int main_release = 2131296560;
        public static final int main_rtp_scrollview = 2131296561;
        public static final int main_scrollview = 2131296562;
        public static final int main_search = 2131296559;
        public static final int map = 2131296542;
        public static final int map_business = 2131296519;
        public static final int mem_img = 2131296449;
        /**
         * The mine_ ids pair each entry with a tip one above it. mine_release is 2131296605 with
         * mine_release_tip at 2131296606, and the same holds for join, exp, skill, collection,
         * certified and setting. mine_balance_text (2131296602) follows mine_balance the same way.
         */
        public static final int mine_balance = 2131296601;
        public static final int mine_balance_text = 2131296602;
        public static final int mine_certified = 2131296616;
        public static final int mine_certified_tip = 2131296617;
        public static final int mine_collection = 2131296614;
        public static final int mine_collection_tip = 2131296615;
        public static final int mine_exp = 2131296610;
        public static final int mine_exp_tip = 2131296611;
        public static final int mine_exp_visi = 2131296609;
        public static final int mine_feedback = 2131296620;
        public static final int mine_head_icon = 2131296597;
        public static final int mine_join = 2131296607;
        public static final int mine_join_tip = 2131296608;
        public static final int mine_level = 2131296599;
        public static final int mine_nick = 2131296598;
        public static final int mine_note = 2131296600;
        public static final int mine_ratingBar = 2131296604;
        public static final int mine_release = 2131296605;
        public static final int mine_release_tip = 2131296606;
        public static final int mine_score = 2131296603;
        public static final int mine_setting = 2131296618;
        public static final int mine_setting_tip = 2131296619;
        public static final int mine_skill = 2131296612;
        public static final int mine_skill_tip = 2131296613;
        public static final int miter = 2131296264;
        /**
         * more_0 (2131296575) and more_1 (2131296581) frame the main_aimg_ run and geren
         * (2131296580), so they are not adjacent.
         */
        public static final int more_0 = 2131296575;
        public static final int more_1 = 2131296581;
        public static final int mpb = 2131296447;
        public static final int myGrid = 2131296734;
        public static final int myText = 2131296735;
        public static final int myexp_list = 2131296654;
        /**
         * name_tip, name_name, name_cancel and name_confirm take 2131296852 to 2131296855. The
         * nick_ and note_ dialogs repeat that four-step order at 2131296858 and 2131296862.
         */
        public static final int name_cancel = 2131296854;
        public static final int name_confirm = 2131296855;
        public static final int name_name = 2131296853;
        public static final int name_tip = 2131296852;
        public static final int news = 2131296458;
        public static final int nick_cancel = 2131296860;
        public static final int nick_confirm = 2131296861;
        public static final int nick_name_hint = 2131296412;
        public static final int nick_nick = 2131296859;
        public static final int nick_tip = 2131296858;
        public static final int nomsg = 2131296369;
        public static final int note_cancel = 2131296864;
        public static final int note_confirm = 2131296865;
        public static final int note_note = 2131296863;
        public static final int note_tip = 2131296862;
        public static final int o_city = 2131296540;
        public static final int o_tip = 2131296539;
        public static final int oa_city = 2131296541;
        public static final int ok_button = 2131296733;
        public static final int origin_picture_cb = 2131296275;
        public static final int otab1 = 2131296667;
        public static final int otab2 = 2131296668;
        public static final int otab3 = 2131296669;
        public static final int otab4 = 2131296670;
        public static final int otab5 = 2131296671;
        public static final int outPager = 2131296672;
        public static final int out_confirm = 2131296624;
        public static final int out_money = 2131296621;
        /**
         * outjoin_action2 (2131296678) is lower than outjoin_action0 (2131296679) and
         * outjoin_action1 (2131296680). The suffix does not give the order of the values.
         */
        public static final int outjoin_action0 = 2131296679;
        public static final int outjoin_action1 = 2131296680;
        public static final int outjoin_action2 = 2131296678;
        public static final int outjoin_list = 2131296673;
        public static final int outjoin_note = 2131296674;
        public static final int outjoin_state = 2131296676;
        public static final int outjoin_tel = 2131296677;
        public static final int outjoin_time = 2131296675;
        public static final int pager = 2131296453;
        public static final int parentId = 2131296343;
        public static final int parentImge = 2131296344;
        public static final int parentText = 2131296342;
        public static final int pei_evaluate = 2131296729;
        public static final int pei_nick = 2131296727;
        public static final int pei_snapshot = 2131296730;
        public static final int pei_time = 2131296728;
        /**
         * Each perdata_ label has its _content id at the next value. For example, perdata_nick is
         * 2131296694 and perdata_nick_content is 2131296695. The six pairs run from headicon at
         * 2131296692 to birthday at 2131296702.
         */
        public static final int perdata_birthday = 2131296702;
        public static final int perdata_birthday_content = 2131296703;
        public static final int perdata_headicon = 2131296692;
        public static final int perdata_headicon_content = 2131296693;
        public static final int perdata_name = 2131296700;
        public static final int perdata_name_content = 2131296701;
        public static final int perdata_nick = 2131296694;
        public static final int perdata_nick_content = 2131296695;
        public static final int perdata_note = 2131296698;
        public static final int perdata_note_content = 2131296699;
        public static final int perdata_sex = 2131296696;
        public static final int perdata_sex_content = 2131296697;
        public static final int personal_evaluate_list = 2131296726;
        public static final int pgbar_tip = 2131296517;
        public static final int pick_picture_total_list_view = 2131296280;
        public static final int picture_selected_cb = 2131296278;
        public static final int poikeyWord = 2131296526;
        public static final int point_location = 2131296537;
        public static final int popLayoutId = 2131296509;
        public static final int preview = 2131296732;
        public static final int progress = 2131296868;
        public static final int progress_cancel = 2131296869;
        public static final int progress_progress = 2131296867;
        public static final int progress_tip = 2131296866;
        public static final int progressbar = 2131296518;
        /**
         * Each pss_ rating id has a _text id one above it. For example, pss_attitude is 2131296713
         * and pss_attitude_text is 2131296714, and the same holds for quality, speed, overall,
         * sincerity and friendly.
         */
        public static final int pss_attitude = 2131296713;
        public static final int pss_attitude_text = 2131296714;
        public static final int pss_finish = 2131296710;
        public static final int pss_friendly = 2131296724;
        public static final int pss_friendly_text = 2131296725;
        public static final int pss_head = 2131296704;
        public static final int pss_id = 2131296705;
        public static final int pss_lv = 2131296708;
        public static final int pss_nick = 2131296706;
        public static final int pss_note = 2131296709;
        public static final int pss_overall = 2131296720;
        public static final int pss_overall_text = 2131296721;
        public static final int pss_pingjia0 = 2131296712;
        public static final int pss_pingjia1 = 2131296719;
        public static final int pss_quality = 2131296715;
        public static final int pss_quality_text = 2131296716;
        public static final int pss_release = 2131296711;
        public static final int pss_sex = 2131296707;
        public static final int pss_sincerity = 2131296722;
        public static final int pss_sincerity_text = 2131296723;
        public static final int pss_speed = 2131296717;
        public static final int pss_speed_text = 2131296718;
        public static final int psw_before = 2131296331;
        public static final int psw_confirm = 2131296334;
        public static final int psw_new = 2131296332;
        public static final int radio_button = 2131296457;
        public static final int radio_text = 2131296459;
        public static final int radio_view = 2131296456;
        /**
         * rca_0 to rca_2 are 2131296766 to 2131296768, right after casual_stroll (2131296765).
         */
        public static final int rca_0 = 2131296766;
        public static final int rca_1 = 2131296767;
        public static final int rca_2 = 2131296768;
        public static final int recharge = 2131296623;
        public static final int recharge_balance = 2131296751;
        public static final int recharge_confirm = 2131296757;
        public static final int recharge_num = 2131296752;
        public static final int refund_cancel = 2131296880;
        /**
         * refund_radiobutton0 and refund_radiobutton1 (2131296871, 2131296872) come after
         * refund_radiogroup (2131296870). refund_checkbox0 to 3 take 2131296875 to 2131296878,
         * after refund_ordermoney and refund_money.
         */
        public static final int refund_checkbox0 = 2131296875;
        public static final int refund_checkbox1 = 2131296876;
        public static final int refund_checkbox2 = 2131296877;
        public static final int refund_checkbox3 = 2131296878;
        public static final int refund_confirm = 2131296881;
        public static final int refund_money = 2131296874;
        public static final int refund_ordermoney = 2131296873;
        public static final int refund_other = 2131296879;
        public static final int refund_radiobutton0 = 2131296871;
        public static final int refund_radiobutton1 = 2131296872;
        public static final int refund_radiogroup = 2131296870;
        public static final int register = 2131296762;
        public static final int register_get_code = 2131296760;
        public static final int register_input_code = 2131296761;
        public static final int register_tel = 2131296758;
        public static final int register_tel_temp = 2131296759;
        public static final int rel_class = 2131296770;
        public static final int rel_class_layout = 2131296769;
        public static final int rel_gridview = 2131296774;
        public static final int rel_note = 2131296773;
        public static final int rel_note_num = 2131296775;
        public static final int rel_title = 2131296772;
        public static final int rel_title_lay = 2131296771;
        public static final int release = 2131296787;
        public static final int release_address = 2131296781;
        public static final int release_address_layout = 2131296780;
        public static final int release_getmoney = 2131296785;
        public static final int release_getmoney_layout = 2131296784;
        public static final int release_getmoney_unit = 2131296786;
        public static final int release_setmoney = 2131296783;
        public static final int release_setmoney_layout = 2131296782;
        public static final int release_type = 2131296776;
        public static final int release_type_0 = 2131296777;
        public static final int release_type_1 = 2131296778;
        public static final int release_type_2 = 2131296779;
        /**
         * res_img, res_state, res_note, res_btn_0, res_btn_1 and res_explain run from 2131296308
         * to 2131296313 in that order.
         */
        public static final int res_btn_0 = 2131296311;
        public static final int res_btn_1 = 2131296312;
        public static final int res_explain = 2131296313;
        public static final int res_img = 2131296308;
        public static final int res_note = 2131296310;
        public static final int res_state = 2131296309;
        public static final int right = 2131296257;
        public static final int rlRichpushTitleBar = 2131296512;
        public static final int round = 2131296261;
        public static final int rp_edit_confirm = 2131296792;
        public static final int rp_is_hide0 = 2131296789;
        public static final int rp_is_hide1 = 2131296791;
        public static final int rp_psw_confirm = 2131296790;
        public static final int rp_psw_new = 2131296788;
        public static final int sPoi = 2131296546;
        public static final int sRoads = 2131296547;
        public static final int s_address = 2131296520;
        public static final int searchList = 2131296529;
        public static final int send_button = 2131296737;
        public static final int server_list = 2131296811;
        public static final int serverid = 2131296812;
        public static final int set_psw = 2131296832;
        public static final int set_up_psw = 2131296833;
        /**
         * The sev_detail_ ids start with images at 2131296793 and end with ratingBar at
         * 2131296808. head (2131296802) comes after time (2131296801), so the header views are
         * numbered after the body fields.
         */
        public static final int sev_detail_class = 2131296799;
        public static final int sev_detail_head = 2131296802;
        public static final int sev_detail_id = 2131296803;
        public static final int sev_detail_images = 2131296793;
        public static final int sev_detail_lv = 2131296806;
        public static final int sev_detail_money = 2131296795;
        public static final int sev_detail_nick = 2131296804;
        public static final int sev_detail_note = 2131296798;
        public static final int sev_detail_num = 2131296797;
        public static final int sev_detail_ratingBar = 2131296808;
        public static final int sev_detail_score = 2131296807;
        public static final int sev_detail_sex = 2131296805;
        public static final int sev_detail_time = 2131296801;
        public static final int sev_detail_title = 2131296794;
        public static final int sev_detail_type = 2131296800;
        public static final int sev_detail_unit = 2131296796;
        public static final int sev_id = 2131296595;
        public static final int sev_img = 2131296589;
        public static final int sev_img0 = 2131296816;
        public static final int sev_img1 = 2131296818;
        public static final int sev_lv = 2131296815;
        public static final int sev_memberid = 2131296596;
        public static final int sev_money = 2131296592;
        public static final int sev_nick = 2131296813;
        public static final int sev_note = 2131296591;
        public static final int sev_sex = 2131296814;
        public static final int sev_title = 2131296590;
        public static final int sev_type = 2131296594;
        public static final int sev_unit = 2131296593;
        /**
         * sex_0 to sex_2 here are 2131296884 to 2131296886, directly after sex_group (2131296883),
         * with sex_cancel and sex_confirm at 2131296887 and 2131296888.
         */
        public static final int sex_0 = 2131296884;
        public static final int sex_1 = 2131296885;
        public static final int sex_2 = 2131296886;
        public static final int sex_cancel = 2131296887;
        public static final int sex_confirm = 2131296888;
        public static final int sex_group = 2131296883;
        /**
         * share01 to share06 are 2131296898 to 2131296903, so sharenn = 2131296897 + nn. For
         * example, share04 is 2131296901.
         */
        public static final int share01 = 2131296898;
        public static final int share02 = 2131296899;
        public static final int share03 = 2131296900;
        public static final int share04 = 2131296901;
        public static final int share05 = 2131296902;
        public static final int share06 = 2131296903;
        public static final int sjingdu = 2131296545;
        public static final int skillPager = 2131296684;
        public static final int skill_action0 = 2131296690;
        public static final int skill_action1 = 2131296691;
        public static final int skill_class = 2131296687;
        public static final int skill_list = 2131296685;
        public static final int skill_note = 2131296686;
        public static final int skill_num = 2131296689;
        public static final int skill_time = 2131296688;
        public static final int sne_cancel = 2131296856;
        public static final int sne_confirm = 2131296857;
        public static final int square = 2131296262;
        public static final int ss_go = 2131296820;
        public static final int ss_history_clear = 2131296830;
        public static final int ss_history_layout = 2131296828;
        public static final int ss_history_list = 2131296829;
        public static final int ss_input = 2131296819;
        /**
         * ss_resou0 to ss_resou5 are 2131296822 to 2131296827, so ss_resouk = 2131296822 + k.
         * ssh_resou, at 2131296831, is a separate id.
         */
        public static final int ss_resou0 = 2131296822;
        public static final int ss_resou1 = 2131296823;
        public static final int ss_resou2 = 2131296824;
        public static final int ss_resou3 = 2131296825;
        public static final int ss_resou4 = 2131296826;
        public static final int ss_resou5 = 2131296827;
        public static final int ss_serverlist = 2131296821;
        public static final int sse_confirm = 2131296882;
        public static final int ssh_resou = 2131296831;
        public static final int stroke = 2131296259;
        public static final int sweidu = 2131296544;
        public static final int switchLayoutID = 2131296910;
        public static final int switch_position = 2131296558;
        public static final int sys_msg = 2131296368;
        /**
         * time_0 to time_4 are 2131296428 to 2131296432, following goods_type_0 and goods_type_1
         * (2131296426, 2131296427).
         */
        public static final int time_0 = 2131296428;
        public static final int time_1 = 2131296429;
        public static final int time_2 = 2131296430;
        public static final int time_3 = 2131296431;
        public static final int time_4 = 2131296432;
        public static final int tip_confirm = 2131296890;
        public static final int tip_log = 2131296889;
        public static final int title_bar_container = 2131296295;
        public static final int title_bar_subtitle = 2131296297;
        public static final int title_bar_title = 2131296296;
        public static final int tmp = 2131296817;
        public static final int to_address_lay = 2131296415;
        public static final int to_address_text = 2131296416;
        public static final int to_name = 2131296417;
        public static final int to_tell = 2131296418;
        public static final int to_tell_list = 2131296419;
        /**
         * toggle (2131296740), toggle_button (2131296741), toggleButton (2131296891) and
         * toggleButton_down (2131296892) are four distinct ids. The exact spelling decides which
         * view is meant.
         */
        public static final int toggle = 2131296740;
        public static final int toggleButton = 2131296891;
        public static final int toggleButton_down = 2131296892;
        public static final int toggle_button = 2131296741;
        public static final int top_bar = 2131296266;
        public static final int top_bar_back = 2131296268;
        public static final int top_bar_back_lay = 2131296267;
        public static final int toptabExpandView = 2131296397;
        public static final int total_size_tv = 2131296276;
        public static final int tvRichpushTitle = 2131296515;
        public static final int tv_name = 2131296445;
        public static final int tv_phone = 2131296446;
        public static final int user_agreement = 2131296763;
        public static final int user_name_et = 2131296411;
        public static final int verify_phone = 2131296908;
        public static final int version = 2131296834;
        public static final int viewPager = 2131296377;
        public static final int vp_get_code = 2131296906;
        public static final int vp_input_code = 2131296907;
        public static final int vp_tel = 2131296904;
        public static final int vp_tel_temp = 2131296905;
        public static final int weixin_img = 2131296754;
        public static final int weixin_layout = 2131296753;
        public static final int welcome_img = 2131296909;
        public static final int wvPopwin = 2131296510;
        public static final int zhifubao_img = 2131296756;
        /**
         * zhifubao_layout (2131296755) precedes zhifubao_img (2131296756), and the weixin pair
         * follows the same layout then image order at 2131296753 and 2131296754.
         */
        public static final int zhifubao_layout = 2131296755;
    }

	/**
	 * 各种资源布局
	 */
    public static final class layout {
        /**
         * Layout values run without a gap in declaration order from 2130903040 to 2130903182,
         * which gives 143 entries. A layout's value is 2130903040 plus its position, so cash, the
         * seventh, is 2130903046.
         */
        public static final int activity_image_browser = 2130903040;
        public static final int activity_pick_picture_detail = 2130903041;
        public static final int activity_pick_picture_total = 2130903042;
        public static final int add_comment_activity = 2130903043;
        public static final int base_title_bar = 2130903044;
        public static final int bid_dialog = 2130903045;
        public static final int cash = 2130903046;
        public static final int certified_result = 2130903047;
        public static final int certified_tip = 2130903048;
        public static final int certified_to_or_show = 2130903049;
        public static final int change_psw = 2130903050;
        public static final int chat = 2130903051;
        public static final int chat_error_head = 2130903052;
        public static final int choice_class_activity = 2130903053;
        /**
         * choice_class_child (2130903054) comes before choice_class_parent (2130903055) only
         * because of name order. Neither value is derived from the other.
         */
        public static final int choice_class_child = 2130903054;
        public static final int choice_class_parent = 2130903055;
        public static final int choice_class_three_adapter = 2130903056;
        public static final int choice_class_two_activity = 2130903057;
        public static final int choice_class_two_adapter = 2130903058;
        public static final int choice_man_activity = 2130903059;
        public static final int choice_man_item = 2130903060;
        public static final int common_list_footview = 2130903061;
        public static final int common_pulllist_head = 2130903062;
        public static final int conversation_activity = 2130903063;
        public static final int conversation_item = 2130903064;
        public static final int cycleviewpager_contet = 2130903065;
        public static final int cycleviewpager_indicator = 2130903066;
        public static final int demand_detail_activity = 2130903067;
        public static final int demand_list_activity = 2130903068;
        public static final int demand_list_item = 2130903069;
        public static final int dialog_add_friend_to_conv_list = 2130903070;
        public static final int express_add_activity = 2130903071;
        public static final int express_add_success = 2130903072;
        public static final int express_contacts_activity = 2130903073;
        public static final int express_contacts_activity_item = 2130903074;
        public static final int help_web_activity = 2130903075;
        public static final int horizontal_listview_adapter = 2130903076;
        public static final int image_detail_fragment = 2130903077;
        public static final int image_detail_pager = 2130903078;
        public static final int image_slideshow = 2130903079;
        public static final int index_indicator = 2130903080;
        public static final int index_table_activity = 2130903081;
        public static final int is_refund_dialog = 2130903082;
        public static final int jmui_activity_chat = 2130903083;
        /**
         * The six jmui_chat_item_ layouts take 2130903084 to 2130903089: receive image, text,
         * voice, then send image, text, voice. A message layout is picked by direction and type
         * through the field name.
         */
        public static final int jmui_chat_item_receive_image = 2130903084;
        public static final int jmui_chat_item_receive_text = 2130903085;
        public static final int jmui_chat_item_receive_voice = 2130903086;
        public static final int jmui_chat_item_send_image = 2130903087;
        public static final int jmui_chat_item_send_text = 2130903088;
        public static final int jmui_chat_item_send_voice = 2130903089;
        public static final int jmui_default_toast = 2130903090;
        public static final int jmui_dialog_base = 2130903091;
        public static final int jmui_dialog_base_with_button = 2130903092;
        public static final int jmui_dialog_delete_conv = 2130903093;
        public static final int jmui_dialog_msg_alert = 2130903094;
        public static final int jmui_dialog_record_voice = 2130903095;
        public static final int jmui_drop_down_list_header = 2130903096;
        public static final int jmui_loading_view = 2130903097;
        /**
         * The two jpush_ layouts are 2130903098 and 2130903099, between jmui_loading_view and
         * layout_progress.
         */
        public static final int jpush_popwin_layout = 2130903098;
        public static final int jpush_webview_layout = 2130903099;
        public static final int layout_progress = 2130903100;
        public static final int loading_message_view = 2130903101;
        public static final int location_business_activity = 2130903102;
        public static final int location_express_activity = 2130903103;
        public static final int location_express_two_activity = 2130903104;
        public static final int location_list_activity = 2130903105;
        public static final int location_list_alert = 2130903106;
        public static final int location_list_all = 2130903107;
        public static final int location_list_keyword_adapter = 2130903108;
        public static final int location_list_location = 2130903109;
        public static final int location_list_open = 2130903110;
        public static final int location_list_open_adapter = 2130903111;
        public static final int location_source_activity = 2130903112;
        public static final int location_source_item = 2130903113;
        public static final int login = 2130903114;
        public static final int ls_item2 = 2130903115;
        public static final int main = 2130903116;
        public static final int main_down_adapter = 2130903117;
        public static final int mine = 2130903118;
        public static final int money_dialog = 2130903119;
        public static final int money_dialog_exp = 2130903120;
        public static final int my_balance_activity = 2130903121;
        public static final int my_balance_activity_item = 2130903122;
        public static final int my_exp_activity = 2130903123;
        public static final int my_exp_detail_activity = 2130903124;
        public static final int my_exp_fragment = 2130903125;
        public static final int my_exp_fragment_item = 2130903126;
        public static final int my_join_activity = 2130903127;
        public static final int my_out_activity = 2130903128;
        public static final int my_outjoin_fragment = 2130903129;
        public static final int my_outjoin_fragment_item = 2130903130;
        public static final int my_skill_activity = 2130903131;
        public static final int my_skill_fragment = 2130903132;
        public static final int my_skill_fragment_item = 2130903133;
        public static final int personal_data_activity = 2130903134;
        public static final int personal_detail_activity = 2130903135;
        public static final int personal_evaluate_activity = 2130903136;
        public static final int personal_evaluate_item = 2130903137;
        public static final int pic_parts_album = 2130903138;
        public static final int pic_parts_gallery = 2130903139;
        public static final int pic_parts_image = 2130903140;
        public static final int pic_parts_item = 2130903141;
        public static final int pick_picture_detail_grid_item = 2130903142;
        public static final int pick_picture_total_list_item = 2130903143;
        public static final int recharge = 2130903144;
        public static final int register = 2130903145;
        public static final int register_success_activity = 2130903146;
        public static final int release_choice_activity = 2130903147;
        public static final int release_entrust_support_activity = 2130903148;
        public static final int reset_password_activity = 2130903149;
        public static final int server_detail_activity = 2130903150;
        public static final int server_list_activity = 2130903151;
        public static final int server_list_item = 2130903152;
        public static final int server_search_activity = 2130903153;
        public static final int server_search_history_item = 2130903154;
        public static final int set_password_activity = 2130903155;
        public static final int setting = 2130903156;
        /**
         * The show_ dialog layouts run from 2130903157 to 2130903170 in name order.
         * show_sex_dialog and show_sex_dialog2 are separate adjacent entries, 2130903168 and
         * 2130903169.
         */
        public static final int show_appeal_dialog = 2130903157;
        public static final int show_exp_tuikuan_dialog = 2130903158;
        public static final int show_image_dialog = 2130903159;
        public static final int show_is_dialog = 2130903160;
        public static final int show_name_dialog = 2130903161;
        public static final int show_network_error = 2130903162;
        public static final int show_nick_dialog = 2130903163;
        public static final int show_note_dialog = 2130903164;
        public static final int show_progressbar_dialog = 2130903165;
        public static final int show_refund_dialog = 2130903166;
        public static final int show_service_error = 2130903167;
        public static final int show_sex_dialog = 2130903168;
        public static final int show_sex_dialog2 = 2130903169;
        public static final int show_tip_dialog = 2130903170;
        public static final int toggle_button = 2130903171;
        public static final int top_bar_layout = 2130903172;
        public static final int toptab_class_item = 2130903173;
        public static final int toptab_class_item_two = 2130903174;
        public static final int toptab_view_class = 2130903175;
        public static final int toptab_view_type = 2130903176;
        public static final int um_share_dialog = 2130903177;
        public static final int verify_phone_activity = 2130903178;
        public static final int view_banner = 2130903179;
        public static final int welcome = 2130903180;
        public static final int welcome_flash = 2130903181;
        public static final int wxpay_callback = 2130903182;
    }

	/**
	 * 所有需要引用的String资源
	 */
    public static final class string {
        /**
         * String values span 2131230720 to 2131231402 and are not in declaration order. The
         * uppercase names are listed first only by sort order. APP_ID holds the lowest value,
         * 2131230720, and each of these fields holds an identifier for a string entry.
         */
        public static final int APPID_ALIPAY = 2131230727;
        public static final int APP_ID = 2131230720;
        public static final int APP_ID_QQ = 2131230725;
        public static final int APP_KEY_QQ = 2131230726;
        /**
         * The number in each Ali_error_ name has no arithmetic link to the field's value. For
         * example, Ali_error_4000 is 2131230938 and Ali_error_8000 is 2131230935. These fields can
         * only be reached by name.
         */
        public static final int Ali_error_4000 = 2131230938;
        public static final int Ali_error_6001 = 2131230936;
        public static final int Ali_error_6002 = 2131230937;
        public static final int Ali_error_8000 = 2131230935;
        public static final int Ali_success = 2131230939;
        public static final int App_Key_SINA = 2131230723;
        public static final int App_Secret = 2131230722;
        public static final int App_Secret_SINA = 2131230724;
        public static final int MCH_ID = 2131230721;
        /**
         * The WX_ strings fill 2131230921 to 2131230934 in an order unrelated to their names. For
         * example, WX_no_install is 2131230921, the lowest, and WX_check_error is 2131230932.
         */
        public static final int WX_check_error = 2131230932;
        public static final int WX_check_wait = 2131230925;
        public static final int WX_error_CLOSED = 2131230928;
        public static final int WX_error_NOTPAY = 2131230927;
        public static final int WX_error_PAYERROR = 2131230931;
        public static final int WX_error_REFUND = 2131230926;
        public static final int WX_error_REVOKED = 2131230929;
        public static final int WX_error_USERPAYINGD = 2131230930;
        public static final int WX_no_install = 2131230921;
        public static final int WX_open_weixin = 2131230924;
        public static final int WX_pay_cancel = 2131230933;
        public static final int WX_to_prepay = 2131230922;
        public static final int WX_to_prepay_error = 2131230923;
        public static final int WX_weixin_error = 2131230934;
        public static final int about_us = 2131230818;
        /**
         * ac_str_0 to ac_str_17 run from 2131231309 to 2131231326, so ac_str_k = 2131231309 + k.
         * ac_str_10 is 2131231319 even though it is declared right after ac_str_1.
         */
        public static final int ac_str_0 = 2131231309;
        public static final int ac_str_1 = 2131231310;
        public static final int ac_str_10 = 2131231319;
        public static final int ac_str_11 = 2131231320;
        public static final int ac_str_12 = 2131231321;
        public static final int ac_str_13 = 2131231322;
        public static final int ac_str_14 = 2131231323;
        public static final int ac_str_15 = 2131231324;
        public static final int ac_str_16 = 2131231325;
        public static final int ac_str_17 = 2131231326;
        public static final int ac_str_2 = 2131231311;
        public static final int ac_str_3 = 2131231312;
        public static final int ac_str_4 = 2131231313;
        public static final int ac_str_5 = 2131231314;
        public static final int ac_str_6 = 2131231315;
        public static final int ac_str_7 = 2131231316;
        public static final int ac_str_8 = 2131231317;
        public static final int ac_str_9 = 2131231318;
        public static final int account_details = 2131231117;
        public static final int account_locked = 2131230747;
        public static final int account_threaten = 2131230745;
        public static final int account_tip = 2131230744;
        public static final int actionbar_contact = 2131231072;
        public static final int actionbar_conversation = 2131231071;
        public static final int actionbar_me = 2131231073;
        public static final int actionbar_msg = 2131231069;
        public static final int add = 2131231077;
        public static final int add_friend = 2131231078;
        public static final int agree = 2131230787;
        public static final int album = 2131230837;
        public static final int amap_error = 2131230890;
        public static final int amap_no_result = 2131230891;
        public static final int amount_error = 2131230899;
        public static final int app_name = 2131230729;
        public static final int app_name_en = 2131230730;
        public static final int applock = 2131230746;
        public static final int back = 2131230735;
        public static final int balance = 2131230904;
        public static final int before_password_not_right = 2131230825;
        public static final int birthday = 2131230851;
        public static final int business = 2131230767;
        public static final int camera = 2131230836;
        public static final int camera_not_prepared = 2131231112;
        public static final int cancel = 2131230736;
        /**
         * cash_01 to cash_20 run from 2131231118 to 2131231137, so cash_nn = 2131231117 + nn. For
         * example, cash_12 is 2131231129. account_details holds 2131231117 itself, so nn = 0 would
         * return that entry.
         */
        public static final int cash_01 = 2131231118;
        public static final int cash_02 = 2131231119;
        public static final int cash_03 = 2131231120;
        public static final int cash_04 = 2131231121;
        public static final int cash_05 = 2131231122;
        public static final int cash_06 = 2131231123;
        public static final int cash_07 = 2131231124;
        public static final int cash_08 = 2131231125;
        public static final int cash_09 = 2131231126;
        public static final int cash_10 = 2131231127;
        public static final int cash_11 = 2131231128;
        public static final int cash_12 = 2131231129;
        public static final int cash_13 = 2131231130;
        public static final int cash_14 = 2131231131;
        public static final int cash_15 = 2131231132;
        public static final int cash_16 = 2131231133;
        public static final int cash_17 = 2131231134;
        public static final int cash_18 = 2131231135;
        public static final int cash_19 = 2131231136;
        public static final int cash_20 = 2131231137;
        public static final int casual_stroll = 2131230798;
        public static final int certified = 2131231139;
        /**
         * certified_tip_0 to certified_tip_18 are 2131231140 + n. certified_tip_18_1 then takes
         * 2131231159, which shifts certified_tip_19 to certified_tip_33 to 2131231141 + n. For
         * example, certified_tip_25 is 2131231166, not 2131231165.
         */
        public static final int certified_tip_0 = 2131231140;
        public static final int certified_tip_1 = 2131231141;
        public static final int certified_tip_10 = 2131231150;
        public static final int certified_tip_11 = 2131231151;
        public static final int certified_tip_12 = 2131231152;
        public static final int certified_tip_13 = 2131231153;
        public static final int certified_tip_14 = 2131231154;
        public static final int certified_tip_15 = 2131231155;
        public static final int certified_tip_16 = 2131231156;
        public static final int certified_tip_17 = 2131231157;
        public static final int certified_tip_18 = 2131231158;
        public static final int certified_tip_18_1 = 2131231159;
        public static final int certified_tip_19 = 2131231160;
        public static final int certified_tip_2 = 2131231142;
        public static final int certified_tip_20 = 2131231161;
        public static final int certified_tip_21 = 2131231162;
        public static final int certified_tip_22 = 2131231163;
        public static final int certified_tip_23 = 2131231164;
        public static final int certified_tip_24 = 2131231165;
        public static final int certified_tip_25 = 2131231166;
        public static final int certified_tip_26 = 2131231167;
        public static final int certified_tip_27 = 2131231168;
        public static final int certified_tip_28 = 2131231169;
        public static final int certified_tip_29 = 2131231170;
        public static final int certified_tip_3 = 2131231143;
        public static final int certified_tip_30 = 2131231171;
        public static final int certified_tip_31 = 2131231172;
        public static final int certified_tip_32 = 2131231173;
        public static final int certified_tip_33 = 2131231174;
        public static final int certified_tip_4 = 2131231144;
        public static final int certified_tip_5 = 2131231145;
        public static final int certified_tip_6 = 2131231146;
        public static final int certified_tip_7 = 2131231147;
        public static final int certified_tip_8 = 2131231148;
        public static final int certified_tip_9 = 2131231149;
        public static final int change_avatar = 2131231093;
        public static final int change_password = 2131230816;
        public static final int chat = 2131230945;
        public static final int chat_internet_error = 2131230946;
        public static final int check_update = 2131230817;
        public static final int choice_city = 2131230762;
        public static final int choice_class = 2131230875;
        public static final int choose = 2131231096;
        public static final int choose_album_title = 2131231103;
        public static final int clear = 2131231180;
        public static final int close = 2131230748;
        public static final int code_error = 2131230786;
        public static final int code_success = 2131230789;
        public static final int combine_title = 2131231088;
        public static final int confirm = 2131230732;
        public static final int create_group = 2131231080;
        public static final int create_user = 2131231082;
        public static final int creating_hint = 2131231081;
        public static final int cross_app_key = 2131231070;
        public static final int delete = 2131231178;
        public static final int detail_info = 2131231107;
        public static final int discover = 2131230940;
        public static final int discover_01 = 2131230943;
        public static final int download_completed_toast = 2131231102;
        public static final int downloading = 2131230832;
        public static final int downloading_hint = 2131231101;
        public static final int draft = 2131230947;
        public static final int ed_class = 2131231185;
        public static final int efault_balance = 2131230814;
        public static final int entrust = 2131230871;
        public static final int entrust_10 = 2131230916;
        public static final int entrust_detail = 2131231183;
        public static final int entrust_money = 2131230941;
        public static final int entrust_tip_0 = 2131230915;
        public static final int exit = 2131230819;
        /**
         * exp_01 to exp_49 run from 2131231341 to 2131231389, so exp_nn = 2131231340 + nn. For
         * example, exp_25 is 2131231365. skill_01 follows at 2131231390.
         */
        public static final int exp_01 = 2131231341;
        public static final int exp_02 = 2131231342;
        public static final int exp_03 = 2131231343;
        public static final int exp_04 = 2131231344;
        public static final int exp_05 = 2131231345;
        public static final int exp_06 = 2131231346;
        public static final int exp_07 = 2131231347;
        public static final int exp_08 = 2131231348;
        public static final int exp_09 = 2131231349;
        public static final int exp_10 = 2131231350;
        public static final int exp_11 = 2131231351;
        public static final int exp_12 = 2131231352;
        public static final int exp_13 = 2131231353;
        public static final int exp_14 = 2131231354;
        public static final int exp_15 = 2131231355;
        public static final int exp_16 = 2131231356;
        public static final int exp_17 = 2131231357;
        public static final int exp_18 = 2131231358;
        public static final int exp_19 = 2131231359;
        public static final int exp_20 = 2131231360;
        public static final int exp_21 = 2131231361;
        public static final int exp_22 = 2131231362;
        public static final int exp_23 = 2131231363;
        public static final int exp_24 = 2131231364;
        public static final int exp_25 = 2131231365;
        public static final int exp_26 = 2131231366;
        public static final int exp_27 = 2131231367;
        public static final int exp_28 = 2131231368;
        public static final int exp_29 = 2131231369;
        public static final int exp_30 = 2131231370;
        public static final int exp_31 = 2131231371;
        public static final int exp_32 = 2131231372;
        public static final int exp_33 = 2131231373;
        public static final int exp_34 = 2131231374;
        public static final int exp_35 = 2131231375;
        public static final int exp_36 = 2131231376;
        public static final int exp_37 = 2131231377;
        public static final int exp_38 = 2131231378;
        public static final int exp_39 = 2131231379;
        public static final int exp_40 = 2131231380;
        public static final int exp_41 = 2131231381;
        public static final int exp_42 = 2131231382;
        public static final int exp_43 = 2131231383;
        public static final int exp_44 = 2131231384;
        public static final int exp_45 = 2131231385;
        public static final int exp_46 = 2131231386;
        public static final int exp_47 = 2131231387;
        public static final int exp_48 = 2131231388;
        public static final int exp_49 = 2131231389;
        /**
         * exp_hit_01 to exp_hit_05 are 2131231336 to 2131231340, directly before exp_01, so
         * exp_hit_nn = 2131231335 + nn. express holds 2131231335 itself.
         */
        public static final int exp_hit_01 = 2131231336;
        public static final int exp_hit_02 = 2131231337;
        public static final int exp_hit_03 = 2131231338;
        public static final int exp_hit_04 = 2131231339;
        public static final int exp_hit_05 = 2131231340;
        public static final int express = 2131231335;
        public static final int feedback = 2131230820;
        public static final int fetch_user_info_failed = 2131231079;
        public static final int file_fetch_failed = 2131231108;
        public static final int finish = 2131231179;
        public static final int forget_psw = 2131230799;
        public static final int friend_opt_change_name = 2131231104;
        public static final int friend_opt_delete = 2131231105;
        public static final int friend_opt_detail = 2131231106;
        public static final int friend_request_hit = 2131231084;
        public static final int friend_request_input_hit = 2131231085;
        public static final int get_class_error = 2131230876;
        public static final int get_code_error = 2131230785;
        public static final int get_mes_code = 2131230782;
        public static final int get_more = 2131230752;
        public static final int go_setting = 2131230733;
        public static final int group_notification = 2131231110;
        public static final int help_01 = 2131230749;
        public static final int help_02 = 2131230750;
        public static final int help_03 = 2131230751;
        public static final int hint_city = 2131230763;
        public static final int hint_poi = 2131230770;
        public static final int hundreds_of_unread_msgs = 2131230954;
        public static final int improve_inf = 2131230797;
        /**
         * index_button_1 to index_button_10 are 2131230858 to 2131230867 in numeric order, so
         * index_button_n = 2131230857 + n. This holds even though _10 is declared second. For
         * example, index_button_10 is 2131230867.
         */
        public static final int index_button_1 = 2131230858;
        public static final int index_button_10 = 2131230867;
        public static final int index_button_2 = 2131230859;
        public static final int index_button_3 = 2131230860;
        public static final int index_button_4 = 2131230861;
        public static final int index_button_5 = 2131230862;
        public static final int index_button_6 = 2131230863;
        public static final int index_button_7 = 2131230864;
        public static final int index_button_8 = 2131230865;
        public static final int index_button_9 = 2131230866;
        public static final int info_null = 2131231092;
        public static final int inputCity = 2131230768;
        public static final int input_confirm_password = 2131230823;
        public static final int input_img = 2131231181;
        public static final int input_mes_code = 2131230784;
        public static final int input_new_password = 2131230822;
        public static final int input_null = 2131230852;
        public static final int input_old_password = 2131230821;
        public static final int internet_error = 2131231334;
        public static final int involvement = 2131231184;
        /**
         * The jmui_ time words are numbered apart from their names: yesterday 2131230992,
         * before_dawn 2131230993, morning 2131230994, afternoon 2131230995 and night 2131230996.
         * The weekdays follow from monday 2131230997 to sunday 2131231003.
         */
        public static final int jmui_afternoon = 2131230995;
        public static final int jmui_before_dawn = 2131230993;
        public static final int jmui_camera_not_prepared = 2131230988;
        public static final int jmui_cancel = 2131230970;
        public static final int jmui_cancel_record_voice_hint = 2131230962;
        public static final int jmui_chat = 2131230957;
        public static final int jmui_confirm = 2131230968;
        public static final int jmui_connect_failed_toast = 2131231010;
        public static final int jmui_copy = 2131230972;
        public static final int jmui_copy_toast = 2131230973;
        public static final int jmui_create_file_failed = 2131230960;
        public static final int jmui_day = 2131231006;
        public static final int jmui_delete = 2131230974;
        public static final int jmui_delete_conv = 2131231087;
        public static final int jmui_file_fetch_failed = 2131230967;
        public static final int jmui_file_not_found_toast = 2131230987;
        public static final int jmui_friday = 2131231001;
        public static final int jmui_illegal_state_toast = 2131231109;
        public static final int jmui_loading = 2131230975;
        public static final int jmui_local_picture_not_found_toast = 2131230984;
        public static final int jmui_logging = 2131230980;
        public static final int jmui_login = 2131230979;
        public static final int jmui_login_success = 2131230981;
        public static final int jmui_monday = 2131230997;
        public static final int jmui_month = 2131231005;
        public static final int jmui_morning = 2131230994;
        public static final int jmui_move_to_cancel_hint = 2131230964;
        public static final int jmui_night = 2131230996;
        public static final int jmui_parameter_illegal = 2131231014;
        public static final int jmui_picture = 2131230948;
        public static final int jmui_record_voice_hint = 2131230961;
        public static final int jmui_record_voice_permission_denied = 2131230982;
        public static final int jmui_record_voice_permission_request = 2131230983;
        public static final int jmui_register_success = 2131230978;
        public static final int jmui_registering = 2131230977;
        public static final int jmui_resend_commit = 2131230971;
        public static final int jmui_resend_message_hint = 2131230969;
        public static final int jmui_rest_record_time_hint = 2131230965;
        public static final int jmui_saturday = 2131231002;
        public static final int jmui_sdcard_not_exist_toast = 2131230985;
        /**
         * The numbers inside the jmui_sdk_ names are only names; the values follow their own
         * order. For example, jmui_sdk_87x_871201 is 2131231067, the highest of the group, while
         * jmui_sdk_87x_871104 is 2131231051.
         */
        public static final int jmui_sdk_87x_871104 = 2131231051;
        public static final int jmui_sdk_87x_871201 = 2131231067;
        public static final int jmui_sdk_87x_871303 = 2131231052;
        public static final int jmui_sdk_87x_871304 = 2131231053;
        public static final int jmui_sdk_87x_871305 = 2131231054;
        public static final int jmui_sdk_87x_871309 = 2131231055;
        public static final int jmui_sdk_87x_871310 = 2131231056;
        public static final int jmui_sdk_87x_871311 = 2131231057;
        public static final int jmui_sdk_87x_871312 = 2131231058;
        public static final int jmui_sdk_87x_871403 = 2131231059;
        public static final int jmui_sdk_87x_871404 = 2131231060;
        public static final int jmui_sdk_87x_871501 = 2131231061;
        public static final int jmui_sdk_87x_871502 = 2131231062;
        public static final int jmui_sdk_87x_871503 = 2131231063;
        public static final int jmui_sdk_87x_871504 = 2131231064;
        public static final int jmui_sdk_87x_871505 = 2131231065;
        public static final int jmui_sdk_87x_871506 = 2131231066;
        public static final int jmui_sdk_http_898005 = 2131231045;
        public static final int jmui_sdk_http_898006 = 2131231046;
        public static final int jmui_sdk_http_898008 = 2131231047;
        public static final int jmui_sdk_http_898009 = 2131231048;
        public static final int jmui_sdk_http_898010 = 2131231049;
        public static final int jmui_sdk_http_898030 = 2131231050;
        public static final int jmui_sdk_http_899001 = 2131231043;
        public static final int jmui_sdk_http_899006 = 2131231044;
        public static final int jmui_send = 2131230956;
        public static final int jmui_send_voice_hint = 2131230963;
        /**
         * jmui_server_803008 is 2131230952, far below the other jmui_server_ values, which sit
         * between 2131231015 and 2131231042. jmui_server_801004 (2131231024) is also higher than
         * jmui_server_802001 (2131231023).
         */
        public static final int jmui_server_800002 = 2131231015;
        public static final int jmui_server_800003 = 2131231016;
        public static final int jmui_server_800004 = 2131231017;
        public static final int jmui_server_800005 = 2131231018;
        public static final int jmui_server_800006 = 2131231019;
        public static final int jmui_server_800012 = 2131231020;
        public static final int jmui_server_800013 = 2131231021;
        public static final int jmui_server_801003 = 2131231022;
        public static final int jmui_server_801004 = 2131231024;
        public static final int jmui_server_802001 = 2131231023;
        public static final int jmui_server_803001 = 2131231025;
        public static final int jmui_server_803002 = 2131231026;
        public static final int jmui_server_803003 = 2131231027;
        public static final int jmui_server_803004 = 2131231028;
        public static final int jmui_server_803005 = 2131231029;
        public static final int jmui_server_803008 = 2131230952;
        public static final int jmui_server_808003 = 2131231030;
        public static final int jmui_server_808004 = 2131231031;
        public static final int jmui_server_810003 = 2131231032;
        public static final int jmui_server_810005 = 2131231033;
        public static final int jmui_server_810007 = 2131231034;
        public static final int jmui_server_810008 = 2131231035;
        public static final int jmui_server_810009 = 2131231036;
        public static final int jmui_server_811003 = 2131231037;
        public static final int jmui_server_812002 = 2131231038;
        public static final int jmui_server_818001 = 2131231039;
        public static final int jmui_server_818002 = 2131231040;
        public static final int jmui_server_818003 = 2131231041;
        public static final int jmui_server_818004 = 2131231042;
        public static final int jmui_server_abnormal_toast = 2131231009;
        public static final int jmui_server_return_error_toast = 2131231011;
        public static final int jmui_single_chat = 2131230958;
        public static final int jmui_sunday = 2131231003;
        public static final int jmui_symbol_second = 2131230955;
        public static final int jmui_system_error_toast = 2131231013;
        public static final int jmui_take_photo = 2131230959;
        public static final int jmui_thursday = 2131231000;
        public static final int jmui_time_format_accuracy = 2131230990;
        public static final int jmui_time_format_hours = 2131230991;
        public static final int jmui_time_format_year_month_day = 2131230989;
        public static final int jmui_time_too_short_toast = 2131230966;
        public static final int jmui_tuesday = 2131230998;
        public static final int jmui_unknown_error_toast = 2131231012;
        public static final int jmui_user_logout_dialog_message = 2131231008;
        public static final int jmui_user_logout_dialog_title = 2131231007;
        public static final int jmui_username = 2131230976;
        public static final int jmui_voice_fetch_failed_toast = 2131230986;
        public static final int jmui_wednesday = 2131230999;
        public static final int jmui_yesterday = 2131230992;
        public static final int load_failed_toast = 2131231091;
        public static final int load_origin_image = 2131231100;
        public static final int location_temp = 2131230765;
        public static final int login = 2131230773;
        public static final int login_hint = 2131230774;
        public static final int login_psw = 2131230772;
        public static final int login_success = 2131230776;
        public static final int login_tel = 2131230771;
        /**
         * main_0 to main_3 are 2131230758 to 2131230761, while main_str0 to main_str2 are
         * 2131230868 to 2131230870. The two similarly named groups are far apart.
         */
        public static final int main_0 = 2131230758;
        public static final int main_1 = 2131230759;
        public static final int main_2 = 2131230760;
        public static final int main_3 = 2131230761;
        public static final int main_localtion = 2131230853;
        public static final int main_release = 2131230855;
        public static final int main_search = 2131230854;
        public static final int main_str0 = 2131230868;
        public static final int main_str1 = 2131230869;
        public static final int main_str2 = 2131230870;
        public static final int my_balance = 2131230806;
        public static final int my_certified = 2131230813;
        public static final int my_collection = 2131230812;
        public static final int my_exp = 2131230810;
        public static final int my_head_icon = 2131230834;
        public static final int my_join = 2131230809;
        public static final int my_qianbao = 2131230906;
        public static final int my_release = 2131230808;
        public static final int my_score = 2131230807;
        public static final int my_skill = 2131230811;
        public static final int name = 2131230848;
        public static final int name_hint = 2131230850;
        public static final int name_tip = 2131230849;
        public static final int net_error = 2131231333;
        public static final int network_disconnected_hint = 2131231068;
        public static final int nick = 2131230838;
        public static final int nick_hint = 2131230840;
        public static final int nick_tip = 2131230839;
        public static final int no_data = 2131231138;
        public static final int no_photo = 2131231177;
        public static final int nomsg = 2131230944;
        public static final int not_mes_code = 2131230783;
        public static final int not_select_photo = 2131231089;
        public static final int note_hint = 2131230847;
        public static final int note_num_error = 2131230912;
        public static final int note_tip = 2131230846;
        public static final int nothing = 2131230757;
        public static final int nowlocation_city = 2131230764;
        public static final int once_city = 2131230769;
        public static final int only_choose_num = 2131231175;
        public static final int operation = 2131231094;
        public static final int operation_failed = 2131230740;
        public static final int operation_success = 2131230741;
        public static final int origin_picture = 2131231095;
        public static final int out_money = 2131230901;
        public static final int out_money_hint = 2131230902;
        public static final int out_money_notes = 2131230903;
        public static final int out_money_tip = 2131230900;
        /**
         * out_str_0 to out_str_54 equal 2131231218 + n. out_str_88 to out_str_90 take 2131231273
         * to 2131231275, and out_str_55 to out_str_87 are 2131231221 + n. For example, out_str_60
         * is 2131231281, three more than the first rule would give.
         */
        public static final int out_str_0 = 2131231218;
        public static final int out_str_1 = 2131231219;
        public static final int out_str_10 = 2131231228;
        public static final int out_str_11 = 2131231229;
        public static final int out_str_12 = 2131231230;
        public static final int out_str_13 = 2131231231;
        public static final int out_str_14 = 2131231232;
        public static final int out_str_15 = 2131231233;
        public static final int out_str_16 = 2131231234;
        public static final int out_str_17 = 2131231235;
        public static final int out_str_18 = 2131231236;
        public static final int out_str_19 = 2131231237;
        public static final int out_str_2 = 2131231220;
        public static final int out_str_20 = 2131231238;
        public static final int out_str_21 = 2131231239;
        public static final int out_str_22 = 2131231240;
        public static final int out_str_23 = 2131231241;
        public static final int out_str_24 = 2131231242;
        public static final int out_str_25 = 2131231243;
        public static final int out_str_26 = 2131231244;
        public static final int out_str_27 = 2131231245;
        public static final int out_str_28 = 2131231246;
        public static final int out_str_29 = 2131231247;
        public static final int out_str_3 = 2131231221;
        public static final int out_str_30 = 2131231248;
        public static final int out_str_31 = 2131231249;
        public static final int out_str_32 = 2131231250;
        public static final int out_str_33 = 2131231251;
        public static final int out_str_34 = 2131231252;
        public static final int out_str_35 = 2131231253;
        public static final int out_str_36 = 2131231254;
        public static final int out_str_37 = 2131231255;
        public static final int out_str_38 = 2131231256;
        public static final int out_str_39 = 2131231257;
        public static final int out_str_4 = 2131231222;
        public static final int out_str_40 = 2131231258;
        public static final int out_str_41 = 2131231259;
        public static final int out_str_42 = 2131231260;
        public static final int out_str_43 = 2131231261;
        public static final int out_str_44 = 2131231262;
        public static final int out_str_45 = 2131231263;
        public static final int out_str_46 = 2131231264;
        public static final int out_str_47 = 2131231265;
        public static final int out_str_48 = 2131231266;
        public static final int out_str_49 = 2131231267;
        public static final int out_str_5 = 2131231223;
        public static final int out_str_50 = 2131231268;
        public static final int out_str_51 = 2131231269;
        public static final int out_str_52 = 2131231270;
        public static final int out_str_53 = 2131231271;
        public static final int out_str_54 = 2131231272;
        public static final int out_str_55 = 2131231276;
        public static final int out_str_56 = 2131231277;
        public static final int out_str_57 = 2131231278;
        public static final int out_str_58 = 2131231279;
        public static final int out_str_59 = 2131231280;
        public static final int out_str_6 = 2131231224;
        public static final int out_str_60 = 2131231281;
        public static final int out_str_61 = 2131231282;
        public static final int out_str_62 = 2131231283;
        public static final int out_str_63 = 2131231284;
        public static final int out_str_64 = 2131231285;
        public static final int out_str_65 = 2131231286;
        public static final int out_str_66 = 2131231287;
        public static final int out_str_67 = 2131231288;
        public static final int out_str_68 = 2131231289;
        public static final int out_str_69 = 2131231290;
        public static final int out_str_7 = 2131231225;
        public static final int out_str_70 = 2131231291;
        public static final int out_str_71 = 2131231292;
        public static final int out_str_72 = 2131231293;
        public static final int out_str_73 = 2131231294;
        public static final int out_str_74 = 2131231295;
        public static final int out_str_75 = 2131231296;
        public static final int out_str_76 = 2131231297;
        public static final int out_str_77 = 2131231298;
        public static final int out_str_78 = 2131231299;
        public static final int out_str_79 = 2131231300;
        public static final int out_str_8 = 2131231226;
        public static final int out_str_80 = 2131231301;
        public static final int out_str_81 = 2131231302;
        public static final int out_str_82 = 2131231303;
        public static final int out_str_83 = 2131231304;
        public static final int out_str_84 = 2131231305;
        public static final int out_str_85 = 2131231306;
        public static final int out_str_86 = 2131231307;
        public static final int out_str_87 = 2131231308;
        public static final int out_str_88 = 2131231273;
        public static final int out_str_89 = 2131231274;
        public static final int out_str_9 = 2131231227;
        public static final int out_str_90 = 2131231275;
        /**
         * party_score, party_overall, party_sincerity and party_friendly take 2131231191 to
         * 2131231194 in that order, just after the service_ ratings at 2131231187 to 2131231190.
         */
        public static final int party_friendly = 2131231194;
        public static final int party_overall = 2131231192;
        public static final int party_score = 2131231191;
        public static final int party_sincerity = 2131231193;
        public static final int password_and_confirm_not_same = 2131230826;
        public static final int password_update_failed = 2131230828;
        public static final int password_update_success = 2131230827;
        public static final int perdata_note = 2131230845;
        public static final int personal_data = 2131230833;
        public static final int personal_detail = 2131231186;
        public static final int personal_evaluate = 2131231198;
        public static final int picture_not_found = 2131231090;
        public static final int picture_num_limit_toast = 2131231099;
        public static final int please_select = 2131230739;
        public static final int preview = 2131231176;
        public static final int progress = 2131230737;
        public static final int pss_finish = 2131231195;
        public static final int pss_pingjia = 2131231197;
        public static final int pss_release = 2131231196;
        public static final int pull_to_refresh = 2131230754;
        public static final int recharge = 2131230905;
        public static final int recharge_num = 2131230907;
        public static final int recharge_num_hint = 2131230908;
        public static final int recharge_type = 2131230909;
        public static final int refreshing = 2131230755;
        public static final int register = 2131230778;
        public static final int register_fail = 2131230793;
        public static final int register_success = 2131230794;
        public static final int register_success_login = 2131230795;
        public static final int register_success_loginfail = 2131230796;
        public static final int release_address = 2131230888;
        public static final int release_cancel_tip = 2131230873;
        public static final int release_class = 2131230874;
        public static final int release_entrust = 2131230856;
        public static final int release_failed = 2131230914;
        public static final int release_getmoney = 2131230894;
        public static final int release_getmoney1 = 2131230895;
        public static final int release_getmoney2 = 2131230896;
        public static final int release_note_1 = 2131230879;
        public static final int release_note_o = 2131230878;
        public static final int release_pic = 2131230889;
        public static final int release_setmoney = 2131230892;
        public static final int release_setmoney_error = 2131230893;
        public static final int release_success = 2131230913;
        public static final int release_support = 2131230857;
        public static final int release_title = 2131230877;
        public static final int release_to_refresh = 2131230753;
        /**
         * release_type0/1, release_type_0 to _2 and release_type__0 to __2 are eight separate
         * strings, 2131230880 to 2131230887. The number of underscores alone decides the entry.
         */
        public static final int release_type0 = 2131230880;
        public static final int release_type1 = 2131230881;
        public static final int release_type_0 = 2131230882;
        public static final int release_type_1 = 2131230883;
        public static final int release_type_2 = 2131230884;
        public static final int release_type__0 = 2131230885;
        public static final int release_type__1 = 2131230886;
        public static final int release_type__2 = 2131230887;
        public static final int reset_password = 2131230802;
        public static final int reset_password_tip = 2131230803;
        public static final int reset_psw_fail = 2131230805;
        public static final int reset_psw_succ = 2131230804;
        public static final int sdcard_not_prepare_toast = 2131231113;
        public static final int search = 2131231075;
        public static final int search_friend_hit = 2131231074;
        public static final int search_friend_title_bar = 2131231083;
        public static final int second = 2131231111;
        public static final int select_friend_title = 2131231114;
        public static final int selected_num = 2131231115;
        public static final int send_message = 2131231097;
        public static final int send_request = 2131231086;
        public static final int sending_hint = 2131231098;
        public static final int server_city = 2131230766;
        public static final int serviceBody = 2131230728;
        public static final int service_attitude = 2131231188;
        public static final int service_quality = 2131231189;
        public static final int service_score = 2131231187;
        public static final int service_speed = 2131231190;
        public static final int set_head_icon = 2131230835;
        public static final int set_psw = 2131230790;
        public static final int setting = 2131230815;
        /**
         * sev_detail is 2131231204 and sev_detail_0 to _3 follow at 2131231205 to 2131231208.
         * sev_list and sev_list_0 to _3 use the same five-step pattern at 2131231199 to
         * 2131231203.
         */
        public static final int sev_detail = 2131231204;
        public static final int sev_detail_0 = 2131231205;
        public static final int sev_detail_1 = 2131231206;
        public static final int sev_detail_2 = 2131231207;
        public static final int sev_detail_3 = 2131231208;
        public static final int sev_list = 2131231199;
        public static final int sev_list_0 = 2131231200;
        public static final int sev_list_1 = 2131231201;
        public static final int sev_list_2 = 2131231202;
        public static final int sev_list_3 = 2131231203;
        public static final int sex = 2131230841;
        public static final int sex_0 = 2131230842;
        public static final int sex_1 = 2131230843;
        public static final int sex_2 = 2131230844;
        /**
         * skill_01 to skill_13 are 2131231390 to 2131231402, so skill_nn = 2131231389 + nn.
         * skill_13 is the highest string value.
         */
        public static final int skill_01 = 2131231390;
        public static final int skill_02 = 2131231391;
        public static final int skill_03 = 2131231392;
        public static final int skill_04 = 2131231393;
        public static final int skill_05 = 2131231394;
        public static final int skill_06 = 2131231395;
        public static final int skill_07 = 2131231396;
        public static final int skill_08 = 2131231397;
        public static final int skill_09 = 2131231398;
        public static final int skill_10 = 2131231399;
        public static final int skill_11 = 2131231400;
        public static final int skill_12 = 2131231401;
        public static final int skill_13 = 2131231402;
        /**
         * ss_str_0 to ss_str_3 are 2131230917 to 2131230920, directly before the WX_ block that
         * starts at 2131230921.
         */
        public static final int ss_str_0 = 2131230917;
        public static final int ss_str_1 = 2131230918;
        public static final int ss_str_2 = 2131230919;
        public static final int ss_str_3 = 2131230920;
        public static final int support = 2131230872;
        public static final int sys_error_0 = 2131230742;
        /**
         * tab1 to tab9 are 2131231209 to 2131231217, so tabn = 2131231208 + n. out_str_0, at
         * 2131231218, would be returned for n = 10.
         */
        public static final int tab1 = 2131231209;
        public static final int tab2 = 2131231210;
        public static final int tab3 = 2131231211;
        public static final int tab4 = 2131231212;
        public static final int tab5 = 2131231213;
        public static final int tab6 = 2131231214;
        public static final int tab7 = 2131231215;
        public static final int tab8 = 2131231216;
        public static final int tab9 = 2131231217;
        public static final int take_monent = 2131231076;
        public static final int tel_format_error = 2131230779;
        public static final int tel_not_used = 2131230781;
        public static final int tel_or_psw_error = 2131230777;
        public static final int tel_used = 2131230780;
        public static final int tip = 2131230731;
        public static final int tip_newpsw_error = 2131230824;
        public static final int tip_psw = 2131230791;
        public static final int tip_psw_error = 2131230792;
        public static final int tryagain = 2131230734;
        public static final int type_custom = 2131230953;
        public static final int type_location = 2131230951;
        public static final int type_picture = 2131230949;
        public static final int type_voice = 2131230950;
        /**
         * umshare_text_01 to umshare_text_06 are 2131231327 to 2131231332, directly after
         * ac_str_17 (2131231326).
         */
        public static final int umshare_text_01 = 2131231327;
        public static final int umshare_text_02 = 2131231328;
        public static final int umshare_text_03 = 2131231329;
        public static final int umshare_text_04 = 2131231330;
        public static final int umshare_text_05 = 2131231331;
        public static final int umshare_text_06 = 2131231332;
        /**
         * unit (2131230898) is one above unit_tip (2131230897), the reverse of their declaration
         * order.
         */
        public static final int unit = 2131230898;
        public static final int unit_tip = 2131230897;
        public static final int update_now = 2131230831;
        public static final int update_tip = 2131230829;
        public static final int update_tip1 = 2131230830;
        public static final int updating = 2131230756;
        public static final int user_agreement = 2131230788;
        public static final int verify_phone = 2131230800;
        public static final int verify_phone_tip = 2131230801;
        public static final int version_unknown = 2131230743;
        public static final int viewpager_indicator = 2131231182;
        public static final int wait = 2131230738;
        public static final int wait_hint = 2131230775;
        /**
         * weixinzhifu (2131230910) and zhifubaozhifu (2131230911) are adjacent and follow
         * recharge_type at 2131230909.
         */
        public static final int weixinzhifu = 2131230910;
        public static final int withdrawals = 2131231116;
        public static final int year = 2131231004;
        public static final int yuan = 2131230942;
        public static final int zhifubaozhifu = 2131230911;
    }

	/**
	 * 自定义的风格样式
	 */
	public static final class style {
		/**
		 * Style values fill 2131165184 to 2131165209 without a gap, 26 entries, but not in
		 * declaration order. For example, MyDialogStyle is 2131165184, the lowest, while titlebar,
		 * declared last, is 2131165185.
		 */
		public static final int MyDialogStyle = 2131165184;
		public static final int PopupWindowAnimation = 2131165194;
		public static final int RTPlist = 2131165191;
		/**
		 * grey_line_1px to grey_line_3px are 2131165186 to 2131165188, and grey_vline_1px and
		 * grey_vline_2px follow at 2131165189 and 2131165190. The vertical set stops at 2px.
		 */
		public static final int grey_line_1px = 2131165186;
		public static final int grey_line_2px = 2131165187;
		public static final int grey_line_3px = 2131165188;
		public static final int grey_vline_1px = 2131165189;
		public static final int grey_vline_2px = 2131165190;
		/**
		 * The jmui_ styles take 2131165195 to 2131165208 in an order unrelated to their names.
		 * round_check_box_style, at 2131165209, ends the class.
		 */
		public static final int jmui_chat_content_date_style = 2131165204;
		public static final int jmui_chat_content_style = 2131165197;
		public static final int jmui_chat_display_name_style = 2131165201;
		public static final int jmui_chat_item_layout = 2131165198;
		public static final int jmui_chat_item_receiver_avatar_style = 2131165199;
		public static final int jmui_chat_item_sender_avatar_style = 2131165200;
		public static final int jmui_chat_text_date_style = 2131165206;
		public static final int jmui_chat_text_name_style = 2131165202;
		public static final int jmui_default_dialog_style = 2131165195;
		public static final int jmui_dialog_msg_alert_txt_style = 2131165208;
		public static final int jmui_drop_down_list_header_progress_bar_style = 2131165205;
		public static final int jmui_loading_dialog_style = 2131165207;
		public static final int jmui_record_voice_dialog = 2131165203;
		/**
		 * moneyDialog (2131165192) and moneyDialogAnimation (2131165193) are adjacent, the same as
		 * RTPlist (2131165191) and PopupWindowAnimation (2131165194) on either side of them.
		 */
		public static final int moneyDialog = 2131165192;
		public static final int moneyDialogAnimation = 2131165193;
		public static final int noTitle = 2131165196;
		public static final int round_check_box_style = 2131165209;
		public static final int titlebar = 2131165185;
	}

	/**
	 * 自定义View的属性特性
	 */
	public static final class styleable {
		/**
		 * Each index field here is a position in the array of the same prefix declared below, not
		 * a resource value. For example, HoloCircularProgressBar_android_gravity = 0 points at
		 * element 0, 16842927. That element lies outside every range used by R2.
		 */
		public static final int HoloCircularProgressBar_android_gravity = 0;
		public static final int HoloCircularProgressBar_marker_progress = 3;
		public static final int HoloCircularProgressBar_marker_visible = 7;
		public static final int HoloCircularProgressBar_progress = 2;
		public static final int HoloCircularProgressBar_progress_background_color = 5;
		public static final int HoloCircularProgressBar_progress_color = 4;
		public static final int HoloCircularProgressBar_stroke_width = 1;
		public static final int HoloCircularProgressBar_thumb_visible = 6;
		/**
		 * The ShaderImageView indexes 0 to 12 correspond to attr.siArrowPosition through
		 * attr.siTriangleHeight in ascending attr value. For example, index 10, siSquare, reads
		 * element 2130771986.
		 */
		public static final int ShaderImageView_siArrowPosition = 0;
		public static final int ShaderImageView_siBorderAlpha = 4;
		public static final int ShaderImageView_siBorderColor = 5;
		public static final int ShaderImageView_siBorderType = 1;
		public static final int ShaderImageView_siBorderWidth = 6;
		public static final int ShaderImageView_siForeground = 7;
		public static final int ShaderImageView_siRadius = 8;
		public static final int ShaderImageView_siShape = 9;
		public static final int ShaderImageView_siSquare = 10;
		public static final int ShaderImageView_siStrokeCap = 2;
		public static final int ShaderImageView_siStrokeJoin = 3;
		public static final int ShaderImageView_siStrokeMiter = 11;
		public static final int ShaderImageView_siTriangleHeight = 12;
		/**
		 * StickyListHeadersListView indexes 0 to 21 belong to the android_ entries, whose values
		 * lie outside R2. Indexes 22 to 24 belong to values from attr. For example,
		 * android_padding = 1 reads element 16842965.
		 */
		public static final int StickyListHeadersListView_android_cacheColorHint = 14;
		public static final int StickyListHeadersListView_android_choiceMode = 17;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_divider = 15;
		public static final int StickyListHeadersListView_android_dividerHeight = 16;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_overScrollMode = 19;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_scrollingCache = 12;
		public static final int StickyListHeadersListView_android_stackFromBottom = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 13;
		public static final int StickyListHeadersListView_hasStickyHeaders = 23;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
		public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
		/**
		 * drop_down_list_attr indexes 0 to 2 follow attr values 2130771992, 2130771993 and
		 * 2130771994, so the table order is isAutoLoadOnBottom, isDropDownStyle, isOnBottomStyle.
		 */
		public static final int drop_down_list_attr_isAutoLoadOnBottom = 0;
		public static final int drop_down_list_attr_isDropDownStyle = 1;
		public static final int drop_down_list_attr_isOnBottomStyle = 2;

		/**
		 * Eight elements in ascending order: one value from outside R2, then attr.stroke_width to
		 * attr.marker_visible (2130771968 to 2130771974). The HoloCircularProgressBar_ index
		 * fields above each name one of these positions, so adding an element means renumbering
		 * them.
		 */
		public static final int[] HoloCircularProgressBar = { 16842927, 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
				2130771974 };
		/**
		 * Thirteen elements, 2130771976 to 2130771988, equal to the attr si fields in ascending
		 * order. Every ShaderImageView_ index above is the element's value minus 2130771976.
		 */
		public static final int[] ShaderImageView = { 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
				2130771984, 2130771985, 2130771986, 2130771987, 2130771988 };
		/**
		 * Twenty-five elements in ascending order. Positions 0 to 21 hold values outside R2, and
		 * positions 22 to 24 hold attr.stickyListHeadersListViewStyle, hasStickyHeaders and
		 * isDrawingListUnderStickyHeader. The StickyListHeadersListView_ index fields above match
		 * these positions.
		 */
		public static final int[] StickyListHeadersListView = { 16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976,
				16842987, 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573,
				16843685, 2130771989, 2130771990, 2130771991 };
		/**
		 * Three elements equal to attr.isAutoLoadOnBottom, isDropDownStyle and isOnBottomStyle.
		 * Their positions are the drop_down_list_attr_ index fields 0, 1 and 2.
		 */
		public static final int[] drop_down_list_attr = { 2130771992, 2130771993, 2130771994 };
	}
}

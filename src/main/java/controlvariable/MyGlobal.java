/*
 * Process-wide static state and constants shared across screens, covering user identity, app
 * naming, screen scaling, learning cards and the current pack. StartActivity fills end_name,
 * app_name, PHIENBAN and ScreenScale when it is created, so code that reads them depends on that
 * activity having run first. Fields without final can be rewritten by any class.
 */
package controlvariable;

import android.graphics.Bitmap;

import entity_display.MLearningfeed;

import java.util.ArrayList;

public class MyGlobal {
	public static final int db_ver = 1;
	public static String user_id;
	public static String user_name;
	public static String fcmtoken;
	public static String app_name;

	public static final boolean updateMetro = false;


	public static int TYPE_QUESTION = 0;
	public static int TYPE_FLASHCARD = 1;
	public static int TYPE_ARTICLE = 2;
	public static int TYPE_NOTES = 3;


	public static final int BRONZE_CREATE = 10;
	public static final int BRONZE_SHARE = 20;
	public static final int BRONZE_CHAT = 300;
	public static final int BRONZE_REVIEW = 600;
	public static final int BRONZE_RECALL = 200;
	public static final int SEND_MESSAGE_WAIT = 10;
	public static final int DETAILS_MAX_LENGTH = 10000;
	public static final int MENU_SPEAK = 0;
	public static final int MENU_STOP = 1;
	public static final int MENU_HELP = 2;
	public static final int MENU_SEARCH = 3;
	public static final int MENU_METRO = 4;

	public static final long MAXCHAT = 100;


	public static Bitmap bmAvatar;
	public static Bitmap bmAvatar64;
	/**
	 * StartActivity sets this to "PHIENBAN_30".
	 */
	public static String PHIENBAN;
	/**
	 * Holds the last segment of the package name, set in StartActivity.
	 */
	public static String end_name;
	public static String end_name_json;
	public static String appConfigName = "feature.png";
	public static String learning_feed_name = "Review";
	public static String article_name = "a";
	public static String article_name_s = "b";
	public static String News_language = "en";

	/**
	 * Set in StartActivity to 1 plus half of the relative excess of the short side over 360dp, and
	 * never below 1.
	 */
	public static Float ScreenScale = 1.0f;
	public static Float scaledDensity;
	public static Integer screen_height;
	public static Integer screen_width;
	public static Integer cardWidth;
	public static Integer cardHeight;
	public static Integer fivedp;
	public static Integer dimension64;

	public static Float font_size = 1.0f;
	public static Boolean showTermFirst = false;
	public static ArrayList<MLearningfeed> cards;

	public static int CARD_BOOKMARK = 0;
	public static int CARD_OFTEN_SOMETIMES = 1;
	public static int CARD_SELDOM_NEVER = 2;

	public static boolean admin_mode = false;
	public static Integer doingLearningFeedTestID;
	public static String doingPackID;



}

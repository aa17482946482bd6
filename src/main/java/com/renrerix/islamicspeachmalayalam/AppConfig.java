/*
 * Holds app-wide settings as mutable static fields: server and image base addresses, video link
 * and thumbnail parts, database name and version, and per-run identifiers. Other classes read
 * these directly, for example the video adapter joins the thumbnail base, a video id and a size
 * suffix into one image address. It also keeps a counter of interstitials shown, which the ad code
 * increments after each display, and a helper for a timestamp string.
 */
package com.renrerix.islamicspeachmalayalam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {
	public static String SERVER_URL = "http://server.example/mobile_app/mobile/islamic_speech/malayalam_old/";
	public static String SERVER_IMAGE_URL = "http://server.example/mobile_app/image/";

	public static String VIDEO_SHARE = "http://share.example/share.php?play=";

	public static String PLAY_MARKET_LINK = "https://play.google.com/store/apps/details?id=";

	public static String YOUTUBE = "https://www.youtube.com/watch?v=";
	public static String YOUTUBE_SHARE = "https://youtu.be/";
	public static String YOUTUBE_IMAGE_URL = "https://i.ytimg.com/vi/";
	/**
	 * Thumbnail size suffixes, each appended after a video id to the thumbnail base.
	 */
	public static String IMAGE_MAX_DEFAULT = "/maxresdefault.jpg";
	public static String IMAGE_MQ_DEFAULT = "/mqdefault.jpg";
	public static String IMAGE_SD_DEFAULT = "/sddefault.jpg";

	public static String YOUTUBE_V3_URL = "https://www.googleapis.com/youtube/v3/";
	public static String YOUTUBE_VIDEO_CODE = "";
	public static String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

	public static String DB_NAME = "AC_ISM_2020";
	public static int DB_VERSION = 1;

	public static String SESSION_ID="";
	public static String FIREBASE_TOKEN="";
	public static String ADVERTISING_ID="";

	/**
	 * Formats the current time as day-month-year-hour-minute-second joined by hyphens, and returns
	 * an empty string if formatting throws.
	 */
	public static String timeStamp() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
			Date today = new Date();
			return format.format(today);
		} catch (Exception e) {
			return "";
		}

	}
	/**
	 * Raised by one each time an interstitial ad is displayed.
	 */
	public static int INTERSTITIAL_POSITION=0;
}

package dubai.yellow.page.utility;

/**
 * App-wide values shared between screens.
 */
public class Constant {
	/**
	 * The backend every screen posts to as BASE_URL + "<name>.php"; the one setting that points
	 * the app at it (here the backend replacement on this machine).
	 */
	public static final String BASE_URL = "http://127.0.0.1:8089/";

	/**
	 * Product-sync watermark: sent as GivenLastModifiedDate and moved forward by each sync. It
	 * starts at the date of the product list shipped in the asset database.
	 */
	public static String searchdate = "2026-01-01 00:00:00";

	/**
	 * The "@@"-joined text of the latest push message; Fragment_Webview loads its field 4.
	 */
	public static String notificationData;
}

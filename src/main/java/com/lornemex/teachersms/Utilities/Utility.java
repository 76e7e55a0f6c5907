/*
 * Static helpers for an Android screen: dialogs and toasts, text files kept under the app cache
 * directory, network checks, copying JSON configuration into Intent extras, screen sizes, WebView
 * loading, sharing and an ad-slot rule. The file helpers share one root, the cache directory, so a
 * file written by WriteFile with folder "a" and name "b" is read back by ReadFile or removed by
 * RemoveFile with the name "a/b". The scope-variable methods copy JSON fields into an Intent, and
 * getScopeVariable reads them back from the started screen's extras. showLoading returns a
 * blocking dialog that callers such as loadWebView must dismiss themselves.
 */
package com.lornemex.teachersms.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and takes the Activity or Context it works on as an argument, so the
 * helpers are called on the class rather than on an instance of this Activity.
 */
public class Utility extends Activity {

	/**
	 * Shows a dismissible dialog titled "Information.." with one OK button; the message is not
	 * logged, unlike in showAlert.
	 */
	public static void showMessageBox(Activity activity, String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Information..");
		builder.setMessage(errorMsg);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * The dialog can't be dismissed by back or outside touches, so the caller must keep the
	 * returned dialog and call dismiss on it; the transparent window background leaves only the
	 * inflated loading layout visible.
	 */
	public static android.support.v7.app.AlertDialog showLoading(
			Activity contex) {
		View loadingView;
		android.support.v7.app.AlertDialog.Builder myAlertDialog = new android.support.v7.app.AlertDialog.Builder(
				contex);
		LayoutInflater inflater = contex.getLayoutInflater();
		loadingView = inflater.inflate(R.layout.loading, null);
		myAlertDialog.setView(loadingView);
		myAlertDialog.setCancelable(false);
		android.support.v7.app.AlertDialog dialog = myAlertDialog.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}

	/**
	 * The message is "Please wait..." followed directly by text, with no space, so text "2" shows
	 * "Please wait...2"; the returned dialog stays up until the caller dismisses it.
	 */
	public static ProgressDialog showRetryConnection(Activity activity,
			String text) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle("Re-connecting...");
		dialog.setMessage("Please wait..." + text);
		dialog.show();
		return dialog;
	}

	/**
	 * Logs the message at verbose level before showing it, and the title always reads "Network
	 * Error!!", even when callers use it for parse failures.
	 */
	public static void showAlert(Activity activity, String message) {
		Log.v("Current Error!!!", message);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Network Error!!");
		builder.setMessage(message);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setCancelable(true);
		builder.create().show();
	}

	public static File getCacheDirectory(Activity activity) {
		return activity.getCacheDir();
	}

	public static void showToast(Activity activity, String message) {
		Toast toast = Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Creates the folder under the cache directory if needed, then replaces any existing file
	 * content with data, encoded in the platform default charset. Any exception is swallowed, so
	 * the caller gets no sign that the write failed.
	 */
	public static void WriteFile(Activity activity, String folder,
			String fileName, String data) {

		try {
			File folderFile = new File(getCacheDirectory(activity), folder);
			if (!folderFile.exists()) {
				folderFile.mkdirs();
			}
			File file = new File(getCacheDirectory(activity), folder + "/"
					+ fileName);
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			myOutWriter.append(data);

			// Closing the writer first flushes its buffered characters into fOut; closing only
			// fOut could lose them.
			myOutWriter.close();

			fOut.close();
		} catch (Exception e) {

		}
	}

	/**
	 * fileName is relative to the cache directory and may include a folder, as in "a/b"; false
	 * means either no such file existed or the delete failed.
	 */
	public static boolean RemoveFile(Activity activity, String fileName) {

		File file = new File(getCacheDirectory(activity), fileName);
		if (file.exists()) {
			return file.delete();
		} else {

			return false;
		}
	}

	/**
	 * Each line is appended with a '\n', so a file holding "x" with no trailing newline comes back
	 * as "x\n", and an empty file comes back as "". Any failure, including a missing file, returns
	 * null rather than throwing.
	 */
	public static String ReadFile(Activity activity, String fileName) {
		File file = new File(getCacheDirectory(activity), fileName);
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
			return text.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// null when there is no active network
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	public static String getTodaysDate() {
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}

	/**
	 * Builds the string one digit at a time; nextInt(9) gives 0 to 8, so each digit is in that
	 * range, and length 0 returns "".
	 */
	public static String generateRandom(int length) {
		Random rand = new Random();
		String random = "";
		for (int i = 0; i < length; i++) {
			random += rand.nextInt(9) + "";
		}
		return random;
	}

	/**
	 * Recurses depth-first so each directory's contents are deleted before the directory itself,
	 * because File.delete fails on a non-empty directory. A plain file skips the loop and is
	 * deleted directly.
	 */
	public static void deleteFolder(File folder) {
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			for (File file : files) {
				deleteFolder(file);
			}
		}
		folder.delete();

	}

	/**
	 * Reads a JSON array from parent through JsonParser and uses only its first object. Every
	 * listed key is put as an extra, and an absent key is put as null, so extras left by earlier
	 * calls on the same intent are overwritten. Any failure, such as an empty array, shows the
	 * network alert and leaves the extras copied so far.
	 */
	public static void setParentScopeVariable(Activity activity, Intent intent,
			String parent) {
		try {
			JSONArray jsonArray = JsonParser.getJSONFromFile(parent);
			JSONObject mainObj = jsonArray.getJSONObject(0);

			intent.putExtra("view_type", (mainObj
					.has("view_type")) ? mainObj
					.getString("view_type") : null);

			intent.putExtra("data",
					(mainObj.has("data")) ? mainObj
							.getString("data") : null);

			intent.putExtra("cache",
					(mainObj.has("cache")) ? mainObj
							.getString("cache") : null);

			intent.putExtra("data_url",
					(mainObj.has("data_url")) ? mainObj
							.getString("data_url") : null);

			intent.putExtra("web_url",
					(mainObj.has("web_url")) ? mainObj
							.getString("web_url") : null);
			intent.putExtra("window_title",
					(mainObj.has("window_title")) ? mainObj
							.getString("window_title") : null);

			intent.putExtra("popup_url",
					(mainObj.has("popup_url")) ? mainObj
							.getString("popup_url") : null);

			intent.putExtra("big_data",
					(mainObj.has("big_data")) ? mainObj
							.getString("big_data") : null);

			intent.putExtra("site_name",
					(mainObj.has("site_name")) ? mainObj
							.getString("site_name") : null);
			intent.putExtra("trending_url",
					(mainObj.has("trending_url")) ? mainObj
							.getString("trending_url") : null);
			intent.putExtra("open_type",
					(mainObj.has("open_type")) ? mainObj
							.getString("open_type") : null);

			intent.putExtra("news_url",
					(mainObj.has("news_url")) ? mainObj
							.getString("news_url") : null);

			intent.putExtra("ad_id",
					(mainObj.has("ad_id")) ? mainObj
							.getString("ad_id") : null);

			intent.putExtra("ad_height",
					(mainObj.has("ad_height")) ? mainObj
							.getString("ad_height") : null);

			intent.putExtra("ad_width",
					(mainObj.has("ad_width")) ? mainObj
							.getString("ad_width") : null);

			intent.putExtra("site_exact_name",
					(mainObj.has("site_exact_name")) ? mainObj
							.getString("site_exact_name")
							: null);

			intent.putExtra("adslot",
					(mainObj.has("adslot")) ? mainObj
							.getString("adslot") : null);

			intent.putExtra("agoText",
					(mainObj.has("agoText")) ? mainObj
							.getString("agoText") : null);

			intent.putExtra("site_language",
					(mainObj.has("site_language")) ? mainObj
							.getString("site_language")
							: null);

		} catch (Exception ex) {
			Utility.showAlert(activity,
					"Oops, Unable to parese configuration.");
		}

	}

	/**
	 * Same copy as setParentScopeVariable, but parent is parsed as a single JSON object string
	 * rather than read through JsonParser, and two more keys, play_url and is_audio, are copied.
	 */
	public static void setChildScopeVariable(Activity activity, Intent intent,
			String parent) {
		try {
			JSONObject mainObj = new JSONObject(parent);

			intent.putExtra("view_type", (mainObj
					.has("view_type")) ? mainObj
					.getString("view_type") : null);

			intent.putExtra("data",
					(mainObj.has("data")) ? mainObj
							.getString("data") : null);

			intent.putExtra("cache",
					(mainObj.has("cache")) ? mainObj
							.getString("cache") : null);

			intent.putExtra("data_url",
					(mainObj.has("data_url")) ? mainObj
							.getString("data_url") : null);

			intent.putExtra("web_url",
					(mainObj.has("web_url")) ? mainObj
							.getString("web_url") : null);

			intent.putExtra("window_title",
					(mainObj.has("window_title")) ? mainObj
							.getString("window_title") : null);

			intent.putExtra("play_url",
					(mainObj.has("play_url")) ? mainObj
							.getString("play_url") : null);

			intent.putExtra("is_audio",
					(mainObj.has("is_audio")) ? mainObj
							.getString("is_audio") : null);

			intent.putExtra("popup_url",
					(mainObj.has("popup_url")) ? mainObj
							.getString("popup_url") : null);

			intent.putExtra("big_data",
					(mainObj.has("big_data")) ? mainObj
							.getString("big_data") : null);

			intent.putExtra("site_name",
					(mainObj.has("site_name")) ? mainObj
							.getString("site_name") : null);
			intent.putExtra("trending_url",
					(mainObj.has("trending_url")) ? mainObj
							.getString("trending_url") : null);
			intent.putExtra("open_type",
					(mainObj.has("open_type")) ? mainObj
							.getString("open_type") : null);
			intent.putExtra("news_url",
					(mainObj.has("news_url")) ? mainObj
							.getString("news_url") : null);
			intent.putExtra("ad_id",
					(mainObj.has("ad_id")) ? mainObj
							.getString("ad_id") : null);
			intent.putExtra("ad_height",
					(mainObj.has("ad_height")) ? mainObj
							.getString("ad_height") : null);

			intent.putExtra("ad_width",
					(mainObj.has("ad_width")) ? mainObj
							.getString("ad_width") : null);

			intent.putExtra("site_exact_name",
					(mainObj.has("site_exact_name")) ? mainObj
							.getString("site_exact_name")
							: null);

			intent.putExtra("adslot",
					(mainObj.has("adslot")) ? mainObj
							.getString("adslot") : null);

			intent.putExtra("agoText",
					(mainObj.has("agoText")) ? mainObj
							.getString("agoText") : null);
			intent.putExtra("site_language",
					(mainObj.has("site_language")) ? mainObj
							.getString("site_language")
							: null);

		} catch (Exception ex) {
			Utility.showAlert(activity,
					"Oops, Unable to parese configuration.");
		}
	}

	/**
	 * Returns null when the key was absent, including keys the scope-variable methods stored as
	 * null.
	 */
	public static String getScopeVariable(Bundle extras, String key) {
		return extras.getString(key.toString());
	}

	/**
	 * Uses the system Resources, so this is the whole display in pixels and needs no Activity.
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * Converts pixels to dp by dividing by density; for example, 1080 pixels at density 3.0 gives
	 * 360 dp.
	 */
	public static float getScreenWidthInDP(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels / metrics.density;
	}

	public static float getScreenHeightInDP(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.heightPixels / metrics.density;
	}

	/**
	 * Each ListMapper gets both the parsed object and that element's JSON text. If an element
	 * isn't an object, the exception is swallowed and the list holds only the items before it.
	 */
	public static ArrayList<ListMapper> getMapperList(JSONArray jsonArray) {
		ArrayList<ListMapper> mapper = new ArrayList<ListMapper>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				mapper.add(i, new ListMapper(obj, jsonArray.getString(i)));

			}

		} catch (Exception e) {
		}
		return mapper;
	}

	/**
	 * Returns null when parent isn't valid JSON object text.
	 */
	public static ListMapper getMapper(String parent) {
		try {
			JSONObject obj = new JSONObject(parent);
			return new ListMapper(obj, parent);

		} catch (Exception e) {
			return null;
		}
	}

	public static String getYoutubeID(String url) {

		return url.split("[?v=]")[3];

	}

	public static boolean isYoutube(String url) {

		String youtube = "youtube.com";
		return url.toLowerCase().contains(youtube);

	}

	/**
	 * Does nothing when there is no connection. The client makes followed links load inside the
	 * dialog's WebView instead of in another app.
	 */
	public static void showWebviewAlert(Activity activity, String url) {
		if (Utility.isNetworkAvailable(activity)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setCancelable(false);
			WebView webView = new WebView(activity);
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			alertDialog.setView(webView);
			alertDialog.setNegativeButton("Close",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}

	/**
	 * The loading dialog is shown before loading starts. JavaScript is enabled, and followed links
	 * stay in the same WebView.
	 */
	public static void loadWebView(final WebView webview,
			final Activity activity, String url) {
		final android.support.v7.app.AlertDialog processLoading = Utility
				.showLoading(activity);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs on every page finish, including pages reached through
				// shouldOverrideUrlLoading, and each time it dismisses the loading dialog.
				processLoading.dismiss();
			}
		});
		webview.loadUrl(url);

	}

	/**
	 * Position 0 never shows an ad, 3 and 9 always do, and other positions show one only on
	 * multiples of 15. So 3, 9, 15 and 30 return true, and 6 and 14 return false; the inner check
	 * against 15 always passes for 3 and 9.
	 */
	public static boolean __isShowAdPosition(int itemPosition) {
		boolean adShow = false;

		if (itemPosition == 0)
			return false;
		else if (itemPosition == 3 || itemPosition == 9)
			if (itemPosition < 15)
				return true;

		if (itemPosition % 15 == 0)
			adShow = true;
		return adShow;
	}

	/**
	 * Sends plain text with a subject through a chooser titled chosertitle, so the user picks the
	 * receiving app.
	 */
	public static void shareSocialMedia(Activity activity, String subject,
			String chosertitle, String message) {
		@SuppressWarnings("deprecation")
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, message);
		activity.startActivity(Intent.createChooser(i, chosertitle));
	}

	/**
	 * Reads from preferences named after the package and returns "" when no registration_id has
	 * been stored.
	 */
	public static String getDeviceToken(Context context) {

		final SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getString("registration_id", "");
	}

	/**
	 * Filling with nulls gives the list size entries, so callers can set(i, ...) for any i below
	 * size without an index error.
	 */
	public static ArrayList<String> getBlankArray(int size) {

		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			list.add(i, null);
		}

		return list;
	}
}

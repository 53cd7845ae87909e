/*
 * On each start command, stores the device identifier in the static IMEI if it is still null. A
 * background thread then turns each row of a notification-details table into a custom status-bar
 * notification and stops the service. Song rows look up the track and pass its details to
 * MainSplash through the tap intent. Album rows pass the item id and notification id instead. Each
 * notification uses a RemoteViews layout showing the row's description and, when the song has an
 * image, a bitmap downloaded from the base url. The row's first column becomes the notification
 * id, so rows with the same id replace one another.
 */
package com.zenlelia.timesmusic.top_krishna_songs.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlelia.timesmusic.top_krishna_songs.CommonMethods;
import com.zenlelia.timesmusic.top_krishna_songs.Constants;
import com.zenlelia.timesmusic.top_krishna_songs.MainSplash;
import com.zenlelia.timesmusic.top_krishna_songs.R;
import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class NotifyService extends Service {
	static final String ACTION = "NotifyServiceAction";

	static final int RQS_STOP_SERVICE = 1;
	
	static final String STOP_SERVICE = "";   

	private NotificationManager notificationManager;

	public ArrayList<String[]> downloadList = new ArrayList<String[]>();
	private final IBinder mBinder = new NotifyServiceBinder();
	/**
	 * Overwritten for each row from column 0; it also serves as the PendingIntent request code.
	 */
	private int MY_NOTIFICATION_ID = 1;
	/**
	 * Static, so the identifier lookup runs only while this is still null.
	 */
	public static String IMEI = null;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	@SuppressWarnings("all")
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("Notify Service1","Notify Service1");
		if (IMEI == null) {
			IMEI = Utilities.getIMEINumber(getApplicationContext());
		}

		// Network lookups and image downloads must stay off the main thread, so all the work runs
		// here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String[][] notificationDetails = new String[0][0];
				// Without a network, the thread returns here, before stopSelf is reached.
				if (!Utilities.isNetworkAvailable(getBaseContext())) {
						return;
				}
				if (notificationDetails != null && notificationDetails.length > 0) {

					for (int i = 0; i < notificationDetails.length; i++) {
						String[][] songDetails = null;
						try {
							// Only song rows fill songDetails; for other rows it stays null, and
							// the image step below throws inside its own try and keeps the default
							// icon.
							if (notificationDetails[i][Constants.NOTI_ITEM_TYPE] != null) {
								if (notificationDetails[i][Constants.NOTI_ITEM_TYPE]
										.equalsIgnoreCase("song")) {
									songDetails = new String[][]{new CommonMethods().getSongFromTackId(
											NotifyService.this, notificationDetails[i][Constants.NOTI_ITEM_ID])};
								}
							}

							notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

							String alerttitle = notificationDetails[i][Constants.NOTI_DESCRIPTION];

							try {
								// A row whose column 0 is null or not a number is skipped
								// entirely; for example, "7" posts notification 7 and "abc" is
								// skipped.
								if (notificationDetails[i][0] != null) {
									MY_NOTIFICATION_ID = Integer
											.parseInt(notificationDetails[i][0]);
								} else {
									continue;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								continue;
							}

							// Opens MainSplash; which extras the intent carries depends on the
							// row's item type.
							Intent notificationIntent = new Intent(
									NotifyService.this, MainSplash.class);
							try {

								if (Utilities
										.isNetworkAvailable(getBaseContext())) {

									// A song row titled Upgrade gets no extras, since neither
									// later branch matches its type.
									if (notificationDetails[i][Constants.NOTI_ITEM_TYPE]
											.equalsIgnoreCase("song")
											&& (!notificationDetails[i][Constants.NOTI_TITLE]
													.equalsIgnoreCase("Upgrade"))) {
										if (songDetails[0] != null) {
											Log.e("Notify Service", "2");
											notificationIntent
													.setAction(Intent.ACTION_MAIN);
											Bundle bundle = new Bundle();
											bundle.putStringArray(
													"noti_songDetails",
													songDetails[0]);
											notificationIntent
													.putExtras(bundle);
											notificationIntent
													.putExtra(
															"noti_songTitle",
															notificationDetails[i][Constants.NOTI_TITLE]);
											notificationIntent.putExtra(
													"fromNotification", "1");
											Log.e("Notify Service",
													"Song play notification is generated");
										}
									} else if (Utilities
											.isNetworkAvailable(getBaseContext())
											&& notificationDetails[i][Constants.NOTI_ITEM_TYPE]
													.equalsIgnoreCase("system")) {
										if (notificationDetails[i][Constants.NOTI_TITLE]
												.equalsIgnoreCase("Upgrade")) {
										}

									} else if (Utilities
											.isNetworkAvailable(getBaseContext())
											&& notificationDetails[i][Constants.NOTI_ITEM_TYPE]
													.equalsIgnoreCase("album")) {
										notificationIntent
												.putExtra(
														"noti_item_id",
														notificationDetails[i][Constants.NOTI_ITEM_ID]);
										notificationIntent
												.putExtra(
														"noti_id",
														notificationDetails[i][Constants.NOTI_ID]);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							// FLAG_UPDATE_CURRENT, with the row id as request code, keeps one
							// pending intent per id and replaces its extras with the newest ones.
							PendingIntent pendingIntent = PendingIntent
									.getActivity(getApplicationContext(),
											MY_NOTIFICATION_ID,
											notificationIntent,
											PendingIntent.FLAG_UPDATE_CURRENT);

							Notification notification = new Notification(
									R.drawable.noti_icon, alerttitle,
									System.currentTimeMillis());

							RemoteViews row = new RemoteViews(getPackageName(),
									R.layout.custom_notification1);
							row.setTextViewText(R.id.notification_text1,
									alerttitle);
							// Shows the icon image and the text, and hides the other image view in
							// the layout.
							row.setViewVisibility(R.id.notifiation_image1, View.VISIBLE);
							row.setViewVisibility(R.id.image_notification1, View.GONE);
							row.setViewVisibility(R.id.notification_text1, View.VISIBLE);
							row.setImageViewResource(
									R.id.notifiation_image1,
									R.drawable.noti_icon);

							try {
								if (songDetails[0][Constants.IMAGE_URI] != null) {
									if (songDetails[0][Constants.IMAGE_URI]
											.length() > 0) {
										// Keeps only the file name after the last slash and
										// appends it to the base url; for example, a/b/c.jpg
										// becomes strBaseUrl + c.jpg.
										String strImgPath = songDetails[0][Constants.IMAGE_URI];
										int iIndex = strImgPath.lastIndexOf("/");
										strImgPath = strImgPath
												.substring(iIndex + 1);
										strImgPath = Constants.strBaseUrl
												+ strImgPath;
										try {
											URL url = new URL(strImgPath);

											URLConnection conn = url
													.openConnection();
											conn.connect();
											InputStream is = conn
													.getInputStream();
											BufferedInputStream bis = new BufferedInputStream(
													is);
											Bitmap bm = BitmapFactory
													.decodeStream(bis);
											bis.close();
											is.close();

											row.setImageViewBitmap(
													R.id.notifiation_image1, bm);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							notification.contentView = row;

							notification.contentIntent = pendingIntent;
							// Auto-cancel removes the notification when it is tapped; the default
							// sound plays when it is posted.
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.defaults |= Notification.DEFAULT_SOUND;

							notificationManager.notify(MY_NOTIFICATION_ID,
									notification);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				// Reached after the loop once the network check has passed.
				stopSelf();
			}
		}).start();

		return START_STICKY;
	}

	public class NotifyServiceBinder extends Binder {
		public NotifyService getService() {
			return NotifyService.this;
		}
	}

}

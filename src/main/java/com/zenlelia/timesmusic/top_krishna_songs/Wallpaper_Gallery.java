/*
 * Shows the wallpaper images cached in the application cache folder as a list. A tapped image
 * opens full screen in a WebView loaded from the server, the arrow buttons step left and right
 * through the set, and the shown image can be downloaded to external storage. At creation,
 * showImages lists the cache folder on a background thread into the static FileNameStrings, which
 * feeds the list adapter and is the index space for every later view and download. Touches on list
 * images set the static iPosition and switch to the full view, while the arrows move iPosition by
 * one and list the folder again to find the ends. DownloadImages streams the file on its own
 * thread into a temporary "dwnld" file under a progress dialog, then renames it and registers a
 * media entry; the many static fields hold whatever the most recent instance wrote.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.timesmusic.top_krishna_songs.util.NotificationHelper;
import com.zenlelia.timesmusic.top_krishna_songs.util.UnCaughtException;
import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;
import com.zenlelia.timesmusic.top_krishna_songs.util.WallAdt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as a touch listener: onTouch turns a short tap on an ImageView carrying a position tag into
 * the full-screen view of that wallpaper.
 */
public class Wallpaper_Gallery extends Activity implements View.OnTouchListener{
	/**
	 * Put in arg1 of the message sent when the temporary output file cannot be opened; the
	 * receiving handler dismisses the dialog whatever arg1 holds.
	 */
	public static int ERROR_MESSEGE=1;
	private String[] FilePathStrings;
	/**
	 * Cached file names filled by CheckSDCard; iPosition and the arrow listeners' position all
	 * index into this array, and it is also handed to the adapter.
	 */
	private static String[] FileNameStrings;

	public static WallAdt adapter;
	public static Button downloadimage;
	public static ImageView leftimg,rightimg;
	public static WebView fullImage;
	private File[] listFile;
	public static ListView imagesList;
	public File file;
	public static Context mContext;
	public static LinearLayout ll;
	/**
	 * Index into FileNameStrings of the wallpaper shown full screen, written by onTouch and by
	 * each arrow click after it steps.
	 */
	public static int iPosition;
	public static String strUrl;
	static InputStream localInputStream;
	public  static String imgName;					
	int iThreadCount=0;
	public static String destinationDirName;
	public static DisplayMetrics displaymetrics;
	public static int height;
	public static int width;
	public static int screenWidth;
	public static int screenHeight;
	public ProgressBar progress;
	/**
	 * Time of the last ACTION_DOWN in milliseconds, compared on ACTION_UP to drop presses longer
	 * than one second.
	 */
	private long time;
	ProgressDialog progressDialog;
	ArrayList<String[][]> arrWallList;
	Thread wallpaperTask;
	private Handler handler = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared here and set again in onPause, so the shared flag is false from creation until
		// this screen pauses.
		Constants.bAppPause = false;
		// Threads started later, including the listing and download threads, fall back to this
		// handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(MainActivity.cContext));
		// Window features must be requested before setContentView; setFeatureInt below then fills
		// the custom title with action_bar_title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.gallery);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.action_bar_title);
		TextView text = (TextView)findViewById(R.id.title);
		ImageView img=(ImageView)findViewById(R.id.homeicon);
		ImageView options_btn=(ImageView)findViewById(R.id.options_btn);
		options_btn.setVisibility(View.GONE);
		// The home icon acts as back, so it follows the two-step bonBack logic in onBackPressed.
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		text.setText("50 Top Krishna Songs");
		
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen height less 200 pixels; a 1920-pixel-tall display gives 1720.
		height = displaymetrics.heightPixels-200;
		width = displaymetrics.widthPixels;
		fullImage = (WebView) findViewById(R.id.fullImage);
		fullImage.setInitialScale(100);
		downloadimage  = (Button) findViewById(R.id.downloadimg);
		rightimg = (ImageView) findViewById(R.id.rightbtn);
		leftimg = (ImageView) findViewById(R.id.leftbtn);
		// Hidden until onTouch opens an image.
		downloadimage.setVisibility(View.GONE);
		
		imagesList = (ListView) findViewById(R.id.ImagesList);
		// mContext must be set before showImages, which builds its dialog and the adapter from it.
		mContext = this;
		SplashActivity.context =this;
		// The list starts with no adapter; the listing thread attaches one later on the UI thread.
		imagesList.setAdapter(null);
		showImages();

		// Lists the folder once so listFile exists for the bounds checks; each arrow click lists
		// it again so newly cached files are counted.
		file = new File(Constants.ApplicationCachePath+"/wallpaper");
		listFile = file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jpeg") || name.endsWith(".jpg") ||name.endsWith(".png");
			}
		});

		rightimg.setOnClickListener(new View.OnClickListener() {
			// Refreshed from iPosition at each click; kept as a field so the download listener
			// made below reads the index reached by the latest step.
			int position = iPosition;
	
			@Override
			public void onClick(View arg0) {
				position = iPosition;
				if(!Utilities.isNetworkAvailable(mContext))
				{
					Toast.makeText(mContext, "Network is not available. You may not be able to download or view.", Toast.LENGTH_LONG).show();
					return;
				}
				
				file = new File(Constants.ApplicationCachePath+"/wallpaper");
				listFile = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpeg") || name.endsWith(".jpg") ||name.endsWith(".png");
					}
				});
				// With five files and iPosition 3, position becomes 4, equal to listFile.length -
				// 1, so the right arrow hides as no later image exists.
				position += 1;
				if (position == (listFile.length - 1))
					rightimg.setVisibility(View.GONE);
				else
					rightimg.setVisibility(View.VISIBLE);

				leftimg.setVisibility(View.VISIBLE);
				// Names holding .jpgtemp or .jpegtemp skip loading, so the WebView keeps its
				// previous page while the index still advances.
				if (FileNameStrings[position].contains(".jpgtemp")|| FileNameStrings[position].contains(".jpegtemp")) {
				} else {
					
					String strURl = Constants.strBaseUrl+"wallpaper/singleapp/hot_right_now/" + FileNameStrings[position];
					
					try {
						// Builds a black, fixed page that centres the server image at the screen
						// pixel width and 60 percent height, with the top padded by a quarter.
						String MYDATA = "<html><head><style>" + "body " + "{"+ "position:fixed; overflow:hidden;"+ "text-align:center; "+ "vertical-align:middle;" + "padding-top:25%;" + "background-color: black; "+ "height: 100%; " + "width: 100%; " + "} "+ "</style></head><body>" + "<img src=\"" + strURl+ "\" width=" + width + " height=60% align=middle style=\"vertical-align:middle;overflow:hidden;\" />"+ "</body></html>";
						
						// The base URL only affects relative references; the image source itself
						// is the absolute server URL built above.
						fullImage.loadDataWithBaseURL("file:///android_res/drawable/", MYDATA, "text/html", "UTF-8", null);
					} catch (Exception ex) {
						ex.printStackTrace();
						// Fallback shows the copy kept in the local wallpaper cache folder.
						String strURl1 = "file:///"+ Constants.ApplicationCachePath	+ "/wallpaper/" + FileNameStrings[iPosition];
						fullImage.loadUrl(strURl1);
						if(!Utilities.isNetworkAvailable(mContext))
						{
							Toast.makeText(mContext, "Network is not available. Showing thumbnail. You may not be able to download this file.", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}

				// Replaced on every step so the button downloads the image now in view.
				downloadimage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(Utilities.isNetworkAvailable(mContext)==true){
									
									DownloadImages(FileNameStrings[position]);
									
								}else{
									Toast.makeText(mContext, "Network is not available. Cannot download image from server.", Toast.LENGTH_SHORT).show();
								}
						}
				});
				// Saved last so the next arrow click starts from the new index.
				iPosition = position;
			}
		});

		leftimg.setOnClickListener(new View.OnClickListener() {
			int position = iPosition;

			@Override
			public void onClick(View arg0) {
				position = iPosition;
				if(!Utilities.isNetworkAvailable(mContext))
				{
					Toast.makeText(mContext, "Network is not available. You may not be able to download or view.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Checked before the decrement: moving from index 1 to 0 hides the left arrow,
				// since nothing lies before index 0.
				if (position == 1)
					leftimg.setVisibility(View.GONE);
				else
					leftimg.setVisibility(View.VISIBLE);

				position -= 1;
				rightimg.setVisibility(View.VISIBLE);
				if (FileNameStrings[position].contains(".jpgtemp")||FileNameStrings[position].contains(".jpegtemp")) {
				} else {
					
					String strURl = Constants.strBaseUrl+"wallpaper/singleapp/hot_right_now/"+ FileNameStrings[position];
					
					try {
						String MYDATA = "<html><head><style>" + "body " + "{"+ "position:fixed; overflow:hidden;"+ "text-align:center; "+ "vertical-align:middle;" + "padding-top:25%;" + "background-color: black; "+ "height: 100%; " + "width: 100%; " + "} "+ "</style></head><body>" + "<img src=\"" + strURl+ "\" width=" + width + " height=60% align=middle style=\"vertical-align:middle;overflow:hidden;\" />"+ "</body></html>";
						
						fullImage.loadDataWithBaseURL("file:///android_res/drawable/", MYDATA, "text/html", "UTF-8", null);
					} catch (Exception ex) {
					ex.printStackTrace();
					String strURl1 = "file:///"+ Constants.ApplicationCachePath+ "/wallpaper/" + FileNameStrings[iPosition];
					fullImage.loadUrl(strURl1);
					} 
				}
				
				// Replaced on every step, like the right arrow's listener, to download the image
				// now shown.
				downloadimage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							if(Utilities.isNetworkAvailable(mContext) == false){
									Toast.makeText(mContext, "Network is not available. Cannot download.", Toast.LENGTH_SHORT).show();
							} else {
								DownloadImages(FileNameStrings[position]);
							}
					}
				});
				iPosition = position;
			}
		});

		
		// Both values come from the display width: a 1080-pixel-wide screen gives screenWidth 980
		// and screenHeight 1180.
		Point size = new Point();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		screenWidth = size.x - 100;
		screenHeight = size.x + 100;
		
		
	}
	/**
	 * Returns the display width as a truncated percentage of 600 pixels; a width of 1080 gives
	 * 1080 / 600 * 100 = 180.
	 */
	private int getScale() {
		 
        Point size = new Point();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        int width = size.x;
        
        Double val = new Double(width)/new Double(600);
        val = val * 100d;
        return val.intValue();
 
    }
	public void showImages(){
		 // Shows a non-cancelable spinner dialog before the listing thread starts.
		 progressDialog = ProgressDialog.show(mContext, "Getting Wallpaper ","Please wait....", true, false);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// Created on the calling thread, so it binds to that thread's Looper and runs the
			// dismiss there.
			final Handler mProgressHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
				}

			};
		iThreadCount=1;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// CheckSDCard shows its Toast through the UI thread, since this Looper never loops.
				Looper.prepare();
				try {
							// CheckSDCard must fill FileNameStrings before the adapter is built,
							// which is why the UI post comes after it.
							CheckSDCard();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter = new WallAdt(mContext,FileNameStrings,FileNameStrings);
									imagesList.setAdapter(adapter);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
				
			}
		}).start();
		// Poll until the list is enabled, then dismiss the progress dialog
		while (iThreadCount!=0){
			try {
				// Each check waits two seconds, so the dialog stays up at least that long.
				Thread.sleep(2000);
				if (imagesList.isEnabled()) 
				{
					mProgressHandler.sendEmptyMessage(0);
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}
	
	public void onPause() {
		super.onPause();
		Constants.bAppPause = true;
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item returns to SplashActivity and finishes this screen, then still passes the
		// item to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
			
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates the wallpaper cache folder when storage is mounted, then lists its image files. If
	 * storage is not mounted, the toast shows and the list is emptied.
	 */
	private void CheckSDCard() {

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
				}
			});
			// no wallpapers can be listed without the storage
			FileNameStrings = new String[0];
			return;
		} else {
			// mkdirs creates any missing parents and does nothing when the folder already exists.
			file = new File(Constants.ApplicationCachePath+"/wallpaper");
			file.mkdirs();
		}
		// If the path is still not a directory, the arrays keep whatever they held before.
		if (file.isDirectory()) {
			
			listFile = file.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".jpeg") || name.endsWith(".jpg") ||name.endsWith(".png");
				}
			});
			// Both arrays share index i, so one position names the same file in each.
			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];
			for (int i = 0; i < listFile.length; i++) {
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();
			}

		}
	}


	@Override
	public void onBackPressed() {
		// bonBack is true only while an image is open, set by onTouch; the first back returns to
		// the list, the next leaves for SplashActivity.
		if (Constants.bonBack) {
			Constants.bonBack = false;
			fullImage.setVisibility(View.GONE);
			downloadimage.setVisibility(View.GONE);
			imagesList.setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * Call from a thread with a Looper, such as the UI thread, since the dialog and the Handler
	 * below bind to it; the transfer itself runs on a new thread.
	 */
	public static void DownloadImages(final String strUrl1) {
		
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("Downloading image...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		// Cancel only dismisses the dialog; the read loop sees it is no longer showing, stops, and
		// the temporary file is deleted.
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		progressDialog.show();
		
	   // Dismisses on any message, the error message included.
	   final Handler mProgressHandler = new Handler() {
				
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
	
	 };
	 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			
				int count;
				HttpURLConnection urlConnection = null;
				boolean bStop = false;
							// The destination folder is the app-named folder in external storage;
							// a failed mkdirs is only logged.
							destinationDirName = Environment.getExternalStorageDirectory()+"/"+Constants.appName;
							File destinationDir = new File(destinationDirName);
							if (!destinationDir.exists()) {
								boolean result = destinationDir.mkdirs();
								if (!result) {
									Log.d("DSAI","failed to create 50 Top Krishna Songs directory"+destinationDirName);
								}
							}
						    strUrl = strUrl1;
							// The shared download title is set to the raw name before encoding.
							Constants.DownloadTitle = strUrl;
						try {
							imgName=URLEncoder.encode(strUrl, "utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
							imgName  = imgName.replace("+", "%20");
							strUrl = imgName;
							// The URL encoder turns "/" into "%2F", so indexOf("/") gives -1 and
							// the cut starts at 0. It ends just after ".jpg", or at the end of a
							// .jpeg or .png name. For example, "a b.jpg" is encoded to "a%20b.jpg"
							// and kept whole as substring(0, 9).
							strUrl = strUrl.substring(strUrl.indexOf("/")+1,strUrl.contains(".jpg") ? strUrl.indexOf(".jpg")+4 : strUrl.length());
							// Data is written to the name plus "dwnld", and the final name is
							// given only after the loop ends without a cancel; "a%20b.jpg" is
							// first written as "a%20b.jpgdwnld".
							String strLocalTempPath = destinationDirName+"/"+strUrl+"dwnld";
							File outputFileTemp = new File(strLocalTempPath);
							// The server URL for downloads uses strBaseUrl1 and the encoded name,
							// not the base used for viewing.
							strUrl = Constants.strBaseUrl1+"singleapp/hot_right_now/"+strUrl;
							try {
								URL url = new URL(strUrl);
								urlConnection = (HttpURLConnection) url.openConnection();
								urlConnection.connect();
								// An HTTP error status makes the following getInputStream throw,
								// which ends in the catch that dismisses the dialog.
								urlConnection.getResponseCode();
								localInputStream = urlConnection.getInputStream();
								// might be -1: server did not report the length
								int fileLength = urlConnection.getContentLength();
								BufferedInputStream input = new BufferedInputStream(localInputStream);
								byte[] bData =new byte[50000];
								// Static and shared, so it is reset at the start of each download.
								downloadedSize = 0;
								BufferedOutputStream outDownloadData = null;
								try {
									outDownloadData = new BufferedOutputStream(new FileOutputStream(outputFileTemp));
								} catch (Exception e) {
									e.printStackTrace();
									Message mess = new Message();
									mess.arg1 = ERROR_MESSEGE;
									mProgressHandler.sendMessage(mess);
									return;
								}
								// Reads 50000-byte chunks until end of stream or until the temp
								// file's size on disk equals the reported length, checking the
								// dialog before each write.
								while (((count = input.read(bData))!= -1)&& (outputFileTemp.length() != fileLength)) 
								{ 
									if(!progressDialog.isShowing())
									{
										bStop = true;
										break;
									}
									outDownloadData.write(bData, 0, count);
									downloadedSize += count;
									// Percent of the reported length; 25000 of 100000 bytes gives
									// 25.
									progressDialog.setProgress((downloadedSize*100)/fileLength);
								}	
								// Streams are closed before any rename, so all buffered bytes
								// reach the temp file first.
								outDownloadData.close();
								input.close();
								localInputStream.close();
								urlConnection.disconnect();
							if(bStop == false){
							// Strips the trailing suffix: ".../a%20b.jpgdwnld" becomes
							// ".../a%20b.jpg".
							strLocalTempPath = strLocalTempPath.replaceAll("dwnld$", "");

							File	outputFile = new File(strLocalTempPath);
							
							File outputSwpFile = new File(strLocalTempPath+"swp");
							// An existing file is moved to a "swp" name so the temp file can take
							// its name; after the media entry is saved, the "swp" file is renamed
							// back to that name.
							if (outputFile.exists()) {
								outputFile.renameTo(outputSwpFile);
								outputFileTemp.renameTo(outputFile);
								
								// Registers the saved path with the app title for both text fields
								// and the current time in milliseconds.
								CommonMethods.saveMediaEntry(strLocalTempPath,"50 Top Krishna Songs","50 Top Krishna Songs","Non",Calendar.getInstance().getTimeInMillis(), mContext);
								outputSwpFile.renameTo(outputFile);

							} else {
								outputFileTemp.renameTo(outputFile);
								CommonMethods.saveMediaEntry(strLocalTempPath,"50 Top Krishna Songs","50 Top Krishna Songs","Non",Calendar.getInstance().getTimeInMillis(), mContext);
							}	
							
								
	
							}else{
								// A cancelled download leaves only its partial temp file, removed
								// here.
								outputFileTemp.delete();
							}
							if(bStop == false)
							{
								// Only a completed download dismisses through the handler; after a
								// cancel the dialog is already gone.
								mProgressHandler.sendEmptyMessage(0);
							}
							return;
									
							} catch (Exception ee) {
								// Connection, read and rename failures land here and close the
								// dialog from this worker thread.
								progressDialog.dismiss();
							}
							
			 }
			}).start();
	   }
	/**
	 * Forwards only percents divisible by three, so 30 reaches the helper and 31 does not; nothing
	 * happens while the helper is null.
	 */
	private static void onProgressUpdate(int percent) {

		if (mNotificationHelper != null) {
			if (percent % 3 == 0) {
				mNotificationHelper.progressUpdate(percent);
			}
		}
	}
	
	private static NotificationHelper mNotificationHelper;
		
	/**
	 * Bytes written so far by the current download.
	 */
	static int downloadedSize;
	 static int iLocalNotificaitonId;
	 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on ACTION_DOWN is what makes the view send the later ACTION_UP to this
		// listener.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			time = Calendar.getInstance().getTimeInMillis();
			return true;
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Ignore long presses
			if((Calendar.getInstance().getTimeInMillis() - time) > 1000)
			{
				return false;
			}
			if(!Utilities.isNetworkAvailable(mContext))
			{
				Toast.makeText(mContext, "Network is not available. Showing thumbnail. You may not be able to download this file.", Toast.LENGTH_LONG).show();
				return false;
			}
			if (v instanceof ImageView) {
				// Untagged views are ignored; the tag's text is parsed as an index into
				// FileNameStrings.
				if(v.getTag() == null)
					return false;
				iPosition = Integer.parseInt(v.getTag().toString());
				fullImage.setVisibility(View.VISIBLE);
				rightimg.setVisibility(View.VISIBLE);
				leftimg.setVisibility(View.VISIBLE);
				file = new File(Constants.ApplicationCachePath+"/wallpaper");
				listFile = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpeg") || name.endsWith(".jpg") ||name.endsWith(".png");
					}
				});

				// The arrows hide at the ends: index 0 hides the left one, and with five files
				// index 4 hides the right one.
				if (iPosition == 0)
					leftimg.setVisibility(View.GONE);
				if (iPosition == listFile.length - 1)
					rightimg.setVisibility(View.GONE);

				String strUrl = Constants.strBaseUrl+"wallpaper/singleapp/hot_right_now/" + FileNameStrings[iPosition];
				
			try {	
				String MYDATA = "<html><head><style>" + "body " + "{"+ "position:fixed; overflow:hidden;"+ "text-align:center; "+ "vertical-align:middle;" + "padding-top:25%;" + "background-color: black; "+ "height: 100%; " + "width: 100%; " + "} "+ "</style></head><body>" + "<img src=\"" + strUrl+ "\" width=" + width + " height=60% align=middle style=\"vertical-align:middle;overflow:hidden;\" />"+ "</body></html>";
				
				fullImage.loadDataWithBaseURL("file:///android_res/drawable/", MYDATA, "text/html", "UTF-8", null);
				} catch (Exception ex) {
				ex.printStackTrace();
				String strURl1 = "file:///"+ Constants.ApplicationCachePath + "/wallpaper/" + FileNameStrings[iPosition];
				fullImage.loadUrl(strURl1);
				if(!Utilities.isNetworkAvailable(mContext))
				{
					Toast.makeText(mContext, "Network is not available. Showing thumbnail. You may not be able to download this file.", Toast.LENGTH_LONG).show();
				}
				} 
				
				
				// Hiding the list and setting bonBack makes the next back press return to the list
				// instead of leaving.
				imagesList.setVisibility(View.GONE);
				Constants.bonBack = true;
				downloadimage.setVisibility(View.VISIBLE);

				downloadimage.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
							if(Utilities.isNetworkAvailable(mContext)==false){
									Toast.makeText(mContext, "Network is not available. Cannot Download.", Toast.LENGTH_LONG).show();
							}else{
								// Reads iPosition at click time, so it downloads the image whose
								// index was last stored.
								DownloadImages(FileNameStrings[iPosition]);
							}
					}
				});
			}
		}	
		// Other actions, and taps on non-image views, are returned unhandled.
		return false;
	}
	
	/**
	 * AsyncTask form of the listing step: dialog in onPreExecute, CheckSDCard and adapter setup in
	 * doInBackground, and dismissal in onPostExecute.
	 */
	class wallpaperTask extends AsyncTask<String, Void,Void> {
		protected ProgressDialog progressDialog;
		String strFrom = "";
		boolean bSingInSuccess = false;
			 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
			progressDialog = ProgressDialog.show(mContext,"Getting Wallpaper ", "Please wait....", true, false);
			
		}
		@Override
		protected void onPostExecute(Void result) {
		super.onPreExecute();
		progressDialog.dismiss();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			CheckSDCard();

			adapter = new WallAdt(mContext,FileNameStrings,FileNameStrings);
			imagesList.setAdapter(adapter);
			return null;
		}
	}

	}

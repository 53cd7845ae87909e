/*
 * MediaPlayer subclass whose setDataSource caches http streams on disk. A source not starting with
 * http:, or free space below 10 as reported by CommonMethods.getDiskSpaceAvailable, is played
 * directly. A url already cached plays from the cache file. Otherwise, a background thread
 * downloads the stream into a temp file while the player streams the url itself. Download failures
 * post a message to handler, which shows a toast and sets bError.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class WhiteMediaPlayer extends MediaPlayer {
	
	public long megAvailable;
	public int iSongDuration=0;
	/**
	 * Download progress, written from the background thread: bytes from the last read, the running
	 * total, and the Content-Length.
	 */
	public int iNoOfByteRead = 0 ;
	public int totalSize = 0 ;
	protected static final int ERROR_MESSEGE = 0;
	public boolean bError = false ;
	
	public int iTotalNoOfByte = 0 ;
	/**
	 * Created without an explicit looper, so it uses the looper of the thread that builds the
	 * player, and the toast runs there.
	 */
	final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.arg1 == ERROR_MESSEGE) {

				Toast.makeText(MainActivity.cContext,"Song playing failed due to server error. Please try again",Toast.LENGTH_LONG).show();
				bError = true ;
			}
			return false;
		}
	});
	
	

	public void setCurrentSongDuration(int dur)
	{
		iSongDuration = dur;
	}
	
	
	@Override
	public void setDataSource(String DataSourceUrl) 
	{
		
		
			// Any source not starting with http:, such as a local path or an https url, goes
			// straight to MediaPlayer.
			if(!DataSourceUrl.startsWith("http:"))
			{

		try {
			super.setDataSource(DataSourceUrl);
			System.out.print("DataSourchUrl = " + DataSourceUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return;
	}
			
			megAvailable = CommonMethods.getDiskSpaceAvailable();
			
			if(megAvailable < 10)
			{ try {
				super.setDataSource(DataSourceUrl);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
				return ;
			}
		
			// The cache name leaves out a query string, as GenericOnTouchListner.getURL does.
			String strPath = DataSourceUrl.split("\\?")[0];
			int iStart = strPath.lastIndexOf("/");
			String strDataSourceUri = Constants.ApplicationCachePath + "/songs" + strPath.substring(iStart)+"c" ;
			
			File file = new File(strDataSourceUri);
			if(file.exists())
			{
				try {
					super.setDataSource(strDataSourceUri);
				} catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				return;
			}
			
			
			// Starts the download and does not wait for it; the player streams the url in the
			// meantime.
			downloadAndStream(DataSourceUrl, strDataSourceUri);
			
		try {
			super.setDataSource(DataSourceUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	

	public boolean downloadAndStream(final String strUrl, final String strDataSourceUri) {

		new Thread() {
			public void run() {
				try {
					String strDirPath = Constants.ApplicationCachePath + "/songs";
					File file = new File(strDirPath);
					if (file.mkdirs() || file.exists()) {
					} else {
						file.mkdirs();
						return;
					}
					
					
					// Writing under a temp name means a partial download is never taken for a
					// cached file.
					File tempFile = new File(strDataSourceUri+"temp1");

					BufferedOutputStream bufferedOutputStream = null;
					try {
						bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
					} catch (Exception e) {
						if (tempFile!= null && tempFile.exists()) {
							tempFile.delete();
						}
						Message message = new Message();
						message.obj = strUrl;
						message.arg1 = ERROR_MESSEGE ;
						handler.sendMessage(message);
						e.printStackTrace();
						return;
					}

					URL url = new URL(strUrl);

					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);

					connection.connect();
					connection.getResponseCode();

					InputStream is = connection.getInputStream();
					
					
					// -1 when the server sends no length.
					totalSize = connection.getContentLength();
					BufferedInputStream inputStream = new BufferedInputStream(is);

					int bufferSize = 6400 ;
					byte[] buffer = new byte[bufferSize];

					while ((iNoOfByteRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
						iTotalNoOfByte += iNoOfByteRead;
					
						bufferedOutputStream.write(buffer, 0, iNoOfByteRead);
						bufferedOutputStream.flush();
					   Arrays.fill(buffer, (byte) 0);

					}

					bufferedOutputStream.close();
				
					inputStream.close();
					is.close();
					connection.disconnect();
					// Complete: the next play finds it under the cache name.
					tempFile.renameTo(new File(strDataSourceUri));

				} catch (Exception e) {
					e.printStackTrace();
					// On any failure, the partial temp file is deleted and the error message is
					// sent to the handler.
					File f = new File(strDataSourceUri+"temp1") ;
					f.delete();
					Message message = new Message();
					message.arg1 = ERROR_MESSEGE ;
					handler.sendMessage(message);
			    	 message.obj = strUrl;
				
				}
			};

		}.start();

		// Returns true at once, before the download thread has done any work.
		return true;

	}


}

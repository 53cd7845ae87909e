/*
 * Fills a list where each row shows two wallpaper images from the app cache's wallpaper folder.
 * getCount halves the file count and rounds up. getView inflates or reuses a row and passes slot
 * indices position*2 and position*2+1 to getArt1. getArt1 loads the image for that index, tags the
 * view with the index and attaches a Wallpaper_Gallery touch listener. It hides a slot that falls
 * past the end of the list.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.CommonMethods;
import com.zenlelia.timesmusic.top_krishna_songs.Constants;
import com.zenlelia.timesmusic.top_krishna_songs.R;
import com.zenlelia.timesmusic.top_krishna_songs.Wallpaper_Gallery;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class WallAdt extends BaseAdapter{
	
	private Context mContext;
	/**
	 * filepath only sets the row count, while getArt1 builds paths and checks bounds from
	 * filename.
	 */
	private String[] filepath,filename;
	String strUrl;
	private BitmapDrawable[] mDrawables;
	BitmapFactory.Options option  = null;
	Bitmap bmp = null;
	public LinearLayout imageLL;
	private static ImageView albumart1,albumart2,albumart3,imageView;
	int index = 0, count = 0;
	private static LayoutInflater inflater=null;
	public static int position;

	private ArrayList<Integer> albums;
	private LayoutInflater albumInf;


	 private TextView albumTitle1, albumTitle2;
    

	
			// constructor
			public WallAdt(Context c,String[] filepath, String[] filename){
				
				mContext = c;
				this.filepath=filepath;
				this.filename = filename;
				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			// each row shows two images
			@Override
			public int getCount() {
				// Five files give ceil(2.5) = 3 rows, and the third row asks for slots 4 and 5.
				return (int) Math.ceil(filepath.length/2.0);
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// Only rows not yet seen are inflated, and a reused row may still carry a hidden
				// slot or an old image.
				if (convertView == null) {
					convertView = vi.inflate(R.layout.albumview, null, false);
				}
				
				imageLL=(LinearLayout) convertView.findViewById(R.id.imageLL);
				albumart1 = (ImageView) convertView.findViewById(R.id.item_thunbnail1);
				albumart2 = (ImageView) convertView.findViewById(R.id.item_thunbnail2);
				albumart3 = (ImageView) convertView.findViewById(R.id.item_thunbnail3);
				
				// Row 2 fills its two slots with files 4 and 5.
				getArt1(position*2, albumart1);
				getArt1(position*2+1, albumart2);
				
				return convertView;
			}

			private void getArt1(int i, ImageView image1) {
				if (i<filename.length) {
					// shown again when a reused row had hidden this slot
					image1.setVisibility(View.VISIBLE);
					// The path is the cache path plus "/wallpaper/" plus the file name at index i.
					strUrl=Constants.ApplicationCachePath+"/wallpaper/"+filename[i];
					// skip files that are still being downloaded
					if (!filename[i].contains(".jpgtemp")&&!filename[i].contains(".jpegtemp")) {
						try {
							CommonMethods.setWallpaperImagView(image1,strUrl);
				        	 // The index is stored as a string so that code reading the tag can
				        	 // tell which file was touched.
				        	 image1.setTag(""+i);
				        	 image1.setOnTouchListener(new Wallpaper_Gallery());
							} catch (Exception e) {
							
								// If loading throws, the tag and listener are not set on this
								// pass, so a reused view keeps those from its earlier row.
								e.printStackTrace();
							}
					}	
					
				}else {
					// Only the empty slot is hidden; the row's other image stays.
					image1.setVisibility(View.GONE);
				}
			}	
}

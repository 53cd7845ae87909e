/*
 * Shows a JSON array of songs as RecyclerView rows inflated from video_list_items. Each row
 * displays its 1-based position followed by the entry's "displaytitle", and the header carries the
 * whole JSON object as its tag.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    TextView tv_task_header,tv_task_asign_to;
    ImageView iv_list_icon;
	JSONArray mtitle;

	public VideoAdapter(JSONArray mtitle) {
		this.mtitle = mtitle;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public MyViewHolder(View view) {
			super(view);
			tv_task_header = (TextView) view.findViewById(R.id.tv_task_header);

		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.video_list_items, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {try {
		// Each array entry must be an object with a "displaytitle" string; otherwise a
		// JSONException skips the binding below.
		JSONObject jObject = mtitle.getJSONObject(position);
		String songname = jObject.getString("displaytitle");
		// bind into the row being shown, not the last inflated one
		TextView header = (TextView) holder.itemView.findViewById(R.id.tv_task_header);
		// Position 0 with title "Govinda" shows "1 Govinda".
		header.setText(String.valueOf((position + 1)) + " " + songname);
		header.setTag(jObject);
		
		
	} catch (JSONException e) {
		// On a parse failure the row keeps the text and tag from whatever it last showed.
		e.printStackTrace();
	}
	}

	@Override
	public int getItemCount() {
		// The row count follows the array length, so an empty array shows no rows.
		return mtitle.length();
	}
}

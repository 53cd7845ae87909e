/*
 * Adapter over the list titles in Constants.astrListTitle; the selected title is highlighted.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.Constants;

public class GHoriListViewAdapter extends BaseAdapter {
    private static String strSelectedTitle;
    private final Context context;

    public GHoriListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Marks title as the selected one, coloured when its row is next drawn. v is the view that
     * changed the selection.
     */
    public static void setTextColor(View v, String title) {
        strSelectedTitle = title;
    }

    @Override
    public int getCount() {
        return Constants.astrListTitle == null ? 0 : Constants.astrListTitle.length;
    }

    @Override
    public Object getItem(int position) {
        return Constants.astrListTitle[position][Constants.LIST_TITLE];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String text = (String) getItem(position);
        title.setText(text);
        title.setPadding(16, 8, 16, 8);
        title.setTextColor(text != null && text.equals(strSelectedTitle)
                ? Color.parseColor("#B61102") : Color.parseColor("#212121"));
        return title;
    }
}

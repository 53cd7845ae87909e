/*
 * Handles broadcasts that report a finished program-list download. For the
 * ProgramListDownloadComplete action, a "failed" response shows a toast. Any other response is
 * parsed as JSON and its status code is read. When the code is 200 or there is no "albums_tracks"
 * key, it walks programmed_lists, albums_list, albums_details, artists and the first track list
 * found, reading each element in turn.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramListBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds the context of the most recent broadcast.
     */
    Context publicContext;


    @Override
    public void onReceive(Context context,Intent intent)
    {
        publicContext = context;

        JSONArray latestCollection=null;
        JSONObject albumObj=null;

        JSONArray artistCollection=null;

        JSONArray featuredPlaylist=null;
        JSONObject albums_details=null;

        // Action of the message from intent
        String action = intent.getStringExtra("action1");
        // the response
        String returnMessage = intent.getStringExtra("returnResponse");

        JSONObject obj = null;

        // Both the "action1" and "returnResponse" extras must be present, since equalsIgnoreCase
        // is called on them directly.
        if (action.equalsIgnoreCase("com.sonymusic.sonyjive.ProgramListDownloadComplete"))
        {
            if(returnMessage.equalsIgnoreCase("failed"))
            {
                Toast.makeText(context,"Error getting main lists",Toast.LENGTH_LONG).show();
            }
            else
            {

                // iStatus stays empty when parsing fails or "status" is missing. optInt gives 0
                // when status_code is absent or not numeric, which makes iStatus "0".
                String iStatus="";
                try
                {
                    //Storing data in json object
                    obj = new JSONObject(returnMessage);

                    //getting status code from the responded json object
                    iStatus=""+obj.getJSONObject("status").optInt("status_code");
                } catch (Exception e)
                {

                }

                // A response that isn't JSON skips the block. A "200" status enters without looking
                // at albums_tracks. Otherwise the block is entered only when albums_tracks is
                // missing or JSON null. Example: status_code 404 with no albums_tracks key still
                // enters.
                if(obj != null && (iStatus.equalsIgnoreCase("200") || obj.isNull("albums_tracks")))
                {
                    JSONObject iElement;

                    try
                    {
                        // Both branches read the same programmed_lists array; the "Featured
                        // Playlists" text check decides only whether its elements are visited.
                        if(!obj.isNull("programmed_lists") && obj.toString().contains("Featured Playlists"))
                        {
                            featuredPlaylist=obj.getJSONArray("programmed_lists");
                        }
                        else if(!obj.isNull("programmed_lists"))
                        {
                            featuredPlaylist=obj.getJSONArray("programmed_lists");
                            for(int i1=0;i1<featuredPlaylist.length();i1++)
                            {
                                iElement=featuredPlaylist.getJSONObject(i1);
                            }
                        }
                        if(!obj.isNull("albums_list"))
                        {
                            latestCollection=obj.getJSONArray("albums_list");
                            for(int i1=0;i1<latestCollection.length();i1++)
                            {
                                iElement=latestCollection.getJSONObject(i1);

                            }
                        }

                        if(!obj.isNull("albums_details"))
                        {
                            albums_details=obj.getJSONObject("albums_details");

                            // getInt throws when albums_details has no numeric id. The catch is
                            // then reached, and the artist and track lists are skipped.
                            albums_details.getInt("id");


                        }

                        if(!obj.isNull("artists"))
                        {
                            artistCollection=obj.getJSONArray("artists");
                            for(int i1=0;i1<artistCollection.length();i1++)
                            {
                                iElement=artistCollection.getJSONObject(i1);

                            }
                        }


                        if(!obj.isNull("programmed_list_details") || !obj.isNull("items_by_tag") || !obj.isNull("albums_details") || !obj.isNull("album_tracks"))
                        {
                            JSONArray artistTracks=null;

                            String iTypeTracks="";
                            // The track list is taken from programmed_list_details first, then
                            // items_by_tag, then album_tracks, labelled banner_songs, top20 or
                            // albumSongs.
                            if(!obj.isNull("programmed_list_details"))
                            {
                                artistTracks=obj.getJSONArray("programmed_list_details");
                                iTypeTracks="banner_songs";

                            }
                            else if(!obj.isNull("items_by_tag"))
                            {
                                artistTracks=obj.getJSONArray("items_by_tag");
                                iTypeTracks="top20";
                            }
                            else
                            {
                                artistTracks=obj.getJSONArray("album_tracks");
                                iTypeTracks="albumSongs";
                            }

                            for(int i2=0;i2<artistTracks.length();i2++)
                            {
                                albumObj=artistTracks.getJSONObject(i2);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Any JSON error ends the walk, and sections already read are not undone.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Runs the launch screen: it sets up ads, a crash handler and the messaging service, asks for
 * phone and storage permissions on API 23 and later, then loads the catalogue JSON and moves on to
 * SplashActivity after two seconds. The catalogue comes from the "AllData" entry in the
 * "MY_SHARED_PREF" preferences when it is there, and is then refreshed from the server in the
 * background. Otherwise it is fetched once behind a progress dialog, or an offline dialog is shown
 * when there is no network. getDataFromJson and SortTasks unpack the JSON into static arrays and
 * Constants fields that other screens read.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenlelia.timesmusic.top_krishna_songs.util.UnCaughtException;
import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields outlive any one instance of this activity, so arrays parsed on one launch stay
 * visible to other screens until a later parse replaces them.
 */
public class MainSplash extends Activity {
    /**
     * Set to this activity in onCreate; getIMEI and the dialogs reach the activity through it.
     */
    public static Context context;
    /**
     * Read from the preferences key "isFirstTime", which defaults to true when the key is absent.
     */
    public static boolean isFirstTime;
    /**
     * programlist, wallpaper and crbt arrays from the catalogue, filled by getDataFromJson.
     */
    public static JSONArray progListArray;
    public static JSONArray wallpaperArray;
    public static JSONArray CRBTarray;
    /**
     * Replaced by SortTasks with the audio and video arrays of program entries.
     */
    public static JSONArray audioArray;
    public static JSONArray videoArray;
    public SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * The catalogue's "data" object, parsed either from the cached text or from the latest server
     * response.
     */
    public JSONObject dataObject;
    /**
     * Created only for the first, blocking load; the response handler dismisses it.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainsplash);
        context = this;
        new CommonMethods().ConfigureAd(context);
        // Installed before any loading starts, so exceptions thrown later in startup reach
        // UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
                MainSplash.this));

        Intent in = new Intent(getBaseContext(),
                MyFirebaseInstanceIDService.class);
        startService(in);
        // Built as the external storage root followed by /Android/data/ and the package name.
        Constants.ApplicationCachePath = Environment
                .getExternalStorageDirectory()
                + "/Android/data/"
                + this.getPackageName();
        // Must be assigned before the next line reads isFirstTime through it.
        Constants.sharedPreferences = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        isFirstTime = Constants.sharedPreferences.getBoolean("isFirstTime", true);
        // Data loading and the timed move to SplashActivity start from here, or later from
        // onRequestPermissionsResult once the user answers.
        LoadMarshPermissions();
        Constants.iNumberOfAttempts = 0;
        Constants.isAdLodedFirstTime=false;
        // bOffline records whether the network was down at launch; if the check throws, it stays
        // false.
        try {
            Constants.bOffline = false;
            if (!Utilities.isNetworkAvailable(context)) {
                Constants.bOffline = true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The visit is reported only when the network is up and CommonMethods.isConnectedToServer
        // agrees; this runs apart from the catalogue load.
        if (Utilities.isNetworkAvailable(context)) { // save the user visit to the server
            if (CommonMethods.isConnectedToServer()) {

                saveUserVisit();
            }

        }

    }

    /**
     * Collects every permission not yet granted and requests them all under request code 111. When
     * none is missing, or below API 23, it goes straight to LoadDataOffline. Both branches make
     * the same request, so denyList has no effect on what is asked.
     */
    private void LoadMarshPermissions()
    {

        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            Boolean Permission1 = false, Permission2 = false, Permission3 = false;
            List<String> AllPermessions = new ArrayList<>();
            List<String> denyList = new ArrayList<>();
            Permission1 = addPermission(AllPermessions, READ_PHONE_STATE);
            if (!Permission1) {
                denyList.add("Read Phone");
            }
            Permission2 = addPermission(AllPermessions, READ_EXTERNAL_STORAGE);
            if (!Permission2) {
                denyList.add("Read External");
            }
            Permission3 = addPermission(AllPermessions, WRITE_EXTERNAL_STORAGE);
            if (!Permission3) {
                denyList.add("Write EXTStorage");
            }
            if (AllPermessions.size() > 0) {
                if (denyList.size() > 0) {
                    requestPermissions(AllPermessions.toArray(new String[AllPermessions.size()]),
                            111);
                    System.out.println("Permission set count = " + (AllPermessions.toArray(
                            new String[AllPermessions.size()])));

                } else {
                    requestPermissions(AllPermessions.toArray(new String[AllPermessions.size()]),
                            111);
                }
            } else {
                LoadDataOffline();
            }

        } else {
            LoadDataOffline();
        }
    }

    /**
     * Adds the permission to the list when it isn't granted. It returns false only when the
     * permission is missing and the system would show no rationale for it, as happens on the first
     * ask or after the user picked "don't ask again". It returns true when the permission is
     * granted or a rationale is due.
     */
    private boolean addPermission(List<String> permissionList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 111: {
                // Every permission starts as granted, so ones left out of the request because they
                // were already held count as granted. The results then overwrite them. Example:
                // only READ_PHONE_STATE was requested and it is granted, so all three read as
                // granted and LoadDataOffline runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                System.out.println("Permission from OnResults = " + perms);
                // All three must be granted. Any denial shows only a toast, so no data is loaded
                // and the splash screen stays up.
                if (perms.get(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    LoadDataOffline();
                } else {
                    // Permission Denied
                    Toast.makeText(context, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * After 2000 ms, on the handler of the calling thread, this sets bSongButton and opens
     * SplashActivity. A "message" extra on the intent that launched this activity, such as from a
     * notification tap, is passed on as the string extra "fromNotification" with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void Wait() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Constants.bSongButton = true;

                Intent intent1 = new Intent(MainSplash.this, SplashActivity.class);
                Bundle intentExtras = MainSplash.this.getIntent().getExtras();
                if (intentExtras != null) {
                    Object obj = intentExtras.get("message");
                    if(obj != null) {
                        intent1.putExtra("fromNotification", obj.toString());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                startActivity(intent1);
                // Zero for both resources turns off the transition animation.
                overridePendingTransition(0, 0);
            }

        }, 2000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Copies programlist, wallpaper and crbt into the static arrays, starts fetching the listed
     * wallpapers into the cache, then splits programlist through SortTasks. getJSONArray and
     * getString throw on a missing key, so a catalogue that lacks any of the three keys returns
     * false and skips SortTasks. programlist may already have
     * been stored by then. A null argument also ends in false through the catch.
     */
    public boolean getDataFromJson(JSONObject jsonObject) {

        try {
            // Storing programlist
            if (jsonObject.getJSONArray("programlist") != null) {
                progListArray = jsonObject.getJSONArray("programlist");

            }
            // Storing wallpaper
            String wallpaper = jsonObject.getString("wallpaper");
            if (wallpaper != null && wallpaper.length() > 0) {
                wallpaperArray = jsonObject.getJSONArray("wallpaper");
                new CommonMethods().downloadWallpapers(wallpaperArray);
            }

            // Storing crbt
            String crbt = jsonObject.getString("crbt");
            if (crbt != null && crbt.length() > 0) {
                CRBTarray = jsonObject.getJSONArray("crbt");
            }
            SortTasks(progListArray);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Walks programlist. For each entry with a non-empty "audio" or "video" value, it replaces the
     * static audioArray or videoArray with that entry's array. It then hands the current
     * audioArray, videoArray and the video titles gathered so far to
     * CommonMethods.ConvertJsonToStringArray. A null or empty list returns before the static
     * arrays are touched. An entry that fails is logged and the loop goes on to the next one.
     */
    private void SortTasks(JSONArray programArray) {

        ArrayList<String> videoTitleList = new ArrayList<String>();
        if (programArray == null) {
            return;
        }

        if (programArray.length() == 0) {
            return;
        }

        // Reset to empty, so a list in which no entry has audio or video leaves empty arrays
        // instead of those from an earlier parse.
        audioArray = new JSONArray();
        videoArray = new JSONArray();

        // One row of five title slots per program entry, addressed through Constants.LIST_TITLE.
        Constants.astrListTitle = new String[programArray.length()][5];

        for (int n = 0; n < programArray.length(); n++) {
            try {
                JSONObject object = programArray
                        .getJSONObject(n);

                // getString throws when "audio" is missing, which sends that entry to the catch
                // and skips its video part as well.
                String stAudio = object.getString("audio");
                if (stAudio != null && stAudio.length() > 0) {
                    audioArray = object.getJSONArray("audio");
                    String title = object.getString("title");
                    if (title != null) {
                        Constants.astrListTitle[n][Constants.LIST_TITLE] = title;
                        Constants.astrListTitle[n][Constants.LIST_ITEM_TYPE] = "audio";
                    }
                }
                String stVideo = object.getString("video");
                if (stVideo != null && stVideo.length() > 0) {
                    videoArray = object.getJSONArray("video");
                    String title = object.getString("title");
                    if (title != null) {
                        videoTitleList.add(title.toString());
                    }
                    // Video List Title: the entry's own row, which keeps the rows already filled
                    if (videoTitleList != null) {
                        Constants.astrListTitle[n][Constants.LIST_TITLE] = title;
                        Constants.astrListTitle[n][Constants.LIST_ITEM_TYPE] = "video";
                    }
                }

                // Calling Global Method to Converting JsonArray to Array List
                new CommonMethods().ConvertJsonToStringArray(context, videoTitleList,
                        audioArray, videoArray);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for any context or permission state; the result of the permission check is
     * discarded.
     */
    public String getIMEI(Context context) {
        // No device id is read; the visit is reported without one
        MainSplash.context.checkCallingOrSelfPermission(READ_PHONE_STATE);
        return null;
    }

    /**
     * POSTs a visit report, with the token from Constants in the query string. The form body
     * carries the app id, a local timestamp in yyyy-MM-dd_HH:mm:ss form, zero coordinates and
     * firstTime "0". The request runs on a new Volley queue.
     */
    private void saveUserVisit() {
        String android_id = getIMEI(this);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        Date date = new Date();
        String currTimeAndDate = dateFormat.format(date);
        System.out.print("Curr Time And Date = " + currTimeAndDate);
        String url = "http://api.example/apphandler/api/Reports/SaveVisit?token=" + Constants.tokenId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the answer is not read
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // errors are ignored
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form-encoded POST body.
                Map<String, String> params = new HashMap<String, String>();
                // Volley refuses a null value, and getIMEI reads no device id: it goes empty.
                params.put("imei", android_id != null ? android_id : "");
                params.put("appid", Constants.appid);
                params.put("latitude", "0");
                params.put("longitude", "0");
                params.put("Datetime", currTimeAndDate);
                params.put("firstTime", "0");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Function: loadDataFromVolley() Purpose: To load all the data from the API
     * on first launch and show the progress dialog. Also saves all the data in
     * shared preference.
     */
    private void loadDataFromVolley() {
        // First-launch path. On success it caches the whole "data" object under "AllData", caches
        // the first programlist entry under its own key and serverurl as JSON text, then parses
        // the data and schedules Wait. A missing key throws before the write; on that or a network
        // error the dialog closes and the offline dialog offers the Settings screen.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String url = "http://api.example/apphandler/api/Application/AllData?token=" + Constants.tokenId;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dataObject = response.getJSONObject("data");
                    JSONObject jsonObj = dataObject.getJSONArray("programlist").getJSONObject(0);
                    sharedPreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("AllData", dataObject.toString());
                    editor.putString("50 Top Krishna Songs", jsonObj.toString());
                    JSONArray array = dataObject.getJSONArray("serverurl");
                    editor.putString("SERVERURL", String.valueOf(array));
                    // commit writes synchronously, so the cache is on disk before the parse and
                    // the screen change that follow.
                    editor.commit();
                    if (MainSplash.this.dataObject != null) {
                        getDataFromJson(MainSplash.this.dataObject);
                        Wait();
                    }
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    openOfflineAlert(context);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
                openOfflineAlert(context);
            }
        });
        requestQueue.add(jsObjRequest);
        // Volley delivers the response on the main thread, which is busy until this method
        // returns, so pDialog always exists before the listener checks it. Because the dialog
        // isn't cancelable, the user waits for a listener to dismiss it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Function: loadDataFromVolleyOnThread() Purpose: To load all the data from
     * the API in background if and only if the data is there in shared
     * preference but we need the latest data from the server.
     */
    private void loadDataFromVolleyOnThread() {
        // Called from a plain background thread; this only queues the request. Volley runs the
        // request on its own threads and delivers the listener on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String url = "http://api.example/apphandler/api/Application/AllData?token=" + Constants.tokenId;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dataObject = response.getJSONObject("data");
                    JSONObject jsonObj = dataObject.getJSONArray("programlist").getJSONObject(0);
                    JSONArray array;
                    sharedPreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("AllData", dataObject.toString());
                    editor.putString("50 Top Krishna Songs", jsonObj.toString());
                    array = dataObject.getJSONArray("serverurl");
                    editor.putString("SERVERURL", String.valueOf(array));
                    editor.commit();
                    // Reparses into the static arrays without calling Wait, because
                    // LoadDataOffline has already scheduled the move to SplashActivity.
                    if (MainSplash.this.dataObject != null) {
                        getDataFromJson(MainSplash.this.dataObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        requestQueue.add(jsObjRequest);
    }

    /**
     * Function: LoadDataOffline() Purpose: If the shared preference has data
     * then show that data and refresh it from the server in background when the
     * network is available. If there is no data then load it from the server if
     * the network is available, else show the offline dialog.
     */
    private void LoadDataOffline() {
        // A cached catalogue is shown at once, and the network is only used to refresh it.
        sharedPreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString("AllData", null);
        if (jsonString == null) {
            if (Utilities.isNetworkAvailable(context)) {
                loadDataFromVolley();
            } else {
                openOfflineAlert(context);
            }
        } else {
            try {
                // If the cached text doesn't parse, dataObject keeps its earlier value, which is
                // null on a fresh activity. getDataFromJson then returns false, and Wait still
                // runs.
                dataObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDataFromJson(dataObject);
            Wait();
            // The refresh runs only when a network is available; the thread just queues the
            // request.
            if (Utilities.isNetworkAvailable(context)) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        loadDataFromVolleyOnThread();
                    }
                };
                thread.start();
            }
        }
    }

    /**
     * Function: openOfflineAlert Purpose: To show the alert dialog with message
     * of no internet connectivity.
     */
    public void openOfflineAlert(Context mContext) {
        // setContentView comes after show() because showing an AlertDialog installs its standard
        // layout, which would replace a view set earlier.
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        final Context context = mContext;
        Constants.ERR_MSG_SHOWN = false;
        alert.show();
        alert.setContentView(R.layout.messagedialogexit);

        TextView message = (TextView) alert.findViewById(R.id.exitmsg);
        message.setText(R.string.dialog_offline_message);
        Button btnClose = (Button) alert.findViewById(R.id.exitOK);
        btnClose.setText(R.string.button_ok_label);
        // OK closes the dialog, opens the system Settings screen in a new task and finishes this
        // activity, so the app leaves for Settings.
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close error dialog
                Constants.ERR_MSG_SHOWN = false;
                alert.dismiss();
                Intent in = new Intent(android.provider.Settings.ACTION_SETTINGS);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
                finish();
            }
        });
    }
}

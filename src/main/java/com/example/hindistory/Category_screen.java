/*
 * Loads the story categories for this app from a remote endpoint and lists them, then opens the
 * chosen category, sometimes after a full-screen ad. onCreate opens the local database and, only
 * when a connection is present, starts the getdata task, which fills array_list off the main
 * thread and then binds it to the ListView in onPostExecute. A row tap or the favourites button
 * stores the target in nextScreen (plus selected_id for a category), and newActivity reads it
 * either at once or from the interstitial's dismiss callback. onResume preloads that interstitial
 * when preferences allow it and at least thirty minutes have passed since the last one closed.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavenia.businessidea.R;
import com.example.hindistory.admb.AdmbAdaptiveBanner;
import com.example.hindistory.admb.AdmbInterstitial;
import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category_screen extends Activity {

    ListView lw;
    RelativeLayout mainrela;
    ProgressBar pb;
    /**
     * Filled by getdata in the background and read by the adapter and click handler; one list
     * instance is reused, so a reload clears it first.
     */
    ArrayList<Help_title> array_list;
    ConnectionDetector cd;
    SharedPreferences sharedpreferences, preferences;
    SQLiteDatabase db;
    SQLitehalper sh;

    // screen to open once the interstitial is done: 1 = category stories, 2 = favourites
    private String selected_id ="";
    private int nextScreen =0;

    AdmbInterstitial admbInterstitial;
    /**
     * True after onPause, onStop or onDestroy and reset in onResume, so a tap never shows an
     * interstitial while the activity is not in the foreground.
     */
    boolean isActivityLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Log.e("versionName","==>");
        Log.e("verCode","==>-1");
        sharedpreferences = getSharedPreferences("appinfo",Context.MODE_PRIVATE);
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        lw = findViewById(R.id.listView1);
        mainrela = findViewById(R.id.relative_main);
        pb = findViewById(R.id.progressBar1);
        array_list = new ArrayList<>();

        db = openOrCreateDatabase("HindiStory.db",
                Context.MODE_PRIVATE, null);
        sh = new SQLitehalper(Category_screen.this);
        // Runs the helper's onCreate against the database opened just above, so db must be open
        // before this call.
        sh.onCreate(db);

        cd = new ConnectionDetector(getApplicationContext());

        // Without a connection no request is made and the dialog's OK button closes this activity.
        if (cd.isConnectingToInternet()) {
            new getdata().execute();
        } else {
            showAlertDialog(Category_screen.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }

    /**
     * The dialog's only button cancels it and then calls finish, so acknowledging the message
     * leaves this screen.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }

    class getdata extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
            lw.setVisibility(View.GONE);
            // Clears rows from any earlier run before doInBackground appends, so a repeated load
            // does not duplicate categories.
            array_list.clear();

        }

        @Override
        protected String doInBackground(String... arg0) {
            JSONParser js = new JSONParser();
            JSONObject jsn1 = new JSONObject();
            try {
                // The request body carries this app's id from resources plus a fixed androidid
                // value, posted as a JSON string.
                jsn1.put("story_app_id",
                        Category_screen.this.getResources()
                                .getString(R.string.app_id));
                jsn1.put("androidid", "test");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsn = js.makeHttpRequest(URLs.category_screen,
                    "POST", jsn1.toString(), Category_screen.this);

            Log.e("json","==>"+jsn);

            try {
                // Rows are added only when status is the string "true"; any other status leaves
                // the list empty and an empty list is shown.
                if (jsn.getString("status").equals("true")) {
                    JSONArray json = jsn.getJSONArray("data");
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject json1 = json.getJSONObject(i);

                        Help_title ct = new Help_title();
                        // Each element of data gives one row: its catagory_id becomes the row id
                        // passed on when tapped, and catagory_name the shown text.
                        ct.setId(json1.getString("catagory_id"));
                        ct.setName(json1.getString("catagory_name"));

                        array_list.add(ct);

                    }
                }

            } catch (Exception e) {

            }
            // The result is unused; onPostExecute reads array_list directly.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);
            lw.setVisibility(View.VISIBLE);
            System.out.println("============" + array_list.size());
            Listview_adapter ladapter = new Listview_adapter(Category_screen.this,array_list);
            lw.setAdapter(ladapter);
            lw.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Stores the target before deciding on the ad, because the dismiss callback
                    // later calls newActivity and needs selected_id and nextScreen already set.
                    selected_id  =array_list.get(i).getId();
                    nextScreen = 1;

                    // show the loaded interstitial on a random share of taps, else open the category directly
                    if (admbInterstitial != null && admbInterstitial.isAdLoaded() && !isActivityLeft)
                    {
                        // hash_key defaults to 1, and nextInt needs it positive. rand ranges from
                        // 1 to hashKey, so the ad shows only when rand is 2. With hashKey 1 it
                        // never shows, and with hashKey 4 about one tap in four shows it.
                        int hashKey = sharedpreferences.getInt("hash_key",1);
                        Random r = new Random();
                        int rand = r.nextInt(hashKey) + 1;

                        if (rand == 2)
                        {
                            try
                            {
                                // No navigation happens here; the ad's OnAdDismissed callback
                                // opens the category afterwards.
                                admbInterstitial.showAdmobInterstitial();
                            }catch (Exception e){}
                        }
                        else
                            newActivity();
                    }
                    else
                        newActivity();
                }
            });


            //for add performing
            if (sharedpreferences.getString("showbanner", "").equals("1"))
            {
                // The banner loads only when showbanner is "1", into this container with the
                // stored banner_id.
                FrameLayout frameLayout = findViewById(R.id.adView_container);
                new AdmbAdaptiveBanner(Category_screen.this, frameLayout, new AdmbAdaptiveBanner.MyBannerListener() {
                    @Override
                    public void OnBannerLoaded() {
                    }

                    @Override
                    public void OnBannerFailedToLoad(String adError) {
                    }
                }, sharedpreferences.getString("banner_id", ""));
            }



        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        isActivityLeft = false;

        // An interstitial is loaded only when showfullscreen is "1" and none is already loaded, so
        // returning to the screen does not replace a ready ad.
        if (sharedpreferences.getString("showfullscreen", "").equals("1"))
        {
            if (admbInterstitial == null)
                loadAndDisplayInterstial();
            else if (!admbInterstitial.isAdLoaded())
                loadAndDisplayInterstial();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isActivityLeft = true;
        // Closes the database opened in onCreate.
        db.close();
    }


    // the Favourites button
    public void openFavourites(View view) {
        // Sets the target and navigates at once, with no interstitial on this path.
        nextScreen = 2;
        newActivity();
    }

    /**
     * Opens the screen chosen by nextScreen. Any other value does nothing.
     */
    private void newActivity()
    {
        if (nextScreen == 1)
        {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("id",selected_id);
            startActivity(i);
        }
        else if (nextScreen == 2)
        {
            startActivity(new Intent(this, Favriot.class));
        }
    }


    private void loadAndDisplayInterstial()
    {
        // A missing last_interstial_timing defaults to "0", meaning no ad has closed yet, which
        // the check below treats as allowed.
        long last_int_time = Long.valueOf(sharedpreferences.getString("last_interstial_timing", "0"));
        long diff_time = System.currentTimeMillis() - last_int_time;

        // 1000 * 60 * 30 = 1,800,000 ms. If an ad closed at time T, a resume at T + 20 minutes
        // gives diff 1,200,000, and nothing loads until diff passes 1,800,000.
        long minutes_30 = 1000 * 60 * 30;

        if (diff_time > minutes_30 || last_int_time == 0)
        {
            admbInterstitial = new AdmbInterstitial(Category_screen.this, this, new AdmbInterstitial.MyInterstitialAdListener() {
                @Override
                public void OnAdLoaded() {
                }

                @Override
                public void OnAdFailedToLoad() {
                }

                @Override
                public void OnAdFailedToShowContent() {
                }

                @Override
                public void OnAdDismissed() {
                    // Recording the close time here is what starts the next thirty-minute wait
                    // checked above.
                    String strtime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putString("last_interstial_timing", strtime);
                    edit.commit();

                    // Completes the navigation that the row tap deferred while the ad was shown.
                    newActivity();
                }
            });
            admbInterstitial.loadAdmobInterstitial(sharedpreferences.getString("fullscreen_id", ""));
        }

    }

}

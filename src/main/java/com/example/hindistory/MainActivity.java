/*
 * Shows a full-screen list of stories fetched from a server, and opens either the chosen story or
 * the favourites screen. onCreate picks the endpoint from the iscatagory resource and checks
 * connectivity, then runs getdata. Its background step posts a JSON body and fills array_list, and
 * its UI step binds that list to an adapter and a click handler. A row click or the favourites
 * button sets nextScreen and calls newActivity, which starts the next activity and tries to show
 * the interstitial that onResume may have begun loading. The "appinfo" preferences hold the ad
 * switches, the ad unit ids and the time the last interstitial was dismissed.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    RelativeLayout mainrela;
    SQLiteDatabase db;
    SQLitehalper sh;
    ListView lw;
    /**
     * Filled only by getdata's background step, then read by the adapter and by the click handler,
     * which index it by list position, so each list position maps to one row here.
     */
    ArrayList<Help_title> array_list;
    ConnectionDetector cd;
    ProgressBar pb;
    String catagory_id;
    String url;
    private String selected_id = "";
    private String selected_titel = "";
    private String selected_image_path = "";
    private String selected_story = "";
    /**
     * 1 means a story row was clicked and 2 means the favourites button was pressed; newActivity
     * does nothing for any other value, including the initial 0.
     */
    private int nextScreen = 0;
    SharedPreferences preferences;
    SharedPreferences sharedpreferences;
    
    AdmbInterstitial admbInterstitial;
    boolean isActivityLeft;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        // Read for showbanner, banner_id, showfullscreen, fullscreen_id and
        // last_interstial_timing; the only write is the dismissal time in
        // loadAndDisplayInterstial.
        sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);

        lw = findViewById(R.id.listView1);
        mainrela = findViewById(R.id.relative_main);
        pb = findViewById(R.id.progressBar1);

        array_list = new ArrayList<Help_title>();

        // The handle opened here is the one closed in onDestroy.
        db = openOrCreateDatabase("HindiStory.db", Context.MODE_PRIVATE, null);
        sh = new SQLitehalper(this);
        sh.onCreate(db);


        // With iscatagory "yes", the launching intent is expected to carry an "id" extra, which
        // getdata sends as the catagory field; otherwise the request names the app by its app_id
        // resource.
        if (getResources().getString(R.string.iscatagory).equals("yes")) {
            Bundle extra1 = getIntent().getExtras();
            catagory_id = extra1.getString("id");
            url = URLs.mainactivity1;
        } else {
            url = URLs.mainactivity2;
        }


        cd = new ConnectionDetector(getApplicationContext());

        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
        } else {
            // Without a connection no request is sent, and the dialog's OK button closes the
            // activity.
            new getdata().execute();
        }

    }

    /**
     * Builds a dialog whose single OK button dismisses it and then finishes this activity, so the
     * user leaves this screen rather than staying on an empty list.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title

        alertDialog.setTitle(title);

        // Setting Dialog Message

        alertDialog.setMessage(message);

        // Setting OK Button

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
                MainActivity.this.finish();

            }

        });

        // Showing Alert Message

        alertDialog.show();
    }

    class getdata extends AsyncTask<String, String, String> {


        /**
         * The list is hidden while the request runs and shown again in onPostExecute, which always
         * runs after this task finishes.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
            lw.setVisibility(View.GONE);
        }

        /**
         * Runs off the UI thread and always returns null; its only output is the rows appended to
         * array_list, which onPostExecute reads after this method returns.
         */
        protected String doInBackground(String... arg0) {

            JSONParser jParser = new JSONParser();
            JSONObject jobject=new JSONObject();
            try {
               
                if (getResources().getString(R.string.iscatagory).equals("yes")) {
                    jobject.put("catagory", catagory_id);
                } else {

                    String appId = getResources().getString(R.string.app_id);
                    jobject.put("story_app_id", appId);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url, "POST",jobject.toString(),MainActivity.this);
            // No reply leaves array_list empty, as a status other than "true" does.
            if (json == null) {
                return null;
            }
            try {
                String status = json.getString("status");
                // Rows are added only when status is exactly the string "true"; any other status
                // leaves array_list empty.
                if (status.equals("true")) {

                    JSONArray stories = json.getJSONArray("data");


                    for (int i = 0; i < stories.length(); i++) {

                        JSONObject c = stories.getJSONObject(i);

                        // A missing field throws JSONException, which ends the loop in the outer
                        // catch, so the rows read before that entry stay in the list.
                        String id = c.getString("id");
                        String name = c.getString("titel");
                        String imagepath = c.getString("image_path");
                        String story = c.getString("story");
                        Help_title ht = new Help_title();

                        ht.setId(id);
                        ht.setName(name);
                        ht.setImagepath(imagepath);
                        ht.setStory(story);
                        array_list.add(ht);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pb.setVisibility(View.GONE);
            lw.setVisibility(View.VISIBLE);
            System.out.println("============" + array_list.size());
            // The adapter is bound even when array_list is empty, so a failed or empty fetch shows
            // an empty list rather than the progress bar.
            Listview_adapter adapter = new Listview_adapter(MainActivity.this, array_list);
            lw.setAdapter(adapter);
            lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The four selected fields are copied here so that newActivity can pass them
                    // as extras after the listener returns.
                    selected_id = array_list.get(position).getId();
                    selected_titel = array_list.get(position).getName();
                    selected_image_path = array_list.get(position).getImagepath();
                    selected_story = array_list.get(position).getStory();
                    nextScreen = 1;
                    newActivity();
                }
            });
            // load AdmobBanner
            if(sharedpreferences.getString("showbanner", "").equals("1")) {
                FrameLayout adContainer = findViewById(R.id.adView_container);
                new AdmbAdaptiveBanner(MainActivity.this, adContainer, new AdmbAdaptiveBanner.MyBannerListener() {
                    @Override
                    public void OnBannerLoaded() {

                    }

                    @Override
                    public void OnBannerFailedToLoad(String error) {

                    }
                }, sharedpreferences.getString("banner_id", ""));
            }
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		isActivityLeft = false;
		//  load AdmbInterstitial
        if(sharedpreferences.getString("showfullscreen", "").equals("1")) {
            // A new interstitial is requested only when none exists or the current one has not
            // loaded yet, so a loaded ad is kept for the next navigation.
            if (admbInterstitial == null) {
                //load AdmbInterstitial
                loadAndDisplayInterstial();
            } else if (!admbInterstitial.isAdLoaded()) {
                loadAndDisplayInterstial();
            }
        }
	}
	@Override
	public void onPause() {
		super.onPause();
		isActivityLeft = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityLeft = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityLeft = true;
		db.close();
	}
	// the Favourites button
	public void openFavourites(View view) {
		nextScreen = 2;
		newActivity();
	}

	/**
	 * The interstitial is shown after the next activity has been started. When none was created,
	 * for example because showfullscreen is not "1", the call throws on the null field and the
	 * empty catch absorbs it, so navigation still succeeds.
	 */
	private void newActivity() {
    	if (nextScreen == 1) {
            if (getResources().getString(R.string.iszoom).equals("yes")) {
                Intent i = new Intent(this, Second_activity_zoom.class);
                i.putExtra("id", selected_id);
                i.putExtra("titel", selected_titel);
                i.putExtra("image_path", selected_image_path);
                i.putExtra("story", selected_story);
                startActivity(i);
                try {
    	        	admbInterstitial.showAdmobInterstitial();
    	        } catch (Exception e) {}
            } else {
            	Intent i = new Intent(this, Second_activity.class);
                i.putExtra("id", selected_id);
                i.putExtra("titel", selected_titel);
                i.putExtra("image_path", selected_image_path);
                i.putExtra("story", selected_story);
                startActivity(i);
                try {
    	        	admbInterstitial.showAdmobInterstitial();
    	        } catch (Exception e) {}
            }
    	} else if (nextScreen == 2) {
    		Intent i = new Intent(this, Favriot.class);
    		startActivity(i);
    		try {
	        	admbInterstitial.showAdmobInterstitial();
	        } catch (Exception e) {}
    	}
    }
	private void loadAndDisplayInterstial() {
		// The time is stored as a string of milliseconds; the default "0" stands for no dismissal
		// recorded yet, and the check below accepts that value at once.
		long lastInterstialTiming = Long.valueOf(sharedpreferences.getString("last_interstial_timing", "0"));
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastInterstialTiming;
		// Example: a dismissal at 1,000,000 ms with the current time at 1,100,000 gives a
		// difference of 100,000, which is not over 180,000, so no ad is created and
		// admbInterstitial keeps its previous value, which may be null.
		if((timeDiff > (60*3*1000L /*3min wait time for load new interstitial */)) || (lastInterstialTiming == 0)) {
			admbInterstitial = new AdmbInterstitial(this, MainActivity.this, new AdmbInterstitial.MyInterstitialAdListener() {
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
					// The time is written only on dismissal, so the 3-minute wait counts from when
					// the user closed the last ad; commit writes synchronously.
					long currentTime = System.currentTimeMillis();
					String lastinterstialtiming = Long.toString(currentTime);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("last_interstial_timing", lastinterstialtiming);
					editor.commit();
				}
			});
			admbInterstitial.loadAdmobInterstitial(sharedpreferences.getString("fullscreen_id", ""));
		}
    }
}

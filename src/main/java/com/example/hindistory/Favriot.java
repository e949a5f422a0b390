/*
 * Shows the stories saved as favourites in the local database and opens one on tap. It reuses the
 * category screen's layout, hides that layout's favourites button, and reads rows through
 * SQLitehalper.getAllFavourites with the "hindistory" key. An empty result hides the list and
 * shows a message in its place. Otherwise each tap passes the row's id, title, image path and
 * story text as extras to Second_activity. A banner is added when preferences enable it, and the
 * database and helper are closed in onDestroy.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenia.businessidea.R;
import com.example.hindistory.admb.AdmbAdaptiveBanner;
import com.example.hindistory.database.SQLitehalper;

import java.util.ArrayList;

public class Favriot extends Activity {

    ListView lw;
    RelativeLayout mainrela;
    ProgressBar pb;
    ArrayList<Help_title> array_list;
    SharedPreferences sharedpreferences, preferences;
    SQLiteDatabase db;
    SQLitehalper sh;
    TextView tw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        sharedpreferences = getSharedPreferences("appinfo",Context.MODE_PRIVATE);
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        lw = findViewById(R.id.listView1);
        pb = findViewById(R.id.progressBar1);
        tw = findViewById(R.id.textView1);
        array_list = new ArrayList<Help_title>();
        mainrela = findViewById(R.id.relative_main);
        // Hidden because this screen is itself the favourites list.
        findViewById(R.id.btn_favourites).setVisibility(View.GONE);

        db = openOrCreateDatabase("HindiStory.db",
                Context.MODE_PRIVATE, null);
        sh = new SQLitehalper(Favriot.this);

        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        // Replaces the empty list created above with the helper's result; this list backs both the
        // adapter and the click handler.
        array_list = sh.getAllFavourites("hindistory");
        // With zero favourites no adapter or click listener is set, so the list stays hidden and
        // only the message shows.
        if (array_list.size() == 0) {
            lw.setVisibility(View.GONE);
            tw.setVisibility(View.VISIBLE);
            tw.setText("You have not added any story to favourite.");
        } else {

            Listview_adapter ladapter = new Listview_adapter(Favriot.this,
                    array_list);
            lw.setAdapter(ladapter);
            lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent i = new Intent(Favriot.this, Second_activity.class);
                    // Sends the full story with the intent, so the next screen can show it from
                    // these extras.
                    i.putExtra("id", array_list.get(position).getId());
                    i.putExtra("titel", array_list.get(position).getName());
                    i.putExtra("image_path", array_list.get(position).getImagepath());
                    i.putExtra("story", array_list.get(position).getStory());
                    startActivity(i);

                }
            });
        }


        loadBanner();

    }

    private void loadBanner() {
        // Same rule as the category screen: the banner loads only when showbanner is "1", using
        // the stored banner_id.
        if (sharedpreferences.getString("showbanner", "").equals("1"))
        {
            FrameLayout frameLayout = findViewById(R.id.adView_container);
            new AdmbAdaptiveBanner(Favriot.this, frameLayout, new AdmbAdaptiveBanner.MyBannerListener() {
                @Override
                public void OnBannerLoaded() {
                }

                @Override
                public void OnBannerFailedToLoad(String adError) {
                }
            }, sharedpreferences.getString("banner_id", ""));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both the directly opened database and the helper created in onCreate.
        db.close();
        sh.close();
    }

}

/*
 * Copies the story's four fields from the intent extras into a Help_title. It shows the title in a
 * TextView and renders the image and text as one HTML string in the WebView, then opens the
 * favourites helper. addFavourite writes the held Help_title through that helper, and onDestroy
 * closes it. wv stays reachable so a subclass can adjust it after this onCreate returns.
 */
package com.example.hindistory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.businessidea.R;
import com.example.hindistory.database.SQLitehalper;

/**
 * One story: its title, then its image and text in a WebView. The button saves it as a favourite.
 */
public class Second_activity extends Activity {

    Help_title ht;
    SQLitehalper sh;
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Extra keys, including "titel", as the lists send them.
        Bundle extra = getIntent().getExtras();
        ht = new Help_title();
        ht.setId(extra.getString("id"));
        ht.setName(extra.getString("titel"));
        ht.setImagepath(extra.getString("image_path"));
        ht.setStory(extra.getString("story"));

        ((TextView) findViewById(R.id.txt_title)).setText(ht.getName());
        wv = findViewById(R.id.webView1);
        // The image is sized to the full page width and placed above the story paragraph.
        wv.loadDataWithBaseURL(null, "<img src=\"" + ht.getImagepath() + "\" width=\"100%\"/><p>" + ht.getStory() + "</p>",
                "text/html", "UTF-8", null);
        sh = new SQLitehalper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sh.close();
    }

    /**
     * Bound to the favourite button, as the favourites test shows. Saving the same id again keeps
     * one row, yet the toast appears every time.
     */
    public void addFavourite(View view) {
        sh.addFavourite(ht);
        Toast.makeText(this, "Story added to favourite", Toast.LENGTH_SHORT).show();
    }
}

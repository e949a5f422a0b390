/*
 * Shows the story list page by page. Each request asks for maxrecord rows starting at startindex,
 * and the rows are appended with one trailing "Load more record" row; the load-more adapter
 * receives that list with a range label and an enabled flag. onCreate sends the first page, and
 * loadmore, the loadmoreinterface callback, advances startindex and sends the next one. Each
 * getdata works on a copy of array_list made when the task is created and swaps it in on the UI
 * thread. It then updates the range text, the header and isLoadMoreButtonEnabled from
 * totalrecords, which only the first page sets. Row clicks, the favourites button and ads go
 * through newActivity and loadAndDisplayInterstial, with a 30-minute interstitial wait.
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
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.businessidea.R;
import com.example.hindistory.admb.AdmbAdaptiveBanner;
import com.example.hindistory.admb.AdmbInterstitial;
import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_No_Cat extends Activity implements loadmoreinterface{

	RelativeLayout mainrela;
	SQLiteDatabase db;
	SQLitehalper sh;
	ListView lw;
	ArrayList<Help_title> array_list;
	ConnectionDetector cd;
	ProgressBar pb;
	String catagory_id;
	String url;
	private String selected_id = "";
	private String selected_titel = "";
	private String selected_image_path = "";
	private String selected_story = "";
	private int nextScreen = 0;
	SharedPreferences preferences;
	TextView txt_sub_header;
	SharedPreferences sharedpreferences;
	
	AdmbInterstitial admbInterstitial;
    boolean isActivityLeft;
    
    /**
     * Offset of the page being requested. It grows by maxrecord on each accepted loadmore and goes
     * back by the same amount in onPostExecute when a later page gets no reply.
     */
    int startindex=0;
    /**
     * onCreate replaces this with the max_record resource, which must parse as an int, so the 10
     * here only holds until then.
     */
    int maxrecord=10;
    /**
     * Once this is false, nothing in this activity sets it back to true, so loadmore then only
     * shows a toast.
     */
    boolean isLoadMoreButtonEnabled=true;
    /**
     * Read from the reply only while startindex is 0; later pages keep that count.
     */
    int totalrecords=0;
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_load_more);
        // The page size is read before any request is sent, because getdata sends it as maxrecord
        // and onPostExecute uses it for every range calculation.
        maxrecord=Integer.parseInt(getResources().getString(R.string.max_record));
        
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        
        lw = findViewById(R.id.listView1);
        mainrela=findViewById(R.id.relative_main);
        pb=findViewById(R.id.progressBar1);
        txt_sub_header=findViewById(R.id.txt_sub_header);
        
        array_list = new ArrayList<Help_title>();
        
        // The handle opened here is the one closed in onDestroy.
        db=openOrCreateDatabase("HindiStory.db", Context.MODE_PRIVATE, null);
        sh= new SQLitehalper(this);
        sh.onCreate(db);
    
        
        // With iscatagory "yes", the launching intent is expected to carry an "id" extra, sent as
        // catagory; otherwise the app_id resource is sent as story_app_id.
        if(getResources().getString(R.string.iscatagory).equals("yes")){
	        Bundle extra1=getIntent().getExtras();
	        catagory_id=extra1.getString("id");
	        url=URLs.mainactivity1;
        }else{
        	url=URLs.mainactivity2;
        	
        }
        
        
        cd = new ConnectionDetector(getApplicationContext());

        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
        	// Internet Connection is not present
        	showAlertDialog(this, "No Internet Connection",
        	  "You don't have internet connection.", false);
        }else{
        	// Without a connection no first page is requested, and the dialog's OK button finishes
        	// the activity.
        	new getdata().execute();
        }
       
    
	}
	
	@Override
	public void loadmore() {
		// startindex is advanced before the task starts because getdata reads it in its background
		// step. For example, after a first page of 10 rows it becomes 10, and the request asks for
		// rows from offset 10.
		if(isLoadMoreButtonEnabled){
			startindex=startindex+maxrecord;
			new getdata().execute();
		}else{
			Toast.makeText(MainActivity_No_Cat.this, "No more record found!", Toast.LENGTH_LONG).show();
		}
		
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		  // The OK button dismisses the dialog and finishes this activity.
		  final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		  // Setting Dialog Title
		  
		  alertDialog.setTitle(title);

		  // Setting Dialog Message
		  
		  alertDialog.setMessage(message);
		  
		  
		  
		  // Setting OK Button
		  
		  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	 
	            public void onClick(DialogInterface dialog, int which) {
	 
	                alertDialog.cancel();
	                MainActivity_No_Cat.this.finish();
	                
	            }
	 
	        });

		  // Showing Alert Message
		  
		alertDialog.show();
		}
	
	class getdata extends AsyncTask<String, String, String> {

        /**
         * Field initialisers run when the task is constructed on the UI thread, so beforeIndex and
         * rows capture the list, placeholder row included, as it stood before this page. For
         * example, after a first page of 10 rows, beforeIndex is 11.
         */
        int beforeIndex=array_list.size();
        // The page is added to this copy, which replaces array_list, the list the shown adapter
        // reads, only in onPostExecute on the UI thread.
        ArrayList<Help_title> rows=new ArrayList<Help_title>(array_list);
        // Set when no reply came.
        boolean failed;
		protected void onPreExecute() {
                super.onPreExecute();
                // The list stays visible while a page loads; only the progress bar is shown.
                pb.setVisibility(View.VISIBLE);
                
        }
		protected String doInBackground(String... arg0) {
                
                
                JSONParser jParser = new JSONParser();
                JSONObject jobject=new JSONObject();
                try {
                	if(getResources().getString(R.string.iscatagory).equals("yes")){
                   jobject.put("catagory", catagory_id);
                	}else{
                		String appId=getResources().getString(R.string.app_id);
                		
                		jobject.put("story_app_id", appId);
                	}
                	// Paging parameters go with either request.
                	jobject.put("startindex", startindex);
                	jobject.put("maxrecord", maxrecord);
                } catch (JSONException e1) {
                       e1.printStackTrace();
                }
                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest(url, "POST",jobject.toString(),MainActivity_No_Cat.this);
                // true only when makeHttpRequest returned null; a reply with a bad status or bad
                // data leaves it false.
                failed=json==null;
                try {
                	// A reply without a status key, or with a status other than "true", leaves
                	// rows as copied, with the placeholder still last.
                	if(json!=null){
                	if(json.has("status")){
                       String status = json.getString("status");
                       if (status.equals("true")) {
                    	   if(startindex==0){
                    		   // Parsed with Integer.parseInt, so the value must be a decimal
                    		   // integer string.
                    		   totalrecords=Integer.parseInt(json.getString("totalrecords"));
                    	   }
                    	   
                    	   // drop the previous "Load more record" placeholder row
                    	   if(rows.size()>0){
                    		   // On the first page rows is empty and nothing is removed. On later
                    		   // pages the old placeholder is taken off so the new rows follow the
                    		   // earlier ones directly.
                    		   rows.remove(rows.size()-1);
                    	   }
                           try {
                           JSONArray stories = json.getJSONArray("data");
                           for (int i = 0; i < stories.length(); i++) {
                        	   
                        	   // A row whose JSON text contains "%" is logged under the tag "ID=="
                        	   // and is then added like any other row.
                        	   if(stories.getJSONObject(i).toString().contains("%")){
                        		   Log.e("ID==","====>"+stories.getJSONObject(i).toString());
                        	   }
                               JSONObject c = stories.getJSONObject(i);
                               String id = c.getString("id");
                               String name = c.getString("titel");
                               String imagepath = c.getString("image_path");
                               String story = c.getString("story");
                               Help_title ht = new Help_title();
                               
                               ht.setId(id);
                               ht.setName(name);
                               ht.setImagepath(imagepath);
                               ht.setStory(story);
                               rows.add(ht);
                           }
                           } finally {
                           // Only the name is set on this row. It is re-added even when data is
                           // empty, which keeps the size unchanged for the check in onPostExecute,
                           // and after the rows read before one that lacks a field.
                           Help_title ht = new Help_title();
                           ht.setName("Load more record");
                           rows.add(ht);
                           }
                       }
                	}
                }

                } catch (JSONException e) {
                       // By the time this catch runs, the finally block has already put the
                       // placeholder back, so rows still ends with it.
                       e.printStackTrace();
                }

                return null;
        }
		protected void onPostExecute(String file_url) {
               super.onPostExecute(file_url);
               // The progress bar is hidden on every outcome, including the early return below.
               pb.setVisibility(View.GONE);
               // A further page that got no reply puts the offset back, so that load more asks
               // for it again.
               if(failed && startindex!=0){
            	   startindex=startindex-maxrecord;
            	   return;
               }
               // The click handler reads this field, so from here it indexes the new list, which
               // the adapter built below also receives.
               array_list=rows;
               // Equal sizes mean no new rows arrived: empty data (placeholder removed and
               // re-added) or a status other than "true". The first page is excluded, so it
               // always reaches the adapter.
               if(beforeIndex==array_list.size() && startindex!=0){
            	   Toast.makeText(MainActivity_No_Cat.this, "No more record found!", Toast.LENGTH_LONG).show();
            	   isLoadMoreButtonEnabled=false;
               }else{
               
                   System.out.println("============"+array_list.size());
                   
                   // When one page covers every record, load more is disabled at once; for
                   // example, maxrecord 10 with totalrecords 7.
                   if(maxrecord>=totalrecords){
                	   isLoadMoreButtonEnabled=false;
                   }
                   String loadmoretxt="";
                   // Worked example with maxrecord 10 and totalrecords 25. At startindex 0,
                   // 0+10+10 = 20 < 25 gives "(11-20)". At startindex 10, 10+10+10 = 30 >= 25
                   // gives "(21-25)".
                   int minLoadMoreIndex=startindex+maxrecord+1;
                   if(startindex+maxrecord+maxrecord>=totalrecords){
                	   
                	   loadmoretxt=getString(R.string.load_more_text)+" ("+minLoadMoreIndex+"-"+totalrecords+")";
                   }else{
                	   
                	   loadmoretxt=getString(R.string.load_more_text)+" ("+minLoadMoreIndex+"-"+(minLoadMoreIndex+maxrecord-1)+")";
                   }
                   // Example with maxrecord 10 and totalrecords 25: startindex 10 gives 20 < 25
                   // and the header "Displaying records 1 to 20 [Total 25 records]", while
                   // startindex 20 gives 30 >= 25 and "Displaying records 1 to 25".
                   int maxlimitofrecord=startindex+maxrecord;
                   if(maxlimitofrecord>=totalrecords){
	                   txt_sub_header.setText("Displaying records 1 to "+totalrecords);
                   }else{
                	   txt_sub_header.setText("Displaying records 1 to "+maxlimitofrecord+" [Total "+totalrecords+" records]");
                   }
                   
                   // With 25 records and pages of 10, this first disables load more on the page at
                   // startindex 20, since 20+10 = 30 >= 25. The adapter created next receives that
                   // value.
                   if(startindex+maxrecord>=totalrecords){
                	   
                	   isLoadMoreButtonEnabled=false;
                   }
                   
                   
                   
              
                   // A new adapter is built for every page, passing this activity as the
                   // loadmoreinterface so the load-more row can call loadmore.
                   Listview_adapter_LoadMore adapter = new Listview_adapter_LoadMore(MainActivity_No_Cat.this, array_list,MainActivity_No_Cat.this,loadmoretxt,isLoadMoreButtonEnabled);
                   
                   lw.setAdapter(adapter);
                   
                   // The earlier pages fill positions 0 to startindex-1, so position startindex is
                   // the first row of the page just added; for example, startindex 10 scrolls to
                   // row 10.
                   lw.setSelection(startindex);
                   
                   
                   lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
                       @Override
                       public void onItemClick(AdapterView<?> arg0, View arg1,
                                      int position, long arg3) {
                            // The last position is the placeholder row, which has only its name
                            // set.
                            selected_id = array_list.get(position).getId();
                            selected_titel = array_list.get(position).getName();
                            selected_image_path = array_list.get(position).getImagepath();
                            selected_story = array_list.get(position).getStory();
                            nextScreen= 1;
                            newActivity();
                       }
                       
                   });
                   // load AdmobBanner
                   if(sharedpreferences.getString("showbanner", "").equals("1")) {
                       FrameLayout adContainer = findViewById(R.id.adView_container);
                       new AdmbAdaptiveBanner(MainActivity_No_Cat.this, adContainer, new AdmbAdaptiveBanner.MyBannerListener() {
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
	 }
	
	@Override
	protected void onResume() {
		super.onResume();
		isActivityLeft = false;
		//  load AdmbInterstitial
        if(sharedpreferences.getString("showfullscreen", "").equals("1")) {
            // A new interstitial is requested only when none exists or the current one has not
            // loaded yet.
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
		// Closes the handle opened in onCreate.
		db.close();
	}
	// the Favourites button
	public void openFavourites(View view) {
		nextScreen = 2;
		newActivity();
	}

	/**
	 * The interstitial is shown after the next activity has been started. If admbInterstitial was
	 * never created, the call throws and the empty catch absorbs it, so the new screen still
	 * opens.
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
		// recorded yet.
		long lastInterstialTiming = Long.valueOf(sharedpreferences.getString("last_interstial_timing", "0"));
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastInterstialTiming;
		// The wait here is 1,800,000 ms. For example, a dismissal 20 minutes ago gives 1,200,000,
		// which is not over the limit, so no ad is created and admbInterstitial keeps its previous
		// value, which may be null.
		if((timeDiff > (60*30*1000L /*30min wait time for load new interstitial */)) || (lastInterstialTiming == 0)) {
			admbInterstitial = new AdmbInterstitial(this, MainActivity_No_Cat.this, new AdmbInterstitial.MyInterstitialAdListener() {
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
					// The time is written only on dismissal, so the 30-minute wait counts from
					// when the user closed the last ad; commit writes synchronously.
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

/*
 * Acts as the app's main menu: each button starts one screen, and Expenses reuses the building
 * screen with an isExpense extra. A banner ad is loaded only while the tenant limit from the
 * database is 3 or less. onStart counts screen starts in a static counter in Utilities and opens
 * GlobalDialogActivity once after more than five. On launch, FetchAdvertisementDetails may fetch a
 * promotion: it shows a progress dialog, downloads an "image||package" string off the main thread,
 * then either dismisses the dialog or builds a full-screen popup. The popup appears once its image
 * loads, and at that point it clears the "isdisplayed" flag so it is not fetched again.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.objectsol.parser.JSONParser;

import in.org.alarm.AlarmManagerBroadcastReceiver;
import in.org.zenvatro.DatabaseAccessor;
import in.org.beldelix.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SelsaRenActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Preferences file "adremember"; "isdisplayed" defaults to true, so the promotion is fetched
	 * until the popup has been shown once.
	 */
	SharedPreferences renttrackershortinfo;
	/**
	 * Created in onPreExecute and dismissed either in onPostExecute (no ad) or in the popup's
	 * image-loaded callback.
	 */
	private ProgressDialog pDialog;
	// Creating JSON Parser object

    JSONParser jsonParser;
    
    
    
    private static final String GETADVERTISE_URL = "http://ads.example/app/promotion/promotion.php?popup=1&width=400&height=700&platform=android&secret=YOUR_SECRET_HERE";
   
    
     /**
      * Filled by doInBackground; an empty image link after the fetch means no popup.
      */
     String advertiseimglink = "";
	 String apppackagelink = "";
	AlarmManagerBroadcastReceiver alarm;
	
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main);	
			initView();
			
			renttrackershortinfo=getSharedPreferences("adremember",Context.MODE_PRIVATE);
			if(isNetworkAvailable()){
				
			}
			// The advertisement popup is shown only until it has been displayed once
			if(renttrackershortinfo.getBoolean("isdisplayed",true)){
				new FetchAdvertisementDetails().execute();
			}
		}
		
		private void initView() {
			Button btnTenant = (Button) findViewById(R.id.btnTenant);
			btnTenant.setOnClickListener(this);
			
			Button btnBuilding = (Button) findViewById(R.id.btnBuilding);
			btnBuilding.setOnClickListener(this);
			
			Button btnOwner = (Button) findViewById(R.id.btnOwner);
			btnOwner.setOnClickListener(this);
			
			Button btnContractor = (Button) findViewById(R.id.btnContractor);
			btnContractor.setOnClickListener(this);
			
			Button btnPayments = (Button) findViewById(R.id.btnPayments);
			btnPayments.setOnClickListener(this);
			
			Button btnExpenses = (Button) findViewById(R.id.btnExpenses);
			btnExpenses.setOnClickListener(this);
			
			Button btnReport = (Button) findViewById(R.id.btnReport);
			btnReport.setOnClickListener(this);
			
			Button btnAlert = (Button) findViewById(R.id.btnAlert);
			btnAlert.setOnClickListener(this);
			
			Button btnInfo = (Button) findViewById(R.id.btnInfo);
			btnInfo.setOnClickListener(this);
			
			AdView ad = (AdView) findViewById(R.id.adView);
			DatabaseAccessor dbAcc = new DatabaseAccessor(this);
			
			// For example, a limit of 4 hides the ad, while 3 or less shows it and requests a new
			// one.
			int limit = dbAcc.getTenantLimit();
			dbAcc.closeDatabase();
			
			if(limit > 3)
				ad.setVisibility(View.GONE);
			else {
				ad.setVisibility(View.VISIBLE);
				ad.loadAd(new AdRequest());
			}
		}
		
		
		
		@Override
		protected void onStart() {
			// Once the flag is set, counting stops for the rest of the process.
			if (!Utilities.FlgForCheckFisrtTimeRate) {
	            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	            boolean NeverRemind = prefs.getBoolean("pref_never_remind", false);
	            if (!NeverRemind) {
					// The counter is static, so it counts every start of this screen in the
					// process, including returns from child screens; the sixth start opens the
					// dialog.
					Utilities.activity_useTime++;
					if (Utilities.activity_useTime > 5) {
						Utilities.FlgForCheckFisrtTimeRate = true;
						Intent fireAlarm = new Intent(this, GlobalDialogActivity.class);
						// Marks the dialog to start as a new task.
						fireAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(fireAlarm);
					}
	            }
	            
	        }
			super.onStart();
		}

		@Override
		public void onClick(View v) 
		{
			switch(v.getId()) 
			{
			
			case R.id.btnInfo:
				{
					Intent mIntent1 = new Intent(this, InfoActivity.class);
					startActivity(mIntent1);
					
					break;
				}
			
			case R.id.btnTenant:
			{
				Intent mIntent1 = new Intent(this, TenantActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			case R.id.btnBuilding:
			{
				Intent mIntent1 = new Intent(this, BuildingActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			case R.id.btnOwner:
			{
				Intent mIntent1 = new Intent(this, OwnerActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			case R.id.btnContractor:
			{
				Intent mIntent1 = new Intent(this, ContractorActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			case R.id.btnPayments:
			{
				Intent mIntent1 = new Intent(this, SelectTenantActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			case R.id.btnExpenses:
			{
				// Expenses reuses the building list, with an extra that presumably switches it to
				// expense mode.
				Intent mIntent = new Intent(this, BuildingActivity.class);
				mIntent.putExtra("isExpense", true);
				startActivity(mIntent);
				
				
				break;
			}
			
			case R.id.btnReport:
			{
				Intent mIntent1 = new Intent(this, ReportActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			case R.id.btnAlert:
			{
				Intent mIntent1 = new Intent(this, AlertActivity.class);
				startActivity(mIntent1);
				
				break;
			}
			
			}
		}
		
		private void AdvertisementPopup(final Activity context) {
			Display mDisplay = getWindowManager().getDefaultDisplay();
			// The popup is sized to the full display.
			final int devicewidth = mDisplay.getWidth();
			final int deviceheight = mDisplay.getHeight();
			LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.llpopupadvertisement);
		    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		    final View layout = layoutInflater.inflate(R.layout.advertisement_popup, viewGroup);
		    final PopupWindow popup = new PopupWindow(context);
		    
		    popup.setContentView(layout);
		    popup.setWidth(devicewidth);
		    popup.setHeight(deviceheight);
		    popup.setFocusable(true);
		    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				public void onDismiss() {
				}
			});

		    // Clear the default translucent background
		    popup.setBackgroundDrawable(new BitmapDrawable());
		    ImageView advertise = (ImageView) layout.findViewById(R.id.ivpopupadvertisement);
		    ImageView close = (ImageView) layout.findViewById(R.id.ivpopupadvertisementclose);
		    // The image loads asynchronously, and the popup is shown only inside this callback,
		    // after the image has loaded.
		    UrlImageViewHelper.setUrlDrawable(advertise, advertiseimglink, new UrlImageViewCallback() {
				
				@Override
				public void onLoaded(ImageView comm_img, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
					if(pDialog.isShowing()){
						pDialog.dismiss();
					}
					// The pop-in scale animation, growing from the centre with an overshoot, plays
					// only for images fetched fresh, not for cached ones.
					if (!loadedFromCache) {
						ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
				        scale.setDuration(300);
				        scale.setInterpolator(new OvershootInterpolator());
				        comm_img.startAnimation(scale);

					}
					// This is the only place the flag is cleared, so a launch that never reaches
					// the popup fetches again on the next launch.
					SharedPreferences.Editor rem=renttrackershortinfo.edit();
			    	rem.putBoolean("isdisplayed", false);
					rem.commit();
					popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
				}
			});
		    
		    advertise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String appPackageName = apppackagelink;
					try {
					    // Tries the store app's URI scheme first, and opens the web listing when
					    // no app can handle that scheme.
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
					
				}
			});
			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
		    
		}
		
		private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Reports true whenever an active network exists, without checking whether it is
	        // connected.
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }
		
		class FetchAdvertisementDetails extends AsyncTask<String, String, String> {

			/**
	         * Before starting background thread
	         * Show Progress Dialog
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // Runs on the main thread before doInBackground, so the parser and dialog exist
	            // when the later steps use them.
	            jsonParser = new JSONParser();
		        pDialog = new ProgressDialog(SelsaRenActivity.this);
	            pDialog.setMessage("Please Wait...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(false);
	            pDialog.show();
	            
	        }

	        /**
	         * Fetches the advertisement image link and the app package name
	         * from a response of the form "image||package"
	         * */
	        protected String doInBackground(String... args) {
	            
	        	 try {
	 				// Building Parameters
	 				
	 				List params = new ArrayList();
	                  
	                 // getting response string from URL
	                 Log.d("request!", "starting");
	                // A GET request with no extra parameters; the whole body is taken as one
	                // string.
	                String json = jsonParser.makeHttpRequest(GETADVERTISE_URL, "GET", params);
					System.out.println("json........"+json);
	                // Pattern.quote is needed because "|" is regex alternation; for example,
	                // "pic.png||some.app" splits into the image "pic.png" and the package
	                // "some.app".
	                String[] splitedarr = json.split(Pattern.quote("||"));
	                
	                // the package first: a response without "||" then leaves the image link empty
	                apppackagelink = splitedarr[1];
	                advertiseimglink = splitedarr[0];
	 	 			
	 			}
	 			catch (Exception e) {
	                e.printStackTrace();

	            }

	            // The return value is not used; results pass through the two fields instead.
	            return null;
	        }

	        /**
	         * After completing background task show the popup,
	         * or dismiss the progress dialog if there is no advertisement
	         * **/
	        protected void onPostExecute(String file_url) {
	        	// Runs on the main thread. A failed request leaves the link at its default empty
	        	// value, so only the dialog is dismissed and the flag stays set for the next
	        	// launch.
	        	if(advertiseimglink.equals("")){
	        		if(pDialog.isShowing()){
						pDialog.dismiss();
					}
	        	}else{
	        		AdvertisementPopup(SelsaRenActivity.this);
	        	}
	        	
	        	
	        }
	 
		}
		
}

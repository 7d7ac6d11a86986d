/*
 * Displays a fixed layout with two banner ads and runs a credit counter kept as strings in the
 * "AppData" preferences. onCreate binds the views and builds the interstitial load callback in
 * initialize, then initializeLogic loads the banners and reads UserCredits. If UserCredits is
 * zero, an interstitial is requested, shown as soon as it loads, and AllotCredits is added.
 * Otherwise one credit is deducted. The lifecycle overrides pass pause, resume and destroy to the
 * banners and release the Timer and text-to-speech engine this screen creates.
 */
package com.my.lakshmistotrani;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AshtottarasatanamastotramActivity extends AppCompatActivity {
	
	/**
	 * Cancelled in onDestroy, which ends its background thread.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Created in initialize without an init listener and shut down in onDestroy.
	 */
	private TextToSpeech t2s;
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private TextView textview9;
	private TextView textview10;
	private TextView textview11;
	private TextView textview12;
	private AdView adview2;
	private TextView textview13;
	private TextView textview14;
	private AdView adview1;
	
	/**
	 * Holds UserCredits and AllotCredits as decimal strings read back with Double.parseDouble, so
	 * each must already hold a number when this screen opens; the empty default makes parsing
	 * throw NumberFormatException.
	 */
	private SharedPreferences AppData;
	private TimerTask timer;
	/**
	 * Null until onAdLoaded stores the loaded ad.
	 */
	private InterstitialAd interstitial;
	/**
	 * Set in onCreate before initializeLogic, which passes it to InterstitialAd.load.
	 */
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ashtottarasatanamastotram);
		// initialize must run before initializeLogic, because it binds adview1 and adview2 and
		// builds the load callback that initializeLogic uses.
		initialize(_savedInstanceState);
		// Called before initializeLogic builds any ad request.
		MobileAds.initialize(this);
		_ad_unit_id = "YOUR_AD_UNIT_ID";
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = findViewById(R.id.linear1);
		titlelayout = findViewById(R.id.titlelayout);
		vscroll1 = findViewById(R.id.vscroll1);
		linear4 = findViewById(R.id.linear4);
		title = findViewById(R.id.title);
		linear5 = findViewById(R.id.linear5);
		circleimageview1 = findViewById(R.id.circleimageview1);
		textview9 = findViewById(R.id.textview9);
		textview10 = findViewById(R.id.textview10);
		textview11 = findViewById(R.id.textview11);
		textview12 = findViewById(R.id.textview12);
		adview2 = findViewById(R.id.adview2);
		textview13 = findViewById(R.id.textview13);
		textview14 = findViewById(R.id.textview14);
		adview1 = findViewById(R.id.adview1);
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		_interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The ad is stored and shown at once, so loading and showing happen in one step.
				interstitial = interstitialAd;
				if (interstitial != null) {
					interstitial.show(AshtottarasatanamastotramActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd interstitial hasn't been loaded yet!");
				}
				// Watching an interstitial grants the allotted credits
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			}
		};
		
		_interstitial_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
			}
			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
			}
			@Override
			public void onAdDismissedFullScreenContent() {
			}
		};
	}
	
	private void initializeLogic() {
		// Each banner gets its own freshly built request.
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest1);
		// Show an interstitial when no credits are left, otherwise spend one credit
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			InterstitialAd.load(
					this,
					_ad_unit_id,
					interstitialRequest,
					_interstitial_interstitial_ad_load_callback);
		}
		else {
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
				// Example: "3" becomes 2.0 and is stored as "2". After three openings it reaches
				// "0", and the fourth opening loads an interstitial.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every banner follows the activity through pause, resume and destroy.
		if (adview1 != null)
			adview1.destroy();
		if (adview2 != null)
			adview2.destroy();
		// Both the Timer and the speech engine are unusable after these calls.
		_timer.cancel();
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (adview1 != null)
			adview1.pause();
		if (adview2 != null)
			adview2.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null)
			adview1.resume();
		if (adview2 != null)
			adview2.resume();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// nextInt(bound) returns 0 to bound-1, so adding _min gives _min to _max inclusive:
		// getRandom(1, 6) draws from 0..5 and returns 1..6. If _max is below _min the bound is not
		// positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can keep false entries for items that were unchecked, which is why
		// valueAt is checked; the kept keys are list positions, returned as doubles in ascending
		// order.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the screen density: an input of 16 on a density of 2.0
		// returns 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}

/*
 * Shows a fixed page of text with two banner ads, and spends or earns stored credits each time the
 * page is created. onCreate binds the views and builds the ad callbacks in initialize, then
 * initializeLogic loads both banners and reads the CoinsAdType and UserCredits preferences. With
 * zero credits it loads a full-screen ad of the chosen kind, which the load callback shows at
 * once; with positive credits it takes one credit away. The reward listener and the interstitial
 * load callback add AllotCredits back to UserCredits in the shared AppData preferences, and the
 * lifecycle methods pause, resume and destroy the banners.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class VasviashtottaramActivity extends AppCompatActivity {
	
	/**
	 * No task is scheduled on this timer in this class; onDestroy only cancels it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private TextView textview10;
	private AdView adview2;
	private TextView textview11;
	private TextView textview12;
	private AdView adview1;
	
	private TextToSpeech t2s;
	/**
	 * Private preferences file that holds the credit counters as decimal strings; VayanamActivity
	 * opens the same AppData file, so both pages share one balance.
	 */
	private SharedPreferences AppData;
	
	private TimerTask timer;
	private String _ad_unit_id = "";
	private RewardedAd rewarded;
	private String _reward_ad_unit_id = "";
	private InterstitialAd interstitial;
	
	RewardedAdLoadCallback _rewarded_rewarded_ad_load_callback;
	OnUserEarnedRewardListener _rewarded_on_user_earned_reward_listener;
	FullScreenContentCallback _rewarded_full_screen_content_callback;
	InterstitialAdLoadCallback _interstitial_interstitial_ad_load_callback;
	FullScreenContentCallback _interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.vasviashtottaram);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		_reward_ad_unit_id = "ca-app-pub-0000000000000000/1111111111";
		// The ad unit ids must be assigned before this call, because initializeLogic passes them
		// straight to the full-screen ad loads.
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
		textview10 = findViewById(R.id.textview10);
		adview2 = findViewById(R.id.adview2);
		textview11 = findViewById(R.id.textview11);
		textview12 = findViewById(R.id.textview12);
		adview1 = findViewById(R.id.adview1);
		// Created with no init listener; in this class it is only shut down in onDestroy.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		// Shows the rewarded ad as soon as it loads, so the earned-reward listener must already
		// exist; it is assigned below, before initializeLogic can start any load. A failed load is
		// ignored, so no ad is shown and the balance is unchanged.
		_rewarded_rewarded_ad_load_callback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewarded = ad;
				rewarded.show(VasviashtottaramActivity.this, _rewarded_on_user_earned_reward_listener);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
			}
		};
		
		_rewarded_on_user_earned_reward_listener = new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				// Adds the allotment to the balance, so UserCredits "0" with AllotCredits "5"
				// stores "5". The sum is cast to long, which drops any fraction. Both keys must
				// hold numeric strings, because parseDouble throws on the empty default.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
		};
		
		_interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitial = ad;
				if (interstitial != null) {
					interstitial.show(VasviashtottaramActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd interstitial hasn't been loaded yet!");
				}
				// Credits are granted in the load callback right after show is called, not when
				// the ad is dismissed.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
			}
		};
		
		_interstitial_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
			}
			@Override
			public void onAdDismissedFullScreenContent() {
			}
			@Override
			public void onAdFailedToShowFullScreenContent(AdError error) {
			}
		};
	}
	
	private void initializeLogic() {
		AdRequest adRequest_adview1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest_adview1);
		AdRequest adRequest_adview2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest_adview2);
		// CoinsAdType chooses the ad kind; any other value, or a missing key, matches neither
		// branch, so no ad loads and no credit is spent.
		if (AppData.getString("CoinsAdType", "").equals("Interstitial")) {
			// The stored balance is read as a double and truncated, so "0.7" counts as zero and
			// triggers an ad load.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
				AdRequest interstitialAdRequest = new AdRequest.Builder().build();
				InterstitialAd.load(VasviashtottaramActivity.this, _ad_unit_id, interstitialAdRequest, _interstitial_interstitial_ad_load_callback);
			}
			else {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
					// Spends one credit per opening of this page, so "3" becomes "2". A negative
					// balance matches neither the zero nor the positive test and is left as it is.
					AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
				}
			}
		}
		else {
			if (AppData.getString("CoinsAdType", "").equals("Rewarded")) {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
					// The load callback shows the ad, and only the reward listener passed to show
					// adds credits.
					RewardedAd.load(VasviashtottaramActivity.this, _reward_ad_unit_id, new AdRequest.Builder().build(), _rewarded_rewarded_ad_load_callback);
				}
				else {
					if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
						AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases both banners and the speech engine once the activity is finishing.
		super.onDestroy();
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		_timer.cancel();
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		// Banners are paused while the page is hidden and resumed in onResume.
		super.onPause();
		if (adview1 != null) {
			adview1.pause();
		}
		if (adview2 != null) {
			adview2.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null) {
			adview1.resume();
		}
		if (adview2 != null) {
			adview2.resume();
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen; the getter returns index 0 for x
		// and index 1 for y.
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
		// Both ends are inclusive, so getRandom(1, 3) calls nextInt(3) and returns 1, 2 or 3. If
		// _max is less than _min the bound is not positive, and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Keeps only the positions whose checked flag is true, so checked rows 0 and 2 give [0.0,
		// 2.0]; with nothing checked the list is empty.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density, so 10 dp at density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}

/*
 * Shows a stotram text with a read-aloud toggle, two banner ads, and a full-screen ad that depends
 * on credits. Credits are strings in the "AppData" preferences. On each open, zero UserCredits
 * loads an interstitial or rewarded ad, chosen by CoinsAdType, and that ad adds AllotCredits back.
 * A positive balance instead spends one credit. A repeating timer task keeps the speaker icon in
 * sync with the speech engine, and the back press and onDestroy stop the timer and speech.
 */
package com.my.lakshmistotrani;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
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

public class MahishasuramardhinistotramActivity extends AppCompatActivity {
	
	/**
	 * Background thread that runs the icon-polling task scheduled in initializeLogic; it is
	 * cancelled in onDestroy.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker1;
	private TextView textview1;
	private AdView adview2;
	private AdView adview1;
	
	private TextToSpeech t2s;
	private TimerTask timer;
	/**
	 * Holds UserCredits, AllotCredits and CoinsAdType as strings; credit values must parse as
	 * numbers, since Double.parseDouble throws on an empty or non-numeric string.
	 */
	private SharedPreferences AppData;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.mahishasuramardhinistotram);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		// Both ad unit ids are set after initialize and before initializeLogic, the first place
		// that passes them to a load call.
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		_reward_ad_unit_id = "ca-app-pub-0000000000000000/1111111111";
		initializeLogic();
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
		// nextInt(_max - _min + 1) makes both ends inclusive: with min 3 and max 5, nextInt(3)
		// gives 0 to 2, so the result is 3 to 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// A SparseBooleanArray can keep a key whose value is false, so only positions that are
			// still checked are added.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the screen density; at density 2.0, an input of 16 gives
		// 32.0.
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
	private InterstitialAd Interstitial;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	private String _ad_unit_id = "";
	private RewardedAd Rewarded;
	private RewardedAdLoadCallback _Rewarded_rewarded_ad_load_callback;
	private FullScreenContentCallback _Rewarded_full_screen_content_callback;
	private String _reward_ad_unit_id = "";
	private OnUserEarnedRewardListener _Rewarded_on_user_earned_reward_listener;
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		titlelayout = findViewById(R.id.titlelayout);
		vscroll1 = findViewById(R.id.vscroll1);
		linear4 = findViewById(R.id.linear4);
		title = findViewById(R.id.title);
		linear5 = findViewById(R.id.linear5);
		circleimageview1 = findViewById(R.id.circleimageview1);
		speaker1 = findViewById(R.id.speaker1);
		textview1 = findViewById(R.id.textview1);
		adview2 = findViewById(R.id.adview2);
		adview1 = findViewById(R.id.adview1);
		// Created with no init listener, so nothing here waits for the engine to be ready before
		// the first speak call.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Slows speech to 0.7 of the normal rate before every speak.
				t2s.setSpeechRate(0.7f);
				// Acts as a toggle: a tap while speaking stops speech and shows the volume icon;
				// otherwise it queues the whole text and shows the mute icon.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
				}
				else {
					// QUEUE_ADD appends the text after any utterance still pending rather than
					// replacing it.
					t2s.speak(textview1.getText().toString(),TextToSpeech.QUEUE_ADD,null);
					speaker1.setImageResource(R.drawable.mute);
				}
			}
		});
		
		_Rewarded_rewarded_ad_load_callback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				Rewarded = ad;
				// The ad is shown as soon as it loads. The reward listener it uses is assigned a
				// few lines later, but still in initialize and before any load call.
				Rewarded.show(MahishasuramardhinistotramActivity.this, _Rewarded_on_user_earned_reward_listener);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
			}
		};
		_Rewarded_on_user_earned_reward_listener = new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(final RewardItem rewardItem) {
				// Example: UserCredits "0" and AllotCredits "5" give 0.0 + 5.0 = 5.0, cast to long
				// 5, stored as "5"; commit writes synchronously.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
		};
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(MahishasuramardhinistotramActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// For interstitials, credits are granted when the ad loads, whether or not it is
				// then shown.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
			}
		};
		_Interstitial_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				
			}
			@Override
			public void onAdDismissedFullScreenContent() {
				
			}
			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
			}
		};
	}
	
	private void initializeLogic() {
		
		// The icon stays hidden until the polling task first runs, two seconds after start.
		speaker1.setVisibility(View.INVISIBLE);
		
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// TimerTask runs on the Timer thread, so view changes go through
						// runOnUiThread. Whenever speech is idle the volume icon is shown, which
						// also resets the icon after speech ends on its own.
						if (! t2s.isSpeaking()) {
							speaker1.setVisibility(View.VISIBLE);
							speaker1.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// The first run is after 2000 ms, then every 500 ms.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest = new AdRequest.Builder()
		 .build();
		adview1.loadAd(adRequest);
		AdRequest adRequest1 = new AdRequest.Builder()
		 .build();
		adview2.loadAd(adRequest1);
		// Only "Interstitial" and "Rewarded" load a full-screen ad; any other value leaves credits
		// untouched.
		if (AppData.getString("CoinsAdType", "").equals("Interstitial")) {
			// The balance is truncated to a whole number: "2.7" parses to 2.7, casts to 2, and
			// compares as 2, so only a value below 1 and above -1 counts as zero.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
				AdRequest adRequest2 = new AdRequest.Builder().build();
				InterstitialAd.load(this, _ad_unit_id, adRequest2, _Interstitial_interstitial_ad_load_callback);
			}
			else {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
					// Each open with credits left spends one: "3" becomes "2". A negative balance
					// neither loads an ad nor changes.
					AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
				}
			}
		}
		else {
			if (AppData.getString("CoinsAdType", "").equals("Rewarded")) {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
					AdRequest adRequest0 = new AdRequest.Builder().build();
					RewardedAd.load(this, _reward_ad_unit_id,adRequest0, _Rewarded_rewarded_ad_load_callback);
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
	public void onBackPressed() {
		// Both branches cancel the polling task and finish. The speech engine is stopped here only
		// if it is speaking, and onDestroy shuts it down in every case.
		if (t2s.isSpeaking()){
			t2s.stop();
			t2s.shutdown();
			// This cancels only the task; the Timer thread itself is cancelled in onDestroy.
			timer.cancel();
			finish();
		}
		else {
			timer.cancel();
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null checks guard the ad views before they are destroyed; then the timer thread and
		// speech engine are released.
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
		super.onPause();
		// Banner ads are paused with the activity and resumed in onResume.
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
}

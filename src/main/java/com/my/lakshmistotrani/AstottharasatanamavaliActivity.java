/*
 * Shows four fixed text blocks with a speaker button that reads them aloud through TextToSpeech, a
 * banner ad, and a credit count kept in the "AppData" preferences. onCreate first binds the views
 * and builds the listeners and ad callbacks in initialize, then runs initializeLogic.
 * initializeLogic starts a repeating task that refreshes the speaker button, and it reads
 * "CoinsAdType" and "UserCredits" to decide whether to load a full-screen ad or spend one credit.
 * The ad callbacks write credits back to the same preferences, so the next time the screen opens
 * it sees the new count. The lifecycle methods pass pause, resume and destroy on to the banner and
 * stop the timer and the speech engine.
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

import androidx.annotation.NonNull;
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

public class AstottharasatanamavaliActivity extends AppCompatActivity {
	
	/**
	 * Runs the speaker refresh task; onDestroy cancels the whole Timer, which also stops its
	 * thread.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private AdView adview1;
	
	private SharedPreferences AppData;
	private TextToSpeech t2s;
	/**
	 * The one task scheduled on _timer; onBackPressed cancels just this task and leaves the Timer
	 * itself alone.
	 */
	private TimerTask timer;
	
	private RewardedAd rewarded;
	private InterstitialAd Interstitial;
	private String _ad_unit_id;
	private String _reward_ad_unit_id;
	private RewardedAdLoadCallback _rewarded_rewarded_ad_load_callback;
	private OnUserEarnedRewardListener _rewarded_on_user_earned_reward_listener;
	private FullScreenContentCallback _rewarded_full_screen_content_callback;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize, because findViewById returns views only
		// from it.
		setContentView(R.layout.astottharasatanamavali);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		// Both unit ids are set before initializeLogic, which may pass one of them to a load call.
		_ad_unit_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		_reward_ad_unit_id = "YOUR_REWARDED_AD_UNIT_ID";
		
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
		speaker = findViewById(R.id.speaker);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		adview1 = findViewById(R.id.adview1);
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The slower rate is set again on every tap, before any speak call.
				t2s.setSpeechRate((float)0.7);
				if (t2s.isSpeaking()) {
					t2s.stop();
					// The volume icon marks the idle state and the mute icon marks speech in
					// progress.
					speaker.setImageResource(R.drawable.volume);
				}
				else {
					// The four texts are joined in order with spaces. QUEUE_ADD appends this
					// utterance behind anything already queued.
					t2s.speak((textview1.getText().toString().concat(" ").concat(textview2.getText().toString().concat(" ").concat(textview3.getText().toString().concat(" ").concat(textview4.getText().toString())))), TextToSpeech.QUEUE_ADD, null);
					speaker.setImageResource(R.drawable.mute);
				}
			}
		});
		
		// A loaded rewarded ad is shown at once; a failed load changes nothing, so no credit is
		// added.
		_rewarded_rewarded_ad_load_callback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(final RewardedAd ad) {
				rewarded = ad;
				rewarded.show(AstottharasatanamavaliActivity.this, _rewarded_on_user_earned_reward_listener);
			}
			@Override
			public void onAdFailedToLoad(final LoadAdError _loadAdError) {
			}
		};
		_rewarded_on_user_earned_reward_listener = new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
				// Adds the allotment only when the reward is earned: "0" plus "5" gives 5.0, cast
				// to long, stored as "5". Both stored strings must parse as numbers, or
				// parseDouble throws; commit writes synchronously.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
		};
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd ad) {
				Interstitial = ad;
				if (Interstitial != null) {
					Interstitial.show(AstottharasatanamavaliActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Here the allotment is added right after show is called, without waiting for
				// dismissal.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(final LoadAdError _loadAdError) {
			}
		};
		_Interstitial_full_screen_content_callback = new FullScreenContentCallback() {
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
		// Stays hidden until the refresh task's first run, 2 seconds later.
		speaker.setVisibility(View.INVISIBLE);
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!t2s.isSpeaking()) {
							speaker.setVisibility(View.VISIBLE);
							speaker.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// The first run is after 2000 ms and then every 500 ms on the Timer thread, which is why
		// the view changes are posted through runOnUiThread.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		// Any value other than "Interstitial" or "Rewarded", including an absent key, loads no
		// full-screen ad and leaves the credits as they are.
		if (AppData.getString("CoinsAdType", "").equals("Interstitial")) {
			// The stored count goes through double, is truncated to long, then parsed as int;
			// "2.9" becomes 2, and a count beyond int range makes parseInt throw. Zero triggers an
			// ad load.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
				AdRequest adRequest = new AdRequest.Builder().build();
				InterstitialAd.load(this,_ad_unit_id, adRequest, _Interstitial_interstitial_ad_load_callback);
			}
			else {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
					// Spends one credit per opening of the screen, so "3" becomes "2"; a negative
					// count falls through both tests unchanged.
					AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
				}
			}
		}
		else {
			if (AppData.getString("CoinsAdType", "").equals("Rewarded")) {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
					AdRequest adRequest = new AdRequest.Builder().build();
					// Credits for this path arrive only through the earned-reward listener passed
					// to show.
					RewardedAd.load(this, _reward_ad_unit_id, adRequest, _rewarded_rewarded_ad_load_callback);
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
		// Back shuts the engine down only during speech; onDestroy does so either way. In both
		// branches the refresh task is cancelled before finish.
		if (t2s.isSpeaking()) {
			t2s.stop();
			t2s.shutdown();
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
		if (adview1 != null) {
			// The banner is released here, after the superclass call, as part of teardown.
			adview1.destroy();
		}
		_timer.cancel();
		// The engine is shut down even if onBackPressed already did so during speech.
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (adview1 != null) {
			adview1.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null) {
			adview1.resume();
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0]; }
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1]; }
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The bounds are inclusive: min 1 and max 6 give nextInt(6), which is 0 to 5, plus 1, so 1
		// to 6.
		return random.nextInt(_max - _min + 1) + _min; }
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<>();
		// Only positions whose value is true are copied, each as a double, in the array's key
		// order.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx)); }
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent units to pixels with the current display metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics()); }
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels; }
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels; }
	
}

/*
 * Shows one text with a read-aloud button and two banner ads, and spends or refills a stored
 * credit count each time it opens. initialize binds the views, creates the speech engine and
 * builds callbacks for both an interstitial and a rewarded ad. initializeLogic then loads the
 * banners, starts a repeating task that resets the button while speech is idle, and reads
 * CoinsAdType to choose which ad, if any, to load when UserCredits is 0. An interstitial adds the
 * allotted credits as soon as it loads and is shown; a rewarded ad adds them only when its
 * listener reports an earned reward. The lifecycle methods pass on to the banners and release the
 * timer and engine.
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

public class KanakadharastotramActivity extends AppCompatActivity {
	
	/**
	 * One Timer thread runs the polling task until onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Holds CoinsAdType and the credit counts; UserCredits and AllotCredits are expected to hold
	 * numeric strings.
	 */
	private SharedPreferences AppData;
	private FullScreenContentCallback _Rewarded_full_screen_content_callback;
	private RewardedAdLoadCallback _Rewarded_rewarded_ad_load_callback;
	private OnUserEarnedRewardListener _Rewarded_on_user_earned_reward_listener;
	private RewardedAd Rewarded;
	/**
	 * The rewarded unit is kept apart from the interstitial unit, and both are set in onCreate.
	 */
	private String _reward_ad_unit_id = "";
	private FullScreenContentCallback _interstitial_full_screen_content_callback;
	private InterstitialAdLoadCallback _interstitial_interstitial_ad_load_callback;
	private InterstitialAd interstitial;
	private String _ad_unit_id = "";
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker;
	private TextView textview1;
	private AdView adview2;
	private AdView adview1;
	
	/**
	 * Created without an init listener; the speaker stays hidden until the polling task's first
	 * run.
	 */
	private TextToSpeech t2s;
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.kanakadharastotram);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		_reward_ad_unit_id = "ca-app-pub-0000000000000000/1111111111";
		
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
		adview2 = findViewById(R.id.adview2);
		adview1 = findViewById(R.id.adview1);
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Reads at 0.7 of normal speed.
				t2s.setSpeechRate((float)0.7d);
				// A click while speaking stops the speech; otherwise it starts the text and shows
				// the mute icon until the polling task sees the engine idle.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker.setImageResource(R.drawable.volume);
				}
				else {
					t2s.speak(textview1.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
					speaker.setImageResource(R.drawable.mute);
				}
			}
		});
		
		_Rewarded_rewarded_ad_load_callback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(final RewardedAd rewardedAd) {
				Rewarded = rewardedAd;
				// The listener field is read when the ad loads, and by then initialize has already
				// assigned it below.
				Rewarded.show(KanakadharastotramActivity.this, _Rewarded_on_user_earned_reward_listener);
			}
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {
			}
		};
		
		_Rewarded_on_user_earned_reward_listener = new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(final RewardItem rewardItem) {
				// Credits come only from an earned reward, e.g. UserCredits "0" plus AllotCredits
				// "10" stores "10"; the (long) cast drops any fraction.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
		};
		
		_interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd interstitialAd) {
				// Shown on load, and the credits below are added in the same callback.
				interstitial = interstitialAd;
				if (interstitial != null) {
					interstitial.show(KanakadharastotramActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd interstitial hasn't been loaded yet!");
				}
				// Granted when the ad loads, whether or not the user watches it to the end.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {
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
			public void onAdFailedToShowFullScreenContent(final AdError adError) {
			}
		};
	}
	
	private void initializeLogic() {
		// The speaker stays hidden until the polling task first finds the engine idle.
		speaker.setVisibility(View.INVISIBLE);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);
		timer = new TimerTask() {
			@Override
			public void run() {
				// Posted to the UI thread because TimerTask runs on the Timer's own thread.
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
		// The first run comes after 2000 ms, then every 500 ms.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		
		// With no credits left an ad of the configured type is shown; otherwise one credit is spent
		if (AppData.getString("CoinsAdType", "").equals("Interstitial")) {
			// Parsed and truncated, e.g. "2.0" gives 2; negative counts match neither branch and
			// are left unchanged.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
				AdRequest _interstitial_ad_request = new AdRequest.Builder().build();
				InterstitialAd.load(KanakadharastotramActivity.this, _ad_unit_id, _interstitial_ad_request, _interstitial_interstitial_ad_load_callback);
			}
			else {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
					// E.g. "3" becomes "2", written with commit before the method returns.
					AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
				}
			}
		}
		else {
			// Any other CoinsAdType value leaves the credits unchanged and loads no ad.
			if (AppData.getString("CoinsAdType", "").equals("Rewarded")) {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
					// The load callback shows the ad as soon as it arrives.
					RewardedAd.load(KanakadharastotramActivity.this, _reward_ad_unit_id, new AdRequest.Builder().build(),_Rewarded_rewarded_ad_load_callback);
				}
				else {
					if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
						// Spends one credit in the same way as the interstitial branch.
						AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back shuts the engine down only if it is speaking; onDestroy does so either way.
		if (t2s.isSpeaking()) {
			t2s.stop();
			t2s.shutdown();
			// Unlike the other screen, back does not cancel the polling task here; it keeps
			// running until onDestroy cancels _timer.
			finish();
		}
		else {
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		// Cancelling the Timer stops the polling task before the engine is shut down.
		_timer.cancel();
		t2s.shutdown();
		
	}
	
	/**
	 * The banners pause here and resume in onResume.
	 */
	@Override
	public void onPause() {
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
		// The toast uses the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Window-relative coordinates; index 0 is x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Index 1 of the window coordinates is y.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive range: min 0 and max 9 give nextInt(10), so 0 to 9.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only the positions mapped to true are returned, converted to doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density, e.g. 10 dp at density 3.0 gives 30.0.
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

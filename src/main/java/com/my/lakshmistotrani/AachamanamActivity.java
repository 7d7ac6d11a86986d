/*
 * Shows a page of texts that three speaker buttons read aloud through the platform text-to-speech
 * engine, with three banner ads and a credit counter kept in shared preferences. onCreate runs
 * initialize, which binds views and builds the button listeners and ad callbacks, then sets the ad
 * unit ids, then runs initializeLogic. initializeLogic starts a half-second timer that restores
 * the speaker buttons once speech ends and loads the banners. Depending on the CoinsAdType
 * preference, it then either spends one stored credit or loads a full-screen ad whose callback
 * adds AllotCredits back to UserCredits. A speaking button hides the other two, and back and
 * destroy stop the timer and release the speech engine.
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

public class AachamanamActivity extends AppCompatActivity {

	/**
	 * Background timer thread that runs the reset task kept in timer; onDestroy cancels it.
	 */
	private Timer _timer = new Timer();

	/**
	 * Private preferences file that holds UserCredits, AllotCredits and CoinsAdType, all stored as
	 * strings.
	 */
	private SharedPreferences AppData;

	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker1;
	private TextView textview2;
	private AdView adview1;
	private LinearLayout linear6;
	private TextView textview14;
	private TextView textview15;
	private AdView adview2;
	private LinearLayout linear7;
	private TextView textview9;
	private TextView textview10;
	private TextView textviewHead;
	private ImageView speaker2;
	private TextView textview3;
	private ImageView speaker3;
	private AdView adview3;

	/**
	 * One speech engine shared by all three speaker buttons and the reset task, so isSpeaking
	 * reflects whichever button started speech.
	 */
	private TextToSpeech t2s;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.aachamanam);
		initialize(_savedInstanceState);
		// The ad unit ids are assigned after initialize but before initializeLogic, because
		// initializeLogic passes them to the ad load calls.
		MobileAds.initialize(this);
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
		speaker1 = findViewById(R.id.speaker1);
		textview2 = findViewById(R.id.textview2);
		adview1 = findViewById(R.id.adview1);
		linear6 = findViewById(R.id.linear6);
		textview14 = findViewById(R.id.textview14);
		textview15 = findViewById(R.id.textview15);
		adview2 = findViewById(R.id.adview2);
		linear7 = findViewById(R.id.linear7);
		textview9 = findViewById(R.id.textview9);
		textview10 = findViewById(R.id.textview10);
		textviewHead = findViewById(R.id.textviewHead);
		speaker2 = findViewById(R.id.speaker2);
		textview3 = findViewById(R.id.textview3);
		speaker3 = findViewById(R.id.speaker3);
		adview3 = findViewById(R.id.adview3);
		// The engine is built on the application context with no init listener; onDestroy and
		// onBackPressed call shutdown to release it.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);

		// Speaker one reads textview2 at normal rate. A tap while speaking stops speech and brings
		// the other buttons back. Otherwise it starts reading and makes the other two invisible,
		// so they cannot be tapped and start a second reading.
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The rate is set on every tap, before the speaking check, because the engine is
				// shared and the other buttons set 0.7.
				t2s.setSpeechRate(1);
				if (t2s.isSpeaking()){
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
					speaker2.setVisibility(View.VISIBLE);
					speaker3.setVisibility(View.VISIBLE);
				} else {
					t2s.speak(textview2.getText().toString(), TextToSpeech.QUEUE_ADD, null);
					speaker1.setImageResource(R.drawable.mute);
					speaker2.setVisibility(View.INVISIBLE);
					speaker3.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Same toggle as speaker one, but at 0.7 rate over textview14 and textview15, hiding
		// speakers one and three.
		speaker2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				t2s.setSpeechRate((float)0.7);
				if (t2s.isSpeaking()){
					t2s.stop();
					speaker2.setImageResource(R.drawable.volume);
					speaker1.setVisibility(View.VISIBLE);
					speaker3.setVisibility(View.VISIBLE);
				} else {
					// The two texts are joined with a space, so the last word of textview14 stays
					// apart from the first word of textview15.
					t2s.speak(textview14.getText().toString().concat(" ").concat(textview15.getText().toString()), TextToSpeech.QUEUE_ADD, null);
					speaker2.setImageResource(R.drawable.mute);
					speaker1.setVisibility(View.INVISIBLE);
					speaker3.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Same toggle at 0.7 rate over textview9 and textview10, hiding speakers one and two.
		speaker3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				t2s.setSpeechRate((float)0.7);
				if (t2s.isSpeaking()){
					t2s.stop();
					speaker3.setImageResource(R.drawable.volume);
					speaker1.setVisibility(View.VISIBLE);
					speaker2.setVisibility(View.VISIBLE);
				} else {
					t2s.speak(textview9.getText().toString().concat(" ").concat(textview10.getText().toString()), TextToSpeech.QUEUE_ADD, null);
					speaker3.setImageResource(R.drawable.mute);
					speaker1.setVisibility(View.INVISIBLE);
					speaker2.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Shows the rewarded ad as soon as it loads and passes the reward listener. A failed load
		// does nothing, so no credits are added.
		_Rewarded_rewarded_ad_load_callback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				Rewarded = rewardedAd;
				Rewarded.show(AachamanamActivity.this, _Rewarded_on_user_earned_reward_listener);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
			}
		};
		// Runs only when the user earns the reward. The sum is cast to long, so UserCredits "0"
		// plus AllotCredits "5" is stored as "5". Both preferences must hold numeric text, because
		// parseDouble throws NumberFormatException on the empty default.
		_Rewarded_on_user_earned_reward_listener = new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				// Grant the allotted number of ad-free visits
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
		};
		// Shows the interstitial as soon as it loads.
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(AachamanamActivity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Credits are added right after show is called. For example, UserCredits "0" with
				// AllotCredits "3" becomes "3", and the next three openings each spend one credit
				// before another ad loads.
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
		// All speakers start hidden; the reset task first runs two seconds later and shows them if
		// nothing is speaking.
		speaker1.setVisibility(View.INVISIBLE);
		speaker2.setVisibility(View.INVISIBLE);
		speaker3.setVisibility(View.INVISIBLE);
		// Reset the speaker buttons whenever speech is not playing
		timer = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, and views may only be changed on the
				// UI thread, so the work is posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// While speech plays, the buttons stay as the tap left them. Once speech
						// ends, including when it ends by itself, all three return to visible with
						// the volume icon.
						if(!t2s.isSpeaking()) {
							speaker1.setVisibility(View.VISIBLE);
							speaker2.setVisibility(View.VISIBLE);
							speaker3.setVisibility(View.VISIBLE);
							speaker1.setImageResource(R.drawable.volume);
							speaker2.setImageResource(R.drawable.volume);
							speaker3.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// First run after 2000 ms, then every 500 ms, so the icons lag the end of speech by at
		// most about half a second.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);
		AdRequest adRequest3 = new AdRequest.Builder().build();
		adview3.loadAd(adRequest3);
		// Show a full-screen ad when no credits are left, otherwise spend one credit
		if (AppData.getString("CoinsAdType", "").equals("Interstitial")) {
			// Stored text such as "2.0" is parsed as a double and truncated to long, then int, so
			// it counts as 2. At zero a full-screen ad is loaded. A negative count fails both
			// tests, so nothing happens.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))==0) {
				AdRequest adRequest = new AdRequest.Builder().build();
				InterstitialAd.load(this, _ad_unit_id, adRequest, _Interstitial_interstitial_ad_load_callback);
			}
			else {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))>0) {
					// Spends one credit per opening; for example "3" is stored as "2". commit
					// writes synchronously.
					AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))-1))).commit();
				}
			}
		}
		else {
			// Any other CoinsAdType value, including the empty default, skips both the ad and the
			// credit change.
			if (AppData.getString("CoinsAdType", "").equals("Rewarded")) {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))==0) {
					// Same zero-or-spend rule as the interstitial branch, but loads a rewarded ad
					// whose credits are added only when the reward is earned.
					RewardedAd.load(this, _reward_ad_unit_id, new AdRequest.Builder().build(), _Rewarded_rewarded_ad_load_callback);
				}
				else {
					if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))>0) {
						AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))-1))).commit();
					}
				}
			}
		}
	}

	/**
	 * Set by the load callbacks to the most recently loaded ad.
	 */
	private InterstitialAd Interstitial;
	private RewardedAd Rewarded;
	private OnUserEarnedRewardListener _Rewarded_on_user_earned_reward_listener;
	private RewardedAdLoadCallback _Rewarded_rewarded_ad_load_callback;
	private String _ad_unit_id;
	private String _reward_ad_unit_id;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	/**
	 * The reset task scheduled on _timer, kept so onBackPressed can cancel it.
	 */
	private TimerTask timer;

	@Override
	public void onBackPressed() {
		// Both branches cancel the reset task and finish the activity. The speaking branch also
		// stops and shuts down the engine. onDestroy later cancels the Timer and calls shutdown
		// again.
		if(t2s.isSpeaking()) {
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
		// findViewById returns null when the id is absent from the layout, hence the checks before
		// each ad view call.
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		if (adview3 != null) {
			adview3.destroy();
		}
		// Cancelling the Timer ends its thread, so no reset task touches the views after
		// destruction.
		_timer.cancel();
		t2s.shutdown();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (adview1 != null) {
			adview1.pause();
		}
		if (adview2 != null) {
			adview2.pause();
		}
		if (adview3 != null) {
			adview3.pause();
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
		if (adview3 != null) {
			adview3.resume();
		}
	}

	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast on the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills x at index 0 and y at index 1.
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
		// Inclusive range; for example, 3 and 5 give nextInt(3)+3, which is 3, 4 or 5. It throws
		// IllegalArgumentException when _max is below _min.
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can also hold unchecked positions with value false, so only entries
		// whose value is true are added, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}

	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels by display density; for example, 10 at density 2.0 gives 20.0.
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

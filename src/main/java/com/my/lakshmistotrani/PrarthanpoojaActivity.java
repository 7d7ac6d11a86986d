/*
 * Shows a page of prayer headings and body texts in three groups, each with a speaker button that
 * reads its group aloud through one shared TextToSpeech engine at rate 0.7. While a group is
 * playing, the other two speaker buttons are hidden. A repeating timer task shows all three again,
 * with the volume icon, once speech has stopped. On start the page loads three banner ads.
 * Depending on the stored "CoinsAdType", it either spends one stored credit or, when credits are
 * zero, loads a full-screen interstitial or rewarded ad whose callback adds "AllotCredits" to
 * "UserCredits".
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

public class PrarthanpoojaActivity extends AppCompatActivity {
	
	/**
	 * Background timer thread that runs the button-restoring task; onDestroy cancels the whole
	 * timer, while onBackPressed cancels only the task.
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
	private TextView prarthana1;
	private TextView textview1;
	private TextView dyanam2;
	private TextView textview2;
	private TextView aavahanam3;
	private TextView textview3;
	private TextView aasanam4;
	private TextView textview4;
	private TextView padyam5;
	private TextView textview5;
	private AdView adview1;
	private ImageView speaker2;
	private TextView aarjyam6;
	private TextView textview6;
	private TextView aachamaniyam7;
	private TextView textview7;
	private TextView panchamruthaSnanam8;
	private TextView textview8;
	private TextView suddodakam9;
	private TextView textview9;
	private TextView vasthrayugmam10;
	private TextView textview10;
	private AdView adview2;
	private ImageView speaker3;
	private TextView aabharanam11;
	private TextView textview11;
	private TextView upaveetham12;
	private TextView textview12;
	private TextView akshtham13;
	private TextView textview13;
	private TextView pushpapooja14;
	private TextView textview14;
	private AdView adview3;
	
	/**
	 * One engine shared by all three speaker buttons and the timer task; its isSpeaking() state
	 * decides whether a tap starts or stops reading.
	 */
	private TextToSpeech t2s;
	/**
	 * Holds "CoinsAdType", "UserCredits" and "AllotCredits" as strings. The credit code parses
	 * them with Double.parseDouble, so an empty or missing numeric value throws
	 * NumberFormatException.
	 */
	private SharedPreferences AppData;
	private InterstitialAd Interstitial;
	private String _ad_unit_id = "";
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	private RewardedAd Rewarded;
	private String _reward_ad_unit_id = "";
	private OnUserEarnedRewardListener _Rewarded_on_user_earned_reward_listener;
	private RewardedAdLoadCallback _Rewarded_rewarded_ad_load_callback;
	private FullScreenContentCallback _Rewarded_full_screen_content_callback;
	/**
	 * Kept in a field so onBackPressed can cancel this task without stopping the Timer thread.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.prarthanpooja);
		// initialize must run first, because it finds the views and builds the ad callbacks that
		// initializeLogic uses.
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		// Both unit ids are set before initializeLogic, which passes them to the full-screen ad
		// loads.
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
		prarthana1 = findViewById(R.id.prarthana1);
		textview1 = findViewById(R.id.textview1);
		dyanam2 = findViewById(R.id.dyanam2);
		textview2 = findViewById(R.id.textview2);
		aavahanam3 = findViewById(R.id.aavahanam3);
		textview3 = findViewById(R.id.textview3);
		aasanam4 = findViewById(R.id.aasanam4);
		textview4 = findViewById(R.id.textview4);
		padyam5 = findViewById(R.id.padyam5);
		textview5 = findViewById(R.id.textview5);
		adview1 = findViewById(R.id.adview1);
		speaker2 = findViewById(R.id.speaker2);
		aarjyam6 = findViewById(R.id.aarjyam6);
		textview6 = findViewById(R.id.textview6);
		aachamaniyam7 = findViewById(R.id.aachamaniyam7);
		textview7 = findViewById(R.id.textview7);
		panchamruthaSnanam8 = findViewById(R.id.panchamruthaSnanam8);
		textview8 = findViewById(R.id.textview8);
		suddodakam9 = findViewById(R.id.suddodakam9);
		textview9 = findViewById(R.id.textview9);
		vasthrayugmam10 = findViewById(R.id.vasthrayugmam10);
		textview10 = findViewById(R.id.textview10);
		adview2 = findViewById(R.id.adview2);
		speaker3 = findViewById(R.id.speaker3);
		aabharanam11 = findViewById(R.id.aabharanam11);
		textview11 = findViewById(R.id.textview11);
		upaveetham12 = findViewById(R.id.upaveetham12);
		textview12 = findViewById(R.id.textview12);
		akshtham13 = findViewById(R.id.akshtham13);
		textview13 = findViewById(R.id.textview13);
		pushpapooja14 = findViewById(R.id.pushpapooja14);
		textview14 = findViewById(R.id.textview14);
		adview3 = findViewById(R.id.adview3);
		
		// No init listener is passed, so nothing reports when the engine becomes ready.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		// Toggle for the first group. While it plays, the other buttons are hidden, so a tap on
		// this visible button stops its own reading.
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// A rate of 0.7 means 70% of the normal speaking speed; it is reapplied on every
				// tap.
				t2s.setSpeechRate((float)(0.7d));
				if (t2s.isSpeaking()) {
					// stop() discards queued speech too, so the timer task also sees isSpeaking()
					// false afterwards.
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
					speaker2.setVisibility(View.VISIBLE);
					speaker3.setVisibility(View.VISIBLE);
				}
				else {
					// Heading and body texts are joined in on-screen order with spaces, from
					// prarthana1 through textview5, and queued as one utterance.
					t2s.speak(prarthana1.getText().toString().concat(" ").concat(textview1.getText().toString().concat(" ").concat(dyanam2.getText().toString().concat(" ").concat(textview2.getText().toString().concat(" ").concat(aavahanam3.getText().toString().concat(" ").concat(textview3.getText().toString().concat(" ").concat(aasanam4.getText().toString().concat(" ").concat(textview4.getText().toString().concat(" ").concat(padyam5.getText().toString().concat(" ").concat(textview5.getText().toString()))))))))), TextToSpeech.QUEUE_ADD, null);
					// The mute icon marks this button as the one that now stops playback. Hiding
					// the other two means only one group can be started at a time.
					speaker1.setImageResource(R.drawable.mute);
					speaker2.setVisibility(View.INVISIBLE);
					speaker3.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Same toggle for the second group, which covers aarjyam6 through textview10.
		speaker2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				t2s.setSpeechRate((float)(0.7d));
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker2.setImageResource(R.drawable.volume);
					speaker1.setVisibility(View.VISIBLE);
					speaker3.setVisibility(View.VISIBLE);
				}
				else {
					// The second group's ten texts are joined with spaces in on-screen order.
					// QUEUE_ADD appends the utterance after anything still pending.
					t2s.speak(aarjyam6.getText().toString().concat(" ").concat(textview6.getText().toString().concat(" ").concat(aachamaniyam7.getText().toString().concat(" ").concat(textview7.getText().toString().concat(" ").concat(panchamruthaSnanam8.getText().toString().concat(" ").concat(textview8.getText().toString().concat(" ").concat(suddodakam9.getText().toString().concat(" ").concat(textview9.getText().toString().concat(" ").concat(vasthrayugmam10.getText().toString().concat(" ").concat(textview10.getText().toString()))))))))), TextToSpeech.QUEUE_ADD, null);
					speaker2.setImageResource(R.drawable.mute);
					speaker1.setVisibility(View.INVISIBLE);
					speaker3.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Same toggle for the third group, which has eight texts, aabharanam11 through textview14.
		speaker3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				t2s.setSpeechRate((float)(0.7d));
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker3.setImageResource(R.drawable.volume);
					speaker2.setVisibility(View.VISIBLE);
					speaker1.setVisibility(View.VISIBLE);
				}
				else {
					t2s.speak(aabharanam11.getText().toString().concat(" ").concat(textview11.getText().toString().concat(" ").concat(upaveetham12.getText().toString().concat(" ").concat(textview12.getText().toString().concat(" ").concat(akshtham13.getText().toString().concat(" ").concat(textview13.getText().toString().concat(" ").concat(pushpapooja14.getText().toString().concat(" ").concat(textview14.getText().toString()))))))), TextToSpeech.QUEUE_ADD, null);
					speaker3.setImageResource(R.drawable.mute);
					speaker2.setVisibility(View.INVISIBLE);
					speaker1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// A loaded rewarded ad is shown at once. A failed load is ignored, so neither an ad nor
		// credits follow.
		_Rewarded_rewarded_ad_load_callback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				Rewarded = ad;
				// The reward listener is assigned later in initialize, but before initializeLogic
				// starts any load, so it is set by the time this runs.
				Rewarded.show(PrarthanpoojaActivity.this, _Rewarded_on_user_earned_reward_listener);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError e) {
			}
		};
		
		_Rewarded_on_user_earned_reward_listener = new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				// Adds the allotment to the balance. For example, UserCredits "0" and AllotCredits
				// "5" give 0.0 + 5.0 = 5.0, cast to 5 and stored as "5". The long cast drops
				// fractions, so 2.7 becomes 2. commit() writes synchronously.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
		};
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				// The interstitial is shown as soon as it loads, and no full-screen callback is
				// set on it here.
				Interstitial = ad;
				if (Interstitial != null) {
					Interstitial.show(PrarthanpoojaActivity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Credits are granted right after show() is called, not when the ad is dismissed
				// or watched. The arithmetic is the same as in the reward listener.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError e) {
			}
		};
		
		// All three handlers are empty, so showing, dismissing or failing to show changes nothing.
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
		// The buttons stay hidden until the timer's first run, 2000 ms later, finds no speech in
		// progress.
		speaker1.setVisibility(View.INVISIBLE);
		speaker2.setVisibility(View.INVISIBLE);
		speaker3.setVisibility(View.INVISIBLE);
		// Restores all speaker buttons once speech is no longer playing
		timer =new TimerTask() {
		@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so view changes are posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!t2s.isSpeaking()) {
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
		
		// The first run comes after 2000 ms, then one every 500 ms. Fixed-rate scheduling makes
		// late runs catch up in quick succession.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		
		// Each banner gets its own freshly built request.
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adview1.loadAd(adRequest);
		
		AdRequest adRequest1 = new AdRequest.Builder().build();
		
		adview2.loadAd(adRequest1);
		
		AdRequest adRequest2 = new AdRequest.Builder().build();
		
		adview3.loadAd(adRequest2);
		// UserCredits is parsed as a double, truncated to a long, then reparsed as an int. For
		// example, "3.0" becomes 3, which is above 0, so one credit is spent. "0" loads an
		// interstitial instead. A negative balance matches neither branch and does nothing, and so
		// does any CoinsAdType other than "Interstitial" or "Rewarded". A balance beyond int range
		// makes Integer.parseInt throw.
		if (AppData.getString("CoinsAdType", "").equals("Interstitial")) {
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
				AdRequest ad_request = new AdRequest.Builder().build();
				InterstitialAd.load(this, _ad_unit_id,ad_request, _Interstitial_interstitial_ad_load_callback);
			}
			else {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
					// Spends one credit each time this screen is created. For example, "3" becomes
					// 3.0 - 1.0 = 2.0, stored as "2".
					AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1.0d))).commit();
				}
			}
		}
		else {
			// The rewarded path has the same zero, positive and negative rules as the interstitial
			// path above.
			if (AppData.getString("CoinsAdType", "").equals("Rewarded")) {
				if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
					AdRequest ad_request = new AdRequest.Builder().build();
					// Here credits are added only when the reward listener fires, not when the ad
					// loads.
					RewardedAd.load(this, _reward_ad_unit_id,ad_request, _Rewarded_rewarded_ad_load_callback);
				}
				else {
					if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
						AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1.0d))).commit();
					}
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Both branches cancel the task and finish. Only the speaking branch stops the engine and
		// shuts it down before onDestroy shuts it down as well.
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
		// Each banner is destroyed only if its view was found in the layout.
		if (adview1!=null) {
			adview1.destroy();
		}
		if (adview2!=null) {
			adview2.destroy();
		}
		if (adview3!=null) {
			adview3.destroy();
		}
		// Ending the Timer thread stops it from posting UI work after destruction. shutdown() then
		// releases the speech engine.
		_timer.cancel();
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Banners are paused while the activity is in the background, and onResume resumes them.
		if (adview1!=null) {
			adview1.pause();
		}
		if (adview2!=null) {
			adview2.pause();
		}
		if (adview3!=null) {
			adview3.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1!=null) {
			adview1.resume();
		}
		if (adview2!=null) {
			adview2.resume();
		}
		if (adview3!=null) {
			adview3.resume();
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, relative to the window.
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
		// Returns a value in the inclusive range from _min to _max. For example, min 1 and max 6
		// give nextInt(6), which is 0 to 5, plus 1, which is 1 to 6. If _max is below _min the
		// bound is zero or less and nextInt throws IllegalArgumentException.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold false entries for positions that were unchecked, so only true
		// values are collected. Their keys are returned as doubles in key order.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels. For example, 10 dp at density 2.0 gives
		// 20.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Returns the width reported by the current display metrics, in pixels.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Returns the height reported by the current display metrics, in pixels.
		return getResources().getDisplayMetrics().heightPixels;
	}
}

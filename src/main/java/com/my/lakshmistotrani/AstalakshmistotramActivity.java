/*
 * Displays a sequence of heading and verse text views with three banner ads and reads them aloud
 * with text-to-speech from a speaker button. A click either starts speaking the whole text or
 * stops it. A TimerTask polls on the UI thread and restores the button once the engine falls
 * silent. The screen also keeps the same UserCredits counter in the "AppData" preferences: when
 * UserCredits is zero it loads and shows an interstitial and adds AllotCredits, otherwise it
 * deducts one credit. onBackPressed and onDestroy stop the polling and release the speech engine.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AstalakshmistotramActivity extends AppCompatActivity {
	
	/**
	 * Runs the speaker polling task on its own background thread; onDestroy cancels the whole
	 * Timer.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Used by the click handler, the polling task and onBackPressed. isSpeaking is the only speech
	 * state this screen checks.
	 */
	private TextToSpeech t2s;
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	/**
	 * Hidden at start and made visible by the polling task; its icon switches between volume when
	 * idle and mute while speaking.
	 */
	private ImageView speaker1;
	private TextView aadiLakshmi;
	private TextView textview1;
	private TextView dhanyaLakshmi;
	private TextView textview2;
	private TextView dhairyaLakshmi;
	private TextView textview3;
	private TextView gajaLakshmi;
	private TextView textview4;
	private AdView adview2;
	private TextView santhanaLakshmi;
	private TextView textview5;
	private TextView vijayaLakshmi;
	private TextView textview6;
	private TextView vidyaLakshmi;
	private TextView textview7;
	private TextView dhanaLakshmi;
	private TextView textview8;
	private AdView adview3;
	private TextView phalasruthi;
	private TextView textview9;
	private AdView adview1;
	
	private SharedPreferences AppData;
	/**
	 * The polling task itself. onBackPressed cancels only this task, while onDestroy cancels the
	 * Timer that runs it.
	 */
	private TimerTask timer;
	/**
	 * Null until onAdLoaded stores the loaded ad.
	 */
	private InterstitialAd Interstitial;
	/**
	 * Set in onCreate before initializeLogic, which passes it to InterstitialAd.load.
	 */
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.astalakshmistotram);
		// initialize must run before initializeLogic, because it binds speaker1, the banners and
		// the load callback that initializeLogic uses.
		initialize(_savedInstanceState);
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
		speaker1 = findViewById(R.id.speaker1);
		aadiLakshmi = findViewById(R.id.aadiLakshmi);
		textview1 = findViewById(R.id.textview1);
		dhanyaLakshmi = findViewById(R.id.dhanyaLakshmi);
		textview2 = findViewById(R.id.textview2);
		dhairyaLakshmi = findViewById(R.id.dhairyaLakshmi);
		textview3 = findViewById(R.id.textview3);
		gajaLakshmi = findViewById(R.id.gajaLakshmi);
		textview4 = findViewById(R.id.textview4);
		adview2 = findViewById(R.id.adview2);
		santhanaLakshmi = findViewById(R.id.santhanaLakshmi);
		textview5 = findViewById(R.id.textview5);
		vijayaLakshmi = findViewById(R.id.vijayaLakshmi);
		textview6 = findViewById(R.id.textview6);
		vidyaLakshmi = findViewById(R.id.vidyaLakshmi);
		textview7 = findViewById(R.id.textview7);
		dhanaLakshmi = findViewById(R.id.dhanaLakshmi);
		textview8 = findViewById(R.id.textview8);
		adview3 = findViewById(R.id.adview3);
		phalasruthi = findViewById(R.id.phalasruthi);
		textview9 = findViewById(R.id.textview9);
		adview1 = findViewById(R.id.adview1);
		// Created without an init listener, so nothing reports when the engine is ready.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The rate is set on every click, before either branch; 0.7 is slower than the
				// normal rate of 1.0.
				t2s.setSpeechRate((float)0.7);
				if (t2s.isSpeaking()) {
					// Stopping resets the icon at once instead of waiting for the next poll.
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
				}
				else {
					// The parts are joined with spaces, each heading followed by its verse,
					// with phalasruthi last. QUEUE_ADD appends after anything already queued
					// instead of cutting it off.
					t2s.speak(aadiLakshmi.getText().toString().concat(" ").concat(textview1.getText().toString().concat(" ").concat(dhanyaLakshmi.getText().toString().concat(" ").concat(textview2.getText().toString().concat(" ").concat(dhairyaLakshmi.getText().toString().concat(" ").concat(textview3.getText().toString().concat(" ").concat(gajaLakshmi.getText().toString().concat(" ").concat(textview4.getText().toString().concat(" ").concat(santhanaLakshmi.getText().toString().concat(" ").concat(textview5.getText().toString().concat(" ").concat(vijayaLakshmi.getText().toString().concat(" ").concat(textview6.getText().toString().concat(" ").concat(vidyaLakshmi.getText().toString().concat(" ").concat(textview7.getText().toString().concat(" ").concat(dhanaLakshmi.getText().toString().concat(" ").concat(textview8.getText().toString().concat(" ").concat(phalasruthi.getText().toString().concat(" ").concat(textview9.getText().toString()))))))))))))))))), TextToSpeech.QUEUE_ADD, null);
					// The mute icon stays until a poll finds that speech has ended.
					speaker1.setImageResource(R.drawable.mute);
				}
			}
		});
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The ad is stored and shown at once, so loading and showing happen in one step.
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(AstalakshmistotramActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Watching an interstitial grants the allotted credits
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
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
		// The button stays hidden until the first poll 2000 ms later, which shows it if nothing is
		// being spoken.
		speaker1.setVisibility(View.INVISIBLE);
		// Show the speaker button again once speech has finished
		timer = new TimerTask() {
			@Override
			public void run() {
				// TimerTask.run executes on the Timer's background thread, and views may only be
				// changed on the UI thread, so the check is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// While speech is running the button is left as the click set it; once
						// speech ends, the next poll, at most 500 ms later, shows the volume icon
						// again.
						if (!t2s.isSpeaking()) {
							speaker1.setVisibility(View.VISIBLE);
							speaker1.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// The first run is after 2000 ms and then every 500 ms; at a fixed rate, runs stay on that
		// schedule even if one starts late.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		// Each of the three banners gets its own freshly built request.
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview3.loadAd(adRequest2);
		// Show an interstitial when no credits are left, otherwise spend one credit
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			InterstitialAd.load(
					this,
					_ad_unit_id,
					interstitialRequest,
					_Interstitial_interstitial_ad_load_callback);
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
	public void onBackPressed() {
		// Speech is stopped and released here only if still talking; onDestroy releases it either
		// way. Either branch cancels the polling task before finishing so it no longer touches the
		// views.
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
		// Every banner follows the activity through pause, resume and destroy.
		if (adview1 != null)
			adview1.destroy();
		if (adview2 != null)
			adview2.destroy();
		if (adview3 != null)
			adview3.destroy();
		// Cancelling the Timer here also stops polling when the activity is destroyed without
		// going through onBackPressed.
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
		if (adview3 != null)
			adview3.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null)
			adview1.resume();
		if (adview2 != null)
			adview2.resume();
		if (adview3 != null)
			adview3.resume();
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

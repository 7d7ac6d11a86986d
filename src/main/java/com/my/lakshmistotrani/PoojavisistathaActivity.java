/*
 * Shows a text screen that can be read aloud with text-to-speech, with a banner ad and an
 * interstitial ad that depends on credits. onCreate binds views and callbacks in initialize, then
 * initializes the ads SDK and sets the ad unit id before initializeLogic, which needs both to load
 * an interstitial. A repeating timer task keeps the speaker button visible with the volume icon
 * whenever speech is idle, while the click listener starts or stops speech and swaps the icon. The
 * UserCredits preference, a numeric string, loses one credit on each visit that has credits, or
 * gains AllotCredits once an interstitial loads.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PoojavisistathaActivity extends AppCompatActivity {
	
	/**
	 * One Timer thread for the activity; cancelling it in onDestroy also drops every task still
	 * scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private InterstitialAd Interstitial;
	private String _ad_unit_id;
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker1;
	private TextView textview2;
	private AdView adview2;
	
	/**
	 * Shared by the click listener, the timer task and the lifecycle methods, and shut down in
	 * onDestroy.
	 */
	private TextToSpeech t2s;
	private SharedPreferences AppData;
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.poojavisistatha);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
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
		adview2 = findViewById(R.id.adview2);
		t2s = new TextToSpeech(getApplicationContext(),null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// While speech plays, stop it and show the volume icon; otherwise queue the whole
				// text and show the mute icon. When speech ends on its own, the timer task
				// restores the volume icon within about half a second.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
				}
				else {
					t2s.speak(textview2.getText().toString(), TextToSpeech.QUEUE_ADD, null);
					speaker1.setImageResource(R.drawable.mute);
				}
			}
		});
		
		// Shows the interstitial as soon as it loads, then adds AllotCredits to UserCredits. Both
		// preferences must hold numeric strings, because an absent key yields the empty default,
		// which Double.parseDouble rejects. For example, "0" plus "5" gives 0.0 + 5.0, truncated
		// to 5 and stored as "5".
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd interstitialAd) {
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(PoojavisistathaActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Watching an ad grants the allotted credits
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))+Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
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
		// Stays hidden until the timer task first runs, two seconds later.
		speaker1.setVisibility(View.INVISIBLE);
		t2s.setSpeechRate((float)(0.7));
		// Runs on the Timer thread, so the view change is posted to the UI thread; it only ever
		// reveals the button and never hides it.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!t2s.isSpeaking()) {
							speaker1.setVisibility(View.VISIBLE);
							speaker1.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// First run after 2000 ms, then every 500 ms at a fixed rate until cancelled.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);
		// Without credits an interstitial is shown; otherwise one credit is spent
		if ((Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))==0)) {
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			InterstitialAd.load(PoojavisistathaActivity.this, _ad_unit_id, interstitialAdRequest, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			// The stored value is converted double to long to string to int, so "3" counts as 3
			// and is saved back as "2". Fractions are truncated, so "0.5" counts as zero and takes
			// the ad branch. A negative value matches neither branch, so nothing is loaded or
			// spent.
			if ((Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))>0)) {
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))-1))).commit();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Speech is stopped at once if it is playing, and the icon task is cancelled so it no
		// longer touches the views after the activity finishes.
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
		if (adview2 != null) {
			adview2.destroy();
		}
		// Ends the Timer thread and discards any tasks still scheduled on it.
		_timer.cancel();
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The banner is paused here and resumed in onResume, following the activity lifecycle; the
		// null check covers a layout that lacks the view.
		if (adview2 != null) {
			adview2.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview2!= null) {
			adview2.resume();
		}
	}
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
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
	
	/**
	 * Inclusive range: min 1 and max 6 give nextInt(6), which is 0 to 5, plus 1, so 1 to 6. max
	 * must be at least min, or nextInt throws.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Keeps only the positions whose flag is true, in the array's ascending key order, and stores
	 * them as doubles.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the current density; for example, 16 at density 2.0 gives 32.0.
	 */
	@Deprecated
	public float getDip(int _input){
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

/*
 * Shows a screen of texts with two read-aloud buttons and two banner ads, and spends or refills a
 * stored credit count each time it opens. onCreate first binds the views and builds the speech
 * engine, the click handlers and the ad callbacks in initialize. Then initializeLogic starts a
 * repeating task that resets the buttons, loads both banners, and either spends one credit or,
 * with none left, loads an interstitial whose load callback shows it and adds the allotted
 * credits. The two speaker buttons share one TextToSpeech instance and hide each other while one
 * is speaking. The lifecycle methods pass pause, resume and destroy on to the banners and release
 * the timer and the speech engine.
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

public class KalasapoojaActivity extends AppCompatActivity {
	
	/**
	 * One Timer thread runs the polling task; cancelling it in onDestroy ends that thread.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Holds the credit counts as numeric strings under UserCredits and AllotCredits, and the code
	 * expects both keys to already hold numbers when they are parsed.
	 */
	private SharedPreferences AppData;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private InterstitialAd Interstitial;
	/**
	 * Assigned in onCreate before initializeLogic uses it for the interstitial load.
	 */
	private String _ad_unit_id = "";
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker1;
	private TextView textview1;
	private AdView adview1;
	private ImageView speaker2;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private TextView textview8;
	private TextView textview9;
	private AdView adview2;
	
	/**
	 * Shared by both speaker buttons; it is created without an init listener, and the buttons
	 * become visible only once the polling task first runs.
	 */
	private TextToSpeech t2s;
	/**
	 * Kept in a field so onBackPressed can cancel this task on its own.
	 */
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.kalasapooja);
		initialize(_savedInstanceState);
		// Runs before initializeLogic, which starts the banner and interstitial loads.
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
		textview1 = findViewById(R.id.textview1);
		adview1 = findViewById(R.id.adview1);
		speaker2 = findViewById(R.id.speaker2);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		textview5 = findViewById(R.id.textview5);
		textview6 = findViewById(R.id.textview6);
		textview7 = findViewById(R.id.textview7);
		textview8 = findViewById(R.id.textview8);
		textview9 = findViewById(R.id.textview9);
		adview2 = findViewById(R.id.adview2);
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Normal speed for the first text; the second button reads at 0.7.
				t2s.setSpeechRate(1);
				// A click while speaking stops the speech and restores the volume icon and the
				// other button; otherwise it starts reading and hides the other button, so only
				// one reading runs at a time.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
					speaker2.setVisibility(View.VISIBLE);
				}
				else {
					t2s.speak(textview1.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
					speaker1.setImageResource(R.drawable.mute);
					speaker2.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		speaker2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				t2s.setSpeechRate((float)0.7d);
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker2.setImageResource(R.drawable.volume);
					speaker1.setVisibility(View.VISIBLE);
				}
				else {
					// Texts 2 to 9 are joined in order with spaces and sent as one
					// utterance, replacing anything queued.
					t2s.speak(textview2.getText().toString().concat(" ").concat(textview3.getText().toString().concat(" ").concat(textview4.getText().toString().concat(" ").concat(textview5.getText().toString().concat(" ").concat(textview6.getText().toString().concat(" ").concat(textview7.getText().toString().concat(" ").concat(textview8.getText().toString().concat(" ").concat(textview9.getText().toString()))))))), TextToSpeech.QUEUE_FLUSH, null);
					speaker2.setImageResource(R.drawable.mute);
					speaker1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd interstitialAd) {
				// The ad is shown as soon as it loads, and the credit grant below follows in the
				// same callback.
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(KalasapoojaActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// The sum is cast to long, which drops any fraction, e.g. UserCredits "0" plus
				// AllotCredits "5" gives 5.0, stored as "5".
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			// A failed load grants nothing and UserCredits stays at 0, so the next opening loads
			// an interstitial again.
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {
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
			public void onAdFailedToShowFullScreenContent(final AdError adError) {
			}
		};
	}
	
	private void initializeLogic() {
		// Both buttons start hidden until the polling task reveals them.
		speaker1.setVisibility(View.INVISIBLE);
		speaker2.setVisibility(View.INVISIBLE);
		// Runs on the Timer's background thread, so the view changes are posted to the UI thread.
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Whenever the engine is idle, both buttons are shown with the volume
						// icon, which also resets the mute icon once a reading ends by itself.
						if (!t2s.isSpeaking()) {
							speaker1.setVisibility(View.VISIBLE);
							speaker2.setVisibility(View.VISIBLE);
							speaker1.setImageResource(R.drawable.volume);
							speaker2.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// The first run comes after 2000 ms, then every 500 ms.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);
		// With no credits left an ad is shown; otherwise one credit is spent
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
			AdRequest _Interstitial_ad_request = new AdRequest.Builder().build();
			InterstitialAd.load(KalasapoojaActivity.this, _ad_unit_id, _Interstitial_ad_request, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
				// E.g. "3" becomes "2"; commit writes the change before returning.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only the speaking path shuts the engine down here; onDestroy does so either way. Both
		// paths cancel the polling task before finishing.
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
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		// Stops the polling task and its thread; shutdown then releases the speech engine.
		_timer.cancel();
		t2s.shutdown();
		
	}
	
	/**
	 * The banners are paused here and resumed in onResume.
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
		// Uses the application context, so the toast does not depend on this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, and index 0 holds x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Index 1 of the window coordinates holds y.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive: min 1 and max 6 give nextInt(6), which is 0 to 5, plus 1, so 1
		// to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The array can also hold positions mapped to false, so only the true entries are kept, as
		// doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// E.g. 8 dp on a screen of density 2.0 gives 16.0 px.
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

/*
 * Shows a page of two texts that one speaker button reads aloud together at 0.7 rate through the
 * text-to-speech engine, with two banner ads and an interstitial gated by a credit counter in
 * shared preferences. initialize binds views and builds the button listener and the ad callbacks.
 * initializeLogic starts a half-second timer that restores the button once speech stops, loads the
 * banners, then either spends one UserCredits credit or, at zero, loads an interstitial. The
 * interstitial's load callback adds AllotCredits. Back and destroy cancel the timer and release
 * the engine.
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

public class AdhangapoojaActivity extends AppCompatActivity {

	/**
	 * Background timer thread for the reset task; onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	private SharedPreferences AppData;

	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker;
	private TextView textview2;
	private TextView textview3;
	private AdView adview2;
	private AdView adview1;
	/**
	 * Speech engine shared by the button listener and the reset task.
	 */
	private TextToSpeech t2s;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.adhangapooja);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
		// Set before initializeLogic, which passes it to InterstitialAd.load.
		_ad_unit_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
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
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		adview2 = findViewById(R.id.adview2);
		adview1 = findViewById(R.id.adview1);
		// Built on the application context with no init listener; shut down on back or destroy.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);

		speaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The rate is applied on every tap, before the toggle check.
				t2s.setSpeechRate((float)0.7);
				// The one button toggles. A tap while speaking stops speech; otherwise the two
				// texts are queued as a single utterance, joined with a space.
				if (t2s.isSpeaking()){
					t2s.stop();
					speaker.setImageResource(R.drawable.volume);
				} else {
					t2s.speak(textview2.getText().toString().concat(" ").concat(textview3.getText().toString()), TextToSpeech.QUEUE_ADD, null);
					speaker.setImageResource(R.drawable.mute);
				}
			}
		});

		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The ad is shown as soon as it loads.
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(AdhangapoojaActivity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Credits are added right after show is called. The result is cast to long, so "0"
				// plus AllotCredits "4" is stored as "4". Both values must be numeric text, since
				// parseDouble throws NumberFormatException on the empty default.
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
		// The button starts hidden; the reset task shows it two seconds later if nothing is
		// speaking.
		speaker.setVisibility(View.INVISIBLE);
		// Reset the speaker button whenever speech is not playing
		timer = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer thread, so the view change is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Once speech ends, whether stopped or finished by itself, the button
						// returns to visible with the volume icon.
						if(!t2s.isSpeaking()) {
							speaker.setVisibility(View.VISIBLE);
							speaker.setImageResource(R.drawable.volume);
						}
					}
				});
			}
		};
		// First run after 2000 ms, then every 500 ms.
		_timer.scheduleAtFixedRate(timer, 2000, 500);

		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);

		// Show an interstitial when no credits are left, otherwise spend one credit
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))==0) {
			// Reached when the stored count truncates to 0; for example, "0.0" counts as 0.
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, _ad_unit_id, adRequest, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			// A negative count fails this test too, so it is left unchanged and no ad loads.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")))))>0) {
				// Spends one credit per opening; for example "2" becomes "1".
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))-1))).commit();
			}
		}
	}

	private InterstitialAd Interstitial;
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;

	/**
	 * Kept so onBackPressed can cancel the reset task.
	 */
	private TimerTask timer;

	@Override
	public void onBackPressed() {
		// Both branches cancel the reset task and finish; only the speaking branch stops and shuts
		// down the engine here, and onDestroy shuts it down again.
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
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		// Ends the Timer thread so the reset task stops touching views.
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
		// Inclusive range; for example, 1 and 6 give nextInt(6)+1, which is 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Adds only positions flagged true, because the sparse array can keep unchecked positions
		// as false.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}

	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels by display density; for example, 8 at density 3.0 gives 24.0.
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

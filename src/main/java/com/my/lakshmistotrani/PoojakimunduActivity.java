/*
 * Displays one text block with a banner ad and a speaker button that reads the text aloud through
 * the platform text-to-speech engine at 0.7 times the normal rate. A timer task that polls every
 * half second restores the speaker icon whenever speech is not running. The banner follows the
 * activity's pause, resume and destroy. Each time the screen is created it checks UserCredits in
 * the AppData preferences: at zero it loads a full-screen ad that grants AllotCredits, and when
 * the count is positive it spends one credit.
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

public class PoojakimunduActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	private String _ad_unit_id;
	/**
	 * Opened under the same "AppData" name as the other screen, so both read and rewrite one
	 * shared pair of credit counters stored as numeric strings.
	 */
	private SharedPreferences AppData;
	private InterstitialAd Interstitial;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	
	private LinearLayout linear1;
	private LinearLayout titlelayout;
	private ScrollView vscroll1;
	private LinearLayout linear4;
	private TextView title;
	private LinearLayout linear5;
	private CircleImageView circleimageview1;
	private ImageView speaker;
	private TextView textview2;
	private AdView adview1;
	
	private TextToSpeech t2s;
	private TimerTask timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.poojakimundu);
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
		speaker = findViewById(R.id.speaker);
		textview2 = findViewById(R.id.textview2);
		adview1 = findViewById(R.id.adview1);
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// While speaking, a tap stops speech. Otherwise it queues the single text view
				// with QUEUE_ADD and shows the mute icon until the timer task resets it.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker.setImageResource(R.drawable.volume);
				}
				else {
					t2s.speak(textview2.getText().toString(), TextToSpeech.QUEUE_ADD, null);
					speaker.setImageResource(R.drawable.mute);
				}
			}
		});
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd _interstitialAd) {
				Interstitial = _interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(PoojakimunduActivity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// New balance = UserCredits + AllotCredits, truncated to a long, e.g. "0" and "5"
				// store "5". A non-numeric or empty value makes parseDouble throw.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError _loadAdError) {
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
			public void onAdFailedToShowFullScreenContent(AdError _adError) {
			}
		};
	}
	
	private void initializeLogic() {
		// Starts hidden; the first timer run that finds no speech in progress makes it visible.
		speaker.setVisibility(View.INVISIBLE);
		t2s.setSpeechRate(0.7f);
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
		// The delay is 2000 ms and the period 500 ms. At a fixed rate, late runs are caught up
		// rather than skipped.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		// The same value is parsed twice, as double to long to int. A balance beyond the int range
		// makes Integer.parseInt throw.
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
			AdRequest adRequest1 = new AdRequest.Builder().build();
			InterstitialAd.load(this, _ad_unit_id, adRequest1, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			// Spends one credit per visit, e.g. "1" becomes "0", so the next visit loads an ad.
			// Negative balances are left alone.
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// In both branches the refresh task is cancelled before finish, so it no longer posts view
		// updates. The Timer thread itself ends in onDestroy.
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
		// Releases the banner, then stops the timer thread and the speech engine; shutdown may run
		// a second time after onBackPressed.
		if(adview1 != null) adview1.destroy();
		_timer.cancel();
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(adview1 != null) adview1.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adview1 != null) adview1.resume();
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
		// The range is inclusive: getRandom(3, 5) gives nextInt(3) + 3, which is 3, 4 or 5. max
		// must be at least min.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Entries whose flag is false are skipped, so only the currently checked positions are
			// returned.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales dp by the display density, e.g. 10 at density 3.0 gives 30.0 pixels.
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

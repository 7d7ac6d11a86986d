/*
 * Shows seven text blocks that a speaker button reads aloud as one utterance, alongside two banner
 * ads and an interstitial ad tied to a credit count in the "AppData" preferences. initialize binds
 * the views, creates the speech engine, and builds the click listener and the interstitial load
 * callback. initializeLogic then starts the speaker refresh task and loads both banners. Next it
 * either loads the interstitial, when "UserCredits" is zero, or spends one credit. No ad-type
 * setting is read, so the interstitial is the only full-screen ad this screen loads.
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

public class DoopamdeepamActivity extends AppCompatActivity {
	
	/**
	 * Hosts the refresh task; cancelling it in onDestroy stops every task it runs.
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
	private TextView doopam1;
	private TextView textview1;
	private TextView deepam2;
	private TextView textview2;
	private AdView adview1;
	private TextView naivedyam3;
	private TextView textview3;
	private TextView textview4;
	private AdView adview2;
	
	private SharedPreferences AppData;
	private TextToSpeech t2s;
	/**
	 * The single task on _timer; onBackPressed cancels only this task.
	 */
	private TimerTask timer;
	
	private InterstitialAd Interstitial;
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _Interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// Must come before initialize so findViewById can find the views.
		setContentView(R.layout.doopamdeepam);
		initialize(_savedInstanceState);
		MobileAds.initialize(this);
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
		doopam1 = findViewById(R.id.doopam1);
		textview1 = findViewById(R.id.textview1);
		deepam2 = findViewById(R.id.deepam2);
		textview2 = findViewById(R.id.textview2);
		adview1 = findViewById(R.id.adview1);
		naivedyam3 = findViewById(R.id.naivedyam3);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		adview2 = findViewById(R.id.adview2);
		// The engine is built with no init listener, and the same instance serves every tap.
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The rate is applied before each speak call, not once at setup.
				t2s.setSpeechRate((float)0.7);
				if (t2s.isSpeaking()) {
					t2s.stop();
					// Volume marks idle and mute marks speaking; the refresh task switches back to
					// volume once speech ends.
					speaker.setImageResource(R.drawable.volume);
				}
				else {
					// All seven texts are joined in order with spaces. QUEUE_ADD appends
					// behind queued speech.
					t2s.speak((doopam1.getText().toString().concat(" ").concat(textview1.getText().toString().concat(" ").concat(deepam2.getText().toString().concat(" ").concat(textview2.getText().toString().concat(" ").concat(naivedyam3.getText().toString().concat(" ").concat(textview3.getText().toString().concat(" ").concat(textview4.getText().toString()))))))), TextToSpeech.QUEUE_ADD, null);
					speaker.setImageResource(R.drawable.mute);
				}
			}
		});
		
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd ad) {
				// The loaded ad is shown as soon as it arrives; a failed load is ignored and
				// grants no credit.
				Interstitial = ad;
				if (Interstitial != null) {
					Interstitial.show(DoopamdeepamActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Adds the allotment after show is called: credits "0" and allotment "4" store
				// "4". Both strings must parse as numbers, or parseDouble throws.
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
		// Hidden until the refresh task first runs after a 2 second delay.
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
		// Runs every 500 ms after the delay; while speech is in progress the button is left as it
		// is.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);
		// The count is truncated through long before the int parse, so "1.5" counts as 1 and a
		// count of zero loads the ad.
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this,_ad_unit_id, adRequest, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
				// One credit is spent per opening of the screen, for example "2" becomes "1";
				// negative counts are left unchanged.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back shuts the engine down only while it is speaking; onDestroy shuts it down in either
		// case.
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
		// Both banners are forwarded the lifecycle calls here and in onPause and onResume.
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		// Cancelling the Timer also covers the case where the screen closes without Back.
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
		return _location[0]; }
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1]; }
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive range: min 0 and max 9 give nextInt(10) plus 0, so 0 to 9.
		return random.nextInt(_max - _min + 1) + _min; }
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<>();
		// Keeps only the checked positions, each converted to a double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx)); }
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales dp to pixels by the display density.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics()); }
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels; }
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels; }
	
}

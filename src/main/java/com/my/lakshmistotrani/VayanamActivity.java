/*
 * Shows two passages that can be read aloud, with two banner ads and the same credit rule used on
 * the app's other ad pages. Each speaker button toggles speech for its own passage: when idle it
 * queues the joined texts, switches its icon and hides the other button; when speech is playing it
 * stops it and shows the other button again. A repeating timer task on the UI thread restores both
 * buttons and icons once speech ends. initializeLogic also loads the banners and either loads an
 * interstitial when UserCredits is zero or spends one credit, and the load callback adds
 * AllotCredits back.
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

public class VayanamActivity extends AppCompatActivity {
	
	/**
	 * Runs the polling task started in initializeLogic; onDestroy cancels it.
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
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private AdView adview1;
	private ImageView speaker2;
	private TextView punahpooja4;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private TextView textview8;
	private AdView adview2;
	
	/**
	 * Shared by both speaker buttons and the polling task; isSpeaking is the only signal used to
	 * keep the buttons in step with the audio.
	 */
	private TextToSpeech t2s;
	/**
	 * Kept as a field so that onBackPressed can cancel the polling task.
	 */
	private TimerTask timer;
	private SharedPreferences AppData;
	private String _ad_unit_id = "";
	private InterstitialAd Interstitial;
	
	InterstitialAdLoadCallback _Interstitial_interstitial_ad_load_callback;
	FullScreenContentCallback _Interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.vayanam);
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
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		adview1 = findViewById(R.id.adview1);
		speaker2 = findViewById(R.id.speaker2);
		punahpooja4 = findViewById(R.id.punahpooja4);
		textview5 = findViewById(R.id.textview5);
		textview6 = findViewById(R.id.textview6);
		textview7 = findViewById(R.id.textview7);
		textview8 = findViewById(R.id.textview8);
		adview2 = findViewById(R.id.adview2);
		t2s = new TextToSpeech(getApplicationContext(), null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A rate of 0.7 is slower than the normal 1.0, and it is set again on every click
				// before any speech starts.
				t2s.setSpeechRate((float)(0.7d));
				// A tap while any speech is playing stops it, whichever button started it.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker1.setImageResource(R.drawable.volume);
					speaker2.setVisibility(View.VISIBLE);
				}
				else {
					// The three texts are joined with spaces. QUEUE_ADD appends the text
					// after any speech still pending.
					t2s.speak(textview1.getText().toString().concat(" ").concat(textview2.getText().toString().concat(" ").concat(textview3.getText().toString())), TextToSpeech.QUEUE_ADD, null);
					speaker1.setImageResource(R.drawable.mute);
					// Hiding the other button stops both passages from being queued together; the
					// polling task shows it again once speech ends.
					speaker2.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		speaker2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				t2s.setSpeechRate((float)(0.7d));
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker2.setImageResource(R.drawable.volume);
					speaker1.setVisibility(View.VISIBLE);
				}
				else {
					// Reads the five texts of the second passage, joined with spaces.
					t2s.speak(punahpooja4.getText().toString().concat(" ").concat(textview5.getText().toString().concat(" ").concat(textview6.getText().toString().concat(" ").concat(textview7.getText().toString().concat(" ").concat(textview8.getText().toString())))), TextToSpeech.QUEUE_ADD, null);
					speaker2.setImageResource(R.drawable.mute);
					speaker1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Shows the interstitial on load and credits AllotCredits at that moment; both stored
		// strings must be numeric for the arithmetic below.
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				Interstitial = ad;
				if (Interstitial != null) {
					Interstitial.show(VayanamActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// For example, UserCredits "0" plus AllotCredits "3" stores "3"; the long cast
				// drops any fraction.
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) + Double.parseDouble(AppData.getString("AllotCredits", ""))))).commit();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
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
			public void onAdFailedToShowFullScreenContent(AdError error) {
			}
		};
	}
	
	private void initializeLogic() {
		// Both buttons start hidden, and the polling task reveals them on its first run, about two
		// seconds later, if nothing is being spoken.
		speaker1.setVisibility(View.INVISIBLE);
		speaker2.setVisibility(View.INVISIBLE);
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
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
		// The first run comes after 2000 ms and later runs every 500 ms. Each run posts to the UI
		// thread because the views must not be changed from the Timer thread.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		AdRequest adRequest_adview1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest_adview1);
		AdRequest adRequest_adview2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest_adview2);
		// A balance of zero after truncation loads an ad, a positive balance loses one credit so
		// "4" becomes "3", and a negative balance is left unchanged.
		if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) == 0) {
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			InterstitialAd.load(VayanamActivity.this, _ad_unit_id, interstitialAdRequest, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			if (Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0) {
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1))).commit();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Stops speech and polling before finishing; super.onBackPressed is not called, so finish
		// alone ends the activity, and onDestroy later calls shutdown on the engine again.
		if (t2s.isSpeaking()) {
			t2s.stop();
			t2s.shutdown();
			// Cancelling the task stops only its future runs; the Timer thread itself is cancelled
			// in onDestroy.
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
		// Cancelling the Timer here means no more UI posts arrive after the views are gone.
		super.onDestroy();
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
		_timer.cancel();
		t2s.shutdown();
	}
	
	@Override
	public void onPause() {
		// Banners pause with the page and resume in onResume.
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
		// Coordinates are relative to the window, not the screen.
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
		// Both ends are inclusive, so getRandom(0, 9) calls nextInt(10); _max less than _min gives
		// a bound that is not positive, and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Collects the checked positions as doubles, so checked rows 1 and 4 give [1.0, 4.0].
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density, so 8 dp at density 3.0 gives 24.0.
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

/*
 * Displays seven text blocks that can be read aloud as one utterance, with two banner ads and an
 * interstitial ad that depends on credits. onCreate binds views and the speech and ad callbacks in
 * initialize, initializes the ads SDK and sets the ad unit id, then runs initializeLogic. That
 * method starts a repeating UI task, loads both banners and either loads an interstitial or spends
 * a credit. The speaker button starts hidden; the timer task reveals it and resets its icon
 * whenever speech is idle, while the click listener starts or stops speech. Credits live in the
 * UserCredits preference as a numeric string.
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

public class PradakshinanamaskaramActivity extends AppCompatActivity {
	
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
	private ImageView speaker;
	private TextView pradakshina1;
	private TextView textview1;
	private TextView namaskaram2;
	private TextView textview2;
	private AdView adview2;
	private TextView torapooja3;
	private TextView textview3;
	private TextView textview4;
	private AdView adview1;
	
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
		setContentView(R.layout.pradakshinanamaskaram);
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
		pradakshina1 = findViewById(R.id.pradakshina1);
		textview1 = findViewById(R.id.textview1);
		namaskaram2 = findViewById(R.id.namaskaram2);
		textview2 = findViewById(R.id.textview2);
		adview2 = findViewById(R.id.adview2);
		torapooja3 = findViewById(R.id.torapooja3);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		adview1 = findViewById(R.id.adview1);
		t2s = new TextToSpeech(getApplicationContext(),null);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		
		speaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The rate is set on every click, before speaking; 0.7 is slower than the normal
				// rate of 1.0.
				t2s.setSpeechRate((float)(0.7));
				// A second tap while speech plays stops it and shows the volume icon.
				if (t2s.isSpeaking()) {
					t2s.stop();
					speaker.setImageResource(R.drawable.volume);
				}
				else {
					// The seven texts are joined in layout order with a space between each,
					// and queued as a single utterance.
					t2s.speak(pradakshina1.getText().toString().concat(" ").concat(textview1.getText().toString().concat(" ").concat(namaskaram2.getText().toString().concat(" ").concat(textview2.getText().toString().concat(" ").concat(torapooja3.getText().toString().concat(" ").concat(textview3.getText().toString().concat(" ").concat(textview4.getText().toString())))))), TextToSpeech.QUEUE_ADD, null);
					// QUEUE_ADD appends to anything already queued. The icon switches to mute at
					// once, and the timer task switches it back within about 500 ms after speech
					// ends.
					speaker.setImageResource(R.drawable.mute);
				}
			}
		});
		
		// Shows the interstitial as soon as it loads, then adds AllotCredits to UserCredits. Both
		// must be numeric strings, since an absent key yields the empty default, which
		// Double.parseDouble rejects. For example, "0" plus "5" gives 0.0 + 5.0, truncated to 5
		// and stored as "5".
		_Interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd interstitialAd) {
				Interstitial = interstitialAd;
				if (Interstitial != null) {
					Interstitial.show(PradakshinanamaskaramActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd Interstitial hasn't been loaded yet!");
				}
				// Watching an ad grants the allotted credits
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))+Double.parseDouble(AppData.getString("AllotCredits", "")))))
				.commit();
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
		speaker.setVisibility(View.INVISIBLE);
		// Runs on the Timer thread, so the view change is posted to the UI thread; it only reveals
		// the button and never hides it.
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
		// First run after 2000 ms, then every 500 ms at a fixed rate until cancelled.
		_timer.scheduleAtFixedRate(timer, 2000, 500);
		// Each banner gets its own request, and both follow the activity's pause, resume and
		// destroy below.
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest2);
		// Without credits an interstitial is shown; otherwise one credit is spent
		if ((Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))))==0) {
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			InterstitialAd.load(PradakshinanamaskaramActivity.this, _ad_unit_id, interstitialAdRequest, _Interstitial_interstitial_ad_load_callback);
		}
		else {
			// The stored value is converted double to long to string to int, so "3" counts as 3
			// and is saved back as "2". "0.5" truncates to zero and takes the ad branch. A
			// negative value matches neither branch, so no ad loads and no credit is spent.
			if ((Integer.parseInt(String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", ""))))) > 0)) {
				AppData.edit().putString("UserCredits", String.valueOf((long)(Double.parseDouble(AppData.getString("UserCredits", "")) - 1)))
				.commit();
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
		// Both banners are released before the timer and speech engine; each null check covers a
		// layout that lacks that view.
		if (adview1 != null) {
			adview1.destroy();
		}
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
		// Banners stop their work while the activity is paused and restart in onResume.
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
	
	/**
	 * Reads the current display metrics, so the width and height swap when the screen rotates.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}

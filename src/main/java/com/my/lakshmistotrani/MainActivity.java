package com.my.lakshmistotrani;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It lists the 16 screens and opens the one tapped. Before any of them can open, it
 * stores the credit settings that they read, where none are stored yet.
 */
public class MainActivity extends AppCompatActivity {

	private ListView listview1;

	private SharedPreferences AppData;
	private Intent i = new Intent();

	// In the order of R.array.screens
	private final Class<?>[] screens = {
		AachamanamActivity.class,
		AdhangapoojaActivity.class,
		AshtottarasatanamastotramActivity.class,
		AstalakshmistotramActivity.class,
		AstottharasatanamavaliActivity.class,
		DoopamdeepamActivity.class,
		KalasapoojaActivity.class,
		KanakadharastotramActivity.class,
		MahishasuramardhinistotramActivity.class,
		PoojakikavalsinaviActivity.class,
		PoojakimunduActivity.class,
		PoojavisistathaActivity.class,
		PradakshinanamaskaramActivity.class,
		PrarthanpoojaActivity.class,
		VasviashtottaramActivity.class,
		VayanamActivity.class
	};

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		listview1 = findViewById(R.id.listview1);
		AppData = getSharedPreferences("AppData", Activity.MODE_PRIVATE);

		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				i.setClass(getApplicationContext(), screens[_position]);
				startActivity(i);
			}
		});
	}

	private void initializeLogic() {
		// The screens parse UserCredits and AllotCredits as numbers and throw on a missing value, and
		// show no ad while CoinsAdType is unset. Values already stored are kept.
		SharedPreferences.Editor editor = AppData.edit();
		if (!AppData.contains("UserCredits")) {
			editor.putString("UserCredits", "0");
		}
		if (!AppData.contains("AllotCredits")) {
			editor.putString("AllotCredits", "5");
		}
		if (!AppData.contains("CoinsAdType")) {
			editor.putString("CoinsAdType", "Interstitial");
		}
		editor.commit();
		listview1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.screens)));
	}
}

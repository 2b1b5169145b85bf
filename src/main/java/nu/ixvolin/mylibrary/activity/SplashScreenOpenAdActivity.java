/*
 * Shows a splash screen with an optional background image, then opens the next screen and
 * finishes. The next screen comes from an intent URI carried in the launching intent. When that
 * URI is absent or can't be parsed, this package's own launch intent is used instead. A countdown
 * timer drives the hand-off, the navigated flag stops the tick path and the finish path from both
 * launching, and onPause cancels the timer.
 */
package nu.ixvolin.mylibrary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import java.net.URISyntaxException;

import rating.Layouts;
import rating.ViewIds;

@SuppressLint("CustomSplashScreen")
public class SplashScreenOpenAdActivity extends Activity {
	/**
	 * Holds an intent URI string for the next screen, parsed with Intent.parseUri using flags 0.
	 */
	public static String EXTRA_CALL_URI = "call_uri"; 
	public static String EXTRA_BACKGROUND_RES = "background_res";
	
	CountDownTimer timer = null;
	String callUri = null;
	
	private boolean navigated = false;
	
	private void proceed() {
		getApplication();
		// Later ticks and the finish would open the next screen again.
		navigated = true;
		timer.cancel();
        launchNext();
    }
	
	private void startCountdown(long sec) {
		// Six seconds with 500 ms ticks. A tick calls proceed, which cancels the timer, so
		// onFinish launches only when no tick has navigated first.
		timer = new CountDownTimer(1000 * sec, 500)
        {
            public void onTick(long millisUntilFinished)
            {
            	proceed();
            }

            public void onFinish()
            {
            	if (!navigated) {
            		launchNext();
            	}
            }
        }.start();
	}
	
	private void launchNext() {
		if (callUri == null) {
			startActivity(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName));
		} else {
			try {
				startActivity(Intent.parseUri(callUri, 0));
			} catch (URISyntaxException e) {
				startActivity(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName));
			}
		}
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// A value of -1 means the extra is missing, and the layout's own background is then kept.
		int resId = intent.getIntExtra(EXTRA_BACKGROUND_RES, -1);
		
		callUri = intent.getStringExtra(EXTRA_CALL_URI);
		
		setContentView(Layouts.splashScreenOpenAd);
		
		ImageView iv = findViewById(ViewIds.splashBackground);
		if (iv != null) {
			if (resId != -1) iv.setBackgroundResource(resId);
		}
		
		startCountdown(6);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		timer.cancel();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}
}

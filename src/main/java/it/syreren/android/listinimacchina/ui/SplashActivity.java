package it.syreren.android.listinimacchina.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Splash screen.
 * Contiene un handler che posticipa di un paio di secondi l'esecuzione del runnable;
 * se l'activity viene messa in pausa prima di questi due secondi allora il 
 * runnable viene rimosso.
 * 
 * @see Activity
 * */
public class SplashActivity extends Activity {
	
	protected final String TAG = SplashActivity.class.getSimpleName();
	
	/** L'handler che posticipa di 2 secondi l'esecuzione del runnable. */
	private Handler handler;
	
	/** E' il runnable che viene posticipato; lo teniamo come campo per poterlo 
	 * rimuovere esplicitamente nella fase di pause.
	 * */
	private Runnable hideRunnable;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
										
		// One runnable instance is reused, so removeCallbacks in onPause matches the one posted in
		// onResume.
		hideRunnable = new LaunchLoginRunnable(this);
		
	}
		
	@Override
	protected void onPause() {
	  
		super.onPause();
		// Cancels the pending launch if the splash is left within the 2 seconds.
		handler.removeCallbacks(hideRunnable);
	  
	}
	
	@Override
	protected void onResume() {
	  
		super.onResume();
		
		/* L'handler viene ricreato a ogni ripresa: cosi facendo il ritardo di 2 secondi 
		 * viene riarmato.
		 * */
		handler = new Handler();
	  // 2000 ms; each return to the activity posts it again with the full delay.
	  handler.postDelayed(hideRunnable, 2000);
	  
	}

}

/*
 * Shows a splash screen that fades in its layout and image with the alpha animation, then uses a
 * background thread to wait five seconds before opening LoginActivity and finishing itself.
 * onDestroy interrupts that thread so that a splash already left opens no login screen.
 */
package tripura.tcs.com.tripuraapp;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashActivity extends AppCompatActivity {
    Thread splashThread;

	  @Override
	public void onAttachedToWindow() {
	      super.onAttachedToWindow();
	      Window window = getWindow();
		  // Sets the window to a 32-bit RGBA pixel format once the window is attached.
		  window.setFormat(PixelFormat.RGBA_8888);
	}
	  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
        
        StartAnimations();
    }
    
    private void StartAnimations() {
        // Each view gets its own Animation instance. Reset and clearAnimation make each one play
        // from the start.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l=(LinearLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);
        
        anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        ImageView img=(ImageView) findViewById(R.id.splashscreen);
        img.clearAnimation();
        img.startAnimation(anim);
        
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Fifty 100 ms sleeps add up to 5000 ms. An interrupt during any sleep throws
                    // InterruptedException, which skips starting the login screen.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 5000) {
						sleep(100);
						waited += 100;
                    }
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
					SplashActivity.this.finish();
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
					// Runs even after an interrupt, so the splash always finishes once the thread
					// ends.
					SplashActivity.this.finish();
                }
                
            }
        };
	  splashThread.start();
        
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, by back or by rotation, ends its pause, so this instance starts no
        // login screen.
        splashThread.interrupt();
        super.onDestroy();
    }

}

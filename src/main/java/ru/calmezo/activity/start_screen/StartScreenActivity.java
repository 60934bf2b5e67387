/*
 * Hosts the splash screen by placing a single StartScreenFragment in the fragment container under
 * the tag "TAG".
 */
package ru.calmezo.activity.start_screen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.calmezo.R;

public class StartScreenActivity extends AppCompatActivity {

  private final String TAG = "TAG";


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_screen);
    // On recreation the fragment manager restores the existing fragment. Adding one only on a
    // fresh start avoids a second copy and a second delayed launch.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.fragmentContainer, new StartScreenFragment(), TAG)
              .commit();
    }
  }
}

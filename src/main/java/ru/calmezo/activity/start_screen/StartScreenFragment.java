/*
 * Loads the fonts, then after 1500 ms opens MainActivity if a stored auth token exists, or
 * AuthContainerActivity if not. It then finishes the host activity, so back does not return to the
 * splash screen.
 */
package ru.calmezo.activity.start_screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.utils.Fonts;
import ru.calmezo.utils.Prefs;

public class StartScreenFragment extends Fragment {

  private static final int SPLASH_DISPLAY_LENGTH = 1500;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_start_screen, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Fonts.loadFonts(getContext());
    String token = Prefs.getString(getContext(), "authToken");
    // The target is chosen once, when the view is created, so a token saved during the delay is
    // not seen.
    Class startActivity = (token != null) ? MainActivity.class : AuthContainerActivity.class;
    // The delayed runnable is not cancelled when the fragment goes away. The null checks make it
    // skip the launch and the finish once the fragment is detached.
    new Handler().postDelayed(() -> {
      if (getContext() != null) {
        Intent mainIntent = new Intent(getContext(), startActivity);
        getContext().startActivity(mainIntent);
      }
      if (getActivity() != null) {
        getActivity().finish();
      }
    }, SPLASH_DISPLAY_LENGTH);
  }
}

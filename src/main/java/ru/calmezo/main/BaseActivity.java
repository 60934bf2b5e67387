package ru.calmezo.main;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Base of the app's activities that draw under the system bars (edge-to-edge).
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Pads the given root view by the system bars, on top of the padding it already has, so its
	 * content stays clear of the status and navigation bars.
	 */
	protected void setInsets(View view) {
		final int left = view.getPaddingLeft();
		final int top = view.getPaddingTop();
		final int right = view.getPaddingRight();
		final int bottom = view.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom);
			return windowInsets;
		});
		ViewCompat.requestApplyInsets(view);
	}
}

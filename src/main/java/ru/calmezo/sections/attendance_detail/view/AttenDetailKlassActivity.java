/*
 * Hosts the attendance detail fragment, passing it the KlassModel taken from the launching
 * intent's extras under the class's canonical name. The fragment is added only on first creation.
 * After recreation the fragment manager restores it, and adding it again would stack a second
 * copy.
 */
package ru.calmezo.sections.attendance_detail.view;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.calmezo.R;
import ru.calmezo.sections.attendance_page.models.KlassModel;

public class AttenDetailKlassActivity extends AppCompatActivity {

    private final String TAG = "TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_klass_detail);

        // getExtras() must be non-null, so the launching intent has to carry the KlassModel extra.
        KlassModel model = getIntent().getExtras().getParcelable(KlassModel.class.getCanonicalName());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, AttenDetailKlassFragment.newInstance(model), TAG)
                    .commit();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}

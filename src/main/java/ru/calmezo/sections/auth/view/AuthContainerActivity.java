package ru.calmezo.sections.auth.view;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.calmezo.R;
import ru.calmezo.core.BackNavigation;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;

/**
 * Hosts the sign-in screens under one toolbar, starting with the login screen. Each screen
 * replaces the previous one without a back stack; Back (and the toolbar's arrow, where a screen
 * shows it) is handled by the screen itself, and leaves the app from the login screen.
 */
public class AuthContainerActivity extends AppCompatActivity implements ContainerFragments {

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_container);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        if (savedInstanceState == null) {
            onChangeFragment(NewAuthFragment.newInstance());
        }
    }

    @Override
    public void onChangeFragment(Fragment fragment) {
        // The login screen sets no title or back icon of its own.
        if (fragment instanceof NewAuthFragment) {
            toolbar.setTitle("Авторизация");
            toolbar.setNavigationIcon(null);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The activity itself: routers cast it back to an Activity to finish it.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (current == null || current instanceof NewAuthFragment) {
            finish();
        } else if (current instanceof BackNavigation) {
            ((BackNavigation) current).onBackNavigation();
        } else {
            super.onBackPressed();
        }
    }
}

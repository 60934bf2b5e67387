/*
 * Shows a confirmation screen whose title and body text come from Intent extras, and closes it
 * when the exit view is tapped. Callers use startIntent, which packs both strings into the Intent
 * and also raises the static needUpdate flag of CafeteriaPageTicketHistoryFragment.
 */
package ru.calmezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ActionCompleteActivity extends AppCompatActivity {

    @BindView(R.id.tvText)
    RobotoRegularTextView tvText;
    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_complete);
        // Binding must follow setContentView so that the text views exist before difineText writes
        // to them.
        ButterKnife.bind(this);
        initViews();
        difineText();
    }

    private void initViews() {
        findViewById(R.id.exit).setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * A missing or null extra leaves the text that the layout already shows.
     */
    private void difineText() {
        if (getIntent().getStringExtra("text") != null) {
            tvText.setText(getIntent().getStringExtra("text"));
        }
        if (getIntent().getStringExtra("title") != null) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
    }

    public static void startIntent(Context context, String text, String title) {
        Intent intent = new Intent(context, ActionCompleteActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        context.startActivity(intent);
        // The flag is set on every call, whatever the text and title are.
        CafeteriaPageTicketHistoryFragment.needUpdate = true;
    }

}

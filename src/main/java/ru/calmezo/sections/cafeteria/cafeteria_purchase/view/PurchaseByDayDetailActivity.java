/*
 * Shows the cafeteria purchases for one day, given as a "date" string extra. onCreate parses that
 * date, puts it in the toolbar title and asks PurchaseByDatePresenter for that day's purchases.
 * The presenter then answers through the PurchaseByDayView callbacks: progress, errors shown as
 * toasts, and finally setPurchases. setPurchases shows either the not-found label or an expandable
 * list. The presenter is created in onCreate and stopped in onDestroy.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.main.BaseActivity;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.adapters.PurchaseByDayExpListAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.presenters.PurchaseByDatePresenter;
import ru.calmezo.utils.SystemUtils;

public class PurchaseByDayDetailActivity extends BaseActivity implements PurchaseByDayView {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.lvPurchase)
	ExpandableListView lvPurchase;
	@BindView(R.id.rootView)
	LinearLayout rootView;
	@BindView(R.id.tvPurchaseNotFound)
	TextView tvPurchaseNotFound;
	@BindView(R.id.progressView)
	CircularProgressView progressView;

	/**
	 * This date is parsed from the intent and used for both the title and the presenter request.
	 */
	DateTime currentDate;

	PurchaseByDatePresenter presenter;
	PurchaseInDay purchaseInDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_purchase_by_date);
		// Binding has to come before setInsets and the toolbar calls, because the fields are null
		// until it runs.
		ButterKnife.bind(this);
		setInsets(rootView);

		// The extra must be a string that Joda's DateTime.parse accepts, or onCreate throws here.
		currentDate = DateTime.parse(getIntent().getStringExtra("date"));

		// The title is the fixed prefix followed by the date as day, month and four-digit year,
		// joined by dots.
		toolbar.setTitle("Покупки за " + currentDate.toString("dd.MM.yyyy"));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The presenter is created only after binding, since its callbacks touch the bound views.
		presenter = new PurchaseByDatePresenter(this);
		presenter.getPurchases(currentDate);
	}

	@Override
	public void onDestroy() {
		// This guards the case where onCreate ended before the presenter was created.
		if (presenter != null) presenter.onStop();
		super.onDestroy();
	}

	@Override
	public void showProgress() {
		progressView.startAnimation();
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void setError(int resId) {
		Toast.makeText(this, SystemUtils.getStringError(resId), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setError(String e) {
		Toast.makeText(this, SystemUtils.getStringError(e), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean isActive() {
		// Returns false once the activity is finishing.
		return !isFinishing();
	}

	@Override
	public void setPurchases(PurchaseInDay purchases) {
		this.purchaseInDay = purchases;
		// The label is shown only when both lists are empty. With 0 individual and 0 complex
		// purchases the label appears, while 0 and 2 builds the adapter. Both lists must be
		// non-null, and the label is never hidden again here.
		if (purchaseInDay.individualPurchase.size() + this.purchaseInDay.complexPurchase.size() == 0)
			tvPurchaseNotFound.setVisibility(View.VISIBLE);
		else lvPurchase.setAdapter(new PurchaseByDayExpListAdapter(this, purchaseInDay));
	}
}

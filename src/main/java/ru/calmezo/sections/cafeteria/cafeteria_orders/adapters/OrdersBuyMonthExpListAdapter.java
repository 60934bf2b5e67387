/*
 * Feeds an ExpandableListView with one group per purchase in the shared orders list. Each group
 * has a single child, and that child lists every dish of the purchase. getGroupView builds the
 * header with the sum, number, optional presale time, date and a status colour. getChildView
 * builds rows out of TextViews created in code, using makeTextView, and sizes their paddings in dp
 * through Padding and dpToPx. Positions index straight into the list, so the list must not change
 * without notifying the adapter.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class OrdersBuyMonthExpListAdapter extends BaseExpandableListAdapter {
	/**
	 * Kept by reference rather than copied, so changes the caller makes are seen on the next
	 * redraw.
	 */
	ArrayList<OnePurchase> orders;
	protected LayoutInflater mInflater;

	public OrdersBuyMonthExpListAdapter(Context applicationContext, ArrayList<OnePurchase> orders) {
		this.orders = orders;
		mInflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Always 1, because all dishes of an order go into one child view instead of one child per
	 * dish.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * getGroup and getChild return null and every id is 0, so callers must use positions and not
	 * items or ids.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call, and the arrow icon is then chosen from the
		// expanded state.
		View view = mInflater.inflate(R.layout.list_item_order_main_section, parent, false);
		if (isExpanded) {
			((ImageView) view.findViewById(R.id.group_expand_icon)).setImageResource(R.drawable.ic_list_collapse);
		} else {
			((ImageView) view.findViewById(R.id.group_expand_icon)).setImageResource(R.drawable.ic_list_expand);
		}

		OnePurchase order = orders.get(groupPosition);

		((RobotoRegularTextView) view.findViewById(R.id.tvSum)).setText(String.format(Locale.ROOT, "%.2f \u20BD", order.getTotal()));
		((TextView) view.findViewById(R.id.tvNumber)).setText("№" + order.getId());
		// TextUtils.isEmpty is true for both null and "", and in either case the plain "№id" text
		// set just above is kept.
		if (!TextUtils.isEmpty(order.getPresaleTime())) {
			((TextView) view.findViewById(R.id.tvNumber)).setText("№" + order.getId() + " на " + order.getShortPresaleTime());
		}
		((TextView) view.findViewById(R.id.tvDate)).setText(order.getDateTime().toString("dd.MM.yyyy") + " в " + order.getDateTime().toString("HH:mm"));
		((TextView) view.findViewById(R.id.tvTime)).setText(order.getTextStatus());
		((TextView) view.findViewById(R.id.tvTime)).setTextColor(order.getStatusColor(view.getContext()));
		((ImageView) view.findViewById(R.id.ivStatus)).setColorFilter(order.getStatusColor(view.getContext()));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_item_order_second_section, parent, false);

		Context context = view.getContext();

		OnePurchase purchase = orders.get(groupPosition);
		LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);

		// getItems() must not be null. An empty list gives an empty child.
		for (Dish dish : purchase.getItems()) {
			RelativeLayout row = new RelativeLayout(context);
			row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The 150dp right padding keeps a long title from running under the count and cost
			// that sit on the right.
			row.addView(makeTextView(dish.getTitle(), context, R.color.primaryText, new Padding(context, 16, 4, 150, 4), 16));
			// getScreenWidth returns dp, and Padding converts back to px. For a 1080px screen at
			// density 3, the width is 360dp, the left padding is 360 - 150 = 210dp, which is
			// 630px, so the count starts 150dp from the right edge. The title and the count have
			// no placement rules, so both sit at the row's top-left and are kept apart only by
			// padding.
			row.addView(makeTextView(dish.getCount() + "", context, R.color.primaryText, new Padding(context, getScreenWidth(context) - 150, 4, 0, 4), 16));

			TextView costView = makeTextView(String.format(Locale.ROOT, "%.2f \u20BD", dish.getTotal()), context, R.color.primaryText, new Padding(context, 0, 4, 16, 4), 16);
			if (dish.getSubsidy() > 0) {
				// With a subsidy, the text becomes the raw total, then a slash, then the formatted
				// subsidy with a minus sign in blue. A total of 120.5 and a subsidy of 30 give
				// "120.5/-30.00 ₽.".
				costView.setText(Html.fromHtml(
								dish.getTotal() + "/<font color='#49BDF6'>" +
										"-" + String.format(Locale.ROOT, "%.2f \u20BD", dish.getSubsidy()) + "</font>" +
										"."),
						TextView.BufferType.SPANNABLE
				);
			}
			// These params replace the TableRow params set in makeTextView, so the cost can be
			// pinned to the row's right edge.
			RelativeLayout.LayoutParams paramsValue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsValue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			costView.setLayoutParams(paramsValue);
			row.addView(costView);

			mainLayout.addView(row);

			// getPortion() must be non-null. A non-empty portion gets its own smaller,
			// secondary-coloured line under the row.
			if (dish.getPortion().length() > 0) {
				mainLayout.addView(makeTextView(dish.getPortion(), context, R.color.secondaryText, new Padding(context, 16, 0, 150, 4), 14));
			}
		}
		return view;
	}

	/**
	 * colorId is a colour resource id, not a colour value. textSize is in sp, the default
	 * unit of setTextSize.
	 */
	public static TextView makeTextView(String title, Context context, int colorId, Padding padding, int textSize) {
		TextView textView = new TextView(context);
		textView.setSingleLine(false);
		textView.setText(title);
		textView.setTextSize(textSize);
		textView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
		textView.setTextColor(ContextCompat.getColor(context, colorId));
		// Measuring with zero specs means unspecified size. This sizes the view once before it is
		// attached.
		textView.measure(0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// TableRow.LayoutParams extends LinearLayout.LayoutParams, so the view is accepted
		// directly by the LinearLayout child container.
		textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Takes dp values in setPadding order (left, top, right, bottom) and stores them as px using
	 * the outer adapter's dpToPx.
	 */
	private class Padding {
		public int top, bottom, right, left;

		public Padding(Context context, int left, int top, int right, int bottom) {
			this.left = dpToPx(context, left);
			this.right = dpToPx(context, right);
			this.top = dpToPx(context, top);
			this.bottom = dpToPx(context, bottom);
		}
	}

	@SuppressWarnings("SuspiciousNameCombination")
	private int getScreenWidth(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Pixels divided by density gives the width in dp, not px, and the int cast drops the
		// fraction.
		return (int) (displayMetrics.widthPixels / displayMetrics.density);
	}

	public int dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		// The value is multiplied by the display density and truncated, so 16dp at density 2.75
		// becomes 44px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
}

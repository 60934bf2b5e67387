/*
 * Builds an expandable list for one day's purchases with at most two groups: individual purchases
 * first, then complex meals, each added only when its list is non-empty. Each group has one child
 * view built in code. For every purchase the child shows a header row, one row per dish, a divider
 * and the purchase total, followed by a grand total for the group. Sizes are given in dp and
 * turned into pixels through Padding and dpToPx, using a screen width in dp taken at construction.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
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
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.utils.Fonts;

public class PurchaseByDayExpListAdapter extends BaseExpandableListAdapter  {

	/**
	 * Holds only non-empty lists, so a group position indexes this list rather than a fixed
	 * category.
	 */
	ArrayList<ArrayList<OnePurchase>> purchasesList = new ArrayList<>();
	protected LayoutInflater mInflater;
	PurchaseInDay purchaseInDay;
	/**
	 * Width in dp, not pixels; it places the count column and sizes dividers.
	 */
	int screenWidth;
	public PurchaseByDayExpListAdapter(Context context, PurchaseInDay purchaseInDay) {
		super();
		this.purchaseInDay = purchaseInDay;
		// Skipping empty lists means a day with only complex purchases has a single group at
		// position 0.
		if (purchaseInDay.individualPurchase.size()>0)
			purchasesList.add(purchaseInDay.individualPurchase);
		if (purchaseInDay.complexPurchase.size()>0)
			purchasesList.add(purchaseInDay.complexPurchase);
		screenWidth = getScreenWidth(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return purchasesList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group because getChildView draws the whole purchase list in a single view.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups, children and ids carry no data; views read everything from purchasesList and
		// purchaseInDay.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh view is inflated each time; convertView is not reused.
		View view = mInflater.inflate(R.layout.list_item_purchase_in_day, parent, false);

		if (isExpanded) {
			((ImageView) view.findViewById(R.id.group_expand_icon)).setImageResource(R.drawable.ic_list_collapse);
		} else {
			((ImageView) view.findViewById(R.id.group_expand_icon)).setImageResource(R.drawable.ic_list_expand);
		}

		TextView tvName = view.findViewById(R.id.tvName);
		tvName.setTypeface(Fonts.getRobotoRegular(view.getContext()));

		// Group 0 is the individual list only when that list is non-empty, matching the
		// constructor's order; every other case is the complex list.
		if (groupPosition==0 && purchaseInDay.individualPurchase.size()>0)
			tvName.setText("Индивидуальные покупки");
		else
			tvName.setText("Комплексное питание");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
	                         View convertView, ViewGroup parent) {

		View listItem = mInflater.inflate(R.layout.list_item_second_purchase_by_day, parent, false);

		LinearLayout mainLayout = listItem.findViewById(R.id.mainLayout);
		// Rows go into a newly inflated layout, so they are never appended twice to the same one.
		this.createViewForPurchase(purchasesList.get(groupPosition), mainLayout, listItem.getContext());
		return listItem;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void createViewForPurchase(ArrayList<OnePurchase> list, LinearLayout mainLayout, Context context) {
		/*
			Сделать динамическое создание представления покупки со строками
		 */

		Double finalSum=0.0;

		for (int i=0; i<list.size(); i++) {

			OnePurchase onePurchase = list.get(i);
			// Accumulates the group's grand total shown after the loop; an empty list gives 0.00.
			finalSum+=onePurchase.getTotal();

			makeTitleForPurchase(context, mainLayout, onePurchase);

			for (Dish dish : onePurchase.getItems()) {
				//создаем строку
				RelativeLayout rl = new RelativeLayout(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rl.setLayoutParams(lp);

				// The title keeps 150 dp of right padding so it does not run under the count and
				// price.
				rl.addView(makeTextView(dish.getTitle(), context, R.color.primaryText, new Padding(context, 16, 4, 150, 4), 16));
				// The count is pushed right by left padding of the screen width minus 150 dp; on a
				// 1080 px screen at density 3 that is 360 − 150 = 210 dp.
				rl.addView(makeTextView("" + dish.getCount(), context, R.color.primaryText, new Padding(context, screenWidth - 150, 4, 0, 4), 16));

				TextView t = makeTextView(String.format(Locale.ROOT,"%.2f ₽", dish.getTotal()), context, R.color.primaryText, new Padding(context, 0, 4, 16, 4), 16);

				// With a subsidy, the price becomes HTML: the total's plain string value, a slash,
				// then the subsidy in blue with a minus sign. For example, a double total of 150.0
				// and a subsidy of 30 give "150.0/-30.00 ₽".
				if (dish.getSubsidy()>0.0){// со скидкой
					//делаем разноцветный текст для строки
					String str = dish.getTotal() + "/<font color='#49BDF6'>-"+String.format(Locale.ROOT,"%.2f ₽", dish.getSubsidy())+" </font>";
					t.setText(Html.fromHtml(str), TextView.BufferType.SPANNABLE);
				}

				// Anchors the price to the row's right edge, replacing the params set in
				// makeTextView.
				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				t.setLayoutParams(relativeParams);
				rl.addView(t);

				//добавляем строку в лейаут покупки
				mainLayout.addView(rl);
			}

			//рисуем линию разделитель для текущей покупки
			View divider = new View(context);
			// screenWidth is in dp, so converting it gives the full screen width in pixels; the
			// divider is 2 px tall.
			int width = dpToPx(context, screenWidth);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, 2);
			Padding padding = new PurchaseByDayExpListAdapter.Padding(context, 16, 8, 0, 4);
			lParams.setMargins(padding.left, padding.top, padding.right, padding.bottom);
			divider.setLayoutParams(lParams);
			divider.setBackgroundResource(R.color.grey_400);
			mainLayout.addView(divider);

			TextView t = makeTextView(String.format(Locale.ROOT,"%.2f ₽", onePurchase.getTotal()), context, R.color.primaryText, new PurchaseByDayExpListAdapter.Padding(context, 0, 8, 16, 16), 16);
			LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeParams.gravity= Gravity.RIGHT;
			relativeParams.weight= 1;
			t.setLayoutParams(relativeParams);
			mainLayout.addView(t);
		}
		// The grand total is added once, after every purchase in the group.
		makeFinalSum(context, mainLayout, finalSum);
	}

	private void makeFinalSum(Context context, LinearLayout mainLayout, Double finalSum) {
		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(lp);
		rl.addView(makeTextView("ИТОГО", context, R.color.secondaryText, new Padding(context, 16, 20, 16, 16), 21));
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Formats with the default locale and swaps a comma for a dot, so 250.5 shows as "250.50
		// ₽" even where the locale uses a decimal comma.
		TextView textView = makeTextView(String.format("%.2f", finalSum).replace(",",".") + " ₽", context, R.color.primaryText, new Padding(context, 16, 20, 16, 16), 21);
		textView.setLayoutParams(relativeParams);
		rl.addView(textView);
		mainLayout.addView(rl);
	}

	/**
	 * Header row with "№" and the id on the left, and the submitter and HH:mm time on the right,
	 * joined by a comma with no space.
	 */
	private void makeTitleForPurchase(Context context, LinearLayout mainLayout, OnePurchase onePurchase) {
		//создаем строку
		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(lp);
		rl.addView(makeTextView("№" + onePurchase.getId(), context, R.color.purchase_number_color, new Padding(context, 16, 20, 16, 16), 16));
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView t = makeTextView(onePurchase.getSubmitter() + "," + onePurchase.getDateTime().toString("HH:mm"), context, R.color.purchase_number_color, new Padding(context, 0, 20, 16, 16), 16);
		t.setLayoutParams(relativeParams);
		rl.addView(t);
		//добавляем строку в лейаут покупки
		mainLayout.addView(rl);
	}

	/**
	 * Not static because its constructor calls the instance method dpToPx; its fields hold pixels.
	 */
	private class Padding{
		public int left, top, right, bottom;

		public Padding(Context context, int left, int top, int right, int bottom) {
			this.left = dpToPx(context, left);
			this.right = dpToPx(context, right);
			this.top = dpToPx(context, top);
			this.bottom = dpToPx(context, bottom);
		}
	}

	/**
	 * textSize is in sp, the default unit of setTextSize, and colorId is a color resource resolved
	 * here.
	 */
	public static TextView makeTextView(String val, Context context, int colorId, PurchaseByDayExpListAdapter.Padding padding, int textSize) {
		TextView tv = new TextView(context);
		tv.setSingleLine(false);
		tv.setText(val);
		tv.setTextSize(textSize);
		tv.setPadding(padding.left, padding.top, padding.right, padding.bottom);
		tv.setTextColor(ContextCompat.getColor(context, colorId));
		// Measuring with zero specs, which mean unspecified, gives the view its natural size
		// before it is added.
		tv.measure(0,0);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// установим ему параметры
		tv.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	/**
	 * Scales by display density and truncates, so 16 dp at density 2.75 is 44 px and 150 dp at
	 * 2.625 becomes 393.
	 */
	public int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}

	/**
	 * 1080 px at density 3 gives 360 dp; any fraction is dropped.
	 */
	private int getScreenWidth(Context context) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = metrics.widthPixels / metrics.density;

		return (int) dp;
	}
}

package ru.calmezo.left_drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Drawer list that highlights the section whose type equals currentSection and shows the unread
 * counter on type 8.
 */
public class MainSectionsAdapter extends ArrayAdapter<DrawerSection> {

	ArrayList<DrawerSection> sections;
	LayoutInflater inflater;
	int currentSection;
	public int unreadCount;

	public MainSectionsAdapter(Context context, int textViewResourceId, ArrayList<DrawerSection> sections, int currentSection) {
		// The list is not passed to super, so ArrayAdapter's own storage stays empty. getCount and
		// getItem are overridden to read sections instead.
		super(context, textViewResourceId);
		this.sections = sections;
		this.currentSection = currentSection;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public DrawerSection getItem(int position) {
		return sections.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call. For that reason every
		// colour and visibility below is set unconditionally.
		View view = inflater.inflate(R.layout.list_item_drawer_section, parent, false);

		ImageView imageView = view.findViewById(R.id.service_icon);
		RobotoRegularTextView tvLabel = view.findViewById(R.id.service_name);

		DrawerSection section = sections.get(position);

		if (currentSection == section.getType()) {
			view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.drawerBackgroundSelected));

			tvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.drawerTextSelected));
			imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.drawerTextSelected));
		} else {
			view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.drawerListBackground));

			tvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.drawerPrimaryText));
			imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.drawerPrimaryIcon));
		}

		RobotoRegularTextView tvNewEventCount = view.findViewById(R.id.tvNewEventCount);
		// Hidden by default. It is shown only for type 8 with a positive count.
		tvNewEventCount.setVisibility(View.GONE);
		// счетчик непрочитанных показываем только у раздела событий
		if ((sections.get(position).getType() == 8) && unreadCount > 0) {
			tvNewEventCount.setText("" + unreadCount);
			tvNewEventCount.setVisibility(View.VISIBLE);
		}

		tvLabel.setText(section.getName());
		imageView.setImageResource(section.getIconId());
		return view;
	}

	/**
	 * Updates the highlighted section, then redraws. The plain notifyDataSetChanged keeps the old
	 * selection. Set unreadCount before calling this so the new count is drawn.
	 */
	public void notifyDataSetChanged(int currentSection) {
		this.currentSection = currentSection;
		super.notifyDataSetChanged();
	}
}

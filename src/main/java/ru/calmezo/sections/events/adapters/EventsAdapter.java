/*
 * Shows notification events in a RecyclerView, one row per Event in the list given to the
 * constructor. onBindViewHolder fills each row. Unread events get a green background, and the
 * message HTML is rendered with its links turned into spans that pass the URL to the listener. The
 * icon and the button's visibility depend on the event's type and date, and the share icon opens a
 * text/plain share chooser. The adapter keeps the caller's list reference, so changes to that list
 * show only after the caller notifies the adapter.
 */
package ru.calmezo.sections.events.adapters;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.events.models.Event;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Адаптер для отображения уведомлений
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    /**
     * Backing list, indexed by adapter position. getItemCount returns its size, so it must not be
     * null.
     */
    private ArrayList<Event> items;
    /**
     * Receives taps on the go-to button and on links in the message. It is called without a null
     * check, so it must be set.
     */
    OnClickEvent listener;

    /**
     * onEventClick receives the Event of the tapped row. onImageClick receives the href of any
     * tapped link in the message text, whatever that link points to.
     */
    public interface OnClickEvent {
        void onEventClick(Event event);
        void onImageClick(String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvEventText) RobotoRegularTextView tvEventText;
        @BindView(R.id.ivShare) ImageView ivShare;
        @BindView(R.id.ivEventIcon) ImageView ivEventIcon;
        @BindView(R.id.tvEventName) RobotoRegularTextView tvEventName;
        @BindView(R.id.tvEventDate) RobotoRegularTextView tvEventDate;
        @BindView(R.id.bToSection) Button bToSection;
        @BindView(R.id.mainLayout) LinearLayout mainLayout;
        @BindView(R.id.card_view)
        CardView cardView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Конструктор
     * @param items Список уведомлений
     * @param listener Колбек
     */
    public EventsAdapter(ArrayList<Event> items, OnClickEvent listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public EventsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return new EventsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(EventsAdapter.ViewHolder holder, final int position) {
        final Event event = items.get(position);

        // Both branches set a background because rows are recycled. Without the else, a read event
        // could keep the green background of a previously shown unread row.
        if (!event.isRead())
            holder.mainLayout.setBackgroundResource(R.color.green_50);
        else
            holder.mainLayout.setBackgroundResource(R.color.white);

        // Событие при нажатии кнопки ПЕРЕЙТИ
        holder.bToSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClick(items.get(position));
            }
        });
        holder.bToSection.setTag(position);
        holder.bToSection.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.border_button));

        holder.tvEventName.setText(event.getStringEventType());

        // A null date clears the text, so a recycled row does not keep another event's date.
        if (event.getFullDate() != null)
            holder.tvEventDate.setText(event.getFullDate());
        else
            holder.tvEventDate.setText("");

        // The button is first reset to VISIBLE and then hidden when getDate is null or empty. The
        // switch below hides it again for any type other than general and cafeteria.
        holder.bToSection.setVisibility(View.VISIBLE);
        if (event.getDate() == null || event.getDate().isEmpty())
            holder.bToSection.setVisibility(View.GONE);

        setTextViewHTML(holder.tvEventText, event.getMessage());

        // Removes a tint left by a previous default-type row; only the default branch below
        // applies one.
        holder.ivEventIcon.clearColorFilter();

        // Example: type "cafeteria" gets the cafeteria icon untinted, and the button keeps the
        // visibility decided above. Type "news" falls to default, which hides the button and tints
        // the generic icon with primaryColor.
        switch (event.getType()) {
            case "general":
                holder.ivEventIcon.setImageResource(R.drawable.ic_drawer_event);
                break;
            case "cafeteria":
                holder.ivEventIcon.setImageResource(R.drawable.ic_drawer_cafeteria);
                break;
            default:
                holder.bToSection.setVisibility(View.GONE);
                holder.ivEventIcon.setImageResource(R.drawable.ic_event_other);
                holder.ivEventIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
                break;
        }

        // Событие при нажатии на кнопу ПОДЕЛИТЬСЯ
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Html.fromHtml strips the tags, so the shared text is the message as plain text.
                String shareBodyText = Html.fromHtml(event.getMessage()).toString();
                String shareDate = "";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareDate);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                view.getContext().startActivity(Intent.createChooser(sharingIntent, "Поделиться"));
            }
        });
    }

    /**
     * Parses html and replaces every URLSpan with a ClickableSpan, so link taps go to the listener
     * instead of opening the URL. LinkMovementMethod is required; without it the spans never
     * receive taps.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The spans are collected into an array before the loop, so replacing them in
        // makeLinkClickable does not disturb the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, text);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies the URLSpan's start, end and flags onto a new ClickableSpan, then removes the
     * original so only the new span handles the tap. Example: for "see <a href="x">here</a>" the
     * rendered text is "see here", and the new span covers characters 4 to 8.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final TextView textView) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                view.clearFocus();
                listener.onImageClick(span.getURL());
                // Invalidating forces the TextView to redraw after the tap.
                textView.invalidate();
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

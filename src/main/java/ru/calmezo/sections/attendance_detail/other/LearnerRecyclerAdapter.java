/*
 * Shows one card per Learner for the selected date and lets the user set, change or remove that
 * day's attendance mark. onBindViewHolder paints each card from the learner's AbsensesDTO state
 * through the holder's learnerLate, learnerAbsent and learnerIll methods, then wires the click
 * listeners. Tapping the card or the late label starts a countdown of up to fifteen one-second
 * steps, kept in the Learner's interval and progressWithSent. The repository records the absence
 * or lateness only when that countdown ends. The cancel icon stops a countdown and deletes a
 * stored mark. checkDate guards every change so past days stay read-only, and
 * onLateLearner.onUpdate() runs after each server call completes.
 */
package ru.calmezo.sections.attendance_detail.other;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.sections.attendance_detail.models.AbsensesDTO;
import ru.calmezo.sections.attendance_detail.models.Learner;
import ru.calmezo.sections.attendance_page.models.KlassRepository;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearnerRecyclerAdapter extends RecyclerView.Adapter<LearnerRecyclerAdapter.LearnerViewHolder> {


    /**
     * The learners shown, one per position. The adapter writes progress, send state, the interval
     * subscription and the AbsensesDTO back into these objects, so anyone holding this list sees
     * those changes.
     */
    List<Learner> items;
    Context context;
    /**
     * Used only to show the illness end-date picker from the tvIll listener.
     */
    FragmentManager manager;
    KlassRepository repository;
    /**
     * The day being edited. It is formatted as yyyy-MM-dd for every repository call and compared
     * with today in checkDate.
     */
    DateTime selectedDate;
    /**
     * Gets setOrientationChanged(true) when a countdown starts and onUpdate() when a server call
     * completes.
     */
    onUpdateLearnerStatus onLateLearner;
    /**
     * Elevation given to cards that carry a mark; unmarked cards are set to 0 in onBindViewHolder.
     */
    private static final float CARD_ELEVATION = 5;

    /**
     * The progress value at which a countdown ends and its request is sent. The take() count is
     * derived from it, so the bar always finishes at this value.
     */
    private final int PROGRESS_VIEW_MAX_PROGRESS = 15;

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one card's views and repaints them for each mark state. Recycled holders keep the look
     * of the previous learner, so each paint method sets the views its state depends on.
     */
    public static class LearnerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMessage)
        RobotoRegularTextView tvMessage;
        @BindView(R.id.loadingView)
        ProgressBar progressBar;
        @BindView(R.id.imageAvatar)
        ImageView imageAvatar;
        @BindView(R.id.tvName)
        RobotoMediumTextView tvName;
        @BindView(R.id.ivCancel)
        ImageView ivCancel;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.tvStatus)
        RobotoMediumTextView tvStatus;
        @BindView(R.id.tvIll)
        RobotoMediumTextView tvIll;
        @BindView(R.id.tvLate)
        RobotoMediumTextView tvLate;
        @BindView(R.id.card)
        CardView card;
       



        /**
         * Taken from the item view in the constructor and used for colour lookups in the paint
         * methods.
         */
        Context context;


        public LearnerViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields through the binding class. This must run before any paint
            // method touches a view.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

        }


        //ребенок опоздал
        public void learnerLate(Learner learner) {

            // Late look: late colour, white name and cancel icon, no illness or lateness action,
            // and the status word in one form when getSex() is "male" (ignoring case) and the
            // other form otherwise.
            card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.learner_late_color));

            // Only the placeholder avatar is tinted; loadPhoto clears the filter when a real photo
            // is shown.
            if (learner.getPhoto().isEmpty()) {
                imageAvatar.setColorFilter(
                        Color.WHITE);
            }

            ivCancel.setColorFilter(Color.WHITE);
            ivCancel.setVisibility(View.VISIBLE);
            tvName.setTextColor(Color.WHITE);
            tvIll.setVisibility(View.GONE);
            tvLate.setVisibility(View.GONE);


            tvStatus.setVisibility(View.VISIBLE);
            if (learner.getSex().equalsIgnoreCase("male")) {
                tvStatus.setText("Опоздал");
            } else tvStatus.setText("Опоздала");
            // Hides the countdown bar. The server callbacks check this bar's visibility before
            // they repaint.
            progressBar.setVisibility(View.INVISIBLE);
            card.setCardElevation(CARD_ELEVATION);

            // Requires a non-null AbsensesDTO with a non-null notification. The delivered label
            // and icon appear only when the notification state equals "delivered" in any case;
            // otherwise the message is hidden but keeps its space.
            if (learner.getAbsensesDTO().getNotification().getState().equalsIgnoreCase("delivered")) {
                tvMessage.setText("Доставлено");
                tvMessage.setTextColor(Color.WHITE);
                tvMessage.setVisibility(View.VISIBLE);
                ivStatus.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
                ivStatus.setVisibility(View.GONE);
            }


        }

        //ребенок не пришел в школу
        public void learnerAbsent(Learner learner) {

            // Absent look: like learnerLate but with the selected colour, and with tvIll and
            // tvLate both visible so the absence can be turned into illness or lateness.
            if (learner.getPhoto().isEmpty()) {
                imageAvatar.setColorFilter(
                        Color.WHITE);
            }

            card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.learner_selected_color));
            tvName.setTextColor(Color.WHITE);
            ivCancel.setColorFilter(Color.WHITE);
            ivCancel.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            if (learner.getSex().equalsIgnoreCase("male")) {
                tvStatus.setText("Не пришел");
            } else tvStatus.setText("Не пришла");
            progressBar.setVisibility(View.INVISIBLE);
            tvIll.setVisibility(View.VISIBLE);
            // The tvIll listener compares against this exact label to pick a one-day illness
            // instead of the period picker.
            tvIll.setText(SystemUtils.getSpannableText("Болеет"));

            tvLate.setVisibility(View.VISIBLE);
            card.setCardElevation(CARD_ELEVATION);
            if (learner.getAbsensesDTO().getNotification().getState().equalsIgnoreCase("delivered")) {
                tvMessage.setText("Доставлено");
                tvMessage.setTextColor(Color.WHITE);
                tvMessage.setVisibility(View.VISIBLE);
                ivStatus.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
                ivStatus.setVisibility(View.GONE);
            }

        }

        //ребенок болеет
        public void learnerIll(Learner learner) {
            // Does nothing when the record has no reason, so the card keeps the look it already
            // had.
            if (learner.getAbsensesDTO().getReason() != null) {
                if (learner.getPhoto().isEmpty()) {
                    imageAvatar.setColorFilter(
                            Color.WHITE);
                }


                ivCancel.setColorFilter(Color.WHITE);
                ivCancel.setVisibility(View.VISIBLE);
                card.setCardElevation(CARD_ELEVATION);

                // Unlike the other two states, the status text is not chosen by sex, and its
                // colour is set explicitly.
                tvStatus.setText("Болеет");
                tvStatus.setTextColor(Color.WHITE);
                tvStatus.setVisibility(View.VISIBLE);

                card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.learner_ill_color));
                progressBar.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Color.WHITE);
                String period;
                // When an end date exists, tvIll shows it after a prefix. Its text then no longer
                // equals the one-day label, so a tap opens the period picker; without an end date
                // a fixed label is shown.
                if(learner.getAbsensesDTO().getDate().getFinish() != null) {
                    period = "до " + learner.getAbsensesDTO().getDate().getFinish();
                } else {
                    period = "Период";
                }
                tvIll.setText(SystemUtils.getSpannableText(period));
                tvIll.setVisibility(View.VISIBLE);
                // Lateness cannot be chosen from an illness mark, and no delivery status is shown.
                tvLate.setVisibility(View.GONE);
                ivStatus.setVisibility(View.GONE);
                tvMessage.setVisibility(View.INVISIBLE);
                card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.learner_ill_color));


            }

        }

        /**
         * Shows the photo URL through Picasso when getPhoto() is non-empty, otherwise the male or
         * female placeholder chosen by getSex(). getPhoto() must not be null.
         */
        public void loadPhoto(Learner learner) {

            int padding;

            //Есть ли у ученика фото
            if (!learner.getPhoto().isEmpty()) {
                imageAvatar.clearColorFilter();
                Picasso.get().load(learner.getPhoto()).into(imageAvatar);
                padding = 0;
            } else {
                // Cancels any load still pending for a learner this recycled view showed before,
                // so that load cannot replace the placeholder.
                Picasso.get().cancelRequest(imageAvatar);
                if (learner.getSex().equalsIgnoreCase("male")) {
                    imageAvatar.setImageResource(R.drawable.ic_male_avatar);
                } else
                    imageAvatar.setImageResource(R.drawable.ic_female_avatar);
                // The placeholder padding is read from the ImageView's tag, which must be a String
                // holding an integer; otherwise the cast or the parse throws.
                padding = Integer.parseInt((String) imageAvatar.getTag());
            }


            // Photos get zero padding, so a value left from a placeholder row is cleared.
            imageAvatar.setPadding(padding, padding, padding, padding);
        }

    }


    /**
     * Keeps the given list itself, not a copy, and creates its own KlassRepository.
     */
    public LearnerRecyclerAdapter(Context context, List<Learner> learners, FragmentManager manager, onUpdateLearnerStatus onLateLearner
            , DateTime date) {
        this.items = learners;
        this.context = context;
        this.manager = manager;
        this.onLateLearner = onLateLearner;
        this.repository = new KlassRepository();
        this.selectedDate = date;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single constant type is returned.
        return 1;
    }

    @NonNull
    @Override
    public LearnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LearnerViewHolder holder;
        View v;
        //Устанавливаем макет с разметкой
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_learner, parent, false);
        // The item layout is inflated with the parent's layout params but not attached, because
        // RecyclerView attaches the view itself.
        holder = new LearnerViewHolder(v) {
        };
        return holder;
    }

    /**
     * Returns the live list, including the state this adapter writes into each Learner.
     */
    public List<Learner> getItems() {
        return items;
    }

    /**
     * Paints the row, then installs the listeners, then resumes any countdown still running. The
     * resume must come last because it works through callOnClick on those listeners. Each listener
     * captures position and reads items.get(position) when it runs.
     */
    @Override
    public void onBindViewHolder(@NonNull final LearnerViewHolder holder, final int position) {
        // Set on every bind because a recycled holder keeps the text of its previous learner.
        if (items.get(position).getSex().equalsIgnoreCase("male")) {
            holder.tvLate.setText(SystemUtils.getSpannableText("Опоздал"));
        } else holder.tvLate.setText(SystemUtils.getSpannableText("Опоздала"));


        holder.tvName.setText(items.get(position).getName().getFirst() + " " + items.get(position).getName().getLast());
        // A learner flagged MESSAGE_SENT gets the plain look once and is moved to
        // MESSAGE_STOP_SENT, so later binds skip this block.
        if (items.get(position).getSentMessage() == Learner.MESSAGE_SENT) {
            holder.card.setCardBackgroundColor(Color.WHITE);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.primaryText));
            holder.progressBar.setVisibility(View.INVISIBLE);
            items.get(position).setSentMessage(Learner.MESSAGE_STOP_SENT);
            holder.progressBar.setProgress(0);
            holder.tvMessage.setText("Отправлено");
            holder.ivStatus.setVisibility(View.GONE);

        }

        //подгружаем фото
        holder.loadPhoto(items.get(position));

        //проверяет на наличие нарушений дисциплины
        if (items.get(position).getAbsensesDTO() != null) {

            // Three separate checks on the state, each ignoring case. A state that matches none
            // leaves the mark views as the holder last had them.
            if (items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("lateness")) {
                //learnerLate()
                holder.learnerLate(items.get(position));
            }
            if (items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("absence")) {
                //learnerAbsent()
                holder.learnerAbsent(items.get(position));
            }
            if (items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("reasonable")) {
                //learnerIll()
                holder.learnerIll(items.get(position));

            }
        } else { //в наличие нет дисциплин
            // No mark: a flat white card, with the status, message, cancel icon and bar hidden and
            // a grey tint on the placeholder.
            holder.card.setCardBackgroundColor(Color.WHITE);
            holder.card.setCardElevation(0);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.primaryText));
            holder.tvStatus.setVisibility(View.INVISIBLE);
            holder.tvMessage.setVisibility(View.GONE);
            holder.ivStatus.setVisibility(View.GONE);
            holder.ivCancel.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);

            //сетим серый цвет
            if (items.get(position).getPhoto().isEmpty()) {
                holder.imageAvatar.setColorFilter(
                        ContextCompat.getColor(context, R.color.grey_600));
            }
        }

        //отметка об отсутствии по нажатию на карточку
        holder.card.setOnClickListener((View view) -> {
            //если ученику не ставили дисциплину
            if (items.get(position).getSentMessage() == Learner.MESSAGE_NO_SENT
                    && items.get(position).getAbsensesDTO() == null) {

                // Past days are refused with a toast before any state changes. The surrounding
                // condition lets only an unmarked learner with no send in progress be marked.
                if (!checkDate()) return;

                // Blocks repeated taps. The guard above needs MESSAGE_NO_SENT, which comes back
                // only when the absence request completes or fails, on cancel, or when a rebind
                // resumes the countdown.
                items.get(position).setSentMessage(Learner.SENDING_IN_PROCESS);

                holder.tvIll.setVisibility(View.INVISIBLE);
                holder.tvLate.setVisibility(View.INVISIBLE);

                holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.learner_selected_color));
                holder.tvName.setTextColor(Color.WHITE);
                if (items.get(position).getPhoto().isEmpty()) {
                    holder.imageAvatar.setColorFilter(Color.WHITE);
                }

                holder.ivCancel.setVisibility(View.VISIBLE);
                holder.ivCancel.setColorFilter(Color.WHITE);

                holder.tvStatus.setVisibility(View.VISIBLE);
                if (items.get(position).getSex().equalsIgnoreCase("male")) {
                    holder.tvStatus.setText("Не пришел");
                } else {
                    holder.tvStatus.setText("Не пришла");
                }


                // The bar and the sending text show the send that is pending. The cancel icon
                // hides the bar, and the server callback later checks that before it repaints.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tvMessage.setVisibility(View.VISIBLE);
                holder.tvMessage.setTextColor(Color.WHITE);
                holder.tvMessage.setText("Отправка данных на сервер");
                holder.ivStatus.setVisibility(View.GONE);
                onLateLearner.setOrientationChanged(true);
                // Resumes from the saved progress p. startWith emits p at once, interval adds one
                // item per second, and take(15 - p) stops once each item has raised the bar to 15.
                // For p = 0 that is one immediate item plus 14 ticks, about 14 seconds; for p = 6
                // it is 9 items, about 8 seconds.
                holder.progressBar.setProgress(items.get(position).getProgressWithSent());
                // The subscription is kept on the Learner, not the holder, so a later bind or the
                // cancel icon can find and stop it.
                items.get(position).interval = Observable.interval(1, TimeUnit.SECONDS)
                        .startWith((long) items.get(position).getProgressWithSent())
                        .take(PROGRESS_VIEW_MAX_PROGRESS - items.get(position).getProgressWithSent())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new Observer<Long>() {
                            // Runs when the countdown has reached the maximum and records the
                            // absence for selectedDate.
                            @Override
                            public void onCompleted() {
                                //ставим отсутствие
                                repository.setLearnerAbsent(items.get(position).getId(), selectedDate.toString("yyyy-MM-dd")).subscribe(new Observer<AbsensesDTO>() {
                                    @Override
                                    public void onCompleted() {
                                        // On success the saved progress and send state are reset
                                        // and the listener is told; the absent look itself is
                                        // painted in onNext.
                                        items.get(position).setProgressWithSent(0);
                                        items.get(position).setSentMessage(Learner.MESSAGE_NO_SENT);
                                        onLateLearner.onUpdate();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Nothing was saved: the row returns to state 1 as it was.
                                        items.get(position).setProgressWithSent(0);
                                        items.get(position).setSentMessage(Learner.MESSAGE_NO_SENT);
                                        notifyItemChanged(position);
                                        Toast.makeText(context, SystemUtils.getStringError(e.getMessage()), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onNext(AbsensesDTO absensesDTO) {
                                        // Stores the returned record but repaints only while the
                                        // bar is still visible, so a card cancelled in the
                                        // meantime keeps its reset look.
                                        if (absensesDTO != null) {
                                            items.get(position).setAbsensesDTO(absensesDTO);

                                            if (holder.progressBar.getVisibility() == View.VISIBLE) {

                                                holder.learnerAbsent(items.get(position));

                                            }

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Saves getProgress() + 1, the value the bar will show after the
                                // posted increment, so a rebind can resume from it.
                                items.get(position).setProgressWithSent(holder.progressBar.getProgress() + 1);
                                holder.progressBar.post(() -> {
                                    holder.progressBar.setProgress(holder.progressBar.getProgress() + 1);
                                });
                            }
                        });

            }
        });

        holder.tvLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while tvLate is shown. learnerAbsent shows it, while learnerLate,
                // learnerIll and the card tap hide it.
                if(holder.tvLate.getVisibility() != View.VISIBLE) return;

                if(!checkDate()) return;

                // Same one-at-a-time guard as the card tap, set to SENDING_IN_PROCESS just below.
                if (items.get(position).getSentMessage() == Learner.MESSAGE_NO_SENT) {

                    items.get(position).setSentMessage(Learner.SENDING_IN_PROCESS);

                    holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.learner_late_color));
                    holder.tvIll.setVisibility(View.INVISIBLE);
                    holder.tvLate.setVisibility(View.GONE);

                    if (items.get(position).getPhoto().isEmpty()) {
                        holder.imageAvatar.setColorFilter(Color.WHITE);
                    }

                    holder.tvName.setTextColor(Color.WHITE);
                    holder.ivCancel.setVisibility(View.VISIBLE);
                    holder.ivCancel.setColorFilter(Color.WHITE);

                    holder.tvStatus.setVisibility(View.VISIBLE);
                    if (items.get(position).getSex().equalsIgnoreCase("male")) {
                        holder.tvStatus.setText("Опоздал");
                    } else {
                        holder.tvStatus.setText("Опоздала");
                    }


                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.tvMessage.setTextColor(Color.WHITE);
                    holder.tvMessage.setText("Отправка данных на сервер");
                    holder.ivStatus.setVisibility(View.GONE);

                    holder.progressBar.setVisibility(View.VISIBLE);

                    onLateLearner.setOrientationChanged(true);
                    holder.progressBar.setProgress(items.get(position).getProgressWithSent());
                    // The same countdown as the card tap, resuming from the saved progress, but it
                    // ends in setLateness.
                    items.get(position).interval = Observable.interval(1, TimeUnit.SECONDS)
                            .startWith((long) items.get(position).getProgressWithSent())
                            .take(PROGRESS_VIEW_MAX_PROGRESS - items.get(position).getProgressWithSent())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onCompleted() {
                                    //поставить опоздание

                                    repository.setLateness(items.get(position).getId(), selectedDate.toString("yyyy-MM-dd"))
                                            .subscribe(new Observer<AbsensesDTO>() {
                                                @Override
                                                public void onCompleted() {
                                                   // On success the listener is told and the saved
                                                   // progress cleared; the send state is left as it is.
                                                   onLateLearner.onUpdate();
                                                    items.get(position).setProgressWithSent(0);

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // The absence stays as it was, in state 1.
                                                    items.get(position).setProgressWithSent(0);
                                                    items.get(position).setSentMessage(Learner.MESSAGE_NO_SENT);
                                                    notifyItemChanged(position);
                                                    Toast.makeText(context, SystemUtils.getStringError(e.getMessage()), Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onNext(AbsensesDTO absensesDTO) {
                                                   // The record is stored, and the late look is painted
                                                   // only while the bar is still visible.
                                                   items.get(position).setAbsensesDTO(absensesDTO);
                                                    if (holder.progressBar.getVisibility() == View.VISIBLE) {

                                                        holder.learnerLate(items.get(position));
                                                    }
                                                }
                                            });

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Long aLong) {
                                    items.get(position).setProgressWithSent(holder.progressBar.getProgress() + 1);
                                    holder.progressBar.post(() -> {
                                        holder.progressBar.setProgress(holder.progressBar.getProgress() + 1);
                                    });
                                }
                            });
                }


            }
        });

        //перезапуск незавершённой отметки об отсутствии после повторной привязки
        if(items.get(position).interval != null && !items.get(position).interval.isUnsubscribed()
        && items.get(position).getAbsensesDTO() == null) {
            // Stops the old subscription and restores MESSAGE_NO_SENT so the card listener's guard
            // passes. callOnClick then starts a new countdown from the saved progress, drawn on
            // this holder.
            items.get(position).interval.unsubscribe();
            items.get(position).setSentMessage(Learner.MESSAGE_NO_SENT);
            holder.card.callOnClick();

        }

        //по сути запускаем событие ставим опоздание
        if(items.get(position).interval != null && !items.get(position).interval.isUnsubscribed()
                && items.get(position).getAbsensesDTO() != null
                && items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("absence")) {

            // For a learner already marked absent, this bind has just run learnerAbsent, which
            // shows tvLate. The tvLate listener's visibility and state checks therefore pass, and
            // the lateness countdown resumes from its saved progress.
            items.get(position).interval.unsubscribe();
            items.get(position).setSentMessage(Learner.MESSAGE_NO_SENT);
            holder.tvLate.callOnClick();


        }



        // Removes the learner's mark, or stops one that is still counting down.
        holder.ivCancel.setOnClickListener(view -> {
            if(!checkDate()) return;

            // An absence or illness that has an end date is refused with a toast, and nothing
            // changes.
            if(items.get(position).getAbsensesDTO() != null && (items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("absence")
                    || items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("reasonable"))
                    && items.get(position).getAbsensesDTO().getDate().getFinish() != null) {
                Toast.makeText(context, "Невозможно удалить метку о болезни, если указан период." +
                        " Необходимо откорректировать период.",Toast.LENGTH_LONG).show();
                return;
            }

            // The card is reset locally at once, before any server reply.
            holder.card.setCardBackgroundColor(Color.WHITE);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.primaryText));
            holder.progressBar.setVisibility(View.INVISIBLE);
            // Stopping the countdown means its completion handler never runs, so no absence or
            // lateness is sent.
            if (items.get(position).interval != null && !items.get(position).interval.isUnsubscribed()) {
                items.get(position).interval.unsubscribe();
            }
            holder.card.setCardElevation(0);

            if (items.get(position).getPhoto().isEmpty()) {
                holder.imageAvatar.setColorFilter(
                        ContextCompat.getColor(context, R.color.grey_600));
            }
            holder.tvIll.setVisibility(View.INVISIBLE);

            items.get(position).setSentMessage(Learner.MESSAGE_NO_SENT);
            items.get(position).setProgressWithSent(0);
            holder.progressBar.setProgress(0);
            // The server is called only when a record exists. The local record is cleared when the
            // delete emits; a failed delete shows the record again.
            if (items.get(position).getAbsensesDTO() != null) {
                repository.deleteAbsent(items.get(position).getAbsensesDTO().getId())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                // The listener is told only after the delete completes.
                                onLateLearner.onUpdate();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The mark is still held here and on the server, so the row shows
                                // it again.
                                notifyItemChanged(position);
                                Toast.makeText(context, SystemUtils.getStringError(e.getMessage()), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onNext(Object object) {
                                // Once the record is cleared, the card tap's guard passes again
                                // and the learner can be marked anew.
                                items.get(position).setAbsensesDTO(null);
                            }
                        });
            }
        });

        // Turns an absence into illness, either for the selected day only or up to a picked end
        // date.
        holder.tvIll.setOnClickListener(view -> {
            if(!checkDate()) return;

            // Expects a stored record. tvIll is made visible only by learnerAbsent and learnerIll,
            // and those run only for rows that have one.
            if (items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("absence")
                    || items.get(position).getAbsensesDTO().getState().equalsIgnoreCase("reasonable")) {
                // The one-day label set by learnerAbsent means no period has been chosen yet, so a
                // single illness day is sent. Any other text opens the end-date picker.
                if (holder.tvIll.getText().toString().equalsIgnoreCase("Болеет")) {
                    //отправка одного дня болезни
                    repository.setLearnerAbsentWithIllness(items.get(position).getId().intValue(), selectedDate.toString("yyyy-MM-dd"))
                            .subscribe(new Observer<AbsensesDTO>() {
                                @Override
                                public void onCompleted() {
                                    onLateLearner.onUpdate();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(AbsensesDTO absensesDTO) {
                                    // The returned record replaces the stored one and the card is
                                    // repainted as ill. learnerIll paints only if that record has
                                    // a reason.
                                    if (absensesDTO != null) {
                                        items.get(position).setAbsensesDTO(absensesDTO);
                                        holder.learnerIll(items.get(position));
                                    }
                                }
                            });

                } else {
                    // The picker opens on the current end date, parsed as dd.MM.yyyy. When there
                    // is no end date or it fails to parse, the picker opens on today.
                    Calendar now = Calendar.getInstance();
                    if(items.get(position).getAbsensesDTO().getDate().getFinish() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                        try {
                            now.setTime(sdf.parse(items.get(position).getAbsensesDTO().getDate().getFinish()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                // Sends selectedDate as the start and the picked day as the end.
                                // monthOfYear is zero-based and no zero padding is added, so month
                                // 2 with day 5 gives "-3-5" after the year.
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                    //вызов метода отправки на сервер период болезни
                                    repository.setLearnerAbsentWithIllness(items.get(position).getId().intValue(),selectedDate.toString("yyyy-MM-dd"), year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                                            .subscribe(new Observer<AbsensesDTO>() {
                                                @Override
                                                public void onCompleted() {
                                                   onLateLearner.onUpdate();
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(AbsensesDTO dto) {
                                                    if(dto != null) {
                                                        items.get(position).setAbsensesDTO(dto);
                                                        holder.learnerIll(items.get(position));
                                                    }
                                                }
                                            });
                                }
                            },
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );
                    Calendar selected = Calendar.getInstance();
                    selected.setTime(selectedDate.toDate());

                    // Highlights the day being edited in the picker.
                    dpd.setHighlightedDays(new Calendar[]{selected});
                    dpd.setCancelText("ЗАКРЫТЬ");
                    dpd.setOkText("ГОТОВО");
                    dpd.setTitle("До какого числа болеет " + items.get(position).getName().getFirst() + " ?");
                    dpd.show(manager, "Datepickerdialog");
                }

            }
        });

    }

    /**
     * Allows changes for today and later dates. For an earlier selectedDate it shows a toast and
     * returns false; only local dates are compared, so the time of day does not matter.
     */
    private boolean checkDate() {
        DateTime now = new DateTime();
        if(selectedDate.toLocalDate().isBefore(now.toLocalDate())) {
            Toast.makeText(context,"Нельзя изменить событие за прошедший день",Toast.LENGTH_LONG).show();
            return false;
        } else return true;
    }

}

/*
 * Shows the learners of one class with their attendance for a chosen date, which starts as today.
 * onViewCreated builds the presenter and starts a load, and the presenter then calls back
 * showProgress, hideProgress, setLearners or attendanceError through AttenDetailKlassView.
 * Pull-to-refresh, a new picked date and the snackbar retry all reload from the network, sending
 * the date as yyyy-MM-dd while the screen shows dd.MM.yyyy. onUpdate recounts the caption totals
 * after a learner row changes.
 */
package ru.calmezo.sections.attendance_detail.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.sections.attendance_detail.models.Learner;
import ru.calmezo.sections.attendance_detail.other.LearnerRecyclerAdapter;
import ru.calmezo.sections.attendance_detail.other.onUpdateLearnerStatus;
import ru.calmezo.sections.attendance_detail.presenters.AttenDetailKlassPresenter;
import ru.calmezo.sections.attendance_page.models.KlassModel;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class AttenDetailKlassFragment extends DialogFragment implements AttenDetailKlassView, onUpdateLearnerStatus {

    /**
     * Argument key under which newInstance stores the class and onViewCreated reads it back.
     */
    private static final String BUNDLE_CLASS_KEY="BUNDLE_CLASS_KEY";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvClassName)
    RobotoMediumTextView tvClassName;
    @BindView(R.id.tvMessage)
    RobotoRegularTextView tvMessage;
    @BindView(R.id.learnerRecyclerView)
    RecyclerView learnerRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @BindView(R.id.tvDate)
    RobotoMediumTextView tvDate;
    /**
     * The presenter is recreated in every onViewCreated, so its cached list lasts only as long as
     * the current view.
     */
    AttenDetailKlassPresenter presenter;
    DateTime currentDate;
    LearnerRecyclerAdapter adapter;

    KlassModel currentClass;

    public AttenDetailKlassFragment() {

    }

    /**
     * Putting the model in arguments lets the framework rebuild the fragment with the same class
     * after recreation.
     */
    public static AttenDetailKlassFragment newInstance(KlassModel  model) {
        AttenDetailKlassFragment fragment = new AttenDetailKlassFragment();

        Bundle bundle=new Bundle();

        bundle.putParcelable(BUNDLE_CLASS_KEY,model);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attendance_klass_detail, container, false);

        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter=new AttenDetailKlassPresenter(this);

        currentDate=new DateTime();

        // The arguments must hold the class under BUNDLE_CLASS_KEY; newInstance guarantees this.
        currentClass=(KlassModel)getArguments().getParcelable(BUNDLE_CLASS_KEY);

        toolbar.setTitle("Посещаемость");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the caller before closing the host activity.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

         // Phones place the word on a second line, while tablets keep the title on one line.
         if(SystemUtils.isTablet(getActivity().getWindowManager())){
             tvClassName.setText(currentClass.getTitle()+" класс");
         }else{
             tvClassName.setText(currentClass.getTitle()+"\nкласс");
         }


        // Passes false, but a presenter created just above has an empty cache, so this first load
        // still goes to the network.
        presenter.getLearners(false, currentClass.getId(), currentDate.toString("yyyy-MM-dd"));

        tvDate.setText(currentDate.toString("dd.MM.yyyy"));
        // Refresh forces a network load so that fresh data replaces the cache.
        swiperefresh.setOnRefreshListener(() -> {
            presenter.getLearners(true, currentClass.getId(), currentDate.toString("yyyy-MM-dd"));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment object across activity recreation. onViewCreated still resets
        // currentDate to today and creates a new presenter whenever the view is rebuilt.
        setRetainInstance(Boolean.TRUE);
    }

    @OnClick({R.id.ivDate, R.id.tvDate})
    public void dateClick() {
        // Seeds the calendar from currentDate so the picker opens on the date currently shown.
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate.toDate());

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Picker months are zero-based, as in Calendar, so 1 is added. For
                        // example, monthOfYear 0 becomes month 1, January. The new date triggers a
                        // network reload for that day.
                        currentDate = new DateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        presenter.getLearners(true, currentClass.getId(), currentDate.toString("yyyy-MM-dd"));
                        tvDate.setText(currentDate.toString("dd.MM.yyyy"));
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setCancelText("ЗАКРЫТЬ");

        dpd.setOkText("ГОТОВО");

        // The picker is shown through the activity's framework fragment manager, not the support
        // one.
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }


    @Override
    public void showProgress() {
        // Posting defers setRefreshing to the view's message queue, so it runs after the current
        // layout pass even when called during onViewCreated.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideProgress() {
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void setLearners(List<Learner> learners, boolean portrait) {
        // Presenter callbacks can arrive after the view is destroyed or the fragment is detached,
        // and returning early avoids touching views that are no longer bound.
        if(getView()==null || getActivity()==null){
            return;
        }

        updateCaption(learners);

        swiperefresh.setRefreshing(false);

        int count;

        // Large tablets get 2 columns in portrait and 3 in landscape. Every other device gets 1
        // column.
        if (SystemUtils.isLargeTablet(getActivity().getWindowManager())) {

            if (portrait) {
                count = 2;
            } else {
                count = 3;
            }
        } else {
            count = 1;
        }

        // A new adapter is built on each load. It receives this fragment as the onUpdate listener
        // and the current date.
        adapter = new LearnerRecyclerAdapter(getContext(), learners, getActivity().getFragmentManager(), this, currentDate);

        learnerRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), count));
        learnerRecyclerView.setHasFixedSize(false);
        learnerRecyclerView.setAdapter(adapter);

    }

    @Override
    public void setLearners(List<Learner> learners) {
        if(getView()==null || getContext()==null){
            return;
        }
        // Derives the orientation from the current context and delegates to the two-argument
        // version.
        setLearners(learners, SystemUtils.isPortrait(getContext()));
    }

    @Override
    public void attendanceError(int code) {
        if(getView()==null || getContext()==null){
            return;
        }
        // Only 503, and 0 for a failure with no HTTP response, show the retry snackbar. Any other
        // code shows nothing.
        if(code==503 || code==0){
            showSnackBar();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int count;

        // Recomputes the column count from the new orientation, so a rotation that keeps the view
        // still switches between 2 and 3 columns on large tablets.
        if (SystemUtils.isLargeTablet(getActivity().getWindowManager())) {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                count = 2;
            } else {
                count = 3;
            }

        } else {
            count = 1;
        }

        learnerRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), count));
    }

    @Override
    public void onUpdate() {
        if(getView()==null){
            return;
        }

        // The presenter's cached list is the same list the adapter was given, so status changes
        // made through the rows appear in the recount.
        updateCaption(presenter.getLearners());

        // Asks the presenter whether any send is still in progress.
        presenter.checkOrientation();
    }

    /**
     * Counts absence states without regard to case. For example, 25 learners with 2 "lateness", 1
     * "absence" and 22 without a record give a total of 25, late 2, absent 1 and ill 0.
     */
    private void updateCaption(List<Learner> learners){
        int illness=0;
        int late=0;
        int noCome=0;


        for(Learner l:learners){

            if(l.getAbsensesDTO()==null){
                continue;
            }

            if(l.getAbsensesDTO().getState().equalsIgnoreCase("lateness")){
                late++;
            }

            if(l.getAbsensesDTO().getState().equalsIgnoreCase("absence")){
                noCome++;
            }

            if(l.getAbsensesDTO().getState().equalsIgnoreCase("reasonable")){
                illness++;
            }
        }


        // On large tablets or in landscape all four figures share one line. Otherwise the late and
        // absent counts move to a second line.
        if (SystemUtils.isLargeTablet(getActivity().getWindowManager()) || !SystemUtils.isPortrait(getContext()) ) {
            tvMessage.setText("Всего: " + learners.size()
                    + "   Болеет: " + illness
                    + "   Опоздали: " + late
                    + "   Не пришёл: " + noCome
            );
        } else {
            tvMessage.setText("Всего: " + learners.size()
                    + "   Болеет: " + illness
                    + "\n   Опоздали: " + late
                    + "   Не пришёл: " + noCome
            );
        }
    }

    @Override
    public void setOrientationChanged(boolean inProgress) {

    }


    private void showSnackBar() {

        // LENGTH_INDEFINITE keeps the bar visible until it is replaced or dismissed. Its action
        // reloads from the network with the current class and date.
        Snackbar snackbar = Snackbar.make(swiperefresh, "Сервис временно недоступен, попробуйте позже", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(getContext(),R.color.primaryText))
                .setAction("Повторить", view -> {
                    presenter.getLearners(true, currentClass.getId(), currentDate.toString("yyyy-MM-dd"));
                });

        // snackbar_text is the Material library's message view, recolored here to stay readable on
        // the white background.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);

        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.primaryText));

        snackbar.getView().setBackgroundResource(R.color.white);

        snackbar.show();

    }


}

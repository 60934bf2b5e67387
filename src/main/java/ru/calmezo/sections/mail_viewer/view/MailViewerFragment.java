/*
 * Displays a single mail with its time, status, text, receivers and attached files, and lets a
 * "sketch" mail be edited or deleted. newInstance puts the mail into the fragment's arguments.
 * onViewCreated reads it back into a MailViewerPresenter, whose setData fills the views. Removal
 * asks for confirmation first; the presenter then deletes the mail and calls removeComplete, which
 * returns to the mailing list just as the back action does. Views are bound in onCreateView and
 * unbound in onDestroyView.
 */
package ru.calmezo.sections.mail_viewer.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mail_viewer.adapters.FilesAdapter;
import ru.calmezo.sections.mail_viewer.presenter.MailViewerPresenter;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.mailing.view.MailingFragment;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class MailViewerFragment extends BaseFragment implements MailViewerPresenter.MailViewerView, FilesAdapter.FileClickListener {

    private static final String EXTRA_MAIL = "mail";

    @BindView(R.id.menuIconLayout)
    LinearLayout menuIconLayout;
    @BindView(R.id.toggle_left_drawer)
    LinearLayout toggleLeftDrawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvText)
    RobotoRegularTextView tvText;
    @BindView(R.id.tvReceivers)
    RobotoRegularTextView tvReceivers;
    @BindView(R.id.tvTime)
    RobotoRegularTextView tvTime;
    @BindView(R.id.tvStatus)
    RobotoRegularTextView tvStatus;
    @BindView(R.id.tvAttachFilesCount)
    RobotoRegularTextView tvAttachFilesCount;
    @BindView(R.id.rvFiles)
    RecyclerView rvFiles;
    @BindView(R.id.ivFiles)
    ImageView ivFiles;

    Unbinder unbinder;

    MailViewerPresenter presenter;

    /**
     * The mail travels as a Parcelable argument, so it is rebuilt whenever the fragment is
     * recreated. The fragment is wrapped in a FragmentScreen for navigation.
     */
    public static FragmentScreen newInstance(MailModel mailModel) {
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_MAIL, mailModel);
        MailViewerFragment fragment = new MailViewerFragment();
        fragment.setArguments(data);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_viewer_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle("Просмотр рассылки");
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackNavigation();
            }
        });
        // Needs the arguments set by newInstance. A fragment created any other way has no mail to
        // read here.
        presenter = new MailViewerPresenter(this, (MailModel) getArguments().getParcelable(EXTRA_MAIL));
        presenter.setData();
        // The edit and remove icons are shown only when the status equals "sketch", ignoring case.
        // Every other status hides both icons.
        view.findViewById(R.id.ivEdit).setVisibility(presenter.getMailModel().getStatus().equalsIgnoreCase("sketch") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ivRemove).setVisibility(presenter.getMailModel().getStatus().equalsIgnoreCase("sketch") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackNavigation() {
        onChangeFragment(MailingFragment.newInstance());
    }

    @OnClick(R.id.ivEdit)
    public void onEditClick(){
        onChangeFragment(MailCreatingFragment.newInstance(presenter.getMailModel()));
    }

    @OnClick(R.id.ivRemove)
    public void onRemoveClick(){
        // The dialog is not cancelable, so the user must press a button. Only the positive button
        // starts removal.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content("Вы действительно хотите удалить данную рассылку?")
                .cancelable(false)
                .positiveText("ДА")
                .negativeText("Отмена")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.removeMail();
                    }
                })
                .build();
        addAndShowDialog("remove_dialog", dialog);
    }

    @Override
    public void removeComplete() {
        onChangeFragment(MailingFragment.newInstance());
    }

    @Override
    public void setData(MailModel model) {
        // Rewrites the mail's time string from a year-month-day pattern with a zone offset into
        // day.month.year, then hours:minutes after a run of spaces.
        tvTime.setText(SystemUtils.changeFormat(model.getDate_time(), "yyyy-MM-dd'T'HH:mm:ssZ", "dd.MM.yyyy.     HH:mm"));
        tvStatus.setText(model.getStatusText());
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), model.getStatusColor()));
        tvText.setText(model.getText());
        // For "in_progress" and "sketch", a fixed hint in the title color is shown instead of the
        // model's receivers text.
        if (model.getStatus().equalsIgnoreCase("in_progress")
                || model.getStatus().equalsIgnoreCase("sketch")){
            tvReceivers.setText("Количество получателей после отправки рассылки");
            tvReceivers.setTextColor(ContextCompat.getColor(getContext(), R.color.titleText));
        } else {
            tvReceivers.setText(model.getReceiversText());
            tvReceivers.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryText));
        }
        // A wrapping flexbox lets the file rows flow onto as many lines as needed, aligned to the
        // start.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        // The files-count label is made visible here only when there are no files.
        if (model.getFiles().size() == 0){
            tvAttachFilesCount.setVisibility(View.VISIBLE);
        }
        rvFiles.setLayoutManager(layoutManager);
        rvFiles.setAdapter(new FilesAdapter(model.getFiles(), this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view is destroyed. The binding throws if it is unbound
        // twice.
        unbinder.unbind();
    }

    @Override
    public void onFileClick(int position) {
        // The position comes from FilesAdapter, which was built on this same files list of the
        // presenter's mail.
        String url = presenter.getMailModel().getFiles().get(position).getUrl();
        // Files that are not images open through an online viewer. The URL is percent-encoded
        // except for ':' and '/', so "files/my doc.pdf" is embedded as "files/my%20doc.pdf".
        String defUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(url, ":/");
        // The extension check is case-sensitive, so "photo.PNG" still goes through the viewer.
        if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")){
            defUrl = url;
        }
        // Hands the URL to whatever app handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no app does.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(defUrl));
        getContext().startActivity(i);
    }

    @Override
    public void onFileRemoveClick(int position) {

    }

}

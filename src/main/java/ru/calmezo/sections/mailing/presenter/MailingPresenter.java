package ru.calmezo.sections.mailing.presenter;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.mailing.models.MailingRepository;

import rx.Observer;

/**
 * Loads the teacher's mailings page by page for the list screen.
 */
public class MailingPresenter extends Presenter {

    MailingView view;

    public MailingPresenter(MailingView view) {
        this.view = view;
    }

    /**
     * offset is the number of mailings already shown; the answer is the next page after them.
     */
    public void getMails(int offset) {
        view.showProgress();
        addSubscription(new MailingRepository().getMails(offset)
                .subscribe(new Observer<ArrayList<MailModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<MailModel> mails) {
                        if (!isActive(view)) return;
                        view.hideProgress();
                        view.addMails(mails);
                    }
                }));
    }

    public interface MailingView extends BaseView {
        void addMails(ArrayList<MailModel> mails);
    }
}

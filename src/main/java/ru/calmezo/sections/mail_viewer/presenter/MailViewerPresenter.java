/*
 * Holds one mail for the viewer screen, pushes it to the view, and deletes it through
 * MailingRepository. removeMail shows progress first. On the first emitted item it hides progress
 * and calls removeComplete, while an error goes to checkError instead. The subscription is handed
 * to the base class through addSubscription.
 */
package ru.calmezo.sections.mail_viewer.presenter;

import ru.calmezo.core.BaseView;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.mailing.models.MailingRepository;

import rx.Observer;
import rx.Subscription;

public class MailViewerPresenter extends Presenter {

    MailViewerView view;
    MailModel mailModel;

    public MailViewerPresenter(MailViewerView view, MailModel mail) {
        this.view = view;
        this.mailModel = mail;
    }

    public void setData(){
        view.setData(mailModel);
    }

    public MailModel getMailModel(){
        return mailModel;
    }

    public void removeMail() {
        view.showProgress();
        // Removal is keyed only by the mail's id.
        Subscription subscription = (new MailingRepository()).removeMailing(mailModel.getId())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(MailViewerPresenter.this.view, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Success is signalled by onNext, not by onCompleted.
                        view.hideProgress();
                        view.removeComplete();
                    }
                });
        addSubscription(subscription);
    }

    public interface MailViewerView extends BaseView{
        void setData(MailModel model);
        void removeComplete();
    }

}

/*
 * Groups the view interfaces for the ticket screens: the activity, the complex grid, the plain
 * ticket form and per-student count callbacks; the activity and plain form views extend BaseView,
 * the other two do not.
 */
package ru.calmezo.sections.create_ticket.view;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.create_ticket.models.TicketDTO;

public interface CreateTicketContract {

    interface CreateTicketActivityView extends BaseView{
        void setTicketInfo(TicketDTO ticketInfo);
        void showMessage(String message);
    }

    /**
     * studentPosition and complexPosition are the same indexes the presenter uses. notifyItemRangeChanged
     * takes a start position and an item count.
     */
    interface CreateTicketWithComplexView {
        void showComplexMessage(int studentPosition, int complexPosition);
        void onChangeCountListener(int studentPosition, int complexPosition);
        /**
         * The presenter passes studentPosition times the complex count and the complex count, so
         * one student's whole row is redrawn.
         */
        void notifyItemRangeChanged(int i, int size);
        void showMessage(String s);
        void ticketSent();
        void ticketUpdated();
    }

    interface CreateTicketView extends BaseView{
        void showMessage(String text);
        void ticketSent();
    }

    interface UpdateStudentCount {
        void onUpdate(int position);
        void onSubsidyClick(int position);
        void showMessage(String s);
    }

}

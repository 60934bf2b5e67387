/*
 * Ends this flow by closing the hosting activity and opening MainActivity.
 */
package ru.calmezo.sections.auth.models;

import android.app.Activity;
import android.content.Intent;

import ru.calmezo.core.BaseRouter;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.main.MainActivity;

public class CreateNewPasswordRouter extends BaseRouter {
    public CreateNewPasswordRouter(ContainerFragments containerFragments) {
        super(containerFragments);
    }

    /**
     * The container's context must be an Activity or the cast fails; finish only marks it to
     * close, so startActivity still runs from it.
     */
    public void showMainScreen() {
        Intent intent = new Intent(containerFragments.getContext(), MainActivity.class);
        ((Activity)containerFragments.getContext()).finish();
        containerFragments.getContext().startActivity(intent);
    }
}

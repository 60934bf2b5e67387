/*
 * Declares typed view fields for the profile phone/mail change layout, plus the static entry
 * points that inflate or bind that layout. Each inflate and bind overload passes the same layout
 * id to the data binding base. The overloads without a component argument fill in
 * DataBindingUtil's default component. A concrete subclass supplies the views through the
 * protected constructor.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Holds twelve non-null references into one inflated view tree; the fields are final, so they stay
 * fixed to the views the binding was created with.
 */
public abstract class FragmentProfileChangePhoneMailBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton bDone;
    @NonNull
    public final AppCompatButton bSend;
    @NonNull
    public final AppCompatEditText etCode;
    @NonNull
    public final MaterialEditText etLogin;
    @NonNull
    public final LinearLayout layoutCode;
    @NonNull
    public final CircularProgressView mainProgressView;
    @NonNull
    public final LinearLayout menuIconLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RobotoRegularTextView tvCodeInfo;
    @NonNull
    public final RobotoRegularTextView tvInfo;
    @NonNull
    public final RobotoRegularTextView tvInfoForKirgiz;
    @NonNull
    public final RobotoRegularTextView tvWaitSMS;
    /**
     * The view arguments must arrive in this order, matching the subclass's casts from its
     * bindings array; _localFieldCount is how many observable fields the base tracks.
     */
    protected FragmentProfileChangePhoneMailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton bDone, AppCompatButton bSend, AppCompatEditText etCode, MaterialEditText etLogin
        , LinearLayout layoutCode, CircularProgressView mainProgressView, LinearLayout menuIconLayout
        , Toolbar toolbar, RobotoRegularTextView tvCodeInfo, RobotoRegularTextView tvInfo
        , RobotoRegularTextView tvInfoForKirgiz, RobotoRegularTextView tvWaitSMS) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bDone = bDone;
        this.bSend = bSend;
        this.etCode = etCode;
        this.etLogin = etLogin;
        this.layoutCode = layoutCode;
        this.mainProgressView = mainProgressView;
        this.menuIconLayout = menuIconLayout;
        this.toolbar = toolbar;
        this.tvCodeInfo = tvCodeInfo;
        this.tvInfo = tvInfo;
        this.tvInfoForKirgiz = tvInfoForKirgiz;
        this.tvWaitSMS = tvWaitSMS;
    }
    /**
     * Inflates a detached tree with the default component by delegating to the two-argument form.
     */
    @NonNull
    public static FragmentProfileChangePhoneMailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only supplies layout parameters and the returned binding's
     * root is not added to it.
     */
    @NonNull
    public static FragmentProfileChangePhoneMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal chooses the binding by layout id, so the result is cast to this type; the
     * component argument is what binding adapters are looked up from.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileChangePhoneMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        return ((FragmentProfileChangePhoneMailBinding)inflateInternal(inflater, R.layout.fragment_profile_change_phone_mail, root, attachToRoot, component));
    }
    /**
     * Passes a null parent and false, so the tree is inflated without a parent and no container's
     * layout parameters are applied.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileChangePhoneMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable java.lang.Object component) {
        return ((FragmentProfileChangePhoneMailBinding)inflateInternal(inflater, R.layout.fragment_profile_change_phone_mail, null, false, component));
    }
    /**
     * Binds an already inflated view of this layout using the default component.
     */
    public static FragmentProfileChangePhoneMailBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view is expected to be the root of this layout; bind looks up the binding by layout id
     * and casts it to this type.
     */
    @Deprecated
    public static FragmentProfileChangePhoneMailBinding bind(@NonNull View view, @Nullable java.lang.Object component) {
        return (FragmentProfileChangePhoneMailBinding)bind(component, view, R.layout.fragment_profile_change_phone_mail);
    }
}

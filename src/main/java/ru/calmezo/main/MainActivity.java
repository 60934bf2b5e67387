package ru.calmezo.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.Navigator;
import com.github.terrakok.cicerone.androidx.AppNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.calmezo.R;
import ru.calmezo.core.BackNavigation;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.core_kt.State;
import ru.calmezo.databinding.ActivityMainBinding;
import ru.calmezo.main_menu.BottomMenu;
import ru.calmezo.sections.attendance_page.view.AttendanceFragment;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.classes.view.ClassesTabFragment;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;
import ru.calmezo.sections.home_works.view.HomeworkFragment;
import ru.calmezo.sections.journal_marks.models.EmployeeModel;
import ru.calmezo.sections.journal_marks.models.RightsModel;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mailing.view.MailingFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.IntentStarter;
import ru.calmezo.utils.Logger;
import ru.calmezo.utils.Prefs;

/**
 * Hosts all screens in content_frame under the bottom menu, opens the events screen from
 * notifications, and keeps the unread count refreshed.
 */
public class MainActivity extends BaseActivity implements MainView,
		BottomMenu.CanCloseMailingClickListener,
		BottomMenu.CurrentFragmentListener {

	public static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 111;
	public static final String CURRENT_ITEM = "current_item";

	private ActivityMainBinding binding;

	private MainViewModel viewModel;

	final int PERMISSION_REQUEST_CODE = 112;

	BottomMenu bottomMenu;
	MaterialDialog dialog;

	MainPresenter presenter;

	private final String TAG = "FRAGMENT_TAG";

	/**
	 * Attached in onResume and removed in onPause, so router commands reach the screen only while
	 * it is in the foreground.
	 */
	private Navigator navigator = new AppNavigator(this, R.id.content_frame);

	/**
	 * Double-back-to-exit counter. It has no timeout: after the first press, the next back press
	 * on a root screen exits, whenever it happens.
	 */
	int pressCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityMainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setInsets(binding.internalLayout);
		Logger.writeLog("Открыли приложение");
		bottomMenu = new BottomMenu(this, getMenuInflater(), this, this, binding.bottomNavigation);

		// Cafeteria is selected only on a fresh start, so recreation keeps the previous selection.
		if (savedInstanceState == null) {
			binding.bottomNavigation.setSelectedItemId(R.id.menu_cafeteria);
		}

		viewModel = new MainViewModel();

		presenter = new MainPresenter(this);
		presenter.getAvailableBalance();
		// Must follow presenter creation, because updateUnreadEvents does nothing while presenter
		// is null.
		updateUnreadEvents();

		initFromPush(getIntent());

		// Sends the push token that the messaging service stored, including one received before
		// login.
		presenter.registerFCM(App.getContext());

		viewModel.getRightsLiveData().observe(this, this::onReceiveRights);
		viewModel.getEmployeeRights();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			getNotificationPermission();

	}

	/**
	 * Exceptions are swallowed. onRequestPermissionsResult does not act on
	 * PERMISSION_REQUEST_CODE.
	 */
	public void getNotificationPermission() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
			}
		} catch (Exception e) {
		}
	}

	public void getEmployeeModelRights() {
		viewModel.getEmployeeRights();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_ITEM, binding.bottomNavigation.getSelectedItemId());
	}

	/**
	 * Если открыто экстра меню, обновляем в нем данные аккаунта из кэшированной модели сотрудника
	 */
	private void onReceiveRights(State<RightsModel> rightsModelState) {
		// The rights state itself is unused. It only triggers a refresh from the cached employee
		// model.
		if (getCurrentFragment() != null && getCurrentFragment() instanceof ExtraMenuFragment) {
			((ExtraMenuFragment) getCurrentFragment()).setAccountModel(EmployeeModel.Companion.getCachedModel());
		}
	}

	/**
	 * Only the presence of "new_event" matters here. The other notification extras are not read.
	 */
	private void initFromPush(Intent intent) {
		if (intent != null && intent.hasExtra("new_event")) {
			updateUnreadEvents();
			CoreRouter.addScreen(EventsFragment.newInstance());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.getInstance().getNavigatorHolder().setNavigator(navigator);
		// Registration lasts from onResume to onStop. onResume can run again without onStop, and
		// EventBus throws on a second register, hence the check.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * The 200 ms delay lets the fragment transaction settle before getCurrentFragment is read. By
	 * then the activity may be finishing.
	 */
	@Subscribe (sticky = false)
	public void screenChanged(CoreRouter.ScreenChangeNotification notification) {
		//Обновляем выделенный пункт нижнего меню с задержкой
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override public void run() {
				if (isActive() && bottomMenu != null)
					bottomMenu.updateMenuSelected(getCurrentFragment());
			}
		}, 200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.getInstance().getNavigatorHolder().removeNavigator();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//если при параллельной работе тыкнем на уведомление сюда переместит
		initFromPush(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IntentStarter.ATTENDANCE_KLASS_DETAIL_REQUEST_CODE && resultCode == RESULT_OK
				&& getCurrentFragment() instanceof AttendanceFragment)
			((AttendanceFragment) getCurrentFragment()).onResult();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the storage permission result is handled. It is forwarded to whichever of the two
		// fragments is on top.
		if (requestCode == READ_STORAGE_PERMISSION_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (getCurrentFragment() != null && getCurrentFragment() instanceof MailCreatingFragment) {
					((MailCreatingFragment) getCurrentFragment()).showDialogChoosingFile();
				}

				if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeworkFragment) {
					((HomeworkFragment) getCurrentFragment()).onUploadFileClick();
				}
			} else {
				Toast.makeText(this, "Для прикрепления к файлам необходимо разрешить доступ", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Stays true until finish() is called. The presenter checks it before touching the view.
	 */
	@Override
	public boolean isActive() {
		return !isFinishing();
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {
	}

	@Override
	public void setError(final int res) {

	}

	@Override
	public void setError(String error) {

	}

	/**
	 * Logout clears authToken in memory and in Prefs. From then on the messaging service drops
	 * incoming pushes. The stored push token is kept.
	 */
	public void onLogoutClick() {
		dialog = new MaterialDialog.Builder(this)
				.content(R.string.exit_from_account)
				.positiveText(R.string.yes)
				.negativeText(R.string.no)
				.positiveColorRes(R.color.primaryColor)
				.negativeColorRes(R.color.primaryColor)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						dialog.dismiss();
						App.setAuthToken(null);
						Prefs.putString(MainActivity.this, "authToken", null);
						finish();
						startActivity(new Intent(MainActivity.this, AuthContainerActivity.class));
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						dialog.dismiss();
					}
				}).build();


		dialog.show();
	}

	@Override
	public boolean canCloseMailing(MenuItem menuItem) {
		// If an unfinished mail cannot be closed, the requested menu item is remembered and the
		// mail screen's own back handling runs. Returning false blocks the switch.
		if ((getCurrentFragment() != null && getCurrentFragment() instanceof MailCreatingFragment
				&& !((MailCreatingFragment) getCurrentFragment()).canClose)) {
			((MailCreatingFragment) getCurrentFragment()).navigationItem = menuItem.getItemId();
			((BaseFragment) getCurrentFragment()).onBackNavigation();

			return false;
		}
		return true;
	}

	@Override
	public Fragment getCurrentFragment() {
		// The last fragment in the manager is treated as current. Returns null when there are
		// none.
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getFragments().size() > 0) {
			return fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		Fragment model = getCurrentFragment();
		// With no fragment, back presses are ignored.
		if (model == null) return;
		//Возврат на фрагмент классов с границы бар пейджера или фрагмент кафетерии/нотификаций/рассылья = закрыть приложение
		if ((model instanceof ClassesTabFragment)
				|| (model instanceof ClassesPhoneFragment)
				|| (model instanceof CafeteriaBaseFragment)
				|| (model instanceof MailingFragment)) {

			// Class, cafeteria and mailing screens are roots: exiting from them needs two presses.
			if (pressCount == 0) {
				Toast.makeText(this, "Для выхода нажмите кнопку Назад еще раз", Toast.LENGTH_SHORT).show();
				pressCount++;
			} else {
				pressCount = 0;
				super.onBackPressed();
			}

		} else if (model instanceof BackNavigation) {
			((BackNavigation) model).onBackNavigation();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog window does not outlive the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	public void editOrder(OnePurchase it) {
		CoreRouter.changeScreen(CafeteriaMenuPageFragment.newInstance(it));
	}

	/**
	 * The count from checkUnreadCount ends here and is not displayed by this activity.
	 */
	@Override
	public void updateUnreadCount(Integer count) {
	}

	public void hideBottomMenu() {
		binding.bottomNavigation.setVisibility(View.GONE);
	}

	public void showBottomMenu() {
		binding.bottomNavigation.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the Intent posted by the messaging service, but only between onResume and onStop.
	 */
	@Subscribe
	public void newEvent(Intent intent) {
		updateUnreadEvents();
	}

	public void updateUnreadEvents() {
		if (presenter != null) {
			presenter.checkUnreadCount();
		}
	}

	public void navigateToSection(int which) {
		bottomMenu.navigateToItem(which);
	}
}

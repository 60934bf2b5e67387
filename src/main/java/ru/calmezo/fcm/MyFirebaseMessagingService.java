package ru.calmezo.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.utils.Prefs;

import rx.Observer;

/**
 * Receives push token refreshes and data messages, and shows a notification per message while a
 * user is logged in.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";


	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.d(TAG, "Refreshed token: " + token);
		sendRegistrationToServer(getApplicationContext(), token);
	}

	/**
	 * The token is stored even when nobody is logged in, so registerFCM can send it after login.
	 * It is only sent when both the token and authToken are non-empty. Send errors are ignored.
	 */
	public static void sendRegistrationToServer(Context context, String token) {

		Prefs.putString(context, "PUSH_TOKEN", token);

		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(Prefs.getString(context, "authToken"))) {
			new PushRepository().sendToken(token).subscribe(new Observer<Object>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onNext(Object o) {

				}
			});
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		Log.d(TAG, "From: " + intent.toString());
		// Messages that arrive while logged out are dropped: nothing is posted and no notification
		// is shown.
		if(Prefs.getString(getApplicationContext(),"authToken") == null) return;
		// MainActivity.newEvent receives this while it is registered and refreshes the unread
		// count.
		EventBus.getDefault().post(new Intent("new_event")); //уведомляем подписчиков о новом событии
		PushNotification pushNotification = new PushNotification();
		// A missing or unparsable field stops parsing and skips the delivery acknowledgement. The
		// notification below is still shown with whatever fields were set before the failure.
		try {
			// parseInt throws when "id" is absent or not numeric.
			pushNotification.setId(Integer.parseInt(intent.getExtras().getString("id")));
			//subject содержит тип владельца события и id
			JSONObject jsonObject = new JSONObject(intent.getExtras().getString("subject"));
			pushNotification.setStudentId(jsonObject.getInt("id"));
			pushNotification.setOwner(jsonObject.getString("type"));
			String text = intent.getExtras().getString("message");
			if (text != null && !text.isEmpty())
				pushNotification.setText(text);
			String date = intent.getExtras().getString("date");
			pushNotification.setType(intent.getExtras().getString("type"));
			pushNotification.setSubtype(intent.getExtras().getString("subtype"));
			// The literal string "null" is treated like a missing date.
			if(date != null && !date.isEmpty() && !date.equals("null")) pushNotification.setDate(date);
			String datetime = intent.getExtras().getString("datetime");
			if(datetime != null && !datetime.isEmpty()) pushNotification.setDatetime(datetime);
			// The acknowledgement is sent only when every field above parsed.
			sendEventToServer(pushNotification.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendNotification(pushNotification);
	}

	/**
	 * Delivery is confirmed 2500 ms later on the main thread. Failures are only printed.
	 */
	private void sendEventToServer(final int id){
		//с задержкой отправляем на сервер подтверждение доставки
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				new PushRepository().pushDelivered(id).subscribe(new Observer<Object>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();

					}

					@Override
					public void onNext(Object o) {
						Log.d("tag","Пуш с id " + id + " получен");
					}
				});
			}
		},2500);
	}

	private void sendNotification(PushNotification pushNotification) {
		Intent intent = createIntent(pushNotification);
		// The request code comes from the current time, so each notification gets its own
		// PendingIntent. With FLAG_UPDATE_CURRENT, a shared code would overwrite the extras of
		// earlier notifications.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				(int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = "my_channel_04";
		String channelName = "Сотрудник";
		// Creating a channel that already exists does not change its importance. A new importance
		// only takes effect under a new channelId.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			NotificationChannel mChannel = new NotificationChannel(
					channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(mChannel);
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle("Новое событие")
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(pushNotification.getText()))
						.setContentText(pushNotification.getText())
						.setCategory(NotificationCompat.CATEGORY_MESSAGE)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setAutoCancel(true)
						.setLargeIcon(bitmap)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		// The push id is the notification id, so a repeated id replaces the earlier notification.
		// If id parsing failed, the default id of PushNotification is used.
		notificationManager.notify(pushNotification.getId(), notificationBuilder.build());
	}

	/**
	 * MainActivity.initFromPush only checks that "new_event" is present. student_id is passed as a
	 * string.
	 */
	private Intent createIntent(PushNotification pushNotification) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("new_event", true);
		intent.putExtra("date", pushNotification.getDate());
		intent.putExtra("student_id", "" + pushNotification.getStudentId());
		intent.putExtra("datetime", pushNotification.getDatetime());
		intent.putExtra("type", pushNotification.getType());
		intent.putExtra("message", pushNotification.getText());
		intent.putExtra("subtype", pushNotification.getSubtype());
		intent.putExtra("owner", pushNotification.getOwner());
		// With SINGLE_TOP, a MainActivity already on top gets this through onNewIntent instead of
		// a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}

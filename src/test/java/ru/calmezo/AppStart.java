package ru.calmezo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.calmezo.activity.start_screen.StartScreenActivity;

/**
 * The start (not a test; run by `mvn test -Dtest=AppStart`): the app as Android runs it, the manifest's Application
 * and then its launcher activity, against the backend replacement. The main looper runs so the app moves on by
 * itself; each screen reached is saved as target/screens/NN_Activity.png and its texts are printed.
 * -Dstart.signedIn=true starts with the seeded teacher's token stored, as after an earlier sign-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
    private int screen;

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.signedIn")) signIn();
        Activity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        show(activity);
        idle(1600);
        while ((activity = follow()) != null) {
            settle();
            show(activity);
        }
    }

    /** Lets the screen load: the main looper runs while answers come in. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle(50);
            Thread.sleep(25);
        }
    }

    private void show(Activity activity) throws IOException {
        String name = String.format("%02d_%s", ++screen, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        for (String text : texts(activity)) System.out.println("   " + text);
    }
}

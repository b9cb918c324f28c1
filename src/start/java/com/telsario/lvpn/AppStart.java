/*
 * Drives the app under Robolectric from a single test. It grants every permission the manifest
 * requests, starts each service the application queued and wires its binder for IMdmService binds,
 * then opens LoadingActivity. For each screen it runs the main looper until the screen starts
 * another, finishes, or twenty seconds pass. It then prints the screen's visible texts, saves a
 * screenshot, and moves on to the started screen until none is left.
 */
package com.telsario.lvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsario.lvpn.activities.LoadingActivity;
import com.telsario.lvpn.core.IMdmService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays Android. It installs the app (grants its permissions), lets the
 * host create FlowApplication, starts what the app starts, opens the launcher, and follows each
 * screen the app opens, printing its texts and saving a screenshot under target/screens.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, and all of them are granted at once.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Intent started;
        // Drains the queue of services started so far; each one is created and given one start
        // command.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            ServiceController<?> service = Robolectric.buildService(type.asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
            // Every bind to an intent with IMdmService's name and the app's package now gets this
            // service's binder; with several services, the last one wins.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(IMdmService.class.getName()).setPackage(app.getPackageName()),
                    started.getComponent(), service.get().onBind(started));
        }

        // setup runs create, start and resume, so startup work is already posted before the loop.
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        while (activity != null) {
            Intent next = null;
            long deadline = System.currentTimeMillis() + 20000;
            // Each pass runs posted main-thread work, checks for a started screen, then sleeps 10
            // ms so background threads can progress.
            while (next == null && !activity.isFinishing() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(10);
            }
            show(activity);
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The next screen is built from its intent's class name; when no screen was started,
            // the walk ends.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "") + texts);
        // A view that was never laid out has zero size and gets no screenshot.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by simple class name, so a screen shown twice overwrites its file.
            File file = new File("target/screens/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth first, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Runs under Robolectric with native graphics, so views really draw. The test grants storage
 * permission, sets up the welcome activity, reads the intent it started and sets up that activity
 * with the same intent. It then runs the main looper's pending tasks and walks the visible view
 * tree depth first into text. Finally it lays the window out at a fixed size and draws it to a
 * bitmap.
 */
package com.zenvolix.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.app.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command: starts the app as Android does (the Application from the manifest,
 * then the launcher activity), follows it to the main screen and writes what that screen shows to
 * target/screen.txt and target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Without this grant the welcome screen only asks for the permission, so it starts nothing
        // and next would be null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The class comes from the started intent, so the test follows wherever welcome leads;
        // passing next keeps its extras.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the tasks already posted to the main looper, so views filled in asynchronously show
        // before the tree is read.
        ShadowLooper.idleMainLooper();
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder("Screen: ").append(main.getClass().getName()).append('\n');
        collect(root, texts);
        System.out.print(texts);
        // Files.write does not create directories, so target must already exist.
        Files.write(new File("target/screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        // Fixed exact sizes make every run measure and draw the same 1080 by 1920 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing relies on the layout just made, because views that were never laid out have zero
        // size.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof GridLayoutManager) {
            RecyclerView grid = (RecyclerView) view;
            // A grid adds a summary line before its cells' texts, for example [grid: 4 columns, 0
            // apps] on an empty box; a null adapter counts as 0.
            texts.append("[grid: ").append(((GridLayoutManager) grid.getLayoutManager()).getSpanCount())
                    .append(" columns, ").append(grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()).append(" apps]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so each view's text comes before its
            // descendants' text.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

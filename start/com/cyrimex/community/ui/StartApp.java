package com.cyrimex.community.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app's launcher activity against the backend stand-in, lets the home
 * feed load, and writes a screenshot of each main tab to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        String[] names = {"home", "discover", "", "msg", "me"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].isEmpty()) continue;
            activity.tabLayout.getTabAt(i).select();
            final View root = activity.findViewById(R.id.container);
            Wait.until(() -> shownRows(root) > 0 || texts(root).size() > 0);
            for (int t = 0; t < 10; t++) { // pictures arrive on other threads
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap)); // starts Fresco's fade-ins, which run by the clock
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
            File png = new File(dir, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = texts(root);
            System.out.println(png + ": " + names[i] + " tab, " + shownRows(root) + " list rows; shows "
                    + texts.subList(0, Math.min(6, texts.size())));
        }
    }

    private static int shownRows(View view) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        if (view instanceof RecyclerView) return ((RecyclerView) view).getChildCount();
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += shownRows(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

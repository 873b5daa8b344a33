package com.app.chemistry.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jazzyviewpager.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric stands in for the phone and starts TermsDetailsActivity at the
 * term position given as -Dposition (0 when not given), as a tap in a term list would. It prints
 * what the screen shows and saves it as target/start.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A non-numeric -Dposition throws NumberFormatException before the activity starts.
        int position = Integer.parseInt(System.getProperty("position", "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsDetailsActivity.class)
                .putExtra("TERM_POSITION", position);
        TermsDetailsActivity activity = Robolectric.buildActivity(TermsDetailsActivity.class, intent).setup().get();
        // Runs pending main-thread work so the pager's pages exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
        // Null if the current page isn't attached, which makes the page text lookup below throw.
        View page = pager.findViewFromObject(pager.getCurrentItem());
        ImageView fab = (ImageView) activity.findViewById(R.id.fab);
        // The button's state is read from the drawable resource it was created from.
        boolean favourite = shadowOf(fab.getDrawable()).getCreatedFromResId() == R.mipmap.fav_enable;
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getTitle());
        System.out.println("Page: " + ((TextView) page.findViewById(R.id.card_content)).getText());
        System.out.println("Favourite button: " + (favourite ? "fav_enable" : "fav_disable"));

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets this draw render real pixels; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The target directory must already exist, or this throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality value 100 has no effect.
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }
}

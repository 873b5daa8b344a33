/*
 * Robolectric tests of the pager inside TermsDetailsActivity and of the dp-to-pixel helper:
 * rotation while dragging and after settling, page removal after a far jump, and rounding at hdpi.
 */
package com.app.jazzyviewpager;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.chemistry.ui.R;
import com.app.chemistry.ui.TermsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JazzyViewPagerTest {

    @Test
    public void tabletTurnsMovingPagesSettlesFlatAndDropsFarPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsDetailsActivity.class);
        TermsDetailsActivity activity = Robolectric.buildActivity(TermsDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
        View first = pager.findViewFromObject(0);
        View second = pager.findViewFromObject(1);

        pager.beginFakeDrag();
        // Dragging left by 100 px moves toward page 1, so the offset is above 0: page 0 turns to
        // 30×offset > 0 and page 1 to −30×(1−offset) < 0.
        pager.fakeDragBy(-100);
        assertTrue(first.getRotationY() > 0);
        assertTrue(second.getRotationY() < 0);

        pager.endFakeDrag();
        // Each pass advances the clock 16 ms and steps the scroller, so the settle finishes at
        // offset 0.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        assertEquals(0f, pager.findViewFromObject(pager.getCurrentItem()).getRotationY(), 0f);

        pager.setCurrentItem(8, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.getParent());
        assertNull(pager.findViewFromObject(0));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxTruncatesTowardZero() {
        // At hdpi the scale is 1.5, so 3 dp is 4.5 px, and the expected 4 shows truncation.
        assertEquals(4, Util.dpToPx(RuntimeEnvironment.getApplication().getResources(), 3));
    }
}

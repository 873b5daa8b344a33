package com.app.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages while they move, and finds a page's view by its position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Tablet
    }

    private static final float TABLET_MAX_ANGLE = 30.0f;

    private TransitionEffect mEffect;
    /**
     * Keyed by page position; a later object for the same position replaces the earlier one.
     */
    private final HashMap<Integer, Object> mObjs = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /** The child that holds the object registered for this position, or null. */
    public View findViewFromObject(int position) {
        Object obj = mObjs.get(position);
        if (obj == null)
            return null;
        // Only attached children are searched, so a page the pager has dropped yields null even if
        // its object is still in the map.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj))
                return child;
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (mEffect == TransitionEffect.Tablet) {
            // The leaving page and the coming one turn away from each other; the shown page, at
            // offset 0, lies flat.
            rotateY(findViewFromObject(position), TABLET_MAX_ANGLE * offset);
            // At offset 0.25 the leaving page turns 7.5 degrees and the coming one -22.5. At
            // offset 0 the next page sits at -30.
            rotateY(findViewFromObject(position + 1), -TABLET_MAX_ANGLE * (1 - offset));
        }
    }

    /**
     * A page may be null when it isn't attached, for example past the last position.
     */
    private void rotateY(View page, float degrees) {
        if (page != null)
            page.setRotationY(degrees);
    }
}

/*
 * Robolectric tests of TermsDetailsActivity. Each test builds the activity from an intent carrying
 * TERM_POSITION and, optionally, TERM_NAME, then idles the main looper so posted work runs. It
 * then reads the toolbar title, the pager's current page, the favourite button's drawable and the
 * newest snackbar. Favourites are seeded and checked through FavouritePersistentManager, keyed by
 * position. Expected texts come from the shared Controller term list rather than being written
 * out, except in the last test, which pins dictionary order and how the adapter counts.
 */
package com.app.chemistry.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chemistry.models.CardItemModel;
import com.app.jazzyviewpager.JazzyViewPager;
import com.app.persistentdata.FavouritePersistentManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsDetailsActivityTest {

    /**
     * Runs the activity up to resumed with setup() and then idles, so work posted during those
     * steps has run before any assertion. A null name leaves TERM_NAME out of the intent.
     */
    private TermsDetailsActivity start(int position, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsDetailsActivity.class)
                .putExtra("TERM_POSITION", position);
        if (name != null)
            intent.putExtra("TERM_NAME", name);
        TermsDetailsActivity activity = Robolectric.buildActivity(TermsDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper; each click or page change is followed by this
     * because the tests read state right afterwards.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks a position as favourite before the activity starts, stored as the position's decimal
     * string.
     */
    private static void favourite(int position) {
        new FavouritePersistentManager(RuntimeEnvironment.getApplication()).addToFavourite("" + position);
    }

    private static CardItemModel term(int position) {
        return Controller.getController().getTermListDetails().get(position);
    }

    /**
     * Concatenating with an empty string turns the toolbar's CharSequence title into a String for
     * assertEquals.
     */
    private static String title(TermsDetailsActivity activity) {
        return "" + ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getTitle();
    }

    private static JazzyViewPager pager(TermsDetailsActivity activity) {
        return (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
    }

    private static String shownPage(TermsDetailsActivity activity) {
        JazzyViewPager pager = pager(activity);
        return "" + ((TextView) pager.findViewFromObject(pager.getCurrentItem()).findViewById(R.id.card_content)).getText();
    }

    private static ImageView fab(TermsDetailsActivity activity) {
        return (ImageView) activity.findViewById(R.id.fab);
    }

    /**
     * True only when the button's drawable was created from fav_enable; any other drawable counts
     * as not favourite.
     */
    private static boolean fabShowsFavourite(TermsDetailsActivity activity) {
        return shadowOf(fab(activity).getDrawable()).getCreatedFromResId() == R.mipmap.fav_enable;
    }

    /** The newest snackbar's view: the last one added to the coordinator layout. */
    private static View snackbar(TermsDetailsActivity activity) {
        // Walks the children from last to first so the most recently added snackbar wins when
        // several are still attached; throws when there is none.
        ViewGroup coordinator = (ViewGroup) activity.findViewById(R.id.fab_coordinator_layout);
        for (int i = coordinator.getChildCount() - 1; i >= 0; i--)
            if (coordinator.getChildAt(i) instanceof Snackbar.SnackbarLayout)
                return coordinator.getChildAt(i);
        throw new AssertionError("no snackbar shown");
    }

    private static String snackbarText(TermsDetailsActivity activity) {
        return "" + ((TextView) snackbar(activity).findViewById(R.id.snackbar_text)).getText();
    }

    private static boolean isFavourite(int position) {
        return new FavouritePersistentManager(RuntimeEnvironment.getApplication()).getAllFavouriteItems().contains(position);
    }

    @Test
    public void opensAtTheSentTermWithItsFavouriteState() {
        // Position 2 is favourite before start, so the button must show fav_enable at once, and
        // the title must be the sent name.
        favourite(2);
        TermsDetailsActivity activity = start(2, "Atom");

        assertEquals("Atom", title(activity));
        assertTrue(shownPage(activity).startsWith(term(2).content));
        assertTrue(fabShowsFavourite(activity));
    }

    @Test
    public void withoutANameTheTitleIsTheStartTerm() {
        // With no TERM_NAME, the title falls back to term 0's title, and the snackbar after the
        // first tap quotes that same title.
        TermsDetailsActivity activity = start(0, null);

        assertEquals(term(0).title, title(activity));
        fab(activity).performClick();
        idle();
        assertEquals("'" + term(0).title + "' added in favourite", snackbarText(activity));
    }

    @Test
    public void pagingSetsTitleAndButtonForEachPage() {
        // Only 4 is favourite: starting at 3 shows not favourite, paging to 4 shows favourite, and
        // paging to 5 shows not favourite again, so the button must follow each page.
        favourite(4);
        TermsDetailsActivity activity = start(3, null);
        assertFalse(fabShowsFavourite(activity));

        pager(activity).setCurrentItem(4);
        idle();
        assertEquals(term(4).title, title(activity));
        assertTrue(fabShowsFavourite(activity));

        pager(activity).setCurrentItem(5);
        idle();
        assertEquals(term(5).title, title(activity));
        assertFalse(fabShowsFavourite(activity));
        assertTrue(shownPage(activity).startsWith(term(5).content));
    }

    @Test
    public void favouriteButtonTogglesAndUndoRestores() {
        TermsDetailsActivity activity = start(1, null);
        String name = term(1).title;

        // One tap adds, a second tap removes, and the snackbar action undoes the removal; after
        // each step both the stored set and the button must agree.
        fab(activity).performClick();
        idle();
        assertTrue(isFavourite(1));
        assertTrue(fabShowsFavourite(activity));
        assertEquals("'" + name + "' added in favourite", snackbarText(activity));

        fab(activity).performClick();
        idle();
        assertFalse(isFavourite(1));
        assertFalse(fabShowsFavourite(activity));
        assertEquals("'" + name + "' removed from favourite", snackbarText(activity));

        snackbar(activity).findViewById(R.id.snackbar_action).performClick();
        idle();
        assertTrue(isFavourite(1));
        assertTrue(fabShowsFavourite(activity));
        assertEquals("'" + name + "' restored!", snackbarText(activity));
    }

    @Test
    public void undoAfterASwipeRestoresTheRemovedTermOnly() {
        favourite(0);
        TermsDetailsActivity activity = start(0, null);
        fab(activity).performClick();
        idle();
        // The undo view is kept from the snackbar shown on page 0 and clicked after moving to page
        // 1. Position 0 must come back while the button keeps page 1's not-favourite state.
        View undo = snackbar(activity).findViewById(R.id.snackbar_action);

        pager(activity).setCurrentItem(1);
        idle();
        undo.performClick();
        idle();

        assertTrue(isFavourite(0));
        assertEquals("'" + term(0).title + "' restored!", snackbarText(activity));
        assertFalse(fabShowsFavourite(activity));
    }

    @Test
    public void upFinishesTheActivity() {
        TermsDetailsActivity activity = start(0, null);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_awesome_toolbar);
        // The toolbar's navigation icon is an ImageButton child, so clicking each such child
        // presses up.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerHidesOnAFailedLoadAndShowsOnALoadedOne() {
        TermsDetailsActivity activity = start(0, null);
        AdView adView = (AdView) activity.findViewById(R.id.adView);

        // Calls the banner's listener directly instead of loading an ad, so the visibility switch
        // is checked without a network.
        adView.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(View.GONE, adView.getVisibility());
        adView.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void dictionaryParsesInFileOrderAndTheAdapterReparsesAnEmptyList() {
        TermsDetailsActivity activity = start(0, null);
        Controller controller = Controller.getController();
        ArrayList<CardItemModel> terms = controller.getTermListDetails();
        int count = terms.size();
        // Acid then Alkali as the first two terms pins file order.
        assertEquals("Acid", terms.get(0).title);
        assertTrue(terms.get(0).content.startsWith("A substance that gives up hydrogen ions"));
        assertEquals("Alkali", terms.get(1).title);

        // Parsing again clears the list first, so the count stays the same instead of doubling.
        controller.parseChemTerms(R.raw.mydictionary_mod);
        assertEquals(count, controller.getTermListDetails().size());

        // After the shared list is emptied, the test expects the adapter's count to still be the
        // full count.
        controller.getTermListDetails().clear();
        assertEquals(count, pager(activity).getAdapter().getCount());
    }
}

/*
 * Shows chemistry terms one per page in a swiping pager, starting at the position passed in the
 * intent, and lets the user mark the shown term as a favourite. The term list comes from the
 * shared controller after it parses a raw dictionary resource, and both the pager adapter and the
 * page listener index into that list. termsPos and termName follow the shown page and change on
 * every page selection. fabClick uses them to add or remove that index in preferences and in
 * activeFavItems, which is loaded once in onCreate. The banner ad is resumed, paused and destroyed
 * along with the activity.
 */
package com.app.chemistry.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chemistry.models.CardItemModel;
import com.app.jazzyviewpager.JazzyViewPager;
import com.app.jazzyviewpager.OutlineContainer;
import com.app.persistentdata.FavouritePersistentManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Set;

public class TermsDetailsActivity extends IntAdActivity {

    AdView adView;
    private Toolbar toolbar;
    FavouritePersistentManager favouritePersistentManager;
    /**
     * In-memory copy of the favourite term indexes, read once in onCreate and then changed with
     * each write to preferences, so icon checks need no reread.
     */
    Set<Integer> activeFavItems;
    Controller controller;
    ArrayList<CardItemModel> chemTermList;
    /**
     * Index of the page shown now; it is also the favourite key, stored as its decimal string.
     */
    private int termsPos;
    String termName;
    private JazzyViewPager mJazzy;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_jazzy);
        // Parsing has to come before getTermListDetails so that the list is filled when the title
        // and pager read from it.
        controller=Controller.getController();
        controller.parseChemTerms(R.raw.mydictionary_mod);
        chemTermList=controller.getTermListDetails();
        // Defaults to page 0 when the caller sends no position; without a name the start term's
        // own name is shown.
        termsPos=getIntent().getIntExtra("TERM_POSITION",0);
        termName=getIntent().getStringExtra("TERM_NAME");
        if(termName==null)
            termName=chemTermList.get(termsPos).title;
        favouritePersistentManager=new FavouritePersistentManager(this);
        activeFavItems=favouritePersistentManager.getAllFavouriteItems();

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setupToolbar();

        View fabView=findViewById(R.id.fab);
        // Only the favourite case sets an image here; otherwise the FAB keeps whatever image the
        // layout gives it.
        if(activeFavItems.contains(termsPos))
            ((ImageView)fabView).setImageResource(R.mipmap.fav_enable);

        // Assigns mJazzy, so this has to run before setCurrentItem at the end of onCreate.
        setupJazziness(JazzyViewPager.TransitionEffect.Tablet);
        Log.e("termsPos ",termsPos+" termName "+termName);
        // Look up the AdView as a resource and load a request.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Set an AdListener on the AdView to wait for the ad to load.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hide the empty AdView.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Ad finished loading; show the AdView.
                adView.setVisibility(View.VISIBLE);
            }
        });
        // Jumps to the requested term; for example, TERM_POSITION 5 opens the sixth card.
        mJazzy.setCurrentItem(termsPos);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * The title is set from termName before the toolbar becomes the action bar, and the up arrow
     * simply finishes this activity.
     */
    private void setupToolbar() {
        toolbar.setTitle(termName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Returns true without adding items, so the menu has no entries; selections are likewise
     * consumed with no action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    /**
     * Builds the pager with the given transition and a 30 px gap between pages, and keeps the
     * title, termsPos and FAB icon in step with the selected page.
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(effect);
        mJazzy.setAdapter(new MainAdapter());
        mJazzy.setPageMargin(30);
        mJazzy.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CardItemModel item=chemTermList.get(position);
                // Updating termsPos here is what makes fabClick act on the visible term.
                termsPos=position;
                termName=item.title;
                toolbar.setTitle(item.title);
                View fabView=findViewById(R.id.fab);
                // Both branches set the icon because one FAB serves every page; for example,
                // leaving favourite page 3 for non-favourite page 4 must switch it to disabled.
                if(activeFavItems.contains(termsPos))
                    ((ImageView)fabView).setImageResource(R.mipmap.fav_enable);
                else
                    ((ImageView)fabView).setImageResource(R.mipmap.fav_disable);
                // Runs on every page selection, so each swipe triggers it.
                loadAd();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    /**
     * Supplies one inflated card per term and registers each card with the pager by position,
     * which destroyItem relies on.
     */
    private class MainAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view= ViewGroup.inflate(TermsDetailsActivity.this, R.layout.termdetails_layout, null);
            TextView cardContent=(TextView)view.findViewById(R.id.card_content);
            CardItemModel item=chemTermList.get(position);
            // Concatenating with an empty string turns the parsed HTML into a plain String, and
            // the appended <br> becomes a trailing line break.
            cardContent.setText(""+ Html.fromHtml(item.content+"<br>"));

            container.addView(view);
            // Links this view to its position inside the pager so that destroyItem can look it up
            // later.
            mJazzy.setObjectForPosition(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removes the view registered for this position, looked up through the pager, instead
            // of using obj.
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            // An empty list makes the adapter ask the controller to parse the dictionary again and
            // swap in the new list before counting.
            if(chemTermList.isEmpty()){
                Controller.getController().parseChemTerms(R.raw.mydictionary_mod);
                chemTermList=Controller.getController().getTermListDetails();
            }
            return chemTermList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // A page wrapped in an OutlineContainer holds the inflated card as its first child, so
            // that child is compared with the object from instantiateItem.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }
    }

    /**
     * Toggles the favourite state of the shown term; the view must be an ImageView because it is
     * cast. Preferences, activeFavItems and the icon change together, and the snackbar receives
     * the current termsPos so that Undo still acts on this term after a swipe.
     */
    public void fabClick(View view){
        ImageView img=(ImageView)view;
        if(activeFavItems.contains(termsPos)){
            img.setImageResource(R.mipmap.fav_disable);
            favouritePersistentManager.removeFromFavourite(""+termsPos);
            activeFavItems.remove(termsPos);
            showSnackBar("\'"+termName+"\'"+" removed from favourite",false,termsPos,img);
        }
        else{
            img.setImageResource(R.mipmap.fav_enable);
            favouritePersistentManager.addToFavourite(""+termsPos);
            activeFavItems.add(termsPos);
            showSnackBar("\'"+termName+"\'"+" added in favourite",true,termsPos,img);
        }
    }
    /**
     * Both branches use the same colours, and only a removal adds an Undo action. The termsPos
     * parameter shadows the field and holds the index the message is about.
     */
    private void showSnackBar(String message,boolean isAddedToFav,final int termsPos,final ImageView img) {
        // show the Snackbar, with an Undo option when an item was removed
        if(isAddedToFav){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fab_coordinator_layout),
                    message,
                    Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.primary_dark));
            snackbar.setActionTextColor(getResources().getColor(R.color.window_background));
            snackbar.show();
        }
        else{
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fab_coordinator_layout),
                    message,
                    Snackbar.LENGTH_LONG).setAction("Undo", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The restored message names the restored term, not the page shown now.
                    Snackbar restoredSnackbar = Snackbar.make(findViewById(R.id.fab_coordinator_layout),
                            "\'"+chemTermList.get(termsPos).title+"\'"+" restored!",
                            Snackbar.LENGTH_LONG);
                    View snackBarView = restoredSnackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.primary_dark));
                    restoredSnackbar.setActionTextColor(getResources().getColor(R.color.window_background));
                    restoredSnackbar.show();
                    // Undo writes the favourite back to both preferences and the in-memory set,
                    // mirroring the add branch of fabClick.
                    favouritePersistentManager.addToFavourite(""+termsPos);
                    activeFavItems.add(termsPos);
                    // The icon changes only if the user is still on the restored term; for
                    // example, remove on page 2, swipe to page 3, and Undo leaves page 3's icon
                    // alone.
                    if(termsPos==TermsDetailsActivity.this.termsPos)
                        img.setImageResource(R.mipmap.fav_enable);
                }
            });

            // Changing background and action text colors
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.primary_dark));
            snackbar.setActionTextColor(getResources().getColor(R.color.window_background));
            snackbar.show();
        }

    }
}

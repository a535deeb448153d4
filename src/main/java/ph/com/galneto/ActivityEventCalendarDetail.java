/*
 * Shows one event per page in a swipeable pager over the shared cached event list, opening at the
 * index passed in the intent. The adapter builds a fresh detail fragment for each page it needs. A
 * page-change listener keeps the action bar title in step with the page in view. Leaving by the up
 * arrow or by back plays the same fade-out transition.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.widget.CustomTypefaceSpan;
import ph.com.galneto.widget.HackyViewPager;

/**
 * Pages through UtilsApp.cachedEvents, the events the calendar listed, starting at the
 * "position" extra. The bar title is the shown event's name.
 */
public class ActivityEventCalendarDetail extends AppCompatActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        final List<ParseObject> events = UtilsApp.cachedEvents;
        // Must be a valid index into events; with no extra the first event opens.
        int position = getIntent().getIntExtra("position", 0);

        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new EventPagerAdapter(getFragmentManager(), events));
        viewPager.setCurrentItem(position);
        // The listener below is added only after setCurrentItem, so the first title has to be set
        // here by hand.
        showTitle(events.get(position));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showTitle(events.get(i));
            }
        });
    }

    private void showTitle(ParseObject event) {
        // Uppercases the event's "name", then spans the whole text, from 0 to its length, with the
        // Rockwell face.
        SpannableString title = new SpannableString(event.getString("name").toUpperCase());
        title.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Called right after finish, so the fade animation replaces the default one for this
            // close.
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.close_next);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein, R.anim.close_next);
    }

    public class EventPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {

        private List<ParseObject> events = new ArrayList<>();

        public EventPagerAdapter(FragmentManager fm, List<ParseObject> events) {
            super(fm);
            // Copies the entries, so later additions to or removals from the passed list don't
            // change the page count.
            this.events.addAll(events);
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this whenever it needs a page, and the state adapter may drop
            // off-screen fragments and ask again later, so each call builds a new one.
            return new FragmentEventCalendarDetailPage().withPositionAndEvent(position, events.get(position));
        }
    }
}

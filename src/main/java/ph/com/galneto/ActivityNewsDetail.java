/*
 * Shows news items in a swipeable pager whose action-bar title follows the visible item. The pager
 * is built on the first onResume from the list in UtilsApp.cachedNews and the position in the
 * intent. A page listener keeps currentPosition in step with the swipes, and the share item reads
 * that position to open the item's URL, rewriting links in the site's old query format to the news
 * path. Each page is a FragmentNewsDetailPage given its position, item and the display width.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.widget.CustomTypefaceSpan;
import ph.com.galneto.widget.HackyViewPager;

/**
 * Shows a swipeable list of news items. The list is handed over through
 * UtilsApp.cachedNews, and only the position and width travel in the intent.
 */
public class ActivityNewsDetail extends AppCompatActivity {

    @BindView(R.id.viewPager)
    HackyViewPager viewPager;

    /**
     * -1 until the pager is built; the share branch checks it so no item is read before then.
     */
    private int currentPosition = -1;
    /**
     * Passed to every page fragment; 700 is used when the intent has no width.
     */
    private int displayWidth;
    private ActionBar actionBar;
    private List<ParseObject> newsItems;
    private NewsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        displayWidth = intent.getIntExtra("displayWidth", 700);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on the first resume only, from the intent's position, so returning to this screen
        // keeps the item the user swiped to.
        if (pagerAdapter == null) setupPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            // Up closes the screen with the same exit animation as Back.
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.close_next);
        } else if (id == R.id.action_share &&
                newsItems != null &&
                currentPosition < newsItems.size() &&
                currentPosition != -1) {
            String urlToShare = newsItems.get(currentPosition).getString("url");
            String newsId = newsItems.get(currentPosition).getObjectId();
            if (TextUtils.isEmpty(urlToShare) || TextUtils.isEmpty(newsId)) {
                return super.onOptionsItemSelected(item);
            }

            boolean isOwn = urlToShare.toLowerCase().contains("http://www.team.example/v3/?p=");
            if (isOwn) {
                urlToShare = String.format("https://www.team.example/news/%s", newsId);
            }

            // Opens the URL with ACTION_VIEW, then falls through to return the superclass result.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare)));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein, R.anim.close_next);
    }

    private void setupPager() {
        Intent intent = getIntent();
        if (intent != null) {
            currentPosition = intent.getIntExtra("position", -1);
            newsItems = UtilsApp.cachedNews;
            if (newsItems != null) {
                // The position extra must be a valid index into the list, because the title is
                // read before the pager is set up.
                SpannableString span = new SpannableString(newsItems.get(currentPosition).getString("title").toUpperCase());
                span.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL),
                        0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(span);
                // The adapter copies the list into its own ArrayList, so later changes to
                // cachedNews do not change the page count.
                pagerAdapter = new NewsPagerAdapter(getFragmentManager(), newsItems);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // Keeps the share action pointed at the item now on screen.
                        currentPosition = pos;
                        String title = newsItems.get(pos).getString("title");
                        SpannableString span = new SpannableString(title.toUpperCase());
                        span.setSpan(new CustomTypefaceSpan(ActivityNewsDetail.this, UtilsApp.FONT_ROCKWELL),
                                0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        actionBar.setTitle(span);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    public static void openNewsDetail(Context context, int position, int displayWidth, List<ParseObject> newsItems) {
        Intent intent = new Intent(context, ActivityNewsDetail.class);
        intent.putExtra("position", position);
        intent.putExtra("displayWidth", displayWidth);
        // Kept in a static field, so the list from the most recent call is the one any new detail
        // screen shows.
        UtilsApp.cachedNews = newsItems;
        context.startActivity(intent);
    }

    public class NewsPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {
        private List<ParseObject> items = new ArrayList<>();

        public NewsPagerAdapter(FragmentManager fragmentManager, List<ParseObject> items) {
            super(fragmentManager);
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public android.app.Fragment getItem(int position) {
            // Each page gets its position, its item and the enclosing activity's display width.
            return new FragmentNewsDetailPage().withArguments(position, items.get(position), displayWidth);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are always recreated.
            return POSITION_NONE;
        }
    }
}

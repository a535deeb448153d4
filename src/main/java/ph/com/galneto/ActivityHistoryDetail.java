/*
 * Full-screen pager over cached history objects, each page a FragmentHistoryDetailPage. onCreate
 * only binds views, sets the window background and enables up. The pager is built in onResume, and
 * from then on a page-change listener retitles the bar from the shown object. Leaving by up or
 * back plays the same close animation.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.widget.CustomTypefaceSpan;
import ph.com.galneto.widget.HackyViewPager;

/**
 * Pages through UtilsApp.cachedHistory, starting at the "position" extra. The bar title comes
 * from each page's "title".
 */
public class ActivityHistoryDetail extends AppCompatActivity {

	@BindView(R.id.viewPager)
	HackyViewPager viewPager;

	/**
	 * Null until the first onResume; a non-null value marks the pager as built.
	 */
	private HistoryPagerAdapter pagerAdapter;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		ButterKnife.bind(this);

		Window window = getWindow();
		window.getDecorView().setBackgroundResource(R.drawable.history_bg);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		if (id == android.R.id.home) {
			finish();
			// This runs right after finish, so the close animation replaces the default
			// transition; onBackPressed does the same.
			overridePendingTransition(R.anim.fadein, R.anim.close_next);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(R.anim.fadein, R.anim.close_next);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built on the first resume only, so coming back keeps the page the user swiped to.
		if (pagerAdapter == null) setupPager();
	}

	private void setupPager() {

		Intent intent = getIntent();
		if (intent != null) {
			// A missing position gives -1, which ViewPager clamps to the first page.
			int itemPosition = intent.getIntExtra("position", -1);

			// The listener is added after setCurrentItem, so it does not fire for the starting
			// page, and the first title therefore comes from the "title" extra.
			String pageTitle = intent.getStringExtra("title");
			SpannableString title = new SpannableString(pageTitle.toUpperCase());
			title.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(title);

			final List<ParseObject> pages = UtilsApp.cachedHistory;

			pagerAdapter = new HistoryPagerAdapter(getFragmentManager(), pages);

			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(itemPosition);

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int i) {

					String pageTitle = pages.get(i).getString("title");

					SpannableString title = new SpannableString(pageTitle.toUpperCase());
					title.setSpan(new CustomTypefaceSpan(ActivityHistoryDetail.this, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					actionBar.setTitle(title);
				}

				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
		}
	}

	public class HistoryPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {

		private List<ParseObject> pages = new ArrayList<>();

		public HistoryPagerAdapter(FragmentManager fm, List<ParseObject> objects) {
			super(fm);
			// Copies the list, so later changes to the cached list do not reach the pages.
			pages.addAll(objects);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built per request, and FragmentStatePagerAdapter keeps only saved
			// state for pages that leave the window.
			return new FragmentHistoryDetailPage().withItem(position, pages.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page fragment whenever the
			// adapter is notified of a change.
			return POSITION_NONE;
		}
	}
}

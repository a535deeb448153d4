/*
 * Hosts a tabbed screen: a ViewPager of six child fragments under a TabLayout whose tabs mirror
 * the pager's pages. onCreateView binds the views and measures the tab strip's height once, after
 * the first layout. onActivityCreated fills the adapter, styles the tabs and installs two
 * listeners that share currentTitle and collapsed. When the app bar scrolls up by at least the tab
 * strip's height, the host toolbar shows the selected tab's title; otherwise it shows the section
 * name. Selecting a tab updates currentTitle, and retitles the toolbar at once only while
 * collapsed.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.widget.CustomTypefaceSpan;

public class FragmentGamesAndLeaderboard extends Fragment {

    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.tlGamesLeaderBoard) TabLayout tlGamesLeaderBoard;
    @BindView(R.id.vpGamesLeaderBoard) ViewPager vpGamesLeaderBoard;

    Unbinder unbinder;
    private Context context;
    /**
     * Height of the tab strip in pixels, captured by the one-shot layout listener. It stays 0
     * until the first layout pass, and while it is 0 the offset listener ignores every scroll.
     */
    private int tabLayoutHeight;
    /**
     * Title of the selected tab, shown in the toolbar while collapsed; it starts as page 0's
     * title.
     */
    private String currentTitle;
    /**
     * True while the app bar has scrolled up by at least tabLayoutHeight, so a tab change can
     * retitle the toolbar right away.
     */
    private boolean collapsed = false;
    private TabPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_games_leaderboard, container, false);
        unbinder = ButterKnife.bind(this, v);
        // getHeight returns 0 before layout, so the height is read in the first global layout
        // callback. The listener then removes itself, so later layouts don't measure again.
        tlGamesLeaderBoard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                tabLayoutHeight = tlGamesLeaderBoard.getHeight();
                tlGamesLeaderBoard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // Uses the child fragment manager, so the pages belong to this fragment. Page order fixes
        // tab order: position 0 is the games page and position 5 the feeds page.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addPage(GamesFragment.newInstance(), context.getResources().getString(R.string.games));
        adapter.addPage(FragmentEliminations.newInstance(), context.getResources().getString(R.string.elimination));
        adapter.addPage(FragmentQuarterFinals.newInstance(), context.getResources().getString(R.string.quarter_final));
        adapter.addPage(FragmentSemiFinals.newInstance(), context.getResources().getString(R.string.semi_final));
        adapter.addPage(FragmentFinals.newInstance(), context.getResources().getString(R.string.finals));
        adapter.addPage(new FragmentGameFeeds(), context.getResources().getString(R.string.game_feeds));

        tlGamesLeaderBoard.setTabGravity(TabLayout.GRAVITY_CENTER);
        // setupWithViewPager builds one tab per adapter page from getPageTitle, so the adapter
        // must be set and filled first.
        vpGamesLeaderBoard.setAdapter(adapter);
        tlGamesLeaderBoard.setupWithViewPager(vpGamesLeaderBoard);
        tlGamesLeaderBoard.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.tw__solid_white)));
        tlGamesLeaderBoard.setSelectedTabIndicatorColor(Color.WHITE);
        tlGamesLeaderBoard.setSelectedTabIndicatorHeight(UtilsApp.dpToPx(3.0F));
        tlGamesLeaderBoard.setBackgroundColor(Color.TRANSPARENT);

        // apply the regular font to every tab title
        final ViewGroup vg = (ViewGroup) tlGamesLeaderBoard.getChildAt(0);
        int tabs = vg.getChildCount();
        for (int i = 0; i < tabs; i++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(i);
            int tabChildsCount = vgTab.getChildCount();
            for (int j = 0; j < tabChildsCount; j++) {
                View tabViewChild = vgTab.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(UtilsApp.loadTypeface(UtilsApp.FONT_REGULAR));
                }
            }
        }
        tlGamesLeaderBoard.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // currentTitle is kept up to date even while expanded, so the next collapse shows
                // the right tab.
                currentTitle = adapter.getPageTitle(pos).toString();
                vpGamesLeaderBoard.setCurrentItem(pos, true);
                if (collapsed) {
                    setActionBarTitle(currentTitle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Seeds currentTitle with page 0, so a collapse before any tab is chosen shows the first
        // page's title.
        currentTitle = adapter.getPageTitle(0).toString();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when fully expanded and grows more negative as the bar scrolls
                // up. Example: with tabLayoutHeight 144, an offset of -144 or lower marks
                // collapsed and shows currentTitle, while -100 restores the section name.
                if (tabLayoutHeight != 0) {
                    if (offset <= tabLayoutHeight * -1) {
                        collapsed = true;
                        if (context instanceof ActivityMain) {
                            setActionBarTitle(currentTitle);
                        }
                    } else {
                        collapsed = false;
                        if (context instanceof ActivityMain) {
                            setActionBarTitle(context.getString(R.string.games_and_leaderboard));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws.
        unbinder.unbind();
        Log.d("games","fragGamesLeaderDestroy");
    }

    /**
     * Wraps the title in the display typeface, pushes it to the host toolbar and returns the span
     * it applied.
     */
    private SpannableString setActionBarTitle(String title) {
        SpannableString s = createTitleSpan(title);
        applyTitle(s);
        return s;
    }

    private void applyTitle(SpannableString s) {
        // Only ActivityMain has the toolbar to retitle.
        if (s != null && context instanceof ActivityMain)
            ((ActivityMain)context).toolbar.setTitle(s);
    }

    private SpannableString createTitleSpan(String title) {
        SpannableString s = new SpannableString(title);

        // The span covers the whole string, from 0 to its length, and is exclusive at both ends.
        s.setSpan(new CustomTypefaceSpan(context, UtilsApp.FONT_ROCKWELL), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Keeps pages and titles in two parallel lists that addPage always fills together, so index i
     * in each refers to the same tab. getCount reads the list size, so pages are added before the
     * adapter is attached.
     */
    public class TabPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

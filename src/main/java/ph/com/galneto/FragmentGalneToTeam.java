/*
 * Shows the team screen: a tab bar of four groups (players, coaches, staff and management) above a
 * container whose content is swapped per tab. onCreateView inflates and binds the layout and
 * builds the tabs. onActivityCreated stores the context and puts a PlayersFragment in the
 * container, and onDestroyView releases the bindings. Each selected tab creates a fresh fragment
 * for flContainerTeam and logs a FlurryEvents team event.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class FragmentGalneToTeam extends Fragment {

    @BindView(R.id.vTeams)
    View vTeams;
    @BindView(R.id.flContainerTeam)
    FrameLayout flContainerTeam;
    @BindView(R.id.tlPlayers)
    TabLayout tlPlayers;

    private Context context;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alaska_teams, container, false);
        // The Unbinder is kept for onDestroyView. setupTabs runs after binding because it uses
        // tlPlayers.
        unbinder = ButterKnife.bind(this, rootView);

        setupTabs(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // The first tab's content is placed here, not through the tab listener.
        replaceFragment(new PlayersFragment());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields, so tlPlayers and the other fields must not be used after
        // this.
        unbinder.unbind();
    }

    private void setupTabs(View rootView) {
        tlPlayers.addTab(tlPlayers.newTab().setText("PLAYERS"));
        tlPlayers.addTab(tlPlayers.newTab().setText("COACHES"));
        tlPlayers.addTab(tlPlayers.newTab().setText("STAFF"));
        tlPlayers.addTab(tlPlayers.newTab().setText("MANAGEMENT"));
        tlPlayers.setTabGravity(TabLayout.GRAVITY_FILL);
        // One color is used for every tab state, so the selected tab is marked only by the red
        // indicator.
        tlPlayers.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.tw__solid_white)));

        tlPlayers.setSelectedTabIndicatorColor(Color.RED);
        // The listener is attached only after all tabs are added, so any selection made while
        // adding them never reaches showFragmentForTab. The "Players" event for the first view is
        // logged here instead.
        FlurryEvents.logTeamEvent("Players");

        tlPlayers.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragmentForTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    public void showFragmentForTab(int tab) {
        Fragment fragment = null;

        // Each branch also requires the tab to be the selected one. A position that is not
        // selected, or one outside 0 to 3, leaves fragment null, and then the container is left as
        // it is. Tab 3 logs "Managers" rather than its label text.
        if(tab == 0 && tlPlayers.getSelectedTabPosition() == tab){
            fragment = new PlayersFragment();
            FlurryEvents.logTeamEvent("Players");
        } else if (tab == 1 && tlPlayers.getSelectedTabPosition() == tab) {
            fragment = new CoachesFragment();
            FlurryEvents.logTeamEvent("Coaches");
        } else if (tab == 2 && tlPlayers.getSelectedTabPosition() == tab){
            fragment = new StaffFragment();
            FlurryEvents.logTeamEvent("Staff");
        } else if (tab == 3 && tlPlayers.getSelectedTabPosition() == tab) {
            fragment = new ManagementFragment();
            FlurryEvents.logTeamEvent("Managers");
        }

        if (fragment != null) {
            replaceFragment(fragment);
        }
    }

    public void removeCurrentFragment() {
        try {
            // Removes whatever fragment is in the team container. An IllegalStateException thrown
            // by this transaction is caught and only printed.
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.flContainerTeam)).commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.flContainerTeam, fragment);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // commitAllowingStateLoss lets the swap proceed even after state has been saved, at the
        // cost that this change may not be restored.
        ft.commitAllowingStateLoss();
    }

}

/*
 * Inflates the About layout, binds its views with ButterKnife and fills the version label from the
 * installed package; a second handler opens the app's store listing.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The About page: the app's version and a way to rate it in the store.
 */
public class FragmentAbout extends Fragment {

    TextView tvVersionName;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this, view);
        try {
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersionName.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be read, the error is only logged and the label keeps its
            // layout text.
            e.printStackTrace();
        }
        return view;
    }

    void onClickRateApp() {
        // The market scheme hands the app's own package id to the store app.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ph.com.galneto")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView so the fragment holds no views after they are
        // destroyed.
        unbinder.unbind();
    }
}

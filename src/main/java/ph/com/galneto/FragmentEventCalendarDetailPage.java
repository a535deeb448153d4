/*
 * Shows one event's details as an HTML page in a WebView. A caller creates the fragment and passes
 * the event to withPositionAndEvent. Once the activity exists, loadDetails reads the event's name,
 * location, dates, details and photo, builds the page, and loads it with the app's assets as the
 * base URL. The WebView stays hidden until its client reports the page finished; then it replaces
 * the progress bar.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.Date;

import ph.com.galneto.util.DateUtils;

public class FragmentEventCalendarDetailPage extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.webViewEventCalendarDetails)
    WebView webViewEventCalendarDetails;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Set only through withPositionAndEvent and kept in memory, not in the arguments bundle.
     */
    private ParseObject event;
    private final String positionKey = "position";
    private final String parseObjectKey = "parse_object";

    /**
     * Returns this so it can be chained after construction. It must run before the fragment is
     * shown, because loadDetails reads event once, in onActivityCreated. Only the position goes
     * into the arguments.
     */
    public FragmentEventCalendarDetailPage withPositionAndEvent(int position, ParseObject parseObject) {
        event = parseObject;

        Bundle arguments = new Bundle();
        arguments.putInt(positionKey, position);
        setArguments(arguments);

        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_calendar_detail_page, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has bound the WebView that loadDetails writes to.
        loadDetails();
    }

    private void loadDetails() {

        // With no event nothing is loaded, so the progress bar stays on screen.
        if (event != null) {
            String details = event.getString("details");
            details = (!TextUtils.isEmpty(details)) ? details : "";

            String location = event.getString("location");
            Date startDate = event.getDate("startDate");
            Date endDate = event.getDate("endDate");

            // "MMMM dd, yyyy" writes the full month name, a two-digit day and the year. "hh:mm a"
            // writes 12-hour time with an AM/PM marker, so the time line reads like "Time: 09:00
            // AM - 05:00 PM". Only the start date is shown.
            String startDateString = DateUtils.formatUtc("MMMM dd, yyyy", startDate);
            String dateLine = String.format("Date: %s", startDateString);

            String startTimeString = DateUtils.formatUtc("hh:mm a", startDate);
            String endTimeString = DateUtils.formatUtc("hh:mm a", endDate);
            String timeLine = String.format("Time: %s - %s", startTimeString, endTimeString);

            String photoUrl;

            ParseFile photo = event.getParseFile("photo");
            // An empty URL stands for no photo, which drops the image block below.
            photoUrl = (photo != null) ? photo.getUrl() : "";

            String name = event.getString("name");

            StringBuilder html = new StringBuilder();
            html.append("<HTML><HEAD>");
            // The relative stylesheet name resolves against the base URL given to
            // loadDataWithBaseURL, so the file is read from the app's assets.
            html.append("<LINK href=\"alaska.css\" type=\"text/css\" rel=\"stylesheet\"/>");
            html.append("</HEAD><body>");

            if (!TextUtils.isEmpty(photoUrl)) {
                // The width is passed in as the argument "100%" because a bare % inside the format
                // string would be read as a conversion.
                html.append(String.format("<div><img src=\"%s\" width=\"%s\" height=\"auto\"></div>", photoUrl, "100%"));
            }

            html.append("<div id=\"divcontainer\">");
            html.append(String.format("<h2><strong>%s</strong></h2>", name));
            html.append(String.format("%s<br/>", location));
            html.append(String.format("%s<br/>", dateLine));
            html.append(String.format("%s<br/>", timeLine));
            html.append(String.format("%s<br/>", details));
            html.append("</div>");
            html.append("</body></HTML>");

            // Hidden until the page has rendered, so the progress bar shows in its place instead
            // of a blank page.
            webViewEventCalendarDetails.setVisibility(View.GONE);
            // A transparent background lets the layout behind the WebView show through the page.
            webViewEventCalendarDetails.setBackgroundColor(Color.TRANSPARENT);
            webViewEventCalendarDetails.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            webViewEventCalendarDetails.loadDataWithBaseURL("file:///android_asset/",
                    html.toString(), "text/html", "utf-8", null);

            webViewEventCalendarDetails.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The null checks cover a page that finishes after onDestroyView has cleared
                    // the bindings.
                    if (progressbar != null) progressbar.setVisibility(View.GONE);
                    if (webViewEventCalendarDetails != null) webViewEventCalendarDetails.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

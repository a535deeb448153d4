/*
 * Shows one History record as a styled page in a WebView. A caller creates the fragment and calls
 * withItem, which stores the record in the arguments. onActivityCreated reads it back, and
 * loadContent wraps the record's title and content in HTML that links a stylesheet from the app's
 * assets. When loading finishes, the progress bar is hidden.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.parse.ParseObject;

public class FragmentHistoryDetailPage extends Fragment {

    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.progressbar) ProgressBar progressbar;

    Unbinder unbinder;
    /**
     * Argument keys shared by withItem and onActivityCreated.
     */
    private final String positionKey = "position";
    private final String itemKey = "item";
    private ParseObject historyItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_detail_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        historyItem = getArguments().getParcelable(itemKey);
        loadContent();
    }

    /**
     * Must be called before the fragment is shown. The position and the item go into the
     * arguments, so a fragment recreated from them shows the same item.
     */
    public FragmentHistoryDetailPage withItem(int position, ParseObject item) {
        Bundle b = new Bundle();
        b.putInt(positionKey, position);
        b.putParcelable(itemKey, item);
        setArguments(b);
        return this;
    }

    private void loadContent() {
        // With no item, nothing loads and the progress bar stays visible.
        if (historyItem != null) {
            String title = historyItem.getString("title");
            String content = historyItem.getString("content");

            // Example: the title Final becomes <h2><strong>Final</strong></h2>, followed directly
            // by the content markup. Both values go in as HTML, unescaped.
            String titleDisplay = String.format("<h2><strong>%s</strong></h2>", title);
            final String htmlData = "<HTML><HEAD><LINK href=\"alaska.css\" " +
                    "type=\"text/css\" rel=\"stylesheet\"/></HEAD><body><div id=\"divcontainer\">"
                    + titleDisplay + content
                    + "</div></body></HTML>";

            // The asset base URL lets the relative link to alaska.css resolve to the stylesheet in
            // the app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Once the page has loaded, hides the spinner and lets the layout behind show
                    // through the WebView. The load can finish after onDestroyView has unbound
                    // the views.
                    if (progressbar == null) return;
                    progressbar.setVisibility(View.GONE);
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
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

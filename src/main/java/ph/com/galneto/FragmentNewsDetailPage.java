/*
 * Shows one news record, a ParseObject, as an HTML page in a WebView, and opens tapped JPEG links
 * in a photo viewer. Callers build the fragment with withArguments. onCreateView binds the views.
 * onActivityCreated reads the width and the news back from the arguments and calls loadContent,
 * which needs the views already bound. loadContent builds the page from thumbnail, title and
 * content, rewrites upload paths so images come at display width, and installs a WebViewClient.
 * That client reveals the page once loaded and maps tapped image links back to the image URLs
 * extracted from the content.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentNewsDetailPage extends Fragment {

    @BindView(R.id.webViewNewsDetails)
    WebView webViewNewsDetails;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    Unbinder unbinder;
    private final String positionKey = "position";
    private final String displayWidthKey = "mDisplayWidth";
    private final String newsKey = "news";
    /**
     * Read from the arguments; used both to request resized images and to strip that resize from
     * tapped links again.
     */
    private int displayWidth;
    private Context context;
    /**
     * Filled at the end of loadContent from the news content, and read later by the link handler
     * when an image is tapped.
     */
    private ArrayList<String> imageUrls;
    private ParseObject news;

    public FragmentNewsDetailPage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news_detail_page, container, false);
        // Binding here must happen before onActivityCreated calls loadContent, which touches
        // webViewNewsDetails.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Requires that the arguments were set through withArguments; getArguments() is used
        // without a null check.
        displayWidth = getArguments().getInt(displayWidthKey);
        news = getArguments().getParcelable(newsKey);
        loadContent();
    }

    /**
     * Position, news and width go into the arguments bundle, so an instance recreated from its
     * arguments shows the same news.
     */
    public FragmentNewsDetailPage withArguments(int position, ParseObject news, int displayWidth) {
        Bundle bundle = new Bundle();
        bundle.putInt(positionKey, position);
        bundle.putParcelable(newsKey, news);
        bundle.putInt(displayWidthKey, displayWidth);
        this.setArguments(bundle);
        return this;
    }

    /**
     * With no news the WebView is left untouched and imageUrls is extracted from an empty string.
     */
    private void loadContent() {
        String content = "";
        if (this.news!=null) {
            content = this.news.getString("content");
            String imageThumbUrl = this.news.getString("image_thumb_url");
            String title = this.news.getString("title");
            StringBuilder sb = new StringBuilder();
            sb.append("<HTML>")
                    .append("<HEAD>")
                    .append("<LINK href=\"alaska.css\" type=\"text/css\" rel=\"stylesheet\"/>")
                    .append("</HEAD>")
                    .append("<body>");

            String resizedThumbUrl = UtilsApp.resizeCloudinaryUrl(imageThumbUrl, displayWidth);
            // An empty result from the resize call leaves the thumbnail block out entirely.
            if (!TextUtils.isEmpty(resizedThumbUrl)) {
                sb.append(String.format("<div><img src=\"%s\"></div>", resizedThumbUrl));
            }
            // Title and content are inserted into the markup as they are, without escaping.
            sb.append("<div id=\"divcontainer\">")
                    .append(String.format("<h2><strong>%s</strong></h2>", title))
                    .append(content)
                    .append("</div>");
            sb.append("</body>")
                    .append("</HTML>");
            String data = sb.toString();

            // Request uploaded images resized to the display width
            data = data.replaceAll("upload\\/",
                    String.format("upload/w_%d/", displayWidth));


            // The WebView is hidden until onPageFinished makes it visible, so the progress bar
            // shows while the page renders.
            this.webViewNewsDetails.setVisibility(View.GONE);
            this.webViewNewsDetails.setBackgroundColor(Color.TRANSPARENT);
            this.webViewNewsDetails.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            // The asset base URL lets the relative alaska.css link in the header resolve to the
            // app's assets folder.
            this.webViewNewsDetails.loadDataWithBaseURL("file:///android_asset/",data,"text/html", "utf-8", null);
            this.webViewNewsDetails.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    // These views may already be null if the view was destroyed and unbound before
                    // loading finished.
                    if (progressbar!=null)
                        progressbar.setVisibility(View.GONE);
                    if (webViewNewsDetails!=null)
                        webViewNewsDetails.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("http") || url.contains("www.")) {
                        String urlLowerCase = url.toLowerCase(Locale.getDefault());
                        if (urlLowerCase.contains(".jpg") || urlLowerCase.contains(".jpeg")) {
                            if (!url.startsWith("https://") && !url.startsWith("http://")){
                                url = "http://" + url;
                            }
                            // The page was given the resized links; the list holds the article's own.
                            url = url.replace(String.format("upload/w_%d/", displayWidth), "upload/");

                            Intent i = new Intent(context, ActivityViewPhoto.class);
                            // The linear search leaves index equal to the list size when no entry
                            // matches. With three URLs and no match, position 3 is sent.
                            if (imageUrls.size()>0) {
                                int index = 0;
                                while (index < imageUrls.size()) {
                                    String imageUrl = imageUrls.get(index);
                                    if (imageUrl.equals(url))
                                        break;
                                    index++;
                                }//while (index < imageUrls.size())
                                i.putExtra("position", index);
                            }
                            else {
                                // With no extracted URLs, the tapped link becomes the only entry
                                // and no position extra is set.
                                imageUrls.add(url);
                            }
                            // The same list object is passed, so a URL added above stays in
                            // imageUrls for later taps.
                            i.putStringArrayListExtra("list", imageUrls);
                            i.putExtra("fromGallery", false);
                            startActivity(i);
                            return true;
                        }
                        else {

                            return true;
                        }
                    }
                    return false;
                }
            });

        }
        this.imageUrls = UtilsApp.extractImageUrls(content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; onCreateView binds afresh when the view is recreated.
        unbinder.unbind();
    }
}

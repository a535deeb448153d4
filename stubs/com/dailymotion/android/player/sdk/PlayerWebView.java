package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * Plain stand-in for the Dailymotion player SDK's PlayerWebView (a renderer, not served): a WebView
 * that shows the video's embed page, with a fullscreen control that raises
 * "fullscreen_toggle_requested" to the event listener.
 */
public class PlayerWebView extends WebView {

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> map);
    }

    private EventListener eventListener;

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "player");
    }

    public void load(String videoId) {
        loadDataWithBaseURL("https://www.dailymotion.com/", "<html><body style=\"margin:0\">"
                + "<iframe width=\"100%\" height=\"90%\" frameborder=\"0\" src=\"https://www.dailymotion.com/embed/video/"
                + videoId + "\"></iframe><button onclick=\"player.toggleFullscreen()\">"
                + "Fullscreen</button></body></html>",
                "text/html", "utf-8", null);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /** The control stays as it is: reloading the page to relabel it would restart the video. */
    public void setFullscreenButton(boolean fullscreen) {
    }

    /** The fullscreen control's handler. */
    @JavascriptInterface
    public void toggleFullscreen() {
        post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onEvent("fullscreen_toggle_requested", new HashMap<String, String>());
                }
            }
        });
    }
}

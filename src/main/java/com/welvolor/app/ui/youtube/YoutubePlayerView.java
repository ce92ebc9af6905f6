package com.welvolor.app.ui.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * WebView that runs the YouTube IFrame player for one video. {@link #initialize} builds the page
 * in code (player vars from {@link YTParams}); the player's events come back through a JavaScript
 * interface and are passed to the {@link YouTubeListener} on the WebView's JavaScript thread (not
 * the UI thread). The play / pause / stop / seek commands are run as JavaScript on the UI thread.
 */
public class YoutubePlayerView extends WebView {

    /** Origin of the generated page; the IFrame API needs a real https origin to talk back. */
    static final String BASE_URL = "https://www.youtube.com";
    /** Name under which {@link PlayerBridge} is visible to the page's JavaScript. */
    static final String JS_INTERFACE_NAME = "YTPlayerBridge";

    /**
     * Player states of the IFrame API (-1, 0, 1, 2, 3, 5); NONE before a player exists.
     */
    public enum STATE {
        NONE, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED
    }

    /**
     * The player's events. Called on the WebView's JavaScript thread.
     */
    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String arg);

        void onPlaybackRateChange(String arg);

        /** The IFrame error code: 2 bad parameter, 5 HTML5 player error, 100 not found, 101/150 not embeddable. */
        void onError(String arg);

        void onApiChange(String arg);

        /** Current position in seconds, about once a second while playing. */
        void onCurrentSecond(double second);

        /** Length of the video in seconds, once known. */
        void onDuration(double duration);

        void logs(String log);

        /** JSON array of the quality levels offered for the video, once it plays. */
        void getQualityLevels(String arg);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile STATE state = STATE.NONE;
    private volatile String videoId;
    private YouTubeListener youTubeListener;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the player page for videoId with the given player vars. The listener's onReady follows
     * once the player can take commands (then play() or onLoadVideo()).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(String videoId, YTParams params, YouTubeListener listener, WebChromeClient webChromeClient) {
        this.videoId = videoId;
        this.youTubeListener = listener;
        this.state = STATE.NONE;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(Color.BLACK);
        removeJavascriptInterface(JS_INTERFACE_NAME);
        addJavascriptInterface(new PlayerBridge(), JS_INTERFACE_NAME);
        setWebViewClient(new WebViewClient());
        if (webChromeClient != null) {
            setWebChromeClient(webChromeClient);
        }
        loadDataWithBaseURL(BASE_URL, buildPage(videoId, params != null ? params : new YTParams()),
                "text/html", "utf-8", null);
    }

    /**
     * Loads and plays videoId from startSeconds.
     */
    public void onLoadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        runJs("loadVideo(" + JSONObject.quote(videoId == null ? "" : videoId) + "," + startSeconds + ")");
    }

    public void play() {
        runJs("playVideo()");
    }

    public void pause() {
        runJs("pauseVideo()");
    }

    /**
     * Stops playback and loading of the current video.
     */
    public void stop() {
        runJs("stopVideo()");
        if (state != STATE.NONE) {
            state = STATE.UNSTARTED;
        }
    }

    public void seekTo(float seconds) {
        runJs("seekTo(" + seconds + ")");
    }

    /**
     * The last state the player reported.
     */
    public STATE getPlayerState() {
        return state;
    }

    /**
     * The id of the video last given to initialize or onLoadVideo.
     */
    public String getVideoId() {
        return videoId;
    }

    private void runJs(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    static STATE stateFromCode(int code) {
        switch (code) {
            case -1:
                return STATE.UNSTARTED;
            case 0:
                return STATE.ENDED;
            case 1:
                return STATE.PLAYING;
            case 2:
                return STATE.PAUSED;
            case 3:
                return STATE.BUFFERING;
            case 5:
                return STATE.CUED;
            default:
                return STATE.NONE;
        }
    }

    private static double parseSeconds(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String buildPage(String videoId, YTParams params) {
        String B = JS_INTERFACE_NAME;
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden}"
                + "#player{position:absolute;top:0;left:0;width:100%;height:100%}</style>"
                + "</head><body><div id=\"player\"></div><script>\n"
                + "var player = null; var timer = null;\n"
                + "window.onerror = function(msg, src, line){ " + B + ".logs(String(msg) + ' @' + line); };\n"
                + "function startTimer(){ stopTimer(); timer = setInterval(function(){"
                + " if (player && player.getCurrentTime) { " + B + ".currentSeconds(String(player.getCurrentTime())); } }, 1000); }\n"
                + "function stopTimer(){ if (timer) { clearInterval(timer); timer = null; } }\n"
                + "function onYouTubeIframeAPIReady(){\n"
                + " player = new YT.Player('player', {width:'100%', height:'100%',"
                + " videoId: " + JSONObject.quote(videoId == null ? "" : videoId) + ","
                + " playerVars: " + params.toPlayerVars(BASE_URL).toString() + ",\n"
                + "  events: {\n"
                + "   onReady: function(e){ " + B + ".duration(String(player.getDuration())); " + B + ".onReady(); },\n"
                + "   onStateChange: function(e){ " + B + ".onStateChange(String(e.data));"
                + " if (e.data == 1) { startTimer(); " + B + ".duration(String(player.getDuration()));"
                + " " + B + ".qualityLevels(JSON.stringify(player.getAvailableQualityLevels())); }"
                + " else { stopTimer(); if (player.getCurrentTime) { " + B + ".currentSeconds(String(player.getCurrentTime())); } } },\n"
                + "   onPlaybackQualityChange: function(e){ " + B + ".onPlaybackQualityChange(String(e.data)); },\n"
                + "   onPlaybackRateChange: function(e){ " + B + ".onPlaybackRateChange(String(e.data)); },\n"
                + "   onError: function(e){ " + B + ".onError(String(e.data)); },\n"
                + "   onApiChange: function(e){ " + B + ".onApiChange(String(e.data)); }\n"
                + "  }});\n"
                + "}\n"
                + "function loadVideo(id, start){ if (player && player.loadVideoById) { player.loadVideoById(id, start); } }\n"
                + "function playVideo(){ if (player && player.playVideo) { player.playVideo(); } }\n"
                + "function pauseVideo(){ if (player && player.pauseVideo) { player.pauseVideo(); } }\n"
                + "function stopVideo(){ stopTimer(); if (player && player.stopVideo) { player.stopVideo(); } }\n"
                + "function seekTo(s){ if (player && player.seekTo) { player.seekTo(s, true); } }\n"
                + "var tag = document.createElement('script'); tag.src = '" + BASE_URL + "/iframe_api';"
                + " document.body.appendChild(tag);\n"
                + "</script></body></html>";
    }

    /**
     * Receives the page's player events (on the WebView's JavaScript thread).
     */
    public class PlayerBridge {

        @JavascriptInterface
        public void onReady() {
            if (state == STATE.NONE) {
                state = STATE.UNSTARTED;
            }
            if (youTubeListener != null) {
                youTubeListener.onReady();
            }
        }

        @JavascriptInterface
        public void onStateChange(String code) {
            STATE newState;
            try {
                newState = stateFromCode(Integer.parseInt(code.trim()));
            } catch (NumberFormatException | NullPointerException e) {
                newState = STATE.NONE;
            }
            state = newState;
            if (youTubeListener != null) {
                youTubeListener.onStateChange(newState);
            }
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(String quality) {
            if (youTubeListener != null) {
                youTubeListener.onPlaybackQualityChange(quality);
            }
        }

        @JavascriptInterface
        public void onPlaybackRateChange(String rate) {
            if (youTubeListener != null) {
                youTubeListener.onPlaybackRateChange(rate);
            }
        }

        @JavascriptInterface
        public void onError(String error) {
            if (youTubeListener != null) {
                youTubeListener.onError(error);
            }
        }

        @JavascriptInterface
        public void onApiChange(String arg) {
            if (youTubeListener != null) {
                youTubeListener.onApiChange(arg);
            }
        }

        @JavascriptInterface
        public void currentSeconds(String seconds) {
            if (youTubeListener != null) {
                youTubeListener.onCurrentSecond(parseSeconds(seconds));
            }
        }

        @JavascriptInterface
        public void duration(String seconds) {
            if (youTubeListener != null) {
                youTubeListener.onDuration(parseSeconds(seconds));
            }
        }

        @JavascriptInterface
        public void logs(String log) {
            if (youTubeListener != null) {
                youTubeListener.logs(log);
            }
        }

        @JavascriptInterface
        public void qualityLevels(String levels) {
            if (youTubeListener != null) {
                youTubeListener.getQualityLevels(levels);
            }
        }
    }
}

/*
 * Takes HTML fragments passed from page JavaScript through the WebView bridge, joins them into one
 * document, parses it with Jsoup, and hands the src of every video element to the tab's view
 * model.
 */
package com.lorrodex.videobrowsdownload;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BrowsJavsscripShowVideo {
    private BrowsTabWebViewModel tabWebViewModel;

    public BrowsJavsscripShowVideo(BrowsTabWebViewModel tabWebViewModel) {
        this.tabWebViewModel = tabWebViewModel;
    }
    /**
     * Page script can call this; WebView runs such calls on a background thread, not the UI
     * thread.
     */
    @JavascriptInterface
    public void showVideoHTML(String[] html) {
        // An empty array returns early, so nothing is parsed or reported.
        if (html.length==0)return;
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        for (int i = 0; i < html.length; i++) {
            sb.append(html[i]);
        }
        sb.append("</html>");
        String text = sb.toString();
        Document doc = Jsoup.parse(text);
        Elements videoElements = doc.select("video");
        for (Element videoElement : videoElements) {
            // Jsoup returns an empty string when src is absent, and that empty value is still
            // passed on.
            String src = videoElement.attr("src");
            Log.i("视频地址：", "src: "+src);
            tabWebViewModel.findVideoSrc(src);
        }
    }
}

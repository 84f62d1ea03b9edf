// Stand-in for the Markdown WebView library: b(options) keeps the style options, d(url) fetches Markdown and shows it as HTML (flexmark).
package br.tiagohm.markdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.markdown.MarkdownOptions;

import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;

public class MarkdownView extends WebView {
    private MarkdownOptions options;

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkdownView b(MarkdownOptions options) {
        this.options = options;
        return this;
    }

    /** Loads Markdown from url off the main thread; a failed fetch leaves the view empty. */
    public void d(String url) {
        if (url == null || url.isEmpty()) return;
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                } finally {
                    c.disconnect();
                }
                String html = toHtml(out.toString("UTF-8"));
                post(() -> loadDataWithBaseURL(url, html, "text/html", "UTF-8", null));
            } catch (Exception ignored) {
            }
        }, "markdown-load").start();
    }

    /** Markdown to HTML by flexmark's CommonMark parser and renderer. */
    static String toHtml(String md) {
        return "<html><body>" + HtmlRenderer.builder().build().render(Parser.builder().build().parse(md)) + "</body></html>";
    }
}

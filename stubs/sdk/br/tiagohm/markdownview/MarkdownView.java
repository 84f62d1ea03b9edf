// Stand-in for the Markdown WebView library: b(options) keeps the style options, d(url) fetches Markdown and shows it as simple HTML.
package br.tiagohm.markdownview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.markdown.MarkdownOptions;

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

    /** Headings, bullet items and paragraphs; everything else is shown as escaped text. */
    static String toHtml(String md) {
        StringBuilder sb = new StringBuilder("<html><body>");
        boolean list = false;
        for (String raw : md.split("\r?\n")) {
            String line = raw.trim();
            boolean item = line.startsWith("- ") || line.startsWith("* ");
            if (list && !item) { sb.append("</ul>"); list = false; }
            if (line.isEmpty()) continue;
            int h = 0;
            while (h < line.length() && h < 6 && line.charAt(h) == '#') h++;
            if (h > 0 && line.length() > h && line.charAt(h) == ' ') {
                sb.append("<h").append(h).append('>').append(Html.escapeHtml(line.substring(h + 1))).append("</h").append(h).append('>');
            } else if (item) {
                if (!list) { sb.append("<ul>"); list = true; }
                sb.append("<li>").append(Html.escapeHtml(line.substring(2))).append("</li>");
            } else {
                sb.append("<p>").append(Html.escapeHtml(line)).append("</p>");
            }
        }
        return sb.append(list ? "</ul>" : "").append("</body></html>").toString();
    }
}

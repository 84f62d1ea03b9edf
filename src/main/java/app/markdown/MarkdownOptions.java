package app.markdown;

/** Display options handed to the Markdown view (MarkdownView.b); the view's defaults apply. */
public class MarkdownOptions {
}

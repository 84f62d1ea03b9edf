/*
 * Reads four optional strings from the options once, in the constructor, and returns two node
 * handlers that the renderer picks by node class. Each handler passes its node to a private method
 * that writes an opening marker, has the context render the node's children in place, then writes
 * the closing marker, so nested inline content lands between the markers. A configured pair is
 * used only when both its opening and closing strings are non-null.
 */
package app.markdown.delimiter;

import com.vladsch.flexmark.util.options.DataHolder;

import java.util.HashSet;
import java.util.Set;

import o4.DeletedTextNode;
import o4.DelimiterOptions;
import o4.SubscriptNode;

import u4.HtmlWriter;
import u4.UserTipApi;

import v4.Extension;
import v4.SupportTipApi;
import v4.ExtensionFactory;
import v4.RendererBinding;

/**
 * Renders strikethrough and subscript nodes with the configured opening and closing strings,
 * or as del / sub tags when those strings are not set.
 */
public class CustomTagExtension implements Extension {

    /**
     * A null in either half of a pair makes that node type fall back to tags.
     */
    private final String delOpen;
    private final String delClose;

    private final String subOpen;
    private final String subClose;

    public CustomTagExtension(DataHolder options) {
        delOpen = DelimiterOptions.DEL_OPEN.get(options);
        delClose = DelimiterOptions.DEL_CLOSE.get(options);
        subOpen = DelimiterOptions.SUB_OPEN.get(options);
        subClose = DelimiterOptions.SUB_CLOSE.get(options);
    }

    private void renderDel(DeletedTextNode node, SupportTipApi html, HtmlWriter out) {
        if (delOpen == null || delClose == null) {
            // With sourcePositionParagraphLines on, the tag is opened without a source position;
            // otherwise srcPos with the node's text is set before the attributes and tag are
            // written.
            if (html.getHtmlOptions().sourcePositionParagraphLines) {
                out.withAttr().tag("del");
            } else {
                out.srcPos(node.getText()).withAttr().tag("del");
            }
            html.renderChildren(node);
            out.tag("/del");
        } else {
            // Configured strings go out through raw, so they are written exactly as given, markup
            // included.
            out.raw(delOpen);
            html.renderChildren(node);
            out.raw(delClose);
        }
    }

    private void renderSub(SubscriptNode node, SupportTipApi html, HtmlWriter out) {
        if (subOpen == null || subClose == null) {
            if (html.getHtmlOptions().sourcePositionParagraphLines) {
                out.withAttr().tag("sub");
            } else {
                out.srcPos(node.getText()).withAttr().tag("sub");
            }
            html.renderChildren(node);
            out.tag("/sub");
        } else {
            out.raw(subOpen);
            html.renderChildren(node);
            out.raw(subClose);
        }
    }

    /**
     * Builds a new set on every call, holding one binding per node class.
     */
    @Override
    public Set<RendererBinding<?>> getNodeRenderingHandlers() {
        Set<RendererBinding<?>> renderingBindings = new HashSet<>();

        renderingBindings.add(new RendererBinding<>(DeletedTextNode.class, new UserTipApi<DeletedTextNode>() {
            @Override
            public void render(DeletedTextNode recipeNode, SupportTipApi nodeRendererContext, HtmlWriter html) {
                renderDel(recipeNode, nodeRendererContext, html);
            }
        }));

        renderingBindings.add(new RendererBinding<>(SubscriptNode.class, new UserTipApi<SubscriptNode>() {
            @Override
            public void render(SubscriptNode recipeNode, SupportTipApi nodeRendererContext, HtmlWriter html) {
                renderSub(recipeNode, nodeRendererContext, html);
            }
        }));
        return renderingBindings;
    }

    /**
     * Builds an extension from the options it is handed, so each options holder gets its own
     * marker strings.
     */
    public static class Factory implements ExtensionFactory {
        @Override
        public Extension create(DataHolder options) {
            return new CustomTagExtension(options);
        }

    }

}

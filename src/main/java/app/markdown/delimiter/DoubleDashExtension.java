/*
 * Holds no state: the constructor ignores its options, and the only work happens when the renderer
 * calls one of the two handlers returned by getNodeRenderingHandlers. Each handler passes its node
 * to a private method that writes a raw marker, lets the context render the node's children, and
 * writes the same marker again, so a strikethrough over old comes out as --old--.
 */
package app.markdown.delimiter;

import com.vladsch.flexmark.util.options.DataHolder;

import java.util.HashSet;
import java.util.Set;

import o4.DeletedTextNode;
import o4.SubscriptNode;

import u4.HtmlWriter;
import u4.UserTipApi;

import v4.Extension;
import v4.SupportTipApi;
import v4.ExtensionFactory;
import v4.RendererBinding;

/**
 * Renders strikethrough nodes back as text between double dashes
 * and subscript nodes as text between single tildes.
 */
public class DoubleDashExtension implements Extension {
    public DoubleDashExtension(DataHolder options) {

    }

    private void renderDoubleDash(DeletedTextNode node, SupportTipApi context, HtmlWriter html) {
        // Markers are written raw, without escaping, and any nested inline nodes among the
        // children are rendered by their own handlers.
        html.raw("--");
        context.renderChildren(node);
        html.raw("--");
    }

    private void renderTilde(SubscriptNode node, SupportTipApi context, HtmlWriter html) {
        html.raw("~");
        context.renderChildren(node);
        html.raw("~");
    }

    @Override
    public Set<RendererBinding<?>> getNodeRenderingHandlers() {
        Set<RendererBinding<?>> renderingBindings = new HashSet<>();


        //保留删除线
        renderingBindings.add(new RendererBinding<>(DeletedTextNode.class, new UserTipApi<DeletedTextNode>() {
            @Override
            public void render(DeletedTextNode recipeNode, SupportTipApi nodeRendererContext, HtmlWriter html) {
                renderDoubleDash(recipeNode, nodeRendererContext, html);
            }
        }));
        //下标
        renderingBindings.add(new RendererBinding<>(SubscriptNode.class, new UserTipApi<SubscriptNode>() {
            @Override
            public void render(SubscriptNode recipeNode, SupportTipApi nodeRendererContext, HtmlWriter html) {
                renderTilde(recipeNode, nodeRendererContext, html);
            }
        }));
        return renderingBindings;
    }

    /**
     * Creates a fresh extension on each call; the options are passed on but unused.
     */
    public static class Factory implements ExtensionFactory {
        @Override
        public Extension create(DataHolder options) {
            return new DoubleDashExtension(options);
        }


    }

}

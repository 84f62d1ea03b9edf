/*
 * Renders q4.b_2 task nodes, the only type registered in b(). Class names are read from the
 * options once, in the constructor. renderTaskItem picks one of two layouts from
 * taskItemParser.E(item). When it is true, the li content is written inline; otherwise
 * ParagraphRunnable and ItemTextRunnable write it, reading this renderer's package-visible fields.
 */
package app.tasklist;

import java.util.HashSet;
import java.util.Set;

import u4.c_2;
import u4.g;

import v4.j_2;
import v4.k_2;
import v4.l_2;
import v4.m_2;

/**
 * Renders task list items as "li" elements; depending on the list options the item
 * text is written directly or wrapped in a "p" element.
 */

public class TaskListNodeRenderer implements j_2 {
    public static final v4.a_2 TASK_ITEM_PARAGRAPH_TYPE = new v4.a_2("TASK_ITEM_PARAGRAPH");
    private final String checkedListClass;
    private final String uncheckedListClass;
    /**
     * Package-visible so that ItemTextRunnable and ParagraphRunnable can read them.
     */
    final String checkedItemClass;
    final String uncheckedItemClass;
    final String paragraphClass;
    private final com.vladsch.flexmark.parser.a_2 taskItemParser;


    public TaskListNodeRenderer(com.vladsch.flexmark.util.options.a_2 options) {
        checkedItemClass = options.a(q4.a_2.c);
        uncheckedItemClass = options.a(q4.a_2.d);
        checkedListClass = options.a(q4.a_2.e);
        uncheckedListClass = options.a(q4.a_2.f);
        paragraphClass = options.a(q4.a_2.g);
        taskItemParser = com.vladsch.flexmark.parser.a_2.e(options);
    }

    private void renderTaskItem(final q4.b_2 item, final k_2 context, final g html) {
        // The text is item.s().l() when context.g().A is false and s() is non-null, otherwise
        // item.l(). Its T and E values are then passed to h0.
        k5.a_2 text = !context.g().A && item.s() != null ? item.s().l() : item.l();

        // The list class follows E's result, not o1(): the true branch uses checkedListClass and
        // the other uses uncheckedListClass. An empty name skips the class call.
        if (taskItemParser.E(item)) {
            if (!checkedListClass.isEmpty()) {
                html.n("class", checkedListClass);
            }
            html.h0(text.T(), text.E())
                    .n0(v4.b_2.m)
                    .e0()
                    .V("li", new Runnable() {
                        @Override
                        public void run() {
                            // o1() picks checkedItemClass or uncheckedItemClass before the item's
                            // children go to context.d.
                            html.K(item.o1() ? checkedItemClass : uncheckedItemClass);
                            context.d(item);
                        }
                    });
        } else {
            if (!uncheckedListClass.isEmpty()) {
                html.n("class", uncheckedListClass);
            }

            html.n0(v4.b_2.l)
                    .U("li", new ParagraphRunnable(this, html, text, item, context));
        }
    }

    @Override
    public Set<m_2<?>> b() {
        HashSet<m_2<?>> set = new HashSet<>();
        set.add(new m_2<>(q4.b_2.class, new c_2<q4.b_2>() {
            @Override
            public void a(q4.b_2 node, k_2 context, g html) {
                renderTaskItem(node, context, html);
            }
        }));
        return set;
    }

    public static class Factory implements l_2 {
        @Override
        public j_2 create(com.vladsch.flexmark.util.options.a_2 options) {
            return new TaskListNodeRenderer(options);
        }
    }
}

/*
 * TaskListNodeRenderer runs this for items where its parser check is false. When configured, it
 * passes the paragraph class, then writes a p element tagged TASK_ITEM_PARAGRAPH_TYPE whose
 * content comes from ItemTextRunnable.
 */
package app.tasklist;

import u4.g;

import v4.k_2;

/**
 * Writes the "p" element that wraps the text of a task list item.
 */

class ParagraphRunnable implements Runnable {
    /**
     * These fields are package-visible because ItemTextRunnable reads them through its owner
     * reference.
     */
    final TaskListNodeRenderer renderer;
    final g html;
    final k5.a_2 text;
    final q4.b_2 item;
    final k_2 context;

    ParagraphRunnable(TaskListNodeRenderer renderer, final g html, k5.a_2 text,final q4.b_2 item, k_2 context) {
        this.renderer = renderer;
        this.html = html;
        this.text = text;
        this.item =item;
        this.context =context;
    }

    @Override
    public void run() {
        if (!renderer.paragraphClass.isEmpty()) {
            html.n("class", renderer.paragraphClass);
        }
        html.h0(text.T(), text.E())
                .n0(TaskListNodeRenderer.TASK_ITEM_PARAGRAPH_TYPE)
                .V("p", new ItemTextRunnable(this));
    }
}

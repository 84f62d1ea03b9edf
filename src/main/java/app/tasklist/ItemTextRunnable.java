package app.tasklist;

/**
 * Writes the item marker and the children of a task list item inside its paragraph.
 */

class ItemTextRunnable implements Runnable {
    final  ParagraphRunnable  owner;

    ItemTextRunnable(ParagraphRunnable owner){
        this.owner =owner;
    }

    @Override
    public void run() {
        // Same output as the direct branch in TaskListNodeRenderer: the item class chosen by o1(),
        // then the item's content via context.d.
        owner.html.K(owner.item.o1() ? owner.renderer.checkedItemClass : owner.renderer.uncheckedItemClass);
        owner.context.d(owner.item);
    }
}

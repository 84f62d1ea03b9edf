/*
 * Replaces nodes of the list item classes i_2 and f1_2 with q4.b_2 task nodes when their text
 * passes the s0 test for "[ ]", "[x]" or "[X]". All other nodes are left untouched. Factory
 * registers the processor for exactly those two classes.
 */
package app.tasklist;

import e4.e_2;
import e4.f1_2;
import e4.i_2;
import e4.t0_2;

import java.util.HashSet;
import java.util.Set;

import z4.f_2;
import z4.g;
import z4.p_2;

public class TaskItemPostProcessor implements f_2 {
    /**
     * The options are accepted to match Factory.create and are not used.
     */
    public TaskItemPostProcessor(com.vladsch.flexmark.util.options.a_2 options) {
    }

    @Override
    public void a(p_2 state, e_2 node) {
        if (node instanceof i_2 || node instanceof f1_2) {   //列表项
            // The cast relies on both accepted classes being t0_2 subtypes.
            t0_2 item = (t0_2) node;

            k5.a_2 text = item.a1();
            // Both "[x]" and "[X]" are accepted alongside "[ ]".
            if (text.s0("[ ]") || text.s0("[x]") || text.s0("[X]")) {
                t0_2 taskListItem = new q4.b_2(item);
                taskListItem.n1(item.h1());

                // 用taskListItem替换item
                item.D0(taskListItem);
                item.N0();
                state.m(taskListItem);
                state.j(item);
            }
        }
    }

    public static class Factory implements g {
        @Override
        public Set<Class<? extends g>> d() {
            return null;
        }

        @Override
        public Set<Class<? extends e_2>> h() {
            // Lists the same two classes that a tests with instanceof, so the two lists must
            // change together.
            Set<Class<? extends e_2>> classes = new HashSet<>();
            classes.add(i_2.class);
            classes.add(f1_2.class);
            return classes;
        }

        @Override
        public Set<Class<? extends g>> j() {
            return null;
        }

        @Override
        public f_2 create(p_2 documentContext) {
            return new TaskItemPostProcessor(documentContext.c());
        }

        @Override
        public boolean o() {
            return true;
        }
    }
}

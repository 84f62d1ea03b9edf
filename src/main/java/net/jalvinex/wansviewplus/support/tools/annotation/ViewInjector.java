/*
 * Walks the target's class and each superclass up to Object, finding annotated members by
 * reflection. inject sets every @ViewEnableInject field to root.findViewById(resId) and gives the
 * views of every @OnClick method a click listener that invokes it. setEnabled later switches the
 * fields marked supportEnable. inject has to run first, because setEnabled only reads the values
 * already in the fields.
 */
package net.jalvinex.wansviewplus.support.tools.annotation;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Fills @ViewEnableInject fields from a view tree, wires @OnClick methods, and enables supportEnable views. */
public final class ViewInjector {
    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        // Superclasses are walked because getDeclaredFields and getDeclaredMethods return only the
        // members declared on one class.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewEnableInject a = f.getAnnotation(ViewEnableInject.class);
                if (a == null) continue;
                try {
                    f.setAccessible(true);
                    // An id not found under root leaves the field null rather than failing.
                    f.set(target, root.findViewById(a.resId()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                OnClick a = m.getAnnotation(OnClick.class);
                if (a == null) continue;
                // Opens non-public methods for the listener. The method is invoked with the
                // clicked view as its only argument, so it must take one View. Any failure of the
                // call, including an exception thrown inside the method, is rethrown on the click
                // as IllegalStateException.
                m.setAccessible(true);
                for (int id : a.value()) {
                    View v = root.findViewById(id);
                    // Ids not found under root are skipped silently.
                    if (v != null) v.setOnClickListener(view -> {
                        try {
                            m.invoke(target, view);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
            }
        }
    }

    /** Enables or disables every supportEnable view of the target. */
    public static void setEnabled(Object target, boolean enabled) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewEnableInject a = f.getAnnotation(ViewEnableInject.class);
                if (a == null || !a.supportEnable()) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(target);
                    // Fields that are still null, or hold something other than a View, are passed
                    // over by the instanceof check.
                    if (v instanceof View) ((View) v).setEnabled(enabled);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}

/*
 * Scans the compiled classes of the databinding package. For each binding with a public static
 * inflate or bind, it inflates the layout into a FrameLayout in a fresh themed FragmentActivity,
 * skipping bindings that hold a FragmentContainerView. Exceptions are collected per binding
 * instead of ending the loop, so one run lists every failure. The test then requires no failures.
 */
package net.jalvinex.wansviewplus.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding that looks views up finds them in its layout, so a view missing from a layout, or of another type, fails. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    @Test
    public void everyBindingFindsItsViews() throws Exception {
        List<String> failures = new ArrayList<>();
        int checked = 0;
        // The class directory comes from the classes.dir property, or else target/classes.
        for (String name : new File(System.getProperty("classes.dir", "target/classes"), "net/jalvinex/wansviewplus/databinding").list()) {
            if (!name.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName("net.jalvinex.wansviewplus.databinding." + name.replace(".class", ""));
            Method bind = staticMethod(binding, "bind", View.class);
            Method inflate = staticMethod(binding, "inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // Only classes with a public static inflate or bind are checked.
            if (bind == null && inflate == null) continue;
            // Navigation hosts start their screens' fragments, which need their own activity; those screens' tests cover them.
            if (java.util.Arrays.stream(binding.getFields()).anyMatch(f -> f.getType() == androidx.fragment.app.FragmentContainerView.class)) continue;
            // A fresh activity hosts each layout's fragment containers (navigation hosts).
            FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The app theme lets layouts resolve the theme attributes they refer to.
            context.setTheme(R.style.AppTheme);
            LayoutInflater inflater = LayoutInflater.from(context);
            try {
                ViewGroup content = new FrameLayout(context);
                // inflate is used whenever it is present. bind is the fallback and needs the
                // layout found by name.
                if (inflate != null) {
                    inflate.invoke(null, inflater, content, false);
                } else {
                    // The layout name comes from the class name. ItemDeviceRowBinding drops
                    // Binding to give ItemDeviceRow, gets an underscore before each capital that
                    // follows a lower-case letter or digit, and is lowered to item_device_row.
                    String layout = binding.getSimpleName().replace("Binding", "").replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
                    int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
                    assertTrue("no layout " + layout, id != 0);
                    View root = inflater.inflate(id, content, false);
                    bind.invoke(null, root);
                }
                checked++;
                // Running posted main-thread work inside the try lets its failures count against
                // this binding.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // Reflection wraps a binding's exception, so the cause is reported when there is
                // one.
                failures.add(binding.getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            } finally {
                context.finish();
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Requiring more than 150 checked bindings catches a scan that finds few or none.
        assertTrue(checked > 150);
    }

    private static Method staticMethod(Class<?> type, String name, Class<?>... parameters) {
        try {
            Method method = type.getDeclaredMethod(name, parameters);
            // Only a public static method counts. Any other method gives null, as does a missing
            // one.
            return Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers()) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}

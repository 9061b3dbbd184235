/*
 * Checks that every generated view binding class inflates its layout and finds all the views it
 * holds. The test lists the compiled binding classes on disk, loads each one by reflection and
 * calls its static inflate method. hasParentOnlyInflate picks which overload to call. Each failure
 * is recorded instead of stopping the loop, so a single assertion at the end reports every broken
 * layout together.
 */
package com.qualadex.android.databinding;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualadex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/** Every layout that has a view binding inflates, and its binding finds each view it holds. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesAndBinds() throws Exception {
        // The inflater's context is wrapped in R.style.HLT so that layouts reading theme
        // attributes can resolve them while they inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.HLT));
        // The path is resolved against the working directory, so the test finds binding classes
        // only when it runs from the module root after the classes are compiled.
        File dir = new File(System.getProperty("user.dir"), "target/classes/com/qualadex/android/databinding");
        List<String> failed = new ArrayList<>();
        int checked = 0;
        for (String name : dir.list()) {
            // The suffix check keeps only top-level binding classes; a nested class file such as
            // "FooBinding$1.class" does not end in "Binding.class".
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            // Turns "FooBinding.class" into the fully qualified name of the class FooBinding.
            Class<?> binding = Class.forName("com.qualadex.android.databinding." + name.replace(".class", ""));
            try {
                // a <merge> layout's binding inflates only into a parent; bind() returns null when
                // a view it looks up is missing
                Object bound = hasParentOnlyInflate(binding)
                        ? binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                                .invoke(null, inflater, new FrameLayout(inflater.getContext()))
                        : binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                if (bound == null) {
                    failed.add(binding.getSimpleName() + ": a view is missing");
                }
            } catch (InvocationTargetException e) {
                // The inflate call's own exception arrives wrapped, so its cause is recorded and
                // the loop moves on to the next binding.
                failed.add(binding.getSimpleName() + ": " + e.getCause());
            }
            checked++;
        }
        // Stops the test from passing when no binding class was found at all.
        assertTrue("no binding checked", checked > 0);
        assertTrue(failed.size() + " of " + checked + " failed: " + failed, failed.isEmpty());
    }

    /**
     * A binding with no one-argument inflate(LayoutInflater) is taken to need a parent; the
     * two-argument overload is then called with a throwaway FrameLayout.
     */
    private static boolean hasParentOnlyInflate(Class<?> binding) {
        try {
            binding.getMethod("inflate", LayoutInflater.class);
            return false;
        } catch (NoSuchMethodException e) {
            return true;
        }
    }
}

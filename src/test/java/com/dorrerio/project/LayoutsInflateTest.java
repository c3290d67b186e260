package com.dorrerio.project;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melnonia.aichumen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app inflates with the app theme, custom and library views included.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		// Inflating under the app theme lets theme attributes in the layouts resolve as they do in
		// the app.
		ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failures = new ArrayList<String>();
		Field[] layouts = R.layout.class.getFields();
		for (Field layout : layouts) {
			try {
				// Passing a fresh parent with attachToRoot false still reads the layout_
				// parameters but adds nothing.
				inflater.inflate(layout.getInt(null), new FrameLayout(context), false);
			} catch (Throwable e) {
				Throwable cause = e;
				// Inflate wraps the view's own exception, so the innermost cause is the one worth
				// reporting.
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				failures.add(layout.getName() + ": " + cause);
			}
		}
		// This makes sure the reflection found the layouts, so an empty loop cannot pass.
		assertTrue(layouts.length > 70);
		assertTrue("layouts that do not inflate:\n" + failures, failures.isEmpty());
	}
}

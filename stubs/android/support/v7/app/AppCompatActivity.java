// Stand-in for appcompat-v7's AppCompatActivity (not served by any registry): a plain support-v4
// FragmentActivity, so it needs no Theme.AppCompat theme.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Lacks getSupportActionBar(), which the real class provides.
 */
public class AppCompatActivity extends FragmentActivity {
}

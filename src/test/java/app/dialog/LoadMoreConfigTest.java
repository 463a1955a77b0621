/*
 * Checks that a LoadMoreConfig built with no options points at this app's loading, failed and
 * finish layouts. It also checks that each of the three resources inflates without a parent.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import com.liquid.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreConfigTest {

    @Test
    public void builderGivesTheDefaultLayouts() {
        LoadMoreConfig config = LoadMoreConfig.newBuilder().build();
        assertEquals(R.layout.auto_loadmore_loading, config.loadingLayout);
        assertEquals(R.layout.auto_loadmore_load_failed, config.failedLayout);
        assertEquals(R.layout.auto_loadmore_load_finish, config.finishLayout);
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (int layout : new int[] {config.loadingLayout, config.failedLayout, config.finishLayout}) {
            // Inflating with a null root proves that each id names a usable layout, not just that
            // the ids match.
            assertNotNull(inflater.inflate(layout, null));
        }
    }
}

/*
 * Checks that LoadMoreScrollListener calls onLoadMore only once the last item is on screen, both
 * for a linear list and for a two-column staggered grid. Each case lays out the same 20-row list
 * twice, first at the top and then after jumping to the end. After each layout it signals an idle
 * scroll by hand.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreScrollListenerTest {
    /**
     * Written by the anonymous listener in check and read by its assertions.
     */
    private int loads;

    /** 20 rows of 100 px in a 400 px list; onLoadMore counts before and after going to the end. */
    private void check(RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 20;
            }
        });
        LoadMoreScrollListener listener = new LoadMoreScrollListener() {
            public void onLoadMore() {
                loads++;
            }
        };
        list.addOnScrollListener(listener);
        loads = 0;
        // end doubles as the expected count: 0 loads while rows 0 to 3 fill the 400 px view, and 1
        // load once row 19 is shown.
        for (int end = 0; end < 2; end++) {
            if (end == 1) {
                list.scrollToPosition(19);
            }
            // The list is never attached to a window, so measure and layout are run by hand to
            // make the layout manager place the rows for the listener to inspect.
            list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
            list.layout(0, 0, 300, 400);
            // The listener is called directly instead of scrolling, since it acts on the idle
            // state.
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            assertEquals(end, loads);
        }
    }

    @Test
    public void loadsMoreAtTheEndOfALinearList() {
        check(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loadsMoreWhenTheSecondColumnEndsAStaggeredGrid() {
        check(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }
}

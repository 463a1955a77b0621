/*
 * Builds a WheelLayout, lays it out at 300 by 300, and checks its three slot WheelViews: each
 * shows three rows that all hold the item image. Of the three slots, only scrolling the third
 * reaches the scroll listener.
 */
package com.belvalix.answer.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View.MeasureSpec;

import com.belvalix.answer.customview.wheelView.WheelView;
import com.liquid.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.dialog.WheelScrollListener;

@RunWith(RobolectricTestRunner.class)
public class WheelLayoutTest {

    @Test
    public void showsThreeCyclicSlotsAndTellsSlotThreeScrolls() {
        WheelLayout layout = new WheelLayout(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        layout.setScrolledListener(new WheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                heard.add("started " + wheel.getId());
            }

            public void onScrollingFinished(WheelView wheel) {
                heard.add("finished " + wheel.getId());
            }
        });
        int spec = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        layout.layout(0, 0, 300, 300);

        int[] ids = {R.id.dialog_slot_1, R.id.dialog_slot_2, R.id.dialog_slot_3};
        for (int id : ids) {
            WheelView slot = layout.findViewById(id);
            assertEquals(3, slot.getChildCount());
            // cyclic: the row above item 0 is the last item, not a blank
            for (int i = 0; i < 3; i++) {
                assertNotNull(slot.getChildAt(i).findViewById(R.id.iv_dialog_home_tiger));
            }
            // Each slot is scrolled by 100 pixels, but the expected list holds one started and one
            // finished call, both for slot 3, so scrolls of the first two slots are not reported.
            slot.scrollBy(0, 100);
        }
        assertEquals(List.of("started " + R.id.dialog_slot_3, "finished " + R.id.dialog_slot_3), heard);
    }
}

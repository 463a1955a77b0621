/*
 * Draws VerticalProgress into a 40 by 200 bitmap with Robolectric's native graphics and reads
 * pixel colours to see how far the bar fills from the bottom, both for a partial value and for one
 * well past full.
 */
package com.belvalix.answer.customview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalProgressTest {
    /**
     * The opaque ARGB colours expected for the filled part and for the empty track.
     */
    private static final int FILL = 0xFF43A047, TRACK = 0xFFE0E0E0;

    private Bitmap draw(VerticalProgress bar) {
        bar.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 200);
        Bitmap bitmap = Bitmap.createBitmap(40, 200, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void fillsFromBottomForProgressAndCapsAtMax() {
        VerticalProgress bar = new VerticalProgress(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // At 450 the fill reaches above y 150 but not up to y 60, and column 3 keeps the track
        // colour, so the fill is narrower than the view.
        bar.setProgress(450);
        Bitmap half = draw(bar);
        assertEquals(FILL, half.getPixel(20, 150));
        assertEquals(TRACK, half.getPixel(20, 60));
        assertEquals(TRACK, half.getPixel(3, 150));

        // At 5000 the fill reaches y 14 and y 60, yet y 5 and y 196 keep the track colour, so both
        // ends keep a margin the fill never covers.
        bar.setProgress(5000);
        Bitmap full = draw(bar);
        assertEquals(FILL, full.getPixel(20, 60));
        assertEquals(FILL, full.getPixel(20, 14));
        assertEquals(TRACK, full.getPixel(20, 5));
        assertEquals(TRACK, full.getPixel(20, 196));
    }
}

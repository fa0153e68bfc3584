/*
 * Runs so$1 and then so$2 on one instance and expects field d and the view's background colour to
 * follow each run.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationStepsTest {

    @Test
    public void forwardGivesTheEndColourAndReverseTheStartColour() {
        so view = new so();
        view.a_3 = new View(RuntimeEnvironment.getApplication());
        view.b = Color.RED;
        view.c = Color.BLUE;
        // With b red and c blue, the expected colours tell the two runs apart: blue after the
        // first run and red after the second.
        new so$1(view).run();
        assertEquals(sn.a.ANIMATED, view.d);
        assertEquals(Color.BLUE, ((ColorDrawable) view.a_3.getBackground()).getColor());
        new so$2(view).run();
        assertEquals(sn.a.REVERSE_ANIMATED, view.d);
        assertEquals(Color.RED, ((ColorDrawable) view.a_3.getBackground()).getColor());
    }
}

// Small working replacement for the mini equalizer library's view: three bars that the caller
// animates through d; no served package has the members the code uses.
package es.claucookie.miniequalizerlibrary;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class EqualizerView extends LinearLayout {
    public View a_3, b_3, c_2;
    public AnimatorSet d;
    public Boolean f = Boolean.FALSE;
    public int h = 3000;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a_3 = addBar(context);
        b_3 = addBar(context);
        c_2 = addBar(context);
    }

    private View addBar(Context context) {
        View bar = new View(context);
        bar.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.setMargins(1, 0, 1, 0);
        addView(bar, params);
        return bar;
    }

    /**
     * Stops the bars: a running animation is paused and the bars go back to full height.
     */
    public void a() {
        f = Boolean.FALSE;
        if (d != null && d.isRunning()) {
            d.pause();
        }
        a_3.setScaleY(1);
        b_3.setScaleY(1);
        c_2.setScaleY(1);
    }
}

// Stand-in for the Vitamio player's subtitle view (io.vov.vitamio.widget), not served by any
// registry: a plain TextView without the outline drawing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OutlineTextView extends TextView {

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for MagicIndicator's tab indicator (not served by any registry): a plain view that
// draws nothing; the download list only looks it up.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MagicIndicator extends View {
    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

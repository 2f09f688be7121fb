// Stand-in for per.wsj.library.AndRatingBar (library not served): a plain RatingBar
package per.wsj.library;

import android.content.Context;
import android.util.AttributeSet;

public class AndRatingBar extends android.widget.RatingBar {

    public AndRatingBar(Context context) {
        super(context);
    }

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

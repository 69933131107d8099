package com.elleno.download.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playing mark beside an episode's text: the spinning arc of PlayingIndicatorView, drawn in
 * the colour of the text it stands with.
 */
public class PlayingTextIndicatorView extends PlayingIndicatorView {
    public PlayingTextIndicatorView(Context context) {
        super(context);
    }

    public PlayingTextIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets this view be tinted the way a text view is, so the arc matches the text beside it.
     */
    public void setTextColor(int color) {
        setIndicatorColor(color);
    }
}

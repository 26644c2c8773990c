/*
 * Stand-in for ThemedButton of ThemedToggleButtonGroup (not served by any registry here): a
 * labelled button whose colours show whether it is the chosen one.
 */
package nl.bryanderidder.themedtogglebuttongroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ThemedButton extends TextView {
    private static final int CHOSEN_BACKGROUND = Color.rgb(0, 229, 255);
    private static final int OTHER_BACKGROUND = Color.rgb(55, 71, 79);

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? CHOSEN_BACKGROUND : OTHER_BACKGROUND);
        setTextColor(selected ? Color.BLACK : Color.WHITE);
    }
}

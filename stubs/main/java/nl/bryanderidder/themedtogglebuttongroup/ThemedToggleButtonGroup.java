/*
 * Stand-in for ThemedToggleButtonGroup (not served by any registry here), written from this app's
 * calls: a row of ThemedButtons of which one is chosen. A tap chooses the button and tells the
 * select listener; selectButton chooses one without telling it.
 */
package nl.bryanderidder.themedtogglebuttongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ThemedToggleButtonGroup extends LinearLayout {
    public interface OnSelectListener {
        void onSelect(ThemedButton button);
    }

    private OnSelectListener selectListener;

    public ThemedToggleButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ThemedButton) {
            child.setOnClickListener(view -> {
                selectButton((ThemedButton) view);
                if (selectListener != null) selectListener.onSelect((ThemedButton) view);
            });
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void selectButton(ThemedButton button) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ThemedButton) child.setSelected(child == button);
        }
    }
}

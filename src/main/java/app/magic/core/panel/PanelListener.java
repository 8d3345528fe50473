/*
 * Callback contract for the sliding panel: the panel reports each state it settles in by calling
 * the matching method with its own view.
 */
package app.magic.core.panel;

import android.view.View;

/**
 * States of the sliding photo panel of the photo picker: the picker shows or hides its
 * selection strip as the panel opens and closes.
 */
public interface PanelListener {
    void onPanelAnchored(View panel);

    void onPanelCollapsed(View panel);

    void onPanelExpanded(View panel);

    void onPanelShown(View panel);
}

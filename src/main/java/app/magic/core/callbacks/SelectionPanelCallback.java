/*
 * Declares one call per panel state: anchored, collapsed, expanded and shown. Each call receives
 * the panel view.
 */
package app.magic.core.callbacks;

import android.view.View;

/**
 * States of the sliding selection panel of the photo picker: the picker shows or hides its
 * selection bar as the panel opens and closes.
 */
public interface SelectionPanelCallback {
    void onPanelAnchored(View panel);

    void onPanelCollapsed(View panel);

    void onPanelExpanded(View panel);

    void onPanelShown(View panel);
}

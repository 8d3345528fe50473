package app.animation;

import android.util.Log;

public class TemplateItem {
    public String text;
    public boolean enabled, selected;

    /**
     * The names the template lists read: the asset path of the template ("template/<Folder>/<file>",
     * the same as text), whether the pro badge shows (enabled), and whether it is the gray badge
     * rather than the violet one (selected).
     */
    public final String templateName, path;
    public final boolean showProBadge, showPro, proGray, grayBadge;

    /**
     * label is only logged and is never stored.
     */
    public TemplateItem(String label, String text, boolean enabled, boolean selected) {
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
        this.templateName = text;
        this.path = text;
        this.showProBadge = enabled;
        this.showPro = enabled;
        this.proGray = selected;
        this.grayBadge = selected;
        Log.e("AAAA_Model_a55", "---str--" + label);
        Log.e("AAAA_Model_a55", "---str22--" + text);
    }
}

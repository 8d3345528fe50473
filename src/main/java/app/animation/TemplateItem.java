package app.animation;

import android.util.Log;

public class TemplateItem {
    public String text;
    public boolean enabled, selected;

    /**
     * label is only logged and is never stored.
     */
    public TemplateItem(String label, String text, boolean enabled, boolean selected) {
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
        Log.e("AAAA_Model_a55", "---str--" + label);
        Log.e("AAAA_Model_a55", "---str22--" + text);
    }
}

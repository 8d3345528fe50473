/*
 * Click handler for one row of the quality list. It looks up the Playable.Info at its stored
 * position in the adapter's current list and passes it to the adapter's listener. The listener's
 * boolean result is dropped.
 */
package app.player.quality;

import android.view.View;

public class QualityItemClickListener implements View.OnClickListener {
    public final QualityListAdapter adapter;
    public final int position;

    public QualityItemClickListener(QualityListAdapter qualityListAdapter, int i) {
        this.adapter = qualityListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        QualityListAdapter qualityListAdapter = this.adapter;
        int i = this.position;
        qualityListAdapter.listener.onQualitySelected(qualityListAdapter.qualities.get(i));
    }
}

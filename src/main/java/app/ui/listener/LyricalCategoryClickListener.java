/*
 * Handles a tap on a category row of the lyrical main screen. 500 ms after the tap it marks the
 * row as the selected tab and redraws the list. If the network is available, it records the
 * category id and position in the screen's static fields and opens the song selection screen. The
 * intent carries the tapped position as "itemview" and the category id as "catid". Without a
 * network a toast is shown instead.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_New_LyricalSelectSongsActivityTT;

import e.b.b.a.a;

public class LyricalCategoryClickListener implements View.OnClickListener {
    public final TT_LyricalMainActivity.LanguageAdapter adapter;
    public final int position;

    public LyricalCategoryClickListener(TT_LyricalMainActivity.LanguageAdapter languageAdapter, int position) {
        this.adapter = languageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        a.a(TT_LyricalMainActivity.activity, view).postDelayed(new Runnable() {
            @Override
            public void run() {
                // tabIndex is set before the network check, so the row stays highlighted even when
                // no navigation follows.
                adapter.activity.tabIndex = position;
                adapter.notifyDataSetChanged();
                if (adapter.activity.isNetworkAvailable(TT_LyricalMainActivity.activity)) {
                    // categoryId and savedCount both hold the category id and savedIndex the row;
                    // as static fields they live on after the new screen opens.
                    TT_LyricalMainActivity.categoryId = adapter.languages.get(position).id;
                    TT_LyricalMainActivity.savedCount = adapter.languages.get(position).id;
                    TT_LyricalMainActivity.savedIndex = position;
                    Intent intent = new Intent(adapter.activity, TT_New_LyricalSelectSongsActivityTT.class);
                    intent.putExtra("itemview", position);
                    intent.putExtra("catid", adapter.languages.get(position).id);
                    adapter.activity.startActivity(intent);
                    a.b(new StringBuilder().append("--->>>>: "), adapter.languages.get(position).id, "CATID");
                } else
                    Toast.makeText(TT_LyricalMainActivity.activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        }, 500L);
    }
}

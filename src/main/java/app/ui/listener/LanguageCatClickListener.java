/*
 * Handles a tap on a language category row. Its work runs 500 ms after the tap: it marks the row
 * as the selected tab and redraws the list. If the network is available, it stores the category id
 * and position in static fields of the lyrical main screen, returns the id as a "catid" string
 * extra in the result intent and finishes the language screen. Without a network only a toast is
 * shown, and the screen stays open.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_AddMusic_LanguageCatActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;

import e.b.b.a.a;

public class LanguageCatClickListener implements View.OnClickListener {
    public final TT_AddMusic_LanguageCatActivity.LanguageAdapter adapter;
    public final int position;

    public LanguageCatClickListener(TT_AddMusic_LanguageCatActivity.LanguageAdapter recyclerViewLanguage, int position) {
        this.adapter = recyclerViewLanguage;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
       // The work is posted with a 500 ms delay, so the tab change and the finish happen after the
       // tap rather than inside onClick.
       a.a(TT_AddMusic_LanguageCatActivity.activity, view).postDelayed(new Runnable() {
           @Override
           public void run() {
               adapter.activity.tabIndex = position;
               adapter.notifyDataSetChanged();
               if (adapter.activity.isNetworkAvailable(TT_AddMusic_LanguageCatActivity.activity)) {
                   // categoryId and savedCount both receive the same category id, and savedIndex
                   // gets the row.
                   TT_LyricalMainActivity.categoryId = adapter.languages.get(position).id;
                   TT_LyricalMainActivity.savedCount = adapter.languages.get(position).id;
                   TT_LyricalMainActivity.savedIndex = position;
                   Intent intent = adapter.activity.getIntent();
                   // The id is converted with String.valueOf, so the result extra is a String.
                   intent.putExtra("catid", String.valueOf(adapter.languages.get(position).id));
                   adapter.activity.setResult(Activity.RESULT_OK, intent);
                   adapter.activity.finish();
                   // finish only schedules the screen to close, so this log still runs after it.
                   a.b(new StringBuilder().append("Audio Adapter : "), adapter.languages.get(position).id, "AAAA");
               } else
                   Toast.makeText(TT_AddMusic_LanguageCatActivity.activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
           }
       }, 500L);
    }
}

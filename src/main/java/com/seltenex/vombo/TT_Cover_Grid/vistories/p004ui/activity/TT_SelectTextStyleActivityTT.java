/*
 * Lists text animation styles and returns the tapped style to the caller as a string under
 * text_style_select with RESULT_OK. initViews binds the back icon and the list, then attaches a
 * TextStyleAdapter whose select callback is this activity's listener. onDestroy calls endEditing
 * on every non-null view the adapter holds.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import ui.fullscreen.FullscreenActivity;
import app.animation.AnimationKind;
import app.animation.TextStyleAdapter;

public class TT_SelectTextStyleActivityTT extends FullscreenActivity {


    public ImageView backIcon;
    public RecyclerView styleList;

    public TextStyleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_select_text_style);

        initViews();
    }

    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null slots are skipped; each remaining view gets endEditing after the activity's own
        // teardown has run.
        for (int i = 0; i < adapter.views.length; i++) {
            if (adapter.views[i] != null)
                adapter.views[i].endEditing();
        }
    }

    public final void initBackButton() {
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new BackClickListener());
        // The list is also looked up here, so initViews must call this before it touches
        // styleList.
        styleList = findViewById(R.id.rcvTextStyle);
    }

    public final void initViews() {
        initBackButton();
        styleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // listener is a field initializer, so it is already assigned when the adapter is built
        // here.
        adapter = new TextStyleAdapter(this, listener);
        styleList.setAdapter(adapter);
    }

    public TextStyleAdapter.TextStyleSelectListener listener = new StyleListener();

    public class StyleListener implements TextStyleAdapter.TextStyleSelectListener {

        @Override
        public void onStyleSelected(AnimationKind style) {
            Bundle params = new Bundle();
            params.putString("item_name", style.toString());
            Intent intent = new Intent();
            // The extra holds the style's string form, the same text that toString gives for a
            // non-null style.
            intent.putExtra("text_style_select", String.valueOf(style));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}

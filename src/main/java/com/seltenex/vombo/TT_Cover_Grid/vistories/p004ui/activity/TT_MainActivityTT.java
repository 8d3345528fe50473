/*
 * Runs the home screen. A bottom bar with template and story tabs switches between two fragments
 * in one container by hiding the current fragment and showing the other, never replacing either.
 * Both fragments are added once under the tags "0" and "1" and found again by tag after the
 * activity is recreated. The story tab needs read storage permission; without it, a tap asks for
 * the permission under request 1000 and opens the tab once the first result is granted.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltenex.vombo.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.magic.AdHelper;
import app.animation.PermissionCompat;
import app.animation.RateDialog;
import app.story.core.ui.common.ResourceHelper;
import app.template.ui.StoryListFragment;
import app.template.ui.TemplateFragment;
import ui.fullscreen.FullscreenActivity;

public class TT_MainActivityTT extends FullscreenActivity {
    public LinearLayout proTab;
    public LinearLayout templateTab;
    public LinearLayout storyTab;
    public ImageView templateIcon;
    public ImageView storyIcon;
    public TextView templateText;
    public TextView storyTabText;
    public TemplateFragment templateFragment;
    public StoryListFragment storyFragment;
    /**
     * The fragment that the next tab switch hides; it changes only after a switch commits without
     * an exception.
     */
    public Fragment currentFragment;
    public FragmentManager fragmentManager;
    public RateDialog loadingDialog;
    public View.OnClickListener tabClickListener = new TabClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_main_story);

        loadingDialog = new RateDialog(this, true);
        AdHelper.loadAdaptiveBanner(this, findViewById(R.id.llBanner));

        bindTabs();
        setupFragments();
        showTemplateFragment();
    }

    public final void bindTabs() {
        proTab = findViewById(R.id.tabPro);
        ImageView proIcon = findViewById(R.id.imgPro);
        TextView proText = findViewById(R.id.tvPro);
        templateTab = findViewById(R.id.tabTemplate);
        storyTab = findViewById(R.id.tabStory);
        templateIcon = findViewById(R.id.imgTemplate);
        storyIcon = findViewById(R.id.imgStory);
        templateText = findViewById(R.id.tvTemplate);
        storyTabText = findViewById(R.id.tvStory);

        // The pro tab gets the listener too, but TabClickListener acts only on the template and
        // story tabs.
        proTab.setOnClickListener(tabClickListener);
        templateTab.setOnClickListener(tabClickListener);
        storyTab.setOnClickListener(tabClickListener);

        // Closing the dialog calls hideSystemUi again.
        loadingDialog.setOnDismissListener(new LoadingDismissListener());
    }

    public final void setupFragments() {
        // New instances are made on every create and replaced below when restored fragments exist.
        templateFragment = new TemplateFragment();
        storyFragment = new StoryListFragment();

        fragmentManager = getSupportFragmentManager();
        // After a recreation the restored fragments are reused instead of adding new ones on top.
        if (fragmentManager.findFragmentByTag("0") instanceof TemplateFragment) {
            templateFragment = (TemplateFragment) fragmentManager.findFragmentByTag("0");
            storyFragment = (StoryListFragment) fragmentManager.findFragmentByTag("1");
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The story fragment is added in its own transaction and hidden before the template
            // fragment is added, so the template fragment is the one left visible.
            transaction.add(R.id.containerFragment, storyFragment, "1");
            transaction.hide(storyFragment);
            transaction.commit();

            FragmentTransaction addTransaction = fragmentManager.beginTransaction();
            addTransaction.add(R.id.containerFragment, templateFragment, "0");
            addTransaction.commit();
        }

        currentFragment = templateFragment;

        try {
            FragmentTransaction showTransaction = fragmentManager.beginTransaction();
            // currentFragment is templateFragment at this point, so hide and show target the same
            // fragment and it ends up shown. executePendingTransactions runs the commits now, and
            // any exception is ignored.
            showTransaction.hide(currentFragment);
            showTransaction.show(templateFragment);
            showTransaction.commit();
            fragmentManager.executePendingTransactions();
        } catch (Exception ignored) {

        }

    }

    /**
     * Shows the template fragment and marks its tab as selected; the icons and colours change even
     * if the transaction throws.
     */
    public final void showTemplateFragment() {
        Log.e("showww", "fragment_first");
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(templateFragment);
            transaction.commit();
            fragmentManager.executePendingTransactions();
            currentFragment = templateFragment;

        } catch (Exception ignored) {

        }

        templateIcon.setImageResource(R.drawable.ic_template_selected);
        templateText.setTextColor(ResourceHelper.getColor(this, R.color.white));
        storyIcon.setImageResource(R.drawable.ic_story);
        storyTabText.setTextColor(ResourceHelper.getColor(this, R.color.colorTextTab));
    }

    public final void showStoryFragment() {
        if (ResourceHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else {
            Log.e("showww", "fragment_creation");
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.show(storyFragment);
                transaction.commit();
                fragmentManager.executePendingTransactions();
                // Set only after the commit has run, so a failed switch leaves currentFragment on
                // the old fragment.
                currentFragment = storyFragment;
            } catch (Exception ignored) {

            }
            storyIcon.setImageResource(R.drawable.ic_story_selected);
            storyTabText.setTextColor(ResourceHelper.getColor(this, R.color.white));
            templateIcon.setImageResource(R.drawable.ic_template);
            templateText.setTextColor(ResourceHelper.getColor(this, R.color.colorTextTab));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, read storage, is checked; 0 is PERMISSION_GRANTED. On a denial
        // the template tab stays on screen.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == 0) {
            showStoryFragment();
        }

    }

    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == templateTab) {
                showTemplateFragment();
            } else if (view == storyTab) {
                showStoryFragment();
            }
        }
    }

    /**
     * Calls hideSystemUi again when the loading dialog closes.
     */
    public class LoadingDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            hideSystemUi();
        }
    }
}

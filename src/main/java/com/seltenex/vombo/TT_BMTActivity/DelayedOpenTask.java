/*
 * Copies the clicked template's fields from an ItemClickListener into the shared application
 * object and static fields, then opens TT_BMT_PreviewActivity and shows an interstitial. It runs
 * on the main thread because ItemClickListener posts it there after a 500 ms delay. Every setter
 * runs before startActivity.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;

public class DelayedOpenTask implements Runnable {
    public final ItemClickListener listener;
    public DelayedOpenTask(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.selectedPosition = 1;
        // Records the clicked cell's position, fixed when the cell was bound, on the adapter.
        listener.adapter.position = listener.position;
        // The adapter's imagePath is set in onBindViewHolder, so it holds the category directory
        // path by the time any cell can be clicked.
        TT_BMLFWT_MyApplication.baseDirectory = listener.adapter.imagePath;
        listener.adapter.app.setFilterCategory(AppUtils.newFilterCategory);
        listener.adapter.app.setVideoUrl(listener.item.getVideoUrl());
        listener.adapter.app.setZipUrl(listener.item.getZipUrl());
        listener.adapter.app.setZip(listener.item.getZip());
        listener.adapter.app.setItemType(1);
        // The null check runs first, so a null size is treated as zero.
        if (listener.item.getVideoSize() == null || listener.item.getVideoSize().equals("") || listener.item.getVideoSize().length() == 0 || TextUtils.isEmpty(listener.item.getVideoSize())) {
            listener.adapter.app.setVideoSize(0);
        } else {
            // A size string that is not a plain integer makes Integer.parseInt throw
            // NumberFormatException, and run does not catch it. For example, "2048" gives 2048.
            listener.adapter.app.setVideoSize(Integer.parseInt(listener.item.getVideoSize()));
        }
        if (listener.item.getZipSize() == null || listener.item.getZipSize().equals("") || listener.item.getZipSize().length() == 0 || TextUtils.isEmpty(listener.item.getZipSize())) {
            listener.adapter.app.setZipSize(0);
        } else {
            listener.adapter.app.setZipSize(Integer.parseInt(listener.item.getZipSize()));
        }
        listener.adapter.app.setTitle(listener.item.getTitle());
        // Uses the activity's own activity field, which onCreate sets to this, as the Intent
        // context.
        listener.adapter.getActivity().startActivity(new Intent(listener.adapter.getActivity().activity, TT_BMT_PreviewActivity.class));
        Activity activity = listener.adapter.getActivity().activity;
        // Called right after startActivity, so the ad request starts while the preview is opening.
        AdHelper.showInterstitial();
    }
}

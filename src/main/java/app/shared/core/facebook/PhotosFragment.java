/*
 * onCreateView inflates the form and wires two buttons: paste copies the clipboard's first text
 * into the link field, and download passes the trimmed field text to startDownload. startDownload
 * checks the link, puts the UI into a busy state, and runs fetchText, findMedia and
 * MediaSaver.save on an RxJava io thread. It delivers the saved File to onSaved, or any thrown
 * error to onFailed, on the main thread. Both callbacks restore the progress bar and the button,
 * and both return early once the view is gone. The subscription is kept in disposable and disposed
 * in onDestroyView.
 */
package app.shared.core.facebook;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.seltenex.vombo.R;

import app.instagram.MediaSaver;
import app.magic.AdHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * First tab of the Facebook screen: the user pastes the link of a Facebook video or photo; the
 * page is fetched, the media address is read from it (the HD video first, then SD, then the
 * og:video and og:image tags) and the file is saved into Download/StatusSaver/Facebook, which the
 * other tab lists.
 */
public class PhotosFragment extends Fragment {

    /**
     * Tried in this order; group 1 is the address. The first four are videos.
     */
    public static final Pattern[] MEDIA_PATTERNS = {
            Pattern.compile("\"playable_url_quality_hd\":\"([^\"]+)\""),
            Pattern.compile("\"?hd_src\"?:\"([^\"]+)\""),
            Pattern.compile("\"playable_url\":\"([^\"]+)\""),
            Pattern.compile("\"?sd_src\"?:\"([^\"]+)\""),
            Pattern.compile("<meta property=\"og:video(?::url)?\" content=\"([^\"]+)\""),
            Pattern.compile("<meta property=\"og:image\" content=\"([^\"]+)\"")
    };
    /**
     * Must equal the position of the og:image pattern in MEDIA_PATTERNS; a match at index 5 gets
     * ".jpg", and every other match, og:video included, gets ".mp4".
     */
    public static final int IMAGE_PATTERN_INDEX = 5;

    public EditText linkText;
    public Button pasteButton;
    public Button downloadButton;
    public ProgressBar progressBar;
    public TextView statusText;
    /**
     * Subscription of the latest download; each startDownload replaces it, and onDestroyView
     * disposes whatever it holds.
     */
    public Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_lk_frg_link_download, container, false);
        linkText = view.findViewById(R.id.etLink);
        pasteButton = view.findViewById(R.id.btnPaste);
        downloadButton = view.findViewById(R.id.btnDownload);
        progressBar = view.findViewById(R.id.pbDownload);
        statusText = view.findViewById(R.id.tvStatus);
        linkText.setHint("Paste Facebook video or photo link");

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                // An empty clipboard, or a first item without text, leaves the field unchanged;
                // only item 0 is read.
                if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                    linkText.setText(clip.getItemAt(0).getText().toString().trim());
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(linkText.getText().toString().trim());
            }
        });
        return view;
    }

    public void startDownload(final String link) {
        // Checked before any work starts; with no network nothing is fetched and the UI stays
        // idle.
        if (!AdHelper.isNetworkConnected(requireContext())) {
            Toast.makeText(getContext(), getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            Toast.makeText(getContext(), "Please paste a valid Facebook link", Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured here on the main thread because the callable runs later on an io thread, where
        // requireContext would throw if the fragment had been detached in the meantime.
        final Context context = requireContext().getApplicationContext();
        final File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Download/StatusSaver/Facebook");

        // The button stays disabled until onSaved or onFailed re-enables it, so a second download
        // cannot be started over a running one from this screen.
        progressBar.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(false);
        statusText.setText("Downloading...");
        // The fetch, the pattern search and the save run as one callable on Schedulers.io();
        // anything it throws, the exception below included, reaches onFailed.
        disposable = Observable.fromCallable(() -> {
                    String[] media = findMedia(MediaSaver.fetchText(link));
                    if (media == null) {
                        // Its message reaches statusText as "Download failed: no video or photo
                        // found on this page".
                        throw new Exception("no video or photo found on this page");
                    }
                    // media[1] supplies the extension, so an HD match saved when
                    // currentTimeMillis() is 12345 is named fb_12345.mp4.
                    return MediaSaver.save(context, media[0], folder, "fb_" + System.currentTimeMillis() + media[1]);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onFailed);
    }

    /**
     * Returns the media address found in the page and its file extension, or null.
     */
    public static String[] findMedia(String html) {
        // Patterns are tried in array order and the first match wins, so a page with both hd_src
        // and sd_src yields the HD address even when sd_src comes earlier in the text.
        for (int i = 0; i < MEDIA_PATTERNS.length; i++) {
            Matcher matcher = MEDIA_PATTERNS[i].matcher(html);
            if (matcher.find()) {
                return new String[]{unescape(matcher.group(1)), i == IMAGE_PATTERN_INDEX ? ".jpg" : ".mp4"};
            }
        }
        // No pattern matched; startDownload's callable turns this into an exception.
        return null;
    }

    /**
     * Undoes the JSON and HTML escaping Facebook puts in addresses: "\/", "\u0025" and "&amp;".
     */
    public static String unescape(String url) {
        return url.replace("\\/", "/").replace("\\u0025", "%").replace("&amp;", "&");
    }

    public void onSaved(File file) {
        // With no view, the widget fields point at views that are no longer shown, so the result
        // is dropped without touching them.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        downloadButton.setEnabled(true);
        statusText.setText(file.getName() + " saved in Download/StatusSaver/Facebook");
        Toast.makeText(getContext(), "Download Successfully", Toast.LENGTH_SHORT).show();
    }

    public void onFailed(Throwable error) {
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        downloadButton.setEnabled(true);
        // getMessage() can be null, which shows as "Download failed: null".
        statusText.setText("Download failed: " + error.getMessage());
        Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops onSaved and onFailed from being called for a download that is still
        // running; disposable is null if no download was started.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}

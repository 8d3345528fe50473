/*
 * Turns a pasted link into saved files. startDownload checks the network and the shape of the
 * link, then picks the story or post API call by the first path segment. The response is mapped to
 * MediaLink entries by storyLinks or postLinks, and each entry is saved with MediaSaver. The chain
 * is subscribed on the io scheduler and observed on the main thread, where onSaved or onFailed
 * updates the screen. The parsers throw plain Exceptions, which RxJava routes to onFailed, so a
 * missing post, an empty tray and a null url all end the same way.
 */
package app.magic.base.insta;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltenex.vombo.R;

import app.instagram.ApiClient;
import app.instagram.DisplayResource;
import app.instagram.DownloaderPrefs;
import app.instagram.GraphNodeHolder;
import app.instagram.GraphqlResponse;
import app.instagram.MediaSaver;
import app.instagram.PostNode;
import app.instagram.ShortcodeMedia;
import app.instagram.StoryTray;
import app.magic.AdHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Photos tab of the Instagram screen: the user pastes the link of a post (/p/, /reel/, /tv/) or of
 * a story (/stories/user/id/), and every photo or video it holds is saved into
 * Download/StatusSaver/Insta, where the Download tab lists it.
 */
public class TT_IM_PhotosFragment extends Fragment {

    /**
     * Passed as the request path of fetchStoryReel; storyLinks reads its result.
     */
    public static final String STORY_TRAY_PATH = "api/v1/feed/reels_tray/";

    public EditText linkText;
    public Button pasteButton;
    public Button downloadButton;
    public ProgressBar progressBar;
    public TextView statusText;
    /**
     * The download in progress; it is disposed in onDestroyView so no result arrives after the
     * view is gone.
     */
    public Disposable disposable;

    /**
     * One media of a post: where it is and the file name it is saved under.
     */
    public static class MediaLink {
        public final String url;
        public final String name;

        public MediaLink(String url, String name) {
            this.url = url;
            this.name = name;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_lk_frg_link_download, container, false);
        linkText = view.findViewById(R.id.etLink);
        pasteButton = view.findViewById(R.id.btnPaste);
        downloadButton = view.findViewById(R.id.btnDownload);
        progressBar = view.findViewById(R.id.pbDownload);
        statusText = view.findViewById(R.id.tvStatus);
        linkText.setHint("Paste Instagram post or story link");

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                // Only the first clip item is used, and only when it has text; otherwise the field
                // is left as it is.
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

    public void startDownload(String link) {
        if (!AdHelper.isNetworkConnected(requireContext())) {
            Toast.makeText(getContext(), getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(link);
        List<String> segments = uri.getPathSegments();
        if (uri.getHost() == null || !uri.getHost().contains("instagram.com") || segments.size() < 2) {
            Toast.makeText(getContext(), "Please paste a valid Instagram link", Toast.LENGTH_SHORT).show();
            return;
        }

        // The background save uses the application context because it can outlive this fragment;
        // folder is the one the Download tab lists.
        final Context context = requireContext().getApplicationContext();
        final File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Download/StatusSaver/Insta");
        String cookie = DownloaderPrefs.getInstance(context).prefs.getString("cookies", "");
        // An empty stored cookie is passed on as null, not as an empty string.
        if (cookie.isEmpty()) {
            cookie = null;
        }

        Observable<List<MediaLink>> links;
        String kind = segments.get(0);
        if (kind.equals("stories")) {
            final String userName = segments.get(1);
            // Example: /stories/name/3141/ gives userName "name" and mediaId "3141"; with no third
            // segment, mediaId is null.
            final String mediaId = segments.size() > 2 ? segments.get(2) : null;
            links = ApiClient.instance.getApi().fetchStoryReel(STORY_TRAY_PATH, cookie, MediaSaver.USER_AGENT)
                    .map(tray -> storyLinks(tray, userName, mediaId));
        } else if (kind.equals("p") || kind.equals("reel") || kind.equals("reels") || kind.equals("tv")) {
            final String shortcode = segments.get(1);
            // /reel/, /reels/ and /tv/ links all go through the same p/ path with their shortcode;
            // the response is handled as a JsonObject.
            links = ApiClient.instance.getApi().fetchPostData("p/" + shortcode + "/?__a=1&__d=dis", cookie, MediaSaver.USER_AGENT)
                    .map(json -> postLinks(json, shortcode));
        } else {
            Toast.makeText(getContext(), "Please paste a valid Instagram link", Toast.LENGTH_SHORT).show();
            return;
        }

        // The button stays disabled until onSaved or onFailed runs, so a second download cannot
        // start meanwhile.
        progressBar.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(false);
        statusText.setText("Downloading...");
        disposable = links
                .map(list -> {
                    List<File> saved = new ArrayList<>();
                    // Files are saved one at a time; the first failure stops the loop and goes to
                    // onFailed, and files already saved stay on disk.
                    for (MediaLink mediaLink : list) {
                        saved.add(MediaSaver.save(context, mediaLink.url, folder, mediaLink.name));
                    }
                    return saved;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onFailed);
    }

    /**
     * The media of a post: each child of a multi-media post, or the post itself. A video is saved
     * as .mp4, a photo in its largest size as .jpg.
     */
    public static List<MediaLink> postLinks(JsonObject json, String shortcode) throws Exception {
        GraphqlResponse response = new Gson().fromJson(json, GraphqlResponse.class);
        if (response == null || response.getGraphql() == null || response.getGraphql().getShortcodeMedia() == null) {
            throw new Exception("post not found, or a login is needed");
        }
        ShortcodeMedia media = response.getGraphql().getShortcodeMedia();
        List<MediaLink> links = new ArrayList<>();
        if (media.getSidecarChildren() != null && media.getSidecarChildren().getEdges() != null
                && !media.getSidecarChildren().getEdges().isEmpty()) {
            // index counts only nodes that are not null, so names run shortcode_1, shortcode_2
            // with no gaps; each node's own video flag picks its extension.
            int index = 1;
            for (GraphNodeHolder edge : media.getSidecarChildren().getEdges()) {
                PostNode node = edge.getNode();
                if (node == null) {
                    continue;
                }
                String url = node.isVideo() ? node.getVideoUrl() : largestImage(node.getDisplayResources(), node.displayUrl);
                links.add(new MediaLink(url, shortcode + "_" + index + (node.isVideo() ? ".mp4" : ".jpg")));
                index++;
            }
        } else {
            String url = media.isVideo() ? media.getVideoUrl() : largestImage(media.getDisplayResources(), media.displayUrl);
            links.add(new MediaLink(url, shortcode + (media.isVideo() ? ".mp4" : ".jpg")));
        }
        // Checked after the whole list is built, so one media without a url fails the post before
        // anything is downloaded.
        for (MediaLink link : links) {
            if (link.url == null) {
                throw new Exception("post has no media url");
            }
        }
        return links;
    }

    public static String largestImage(List<DisplayResource> resources, String fallback) {
        DisplayResource largest = null;
        if (resources != null) {
            for (DisplayResource resource : resources) {
                // Example: widths 640, 1080 and 750 pick the 1080 entry; entries without src are
                // skipped, and on equal widths the first one stays.
                if (resource.getSrc() != null && (largest == null || resource.getConfigWidth() > largest.getConfigWidth())) {
                    largest = resource;
                }
            }
        }
        // With no usable resource, displayUrl is used; if it is null too, postLinks rejects the
        // post.
        return largest != null ? largest.getSrc() : fallback;
    }

    /**
     * The story items of userName in the tray: the one whose id starts with mediaId, or all of
     * them when the link names none or none matches.
     */
    public static List<MediaLink> storyLinks(StoryTray tray, String userName, String mediaId) throws Exception {
        List<MediaLink> all = new ArrayList<>();
        List<MediaLink> matching = new ArrayList<>();
        if (tray != null && tray.tray != null) {
            for (Object entry : tray.tray) {
                if (!(entry instanceof Map)) {
                    continue;
                }
                Object user = ((Map<?, ?>) entry).get("user");
                // The tray is read as untyped maps; only entries whose user.username equals
                // userName exactly are used.
                if (!(user instanceof Map) || !userName.equals(((Map<?, ?>) user).get("username"))) {
                    continue;
                }
                Object items = ((Map<?, ?>) entry).get("items");
                if (!(items instanceof List)) {
                    continue;
                }
                for (Object item : (List<?>) items) {
                    if (!(item instanceof Map)) {
                        continue;
                    }
                    Map<?, ?> story = (Map<?, ?>) item;
                    // A missing id becomes the text "null", which still gives a file name.
                    String id = String.valueOf(story.get("id"));
                    String videoUrl = firstUrl(story.get("video_versions"));
                    Object images = story.get("image_versions2");
                    String imageUrl = images instanceof Map ? firstUrl(((Map<?, ?>) images).get("candidates")) : null;
                    MediaLink link;
                    // A video url wins over an image url; an item with neither is skipped.
                    if (videoUrl != null) {
                        link = new MediaLink(videoUrl, "story_" + id + ".mp4");
                    } else if (imageUrl != null) {
                        link = new MediaLink(imageUrl, "story_" + id + ".jpg");
                    } else {
                        continue;
                    }
                    all.add(link);
                    // Prefix match: mediaId "3141" matches an id such as "3141_99".
                    if (mediaId != null && id.startsWith(mediaId)) {
                        matching.add(link);
                    }
                }
            }
        }
        if (all.isEmpty()) {
            throw new Exception("no story of " + userName + " found, or a login is needed");
        }
        return matching.isEmpty() ? all : matching;
    }

    public static String firstUrl(Object versions) {
        // Only the first entry of the list is read; anything that is not a list of maps gives
        // null.
        if (versions instanceof List && !((List<?>) versions).isEmpty() && ((List<?>) versions).get(0) instanceof Map) {
            Object url = ((Map<?, ?>) ((List<?>) versions).get(0)).get("url");
            return url != null ? url.toString() : null;
        }
        return null;
    }

    public void onSaved(List<File> files) {
        // A result can arrive after the view is gone; in that case the views are left alone.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        downloadButton.setEnabled(true);
        statusText.setText(files.size() + " file(s) saved in Download/StatusSaver/Insta");
        Toast.makeText(getContext(), "Download Successfully", Toast.LENGTH_SHORT).show();
    }

    public void onFailed(Throwable error) {
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        downloadButton.setEnabled(true);
        statusText.setText("Download failed: " + error.getMessage());
        Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}

/*
 * Holder for one video's title, content Uri and file path.
 */
package slideshow.model;

import android.net.Uri;

public class VideoItem {

	public String title;
	public Uri	 uri;
	public String filePath;
}

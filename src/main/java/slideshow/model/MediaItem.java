/*
 * One picked media entry: its content Uri and its selection index.
 */
package slideshow.model;

import android.net.Uri;

public class MediaItem {
	public Uri	 uri;
	public int	 selectedIndex = -1;
	public MediaItem(Uri uri, Integer duration, int selectedIndex) {
		this.uri = uri;
		this.selectedIndex = selectedIndex;
	}

}

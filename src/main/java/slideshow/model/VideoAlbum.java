/*
 * Named, numbered album holding the MediaItem entries that one grid shows.
 */
package slideshow.model;

import java.util.ArrayList;

public class VideoAlbum {

	public ArrayList<MediaItem>	items;
	public int			id;
	public String		name;
}

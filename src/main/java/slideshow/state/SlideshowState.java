/*
 * Process-wide static state for the slideshow picker: albums feeds the grid, selectedPaths holds
 * the chosen file paths, and screenWidth sizes thumbnails.
 */
package slideshow.state;

import slideshow.model.VideoAlbum;

import java.util.ArrayList;

public class SlideshowState {

    public static ArrayList<VideoAlbum> mAlbums = new ArrayList<>();

    public static int			screenWidth = 0;
    public static int			pendingCount = 0;

    public static ArrayList<VideoAlbum> albums		 = new ArrayList<VideoAlbum>();
    public static ArrayList<String>		selectedPaths = new ArrayList<String>();

    public static ArrayList<Integer> mSelected = new ArrayList<Integer>();

}

/*
 * Holds editor data as static fields shared by every caller for the life of the process; reset()
 * zeroes the counters and sizes and empties the three lists and the label.
 */
package app.effect;

import android.graphics.Bitmap;

import media.effect.LayoutRect;

import java.util.ArrayList;

public class EditorState
{
	public static ArrayList<ArrayList<LayoutRect>> items;
	public static ArrayList<Bitmap> thumbnails;
	public static ArrayList<String> paths;

	public static String label;
	public static String outputPath;
	public static String tempPath;

	public static int width;
	public static int height;

	public static int frameCount;
	public static int progress;

	public static int currentIndex;

	static
	{
		items = new ArrayList<>();
		thumbnails = new ArrayList<>();
		paths = new ArrayList<>();

		label = "";
	}

	/**
	 * tempPath is left untouched, while outputPath becomes an empty string; before the first reset
	 * both are null, because the static block sets neither.
	 */
	public static void reset()
	{
		currentIndex = 0;

		width = 0;
		height = 0;

		frameCount = 0;
		progress = 0;

		items.clear();
		thumbnails.clear();
		paths.clear();

		label = "";
		outputPath = "";
	}
}

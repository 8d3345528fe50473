package slideshow.model;

/**
 * Both callbacks do nothing by default; subclasses override what they need.
 */
public class SelectionListener {
	public void onItemSelected(int position) {
	}

	public void onItemDeselected(int position) {
	}

	/**
	 * Ends of the chosen slice in milliseconds, as the video cutter's slice bar last reported them.
	 */
	public int leftMarker;
	public int rightMarker;

	public void setLeftMarker(int position) {
		this.leftMarker = position;
	}

	public void setRightMarker(int position) {
		this.rightMarker = position;
	}
}

package slideshow.model;

/**
 * Both callbacks do nothing by default; subclasses override what they need.
 */
public class SelectionListener {
	public void onItemSelected(int position) {
	}

	public void onItemDeselected(int position) {
	}
}

package e.p.a.b;

/**
 * Listener type taken by SlideshowGridAdapter's constructor; the adapter never calls it.
 */
public interface d_2 {
}

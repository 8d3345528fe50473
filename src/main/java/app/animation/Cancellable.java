/*
 * Contract for adding, removing and deleting Disposable entries, each call returning a boolean.
 */
package app.animation;

public interface Cancellable {

    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean delete(Disposable disposable);

}

/*
 * One action that releases or cancels what it holds.
 */
package app.animation;

public interface Disposable {
    void dispose();
}

/*
 * Joins the Emitter and Disposable contracts in one type without adding members.
 */
package app.animation;

public interface DisposableObserver<T> extends Emitter<T>, Disposable {}

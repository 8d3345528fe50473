/*
 * Empty interface declaring no members; implementing it adds no methods.
 */
package app.animation;

public interface ShellCallback {
}

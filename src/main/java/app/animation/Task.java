/*
 * Single-method contract: run() takes no arguments and returns nothing.
 */
package app.animation;

public interface Task {

    void run();

}

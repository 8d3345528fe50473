/*
 * It declares no members, so implementing it only marks a type.
 */
package app.photoedit.adapter;

public interface PhotoSelectable {
}

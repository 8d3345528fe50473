/*
 * Declares an empty subclass of r.a that adds no members of its own.
 */
package app.crop;

import e.l.a.d.a.r;

public class CropperBase extends r.a {
}

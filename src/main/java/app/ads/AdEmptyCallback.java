/*
 * Supplies an r.a subclass whose only override, a(), does nothing.
 */
package app.ads;

import e.l.a.d.a.r;

public final class AdEmptyCallback extends r.a {
    @Override
    public void a() {

    }
}

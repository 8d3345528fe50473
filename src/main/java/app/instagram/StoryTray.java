package app.instagram;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryTray implements Serializable {

    @e.l.c.t.c_2("status")
    public String status;

    /**
     * Entries are untyped Objects, so callers must inspect each one.
     */
    @e.l.c.t.c_2("tray")
    public ArrayList<Object> tray;

    public StoryTray() {
    }
}

package model.response;

import e.l.c.t.a;
import e.l.c.t.c_2;

import java.util.List;

/**
 * Wrapper for a JSON object whose "data" holds the sound list.
 */
public class SoundResponse {
    @a
    @c_2("data")
    public List<Sound> data;
    public List<Sound> getData() {
        return data;
    }
}

package model.response;

import e.l.c.t.a;
import e.l.c.t.c_2;

import java.util.List;

/**
 * Wrapper for a JSON object whose "data" holds the genre list.
 */
public class GenreResponse {
    @a
    @c_2("data")
    public List<Genre> data;
    public List<Genre> getData() {
        return data;
    }
}

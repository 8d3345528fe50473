package model.response;

import e.l.c.t.a;
import e.l.c.t.c_2;

/**
 * Genre entry read from the "data" array of a genre response.
 */
public class Genre {

    @a
    @c_2("id")
    public Integer id;
    @a
    @c_2("name")
    public String name;

    public String getName() {
        return name;
    }

}

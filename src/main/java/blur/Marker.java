/*
 * Serializable holder pairing an integer id and value with a name.
 */
package blur;

import java.io.Serializable;

public class Marker implements Serializable {

    public int id;
    public String name;
    public int value;

    public Marker(int id, String name, int value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}

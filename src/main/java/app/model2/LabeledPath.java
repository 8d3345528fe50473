/*
 * Pairs a name with a path; only the name has a getter.
 */
package app.model2;

public class LabeledPath {
    public String name;
    public String path;

    public LabeledPath(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return this.name;
    }
}

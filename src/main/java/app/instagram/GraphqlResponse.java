/*
 * Top-level Gson model whose "graphql" key holds a ShortcodeMediaHolder, the entry point into the
 * shortcode media tree.
 */
package app.instagram;

import java.io.Serializable;

public class GraphqlResponse implements Serializable {
    @com.google.gson.annotations.SerializedName("graphql")
    public ShortcodeMediaHolder graphql;

    public GraphqlResponse() { }

    public ShortcodeMediaHolder getGraphql() {
        return graphql;
    }
}

/*
 * Gson model wrapping the PostNode read from a JSON object's "node" key.
 */
package app.instagram;

import java.io.Serializable;

public class GraphNodeHolder implements Serializable {
    @com.google.gson.annotations.SerializedName("node")
    public PostNode node;

    public PostNode getNode() {
        return node;
    }
}

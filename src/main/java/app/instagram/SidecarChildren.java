/*
 * A Gson-filled holder; edges comes from the JSON key edges and stays null when that key is
 * absent.
 */
package app.instagram;

import java.io.Serializable;
import java.util.List;

/**
 * The children of a multi-media post, each edge holding one node.
 */
public class SidecarChildren implements Serializable {
    @com.google.gson.annotations.SerializedName("edges")
    public List<GraphNodeHolder> edges;

    public SidecarChildren() {
    }

    public List<GraphNodeHolder> getEdges() {
        return edges;
    }
}

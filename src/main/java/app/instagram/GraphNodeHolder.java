package app.instagram;

import java.io.Serializable;

/**
 * Serializable wrapper around one PostNode, tagged with the name node.
 */
public class GraphNodeHolder implements Serializable {
    @e.l.c.t.c_2("node")
    public PostNode node;

    public PostNode getNode() {
        return node;
    }
}

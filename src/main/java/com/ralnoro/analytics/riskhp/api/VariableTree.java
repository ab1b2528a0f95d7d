package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * The risk mid tier's tree of the variables of a cube (risk factors under their arrays, drivers and
 * groups; instrument variables under their groups), as a builder makes it from the cube's
 * metadata. The tree looks its nodes up by name and by ID anywhere below it.
 */
public class VariableTree {

    /** Makes a tree from a cube's metadata. */
    public interface Builder {
        VariableTree buildTree();
    }

    /** A variable of the tree and the nodes under it. */
    public static class Node {

        private final ItemType type;
        private final Variable variable;
        private final List<Node> children = new ArrayList<Node>();
        private Link selfLink;

        public Node(ItemType type, Variable variable) {
            this.type = type;
            this.variable = variable;
        }

        public ItemType getType() {
            return type;
        }

        public Variable getVariable() {
            return variable;
        }

        public String getId() {
            return variable.getId();
        }

        public String getName() {
            return variable.getName();
        }

        public String getLabel() {
            return variable.getLabel();
        }

        public List<Node> getChildren() {
            return children;
        }

        /** The children that the predicate accepts (all of them when it is null). */
        public List<Node> getChildren(Predicate predicate) {
            return select(children, predicate);
        }

        public void addChild(Node child) {
            children.add(child);
        }

        public Link getSelfLink() {
            return selfLink;
        }

        public void setSelfLink(Link selfLink) {
            this.selfLink = selfLink;
        }
    }

    private final List<Node> children = new ArrayList<Node>();
    private String cubeId;
    private CubeInfo cubeInfo;
    private Object runDate;
    private Link selfLink;
    private List<Link> links = new ArrayList<Link>();

    public List<Node> getChildren() {
        return children;
    }

    public List<Node> getChildren(Predicate predicate) {
        return select(children, predicate);
    }

    public void addChild(Node node) {
        children.add(node);
    }

    /** The first node of that name, searched depth first, or null. */
    public Node lookupByName(String name) {
        for (Node node : index().values()) {
            if (node.getName() != null && node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    /** The node of that ID, or null. */
    public Node lookupById(String id) {
        return index().get(id);
    }

    private Map<String, Node> index() {
        Map<String, Node> byId = new LinkedHashMap<String, Node>();
        for (Node node : children) {
            collect(node, byId);
        }
        return byId;
    }

    private static void collect(Node node, Map<String, Node> byId) {
        if (!byId.containsKey(node.getId())) {
            byId.put(node.getId(), node);
        }
        for (Node child : node.getChildren()) {
            collect(child, byId);
        }
    }

    private static List<Node> select(List<Node> nodes, Predicate predicate) {
        List<Node> selected = new ArrayList<Node>();
        for (Node node : nodes) {
            if (predicate == null || predicate.evaluate(node)) {
                selected.add(node);
            }
        }
        return selected;
    }

    public String getCubeId() {
        return cubeId;
    }

    public void setCubeId(String cubeId) {
        this.cubeId = cubeId;
    }

    public CubeInfo getCubeInfo() {
        return cubeInfo;
    }

    public void setCubeInfo(CubeInfo cubeInfo) {
        this.cubeInfo = cubeInfo;
    }

    public Object getRunDate() {
        return runDate;
    }

    public void setRunDate(Object runDate) {
        this.runDate = runDate;
    }

    public Link getSelfLink() {
        return selfLink;
    }

    public void setSelfLink(Link selfLink) {
        this.selfLink = selfLink;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }
}

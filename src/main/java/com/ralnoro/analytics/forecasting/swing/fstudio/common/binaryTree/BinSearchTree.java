package com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree;

/**
 * A binary search tree of <code>Comparable</code> contents: a content
 * smaller than a node's goes to its left, any other to its right. The tree
 * previews draw it with <code>TreePreviewComponent</code>.
 */
public class BinSearchTree {

    /** A node of the tree. */
    public static class Node {

        private final Comparable content;

        private Node left;

        private Node right;

        private final Node parent;

        private final int depth;

        Node(Comparable content, Node parent) {
            this.content = content;
            this.parent = parent;
            this.depth = parent == null ? 0 : parent.depth + 1;
        }

        public Comparable getContent() {
            return content;
        }

        public Node getLeft() {
            return left;
        }

        public Node getRight() {
            return right;
        }

        public Node getParent() {
            return parent;
        }

        /** 0 for the root, 1 for its children and so on. */
        public int getDepth() {
            return depth;
        }
    }

    private Node root;

    private int size;

    public Node getRoot() {
        return root;
    }

    /** The number of nodes. */
    public int size() {
        return size;
    }

    /**
     * Adds a node holding the content at its place in the order.
     *
     * @return the new node
     */
    public Node addNode(Comparable content) {
        size++;
        if (root == null) {
            root = new Node(content, null);
            return root;
        }
        Node n = root;
        while (true) {
            if (content.compareTo(n.content) < 0) {
                if (n.left == null)
                    return n.left = new Node(content, n);
                n = n.left;
            } else {
                if (n.right == null)
                    return n.right = new Node(content, n);
                n = n.right;
            }
        }
    }
}

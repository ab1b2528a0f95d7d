/*
 * Paints a preview of a binary search tree into an offscreen image, adds a node and paints again,
 * and checks that the new node then has a location.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TreePreviewComponentTest {

    @Test
    void aNodeAddedAfterThePreviewWasPaintedIsDrawnOnTheNextPaint() {
        BinSearchTree tree = new BinSearchTree();
        tree.addNode("m");
        TreePreviewComponent preview = new TreePreviewComponent(tree);
        // The component has no parent, so its size, colours and font are set by hand for painting
        // into the image.
        preview.setSize(200, 100);
        preview.setBackground(Color.WHITE);
        preview.setForeground(Color.BLACK);
        preview.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The first paint happens while the tree holds only m.
        preview.paint(g);

        // the width stays the same while the tree grows
        BinSearchTree.Node added = tree.addNode("z");
        preview.paint(g);
        g.dispose();

        // The node added after the first paint must have a location once the second paint is done.
        assertNotNull(preview.getNodeLocation(added));
    }
}

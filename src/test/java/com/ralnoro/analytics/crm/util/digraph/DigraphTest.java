/*
 * Builds small directed graphs of string nodes and checks descendant, root and leaf walks, node
 * removal, copy independence, path iteration and loop detection.
 */
package com.ralnoro.analytics.crm.util.digraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class DigraphTest {

    @Test
    void walksArcsBothWaysAndForgetsARemovedNode() {
        Digraph g = new Digraph();
        // The arcs are A→D, C→D, C→G and D→E.
        g.addArc("A", "D");
        g.addArc("C", "D");
        g.addArc("C", "G");
        g.addArc("D", "E");
        Digraph copy = g.deepCopy();

        // C reaches D and G directly and reaches E through D. C itself is not included.
        assertEquals(new HashSet<>(Arrays.asList("D", "E", "G")), g.getDescendants("C"));
        // Walking back from E reaches D, then A and C. Neither A nor C has an incoming arc.
        assertEquals(new HashSet<>(Arrays.asList("A", "C")), g.getRoots("E"));
        // The leaves are the reached nodes that have no outgoing arc. D has one, so only E and G
        // count.
        assertEquals(new HashSet<>(Arrays.asList("E", "G")), g.getLeaves("C"));

        g.removeNode("D");
        assertFalse(g.isNode("D"));
        // Removing D also removes its arcs, so E can no longer be reached from C.
        assertEquals(new HashSet<>(Arrays.asList("G")), g.getDescendants("C"));
        // the copy taken before keeps its own arcs
        assertEquals(new HashSet<>(Arrays.asList("D", "E", "G")), copy.getDescendants("C"));
    }

    @Test
    void askingForTheRootsOfAnUnknownNodeLeavesTheGraphTheWayItWas() {
        Digraph g = new Digraph();
        g.addArc("A", "B");

        // The unknown node makes getRoots throw, and the next line checks that the graph still
        // answers as before.
        assertThrows(NullPointerException.class, () -> g.getRoots("X"));
        assertEquals(new HashSet<>(Arrays.asList("B")), g.getLeaves("A"));
    }

    @Test
    void allPathsFromANodeWithoutChildrenGiveItsOnePathOnce() {
        Digraph g = new Digraph();
        g.addNode("A");
        PathIterator paths = g.getAllPathIterator("A");

        // A node with no children yields one path that holds only itself.
        assertEquals(Arrays.asList("A"), paths.next());
        assertFalse(paths.hasNext());
    }

    @Test
    void aSelfLoopAtTheStartNodeIsFoundAsALoop() {
        Digraph g = new Digraph();
        g.addArc("A", "A");

        // The single arc A→A counts as one loop starting at A.
        assertEquals(1, g.getLoops("A").length);
    }
}

/*
 * Checks how RunTimeNodeLinkage keeps links between run-time nodes. Each node holds next and
 * previous links, and the iterators yield maps from a link name to the neighbouring node. The
 * helpers set both sides of a link and collect the neighbours an iterator reaches. The tests
 * insert a node in front of one with two predecessors and remove a link from each side.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Linking run-time nodes to one another.
 */
class RunTimeNodeLinkageTest
{
    /**
     * The link is recorded on both ends under one name, since each node keeps its own next and
     * previous links.
     */
    private static void link(RunTimeNodeLinkage from, String linkName, RunTimeNodeLinkage to)
    {
        from.addNextLink(linkName, to);
        to.addPreviousLink(linkName, from);
    }

    /**
     * Takes the first value of each map the iterator yields as the neighbour. A null iterator
     * gives an empty list.
     */
    private static List<RunTimeNodeLinkage> neighbours(Iterator links)
    {
        List<RunTimeNodeLinkage> result = new ArrayList<RunTimeNodeLinkage>();
        while (links != null && links.hasNext()) {
            result.add((RunTimeNodeLinkage) ((Map) links.next()).values().iterator().next());
        }
        return result;
    }

    @Test
    void aNodeInsertedBeforeANodeWithTwoPredecessorsFollowsBothOfThem() throws ApplicationException
    {
        RunTimeNodeLinkage first = new RunTimeNodeLinkage("first", "First");
        RunTimeNodeLinkage second = new RunTimeNodeLinkage("second", "Second");
        RunTimeNodeLinkage target = new RunTimeNodeLinkage("target", "Target");
        // Both first and second lead to target, through links a and b.
        link(first, "a", target);
        link(second, "b", target);

        RunTimeNodeLinkage inserted = new RunTimeNodeLinkage("inserted", "Inserted");
        // The map names the new link c and gives the node to insert before target.
        target.insertBeforeNode(Collections.singletonMap("c", inserted));

        // The inserted node takes over both predecessors, each of which now points to it, and it
        // points on to target.
        List<RunTimeNodeLinkage> before = neighbours(inserted.previousIterator());
        assertEquals(2, before.size());
        assertTrue(before.contains(first));
        assertTrue(before.contains(second));
        assertSame(inserted, neighbours(first.nextIterator()).get(0));
        assertSame(inserted, neighbours(second.nextIterator()).get(0));
        assertSame(target, neighbours(inserted.nextIterator()).get(0));
    }

    @Test
    void removingALinkedNeighbourRemovesItsLink()
    {
        RunTimeNodeLinkage first = new RunTimeNodeLinkage("first", "First");
        RunTimeNodeLinkage second = new RunTimeNodeLinkage("second", "Second");
        link(first, "a", second);

        // Both removals report true, and afterwards neither node has a link left in that
        // direction.
        assertTrue(first.removeNextLink(second));
        assertTrue(second.removePreviousLink(first));
        assertFalse(first.nextIterator().hasNext());
        assertFalse(second.previousIterator().hasNext());
    }
}

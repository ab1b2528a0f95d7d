/*
 * Checks Java serialization of LinkedNodeDO graphs in which nodes point at each other in both
 * directions. The first test writes a root with one child and checks that the live objects keep
 * their links after writing. The second reads the bytes back and checks that the read child's
 * input is the read root itself.
 */
package com.ralnoro.analytics.crm.flow.client;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class LinkedNodeDOTest {

    @Test
    void writingALinkedNodeKeepsItsLinksToOtherNodes() throws Exception {
        LinkedNodeDO root = new LinkedNodeDO("root");
        LinkedNodeDO child = new LinkedNodeDO("child");
        // The nodes are linked both ways, with the root listing the child as output and the child
        // listing the root as input, which forms a cycle the serialization must handle.
        root.getOutputNodes().add(child);
        child.getInputNodes().add(root);

        // The written bytes are discarded; only the effect of writing on the original objects is
        // checked.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(root);
        out.close();

        assertSame(child, root.getOutputNodes().get(0));
        assertSame(root, child.getInputNodes().get(0));
    }

    @Test
    void aReadNodeGraphLinksBackToItsRoot() throws Exception {
        LinkedNodeDO root = new LinkedNodeDO("root");
        LinkedNodeDO child = new LinkedNodeDO("child");
        root.getOutputNodes().add(child);
        child.getInputNodes().add(root);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(root);
        out.close();
        LinkedNodeDO readRoot = (LinkedNodeDO) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        LinkedNodeDO readChild = (LinkedNodeDO) readRoot.getOutputNodes().get(0);
        // Object streams restore shared references, so the child's input must be the very root
        // object that was read back.
        assertSame(readRoot, readChild.getInputNodes().get(0));
    }
}

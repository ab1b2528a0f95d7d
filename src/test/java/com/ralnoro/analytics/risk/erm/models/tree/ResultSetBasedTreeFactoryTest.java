/*
 * Checks that a tree factory builds a folder tree from the rows of an in-memory H2 table of name,
 * path and type, placing each row under the row whose path is its parent path. The rows do not
 * have to arrive in order: a child is inserted before its parent, and two sibling folders share
 * the root. The test then walks the root, its children in row order, and a leaf's link back to its
 * parent.
 */
package com.ralnoro.analytics.risk.erm.models.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The cube list's folder tree from the rows of a file-system listing: each row under the row of its parent path.
 */
class ResultSetBasedTreeFactoryTest
{
    @Test
    void rowsHangUnderTheRowOfTheirParentPath() throws Exception
    {
        // The H2 database named fstree lives only while this connection is open, so closing the
        // connection at the end of the try block removes it.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:fstree");
            Statement st = c.createStatement())
        {
            st.execute("create table tree(\"name\" varchar(40), \"path\" varchar(200), \"type\" char(1))");
            // a child listed before its parent, and a second folder of the root
            st.execute("insert into tree values ('q1','/e/cubes/credit/q1','D'), ('cubes','/e/cubes','D'),"
                + " ('credit','/e/cubes/credit','D'), ('market','/e/cubes/market','D')");
            // Only directory rows, of type D, are selected. The result set belongs to st, so the
            // factory reads it before the try block closes the statement.
            ResultSet rs = st.executeQuery("select * from tree where \"type\"='D'");
            Node<Map<String, String>> root = new ResultSetBasedTreeFactory(rs).createTree().getRoot();
            assertEquals("cubes", root.getObject().get("name"));
            assertNull(root.getParent());
            List<Node<Map<String, String>>> folders = root.getChildren();
            assertEquals(2, folders.size());
            // Credit is expected first and market second, the order in which the two folders
            // appear among the rows.
            assertEquals("credit", folders.get(0).getObject().get("name"));
            assertEquals("market", folders.get(1).getObject().get("name"));
            Node<Map<String, String>> cube = folders.get(0).getChildren().get(0);
            assertEquals("q1", cube.getObject().get("name"));
            assertEquals(folders.get(0), cube.getParent());
            assertEquals(0, cube.getChildren().size());
        }
    }
}

/*
 * Runs DOCodeDiff.main in Changes mode over two temporary source trees built by write, then parses
 * the XML report and checks it with XPath. Under Root/NewDiffOld and Root/OldDiffNew, the
 * assertions expect each data object to be listed with only the non-static members that the other
 * tree lacks. Each test sets the transformer factory property only for the duration of the call.
 */
package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** The data-object comparison: members added and removed between two source trees. */
class DOCodeDiffTest {

    /**
     * Puts the class under com/example/client, so the report names its element by package plus
     * class, for example com.example.client.OfferDO; the body goes between the class braces
     * exactly as given.
     */
    private static void write(Path root, String name, String body) throws Exception {
        Path dir = root.resolve("com/example/client");
        Files.createDirectories(dir);
        Files.write(dir.resolve(name + ".java"), ("package com.example.client;\n\npublic class " + name
            + " {\n" + body + "}\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void changesListTheMembersAndDataObjectsOnEachSideOnly(@TempDir Path tmp) throws Exception {
        Path newer = tmp.resolve("new"), older = tmp.resolve("old");
        // OfferDO shares _name with the old tree and adds _count and the static SHARED, while
        // _dropped exists only in the old tree; CellDO exists only in the new tree.
        write(newer, "OfferDO", "    private String _name;\n    private int _count;\n    private static int SHARED = 1;\n");
        write(older, "OfferDO", "    private String _name;\n    private String _dropped;\n");
        write(newer, "CellDO", "    private String _code;\n");
        Path out = tmp.resolve("changes.xml");

        String factory = "javax.xml.transform.TransformerFactory";
        String before = System.getProperty(factory);
        // Pins the JAXP TransformerFactory to the JDK's built-in XSLTC implementation for this
        // call; the finally block restores the earlier value, or clears it because
        // System.setProperty rejects null.
        System.setProperty(factory, "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
        try {
            DOCodeDiff.main(new String[] {"Changes", newer.toString(), older.toString(), out.toString()});
        } finally {
            if (before == null) System.clearProperty(factory); else System.setProperty(factory, before);
        }

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.toFile());
        XPath xp = XPathFactory.newInstance().newXPath();
        // one element a data object, named by its class, holding the members on that side only
        assertEquals("_count", xp.evaluate("name(/Root/NewDiffOld/com.example.client.OfferDO/*)", doc));
        // A data object that is missing from the old tree is listed with all of its members, here
        // its single field _code.
        assertEquals("1", xp.evaluate("count(/Root/NewDiffOld/com.example.client.CellDO/_code)", doc));
        assertEquals("_dropped", xp.evaluate("name(/Root/OldDiffNew/com.example.client.OfferDO/*)", doc));
        // CellDO is new, so no element for it appears on the old-only side.
        assertEquals("0", xp.evaluate("count(/Root/OldDiffNew/com.example.client.CellDO)", doc));
        assertEquals("0", xp.evaluate("count(//SHARED)", doc));
        assertTrue(xp.evaluate("count(/Root/New)", doc).equals("0"), "changes only: no full listing");
    }

    /** A field named in a one-line fieldsToNotPersist list, without its underscore, is not a persistent member. */
    @Test
    void fieldsListedNotToPersistAreLeftOut(@TempDir Path tmp) throws Exception {
        Path newer = tmp.resolve("new"), older = tmp.resolve("old");
        // The list names parent without its underscore, yet it must still keep _parent out, which
        // would otherwise be a new-only member.
        write(newer, "NodeDO", "    private String _rule;\n    private Object _parent;\n"
            + "    private static List<String> fieldsToNotPersist = Arrays.asList(\"parent\");\n");
        write(older, "NodeDO", "    private String _rule;\n");
        Path out = tmp.resolve("changes.xml");

        String factory = "javax.xml.transform.TransformerFactory";
        String before = System.getProperty(factory);
        System.setProperty(factory, "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
        try {
            DOCodeDiff.main(new String[] {"Changes", newer.toString(), older.toString(), out.toString()});
        } finally {
            if (before == null) System.clearProperty(factory); else System.setProperty(factory, before);
        }

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.toFile());
        // _rule is on both sides and _parent is excluded, so no element named _parent appears
        // anywhere in the report.
        assertEquals("0", XPathFactory.newInstance().newXPath().evaluate("count(//_parent)", doc));
    }
}

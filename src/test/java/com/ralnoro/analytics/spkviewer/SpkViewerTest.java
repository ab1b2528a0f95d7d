package com.ralnoro.analytics.spkviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** The results package viewer's model classes. */
class SpkViewerTest {

    @Test
    void aRepositoryResultWithoutATargetTableHasNoTargets() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<MiningResult Id=\"k1\" Name=\"Tree\" MiningFunction=\"CLASSIFICATION\"><ArchiveFile FileName=\"tree.spk\"/></MiningResult>")));
        MiningResults result = new MiningResultsImpl(doc.getDocumentElement(), "R1");
        assertEquals("Tree", result.getName());
        assertNull(result.getTarget());
    }
}

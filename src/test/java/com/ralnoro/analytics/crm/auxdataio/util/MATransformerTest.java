/*
 * Checks that a formatted write by MATransformer.xmlAsFile throws ApplicationException to the
 * caller when the target's folder does not exist.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

class MATransformerTest
{
    @TempDir
    Path dir;

    /** A formatted write to a folder that does not exist fails for the caller. */
    @Test
    void aFileThatCannotBeWrittenIsReported() throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("Batch"));
        // A Log with no overrides is enough, because only the thrown exception is checked.
        MATransformer transformer = new MATransformer(new Log() { });

        // "missing" is never created inside the temporary folder, so the output file cannot be
        // opened; true asks for the formatted write.
        assertThrows(ApplicationException.class, () -> transformer.xmlAsFile(doc, new File(dir.toFile(), "missing/out.xml"), true));
    }
}

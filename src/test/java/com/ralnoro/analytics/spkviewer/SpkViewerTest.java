package com.ralnoro.analytics.spkviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.ralnoro.analytics.spkviewer.retrieve.Column;
import com.ralnoro.analytics.spkviewer.retrieve.ColumnFormat;
import com.ralnoro.analytics.spkviewer.retrieve.DateTimeObsValue;
import com.ralnoro.analytics.spkviewer.visuals.util.SPKWaitWindow;
import com.ralnoro.analytics.spkviewer.visuals.util.SPKWaitWindowActionHandler;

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

    @Test
    void aCsvWhoseDescriptionsCarryNoTypeMarkersLoads() throws Exception {
        String csv = "NAME,AGE\nName,Age\nBob,42\nAnn,37\n";
        EMSgDataModelCSV model = new EMSgDataModelCSV(new InputStream[] {new ByteArrayInputStream(csv.getBytes("UTF-8"))});
        assertEquals(2, model.getNumObs());
        assertEquals("Ann", model.getValue(0, 1));
        assertEquals(37.0, ((Number) model.getValue(1, 1)).doubleValue(), 1e-9);
    }

    @Test
    void aDateShowsItsOwnDayWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            DateTimeObsValue date = new DateTimeObsValue(new Column(), true, false);
            date.setValue(1);
            assertEquals("1960-01-02", date.toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void anInternationalDateFormatMakesADateColumn() {
        assertEquals(Column.DATE, new ColumnFormat().findFormat("EURDFDD", 10, 0));
    }

    @Test
    void cancelOnAWaitWindowOfItsOwnReachesItsHandler() {
        final boolean[] cancelled = { false };
        Window window = SPKWaitWindow.createWindow(null, "Working", new SPKWaitWindowActionHandler() {
            public boolean waitCancelledConfirmation() {
                return false;
            }

            public void waitCancelled() {
                cancelled[0] = true;
            }
        });
        try {
            findButton(window).doClick();
            assertTrue(cancelled[0]);
        } finally {
            window.dispose();
        }
    }

    private static AbstractButton findButton(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton)
                return (AbstractButton) c;
            AbstractButton button = (c instanceof Container) ? findButton((Container) c) : null;
            if (button != null)
                return button;
        }
        return null;
    }
}

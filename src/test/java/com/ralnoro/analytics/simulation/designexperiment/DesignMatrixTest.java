package com.ralnoro.analytics.simulation.designexperiment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DesignMatrixTest {

    @Test
    void summarizesReplicatesAndSurvivesASaveAndRead() throws Exception {
        DesignMatrix dm = new DesignMatrix();
        dm.setName("design");
        dm.includeFactor("servers");
        dm.includeResponse("wait");
        dm.setDefaultReplicateCount(3);
        DesignPoint p = dm.getPoint(dm.addPoint());
        p.setFactorValue("servers", Integer.valueOf(2));
        p.setResponseRecord("wait", 0, 1.0);
        p.setResponseRecord("wait", 2, 5.0);
        assertEquals(3.0, p.summarizeResponseRecord("wait"), 1e-12);
        assertTrue(!p.isResponseRecordValid("wait", 1));
        dm.setResponseSummarizer("wait", new Maximum());
        assertEquals(5.0, p.summarizeResponseRecord("wait"), 1e-12);
        p.setResponseValue("wait", Double.valueOf(5.0));

        File f = Files.createTempFile("design", ".exp").toFile();
        try {
            dm.exportToFile(f);
            DesignMatrix read = new DesignMatrix(f);
            assertEquals("design", read.getName());
            assertEquals(dm.getUUID(), read.getUUID());
            assertEquals(1, read.getPointCount());
            assertEquals(Integer.valueOf(2), read.getPoint(0).getFactorValue("servers"));
            assertEquals(Double.valueOf(5.0), read.getPoint(0).getResponseValue("wait"));
            assertEquals(3, read.getPoint(0).getNumReplicates());
            assertEquals("Maximum", read.getResponseSummarizer("wait").getName());
        } finally {
            f.delete();
        }

        dm.excludeFactor("servers");
        assertEquals(null, dm.getPoint(0).getFactorValue("servers"));
        dm.clearResponseRecords(true);
        assertEquals(null, dm.getPoint(0).getResponseValue("wait"));
    }

    @Test
    void anchorMapTakesANewPeerAfterTheHeadOfTwoIsRemoved() throws Exception {
        Method setter = FactorType.class.getMethod("setName", String.class);
        FactorAnchorMap map = new FactorAnchorMap();
        FactorAnchor first = new FactorAnchor("servers", new FactorType("a"), setter);
        FactorAnchor second = new FactorAnchor("servers", new FactorType("b"), setter);
        map.put("servers", first);
        map.put("servers", second);
        map.remove(first);
        FactorAnchor third = new FactorAnchor("servers", new FactorType("c"), setter);
        map.put("servers", third);
        assertEquals(second, map.get("servers"));
        assertEquals(third, second.getNextPeer());
        assertEquals(second, third.getNextPeer());
    }

    @Test
    void integerFactorDefaultTypedAsTextIsAnInteger() {
        FactorType type = new FactorType("servers");
        type.setValueType(FactorValueType.INTEGER);
        type.setDefaultValue("3");
        assertEquals(Integer.valueOf(3), type.getDefaultValue());
    }

    @Test
    void integerFactorLevelWithABadHexDigitIsReportedInvalid() {
        FactorType type = new FactorType("servers");
        type.setValueType(FactorValueType.INTEGER);
        type.setValueLevels(new Object[] {"0x1G"});
        assertEquals("Invalid factor level:   0x1G", type.validate());
    }
}

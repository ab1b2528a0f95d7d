package com.ralnoro.analytics.qc.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import com.ralnoro.analytics.qc.statgraph.QCParserUtils;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVMask;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartSymbol;

/** The chart job: data and view XML read into a ShewhartComponent, drawn to an image file. */
class ShewhartComponentTest {

    @TempDir
    Path dir;

    @Test
    void readsTheExampleAndWritesTheChartImage() throws Exception {
        File out = dir.resolve("chart.png").toFile();
        ShewhartComponent.main(new String[] { "109_graphics/examples/shewhart-data.xml",
            "109_graphics/examples/shewhart-view.xml", out.getPath(), "600", "400" });

        BufferedImage img = ImageIO.read(out);
        assertNotNull(img);
        assertEquals(600, img.getWidth());
        assertEquals(400, img.getHeight());
        // The plot frame is laid out between the axes and filled with the wall colour, the three
        // control limits cross it as black lines, and the title is drawn in black above it.
        int wall = img.getRGB(300, 40) & 0xffffff;
        assertTrue(wall != 0xffffff, "plot wall drawn");
        int limitRows = 0;
        for (int y = 30; y < 370; y++)
            if ((img.getRGB(130, y) & 0xffffff) == 0 && (img.getRGB(560, y) & 0xffffff) == 0) limitRows++;
        assertTrue(limitRows >= 3, "control limit lines drawn");
        boolean title = false;
        for (int x = 150; x < 450 && !title; x++)
            for (int y = 0; y < 20 && !title; y++)
                title = (img.getRGB(x, y) & 0xffffff) == 0;
        assertTrue(title, "title drawn");
    }

    /**
     * Twelve lots with lot 8 above the upper limit and test 1 on: the lot's marker takes the run-test
     * colour, the limits are labelled right of the plot, and the HTML map beside the image holds one
     * area per lot with its tip.
     */
    @Test
    void marksTheOutOfControlLotLabelsTheLimitsAndMapsEachLot() throws Exception {
        Path data = dir.resolve("lots.xml"), view = dir.resolve("lots-view.xml");
        Files.write(data, ("<SILK><DataModel name=\"lots\"><Column name=\"Lot\">1 2 3 4 5 6 7 8 9 10 11 12</Column>"
            + "<Column name=\"WeightX\">499.6 500.4 500.1 499.2 500.8 499.9 500.3 503.6 500.2 499.5 500.6 499.8</Column>"
            + "</DataModel></SILK>").getBytes("UTF-8"));
        Files.write(view, ("<SILK><ControlChartLayout name=\"lotChart\" subgrpVar=\"lots.Lot\" proc=\"SHEWHART\" version=\"1\">"
            + "<SubgrpAxis type=\"N\" show=\"true\" subgrpLower=\"-1\" subgrpUpper=\"-1\" subgrpPrev=\"-1\" subgrpNext=\"-1\"><AxisTickMarks min=\"1\" max=\"12\" inc=\"1\" show=\"true\"/></SubgrpAxis>"
            + "<ControlChart type=\"XCHART\" rowPct=\"1\" processVar=\"lots.WeightX\" markers=\"true\" connect=\"true\">"
            + "<Axis show=\"true\"><AxisTickMarks min=\"497\" max=\"505\" inc=\"1\" show=\"true\"/></Axis>"
            + "<ControlLimits showLimits=\"true\" showLabels=\"true\">"
            + "<Limit type=\"UpperControlLimit\" limit=\"501.5\" show=\"true\" showLabels=\"true\" nDec=\"1\"/>"
            + "<Limit type=\"CentralLine\" limit=\"500.0\" show=\"true\" showLabels=\"true\" nDec=\"1\"/>"
            + "<Limit type=\"LowerControlLimit\" limit=\"498.5\" show=\"true\" showLabels=\"true\" nDec=\"1\"/>"
            + "</ControlLimits><TestsForSpecialCauses show=\"true\" maxTest=\"8\"><Tests><Test number=\"1\" code=\"1\"/></Tests>"
            + "<Exceptions/></TestsForSpecialCauses></ControlChart></ControlChartLayout></SILK>").getBytes("UTF-8"));
        File out = dir.resolve("lots.png").toFile();
        ShewhartComponent.main(new String[] { data.toString(), view.toString(), out.getPath(), "600", "400" });

        String html = new String(Files.readAllBytes(dir.resolve("lots.html")), "UTF-8");
        List<int[]> boxes = new ArrayList<int[]>();
        List<String> tips = new ArrayList<String>();
        Matcher m = Pattern.compile("<area[^>]*coords=\"(\\d+),(\\d+),(\\d+),(\\d+)\"[^>]*title=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            boxes.add(new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)) });
            tips.add(m.group(5));
        }
        assertEquals(12, boxes.size(), html);
        assertTrue(tips.get(7).contains("503.6"), tips.get(7));

        BufferedImage img = ImageIO.read(out);
        assertTrue(hasRed(img, boxes.get(7)), "lot 8 drawn in the run-test colour");
        assertFalse(hasRed(img, boxes.get(6)), "lot 7 drawn as the others");

        // The limit labels stand right of the plot wall.
        int y = boxes.get(7)[3] + 5, wallEdge = 599;
        while (wallEdge > 300 && (img.getRGB(wallEdge, y) & 0xffffff) == 0xffffff) wallEdge--;
        int text = 0;
        for (int x = wallEdge + 3; x < 600; x++)
            for (int yy = 30; yy < 370; yy++)
                if ((img.getRGB(x, yy) & 0xff) < 128) text++;
        assertTrue(text > 20, "limit labels drawn");
    }

    /**
     * A right margin histogram with a bin at the centre value 500: its bar is centred on the centre
     * line, so it covers the rows just above and just below that line.
     */
    @Test
    void centresTheMarginHistogramBarOnItsBinValue() throws Exception {
        Path data = dir.resolve("lots.xml"), view = dir.resolve("hist-view.xml");
        Files.write(data, ("<SILK><DataModel name=\"lots\"><Column name=\"Lot\">1 2 3 4 5 6 7 8 9 10 11 12</Column>"
            + "<Column name=\"WeightX\">499.6 500.4 500.1 499.2 500.8 499.9 500.3 503.6 500.2 499.5 500.6 499.8</Column>"
            + "</DataModel></SILK>").getBytes("UTF-8"));
        Files.write(view, ("<SILK><ControlChartLayout name=\"lotChart\" subgrpVar=\"lots.Lot\" proc=\"SHEWHART\" version=\"1\">"
            + "<SubgrpAxis type=\"N\" show=\"true\" subgrpLower=\"-1\" subgrpUpper=\"-1\" subgrpPrev=\"-1\" subgrpNext=\"-1\"><AxisTickMarks min=\"1\" max=\"12\" inc=\"1\" show=\"true\"/></SubgrpAxis>"
            + "<ControlChart type=\"XCHART\" rowPct=\"1\" processVar=\"lots.WeightX\" markers=\"true\" connect=\"true\">"
            + "<Axis show=\"true\"><AxisTickMarks min=\"497\" max=\"505\" inc=\"1\" show=\"true\"/></Axis>"
            + "<ControlLimits showLimits=\"true\" showLabels=\"false\">"
            + "<Limit type=\"UpperControlLimit\" limit=\"501.5\" show=\"true\" showLabels=\"false\" nDec=\"1\"/>"
            + "<Limit type=\"CentralLine\" limit=\"500.0\" show=\"true\" showLabels=\"false\" nDec=\"1\"/>"
            + "<Limit type=\"LowerControlLimit\" limit=\"498.5\" show=\"true\" showLabels=\"false\" nDec=\"1\"/>"
            + "</ControlLimits><MarginPlots><MarginHistogram position=\"1\" width=\"80\" display=\"true\" NTotal=\"12\">"
            + "<HistogramBins><Bin value=\"500\" count=\"9\"/><Bin value=\"502\" count=\"3\"/></HistogramBins>"
            + "</MarginHistogram></MarginPlots></ControlChart></ControlChartLayout></SILK>").getBytes("UTF-8"));
        File out = dir.resolve("hist.png").toFile();
        ShewhartComponent.main(new String[] { data.toString(), view.toString(), out.getPath(), "600", "400" });

        BufferedImage img = ImageIO.read(out);
        // The three limits cross the plot as black rows; the middle one is the centre line.
        List<Integer> limitRows = new ArrayList<Integer>();
        for (int y = 5; y < 370; y++)
            if ((img.getRGB(150, y) & 0xffffff) == 0 && (img.getRGB(230, y) & 0xffffff) == 0) limitRows.add(y);
        assertEquals(3, limitRows.size(), limitRows.toString());
        int centre = limitRows.get(1);
        int barX = 0;
        for (int x = 599; x > 300 && barX == 0; x--)
            if (isBlue(img.getRGB(x, centre - 5))) barX = x;
        assertTrue(barX > 0, "margin bar drawn");
        assertTrue(isBlue(img.getRGB(barX, centre + 5)), "bar reaches below the centre line");
    }

    /** The limit symbol names line up with their codes, past the tilde symbols too. */
    @Test
    void namesEachLimitSymbolByItsCode() {
        assertEquals("XTIL", ShewhartSymbol.getName(ShewhartSymbol.XTIL));
        assertEquals("XBAR0PM", ShewhartSymbol.getName(ShewhartSymbol.XBAR0PM));
        assertEquals(ShewhartSymbol.XTILBAR, ShewhartSymbol.getIndex("XTILBAR"));
    }

    /**
     * A two-sided V-mask from x 10 to its vertex at x 20 (origin y 10, h 4, slope 0.5): the arms
     * close in toward the vertex, so the right-hand corners sit at 10 + 4 and 10 - 4.
     */
    @Test
    void narrowsTheVMaskTowardItsVertex() {
        QCVMask mask = new QCVMask();
        mask.originX = 20;
        mask.originY = 10;
        mask.hScaled = 4;
        mask.kAdjust = 0.5;
        mask.computeDataMask(10, 30);

        assertEquals(19.0, mask.data[QCVMask.VMASK_UL].y, 1e-9);
        assertEquals(14.0, mask.data[QCVMask.VMASK_UR].y, 1e-9);
        assertEquals(6.0, mask.data[QCVMask.VMASK_LR].y, 1e-9);
        assertEquals(1.0, mask.data[QCVMask.VMASK_LL].y, 1e-9);
    }

    /** A limit label's text is its own text, without a comment or an empty child element in it. */
    @Test
    void readsLimitLabelTextWithoutCommentsOrChildElements() throws Exception {
        Element label = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<UCLLabel>Upper<!-- note --><br/> limit</UCLLabel>")))
            .getDocumentElement();

        assertEquals("Upper limit", QCParserUtils.getElementText(label));
    }

    /** An opacity that is no number falls back to full opacity, or to the default given. */
    @Test
    void readsANonNumericOpacityAsItsFallback() throws Exception {
        Element limits = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<Limits_internal outFillOpacity=\"half\"/>")))
            .getDocumentElement();

        assertEquals(1.0f, QCParserUtils.getOpacity("outFillOpacity", limits), 0f);
        assertEquals(0.25f, QCParserUtils.getOpacity("outFillOpacity", limits, 0.25f), 0f);
    }

    private static boolean isBlue(int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        return b > 200 && r < 120 && g < 180;
    }

    private static boolean hasRed(BufferedImage img, int[] box) {
        for (int x = box[0]; x <= box[2]; x++)
            for (int y = box[1]; y <= box[3]; y++) {
                int rgb = img.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                if (r > 120 && g < 90 && b < 90) return true;
            }
        return false;
    }
}

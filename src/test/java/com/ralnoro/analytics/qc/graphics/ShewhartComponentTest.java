package com.ralnoro.analytics.qc.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
}

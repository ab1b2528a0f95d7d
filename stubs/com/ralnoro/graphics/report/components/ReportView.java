// Stand-in for the platform's report graph renderer (com.ralnoro.graphics.report.components.ReportView, outside code that
// cannot be had here): a plain AWT component that reads the report's XML document (refusing one that is not well formed) and
// draws no graph; saveAsImage writes what it shows (a blank image of its size) as a PNG file.
package com.ralnoro.graphics.report.components;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ReportView extends Component
{
    private final Document document;
    private final Locale locale;

    public ReportView(InputStream xml, Locale locale) throws SAXException
    {
        try
        {
            this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        }
        catch (IOException e)
        {
            throw new SAXException(e);
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
        this.locale = locale;
    }

    public void saveAsImage(String fileName) throws IOException
    {
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(g);
        g.dispose();
        ImageIO.write(image, "png", new File(fileName));
    }
}

package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import java.awt.Font;
import java.util.List;

/**
 * Implemented by classes that ParserFactory builds through a (Document, String) constructor.
 */
public interface ParserInterface
{
   
   /**
    * Sets the graphical properties for the graph.
    * 
    * @param roleDefs
    */
   void setGraphicalOptions(List roleDefs);
   
   
   /**
    * Returns the graphics font.
    * @return Font
    */
   Font getGraphicsFont();
}

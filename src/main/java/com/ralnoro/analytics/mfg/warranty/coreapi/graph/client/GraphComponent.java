package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import java.awt.Font;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * GraphComponent encapsulates a list of graphs.
 *
 */
public class GraphComponent implements Serializable
{
   private static final long serialVersionUID = 16448L;
    
   /**
    * Held by reference and may be null; getGraphs then returns an empty list.
    */
   private List _graphs;
   private int _layoutOrientation;
   private Font _graphicsFont;

   /**
    * This is the constructor
    * @param graphs  a list of Graphs for the graphics client
    */
   public GraphComponent(List graphs) 
   {
       // Defaults the layout orientation to 1 and leaves the graphics font null.
       this(graphs, 1);
   }
   
   /**
    * This is the constructor
    * @param graphs  a list of Graphs for the graphics client
    * @param graphicsFont  the font of a graph
    * @param layoutOrientation  the layout orientation constant
    */
   public GraphComponent(List graphs, Font graphicsFont, int layoutOrientation) 
   {
       _graphs = graphs;
       _layoutOrientation = layoutOrientation;
       _graphicsFont = graphicsFont;
   }


   /**
    * This is the constructor
    * @param graphs  a list of Graphs for the graphics client
    * @param layoutOrientation  the layout orientation constant
    */
   public GraphComponent(List graphs, int layoutOrientation) 
   {
       _graphs = graphs;
       _layoutOrientation = layoutOrientation;
       // Without a font argument the font stays null, so getGraphicsFont returns null.
       _graphicsFont = null;
   }

   /*
    * Gets the value of graphs
    * @return graphs	a list of Graphs for the graphics client
    */
   public List getGraphs()
   {
      // Collections.EMPTY_LIST is shared and immutable, so callers must not add to the list
      // returned for a null graph list.
      return _graphs != null ? _graphs : Collections.EMPTY_LIST;
   }	

   /*
    * Gets the value of layoutOrientation.
    *
    * @return The layoutOrientation property
    */
   public int getLayoutOrientation()
   {
      return _layoutOrientation;
   }
	 
   /**
    * Retrieves the font for graphs.
    *
    * @return	the font for the graphs
    */
   public Font getGraphicsFont() 
   {
	   return _graphicsFont;
   } 
}

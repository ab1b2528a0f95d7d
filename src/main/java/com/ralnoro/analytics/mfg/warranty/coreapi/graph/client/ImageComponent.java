package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * ImageComponent encapsulates a list of images.
 *
 */
public class ImageComponent implements Serializable 
{
   private static final long serialVersionUID = 16448L;
    
   private List<JComponent> _images;

   /**
    * This is the constructor
    * @param images a list of image components
    */
   public ImageComponent(List<JComponent> images) 
   {
	   // Held by reference and may be null.
	   _images = images;
   }

   /*
    * Gets the value of _images
    *
    * @return _images
    */
   public List<JComponent> getImages() 
   {
      // A null list yields a new empty list on each call. That list is not stored, so anything
      // added to it is lost.
      return _images != null ? _images : new ArrayList<JComponent>();
   }
	 
}

/*
 * Holds a list of images for an analysis view, reading an empty list when none is set. Image bytes
 * are fetched by ID from the parent result's resources.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.Collections;
import java.util.List;

public class StaticImageView extends AnalysisView
{
   private static final long serialVersionUID = 16448L;

   private List _images;

   public Object clone()
   {
      StaticImageView clone = (StaticImageView) super.clone();
      return clone;
   }

   public void setImages(List images)
   {
      _images = images;
   }

   public List getImages()
   {
      return _images != null ? _images : Collections.EMPTY_LIST;
   }

   public byte[] getImageAsByteArray(ID imageId)
   {
      // The parent result must be set. The resource is cast to byte[], so a resource of any other
      // type throws ClassCastException.
      byte[] bytes = ((byte[])super.getParentResult().getResource(imageId));
      return bytes;
   }
}

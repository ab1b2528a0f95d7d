/*
 * Holds one graph's image bytes with a name and optional title; addGraphContent in the PDF action
 * writes each label as a header above its image.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

public class NameGraphMapping {
    String name;
    String title;
    
    byte[] imageContents;
    
    public NameGraphMapping(String name, String title, byte[] savedImages) {
        this.name = name;
        this.title = title;
        this.imageContents = savedImages;
    }
     
    /**
     * Returns the title when non-null, else the name; addGraphContent skips the header only when
     * both are null.
     */
    String getLabel() {
        String label = null;
        if (title != null) {
            label = title;
        } else {
            label = name;
        }   
        return label;
    }
    
    byte[] getImageContents() {
        return imageContents;
    }
}

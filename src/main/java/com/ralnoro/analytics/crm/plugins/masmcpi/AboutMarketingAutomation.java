/*
 * Supplies the about-box details for this plugin: the image and each text value are looked up in
 * SMCResources by key, with no extra info lines.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

public class AboutMarketingAutomation implements AboutInterface{

    public AboutMarketingAutomation() {
        super();
    }
  
    public ImageIcon getImage() {
        return SMCResources.getImageIcon("Plugin.About.image");
    }

    public String getFormalName() {
        return SMCResources.getString("Plugin.Name.txt");
    }

    public String getVersion() {
        return SMCResources.getString("Plugin.version.txt");
    }
  
    public String getDescription() {
        return SMCResources.getString("Plugin.Description.txt");
    }
  
    public String getCopyright() {
        return SMCResources.getString("Plugin.firstCopyrightYear.txt");
    }

    /**
     * No additional info is supplied; callers get null rather than an empty Vector.
     */
    public Vector getAdditionalInfo() {
        return null;
    }
}

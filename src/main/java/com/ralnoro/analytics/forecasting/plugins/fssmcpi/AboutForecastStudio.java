package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AboutForecastStudio implements AboutInterface {
  private static ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.plugins.fssmcpi.PropertyBundle");
  /**
   * The image resource is looked up relative to ForecastStudioNode rather than this class.
   */
  protected static WAdminResource bundle = new WAdminResource(ForecastStudioNode.class);

  /**
   * No extra about-box entries are given; the result is null, not an empty Vector.
   */
  public Vector getAdditionalInfo() {
    return null;
  }

  public String getCopyright() {
    return rb.getString("AboutForecastStudio.copyright.txt");
  }

  public String getDescription() {
    return rb.getString("AboutForecastStudio.description.txt");
  }

  public String getFormalName() {
    return rb.getString("AboutForecastStudio.title.txt");
  }

  public ImageIcon getImage() {
    return bundle.getImageIcon("Common.About.32.image");
  }

  public String getVersion() {
    return Version.getReleaseVersion();
  }
}

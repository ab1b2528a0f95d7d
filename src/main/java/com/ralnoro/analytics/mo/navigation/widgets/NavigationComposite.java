/*
 * Builds a navigation tile from standard labels instead of custom painting: an image label stacked
 * above a centered text label in a one-column grid. Colors start from the parent's background and
 * are switched together through updateColors. The selected flag is only stored and changes nothing
 * on screen by itself.
 */
package com.ralnoro.analytics.mo.navigation.widgets;

import com.ralnoro.analytics.mo.util.ImageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NavigationComposite extends Composite
{
   private Label imageLabel;
   private Label textLabel;
   
   private boolean selected;
   
   public NavigationComposite(Composite parent, int style, String text, String imageKey)
   {
      super(parent, style);
      
      // The layout is set before the labels are created, and the image label is added first, so it
      // takes the top row.
      init();

      imageLabel = addImageLabel(imageKey);
      textLabel = addTextLabel(text);
   }
   
   private void init()
   {  
      GridLayout layout = new GridLayout(1, true);
      layout.marginWidth = 0;
      // Ten pixels of padding above the image and below the text.
      layout.marginHeight = 10;
      layout.verticalSpacing = 0;
      
      GridData layoutData = new GridData();
      layoutData.horizontalAlignment = SWT.FILL;
      layoutData.grabExcessHorizontalSpace = true;
 
      setLayout(layout);
      setLayoutData(layoutData);
            
      setBackground(getParent().getBackground());            
   }

   public Label addImageLabel(String imageKey)
   {
      GridData layoutData = new GridData();
      layoutData.horizontalAlignment = GridData.CENTER;
      layoutData.grabExcessHorizontalSpace = true;
            
      Label label = new Label(this, SWT.NONE);
      // The image is looked up from ImageUtil by key; this class never disposes it.
      label.setImage(ImageUtil.createImage(imageKey));            
      label.setLayoutData(layoutData);
      label.setBackground(getParent().getBackground());      

      return label;
   }
   
   private Label addTextLabel(String text)
   {
      GridData layoutData = new GridData();
      layoutData.horizontalAlignment = GridData.CENTER;
      layoutData.grabExcessHorizontalSpace = true;

      Label label = new Label(this, SWT.NONE);
      label.setText(text);
      label.setLayoutData(layoutData);
      label.setBackground(getParent().getBackground());
      
      return label;
   }
   
   /**
    * Recolors the composite and both labels in one call; only the text label gets the foreground,
    * as the image label shows no text.
    */
   public void updateColors(Color background, Color foreground)
   {
      setBackground(background);
      imageLabel.setBackground(background);
      textLabel.setBackground(background);
      textLabel.setForeground(foreground);
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }  
}

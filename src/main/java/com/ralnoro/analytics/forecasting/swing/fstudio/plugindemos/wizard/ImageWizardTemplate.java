/*
 * Wizard template that uses BorderLayout and shows an image label in its west region. The image
 * starts as DefaultImage.gif and can be replaced by a relative path. A missing resource raises
 * MissingResourceException, including from the constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A wizard template that shows an image on its west side.
 */
public class ImageWizardTemplate extends WizardTemplate {

    private JLabel wizardImage;

    public ImageWizardTemplate (Wizard wizard) {
        super(wizard);
        // initComponents must run first, because it installs the BorderLayout that the "West"
        // constraint below refers to.
        initComponents();

        Icon im = getImageIcon("DefaultImage.gif");
        wizardImage = new JLabel(im);
        add("West",wizardImage);
    }

    private ImageIcon getImageIcon(String path) throws java.util.MissingResourceException {
        // Class.getResource resolves a relative path against this class's package, so images are
        // looked up beside ImageWizardTemplate.
        java.net.URL imgURL = ImageWizardTemplate.class.getResource(path);

        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            throw new java.util.MissingResourceException("Image could not be found", ImageWizardTemplate.class.getName(), path);
        }
    }

    private void initComponents() {
        setLayout(new java.awt.BorderLayout());

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
    }

    /**
     * Empty hook called each time the template becomes shown; subclasses override it to react.
     */
    protected void formComponentShown(java.awt.event.ComponentEvent evt) {

    }
    
     public Icon getWizardImage(){
         return wizardImage.getIcon();
     }
     
     public void setWizardImage(String RelativePath){
        Icon im = getImageIcon(RelativePath);
        wizardImage.setIcon(im);
     }
  
    
}

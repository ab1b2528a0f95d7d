package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.OverlayIcon;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.net.ResourceLocatorInterface;
import com.ralnoro.solutions.app.AppView;
import com.ralnoro.solutions.app.util.LayeredImageResourceLocator;
import com.ralnoro.solutions.app.visuals.DefaultIconMap;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon map that maps the AppView app-icon keys to resource keys and builds one flattened icon from
 * a comma-separated list.
 */
public class MAIconMap extends DefaultIconMap {
    
     private static final String ICON_SEPARATOR = ",";
    
    
     public MAIconMap(ResourceBundle rb) {
        super(rb);
    }

    protected ResourceLocatorInterface newResourceLocator() {
        // The framework i18n locator is layered before this package's locator. Swapping them
        // changes the layering order.
        LayeredImageResourceLocator lrl = new LayeredImageResourceLocator();
        lrl.add(com.ralnoro.solutions.app.i18n.ResourceLocator.INSTANCE);
        lrl.add(ResourceLocator.INSTANCE);
        return lrl;
    }

    
    /**
     * getIcon(). This method checks for overlays that are defined in the MAIconMap. 
     * This method checks to see if the parameter, current value, is a Grouping of Icons.
     * 
     * @param iconName String. This value can be either a single icon or multiple icon that are separated 
     * by a comma. 
     * 
     * @return Icon.
     */
    public Icon getIcon(String iconName) {
        // Compares references, so only the AppView constant objects are remapped. An equal string
        // built elsewhere goes to the normal lookup. iconName must not be null.
        if (iconName == AppView.SMALL_APP_ICON_KEY) {
            iconName = "App.smallIcon.image"; //$NON-NLS-1$
        }
        else if (iconName == AppView.MEDIUM_APP_ICON_KEY) {
            iconName = "App.mediumIcon.image"; //$NON-NLS-1$
        }
        else if (iconName == AppView.LARGE_APP_ICON_KEY) {
            iconName = "App.largeIcon.image"; //$NON-NLS-1$
        }
        else if (iconName == AppView.SPLASH_SCREEN_ICON_KEY) {
            // The splash screen key always yields no icon.
            return null;
        }

        // NOTE: Overlays are a comma delimited list of Icons to be loaded and displayed in a specific order 
        String[] subIcons = iconName.trim().split(ICON_SEPARATOR);
        Icon result = null;
        if(subIcons.length>1) {
            OverlayIcon icon = new OverlayIcon();
            for(int i=0; i < subIcons.length; i++) {
                 icon.addIcon( super.getIcon(subIcons[i].trim()) );
            }
            // The overlay is flattened into one image, so callers get a plain ImageIcon.
            result = new ImageIcon( SwingUtil.convertIconToImage( icon ) );
        } else {
            // The single lookup passes the name untrimmed.
            result = super.getIcon(iconName);    
        }
       
        return result;
    }

}

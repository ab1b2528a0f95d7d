package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.preview;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The CommodityPreviewComponent is a ReceiverView that shows an
 * image of the selected commodity for the sample application.
 */
public class CommodityPreviewComponent extends AbstractToggleView implements ReceiverView, CommodityUpdatable {
    
    /** Creates a new instance of CommodityPreviewComponent */
    public CommodityPreviewComponent() {
        
        // Register with the Framework - the view uses event tokens to
        // receive notification events.
        
        SubscriptionToken read =  SubscriptionTokenFactory.createToken();
        // Registers at construction, so selection events arrive even before getViewComponent is
        // called. Field initializers run before this constructor body, so imageLabel and cl are
        // already set.
        read.register(this, this.getReceivableEvents());
    }
    
    public Class[] getReceivableEvents() {
        
        // Get events this listener supports...
        
        Class[] eventTypes = new Class[1];
        
        // Set the events this listener supports for notification...
        
        try {
            eventTypes[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent");
        } catch (ClassNotFoundException ex) {
        }
        
        return eventTypes;
    }
    
    public Component getViewComponent() {
        
        if (imageLabel == null) {
            imageLabel = new JLabel();
        }
        
        return imageLabel;
    }
    
    public boolean isEditable() {
        return false;
    }
    
    public void processEvent(DomainEvent event) {
        // ID 1 identifies a commodity selection event
        if (event.getID() == 1) {
            // The cast relies on ID 1 being used only by CommoditySelectionEvent.
            CommoditySelectionEvent selectionEvent = (CommoditySelectionEvent) event;
            CommodityDescriptor descriptor = selectionEvent.getDescriptorForSelectedCommodity();
            setCommodity(descriptor);
        }
    }
    
    public void setEditable(boolean editable) {
    }
    
    /**
     * Builds the image name from the lower-cased colour followed by the type, which keeps its
     * case. "Red" and "Chillies" give images/sampleImages/redChillies.jpg. A null colour gives the
     * type alone, as in Chillies.jpg.
     */
    public void setCommodity(CommodityDescriptor descriptor) {
        
        String color;
        
        String iconFileName = "";
        
        color = descriptor.getColor();
        
        if (color != null) {
            iconFileName += color.toLowerCase();
        }
        
        iconFileName += descriptor.getType();
        
        // The path is resolved through the class loader, so it is relative to the classpath root,
        // not this package.
        ImageIcon icon = new ImageIcon(cl.getResource("images/sampleImages/" + iconFileName + ".jpg"));
        
        imageLabel.setIcon(icon);
        
        // Marks the label for re-layout so its size can follow the new icon.
        imageLabel.invalidate();
    }
    
    protected void doCustomSetEditable() {
    }
    
    // ***************************** Member variables.
    
    private JLabel imageLabel = new JLabel();
    
    private ClassLoader cl = getClass().getClassLoader();
    
    /**
     * toggle() still flips the selected state and notifies listeners. Only the extra behaviour is
     * empty.
     */
    protected void doCustomToggle() {
        // The sample implementation does not support toggling a view
    }
}

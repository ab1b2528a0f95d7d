/*
 * Shows a picture of the currently selected commodity in a label. The constructor registers this
 * view, through a subscription token, for the event types given by getReceivableEvents, which is
 * CommoditySelectionEvent only. processEvent takes the descriptor out of each selection event and
 * passes it to setCommodity. setCommodity builds an image name from the descriptor and loads that
 * image from the classpath. The editing and toggling hooks do nothing.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.preview;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.FruitererNotifications;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A sample component that displays a snapshot of the currently selected
 * commodity.
 */
public class CommodityPreviewComponent
    extends AbstractToggleView
    implements
        ReceiverView,
        CommodityUpdatable {

  /** Creates an image previewer and registers it for selection events. */
  public CommodityPreviewComponent() {
    SubscriptionToken token = SubscriptionTokenFactory.createToken();
    // Field initialisers have already run at this point, so imageLabel and cl are set before any
    // event can reach setCommodity.
    token.register(this, getReceivableEvents());
  }

  public Class[] getReceivableEvents() {
    Class[] events = new Class[1];
    try {
      events[0] = Class.forName(
          "com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent"
      );
    }
    catch (ClassNotFoundException ex) {}
    return events;
  }

  protected void doCustomToggle() {
  }

  protected void doCustomSetEditable() {
  }

  /**
   * Returns the component portion of this view.
   */
  public Component getViewComponent() {
    // imageLabel is set at declaration, so this normally returns the same label that setCommodity
    // updates.
    if (imageLabel == null)
      imageLabel = new JLabel();
    return imageLabel;
  }

  /**
   * This view is never editable.
   */
  public boolean isEditable() {
    return false;
  }

  public void processEvent(DomainEvent event) {
    // Events with any other id are ignored.
    if (event.getID() == FruitererNotifications.COMMODITY_SELECTION_EVENT_ID) {
      CommoditySelectionEvent selectionEvent = (CommoditySelectionEvent) event;
      CommodityDescriptor descriptor = selectionEvent.getDescriptorForSelectedCommodity();
      setCommodity(descriptor);
    }
  }

  /**
   * Editing is not supported; the call is ignored.
   */
  public void setEditable(boolean editable) {
  }

  /**
   * @param descriptor - Descriptor for the currently selected commodity.
   */
  public void setCommodity(CommodityDescriptor descriptor) {
    // The name is the lower-cased colour followed by the type as given. For example, "Red" and
    // "Apples" give "redApples", which loads images/sampleImages/redApples.jpg. A null colour
    // gives just the type, such as "Apples.jpg".
    String iconFileName = "";

    String color = descriptor.getColor();
    if (color != null)
      iconFileName += color.toLowerCase();
    iconFileName += descriptor.getType();

    ImageIcon icon
        = new ImageIcon(
            cl.getResource("images/sampleImages/" + iconFileName + ".jpg"));
    imageLabel.setIcon(icon);
    // Marks the label for a new layout, since the new icon may differ in size.
    imageLabel.invalidate();
  }
  private JLabel imageLabel = new JLabel();
  private ClassLoader cl
      = this.getClass().getClassLoader();
}

/*
 * Sets up a button for creating an object of the given type, with an icon and label chosen by that
 * type. It adds no action listener, so callers attach their own handling.
 */
package com.ralnoro.analytics.risk.c_swing.components.cmnbtns;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;

import java.util.ResourceBundle;

import javax.swing.JButton;

public class NewRiskObjectButton extends JButton
{
    public NewRiskObjectButton(String objectType, boolean labelVisible, boolean iconVisible)
    {
        this(objectType, true, null, labelVisible, iconVisible);
    }

    public NewRiskObjectButton(String objectType, boolean newOverlay, String tooltip, boolean labelVisible, boolean iconVisible)
    {
        super();

        if (iconVisible)
        {
            // newOverlay picks the new-object icon over the plain type icon; the three-argument
            // constructor always passes true.
            if (newOverlay) {
                setIcon(ImageCache.getNewObjectIcon(objectType));
            } else {
                setIcon(ImageCache.getObjectTypeIcon(objectType));
            }

            if (!labelVisible) {
                setIconTextGap(0);
            }

            setRolloverEnabled(true);
        }

        if (labelVisible) {
            ResourceBundle rb = ResourceManager.getResourceBundle(NewRiskObjectButton.class);
            try {
                // The key is objectType plus ".new.button.txt", so type MODEL reads
                // MODEL.new.button.txt; if the key is missing, the raw type is shown as the label.
                String label = rb.getString(objectType + ".new.button.txt");
                setText(label);
            } catch (Exception e) {
                setText(objectType);
            }
        }

        // A null or empty tooltip is replaced by the same resource string as the label. If that
        // lookup fails, the tooltip keeps its given value and is then set unless it is null.
        if (StringUtility.isNullOrEmpty(tooltip)) {
            ResourceBundle rb = ResourceManager.getResourceBundle(NewRiskObjectButton.class);
            try {
                tooltip = rb.getString(objectType + ".new.button.txt");
            } catch (Exception e) { }
        }

        if (tooltip != null) {
            setToolTipText(tooltip);
        }
    }
}

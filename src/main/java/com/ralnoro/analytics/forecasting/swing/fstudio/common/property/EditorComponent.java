/*
 * Contract for a Swing editor that exposes its value, editing component and label.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import javax.swing.JComponent;
import javax.swing.JLabel;

public interface EditorComponent {
    
    public Object getValue();
    public void setValue(Object o);
    
    public JComponent getEditorComponent();
    
    public JLabel getLabelComponent();
}

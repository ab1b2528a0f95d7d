/*
 * Exposes BasicComboBoxUI's protected listBox, the combo popup's list, to outside callers.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class CustomComboUI extends BasicComboBoxUI{
    public JList getList(){ return (listBox); }

}

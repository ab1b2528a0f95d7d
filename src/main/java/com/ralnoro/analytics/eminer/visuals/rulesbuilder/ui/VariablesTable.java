/*
 * Shows a given table component inside a modal, resizable dialog of 175 by 275 that offers only an
 * OK button. The dialog is centred on the screen and titled with a fixed label. The text field
 * passed to the constructor is stored but not read here.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.graphics.silk.JTableComponent;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * This class displays the values of a variable in a modal dialog.
 */

public class VariablesTable extends RuleDialog{

    private JTableComponent _tableComponent;
    private JTextField _txtField;
    private JComponent cmpComponent;
    
    public VariablesTable(JTextField txtField, JTableComponent tblcmpTable){
        _txtField = txtField;
        _tableComponent = tblcmpTable;
        _layoutWidgets(); 
    }

    public void _layoutWidgets(){
        // The size must be set before center runs, since center uses the dialog's current width
        // and height.
        this.setModal(true);
        this.setSize(new Dimension(175,275));
        this.setResizable(true);
        center(this);
        this.setTitle(RB.getString("label.variablestable.valuestable.txt"));
        this.getContentPane().add(_tableComponent);
    }

    /**
     * Alters the list of buttons set in the superclass RuleDialog
     */

    @Override
    protected List getButtons(){
        // Replaces the superclass's button list with OK alone.
        List list = new ArrayList();
        list.add(btnOk);
        return list;
    }

    public void center(JDialog dlg) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // Integer division; on a 1920 by 1080 screen, a 175 by 275 dialog is placed at (872, 402).
        int x = (screenSize.width - dlg.getWidth())/2;
        int y = (screenSize.height - dlg.getHeight())/2;
        dlg.setLocation(x,y);
    }
}

package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 *  Simple prompt that asks the user if they want to shut down the view.
 */
public class ShutdownPrompt
    extends PromptBuilder 
{
    private RiskItem _item;
    
    
    public ShutdownPrompt( 
        View view,
        RiskItem item
        )
    {
        // The view's component must sit in a Frame, or this cast fails.
        super((Frame)getTopLevelWindow( view.getComponent() ));
        _item = item;
        // ------------------------------------------------------------
        // We do not *really* have an OK or cancel -- this is just the
        // list of labels that we want to display.
        // ------------------------------------------------------------
        setPromptButtonTypes( new String[]{"Yes","No"} );
    }

// ----------------------------------------------------------------------------
//                      Prompt Interface
// ----------------------------------------------------------------------------
    /*
     *  @return the RiskItem for this Prompt.
     */
    public RiskItem getRiskItem()
    {
        return _item;
    }

// ----------------------------------------------------------------------------
//                      Construction Support
// ----------------------------------------------------------------------------
    protected Component createPromptContents()
    {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        JLabel label = new JLabel( "",JLabel.CENTER);
        label.setText( rb.getString( rbkey+"message" ));
        label.setBorder( BorderFactory.createEmptyBorder(7,7,7,7) );
        // Measured after the text and border are set, so the size includes both. For example, a
        // 200x30 label gives a 240x120 prompt.
        Dimension dim = label.getPreferredSize();
        // ------------------------------------------------------------
        // Pad the width and leave room for the buttons below the message.
        // ------------------------------------------------------------
        setSize( dim.width+40, dim.height*4  );
        return label;
    }
    

} // end class ShutdownPrompt ____________________________________________

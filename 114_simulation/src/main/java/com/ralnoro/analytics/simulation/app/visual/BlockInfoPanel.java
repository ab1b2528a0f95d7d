/*
 * A form page with four labelled text fields showing a block's id, class path, icon path and
 * tooltip. setServed copies a BlockInfo into the fields. onApplyImpl writes back, through a
 * BlockInfoModifier, only the fields whose text differs from the served values. A shared document
 * listener marks the page modified when the user edits a field, but not when setServed sets the
 * text. The getters return each field's current text, which may not yet be saved.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockInfoModifier;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class 
BlockInfoPanel extends SimTabbedPage
{
    private static String NAME = "Block Name: ";
    private static String TEMPLATE = "Template: ";
    private static String PATH = "Path: ";
    private static String ICON = "Icon: ";
    private static String TOOLTIP = "Tooltip: ";

    private BlockInfo _blockInfo;
    private boolean _isModified;
    private JTextField _name;
    private JTextField _path;
    private JTextField _imagePath;
    private JTextField _tooltip;
    private DocumentListener _listener;

    public
    BlockInfoPanel()
    {
        setLayout(new BorderLayout());

        JPanel p = new JPanel();
        // Labels and fields sit in two single-column grids placed side by side. Rows are added in
        // the same order, so each label lines up with its field.
        JPanel labels = new JPanel(new GridLayout(0,1,3,3));
        JPanel fields = new JPanel(new GridLayout(0,1,3,3));
        p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
        p.add(labels);
        p.add(fields);

        add(p, BorderLayout.NORTH);

        setPreferredSize(new Dimension(420, 200));

        JLabel label;
        labels.add(label = new JLabel(NAME, JLabel.RIGHT));
        fields.add(this._name = new JTextField());
        // setLabelFor links each label to its field, for accessibility and for moving focus by
        // mnemonic.
        label.setLabelFor(this._name);

        labels.add(label = new JLabel(PATH, JLabel.RIGHT));
        fields.add(this._path = new JTextField(30));
        label.setLabelFor(this._path);

        labels.add(label = new JLabel(ICON, JLabel.RIGHT));
        fields.add(this._imagePath = new JTextField());
        label.setLabelFor(this._imagePath);

        labels.add(label = new JLabel(TOOLTIP, JLabel.RIGHT));
        fields.add(this._tooltip = new JTextField());
        label.setLabelFor(this._tooltip);

        this._listener = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) { 
                BlockInfoPanel.this.setModified(true);
            }

            public void removeUpdate(DocumentEvent e) {
               BlockInfoPanel.this.setModified(true);
            }

            public void changedUpdate(DocumentEvent e) { 
               BlockInfoPanel.this.setModified(true);
            }

        };
    }

    public void
    setServed(BlockInfo blockInfo)
    {
        // The listener is detached while the fields are filled, so the setText calls below do not
        // mark the page modified. It is attached again at the end.
        this._name.getDocument().removeDocumentListener(this._listener);
        this._path.getDocument().removeDocumentListener(this._listener);
        this._imagePath.getDocument().removeDocumentListener(this._listener);
        this._tooltip.getDocument().removeDocumentListener(this._listener);

        this._blockInfo = blockInfo;

        // With null, the fields keep the text of the block served before.
        if ( this._blockInfo != null )
        {
           BlockTypeKey typeKey = blockInfo.getTypeKey();

           this._name.setText(typeKey.getBlockId());
           this._path.setText(typeKey.getClassId());
           this._tooltip.setText(blockInfo.getTooltip());
           this._imagePath.setText(blockInfo.getImagePath());
        }

        this._name.getDocument().addDocumentListener(this._listener);
        this._path.getDocument().addDocumentListener(this._listener);
        this._imagePath.getDocument().addDocumentListener(this._listener);
        this._tooltip.getDocument().addDocumentListener(this._listener);
    }

    protected String
    onApplyImpl()
    {
         String errorMsg = null;

         // With no served block, nothing is written and null is returned, which callers treat as
         // success.
         if ( this._blockInfo != null )
         {
             BlockInfoModifier modifier;
             try {
                 // If no modifier can be built, the message is shown to the user and returned, so
                 // the caller does not go on.
                 modifier = new BlockInfoModifier(this._blockInfo);
             } catch (java.lang.InstantiationException e) {
                 errorMsg = "can't modify the block information:  no modifier";
                 JOptionPane.showMessageDialog(this, errorMsg);
                 return errorMsg;
             } 

             try {
                 BlockTypeKey typeKey = this._blockInfo.getTypeKey();

                 // Each field is compared with the value it was served with, and unchanged fields
                 // are not passed to the modifier. If one change throws, the changes before it
                 // have already been passed on, and the error message is shown and returned.
                 if ( !this._name.getText().equals(typeKey.getBlockId()) )
                       modifier.changeBlockId(this._name.getText());

                 if ( !this._path.getText().equals(typeKey.getClassId()) )
                       modifier.changeClassId(this._path.getText());

                 if ( ! this._tooltip.getText().equals(this._blockInfo.getTooltip()) )
                       modifier.changeTooltip(this._tooltip.getText());

                 if ( ! this._imagePath.getText().equals(this._blockInfo.getImagePath()) ) {
                       // The comparison uses the raw text, but the saved value is trimmed. A field
                       // holding only spaces therefore differs from the stored path, trims to
                       // empty, and is replaced by the default block image path.
                       String newPath = this._imagePath.getText().trim();
                       if ( newPath == null ||
                                newPath.length() == 0 )
                            newPath = "resources/images/32x32/default_blk.gif";
                       modifier.changeImagePath(newPath);
                 }
             } 
             catch (Exception e) {
                 errorMsg = "can't modify the block information:  " + e.getMessage();
                 JOptionPane.showMessageDialog(this, errorMsg);
                 return errorMsg;
             }
         }
         return errorMsg;
    }
     
    public void
    onApply()
    {
        // The base apply step runs only when every change was accepted.
        if ( onApplyImpl() == null )
            super.onApply();
    }

    public String
    getName() {
        return ( this._name.getText() );
    }

    public String 
    getPath() {
        return ( this._path.getText() );
    }

    public String 
    getTooltip() {
        return ( this._tooltip.getText() );
    }

    public String 
    getImagePath() {
        return ( this._imagePath.getText() );
    }
}

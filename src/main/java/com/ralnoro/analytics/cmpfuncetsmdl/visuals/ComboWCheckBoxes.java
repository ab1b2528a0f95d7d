package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * ComboWCheckBoxes extends the javax.swing.JComboBox such that each object is
 * rendered with a JCheckBox.
 * 
 */

public class ComboWCheckBoxes extends JComboBox
{
	/**
	 * Items are expected to be JCheckBox instances; the renderer and click handler depend on it.
	 */
	public ComboWCheckBoxes() {
		super();
		init();
	}
	
	public ComboWCheckBoxes(Object[] f) {
        super(f);		
        init();
    }

	private void init()
	{
		// capture the mouse press/release
		MouseAdapter ml = new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				if ( e.getSource() instanceof JList )
				{
					JList list = (JList) e.getSource();
					int index = list.locationToIndex( e.getPoint() );
					checkBoxClicked( list, index );
				}
			}
		};
		setRenderer( new ComboWCheckBoxesRenderer(ml) );
	}
	
	/**
	 * A change in state of this object has occurred and the sub-classes
	 * need to handle this change.
	 * @param list The calling JList instance
	 * @param index The selected item
	 */
    public void checkBoxClicked(JList list, int index) {
        if (index > -1 && list != null && list.getModel() != null
                && list.getModel().getSize() > index) {
            // Elements must be JCheckBox; any other element type fails this cast.
            JCheckBox checkBox = (JCheckBox) list.getModel().getElementAt(
                    index);
            if (checkBox != null) {
                checkBox.setSelected(!checkBox.isSelected());

                // notify the action listeners of the edit
                Object newItem = getEditor().getItem();
                getModel().setSelectedItem(newItem);
                // Listeners see the toggle as a "comboBoxEdited" action; the previous command is
                // restored afterwards so later events keep it.
                String oldCommand = getActionCommand();
                setActionCommand("comboBoxEdited");
                fireActionEvent();
                setActionCommand(oldCommand);

                // Selection moves to the clicked checkbox after listeners have been notified.
                this.setSelectedItem(checkBox);
            }
        }
    }
	
	// requests to show or hide the popup are ignored
	@Override
	public void setPopupVisible( boolean b ) {
	}
	
	class ComboWCheckBoxesRenderer extends DefaultListCellRenderer
	{
		JCheckBox _lastSelection = null;
		MouseListener _ml = null;
		boolean mlAdded = false;
		
		public ComboWCheckBoxesRenderer(MouseListener ml) {
			_ml = ml;
		}

		/*
		 * Depending upon the type of object passed in to render, respond by rendering
		 * the appropriate component based on the object.
		 */
		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			if ( list == null)
				return getDefaultComponent( list, value, index, isSelected,
						cellHasFocus );
			
			// add the mouse listener to the list
			if (_ml != null && !mlAdded) {
				// The flag ensures the listener is added to the list once, not on every render.
				mlAdded = true;
				list.addMouseListener( _ml );
			}
			
			if ( value instanceof JCheckBox )
			{
				JCheckBox chk = (JCheckBox) value;
				// Applies the list's orientation, colours, font and focus border so the checkbox
				// looks like a default list cell.
				chk.setComponentOrientation(list.getComponentOrientation());
				if (isSelected)
				{
					chk.setBackground(list.getSelectionBackground());
					chk.setForeground(list.getSelectionForeground());
				}
				else
				{
					chk.setBackground(list.getBackground());
					chk.setForeground(list.getForeground());
				}
				chk.setEnabled(list.isEnabled());
				chk.setFont(list.getFont());
				chk.setBorder((cellHasFocus) ? UIManager
						.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
				_lastSelection = chk;
				return chk;
			}
			return getDefaultComponent( list, value, index, isSelected, cellHasFocus );
		}

		/*
		 * Returns the first checkbox of the list if there is one, otherwise the
		 * last rendered checkbox or the default rendering.
		 */
		private Component getDefaultComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			Component c = null;
			
			// let's get the first checkbox in the list as default
			if ( list != null && list.getModel() != null && list.getModel().getSize() > -1 )
			{
				// The first element must be a JCheckBox. It is preferred over the last rendered
				// checkbox and the plain label.
				c = (JCheckBox)list.getModel().getElementAt( 0 );
				if ( c != null )
				{
					return c;
				}
			}
			if ( _lastSelection == null)
			{
				c = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			} else {
				c = _lastSelection;
			}
			return c;
		}
	}
}

/*
 * Panel of four labelled text fields for a BlockInfo's block id, class id, image path and tooltip.
 * setServed loads the values while the document listener is detached, so only user typing marks
 * the page modified. Applying compares each field with the served values and passes only the
 * changed ones to a BlockInfoModifier. It returns null on success, or the error text after showing
 * it to the user.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockInfoModifier;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel used to edit a block templates's information<p>
 * 
 */
class BlockInfoPanel extends SimTabbedPage
{
	//-----------------------------------------------------------------------
	public BlockInfoPanel()
	{
		this.setLayout(new BorderLayout());
		
		JPanel p = new JPanel();
		// Labels and fields are two parallel one-column grids with the same gaps, so each label
		// lines up with the field added at the same index.
		JPanel labels = new JPanel(new GridLayout(0,1, 3, 3));
		JPanel fields = new JPanel(new GridLayout(0,1, 3, 3));
		
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add( labels );
		p.add( Box.createHorizontalStrut(6));
		p.add( fields );
		
		// Placed NORTH so the rows keep their preferred height instead of stretching to fill the
		// 200-pixel preferred panel height.
		add( p, BorderLayout.NORTH);
		setPreferredSize( new Dimension( 420, 200 )  );
		
		JLabel l;
		
		labels.add(l = new JLabel(SimulationAppProperties.BLOCK_NAME_CONTROL_LABEL, SwingConstants.RIGHT) );
		fields.add(_name = new JTextField());
		// Links the label to its field so the label's mnemonic and accessibility info apply to
		// that field.
		l.setLabelFor(_name);
		
		labels.add(l = new JLabel(SimulationAppProperties.PATH_CONTROL_LABEL, SwingConstants.RIGHT) );
		fields.add(_path = new JTextField(30));
		l.setLabelFor(_path);
		
		labels.add(l = new JLabel(SimulationAppProperties.ICON_CONTROL_LABEL, SwingConstants.RIGHT) );
		fields.add(_imagePath = new JTextField());
		l.setLabelFor(_imagePath);
		
		labels.add(l = new JLabel(SimulationAppProperties.TOOLTIP_CONTROL_LABEL, SwingConstants.RIGHT) );
		fields.add(_tooltip = new JTextField());
		l.setLabelFor(_tooltip);
		
		// One listener is shared by all four documents; any insert, removal or attribute change
		// sets the modified flag.
		_listener = new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e) {setModified( true );}
			public void removeUpdate(DocumentEvent e) {setModified(true);}
			public void changedUpdate(DocumentEvent e) {setModified(true);}
		};
	}

	
	//-----------------------------------------------------------------------
	/**
	 * Set the block info shown in this panel
	 * @param blockInfo
	 */
	public void setServed(BlockInfo blockInfo)
	{
		// Detaching first keeps the setText calls below from marking the page modified. Removing
		// before re-adding also keeps the listener from being registered twice when setServed is
		// called repeatedly.
		_name.getDocument().removeDocumentListener(_listener);
		_path.getDocument().removeDocumentListener(_listener);
		_imagePath.getDocument().removeDocumentListener(_listener);
		_tooltip.getDocument().removeDocumentListener(_listener);
		
		_blockInfo = blockInfo;
		// With null, the fields keep whatever text they already had.
		if ( _blockInfo != null )
		{
			BlockTypeKey typeKey = blockInfo.getTypeKey();
			_name.setText(  typeKey.getBlockId() );
			_path.setText( typeKey.getClassId() );
			_tooltip.setText( blockInfo.getTooltip() );
			_imagePath.setText(blockInfo.getImagePath());
		}
		_name.getDocument().addDocumentListener(_listener);
		_path.getDocument().addDocumentListener(_listener);
		_imagePath.getDocument().addDocumentListener(_listener);
		_tooltip.getDocument().addDocumentListener(_listener);
		
	}
	
	//-----------------------------------------------------------------------
	protected String onApplyImpl()
	{
		String errorMsg = null;
		// With no block served, nothing is applied and null, meaning success, is returned.
		if ( _blockInfo != null )
		{
			BlockInfoModifier modifier;
			try
			{
				 modifier = new BlockInfoModifier( _blockInfo );
			}
			catch (InstantiationException e)
			{
				// The modifier could not be built for this block, so a fixed reason is formatted
				// into the error message.
				errorMsg = GUIUtilities.formatString(SimulationAppProperties.MODIFY_BLOCK_INFO_ERROR_MESSAGE_FMT,
						new Object[] {SimulationAppProperties.BLOCK_INFO_MODIFIER_ERROR_MESSAGE});
				JOptionPane.showMessageDialog(this, errorMsg);
				return errorMsg;
			}
			
			try
			{
				BlockTypeKey typeKey = _blockInfo.getTypeKey();
				// Only properties whose text differs from the served value are passed to the
				// modifier; untouched fields cause no change calls.
				if ( !_name.getText().equals( typeKey.getBlockId() ) )
					modifier.changeBlockId( _name.getText() );
    			if (!_path.getText().equals(typeKey.getClassId()))
    				modifier.changeClassId(_path.getText());
				if (!_tooltip.getText().equals(_blockInfo.getTooltip()))
					modifier.changeTooltip(_tooltip.getText());
				if (!_imagePath.getText().equals( _blockInfo.getImagePath() ) )
				{
					String newPath = _imagePath.getText().trim();
					// A blank or all-space entry falls back to the default image path instead of
					// storing an empty one.
					if (newPath == null || newPath.length() == 0)
						newPath = "resources/images/32x32/default_blk.gif";
					modifier.changeImagePath(newPath);
				}
			}
			catch (Exception e)
			{
				// report any failure of the modifier to the user
				errorMsg = GUIUtilities.formatString(SimulationAppProperties.MODIFY_BLOCK_INFO_ERROR_MESSAGE_FMT,
						new Object[] {e.getMessage()});
				// The first failing change stops the rest; changes already made before it are not
				// undone here.
				JOptionPane.showMessageDialog(this, errorMsg);
				return errorMsg;
			}
		}
		return errorMsg;
	}

	//-----------------------------------------------------------------------
	public void onApply()
	{
		// Base apply handling runs only when every change went through; otherwise the error has
		// already been shown.
		if (onApplyImpl() == null)
			super.onApply();
	}
	
	//-----------------------------------------------------------------------
	public String getName()				{ return _name.getText(); }
	/**
	 * These return the current field text, applied or not.
	 */
	public String getPath()				{ return _path.getText(); }
	public String getTooltip()			{ return _tooltip.getText(); }
	public String getImagePath()		{ return _imagePath.getText(); }
	
	//-----------------------------------------------------------------------
	private BlockInfo _blockInfo;
	private boolean   _isModified;
	
	private JTextField _name;
	private JTextField _path;
	private JTextField _imagePath;
	private JTextField _tooltip;
	private DocumentListener _listener;
}

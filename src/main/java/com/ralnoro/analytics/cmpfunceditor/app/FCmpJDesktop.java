/*
 * Builds the MDI desktop's branded backdrop: a transparent panel holding a header bar and, below
 * it, a background component that fills the remaining space. The constructor creates the widgets
 * first and then lays them out, and the panel is added at FRAME_CONTENT_LAYER plus 200, which is
 * below the default layer that internal frames normally use. The panel is resized on every
 * setBounds, and the background component is recentred there. Frames added through
 * add(JInternalFrame) get a shared listener that pushes the panel back whenever a frame is
 * restored. Two remove methods can strip the header bar or the background afterwards.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.visuals.BrandingBackground;
import com.ralnoro.analytics.cmpfunceditor.visuals.ColorIcon;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktop;
import com.ralnoro.analytics.cmpfunceditor.visuals.IconBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class FCmpJDesktop extends FCmpMDIDesktop {
	static {
	    ResourceManager.loadBundle(CommonKeys.class);
	    ResourceManager.loadBundle(FCmpAppKeys.class);
	}



	/**
	 * Fill colour of the header bar.
	 */
	private static final Color SAS_BLUE                       = new Color(59, 140, 203);
	

	/**
	 * Colour of the icon border painted around the thin strip under the header.
	 */
	private static final Color SECONDARY_SAS_BLUE             = new Color(22, 91, 176);

	
	private JPanel _backgroundPanel;

	private JPanel _header;

	private JLabel _appLabel;
	
	private JLabel _sasLabel;
	private ImageIcon _appImage;
	private JLabel _bottomLineLabel;
	
	private JComponent _backgroundC;
	

	private FCmpDataModeTypes _displayMode = FCmpDataModeTypes.ALL;
	
	

	/**
	 * Shared by every frame added through add(JInternalFrame). On deiconify it moves the
	 * background panel to the back of its layer. On close the listener detaches itself, so closed
	 * frames keep no reference back to this desktop.
	 */
	InternalFrameListener _ifl = new InternalFrameListener() {
		public void internalFrameDeiconified(InternalFrameEvent e) {
			moveToBack(_backgroundPanel);
		}
		public void internalFrameOpened(InternalFrameEvent e) {}
		public void internalFrameClosing(InternalFrameEvent e) {}
		public void internalFrameClosed(InternalFrameEvent e) {
			e.getInternalFrame().removeInternalFrameListener(_ifl);
		}
		public void internalFrameIconified(InternalFrameEvent e) {}
		public void internalFrameActivated(InternalFrameEvent e) {}
		public void internalFrameDeactivated(InternalFrameEvent e) {}
	};
	
	/**
	 * _appImage must be set before initBackgroundWidgets, which reads it, and the widgets must
	 * exist before layoutBackgroundWidgets places them.
	 */
	public FCmpJDesktop(ImageIcon appImage)
	{
		super();
		
		_appImage = appImage;
		
		initBackgroundWidgets();
		layoutBackgroundWidgets();
	}
	

	/**
	 * A null frame gets no listener but is still passed on to the superclass.
	 */
	public Component add(JInternalFrame f)
	{
		if (f != null) f.addInternalFrameListener(_ifl);
		return super.add(f);
	}
	
	/**
	 * The panel is sized to the whole desktop and laid out again, then the background component is
	 * centred. For example, an 800x600 desktop with a 400x300 component puts it at (200,150); a
	 * component larger than the desktop gets negative offsets.
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		
		_backgroundPanel.setSize(getWidth(), getHeight());
		_backgroundPanel.doLayout();
		
		if(_backgroundC != null)
		{
			int locX = (getWidth() - _backgroundC.getWidth()) / 2;
			int locY = (getHeight() - _backgroundC.getHeight()) / 2;
			_backgroundC.setLocation(locX, locY);
		}
	}
	
	/**
	 * Detaches the header and the bottom line from their current parents. Nulling _header makes a
	 * second call do nothing, and it stops removeBrandingBackground from re-adding the header.
	 */
	public void removeBrandingBar()
	{
		if (_header != null) {
			if (_backgroundPanel != null) {
				if (_header.getParent() != null) {
					_header.getParent().remove(_header);
				}
				if (_bottomLineLabel != null && _bottomLineLabel.getParent() != null) {
					_bottomLineLabel.getParent().remove(_bottomLineLabel);
				}
			}
			_header = null;
		}
	}
	
	/**
	 * After the filling component is removed, the header is re-added at NORTH under a new
	 * BorderLayout so it stays pinned to the top edge. This runs only while _backgroundC is set,
	 * so repeated calls are no-ops.
	 */
	public void removeBrandingBackground()
	{
		if(_backgroundC != null)
		{
			if(_backgroundPanel != null)
			{
				_backgroundPanel.remove(_backgroundC);
				if (_header != null) {
					_backgroundPanel.remove(_header);
					_backgroundPanel.setLayout(new BorderLayout());
					_backgroundPanel.add(_header, BorderLayout.NORTH);
				}
			}
			
			_backgroundC = null;
		}
	}
	
	protected void initBackgroundWidgets()
	{
		setBackground(Color.white);
		_backgroundPanel = new JPanel();
		_backgroundPanel.setOpaque(false);
		
		_header = new JPanel();
		_header.setBackground(SAS_BLUE);
		
		if (_appImage != null) {
			_appLabel = new JLabel(_appImage);
		}
		
		ImageIcon sasImage = ResourceManager.getImage("Common.SasBanner.image");
		_sasLabel = new JLabel(sasImage);
		
		ImageIcon backgroundImage = ResourceManager.getImage("Branding.squares.image");
		_backgroundC = new BrandingBackground(backgroundImage);
		
		ImageIcon bottomLineImage = ResourceManager.getImage("Branding.bottomLine.image");
		_bottomLineLabel = new JLabel(bottomLineImage);
		// The maximum and minimum sizes keep the label a 4-pixel-high strip that can stretch wide.
		_bottomLineLabel.setMaximumSize(new Dimension(5000, 4));
		_bottomLineLabel.setMinimumSize(new Dimension(4,4));
		_bottomLineLabel.setBorder(new IconBorder(new ColorIcon(SECONDARY_SAS_BLUE)));
	}
	
	/**
	 * The header is filled only while it is empty, so repeated calls do not add the labels twice.
	 * The header goes in row 0, stretched horizontally, and the bottom line goes in row 1 with the
	 * same constraints apart from gridy. If _header is null, an empty panel is returned.
	 */
	public JPanel layoutHeader()
	{
		GridBagLayout gbl = new GridBagLayout();
		JPanel containsP = new JPanel(gbl);
		if (_header != null) {
			if (_header.getComponentCount() == 0) {
				_header.setLayout(new BorderLayout(0,0));
				if (_appLabel != null) {
					_header.add(_appLabel, BorderLayout.WEST);
				}
				_header.add(_sasLabel, BorderLayout.EAST);
			}
			
			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.PAGE_START;
			gbl.setConstraints(_header, gbc);
			containsP.add(_header);
			
			gbc.gridy = 1;
			containsP.add(_bottomLineLabel, gbc);
		}
		
		return containsP;
	}

	protected void layoutBackgroundWidgets()
	{
		// Nothing is laid out if initBackgroundWidgets has not created the panel.
		if (_backgroundPanel == null) return;
		
		GridBagLayout gbl = new GridBagLayout();
		_backgroundPanel.setLayout(gbl);

		JPanel headerPanel = layoutHeader();
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbl.setConstraints(headerPanel, gbc);
		_backgroundPanel.add(headerPanel);
		
		_backgroundPanel.setLocation(0, 0);
		
		if(_backgroundC != null)
		{
			// Row 1 with weighty 1 and fill BOTH gives the background component all the height the
			// header row leaves.
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbl.setConstraints(_backgroundC, gbc);
			_backgroundPanel.add(_backgroundC);
		}
		
		// Adding the panel at this layer offset keeps it under the default layer, where internal
		// frames normally sit.
		add(_backgroundPanel, new Integer(JLayeredPane.FRAME_CONTENT_LAYER.intValue() + 200));
	}
}

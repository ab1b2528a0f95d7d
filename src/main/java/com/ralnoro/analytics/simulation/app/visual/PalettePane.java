/*
 * Shows a template's blocks as a grid of icons and labels in a JTable, and lets the user drag a
 * block out as text or open its info dialog. The pane first fills imageLookupMap with each block's
 * image under its block id, plus a translucent copy under "id dragged". The renderer, the
 * block-info action and the drag listener all read that map. PaletteTableModel lays a flat list of
 * BlockInfo rows out as rows by columns, and PaletteTable recomputes the column count through
 * adjustRendering whenever the component is resized or the view style changes. A popup menu
 * switches styles, and a drag shows the translucent image in a popup that follows the pointer.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PalettePane  extends JPanel 
{
	public PaletteTable getPaletteTable()
	{
		return m_paletteTable;
	}
	/**
	 * The table is built in the constructor after the image map is filled, and it holds the model
	 * whose style getViewStyle reports.
	 */
	protected PaletteTable m_paletteTable;
	private TemplateInfo _templateInfo;

	/** Creates a palette for the blocks of the given template. */
	public PalettePane(String name, TemplateInfo template)
	{
		super(new BorderLayout());
		_templateInfo = template;
		PaletteTableModel ptm = new PaletteTableModel(name, template.getBlocks());
		// This must run before the PaletteTable is created, because the EntityRenderer and
		// DnDListener constructors read the "default" images from imageLookupMap.
		buildImageLookupMap(ptm.getBlocks());
		
		m_paletteTable = new PaletteTable(ptm); 
	 
		m_paletteTable.getAccessibleContext().setAccessibleName("Template Palette");
		add(m_paletteTable);
	}
	
	String getTemplateName()
	{
		// Returns an empty string when no template is set, and the focus listener checks for that
		// empty string before notifying BlockMap.
		return _templateInfo != null ? _templateInfo.getTemplateName() : "";
	}

	
	
	/**
	 * Fills imageLookupMap from an optional default image file and from each block's own image,
	 * storing each image under its key and a translucent copy under the key plus " dragged".
	 * Blocks with no image or an empty id add no entries.
	 */
	protected void buildImageLookupMap(TableModel blocks) {
		String name = "default";
		// The relative path is resolved against the process working directory, so the file default
		// is used only when the program runs where that folder exists.
		File defaultImageFile = new File("resources/images/32x32/default_blk.GIF");
		if(defaultImageFile.exists())
		{
			Image image = Toolkit.getDefaultToolkit().createImage(defaultImageFile.getPath());
			imageLookupMap.put(name, image); 
			
	        BufferedImage draggedImage = makeDragImage(image, BufferedImage.TYPE_INT_ARGB_PRE, 127);
	        imageLookupMap.put(name + " dragged", draggedImage);	        
		}
		
		if(blocks != null && blocks.getRowCount() != 0)
		{
			for(int i=0; i<blocks.getRowCount(); i++)
			{
				// The BlockInfo for each block sits in the last column of the backing model, the
				// same column PaletteTableModel.getBlockInfo reads.
				BlockInfo blockInfo = (BlockInfo) blocks.getValueAt(i, blocks.getColumnCount()-1);
				if(blockInfo != null)
				{
					
					if(blockInfo.getImage() != null)
					{
						// Images are keyed by block id because PaletteTableModel.getValueAt
						// returns the block id, so the renderer's lookup by cell value finds them.
						name = blockInfo.getTypeKey().getBlockId();
						Image image = blockInfo.getImage(); 
						if(name != null && name.length() != 0)
						{
							if(image != null) {
								imageLookupMap.put(name, image); 
						        BufferedImage draggedImage = makeDragImage(image, BufferedImage.TYPE_INT_ARGB_PRE, 127);

						        imageLookupMap.put(name + " dragged", draggedImage);
							    // When the default file was missing, the first row's translucent
							    // image becomes "default". "default dragged" is not set in that
							    // case.
							    if(i == 0 && !imageLookupMap.containsKey("default")) {
							        imageLookupMap.put("default", draggedImage);
							    }

							}
						}
					}
				}
			}
		}		
	}


	/**
	 * Maps a block id to its Image and "id dragged" to its translucent BufferedImage, with
	 * "default" and "default dragged" as fallbacks. The map is untyped, so readers cast each value
	 * to Image.
	 */
	HashMap imageLookupMap = new HashMap();

	public HashMap getImageLookupMap() {
		return imageLookupMap;
	}

	/** Creates a buffered image and sets alpha values. */
	public BufferedImage makeDragImage(Image image, int imageType, int alphaValue)
	{
		// Returns null when the image fails to load or the wait is interrupted, and callers store
		// that null in the map as it is.
		if(!waitForImage(image)) return null;
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// The size is read only after waitForImage, because an unloaded Toolkit image reports -1
		// for width and height.
		BufferedImage bufferedImage = new BufferedImage(width, height, imageType);
		Graphics2D g2 = bufferedImage.createGraphics();
		g2.drawImage(image, null, null);
		int rgba = new Color(0, 255, 255, alphaValue).getRGB(); // cyan
		// Moves the alpha into the top byte, so 127 becomes 0x7F000000, ready to be ORed into the
		// pixel.
		alphaValue <<= 24;
		   
		  for(int i = 0; i < width; i++) 
		  {
		    for(int j = 0; j < height; j++) 
		    {
				rgba = bufferedImage.getRGB(i, j);
				int alphaBits = rgba & 0xFF000000;
				// Only fully opaque pixels are changed, and transparent or partly transparent ones
				// keep their alpha. For example, 0xFF336699 becomes 0x7F336699, which is the same
				// colour at about half opacity.
				if(alphaBits == 0xFF000000)
				{
					rgba = (rgba & 0x00FFFFFF) | alphaValue;
				}
		      bufferedImage.setRGB(i, j, rgba);
		    }
		  }
		return bufferedImage;
	}
	
	/**
	 * These values match PaletteTableModel's constants and the popup's radio item order, 0 to 4,
	 * which installPopup relies on when it marks the current style.
	 */
	public static final int STYLE_LARGE_ICONS = 0;
	public static final int STYLE_SMALL_ICONS = 1;
	public static final int STYLE_LIST = 2;
	public static final int STYLE_TEXT = 3;
	public static final int STYLE_ICONS_ONLY = 4;


	/**
	 * Returns early when the model already has this style. Otherwise it stores the style in the
	 * model and calls adjustRendering(false), which sees that the renderer's style differs and
	 * resizes rows and columns.
	 */
	public void setViewStyle(int style) 
	{
		if (getViewStyle() == style) 
		{
		  return;
		}
		if ( (m_style < STYLE_LARGE_ICONS) || (m_style > STYLE_ICONS_ONLY) ) 
		{
		  throw new IllegalArgumentException("wrong style");
		}
		m_style = style;
		((PaletteTableModel)m_paletteTable.getModel()).setViewStyle(style);
		m_paletteTable.adjustRendering(false);
	}

	/**
	 * The style is read from the table model, not from m_style, so the popup's changes to the
	 * model are reflected here.
	 */
	public int getViewStyle() { return ((PaletteTableModel)m_paletteTable.getModel()).getViewStyle(); }

	protected static final boolean DEBUG = false;

	private int m_style = STYLE_LIST;
	
	
	/**
	 * The tracker is created on first use, and each wait gets a fresh id from m_sID, so waitForID
	 * waits for that one image only.
	 */
	private MediaTracker m_sTracker;
	private int m_sID = 0;

	
	// Waits until the image is loaded; false on interruption or load error
	protected boolean waitForImage(Image image) 
	{
		if (m_sTracker == null) 
		{
			m_sTracker = new MediaTracker(this);
		}
		int id;
		synchronized (this) 
		{
			// The counter is incremented under the pane's lock so that two threads waiting at once
			// cannot get the same tracker id.
			id = m_sID++;
		}
		m_sTracker.addImage(image, id);
		try 
		{
			// Blocks the calling thread, which can be the event thread during construction or
			// after the info dialog closes, until the image is loaded.
			m_sTracker.waitForID(id);
		} catch (InterruptedException ie) {
			return false;
		}
		if (m_sTracker.isErrorID(id)) {
			return false;
		}
		return true;
	}

	
	
	/**
	 * Draws each palette cell. A single ImageIcon is shared by all cells, and its image is swapped
	 * to the cell's block image just before each cell is painted.
	 */
	class EntityRenderer extends DefaultTableCellRenderer 
	{
		ImageIcon m_imageIcon = new ImageIcon();
		int m_viewStyle;
		Image m_defaultImage;
		String m_emptyLabel = "";
		PaletteTableModel _ptm;
	  
		public EntityRenderer() 
		{
			super();
			// Reads the map when the renderer is created, so imageLookupMap must already be filled
			// at this point.
			m_defaultImage = (Image)imageLookupMap.get("default");
			if(m_defaultImage != null) 
			{
				m_imageIcon.setImage(m_defaultImage);
			}
			setText("");
			setIcon(m_imageIcon);
		}
		
		/**
		 * Called by adjustRendering with the sizing label, so that getPreferredSize reflects a
		 * typical cell with an icon. Any exception from the image lookup is swallowed and the
		 * label is still set.
		 */
		public void reset(String label) 
		{
			if (getViewStyle() != STYLE_TEXT) 
			{
				setIcon(m_imageIcon);
				try 
				{
					m_imageIcon.setImage((Image)imageLookupMap.get(label));
				} 
				catch(Exception ex) 
				{
				}
			}
			setText(label);
		}
		
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) 
		{
			// Empty slots at the end of the last row have a null value and are never drawn
			// selected or with focus.
			if (value == null) 
			{
				hasFocus = false;
				isSelected = false;
			}
			// The focus border is drawn only on the selected cell, not on a cell that merely has
			// keyboard focus.
			if (hasFocus && !isSelected) 
			{
				hasFocus = false;
			}
			DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)
			super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (value != null && getViewStyle() != STYLE_TEXT) 
			{
				if (renderer.getIcon() == null) 
				{
					renderer.setIcon(m_imageIcon);
				}
				try 
				{
					// The cell value is the block id, which is the key under which
					// buildImageLookupMap stored the image.
					Image image = (Image) imageLookupMap.get(value.toString());
					m_imageIcon.setImage(image);
				}
				catch (Exception e) 
				{
				}
				if (getViewStyle() == STYLE_ICONS_ONLY) 
				{
					// In icons-only style, the text that the superclass set from the value is
					// cleared again.
					setText(m_emptyLabel);
				}
			} 
			else 
			{
				renderer.setIcon(null);
			}
			if (value != null) 
			{
				if (_ptm == null) 
				{
					// The model is cached on first use, so the renderer assumes it stays attached
					// to the same table.
					_ptm = (PaletteTableModel)table.getModel();
				}
				renderer.setToolTipText( _ptm.getToolTipAt(row, column) );
			}
			return renderer;
		}
		
		public void setViewStyle(int style) 
		{
			// Sets text placement and alignment for each style. An unknown value leaves the layout
			// as it is but is still recorded as the current style.
			switch (style) 
			{
				case STYLE_LARGE_ICONS:
					setVerticalTextPosition(SwingConstants.BOTTOM);
					setHorizontalTextPosition(SwingConstants.CENTER);
					setHorizontalAlignment(SwingConstants.CENTER);
					setIcon(m_imageIcon);
					break;
				case STYLE_SMALL_ICONS:
				case STYLE_LIST:
					setVerticalTextPosition(SwingConstants.CENTER);
					setHorizontalTextPosition(SwingConstants.RIGHT);
					setHorizontalAlignment(SwingConstants.LEFT);
					setIcon(m_imageIcon);
					break;
				case STYLE_TEXT:
					setHorizontalAlignment(SwingConstants.LEFT);
					setIcon(null);
					break;
				case STYLE_ICONS_ONLY:
					setVerticalTextPosition(SwingConstants.CENTER);
					setHorizontalTextPosition(SwingConstants.CENTER);
					setHorizontalAlignment(SwingConstants.CENTER);
					setIcon(m_imageIcon);
					break;
			}
			m_viewStyle = style;
		}
		
		public int getViewStyle() 
		{
			return m_viewStyle;
		}
		
	}	
	
	/** Custom model. */
	private class PaletteTableModel  extends AbstractTableModel
	{
		private String _name = "";
		
		public PaletteTableModel(String name, TableModel blocks)
		{
			init(name, blocks);
		}
		
		public PaletteTableModel()
		{
			// With no blocks given, an empty four-column backing model is used, so the palette has
			// one column and zero rows.
			DefaultTableModel blocks = new DefaultTableModel();
			blocks = new DefaultTableModel();
			blocks.addColumn("Name");
			blocks.addColumn("icon");
			blocks.addColumn("type");
			blocks.addColumn("tooltip");
			
			init("test", blocks);
		}

		protected void init(String name, TableModel template)
		{
			_name = name;
			_blocks = template;
			// Starting with -1 yields one column, and adjustRendering later widens the grid once
			// the table has a width.
			arrangePalette(-1);
		}
		
		
		 public static final int STYLE_LARGE_ICONS = 0;
		 public static final int STYLE_SMALL_ICONS = 1;
		 public static final int STYLE_LIST = 2;
		 public static final int STYLE_TEXT = 3;
		 public static final int STYLE_ICONS_ONLY = 4;

		 /** Arranges the table columns and rows to present the blocks by the desired
		 number of columns. List and text styles always use a single column, and the
		 number of columns is reduced to the number of blocks if it is larger.
		 Returns whether the number of columns changed.
		 */
		public boolean arrangePalette(int numColumns) {
			int oldNumColumns = m_numColumns;
			if(numColumns <= 0 || getViewStyle() == STYLE_LIST || getViewStyle() == STYLE_TEXT)
			{
				m_numColumns = 1;
			}
			else 
			{
				m_numColumns = numColumns;
			}
			
			if(_blocks == null) {
				m_numColumns = 0;
				m_numRows = 0;
			}
			else {
				if(m_numColumns > _blocks.getRowCount()) m_numColumns = _blocks.getRowCount();
				if(m_numColumns == 0) m_numColumns = 1;
				// Rounds up, so a partial last row is kept. For example, 10 blocks in 4 columns
				// give 3 rows.
				m_numRows = (int) Math.ceil( (double) _blocks.getRowCount()/m_numColumns);
			}

			return oldNumColumns != m_numColumns;
		}
		
		public Class getColumnClass(int columnIndex) 
		{
			// Every column reports String so that the EntityRenderer registered for String.class
			// draws every cell.
			return String.class;
		}
		public String getColumnName(int columnIndex) { return null;}
		public int getColumnCount() { 
			    return m_numColumns;}
		public int getRowCount() { 
			return m_numRows;}
		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			return false;
		}
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		{
			// nop: not editable
		}
		
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex >= 0 && columnIndex >= 0) 
			{
				int blockIndex = (rowIndex*m_numColumns)+columnIndex;
				BlockInfo blockInfo = getBlockInfo(blockIndex);
				// Returns the block id rather than the BlockInfo. The renderer uses it as the
				// image key, and the drag listener uses it as the transfer text.
				return blockInfo != null?(Object) blockInfo.getTypeKey().getBlockId():null;
			}
			return null;
		}
		
		/** Remove the block at this location */		
		public boolean removeValueAt(int rowIndex, int columnIndex)
		{
			// compute index
			int blockIndex = (rowIndex*m_numColumns)+columnIndex;
			
			// The backing model must be a DefaultTableModel, or the cast below throws
			// ClassCastException. Indexes past the last block return false.
			if (rowIndex >= 0 && columnIndex >= 0 &&
					blockIndex < _blocks.getRowCount())
			{
				
				((DefaultTableModel)_blocks).removeRow(blockIndex);
				return true;
			}
			return false;
		}
		
		public String getPaletteName() {
			return _name;
		}

		
		private int m_style = STYLE_LIST;
		private int m_numColumns;
		private int m_numRows;
		private TableModel _blocks;

		/**
		 * Only records the style. The caller must run adjustRendering so that the columns and rows
		 * follow the new style.
		 */
		public void setViewStyle(int style) 
		{
			if (m_style == style) {
			  return;
			}
			if ( (m_style < STYLE_LARGE_ICONS) || (m_style > STYLE_ICONS_ONLY) ) {
			  throw new IllegalArgumentException("wrong style");
			}
			m_style = style;
		}

		public int getViewStyle() { return m_style; }

		protected TableModel getBlocks() {
			return _blocks;
		}


		public String getToolTipAt(int rowIndex, int columnIndex)
		{
			if (rowIndex >= 0 && columnIndex >= 0) 
			{
				int blockIndex = (rowIndex*m_numColumns)+columnIndex;
				BlockInfo blockInfo = getBlockInfo(blockIndex);
				return blockInfo==null?null:blockInfo.getTooltip();
			}
			return null;
		}
		
		private BlockInfo getBlockInfo(int blockIndex) {
			// Indexes past the last block return null, which makes the trailing cells empty.
			// Negative indexes are rejected by the callers before this point.
			if(blockIndex >= _blocks.getRowCount()) return null;
			return (BlockInfo)_blocks.getValueAt(blockIndex, _blocks.getColumnCount()-1);
		}
		
		
	}	

	/**
	 * The palette grid itself. It owns the popup menu, the resize and key listeners, and the drag
	 * support.
	 */
	public class PaletteTable extends JTable {
	  protected final String LARGE_ICONS = SimulationAppProperties.LARGE_ICONS_ACTION_LABEL;
	  protected final String SMALL_ICONS = SimulationAppProperties.SMALL_ICONS_ACTION_LABEL;
	  protected final String LIST = SimulationAppProperties.LIST_ICONS_ACTION_LABEL;
	  protected final String TEXT = SimulationAppProperties.TEXT_ICONS_ACTION_LABEL;
	  protected final String ICONS_ONLY = SimulationAppProperties.ICONS_ONLY_ACTION_LABEL;
	  protected final String BLOCK_INFO = SimulationAppProperties.BLOCK_INFO_ACTION_LABEL;

	  JPopupMenu m_popupMenu;
	  
	  /**
	   * Holds the measured height of each row from the last adjustRendering. The array is
	   * reallocated when the row count changes.
	   */
	  int _rowHeights[] = new int[0];
	  
		public String getPaletteName() {
			return ((PaletteTableModel)getModel()).getPaletteName();
		}
		
		/**
		 * Finds the row of the first selected cell in row-major order, or -1 if no cell is
		 * selected. Cell selection is used because both row and column selection are enabled.
		 */
		public int getSelectedRowEx() {
			int selectedRow = -1;
			for(int i=0; selectedRow < 0 && i<this.getRowCount(); i++) {
				for(int j=0; j<this.getColumnCount(); j++) {
					if(this.isCellSelected(i, j)) {
						selectedRow = i;
						break;
					}
				}
			}
			return selectedRow;
		}

		/**
		 * Returns the column of that same first selected cell, so this and getSelectedRowEx
		 * together identify a single cell.
		 */
		public int getSelectedColumnEx() {
			int selectedColumn = -1;
			for(int i=0; selectedColumn < 0 && i<this.getRowCount(); i++) {
				for(int j=0; selectedColumn < 0 &&  j<this.getColumnCount(); j++) {
					if(this.isCellSelected(i, j)) {
						selectedColumn = j;
					}
				}
			}
			return selectedColumn;
		}
		
		/**
		 * This label sizes the renderer when the column count and row height are computed.
		 */
		protected String m_longestLabel = "LIFO queue";
		
		public PaletteTable(PaletteTableModel tm) 
		{
			super(tm);
	        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	        // The EntityRenderer must be installed before adjustRendering, which casts the default
	        // String renderer to EntityRenderer.
	        DefaultTableCellRenderer renderer = new  EntityRenderer();
    		setDefaultRenderer(String.class, renderer );
		
    		setShowHorizontalLines(false);
			setShowVerticalLines(false);
			setRowSelectionAllowed(true);
			ListSelectionModel sm = getSelectionModel();
			// Single selection on both the row and column models limits the selection to one cell.
			sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setColumnSelectionAllowed(true);
			sm = getColumnModel().getSelectionModel();
			sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			installPopup();
			installListeners();
			// At construction the width is still 0, so the preferred column count is 0 and
			// arrangePalette falls back to one column.
			adjustRendering(true);
			
			DnDListener _dNdListener = new DnDListener();
			_dNdListener.installDnD(this);
		}
		
		
		/**
		 * Recomputes the column count from the current width and the renderer's preferred cell
		 * width, and re-measures row heights when the style or the column count changed. It fires
		 * a structure change so that the table rebuilds its view.
		 */
		public void adjustRendering(boolean toAdjustAll) 
		{
			EntityRenderer renderer = (EntityRenderer)getDefaultRenderer(String.class);
			PaletteTableModel ptm = (PaletteTableModel)getModel();
			boolean isAdjusted = false;
			// size the renderer by the longest label
			renderer.reset(this.m_longestLabel);
			if (toAdjustAll || ptm.getViewStyle() != renderer.getViewStyle()) {
				renderer.setViewStyle(((PaletteTableModel)getModel()).getViewStyle());
				setRowHeight(renderer.getPreferredSize().height);
				isAdjusted = true;
			}
			
			// For example, a width of 300 and a cell width of 90 give 3 columns. Integer division
			// drops the remainder.
			int preferredNumColumns = this.getWidth()/renderer.getPreferredSize().width;
			if(ptm.arrangePalette(preferredNumColumns)) {
				isAdjusted = true;
				// Rebuilds the TableColumns, because JTable does not add or drop columns on its
				// own when the model's column count changes.
				this.createDefaultColumnsFromModel();
			}
				
			if (isAdjusted) {
			    if (_rowHeights.length != ptm.getRowCount()) {
					_rowHeights = new int[ptm.getRowCount()];
				}
				for (int row = 0; row < _rowHeights.length; row++) {
					_rowHeights[row] = 0;
					// Measures each cell in the row through the renderer and keeps the tallest
					// preferred height.
					for (int column =0; column < ptm.getColumnCount(); column++) {
						Component rendererComponent = renderer.
						getTableCellRendererComponent(this, 
							this.getValueAt(row, column), false, false, row, column);
						int height = rendererComponent.getPreferredSize().height;
						if (height > _rowHeights[row]) {
							_rowHeights[row] = height;
						}
					}
					// do not set heights to less than a row
					if (_rowHeights[row] <= 0) {
						_rowHeights[row] = getRowHeight();
					}
					// setRowHeight(int) applies one height to every row, so all rows grow to the
					// tallest cell found so far.
					if (_rowHeights[row] > getRowHeight()) {
						setRowHeight(_rowHeights[row]);
					}
				}
			}
			
			if(isAdjusted) {
				ptm.fireTableStructureChanged();
			}
		}


	  protected void installPopup() 
	  {
	    // The menu is rebuilt on every invokePopup, so the checked radio item and the presence of
	    // the Block info item match the current style and selection.
	    m_popupMenu = new JPopupMenu();
	    ActionListener al = new ActionListener() 
	    {
	      public void actionPerformed(ActionEvent e) 
	      {
	    	PaletteTableModel ptm = (PaletteTableModel)getModel();
	        boolean toAdjust=false;
	        if (LARGE_ICONS.equals(e.getActionCommand())) 
	        {
	        	if (ptm.getViewStyle() != PaletteTableModel.STYLE_LARGE_ICONS) 
	        	{
	        		ptm.setViewStyle(PaletteTableModel.STYLE_LARGE_ICONS);
	        		toAdjust = true;
	        	}
	        }
	        else if (SMALL_ICONS.equals(e.getActionCommand())) 
	        {
	        	if (ptm.getViewStyle() != PaletteTableModel.STYLE_SMALL_ICONS) 
	        	{
	        		ptm.setViewStyle(PaletteTableModel.STYLE_SMALL_ICONS);
	        		toAdjust = true;
	        	}
	        }
	        else if (LIST.equals(e.getActionCommand())) 
	        {
	        	if (ptm.getViewStyle() != PaletteTableModel.STYLE_LIST) 
	        	{
	        		ptm.setViewStyle(PaletteTableModel.STYLE_LIST);
	        		toAdjust = true;
	        	}
	        }
	        else if (TEXT.equals(e.getActionCommand())) 
	        {
	        	if (ptm.getViewStyle() != PaletteTableModel.STYLE_TEXT) 
	        	{
	        		ptm.setViewStyle(PaletteTableModel.STYLE_TEXT);
	        		toAdjust = true;
	        	}
	        }
	        else if (ICONS_ONLY.equals(e.getActionCommand())) 
	        {
	        	if (ptm.getViewStyle() != PaletteTableModel.STYLE_ICONS_ONLY) 
	        	{
	        		ptm.setViewStyle(PaletteTableModel.STYLE_ICONS_ONLY);
	        		toAdjust = true;
	        	}
	        }
	        if (toAdjust) 
	        {
	        	// Re-layout happens only when the style really changed, which avoids a needless
	        	// structure change.
	        	adjustRendering(false);
	        }
	      }
	    };
	    PaletteTableModel ptm = (PaletteTableModel)getModel();
	    ButtonGroup itemGroup = new ButtonGroup();
	    JMenuItem[] styleItems = new JRadioButtonMenuItem[5];
	    JMenuItem menuItem = new JRadioButtonMenuItem(LARGE_ICONS);
	    menuItem.addActionListener(al);
	    styleItems[0] = menuItem;
	    menuItem =  new JRadioButtonMenuItem(SMALL_ICONS);
	    menuItem.addActionListener(al);
	    styleItems[1] = menuItem;
	    menuItem =  new JRadioButtonMenuItem(LIST);
	    menuItem.addActionListener(al);
	    styleItems[2] = menuItem;
	    menuItem =  new JRadioButtonMenuItem(TEXT);
	    menuItem.addActionListener(al);
	    styleItems[3] = menuItem;
	    menuItem =  new JRadioButtonMenuItem(ICONS_ONLY);
	    menuItem.addActionListener(al);
	    styleItems[4] = menuItem;
	    for (int i = 0; i < styleItems.length; i++) {
	      m_popupMenu.add(styleItems[i]);
	      itemGroup.add(styleItems[i]);
	      // The style value is compared with the item index, which works because the constants run
	      // 0 to 4 in the same order as the items.
	      if (ptm.getViewStyle() == i) {
	        itemGroup.setSelected(styleItems[i].getModel(), true);
	      }
	    }
	    m_popupMenu.add(new JSeparator());
	    
	    int selectedRow = getSelectedRowEx(); 
	    int selectedColumn = getSelectedColumnEx(); 
	    // The Block info item is added only when a non-empty cell is selected.
	    if(selectedRow >=0 && selectedColumn >= 0 && getValueAt(selectedRow, selectedColumn) != null) 
	    {
	    	menuItem = new JMenuItem(BLOCK_INFO); 
		    al = createBlockInfoAction();
		    menuItem.addActionListener(al);
		    m_popupMenu.add(menuItem);
	    }

	  }

	  
	  protected void installListeners() 
	  {
		  // Platforms differ on whether the popup trigger comes on press or on release, so both
		  // are checked. The release handler also passes double clicks through invokePopup.
		  this.addMouseListener(new MouseAdapter() 
		  {
			  public void mousePressed(MouseEvent e) 
			  {
				  if (e.isPopupTrigger()) 
				  {
					  invokePopup(e);
				  }
			  }
			  public void mouseReleased(MouseEvent e) 
			  {
				  invokePopup(e);
			  }
		  });

		  
		  HierarchyListener hl = new HierarchyListener() 
		  {
			  public void hierarchyChanged(HierarchyEvent e) 
			  {
				  // When the table is placed in a new parent, such as a scroll pane viewport,
				  // releases in the parent's empty area below the rows also open the menu.
				  if ( (e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) 
				  {
					  // trigger popup from viewport
					  getParent().addMouseListener(new MouseAdapter() 
					  {
						  public void mouseReleased(MouseEvent e) 
						  {
							  invokePopup(e);
						  }
					  });
				  }
			  }
		  };
		  this.addHierarchyListener(hl);

		  // Each resize recomputes how many columns fit the new width.
		  ComponentAdapter ca = new ComponentAdapter() 
		  {
			  public void componentResized(ComponentEvent e) 
			  {
				  adjustRendering(false);
			  }
		  };
		  addComponentListener(ca);

		  Action saveTemplate =
			  new AbstractAction()
		  {
			  public void actionPerformed(ActionEvent e)
			  {
				  TemplateInfo ti = _templateInfo;
				  BlockMap.getInstance().saveTemplate(ti.getName());
			  }

		  };

		  // Ctrl+S saves the template this pane shows, by its name, through BlockMap.
		  this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK), "saveTemplate");
		  this.getActionMap().put("saveTemplate", saveTemplate);

		  // Shift+F10 opens the menu from the keyboard through the ActionEvent form of
		  // invokePopup.
		  this.getInputMap().put(KeyStroke.getKeyStroke("shift F10"), "shift F10");
		  this.getActionMap().put("shift F10", 
				  new AbstractAction() 
				  {			  
					  public void actionPerformed(ActionEvent e) 
					  {
						  invokePopup(e);
					  }
				  }
		  );

		  FocusAdapter fl = new FocusAdapter()
		  {
			  public void focusGained(FocusEvent e) 
			  {
				  String templateName = getTemplateName();
				  // Gaining focus tells BlockMap which template is active, unless the template
				  // name is empty.
				  if(templateName.length() > 0) BlockMap.getInstance().setFocusededTemplate(templateName);
			  }
		  };
		  this.addFocusListener(fl);
	  }


	  /**
	   * Places the keyboard-opened menu at the centre of the selected cell when that point is
	   * visible, otherwise at the centre of the visible area. For example, a cell at x 100 and
	   * width 80 gives x 140.
	   */
	  protected void invokePopup(ActionEvent e) 
	  {
		  int columnIndex = getSelectedColumn();
		  int rowIndex = getSelectedRow();
		  Point point = null;
		  Rectangle visibleRect = getVisibleRect();
		  if (columnIndex >= 0 && rowIndex >= 0) 
		  {
			  Rectangle selectionRect = getCellRect(rowIndex, columnIndex, false);
			  int  x = selectionRect.x + selectionRect.width/2;
			  int y = selectionRect.y + selectionRect.height/2;
			  if (visibleRect.contains(x, y)) 
			  {
				  point = new Point(x, y);
			  }
		  }
		  if (point == null) 
		  {
			  int  x = visibleRect.x + visibleRect.width/2;
			  int y = visibleRect.y + visibleRect.height/2;
			  point = new Point(x, y);
		  }
		  invokePopup(point);
	  }


	  /**
	   * A popup trigger first selects the cell under the pointer, so the menu acts on that block.
	   * A non-trigger event with more than one click opens the block info dialog directly.
	   */
	  protected void invokePopup(MouseEvent e) 
	  {
		  if (e.isPopupTrigger()) 
		  {
			  // right click selects: menu works on selection
			  Point p = e.getPoint();
			  int columnIndex = columnAtPoint(p);
			  int rowIndex = rowAtPoint(p);
			  if (columnIndex >= 0 && rowIndex >= 0) 
			  {
				  changeSelection(rowIndex, columnIndex, false, false);
			  }
			  invokePopup(e.getPoint());
		  } 
		  else if(e.getClickCount() > 1) 
		  {
			  Action action = createBlockInfoAction();  
			  action.actionPerformed(null);
		  }
		  
	  }
	  
	  
	  /**
	   * Rebuilds the menu before showing it at the given point, in table coordinates.
	   */
	  private void invokePopup(Point point) 
	  {
		  installPopup();
		  m_popupMenu.show(this, (int)point.getX(), (int)point.getY());

	  }

	  
	  protected void paintComponent(Graphics g) {
		  // When the rows or columns fall more than 10 pixels short of the component, this pass
		  // lays the columns out again before painting.
		  if ((this.getRowCount() > 0) && (this.getRowCount() * getRowHeight() < getHeight()-10) ||
				  (this.getColumnCount() > 0) && (getColumnModel().getTotalColumnWidth() < getWidth()-10))
		  {
			  doLayout();
			  super.paintComponent(g);
		  }
		  else {
			  super.paintComponent(g);
		  }
	  }

	  /**
	   * Builds a fresh action for each use. Its dialog is created and the palette name is captured
	   * when the action is created.
	   */
	  private Action createBlockInfoAction() 
	  {
		  Action action =
			  new AbstractAction()
			  {	    	
				  BlockInfoDialog _dialog = new BlockInfoDialog(null, SimulationAppProperties.BLOCK_INFO_WINDOW_TITLE, true);
				  String template = getPaletteName(); 
				  

				  public void actionPerformed(ActionEvent e)
				  {
					  // For a default template the dialog is shown with editing disabled.
					  if(BlockMap.isDefaultTemplate(template)) {
						  _dialog.disableEdit();
					  }
					  int row = getSelectedRowEx(); 
					  int column = getSelectedColumnEx(); 
					  Object block = getValueAt(row, column);
					  if(block == null) {
						  return;
					  }
					  // The live BlockInfo is taken from BlockMap. After the dialog closes, the
					  // same object is read again, so edits made through the dialog appear as a
					  // new id or a new image.
					  BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(getPaletteName(), block.toString());
					  String oldName = blockInfo.getTypeKey().getBlockId();
					  Image oldImage = (Image) imageLookupMap.get(oldName);
					  _dialog.setServed(blockInfo);
					  _dialog.setVisible(true);
					  if(blockInfo != null && _dialog.isOk()) {
						  String name = blockInfo.getTypeKey().getBlockId();
						  // On a rename, both map entries move to the new id, so the renderer and
						  // the drag listener keep finding the image.
						  if(!name.equals(oldName)) {
							  // move the images to the new name
							  imageLookupMap.remove(oldName);
							  imageLookupMap.remove(oldName + " dragged");
							  imageLookupMap.put(name, blockInfo.getImage());
							  Image draggedImage = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
							  imageLookupMap.put(name + " dragged", draggedImage);
						  }
						  
						  // The images are compared by reference. A replaced image gets a new
						  // translucent copy and a repaint so that the cell shows it.
						  if(blockInfo.getImage() != oldImage) {
							  imageLookupMap.put(name, blockInfo.getImage());
							  Image draggedImage = (Image)makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
							  imageLookupMap.put(name + " dragged", draggedImage);
							  repaint();
						  }
					  }					  
				  }
			  };
			  
			  return action;
	  }
	
	}	
	

	/**
	 * Starts copy drags from palette cells and moves a popup holding the block's translucent image
	 * along with the pointer, since the drag itself carries only text.
	 */
	class DnDListener 
	implements DragSourceListener, DragGestureListener, DragSourceMotionListener
	{
		private PaletteTable _paletteTable;
		private JPopupMenu m_imagePopup;
		private Image m_dragImage;
		private String m_dragString;

		protected void installDnD(PaletteTable paletteTable) 
		{
			_paletteTable = paletteTable;
			DragSource dragSource = new DragSource();
			// Only copy is offered, so a drop never removes the block from the palette.
			dragSource.createDefaultDragGestureRecognizer(paletteTable, DnDConstants.ACTION_COPY, this);
			dragSource.addDragSourceMotionListener(this);
			installDragImagePopup();
		}

		protected void installDragImagePopup() 
		{
			// Without a "default" image no popup is built, and dragGestureRecognized tries again
			// at the start of each drag.
			Image image = (Image) imageLookupMap.get("default");
			if(image == null) return;
			m_imagePopup = new JPopupMenu();
			m_dragImage = (Image) imageLookupMap.get("default dragged");
			
			m_imagePopup.setBorder(new EmptyBorder(1,1,1,1));
			// A zero-alpha background, together with the one-pixel empty border, leaves little
			// besides the image visible.
			m_imagePopup.setBackground(new Color(255, 255, 255, 0));
			
			m_imagePopup.add(m_compInPopup);
		}
		
		/**
		 * Paints the current m_dragImage at its natural size. getPreferredSize falls back to 24 by
		 * 24 when the image is null and reading its size throws.
		 */
		private JComponent m_compInPopup = new JComponent()
		{
			ImageIcon m_imageIcon = new ImageIcon();
			Color color = new Color(255, 0, 0, 127);
			
			{
				this.setOpaque(true);
			}
			protected void paintComponent(Graphics g) 
			{
				g.drawImage(m_dragImage, 0, 0, m_dragImage.getWidth(null), m_dragImage.getHeight(null), this);
			}
			public Dimension getPreferredSize() 
			{
				try 
				{
					return new Dimension(m_dragImage.getWidth(null), m_dragImage.getHeight(null));
				}
				catch(Exception ex)
				{
					return new Dimension(24, 24);
				}
			}
			
		};

		
		/** A DragGestureListener event was registered. */
		public void dragGestureRecognized(DragGestureEvent e) 
		{
			Point p = e.getDragOrigin();
			int columnIndex = _paletteTable.columnAtPoint(p);
			int rowIndex = _paletteTable.rowAtPoint(p);
			if (columnIndex >= 0 && rowIndex >= 0) 
			{
				Object value = _paletteTable.getValueAt(rowIndex, columnIndex);
				if(value == null) return;
				String key = value.toString();

				if(m_dragImage == null || m_imagePopup == null) 
				{
					installDragImagePopup();
				}
				// Uses the block's own translucent image, falling back to "default dragged" when
				// the block has none.
				m_dragImage = (Image) imageLookupMap.get(key + " dragged");
				if(m_dragImage == null) {
					m_dragImage = (Image) imageLookupMap.get("default dragged");
				}
				m_dragString = key;
				
				// The transfer text is the palette name and block id joined by a colon. For
				// example, palette "Main" and block "Queue" give "Main:Queue".
				String blockId = _paletteTable.getPaletteName() + ":" + value.toString();
		        e.getDragSource().startDrag(e, DragSource.DefaultCopyDrop, new StringSelection(blockId), this);
			}
		}

		/** A DragSourceListener event was registered. */
		public void dragDropEnd(DragSourceDropEvent e) 
		{
			// Hides the image popup once the drop finishes, whether it succeeded or not.
			if(m_imagePopup != null) 
			{
				m_imagePopup.setVisible(false);
			}
		}

		/** A DragSourceListener event was registered. */
		public void dragEnter(DragSourceDragEvent e)
		{
		}
		
		/** A DragSourceListener event was registered. */
		public void dragExit(DragSourceEvent e)
		{
		}
	
		/** A DragSourceListener event was registered. */
		public void dragOver(DragSourceDragEvent e)
		{
		}
	
		/** A DragSourceListener event was registered. */
		public void dropActionChanged(DragSourceDragEvent e)
		{
		}

		/** A DragSourceMotionListener event was registered. */
		public void dragMouseMoved(DragSourceDragEvent e) 
		{
	    		// Event coordinates are on the screen. The palette's own window is tried first,
	    		// then the visible frames from the end of Frame.getFrames() back to the start, for
	    		// one that contains the point.
	    		if(m_dragImage == null) return;
				Point p = new Point(e.getX(), e.getY());
		        Dimension size = m_compInPopup.getPreferredSize();
				Component frame = SwingUtilities.getRoot(_paletteTable);
				if(frame == null || !frame.isVisible() || !frame.getBounds().contains(p)) {
					Frame[] frames = Frame.getFrames();
					for(int i=frames.length-1; i>=0;i--) {
						if(frames[i].isVisible() && frames[i].getBounds().contains(p)) {
							frame = frames[i];
							break;
						}
					}
				}
				if(frame != null && frame.isVisible())
				{
					// Converts the point to the chosen frame's coordinates, because
					// JPopupMenu.show takes a position relative to its invoker.
					SwingUtilities.convertPointFromScreen(p, frame);
				}
				else
				{
					// With no frame, p stays in screen coordinates, which JPopupMenu.show uses
					// directly when the invoker is null.
					frame = null;
				}
				if(m_imagePopup != null)
				{
					// Subtracting half the size centres the image on the pointer. For example, a
					// 32 by 32 image at (200, 150) is shown at (184, 134).
					m_imagePopup.show(frame, p.x - size.width/2, p.y - size.height/2);
				}
		}
	}
	
	
}

/*
 * Shows the blocks of one template as a grid of cells in a scroll pane and lets the user restyle,
 * inspect, remove, import and drag those blocks. PalettePane first fills imageLookupMap with each
 * block's image and a translucent drag copy, keyed by block id. Only then does it build
 * PaletteTable, because EntityRenderer and DnDListener read that map as they are created.
 * PaletteTableModel folds the flat list of blocks into rows and columns. PaletteTable picks the
 * column count from its width and the renderer's preferred cell size, and rebuilds its popup menu
 * each time it opens. DnDListener starts copy drags that carry "paletteName:blockId" and shows the
 * drag image in a popup that follows the pointer.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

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
import java.awt.event.InputEvent;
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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;

/**
 * A custom component using TableModel and DefaultTableCellRenderer 
 * to allow implementation of five types of views: large icons, small icons, 
 * one-column list, text and icons only. 
 * The viewing style can be changed via popup menu.
 */

class PalettePane extends JScrollPane
{
	// presentation styles
	public static final int STYLE_LARGE_ICONS = 0;
	public static final int STYLE_SMALL_ICONS = 1;
	public static final int STYLE_LIST = 2;
	public static final int STYLE_TEXT = 3;
	public static final int STYLE_ICONS_ONLY = 4;

	protected final static boolean DEBUG = false;

	// inner components
	protected JTable m_paletteTable;
	
	// model
	private TemplateInfo _templateInfo;
	
	// view style
	private int m_style = STYLE_LIST;
	
	/**
	 * Keys are block ids; "<id> dragged" holds the translucent drag copy, and "default" and
	 * "default dragged" are fallbacks. The renderer, the popup actions and the drag code all read
	 * and update it. It is a raw map, so each get is cast.
	 */
	HashMap imageLookupMap = new HashMap();
	
	/**
	 * The image map is built before the table is created, because EntityRenderer's constructor
	 * reads "default" from it and installDnD looks up the default drag image.
	 */
	public PalettePane(String name, TemplateInfo templateInfo)
	{
		_templateInfo = templateInfo;
		PaletteTableModel ptm = new PaletteTableModel(name, templateInfo.getBlocks());
		buildImageLookupMap(ptm.getBlocks());
		m_paletteTable = new PaletteTable(ptm);
		m_paletteTable.getAccessibleContext().setAccessibleName("Template Palette");
		
		JViewport viewport = getViewport();
		viewport.add(m_paletteTable);
		// Handles presses and releases on the empty viewport area that lies outside the table's
		// cells.
		viewport.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Clearing the selection here means a popup opened over empty space omits Block
				// Info and Remove, since installPopup adds those items only when a cell is
				// selected.
				m_paletteTable.clearSelection();
			}

			public void mouseReleased(MouseEvent e)
			{
				if (!e.isPopupTrigger())
					return; // only if table forwarded event
					
				// otherwise translate event
				e = SwingUtilities.convertMouseEvent(
					(Component)e.getSource(), e, m_paletteTable);
				m_paletteTable.dispatchEvent(e);
			}
		}
		);
	}
	
	/**
	 * Returns an empty string when there is no template, which the focus listener treats as
	 * nothing to report.
	 */
	String getTemplateName()
	{
		return _templateInfo != null ? _templateInfo.getName() : "";
	}
	
	/**
	 * The default image is read from a path relative to the working directory and is skipped if
	 * the file is absent. Each block row then supplies its BlockInfo from the last column of the
	 * blocks model, and its image is stored under the block id together with a drag copy at alpha
	 * 127 (about half opaque).
	 */
	protected void buildImageLookupMap(TableModel blocks)
	{
		String name = "default";
		File defaultImageFile = new File("resources/images/32x32/default_blk.gif");
		if (defaultImageFile.exists())
		{
			// Toolkit images load asynchronously; makeDragImage waits on a MediaTracker before it
			// reads their size.
			Image image = Toolkit.getDefaultToolkit().createImage(defaultImageFile.getPath());
			imageLookupMap.put(name, image);
			BufferedImage draggedImage = makeDragImage(image, BufferedImage.TYPE_INT_ARGB_PRE, 127);
			imageLookupMap.put(name + " dragged", draggedImage);
		}
		if ((blocks == null) || (blocks.getRowCount() == 0))
			return;
		for (int i = 0; i < blocks.getRowCount(); ++i)
		{
			// The blocks model is expected to hold the BlockInfo in its last column; getBlockInfo
			// reads it the same way.
			BlockInfo blockInfo = (BlockInfo)blocks.getValueAt(i, blocks.getColumnCount() - 1);
			if (blockInfo == null)
				continue;
			if (blockInfo.getImage() == null)
				continue;
			name = blockInfo.getTypeKey().getBlockId();
			Image image = blockInfo.getImage();
			if ((name != null) && (name.length() != 0) && (image != null))
			{
				imageLookupMap.put(name, image);
				BufferedImage draggedImage = makeDragImage(image, BufferedImage.TYPE_INT_ARGB_PRE, 127);
				imageLookupMap.put(name + " dragged", draggedImage);
				// When no default file was loaded and row 0 has an image, that first block's
				// translucent drag copy is stored as "default". Later rows never replace it.
				if ((i == 0) && !imageLookupMap.containsKey("default"))
					imageLookupMap.put("default", draggedImage);
			}
		}
	}

	/**
	 * Waits for the image to load completely, because getWidth and getHeight return -1 until it
	 * does. It then copies the image into a new BufferedImage and gives each fully opaque pixel
	 * alphaValue in place of 255, while partly transparent pixels keep their own alpha. It returns
	 * null when loading fails or is interrupted.
	 */
	protected BufferedImage makeDragImage(Image image, int imageType, int alphaValue) 
	{
		if (!waitForImage(image))
			return null;

		int width = image.getWidth(null);
		int height = image.getHeight(null);
		
		BufferedImage image2 = new BufferedImage(width, height, imageType);
		Graphics2D g2 = image2.createGraphics();
		g2.drawImage(image, null, null);

		int tintRgb = new Color(0, 255, 255, alphaValue).getRGB();
		
		// Moves the alpha value into the top byte; for 127 this gives 0x7F000000. alphaValue must
		// lie in 0..255 to stay within that byte.
		alphaValue = alphaValue << 24;

		// Give every fully opaque pixel the requested alpha.
		for (int i = 0; i < width; i++) 
		{
			for (int j = 0; j < height; j++) 
			{	
				int rgb = image2.getRGB(i, j);
				int a = rgb & 0xFF000000;
				if (a == 0xFF000000)				
					rgb = rgb & 0x00FFFFFF | alphaValue;
				image2.setRGB(i, j, rgb);
			}
		}	
		return image2;
	}
	
	/**
	 * The tracker is created lazily and shared by every load. Each image gets its own id, so
	 * waitForID blocks only on that image.
	 */
	private MediaTracker m_sTracker; // when loading images
	private int m_sID = 0;

	protected boolean waitForImage(Image image) 
	{
		if (m_sTracker == null)
			m_sTracker = new MediaTracker(this);

		int id;
		synchronized (this) 
		{
			// The synchronized increment hands out distinct ids even if two threads wait for
			// images at once.
			id = m_sID++;
		}

		m_sTracker.addImage(image, id);
		try 
		{
			m_sTracker.waitForID(id);
		} 
		catch (InterruptedException ie) 
		{
			// On interrupt the method reports failure, and makeDragImage then returns null.
			return false;
		}
		// A load error also reports failure, so a broken image file yields no drag copy.
		if (m_sTracker.isErrorID(id))
			return false;

		return true;
	}

	
	/**
	 * Set the view style for the table.
	 * Valid values include the following constants:
	 * <ul>
	 * <li>STYLE_LARGE_ICONS
	 * <li>STYLE_SMALL_ICONS
	 * <li>STYLE_LIST
	 * <li>STYLE_TEXT
	 * <li>STYLE_ICONS_ONLY
	 * </ul>
	 */	
	public void setViewStyle(int style) 
	{
		// Compares against the model's style, which is the one the table actually uses.
		if (getViewStyle() == style)
			return;
		if ((m_style<STYLE_LARGE_ICONS) || (m_style>STYLE_ICONS_ONLY))
			throw new IllegalArgumentException("wrong style");
		
		m_style = style;
		// Pushes the style into the model and re-lays out without forcing. adjustRendering sees
		// that the model and renderer styles differ and resizes the rows.
		PaletteTableModel ptm = (PaletteTableModel)m_paletteTable.getModel();
		ptm.setViewStyle(style);
		((PaletteTable)m_paletteTable).adjustRendering(false);
	}

	/**
	 * Returns the currently set view style for the table.
	 */	
	public int getViewStyle() 
	{
		return ((PaletteTableModel)m_paletteTable.getModel()).getViewStyle();
	}
	
	/**
	 * This class is the TableModel for PaletteTable.
	 * It lays the blocks of a template out in rows and columns; each cell
	 * holds the block id, which EntityRenderer uses to look up the block's image.
	 */	
	private class PaletteTableModel extends AbstractTableModel
	{
		/**
		 * Large icons with truncated text under the icon
		 */
		public static final int STYLE_LARGE_ICONS = 0;

		/**
		 * Small icons with truncated text on the right side
		 */		
		public static final int STYLE_SMALL_ICONS = 1;

		/**
		 * Like small icons but in a single column
		 */			
		public static final int STYLE_LIST = 2;

		/**
		 * Single-column table with every cell being truncated text
		 */
		public static final int STYLE_TEXT = 3;

		/**
		 * Icons without text
		 */
		public static final int STYLE_ICONS_ONLY = 4;

		// data
		private String _name = "";
		// current view style
		private int m_style = STYLE_LIST;
		
		// number of columns and rows in the pallette
		private int m_numColumns;
		/**
		 * Rows needed to hold every block at m_numColumns per row; the last row may be partly
		 * empty.
		 */
		private int m_numRows;

		/**
		 * Source data: one row per block, with the BlockInfo in the last column.
		 */
		private TableModel _blocks;
		
		// constructors ---------------------------------
		
		public PaletteTableModel()
		{
			// Builds an empty four-column model, so arrangePalette produces one column and zero
			// rows.
			DefaultTableModel blocks = new DefaultTableModel();
			blocks = new DefaultTableModel();
	        blocks.addColumn("Name");
	        blocks.addColumn("icon");
	        blocks.addColumn("type");
	        blocks.addColumn("tooltip");
			init("test", blocks);
		}
		
		public PaletteTableModel(String name, TableModel blocks)
		{
			init(name, blocks);
		}

		protected void init(String name, TableModel blocks)
		{
			_name = name;
			_blocks = blocks;
			// Passing -1 forces a single column until the table knows its width.
			arrangePalette(-1);			
		}
		
		// -- operations -----------------------------
		
		public boolean arrangePalette(int numColumns)
		{
			// Returns whether the column count changed, so adjustRendering knows the table columns
			// must be rebuilt. For example, with 7 blocks and room for 3 columns in small icons,
			// this gives 3 columns and ceil(7/3)=3 rows. List and text styles always use 1 column
			// and 7 rows. A request for 10 columns is clamped to 7, giving 1 row.
			int oldNumColumns = m_numColumns;
			if ((numColumns > 0) && (getViewStyle() != STYLE_LIST) && (getViewStyle() != STYLE_TEXT))
				m_numColumns = numColumns;
			else
				m_numColumns = 1;
			// Without a blocks model the palette has no rows and no columns.
			if(_blocks == null)
			{
				m_numColumns = 0;
				m_numRows = 0;
			}
			else
			{
				if(m_numColumns > _blocks.getRowCount())
					m_numColumns = _blocks.getRowCount();
				// An empty block list clamps the count to 0, which is then raised to 1 so the
				// division below never divides by zero; the row count becomes 0.
				if(m_numColumns == 0)
					m_numColumns = 1;
				m_numRows  = (int)Math.ceil((double)_blocks.getRowCount()/m_numColumns);
			}
			return (oldNumColumns != m_numColumns);
		}
		
		/**
		 * All cells are rendered as strings
		 */
		public Class getColumnClass(int columnIndex)
		{
			return String.class;
		}
		
		/**
		 * Returns null for any columnIndex
		 */
		public String getColumnName(int columnIndex)
		{
			return null;
		}
		
		/**
		 * Returns the number of palette columns
		 */
		public int getColumnCount()
		{
			return m_numColumns;
		}
	
		
		/**
		 * Returns the number of palette rows
		 */
		public  int getRowCount()
		{
			return m_numRows;
		}
		
		/**
		 * Returns false
		 */
		public  boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		/**
		 * Does nothing
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
		}
				
		/**
		 * Returns the block id shown in the given cell,
		 * or null for an empty cell.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if ((rowIndex>=0) && (columnIndex>=0))
			{
				// Cells are filled row by row, so with 3 columns the cell at row 2, column 1 is
				// block 7.
				int blockIndex = rowIndex * m_numColumns + columnIndex;
				BlockInfo blockInfo = (BlockInfo)getBlockInfo(blockIndex);
				// The block id becomes the cell value; the renderer and the drag code use it as
				// the key into imageLookupMap.
				return blockInfo != null ? blockInfo.getTypeKey().getBlockId() : null;
			}
			return null;
		}
		
		/**
		 * Requires _blocks to be a DefaultTableModel, or the cast throws ClassCastException.
		 * Removing a row shifts every later block back by one index, so the caller must re-arrange
		 * the palette afterwards.
		 */
		public boolean removeValueAt(int rowIndex, int columnIndex)
		{
			int blockIndex = rowIndex * m_numColumns + columnIndex;
			if ((rowIndex>=0) && (columnIndex>=0) && (blockIndex < _blocks.getRowCount()))
			{
				((DefaultTableModel)_blocks).removeRow(blockIndex);
				return true;
			}
			
			return false;

		}

		public String getPaletteName()
		{
			return _name;
		}
		

		/**
		 * Sets view style for this model
		 */
		public void setViewStyle(int style)
		{
			// A repeated style is a no-op.
			if (m_style == style)
				return;
			if ((m_style<STYLE_LARGE_ICONS) || (m_style>STYLE_ICONS_ONLY))
				throw new IllegalArgumentException("wrong style");
			m_style = style;
		}
		
		/**
		 * Returns current view style
		 */		
		public int getViewStyle() 
		{
			return m_style;
		}

		protected TableModel getBlocks()
		{
			return _blocks;
		}

		/**
		 * Maps the cell to a block the same way getValueAt does; empty or negative cells have no
		 * tooltip.
		 */
		public String getToolTipAt(int rowIndex, int columnIndex)
		{
			if ((rowIndex<0) || (columnIndex<0))
				return null;

			int blockIndex = rowIndex * m_numColumns + columnIndex;
			BlockInfo blockInfo = getBlockInfo(blockIndex);
			return blockInfo == null ? null : blockInfo.getTooltip();
		}

		/**
		 * Indices past the last block return null, which leaves the trailing cells of the final
		 * row empty. Callers reject negative indices before calling this.
		 */
		private BlockInfo getBlockInfo(int blockIndex)
		{
			if (blockIndex >= _blocks.getRowCount())
				return null;

			return (BlockInfo)_blocks.getValueAt(blockIndex, _blocks.getColumnCount() - 1);
		}
	}
		
		
	/**
	 * This class is the extended JTable with ability to 
	 * support different views. All view styles is summarized
	 * into table cell paresentation with size supplements for
	 * large icons presentation.
	 */
	class PaletteTable extends JTable
	{
		// class constants for popup handling -----------------------------------
		protected final static String LARGE_ICONS = "Large Icons";
		protected final static String SMALL_ICONS = "Small Icons";
		protected final static String LIST = "List";
		protected final static String TEXT = "Text";
		protected final static String ICONS_ONLY = "Icons Only";
		protected final static String BLOCK_INFO = "Block Info...";
		protected final static String IMPORT_BLOCK = "Import Block...";
		protected final static String REMOVE_BLOCK = "Remove Block";
		
		// popup menu -----------------------------------------------------------
		JPopupMenu m_popupMenu;
		
		// caching special styles of row heights belonging to a particular row
        int[] _rowHeights = new int[0];


		// label used for calculating common component size in current style
		protected String m_longestLabel = "LIFO queue";
		
		// constructor ----------------------------------------------------------
		public PaletteTable(PaletteTableModel tm)
		{
			// Order matters here. The EntityRenderer must be installed before adjustRendering,
			// which casts the String renderer to EntityRenderer.
			super(tm);
			setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			
			DefaultTableCellRenderer renderer = new EntityRenderer();
			// getColumnClass returns String for every column, so this renderer draws every cell.
			setDefaultRenderer(String.class, renderer);
			
			setShowHorizontalLines(false);
			setShowVerticalLines(false);

			// With row and column selection both allowed and each model limited to single
			// selection, at most one cell is selected at a time.
			setRowSelectionAllowed(true);
			ListSelectionModel sm = getSelectionModel();
			sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			setColumnSelectionAllowed(true);
			sm = getColumnModel().getSelectionModel();
			sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			installPopup();	
			installListeners();			
			adjustRendering(true);
            new DnDListener().installDnD(this);
		}
		
		public String getPaletteName()
		{
			return ((PaletteTableModel)getModel()).getPaletteName();
		}

		/**
		 * Scans row by row for the first selected cell and returns -1 when none is selected.
		 * getSelectedColumnEx scans in the same order, so together they name the same cell.
		 */
		private int getSelectedRowEx()
		{
			int selectedRow = -1;
			for (int i = 0;(selectedRow < 0) && (i < getRowCount()); ++i)
				for (int j = 0; j < getColumnCount(); ++j)
				{
					if (isCellSelected(i, j))
					{
						selectedRow = i;
						break;
					}

				}
			return selectedRow;
		}
		private int getSelectedColumnEx()
		{
			int selectedColumn = -1;
			for (int i = 0;(selectedColumn < 0) && (i < getRowCount()); ++i)
				for (int j = 0; (selectedColumn < 0) && (j < getColumnCount()); ++j)
				{
					if (isCellSelected(i, j))
						selectedColumn = j;
				}
			return selectedColumn;
		}

		// heights -------------------------------------------------------------------------------
		
		protected void adjustRendering(boolean toAdjustAll)
		{
			EntityRenderer renderer = (EntityRenderer)getDefaultRenderer(String.class);  
			PaletteTableModel ptm = (PaletteTableModel)getModel();
			boolean isAdjusted = false;
			
			// Loads the renderer with the longest expected label so its preferred width, and so
			// the column width, fits that text.
			renderer.reset(m_longestLabel);				
		
			if (toAdjustAll || (ptm.getViewStyle() != renderer.getViewStyle()))
			{
				renderer.setViewStyle(((PaletteTableModel)getModel()).getViewStyle());
				// Sets the base row height from the renderer's preferred height in the new style.
				setRowHeight(renderer.getPreferredSize().height);
				isAdjusted = true;
			}
					
			// set number of columns
			int preferredNumColumns = getWidth() / renderer.getPreferredSize().width;	
			if (ptm.arrangePalette(preferredNumColumns))
			{
				isAdjusted = true;
				// The model's column count changed, so the TableColumns are recreated to match.
				createDefaultColumnsFromModel();
			}
			
			if (isAdjusted)
			{
	            // The height cache is reallocated only when the number of rows differs.
	            if (_rowHeights.length != ptm.getRowCount())
	                _rowHeights = new int[ptm.getRowCount()];

				// Finds the tallest rendered cell in each row, falling back to the current height
				// for rows that report none. Since setRowHeight(int) sets a single height for all
				// rows, the table ends up as tall as the tallest cell found.
				for (int row = 0; row < _rowHeights.length; ++row)
				{
					_rowHeights[row] = 0;
					for (int column = 0; column < ptm.getColumnCount(); ++column)
					{
						// getting preferred row height for this entity piece of entity
						Component rendererComponent = 
							renderer.getTableCellRendererComponent(
							this, getValueAt(row, column), 
							false, false, row, column);
						int height = rendererComponent.getPreferredSize().height;
						if (height > _rowHeights[row])
							_rowHeights[row] = height;
					}
					if (_rowHeights[row] <= 0)
						_rowHeights[row] = getRowHeight();
					if (_rowHeights[row] > getRowHeight())
						setRowHeight(_rowHeights[row]);
				}
			}
			
			// Notifies the JTable that the model's shape changed, so it refreshes its columns and
			// rows.
			if (isAdjusted)
				ptm.fireTableStructureChanged();
		}
		
		
		// popup --------------------------------------------
		protected void installPopup()
		{
            // The menu is rebuilt on every call, so the block items and the checked style always
            // match the current selection and model.
            m_popupMenu = new JPopupMenu();
			ActionListener al = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean toAdjust = false;
					
					PaletteTableModel ptm = (PaletteTableModel)getModel();						  
					// A JMenuItem's action command defaults to its text, so the menu labels double
					// as the commands compared here.
					if (LARGE_ICONS.equals(e.getActionCommand()))
					{
						if (ptm.getViewStyle() != PaletteTableModel.STYLE_LARGE_ICONS)
						{
							toAdjust = true;
							ptm.setViewStyle(PaletteTableModel.STYLE_LARGE_ICONS);
						}
					}							   
					else if (SMALL_ICONS.equals(e.getActionCommand()))
					{
						if (ptm.getViewStyle() != PaletteTableModel.STYLE_SMALL_ICONS)
						{
							toAdjust = true;
							ptm.setViewStyle(PaletteTableModel.STYLE_SMALL_ICONS);
						}
					}
					else if (LIST.equals(e.getActionCommand()))
					{
						if (ptm.getViewStyle() != PaletteTableModel.STYLE_LIST)
						{
							toAdjust = true;
							ptm.setViewStyle(PaletteTableModel.STYLE_LIST);
						}
					}
					else if (TEXT.equals(e.getActionCommand()))
					{
						if (ptm.getViewStyle() != PaletteTableModel.STYLE_TEXT)
						{
							toAdjust = true;
							ptm.setViewStyle(PaletteTableModel.STYLE_TEXT);
						}
					}
					else if (ICONS_ONLY.equals(e.getActionCommand()))
					{
						if (ptm.getViewStyle() != PaletteTableModel.STYLE_ICONS_ONLY)
						{
							toAdjust = true;
							ptm.setViewStyle(PaletteTableModel.STYLE_ICONS_ONLY);
						}
					}
					if (toAdjust)
						adjustRendering(false);
				}
			};

			PaletteTableModel ptm = (PaletteTableModel)getModel();
			// style choice
            ButtonGroup itemGroup = new ButtonGroup();
			JMenuItem[] styleItems = new JRadioButtonMenuItem[5];
			JMenuItem menuItem = new JRadioButtonMenuItem(LARGE_ICONS);
			menuItem.addActionListener(al); 
			styleItems[0] = menuItem;
			menuItem = new JRadioButtonMenuItem(SMALL_ICONS);
			menuItem.addActionListener(al); 
			styleItems[1] = menuItem;
			menuItem = new JRadioButtonMenuItem(LIST);
			menuItem.addActionListener(al); 
			styleItems[2] = menuItem;
			menuItem = new JRadioButtonMenuItem(TEXT);
			menuItem.addActionListener(al); 
			styleItems[3] = menuItem;
			menuItem = new JRadioButtonMenuItem(ICONS_ONLY);
			menuItem.addActionListener(al); 
			styleItems[4] = menuItem;
			for (int i = 0; i < styleItems.length; ++i)
			{
                m_popupMenu.add(styleItems[i]);
				itemGroup.add(styleItems[i]);
				// The style constants 0..4 match the array positions, so the model's style picks
				// the radio item to check.
				if (ptm.getViewStyle() == i)
					itemGroup.setSelected(styleItems[i].getModel(), true);
			}

			m_popupMenu.add(new JSeparator());

			int selectedRow = getSelectedRowEx();
			int selectedColumn = getSelectedColumnEx();
			// Block Info and Remove Block are offered only when a non-empty cell is selected.
			if ((selectedRow >= 0) && (selectedColumn >= 0) && (getValueAt(selectedRow, selectedColumn) != null))
			{
				menuItem = new JMenuItem(BLOCK_INFO);
				al = new ActionListener()
				{
					// A new modal dialog is created each time the popup is built, together with
					// this listener.
					BlockInfoDialog _dialog = new BlockInfoDialog(null, BLOCK_INFO, true); 

					public void actionPerformed(ActionEvent e)
					{
						int row = getSelectedRowEx();
						int column = getSelectedColumnEx();
						Object block = getValueAt(row, column);
						if(block == null)
							return;

						// Finds the block through BlockMap by palette name and block id, because
						// cells hold only the id string.
						BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(getPaletteName(), block.toString());
						String oldName = blockInfo.getTypeKey().getBlockId();
						Image oldImage = (Image)imageLookupMap.get(oldName);
						_dialog.setServed(blockInfo);
						// The dialog is modal, so this call blocks until it closes. The id and
						// image are then read again from the same BlockInfo to detect edits.
						_dialog.setVisible(true);
						if ((blockInfo != null) && _dialog.isOk())
						{
							String name = blockInfo.getTypeKey().getBlockId();
							// On a rename the image entries move to the new id, because cells look
							// up their images by the id they show.
							if (!name.equals(oldName))
							{
								imageLookupMap.remove(oldName);
								imageLookupMap.remove(oldName + " dragged");
								imageLookupMap.put(name, blockInfo.getImage());
								BufferedImage draggedImage = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
								imageLookupMap.put(name + " dragged", draggedImage);
							}
							// A changed image replaces both entries, and the table repaints to
							// show it.
							if (blockInfo.getImage() != oldImage)
							{
								imageLookupMap.put(name, blockInfo.getImage());
								BufferedImage draggedImage = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
								imageLookupMap.put(name + " dragged", draggedImage);
								repaint();
							}
						}
					}
				};
				menuItem.addActionListener(al);
				m_popupMenu.add(menuItem);

				menuItem = new JMenuItem(REMOVE_BLOCK);
				al = new ActionListener() 
				{
					public void actionPerformed(ActionEvent e)
					{
						int row = getSelectedRowEx();
						int column = getSelectedColumnEx();
						Object block = getValueAt(row, column);
						if(block == null)
							return;

						// In JOptionPane, YES_OPTION and OK_OPTION share the value 0, so only a
						// Yes answer proceeds; No, Cancel and closing the dialog all return.
						int retVal = JOptionPane.showConfirmDialog(PaletteTable.this, "A block will be removed from its palette.");
						if (retVal != JOptionPane.OK_OPTION)
						{
							return;
						}

						BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(getPaletteName(), block.toString());
						String name = blockInfo.getTypeKey().getBlockId();
		 				// The image entries are dropped before the model row is removed, while the
		 				// id is still known.
		 				imageLookupMap.remove(name);
						imageLookupMap.remove(name + " dragged");
						
						((PaletteTableModel)getModel()).removeValueAt(row, column);
						// The block count changed, so columns, rows and heights are all
						// recomputed.
						adjustRendering(true);
					}
				};
				menuItem.addActionListener(al);
		 		m_popupMenu.add(menuItem);
			}

			menuItem = new JMenuItem(IMPORT_BLOCK);
			al = new ActionListener()
			{
				BlockInfoDialog _dialog = new BlockInfoDialog(null, BLOCK_INFO, true); 

				public void actionPerformed(ActionEvent e)
				{
					// Passing null opens the dialog for a new block rather than an existing one.
					_dialog.setServed(null);
					_dialog.setVisible(true);
					// add block here.
					if (_dialog.isOk())
					{
						String blockName = _dialog.getName();
						// Builds a block element with name and type attributes and icon and
						// tooltip children, using the template's document.
						Element blockDesc = _templateInfo.createElement("block"); 
						blockDesc.setAttribute("name", blockName);
						blockDesc.setAttribute("type", _dialog.getPath());
						Element child = _templateInfo.createElement("icon");
						child.setTextContent(_dialog.getImagePath());
						blockDesc.appendChild(child);
						child = _templateInfo.createElement("tooltip"); 
						child.setTextContent(_dialog.getTooltip());
						blockDesc.appendChild(child);
						try
						{
							// Adds the block, caches its images under its id, then saves the
							// template. Any exception on this path, including one from saving, is
							// reported in an error dialog.
							BlockMap.getInstance().addBlock(getPaletteName(), blockName, blockDesc);
							BlockInfo blockInfo = 
								BlockMap.getInstance().getBlockInfo(getPaletteName(), blockName);
							if(blockInfo != null)
							{
								String name = blockInfo.getTypeKey().getBlockId();
								imageLookupMap.put(name, blockInfo.getImage());
								BufferedImage draggedImage = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
								imageLookupMap.put(name + " dragged", draggedImage);
								adjustRendering(true);
							}
							BlockMap.getInstance().saveTemplate(_templateInfo.getName());
						}
						catch(Exception ex)
						{
	                        JOptionPane.showMessageDialog(null, "block can't be added to template:  " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			};
			menuItem.addActionListener(al);
			m_popupMenu.add(menuItem);
		}
		
		protected void installListeners()
		{
		    // A popup trigger released on a cell opens the menu there.
		    addMouseListener(new MouseAdapter()
		    {
				public void mouseReleased(MouseEvent e)
				{
					invokePopup(e);
				}
			});
		    addHierarchyListener(new HierarchyListener()
		    {
				public void hierarchyChanged(HierarchyEvent e)
				{
					// Each time the table gets a new parent, normally the viewport, that parent
					// also gets a listener, so a right click on empty space opens the menu too.
					if((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0)
					{
						
						getParent().addMouseListener(
							new MouseAdapter()
							{
								public void mouseReleased(MouseEvent e)
								{
									invokePopup(e);
								}
							});
					}
				}
			});
			// to recalculate row sizes
			addComponentListener(
				new ComponentAdapter()
				{
					public void componentResized(ComponentEvent e)
					{
						// A new width may fit a different number of columns.
						adjustRendering(false);
					}
				}
			);
			Action saveTemplate = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{ 
					TemplateInfo ti = _templateInfo;  
					BlockMap.getInstance().saveTemplate(ti.getName());
				}
			};
			// Ctrl+S saves the template while the table has focus.
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "saveTemplate");
			getActionMap().put("saveTemplate", saveTemplate);

			// Shift+F10 opens the menu from the keyboard.
			getInputMap().put(KeyStroke.getKeyStroke("shift F10"), "shift F10");
			getActionMap().put("shift F10", new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					invokePopup(e);
				}
			});

			FocusAdapter fl = new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Tells BlockMap which template is focused; an empty name means there is no
					// template and is skipped.
					String templateName = getTemplateName();
					if(templateName.length() > 0)
						BlockMap.getInstance().setFocusededTemplate(templateName);
				}
			};
			addFocusListener(fl);
		}

		/**
		 * Used by the keyboard shortcut. It places the menu at the centre of the selected cell
		 * when that point is visible, otherwise at the centre of the visible area. For example, a
		 * cell at (100,40) sized 80x40 gives the point (140,60).
		 */
		protected void invokePopup(ActionEvent e)
		{
			int columnIndex = getSelectedColumn();
			int rowIndex = getSelectedRow();
			Point point = null;
			Rectangle visibleRect = getVisibleRect();
			if ((columnIndex >= 0) && (rowIndex >= 0))
			{
				Rectangle selectionRect = getCellRect(rowIndex, columnIndex, false);
				int x = selectionRect.x + selectionRect.width/2;
				int y = selectionRect.y + selectionRect.height/2;
				if (visibleRect.contains(x, y))
				{
					point = new Point(x, y);
				}
			}
			if (point == null)
			{
				int x = visibleRect.x + visibleRect.width/2;
				int y = visibleRect.y + visibleRect.height/2;
				point = new Point(x, y);
			}
			invokePopup(point);
		}
		
		protected void invokePopup(MouseEvent e)
		{
			// Selects the cell under the pointer first, so the rebuilt menu's block items act on
			// that cell.
			if(e.isPopupTrigger())
			{
				Point p = e.getPoint();
				int columnIndex = columnAtPoint(p);
				int rowIndex = rowAtPoint(p);
				if ((columnIndex >= 0) && (rowIndex >= 0))
					changeSelection(rowIndex, columnIndex, false, false);

				
				invokePopup(e.getPoint());
			}
		}

		private void invokePopup(Point point)
		{
			// Rebuilding right before showing makes the menu reflect the selection made just
			// before.
			installPopup();
			m_popupMenu.show(this, point.x, point.y);
		}

		protected void paintComponent(Graphics g)
		{
			// lay the table out again while its rows or columns
			// fall short of the component size by more than 10 pixels
			if (
					(getRowCount() > 0) 
					&& (getRowCount() * getRowHeight() < getHeight() - 10) 
					|| 
					(getColumnCount() > 0) 
					&& (getColumnModel().getTotalColumnWidth() < getWidth() - 10)
				)
			{
				doLayout();
				repaint();
			}
			else
				super.paintComponent(g);	
		}	
	}  
	// ----------------- EntityCellRender class  ------------- //
	// excplicitly to show text and icon
	class EntityRenderer extends DefaultTableCellRenderer
	{
		/**
		 * A single ImageIcon is shared by all cells; its image is swapped before each cell is
		 * stamped, which works because each cell is painted right after it is configured.
		 */
		ImageIcon m_imageIcon = new ImageIcon();
		int m_viewStyle;
		Image m_defaultImage;
		String m_emptyLabel = "";

		// ------------- constructor
		public EntityRenderer()
		{
			// The default image is read once, so the map must already be filled when the renderer
			// is created.
			m_defaultImage = (Image)imageLookupMap.get("default");
			if (m_defaultImage != null)
				m_imageIcon.setImage(m_defaultImage);
			setText("");
			setIcon(m_imageIcon);
		}

		public void reset(String label)
		{
			// adjustRendering calls this only to measure a cell; the text style measures text
			// alone.
			if (getViewStyle() != PaletteTableModel.STYLE_TEXT)
			{
				setIcon(m_imageIcon);
				try
				{
					m_imageIcon.setImage((Image)imageLookupMap.get(label));
				}
				catch(Exception e)
				{}
			}
			setText(label);
		}

		PaletteTableModel _ptm;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Empty cells are never drawn as selected or focused, and the focus border appears
			// only on the selected cell.
			if (value == null)
				hasFocus = isSelected = false;
			if (hasFocus && !isSelected)
				hasFocus = false;
			
			DefaultTableCellRenderer renderer = 
				(DefaultTableCellRenderer)super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);

			// Icons are shown only for occupied cells in styles other than text; every other case
			// clears the icon.
			if ((value != null) && (getViewStyle() != PaletteTableModel.STYLE_TEXT))
			{
				if (renderer.getIcon() == null)
					renderer.setIcon(m_imageIcon);
				try
				{
					// The cell value is the block id, so a block without a map entry gets a null
					// image.
					Image image = (Image)imageLookupMap.get(value.toString());
					m_imageIcon.setImage(image);
				}
				catch(Exception e)
				{}

				// Blanks the text that the superclass set from the value, leaving only the icon.
				if (getViewStyle() == PaletteTableModel.STYLE_ICONS_ONLY)
					setText(m_emptyLabel);
			}
			else
				renderer.setIcon(null);
			if (value != null)
			{
				// The model is cached on first use and then supplies the tooltip for each occupied
				// cell.
				if(_ptm == null)
					_ptm = (PaletteTableModel)table.getModel();
				renderer.setToolTipText(_ptm.getToolTipAt(row, column));
			}
			return renderer;
		}

		public void setViewStyle(int style)
		{
			// Large icons put the text under a centred icon; small icons and list put it to the
			// right; text drops the icon; icons-only centres everything. Values outside 0..4
			// change no layout but are still stored.
			switch (style) {
				case PaletteTableModel.STYLE_LARGE_ICONS:
					setVerticalTextPosition(JLabel.BOTTOM);
					setHorizontalTextPosition(JLabel.CENTER);
					setHorizontalAlignment(JLabel.CENTER);
					setIcon(m_imageIcon);
					break;
				case PaletteTableModel.STYLE_SMALL_ICONS:
				case PaletteTableModel.STYLE_LIST:
					setVerticalTextPosition(JLabel.CENTER);
					setHorizontalTextPosition(JLabel.RIGHT);
					setHorizontalAlignment(JLabel.LEFT);
					setIcon(m_imageIcon);
					break;				
				case PaletteTableModel.STYLE_TEXT:
					setHorizontalAlignment(JLabel.LEFT);
					setIcon(null);
					break;
				case PaletteTableModel.STYLE_ICONS_ONLY:
					setVerticalTextPosition(JLabel.CENTER);
					setHorizontalTextPosition(JLabel.CENTER);
					setHorizontalAlignment(JLabel.CENTER);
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


	// ------------------------- DnD ------------------------------------------

	class DnDListener implements DragSourceListener, DragGestureListener, DragSourceMotionListener
	{
		/** The palette table on which drag is started **/
		private PaletteTable _paletteTable;
			
		/**
		 * A JPopupMenu used to draw icon under mouse pointer while dragging.
		 */
		private JPopupMenu m_imagePopup;
		
		/**
		 * The icon to draw during drag
		 */
		private Image m_dragImage;

		/** A string representation of dragged entity **/
		private String m_dragString;
		
		/** 
		 * This component functions as component being placed into popup
		 */
		private JComponent m_compInPopup = new JComponent()
		{
			ImageIcon m_imageIcon = new ImageIcon();
			
			private Color color = new Color(255, 0, 0, 127);
			
			{
				setOpaque(true);
			}
			
			// Reads m_dragImage from the enclosing listener, so each drag shows the current
			// block's image without rebuilding the component.
			protected void paintComponent(Graphics g) 
			{
				g.drawImage(m_dragImage, 0, 0, 
							m_dragImage.getWidth(null), m_dragImage.getHeight(null), this);
			}

			public Dimension getPreferredSize()
			{
				// When there is no drag image, the NullPointerException is caught and the
				// component falls back to 24x24.
				try
				{
					return new Dimension(m_dragImage.getWidth(null), m_dragImage.getHeight(null));
				}
				catch(Exception ex)
				{}
				return new Dimension(24, 24);
			}

		};

		// ---------------------- methods ----------------------   


		protected void installDnD(PaletteTable paletteTable)
		{
			// Only copy drags are recognised. The motion listener moves the image popup as the
			// pointer moves.
			_paletteTable = paletteTable;
			DragSource dragSource = new DragSource();
			dragSource.createDefaultDragGestureRecognizer(
					paletteTable, DnDConstants.ACTION_COPY, this);
			dragSource.addDragSourceMotionListener(this);
			installDragImagePopup();
		}

		
		protected void installDragImagePopup()
		{
			/*
			 * Getting an icon to draw under mouse pointer while dragging
			 */
			Image image = (Image)imageLookupMap.get("default");
			// Returns early only when there is no default image and a popup already exists;
			// otherwise a fresh popup is built.
			if ((image == null) && (m_imagePopup != null))
				return;
		   
			/**
			 * Image will be displayed in the JPopupMenu at drag position.
			 * It provides intelligent updates of image being drawn even within 
			 * other applications.
			 */				
			m_imagePopup = new JPopupMenu();
        
			/**
			 * The icon to draw at mouse position while dragging
			 */
			
			m_dragImage = (Image)imageLookupMap.get("default dragged");
			// removing border from JPopupMenu 
			// not to erase external window background
			m_imagePopup.setBorder(new EmptyBorder(1, 1, 1, 1));
			// A fully transparent background keeps the popup from covering the window behind the
			// image.
			m_imagePopup.setBackground(new Color(255, 255, 255, 0));
			m_imagePopup.add(m_compInPopup);
		}

	   
		// DragGestureListener --------------------------------------------------------- 
		
		/**
		* Called on gesture recognized -----> 
		*/
		public void dragGestureRecognized(DragGestureEvent e)
		{
			// The drag starts only from an occupied cell; presses outside the cells or on empty
			// trailing cells are ignored.
			Point p = e.getDragOrigin();
			int columnIndex = _paletteTable.columnAtPoint(p);
			int rowIndex = _paletteTable.rowAtPoint(p);
			if ((columnIndex < 0) || (rowIndex < 0))
				return;
			Object value = _paletteTable.getValueAt(rowIndex, columnIndex);
			if (value == null)
				return;
			String key = value.toString();
			   
			if ((m_dragImage == null) || (m_imagePopup == null))
				installDragImagePopup();
			
			// Uses the block's own translucent copy, falling back to the default one.
			m_dragImage = (Image)imageLookupMap.get(key + " dragged");
			if (m_dragImage == null)
				m_dragImage = (Image)imageLookupMap.get("default dragged");
			
			m_dragString = key;
			
			// The transfer carries palette name and block id joined by a colon, so a block "b1" in
			// palette "p" travels as "p:b1".
			String blockId = _paletteTable.getPaletteName() + ":" + value.toString();
			e.getDragSource().startDrag(e, DragSource.DefaultCopyDrop, new StringSelection(blockId), this);
		}

		// DragSourceListener --------------------------------------------------------------
		
		/**
		 * A drag source has determined that the drag operation is 
		 * complete <----
		 */
		public void dragDropEnd(DragSourceDropEvent e)
		{
			// The image popup is hidden when the drag ends, whether or not the drop succeeded.
			if (m_imagePopup != null)
				m_imagePopup.setVisible(false); 
		}
		
		/**
		 * A Drag Source has entered the drop site 
		 */
		public void dragEnter(DragSourceDragEvent e)
		{
		}
		
		/**
		 * A drag source has left the drop site   
		 */
		public void dragExit(DragSourceEvent e)
		{

		}
		
		/**
		 * A drag source is currently over the drop site <----
		 */
		public void dragOver(DragSourceDragEvent e)
		{
		}
		
		/**
		 * The user operation has changed during the drag operation 
		 * (i.e. the cursor has changed)
		 */
		public void dropActionChanged(DragSourceDragEvent e)
		{
		}
		/**
		 * Called while a mouse button is down and the mouse is moved
		 */
		public void dragMouseMoved(DragSourceDragEvent e)
		{
			// Event coordinates are on screen. The popup is shown relative to this table's root
			// window, or to the first Frame whose bounds contain the pointer when the pointer lies
			// outside that root.
			if (m_dragImage == null)  
				return;
   
			Point p = new Point(e.getX(), e.getY());
			Dimension size = m_compInPopup.getPreferredSize();
			Component frame = SwingUtilities.getRoot(_paletteTable);
			Rectangle bounds = frame.getBounds();
			if (!bounds.contains(p))
			{
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; ++i)
				{
					if (frames[i].getBounds().contains(p))
					{
						frame = frames[i];
						break;
					}
				}
			}
			SwingUtilities.convertPointFromScreen(p, frame);
			// Centres the image on the pointer; a 32x32 image is offset by 16 pixels on each axis.
			m_imagePopup.show(frame, p.x - size.width/2, p.y - size.height/2);
		}	
	}
}

package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.TemplateInfo;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;

/**
 * This class creates and displays a palette view in the left part of simulation editor window.
 * The view consists of a table model which content is palette items (atomic entities) accompanied by their picture. 
 * Palette items can be dragged and dropped in area of the model or block.
 *
 */
class PalettePane extends JScrollPane 
{
	// constants defining the style of palette view
	/** Constant defines a large icon style of the view. */
	public static final int STYLE_LARGE_ICONS = 0;
	/** Constant defines a small icon style of the view. */
    public static final int STYLE_SMALL_ICONS = 1;
    /** Constant defines a list icon style of the view. */
    public static final int STYLE_LIST = 2;
    /** Constant defines a text only style of the view. */
    public static final int STYLE_TEXT = 3;
    /** Constant defines a icon only (without labels) style of the view. */
    public static final int STYLE_ICONS_ONLY = 4;

    protected static final boolean DEBUG = false;
    protected JTable m_paletteTable;

	/** The associated template */
    private TemplateInfo _templateInfo; 
    
    private int m_style = STYLE_LIST;

    /**
     * Keys are block ids mapped to their icon, block id plus " dragged" mapped to the translucent
     * copy, and "default" and "default dragged" as fallbacks.
     */
    HashMap imageLookupMap = new HashMap();
    
    /**
     * Creates the PalettePane object for the specified palette name 
     * and with the specified templateInfo 
     */
    public PalettePane(String name, TemplateInfo template)
    {
    	_templateInfo = template;
        // The template must be non-null; its blocks become the model's backing data.
        PaletteTableModel ptm = new PaletteTableModel(name, template.getBlocks());

    	// The lookup map must be filled before the table is built. The renderer constructor reads
    	// the "default" entry, and the drag-and-drop setup reads it when it is installed.
    	buildImageLookupMap(ptm.getBlocks());

        m_paletteTable = new PaletteTable(ptm);
        m_paletteTable.getAccessibleContext().
        	setAccessibleName("Template Palette");

        JViewport viewport = getViewport();
    	viewport.add(m_paletteTable);

    	// unselect content of the palette on mouse pressed, forward popup triggers to the table
    	viewport.addMouseListener(new MouseAdapter()
		{
			// A press on the empty viewport area outside the table clears the cell selection.
			public void mousePressed(MouseEvent e) 
			{
				m_paletteTable.clearSelection();
			}

            public void mouseReleased(MouseEvent e)
            {
                if ( !e.isPopupTrigger() )
                    return;
                // Popup releases on the empty area are re-targeted to the table in its own
                // coordinates, so the menu opens there.
                e = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, m_paletteTable);
                m_paletteTable.dispatchEvent(e);
            }
		});
    }

    /**
     * Returns the name of the associated template.
     * 
     * @return the name of the associated template.
     */
    String getTemplateName()
    {
    	// This is empty rather than null, so callers can test the length.
    	return _templateInfo == null ? "" : _templateInfo.getName();
	}

    /** Builds collection of images used in drag-and-drop operations */
    protected void buildImageLookupMap(TableModel blocks)
    {
    	String name = "default";
    	// This relative path is resolved against the process working directory. If the file is
    	// absent, no default comes from it.
    	File _defaultImageFile = new File("resources/images/32x32/default_blk.gif");
    	if (_defaultImageFile.exists()) {
    		Image image = Toolkit.getDefaultToolkit().createImage(_defaultImageFile.getPath());
    		imageLookupMap.put(name, image);
    		// Create "dragged" version of the image
    		BufferedImage draggedImage = makeDragImage(image, BufferedImage.TYPE_INT_ARGB_PRE, 127);
    		imageLookupMap.put(name + " dragged", draggedImage);
    	}
    	if (blocks == null || blocks.getRowCount() == 0) {
    		return;
    	}
    	for (int i = 0; i < blocks.getRowCount(); i++) {
			// The BlockInfo object is always read from the last column of the blocks model.
			BlockInfo blockInfo = (BlockInfo) blocks.getValueAt(i, blocks.getColumnCount() - 1);
			if (blockInfo == null || blockInfo.getImage() == null) {
				continue;
			}
			name = blockInfo.getTypeKey().getBlockId();
			Image image = blockInfo.getImage();
    		// Create "dragged" version of the image
    		if (name != null && name.length() != 0 && image != null) {
				// Rows whose BlockInfo or image is missing were skipped above. When the default
				// file is absent, the first row's dragged image becomes "default", but only if
				// that first row had an image. "default dragged" is not set in that case.
				imageLookupMap.put(name, image);
					BufferedImage draggedImage = makeDragImage(image, BufferedImage.TYPE_INT_ARGB_PRE, 127);
					imageLookupMap.put(name + " dragged", draggedImage);
				// use image of first found block as a default
				if (i == 0 && !imageLookupMap.containsKey("default")) 
					imageLookupMap.put("default", draggedImage);
			}
    	}
    }

    /**
     * Creates a semi-transparent copy of the specified image.
     * 
     * @param image the source image
     * @param imageType the type of the created image
     * @param alphaValue the alpha applied to opaque pixels
     * @return the semi-transparent copy, or null if the image could not be loaded
     */
    protected BufferedImage makeDragImage(Image image, int imageType, int alphaValue)
    {
        // This blocks until the image is loaded. An interrupted or failed load returns null, and
        // callers put that null into the lookup map as is.
        if ( !waitForImage(image) )
            return null;
		// After a successful wait the sizes are known, so these are real dimensions rather than
		// -1.
		int w = image.getWidth(null);
		int h = image.getHeight(null);
        BufferedImage bufferedImage = new BufferedImage(w, h, imageType);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, null, null);
		int rgb = new Color(0,255,255,alphaValue).getRGB();
		// This moves the alpha into the top byte of an ARGB int; 127 becomes 0x7F000000.
		alphaValue <<= 24;
		int rgb1, rgb2;
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				rgb1 = bufferedImage.getRGB(i, j);
				// The mask keeps only the alpha byte of the pixel.
				rgb2 = rgb1 & 0xff000000;
				// Only fully opaque pixels take the new alpha. For example, 0xFF336699 becomes
				// 0x7F336699. Pixels with any lower alpha, including fully transparent ones, keep
				// their value, so transparent edges stay transparent.
				if ( rgb2 == 0xff000000 )
					rgb1 = rgb1 & 0xffffff | alphaValue;
				bufferedImage.setRGB(i, j,  rgb1);
			}
		}
		return bufferedImage;
    }

    private int m_sID = 0;
    private MediaTracker m_sTracker;

    protected boolean waitForImage(Image image)
    {
        // The tracker is created once per pane and shared by all later waits.
        if ( m_sTracker == null )
            m_sTracker = new MediaTracker(this);
        int id;
        synchronized( this ) {
            // Each image gets a fresh id, so every wait covers only its own image.
            id = m_sID++;
        }
        m_sTracker.addImage(image, id);
        try {
            m_sTracker.waitForID(id);
        }
        catch (InterruptedException ie) {
            return false;
        }
        if (m_sTracker.isErrorID(id))
            return false;
        return true;
    }

    /**
     * Sets the specified view style for the table.
     * 
     * @param style one of available view style; the  STYLE_LARGE_ICONS
     *  STYLE_SMALL_ICONS STYLE_LIST, STYLE_TEXT, STYLE_ICONS_ONLY.
     * @throws IllegalArgumentException if an improper style is specified
     */
    public void setViewStyle(int style)
    {
        if ( getViewStyle() == style )
            return;
        if ( m_style < STYLE_LARGE_ICONS || m_style > STYLE_ICONS_ONLY )
            throw new IllegalArgumentException("wrong style");
        // The model's style is updated and the table is laid out again.
        m_style = style;
        ((PaletteTableModel)m_paletteTable.getModel()).setViewStyle(m_style);
        ((PaletteTable)m_paletteTable).adjustRendering(false);
    }

    /**
     * Returns current view style.
     * 
     * @return current view style.
     * @see #setViewStyle(int)
     */
    public int getViewStyle()
    {
        return ((PaletteTableModel)m_paletteTable.getModel()).getViewStyle();
    }
	
   /**
    * This class implements an table model for use a palette view. 
    * It is intended to use with a JTable.
    */
	private class PaletteTableModel extends AbstractTableModel
	{
		/** Constant defines a large icon style of the view. */
	    public static final int STYLE_LARGE_ICONS = 0;
	    /** Constant defines a small icon style of the view. */
	    public static final int STYLE_SMALL_ICONS = 1;
	    /** Constant defines a list icon style of the view. */
	    public static final int STYLE_LIST = 2;
	    /** Constant defines a text only style of the view. */
	    public static final int STYLE_TEXT = 3;
	    /** Constant defines a icon only (without labels) style of the view. */
	    public static final int STYLE_ICONS_ONLY = 4;
	    private String _name = "";
	    private int m_style = STYLE_LIST;
	    private int m_numColumns;
	    private int m_numRows;


	    public PaletteTableModel()
	    {
	    	// This builds an empty four-column model named "test", so the palette has no blocks.
	    	DefaultTableModel blocks = new DefaultTableModel();
	    	blocks = new DefaultTableModel();
	    	blocks.addColumn("Name");
	    	blocks.addColumn("icon");
	    	blocks.addColumn("type");
	    	blocks.addColumn("tooltip");
	    	init("test", blocks);
	    }

	    public PaletteTableModel(String name, TableModel template)
	    {
	    	init(name, template);
	    }

	    /**
		 * @param name the name of the palette
		 * @param template the blocks of the palette
		 */
		protected void init(String name, TableModel template) 
		{
			_name = name;
            _blocks = template;
            // An initial arrange with -1 gives a single-column layout.
            arrangePalette(-1);
		}

		/**
		 * Arranges the table to the specified number of columns (if there are enough blocks to add all specified columns).
		 * 
		 * @param numColumns preferred number of columns
		 * @return true if the number of columns has changed
		 */
		public boolean arrangePalette(int numColumns)
	    {
	    	int oldNumColumns = m_numColumns;
    		// Only the icon styles may use several columns. List and text styles, and any
    		// non-positive request such as the -1 from init, give one column.
    		if (numColumns > 0 && 
    				getViewStyle() != PaletteTableModel.STYLE_LIST && getViewStyle() != PaletteTableModel.STYLE_TEXT){
    			m_numColumns = numColumns;
    		} else {
    			m_numColumns = 1;
    		}
    		
            if ( _blocks == null ) {
            	m_numColumns = 0;
                m_numRows = 0;
            }else {
                // The column count never exceeds the number of blocks, and an empty palette still
                // gets one column so the row arithmetic never divides by zero.
                if ( m_numColumns > _blocks.getRowCount() )
                	m_numColumns = _blocks.getRowCount();
                if ( m_numColumns == 0 )
                	m_numColumns = 1;
                // The row count rounds up. For example, 7 blocks in 3 columns give 3 rows, and the
                // last row holds one block and two empty cells.
                m_numRows = (int)Math.ceil((double)_blocks.getRowCount()/m_numColumns);
            }
            // The caller rebuilds the table columns only when this returns true.
            return (oldNumColumns != m_numColumns);
	    }

		public Class getColumnClass(int columnIndex)
	    {
	        return String.class;
	    }

	    public String getColumnName(int columnIndex)
	    {
	        return null;
	    }

	    public int getColumnCount()
	    {
	        return m_numColumns;
        }

	    public int getRowCount()
        {
	        return m_numRows;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        /**
         * Cells are never editable, so writes are ignored.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if ( rowIndex < 0 || columnIndex < 0 )
                return null;

            // Blocks are laid out row by row. With 3 columns, cell (2,1) maps to block 7, and any
            // index past the block count yields null, which shows as an empty cell.
            int blockIndex = rowIndex * m_numColumns + columnIndex;
        	BlockInfo blockInfo = getBlockInfo(blockIndex);
            return blockInfo != null ? blockInfo.getTypeKey().getBlockId() : null;
        }

        /**
         * Removes the specified cell from the palette table model. 
         * 
         * @param rowIndex the row index of the cell to remove
         * @param columnIndex the column index of the cell to remove
         * @return true if the cell has been removed
         */
    	public boolean removeValueAt(int rowIndex, int columnIndex)
        {
            int blockIndex = rowIndex * m_numColumns + columnIndex;
            // The index is checked against the block count before removing. The blocks model must
            // be a DefaultTableModel, or the cast below throws.
            if ( rowIndex < 0 || columnIndex < 0 || !(blockIndex < _blocks.getRowCount()) )
                return false;

            ((DefaultTableModel)_blocks).removeRow(blockIndex);
			return true;
        }

    	/**
    	 * Returns the name of the associated palette.
    	 * 
    	 * @return the name of the associated palette.
    	 */
        public String getPaletteName()
        {
            return _name;
        }

        /**
         * Sets the specified view style for the table model.
         * 
         * @param style one of avaiable view style; the  STYLE_LARGE_ICONS
         *  STYLE_SMALL_ICONS, STYLE_LIST, STYLE_TEXT, STYLE_ICONS_ONLY.
         * @throws IllegalArgumentException if an improper style is specified
         */
        public void setViewStyle(int style)
        {
            if ( m_style == style )
                return;
            if ( m_style < STYLE_LARGE_ICONS || m_style > STYLE_ICONS_ONLY )
                throw new IllegalArgumentException("wrong style");
            m_style = style;
        }

        /**
         * Returns current view style of palette table model is in.
         * 
         * @return current view style of palette table model is in.
         * @see #setViewStyle(int)
         */
        public int getViewStyle()
        {
            return m_style;
        }

        protected TableModel getBlocks() {
			return _blocks;
		}
		
        private TableModel _blocks;

        /**
         * Returns tooltip for the specified row and column of palette table model.
         * 
         * @param rowIndex the row index of the tooltip
         * @param columnIndex the column index of the tooltip
         * @return tooltip for the specified row and column of the table
         */
        public String getToolTipAt(int rowIndex, int columnIndex)
        {
            if ( rowIndex < 0 || columnIndex < 0 )
                return null;
            
            int blockIndex = rowIndex * m_numColumns + columnIndex;
            BlockInfo blockInfo = getBlockInfo(blockIndex);
            return blockInfo == null ? null : blockInfo.getTooltip();
        }

        /**
         * Negative indexes are not checked here; callers reject them before computing the index.
         */
        private BlockInfo getBlockInfo(int blockIndex) {
            if ( blockIndex >= _blocks.getRowCount() )
                return null;
            return (BlockInfo)_blocks.getValueAt(blockIndex, _blocks.getColumnCount() - 1);
		}
    }

    /**
     * This class implements an entity palette table. 
     * In fact it is a customized JTable for viewing the specified table model for supported view styles. 
     *
     */
    class PaletteTable extends JTable 
    {
    	protected final String LARGE_ICONS = SimulationAppProperties.LARGE_ICONS_ACTION_LABEL;
        protected final String SMALL_ICONS = SimulationAppProperties.SMALL_ICONS_ACTION_LABEL;
        protected final String LIST = SimulationAppProperties.LIST_ICONS_ACTION_LABEL;
        protected final String TEXT = SimulationAppProperties.TEXT_ICONS_ACTION_LABEL;
        protected final String ICONS_ONLY = SimulationAppProperties.ICONS_ONLY_ACTION_LABEL;
        protected final String BLOCK_INFO = SimulationAppProperties.BLOCK_INFO_ACTION_LABEL;
        protected final String IMPORT_BLOCK = SimulationAppProperties.IMPORT_BLOCK_ACTION_LABEL;
        protected final String REMOVE_BLOCK = SimulationAppProperties.REMOVE_BLOCK_ACTION_LABEL;

        JPopupMenu m_popupMenu;
        int[] m_rowHeights = new int[0];
		protected String m_longestLabel = "LIFO queue";


        /**
         * Constructs a PaletteTable instance for the specified PaletteTableModel.
         * 
         * @param tm the model for used by the table.
         */
    	public PaletteTable(PaletteTableModel tm)
        {
            super(tm);
        	setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            DefaultTableCellRenderer renderer = new EntityRenderer();
            // Set the cell renderer used to draw the data cells of this JTable
            setDefaultRenderer(String.class, renderer);
            setShowHorizontalLines(false);
            setShowVerticalLines(false);
            setRowSelectionAllowed(true);
            ListSelectionModel sm = getSelectionModel();
            sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Row and column selection are both on and each is single, so exactly one cell can be
            // selected.
            setColumnSelectionAllowed(true);
            sm = getColumnModel().getSelectionModel();
            sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // install popup menu
            installPopup();
            // install listeners which make page looking and working like a window
            installListeners();
            // make presentation be in accordance with current component size 
            adjustRendering(true);
            // install drag-and-drop support
            new DnDListener().installDnD(this);
        }

        /**
         * Returns the name of the associated palette.
         * 
         * @return the name of the associated palette.
         */
		public String getPaletteName() 
		{
			return ((PaletteTableModel) getModel()).getPaletteName();
		}

        /**
         * Returns valid selected row (if valid row and selection exist).
         * 
         * @return valid selected row (if valid row and selection exist), -1 otherwise
         */
		private int getSelectedRowEx() 
		{
			// The first selected cell is found by scanning in row-major order; -1 means no cell is
			// selected.
			int selectedRow = -1;
			for (int i = 0; selectedRow < 0  &&  i < getRowCount(); i++) {
				for (int j = 0; j < getColumnCount(); j++) {
					if (isCellSelected(i, j)) {
						selectedRow = i;
						break;
					}
				}
			}
			return selectedRow;
		}

        /**
         * Returns valid selected column (if valid row and and selection exist).
         * 
         * @return valid selected column (if valid row and and selection exist), -1 otherwise
         */
		private int getSelectedColumnEx() 
		{
			int selectedColumn = -1;
			for (int i = 0; selectedColumn < 0 && i < getRowCount(); i++) {
				for (int j = 0; selectedColumn < 0 && j < getColumnCount(); j++) {
					if (isCellSelected(i, j)) {
						selectedColumn = j;
					}
				}
			}
			return selectedColumn;
		}

		/**
		 * Makes presentation of the table to be in accordance with current component size.
		 */
        protected void adjustRendering(boolean toAdjustAll)
        {
            EntityRenderer renderer = (EntityRenderer) getDefaultRenderer(String.class);
            PaletteTableModel ptm = (PaletteTableModel)getModel();
            boolean isAdjusted = false;
            // The renderer is loaded with a fixed sample label so its preferred size is measured
            // the same way on every pass.
            renderer.reset(m_longestLabel);
            if ( toAdjustAll || ptm.getViewStyle() != renderer.getViewStyle() )
            {
                renderer.setViewStyle(((PaletteTableModel)getModel()).getViewStyle());
                // adjust row height through getting preferred height a row renderer
                setRowHeight(renderer.getPreferredSize().height);
                isAdjusted = true;
            }
            // Columns are fitted to the current width. A 250-pixel table with 80-pixel cells gets
            // 3 columns. Before the table has a size the width is 0, which arrangePalette turns
            // into one column.
            int preferredNumColumns = getWidth()/renderer.getPreferredSize().width;
            if ( ptm.arrangePalette(preferredNumColumns) ) {
                isAdjusted = true;
                // Column objects are recreated only when the model's column count changed.
                createDefaultColumnsFromModel();
            }
            if (isAdjusted) {
                // adjust row heights if needed
                if (m_rowHeights.length != ptm.getRowCount()) {
                    m_rowHeights = new int[ptm.getRowCount()];
                }
                for (int row = 0; row < m_rowHeights.length; row++) {
                    m_rowHeights[row] = 0;
                    int height;
                    for (int column = 0; column < ptm.getColumnCount(); column++) {
                        // Each row takes the height of its tallest cell. An empty row falls back
                        // to the current row height. The shared row height only grows, never
                        // shrinks, in this loop.
                        Component rendererComponent = renderer.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column);
                        height = rendererComponent.getPreferredSize().height;
                        if (height > m_rowHeights[row])
                            m_rowHeights[row] = height;
                    }
                    if (m_rowHeights[row] <= 0)
                        m_rowHeights[row] =  getRowHeight();
                    if (m_rowHeights[row] > getRowHeight())
                        setRowHeight(m_rowHeights[row]);
                }
            }
            if (isAdjusted) {
                // This tells the JTable to reread the row and column counts after the model was
                // rearranged.
                ptm.fireTableStructureChanged();
            }
        }
        
        /**
         * Installs popup menu to the table.
         */
        protected void installPopup()
        {
            // create popup menu with possibilities of changing view style
            m_popupMenu = new JPopupMenu();
            ActionListener al = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    PaletteTableModel ptm = (PaletteTableModel)PaletteTable.this.getModel();
                    boolean toAdjust = false;
                    if ( LARGE_ICONS.equals(e.getActionCommand()) )
                    {
                        if ( ptm.getViewStyle() != PaletteTableModel.STYLE_LARGE_ICONS )
                        {
                            ptm.setViewStyle(PaletteTableModel.STYLE_LARGE_ICONS);
                            toAdjust = true;
                        }
                    }
                    else if ( SMALL_ICONS.equals(e.getActionCommand()) )
                    {
                        if ( ptm.getViewStyle() != PaletteTableModel.STYLE_SMALL_ICONS )
                        {
                            ptm.setViewStyle(PaletteTableModel.STYLE_SMALL_ICONS);
                            toAdjust = true;
                        }
                    }
                    else if ( LIST.equals(e.getActionCommand()) )
                    {
                        if ( ptm.getViewStyle() != PaletteTableModel.STYLE_LIST )
                        {
                            ptm.setViewStyle(PaletteTableModel.STYLE_LIST);
                            toAdjust = true;
                        }
                    }
                    else if ( TEXT.equals(e.getActionCommand()) )
                    {
                        if ( ptm.getViewStyle() != PaletteTableModel.STYLE_TEXT )
                        {
                            ptm.setViewStyle(PaletteTableModel.STYLE_TEXT);
                            toAdjust = true;
                        }
                    }
                    else if ( ICONS_ONLY.equals(e.getActionCommand()) )
                    {
                        if ( ptm.getViewStyle() != PaletteTableModel.STYLE_ICONS_ONLY )
                        {
                            ptm.setViewStyle(PaletteTableModel.STYLE_ICONS_ONLY);
                            toAdjust = true;
                        }
                    }
                    if (toAdjust) {
                    	adjustRendering(false);
                    }
                }
            };
            PaletteTableModel ptm = (PaletteTableModel)getModel();
            ButtonGroup itemGroup = new ButtonGroup();
            JMenuItem menuItem;
            JMenuItem[] styleItems = new JRadioButtonMenuItem[5];
            menuItem = new JRadioButtonMenuItem(LARGE_ICONS);
            menuItem.addActionListener(al);
            // The items are stored by style constant, so the loop index below equals the style it
            // selects.
            styleItems[PaletteTableModel.STYLE_LARGE_ICONS] = menuItem;
            menuItem = new JRadioButtonMenuItem(SMALL_ICONS);
            menuItem.addActionListener(al);
            styleItems[PaletteTableModel.STYLE_SMALL_ICONS] = menuItem;
            menuItem = new JRadioButtonMenuItem(LIST);
            menuItem.addActionListener(al);
            styleItems[PaletteTableModel.STYLE_LIST] = menuItem;
            menuItem = new JRadioButtonMenuItem(TEXT);
            menuItem.addActionListener(al);
            styleItems[PaletteTableModel.STYLE_TEXT] = menuItem;
            menuItem = new JRadioButtonMenuItem(ICONS_ONLY);
            menuItem.addActionListener(al);
            styleItems[PaletteTableModel.STYLE_ICONS_ONLY] = menuItem;
            for (int i = 0; i < styleItems.length; i++) {
            	m_popupMenu.add(styleItems[i]);
            	itemGroup.add(styleItems[i]);
            	if (ptm.getViewStyle() == i) {
            		itemGroup.setSelected(styleItems[i].getModel(), true);
            	}
            }

            m_popupMenu.add(new JSeparator());

            // The selection is read when the menu is built. The block-specific items appear only
            // when a non-empty cell is selected.
            final int selectedRow = getSelectedRowEx();
            final int selectedColumn = getSelectedColumnEx();

			if (selectedRow >= 0 && selectedColumn >= 0
					&& getValueAt(selectedRow, selectedColumn) != null) {

            	// create a palette item popup menu item
	            menuItem = new JMenuItem(BLOCK_INFO);
	            al = new ActionListener()
	            {
	            	BlockInfoDialog _dialog = new BlockInfoDialog(null, 
	            			SimulationAppProperties.BLOCK_INFO_WINDOW_TITLE, true);
	                public void actionPerformed(ActionEvent e)
	                {
	                    // The selection is read again when the action runs, because the menu may
	                    // outlive the selection it was built for.
	                    int row = getSelectedRowEx();
	                    int column = getSelectedColumnEx();
	                    Object block = getValueAt(row, column);
						if (block == null)
							return;
						// The BlockInfo is looked up by palette name and the displayed block id.
						BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(
								getPaletteName(), block.toString());
						String oldName = blockInfo.getTypeKey().getBlockId();
						Image oldImage = (Image) imageLookupMap.get(oldName);

						_dialog.setServed(blockInfo);
						_dialog.setVisible(true);
						if (blockInfo != null && _dialog.isOk()) {
							String name = blockInfo.getTypeKey().getBlockId();
							// After the dialog, a renamed block has its old image keys dropped and
							// new ones added under the new id. A changed image is reloaded under
							// the current id.
							if (!name.equals(oldName)) {
								imageLookupMap.remove(oldName);
								imageLookupMap.remove(oldName + " dragged");
								imageLookupMap.put(name, blockInfo.getImage());
								BufferedImage image = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
								imageLookupMap.put(name + " dragged", image);
							}
							if (blockInfo.getImage() != oldImage) {
								imageLookupMap.put(name, blockInfo.getImage());
								BufferedImage image = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
								imageLookupMap.put(name + " dragged", image);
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
	    				if (block == null)
	    					return;
                		int isYes = JOptionPane.showConfirmDialog(PaletteTable.this, 
                				SimulationAppProperties.TEMPLATE_REMOVE_BLOCK_MESSAGE);
                	    if (JOptionPane.YES_OPTION != isYes)
                	    	return;
						BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(
								getPaletteName(), block.toString());
						String name = blockInfo.getTypeKey().getBlockId();
						// Both image keys are dropped before the row is removed, while the id can
						// still be resolved.
						imageLookupMap.remove(name);
						imageLookupMap.remove(name + " dragged");
						
	    				((PaletteTableModel) getModel()).removeValueAt(row, column);
	                	// A full adjust is needed because removing a block shifts every later cell
	                	// and may change the row count.
	                	adjustRendering(true);
	                }
	            };
	            menuItem.addActionListener(al);
	            m_popupMenu.add(menuItem);
            }
            
            // create a block from file popup menu item
            menuItem = new JMenuItem(IMPORT_BLOCK);
            al = new ActionListener()
            {
            	BlockInfoDialog _dialog = new BlockInfoDialog(null, 
            			SimulationAppProperties.IMPORT_BLOCK_WINDOW_TITLE, true);
                public void actionPerformed(ActionEvent e)
                {
                	_dialog.setServed(null);
					_dialog.setVisible(true);
					if ( _dialog.isOk() ) {
						String blockName = _dialog.getName();
						// The new block is described as a "block" element with name and type
						// attributes and icon and tooltip children, and is then registered with
						// BlockMap.
						Element blockDesc = _templateInfo.createElement("block");
						blockDesc.setAttribute("name", blockName);
						blockDesc.setAttribute("type", _dialog.getPath());
						Element child = _templateInfo.createElement("icon");
						child.setTextContent(_dialog.getImagePath());
						blockDesc.appendChild(child);
						child = _templateInfo.createElement("tooltip");
						child.setTextContent(_dialog.getTooltip());
						blockDesc.appendChild(child);
						try {
							// addBlock may throw, and any exception is shown to the user as an
							// error dialog instead of propagating.
							BlockMap.getInstance().addBlock(getPaletteName(), blockName, blockDesc);
							BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(
									getPaletteName(), blockName);
							if (blockInfo != null) {
								String name = blockInfo.getTypeKey().getBlockId();
								imageLookupMap.put(name, blockInfo.getImage());
								BufferedImage image = makeDragImage(blockInfo.getImage(), BufferedImage.TYPE_INT_ARGB_PRE, 127);
								imageLookupMap.put(name + " dragged", image);
		                    	adjustRendering(true);
							}
							BlockMap.getInstance().saveTemplate(_templateInfo.getName());
						} catch (Exception ex) {
							GUIUtilities
							.showErrorDialog(
									SimulationAppProperties.TEMPLATE_ADD_BLOCK_ERROR_MESSAGE_FMT,
									new Object[] { ex.getMessage() });
						}
					}
                }
            };
            menuItem.addActionListener(al);
            m_popupMenu.add(menuItem);
        }

        /**
         * Installs various listeners to make presentation and behavior of the palette page acting like a window.
         */
        protected void installListeners()
        {
            addMouseListener(new MouseAdapter()
            {
                // show popup menu on popup trigger
                public void mouseReleased(MouseEvent e)
                {
                    invokePopup(e);
                }
            });

            // install mouseListener should be added to pane where this table will be added
            addHierarchyListener(new HierarchyListener()
            {
                public void hierarchyChanged(HierarchyEvent e)
                {
                    // Each time the parent changes, a popup mouse listener is added to the new
                    // parent, so a click beside the table still opens the menu.
                    if ( (e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 )
                        getParent().addMouseListener(new MouseAdapter()
                        {
                        	// just to provide "usual" popup menu working when right mouse button pressed
                            public void mouseReleased(MouseEvent e)
                            {
                                invokePopup(e);
                            }
                        });
                }
            });

            addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                	// make the table adjust presentation to working area as much as possible 
                    adjustRendering(false);
                }
            });
            
        	Action saveTemplate = new AbstractAction() {
        		public void actionPerformed(ActionEvent e) {
        			TemplateInfo ti = PalettePane.this._templateInfo;
        			BlockMap.getInstance().saveTemplate(ti.getName());
        		}
        	};

        	// Ctrl+S saves the template of this pane by name.
        	getInputMap().put(
        			KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK),
        			"saveTemplate");
        	getActionMap().put("saveTemplate", saveTemplate);

        	// define keystroke for invoking popup menu
            getInputMap().put(KeyStroke.getKeyStroke("shift F10"), "shift F10");
            getActionMap().put("shift F10", new AbstractAction()
            {
				public void actionPerformed(ActionEvent e) 
				{
					PaletteTable.this.invokePopup(e);
				}
            });

            // make the associated template the focused one when the table receives focus
            FocusAdapter fl = new FocusAdapter()
            {
				public void focusGained(FocusEvent e) 
				{
		        	// getTemplateName returns an empty string when there is no template, and then
		        	// nothing is focused.
		        	String templateName = getTemplateName();
		        	if (templateName.length() > 0) {
			        	BlockMap.getInstance().setFocusededTemplate(templateName);
		        	}
				}
			};
            addFocusListener(fl);
        }

        /**
         * Invokes palette table popup menu due to keyboard event.
         * 
         * @param e the keyboard event which triggers the menu to pop up.
         */
        protected void invokePopup(ActionEvent e)
        {
            int columnIndex = getSelectedColumn();
            int rowIndex = getSelectedRow();
            Point point = null;
            Rectangle visibleRect = getVisibleRect();
        	// get selected cell rectangle (if exists) to place popup at its center
            if ( columnIndex >= 0 && rowIndex >= 0 )
            {
                Rectangle selectionRect = getCellRect(rowIndex, columnIndex, false);
                int x = selectionRect.x + selectionRect.width/2;
                int y = selectionRect.y + selectionRect.height/2;
                // The selected cell's centre is used only when it is visible; otherwise the menu
                // opens at the centre of the visible area.
                if ( visibleRect.contains(x, y) )
                    point = new Point(x, y);
            }
            // if selected cell does not exist
            if ( point == null )
            {
            	// get visible central midpoint
                int x = visibleRect.x + visibleRect.width/2;
                int y = visibleRect.y + visibleRect.height/2;
                point = new Point(x, y);
            }
            invokePopup(point);
        }
        
        /**
         * Invokes palette table popup menu due to mouse event.
         * 
         * @param e the mouse event which triggers the menu to pop up.
         */
        protected void invokePopup(MouseEvent e)
        {
            if ( e.isPopupTrigger() )
            {
                // select cell with which where right click has been done
                Point p = e.getPoint();
                int columnIndex = columnAtPoint(p);
                // A popup click first selects the cell under the pointer, so the rebuilt menu
                // targets that block.
                int rowIndex = rowAtPoint(p);
                if ( columnIndex >= 0 && rowIndex >= 0 )
                    changeSelection(rowIndex, columnIndex, false, false);
                // show popup 
                invokePopup(e.getPoint());
            }
        }

        private void invokePopup(Point point)
        {
            // reinstall popup in order to set selected item appropriately to current view style
            installPopup();
            m_popupMenu.show(this, point.x, point.y);
        }
        
        /**
         * Does needed adjustment of presentation if table has been changed in size.
         */
        protected void paintComponent(Graphics g)
        {
            // When the rows or columns fill less than the component, with 10 pixels of slack, this
            // pass lays out again and schedules a repaint instead of painting.
            if ( (getRowCount() > 0 && getRowCount()*getRowHeight() < getHeight() - 10) ||
                 (getColumnCount() > 0 && getColumnModel().getTotalColumnWidth() < getWidth() - 10) )
            {
                doLayout();
                repaint();
            }
            else
            	super.paintComponent(g);
        }
    }
    
    /**
     * This class implements entity renderer (label and icon) which can 
     *  dynamically change its "appearance" to be in accordance with a wide set of view style.
     *
     */
    class EntityRenderer extends DefaultTableCellRenderer 
    {
        /**
         * One icon instance is shared by every cell. Its image is swapped just before each cell is
         * painted.
         */
        ImageIcon m_imageIcon = new ImageIcon();
        int m_viewStyle;
        Image m_defaultImage;
        String m_emptyLabel = "";
        PaletteTableModel _ptm;
        
        /**
         * Constructs a EntityRenderer instance.
         */
        public EntityRenderer()
        {
        	// set default presentation for unknown entity 
        	m_defaultImage = (Image) imageLookupMap.get("default");
        	if(m_defaultImage != null)
        		m_imageIcon.setImage(m_defaultImage);
     		setText("");
   			setIcon(m_imageIcon);
        }

        public void reset(String label)
        {
	        if ( getViewStyle() != PaletteTableModel.STYLE_TEXT ) {
	        	setIcon(m_imageIcon);
	        	try {
	        		// The sample label is also used as an image key; a missing entry is swallowed.
	        		m_imageIcon.setImage((Image) imageLookupMap.get(label));
	        	} catch (Exception ex) {
	        	}
	        }
	        setText(label);
        }
        
        /**
         * Stuffs the specified icon/value and for the specified table cell into the renderer.
         */
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // Empty cells never show selection or focus, and focus is drawn only on the selected
            // cell.
            if ( value == null )
                hasFocus = isSelected = false;
            // if the cell is in focus - don't paint focused block if the cell is not selected
            if ( hasFocus && !isSelected )
                hasFocus = false;
            // The superclass sets text, colours and border from value and flags before the icon is
            // adjusted.
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        if ( value != null && getViewStyle() != PaletteTableModel.STYLE_TEXT ) {
	        	if (renderer.getIcon() == null) {
	        		renderer.setIcon(m_imageIcon);
	        	}
	        	try {
	        		// The image is looked up by block id, the same key buildImageLookupMap used.
	        		// Exceptions from a missing or bad image are swallowed so the cell still
	        		// renders.
	        		Image image = (Image) imageLookupMap.get(value.toString());
					m_imageIcon.setImage(image);
				} catch (Exception ex) {
				}
	        	// In icons-only style the label text is cleared after the superclass has set it.
	        	if (getViewStyle() == PaletteTableModel.STYLE_ICONS_ONLY)
	        		setText(m_emptyLabel);
	        }
	        else {
	        	renderer.setIcon(null);
	        }
	        if (value != null) {
	        	// The model is cached on first use and supplies each cell's tooltip.
	        	if (_ptm == null)
	        		_ptm = (PaletteTableModel)table.getModel();
	        	renderer.setToolTipText(_ptm.getToolTipAt(row, column));
	        }
            return renderer;
        }

        /**
         * Sets the specified view style for the renderer.
         * 
         * @param style one of avaiable view style; the  STYLE_LARGE_ICONS
         *  STYLE_SMALL_ICONS, STYLE_LIST, STYLE_TEXT, STYLE_ICONS_ONLY.
         */
        public void setViewStyle(int style)
        {
	        switch(style) {
	            case PaletteTableModel.STYLE_LARGE_ICONS:
		        	setVerticalTextPosition(SwingConstants.BOTTOM);
		        	setHorizontalTextPosition(SwingConstants.CENTER);
		        	setHorizontalAlignment(SwingConstants.CENTER);
		        	setIcon(m_imageIcon);
                    break;
	            case PaletteTableModel.STYLE_ICONS_ONLY:
		        	setVerticalTextPosition(SwingConstants.CENTER);
		        	setHorizontalTextPosition(SwingConstants.CENTER);
		        	setHorizontalAlignment(SwingConstants.CENTER);
		        	setIcon(m_imageIcon);
                    break;
	            case PaletteTableModel.STYLE_LIST:
	            case PaletteTableModel.STYLE_SMALL_ICONS:
		        	setVerticalTextPosition(SwingConstants.CENTER);
		        	setHorizontalTextPosition(SwingConstants.RIGHT);
		        	setHorizontalAlignment(SwingConstants.LEFT);
		        	setIcon(m_imageIcon);
		        	break;
	            case PaletteTableModel.STYLE_TEXT:
		        	setHorizontalAlignment(SwingConstants.LEFT);
		    		setIcon(null);
                    break;
                // Unknown styles leave the layout unchanged but are still recorded.
                default:
                    break;
            }
            m_viewStyle = style;
        }

        public int getViewStyle()
        {
            return m_viewStyle;
        }
    }

    /**
     * This class implements drag-and-drop listener for use between palette table (in template view) 
     * and desktopView (on canvas with the template).
     *
     */
    class DnDListener implements DragSourceListener, DragGestureListener, DragSourceMotionListener
    {
        private PaletteTable _paletteTable;
        private JPopupMenu m_imagePopup;
        private Image m_dragImage;
        private String m_dragString;

        private JComponent m_compInPopup = new JComponent()
        {
            ImageIcon m_imageIcon = new ImageIcon();
            Color color = new Color(255,0,0,127);
            
    		{
    			setOpaque(true);
    		}

			protected void paintComponent(Graphics g) {
				
				// This draws the current drag image at its own size.
				g.drawImage(m_dragImage, 0, 0, m_dragImage.getWidth(null), m_dragImage.getHeight(null), this);
			}

			public Dimension getPreferredSize() 
			{
				try {
					return new Dimension(m_dragImage.getWidth(null), m_dragImage.getHeight(null));
				}
				catch (Exception ex) {
				}
				// This is the fallback size when there is no drag image and reading its size
				// throws.
				return new Dimension(24, 24);
			}
        };

        /**
         * Sets drag-and-drop listener for the specified palette table.
         * 
         * @param paletteTable the table the drag-and-drop listener to set to.
         */
        protected void installDnD(PaletteTable paletteTable)
        {
        	_paletteTable = paletteTable;
            // Drags are offered as copies only.
            DragSource dragSource = new DragSource();
            // Create the association between the drag source (the JTable)
            // and the listener to react to drag-n-drop events
            dragSource.createDefaultDragGestureRecognizer(paletteTable, 
                                    DnDConstants.ACTION_COPY, this);
            // interested in the motion events
            dragSource.addDragSourceMotionListener(this);
            
            installDragImagePopup();
        }
        
        /**
         * Installs popup menu being familiar with image being dragged.
         */
        protected void installDragImagePopup()
        {
        	// Without a "default" image the popup is created only once.
        	Image image = (Image) imageLookupMap.get("default");
            if (image == null && m_imagePopup != null)
            	return;
            m_imagePopup = new JPopupMenu();
        	m_dragImage = (Image) imageLookupMap.get("default dragged");
            m_imagePopup.setBorder(new EmptyBorder(1, 1, 1, 1));
            // The background alpha is zero, so only the image shows around the 1-pixel border.
            m_imagePopup.setBackground(new Color(255,255,255,0));
            m_imagePopup.add(m_compInPopup);
            
        }

		public void dragGestureRecognized(DragGestureEvent e)
		{
			Point p = e.getDragOrigin();
		    int columnIndex = _paletteTable.columnAtPoint(p);
		    int rowIndex = _paletteTable.rowAtPoint(p);
		    // A drag starting outside any cell, or on an empty cell, is ignored.
		    if ( columnIndex >= 0 && rowIndex >= 0 )
		    {
		    	// check whether the selected cell contains map entity name or not
		        Object value = _paletteTable.getValueAt(rowIndex, columnIndex);
		        if ( value == null )
		            return;
		        String key = value.toString();
        		// install popup with image being familiar with current icon and label
        		if (m_dragImage == null || m_imagePopup == null)
	        		installDragImagePopup();
        		// The image for this block's drag is its own dragged copy, or "default dragged"
        		// when it has none.
        		m_dragImage = (Image) imageLookupMap.get(key + " dragged");
        		if(m_dragImage == null)
        			m_dragImage = (Image) imageLookupMap.get("default dragged");
	            m_dragString = key;
	            // start actual drag-and-drop operation with the current entity name 
	            String blockId = _paletteTable.getPaletteName() + ":" + value.toString();
	            // The transferred string is the palette name, a colon, then the block id. Block
	            // "Queue" in palette "Basic" becomes "Basic:Queue".
	            e.getDragSource().
	                startDrag(e, DragSource.DefaultCopyDrop,
	                        new StringSelection(blockId), this);
		        return;
		    }
		}

		/**
		 * This hides the image popup once the drop completes, whether or not it succeeded.
		 */
		public void dragDropEnd(DragSourceDropEvent e)
		{
    	    // hide image being used at a popup while drag-and-dropping 
            if (m_imagePopup != null)
                m_imagePopup.setVisible(false);
		}
		
        public void dragEnter(DragSourceDragEvent e) {}

        public void dragExit(DragSourceEvent e) {}

        public void dragOver(DragSourceDragEvent e) {}

        public void dropActionChanged(DragSourceDragEvent e) {}

        /**
         * Changes location of popup with image being dragged if mouse changes its screen coordinates.
         */
        public void dragMouseMoved(DragSourceDragEvent e)
        {
             // When there is no drag image, no popup follows the cursor.
             if ( m_dragImage == null )
                 return;

			// These are screen coordinates of the pointer.
			Point p = new Point(e.getX(), e.getY());
		    Dimension size = m_compInPopup.getPreferredSize();
		    Component frame = SwingUtilities.getRoot(_paletteTable);
		    Rectangle bounds = frame.getBounds();
		    // The drag event gives screen coordinates. When the pointer has left the palette's own
		    // window, another open frame that contains it is used. If none does, the palette's
		    // window stays the popup owner.
		    if ( !bounds.contains(p) )
		    {
                // look for another frame containing the mouse location
		    	Frame[] frames = Frame.getFrames();
                for ( int i = 0; i < frames.length; i++ ) {
                    if ( frames[i].getBounds().contains(p) )
                    {
                        frame = frames[i];
                        break;
                    }
                }
		    }
		    // This turns the screen point into the frame's own coordinate space, which is what
		    // show expects.
		    SwingUtilities.convertPointFromScreen(p, frame);
            // The popup is centred on the cursor. For a 32 by 32 drag image it is shown 16 pixels
            // left of and above the pointer, in the chosen frame's coordinates.
            m_imagePopup.show(frame, p.x - size.width/2, p.y - size.height/2);
        }
    }
}

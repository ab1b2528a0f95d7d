/*
 * Shows a data model as a Swing table inside the result viewer, with a save action, copy and
 * select-all actions, and a toggle between variable names and labels in the column headers and
 * tooltips. init builds the table, applies any where clause and sizes a description column from
 * sampled values. It then reads a BYSET setting from the viewer's XML node before handing the
 * table to a BysetHelper, which calls back through the builder interface. Printing caches a page
 * layout in fields on the first print call of each job. Each page is one slice of rows from one
 * group of columns.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.ColumnHeaderToolTips;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Random;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SgTableView extends SGViewer  implements BysetBuilderIF 
{
	private static final long serialVersionUID = 6261329683525297382L;
	private static Logger logger = Logger.getLogger(SgTableView.class);
	protected JMenuItem m_menuItemSave;
	protected JTableComponent bipTable;
	public String m_tableType;
    protected JMenuItem menuItemCopy;
	protected JMenuItem menuItemSwitch;
	protected JMenuItem menuItemSelect;
	protected JMenuItem popupItemSelect;
	protected JMenuItem popupItemSwitch;
	/**
	 * True while headers show variable names; the switch menu text then offers labels.
	 */
	private boolean vnames = false;
	private int ncols;
	private TableColumn tc;
	private ColumnHeaderToolTips tips;
	private TableColumnModel	tcm;
    private final String SHOW_VARNAMES = RB.getString("menus.sgTableView.showVarNames.txt");
	protected JPopupMenu popup;
	//Variables used in printing
	private boolean pageinfoCalculated = false;
	private int totalNumPages = 1;
	private int prevPageIndex = 0;
	private int subPageIndex;
	private int subTableSplitSize ;
	private int[] subTableSplit;
	private int fontHeight;
	private double pageHeight;
	private JTableHeader tableHeader;
	private int headerHeight;
	private double pageWidth ;
	private int tableHeight;
	private int rowHeight;
	private int tableHeightOnFullPage;
	private int rowSplitSize;
	private int standardColumnWidth;
	private int margin = 20;
	private BysetHelper bysetHelper;
	private HashMap<String, String> settingsMap = new HashMap<String, String>();
	private JPanel graphPanel;
	private JPanel selectPanel;
	private JPanel innerSelectPanel;
	
	 /**
	  * Opens the context menu on press or release, whichever the platform treats as the popup
	  * trigger; popup must already be built by setupMenu.
	  */
	 class TablePopupListener extends MouseAdapter {
	      private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
            	popup.show(e.getComponent(), e.getX(), e.getY());
            }
         }

         @Override
         public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
         }

         @Override
         public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
         }
	 }
	
	public SgTableView()
	{
		super();
	}
	
	public SgTableView(final String tableType)
	{
	    super();
		m_tableType = tableType;
	}

    public void actionPerformed(final ActionEvent ae) 
	{
		final Object source = ae.getSource();
		if (source == m_menuItemSave) 
		{
			save();
		}
		else if (source == menuItemCopy)
		{
			this.copy();
		}
		else if (source == menuItemSelect || source == popupItemSelect)
		{
			bipTable.getTable().selectAll();
		}
		else if (source == menuItemSwitch || source == popupItemSwitch) 
		{
	   		// Each click flips between labels and names and relabels both switch items to offer
	   		// the other mode. Tooltips are rebuilt afterwards so they match the current columns.
	   		if(vnames)
	   		{
	   			bipTable.setUseVariableDescription(true);
                VisualUtilities.setup(popupItemSwitch, SHOW_VARNAMES);
                VisualUtilities.setup(menuItemSwitch, SHOW_VARNAMES);
	   			vnames = false;
	   		}
	   		else
	   		{
	   			bipTable.setUseVariableDescription(false);
	        	VisualUtilities.setup(popupItemSwitch, RB.getString("menus.sgTableView.showVarLabels.txt"));
                VisualUtilities.setup(menuItemSwitch, RB.getString("menus.sgTableView.showVarLabels.txt"));
	   			vnames = true;
	   		}
	   		showToolTips();
		}
	}
	
	@Override
	public boolean canCopy()
	{
		return true;
	}
	
	@Override
	public boolean canSave() 
	{
	 	return viewHelper.canSave();
	}
	
	public void copy()
	{
    	JTable cTable = bipTable.getTable();
    	new  SgTableCopy(cTable);
	}
	
	@Override
	public void init() throws ResultViewException, Exception
	{
	    super.init();
	    logger.debug("SgTableView init()->dataModel="+dataModel+" dataModel.getDataName()="+dataModel.getDataName());
		bipTable = new JTableComponent();
		bipTable.setDataSource(dataModel);
		bipTable.setHeaderWrap(true);
		// Once the viewer is at least as wide as the table, columns are stretched to fill it;
		// narrower viewers keep their widths so the table can scroll.
		bipTable.getTable().addComponentListener(new ComponentListener() {
			public void componentShown(ComponentEvent e) {
			}
			
			public void componentResized(ComponentEvent e) {
				if(getWidth() >= bipTable.getTable().getWidth() ){
					bipTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}
				
			}
			
			public void componentMoved(ComponentEvent e) {
			}
			
			public void componentHidden(ComponentEvent e) {
			}
		});
		// The where clause is applied before the column count is captured, so ncols and the
		// tooltips reflect the filtered table.
		if(tableWhereClause != null)
		{
			bipTable.applyWhereClause(getWhereClause(),true);
			logger.debug("SGTV whereClause="+getWhereClause()+"\n **tableWhereClause="+tableWhereClause);
		}
		logger.debug("SGTV..table name="+ dataModel.getDataName()+" RowCount="+bipTable.getTable().getRowCount());
		tips = new ColumnHeaderToolTips();
		tcm = bipTable.getTable().getColumnModel();
	    ncols = tcm.getColumnCount();
		calculateAndAssignColumnWidth("clus_desc");
		logger.debug("SGTV: ncols=" + ncols + " datamModel.getNumVars()=" + dataModel.getNumVars());
        showToolTips();
		bipTable.getTable().getTableHeader().addMouseMotionListener(tips);

		add(bipTable);
		// Settings must be read before BysetHelper is created, because the helper can ask
		// getBysetVariable for the BYSET value this fills in.
		getSettings(this.getXMLNode());
		graphPanel = new JPanel();
		selectPanel = new JPanel();
    	innerSelectPanel = new JPanel();
    	bysetHelper = new BysetHelper(graphPanel, selectPanel, innerSelectPanel, this);
    	bysetHelper.createPanels(bipTable);
		add(graphPanel, BorderLayout.CENTER);
	}

	@Override
	public String getBysetVariable() 
	{
		return settingsMap.get("BYSET");
	}

	/**
	 * Scans only direct element children named Setting, skipping Keys. The role is tried as Role,
	 * role and ROLE, and the value as value, VALUE and Value. Roles are compared uppercased, and
	 * only BYSET is stored; its value may be null if no spelling matched.
	 */
	private void getSettings(Node node) {

	    if( node == null ){
		return;
	    }
	    NodeList children = node.getChildNodes();
	    Node child;
	    for (int k = 0; k < children.getLength(); k++) {
		child = children.item(k);
		if (child.getNodeType() == Node.ELEMENT_NODE) {
		    if(child.getNodeName().equals("Keys")){
			continue;
		    }
		    if (child.getNodeName().equals("Setting")) {
			NamedNodeMap attrs = child.getAttributes();
			String role = Utility.getAttribute(attrs, "Role");
			if (role == null) {
			    role = Utility.getAttribute(attrs, "role");
			}
			if (role == null) {
			    role = Utility.getAttribute(attrs, "ROLE");
			}
			if (role != null) {
			    role = role.toUpperCase();
			}
			String value = Utility.getAttribute(attrs, "value");
			if (value == null) {
			    value = Utility.getAttribute(attrs, "VALUE");
			}
			if (value == null) {
			    value = Utility.getAttribute(attrs, "Value");
			}

			if (role != null) {
			    if (role != null) {
				role = role.toUpperCase();
			    }
			    if (role.equals("BYSET")) {
				settingsMap.put(role,value);
			    }
			}
		    }
		}
	    }
	}
	
	/**
	 * Sets the named column's preferred width from the average text length of up to ten randomly
	 * chosen rows, times five. Example: a starting width of 75 and ten samples of length 20 give
	 * (75 + 200) / 10 = 27, so the preferred width is 135. A missing column returns early. Zero
	 * rows or non-string values raise an exception, which is logged at debug level, and the width
	 * is left unchanged.
	 */
	private void calculateAndAssignColumnWidth(String columnName) {
		int numberOfVars;
		int descTermsIndex = 0;
		boolean foundColumn = false;
		try{
		numberOfVars = dataModel.getNumVars();
		for(int i =0 ; i < numberOfVars ; i++){
			if(columnName.equalsIgnoreCase(dataModel.getVarName(i))){
				descTermsIndex = i;
				foundColumn = true;
				break;
			}
		}
		if(!foundColumn){
			return ;
		}
		int defaultSampleNo = 10;
		int multiplierForWidth = 5;
		int noOfObs = dataModel.getNumObs();
		
		int noOfSamples = defaultSampleNo >= noOfObs ? noOfObs : defaultSampleNo;
		// The variable index is used directly as a table column index, which assumes no
		// observation-number column shifts them.
		TableColumn column = getColumnForIndex(descTermsIndex);
		Random random = new Random();
		int width = column.getWidth();
		for(int i =0 ; i < noOfSamples; i ++){
			width += getLengthOfColumn(descTermsIndex,noOfObs,random);
		}
		width /= noOfSamples;
		column.setPreferredWidth(width * multiplierForWidth);
		}catch(Exception ex){
			logger.debug("Not able to determine the width of column :"+ columnName);
		}
		
	}

	public TableColumn getColumnForIndex(int descTermsIndex) {
		return bipTable.getTable().getColumnModel().getColumn(descTermsIndex);
	}

	public int getLengthOfColumn(int columnIndex,int noOfObservations,Random random) {
		// Samples with replacement, so one row may be counted more than once; noOfObservations
		// must be positive for nextInt.
		return ((String)dataModel.getValue(columnIndex, random.nextInt(noOfObservations))).length();
	}

	/**
	 * When the observation-number column is shown, column 0 keeps its own header text as the tip
	 * and every later column i takes the label of variable i - 1; for example, column 3 shows the
	 * label of variable 2.
	 */
	protected void showToolTips() 
	{
		for (int i=0; i<ncols; i++) {
	           tc = tcm.getColumn(i);
	           if ( i == 0 && bipTable.isObsNumberColumnVisible() ) {
		      tips.setToolTip(tc, bipTable.getTable().getColumnName(0));
	           } else {
		      // Installs a tip as the tooltip for the specified column or cell.
		      tips.setToolTip(tc, dataModel.getVarLabel(bipTable.isObsNumberColumnVisible() ? i - 1 : i));
	           }
		}
	}

	public void save() 
	{
		viewHelper.saveSgTable(getData(m_key).getFileName());
	}
	
	@Override
	public void addBysetWhereClause(String filterValue) 
	{
		bysetHelper.addBysetWhereClause(filterValue);
	}
	
	@Override
	public void setKey(String key) 
	{
		m_key = key;
	}
	
	private ImageIcon getImageIcon(String imageFileName)
	{
		Image image = ImageLoader.getIcon(imageFileName+".gif", 16);
		return new ImageIcon(image);
	}
	
	@Override
	protected void setupMenu(final JMenuBar menu) 
    {
    	// Menu 0 is taken as the actions menu and menu 1 as the edit menu; the bar must already
    	// have both.
    	JMenu actionsMenu = menu.getMenu(0);
        if (canSave()) {
            // The old save item's listener is removed before it is replaced, so a repeated setup
            // does not leave a stale item firing saves.
            if( m_menuItemSave != null ){
                m_menuItemSave.removeActionListener(this);
            }
            m_menuItemSave = new JMenuItem(getImageIcon("SaveAs"));
            VisualUtilities.setup(m_menuItemSave,RB.getString("menus.sgTableView.saveas.txt"));
            m_menuItemSave.addActionListener(this);
            actionsMenu.add(m_menuItemSave,0);
        }
        popup = new JPopupMenu();
        menuItemCopy = new JMenuItem();
        VisualUtilities.setup(menuItemCopy, RB.getString("menus.sgTableView.copy.txt"));
        menuItemCopy.addActionListener(this);
        popup.add(menuItemCopy);
        popupItemSelect = new JMenuItem();
        VisualUtilities.setup(popupItemSelect, RB.getString("menus.sgTableView.select.txt"));
        popupItemSelect.addActionListener(this);
        popup.add(popupItemSelect);
        popupItemSwitch = new JMenuItem();
        VisualUtilities.setup(popupItemSwitch, SHOW_VARNAMES);
        popupItemSwitch.addActionListener(this);
        popup.add(popupItemSwitch);
        
        JMenu editMenu = menu.getMenu(1);
        menuItemSelect = new JMenuItem();
        VisualUtilities.setup(menuItemSelect, RB.getString("menus.sgTableView.select.txt"));
        menuItemSelect.addActionListener(this);
        editMenu.add(menuItemSelect);
        menuItemSwitch = new JMenuItem();
        VisualUtilities.setup(menuItemSwitch, SHOW_VARNAMES);
        menuItemSwitch.addActionListener(this);
        editMenu.add(menuItemSwitch);
        // The popup listener is attached only if the table already exists.
        if(bipTable != null){
	        MouseListener popupListener = new TablePopupListener();
	        bipTable.addMouseListener(popupListener);
        }
	}
	
	
	@Override
	public boolean supportsTableView() {
	    return false;
	}

	@Override
    public void term()
	{
	    // The table is disposed and detached from the header tooltip listener and the panel before
	    // super.term, and then nulled so a second term skips this block.
	    if (bipTable != null ){
			bipTable.dispose();
			bipTable.getTable().getTableHeader().removeMouseMotionListener(tips);
			this.remove(bipTable);
			bipTable = null;
	    }
	    super.term();
    }

	public void print() {
	    final PrinterJob printerJob = PrinterJob.getPrinterJob();
	    printerJob.setPrintable(this);
	    try {
			final PrintRequestAttributeSet currentSettings = new HashPrintRequestAttributeSet();
			if ( printerJob.printDialog(currentSettings) ) {
				// Column 0's preferred width serves both as the floor for every column's minimum
				// width while printing and as the width all columns are reset to afterwards.
				standardColumnWidth = bipTable.getTable().getColumnModel().getColumn(0).getPreferredWidth();
				for(int i = 0 ; i < bipTable.getTable().getColumnCount() ; i++){
					FontMetrics metrics = bipTable.getTable().getFontMetrics(bipTable.getTable().getFont());
					// Each column is made at least wide enough for its header text plus a margin
					// on both sides, so printed headers are not cut off.
					int width = metrics.stringWidth(bipTable.getTable().getColumnName(i))+2*margin;
					width = width >= standardColumnWidth ? width : standardColumnWidth;
					bipTable.getTable().getColumnModel().getColumn(i).setMinWidth(width);
				}
				// Clears the cached layout so the first print callback of this job recomputes
				// pages from the widened columns.
				pageinfoCalculated = false;
				printerJob.print(currentSettings);
				for(int i = 0 ; i < bipTable.getTable().getColumnCount() ; i++){
					bipTable.getTable().getColumnModel().getColumn(i).setMinWidth(standardColumnWidth);
					bipTable.getTable().getColumnModel().getColumn(i).setPreferredWidth(standardColumnWidth);
				}
			}
	    } catch (Exception e ) {
	        // Any failure, including a printer error, is reported through ExceptionHandler by its
	        // message only, and the column widths are not restored.
	        ExceptionHandler.handle (e.getMessage() );
	    }
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		// Layout is computed on the first call of each print job. Later calls rely on the cached
		// split values.
		if (!pageinfoCalculated) {
			getPageInfo(g, pageFormat);
		}
		if (pageIndex >= totalNumPages) {
			return NO_SUCH_PAGE;
		}

		// The sub-page row index is taken from the page index, so repeated calls for one page
		// draw the same rows. It wraps at rowSplitSize - 1.
		subPageIndex = pageIndex % (rowSplitSize - 1);

		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		// Pages run through all row slices of one column group before moving on to the next group.
		// With 3 row slices, page 4 is row slice 1 of column group 1, both counted from zero.
		int colIndex = pageIndex / (rowSplitSize - 1);
		printTablePart(g2, pageFormat, subPageIndex, colIndex);
		prevPageIndex = pageIndex;
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Derives the print layout and caches it for the rest of the job. Column groups are packed
	 * left to right until the next column would pass the printable width. For example, columns of
	 * 300, 300 and 300 on a 500-wide page give subTableSplit [0, 300, 600, 900], which is three
	 * groups. A 1000-high table with 400 per page and 20-high rows needs 2 full pages plus a
	 * remainder of 200, at least one row, so 3 row pages. That makes rowSplitSize 4 and 3 × 3 = 9
	 * pages.
	 */
	public void getPageInfo(Graphics g, PageFormat pageFormat) {
		subTableSplit = null;
		subTableSplitSize = 0;
		subPageIndex = 0;
		prevPageIndex = 0;
		fontHeight = g.getFontMetrics().getHeight();
		tableHeader = bipTable.getTable().getTableHeader();
		headerHeight = tableHeader.getHeight() + bipTable.getTable().getRowMargin();
		pageHeight = pageFormat.getImageableHeight();
		pageWidth = pageFormat.getImageableWidth();
		tableHeight = bipTable.getTable().getHeight();
		rowHeight = bipTable.getTable().getRowHeight()
				+ bipTable.getTable().getRowMargin();
		// Leaves room for the header and two font heights for the page label, then rounds down to
		// whole rows. For example, 700 - 30 - 30 = 640, which becomes 629 with 17-high rows.
		tableHeightOnFullPage = (int) (pageHeight - headerHeight - fontHeight * 2);
		tableHeightOnFullPage = (tableHeightOnFullPage / rowHeight) * rowHeight;

		TableColumnModel tableColumnModel = tableHeader.getColumnModel();
		int columns = tableColumnModel.getColumnCount();
		int columnMargin = tableColumnModel.getColumnMargin();
		// split boundaries: one more entry than the number of column groups
		int[] temp = new int[columns + 1];
		temp[0] = 0;
		int length = 0;
		subTableSplitSize = 0;
		for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
			int columnWidth = tableColumnModel.getColumn(columnIndex).getWidth();
			// The length > 0 test ensures a column wider than the page still goes in a group by
			// itself rather than producing an empty group.
			if (length > 0 && (length + columnWidth + columnMargin) > pageWidth) {
				temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
				length = columnWidth;
				subTableSplitSize++;
			} else {
				length += columnWidth;
			}
		}
		if (length > 0) {
			temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
			subTableSplitSize++;
		}
		// The extra increment makes the count cover the boundaries, one more than the number of
		// groups, which printTablePart reads in pairs.
		subTableSplitSize++;
		subTableSplit = new int[subTableSplitSize];
		for (int i = 0; i < subTableSplitSize; i++) {
			subTableSplit[i] = temp[i];
		}

		totalNumPages = tableHeight / tableHeightOnFullPage;
		// A leftover of at least one full row needs another page; a shorter leftover gets no page.
		if (tableHeight % tableHeightOnFullPage >= rowHeight) {
			++totalNumPages;
		}
		rowSplitSize = totalNumPages + 1;
		totalNumPages = (subTableSplitSize - 1) * totalNumPages;
		pageinfoCalculated = true;
    }

	public void printTablePart(Graphics2D g2, PageFormat pageFormat, int rowIndex, int columnIndex) {

		// The label shows the row page number and, when there are several column groups, the group
		// number, such as Page: 2-3.
		String pageNumber = "Page: " + (rowIndex + 1);
		if (subTableSplitSize > 1) {
			pageNumber += ("-" + (columnIndex + 1));
		}
		int pageLeft = subTableSplit[columnIndex];
		int pageRight = subTableSplit[columnIndex + 1];
		int pageWidth = pageRight - pageLeft;
		g2.drawString(pageNumber, pageWidth / 2 - 5, (int) (pageHeight - fontHeight));
		// The last row slice is clipped to the rows that remain rather than a full page height.
		double clipHeight = Math.min(tableHeightOnFullPage, tableHeight - rowIndex	* tableHeightOnFullPage);
		// Print the table headers

		g2.translate(-subTableSplit[columnIndex], 0);
		g2.setClip(pageLeft, 0, pageWidth, headerHeight);
		tableHeader.paint(g2);
		// Print the table
		g2.translate(0, headerHeight);
		// Moves the origin up by the rows printed on earlier pages so this slice lands just under
		// the header; these translations build on the header shift above.
		g2.translate(0, -tableHeightOnFullPage * rowIndex);
		g2.setClip(pageLeft, tableHeightOnFullPage * (rowIndex), pageWidth, (int) clipHeight);
		bipTable.getTable().paint(g2);

		// The border is drawn in the shifted coordinates, spanning the header and the printed
		// rows.
		double pageTop = tableHeightOnFullPage * rowIndex - headerHeight;
		g2.drawRect(pageLeft, (int) pageTop, pageWidth, (int) (clipHeight + headerHeight));
    }
	public DataModel getViewerDataModel() {
		return dataModel;
	}
	
	public ComponentInterface getComponentInterface() 
	{
		return bipTable;
	}
	
	public void add(JPanel selectPanel, String layoutConstraint) {
		super.add(selectPanel, layoutConstraint);
	}

	@Override
	public String getWhereClauseWithinMacro() {
		return null;
	}

}

/*
 * Shows a result data model in a scrollable table, exports it to a local csv or sas7bdat file
 * through the project's remote workspace, and prints it across several pages. The save path runs
 * from save() to write() to getFileToLocal(): save() resolves the workspace folder and the target
 * file, write() submits an export program or picks the stored dataset file, and getFileToLocal()
 * streams the remote file to disk. These steps share the fields extension, localFile,
 * workspaceFolder and csvFileName. Printing splits the table into column strips and row bands,
 * computed once per job by getPageInfo() and painted band by band by printTablePart(). init() must
 * run before setupMenu() for the right-click popup to be attached.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.CsvFileTransferException;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ColumnHeaderToolTips;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.JTableComponent;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is a class with common functionality to display a table.
 */
public class SgTableView extends SGViewer {
	/**
	 * Checks on both press and release because the popup trigger arrives on press on some
	 * platforms and on release on others; it shows the popup built in setupMenu(), which is also
	 * where this listener is attached.
	 */
	class TablePopupListener extends MouseAdapter {
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
	}

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	/**
	 * Either "csv" or "sas7bdat", set in save() from the chosen filter and read by write() and
	 * getFileToLocal().
	 */
	private String extension;
	private File localFile;
	private File csvFile;
	/**
	 * SAVE RESULTS MENUITEM
	 */
	protected JMenuItem m_menuItemSave;
	protected JTableComponent bipTable;
	public String m_tableType;
	protected JMenuItem menuItemCopy;
	protected JMenuItem menuItemSwitch;
	protected JMenuItem menuItemSelect;
	protected JMenuItem popupItemSelect;
	protected JMenuItem popupItemSwitch;
	/**
	 * True while variable names are shown and false while descriptions are shown; it starts false
	 * to match the initial "show names" menu text.
	 */
	private boolean vnames = false;
	/**
	 * Captured once at construction; write() and writeCVSFile() use this project, while save()
	 * looks up the active project again.
	 */
	final MiningProject p = Main.getActiveProject();
	private int ncols;
	private TableColumn tc;
	private ColumnHeaderToolTips tips;
	private TableColumnModel tcm;
	protected JPopupMenu popup;
	/**
	 * Remote workspace path plus the remote directory separator, filled in by save() before
	 * write() runs.
	 */
	private String workspaceFolder;
	/**
	 * Remote path of the file to fetch: either the temporary export in the workspace folder or the
	 * dataset file itself.
	 */
	private String csvFileName;
	protected MiningWorkspace ws;
	/**
	 * Cleared by print() so that the first print callback of each job recomputes the page
	 * geometry.
	 */
	private boolean pageinfoCalculated = false;
	/**
	 * After getPageInfo() this holds row bands times column strips, for example 3 bands × 2 strips
	 * = 6 pages.
	 */
	private int totalNumPages = 1;
	private int prevPageIndex = 0;
	private int subPageIndex;
	private int subTableSplitSize;
	/**
	 * Pixel x boundaries of the column strips, one more entry than there are strips, for example
	 * {0, 300, 600, 900}.
	 */
	private int[] subTableSplit;
	private int fontHeight;
	private double pageHeight;
	private JTableHeader tableHeader;
	private int headerHeight;
	private double pageWidth;
	private int tableHeight;
	private int rowHeight;
	private int tableHeightOnFullPage;
	/**
	 * One more than the number of row bands; print() divides page indexes by (rowSplitSize - 1).
	 */
	private int rowSplitSize;
	private int standardColumnWidth;
	/**
	 * Padding in pixels added on each side of a header's text width when print() widens columns.
	 */
	private int margin = 20;

	public SgTableView() {
	}

	public SgTableView(String tableType) {
		m_tableType = tableType;
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_menuItemSave)
			save();
		else if (source == menuItemCopy)
			copy();
		else if (source == menuItemSelect || source == popupItemSelect)
			bipTable.getTable().selectAll();
		else if (source == menuItemSwitch || source == popupItemSwitch) {
			// When names are showing, switch the table back to descriptions and relabel both items
			// to offer names; otherwise do the reverse.
			if (vnames) {
				bipTable.setUseVariableDescription(true);
				VisualUtilities.setup(popupItemSwitch, RB.getString("menus.sgTableView.showVarNames.txt"));
				VisualUtilities.setup(menuItemSwitch, RB.getString("menus.sgTableView.showVarNames.txt"));
				vnames = false;
			} else {
				bipTable.setUseVariableDescription(false);
				VisualUtilities.setup(popupItemSwitch, RB.getString("menus.sgTableView.showVarLabels.txt"));
				VisualUtilities.setup(menuItemSwitch, RB.getString("menus.sgTableView.showVarLabels.txt"));
				vnames = true;
			}
			showToolTips();
		}
	}

	public boolean canCopy() {
		return true;
	}

	public boolean canSave() {
		// setupMenu() adds the Save As item only when this holds.
		return getContentProvider() instanceof InteractiveResultsContentProvider;
	}

	public void copy() {

		JTable cTable = bipTable.getTable();
		new SgTableCopy(cTable);
	}

	/**
	 * The csv path goes through writeCVSFile(), which rewrites each line; any other format is
	 * copied byte for byte in 2048-byte chunks. Any failure, including a failing close, ends up
	 * wrapped in CsvFileTransferException.
	 */
	public void getFileToLocal(boolean isCSVFile) throws CsvFileTransferException {

		try {

			String localFileName = localFile.toString();

			logger.finest("SGTV:  localFileName=" + localFileName);

			if (isCSVFile) {
				writeCVSFile(csvFileName, localFileName);
			}
			else {
				InputStream remoteFile = null;
				FileOutputStream newFile = null;

				try {
					remoteFile = p.getSASWorkspace().getInputStream(csvFileName);
					newFile = new FileOutputStream(localFile);

					byte[] buf = new byte[2048];
					int len = 0;

					while ((len = remoteFile.read(buf)) != -1) {
						newFile.write(buf, 0, len);
					}
				}
				catch (Exception e) {
					throw new Exception(e);
				}
				finally {

					if (remoteFile != null)
						remoteFile.close();

					if (newFile != null)
						newFile.close();
				}
			}

			// The temporary export is removed through the local file system once it has been
			// copied, and the result of delete() is ignored.
			if (extension.equals("csv")) {
				csvFile = new File(csvFileName);
				csvFile.delete();
			}
		}
		catch (Exception e) {
			throw new CsvFileTransferException(e);
		}

		return;
	}

	public void init() throws ResultViewException, Exception {
		super.init();

		logger.finest("SgTableView init()->dataModel=" + dataModel + " dataModel.getDataName()=" + dataModel.getDataName());
		bipTable = new JTableComponent();
		bipTable.setDataSource(dataModel);
		bipTable.setHeaderWrap(true);

		// The table is filtered with getWhereClause() whenever a table where clause has been set.
		if (tableWhereClause != null) {
			bipTable.applyWhereClause(getWhereClause(), true);
			logger.finest("SGTV whereClause=" + getWhereClause() + "\n **tableWhereClause=" + tableWhereClause);
		}

		logger.finest("SGTV..table name=" + dataModel.getDataName() + " RowCount=" + bipTable.getTable().getRowCount());

		tips = new ColumnHeaderToolTips();
		tcm = bipTable.getTable().getColumnModel();
		// ncols and tcm are cached here and reused by showToolTips() each time the display is
		// switched.
		ncols = tcm.getColumnCount();

		logger.finest("SGTV: ncols=" + ncols + " datamModel.getNumVars()=" + dataModel.getNumVars());

		showToolTips();

		bipTable.getTable().getTableHeader().addMouseMotionListener(tips);
		add(bipTable);
	}

	/**
	 * When the observation-number column is visible, column 0 gets its own header name and every
	 * later column i takes variable label i-1. For example, with four columns, columns 1 to 3 show
	 * the labels of variables 0 to 2.
	 */
	private void showToolTips() {
		// display column names, data annotations as tool tips
		for (int i = 0; i < ncols; i++) {
			tc = tcm.getColumn(i);
			if (i == 0 && bipTable.isObsNumberColumnVisible()) {
				tips.setToolTip(tc, bipTable.getTable().getColumnName(0));
			}
			else
				tips.setToolTip(tc, dataModel.getVarLabel(bipTable.isObsNumberColumnVisible() ? i - 1 : i));
		}
	}

	/**
	 * Resolves the workspace folder before the dialog opens, so a failure is reported and no file
	 * chooser appears.
	 */
	public void save() {

		MiningProject p = Main.getActiveProject();

		try {
			ws = WorkspaceAction.getWorkspace();
			String wsid = ws.getId();

			// Uses the workspace id as the library reference given to pathname(), stores that path
			// in _WSPATH, then reads it back together with the separator held in _EMDSEP.
			p.getSASWorkspace().submit("data _null_; call symput('_WSPATH', pathname('" + wsid + "'));" + "run;");
			String wspath = p.getSASWorkspace().symget("_WSPATH").trim();
			String dsep = p.getSASWorkspace().symget("_EMDSEP").trim();

			workspaceFolder = wspath + dsep;
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}

		SimpleFileFilter csvFilter = new SimpleFileFilter(new String[] { "csv" }, RB.getString("labels.filters.cvs.txt"));
		SimpleFileFilter sasFilter = new SimpleFileFilter(new String[] { "sas7bdat" }, RB.getString("labels.filters.sas7bdat.txt"));

		logger.finest("SgTV (1): Main.lastFileIOPath=" + Main.lastFileIOPath);

		ResultsFileChooser fd = new ResultsFileChooser();

		fd.addChoosableFileFilter(csvFilter);
		fd.addChoosableFileFilter(sasFilter);
		// With the accept-all filter off, only the two filters can be selected, so any filter
		// other than csv means sas7bdat below.
		fd.setAcceptAllFileFilterUsed(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

		logger.finest("SgTV (2): Main.lastFileIOPath=" + Main.lastFileIOPath);

		if (Main.lastFileIOPath != null)
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));

		int rc = fd.showSaveDialog(this);

		if (rc == JFileChooser.APPROVE_OPTION) {
			FileFilter filter = fd.getFileFilter();

			if (filter == csvFilter)
				extension = "csv";
			else
				extension = "sas7bdat";

			localFile = fd.getSelectedFile();
			String dotExtension = "." + extension;

			// The check ignores case, so "out" becomes "out.csv" while "OUT.CSV" is kept
			// unchanged.
			if (!localFile.getName().toLowerCase().endsWith(dotExtension))
				localFile = new File(localFile.getAbsolutePath() + dotExtension);
			logger.finest("SGTV:  localFile=" + localFile);
			Main.lastFileIOPath = localFile.getAbsolutePath();

			// If the user declines to overwrite, nothing is written.
			if (localFile.exists()) {
				if (JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), localFile.getName()),
						RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
			}
			write();
		}
	}

	/**
	 * For csv, the dataset is first exported on the remote side into a temporary csv in the
	 * workspace folder. For sas7bdat, no program is submitted and the dataset file is fetched
	 * directly.
	 */
	private void write() {
		StringBuffer buf = new StringBuffer();
		boolean isCSVFile = false;

		csvFileName = workspaceFolder + "csv_temp_file" + ".csv";

		logger.finest("SGTV:  csvFileName=" + csvFileName + " workspaceFolder=" + workspaceFolder + " extension=" + extension + " dataModel=" + dataModel + " m_key=" + m_key + " getData(m_key).getFileName()=" + getData(m_key).getFileName() + " dataModel.getDataName()=" + dataModel.getDataName());

		buf.append("proc export data = " + getData(m_key).getFileName());
		buf.append(" outfile= '" + csvFileName + "'");
		buf.append(" dbms=csv replace;");
		buf.append("run;");

		if (extension.equalsIgnoreCase("csv")) {
			try {
				isCSVFile = true;
				p.getSASWorkspace().submit(buf.toString());
			}
			catch (Exception e) {
				ExceptionHandler.handle(e);
				// A failed export returns early so that no transfer is attempted.
				return;
			}
		}
		else {

			StringBuffer dName = new StringBuffer(getData(m_key).getFileName());
			// Keeps the text after the first dot and lowercases it, so "Lib.Stat_Out" becomes
			// "stat_out.sas7bdat"; a name with no dot is used whole, because indexOf returns -1.
			String tmpString = dName.substring(dName.indexOf(".") + 1, dName.length());

			csvFileName = workspaceFolder + tmpString.toLowerCase() + "." + extension;

			logger.finest("SGTV:csvFileName=" + csvFileName);
		}

		try {
			getFileToLocal(isCSVFile);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public void setKey(String key) {
		// write() looks up the dataset to export through this key.
		m_key = key;
	}

	private ImageIcon getImageIcon(String imageFileName) {
		Image image = ImageLoader.getIcon(imageFileName + ".gif", 16);
		return new ImageIcon(image);
	}

	/**
	 * Menu 0 takes Save As at position 0, and menu 1 takes Select All and the name/label switch.
	 * Every call builds a new popup and new items.
	 */
	protected void setupMenu(JMenuBar menu) {
		// ACTIONS menu
		JMenu actionsMenu = menu.getMenu(0);
		if (canSave()) {
			// Detaches the previous Save As item first so that repeated calls do not leave an old
			// item still firing this view.
			if (m_menuItemSave != null)
				m_menuItemSave.removeActionListener(this);
			m_menuItemSave = new JMenuItem(getImageIcon("SaveAs"));
			VisualUtilities.setup(m_menuItemSave, RB.getString("menus.sgTableView.saveas.txt"));
			m_menuItemSave.addActionListener(this);
			actionsMenu.add(m_menuItemSave, 0);

		}

		/* PopUp menu */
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
		VisualUtilities.setup(popupItemSwitch, RB.getString("menus.sgTableView.showVarNames.txt"));
		popupItemSwitch.addActionListener(this);
		popup.add(popupItemSwitch);

		// Edit menu
		JMenu editMenu = menu.getMenu(1);
		menuItemSelect = new JMenuItem();
		VisualUtilities.setup(menuItemSelect, RB.getString("menus.sgTableView.select.txt"));
		menuItemSelect.addActionListener(this);
		editMenu.add(menuItemSelect);

		menuItemSwitch = new JMenuItem();
		VisualUtilities.setup(menuItemSwitch, RB.getString("menus.sgTableView.showVarNames.txt"));
		menuItemSwitch.addActionListener(this);
		editMenu.add(menuItemSwitch);

		// Without a table, no popup listener is attached, so init() has to run first.
		if (bipTable != null) {
			MouseListener popupListener = new TablePopupListener();
			bipTable.addMouseListener(popupListener);
		}
	}

	/**
	 * Returns true if this view supports table viewing.
	 * 
	 * @return boolean
	 */
	public boolean supportsTableView() {
		return false;
	}

	/**
	 * The table is removed and disposed before the tooltip listener is detached; the null check
	 * makes a second call skip this block.
	 */
	public void term() {
		if (bipTable != null) {
			remove(bipTable);
			bipTable.dispose();
			bipTable.getTable().getTableHeader().removeMouseMotionListener(tips);
			bipTable = null;
		}
		super.term();
	}

	public void print() {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(this);

		try {
			PrintRequestAttributeSet currentSettings = new HashPrintRequestAttributeSet();

			if (printerJob.printDialog(currentSettings)) {
				// Column 0's preferred width serves as the minimum for every column and as the
				// width all columns get back after printing.
				standardColumnWidth = bipTable.getTable().getColumnModel().getColumn(0).getPreferredWidth();

				// special handling for long column header
				for (int i = 0; i < bipTable.getTable().getColumnCount(); i++) {
					FontMetrics metrics = bipTable.getTable().getFontMetrics(bipTable.getTable().getFont());
					// For example, a 100-pixel header with a margin of 20 gives 140, which is used
					// whenever it is at least the standard width.
					int width = metrics.stringWidth(bipTable.getTable().getColumnName(i)) + 2 * margin;
					width = width >= standardColumnWidth ? width : standardColumnWidth;
					bipTable.getTable().getColumnModel().getColumn(i).setMinWidth(width);
				}

				pageinfoCalculated = false;
				printerJob.print(currentSettings);
				// reset back the changes
				for (int i = 0; i < bipTable.getTable().getColumnCount(); i++) {
					bipTable.getTable().getColumnModel().getColumn(i).setMinWidth(standardColumnWidth);
					bipTable.getTable().getColumnModel().getColumn(i).setPreferredWidth(standardColumnWidth);
				}
			}
		}
		catch (Exception e) {
			ExceptionHandler.handle(e.getMessage());
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		if (!pageinfoCalculated)
			getPageInfo(g, pageFormat);

		if (pageIndex >= totalNumPages) {
			return Printable.NO_SUCH_PAGE;
		}

		// PrinterJob may call print more than once for the same page, so the row band is taken
		// from pageIndex, and it wraps to 0 after the last band of a strip. The bands
		// go 0,1,2,0,1,2.
		subPageIndex = pageIndex % (rowSplitSize - 1);

		// Moves the origin to the imageable area so that printTablePart() can draw from (0,0).
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// Pages run strip-major: all row bands of strip 0 come first. With 3 bands, pageIndex 4
		// gives band 1 of strip 1.
		int colIndex = pageIndex / (rowSplitSize - 1);

		printTablePart(g2, pageFormat, subPageIndex, colIndex);
		prevPageIndex = pageIndex;

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Computes the page geometry once per print job; print() relies on totalNumPages,
	 * rowSplitSize, subTableSplit and the heights set here.
	 */
	public void getPageInfo(Graphics g, PageFormat pageFormat) {
		subTableSplit = null;
		subTableSplitSize = 0;
		subPageIndex = 0;
		prevPageIndex = 0;

		fontHeight = g.getFontMetrics().getHeight();
		tableHeader = bipTable.getTable().getTableHeader();

		double headerWidth = tableHeader.getWidth();
		headerHeight = tableHeader.getHeight() + bipTable.getTable().getRowMargin();

		pageHeight = pageFormat.getImageableHeight();
		pageWidth = pageFormat.getImageableWidth();

		double tableWidth = bipTable.getTable().getColumnModel().getTotalColumnWidth();
		tableHeight = bipTable.getTable().getHeight();
		rowHeight = bipTable.getTable().getRowHeight() + bipTable.getTable().getRowMargin();

		// Leaves room for the header and for two font lines used by the page number, then rounds
		// down to whole rows. For example, 700 − 30 − 2×15 = 640, which becomes 37×17 = 629 with
		// 17-pixel rows.
		tableHeightOnFullPage = (int) (pageHeight - headerHeight - 2 * fontHeight);

		tableHeightOnFullPage = tableHeightOnFullPage / rowHeight * rowHeight;

		TableColumnModel tableColumnModel = tableHeader.getColumnModel();

		int columns = tableColumnModel.getColumnCount();
		int columnMargin = tableColumnModel.getColumnMargin();

		// one split boundary per column plus the closing boundary
		int[] temp = new int[columns + 1];
		int columnIndex = 0;

		temp[0] = 0;

		int length = 0;

		subTableSplitSize = 0;

		while (columnIndex < columns) {

			int columnWidth = tableColumnModel.getColumn(columnIndex).getWidth();

			// Columns are packed greedily; a column starts a new strip only if the current strip
			// is non-empty, so one column wider than the page still gets a strip of its own. With
			// widths 300, 300, 300, a margin of 1 and a page width of 540, the boundaries are {0,
			// 300, 600, 900}.
			if (length > 0 && (length + columnWidth + columnMargin) > pageWidth) {

				temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
				length = columnWidth;
				subTableSplitSize++;
			}
			else
				length += columnWidth;

			columnIndex++;
		}

		if (length > 0) {
			temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
			subTableSplitSize++;
		}

		// Adds one for the closing boundary, so subTableSplitSize counts boundaries, which is
		// strips + 1, and a table with no columns yields zero pages.
		subTableSplitSize++;
		subTableSplit = new int[subTableSplitSize];

		for (int i = 0; i < subTableSplitSize; i++)
			subTableSplit[i] = temp[i];

		totalNumPages = tableHeight / tableHeightOnFullPage;

		// A leftover band counts only if it holds at least one full row. For example, 1500 / 629
		// gives 2 bands with 242 pixels left over, so there are 3 bands.
		if ((tableHeight % tableHeightOnFullPage) >= rowHeight) {
			totalNumPages++;
		}
		rowSplitSize = totalNumPages;
		rowSplitSize++;

		totalNumPages *= subTableSplitSize - 1;
		pageinfoCalculated = true;
	}

	/**
	 * Draws one row band of one column strip, with the header above it, a page label, and a frame
	 * around both.
	 */
	public void printTablePart(Graphics2D g2, PageFormat pageFormat, int rowIndex, int columnIndex) {
		String pageNumber = "Page: " + (rowIndex + 1);

		// The boundary count exceeds one for any table with at least one column, so the label
		// takes the form "Page: 1-2" for band 0 of strip 1.
		if (subTableSplitSize > 1)
			pageNumber += "-" + (columnIndex + 1);

		int pageLeft = subTableSplit[columnIndex];
		int pageRight = subTableSplit[columnIndex + 1];
		int pageWidth = pageRight - pageLeft;

		g2.drawString(pageNumber, pageWidth / 2 - 5, (int) (pageHeight - fontHeight));

		// The last band is shorter; in the example above, 1500 − 2×629 leaves 242 pixels.
		double clipHeight = Math.min(tableHeightOnFullPage, (tableHeight - rowIndex * tableHeightOnFullPage));

		// Shifts the strip's left edge to x=0 and clips the header to the strip's width.
		g2.translate(-subTableSplit[columnIndex], 0);
		g2.setClip(pageLeft, 0, pageWidth, headerHeight);
		tableHeader.paint(g2);

		g2.translate(0, headerHeight);
		// Moves the band's first row to just below the header; the clip is set in table
		// coordinates to cover only this band.
		g2.translate(0, -tableHeightOnFullPage * rowIndex);
		g2.setClip(pageLeft, tableHeightOnFullPage * rowIndex, pageWidth, (int) clipHeight);
		bipTable.getTable().paint(g2);

		double pageTop = (tableHeightOnFullPage * rowIndex) - headerHeight;
		double pageBottom = pageTop + clipHeight + headerHeight;

		g2.drawRect(pageLeft, (int) pageTop, pageWidth, (int) (clipHeight + headerHeight));
	}

	/**
	 * Reads the remote text line by line and splits on every comma, keeping trailing empty fields;
	 * quotes get no special treatment. Each field is written followed by ", ", so "+5,a,b" becomes
	 * " +5, a, b, " plus a newline. The leading space is added only when the first field starts
	 * with "+". Output bytes use the platform default charset.
	 */
	public void writeCVSFile(String inputFile, String outputFile) throws Exception {
		InputStream remoteFile = null;
		InputStreamReader remFileReader = null;
		BufferedReader remBufReader = null;
		FileOutputStream localFile = null;

		try {
			remoteFile = p.getSASWorkspace().getInputStream(inputFile);
			remFileReader = new InputStreamReader(remoteFile);
			remBufReader = new BufferedReader(remFileReader);
			localFile = new FileOutputStream(outputFile);
			String thisLine;

			while ((thisLine = remBufReader.readLine()) != null) {
				StringBuilder sb = new StringBuilder();
				String[] strAry = thisLine.split(",", -1);

				for (int j = 0; j < strAry.length; j++) {

					String data = "";

					if (j == 0 && strAry[j] != null && strAry[j].trim().length() > 0 && strAry[j].trim().substring(0, 1).equals("+")) {
						data = " " + strAry[j];
					}
					else {
						data = "" + strAry[j] + "";
					}
					sb.append(data + ", ");
				}
				sb.append("\n");

				localFile.write(sb.toString().getBytes());
			}
		}
		catch (Exception ex) {
			throw new Exception(ex);
		}
		finally {

			if (remFileReader != null)
				remFileReader.close();

			if (remoteFile != null)
				remoteFile.close();

			if (localFile != null)
				localFile.close();
		}
	}
}

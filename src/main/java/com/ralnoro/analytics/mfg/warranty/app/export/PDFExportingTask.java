/*
 * Builds a PDF from an IExportable by turning each of its elements, in list order, into a
 * ContentItem tree and passing the root to WarrantyPDFManager. writeData dispatches on the
 * element's class: table viewers and paged table panels become table items with a header row and
 * percentage column widths, AWT components are rendered to temporary PNG files, and strings become
 * paragraphs, page breaks or headers. Paged tables are read page by page up to the page limit
 * given to the constructor. The static okToExport lets a caller check that limit beforehand and
 * ask the user to confirm.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItemGraph;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItemTable;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItemTableCell;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.WarrantyPDFManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.graphics.silk.util.Save;

import java.awt.Component;
import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PDFExportingTask extends AbstractExportingTask {

	/**
	 * Loaded once when the class is initialised; okToExport fills it in with the page limit.
	 */
	private static final String EXPORT_WARNING_PATTERN = RB.getStringResource("PDFExportingTask.message.fmt");
	public static final String FILE_EXTENSION = ".pdf";

	private IExportable _exportable;
	private String _header;
	private String _user;
	private String _subject;
	private int _maxPagedTablePagesForPdfExport;
	private PdfTypesettingParams _params;

	public PDFExportingTask(IExportable exportable, String header, String user, String subject, int maxPagedTablePagesForPdfExport, PdfTypesettingParams params) 
	{
		super("PDFExport");
		_exportable = exportable;
		_header = header;
		_user = user;
		_subject = subject;
		_maxPagedTablePagesForPdfExport = maxPagedTablePagesForPdfExport;
		_params = params;
		
		setFileExtension(FILE_EXTENSION);
		}
	
	/**
	 * Each element is appended to rootItem in list order, so the PDF follows the order of
	 * getExportableElements; unrecognised elements are printed to standard output and skipped.
	 */
	public void writeData(File outfile) throws Exception 
	{
		ContentItem rootItem = new ContentItem(0);

		List elements = _exportable.getExportableElements();
		Iterator i = elements.iterator();
		while(i.hasNext()){
		    ExportableElement element = (ExportableElement)i.next();
		    Object control = element.getElement();
		    if(control instanceof CustomTableViewer){
		        processCustomTableViewer((CustomTableViewer)control, rootItem);
		    }
		    else if (control instanceof Component){
		        processGraph((Component)control, rootItem);
		    }
		    else if (control instanceof String){
		        processString((String)control, element.getType(), rootItem);
		    }
		    else if (control instanceof PagedTablePanel){
		        processPagedTablePanel((PagedTablePanel)control, rootItem);
		    }else{
		        System.out.println("Unsuppored exportable element:" + control.toString());
		    }
		}
		
		Rectangle pageSize = PageSize.LETTER;
		// Nothing reaches WarrantyPDFManager until every element has been converted, so an
		// exception in any processor ends writeData before this call.
		WarrantyPDFManager.instance().createPdfFileFromWarrantyContent(true, outfile.getPath(), _header, _user, _subject, rootItem, _params);
	}

	/**
	 * A table with no columns adds nothing to the document, not even an empty table item.
	 */
	private void processCustomTableViewer(CustomTableViewer table, ContentItem rootContentItem) throws Exception{

	    ITableColumnProvider columnProvider = table.getColumnProvider();
	    DefaultTableLabelProvider labelProvider = (DefaultTableLabelProvider)table.getLabelProvider();
	    List columns = columnProvider.getAllColumnInfo();
	    if (columns.size() > 0){

	        ContentItemTable tableContentItem = new ContentItemTable();
	        rootContentItem.addContentItem(tableContentItem);

	        ContentItem rowHeadContentItem = new ContentItem(8);
	        tableContentItem.addContentItem(rowHeadContentItem);


	        // The sum of the visible widths is the denominator for each column's share. For
	        // example, visible widths 100, 50 and 50 give a total of 200 and labels 50%, 25% and
	        // 25%.
	        int width = 0;
	        Iterator iter = columns.iterator();
	        while(iter.hasNext()){
	        	ColumnInfo columnInfo = (ColumnInfo)iter.next();
	        	if (columnInfo.isVisible()){
	                width += columnInfo.getWidth();
	        	}
	        }

	        iter = columns.iterator();
	        while (iter.hasNext()){
	            ColumnInfo columnInfo = (ColumnInfo)iter.next();
	            if (columnInfo.isVisible()){
	                // The cast to int truncates, so three equal columns give 33.33 and each
	                // becomes 33%, a total of 99%.
	                double colWidth = columnInfo.getWidth() / (double)width * 100;
	                String columnWidth = Integer.toString((int)colWidth) + "%";
	                ContentItemTableCell cellContentItem = new ContentItemTableCell(15, columnWidth, 1);
	                rowHeadContentItem.addContentItem(cellContentItem);
	                ContentItem cellTextContentItem = new ContentItem(3, columnInfo.getLabel());
	                cellContentItem.addContentItem(cellTextContentItem);
	            }
	        }

	        List rows = table.getElements();
	        Iterator rowIter = rows.iterator();
	        while (rowIter.hasNext()){
	            Object elementData = rowIter.next();
	            iter = columns.iterator();
	            while (iter.hasNext()){
	                ContentItem rowContentItem = new ContentItem(8);
	                tableContentItem.addContentItem(rowContentItem);
	                ColumnInfo columnInfo = (ColumnInfo)iter.next();
	                if (columnInfo.isVisible()){
	                    double colWidth = columnInfo.getWidth() / (double)width * 100;
	                    String columnWidth = Integer.toString((int)colWidth) + "%";
	                    // value is the displayed text and rawValue the underlying column value;
	                    // findValueFormat uses both to choose the cell format.
	                    String value = labelProvider.getColumnText(elementData, columnInfo.getIndex());
	                    Object rawValue = columnProvider.getColumnValue(elementData, columnProvider.getColumnId(columnInfo.getId()));
	                    int format = findValueFormat(value, rawValue);
	                    ContentItemTableCell cellContentItem = new ContentItemTableCell(9, columnWidth, 1, format);
	                    rowContentItem.addContentItem(cellContentItem);
	                    ContentItem cellTextContentItem = new ContentItem(3, value);
	                    cellContentItem.addContentItem(cellTextContentItem);
	                }
	            }
	        }
	   }
	}

	// TODO: Consolidate duplicate code
	private void processPagedTablePanel(PagedTablePanel panel, ContentItem rootContentItem) throws Exception{

	    // Builds the same table structure as processCustomTableViewer, but rows come page by page
	    // from the panel's table proxy instead of from the viewer's element list.
	    PagedTableViewer table = panel.getTableViewer();
	    ITableColumnProvider columnProvider = table.getColumnProvider();
	    DefaultTableLabelProvider labelProvider = (DefaultTableLabelProvider)table.getLabelProvider();
	    List columns = columnProvider.getAllColumnInfo();
	    if (columns.size() > 0){

	        ContentItemTable tableContentItem = new ContentItemTable();
	        rootContentItem.addContentItem(tableContentItem);

	        ContentItem rowHeadContentItem = new ContentItem(8);
	        tableContentItem.addContentItem(rowHeadContentItem);


	        int width = 0;
	        Iterator iter = columns.iterator();
	        while(iter.hasNext()){
	        	ColumnInfo columnInfo = (ColumnInfo)iter.next();
	        	if (columnInfo.isVisible()){
	                width += columnInfo.getWidth();
	        	}
	        }

	        iter = columns.iterator();
	        while (iter.hasNext()){
	            ColumnInfo columnInfo = (ColumnInfo)iter.next();
	            if (columnInfo.isVisible()){
	                double colWidth = columnInfo.getWidth() / (double)width * 100;
	                String columnWidth = Integer.toString((int)colWidth) + "%";
	                ContentItemTableCell cellContentItem = new ContentItemTableCell(15, columnWidth, 1);
	                rowHeadContentItem.addContentItem(cellContentItem);
	                ContentItem cellTextContentItem = new ContentItem(3, columnInfo.getLabel());
	                cellContentItem.addContentItem(cellTextContentItem);
	            }
	        }

	        // Loop through the pages, up to the export page limit
	        int pageCount = Math.min(panel.getTableMetadata().getPagination().getPageCount(), _maxPagedTablePagesForPdfExport);
	        // Pages are numbered from 1. For example, 12 pages with a limit of 5 export pages 1 to
	        // 5; a limit of 0 or less exports only the header row.
	        for (int i=1 ; i<=pageCount  ; i++){

                  Page page = panel.getTableProxy().getPage(i);
                  int rowCount = page.getNumRows();
                  // Row numbers within a page also start at 1 and end at getNumRows inclusive.
                  for (int j=1 ; j<= rowCount ; j++){
                      Row row = page.getRow(j);
        	        iter = columns.iterator();
        	        while (iter.hasNext()){
        	            ContentItem rowContentItem = new ContentItem(8);
        	            tableContentItem.addContentItem(rowContentItem);
        	            ColumnInfo columnInfo = (ColumnInfo)iter.next();
        	            if (columnInfo.isVisible()){
        	                double colWidth = columnInfo.getWidth() / (double)width * 100;
        	                String columnWidth = Integer.toString((int)colWidth) + "%";
        	                String value = labelProvider.getColumnText(row, columnInfo.getIndex());
        	                Object rawValue = columnProvider.getColumnValue(row, columnProvider.getColumnId(columnInfo.getId()));
        	                int format = findValueFormat(value, rawValue);
        	                ContentItemTableCell cellContentItem = new ContentItemTableCell(9, columnWidth, 1, format);
        	                rowContentItem.addContentItem(cellContentItem);
        	                ContentItem cellTextContentItem = new ContentItem(3, value);
        	                cellContentItem.addContentItem(cellTextContentItem);
        	            }
        	        }
                  }
	        }
	   }
	}

	private void processGraph(Component graph, ContentItem root) throws Exception {

		// The image file is not deleted here, because the graph item holds only its path and the
		// file has to exist when the PDF is built.
		File tempFile = File.createTempFile(Integer.toString(graph.hashCode()), ".png");
		Save.saveAsImage(graph, tempFile, 3);
		ContentItemGraph graphContentItem = new ContentItemGraph(tempFile.getPath());
		root.addContentItem(graphContentItem);

	}

    /**
     * The type code decides the structure: TEXT wraps the label in a paragraph item, PAGEBREAK
     * adds a page break item and ignores the label, and any other type, such as HEADER1 or
     * HEADER2, adds a header item carrying its level with the label inside.
     */
    private void processString(String label, PDFContentType type, ContentItem root) throws Exception{

        if (type.getType() == 3){
            ContentItem paraItem = new ContentItem(2);
            root.addContentItem(paraItem);
            ContentItem labelContentItem = new ContentItem(3, label);
            paraItem.addContentItem(labelContentItem);
        }else if (type.getType() == 17){
            root.addContentItem(new ContentItem(17, true));
        }else{
            ContentItem headerItem = new ContentItem(1, type.getLevel());
            root.addContentItem(headerItem);
            ContentItem labelContentItem = new ContentItem(3, label);
            headerItem.addContentItem(labelContentItem);
        }

    }

    /**
     * Returns 2 when the raw value is an Integer or Double, or when the displayed text is one or
     * more ASCII letters or digits, and 1 otherwise. For example, raw 42 gives 2, text ABC123
     * gives 2, text 12.5 with a String raw value gives 1, and empty or null text with a
     * non-numeric raw value gives 1.
     */
    private int findValueFormat(String value, Object rawValue){

        int i = 1;

        if ((rawValue instanceof Integer) || (rawValue instanceof Double) || ((value!= null) && (value.matches("\\p{Alnum}+")))){
            i = 2;
        }

        return i;
    }

    // Check if some items to export so large they could be a problem in PDF
    public static boolean okToExport(IExportable exportable, int maxPagedTablePagesForPdfExport){

    	// Only a page count strictly above the limit counts: with a limit of 10, a 10-page table
    	// passes and an 11-page table triggers the prompt. The loop stops at the first table over
    	// the limit.
    	boolean exceedsMaxPages = false;
        List elements = exportable.getExportableElements();
        Iterator i = elements.iterator();

        while(i.hasNext()){
        	ExportableElement element = (ExportableElement)i.next();
            Object control = element.getElement();

            if ((control instanceof PagedTablePanel) && ((PagedTablePanel)control).getTableMetadata().getPagination().getPageCount() > maxPagedTablePagesForPdfExport){
            	exceedsMaxPages = true;
            	break;
            }
        }

        // Returns true without asking when nothing exceeds the limit; otherwise it returns the
        // user's choice between export and cancel.
        boolean rc = true;
        if (exceedsMaxPages){
			String message = AppUtil.format(PDFExportingTask.EXPORT_WARNING_PATTERN, Integer.toString(maxPagedTablePagesForPdfExport));

			String okMessage = RB.getStringResource("PDFExportingTask.export.txt");
			String[] buttonLabels = new String[] {okMessage, Const.CANCEL_LABEL};
			rc = Message.showConfirmMessage(message, buttonLabels, null);
        }

        return rc;
    }
}

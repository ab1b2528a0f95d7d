package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.lowagie.text.Rectangle;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItemGraph;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItemTable;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItemTableCell;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultTableCellContentsRenderer;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.TableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * DefaultPDFDisplayAction.
 */
public abstract class DefaultPDFDisplayAction extends BaseGraphicsUnTrustedAction {


    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Any exception from building or writing the PDF is turned into a forward to the standard
        // error page instead of being rethrown.
        try {
            String contentType = getPdfContentType();
            response.setContentType(contentType);

            ContentItem rootItem = getPdfContent(request);

            writePdf(rootItem, response, request);

            // Returning null tells Struts the response has already been written, so no forward is
            // followed.
            return null;
        } catch (Exception e) {
            // The deepest cause is checked so that a WarrantyException wrapped by other exceptions
            // still reaches the error page as itself; otherwise the outer exception is passed on
            // unchanged.
            Throwable rootCause = getRootCause(e);
            if (rootCause instanceof WarrantyException) {
                WarrantyException warrantyException = (WarrantyException) rootCause;
                request.setAttribute("standardException", warrantyException);
            } else {
                request.setAttribute("standardException", e);
            }
            return mapping.findForward("STANDARD_ERROR");
        }
    }

    /**
     * Follows getCause until it returns null and gives back the last throwable in the chain; an
     * exception with no cause is returned as is.
     */
    private Throwable getRootCause(Throwable e) {
        Throwable rootCause = e;
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }
        return rootCause;
    }


    @Override
    protected String getOptionalKey(HttpServletRequest request) {
        // get the param from the request that allows an additional
        // filter to be set for the image

        return request.getParameter("optionalPdfKey");
    }



    /**
     * getPdfContent
     * @param request The user request
     * @return The pdf content
     * @throws WarrantyException error marshalling data
     */
    protected abstract ContentItem getPdfContent(HttpServletRequest request) throws WarrantyException;


    /**
     * addPdfContent
     * @param mappings the mappings
     * @param request The user request
     * @param rootItem the root content item
     * @throws WarrantyException error marshalling data
     */
    protected void addPdfContent(List mappings, HttpServletRequest request, ContentItem rootItem) throws WarrantyException {
        // The header label goes in at level 1 and each graph label at level 2, so graph titles sit
        // under the report heading. The final true puts a page break after the last graph as well.
        String headerLabel = getGraphHeaderLabel(request);

        // Add the graph label
        addHeaderContent(rootItem, headerLabel, 1);

        // add the graph content
        addGraphContent(mappings, rootItem, 2, true, null);
       

    }


    /**
     * addGraph
     * @param parent The parent content item
     * @param graphImage The image content
     * @throws WarrantyException The standard error
     */
    protected void addGraph(ContentItem parent, byte[] graphImage) throws WarrantyException {
        addGraph(parent, graphImage, null);
    }


    /**
     * addGraph
     * @param parent The parent content item
     * @param graphImage The image content
     * @param headerTitle the title to use as a header
     * @throws WarrantyException  The standard error
     */
    protected void addGraph(ContentItem parent, byte[] graphImage, String headerTitle) throws WarrantyException {
    	
		// A null title adds the graph with no heading.
		if (headerTitle != null) {
			addHeaderContent(parent, headerTitle, 1);
		}
		ContentItemGraph graphContentItem = new ContentItemGraph(graphImage);
		parent.addContentItem(graphContentItem);
        
        
    }


    /**
     * addGraphContent
     * @param mappings the mappings
     * @param rootItem the root content item
     * @param level the header level
     * @param addPageBreakAtTheEnd flag whether to add a page break at the end
     * @param headingLabel optional label 
     */
    protected void addGraphContent(List mappings, ContentItem rootItem, int level, boolean addPageBreakAtTheEnd, String headingLabel) {
        // A page break goes between graphs. After the last graph there is one only when
        // addPageBreakAtTheEnd is set. An empty list adds just the optional heading.
        NameGraphMapping graphMapping = null;
        int size = mappings.size();
        if (headingLabel != null) {
            addHeaderContent(rootItem, headingLabel, level);
        }
        for (int index = 0; index < size; index++) {
            graphMapping = (NameGraphMapping) mappings.get(index);
            // create the label
            String label = graphMapping.getLabel();
            // A mapping whose title and name are both null gets no heading, but its image is still
            // added.
            if (label != null) {
                addHeaderContent(rootItem, label, level);
            }

            // add the image
            byte[] imageContent = graphMapping.getImageContents();

            ContentItemGraph graphContentItem = new ContentItemGraph(imageContent);
            rootItem.addContentItem(graphContentItem);


            if ((index + 1) == size) {
                if (addPageBreakAtTheEnd) {
                    // add the page break
                    addPageBreakContent(rootItem);
                }
            } else {
                // add the page break
                addPageBreakContent(rootItem);
            }
        }
    }


    /**
     * addHeaderContent
     * @param rootItem the root content item
     * @param headerLabel the header label
     * @param level the heading level
     * @return the active heading contewnt item
     */
    protected ContentItem addHeaderContent(ContentItem rootItem, String headerLabel, int level) {
        // The label goes in a child item of the returned heading, so callers can add more to the
        // heading.
        ContentItem heading = new ContentItem(1, level);
        ContentItem newItem = new ContentItem(3, headerLabel);
        heading.addContentItem(newItem);
        rootItem.addContentItem(heading);
        return heading;
    }





    /**
     * Returns the new paragraph so the caller can fill it. It is already attached to the parent.
     */
    protected ContentItem createPara(ContentItem parent) {
        ContentItem paraItem = new ContentItem(2);
        parent.addContentItem(paraItem);
        return paraItem;
    }
    





    /**
     * getGraphHeaderLabel
     * @param request The user request
     * @return the graph header label
     */
    protected abstract String getGraphHeaderLabel(HttpServletRequest request);








    /**
     * writePdf
     * @param rootItem data
     * @param response The user response
     * @param request the user request
     * @throws Exception any exceptions
     */
    protected final void writePdf(ContentItem rootItem, HttpServletResponse response, HttpServletRequest request) throws Exception {
        // The whole PDF is built in memory before the response stream is opened. If generation
        // fails, nothing has been sent yet and execute can still forward to the error page.
        ByteArrayOutputStream arrayOutputStream = null;
        BufferedOutputStream bof = null;

        try {
            arrayOutputStream = new ByteArrayOutputStream();
            // get the PDF generator
            PdfGenerator generator = new PdfGenerator(arrayOutputStream);

            // get attribs from the request

            String headerText = getReportHeaderText(request);
            String reportOwner = getReportOwner(request);
            String reportDescription = getReportDescription(request);
            // The typesetting params must already be stored as a request attribute. getPageSize
            // reads the page size code from them without a null check.
            PdfTypesettingParams params = getTypesettingParams(request);
            Rectangle pageSize = getPageSize(params);

            // generate the PDF
            generator.generatePdfFromContent(pageSize, rootItem, params, headerText, reportOwner, reportDescription, -1);

            // return the data
            ServletOutputStream out = response.getOutputStream();
            bof = new BufferedOutputStream(out);
            bof.write(arrayOutputStream.toByteArray());
        } finally {
            // The buffered stream is closed first so its bytes are flushed through to the servlet
            // stream. Closing it also closes the servlet stream.
            close(bof);
            close(arrayOutputStream);
        }
    }


    /**
     * Close failures are swallowed so they cannot hide an exception thrown from the try block or
     * stop the second close.
     */
    private void close(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (Exception e) {
           
        }
    }

    private PdfTypesettingParams getTypesettingParams(HttpServletRequest request) throws Exception {
        PdfTypesettingParams pdfTypesettingParams = (PdfTypesettingParams) request.getAttribute("landingPage.pdfTypeSettingsParam.name");   
        return pdfTypesettingParams;
    }


    /**
     * getReportHeaderText
     * @param request the user request
     * @return the report header text
     */
    protected abstract String getReportHeaderText(HttpServletRequest request);


    /**
     * getReportOwner
     * @param request the user request
     * @return the report owner
     */
    protected abstract String getReportOwner(HttpServletRequest request);


    /**
     * getReportDescription
     * @param request the used request
     * @return the report description
     */
    protected abstract String getReportDescription(HttpServletRequest request);



    /**
     * Swaps width and height when the page from the size code does not match the configured
     * orientation. For example, 600 x 800 becomes 800 x 600 when landscape is set. A square page
     * is never swapped.
     */
    private Rectangle getPageSize(PdfTypesettingParams params) {

        // check page orientation - if landscape invert the code

        boolean landscape = isLandscape();
        Rectangle pageSize = QueueClientUtil.getPDFPageSizeFromCode(params.getPageSizeCode());

        // orientation type
        if ((!landscape && (pageSize.width() > pageSize.height())) || (landscape && (pageSize.height() > pageSize.width()))) {
            pageSize = new Rectangle(pageSize.height(), pageSize.width());
        }
        return pageSize;

    }

    private boolean isLandscape() {
        // A missing value, or anything other than "true" in any case, gives portrait.
        String isLandscape = Config.getInstance().getParamValue("isPdfOrientationLandscape");
        return Boolean.valueOf(isLandscape).booleanValue();
    }

    /**
     * Gets the content type from the configuration,
     * falling back to "application/pdf".
     * @return The contentType
     */
    protected String getPdfContentType() {
        String contentType = Config.getInstance().getParamValue("pdfContentType");
        if (contentType == null) {
            contentType = "application/pdf";
        }
        return contentType;
    }

    /**
     * addLine
     * @param request the user request
     * @param text the text
     * @param rootItem the root item
     * @throws WarrantyException error marshalling data
     */
    protected void addLine(HttpServletRequest request, String text, ContentItem rootItem) throws WarrantyException {
        addStringContent(rootItem, text);
    }


    /**
     * addStringContent
     * @param rootItem contains the add table
     * @param text the text 
     */
    protected void addStringContent(ContentItem rootItem, String text) {

        // Nothing is added when either the parent or the text is null. Each line goes into its own
        // new paragraph.
        if (rootItem != null && text != null) {
        	ContentItem paraItem = new ContentItem(2);
            rootItem.addContentItem(paraItem);
            // add to para item
            ContentItem labelContentItem = new ContentItem(3, text);
            paraItem.addContentItem(labelContentItem);

        }
    }

    /**
     * addTableContent
     * @param request the user request
     * @param mapKey the table map key
     * @param rootItem the root content item
     * @throws WarrantyException error marshalling data
     */
    protected void addTableContent(HttpServletRequest request, String mapKey, ContentItem rootItem) throws WarrantyException {
        // The context entry under mapKey maps each table's context key to its title. Tables are
        // added in the map's own iteration order.
        Map titlesMap = (Map) getServletContext(request, mapKey);

        if (titlesMap != null) {
            Set keySet = titlesMap.keySet();
            Iterator keyIterator = keySet.iterator();

            String titleOfTable = null;
            String key = null;
            TableModel sortableTable = null;

            while (keyIterator.hasNext()) {
                key = (String) keyIterator.next();
                titleOfTable = (String) titlesMap.get(key);

                // add a heading for the table
                if (titleOfTable != null) {
                    // A null title only skips the heading. A missing table under that key only
                    // skips the table.
                    addHeaderContent(rootItem, titleOfTable, 2);
                }
                // add the actual table

                sortableTable = (TableModel) getServletContext(request, key);

                if (sortableTable != null) {
                    addTableContent(sortableTable, rootItem, request);
                }


            }
        }
    }

    /**
     * addTableContent
     * @param sortableTable the table
     * @param rootItem the root top add the table to
     * @param request The users request
     * @throws WarrantyException 
     */
    protected void addTableContent(TableModel sortableTable, ContentItem rootItem, HttpServletRequest request) throws WarrantyException{
        // by default, add non-paginated tables with headers
        addTableContent(sortableTable, rootItem, true, request);
    }

    /**
     * addTableContent
     * @param sortableTable the table
     * @param rootItem the root top add the table to
     * @param showHeader Should the table header name be appended as a row
     * @param request The users request
     * @throws WarrantyException 
     */
    protected void addTableContent(TableModel sortableTable, ContentItem rootItem, boolean showHeader, HttpServletRequest request) throws WarrantyException {
        addTableContent(sortableTable, rootItem, showHeader, request,false, -1);
    }

    /**
     * addTableContent
     * @param sortableTable the table
     * @param rootItem the root top add the table to
     * @param showHeader Should the table header name be appended as a row
     * @param request The users request
     * @param hasPageLimitExceeded Does the analyis data table exceed the page limit
     * @param noOfAllowedRows No of rows that can be displayed on a single pdf
     * @throws WarrantyException The base exception
     */    
    protected void addTableContent(TableModel sortableTable, ContentItem rootItem, boolean showHeader, HttpServletRequest request,
    															boolean hasPageLimitExceeded, int noOfAllowedRows) throws WarrantyException {
        // The locale is read from the request so cell values are formatted for the user.
        Locale locale = (Locale) request.getAttribute("user.locale");
        if (sortableTable != null && rootItem != null) {

            // add Table (not indented)            
            ContentItemTable tableContentItem = new ContentItemTable();            
            rootItem.addContentItem(tableContentItem);

            // get information for table column custom width
            int columnCount = sortableTable.getColumnCount();
            // The total header length is the base for every column's width share. Null names count
            // as zero.
            int width = 0;
            for (int i = 0; i < columnCount; i++) {
                String name = sortableTable.getColumnName(i);
                if (name != null) {
                    width = width + name.length();
                }
            }

            // add Table Heading (if supplied)
            if (showHeader) {
                ContentItem rowHeadContentItem = new ContentItem(8);
                tableContentItem.addContentItem(rowHeadContentItem);

                String columnName = null;
                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    ContentItemTableCell cellContentItem = null;

                    // A column's width is its share of the total header length, truncated to a
                    // whole percent. For example, headers of length 2, 4 and 6 give 16%, 33% and
                    // 50%, so the widths can add up to less than 100%.
                    double colWidth = ((((double) sortableTable.getColumnName(columnIndex).length() / (double) width) * 100.0));
                    String columnWidth = Integer.toString((int) colWidth) + "%";
                    cellContentItem = new ContentItemTableCell(15, columnWidth, 1);

                    rowHeadContentItem.addContentItem(cellContentItem);
                    columnName = sortableTable.getColumnName(columnIndex);
                    ContentItem cellTextContentItem = new ContentItem(3, columnName);
                    cellContentItem.addContentItem(cellTextContentItem);
                }
            }

            int allRows = sortableTable.getRowCount();
            // The row count is capped only when the limit flag is set and the limit is positive.
            // The shorter overloads pass false and -1, so every row is written.
            int rowCount = allRows;
            if (hasPageLimitExceeded && noOfAllowedRows > 0) {
                rowCount = noOfAllowedRows;            
            }
            // Loop over data in the rows of the table
            DefaultTableCellContentsRenderer cellContentsRenderer = new DefaultTableCellContentsRenderer(locale);
            Object cellData = null;
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

                ContentItem rowContentItem = new ContentItem(8);
                tableContentItem.addContentItem(rowContentItem);

                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                	// Data cells use the same widths as the header cells, so the columns line up
                	// even when no header row is written.
                	double colWidth = ((((double) sortableTable.getColumnName(columnIndex).length() / (double) width) * 100.0));
                    String columnWidth = Integer.toString((int) colWidth) + "%";
                    
                    ContentItemTableCell cellContentItem = new ContentItemTableCell(9, columnWidth, 1);

                    cellData = sortableTable.getValueAt(rowIndex, columnIndex);
                    // Raw values go through the renderer first so numbers and dates follow the
                    // user's locale.
                    cellData = cellContentsRenderer.getFormatedCellData(cellData);

                    ContentItem cellTextContentItem = new ContentItem(3, cellData.toString());
                    cellContentItem.addContentItem(cellTextContentItem);
                    rowContentItem.addContentItem(cellContentItem);
                }
            }
        }
    }

    /**
     * addPageBreakContent
     * @param rootItem the root content item
     */
    protected void addPageBreakContent(ContentItem rootItem) {
        // Each break carries the orientation from the config at the time it is added.
        ContentItem pageBreak = new ContentItem(17,isLandscape());
        rootItem.addContentItem(pageBreak);
    }

    /**
     * addAnalysisResultContents
     * @param request the user request
     * @param rootItem the root content item
     * @param results the list of results
     * @throws WarrantyException error marshalling data
     */
    protected void addAnalysisResultContents(HttpServletRequest request, ContentItem rootItem, AnalysisDataList results) throws WarrantyException {
        // Adds the results with no headers.
        addAnalysisResultContents(request, rootItem, results, false, -1);
    }





    protected void addAnalysisResultContents(HttpServletRequest request, ContentItem rootItem, AnalysisDataList results, boolean shouldAddHeader, int headerLevel) throws WarrantyException {

        int dtype = -1;
        byte[] graph = null;
        TableModel model = null;

        // add the data to the PDF depending on the data type
        for (int dataIndex = 0; dataIndex < results.size(); dataIndex++) {

            // add the table/graph header
            // headerLevel inspected/updated only when shouldAddHeader is true
            if (shouldAddHeader) {
                // A header is added only when it is non-blank.
                String header = null;
                header = results.getAnalysisHeader(dataIndex);;
                if (header != null && header.trim().length() > 0) {
                    // we need a header level
                    if (headerLevel <= 0) {
                        // A non-positive level falls back to 1. Since headerLevel is the
                        // parameter, the new value also applies to later entries.
                        headerLevel = 1;
                    }
                    addHeaderContent(rootItem, header, headerLevel);
                }

            }


            // Type 1 adds a graph, 2 a table with its row limit, and 3 the details. Any other type
            // adds nothing except the page break that follows.
            dtype = results.getAnalysisDataType(dataIndex);

            if (dtype == 1) {
                // Graph data
                graph = results.getAnalysisGraphData(dataIndex);
                addGraph(rootItem, graph);
            } else if (dtype == 2) {
                // Table data
                AnalysisData data = results.getAnalysisDataByIndex(dataIndex);
                model = data.getTableData();
                addTableContent(model, rootItem, true, request, data.isPageLimitExceeded(), data.getNoOfAllowedRows());
            } else if (dtype == 3) {
                AnalysisData aData = results.getAnalysisDataByType(dtype);

                // send the AnalysisData found rather than the index position
                addDetailsContent(request, aData, rootItem);
            }

            // add a page break
            if ((dataIndex + 1) < results.size()) {
                addPageBreakContent(rootItem);
            }
        }
    }

    /**
     * getStringResource 
     * @param label the resource label
     * @param request the user request
     * @return the string resource
     */
    protected String getStringResource(String label, HttpServletRequest request) {
        return WebUtil.getStringResource(label,request);
    }

    /**
     * getStringResource 
     * @param label the resource label
     * @param args the resourceased in arguments
     * @param request the user request
     * @return the string resource
     */
    protected String getStringResource(String label, Object[] args, HttpServletRequest request) {
        return WebUtil.getStringResource(label, args,request);
    }


   
    /**
     * addDetailsContent
     * @param request the user request
     * @param analysisData the analysis data
     * @param rootItem the root item
     * @throws WarrantyException error marshalling data
     */
    protected abstract void addDetailsContent(HttpServletRequest request, AnalysisData analysisData, ContentItem rootItem) throws WarrantyException;

}

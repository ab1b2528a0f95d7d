package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridMetadataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Creates the data for a SAS stored process that will write a SAS data grid out as xml.
 */
public class DataGridStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;
	private static final String STOREDPROCESSNAME = "datagrid";
	private static final String DG_STREAM = "dgstream";
	private static final String MAP_STREAM = "mpstream";

	private Log _log = null;
	private String _dataGridLibrary;
	private String _dataGridName;
	private DataGridDO _dataGrid;
	private String _sasLabels ="Y";
	private String _headerRow ="Y";
	private String _libstmt = null;
	public DataGridStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	/**
	 * Get the arguments supplied to the stored process, without hiding passwords.
	 */
	@Override
	public Map getArgsMap()  throws CodingException{
		return getArgsMap(false);
	}
	/**
	 * @param hidePasswords
	 *            if true, passwords in the libname statement are hidden
	 */
	@Override
	public Map getArgsMap(boolean hidePasswords) throws CodingException{

		getLog().debug("Creating data grid for output "+getDataGridName());
		// Add arguments supplied by superclass
		Map args = super.getArgsMap();


		args.put("dataGridLibrary",getDataGridLibrary());
		// The dataGridName argument is library-qualified. For example, library "WORK" and name
		// "GRID1" give "WORK.GRID1".
		args.put("dataGridName",getDataGridLibrary()+"."+getDataGridName());
		String targetLibname = null;
		//Try to get the target libref if it is an initialized libref.
		try {
			MAConfigBean macli =WebAppContext.getMAConfigBean();
			// If no initialized libref exists, ApplicationException leaves targetLibname null, so
			// the libstmt argument is left out instead of failing the run.
			targetLibname = macli.getLibRefStatement(getSid(), getDataGridLibrary());
		} catch (ApplicationException e) {
			//There is no initialized libref that we can use, so don't do anything.
			//don't fill in a value for the libstmt argument.
		}
		if (hidePasswords){
			// Masking happens before the emptiness check, so a masked statement is what gets put
			// into the map.
			targetLibname = MAUtil.hideLibnamePasswords(targetLibname);
		}
		// libstmt is added only when a non-empty statement was found; a missing or empty one
		// leaves the key absent.
		if(targetLibname != null && targetLibname.length() >0){
			args.put("libstmt",targetLibname);
		}
		
		// Passwords are masked in the log whatever hidePasswords is.
		getLog().debug("Argument Map:"+MAUtil.hidePasswords(args.toString()));
		return args;

	}

	@Override
	public MAResultData getResultInstance() {
		if (_resultData == null) {
			// Created once per instance and then reused on later calls.
			_resultData = new DataGridResultData(_sid);
		}
		return _resultData;
	}

	public DataGridDO getDataGrid() {
		return _dataGrid;
	}

	public String getDataGridLibrary() {
		return _dataGridLibrary;
	}

	public String getDataGridName() {
		return _dataGridName;
	}


	public void setDataGrid(DataGridDO dataGrid) {
		this._dataGrid = dataGrid;
	}


	public void setDataGridLibrary(String library) {
		this._dataGridLibrary = library;
	}


	public void setDataGridName(String name) {
		this._dataGridName = name;
	}


	/**
	 * Indicates if the stored process can return streams
	 */
	@Override
	public boolean hasStreams() {
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}

	/**
	 * Get the available streams supplied by the stored process
	 */
	@Override
	public List getAvailableStreams() {
		getLog().debug("getAvailableStreams called, returning dgstream and mpstream");
		List streams = new ArrayList();
		// These names must match the ones fillStream checks.
		streams.add(DG_STREAM);
		streams.add(MAP_STREAM);
		return streams;
	}

	/**
	 * Fill the stream.
	 */
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName "+streamName);

		// Any other stream name is ignored and nothing is written to the stream.
		if (streamName.equals(DG_STREAM) || streamName.equals(MAP_STREAM)) {
			OutputStreamWriter osw = null;
			try {
				String xmlStream = null;
				// Built out the stream.
				osw = newOutputStreamWriter(stream);
				if (streamName.equals(DG_STREAM)){
					xmlStream = buildXmlStream();
				} else if (streamName.equals(MAP_STREAM)){
					xmlStream = buildMapXmlStream();
				}
				if (xmlStream != null){
					osw.write(xmlStream);
				}
				// Closing here flushes the writer so its buffered text reaches the stream before
				// returning. The finally block closes again on the failure paths, and a second
				// close of a closed writer has no effect.
				osw.close();

			} catch (IOException e) {
				throw new ProcessRunnerException( "IOException creating metadata stream for data grid stored process.",  e );
			} catch (CodingException e) {
				throw new ProcessRunnerException( "Coding error creating metadata stream for data grid stored process.",  e );
			} catch (ApplicationException e) {
				throw new ProcessRunnerException( "ApplicationException creating metadata stream for data grid stored process.",  e );
			}finally{

				try {
					if (osw != null)
						osw.close();
				} catch (IOException ee) {
					throw new ProcessRunnerException( "IOException closing XML metadata stream", ee );
				}
			}

		}
	}

	/**
	 * Build the stream xml that the stored process will use
	 * @param doc the document for the stream
	 * @param root the root node for the stream
	 * @return the xml version of the stream
	 * @throws CodingException if a coding error is encountered
	 * @throws ApplicationException if a error occurs creating the xml 
	 */
	@Override
	public String buildXmlStream(Document doc, Element root) throws CodingException,ApplicationException {
		try {
			buildDataGridXml(doc, root);
			return XMLUtil.nodeToString(doc);
		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}

	}
	/**
	 * Build out the DOM for the data grid stream
	 * @param doc the document
	 * @param root the root element
	 */
	private void    buildDataGridXml(Document doc, Element root) throws ApplicationException{
		// With no grid or no data, nothing is added and root stays empty.
		if (getDataGrid() != null && _dataGrid.getData() != null){
			List<DataGridMetadataDO>metadata = getDataGrid().getMetadata();
			DataGridRowDO rows = _dataGrid.getData();
			List<String> columnNames = new ArrayList<String>();
			//Include a row node for each row in the data grid.
			for (int i = 0; i < rows.getSize(); i++) {

				// A ROW element is made for every row, including the header row, but only rows
				// after the first are attached.
				Element	row= doc.createElement("ROW");
				// Metadata is read by column position, so it must hold at least as many entries as
				// any row has columns.
				DataGridColumnDO columns = rows.getRow(i);
				//Include a column node and value for each column in the row. The first row (i ==0) contains the column names
				for (int j = 0; j<columns.getSize();j++) {
					//0 or 1 instead of false or true.
					DataGridMetadataDO columnMetadata = metadata.get(j);
					String columnName = "";
					Object value =  columns.getColumn(j);
					// Only numeric columns get the 0/1 conversion; other column types keep the
					// value's toString text.
					if ((value instanceof Boolean)&& "numeric".equals(columnMetadata.getColumnType())){
						if(Boolean.FALSE.equals(value)) {
							value = 0;
						}
						if(Boolean.TRUE.equals(value)) {
							value = 1;
						}
					}
					if (i == 0){
						// Header values must be Strings or the cast fails. Each one becomes the
						// element name for that column in every later row.
						columnName = (String) value;
						columnNames.add(columnName);
					} else {
						// Data rows must not have more columns than the header row, or the name
						// lookup runs out of range.
						row.appendChild(XMLUtil.newTextElement(doc,columnNames.get(j),convertValueToString(value)));
					}
				}
				// Don't add a row for the column headers
				if (i > 0) {
					root.appendChild(row);
				}

			}


		}

	}


	/** 
	 * Create the xml map that is required by the SAS stored process 
	 * @return The Map that will read in the result.
	 */
	public String buildMapXmlStream() throws CodingException,ApplicationException{
		try {
			Document doc = XMLUtil.newDocument();
			// With no grid, no data or no metadata, the method still returns the serialized empty
			// document.
			if (getDataGrid() != null && _dataGrid.getData() != null){
				List<DataGridMetadataDO>metadata = getDataGrid().getMetadata();
				if (metadata != null){

					Element	root= doc.createElement("SXLEMAP");
					root.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
					root.setAttribute("name","dgmap");
					root.setAttribute("version","1.2");
					root.setAttribute("xsi:noNamespaceSchemaLocation","http://www.ralnoro.com/xml/schema/sxle12.xsd");

					Element table = doc.createElement("TABLE");
					table.setAttribute("name","ROW");
					// Each COLUMN PATH is this path plus the metadata column name. Those names
					// must match the header-row names used as element names by buildDataGridXml,
					// or the map will not find the values.
					Node node = XMLUtil.newTextElement(doc, "TABLE-PATH", "/TABLE/ROW");
					table.appendChild(node);
					Iterator<DataGridMetadataDO> iter = metadata.iterator();
					while (iter.hasNext()) {
						DataGridMetadataDO metadataElement = iter.next();

						Element column = doc.createElement("COLUMN");
						//<COLUMN name="EMAIL_ID">
						column.setAttribute("name",metadataElement.getColumnName());
						//<PATH>/TABLE/ROW/EMAIL_ID</PATH>
						column.appendChild(XMLUtil.newTextElement(doc,"PATH","/TABLE/ROW/"+metadataElement.getColumnName()));
						//<TYPE>num</TYPE>
						column.appendChild(XMLUtil.newTextElement(doc,"TYPE",metadataElement.getColumnType()));
						//<DATATYPE>decimal</DATATYPE>
						column.appendChild(XMLUtil.newTextElement(doc,"DATATYPE",metadataElement.getColumnDataType()));
						// <LENGTH>11</LENGTH>
						if (metadataElement.getColumnLength() != null){
							// LENGTH is written only when a length is set.
							column.appendChild(XMLUtil.newTextElement(doc,"LENGTH",metadataElement.getColumnLength().toString()));
						}
						//<FORMAT WIDTH="22">NLDATM</FORMAT>
						if (metadataElement.getDateTimeFormatWidth() != null){
							// The format name is always NLDATM; only its WIDTH comes from the
							// metadata.
							String name = "FORMAT";
							String value = "NLDATM";
							Node format = doc.createElement(name);
							Text newTextNode = doc.createTextNode(value);
							format.appendChild(newTextNode);
							((Element)format).setAttribute("WIDTH",metadataElement.getDateTimeFormatWidth().toString());
							column.appendChild(format);
						}
						table.appendChild(column);
					}
					root.appendChild(table);
					doc.appendChild(root);

					// The check keeps the extra serialization of the document to debug runs only.
					if(getLog().isDebugEnabled()){
						StringBuffer stb = new StringBuffer(2048);
						stb.append("wrote the following xml to the stream ");
						stb.append(XMLUtil.nodeToString(doc));
						getLog().debug( stb );
					}

				}
			}
			return XMLUtil.nodeToString(doc);

		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}

	}
	private String convertValueToString(Object value){
		String rval = null;

		if(value instanceof Date){
			rval = convertDateTimeArg((Date)value);
		} else {
			// A null value becomes an empty element, and dates go through convertDateTimeArg
			// instead of toString.
			rval = (value == null) ? "":value.toString();
		}
		return rval;
	}

	private String getIncludeColumnLabels() {
		String ret = "Y";
		return ret;
	}

	/**
	 * @param headerRow the _headerRow to set
	 */
	public void setHeaderRow(String headerRow) throws ApplicationException {
		if (headerRow == null || (!headerRow.equals("Y") && !headerRow.equals("N")) ) {
			StringBuffer errMess = new  StringBuffer(80);
			errMess.append("Invalid String passed in for headerRow param:");
			errMess.append(headerRow);
		}
		this._headerRow = headerRow;
	}

	/**
	 * @return the _headerRow
	 */
	public String getHeaderRow() {
		return _headerRow;
	}

	/**
	 * @return the _sasLabels
	 */
	public String getSasLabels() {
		return _sasLabels;
	}

	/**
	 * @param sasLabels the _sasLabels to set
	 */
	public void setSasLabels(String sasLabels) {
		if (sasLabels == null || (!sasLabels.equals("Y") && !sasLabels.equals("N")) ) {
			StringBuffer errMess = new  StringBuffer(80);
			errMess.append("Invalid String passed in for sasLabels param:");
			errMess.append(sasLabels);
		}
		_sasLabels = sasLabels;
	}

	/**
	 * @param libstmt the _libstmt to set
	 */
	public void setLibstmt(String libstmt) {
		_libstmt = libstmt;
	}

	/**
	 * @return the _libstmt
	 */
	public String getLibstmt() {
		return _libstmt;
	}

	@Override
	public String getMember() {
		return getDataGridName();
	}

	/**
	 * Indicates if the stored process' default executable is a SAS file stored
	 * on the workspace server or a registered stored process.
	 * @return true always in this case.
	 */
	@Override
	protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}

}

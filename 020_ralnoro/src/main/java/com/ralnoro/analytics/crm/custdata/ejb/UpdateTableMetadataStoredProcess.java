package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class extends the StoredProcessData class.
 * UpdateTableMetadataStoredProcess provides the data needed to run the
 * MA_Update_MetaTables stored process.
 */
public class UpdateTableMetadataStoredProcess extends StoredProcessData {

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the stored process name.
	 */
	public static final String STOREDPROCESSNAME = "MA_Update_MetaTables";

	/** The maximum number of table names. */
    public static final int MAX_TABLE_NAMES = 900;
	
	/**
	 * The name of the stream that can be filled with the metadata info used as parameters
	 * to the stored process.
	 */
	private static final String STREAMNAME = "vermeta";

    /** The name of the table for the list of tables. */
	private static final String DATASET_NAME = "TableData";

	/** The name of the fields that are passed in the vermeta stream. */
	private static final String COLUMN_NAME = "name";

	/**
	 * Null until setTableNames is called; getArgsMap rejects null.
	 */
	private List<String> _tableNames = null;
	private String _libRepositoryId = null;
	
    private MAResultDataUpdateTableMetadata _resultInstance = null;
    
	public UpdateTableMetadataStoredProcess(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

    /** The table names to version. If the first name is qualified, each name's prefix up to
     * the first '.' is removed.
     * @param tableNames The table names. */
    public void setTableNames(List<String> tableNames) {
        // Only the first name decides. If it has a '.', every name loses its prefix up to the
        // first '.'. Names without one stay whole, since indexOf gives -1 and substring(0) returns
        // the full name.
        if (null == tableNames || tableNames.isEmpty() || tableNames.get(0).indexOf('.') <= -1) {
            // The caller's list is kept as is, so later changes to it show up here.
            _tableNames = tableNames;
        } else {
            List<String> adjustedNames = new ArrayList<String>(tableNames.size());
            for (String name : tableNames) {
                // Example: LIB.TXN becomes TXN and A.B.C becomes B.C.
                adjustedNames.add(name.substring(name.indexOf('.') + 1));
            }

            _tableNames = adjustedNames;
        }
    }

    /** The name of the library that will be used for versioning. */
	public void setLibRepositoryId(String id) {
	    _libRepositoryId = id;
	}

	/** {@inheritDoc}
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap() */
	@Override
    public Map getArgsMap() throws CodingException {
	    // Both values must be set before arguments are built; an empty table list is accepted.
	    if (null == _tableNames) throw new CodingException("null tableNames");
	    if (null == _libRepositoryId) throw new CodingException("null libRepositoryId");

		Map<String, String> args = super.getArgsMap();

		args.put("tblLibrary", _libRepositoryId);
		return args;
	}


   /** {@inheritDoc}
    * @see com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerData#getAvailableStreams() */
   @Override
   public List getAvailableStreams() {
       getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
       List streams = new ArrayList();
       streams.add(STREAMNAME);
       return streams;
   }

   /** {@inheritDoc}
    * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember() */
   @Override
   public String getMember() {
       return null;
   }

   /** {@inheritDoc}
    * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getResultInstance() */
   @Override
   public MAResultData getResultInstance() {
       if (null == _resultInstance) {
           _resultInstance = new MAResultDataUpdateTableMetadata(getSid());
       }
       return _resultInstance;
   }
   
   /** See {@link UpdateTableMetadataStoredProcess#getResultInstance()}, this does a cast
    * @return An instance of result data.
    */
   public MAResultDataUpdateTableMetadata getCastResultInstance() {
       // The cast holds because getResultInstance here only creates
       // MAResultDataUpdateTableMetadata.
       return (MAResultDataUpdateTableMetadata) getResultInstance();
   }

   /** {@inheritDoc}
    * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams() */
   @Override
   public boolean hasStreams() {
	   getLog().debug("hasStreams called, returning TRUE");
       return true;
   }

   /** {@inheritDoc}
    * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(String, OutputStream) */
   @Override
   public void fillStream(String streamName, OutputStream stream)
           throws ProcessRunnerException {

       getLog().debug("fillStream called with streamName " + streamName);

       // Other stream names write nothing.
       if (streamName.equals(STREAMNAME)) {
           try {
               OutputStreamWriter osw = newOutputStreamWriter(stream);

               // Create the input stream. This is a list of SAS tables within the
               // library.
               String xmlStream = buildXmlStream();
               osw.write(xmlStream);
               osw.close();

           } catch (IOException e) {
               throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
           } catch (CodingException e) {
               throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
           } catch (ApplicationException e) {
               throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
        }
       }
   }

   /**
    * Returns the xml stream in the correct format that the stored process expects.
    *
    * @param doc The base document to append children to.
    * @param root The root node in the document to append children to.
    * @return XML stream.
    * @throws CodingException
    * @throws ApplicationException
    *
    * <TableData>
    *    <name>TXN</name>
    * </TableData>
    * <TableData>
    *    <name>PRI</name>
    * </TableData>
    */
   @Override
   public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
   {
       try {
           // Add table names to be processed
           if (null != _tableNames && !_tableNames.isEmpty()) {
               Iterator<String> iter = _tableNames.iterator();

               while (iter.hasNext()) {
                   String tableName = iter.next();

                   // The prefix is stripped again here, so names that setTableNames left alone are
                   // still cut. A stored B.C is sent as C, and L.X after an unqualified first name
                   // is sent as X.
                   int idx = tableName.indexOf('.') + 1;
                   if (idx > 0) {
                       tableName = tableName.substring(idx);
                   }

                   Element table = doc.createElement(DATASET_NAME);
                   table.appendChild(XMLUtil.newTextElement(doc, COLUMN_NAME, tableName));
                   root.appendChild(table);

               }
           }

           return XMLUtil.nodeToString(doc);

       } catch (XMLUtil.XMLException e) {
           throw new ApplicationException("Error creating stream xml", e);
       }
   }
}

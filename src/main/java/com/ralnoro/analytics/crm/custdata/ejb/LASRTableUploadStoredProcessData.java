/*
 * Describes and runs the "LASR Upload Table" stored process. The process copies a table from the
 * library named by MAConst.LibRef.MATABLES to a LASR server, given the grid host, port, tag,
 * target LASR table and member column. execute builds the stored process and a query through
 * DataPatternManagerBean, runs the query, and turns a failed result into an exception. While
 * running, the process can ask for the "lasrmeta" stream, which fillStream writes as a TABLE
 * element naming the default libraries. The nested StringBuilderOutputStream appends written bytes
 * to a StringBuilder.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class LASRTableUploadStoredProcessData extends StoredProcessData {

	private static final String STP_NAME = "LASR Upload Table";
    private static final String STREAMNAME = "lasrmeta";
    private static final long serialVersionUID = 1L;
    /**
     * All settings are final and fixed in the constructor, so each instance describes exactly one
     * upload.
     */
    private final String gridHost, lasrPort,lasrTag,maTable, lasrTableName,memberColName;
    private MASTPGenericResultData _resultInstance = null;

 
    public LASRTableUploadStoredProcessData(SID sid, String lasrTableName, String gridHost, String lasrPort, String lasrTag, String maTable, String memberColName) {
    	super(sid,STP_NAME); 
    	
    	this.lasrTableName =lasrTableName;
    	this.gridHost = gridHost;
    	this.lasrPort = lasrPort;
    	this.lasrTag =lasrTag;
    	this.maTable =maTable;
    	// The member column name is sent as INCOL.
    	this.memberColName =memberColName;
 
    }
    
    
    @Override  
    public String getMember() {	
    	//The member name is the name of the table on LASR. So return null.
    	//This allows us to pass in metadata for any other table that we want to use
    	return null;
    }    
    
    @Override
    public Map<String,String> getArgsMap() throws CodingException{    

        // Delegate generation of the map to the standard stored process data

        Map<String,String> argsMap = super.getArgsMap();     
    	
    	// These entries overwrite any keys of the same name that the superclass map already holds.
    	argsMap.put("GRIDHOST", gridHost);
    	argsMap.put("LASRPORT", lasrPort);
    	argsMap.put("LASRTAG", lasrTag);
    	argsMap.put("LASRTABLE", lasrTableName);
    	// The source library is the enum constant's name; the source table itself comes from
    	// maTable as INTABLE.
    	argsMap.put("INLIB", MAConst.LibRef.MATABLES.name());
    	argsMap.put("INCOL", memberColName);
    	argsMap.put("INTABLE", maTable);
        
    	return argsMap;
    }
    
    @Override
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        List<String> streams = new ArrayList<>();
        // This name must equal STREAMNAME for fillStream to write anything when the process asks
        // for it.
        streams.add(STREAMNAME);
        return streams;
    }
    

    @Override
    public MASTPGenericResultData getResultInstance() {
       // The result object is created on first use, then cached, so execute checks the state of a
       // single object.
       if (null == _resultInstance) {
          _resultInstance = new MASTPGenericResultData(getSid(), STP_NAME);
       }
       
       return _resultInstance;
    }
    
    @Override // Return TRUE so we can pass in a custom metadata stream
    public boolean hasStreams() {
        return true;
    }
    
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName " + streamName);
        // Streams with any other name are left empty.
        if (streamName.equals(STREAMNAME)) {
            // Generate the metadata stream
            XMLLoggingStream loggingStream = null;

            try {
                loggingStream = new XMLLoggingStream(getLog(), stream);

                // The writer goes through XMLLoggingStream, so the generated metadata also reaches
                // the log as it is written.
                XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);

                XMLBuilder builder = new XMLBuilder(writer);
                builder.startTag("TABLE");
                
                writeInvokedLibraries(builder);

                builder.endTag();

                // Flushing and closing the writer first lets the finally block close the logging
                // stream quietly afterwards.
                writer.flush();
                writer.close();
            } catch (Exception e) {
                // Any failure, including from the library lookup, is wrapped and names this stored
                // process.
                throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
            } finally {
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }
        
    public void execute()
            throws ApplicationException {

        StopWatch timer = new StopWatch();
        timer.start();

        DataPatternManagerBean dpmi = WebAppContext.getDataPatternManagerBean();

        // The stored process is built from this object, which is why the arguments and streams are
        // defined in this class.
        StoredProcessInterface spi = dpmi.createStoredProcess(getSid(), this);

        MAQueryInterface maQuery = dpmi.createMAQuery(getSid());

        maQuery.setStoredProcess(spi);

        getLog().debug("Uploading LASR table " + getMember() + " into " + lasrTableName);
        
        maQuery.execute();
            
        // On failure, FlowUtility builds the exception from the result object. The timer is then
        // not stopped, and no timing is logged.
        if (!getResultInstance().getResultsOK()) {
            throw FlowUtility.getStoredProcessException(getResultInstance(), getLog());
        }

        timer.stop();
        if (this.getLog().isDebugEnabled()) {
            this.getLog().debug("Time to upload LASR table: " + timer.toString());
        }

    }
    
    /**
     * Only the default library map is written, so the metadata names no libraries beyond those
     * defaults.
     */
    private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException {
    	// For this we write out the default libraries
        writeInvokedLibraries(builder, buildDefaultLibraryMap());
    }
    
    public static class StringBuilderOutputStream  extends OutputStream{

		final StringBuilder builder;
		
		public StringBuilderOutputStream(StringBuilder builder ){
			this.builder = builder;
		}
		
		@Override
		public void write(int b) throws IOException {
			// Each byte is masked to 0–255 and appended as a single char, so multi-byte characters
			// are split into several chars.
			builder.append((char)(b & 0xFF));
		}
		
		public String toString(){
			return builder.toString();
		}
	}
            
}

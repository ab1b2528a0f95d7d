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

/**
 * Describes and runs the "LASR Download Table" stored process. The process is given a grid host,
 * port, tag and LASR table name, plus an output table in the library named by
 * MAConst.LibRef.MATABLES. execute builds the stored process and a query through
 * DataPatternManagerBean, runs the query, and throws if the cached MASTPGenericResultData reports
 * failure. During the run the process can ask for the "lasrmeta" stream, which fillStream writes
 * as a TABLE element listing the default libraries. The nested StringBuilderOutputStream gathers
 * written bytes into a StringBuilder.
 */
public class LASRTableDownloadStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 1L;
    private static final String STP_NAME = "LASR Download Table";
    private static final String STREAMNAME = "lasrmeta";
    private final String lasrTableName, gridHost, lasrPort,lasrTag,maTable;
    /**
     * This fixed column name is sent as DROPCOLUMN in every argument map.
     */
    private final String dropColumn ="sas_intbl";
   private MASTPGenericResultData _resultInstance = null;
    
    public LASRTableDownloadStoredProcessData(SID sid, String lasrTableName, String gridHost, String lasrPort, String lasrTag, String maTable) {
    	super(sid,STP_NAME); 
    	this.lasrTableName =lasrTableName;
    	this.gridHost = gridHost;
    	this.lasrPort = lasrPort;
    	this.lasrTag =lasrTag;
    	this.maTable=maTable;
    }
    
    
    @Override  
    public String getMember() {	
    	// Both tables are passed explicitly, as LASRTABLE and OUTTABLE, rather than through a
    	// member table.
    	return null;
    }    
    
    @Override
    public Map<String,String> getArgsMap() throws CodingException{    

        // The superclass map is filled first, so any key it shares with the entries below is
        // overwritten by this class's value.
        Map<String,String> argsMap = super.getArgsMap();     
    	
    	argsMap.put("GRIDHOST", gridHost);
    	argsMap.put("LASRPORT", lasrPort);
    	argsMap.put("LASRTAG", lasrTag);
    	argsMap.put("LASRTABLE", lasrTableName);
    	// The library is passed as the enum constant's name, not as a path.
    	argsMap.put("OUTLIB", MAConst.LibRef.MATABLES.name());
    	argsMap.put("OUTTABLE", maTable);
    	argsMap.put("DROPCOLUMN", dropColumn);

        
    	return argsMap;
    }
    

    @Override // The name of the stream that will be returned by the executing stored process should be added to this list
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        List<String> streams = new ArrayList<>();
        streams.add(STREAMNAME);
        return streams;
    }
    
    @Override
    public MASTPGenericResultData getResultInstance() {
       // The result object is created once per instance. The success check in execute reads the
       // same object on each call.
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
        // Any other stream name is ignored, and nothing is written to the given stream.
        if (streamName.equals(STREAMNAME)) {
            // Generate the metadata stream
            XMLLoggingStream loggingStream = null;

            try {
                loggingStream = new XMLLoggingStream(getLog(), stream);

                XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);

                XMLBuilder builder = new XMLBuilder(writer);
                builder.startTag("TABLE");
                
                writeInvokedLibraries(builder);

                builder.endTag();

                // The writer is flushed and closed before the finally block closes the wrapping
                // logging stream.
                writer.flush();
                writer.close();
            } catch (Exception e) {
                // Every failure while building the XML, including the library lookup, reaches the
                // caller as a ProcessRunnerException.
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

        getLog().debug("Downloading LASR table " + lasrTableName + " into " + maTable);

        maQuery.execute();
            
        // A failed result becomes an exception, so the timer is not stopped and no timing is
        // logged.
        if (!getResultInstance().getResultsOK()) {
            throw FlowUtility.getStoredProcessException(getResultInstance(), getLog());
        }

        timer.stop();
        
        if (this.getLog().isDebugEnabled()) {
            this.getLog().debug("Time to download LASR table: " + timer.toString());
        }
    }
    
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
			// Only the low 8 bits of each byte are kept, and each byte becomes one char. A
			// character encoded in several bytes therefore appears as several chars.
			builder.append((char)(b & 0xFF));
		}
		
		public String toString(){
			return builder.toString();
		}
	}
}

package com.ralnoro.analytics.crm.ccs.ccsservice.sp.dt;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

/**
 * This class implements the <code>ProcessProvider</code> and implements the method <code>fillStream</code>.
 *   
 */
public class DTStoredProcess extends AbstractStoredProcess {
    /**
     * An extra stream offered through getAvailableStreams. Records are written only when this
     * stream is requested.
     */
    private String dtStreamName = "DTStream";
    
    public DTStoredProcess(String updateMode, String action,List<Map<String, String>> xmlData) throws CICommonException{
    	super("MADTUpdate", "BCMeta" , updateMode, action, xmlData);
    }
	/**
	 * Stream content based on streamName. Write stream content into outputStream
	 * 
	 * @param streamName
	 * @param outputStream
	 * @throws ProcessRunnerException
	 */
	public void fillStream(String streamName, OutputStream outputStream) throws ProcessRunnerException {

		StringBuilder buffer = null;
		if (getLog().isDebugEnabled()) {
			getLog().debug("Inside fillStream :- Stream name=" + streamName);
			buffer = new StringBuilder();
		}
		// Using Java out Stream writer to write to the Out Stream
		OutputStreamWriter out = null;

		try {
			out = getOutputStreamWriter(outputStream);

			out.write("<");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">");

			if (buffer != null) {
				buffer.append("<").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">\n");
			}
			// Adding the BC Meta data dynamically to the XML
			if ("BCMeta".equalsIgnoreCase(streamName)) {
				out.write(this.getBCMetadataXML());
				if (buffer != null) {
					buffer.append(this.getBCMetadataXML());
				}
			}
			
	        // Adding the DT data dynamically
			if (updateMode.equals("T")
					&& dtStreamName.equalsIgnoreCase(streamName)) {
				getMacroVariableData(out,buffer);
			}
			if (buffer != null) {
				buffer.append("</").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">\n");
				getLog().debug(buffer.toString());
			}
			out.write("</");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">\n");

		} catch (CICommonException vEx) {
			getLog().error(ErrorCode.getErrorMessage(vEx.getErrorKey()), vEx);
		} catch (IOException eIO) {
			getLog().error("Error while writing to the output stream", eIO);
			throw new ProcessRunnerException("Error while writing to the output stream: " + eIO.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					getLog().warn("Failure closing stream.", e);
				}
			}
		}

	}
	
	/**
	 * Writes the TREATMENTS_UDF_XML value of each record to the output stream
	 * and, when debugging, to the log buffer.
	 * 
	 * @param out
	 * @param logBuffer
	 * @throws CICommonException
	 * @throws IOException
	 */
	private void getMacroVariableData(OutputStreamWriter out, StringBuilder logBuffer) throws CICommonException,
	IOException {
	// Records are written in list order, unsorted. Each TREATMENTS_UDF_XML value is written
	// verbatim as a ready XML fragment. A null record, or one without the key, is skipped with
	// only a debug message.
	Map record = null;
	String treatmentsUDFXML = "";
			for (int i = 0; i < this.xmlData.size(); i++) {
				record = (Map) this.xmlData.get(i);
				if (record != null && record.containsKey("TREATMENTS_UDF_XML")) {
					// Get all the values needed to create elements
					treatmentsUDFXML = getEmptyStringForNullElements(record.get("TREATMENTS_UDF_XML"));
					out.write(treatmentsUDFXML);
					if (logBuffer != null) {
						logBuffer.append(treatmentsUDFXML);
						logBuffer.append("\n");
					}					
				} else {
					if (getLog().isDebugEnabled()) {
						getLog().debug("Missing Treatment UDF XML or Package Hash in the Cache.");
					}
				}
		}
	}
	
	private String getEmptyStringForNullElements(Object val) {
		return val == null ? "" : val.toString();
	}	

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#getAvailableStreams()
     */
    @Override
    public List<String> getAvailableStreams() {
    	// Adds DTStream to the names the superclass reports, so callers can request it.
    	List<String> listOfStreams = super.getAvailableStreams();
        listOfStreams.add(dtStreamName);
        return listOfStreams;
    }

    /**
     * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#reportToJMS()
     */
    @Override
    public boolean reportToJMS() {
    	// This process is never reported to JMS.
    	return false;
    }    

}

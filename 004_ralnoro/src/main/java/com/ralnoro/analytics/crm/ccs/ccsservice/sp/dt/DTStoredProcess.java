package com.ralnoro.analytics.crm.ccs.ccsservice.sp.dt;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

/**
 * The Class DTStoredProcess.
 */
public class DTStoredProcess extends AbstractStoredProcess {
    
    /** The dt stream name. */
    private final String dtStreamName = "DTStream";
    
    /** The env. */
    private final CICommonEnvironment env;

    /**
     * Instantiates a new DT stored process.
     *
     * @param updateMode the update mode
     * @param action the action
     * @param xmlData the xml data
     * @param env the env
     * @throws CICommonException the CIC common exception
     */
    public DTStoredProcess(final String updateMode, final String action, final List<Map<String, String>> xmlData, final CICommonEnvironment env)
            throws CICommonException {
        // The BC metadata is fetched here, once per instance. fillStream writes the table root
        // element around it itself.
        super("MADTUpdate", "BCMeta", updateMode, action, xmlData, env.getBcMetadataProvider().getBCMetadataWithoutTableTag());
        this.env = env;
    }

    /**
     * Only "BCMeta" gets the BC metadata, and only "DTStream" in update mode "T" gets the
     * treatment XML. Any other name yields just an empty root element. An IO error is logged and
     * rethrown as ProcessRunnerException; a CICommon error is logged, not rethrown, so the reader
     * may receive a truncated document.
     */
    public void fillStream(final String streamName, final OutputStream outputStream) throws ProcessRunnerException {
        OutputStreamWriter out = null;
        try {
            out = getOutputStreamWriter(outputStream);
            StringBuilder buffer = null;
            if (getLog().isDebugEnabled()) {
                getLog().debug("Inside fillStream :- Stream name=" + streamName);
                // The buffer exists only when debug logging is on. It mirrors what is written so
                // the whole document can be logged in one entry.
                buffer = new StringBuilder();

            }

            out.write('<');
            out.write(Constants.XML_ROOT_ELEMENT_TABLE);
            out.write('>');

            if (buffer != null) {
                buffer.append('<');
                buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
                buffer.append(">\n");
            }

            if ("BCMeta".equalsIgnoreCase(streamName)) {
                out.write(getBCMetadataXML());
                if (buffer != null) {
                    // The log copy goes through maskLibname, while the stream itself receives the
                    // metadata unmasked.
                    buffer.append(PasswordUtils.maskLibname(getBCMetadataXML()));
                }
            }
            // updateMode is matched case-sensitively, unlike the stream name.
            if (updateMode.equals("T") && dtStreamName.equalsIgnoreCase(streamName)) {
                getMacroVariableData(out, buffer);
            }
            if (buffer != null) {
                buffer.append("</");
                buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
                buffer.append(">\n");
                getLog().debug(buffer.toString());
            }
            out.write("</");
            out.write(Constants.XML_ROOT_ELEMENT_TABLE);
            out.write(">\n");
            // The finally block closes again. Closing an already closed writer has no effect.
            out.close();
        } catch (IOException eIO) {
            getLog().error("Error while writing to the output stream", eIO);
            throw new ProcessRunnerException("Error while writing to the output stream: " + eIO.getMessage());
        } catch (CICommonException vEx) {
            getLog().error(ErrorCode.getErrorMessage(vEx.getErrorKey()), vEx);
        }finally
        {
            try {
                // Release the I/O resources.
                if ( out != null ) out.close();
           } catch (IOException ex) {
               getLog().warn("Failure closing stream.", ex);
             }
        }
    }

    /**
     * Gets the macro variable data.
     * 
     * @param out the out
     * @param logBuffer the log buffer
     * 
     * @throws CICommonException the CIC common exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void getMacroVariableData(final OutputStreamWriter out, final StringBuilder logBuffer)
            throws CICommonException, IOException {

        // Loop through all DT and write to stream.
        for (int i = 0; i < xmlData.size(); i++) {
            Map<String, String> record = xmlData.get(i);
            // Null records, records without TREATMENTS_UDF_XML, and records whose PACKAGE_HASH_VAL
            // is already cached are skipped. They produce only a debug line.
            if (record != null && record.containsKey("TREATMENTS_UDF_XML") && !env.getPackageCache().isKeyInCache(record.get("PACKAGE_HASH_VAL"))) {
                // A key that is present with a null value writes an empty string.
                String treatmentsUDFXML = getEmptyStringForNullElements(record.get("TREATMENTS_UDF_XML"));
                out.write(treatmentsUDFXML);
                if (logBuffer != null) {
                    logBuffer.append(treatmentsUDFXML);
                    logBuffer.append('\n');
                }
            } else {
                if(getLog().isDebugEnabled())
                    getLog().debug("Missing Treatment UDF XML or Package Hash in the Cache.");
            }
        }
    }

    /**
     * Gets the empty string for null elements.
     * 
     * @param val the val
     * @return the empty string for null elements
     */
    private String getEmptyStringForNullElements(final Object val) {
        return val == null ? "" : val.toString();
    }

    /**
     * Returns all the streams that this stored process will process. This stored process can process both the BC and DT stream.
     * 
     * @return List
     * 
     * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#getAvailableStreams()
     */
    @Override
    public List<String> getAvailableStreams() {
        List<String> listOfStreams = super.getAvailableStreams();
        // This adds to the list the superclass returns, so that list must be modifiable.
        listOfStreams.add(dtStreamName);
        return listOfStreams;
    }

    /**
     * 
     * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#reportToJMS()
     */
    @Override
    public boolean reportToJMS() {
        return false;
    }

}

/*
 * Prepares a remote publish stored process run. Callers set source and destination library
 * statements, campaign keys and, optionally, treatment campaign set keys; the runner then asks for
 * arguments and for two XML metadata streams. getArgsMap checks the three required settings before
 * handing off to the superclass. fillStream writes each named stream as one TABLE document built
 * by the two builder methods. Validation and the builders share the settings held in instance
 * fields, so these must be set before either step runs.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is the stored processes data.
 *
 */
public class RemotePublishStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 3L;

    /**
     * Name handed to the superclass in the constructor and used as the label when the argument map
     * is logged.
     */
    private static String STOREDPROCESSNAME = "MARemPub";

    /**
     * Stream names offered by getAvailableStreams and matched in fillStream; plrmeta carries
     * library entries and pubmeta carries the keys to publish.
     */
    private static final String PLRMETA_STREAM  = "plrmeta";
    public static final String PUBMETA_STREAM = "pubmeta";

    private List<String> _campaignSKs = null;
    private List<String> _treatmentCampaignSetSKs = null;
 	private String _srcLibStmt = null;
    private String _destLibStmt = null;
    /**
     * Created on first request and then reused, so every call to getResultInstance on one instance
     * returns the same result object.
     */
    private MASTPGenericResultData _resultInstance=null;

    /**
     * Constructor.
     *
     * @param sid          The sid.
     */
    public RemotePublishStoredProcessData(SID sid) {
        super(sid);

        // Set the name on the superclass
        this.setName(STOREDPROCESSNAME);

    }


    @Override
    public MAResultData getResultInstance() {
        if (null==_resultInstance)
        {
        	_resultInstance = new MASTPGenericResultData(_sid, null);
        }
        return _resultInstance;
    }

    @Override
    public Map getArgsMap() throws CodingException
    {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(60);
            stb.append("Starting remote publish");
            getLog().debug(stb);
        }

        // Validation runs first, so a missing library statement or campaign key list fails with a
        // CodingException before any arguments are built. The library statements and keys travel
        // in the streams, not in this map.
        validate();

        Map args = super.getArgsMap();

        logArgsMap(args, STOREDPROCESSNAME);

        return args;
    }

    private void validate() throws CodingException
    {
        getLog().debug("Inside the RemotePublishStoredProcessData.validate()");

        if (getSrcLibStmt() == null) {
        	throw new CodingException ("No source libstmt specified for remote publish");
        }

        if (getDestLibStmt() == null) {
        	throw new CodingException ("No dest libstmt specified for remote publish");
        }

        // Only null is rejected; an empty list passes and yields a pubmeta stream with no
        // CI_CAMPAIGN rows.
        if (getCampaignSKs() == null) {
        	throw new CodingException ("No campaign SKs specified for remote publish");
        }
    }

    @Override
    public String getMember()
    {
        return null;
    }
    
    public void setSrcLibStmt(String libStmt)
    {
        _srcLibStmt = libStmt;
    }

    public String getSrcLibStmt()
    {
        return _srcLibStmt;
    }

    public void setDestLibStmt(String libStmt)
    {
        _destLibStmt = libStmt;
    }

    public String getDestLibStmt()
    {
        return _destLibStmt;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up in the
     * stream.
     */
    public void setCampaignSKs(List<String> campaignSKs){
    	_campaignSKs = campaignSKs;
    }

    public List<String> getCampaignSKs(){
    	return _campaignSKs;
    }

    public void setTreatmentCampaignSetSKs(List<String> tcsSKs){
    	_treatmentCampaignSetSKs = tcsSKs;
    }
    
    public List<String> getTreatmentCampaignSetSKs(){
    	return _treatmentCampaignSetSKs;
    }

    @Override
    public boolean hasStreams()
    {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    @Override
    public List<String> getAvailableStreams()
    {
        getLog().debug("getAvailableStreams called, returning " + PLRMETA_STREAM + " and " + PUBMETA_STREAM);
        // A fresh list on each call, always in the order plrmeta then pubmeta.
        List<String> streams = new ArrayList<String>();
        streams.add(PLRMETA_STREAM);
        streams.add(PUBMETA_STREAM);
        return streams;
    }

    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
        getLog().debug("fillStream called with streamName " + streamName);
        // streamName must not be null, and any other name leaves the stream untouched and
        // unclosed. For pubmeta with campaign keys C1 and C2 and treatment set key T1, the
        // document is a TABLE holding CI_CAMPAIGN C1, CI_CAMPAIGN C2 and then
        // CI_TREATMENT_CAMPAIGN_SET T1.
        if (streamName.equals(PLRMETA_STREAM) || streamName.equals(PUBMETA_STREAM)) {
            try {
                OutputStreamWriter osw = newOutputStreamWriter(stream);

                Document doc = XMLUtil.newDocument();
                Element root = doc.createElement("TABLE");

                if (streamName.equals(PLRMETA_STREAM)) {
                    // source and destination reporting libraries
                    buildPLRMetaXmlStream(doc, root);
                }
                else if (streamName.equals(PUBMETA_STREAM)) {
                    // campaigns to publish
                    buildPubMetaXmlStream(doc, root);
                }

                // The builders fill the root while it is detached; attaching it here makes the
                // whole TABLE the serialized document.
                doc.appendChild(root);
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(2048);
                    stb.append("wrote the following xml to the stream ");
                    // The logged copy passes through maskLibname, while the stream below gets the
                    // unmasked library statements.
                    stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
                    getLog().debug(stb);
                }
                osw.write(XMLUtil.nodeToString(doc));

                // Closing flushes buffered characters out of the writer; without it the XML may
                // never reach the stream.
                osw.close();

            } catch (IOException e) {
                // All three failure kinds reach the caller as a ProcessRunnerException with the
                // cause attached.
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            } catch (ApplicationException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            } catch (XMLUtil.XMLException e) {
            	throw new ProcessRunnerException("Error creating stream xml", e);
			}

        }

    }

    /**
     * Appends three INVOKE_LIBRARIES entries to root in fixed order: a fixed entry whose name and
     * libstmt are both abc, then src_reportlib with the source statement, then reportlib with the
     * destination statement. root must belong to doc, and the method returns the serialized root.
     */
    public String buildPLRMetaXmlStream(Document doc, Element root) throws ApplicationException {
        try {
            //Bring back report root and reporting libref
            Node node = doc.createElement("INVOKE_LIBRARIES");
            node.appendChild(XMLUtil.newTextElement(doc, "name", "abc"));
            node.appendChild(XMLUtil.newTextElement(doc, "libstmt", "abc"));
            root.appendChild(node);

            node = doc.createElement("INVOKE_LIBRARIES");
            node.appendChild(XMLUtil.newTextElement(doc, "name", "src_reportlib"));
            node.appendChild(XMLUtil.newTextElement(doc, "libstmt", getSrcLibStmt()));
            root.appendChild(node);

            node = doc.createElement("INVOKE_LIBRARIES");
            node.appendChild(XMLUtil.newTextElement(doc, "name", "reportlib"));
            node.appendChild(XMLUtil.newTextElement(doc, "libstmt", getDestLibStmt()));
            root.appendChild(node);

            return XMLUtil.nodeToString(root);

        } catch (XMLUtil.XMLException e) {
            // Wrapped as an ApplicationException, which fillStream turns into a
            // ProcessRunnerException.
            throw new ApplicationException("Error creating stream xml", e);
        }
    }

    /**
     * Writes one CI_CAMPAIGN row per campaign key, then one CI_TREATMENT_CAMPAIGN_SET row per
     * treatment set key, in list order. Duplicate keys repeat. The campaign key list must be
     * non-null here; a null treatment set key list writes no treatment set rows.
     */
    public String buildPubMetaXmlStream(Document doc, Element root) throws ApplicationException {
        try {
            // campaigns to publish
        	for (String campaignSK : getCampaignSKs()) {
                Node node = doc.createElement("CI_CAMPAIGN");
                node.appendChild(XMLUtil.newTextElement(doc, "CAMPAIGN_SK", campaignSK));
                root.appendChild(node);
   	        	
        	}
        	
        	// Treatment set keys are optional, unlike campaign keys, which the loop above iterates
        	// without a null check.
        	if (getTreatmentCampaignSetSKs() != null) {
        	for (String tcsSK : getTreatmentCampaignSetSKs()){
       	    	Node node = doc.createElement("CI_TREATMENT_CAMPAIGN_SET");
        	    node.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CAMPAIGN_SET_SK", tcsSK));
        	    root.appendChild(node);
        		
        	}
        	}
        	
            return XMLUtil.nodeToString(root);
            
        } catch (XMLUtil.XMLException e) {
            throw new ApplicationException("Error creating stream xml", e);
        }
    }
}

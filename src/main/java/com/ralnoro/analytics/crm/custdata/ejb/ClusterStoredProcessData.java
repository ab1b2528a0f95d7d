/*
 * Configures a clustering stored process and supplies it with one XML stream of variable metadata.
 * A caller sets the input variables, cluster variable, subject variable and cluster count through
 * the setters. getArgsMap checks that configuration before adding it to the base parameters.
 * fillStream answers only the varmeta stream, where buildXmlStream(doc, root) adds one SIMPLEMETA
 * element per input variable and serializes the whole document.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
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
 * Holds the configuration for running the cluster stored process and builds
 * the variable metadata stream that the stored process reads.
 */
public class ClusterStoredProcessData extends StoredProcessData 
{
	@Override
	public boolean hasStreams() {
		// Always true, because the varmeta stream is offered whatever the configuration.
		return true;
	}
	private static final long	serialVersionUID = 1L;
	/**
	 * The only stream name listed by getAvailableStreams and the only one fillStream writes.
	 */
	private static final String STREAMNAME = "varmeta";
	private String	STOREDPROCESSNAME = "cluster";
	
	private String	_clusterVar = "_CLUSTER";
	private String	_subjectVar = "PTY_ID";
	/**
	 * Defaults to 4 clusters; validate rejects any value below 1.
	 */
	private int	_clusterCount = 4;
	/**
	 * Raw list expected to hold VarInfoDO objects; it stays null until setClusterInputVars, and
	 * getArgsMap fails while it is null or empty.
	 */
	private java.util.List _inputVars = null;
	
	public ClusterStoredProcessData( SID sid )
	{
		super(sid);
		setName( STOREDPROCESSNAME );
	}
	
	public String getClusterVar()
	{
		return _clusterVar;
	}
	
	public void setClusterVar( String clusterVar )
	{
		_clusterVar = clusterVar;
	}
	
	public void setClusterInputVars( List clusterInputs )
	{
		_inputVars = clusterInputs;
	}
	
	@Override
    public MAResultData getResultInstance()
	{
		// Created on first request and cached in the inherited field, so later calls return the
		// same result object.
		if (_resultData == null)
		{
			_resultData = new MAClusterResultData(super._sid);
		}
		return _resultData;
	}
	
	public int getClusterCount()
	{
		return _clusterCount;
	}
	
	/**
	 * Sets the variable name of the dataset holding the subject ID variable
	 * name.
	 * @param subjectVar                variable name used to identify unique subjects within the Input table
	 */
	public void setSubjectVar( String subjectVar )
	{
		_subjectVar = subjectVar;
	}
	
   /**
    * Gets the variable name of the dataset.
    * 
    * @return String of the subject Variable value 
    */
    public String getSubjectVar()
    {
        return _subjectVar;
    }

	public void setClusterCount( int clusterCount )
	{
		_clusterCount = clusterCount;
	}

	@Override
	public Map getArgsMap() throws CodingException {
		// Validation runs first, so a bad configuration throws CodingException before any
		// parameter is added.
		validate();
		Map parms = super.getArgsMap();
		parms.put("Input", this.getInputTable());
		parms.put("Output", this.getOutputTable() );
		parms.put("ClusterVar",this.getClusterVar());
		parms.put("SubjectId", _subjectVar);
		// The count is passed as text; for example 4 becomes "4".
		parms.put("ClusterCount", Integer.toString(this.getClusterCount()));

		
		return parms;
	}

	@Override
	public String getMember() 
	{
		// Requires at least one output table; the first one names the member.
		return (String) getOutputTableList().get(0);
	}
	
	@Override
	public List getAvailableStreams()
	{
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
	}
	
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
	{
		// Any other stream name is ignored and nothing is written.
		if ( streamName.equals (STREAMNAME))
		{
			try
			{
				OutputStreamWriter osw = this.newOutputStreamWriter(stream);
				String xmlStream = this.buildXmlStream();
				osw.write(xmlStream);
				// Closing the writer flushes the XML into the stream and also closes the
				// underlying stream.
				osw.close();
			}
			catch(IOException e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for cluster stored process.", e );
			}
			catch (CodingException e)
			{
				throw new ProcessRunnerException("Coding error creating stream for cluster stored process.", e );
			}
			catch (ApplicationException e)
			{
				throw new ProcessRunnerException("Error creating stream for cluster stored process.", e );
			}
		}
	}
	
	@Override
	public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
	{
		try
		{
			buildClusterXml( doc, root );
			// Serializes the whole document, not just the root element.
			return XMLUtil.nodeToString(doc);
		}
		catch (XMLUtil.XMLException e)
		{
			throw new ApplicationException("Error creating stream xml", e);
		}
	}
	
	private void buildClusterXml( Document doc, Element root) throws ApplicationException
	{
		// With no input variables the root gets no children.
		if (_inputVars != null && _inputVars.size() > 0)
		{
			Iterator it    = _inputVars.iterator();
			while (it.hasNext())
			{
				VarInfoDO var = (VarInfoDO) it.next();
				Element table = doc.createElement("SIMPLEMETA");
				appendOneVarXml( var, table, doc, root );
				root.appendChild(table);

			}
		}
	}

	private void appendOneVarXml( VarInfoDO var, Element table, Document doc, Element root )
	{
		String level = var.getLevel();
		table.appendChild(XMLUtil.newTextElement(doc, "Name", var.getSasName()));
		table.appendChild(XMLUtil.newTextElement(doc, "Level", level ));

		// The level is compared ignoring case, so "id" also counts, and it must not be null. An ID
		// variable gets role ID and is kept out of clustering. Any other level, for example
		// "INTERVAL", gives role INPUT, Family INTERVAL and UseInClustering Y.
		if ( level.equalsIgnoreCase("ID")){
			table.appendChild(XMLUtil.newTextElement(doc, "Model_Role",  "ID"));
			table.appendChild(XMLUtil.newTextElement(doc, "Family",  "Missing"));
			table.appendChild(XMLUtil.newTextElement(doc, "UseInClustering",  "Missing"));
			
		}else{
			table.appendChild(XMLUtil.newTextElement(doc, "Model_Role",  "INPUT"));
			table.appendChild(XMLUtil.newTextElement(doc, "Family",    level));
			table.appendChild(XMLUtil.newTextElement(doc, "UseInClustering",    "Y"));
		}
		table.appendChild(XMLUtil.newTextElement(doc, "Label",    var.getDescription()));
		table.appendChild(XMLUtil.newTextElement(doc, "Type",   var.getType()));
		
	}
	/**
	 * Needs at least one input variable and a cluster count of 1 or more.
	 */
	private void validate() throws CodingException
	{
		if (_inputVars == null || _inputVars.size() < 1)
		{
			validationFailure("No input variables specified for clustering.");
		}
		if (getClusterCount() < 1)
		{
			validationFailure("Number of clusters less than 1.");
		}
	}

	private void validationFailure(String message) throws CodingException
	{
		getLog().error(message);
		// Logs the message before throwing, so every validation failure is recorded.
		throw new CodingException(message);
	}
	@Override
    protected boolean isDefaultExecutableInWorkspace()
    {
        return true;
    }


}

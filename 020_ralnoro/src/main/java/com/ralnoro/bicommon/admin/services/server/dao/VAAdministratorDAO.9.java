package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAStartJob;
import com.ralnoro.bicommon.admin.services.client.DAStopJob;
import com.ralnoro.bicommon.admin.services.client.DAUnloadJob;
import com.ralnoro.bicommon.admin.services.client.ExportCodeOptions;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.bicommon.admin.services.server.impl.SASJob;
import com.ralnoro.bicommon.admin.services.server.impl.SASJobFactory;
import com.ralnoro.bicommon.admin.services.server.impl.SASStep;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.messages.LASRServerInfo;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.OMRSASClientConnection;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class VAAdministratorDAO extends AbstractOmrDAO
{
    private String lasrServers = "<Templates><SourceConnections><UsingPrototype><Properties/></UsingPrototype></SourceConnections></Templates>";

	private MetadataTemplate m_metadataTemplate;
	
	private SASJobFactory	m_sasJobFactory;

	/**
	 * Builds a job that wraps the code of the given job in export code writing to the file named in the options.
	 */
	public SASJob createExportJob(SASJob sasJob, ExportCodeOptions options) throws RemoteException, MdException, ServiceException, JobRetrievalException {

		if (sasJob == null) {
			return null;
		}
		String serverContextName = sasJob.getServerContextName();
		SASJob exportJob = m_sasJobFactory.newJob();
		if (exportJob ==  null) {
			return null;
		}
		// The export job always waits for completion, keeps no result package and runs without
		// status checks. Its time limit is copied from the source job.
		exportJob.options.setSubmitProvider(0L);
		exportJob.options.setStatusCheckingEnabled(false);
		exportJob.setPersistResultPackage(false);
		exportJob.setWaitOnSubmit(true);
		exportJob.setMaxExecutionTime(sasJob.getMaxExecutionTime());
		// The server context is copied only when it is non-empty; otherwise the new job keeps the
		// factory's setting.
		if ((serverContextName != null) && (!serverContextName.equals(""))) {
			exportJob.setServerContextName(serverContextName);
		}
		
		
		CodeSegment jobPreCode = new CodeSegment();
		BaseCode.genJobInitCode(jobPreCode, "UTF-8");
		// Status checking was switched off above, so the checkpoint macro is added only if that
		// setting is changed.
		if (exportJob.getOptions().isStatusCheckingEnabled()) {
			BaseCode.genStatusCheckpointMacro(jobPreCode);
		}

		exportJob.setPreCode(jobPreCode);
		
		CodeSegment code = new CodeSegment();		
		code.append(sasJob.getCode());
		// options must not be null. The source job's code is placed inside the export wrapper, so
		// the wrapper writes that code to the file.
		code = BaseCode.generateExportCodeWrapper(code, options.getFile(), options.isAppendEnabled());
		SASStep exportStep = new SASStep("Export Code", "Export Code", code);
		exportStep.options.setStatusCheckingEnabled(false);
		exportJob.getSteps().add(exportStep);
		return exportJob;
	}

	/**
	 * Generates the SAS code for the job according to its job type.
	 */
	public CodeSegment setCodeForJob(DAJob job) throws RemoteException, MdException, ServiceException {
		// A null job gets an empty segment back and nothing is generated.
		CodeSegment code = new CodeSegment(this);
		if (job == null) {
			return code;
		}

		code = BaseCode.genDisableListingOutputCode(code);

		// Each cast assumes the job type matches its subclass, or a ClassCastException is thrown.
		// For a type with no case, the returned code holds only the listing-suppression code and
		// the job's code is left as it was.
		switch (job.getJobType()) {
		case 1:
			code = BaseCode.generateLoadCode(code, ((DALoadJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 2 :
			code = BaseCode.generateStartServerCode(code, ((DAStartJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 3 :
			code = BaseCode.generateStopServerCode(code, ((DAStopJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 4 :
			code = BaseCode.generateUnloadCode(code, ((DAUnloadJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		// Type 5 discards what was generated above and starts again from the listing-suppression
		// code.
		case 5 :
			code.clearCode();
			code = BaseCode.genDisableListingOutputCode(code);
			code = BaseCode.generateDataServerAdd(code, (DADataServerJob)job);
			job.setCode(code.getCode());
			break;
		// For type 6 the job's code is stored only for data server type 0 with no target table.
		// The other branches return the generated code without calling setCode on the job.
		case 6 : 
			DADataServerJob j = (DADataServerJob)job;
			switch(j.getHpaOptions().getDataServerType()) {
			case 0:
				if (j.getTargetTable() == null) {
					code = BaseCode.generateOliphantRemove(code, j.getHpaOptions());
					job.setCode(code.getCode());
				}
				else {
					code = BaseCode.generateDataTableRemove(code, j.getTargetTable());
				}
				break;
			case 1:
				code = BaseCode.generateDataTableRemove(code, j.getTargetTable());
				break;
			case 2:
				code = BaseCode.generateDataTableRemove(code, j.getTargetTable());
				break;
    		}
			break;
		case 7 :
			code = BaseCode.generateDeleteFileUsingSAS(code, job.getFolderPath());
			job.setCode(code.getCode());
			break;
		}
		
		return code;
	}

	
	public void setExecutionOptionsForJob(DAJob job) throws RemoteException, MdException, ServiceException {

		if (job == null) {
			return;
		}

		switch (job.getJobType()) {
		case 2 :
			// A single-machine LASR start does not wait for the job. The lifetime becomes the time
			// limit only when it is positive; otherwise the job keeps its current limit.
			if (((DAStartJob)job).getOptions().getLasrConnection().isSingleMachineLASR()) {
				job.setWaitOnSubmit(false);
				String lifeTime = ((DAStartJob)job).getOptions().getLasrConnection().getLifetime();
				long msecs = getMillisecondsFromLifetime(lifeTime);
				if (msecs > 0) {
					job.setMaxExecutionTime(msecs);
				}

			}
			break;
		// Type 8 never waits and has its execution time set to 0.
		case 8 :
			job.setWaitOnSubmit(false);
			job.setMaxExecutionTime(0);
			break;
		}
	}
	
	/**
	 * Converts a lifetime in seconds, optionally followed by a part in parentheses, to milliseconds.
	 */
	public long getMillisecondsFromLifetime(String lifeTime) {

		if (lifeTime == null) {
			return 0;
		}

		int pos = lifeTime.indexOf("(");
		long msecs = 0;
		// A "(" at index 0 does not count as a split point, so the whole string is parsed.
		if (pos > 0) {
			msecs = Long.valueOf(lifeTime.substring(0, pos));
		}
		else {
			msecs = Long.valueOf(lifeTime);
		}
		msecs = msecs * 1000;

		return msecs;
	}
		
	public List<String> saveCode(String filename, long action, CodeSegment code){

		List<String> results = new ArrayList<String>();
	
		results.add("0");
		
		SASJob job = m_sasJobFactory.newJob();

		job.setCode(code);
		
			
		return  job.saveCodeToFile(filename, action);		
	}



	public List<String> submitCode(CodeSegment code, DAJob daJob, boolean createResultPackage){

		// daJob must not be null. Its context, wait flag and time limit are copied onto the new
		// job.
		String serverContextName = daJob.getServerContextName();
		SASJob job = m_sasJobFactory.newJob();
		job.setPersistResultPackage(createResultPackage);
		
		job.setWaitOnSubmit(daJob.isWaitOnSubmit());
		job.setMaxExecutionTime(daJob.getMaxExecutionTime());
		if ((serverContextName != null) && (!serverContextName.equals(""))) {
			job.setServerContextName(serverContextName);
		}
			
		SASStep step = new SASStep("SAS Code", "SAS Code", code);
		step.getOptions().setStatusCheckingEnabled(false);
		job.getSteps().add(step);
		List<String> results = new ArrayList<String>();
		// If submission throws a JobException, the result is "-1" followed by the exception
		// message. On success the list is replaced by whatever submitJESJob returns.
		results.add("-1");
		try {
			results = job.submitJESJob(getUserContext());
		} catch (JobException e) {
			results.add(e.getLocalizedMessage());
			e.printStackTrace();
		}
		return results;
	}



	public List<String> submitCode(DAJob daJob) throws MdException, JobRetrievalException, ServiceException, RemoteException {

		SASJob job = createSASJobFromRemoteObject(daJob);
		List<String> results = new ArrayList<String>();
		// A failure produces "-1" plus the message, the same as the other submitCode.
		results.add("-1");
		try {
			results = job.submitJESJob(getUserContext());
		} catch (JobException e) {
			results.add(e.getLocalizedMessage());
			e.printStackTrace();
		}
		return results;
	}



	public void dispose() {
	}


	/**
	 * Maps the data prep appliance type to 0 (Hadoop), 1 (Greenplum), 2 (Teradata) or -1.
	 */
	public int getIntegerApplianceType() throws RemoteException, ServiceException {
		
		int type = -1;
				
		// Names are matched ignoring case, and a null type would throw here.
		String sAppType = getDataPrepApplianceType();
		if (sAppType.equalsIgnoreCase("Hadoop")) {
			type = 0;
		}
		else if (sAppType.equalsIgnoreCase("Greenplum")) {
			type = 1;			
		}
		else if (sAppType.equalsIgnoreCase("Teradata")) {
			type = 2;
		}

		return type;
	}


	private  boolean connectAttempt2(LASRClient client, String host, int port, LASRConnection lasrConn){

		try {
			client.setHost(host);
            client.setPort(port);
			// The 2000 ms timeout and two retries keep each probe of a stopped server short. The
			// client is shared, so host and port are set again on every call.
			client.setSocketTimeout(2000);
			client.setSocketRetries(2);
			System.out.print(host);
			System.out.print(port);

			// If the connection was successful, get server info and return true.
			LASRServerInfo serverInfo = client.getServerInfo();
             System.out.print("CONNECT PASS: " + host + ":" + port + ", owned by " + serverInfo.getOwner() + " for " + client.getLASRFileName());
             String ct = Double.toString(serverInfo.getCreationTime());
             String modTime = Double.toString(serverInfo.getModificationTime());
             System.out.print("CreateTime=" + ct + " Mod. Time=" + modTime + " time stamp=" + serverInfo.getTimestamp());
             // These fields are filled only on success. Any failure returns false and leaves them
             // as they were.
             lasrConn.setModTime(modTime);
             lasrConn.setCreateTime(ct);
             lasrConn.setServerOwner(serverInfo.getOwner());
             return true;
		} 
		catch (LASRException e) 
		{            
			// If the connection was unsuccessful, return false.
			return false;
		} 
		catch (IOException e) 
		{
			return false;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}
	
	public List<LASRServer> getLasrServerStatus(List<LASRServer> lasrList ) throws RemoteException,ServiceException,MdException {
		
		List<String> statList = new ArrayList<String>();
		boolean success = false;
		// One client is reused for every connection that is probed.
		LASRClient client = new LASRClient();
		String host = null;
		int port = 0;
		int i,j;
		
		for(i=0;i<lasrList.size();i++) {
			LASRServer las = lasrList.get(i);
			List<LASRConnection> connList = las.getConnections();
			for(j=0;j<connList.size();j++) {
				LASRConnection lasrConn = connList.get(j);
				host = lasrConn.getHost();
				port =  lasrConn.getPort();
		        success = connectAttempt2(client,host,port,lasrConn);		        
				if(success) {
					lasrConn.setStatus("running");
				}
				else {
					lasrConn.setStatus("stopped");
				}
				// save status
				las.setStatus(lasrConn.getStatus());
				
				String succstr = new Boolean(success).toString();
				String hostPortSuccess = host+";"+port+";"+succstr;
				statList.add(hostPortSuccess);
			}
		}
	
		// The servers passed in are updated in place and the same list is returned.
		return lasrList;
	}

	public LASRConnection getLASRConnectionStatus( LASRConnection lasrConn ) throws RemoteException,ServiceException,MdException {

 		boolean success = false;
		LASRClient client = new LASRClient();
		String host = null;
		int port = 0;
				
    host = lasrConn.getHost();
    port =  lasrConn.getPort();
     // The connection passed in is updated in place and returned.
     success = connectAttempt2(client,host,port,lasrConn);

	if(success) {
		lasrConn.setStatus("running");
	}
	else {
		lasrConn.setStatus("stopped");
	}

    return lasrConn;
	}


	
	public List<LASRServer> getServersList() throws RemoteException, ServiceException, MdException{
		Filter filter = new Filter();  
        FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Server.LASR");  
        filter.setFilterComponent(filterComponent);  
        filter.setType("ServerComponent");  
        OMIServer server = (OMIServer) m_metadataTemplate.getServer();  
        int flags = 10380;
        filter.setOMRFlags(flags);  
        // This is the template field; the local list with the same name is declared only further
        // down. The template requests each server's source connections along with their prototype
        // properties.
        filter.setOMRTemplate(lasrServers);  
        List<BrowseMetadata> listOfLasrServers = server.browseSearch(filter);    
             
        List<LASRServer> lasrServers = new ArrayList<LASRServer>();
        
       
        ServerComponentInterface serverCompInter = null;
                
        int size = listOfLasrServers.size();
       
        for(int i=0 ;i < size ; i++) { 
        	LASRServer lServer = new LASRServer();
        	BrowseMetadata nextServer= (BrowseMetadata)listOfLasrServers.get(i);        	
        	String key = nextServer.getISEntityKey();
        	serverCompInter = (ServerComponentInterface) server.fetch(key);
        	ServerComponent serverComp = (ServerComponent) serverCompInter.getRepositoryEntity();
        	MdObjectStore store = (MdObjectStore) serverComp.getObjectStore();
    		// The component is refreshed from the server before its name, id and properties are
    		// read.
    		store.refreshObjectFromServer(serverComp, false, true, true);
    		lServer.setName(serverComp.getName());
    		lServer.setId(serverComp.getId());
    		lServer.setDescription(serverComp.getDesc());
    		Object assMachine = serverComp.getAssociatedMachine();
    		if(assMachine != null) {
    		lServer.setAssociatedMachine(assMachine.toString());
    		}
    				
            List<OMRSASClientConnection> connectionsList = serverComp.getSourceConnections();
            List<LASRConnection> listOfLasrConnections = new ArrayList<LASRConnection>();
            
            int sizeConnections = connectionsList.size();
            
            	for(int x=0;x<sizeConnections;x++) {
            		LASRConnection lConnection = new LASRConnection();
            		SASClientConnection nextConnection = (SASClientConnection)connectionsList.get(x);
            		MdObjectStore storeConn = (MdObjectStore) nextConnection.getObjectStore();
            		storeConn.refreshObjectFromServer(nextConnection, false, true, true);
            		lConnection.setName(nextConnection.getName());
            		lConnection.setDescription(nextConnection.getDesc());
            		lConnection.setPort(nextConnection.getPort());
            		lConnection.setId(nextConnection.getId());
            		// The server's INSTALL property is applied to every one of its connections.
            		List serverProperties = serverComp.getProperties();
            		int sizePropList = serverProperties.size();
            		for(int p=0; p<sizePropList;p++) {
            			Property whatIsIt = (Property)serverProperties.get(p);
            			String propertyName = whatIsIt.getPropertyName();
            			if(propertyName.equals("INSTALL")) {
            				lConnection.setInstallLocation(whatIsIt.getDefaultValue());
            			}
            		}           		
            			
            		List propertyValues = nextConnection.getProperties();
            		int sizeList = propertyValues.size();
            		for(int t=0; t<sizeList;t++) {
            			Property whatIsIt = (Property)propertyValues.get(t);
            			String propertyName = whatIsIt.getPropertyName();
            			// HOST and SERVER both set the host, so whichever comes later in the list
            			// wins. A null value would throw.
            			if(propertyName.equals("HOST") || propertyName.equals("SERVER")) {
            				String hostValue = whatIsIt.getDefaultValue();
            				String removeQuotes;
            				// A value that starts with a quote has every single quote removed. For
            				// example, "'abc'" splits into "" and "abc" and joins back as "abc".
            				if(hostValue.indexOf("'") ==0) {
            					String[] stringsArray = hostValue.split("'");
            					removeQuotes = StringUtils.join(stringsArray);
            				}
            				else {
            				removeQuotes = hostValue;
            				}
            				lConnection.setHost(removeQuotes);
            			}
            			if(propertyName.equals("SIGNER")) {
            				lConnection.setSigner(whatIsIt.getDefaultValue());
            			}
            		}
		    		listOfLasrConnections.add(lConnection);
            	}
            	lServer.setConnections(listOfLasrConnections);
            	lasrServers.add(lServer);
        	}	
           	
        return lasrServers;
	}

public List<LASRServer> getLasrServers() throws RemoteException, ServiceException, MdException{
	
	
	  Filter filter = new Filter();  
      FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Server.LASR");  
      filter.setFilterComponent(filterComponent);  
      filter.setType("ServerComponent");  
      OMIServer server = (OMIServer) m_metadataTemplate.getServer();  
      int flags = 10380;
      filter.setOMRFlags(flags);  
      filter.setOMRTemplate(lasrServers);  
      List<BrowseMetadata> listOfLasrServers = server.browseSearch(filter);    
           
      List<LASRServer> lasrServers = new ArrayList<LASRServer>();
      
     
      ServerComponentInterface serverCompInter = null;
              
      int size = listOfLasrServers.size();
     
      // A new LASRServer is created and filled for each matching component.
      for(int i=0 ;i < size ; i++) { 
      	LASRServer lServer = new LASRServer();
      	BrowseMetadata nextServer= (BrowseMetadata)listOfLasrServers.get(i);        	
      	String key = nextServer.getISEntityKey();
      	serverCompInter = (ServerComponentInterface) server.fetch(key);
      	ServerComponent serverComp = (ServerComponent) serverCompInter.getRepositoryEntity();
      	
      	populateLASRServerFromServerComponent(lServer, serverComp);

	    lasrServers.add(lServer);
      	}	

         	
      return lasrServers;
	
	
	
}

public LASRServer getLasrServer() throws RemoteException, ServiceException, MdException{
	
	// One instance is filled for every match and then returned, so the local list holds repeated
	// references to it. With no matches, an empty LASRServer is returned.
	LASRServer lServer = new LASRServer();
	  Filter filter = new Filter();  
      FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Server.LASR");  
      filter.setFilterComponent(filterComponent);  
      filter.setType("ServerComponent");  
      OMIServer server = (OMIServer) m_metadataTemplate.getServer();  
      int flags = 10380;
      filter.setOMRFlags(flags);  
      filter.setOMRTemplate(lasrServers);  
      List<BrowseMetadata> listOfLasrServers = server.browseSearch(filter);    
           
      List<LASRServer> lasrServers = new ArrayList<LASRServer>();
      
     
      ServerComponentInterface serverCompInter = null;
              
      int size = listOfLasrServers.size();
     
      for(int i=0 ;i < size ; i++) { 
      	
      	BrowseMetadata nextServer= (BrowseMetadata)listOfLasrServers.get(i);  
      	
      	String key = nextServer.getISEntityKey();
      	serverCompInter = (ServerComponentInterface) server.fetch(key);
      	ServerComponent serverComp = (ServerComponent) serverCompInter.getRepositoryEntity();
      	
      	populateLASRServerFromServerComponent(lServer, serverComp);

	    lasrServers.add(lServer);
      	}	

         	
      return lServer;
	
	
	
}

}

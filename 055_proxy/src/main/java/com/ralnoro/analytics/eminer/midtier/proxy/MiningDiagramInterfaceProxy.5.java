package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Proxy for the mining diagram interface. Calls are forwarded either directly to a bean
 * or as remote requests through the proxy helper, and faults are mapped back to exceptions.
 */
public class MiningDiagramInterfaceProxy implements Serializable, MiningDiagramInterface {
	
	//properties
	private String url;
	/**
	 * Selects the transport for every method: the bean when true, the proxy helper with url when
	 * false.
	 */
	private boolean useHttpInvokerRemoting;
	private ProxyHelperNewStateful proxyHelper;
	private String miningDiagramInterfaceId;
	/**
	 * Only read on the bean path, and only applied when it is not null.
	 */
	private SecurityContext secContext;

	/**
	 * Sends the SQLQueryInfo after the interface id and returns the String value of the response.
	 */
	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) 
		throws MiningDiagramExceptionHolder
	{
		// With remoting enabled, the call goes to the bean, and url, proxyHelper and
		// miningDiagramInterfaceId are not read by this method.
		if (useHttpInvokerRemoting) {
			// The stored context is installed before the bean call only when one was set. With a
			// null field, whatever context the holder already has is used.
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			String retArg = this.getBean().submitSQLQuery(sqlQueryInfo);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSQLQuery";
		// inParams and inParamBindings are parallel arrays. Binding i names the marshaller for
		// parameter i, so both must have the same length, here the interface id plus one SQL
		// query.
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		// The interface id has no factory method, so its element is built by hand in the
		// miningdiagram-generated namespace with a null scope. It is always inParams[0], the first
		// parameter of every remote request in this class.
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		JAXBElement<SQLQueryInfo> sqlQueryInfoDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlQueryInfo(sqlQueryInfo);
		inParams[1] = sqlQueryInfoDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		try{
			// The action URI and the request and response element names all name the same
			// operation. The last argument is a colon-separated package list that includes the
			// exception package of MiningDiagramException, which the fault mapping below relies
			// on.
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLQueryMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLQueryMiningDiagramInterfaceResponse",
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			String retDocType = (String)retObj.getValue();
			return retDocType;
		}
		catch(ProxyHelperException phe){
			// Only a fault that is a JAXBElement named miningDiagramException in the emexception
			// namespace is mapped to MiningDiagramExceptionHolder. Its value is then cast to
			// MiningDiagramException, so a value of another type under that name fails with a
			// ClassCastException.
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			// Any other fault, including a null one, leaves as a RuntimeException whose text is
			// the fault's string form. For example, a null fault gives "Unknown Exception thrown:
			// null".
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			// Catches failures raised inside the try body, such as a ClassCastException from the
			// result cast or a NullPointerException. It rethrows them as a new RuntimeException
			// that keeps only the message, so the original type and stack trace are lost.
			// Exceptions thrown by the ProxyHelperException handler above are not caught here,
			// because one catch clause never handles what a sibling clause throws.
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}
  
	/**
	 * Returns the int unboxed from the Integer value of the response.
	 */
	public int submitSQLUpdate(String sql)
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			int retArg = this.getBean().submitSQLUpdate(sql);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSQLUpdate";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		JAXBElement<String> sqlDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSql(sql);
		inParams[1] = sqlDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		try{
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLUpdateMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLUpdateMiningDiagramInterfaceResponse",
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			// The unboxing on return happens inside the try block. A response whose value is null
			// throws a NullPointerException there, and the RuntimeException handler below turns it
			// into a plain RuntimeException built from that message.
			Integer retDocType = (Integer)retObj.getValue();
			return retDocType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}
  
	/**
	 * Sends the whole StringList as one parameter after the interface id and returns the
	 * IntegerList taken from the response value.
	 */
	public IntegerList submitBatchSQLUpdate(StringList sqlList)
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			IntegerList retArg = this.getBean().submitBatchSQLUpdate(sqlList);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitBatchSQLUpdate";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		JAXBElement<StringList> sqlListDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlList(sqlList);
		inParams[1] = sqlListDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		try{
			// Unlike submitSQLQuery, no response element name is passed here, yet the result is
			// still unwrapped and cast to IntegerList.
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitBatchSQLUpdateMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					null,
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			IntegerList retType = (IntegerList)retDocType.getValue();
			return retType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}
	
	/**
	 * Returns the column metadata as the String value of the response element.
	 */
	public String getTableColumnMetadata(String libref, String datasetName)
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			String retArg = this.getBean().getTableColumnMetadata(libref, datasetName);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getTableColumnMetadata";
		// Three parameters are sent: the interface id, then libref, then datasetName.
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		JAXBElement<String> librefDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
		inParams[1] = librefDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		JAXBElement<String> datasetNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
		inParams[2] = datasetNameDoc;
		inParamBindings[2] =
				"jaxbMarshaller";
		try{
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetTableColumnMetadataMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetTableColumnMetadataMiningDiagramInterfaceResponse",
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			String retDocType = (String)retObj.getValue();
			return retDocType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}


  /**
   * Closes the interface on either path. On the remote path, the interface id is the only
   * parameter.
   */
  public void close()
	    throws MiningDiagramExceptionHolder
	 {
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			this.getBean().close();
			return;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/close";
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		try{
			// Both the response element name and the response binding are null, and the return
			// value is ignored. Only a fault changes the outcome of this call.
			this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					null,
					null,
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			return;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
		}

  /**
   * Creates a mining result for the given node and report names and score strings, and returns the
   * MiningResultMetadata from the response value.
   */
  public MiningResultMetadata createMiningResult(String nodeName,
      String reportName,
      String reportCScore,
      String reportJScore,
      String reportJavaPackageName)
	    throws MiningDiagramExceptionHolder
  {
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			MiningResultMetadata retArg = this.getBean().createMiningResult(nodeName, reportName, reportCScore, reportJScore, reportJavaPackageName);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/createMiningResult";
		// The five string arguments plus the interface id make six parameters, sent in the order
		// they are placed below.
		Object[] inParams = new Object[6];
		String[] inParamBindings = new String[6];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		JAXBElement<String> nodeNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
		inParams[1] = nodeNameDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		// The report elements come from the miningdiagram ObjectFactory, while nodeName above
		// comes from the common one. Each element takes its QName from the factory that creates
		// it, so swapping factories changes what is sent.
		JAXBElement<String> reportNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportName(reportName);
		inParams[2] = reportNameDoc;
		inParamBindings[2] =
				"jaxbMarshaller";
		JAXBElement<String> reportCScoreDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportCScore(reportCScore);
		inParams[3] = reportCScoreDoc;
		inParamBindings[3] =
				"jaxbMarshaller";
		JAXBElement<String> reportJScoreDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportJScore(reportJScore);
		inParams[4] = reportJScoreDoc;
		inParamBindings[4] =
				"jaxbMarshaller";
		JAXBElement<String> reportJavaPackageNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportJavaPackageName(reportJavaPackageName);
		inParams[5] = reportJavaPackageNameDoc;
		inParamBindings[5] =
				"jaxbMarshaller";
		try{
			// As in submitBatchSQLUpdate, the response element name is null, while the result is
			// still unwrapped and cast to MiningResultMetadata.
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CreateMiningResultMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					null,
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			MiningResultMetadata retType = (MiningResultMetadata)retDocType.getValue();
			return retType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
		}
}

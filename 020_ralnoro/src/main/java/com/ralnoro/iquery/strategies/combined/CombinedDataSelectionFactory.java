/*
 * Creates Combined-strategy DataSelection and LookThroughDataSelection objects in three ways: as
 * new selections, wrapped around a business model or parent selection, or read back from an XML
 * element. Each static entry point fetches the shared singleton and calls its NonStatic
 * counterpart, so the instance methods hold all the construction logic. Bad arguments raise
 * IQueryServicesIllegalArgumentException with resource-bundle messages, while an unknown element
 * tag raises MetadataException. isValidEmbeddedDataElement lets other classes in the package
 * accept an embedded-data element that passes either the OLAP or the relational check.
 */
package com.ralnoro.iquery.strategies.combined;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.iquery.metadata.business.impl.AbstractBusinessModel;
import com.ralnoro.iquery.metadata.business.impl.DataSelectionImpl;
import com.ralnoro.iquery.metadata.business.impl.LookThroughDataSelectionImpl;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.strategies.sas.report.xml.EmbeddedData;
import com.ralnoro.iquery.strategies.sas.report.xml.EmbeddedOLAPDataReadROM;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * CombinedDataSelectionFactory is the factory for creating new DataSelection objects 
 * for the Combined strategy.  The objects created use embedded data by default.
 *
 */
public class CombinedDataSelectionFactory extends DataSelectionFactory {

    /**
     * Eagerly built singleton returned by getInstance; every static factory method routes through
     * this one instance.
     */
    private static CombinedDataSelectionFactory _instance = new CombinedDataSelectionFactory();

    public static DataSelectionFactory getInstance() {
	return _instance;
    }

    public static DataSelection newDataSelection(SessionContextInterface session, IntelligentQueryMetadataServiceInterface service) {
	return getInstance().newDataSelectionNonStatic(session, service);
    }

    public DataSelection newDataSelectionNonStatic(SessionContextInterface session, IntelligentQueryMetadataServiceInterface service) {

	// The result is a DataSelectionWithEmbedded even though the variable is typed
	// DataSelectionImpl, so callers get an embedded-data-capable selection by default.
	DataSelectionImpl ds = new DataSelectionWithEmbedded(session, service);
	return ds;
    }

    /** 
     * Factory method for creating a new instance of DataSelectionWithEmbedded
     * with the given default data locale.
     * 
     * @param session Session Context
     * @param service metadata service
     * @param dataLocale default data locale
     * @return DataSelection
     */
    public static DataSelection newDataSelection(SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, 
	    Locale dataLocale) {
	return getInstance().newDataSelectionNonStatic(session, service, dataLocale);
    }

    public DataSelection newDataSelectionNonStatic(SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, 
	    Locale dataLocale) {

	// Same as the two-argument variant, but the default data locale is passed through to the new
	// selection.
	DataSelectionImpl dataSelection = new DataSelectionWithEmbedded(session, service, dataLocale);
	return dataSelection;
    }

    public static DataSelection newDataSelection(BusinessModel businessModel) {

	return getInstance().newDataSelectionNonStatic(businessModel);
    }

    public DataSelection newDataSelectionNonStatic(BusinessModel businessModel) {

	DataSelectionImpl ds = null;
	// A null model is rejected before the type check so the caller gets the specific message
	// rather than a failed cast.
	if(businessModel == null){
	    MessageFormatter msg = IQDataServicesResourceBundle.getMessageFormatter(
	    "CombinedDataSelectionFactory.ErrorNullBaseBusinessModel.txt");
	    throw new IQueryServicesIllegalArgumentException( msg.toString() );
	}
	
	// Only AbstractBusinessModel subclasses are accepted because the DataSelectionWithEmbedded
	// constructor takes that type; any other BusinessModel implementation is rejected with the
	// same message key used for null.
	if (businessModel instanceof AbstractBusinessModel){
	
	    ds = new DataSelectionWithEmbedded((AbstractBusinessModel)businessModel);
	}
	else{

	    MessageFormatter msg = IQDataServicesResourceBundle.getMessageFormatter(
	    "CombinedDataSelectionFactory.ErrorNullBaseBusinessModel.txt");
	    throw new IQueryServicesIllegalArgumentException( msg.toString() );
	}
	return ds;
    }
    
    /**
     * This creates a new LookthroughDataSelection.  If the parent DataSelection is an instance
     * of DataSelectionWithEmbedded (not DataSelectionImpl), then this will create a 
     * LookthroughDataSelectionWithEmbedded.
     * @param parentDataSelection
     */
    public static LookThroughDataSelection newLookThroughDataSelection(
	    DataSelection parentDataSelection) {

	return getInstance().newLookThroughDataSelectionNonStatic(parentDataSelection);
    }
    
    public LookThroughDataSelection newLookThroughDataSelectionNonStatic(DataSelection parentDataSelection) {

	LookThroughDataSelectionImpl ds = null;

	if (parentDataSelection == null) {

	    MessageFormatter msg = IQDataServicesResourceBundle.getMessageFormatter(
	    "CombinedDataSelectionFactory.ErrorNullBaseDataSelection.txt");
	    throw new IQueryServicesIllegalArgumentException( msg.toString() );
	}

	// The order of these checks matters: DataSelectionWithEmbedded is itself a DataSelectionImpl,
	// so testing DataSelectionImpl first would give an embedded parent a plain
	// LookThroughDataSelectionImpl child and lose its embedded data.
	if (parentDataSelection instanceof DataSelectionWithEmbedded) {

	    ds = new LookThroughDataSelectionWithEmbedded((DataSelectionWithEmbedded)parentDataSelection);
	} 
	
	else if (parentDataSelection instanceof DataSelectionImpl) {

	    ds = new LookThroughDataSelectionImpl((DataSelectionImpl)parentDataSelection);
	} 
	
	else {

	    // A DataSelection implemented outside DataSelectionImpl has nothing the look-through
	    // constructors can take, so it is refused.
	    MessageFormatter msg = IQDataServicesResourceBundle.getMessageFormatter(
	    "CombinedDataSelectionFactory.ErrorNotDataSelectionImpl.txt");
	    throw new IQueryServicesIllegalArgumentException( msg.toString() );
	}

	return ds;
    }

    /**
     * Reads a new DataSelection (or LookThroughDataSelection), with or without
     * embedded data, from the given element.
     * @param dataSelectionElement
     * @param reuseBusinessModels
     * @param metadataService
     * @param session
     */
    public static DataSelection readDataSelection(Element dataSelectionElement,
	    Map<BusinessModelReferenceInfo, BusinessModel> reuseBusinessModels,
	    IntelligentQueryMetadataServiceInterface metadataService,
	    SessionContextInterface session) throws MetadataException {

	return getInstance().readDataSelectionNonStatic(dataSelectionElement, 
	                reuseBusinessModels,
	                metadataService,
	                session);
    }
    
    public DataSelection readDataSelectionNonStatic(Element modelElement,
	    Map<BusinessModelReferenceInfo, BusinessModel> reuseBusinessModels,
	    IntelligentQueryMetadataServiceInterface metadataService,
	    SessionContextInterface session) throws MetadataException {

	// A null element has no tag name to dispatch on, so it is refused up front.
	if (modelElement == null) {
	    throw new IQueryServicesIllegalArgumentException(
	        IQModelImplUtilities.getMessage("BusinessQueryImplMapItemNull.txt"));
	}

	// The tag name selects one of four formats: the bare DataSelection or LookThroughDataSelection
	// element, or its WithEmbedded wrapper holding a query child plus an EmbeddedData child.
	String elementName = modelElement.getTagName();
	
	DataSelectionImpl ds = null;

	if (elementName.equals("DataSelection")) {
	    
	    // A bare DataSelection element is read with a null embedded-data element, so the result is
	    // still a DataSelectionWithEmbedded, just without embedded content.
	    ds = DataSelectionWithEmbedded.readInNewDataSelectionWithEmbedded(session, 
		    				  metadataService, 
		    				  modelElement, 
		    				  (Element) null, //Embedded Data
		    				  reuseBusinessModels);
	    
	} else if (elementName.equals("DataSelectionWithEmbedded")) {
	    
	    // For a wrapper such as
	    // <DataSelectionWithEmbedded><DataSelection/><EmbeddedData/></DataSelectionWithEmbedded>,
	    // only the first child with each name is used; both children go to the same reader as the
	    // bare case.
	    Element dsElement = IQModelImplUtilities.getFirstSubelementNamed(modelElement, 
		    					"DataSelection");
	    
	    Element embeddedDataElement = IQModelImplUtilities.getFirstSubelementNamed(modelElement, 
		    					"EmbeddedData");
	    
	    ds = DataSelectionWithEmbedded.readInNewDataSelectionWithEmbedded(session, 
		    				metadataService, 
		    				dsElement, 
		    				embeddedDataElement, 
		    				reuseBusinessModels);
	}

	else if (elementName.equals("LookThroughDataSelection")) {
	    
	    // Mirrors the bare DataSelection case: the element itself is the look-through query and no
	    // embedded data is supplied.
	    ds = LookThroughDataSelectionWithEmbedded.readInNewLookThroughDataSelectionWithEmbedded(
		    session, metadataService, modelElement, (Element) null, reuseBusinessModels);
	}
	else if(elementName.equals(
		    "LookThroughDataSelectionWithEmbedded")){

		    // Same wrapper unpacking as above, taking the first LookThroughDataSelection and first
		    // EmbeddedData children.
		    Element ltdsElement = IQModelImplUtilities.getFirstSubelementNamed(modelElement, 
						    "LookThroughDataSelection");

		    Element embeddedDataElement = IQModelImplUtilities.getFirstSubelementNamed(modelElement, 
						    "EmbeddedData");

		    ds =LookThroughDataSelectionWithEmbedded.readInNewLookThroughDataSelectionWithEmbedded(
			    session, metadataService, ltdsElement, embeddedDataElement, reuseBusinessModels);
	}
	else {
	    
	    // Any other tag, for example "Foo", ends reading with a MetadataException whose message is
	    // formatted with that tag name.
	    throw new MetadataException(
	            IQDataServicesResourceBundle.getMessageFormatter(
	            "CombinedDataSelectionFactory.readDataSelectionNonStatic.invalidElement.fmt.txt",
	            elementName)
	            );

	}

	return ds;
    }
    
    /**
     * This tests the element to see if it is a valid OLAP or relational
     * embedded data element.
     * @param embeddedDataElement
     */
    static boolean isValidEmbeddedDataElement(Element embeddedDataElement) {
	
	boolean isEmbeddedValid = false;
	
	// The OLAP form is tried first, and the relational EmbeddedData check runs only when it fails,
	// so the method returns true if either reader recognizes the element and false only when both
	// reject it.
	if(EmbeddedOLAPDataReadROM.isValidEmbeddedDataElement(embeddedDataElement) ){	    
	    isEmbeddedValid = true;

	} else {	    
	    if(EmbeddedData.isValidEmbeddedDataElement(embeddedDataElement) ) {
		
	    isEmbeddedValid = true;
	    }
	}
	
	return isEmbeddedValid;
	
    }    
}

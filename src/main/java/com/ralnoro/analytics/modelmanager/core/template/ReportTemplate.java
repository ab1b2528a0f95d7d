package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains the data from a report XML definition file. A collection of these
 * components can be easily obtained through the use of the
 * {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory} class.
 * Callers using such data can use the instances of this class to get at the contents of these
 * report definitions.
 *
 * @see ReportTemplateFactory
 */
public class ReportTemplate implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String PDF_FILE_FORMAT = "PDF"; //$NON-NLS-1$

    public static final String HTML_FILE_FORMAT = "HTML"; //$NON-NLS-1$

    public static final String WORD_FILE_FORMAT = "WORD"; //$NON-NLS-1$

    public static final String EXPECTED_MODEL_TYPE_NONE = "NONE"; //$NON-NLS-1$

    public static final String EXPECTED_MODEL_TYPE_ANY = "ANY"; //$NON-NLS-1$

    public static final String EXPECTED_MODEL_TYPE_LISTED = "LISTED"; //$NON-NLS-1$

    public static final String LEVEL_PROJECT = "PROJECT"; //$NON-NLS-1$

    public static final String LEVEL_VERSION = "VERSION"; //$NON-NLS-1$

    private String description;

    private String displayName;

    private String name;

    private String type;

    private String datasetName;

    private String expectedModelType;

    private String[] expecteModelTypes;

    private Boolean requiredNumberOfModelsSpecified;

    private Integer requiredNumberOfModels;

    private Boolean requiredNumberOfModelsOrMore;

    private String level;

    private String precodeFilename;

    private String codeFilename;

    private String outputFileFormat;

    private String outputFilename;

    private Parameter[] parameters;

    private String descriptionForWeb;

    private String displayNameForWeb;

    private ReportProperty[] properties;

    /**
     * Transient, so it is null after deserialization until applyResource runs again.
     */
    private transient ResourceBundle resourceBundle;

    private String resourceName;

    /**
     * This utility method is here to assist in creating an instance of the component represented
     * by this class without forcing the caller to be aware of the
     * {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory} class. This may
     * be used if the caller wishes to make use of a component based on a report definition that
     * is not part of those read in the {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory}
     * class.
     *
     * @param xmlDocument the XML representation of the Report definition represented by this class
     * @return returns an instance of this <code>ReportTemplate</code> class.
     * @throws IllegalArgumentException if the text passed in is invalid for a report definition
     */
    public static ReportTemplate makeComponent( String xmlDocument )
    {
        try
        {
            Document xmlDoc = XML.parse( xmlDocument );
            // The tag is counted across the whole document, nested occurrences included, so
            // anything but exactly one is rejected.
            NodeList matches = xmlDoc.getElementsByTagName( "ReportTemplate" ); //$NON-NLS-1$
            if ( matches.getLength() != 1 )
            {
                throw new IllegalArgumentException( "The XML file should contain exactly one ReportTemplate definition." ); //$NON-NLS-1$
            }
            Node node = matches.item(0);
            return new ReportTemplate( node );
        }
        catch( XMLParseException ex )
        {
            // Parse failures are reported as IllegalArgumentException, the same as the
            // invalid-content case above.
            throw new IllegalArgumentException( "Invalid ReportTemplate xml file." ); //$NON-NLS-1$
        }
    }
    
    /**
     * Applies the Resource to the name and description properties. This is used to support multiple
     * languages.
     */
    public void applyResource()
    {
        try
        {
            // A null resource name or a missing bundle throws here; the exception is swallowed
            // and getString falls back to the core bundle.
            resourceBundle = ResourceBundle.getBundle(resourceName);
        }
        catch( Exception ex )
        {
        }
        // Calling again looks up the already localized text as a key; a miss returns it
        // unchanged.
        this.displayName = this.getString(this.displayName);
        this.description = this.getString(this.description);            
    }

    public final String getCodeFilename()
    {
        return codeFilename;
    }

    public final String getDatasetName()
    {
        return datasetName;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final String getExpectedModelType()
    {
        return expectedModelType;
    }

    /**
     * Returns the internal array, so changes made by the caller are seen by this template. It
     * stays null when a Report exists and the type is not LISTED.
     */
    public final String[] getExpecteModelTypes()
    {
        return expecteModelTypes;
    }

    public final String getLevel()
    {
        return level;
    }

    public final String getName()
    {
        return name;
    }

    public final String getType()
    {
        return type;
    }

    public final String getOutputFileFormat()
    {
        return outputFileFormat;
    }

    public final String getOutputFilename()
    {
        return outputFilename;
    }

    public final Parameter[] getParameters()
    {
        // Returns the internal array; it is empty, never null, when there is no Parameters
        // element.
        return parameters;
    }

    public final String getPrecodeFilename()
    {
        return precodeFilename;
    }

    public final String getDescriptionForWeb()
    {
        return descriptionForWeb;
    }

    public final String getDisplayNameForWeb()
    {
        return displayNameForWeb;
    }

    public final ReportProperty[] getProperties()
    {
        return properties;
    }

    public final Integer getRequiredNumberOfModels()
    {
        return requiredNumberOfModels;
    }

    public final Boolean isRequiredNumberOfModelsSpecified()
    {
        return requiredNumberOfModelsSpecified;
    }

    public final Boolean areMoreModelsAllowed()
    {
        // Null for templates without a Report element, since only that branch sets the flag.
        return requiredNumberOfModelsOrMore;
    }



    /**
     * Called by the
     * {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory}
     * to initialize the component based on the data in the node that represents the
     * definition.
     *
     * @param node provides the node in the document that represents the definition
     * @see ReportTemplateFactory
     */
    ReportTemplate( Node node )
    {
        // On the main node, just grab the attributes and stash
        NamedNodeMap atts = node.getAttributes();
        this.name = XML.getAttribute( atts, "name" ); //$NON-NLS-1$
        this.type = XML.getAttribute( atts, "type" ); //$NON-NLS-1$
        this.description = XML.getAttribute( atts, "description" ); //$NON-NLS-1$
        this.displayName = XML.getAttribute( atts, "displayName" ); //$NON-NLS-1$
        this.descriptionForWeb = XML.getAttribute( atts, "descriptionForWeb" ); //$NON-NLS-1$
        this.displayNameForWeb = XML.getAttribute( atts, "displayNameForWeb" ); //$NON-NLS-1$
        
        this.resourceName = XML.getAttribute(atts, "resource"); //$NON-NLS-1$
        
        // Now find the Report node
        Element reportNode = (Element) ( (Element) node ).getElementsByTagName( "Report" ).item(0); //$NON-NLS-1$
        // The search covers all descendants, so the first Report in document order is used. When
        // it exists, Data, Models, SourceCode with PreCode and Code, and Output must exist too;
        // item(0) returns null for a missing one and the next call throws NullPointerException.
        if ( reportNode != null )
        {
            // Get the dataset name
            NodeList matches = reportNode.getElementsByTagName("Data"); //$NON-NLS-1$
            Element dataNode = (Element) matches.item(0);
            atts = dataNode.getAttributes();
            this.datasetName = XML.getAttribute( atts, "datasetName" ); //$NON-NLS-1$

            // Get the expectations tracking
            Element modelsNode = (Element) reportNode.getElementsByTagName("Models").item(0); //$NON-NLS-1$
            atts = modelsNode.getAttributes();

            // Set before parsing so the flag is defined even when the count fails to parse.
            this.requiredNumberOfModelsOrMore = new Boolean( false );
            String numberField = XML.getAttribute( atts, "requiredNumberOfModels" ); //$NON-NLS-1$
            try
            {
                // Check for the case of the "*"
                if( numberField.indexOf("*") != -1 ) //$NON-NLS-1$
                {
                    this.requiredNumberOfModelsOrMore = new Boolean( true );
                    // Get whatever is before the *
                    String[] tokens = new String[10];
                    // Splits on '*' into at most ten tokens; text after the last '*' is never
                    // stored, so "2*5" gives the single token "2".
                    int ix =0;
                    StringBuffer buffer = new StringBuffer();
                    int length = numberField.length();
                    for( int i=0; i<length; i++ )
                    {
                        char ch = numberField.charAt(i);
                        if( ch == '*' )
                        {
                            tokens[ix++] = buffer.toString();
                            buffer.delete( 0, buffer.length() );
                            // Stops at the tenth token so the fixed-size array cannot overflow.
                            if( ix == 10 )
                            {
                                break;
                            }
                        }
                        else
                        {
                            buffer.append( ch );
                        }
                    }
                    
                    // Use the first non-empty number
                    length = tokens.length;
                    for( int i=0; i<length; i++ )
                    {
                        // Example: "3*" yields 3 with more allowed. "*" has only an empty token,
                        // so "*" itself is parsed, fails, and the count becomes 0 and unspecified
                        // while more stay allowed.
                        if( tokens[i] != null && tokens[i].trim().length() > 0 )
                        {
                            numberField = tokens[i].trim();
                            break;
                        }
                    }
                }                    
                // Integer.valueOf does not trim, so a value without "*" such as " 3" makes the
                // count 0 and unspecified.
                this.requiredNumberOfModels = Integer.valueOf( numberField );
                this.requiredNumberOfModelsSpecified = new Boolean( true );
            }
            catch (java.lang.NumberFormatException nfe)
            {
            	this.requiredNumberOfModels = new Integer( 0 );
            	this.requiredNumberOfModelsSpecified = new Boolean( false );
            }
            
            // Process the level
            String theLevel = XML.getAttribute( atts, "level" ); //$NON-NLS-1$
            // Any level other than PROJECT, compared case-insensitively, becomes VERSION.
            this.level = LEVEL_PROJECT.equals(theLevel.toUpperCase()) ? LEVEL_PROJECT : LEVEL_VERSION;
            
            String modelType = XML.getAttribute( atts, "expectedModelType" ).toUpperCase(); //$NON-NLS-1$
            // Unrecognized values fall back to ANY; expecteModelTypes is filled only for LISTED
            // and otherwise stays null.
            this.expectedModelType = EXPECTED_MODEL_TYPE_ANY;
            if( EXPECTED_MODEL_TYPE_NONE.equals(modelType) )
            {
                this.expectedModelType = EXPECTED_MODEL_TYPE_NONE;
            }
            else if( EXPECTED_MODEL_TYPE_LISTED.equals(modelType) )
            {
                this.expectedModelType = EXPECTED_MODEL_TYPE_LISTED;
                
                // Read in the model types
                ArrayList list = new ArrayList();
                // Searches all descendants of Models, so nested Model elements are listed too, in
                // document order.
                matches = modelsNode.getElementsByTagName( "Model" ); //$NON-NLS-1$
                int length = matches.getLength();
                for( int i=0; i<length; i++ )
                {
                    Element modelNode = (Element) matches.item(i);
                    atts = modelNode.getAttributes();  
                    String type = XML.getAttribute( atts, "type" ); //$NON-NLS-1$
                    list.add( type );
                }
                this.expecteModelTypes = (String[]) list.toArray( new String[0] );
            }

            // Code files
            Element sourceNode = (Element) reportNode.getElementsByTagName( "SourceCode" ).item(0); //$NON-NLS-1$
            Element node2 = (Element) sourceNode.getElementsByTagName( "PreCode" ).item(0); //$NON-NLS-1$
            atts = node2.getAttributes();
            this.precodeFilename = XML.getAttribute( atts, "filename" ); //$NON-NLS-1$
            node2 = (Element) sourceNode.getElementsByTagName( "Code" ).item(0); //$NON-NLS-1$
            atts = node2.getAttributes();
            this.codeFilename = XML.getAttribute( atts, "filename" ); //$NON-NLS-1$
            
            // Report file
            node2 = (Element) reportNode.getElementsByTagName( "Output" ).item(0); //$NON-NLS-1$
            atts = node2.getAttributes();
            this.outputFilename = XML.getAttribute( atts, "filename" ); //$NON-NLS-1$
            // Unrecognized formats fall back to PDF.
            this.outputFileFormat = PDF_FILE_FORMAT;
            String format = XML.getAttribute( atts, "format" ).toUpperCase(); //$NON-NLS-1$
            if( format.equals( HTML_FILE_FORMAT ) )
            {
                this.outputFileFormat = HTML_FILE_FORMAT;
            }
            else if( format.equals( WORD_FILE_FORMAT ) )
            {
                this.outputFileFormat = WORD_FILE_FORMAT;
            }
        }
        else
        {
            // Defaults for a template without a Report. Unlike the other branch, the model type
            // list is empty rather than null, and the "or more" flag is left null.
            this.datasetName = ""; //$NON-NLS-1$
            this.expectedModelType = EXPECTED_MODEL_TYPE_NONE;
            this.expecteModelTypes = new String[0];
            this.requiredNumberOfModelsSpecified = new Boolean( false );
            this.requiredNumberOfModels = new Integer( 0 );
            this.level = LEVEL_VERSION;
            this.precodeFilename = ""; //$NON-NLS-1$
            this.codeFilename = ""; //$NON-NLS-1$
            this.outputFileFormat = PDF_FILE_FORMAT;
            this.outputFilename = ""; //$NON-NLS-1$
        }
        
        // Get the parameters
        Element parmsNode = (Element) ( (Element) node ).getElementsByTagName( "Parameters" ).item(0); //$NON-NLS-1$
        if ( parmsNode != null )
        {
            // Read in the parameters
            ArrayList list = new ArrayList();
            // Collects Parameter elements at any depth under the first Parameters element, in
            // document order.
            NodeList matches = parmsNode.getElementsByTagName( "Parameter" ); //$NON-NLS-1$
            int length = matches.getLength();
            for( int i=0; i<length; i++ )
            {
                Element prmNode = (Element) matches.item(i);
                NamedNodeMap aList = prmNode.getAttributes();  
                Parameter param = new Parameter();
                param.name = XML.getAttribute( aList, "name" ); //$NON-NLS-1$
                param.value = XML.getAttribute( aList, "value" ); //$NON-NLS-1$
                list.add( param );
            }
            this.parameters = (Parameter[]) list.toArray( new Parameter[0] );
        }
        else
        {
            this.parameters = new Parameter[0];
        }

        // Get the properties that the user fills in
        ArrayList props = new ArrayList();
        Element propsNode = (Element) ( (Element) node ).getElementsByTagName( "Properties" ).item(0); //$NON-NLS-1$
        if ( propsNode != null )
        {
            NodeList matches = propsNode.getElementsByTagName( "Property" ); //$NON-NLS-1$
            for( int i=0; i<matches.getLength(); i++ )
            {
                NamedNodeMap aList = ( (Element) matches.item(i) ).getAttributes();
                ReportProperty prop = new ReportProperty();
                prop.name = XML.getAttribute( aList, "name" ); //$NON-NLS-1$
                prop.displayName = XML.getAttribute( aList, "displayName" ); //$NON-NLS-1$
                prop.type = ReportPropertyType.valueOf( XML.getAttribute( aList, "type" ).toUpperCase() ); //$NON-NLS-1$
                prop.value = XML.getAttribute( aList, "value" ); //$NON-NLS-1$
                prop.required = "true".equalsIgnoreCase( XML.getAttribute( aList, "required" ) ); //$NON-NLS-1$ //$NON-NLS-2$
                props.add( prop );
            }
        }
        this.properties = (ReportProperty[]) props.toArray( new ReportProperty[0] );
    }
    
    /**
     * Gets an internationalized string from the current component's resource bundle,
     * falling back to the core resource bundle.
     * @param key The unique key of the resource.
     * @return The localized String, if found. Otherwise, the unchanged <code>key</code> is returned.
     */
    private String getString( String key )
    {
        try
        {
            // Any failure, including a null bundle or key, falls through to the core bundle and
            // then to the key itself.
            return this.resourceBundle.getString( key );
        }
        catch (Throwable t)
        {
            try
            {
                return ResourceBundle.getBundle( "com.ralnoro.analytics.modelmanager.core.Resources" ).getString( key );
            }
            catch (Throwable t1)
            {
                return key;
            }
        }
    }

    /**
     * An inner, non-static class: each Parameter holds a reference to its enclosing template,
     * which is serialized along with it, and it can only be created with an enclosing instance.
     */
    public class Parameter implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        public String name;

        public String value;
    }

    /**
     * The kinds of value that a report property takes.
     */
    public enum ReportPropertyType { STRING, BOOLEAN, TABLE }

    /**
     * A property of the report that the user fills in: its name, label, kind, default value and
     * whether a value is required.
     */
    public static class ReportProperty implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String name;

        public String displayName;

        public ReportPropertyType type;

        public String value;

        public boolean required;
    }
}

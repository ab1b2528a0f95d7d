/*
 * Stores a reporting task's settings as attributes of a metadata folder and assembles the SAS
 * program text that runs the report. generateCode joins getPreCode, the first string from
 * getTransformationCode and getPostCode. getPreCode emits macro variables, the library statements
 * from getReportResourceLibCode, the per-model catalog code from generateModelCatalogContent, and
 * then the template's precode file read from disk. Report templates come from a
 * ReportTemplateManager that all instances share and that is loaded once, lazily, from the static
 * TemplatePath. CodePath, TemplatePath and the per-instance dsInfo must therefore be set before
 * getTemplate or getPreCode is called.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.Project;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each getter reads a folder attribute through the MMFolder accessors, so a value written through
 * setProperties is read back by name. The instance fields only cache models, formats, the template
 * and the dataset statements supplied by the caller.
 */
public class ReportingTask extends MMFolder implements ReportingTaskInterface {
    private static final long        serialVersionUID = 310L;

    /**
     * The fully qualified class name gives both the logger name and the package prefix from which
     * the resource bundle name is built.
     */
    private static final String      className          = ReportingTask.class
                                                                    .getName();

    /**
     * The bundle sits in this class's package, e.g.
     * com.ralnoro.analytics.modelmanager.metadata.report.Resources.
     */
    private static final String      resourceBundleName = className.substring( 0,
                                                                    className
                                                                            .lastIndexOf( "." ) ) +
                                                                    ".Resources";

    private static Logger            logger             = Logger
                                                                    .getLogger( className );

    /**
     * SAS libref assigned to this task's own folder in getReportResourceLibCode and published to
     * the generated code as _MM_ReportLib.
     */
    private static final String      OUTLIB             = "SMMRepor";

    /**
     * SAS libref assigned to the first resource folder of the parent version and published as
     * _MM_ResourcesLib.
     */
    private static final String      RESOURCELIB        = "SMMResrc";

    /**
     * Attribute that holds the model GUIDs as one semicolon-joined string; setModels writes it and
     * getModelIds reads it back through getList.
     */
    private static final String      KEY_MODEL_IDS      = "ModelIds";

    /**
     * Name of the SAS data set built by generateModelListDataset; the generated code also stores
     * it in the macro variable _MM_Model_Dataset.
     */
    private static final String      MODEL_LIST_DATA    = "modellist";

    /**
     * Cache filled by getModels. An empty list means "not fetched yet", so a task with no models
     * is looked up again on every call; setModels clears it.
     */
    private List<AnalyticalModelInterface> modelList = new ArrayList<AnalyticalModelInterface>();

    /**
     * Cache for getFormatList. setFormatList replaces it with the caller's own list object.
     */
    private List<String>             formatList       = new ArrayList<String>();

    /**
     * Cache of model GUIDs, filled from the ModelIds attribute on first use and cleared by
     * setModels.
     */
    private List<String>             modelIdList      = new ArrayList<String>();

    /**
     * Caller-supplied SAS statement groups, one row per model in getModels order, each with at
     * least five entries; generateModelCatalogContent reads dsInfo[model][0..4].
     */
    private String[][]               dsInfo;

    /**
     * Volatile so that the unlocked check in getTemplate sees a true value written inside the
     * synchronized block of loadReportTemplates.
     */
    private static volatile boolean  templatesInitialized;

    /**
     * Shared by every instance; it is assigned only inside loadReportTemplates, so it is null
     * until templates have loaded.
     */
    private static ReportTemplateManager templateManager;

    /**
     * Per-instance cache of the template named by the TemplateName attribute, filled on the first
     * successful lookup in getTemplate.
     */
    private ReportTemplate           template;

    /**
     * Static prefix that is concatenated directly with template file names, with no separator
     * added, so any path separator must already be part of one of the two strings; setCodePath
     * changes it for every instance.
     */
    private static String            CodePath;

    /**
     * Static directory that is handed to ReportTemplateFactory only when the shared manager holds
     * no templates yet.
     */
    private static String            TemplatePath;

    protected final static String    indexHtml          = "index.html";

    protected final static String    titleTag           = "MM_TITLE";

    protected final static String    descriptionTag     = "MM_DESCRIPTION";

    public ReportingTask() throws RemoteException {
        super();
    }

    /**
     * @param inst
     * @throws java.rmi.RemoteException
     */
    public ReportingTask( Object inst ) throws RemoteException {
        super( inst );
    }

    /**
     * @param theClass
     * @throws java.rmi.RemoteException
     */
    protected ReportingTask( Class theClass ) throws RemoteException {
        super( theClass );
    }

    /**
     * @param inst
     * @param theClass
     * @throws java.rmi.RemoteException
     */
    protected ReportingTask( Object inst, Class theClass )
            throws RemoteException {
        super( inst, theClass );
    }

    public String getType() throws RemoteException {
        return "ReportingTask";
    }

    /**
     * Starts from the superclass property map and adds the task attributes. Frequency is written
     * as the decimal string of its hashCode, which getFrequency later reads back as an index into
     * Frequency.VALUES. ReportType is stored as the enum object, not as its string.
     */
    public Map<String, Object> getProperties() throws RemoteException,
            ServiceException {
        Map<String, Object> props = super.getProperties();
        props.put( "LastTransformedDate", getLastTransformedDate().toString() );
        props.put( "LastTransformedBy", getLastTransformedBy() );
        props.put( "TransformationFrequency", Integer.toString( getFrequency()
                .hashCode() ) );
        props.put( "ReportType", getReportType() );
        props.put( "TemplateName", getTemplateName() );
        props.put( "TemplatePath", super.getMMAttribute( "TemplatePath" ) );
        props.put( "CodePath", super.getMMAttribute( "CodePath" ) );
        props.put( "ReportFormat", super.getMMAttribute( "ReportFormat" ) );
        return props;
    }

    /**
     * Normalises ReportType before handing the map to the superclass. An enum value is stored at
     * once through setReportType and then replaced by its name. A string must equal the name of
     * one of the ReportType.VALUES entries, or a ServiceException is thrown before anything is
     * stored. A value of any other type is removed and not put back.
     */
    public void setProperties( Map<String, Object> props )
            throws RemoteException, ServiceException {
        // The key names are captured before ReportType is removed or rewritten, so the history
        // text lists exactly what the caller passed in.
        String propNamesBeingSet = props.keySet().toString();
        Object obj = props.remove( "ReportType" );
        if ( obj != null ) {
            if ( obj instanceof ReportType ) {
                ReportType reportType = (ReportType) obj;
                setReportType( reportType );
                // The enum path writes the attribute twice: once as a hashCode index inside
                // setReportType, and again as the name carried on to super.setProperties.
                props.put( "ReportType", reportType.toString() );
            } else if ( obj instanceof String ) {
                boolean found = false;
                String reportType = (String) obj;
                Iterator iter = ReportType.VALUES.iterator();
                while ( iter.hasNext() ) {
                    String type = iter.next().toString();
                    if ( reportType.equals( type ) ) {
                        found = true;
                        props.put( "ReportType", reportType );
                        break;
                    }
                }
                if ( found == false ) {
                    throw new ServiceException(
                            Message
                                    .format(
                                            ResourceBundleHandler
                                                    .getRBString(
                                                            "rt.invalid.report.type.fmt.txt",
                                                            resourceBundleName ),
                                            reportType ) );
                }
            }
        }
        // A last transformed date given as a long is stored as a string.
        Long longVal = (Long) props.get( "LastTransformedDate" );
        // Only a Long is converted; a missing key leaves the map unchanged.
        if ( longVal != null ) {
            props.put( "LastTransformedDate", longVal.toString() );
        }

        super.setProperties( props );

        // History is added only when the map still has entries after the superclass call, so an
        // empty map records nothing.
        if ( props.size() > 0 ) {
            super.addHistory( ResourceBundleHandler.getRBString(
                    "set.properties.txt", resourceBundleName ), Message.format(
                    ResourceBundleHandler.getRBString(
                            "set.properties.mmfolder.object.txt",
                            resourceBundleName ), getName(),
                    propNamesBeingSet ) );
        }
    }

    /**
     * Templates are loaded at most once per class. Any loading failure becomes a ServiceException
     * carrying the cause's localized message, and the flag stays false, so the next call tries
     * again.
     */
    public ReportTemplate getTemplate() throws RemoteException,
            ServiceException {
        if ( !templatesInitialized ) {
            try {
                loadReportTemplates();
            } catch ( Exception e ) {
                throw new ServiceException( e.getLocalizedMessage() );
            }
        }

        // The lookup is repeated on each call until the manager returns a non-null template for
        // the current TemplateName.
        if ( template == null ) {
            template = templateManager.getReportTemplate( getTemplateName() );
        }
        return template;
    }

    public String getTemplateName() throws RemoteException {
        return super.getMMAttribute( "TemplateName" );
    }

    public String getReportCodeDirectoryPath() throws RemoteException {
        return super.getMMAttribute( "CodePath" );
    }

    public String getReportTemplateDirectoryPath() throws RemoteException {
        return super.getMMAttribute( "TemplatePath" );
    }

    /**
     * Builds the entity URL, a slash, the template's output file name, a dot and an extension.
     * Example: output file "report" with no ReportFormat attribute and template format "HTML"
     * gives ".../report.html". A non-null ReportFormat always takes precedence over the template
     * format.
     */
    public String getReportURL() throws RemoteException, ServiceException {
        ReportTemplate template = getTemplate();
        String ext = super.getMMAttribute( "ReportFormat" );
        if ( ext != null ) {
            // ReportFormat may hold several values separated by "|" or ";"; only the first names
            // the extension, e.g. "html|pdf" or "html;pdf" gives "html".
            if (ext.indexOf("|") != -1) {
                ext = ext.substring( 0, ext.indexOf( "|" ) );
            }
            if (ext.indexOf(";") != -1) {
                ext = ext.substring( 0, ext.indexOf( ";" ) );
            }
            // Both separators are checked in turn, so a value mixing "|" and ";" is cut at
            // whichever comes first.
            return super.getEntityURL() + "/"
                    + template.getOutputFilename() + "." + ext;
        }
        return super.getEntityURL() + "/"
                + template.getOutputFilename() + "."
                + getFileExtension( template.getOutputFileFormat() );
    }
    
    /**
     * Accepts either a numeric index or an enum name. For example, "0" gives
     * ReportType.VALUES.get(0), "-1" is out of range, and "Foo" matches no name. Out-of-range
     * numbers, unknown names, and a null or empty attribute are all logged and give UNINITIALIZED
     * instead of an exception.
     */
    public ReportType getReportType() throws RemoteException {
        String reportType = super.getMMAttribute( "ReportType" );
        ReportType type;
        if ( ( reportType != null ) && ( reportType.length() >= 1 ) ) {
            try {
                // A numeric value is the index into ReportType.VALUES
                int ndx = Integer.valueOf( reportType );
                if ( ( ndx >= 0 ) && ( ndx < ReportType.VALUES.size() ) ) {
                    type = (ReportType) ReportType.VALUES.get( ndx );
                } else {
                    String message = Message.format( ResourceBundleHandler
                            .getRBString( "invalid.report.type.fmt.txt",
                                    resourceBundleName ), reportType );
                    logger.error( message );
                    return ReportType.UNINITIALIZED;
                }
            } catch ( NumberFormatException e ) {
                for ( Iterator iter = ReportType.VALUES.iterator(); iter
                        .hasNext(); ) {
                    type = ( (ReportType) iter.next() );
                    if ( reportType.equals( type.toString() ) ) {
                        return type;
                    }
                }
                String message = Message.format( ResourceBundleHandler
                        .getRBString( "invalid.report.type.fmt.txt",
                                resourceBundleName ), reportType );
                logger.error( message );
                return ReportType.UNINITIALIZED;
            }
        } else {
            String message = Message.format( ResourceBundleHandler.getRBString(
                    "invalid.report.type.fmt.txt", resourceBundleName ),
                    reportType );
            logger.error( message );
            return ReportType.UNINITIALIZED;
        }
        return type;
    }

    /**
     * Returns the cached list when it is non-empty, which is also the live list that later calls
     * return. Each GUID is turned into an entity key by UUIDInfo and fetched through the
     * information service with the repository's user context, keeping the order of the GUIDs. With
     * no GUIDs a new empty list is returned and nothing is cached.
     */
    public List<AnalyticalModelInterface> getModels() throws RemoteException,
            ServiceException {
        if ( !modelList.isEmpty() ) {
            return modelList;
        }
        if ( modelIdList.isEmpty() ) {
            modelIdList = getModelIds();
            if ( modelIdList.isEmpty() ) {
                return new ArrayList<AnalyticalModelInterface>();
            }
        }
        // fetch the models 
        UUIDInfo info = UUIDInfoImpl.getInstance();
        for ( String uuid : modelIdList ) {
            String entityKey = info.getEntityKey( uuid );
            AnalyticalModelInterface model =
                (AnalyticalModelInterface) Metadata.getInformationService().
                fetchEntityByKey(super._repository.getUserContext(), entityKey);

            modelList.add( model );
        }
        return modelList;
    }

    /**
     * Clears both caches and stores the GUIDs as one string with a semicolon after each, e.g.
     * models A and B give "A;B;". A null list stores an empty string. The write goes through
     * setProperties, so it also adds a history entry, and the next getModels re-reads the IDs from
     * the attribute.
     */
    public void setModels( List<AnalyticalModelInterface> models )
            throws RemoteException, ServiceException {
        // clear out previous models map entries. 
        modelIdList.clear();
        modelList.clear();
        if ( models == null ) {
            models = new ArrayList<AnalyticalModelInterface>();
        }
        StringBuffer buf = new StringBuffer();
        Map<String, Object> props = new HashMap<String, Object>();
        for ( AnalyticalModelInterface model : models ) {
            buf.append( model.getGUID() + ";" );
        }
        props.put( KEY_MODEL_IDS, ( buf.toString() ) );
        setProperties( props );
    }

    /**
     * Returns the cached list if it has entries; otherwise it reads the ReportFormat attribute
     * through getList on every call until that yields something.
     */
    public List<String> getFormatList() throws RemoteException {
        if ( !formatList.isEmpty() ) {
            return formatList;
        }
        formatList = super.getList( "ReportFormat" );
        return formatList;
    }

    /**
     * Joins the formats with semicolons and drops the final one, e.g. ["html","pdf"] gives
     * "html;pdf" and an empty list gives "". The caller's list object then becomes the cache, so
     * later changes to it show up in getFormatList.
     */
    public void setFormatList( List<String> formatList )
            throws RemoteException, ServiceException {
        String formatString = "";
        for ( int i = 0; i < formatList.size(); i++ ) {
            // save as ; delimited string
            formatString += formatList.get( i ) + ";";
        }

        // The trailing-semicolon check is guarded by the length test, so an empty join is stored
        // as an empty string.
        if ( formatString.length() > 0 && String
                .valueOf( formatString.charAt( formatString.length() - 1 ) )
                .equals( ";" ) ) {
            formatString = formatString.substring( 0, formatString.length() - 1 );
        }
        Map<String, Object> props = new HashMap<String, Object>();
        props.put( "ReportFormat", formatString );
        setProperties( props );
        this.formatList = formatList;
    }

    /**
     * Same lazy pattern as getFormatList: the returned list is the internal cache, and an empty
     * result is re-read on every call.
     */
    public List<String> getModelIds() throws RemoteException {
        if ( !modelIdList.isEmpty() ) {
            return modelIdList;
        }
        modelIdList = super.getList( KEY_MODEL_IDS );
        return modelIdList;
    }

    /**
     * Builds a new list of names in getModels order; the cache behind it is only filled when it is
     * empty.
     */
    public List<String> getModelNames() throws RemoteException,
            ServiceException {
        List<String> rtnVal = new ArrayList<String>();

        if ( modelList.isEmpty() ) {
            getModels();
        }
        for ( AnalyticalModelInterface model : modelList ) {
            rtnVal.add( model.getName() );
        }
        return rtnVal;
    }

    public Date getLastTransformedDate() throws RemoteException {
        return super.getDate( "LastTransformedDate" );
    }

    public String getLastTransformedBy() throws RemoteException {
        return super.getString( "LastTransformedBy" );
    }

    /**
     * The stored integer is used as an index into Frequency.VALUES; with four values, only 0 to 3
     * are accepted and anything else gives UNINITIALIZED.
     */
    public Frequency getFrequency() throws RemoteException {
        int ndx = super.getInteger( "TransformationFrequency" );
        if ( ( ndx >= 0 ) && ( ndx <= ( Frequency.VALUES.size() - 1 ) ) ) {
            return (Frequency) Frequency.VALUES.get( ndx );
        }
        return Frequency.UNINITIALIZED;
    }

    public String getServerName() throws RemoteException {
        return super.getString( "ServerName" );
    }

    /**
     * Reads the folder item taskCode.sas as text; the log and listing getters below do the same
     * for taskCode.log and taskCode.lst, and each gives "" when its item is absent.
     */
    public String getSASCode() throws RemoteException, ServiceException {
        ContentInterface content = (ContentInterface) getItem( "taskCode.sas" );
        return content == null ? "" : content.getContentAsString();
    }

    public String getSASLog() throws RemoteException, ServiceException {
        ContentInterface content = (ContentInterface) getItem( "taskCode.log" );
        return content == null ? "" : content.getContentAsString();
    }

    public String getSASOutput() throws RemoteException, ServiceException {
        ContentInterface content = (ContentInterface) getItem( "taskCode.lst" );
        return content == null ? "" : content.getContentAsString();
    }

    /**
     * Keeps the caller's array by reference. It must be set before getPreCode or
     * generateModelCatalogContent, because those index it once per model.
     */
    public void setDSInfo( String[][] dsInfo ) throws RemoteException,
            ServiceException {
        this.dsInfo = dsInfo;
    }

    /**
     * Only the first transformation segment is used. If the template code file cannot be read,
     * getTransformationCode returns an empty list and the program is just pre plus post.
     */
    public String generateCode() throws RemoteException, ServiceException {
        String pre = getPreCode();
        String trans = "";
        List<String> code = getTransformationCode();
        if ( code != null && code.size() > 0 ) {
            trans = code.get( 0 );
        }
        String post = getPostCode();
        return pre + trans + post;
    }

    /**
     * Emits, in this order: optional multicast settings, the report formats, the task directory,
     * library assignments, the per-model catalog code, and finally the template's precode file.
     * Formats pass through getFormat and are joined with commas, e.g. ["html","xls"] gives
     * "html,Excel".
     */
    public String getPreCode() throws RemoteException, ServiceException {
        StringBuffer buf = new StringBuffer();
        List<String> formats = getFormatList();
        String formatString = "";
        for ( int i = 0; i < formats.size(); i++ ) {
            formatString +=  getFormat(formats.get( i ))+ ",";
        }
        if ( formatString.length() > 0 ) {
            formatString = formatString.substring( 0, formatString.length() - 1 );
        }
        // Multicast settings are added only for DYNAMIC_LIFT. An unset system property is
        // concatenated as the text "null".
        if ( ReportType.DYNAMIC_LIFT.equals( getReportType() ) ) {
            buf.append( "\n" );
            buf.append( "%let _MM_MulticastAddress="
                    + System.getProperty( "multicast.address" ) + ";\n" );
            buf.append( "%let _MM_MulticastPort="
                    + System.getProperty( "multicast.port" ) + ";\n\n" );
        }
        buf.append( "%global _MM_ReportFormats;\n" );
        // %str quotes the comma-separated list so the macro processor treats it as one value.
        buf.append( "%let _MM_ReportFormats=" + "%str(" + formatString + ");\n" );
        buf
                .append( "\n%let _MM_TaskDir=%nrstr("
                        + ( (MMFolderInterface) this ).getEntityURL()
                        + ");\n" );
        buf.append( getReportResourceLibCode() );
        buf.append( generateModelCatalogContent() );
        ReportTemplate template = getTemplate();
        String reportMacroFilename = CodePath
                + template.getPrecodeFilename();
        // A missing or unreadable precode file is logged and left out; the rest of the generated
        // code is still returned.
        try {
            buf.append( getReportSegment( reportMacroFilename ) );
        } catch ( IOException e ) {
            String msg = Message.format( ResourceBundleHandler.getRBString(
                    "report.not.properly.generated.fmt.txt",
                    resourceBundleName ), reportMacroFilename );
            logger.error( msg );
        }
        return buf.toString();
    }

    /**
     * Returns a list holding the template's code file contents, or an empty list when the file
     * cannot be read; the failure is logged and not thrown.
     */
    public List<String> getTransformationCode() throws RemoteException,
            ServiceException {
        List<String> rtnVal = new ArrayList<String>();
        ReportTemplate template = getTemplate();
        String reportFilename = CodePath + template.getCodeFilename();
        try {
            rtnVal.add( getReportSegment( reportFilename ) );
        } catch ( IOException e ) {
            String msg = Message.format( ResourceBundleHandler.getRBString(
                    "report.not.properly.generated.fmt.txt",
                    resourceBundleName ), reportFilename );
            logger.error( msg );
        }
        return rtnVal;
    }

    /**
     * No post code is generated, so generateCode ends with the transformation segment.
     */
    public String getPostCode() throws RemoteException, ServiceException {
        return "";
    }

    /**
     * Returns a dataset containing model information that is used by the report
     * (and other task macros)
     */
    public String[] generateModelListDataset() throws RemoteException,
            ServiceException {
        // Returns three strings: [0] the libname and filename statements for the models, [1] a
        // data step that writes one row per model, and [2] the statements that clear those librefs
        // and filerefs. With no models it returns an empty array instead.
        List<AnalyticalModelInterface> modelList = getModels();
        if ( ( modelList == null ) || modelList.size() < 1 ) {
            return new String[0];
        }
        StringBuffer buf = new StringBuffer();
        buf.append( "\ndata " + MODEL_LIST_DATA + ";" )
                .append( "\nlength " ).append( "modelLabel $20 " ).append(
                        "targetVar $32 " ).append( "posteriorVar $32 " )
                .append( "targetEvent $40 " )
                .append( "filerefScoreCode $8 " )
                .append( "inputFileref $8 " )
                .append( "outputFileref $8 " )
                .append( "targetFileref $8 " ).append( "modelLibRef $8 " )
                .append( "scoreCodeType $20 " ).append( "preCode $2048 " )
                .append( ";\n" );

        StringBuffer buf1 = new StringBuffer(), bufCloseStmts =
                new StringBuffer();
        // The counter starts at 1 and goes into the reference names, so the first model uses
        // score1, input1, output1, target1 and model1, and the second uses score2 and so on.
        int count = 1;
        //Need to get the attributes from the parent project
        Project project = (Project) findParentProject();
        Iterator iter = getModels().iterator();
        while ( iter.hasNext() ) {
            AnalyticalModelInterface model =
                    (AnalyticalModelInterface) iter.next();
            String scoreCodeRef = ( "score" + count );
            String inputRef = ( "input" + count );
            String outputRef = ( "output" + count );
            String targetRef = ( "target" + count );
            String modelLibRef = ( "model" + count );
            String tempScore = null;
            String tempInput = null;
            String tempOutput = null;
            String tempTarget = null;
            // check for scoring code
            if ( model.getSourceCodeAsString() != null ) {
                buf1.append( Utility.getWebdavLibStatement( model, modelLibRef,
                        false, false ) );
                bufCloseStmts.append( "\nlibname " + modelLibRef + ";" );
                tempScore = Utility.getUrlFileStatement( model, scoreCodeRef,
                        "score.sas", false, false );
                tempInput = Utility.getUrlFileStatement( model, inputRef,
                        "inputvar.xml", false, false );
                tempOutput = Utility.getUrlFileStatement( model, outputRef,
                        "outputvar.xml", false, false );
                tempTarget = Utility.getUrlFileStatement( model, targetRef,
                        "targetvar.xml", false, false );
                // A statement is emitted, and its clearing statement queued, only when the
                // returned text is longer than five characters.
                if ( tempScore.length() > 5 ) {
                    buf1.append( tempScore );
                    bufCloseStmts.append( "\nfilename " + scoreCodeRef + ";" );
                }
                if ( tempInput.length() > 5 ) {
                    buf1.append( tempInput );
                    bufCloseStmts.append( "\nfilename " + inputRef + ";" );
                }
                if ( tempOutput.length() > 5 ) {
                    buf1.append( tempOutput );
                    bufCloseStmts.append( "\nfilename " + outputRef + ";" );
                }
                if ( tempTarget.length() > 5 ) {
                    buf1.append( tempTarget );
                    bufCloseStmts.append( "\nfilename " + targetRef + ";" );
                }
            }
            //build the dataset information for this model            
            String temp = ( "" ); //$NON-NLS-1$
            // Character values are wrapped in single quotes after quoteForSAS passes them through
            // cleanStringConstantForSAS with ' as the quote character.
            buf.append( "\nmodelLabel=" + "'" );
            temp = model.getModelLabel();
            // A null or blank label falls back to the model name.
            if ( ( temp == null ) || ( temp.trim().length() < 1 ) ) {
                temp = model.getName();
            }
            buf.append( quoteForSAS( temp ) );
            buf.append( "';\ntargetVar=" + "'" );

            //Resolve the 'target variable' attribute
            temp = model.getMMAttribute( "TargetVariable" );
            // A blank model TargetVariable falls back to the project's ClassTargetVar; if both are
            // missing, the quoted value is left empty.
            if ( ( temp == null ) || ( temp.trim().length() < 1 ) ) {
                temp = project.getMMAttribute( "ClassTargetVar" ); //$NON-NLS-1$
            }
            if ( temp != null ) {
                buf.append( quoteForSAS( temp ) );
            }
            buf.append( "';\nposteriorVar=" + "'" );

            // get the project attribute that identifies which role in the
            // project this is
            // and then find the corresponding mapped in the model
            // note: can return null if this project attribute is not set (e.g.,
            // for RT)
            temp = project.getMMAttribute( "EventProbabilityRole" );

            String modelVar = null;
            if ( temp != null ) {
                Map<String, String> varMap = model.getModelProjectVarMap();
                if ( varMap != null ) {
                    modelVar = varMap.get( temp );
                }

                if ( modelVar != null ) {
                    buf.append( quoteForSAS( modelVar ) );
                }
            }

            buf.append( "';\ntargetEvent=" + "'" );
            //Resolve the 'target event' attribute
            temp = model.getMMAttribute( "TargetEvent" ); //$NON-NLS-1$
            if ( ( temp == null ) || ( temp.trim().length() < 1 ) ) {
                temp = project.getMMAttribute( "ClassTargetEvent" ); //$NON-NLS-1$
            }
            if ( temp != null ) {
                buf.append( quoteForSAS( temp ) );
            }

            // Fileref columns use double quotes and hold the reference name only when its
            // statement was produced above.
            buf.append( "';\nfilerefScoreCode=" + "\"" );
            if ( tempScore != null ) {
                buf.append( scoreCodeRef );
            }
            buf.append( "\";\ninputFileref=" + "\"" );
            if ( tempInput != null ) {
                buf.append( inputRef );
            }
            buf.append( "\";\noutputFileref=" + "\"" );
            if ( tempOutput != null ) {
                buf.append( outputRef );
            }
            buf.append( "\";\ntargetFileref=" + "\"" );
            if ( tempTarget != null ) {
                buf.append( targetRef );
            }
            buf.append( "\";\nmodelLibRef=" + "\"" );
            buf.append( modelLibRef );
            buf.append( "\";\nscoreCodeType=" + "\"" );
            buf.append( model.getScoreCodeType() );
            // The model's precode is cleaned for single quotes and placed in the 2048-character
            // preCode column; with no precode, an empty literal is written.
            String modelPrecode = model.generatePreCode();
            if ( modelPrecode != null && modelPrecode.length() > 0 ) {
                modelPrecode = Utility.cleanStringConstantForSAS(
                        modelPrecode, '\'' );
                buf.append( "\";\npreCode='" ).append( ( modelPrecode ) );
            } else {
                buf.append( "\";\npreCode='" );
            }
            buf.append( "';\noutput;\n" );
            count = count + 1;
        }
        // After the data step ends, the data set name is published so that macros run later can
        // find it.
        buf.append( "run;\n" );
        buf.append( "%let " ).append( "_MM_Model_Dataset" ).append( "=" ).append(
                MODEL_LIST_DATA ).append( ";\n" );
        return new String[] { buf1.toString(),
                buf.toString(), bufCloseStmts.toString() };
    }

    public void setPreCode( String code ) throws RemoteException,
            ServiceException {
    }

    public void setPostCode( String code ) throws RemoteException,
            ServiceException {
    }

    /**
     * @param path
     *            the codePath to set
     * @throws java.rmi.RemoteException
     */
    public void setCodePath( String path ) throws RemoteException {
        CodePath = path;
    }

    /**
     * @param path
     *            the templatePath to set
     * @throws java.rmi.RemoteException
     */
    public void setTemplatePath( String path ) throws RemoteException {
        TemplatePath = path;
    }

    /**
     * Writes default macro variables and then one catalog entry per model: work.mdlInfo.mi0.source
     * for the first model, mi1 for the second, and so on. Each entry holds put statements that,
     * when %inc'd, set that model's _MM_ variables. The trailing macros count the entries and
     * include entry n, e.g. %getModelInfo(1) includes mi1.
     */
    protected String generateModelCatalogContent() throws RemoteException,
            ServiceException {
        StringBuffer buf = new StringBuffer( 8192 );
        buf.append( "\n/* The Model Information */\n\n" )
                .append( "%let _MM_ModelLabel     =;\n" ).append(
                        "%let _MM_TargetVar      =;\n" ).append(
                        "%let _MM_PosteriorVar   =;\n" ).append(
                        "%let _MM_TargetEvent    =;\n" ).append(
                        "%let _MM_ScoreCodeType  =;\n" ).append(
                        "%let _MM_ModelID        =;\n\n" ).append(
                        "%let _MM_ModelLib       = SMMModel;\n" ).append(
                        "%let _MM_Input          = SMMInput;\n" ).append(
                        "%let _MM_Output         = SMMOutpu;\n" ).append(
                        "%let _MM_Target         = SMMTarge;\n" ).append(
                        "%let _MM_Score          = SMMScore;\n" ).append(
                        "%let _MM_OutModel       = SMMOutMo;\n\n" ).append(
                        "%let _MM_InputLib       =;\n" ).append(
                        "%let _MM_InputDS        =;\n\n" ).append(
                        "%let _MM_OutputLib      =;\n" ).append(
                        "%let _MM_OutputDS       =;\n\n" ).append(
                        "%let _MM_PerformanceLib =;\n" ).append(
                        "%let _MM_PerformanceDS  =;\n\n" ).append(
                        "%let _MM_TestLib        =;\n" ).append(
                        "%let _MM_TestDS         =;\n\n" ).append(
                        "%let _MM_TrainLib       =;\n" ).append(
                        "%let _MM_TrainDS        =;\n\n" );
        int ndx = 0;
        Iterator iter = getModels().iterator();
        while ( iter.hasNext() ) {
            AnalyticalModelInterface model =
                    (AnalyticalModelInterface) iter.next();
            // Unlike generateModelListDataset, the fallbacks here come from each model's own
            // parent project.
            ProjectInterface project = model.findParentProject();
            String label = model.getModelLabel();
            if ( label == null || label.trim().length() < 1 ) {
                label = model.getName();
            }
            String targetVar = model.getMMAttribute( "TargetVariable" );
            if ( targetVar == null || targetVar.trim().length() < 1 ) {
                targetVar = project.getMMAttribute( "ClassTargetVar" );
            }

            //          get the Project attribute posteriorVar
            String posteriorVar =
                    project.getMMAttribute( "EventProbabilityRole" );
            // The role name is replaced by the mapped model variable, or by null when there is no
            // map or mapping.
            if ( posteriorVar != null ) {
                Map<String, String> varMap = model.getModelProjectVarMap();
                String modelVar = null;
                if ( varMap != null ) {
                    modelVar = varMap.get( posteriorVar );
                }
                posteriorVar = modelVar;
            }
            String targetEvent = model.getMMAttribute( "TargetEvent" );
            if ( targetEvent == null || targetEvent.trim().length() < 1 ) {
                targetEvent = project.getMMAttribute( "ClassTargetEvent" );
            }
            // The fileref mdlInfo is reused for every model's entry and cleared after each data
            // step, so the next model can point it at its own entry.
            buf.append( "filename mdlInfo catalog \"work.mdlInfo.mi" + ndx
                    + ".source\";\n" ).append( "data _null_;\n" ).append(
                    "    file mdlInfo;\n" ).append(
                    "        put '%let _MM_ModelLabel=" + quoteForSAS( label ) + ";';\n" )
                    .append(
                            "        put '%let _MM_TargetVar=" + quoteForSAS( targetVar )
                                    + ";';\n" ).append(
                            "        put '%let _MM_PosteriorVar="
                                    + quoteForSAS( posteriorVar ) + ";';\n" ).append(
                            "        put '%let _MM_TargetEvent="
                                    + quoteForSAS( targetEvent ) + ";';\n" ).append(
                            "        put '%let _MM_ScoreCodeType="
                                    + model.getScoreCodeType()
                                    + ";';\n\n" );

            // ModelID is written only for DYNAMIC_LIFT and AD_HOC reports. getReportType reads the
            // attribute again for each model.
            if ( ReportType.DYNAMIC_LIFT.equals( getReportType() )
                    || ReportType.AD_HOC.equals( getReportType() ) ) {
                buf.append( "        put '%let _MM_ModelID=%str("
                        + model.getGUID() + ");';\n\n" );
            }

            // A model without source code gets put lines that clear the library and filerefs, so
            // including its entry resets values left over from a previous model.
            if ( model.getSourceCodeAsString() == null ) {
                buf.append( "        put 'libname &_MM_ModelLib;';\n" ).append(
                        "        put 'filename &_MM_Input;';\n" ).append(
                        "        put 'filename &_MM_Output;';\n" ).append(
                        "        put 'filename &_MM_Target;';\n" ).append(
                        "        put 'filename &_MM_Score;';\n" ).append(
                        "        put 'filename &_MM_OutModel;';\n\n" );
            } else {
                // Otherwise each statement from Utility is turned into put lines, with &_MM_ macro
                // references in place of fixed names, so the catalog entry assigns the library and
                // files when it is included.
                buf
                        .append(
                                writeLibnameToString(
                                        Utility.getWebdavLibStatement( model,
                                                "&_MM_ModelLib", false, false ),
                                        "&_MM_ModelLib" ) ).append(
                                writeFilenameToString( Utility
                                        .getUrlFileStatement( model,
                                                "&_MM_Input",
                                                "inputvar.xml", false, false ),
                                        "&_MM_Input" ) ).append(
                                writeFilenameToString( Utility
                                        .getUrlFileStatement(
                                                model, "&_MM_Output",
                                                "outputvar.xml", false, false ),
                                        "&_MM_Output" ) ).append(
                                writeFilenameToString( Utility
                                        .getUrlFileStatement(
                                                model, "&_MM_Target",
                                                "targetvar.xml", false, false ),
                                        "&_MM_Target" ) ).append(
                                writeFilenameToString( Utility
                                        .getUrlFileStatement( model,
                                                "&_MM_Score", "score.sas",
                                                false, false ), "&_MM_Score" ) )
                        .append(
                                writeFilenameToString( Utility
                                        .getUrlFileStatement(
                                                model, "&_MM_OutModel",
                                                "outmodel.sas7bdat", false,
                                                false ), "&_MM_OutModel" ) );
            }

            // Write the five dataset info statement groups for this model.
            for ( int i = 0; i < 5; i++ ) {
                // Precondition: dsInfo needs a row for every model in getModels order, each
                // holding five non-null strings; otherwise this indexing throws.
                buf.append( "\n" );
                // Each group is split on semicolons and written as one put line per statement.
                List<String> stmts = splitStatements( dsInfo[ndx][i] );
                Iterator<String> stmtsIter = stmts.iterator();
                while ( stmtsIter.hasNext() ) {
                    buf.append( "        put '" ).append(
                            ( stmtsIter.next() ) ).append( "';\n" );
                }
            }
            buf
                    .append( "run;\n" )
                    .append( "filename mdlInfo;\n\n" );
            ndx = ndx + 1;
        }
        // mmCatCheck runs PROC CATALOG to list the catalog entries into a data set that is also
        // named work.mdlInfo. getNumModelObs counts its rows into nModelObs, which equals the
        // number of models written. closeLibname skips empty names, so unset library variables are
        // ignored.
        buf
                .append( "%macro mmCatCheck;\n" )
                .append(
                        "    %if %sysfunc(cexist(work.mdlInfo)) %then %do;\n" )
                .append( "        proc catalog;\n" ).append(
                        "            contents c=work.mdlInfo out=work.mdlInfo;\n" )
                .append( "        run;\n" ).append( "        quit;\n" ).append(
                        "    %end;\n" ).append( "%mend mmCatCheck;\n" ).append(
                        "%mmCatCheck;\n" ).append( "%global nModelObs;\n" )
                .append( "%let nModelObs=0;\n\n" ).append(
                        "%macro getNumModelObs();\n" ).append(
                        "    %if %sysfunc(exist(work.mdlInfo)) %then %do;\n" )
                .append(
                        "        %let mydataid=%sysfunc(open(work.mdlInfo,i));\n" )
                .append(
                        "        %let nModelObs=%sysfunc(attrn(&mydataid,nobs));\n" )
                .append(
                        "        %let rc=%sysfunc(close(&mydataid));\n" )
                .append( "    %end;\n" ).append( "    %else %let nModelObs=0;\n" )
                .append( "%mend;\n\n" ).append(
                        "%macro getModelInfo(n);\n" ).append(
                        "    %if %sysfunc(exist(work.mdlInfo)) %then %do;\n" )
                .append(
                        "        filename mdlInfo catalog \"work.mdlInfo.mi&n..source\";\n" )
                .append( "        %inc mdlInfo;\n" ).append(
                        "        filename mdlInfo;\n" ).append( "    %end;\n" )
                .append( "%mend;\n\n" ).append( "%macro closeLibsAndFiles();\n" )
                .append( "    %closeLibname(&_MM_ReportLib);\n" ).append(
                        "    %closeLibname(&_MM_ResourcesLib);\n" ).append(
                        "    %closeLibname(&_MM_InputLib);\n" ).append(
                        "    %closeLibname(&_MM_OutputLib);\n" ).append(
                        "    %closeLibname(&_MM_PerformanceLib);\n" ).append(
                        "    %closeLibname(&_MM_TestLib);\n" ).append(
                        "    %closeLibname(&_MM_TrainLib);\n" ).append(
                        "    %closeLibname(&_MM_ModelLib);\n" ).append(
                        "    filename &_MM_Score;\n" ).append(
                        "    filename &_MM_Input;\n" ).append(
                        "    filename &_MM_Output;\n" ).append(
                        "    filename &_MM_Target;\n" ).append(
                        "    filename &_MM_OutModel;\n" ).append( "%mend;\n\n" )
                .append( "%macro closeLibname(name);\n" ).append(
                        "    %if &name ne %then\n" ).append( "        %do;\n" )
                .append( "            libname &name;\n" ).append(
                        "        %end;\n" ).append( "%mend;\n\n" );
        return buf.toString();
    }

    /**
     * A null or empty statement becomes a put line that clears the libref. If splitLibname rejects
     * the statement, no lines are written.
     */
    protected String writeLibnameToString( String libnameStatement,
            String macroVar ) {
        StringBuffer buf = new StringBuffer( 256 );
        if ( libnameStatement == null || libnameStatement.length() < 1 ) {
            buf.append( "        put 'libname " ).append( ( macroVar ) ).append(
                    ";';\n" );
        } else {
            List<String> stmts = splitLibname( libnameStatement );
            Iterator<String> stmtsIter = stmts.iterator();
            while ( stmtsIter.hasNext() ) {
                buf.append( "        put '" ).append( ( stmtsIter.next() ) )
                        .append( "';\n" );
            }
        }
        return buf.toString();
    }

    /**
     * Same as writeLibnameToString, but clears a fileref and uses splitFilename.
     */
    protected String writeFilenameToString( String filenameStatement,
            String macroVar ) {
        StringBuffer buf = new StringBuffer( 256 );
        if ( filenameStatement == null || filenameStatement.length() < 1 ) {
            buf.append( "        put 'filename " ).append( ( macroVar ) )
                    .append( ";';\n" );
        } else {
            List<String> stmts = splitFilename( filenameStatement );
            Iterator<String> stmtsIter = stmts.iterator();
            while ( stmtsIter.hasNext() ) {
                buf.append( "        put '" ).append( ( stmtsIter.next() ) )
                        .append( "';\n" );
            }
        }
        return buf.toString();
    }

    /**
     * Removes newlines and splits on single quotes; it accepts only statements with exactly one
     * quoted literal and doubles its quotes so it survives inside a put string. Example: "libname
     * m 'p' opt;" gives "libname m ''p''" and a continuation line "         opt;". A statement
     * that ends right after its literal, such as "libname m 'p'", splits into two pieces and
     * returns an empty list.
     */
    protected List<String> splitLibname( String libname ) {
        List<String> rtnVal = new ArrayList<String>();
        String[] strs = libname.replaceAll( "\n", "" ).split( "'" );
        if ( strs.length != 3 ) {
            return rtnVal;
        }
        rtnVal.add( strs[0] + "''" + strs[1] + "''" );
        rtnVal.add( "         " + strs[2] );
        return rtnVal;
    }

    /**
     * Accepts one quoted literal (three pieces) or two (five pieces). The second case puts both
     * doubled-quote literals on the continuation line, and any other count returns an empty list.
     */
    protected List<String> splitFilename( String filename ) {
        List<String> rtnVal = new ArrayList<String>();
        String[] strs = filename.replaceAll( "\n", "" ).split( "'" );
        if ( strs.length == 3 ) {
            // Simple filename
            rtnVal.add( strs[0] + "''" + strs[1] + "''" );
            rtnVal.add( "         " + strs[2] );
        } else if ( strs.length == 5 ) {
            // Expanded filename
            rtnVal.add( strs[0] + "''" + strs[1] + "''" );
            rtnVal.add( "         " + strs[2] + "''" + strs[3] + "''" + strs[4] );
        }
        return rtnVal;
    }

    /**
     * Removes newlines, splits on semicolons and adds the semicolon back to each piece, e.g.
     * "a=1;b=2;" gives ["a=1;","b=2;"]. Java's split drops trailing empty pieces, so no lone ";"
     * comes from the final semicolon, but an empty input gives [";"].
     */
    protected List<String> splitStatements( String statements ) {
        List<String> rtnVal = new ArrayList<String>();
        String[] strs = statements.replaceAll( "\n", "" ).split( ";" );
        for ( int i = 0; i < strs.length; i++ ) {
            rtnVal.add( ( strs[i] + ";" ) );
        }
        return rtnVal;
    }

    /**
     * Stores the type as the decimal string of its hashCode, which getReportType reads back as an
     * index, then calls update() and refresh() before returning.
     */
    protected void setReportType( ReportType type ) throws RemoteException,
            ServiceException {
        super.setMMAttribute( "ReportType", Integer
                .toString( type.hashCode() ) );
        super.update();
        super.refresh();
    }

    /**
     * Reads the whole file as UTF-8 in 1024-character chunks. A missing file raises
     * FileNotFoundException, which both callers catch as IOException and log.
     */
    protected String getReportSegment( String filename ) throws IOException {
        StringBuffer rtnVal = new StringBuffer();
        FileInputStream fis = new FileInputStream( new File( filename ) );
        InputStreamReader reader = new InputStreamReader( fis, "UTF-8" );
        int len = 0;
        char[] buf = new char[1024];
        while ( ( len = reader.read( buf ) ) != -1 ) {
            rtnVal.append( buf, 0, len );
        }
        fis.close();
        return rtnVal.toString();
    }

    /**
     * Assigns OUTLIB to this task's folder, and RESOURCELIB to the first entry of the parent
     * version's resource folders, publishing each libref as a macro variable. The resource library
     * is skipped when the list or its first entry is null.
     */
    protected String getReportResourceLibCode() throws RemoteException,
            ServiceException {
        StringBuffer buf = new StringBuffer();
        // Library for the current reporting task
        buf.append( Utility.getWebdavLibStatement( this, OUTLIB, false,
                false ) );
        buf.append( "\n%let _MM_ReportLib=" ).append( OUTLIB ).append(
                ";\n" ); //$NON-NLS-1$
        List<ResourceInterface> resourceList = findParentVersion().getResourceFolders();
        if ( resourceList != null ) {
            MMFolderInterface resource = resourceList.get( 0 );
            if ( resource != null ) {
                buf.append( Utility.getWebdavLibStatement( resource,
                        RESOURCELIB, false, false ) );
                buf.append( "\n%let _MM_ResourcesLib=" ).append(
                        RESOURCELIB ).append( ";\n" ); //$NON-NLS-1$
            }
        }
        return buf.toString();
    }

    /**
     * The manager is a singleton; it is built from TemplatePath only when it has no template
     * names, so templates it already holds are reused as they are. A null TemplatePath makes new
     * File throw, which is logged and rethrown and reaches callers of getTemplate as a
     * ServiceException.
     */
    private void loadReportTemplates() throws Exception {
        // The flag is checked again under the class lock because getTemplate tests it without the
        // lock. It is set only once loading completes and reset on any failure, so a later call
        // retries.
        synchronized ( ReportingTask.class ) {
            if ( !templatesInitialized ) {
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "loading ReportTemplates..." );
                }
                try {
                    templateManager = ReportTemplateManager.getInstance();
                    if ( templateManager.getReportTemplateNames().isEmpty() ) {
                        ReportTemplateFactory factory = new ReportTemplateFactory(
                                new File( TemplatePath ), null );
                        List<ReportTemplate> templates = factory.getTemplates();
                        templateManager.initialize( templates );
                    }
                    templatesInitialized = true;
                } catch ( Throwable t ) {
                    templatesInitialized = false;
                    logger.error( t );
                    throw new Exception( t );
                }
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "finished loading ReportTemplates" );
                }
            }
        }
    }

    /**
     * Passes null through unchanged; string concatenation by callers then writes it as the text
     * "null".
     */
    private String quoteForSAS( String value ) {
        return value == null ? null : Utility.cleanStringConstantForSAS( value,
                '\'' );
    }

    /**
     * Matching is exact and case-sensitive: "HTML" gives html, "WORD" gives doc, and any other
     * value, such as "html", gives pdf.
     */
    private String getFileExtension( String format ) {
        if ( format.equals( "HTML" ) ) {
            return "html";
        } else if ( format.equals( "WORD" ) ) {
            return "doc";
        }
        return "pdf";
    }

    /**
     * Maps any value ending in "xls" to the format name Excel and returns every other value
     * unchanged; getPreCode uses it to build _MM_ReportFormats.
     */
    private String getFormat( String extension ) {
        if ( extension.endsWith( "xls" ) ) {
            return "Excel";
        }
        return extension;
    }
}

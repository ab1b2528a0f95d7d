/*
 * Builds a two-series line chart for one unit by running SAS code in the project's workspace
 * session, and returns the ODS data and graph XML it writes. The constructor fixes a base
 * directory under the project location and, from the project's libname and member name, the output
 * paths. getODSResults takes the libname of the unit's current hierarchy level, runs the code
 * through runCode, then reads the two files back through readODSFiles. The chart template is
 * defined at most once per instance, guarded by templatecreated, and is stored in a library on the
 * base directory that the render code later reads from.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.project;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.MultipleVariableGraphGenerator;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import org.apache.log4j.Logger;

public class MultipleVariableGraphGeneratorImpl implements
		MultipleVariableGraphGenerator {

	/**
	 * The project supplies the location, libname, member name and session used by every step
	 * below.
	 */
	TSXProject project;

	private static final String DA_DIR = "multivariableplots";

	private static final String ODS_GRAPH_FILE_NAME = "_graph.xml";
	private static final String ODS_DATA_FILE_NAME = "_data.xml";

	private String persistenceLocation;
	private String graphXMLPath;
	private String dataXMLPath;
	private String baseDir;
	/**
	 * Set to true only after the template code is submitted without error, so the template is
	 * defined at most once per instance.
	 */
	private boolean templatecreated = false;

	private static final Logger logger = Logger
			.getLogger(MultipleVariableGraphGeneratorImpl.class);

	public MultipleVariableGraphGeneratorImpl(TSXProject project) {
		this.project = project;
		baseDir = PathUtility.extendPath(project.getProjectLocation(), DA_DIR,
				null, true);
		initPersistencePath(project.getLibname(), project.getMemname());
	}

	/**
	 * Get the workspace session
	 * 
	 * @return the WsSession for the session of this project instance
	 * @throws TSXSessionException
	 *             If the session could not be obtained
	 */
	private WsSessionImpl getWSSession() throws TSXSessionException {
		return ((TSXSessionImpl) project.getTSXSession()).getWsSession();
	}

	/**
	 * Initialize the path to the persisted odsResults based off of the project
	 * location and the project data set.
	 * 
	 * @param libname
	 *            - the project libname
	 * @param dataset
	 *            - the project member name
	 */
	private void initPersistencePath(String libname, String dataset) {
		// The output directory is baseDir extended by libname, an underscore and the member name,
		// so each project data set gets its own directory under multivariableplots.
		String xmlDir = PathUtility.extendPath(baseDir, libname + '_' + dataset,
				null, true);
		// These are the file targets passed to the ODS tagset, while readODSFiles reads back
		// through persistenceLocation with the same two suffixes.
		this.graphXMLPath = xmlDir + ODS_GRAPH_FILE_NAME;
		this.dataXMLPath = xmlDir + ODS_DATA_FILE_NAME;
		this.persistenceLocation = xmlDir;
	}

	@Override
	public byte[][] getODSResults(Unit unit, String y1var, String y2var,
			String date, ByVariableValue[] byvarValues) throws TSXProjectException {
		// The libname comes from the unit's current hierarchy level, and the member name is always
		// the fixed value "data", so the member name set by the constructor plays no part here.
		String libname = null;
        byte[][] odsByteInfo = (byte[][]) null;
        String dataset;
        try {
			libname = unit.getCurrentHierarchyLevel().getLibname();
			dataset = "data";
		} catch (UnitException e) {
			throw new TSXProjectException("Failed to get ODS results", e);
		} catch (HierarchyException e) {
			throw new TSXProjectException("Failed to get ODS results", e);
		}
        try {
            // The files must be written by the SAS run before they can be read; a failure in
            // either step surfaces as a TSXProjectException.
            runCode(y1var, y2var, date, byvarValues, libname, dataset);
            odsByteInfo = readODSFiles(libname, dataset);
            return odsByteInfo;
        }
        catch (VariableSpecificationException e) {
           throw new TSXProjectException("Failed to get ODS results", e);
        }
	}

	private void runCode(String y1var, String y2var, String date, ByVariableValue[] vals, String libname, String dataset) throws VariableSpecificationException {
        try {
            // The output directory is created on every call, before any SAS code runs.
            getWSSession().createPath(persistenceLocation);
            if(!templatecreated){
               runTemplateCode();
            }
            String code = getMultivariableplotCode(y1var, y2var, date, vals, libname, dataset );
			String log = getWSSession().submitSASCode(code);
			logger.debug(log);
		} catch (TSXSessionException e) {
			throw new VariableSpecificationException("Could not obtain workspace session", e);
		} catch (HierarchyException e) {
			throw new VariableSpecificationException("Could not generate ODS code", e);
		}
	}
	
	private void runTemplateCode() throws TSXSessionException{
	   StringBuilder buider = new StringBuilder();
       // This assigns _mytpls on baseDir and puts its template store first on the ODS path in
       // update mode, so that PROC TEMPLATE stores the definition there.
       buider.append("ods path show;\n");
       buider.append("libname _mytpls '" + baseDir + "';\n");
       buider.append("ods path (prepend) _mytpls.template(update);\n");
       buider.append("ods path show;\n");
       
       buider.append("proc template;\n");
       // The three dynamic variables leave the x, y1 and y2 columns open until render time, when
       // sgrender binds them.
       buider.append("define statgraph dynamicLinechartTemplate13;\n");
       buider.append("begingraph;\n");
       buider.append("dynamic _xVar;\n");
       buider.append("dynamic _y1Var;\n");
       buider.append("dynamic _y2Var;\n");
       
       buider.append("layout overlay;\n");
       buider.append("seriesplot x=_xVar y=_y1Var/ lineattrs=(pattern=dash color=red) name=\"Y1\";\n");
       // The second series is drawn against the secondary y axis, so two variables on different
       // scales share one chart.
       buider.append("seriesplot x=_xVar y=_y2Var/ yaxis =y2 lineattrs=(pattern=solid color=lightblue) name=\"Y2\";\n");
       buider.append("discretelegend  \"Y1\" \"Y2\" / across=1 border=on valign=top halign=left;\n");

       buider.append("endlayout;\n");
       buider.append(" endgraph;\n");
       buider.append(" end;\n");
       buider.append("run;\n");
       
       // The store is taken off the path in update mode once the template is defined. The _mytpls
       // library itself stays assigned in the session, and the render code relies on that.
       buider.append("ods path (remove) _mytpls.template(update);\n");
       try{
          logger.info(getWSSession().submitSASCode(buider.toString()));
          templatecreated = true;
       }catch(TSXSessionException e){
          templatecreated = false; 
          throw e;
       }
       
	}

	private String getMultivariableplotCode(String y1var, String y2var, String date, ByVariableValue[] byvarVals,
			String libname, String dataset) throws HierarchyException {
		String whereclause =  getWhereClause(byvarVals);
		StringBuilder sb = new StringBuilder();
	      
	    sb.append(SasComment.getMinor("Create graph from template"));
	    sb.append("ods exclude variable dataset ;\n");
	    sb.append("ods LISTING close;\n");
	    sb.append("ods graphics on / IMAGEFMT=GRAPHDEF ;\n");
	    // The tagset writes the graph body to graphXMLPath and the data to dataXMLPath, which are
	    // the files readODSFiles reads back.
	    sb.append("ods TAGSETS.ODSAPP style=STATISTICAL body='").append(this.graphXMLPath).append("' data='").append(this.dataXMLPath).append("' ;");
	    // The template store is added in read mode only for the render and is removed again right
	    // after run.
	    sb.append("ods path (prepend) _mytpls.template(read);\n");
	    // The where clause goes in as a data set option right after the name. Example:
	    // "data=LIB.data (where = (region  = 'East'))  template=...".
	    sb.append("Proc sgrender data=" + libname + "." + dataset + whereclause + "  template=dynamicLinechartTemplate13;\n");
	    sb.append("dynamic _xVar = '" + escapeQuotes(date) + "';\n");
	    sb.append("dynamic _y1Var= '" + escapeQuotes(y1var) + "';\n");
	    sb.append("dynamic _y2Var= '" + escapeQuotes(y2var) + "';\n");
	    sb.append("run;\n");
	    sb.append("ods path (remove) _mytpls.template(read);\n");
	    sb.append("ods TAGSETS.ODSAPP close;");
        sb.append("ods graphics off;");
		return sb.toString();
	}

    // single quotes are doubled so the value stays inside the SAS string literal
    private static String escapeQuotes(String value) {
        // A null value becomes the text "null". Example: O'Brien becomes O''Brien.
        return String.valueOf(value).replace("'", "''");
    }

    private String getWhereClause(ByVariableValue[] byvarValues) throws HierarchyException {
        StringBuilder builder = new StringBuilder();
        // With no by-variable values no data set option is added, so every row of the data set is
        // plotted.
        if (byvarValues == null || byvarValues.length == 0) {
            return "";
        }
        
        builder.append(" (where = (");
        for(int i = 0; i < byvarValues.length; i++) {
            // Only the value is escaped; the by-variable name is inserted as it stands. Example:
            // region=East and product=A give " (where = (region  = 'East' and product  = 'A'))".
            String variable = byvarValues[i].getByVariable().getName();
            // single quotes are doubled so the value stays inside the SAS string literal
            String variableName = byvarValues[i].getValue().toString().replace("'", "''");
            builder.append(variable + "  = '" + variableName + "'");
            if (i +1 < byvarValues.length) {
                builder.append(" and ");
            }
        }
        builder.append("))");
        return builder.toString();
    }

    /**
	 * Read the ODS files created and generate a two-dimensional byte array
	 * containing the contents of the data and graph files in its elements.
	 * 
	 * @param libname
	 *            - the project library name
	 * @param dataset
	 *            - the project dataset name
	 * @return two-dimensional byte array containing the contents of the data
	 *         and graph files
	 * @throws VariableSpecificationException
	 *             If the ODS data could not be read from disk.
	 */
	private byte[][] readODSFiles(String libname, String dataset) throws VariableSpecificationException {
		// Data XML goes in slot 0 and graph XML in slot 1. Slot 2 is always null.
		byte[][] byteArray = new byte[3][];
		byte[] dataXML;
		byte[] graphXML;
		try {
			// Both files are read through the workspace session, and a file-system or session
			// failure becomes a VariableSpecificationException.
			dataXML = getWSSession().readBytes(persistenceLocation,
					ODS_DATA_FILE_NAME);
			graphXML = getWSSession().readBytes(persistenceLocation,
					ODS_GRAPH_FILE_NAME);
		} catch (TSXFileSystemException e) {
			throw new VariableSpecificationException(
					"Cannot get ods data.", e);
		} catch (TSXSessionException e) {
			throw new VariableSpecificationException(
					"Cannot get ods data.", e);
		}
		byteArray[0] = dataXML;
		byteArray[1] = graphXML;
		byteArray[2] = null;
		return byteArray;
	}
}

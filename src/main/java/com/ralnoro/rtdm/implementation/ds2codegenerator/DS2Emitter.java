package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectMapType;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.io.OutputStream;
import java.util.List;

/**
 * Base Class for generating DS2 source code. It is responsible for generating source code like comments and implementation markers
 * that are shared between various DS2 source generators (for example, stubs and flow).
 */
public class DS2Emitter extends DS2FormattedWriter {


	/**
	 * InOut counts as both input and output; In and OutOnly count as only one.
	 */
	protected enum ParameterInOutType {
		In,
		OutOnly,
		InOut;

		public boolean isInput() {
			return this == In || this == InOut;
		}
		public boolean isOutput() {			
			return this == OutOnly || this == InOut;
		}
	}

	protected enum ParameterEncodingType {
		Midtier_DS2,		// wire encoded parameter from the mid-tier to DS2.
		DS2_DS2,			// the parameter will be DS2 to DS2.
		DS2_DEP				// the parameter will be DS2 supposing deprecated protocol to DS2 supposing current protocol. 
	}

	/**
	 * DEFAULT has a null schema name; getPackageName currently ignores the location altogether.
	 */
	public enum PackageLocation {
		DEFAULT(null),
		ACTIVITY("activity"),
		EVENT("event");
		
		private String _schemaName;
		private PackageLocation(String schemaName) {
			_schemaName = schemaName;
		}
		public String getSchemaName() {
			return _schemaName;
		}		
	}

	/**
	 * On by default; turn it off to keep emitted text identical between runs, since the creation
	 * time differs on every call.
	 */
	private boolean _emitTimestamps = true;
	private static final String _sasDSCatalog = "sasds";
		
	/**
	 * Constructor.  This ctor sets the OutputStream that refers to the emitted source code for
	 * the package.  All data is written out to this stream. 
	 */
	public DS2Emitter(OutputStream ostrm) {
		super(ostrm);
	}

	
	public void setEmitTimestamps(boolean value)
	{
		_emitTimestamps = value;
	}


	/** 
	 * Appends the creation time to the buffer when timestamps are enabled.
	 */
	public void emitCreationTime(StringBuffer buf) {	
		if ( _emitTimestamps ) {
			// Appended on a new line of its own, and only while timestamps are enabled.
			buf.append("\nCreation Date: " + TimeUtilities.getCurrentTimeAsString());
		}	
	}


	// The location is currently ignored; the package name is used as is.
	public static String getPackageName(String name, PackageLocation location) {
		return name;
	}

	/**
	 * Writes out the header for a DS2 package (includes a DS2 preceeding ds2_options SAS statement).
	 * @param packageName - name of the package to create.
	 * @param packageLocation - the location in the schema that the package will be created
	 */
	public void writePackageDefinitionBegin(String packageName, PackageLocation packageLocation) {
		writePackageDefinitionBegin(getPackageName(packageName, packageLocation));
	}


	/**
	 * Writes out the header for a DS2 package (includes a DS2 preceeding ds2_options SAS statement).
	 * @param packageName - name of the package to create.
	 */
	public void writePackageDefinitionBegin(String packageName) {
		writeStatement( DS2Constants.KWD_DS2_OPTIONS );
		// Statement parts in order: PACKAGE keyword, package name, overwrite option.
		writeStatement( new String[] {DS2Constants.KWD_PACKAGE, packageName, DS2Constants.KWD_PACKAGE_OPTIONS});
	}


	/**
	 * Used when processing nodes, finds a caller by searching for a callee that matches the given name.
	 */
	protected static String findCallerForCallee(List <? extends NamedObjectMapType> mappings, String name) {
		// The callee is matched ignoring case and the first match wins; returns null when nothing
		// matches.
		for ( NamedObjectMapType curMapping : mappings ) {
			if (curMapping.getCallee().equalsIgnoreCase(name) ) {  
				return curMapping.getCaller();
			}
		}
		return null;
	}
	

	/**
	 * Used when processing nodes, finds a Callee by searching for a Caller that matches the given name.
	 */
	protected static String findCalleeForCaller(List <? extends NamedObjectMapType> mappings, String name) {
		for ( NamedObjectMapType curMapping : mappings ) {
			// Unlike findCallerForCallee, the caller match is case-sensitive.
			if (curMapping.getCaller().equals(name) ) {
				return curMapping.getCallee();
			}
		}
		return null;
	}


	/**
	 * Returns the method of the activity with the given name; throws if there is none.
	 */
	protected static ActivityMethodDefinitionType getMethod(ActivityDefinition actDef, String methodName) {
		
		// Get the activity method that this node references.
		ActivityMethodDefinitionType method = null;
		for ( ActivityMethodDefinitionType curMethod : actDef.getMethods() ) {
			// The first method whose name matches wins, with the comparison done by
			// DelimitedStringBuilder.equals.
			if ( DelimitedStringBuilder.equals( methodName, curMethod.getName() )) {
				method = curMethod;
				break;
			}
		}
		if ( null == method ) {
			// Unlike the find helpers, a missing method throws RDMAssertionException instead of
			// returning null.
			throw new RDMAssertionException("Method " + methodName + " not found in Activity " + actDef.getName());
		}
		return method;
	}	

}

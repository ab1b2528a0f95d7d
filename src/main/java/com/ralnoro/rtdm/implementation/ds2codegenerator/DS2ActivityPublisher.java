package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.exp.DS2.DS2CompiledPackage;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.io.OutputStream;
import java.util.List;

/**
 * Class responsible for generating an activity that has had the translation wrapper methods
 * added to it as part of publication.
 */
public class DS2ActivityPublisher extends DS2ActivityEmitter {
	
	private MetadataTransformer _transformer = new MetadataTransformer(null); 


	/**
	 * Constructor.  This ctor sets the OutputStream that refers to the emitted source code of the
	 * Activity. All data is written out to this stream in translate(). 
	 */
	public DS2ActivityPublisher(OutputStream ostrm) {
		super(ostrm);
	}


	/**
	 * Public entry point for translation of an activity. 
	 * This method inspects all of the methods within the Activity and generates DS2 wrapper methods that
	 * perform the necessary data translation for the midtier to call, inserted before the closing
	 * end of the package.
	 * @param activity - Activity definition
	 */
	@Override
	public void translate(ActivityDefinition activity) {
		// Everything below, both the code text and the method list, comes from the transformed
		// activity returned here.
		activity = _transformer.getModifiedCopy(activity);
		String codeString = activity.getCode();

		// write out everything except the trailing "endpackage;"
		int lastEndPackageMark = DS2CompiledPackage.findToken(codeString, 5, -1);
		// The generated wrapper methods are inserted between this prefix and the remainder written
		// after the loop; the character at the mark itself appears in neither substring.
		write(codeString.substring(0, lastEndPackageMark));

	
		// emit the methods that need conversions
		indent();
		for ( ActivityMethodDefinitionType methodDef : activity.getMethods() ) {
			if ( needsMidtierMethod(methodDef) ) {
				String methodName = methodDef.getName();
				DS2ActivityMethodParameterList parameters = new DS2ActivityMethodParameterList(methodDef.getInputParameters(), methodDef.getOutputParameters());
				writeMidtierMethod(parameters, methodName);
				
				// A table translation method is only written for methods that already got a
				// midtier wrapper.
				if ( needs5_6TableMethod(methodDef) ) {
					writeTableTranslationMethod(parameters, methodName);
				}
			}
		}

		// write out the last bits that will emit the closing "endpackage;"
		undent();
		write(codeString.substring(lastEndPackageMark+1));

	}


	/**
	 * Returns true if the method requires a midtier wrapper method.
	 */
	private boolean needsMidtierMethod(ActivityMethodDefinitionType methodDef) {
		return needsMidtierMethod(methodDef.getInputParameters(), methodDef.getOutputParameters());
	}


	/**
	 * True when either the input list or the output list contains a table parameter that needs
	 * translation.
	 */
	private boolean needs5_6TableMethod(ActivityMethodDefinitionType methodInfo) {
		if ( needs5_6TableMethod(methodInfo.getInputParameters()) ) {
			return true;
		}
		if ( needs5_6TableMethod(methodInfo.getOutputParameters()) ) {
			return true;
		}
		return false;
	}


	@Override
	protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist) {
		return _needs5_6TableMethod(parmlist);
	}

	
	/**
	 * Non-table parameters are ignored, and an empty list gives false. A TABLE parameter needs the
	 * method when it has no NativeDS2PackageName property, or when that property matches the
	 * DEP_TABLE5_6 native type ignoring case. Any other package name leaves the decision to the
	 * remaining parameters.
	 */
	static boolean _needs5_6TableMethod(List<ParameterDefinitionType> parmlist) {
		for( ParameterDefinitionType curType : parmlist ) {
			if ( curType.getType() == DataTypes.TABLE ) {
				boolean notfound = true;
				for( PropertyType prop : curType.getProperties() ) {
					if (prop.getName().equals( "NativeDS2PackageName" ))  {
						notfound = false;
						if ( prop.getValue().equalsIgnoreCase(DataTypeMapping.DEP_TABLE5_6.getNativeType()) ) {
							return true;
						}						
					}
				}
				if ( notfound ) return true; // if it doesn't have PackageName parameter, then it needs it.
			}
		}
		return false;	
	}
}

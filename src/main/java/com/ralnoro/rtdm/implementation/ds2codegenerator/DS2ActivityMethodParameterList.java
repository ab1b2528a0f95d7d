/*
 * Builds the ordered list of parameter items for one activity method, for generating DS2 code that
 * wraps or stubs that method. The constructor turns each parameter from ActivityParameterInfo into
 * an Item. The Item's type mapping and its input/output direction decide, for each encoding type,
 * which prefixed name it is declared under. They also decide whether it yields a decode statement
 * (inputs) or an encode statement (outputs). An optional context item is appended last.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Emitter.PackageLocation;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Emitter.ParameterEncodingType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Emitter.ParameterInOutType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping.DeclarationSyntax;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter list built from the input and output parameters of an activity method.
 */
public class DS2ActivityMethodParameterList extends AbstractParameterList {
	/**
	 * When true, the constructor appends an InOut context item after every method parameter.
	 */
	protected final boolean _usesContext;
	private final ActivityParameterInfo _parameterInfo;

	/**
	 * Concrete class representing one parameter.
	 */
	private static class Item extends AbstractParameter {
		protected final ParameterInOutType _inOut;
		protected final String _packageName;

		public Item(String activityVarName, DataTypeMapping typeMapping, ParameterInOutType inOut, DataTypes type, boolean isArray, String packageName ) {
			super(activityVarName, typeMapping, type, isArray);
			_inOut = inOut;
			// The native variable reuses the original name, so only the wire or deprecated-side
			// names carry prefixes.
			_nativeVarName = activityVarName;

			_packageName = packageName;
		}

		@Override
		public String getParameterName(ParameterEncodingType encodingType) {
			// For an output named score under Midtier_DS2 with an encoding mapping, the parts are
			// _wire_, _reply_, score. Under DS2_DEP with a deprecated mapping they are _cur_,
			// _reply_, score. Inputs use _request_ instead of _reply_.
			if ( _typeMapping.requiresEncoding() && (encodingType == ParameterEncodingType.Midtier_DS2) ) {
				if ( _inOut.isOutput() ) {
					return DS2Constants.getReplyParameterName(_originalName, true);
				} else {
					return DS2Constants.getRequestParameterName(_originalName, true);				
				}
			} else if ( _typeMapping.isDeprecated() && (encodingType == ParameterEncodingType.DS2_DEP) ) {
				if ( _inOut.isOutput() ) {
					return DS2Constants.getReplyParameterName(_originalName, DS2Constants.CURRENT_VERSION_PARAMETER_PREFIX);
				} else {
					return DS2Constants.getRequestParameterName(_originalName, DS2Constants.CURRENT_VERSION_PARAMETER_PREFIX);				
				}				
			} else {
				// DS2_DS2, or a mapping needing neither encoding nor deprecation handling, keeps
				// the original name, which is also the native variable name.
				return _originalName;
			}
		}

		@Override
		public String getDeclaration(ParameterEncodingType encodingType) {
			// The declared name depends on the encoding type, so declarations and decode/encode
			// statements must be produced with the same encoding.
			return _typeMapping.getParameterDeclaration(getParameterName(encodingType), _inOut, encodingType);
		}

		@Override
		public String getNativeVariableDeclaration() {
			// Items give no per-item native declaration; the list's getNativeVariableDeclarations
			// builds them instead.
			return null;
		}

		@Override
		public String getAssignmentToNativeVariable() {
			return null;
		}

		@Override
		public String getDecodeStatement(ParameterEncodingType encoding) {
			// Only inputs are decoded, copying from the prefixed name into the native variable; an
			// InOut item also gets an encode statement.
			if ( (encoding == ParameterEncodingType.Midtier_DS2) && _typeMapping.requiresEncoding() && _inOut.isInput() ) {
				// Encoding variant (wire -> native).
				return _typeMapping.getWireToNativeAssignment(getParameterName(encoding), _nativeVarName);
			
			} else if ( (encoding == ParameterEncodingType.DS2_DEP) && _typeMapping.isDeprecated() && _inOut.isInput() ) {
				// Deprecated variant (deprecated -> current).
				return _typeMapping.getDeprecatedPackageAssignment(getParameterName(encoding), _nativeVarName, true);

			} else {
				// No translation.
				return null;
			}
		}
		@Override
		public String getEncodeStatement(ParameterEncodingType encoding) {
			// Only outputs are encoded, copying from the native variable back into the prefixed
			// name, the reverse of decoding.
			if ( (encoding == ParameterEncodingType.Midtier_DS2) && _typeMapping.requiresEncoding() && _inOut.isOutput() ) {
				// Encoding variant (native -> wire).
				return _typeMapping.getNativeToWireAssignment(_nativeVarName, getParameterName(encoding));

			} else if ( ( encoding == ParameterEncodingType.DS2_DEP) && _typeMapping.isDeprecated() && _inOut.isOutput() ) {
				// Deprecated variant (current -> deprecated).
				return _typeMapping.getDeprecatedPackageAssignment(_nativeVarName, getParameterName(encoding), false);

			} else {
				// No translation.
				return null;
			}
		}

		@Override
		public String getStringValue(ParameterEncodingType encodingType) {
			return _typeMapping.getParameterStringValue(getParameterName(encodingType), encodingType);
		}
	}

	/**
	 *	Constructor for cases that don't use any context.
	 */
	public DS2ActivityMethodParameterList(List<ParameterDefinitionType> inputParameters, List<ParameterDefinitionType> outputParameters) {
		this(inputParameters, outputParameters, false);
	}

	/**
	 *	Constructor for cases that don't or do use context.
	 */
	public DS2ActivityMethodParameterList(List<ParameterDefinitionType> inputParameters, List<ParameterDefinitionType> outputParameters, boolean usesContext) {
		_usesContext = usesContext;

		_parameterInfo = new ActivityParameterInfo(inputParameters, outputParameters);

		// Items are added in the order getParameters returns them, before any context item.
		for ( ActivityParameterInfo.Item curParamInfo : _parameterInfo.getParameters() ) {
			addItem(curParamInfo._metadata, curParamInfo._inOut);
		}

		if ( _usesContext ) {
			// The context item has no data type and is not an array, and its mapping comes from
			// the tap_context package. Being InOut, it can take both decode and encode statements.
			DataTypeMapping typeMapping = DataTypeMapping.getCustomPackageMapping(DS2Constants.PKGNAME_TAP_CONTEXT, PackageLocation.DEFAULT);
			_contents.add( new Item(DS2Constants.VARNAME_TAP_CONTEXT, typeMapping, ParameterInOutType.InOut, null, false, null) );
		}
	}

	public DataTypeMapping getReturnTypeMapping() {
		return _parameterInfo._returnTypeMapping;
	}

	private void addItem(ParameterDefinitionType param, ParameterInOutType inOut) {
		String originalName = param.getName();
		DataTypes rtdmType = param.getType();
		boolean isArray = param.isArray();

		// The mapping depends on the type, the array flag and the parameter properties together.
		DataTypeMapping typeMapping = DataTypeMapping.getMapping(rtdmType, isArray, param.getProperties() );
		Item item = new Item(originalName, typeMapping, inOut, rtdmType, isArray, getPackageNameOverride(param.getProperties()) );

		_contents.add( item );
	}
	
	@Override
	public List<String> getNativeVariableDeclarations(ParameterEncodingType encoding) {
		List<String> retVal = new ArrayList<String>();
		for ( AbstractParameter baseItem : _contents ) {
			// The cast relies on this class adding only Item instances to _contents.
			Item item = (Item)baseItem;
			// Only items whose mapping needs encoding for this encoding type get a native
			// variable, declared with constructor syntax under the native name.
			if ( item._typeMapping.requiresEncoding(encoding) ) {
				retVal.add( item._typeMapping.getNativeVariableDeclaration(item._nativeVarName, DeclarationSyntax.CTOR ));
			}
		}
		return retVal;
	}

	/**
	 * Returns the value of the first property named exactly NativeDS2PackageName, or null when
	 * none matches, including for an empty list.
	 */
	private String getPackageNameOverride(List<PropertyType> paramProperties) {
		// If one of the parameter properties is the package name, then get it.
		String retVal = null;
		for ( PropertyType prop : paramProperties ) {
			if ( prop.getName().equals("NativeDS2PackageName") ) {
				retVal = prop.getValue();
				break;
			}
		}
		return retVal;
	}	
}

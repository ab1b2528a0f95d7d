package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.List;

/**
 * Manages parameters for a Code Activity method
 */
public class CodeActivityMethodParameterList extends AbstractParameterList
{
	private final ActivityParameterInfo _parameterInfo;

	/**
	 * Represents state and behavior for a single Code Activity method parameter
	 */
	private static class Item extends AbstractParameter
	{
		protected final DS2Emitter.ParameterInOutType _inOut;
		
		public Item(String activityVarName, DataTypeMapping typeMapping, DS2Emitter.ParameterInOutType inOut, DataTypes type, boolean isArray)
		{
			super(activityVarName,typeMapping,type,isArray);
			_inOut = inOut;
			// The native variable name is the same as the activity variable name. Decode and
			// encode statements therefore assign between the encoded wire name and the plain name.
			_nativeVarName = activityVarName;
		}

		/**
		 * Internal method(s) used to obtain the appropriate name to use when interfacing with 
		 * the DS2 thread currently being generated
		 * @param encodingType Type of interface that will be used with the DS2 thread
		 * @return Actual name used when interfacing with the DS2 thread
		 */
		@Override
		public String getParameterName(DS2Emitter.ParameterEncodingType encodingType)
		{
			// Encoded names apply only when the type needs encoding and the encoding is
			// Midtier_DS2. Parameters whose isOutput is true get the reply name; all others get
			// the request name.
			if (_typeMapping.requiresEncoding() && (encodingType == DS2Emitter.ParameterEncodingType.Midtier_DS2))
			{
				if (_inOut.isOutput())
					return DS2Constants.getReplyParameterName(_originalName,true);
				return DS2Constants.getRequestParameterName(_originalName,true);
			}
			return _originalName;
		}

		/**
		 * Emits DS2 code for the parameter declaration
		 * @return Parameter declaration
		 */
		@Override
		public String getDeclaration(DS2Emitter.ParameterEncodingType encodingType) 
			{ return _typeMapping.getParameterDeclaration(getParameterName(encodingType),_inOut, encodingType); }

		/**
		 * No native variable declaration is emitted for this parameter.
		 */
		@Override
		public String getNativeVariableDeclaration() { return null; }

		/**
		 * Not used, since there is no native variable definition
		 */
		@Override
		public String getAssignmentToNativeVariable() 
			{ return null; }

		/**
		 * @return Statement that assigns a wire variable value to a native variable,
		 * or null if decoding is not required.
		 */
		@Override
		public String getDecodeStatement(DS2Emitter.ParameterEncodingType encoding) { return getDecodeStatement(); }

		private String getDecodeStatement()
		{
			// Only input parameters whose type requires encoding get a decode statement; all
			// others return null.
			if (_typeMapping.requiresEncoding() && _inOut.isInput())
				return _typeMapping.getWireToNativeAssignment(getParameterName(DS2Emitter.ParameterEncodingType.Midtier_DS2),_nativeVarName);
			return null;
		}
		
		/**
		 * @return Statement that assigns a native variable value to a wire variable,
		 * or null if encoding is not required.
		 */
		@Override
		public String getEncodeStatement(DS2Emitter.ParameterEncodingType encoding)
			{ return getEncodeStatement(); }

		private String getEncodeStatement()
		{
			// Only output parameters whose type requires encoding get an encode statement; all
			// others return null.
			if (_typeMapping.requiresEncoding() && _inOut.isOutput())
				return _typeMapping.getNativeToWireAssignment(_nativeVarName,getParameterName(DS2Emitter.ParameterEncodingType.Midtier_DS2));

			return null;
		}
		
		/**
		 * @return Value that can be used to populate an RDM parameter stored as
		 * a string.
		 */
		@Override
		public String getStringValue(DS2Emitter.ParameterEncodingType encodingType)
			{ return _typeMapping.getParameterStringValue(getParameterName(encodingType),encodingType); }
	}
	
	/**
	 * Constructs a set of method parameters
	 * @param inputParameters Set of metadata objects contained in the <arguments> block of the
	 * activity definition metadata
	 * @param outputParameters Set of metadata objects contained in the <results> block of the
	 * activity definition metadata
	 */
	public CodeActivityMethodParameterList(List<ParameterDefinitionType> inputParameters, List<ParameterDefinitionType> outputParameters)
	{
		_parameterInfo = new ActivityParameterInfo(inputParameters,outputParameters);
		
		// Items are added in the order ActivityParameterInfo supplies them.
		for (ActivityParameterInfo.Item curParamInfo : _parameterInfo.getParameters())
		{
			String name = curParamInfo._metadata.getName();
			DataTypes type = curParamInfo._metadata.getType();
			boolean isArray = curParamInfo._metadata.isArray();
			List<PropertyType> props = curParamInfo._metadata.getProperties();
			CodeActivityMethodParameterList.Item item;
			// In and InOut parameters get a mapping that also considers their properties. Out
			// parameters get a mapping from the type and array flag only.
			if ( ( curParamInfo._inOut == DS2Emitter.ParameterInOutType.In ) || ( curParamInfo._inOut == DS2Emitter.ParameterInOutType.InOut ) ) {
			DataTypeMapping typeMapping = DataTypeMapping.getMapping(type,isArray,props);
			    item = new CodeActivityMethodParameterList.Item(name,typeMapping,curParamInfo._inOut,type,isArray);
			} else {
			DataTypeMapping typeMapping = DataTypeMapping.getMapping(type,isArray);
			    item = new CodeActivityMethodParameterList.Item(name,typeMapping,curParamInfo._inOut,type,isArray);
	    }
			_contents.add(item);
		}
	}

	/**
	 * @return Name of return type as stored in the repository.
	 */
	public String getReturnTypeAsString() { return _parameterInfo.getReturnTypeAsString(); }
}

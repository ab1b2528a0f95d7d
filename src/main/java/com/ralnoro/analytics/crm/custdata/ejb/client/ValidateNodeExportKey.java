package com.ralnoro.analytics.crm.custdata.ejb.client;

import com.ralnoro.analytics.crm.export.client.ExportDO;

public class ValidateNodeExportKey implements Comparable<ValidateNodeExportKey> {
	/* Marks a search key whose output type is skipped in comparisons. */
	private static final int SEARCH_TYPE = -256;
	
	public enum ExportOutputType {
		UNKNOWN, DIRECTORY, LIBREF
	}

	final ExportOutputType simpleType;
	final int outputType;
	final String destinationPath;

	public ValidateNodeExportKey(ExportOutputType outputType, String destinationPath) {
		this.simpleType = outputType;
		this.destinationPath = destinationPath;
		// Search key. The SEARCH_TYPE marker makes compareTo skip the output type, so this key
		// matches any key with the same simple type and path.
		this.outputType = SEARCH_TYPE;
	}

	public ValidateNodeExportKey(ExportDO edo) {
		
		String destinationPath = null;
		if (null == edo) {
			// A null export gets output type -1, which maps to UNKNOWN below, and an empty path.
			this.outputType = -1;
			destinationPath = "";
		} else {
			this.outputType = (null == edo.getExportDefinitionDO() ? -1 : edo.getExportDefinitionDO().getOutputType());
			// The export's own destination path wins. The definition path is only the fallback.
			if (null != edo.getDestinationPath()) {
				destinationPath = edo.getDestinationPath();
			} else if (null != edo.getExportDefinitionDO()) {
				destinationPath = edo.getExportDefinitionDO().getPath();
			}
			
			///
			/// The resolvable path may be null if this is a node with no data export.
			/// Leave these nodes flagged as potentially valid: return "" as the destinationPath.
			///
			if (null == destinationPath) {
				destinationPath = "";
			}
		}

		// Raw codes 2, 4, 6 and 7 become DIRECTORY, and 3, 5 and 8 become LIBREF. Everything else,
		// including -1, becomes UNKNOWN.
		switch (this.outputType) {
		// consolidating all known directory type exports and libref exports into simpler types
		case 2: 
		case 4:
		case 6:
		case 7:{
				this.simpleType = ExportOutputType.DIRECTORY;
			}
			break;
		case 3: case 5:
		case 8: {
				this.simpleType = ExportOutputType.LIBREF;
			}		
			break;
		default: {
				this.simpleType = ExportOutputType.UNKNOWN;
			}
		}
		
		this.destinationPath = destinationPath;
	}

	public ExportOutputType getSimpleOutputType() {
		return simpleType;
	}

	public int getOutputType() {
		return outputType;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	/**
	 * Compares two keys.
	 * <ul>
	 * <li> 	Compare SimpleType
	 * <li>		Compare OutputType
	 * <li>		Compare Path
	 * </ul> 
	 * 
	 * Any references to {@link #SEARCH_TYPE} are bypassed in the output type
	 * comparison.
	 */
	public int compareTo(ValidateNodeExportKey o) {
		if (o == null)
			return -1;

		int rv = this.simpleType.compareTo(o.simpleType);

		if (0 == rv && SEARCH_TYPE != this.outputType && SEARCH_TYPE != o.outputType) {
			// Only the sign of the difference matters. For example, codes 4 and 2 give 2, so the
			// first key sorts after the second.
			rv = this.outputType - o.outputType;
		}

		return (0 == rv ? this.destinationPath.compareTo(o.destinationPath) : rv);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ValidateNodeExportKey) {
			// Equality follows compareTo, so a search key equals any key with the same simple type
			// and path.
			return (0 == compareTo((ValidateNodeExportKey) o));
		}
		return false;
	}

	/**
	 * Supports use in Hash data structures.
	 */
	@Override
	public int hashCode() {
		// Combines the path hash with the simple output type, which search keys share with stored keys.
		return this.destinationPath.hashCode() + this.simpleType.ordinal();
	}
}

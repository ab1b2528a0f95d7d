/*
 * Turns output settings into ODS statement text. Each setter stores one option in a nullable
 * field, where null means the option was never set. getCode writes one opening "ods" statement
 * with the destination and every option that has a value. getSuffix writes the statements that end
 * that output: it turns tracing back off if it was on, then closes the same destination.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ODSDestinationCodeGenerator;

public class ODSDestinationCodeGeneratorImpl implements ODSDestinationCodeGenerator {

	/**
	 * Read by both getCode and getSuffix, so the close statement names the same destination the
	 * opening statement named.
	 */
	private DESTINATION destination = null;
	private DEFAULT_STYLES style = null;
	private Integer resolution = null;
	private Boolean editable = null;
	private Boolean traceOn = null;
	private String bodyDocName = null;
	private String dataDocName = null;
	private String contentsDocName = null;
	private String frameDocName = null;
	private String gpathDocName = null;

	/**
	 * Set the output destination
	 */
	public void setDESTINATION(DESTINATION destination) throws CodeGeneratorException {
		this.destination = destination;
	}

	/**
	 * Sets the body document filename
	 */
	public void setBODY(String bodyDocName) throws CodeGeneratorException {
		this.bodyDocName = bodyDocName;
	}

	/**
	 * Sets the contents document filename
	 */
	public void setCONTENTS(String contentsDocName) throws CodeGeneratorException {
		this.contentsDocName = contentsDocName;
	}

	/**
	 * Sets the frame document filename
	 */
	public void setFRAME(String frameDocName) throws CodeGeneratorException {
		this.frameDocName = frameDocName;
	}

	/**
	 * Sets the graphics path
	 */
	public void setGPATH(String gpathDocName) throws CodeGeneratorException {
		this.gpathDocName = gpathDocName;
	}

	/**
	 * Set the ODS style
	 */
	public void setODSSTYLE(DEFAULT_STYLES style) throws CodeGeneratorException {
		this.style = style;
	}

	/**
	 * Set the ODS resolution
	 */
	public void setRESOLUTION(int resolution) throws CodeGeneratorException {
		// The primitive is boxed so the field can stay null until the setter is called, which
		// keeps image_dpi out of the generated code.
		this.resolution = new Integer(resolution);
	}

	/**
	 * Set the ODS editable flag (Listing Destination Only)
	 */
	public void setEDITABLE(boolean editable) throws CodeGeneratorException {
		this.editable = new Boolean(editable);
	}

	/**
	 * Trace the ODS destination
	 */
	public void setTRACEON(boolean traceOn) throws CodeGeneratorException {
		this.traceOn = new Boolean(traceOn);
	}

	public String getSuffix() throws CodeGeneratorException {

		StringBuilder sb = new StringBuilder();

		// Emitted only when trace was turned on, to match the "trace on" option written by
		// getCode.
		if (traceOn != null && traceOn) {
			sb.append("ods trace off;\n");
		}

		// TAGSET_ODSAPP is written as TAGSETS.ODSAPP, here and in getCode; every other destination
		// is written as its toString text.
		if (destination.equals(DESTINATION.TAGSET_ODSAPP)) {
			sb.append("ods ").append("TAGSETS.ODSAPP").append(" close").append(";\n");
		} else {
			sb.append("ods ").append(destination).append(" close").append(";\n");
		}

		return sb.toString();
	}

	public String getCode() throws CodeGeneratorException {

		StringBuilder sb = new StringBuilder();

		sb.append("ods ");

		if (destination != null) {
			if (destination.equals(DESTINATION.TAGSET_ODSAPP)) {
				sb.append("TAGSETS.ODSAPP").append(" ");
			} else {
				sb.append(destination).append(" ");
			}
		}

		// Each option ends with a space so the next one stays separate, e.g. destination set and
		// resolution 300 give "ods <destination> image_dpi=300 ;\n".
		if (style != null) {
			sb.append("style=").append(style).append(" ");
		}

		if (resolution != null) {
			sb.append("image_dpi=").append(resolution).append(" ");
		}

		// Only a true or false that was set appears: true gives "listing sge=on ", false gives
		// "listing sge=off ", and an unset flag adds nothing.
		if (editable != null) {
			if (editable) {
				sb.append("listing sge=on ");
			} else {
				sb.append("listing sge=off ");
			}
		}

		if (traceOn != null && traceOn) {
			sb.append("trace on ");
		}

		// File names are wrapped in single quotes, while gpath below is wrapped in double quotes.
		if (bodyDocName != null) {
			sb.append("body='").append(bodyDocName).append("' ");
		}

		if (dataDocName != null) {
			sb.append("data='").append(dataDocName).append("' ");
		}		
		
		if (contentsDocName != null) {
			sb.append("contents='").append(contentsDocName).append("' ");
		}

		if (frameDocName != null) {
			sb.append("frame='").append(frameDocName).append("' ");
		}

		if (gpathDocName != null) {
			sb.append("gpath=\"").append(gpathDocName).append("\" ");
		}

		if(sb.toString().length() > 0){
			sb.append(";\n");
		}

		return sb.toString();

	}

	/**
	 * Sets the data document filename
	 */
	@Override
	public void setDATA(String dataDocName) throws CodeGeneratorException {
		this.dataDocName = dataDocName;		
	}

}

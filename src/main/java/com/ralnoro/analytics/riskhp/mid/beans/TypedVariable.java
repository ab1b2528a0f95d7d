package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.Variable;

import java.nio.charset.Charset;

import org.springframework.http.MediaType;

/**
 * A representation of a risk factor, represents distributed risk factors,
 * instrument variables, computed variables and benchmark variables.
 * (String) ENDPOINT is used to denote main or general variable endpoint.
 */
public class TypedVariable extends Variable {

	private static final long serialVersionUID = 5309054595578836091L;
	public static final MediaType MEDIA_TYPE = new MediaType("application",
			"vnd.sas.risk.typedVariable+json", Charset.forName("utf-8"));
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.typedVariable+json;charset=utf-8";
	public static final String ENDPOINT = "typesVariables";
	public static final String ENDPOINT_BENCHMARK = "benchmarkVariables";
	public static final String ENDPOINT_COMPUTED = "computedVariables";
	public static final String ENDPOINT_INSTRUMENT = "instrumentVariables";

	/**
	 * Leaves format null. toString calls format.toString(), so set a format before printing this
	 * object.
	 */
	public TypedVariable() {
	}

	/**
	 * Variable keeps the name, label and index; only the format is stored here.
	 */
	public TypedVariable(String name, String label, int index, Format format) {
		super(name, label, index);
		this.format = format;
	}

	private Format format;

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" format [" + format.toString() + "]");
		return sb.toString();
	}
}

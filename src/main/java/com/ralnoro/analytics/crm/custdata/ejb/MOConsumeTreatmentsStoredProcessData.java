/*
 * Supplies the inputs for the ma_mo_trt_consume stored process. It sends input and base table
 * arguments, plus prev_mo_soln_tbl when a previous solution table is set, and writes one of two
 * XML streams on request. The trtmeta stream is built as a DOM document by
 * buildTreatmentMetaDataXml and written as a single string. The inpmeta stream is written
 * incrementally through an XMLBuilder with two INVOKE_LIBRARIES entries, the second carrying the
 * libstmt value under the name MOMASol. fillStream flushes and closes the writer it opened in its
 * finally block, and the result object is created once and cached.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * MO Consume Treatments to build treatment package hash stored process data
 */
public class MOConsumeTreatmentsStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;

	private static final String STOREDPROCESSNAME = "ma_mo_trt_consume";
	private static final String INPMETASTREAMNAME = "inpmeta";

	/**
	 * Null until setLibstmt is called; written as the libstmt value of the MOMASol library entry.
	 */
	private String libstmt = null;
	private final String baseTableName;
	/**
	 * Null by default; sent under the key prev_mo_soln_tbl.
	 */
	private String previousSolutionTableName;

	public MOConsumeTreatmentsStoredProcessData(SID sid, @NonNull String baseTblName) {
		super(sid);
		setName(STOREDPROCESSNAME);
		baseTableName = baseTblName;
	}

	public void setLibstmt(String libstatement) {
		this.libstmt = libstatement;
	}

	public String getLibstmt() {
		return libstmt;
	}

	public String getBaseTableName() {
		return baseTableName;
	}

	public String getPreviousSolutionTableName() {
		return previousSolutionTableName;
	}

	public void setPreviousSolutionTableName(String solutionTableToRemove) {
		this.previousSolutionTableName = solutionTableToRemove;
	}

	@Override
	public Map<String, String> getArgsMap() throws CodingException {
		Map<String, String> args = null;
		args = super.getArgsMap();

		args.put("InTable", getInputTable());
		args.put("baseTableName", getBaseTableName());
		if (getPreviousSolutionTableName() != null) {
			// Only pass the parameter when a previous solution table is set.
			args.put("prev_mo_soln_tbl", getPreviousSolutionTableName());
		}

		return args;

	}

	@Override
	public boolean hasStreams() {
		return true;
	}

	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called. streamName=" + streamName);

		// Names other than trtmeta and inpmeta are ignored silently; the two inner checks exclude
		// each other, so one call writes exactly one document.
		if (streamName.equals("trtmeta") || streamName.equals(INPMETASTREAMNAME)) {
			OutputStreamWriter osw = null;
			XMLStreamWriter xmlWriter = null;
			try {
				if (streamName.equals("trtmeta")) {
					osw = newOutputStreamWriter(stream);
					Document doc = XMLUtil.newDocument();
					Element root = doc.createElement("TABLE");
					// The root is populated before it is appended to the document, and the whole
					// document is then serialized in a single write.
					buildTreatmentMetaDataXml(doc, root, false);
					doc.appendChild(root);
					osw.write(XMLUtil.nodeToString(doc));
					// The document is serialized a second time only when debug logging is on, and
					// it passes through PasswordUtils.maskLibname before being logged.
					if (getLog().isDebugEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("fillStream - wrote the following xml to the stream:\n");
						stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
						getLog().debug(stb);
					}
				}
				if (streamName.equals(INPMETASTREAMNAME)) {
					// Unlike the trtmeta branch, this output passes through XMLLoggingStream,
					// which is given the log along with the target stream.
					XMLLoggingStream loggingStream = new XMLLoggingStream(getLog(), stream);
					xmlWriter = createDefaultXMLStreamWriter(loggingStream);
					XMLBuilder builder = new XMLBuilder(xmlWriter);
					builder.startTag("TABLE");
					{
						writeInvokedLibraries(builder);
					}
					builder.endTag();
				}
			} catch (Exception e) {
				// Any failure while building either document is wrapped with its cause, and the
				// finally block still runs afterwards.
				throw new ProcessRunnerException(
						"Exception creating XML stream for treatment package hash generation stored process.", e);
			} finally {
				// Only the writer created for the chosen stream is non-null, so one
				// flush-and-close pair runs; an exception thrown here replaces any exception
				// already propagating from the catch block.
				try {
					if (osw != null) {
						osw.flush();
						osw.close();
					}

					if (xmlWriter != null) {
						xmlWriter.flush();
						xmlWriter.close();
					}
				} catch (IOException ee) {
					throw new ProcessRunnerException("IOException closing XML metadata stream", ee);
				} catch (XMLStreamException e) {
					throw new ProcessRunnerException("XMLStreamException closing XML metadata stream", e);
				}
			}
		}
	}

	@Override
	public String getMember() {
		return null;
	}

	@Override
	public MAResultData getResultInstance() {
		// Created on the first call and reused afterwards.
		if (_resultData == null) {
			_resultData = new MAMOConsumeTreatmentResultData(super._sid);
		}
		return _resultData;
	}

	@Override
	protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}

	/**
	 * Write out all libraries that have been invoked into the target {@link XMLBuilder}.
	 * 
	 * @param builder
	 *            the XML builder to write into.
	 */
	private void writeInvokedLibraries(@NonNull XMLBuilder builder)
			throws XMLStreamException, RemoteException, ApplicationException {
		// Each startTag is matched by an endTag: the first entry is closed and the second opened
		// in one chained call, and the finally block issues the last endTag even when a write
		// fails.
		builder.startTag(SharedXMLTables.INVOKE_LIBRARIES);
		try {
			builder.writeValue("name", "abc").writeValue("libstmt", "abc");
			builder.endTag().startTag(SharedXMLTables.INVOKE_LIBRARIES);
			// The libstmt value comes from setLibstmt and is null if that setter was never called.
			builder.writeValue("name", "MOMASol").writeValue("libstmt", getLibstmt());
		} finally {
			builder.endTag();
		}
	}

}

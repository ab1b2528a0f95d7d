/*
 * Reads a mining-result XML file into a plain object and can write its targets back out as
 * variable XML. parse builds the document with external entities and DTD loading switched off,
 * copies root attributes into string fields, converts the creation time, and collects the TARGET
 * and SEGMENT elements into TargetVariable lists. getTargetsAsXML then turns those targets into a
 * TABLE document using the TARGET_VAR_XML template. Failures inside parse are printed and
 * swallowed, so callers always get an object back, possibly only partly filled.
 */
package com.ralnoro.modelmanager.domain;

import com.ibm.icu.text.MessageFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class FMModelMiningResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String FUNCTION_CLASSIFICATION = "Classification";
	public static final String FUNCTION_PREDICTION = "Prediction";

	private static Logger logger = Logger.getLogger(FMModelMiningResult.class.getName());
	public static final String ATTR_TOOL = "Tool";
	public static final String ATTR_TOOL_VERSION = "Version";
	public static final String ATTR_SCORECODE_TYPE = "ScoreCodeType";
	public static final String ATTR_FUNCTION = "MiningFunction";
	public static final String ATTR_ALGORITHM = "MiningAlgorithm";
	public static final String ATTR_MODELER = "Userid";
	public static final String ATTR_CREATETIME = "CreateTime";
	public static final String XPATH_TARGETS = "//TARGETS/TARGET";
	public static final String XPATH_SEGMENTS = "//SEGMENTS/SEGMENT";

	public static final String ATTR_NTARGET = "NTarget";
	public static final String ATTR_NSEGMENT = "NSegment";
	public static final String ATTR_MODELID = "ModelId";
	public static final String ATTR_SEGMENTID = "SegmentId";
	public static final String ATTR_SEGMENTSERVERID = "SegmentServerId";
	public static final String ATTR_LIBRARY = "Library";
	public static final String ATTR_TABLE = "Table";
	public static final String ATTR_PROJECTID = "ProjectId";
	public static final String ATTR_PROJECTNAME = "ProjectName";
	public static final String ATTR_TRAIN_FILE = "TrainFile";
	public static final String ATTR_SCORE_CODE_FILE = "ScoreCodeFile";
	public static final String ATTR_SUGGESTED_CHAMPION = "SuggestedChampion";

	/**
	 * Shared shape for both target and segment entries. eventOrValue holds the Event attribute for
	 * targets and the Value attribute for segments, and any field is null when its attribute is
	 * missing.
	 */
	static class TargetVariable {
		public String name;
		public String level;
		public String type;
		public String format;
		public String order;
		public String eventOrValue;
	}

	private static final String INDENT = "    ";
	/**
	 * Per-variable template filled by MessageFormat: {0} name, {1} type, {2} length, {3} label,
	 * {4} format, {5} level, with the ROLE fixed to TARGET. It is built once in the static block
	 * and afterwards only read through toString.
	 */
	private static final StringBuilder TARGET_VAR_XML = new StringBuilder();
	static {
		TARGET_VAR_XML.append(INDENT).append("<VARIABLE>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<NAME>{0}</NAME>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<TYPE>{1}</TYPE>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<LENGTH>{2}</LENGTH>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<LABEL>{3}</LABEL>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<FORMAT>{4}</FORMAT>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<LEVEL>{5}</LEVEL>\n");
		TARGET_VAR_XML.append(INDENT).append(INDENT).append("<ROLE>TARGET</ROLE>\n");
		TARGET_VAR_XML.append(INDENT).append("</VARIABLE>\n");
	}

	/**
	 * Never throws: any failure while reading or walking the file is printed and the partly filled
	 * result is returned. A missing file therefore yields an object whose string fields are still
	 * null, whose createTime is 0 and whose lists are empty.
	 */
	public static FMModelMiningResult parse(File mrFile) {
		FMModelMiningResult result = new FMModelMiningResult();
		try {
			SAXBuilder builder = new SAXBuilder();
			// keep external entities and DTDs out of the parse
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document mrDoc;
			// The reader forces UTF-8 decoding regardless of the platform default, and both
			// streams are closed before the tree is used.
			try (InputStream is = new FileInputStream(mrFile);
					InputStreamReader isr = new InputStreamReader(is, "UTF-8")) {
				mrDoc = builder.build(isr);
			}
			Element root = mrDoc.getRootElement();
			// Absent root attributes become empty strings, except SuggestedChampion, which
			// defaults to NO.
			result.tool = root.getAttributeValue(ATTR_TOOL, "");
			result.toolVersion = root.getAttributeValue(ATTR_TOOL_VERSION, "");
			result.algorithm = root.getAttributeValue(ATTR_ALGORITHM, "");
			result.function = root.getAttributeValue(ATTR_FUNCTION, "");
			result.scoreCodeType = root.getAttributeValue(ATTR_SCORECODE_TYPE, "");
			result.modeler = root.getAttributeValue(ATTR_MODELER, "");
			result.nTarget = root.getAttributeValue(ATTR_NTARGET, "");
			result.nSegment = root.getAttributeValue(ATTR_NSEGMENT, "");
			result.modelId = root.getAttributeValue(ATTR_MODELID, "");
			result.segmentId = root.getAttributeValue(ATTR_SEGMENTID, "");
			result.segmentServerId = root.getAttributeValue(ATTR_SEGMENTSERVERID, "");
			result.library = root.getAttributeValue(ATTR_LIBRARY, "");
			result.table = root.getAttributeValue(ATTR_TABLE, "");
			result.projectId = root.getAttributeValue(ATTR_PROJECTID, "");
			result.projectName = root.getAttributeValue(ATTR_PROJECTNAME, "");
			result.trainFile = root.getAttributeValue(ATTR_TRAIN_FILE, "");
			result.scoreFile = root.getAttributeValue(ATTR_SCORE_CODE_FILE, "");
			result.suggestedChampion = root.getAttributeValue(ATTR_SUGGESTED_CHAMPION, "NO");
			String time = root.getAttributeValue(ATTR_CREATETIME, "");
			if (!time.equals("")) {
				try {
					// The cast binds to the parsed double before the multiplication, so fractional
					// seconds are dropped. For "1500000000.7" this gives 1,500,000,000,000 minus
					// 3653 days of 86,400,000 ms (315,619,200,000), which is 1,184,380,800,000. A
					// non-numeric value is ignored and leaves createTime at 0.
					result.createTime = (long) Double.parseDouble(time) * 1000 - 86400000l * 3653;
				} catch (Exception e) {
				}
			}
			// A missing, unparsable or exactly-zero computed time falls back to the current clock
			// time, so createTime is nonzero once parsing reaches this point.
			if (result.createTime == 0)
				result.createTime = Calendar.getInstance().getTimeInMillis();
			// The // prefix matches TARGETS/TARGET pairs anywhere in the document, not only under
			// the root, and nodes come back in document order.
			XPath xpath = XPath.newInstance(XPATH_TARGETS);
			List targetsList = xpath.selectNodes(mrDoc);
			if (targetsList.size() > 0) {
				Iterator iter = targetsList.iterator();
				while (iter.hasNext()) {
					Element target = (Element) iter.next();
					TargetVariable v = new TargetVariable();
					v.name = target.getAttributeValue("Variable");
					v.level = target.getAttributeValue("Level");
					v.type = target.getAttributeValue("Type");
					v.format = target.getAttributeValue("Format");
					v.order = target.getAttributeValue("Order");
					v.eventOrValue = target.getAttributeValue("Event");
					result.targets.add(v);
				}
			}
			// Segments reuse TargetVariable but read their value from the Value attribute instead
			// of Event.
			xpath = XPath.newInstance(XPATH_SEGMENTS);
			List segmentList = xpath.selectNodes(mrDoc);
			if (segmentList.size() > 0) {
				Iterator iter = segmentList.iterator();
				while (iter.hasNext()) {
					Element segment = (Element) iter.next();
					TargetVariable v = new TargetVariable();
					v.name = segment.getAttributeValue("Variable");
					v.level = segment.getAttributeValue("Level");
					v.type = segment.getAttributeValue("Type");
					v.format = segment.getAttributeValue("Format");
					v.order = segment.getAttributeValue("Order");
					v.eventOrValue = segment.getAttributeValue("Value");
					result.segments.add(v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Accepts null and then returns just the XML declaration with an empty TABLE element. Each
	 * target's name fills both NAME and LABEL. LENGTH is 32 when the type is C in any letter case
	 * and 8 otherwise, so a target of type N gets 8. The output is encoded as UTF-8 to match the
	 * declaration.
	 */
	public static byte[] getTargetsAsXML(FMModelMiningResult result) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		sb.append("<TABLE>");
		if (result != null && result.targets.size() > 0) {
			for (TargetVariable tv : result.targets) {
				int length = 8;
				if ("C".equalsIgnoreCase(tv.type))
					length = 32;
				sb.append(MessageFormat.format(TARGET_VAR_XML.toString(), new Object[] { tv.name, tv.type, length, tv.name,
						tv.format, tv.level }));
			}
		}
		sb.append("</TABLE>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private String tool;
	private String toolVersion;
	private String scoreCodeType;
	private String function;
	private String algorithm;
	private String modeler;
	/**
	 * Milliseconds, where 0 means not yet set; parse replaces 0 with the current time.
	 */
	private long createTime = 0;
	private String nTarget;
	private String nSegment;
	private String modelId;
	private String segmentId;
	private String segmentServerId;
	private String library;
	private String table;
	private String projectId;
	private String projectName;
	private String trainFile;
	private String scoreFile;
	private String suggestedChampion;
	/**
	 * Both lists are created eagerly, so getTargets and getSegments never return null, and callers
	 * receive the live lists.
	 */
	private List<TargetVariable> targets = new ArrayList<TargetVariable>();
	private List<TargetVariable> segments = new ArrayList<TargetVariable>();

	public String getTool() {
		return tool;
	}

	public String getToolVersion() {
		return toolVersion;
	}

	public String getScoreCodeType() {
		return scoreCodeType;
	}

	public String getFunction() {
		return function;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Decimal millisecond count, which FactoryMinerModel stores as its create-time property
	 * values.
	 */
	public String getCreateTimeAsString() {
		return Long.toString(createTime);
	}

	public List<TargetVariable> getTargets() {
		return targets;
	}

	public List<TargetVariable> getSegments() {
		return segments;
	}

	public String getModeler() {
		return modeler;
	}

	public String getNTarget() {
		return nTarget;
	}

	public String getNSegment() {
		return nSegment;
	}

	public String getModelId() {
		return modelId;
	}

	public String getSegmentId() {
		return segmentId;
	}

	public String getSegmentServerId() {
		return segmentServerId;
	}

	public String getLibrary() {
		return library;
	}

	public String getTable() {
		return table;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getTrainFile() {
		return trainFile;
	}

	public String getScoreFile() {
		return scoreFile;
	}

	public String getSuggestedChampion() {
		return suggestedChampion;
	}
}

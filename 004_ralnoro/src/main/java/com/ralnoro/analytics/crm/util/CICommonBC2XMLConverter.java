/*
 * Builds an indented XML string for a business context. The BC root carries the display code and
 * the name. It has one CCSCONNECT child, which holds the upload options plus the connection
 * settings, and one CCSDM child per subject. The connection settings (library statement, connect
 * statement and target schema) come from the first subject only, through three helpers that fall
 * back to an empty string. Per-subject values pass through small formatters that pad codes, strip
 * library prefixes from table names, and join subject keys and their formats into comma-separated
 * lists.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CICommonBC2XMLConverter {

    /**
     * bcdo and its upload options are dereferenced before any check, so both must be non-null.
     * Each element of getSubjects() is cast to SubjectDetailsDO.
     */
    public String convertBusinessContextDOIntoXML(BusinessContextDO bcdo, boolean forceSubjects) throws XMLUtil.XMLException {

        String bcName = bcdo.getName();
        UploadOptionsDO options = bcdo.getUploadOptions();

        String dbdsOptions = options.getDbdsoptions();
        String dbappOptions = options.getDbappoptions();
        boolean dbTemp = options.getDbmstemp();
        String dbmsTempSchema = options.getDbtempschema();

        Document doc = XMLUtil.newDocument();
        Element ele = doc.createElement("BC");
        ele.setAttribute("BCID", bcdo.getDisplayCode());
        ele.setAttribute("BCNAME", bcName);

        Element ccsConnect = doc.createElement("CCSCONNECT");
        ele.appendChild(ccsConnect);

        // DBTEMP is written as "YES" when the temporary-table flag is set, and as an empty element
        // otherwise.
        Node tele = XMLUtil.newTextElement(doc, "DBTEMP", dbTemp ? "YES" : "");
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBDSOPTIONS", dbdsOptions);
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBAPPOPTIONS", dbappOptions);
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBTEMPSCHEMA", dbmsTempSchema);
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "LIBSTMT", contactHistoryTableLibname(bcdo));
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBCONNECT", contactHistoryConnectStatement(bcdo));
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "TARGETSCHEMA", contactHistorySchema(bcdo));
        ccsConnect.appendChild(tele);


        // Each subject adds its own CCSDM block after CCSCONNECT, in list order; with no subjects
        // the BC holds only CCSCONNECT.
        for (Object o : bcdo.getSubjects()) {
            SubjectDetailsDO subjectDetails = (SubjectDetailsDO) o;
            Element ccsdm = doc.createElement("CCSDM");
            ele.appendChild(ccsdm);

            Node cele = XMLUtil.newTextElement(doc, "SUBJECT_ID", formatNumericCode(subjectDetails.getCode()));
            ccsdm.appendChild(cele);

            cele = XMLUtil.newTextElement(doc, "SUBJECT", formatTableName(subjectDetails.getName()));
            ccsdm.appendChild(cele);

            cele = XMLUtil.newTextElement(doc, "CHTABLE", formatTableName(subjectDetails.getContactHistoryTable()));
            ccsdm.appendChild(cele);

            cele = XMLUtil.newTextElement(doc, "RHTABLE", formatTableName(subjectDetails.getResponsesTable()));
            ccsdm.appendChild(cele);

            cele = XMLUtil.newTextElement(doc, "PTTABLE", formatTableName(subjectDetails.getPresentedTreatmentsTable()));
            ccsdm.appendChild(cele);

            // SUBJECT_KEY and SUBJECT_KEY_FMT are built from the same key list in the same order,
            // so the n-th name lines up with the n-th format.
            cele = XMLUtil.newTextElement(doc, "SUBJECT_KEY", formatSubjectKeys(subjectDetails.getKeys()));
            ccsdm.appendChild(cele);

            cele = XMLUtil.newTextElement(doc, "SUBJECT_KEY_FMT", formatSubjectKeysFormats(subjectDetails.getKeys()));
            ccsdm.appendChild(cele);
        }

        return XMLUtil.nodeToStringIndented(ele);
    }

    /**
     * Pads single-digit codes to two characters: 7 becomes "07", while 12 stays "12".
     */
    private String formatNumericCode(int code) {
        return (code < 10 ? "0" + code : code + "");
    }

    /**
     * Keeps only the part after the first dot when a dot appears past the first character:
     * "LIB.CONTACTS" gives "CONTACTS". "CONTACTS" and ".X" come back unchanged, and null gives "".
     */
    private String formatTableName(String name) {
        if (name == null) {
            return "";
        }
        return name.indexOf(".") > 0 ? name.split("\\.")[1] : name;
    }

    /**
     * Joins the keys' SAS names with commas and no trailing comma: keys ID and HH give "ID,HH",
     * and an empty list gives "".
     */
    private String formatSubjectKeys(List<VarInfoDO> subjectKeys) {
        StringBuilder buffer = new StringBuilder();
        for (Iterator<VarInfoDO> keys = subjectKeys.iterator(); keys.hasNext();) {
            VarInfoDO key = keys.next();
            buffer.append(key.getSasName());
            if (keys.hasNext()) {
                buffer.append(',');
            }
        }
        return buffer.toString();
    }

    private String formatSubjectKeysFormats(List<VarInfoDO> subjectKeys) {
        StringBuilder buffer = new StringBuilder();
        for (Iterator<VarInfoDO> keys = subjectKeys.iterator(); keys.hasNext();) {
            VarInfoDO key = keys.next();
            String f = key.getSasFormat();
            // A missing or empty format becomes a single space, so each key still yields a
            // non-empty entry: formats "8." and null give "8., ".
            String format = (f == null || f.length() == 0) ? " " : f;
            buffer.append(format);
            if (keys.hasNext()) {
                buffer.append(',');
            }
        }
        return buffer.toString();
    }

    /**
     * The connect, libname and schema helpers all read from subject 0. Each returns "" when the
     * subject list is null or empty, or when the value is null.
     */
    private String contactHistoryConnectStatement(BusinessContextDO context) {
        if ((context.getSubjects() != null) && (context.getSubjects().size() != 0)) {
            SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);

            return (subject.getContactHistoryConnectStatement() == null ? "" : subject.getContactHistoryConnectStatement());
        }
        return "";
    }


    private String contactHistoryTableLibname(BusinessContextDO context) {
        if ((context.getSubjects() != null) && (context.getSubjects().size() != 0)) {
            SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);

            return (subject.getContactHistoryTableLibname() == null ? "" : subject.getContactHistoryTableLibname());
        }
        return "";
    }


    private String contactHistorySchema(BusinessContextDO context) {
        if ((context.getSubjects() != null) && (context.getSubjects().size() != 0)) {
            SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);

            return (subject.getContactHistorySchema() == null ? "" : subject.getContactHistorySchema());
        }
        return "";
    }


}

/*
 * Serializes a business context into an indented XML string rooted at a BC element with BCID and
 * BCNAME attributes. One CCSCONNECT child holds the upload options plus the libname, connect
 * statement and schema read from the first subject. One CCSDM child follows for each subject,
 * holding its code, table names and comma-separated key names and formats. Private helpers
 * normalize values on the way: two-digit codes, table names stripped of a library prefix, and
 * empty strings for missing connection values.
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
     * The method converts a BusinessContextDO to XML
     *
     * @param bcdo - Business Context DO
     * @return - XML that represents the Business Context DO
     */
    public String convertBusinessContextDOIntoXML(BusinessContextDO bcdo, boolean forceSubjects)
            throws XMLUtil.XMLException {

        // build XML
        String bcName = bcdo.getName();

        UploadOptionsDO options = bcdo.getUploadOptions();

        String dbdsOptions = options.getDbdsoptions();
        String dbappOptions = options.getDbappoptions();
        boolean dbTemp = options.getDbmstemp();
        String dbmsTempSchema = options.getDbtempschema();

        // The BC element is never appended to the document; it is serialized directly at the end.
        Document doc = XMLUtil.newDocument();
        Element ele = doc.createElement("BC");
        ele.setAttribute("BCID", bcdo.getDisplayCode());
        ele.setAttribute("BCNAME", bcName);

        Element ccsConnect = doc.createElement("CCSCONNECT");
        ele.appendChild(ccsConnect);
        // DBTEMP holds the text YES when the temp flag is set and is empty otherwise.
        Node tele = XMLUtil.newTextElement(doc, "DBTEMP", dbTemp?"YES":"");
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBDSOPTIONS", dbdsOptions);
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBAPPOPTIONS", dbappOptions);
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBTEMPSCHEMA", dbmsTempSchema);
        ccsConnect.appendChild(tele);
        // The three connection values below come from the first subject only; with no subjects
        // each is an empty string.
        tele = XMLUtil.newTextElement(doc, "LIBSTMT", this.contactHistoryTableLibname(bcdo));
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "DBCONNECT", this.contactHistoryConnectStatement(bcdo));
        ccsConnect.appendChild(tele);
        tele = XMLUtil.newTextElement(doc, "TARGETSCHEMA", this.contactHistorySchema(bcdo));
        ccsConnect.appendChild(tele);

        // Subjects are written in list order, one CCSDM block each, after the CCSCONNECT block.
        for (Iterator iterator = bcdo.getSubjects().iterator(); iterator.hasNext();) {
            SubjectDetailsDO subjectDetails = (SubjectDetailsDO) iterator.next();

            Element ccsdm = doc.createElement("CCSDM");
            ele.appendChild(ccsdm);
            Node cele =
                XMLUtil.newTextElement(doc, "SUBJECT_ID", formatNumericCode(subjectDetails.getCode()));
            ccsdm.appendChild(cele);
            cele = XMLUtil.newTextElement(doc, "SUBJECT", formatTableName(subjectDetails.getName()));
            ccsdm.appendChild(cele);
            cele =
                XMLUtil.newTextElement(doc, "CHTABLE", formatTableName(subjectDetails.getContactHistoryTable()));
            ccsdm.appendChild(cele);
            cele =
                XMLUtil.newTextElement(doc, "RHTABLE", formatTableName(subjectDetails.getResponsesTable()));
            ccsdm.appendChild(cele);
            cele =
                XMLUtil.newTextElement(doc, "PTTABLE", formatTableName(subjectDetails.getPresentedTreatmentsTable()));
            ccsdm.appendChild(cele);
            // SUBJECT_KEY and SUBJECT_KEY_FMT are built from the same key list in the same order,
            // so the nth name pairs with the nth format.
            cele =
                XMLUtil.newTextElement(doc, "SUBJECT_KEY", formatSubjectKeys(subjectDetails.getKeys()));
            ccsdm.appendChild(cele);
            cele =
                XMLUtil.newTextElement(doc, "SUBJECT_KEY_FMT", formatSubjectKeysFormats(subjectDetails.getKeys()));
            ccsdm.appendChild(cele);
        }

        return XMLUtil.nodeToStringIndented(ele);
    }

    /**
     * Codes below 10 get one leading zero: 7 gives "07", 12 gives "12".
     */
    private String formatNumericCode(int code) {
        return (code < 10) ? ("0" + code) : (code + "");
    }

    /**
     * A null name becomes empty, and "LIB.TABLE" keeps only "TABLE". With several dots only the
     * second segment survives ("A.B.C" gives "B"). A leading dot (".T") keeps the name whole
     * because indexOf must be above zero.
     */
    private String formatTableName(String name) {
        if (name == null)
            return "";

        return (name.indexOf(".") > 0) ? name.split("\\.")[1] : name;
    }

    /**
     * Joins the key names with commas and none after the last; an empty list gives an empty
     * string.
     */
    private String formatSubjectKeys(List<VarInfoDO> subjectKeys) {
        StringBuilder buffer = new StringBuilder();
        Iterator<VarInfoDO> keys = subjectKeys.iterator();
        while (keys.hasNext()) {
            VarInfoDO key = keys.next();
            buffer.append(key.getSasName());
            if (keys.hasNext())
                buffer.append(',');
        }

        return buffer.toString();
    }

    private String formatSubjectKeysFormats(List<VarInfoDO> subjectKeys) {
        StringBuilder buffer = new StringBuilder();
        Iterator<VarInfoDO> keys = subjectKeys.iterator();
        String format;
        while (keys.hasNext()) {
            VarInfoDO key = keys.next();
            // If we leave a format null or empty, then CM will pick the ugly one that comes form the R dataset,
            // so placing a blank to prevent that from happening.
            String f = key.getSasFormat();
            // A null or empty format becomes one space so the entry still holds its position:
            // formats "8.", null, "$10." give "8., ,$10.".
            format = (((f == null) || (f.length() == 0))) ? " " : f;
            buffer.append(format);
            if (keys.hasNext())
                buffer.append(',');
        }

        return buffer.toString();
    }


    /**
     * Reads the connect statement of the first subject only; a missing list, an empty list or a
     * null value each become an empty string.
     */
    private String contactHistoryConnectStatement(BusinessContextDO context) {
        if (context.getSubjects() == null || context.getSubjects().size() == 0) {
            return "";
        }
        SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);

        return subject.getContactHistoryConnectStatement() == null ? "" : subject
            .getContactHistoryConnectStatement();
    }

    /**
     * Applies the same first-subject rule as above to the library name.
     */
    private String contactHistoryTableLibname(BusinessContextDO context) {
        if (context.getSubjects() == null || context.getSubjects().size() == 0) {
            return "";
        }
        SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);

        return subject.getContactHistoryTableLibname() == null ? "" : subject
            .getContactHistoryTableLibname();
    }

    /**
     * Applies the same first-subject rule to the schema.
     */
    private String contactHistorySchema(BusinessContextDO context) {
        if (context.getSubjects() == null || context.getSubjects().size() == 0) {
            return "";
        }
        SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);

        return subject.getContactHistorySchema() == null ? "" : subject.getContactHistorySchema();
    }

}

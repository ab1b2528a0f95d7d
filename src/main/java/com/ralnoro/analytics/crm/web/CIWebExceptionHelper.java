/*
 * Renders CIWebException arrays as an allexceptions XML document for the client, putting plain
 * exceptions and CIWebValidationException entries in separate exceptions sections.
 */
package com.ralnoro.analytics.crm.web;

public class CIWebExceptionHelper {
    public static String toXML(CIWebException[] exArr) {
        StringBuffer sb = new StringBuffer();
        StringBuffer sbDefEx = new StringBuffer();
        StringBuffer sbValEx = new StringBuffer();

        sb.append("<?xml version=\"1.0\"?>");

        // A null array still yields a valid document with an empty allexceptions element.
        if (exArr == null) {
            sb.append("<allexceptions></allexceptions>");
            return sb.toString();
        }

        sb.append("<allexceptions>");

        StringBuffer localsb = new StringBuffer();

        // Builds each entry in localsb and then appends it to the default or validation buffer.
        // This lets all default entries come before all validation entries, while each group keeps
        // the input order.
        for (int i = 0; i < exArr.length; i++) {
            CIWebException ce = exArr[i];
            if (exArr[i] instanceof CIWebValidationException) {
                CIWebValidationException ex =
                    (CIWebValidationException)exArr[i];
                localsb.append("<ex fieldName=\"");
                localsb.append(escapeXml(ex.getFieldName()));
                localsb.append("\"");
            } else {
                localsb.append("<ex");
            }
            // When an external message is present it replaces resKey, so only one of the two is
            // written. For example, a validation entry on field "name" with key "k" becomes <ex
            // fieldName="name" resKey="k"></ex>.
            if (ce.getExtErrorMsg() != null) {
                localsb.append(">");
                localsb.append("<extErrorMsg>");
                localsb.append(escapeXml(ce.getExtErrorMsg()));
                localsb.append("</extErrorMsg>");
            } else {
                localsb.append(" resKey=\"");
                localsb.append(escapeXml(ce.getResourceKey()));
                localsb.append("\">");
            }

            // The params element is written only when at least one parameter exists.
            if (ce.getParameters() != null &&
                ce.getParameters().length > 0) {
                localsb.append("<params>");
                for (int j = 0; j < ce.getParameters().length; j++) {
                    localsb.append("<param>");
                    localsb.append(escapeXml(ce.getParameters()[j]));
                    localsb.append("</param>");
                }
                localsb.append("</params>");
            }
            localsb.append("</ex>");

            if (exArr[i] instanceof CIWebValidationException) {
                sbValEx.append(localsb.toString());
            } else {
                sbDefEx.append(localsb.toString());
            }
            // Clears the shared builder so the next entry does not include this one's text.
            localsb.delete(0, localsb.length());
        }

        // Sections with no entries are left out entirely, so an empty array gives just
        // <allexceptions></allexceptions>.
        if (sbDefEx.length() > 0) {
            sb.append("<exceptions type=\"default\">");
            sb.append(sbDefEx.toString());
            sb.append("</exceptions>");
        }
        if (sbValEx.length() > 0) {
            sb.append("<exceptions type=\"validation\">");
            sb.append(sbValEx.toString());
            sb.append("</exceptions>");
        }

        sb.append("</allexceptions>");

        return sb.toString();
    }

    /**
     * Escapes the five XML special characters, so "a<b" becomes "a&lt;b". String.valueOf turns
     * null into the text "null".
     */
    private static String escapeXml(Object value) {
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}

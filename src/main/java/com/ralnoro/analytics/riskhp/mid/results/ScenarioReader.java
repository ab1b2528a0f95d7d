/*
 * Deserializes scenario JSON into a Scenario. It reads the whole object as a tree and copies
 * scalar fields, using lenient helpers for optional ones. It derives the id and horizon base name
 * the same way ScenarioDataItem does. It then turns links into read-only and delete flags, periods
 * into ScenarioHorizons and stresses into VariablePerturbations. Fields read through node.get
 * without a helper, such as name, periodType, readOnly, deprecated, modifiedBy, createdBy, the
 * timestamps and links, are expected to be present.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Populates scenario entity by reading JSON.
 */
class ScenarioReader extends JsonDeserializer<Scenario> {

    /**
     * The strict ISO date-time format with fraction and offset, used only for the audit
     * timestamps; period dates go through the DateTime constructor instead.
     */
    private static DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();

    @Override
    public Scenario deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        ObjectCodec oc = jp.getCodec();
        JsonNode node = oc.readTree(jp);

        Scenario scenario = new Scenario();
        // A missing, empty or "0" id becomes -1.
        scenario.setKey(parseIntIf(node, "id"));
        scenario.setName(node.get("name").getTextValue());
        scenario.setInterval(node.get("periodType").getTextValue());

        String baseline = readStringIf(node,"baselineId");
        // A numeric baselineId becomes the key, e.g. "42" gives 42, and text such as "Base" is
        // kept as the baseline name. A missing field reads as "", which isNumeric accepts, and
        // parseIntIf then turns it into -1.
        if (StringUtils.isNumeric(baseline)) {
            scenario.setBaselineKey(parseIntIf(node, "baselineId"));
        } else {
            scenario.setBaselineName(baseline);
        }

        scenario.setLabel(readStringIf(node, "label"));
        scenario.setVersion(readStringIf(node, "scenarioVersion"));
        scenario.setWorkGroup(readStringIf(node, "workGroup"));
        scenario.setDescription(readStringIf(node, "description"));
        scenario.setFilename(readStringIf(node, "filename"));

        scenario.setDataSourceName(readStringIf(node,"dataSourceName"));
        scenario.setDataSourceArgs(readStringIf(node,"dataSourceArgs"));

        // Built from the name as read, before the label fallback below, so a name filled in from
        // the label does not change the id.
        String scenarioName = scenario.getWorkGroup()+ResultSet.US + scenario.getName()+ResultSet.US+scenario.getVersion();
        scenario.setId(Base36.encodeId(ItemType.scenario,scenarioName));


        // An empty label takes the name; only a non-empty label can fill an empty name.
        if (StringUtils.isEmpty(scenario.getLabel())) {
            scenario.setLabel(scenario.getName());
        } else if (StringUtils.isEmpty(scenario.getName())) {
            scenario.setName(scenario.getLabel());
        }

        try {
            // Any failure while resolving the data source type is rethrown as an IOException, the
            // only checked type this method declares.
            scenario.setDataSourceType(Scenario.dataSourceType(readStringIf(node,"dataSourceType")));
        } catch (Exception x) {
            throw new IOException(x.getLocalizedMessage(), x);
        }

        scenario.setReadOnly(node.get("readOnly").asBoolean());
        scenario.setDeprecated(node.get("deprecated").asBoolean());

        scenario.setSourceKey(readStringIf(node,"sourceId"));
        scenario.setReason(readStringIf(node, "reason"));

        scenario.setUpdatedByUser(node.get("modifiedBy").getTextValue());
        scenario.setUpdatedTime(readTimestamp(node,"modifiedTimeStamp"));

        scenario.setCreatedByUser(node.get("createdBy").getTextValue());
        scenario.setCreatedTime(readTimestamp(node,"creationTimeStamp"));

        List<Link> links = new ArrayList<>();
        for (JsonNode childNode : node.get("links")) {
            links.add(mapper.readValue(childNode, Link.class));
        }
        // A scenario is read-only if flagged, or if no update link with this media type exists.
        // hasLink turns lookup errors into false, so they also make it read-only.
        scenario.setReadOnly(scenario.getReadOnly() || !hasLink(links,"update","application/vnd.sas.risk.scenario+json;charset=utf-8"));
        scenario.setCanDelete(hasLink(links,"delete",null));
        scenario.setLinks(links);

        String horizonBaseName = scenarioName+ResultSet.US;
        scenario.setHorizonBaseName(horizonBaseName);

        ArrayNode periodsNode = (ArrayNode)node.get("periods");
        // Without periods the method returns early: stresses are not read and the interval is not
        // cleared.
        if (periodsNode == null) {
            return scenario;
        }

        int index = 0;
        for (JsonNode horizonNode : periodsNode) {
            // readIntKey maps 0 and negative numbers to -1, the unnumbered marker that compareTo
            // and ScenarioDataItem test for.
            int hznum = readIntKey(horizonNode, "horizon");
            JsonNode dateNode = horizonNode.get("date");
            ScenarioHorizon hz = new ScenarioHorizon();
            hz.setHorizonNumber(hznum);
            // hzvalue is only stored when a date is present, so a dateless period keeps the
            // horizon's default value of 0.0.
            Double hzvalue = Double.NaN;

            if (dateNode!=null) {
                {
                    // The text is parsed by Joda's lenient DateTime constructor and converted to a
                    // SAS date, not a SAS datetime.
                    long millis = new DateTime(dateNode.getTextValue()).getMillis();
                    hzvalue = SASDateTimeFormat.javaDateToSASDate(millis);
                    hz.setValue(hzvalue);
                }
            }

            // index follows period order and uses the same base name plus position as
            // ScenarioDataItem's horizons, but it is encoded as a horizon item.
            hz.setId(Base36.encodeId(ItemType.horizon,horizonBaseName+index++));
            scenario.addScenarioHorizon(hz);
        }

        for (JsonNode childNode : node.path("stresses")) {
            String varname = childNode.get("variable").getTextValue();
            VariableRef var = new VariableRef();
            var.setName(varname);

            VariablePerturbations vp = new VariablePerturbations(var);

            JsonNode typeNode = childNode.get("perturbType");
            // A missing perturbType defaults to 1; a name not in PERTURB_TYPES gives -1 from
            // indexOf.
            int pertType =  typeNode == null ? 1 : ArrayUtils.indexOf(VariablePerturbations.PERTURB_TYPES,typeNode.getTextValue());
            vp.setPerturbType(pertType);

            ArrayNode pertNode = (ArrayNode)childNode.get("perturbations");
            for (JsonNode valueNode : pertNode) {
                vp.addPert(new Perturbation(valueNode.asDouble()));
            }

            scenario.addToVarPerts(vp);
        }

        // Runs after horizons are added, so the interval is only cleared once the scenario knows
        // its horizons.
        if (!scenario.isIntervalBasedScenario()) {
            scenario.setInterval("");
        }

        return scenario;
    }

    private int readIntKey(JsonNode node,String field) {
        int key = node.get(field).getIntValue();
        return key>0 ? key : -1;
    }

    private String readStringIf(JsonNode node, String field) {
        JsonNode child = node.get(field);
        // A missing field reads as ""; a present but non-text node yields null from getTextValue.
        return child==null ? "" : child.getTextValue();
    }

    private double readTimestamp(JsonNode node, String field) {
        // Converts the strict ISO stamp through epoch milliseconds to a SAS datetime; a missing
        // field or a stamp that does not fit the format throws.
        DateTime dttm = dateTimeFormat.parseDateTime(node.get(field).getTextValue()); // ISO date stamp
        return SASDateTimeFormat.javaDateToSASDateTime(dttm.toDate().getTime());
    }

    private int parseIntIf(JsonNode node, String field) {
        JsonNode child = node.get(field);
        if (child==null) {
            return -1;
        } else {
            String text = child.getTextValue();
            // Example: "17" gives 17, while "0", "" and null text give -1; other non-numeric text
            // throws NumberFormatException.
            return (StringUtils.isEmpty(text) || text.equals("0")) ? -1 : Integer.valueOf(child.getTextValue());
        }
    }

    /**
     * Any exception from the lookup is treated as the link being absent.
     */
    private boolean hasLink(List<Link> links, String rel, String type) {
        try {
            return LinkUtils.findLink(links, rel, type)!=null;
        } catch (Exception x) {
            return false;
        }
    }

}

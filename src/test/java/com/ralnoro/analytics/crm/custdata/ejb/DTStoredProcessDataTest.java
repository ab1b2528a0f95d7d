/*
 * Checks that buildDTXmlStream writes a TREATMENT_SK element for a treatment that has a custom
 * detail but no prompt values. The treatment is reached through a communication and its audience.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;

class DTStoredProcessDataTest
{
    /** A dynamic treatment without prompt values still gets its TREATMENT element. */
    @Test
    void dynamicTreatmentWithoutPromptValuesIsInTheStream() throws Exception
    {
        TreatmentDO treatment = new TreatmentDO("T1", "treatment");
        // The surrogate key 7 is the value the assertion looks for inside TREATMENT_SK.
        treatment.setSurrogateKeyNbr(7L);
        treatment.addCustomDetail(new FieldInfoDO("offer"));
        AudienceDO audience = new AudienceDO();
        audience.setPackageSurrogateKeyNbr(Long.valueOf(5L));
        audience.addTreatment(treatment);
        CommunicationDO comm = new CommunicationDO();
        comm.addToAudienceList(audience);
        DTStoredProcessData data = new DTStoredProcessData(new SID("s1"));
        data.setCommDO(comm);

        Document doc = XMLUtil.newDocument();
        // The TABLE element is created but never appended to the document; only the returned XML
        // string is checked.
        String xml = data.buildDTXmlStream(doc, doc.createElement("TABLE"));

        assertTrue(xml.contains("<TREATMENT_SK>7</TREATMENT_SK>"), xml);
    }
}

/*
 * Stand-in for the platform's com.ralnoro.svcs.prompts.AxiomXmlPossiblePromptValuesRequestWriter (outside code that
 * cannot be had here): writes a request as the Axiom element that the service client sends:
 * <PossiblePromptValuesRequest version lang><PromptGroup>(the group as XML text)</PromptGroup>
 * <PromptValue name id>value</PromptValue>... <QueryParameters promptDefinitionId [uniqueMemberName]/>...</...>
 */
package com.ralnoro.svcs.prompts;

import java.util.Iterator;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.storage.valueprovider.OLAPSearchCriteria;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.XmlUtil;

public class AxiomXmlPossiblePromptValuesRequestWriter
{
    public OMElement writeRequestXml(PossiblePromptValuesRequest request) throws ParserConfigurationException, BackingStoreException
    {
        OMFactory f = OMAbstractFactory.getOMFactory();
        OMNamespace ns = f.createOMNamespace(PromptsServiceConstants.NAMESPACE, "p");
        OMElement root = f.createOMElement("PossiblePromptValuesRequest", ns);
        if (request.getVersion() != null) root.addAttribute("version", request.getVersion(), null);
        if (request.getLang() != null) root.addAttribute("lang", request.getLang(), null);
        if (request.getPromptGroup() != null)
        {
            org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            PersistenceInterface group = request.getPromptGroup();
            OMElement groupElement = f.createOMElement("PromptGroup", ns, root);
            groupElement.setText(XmlUtil.documentToString(group.write(doc, new PersistenceInterface.WritingContext(group))));
        }
        if (request.getPromptValues() != null)
        {
            for (Map.Entry<PromptDefinition, Object> e : request.getPromptValues().getPromptValues().entrySet())
            {
                OMElement v = f.createOMElement("PromptValue", ns, root);
                v.addAttribute("name", String.valueOf((Object) e.getKey().getPromptName()), null);
                if (e.getKey().getPromptID() != null) v.addAttribute("id", e.getKey().getPromptID(), null);
                if (e.getValue() != null) v.setText(e.getValue().toString());
            }
        }
        for (Iterator it = request.getQueryParametersList().iterator(); it.hasNext();)
        {
            QueryParameters q = (QueryParameters) it.next();
            OMElement qe = f.createOMElement("QueryParameters", ns, root);
            qe.addAttribute("promptDefinitionId", q.getPromptDefinitionId(), null);
            if (q.getSearchCriteria() instanceof OLAPSearchCriteria)
                qe.addAttribute("uniqueMemberName", ((OLAPSearchCriteria) q.getSearchCriteria()).getUniqueMemberName(), null);
        }
        return root;
    }
}

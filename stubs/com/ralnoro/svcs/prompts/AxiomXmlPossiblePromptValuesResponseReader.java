/*
 * Stand-in for the platform's com.ralnoro.svcs.prompts.AxiomXmlPossiblePromptValuesResponseReader (outside code that
 * cannot be had here): reads the service's answer,
 * <PossiblePromptValuesResponse><ValueItemList promptDefinitionId><ValueItem label value/>...</ValueItemList>...</...>
 */
package com.ralnoro.svcs.prompts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axiom.om.OMElement;
import org.xml.sax.SAXException;

import com.ralnoro.storage.valueprovider.ValueItemList;
import com.ralnoro.util.ValueItem;

public class AxiomXmlPossiblePromptValuesResponseReader
{
    public PossiblePromptValuesResponse readResponse(OMElement element) throws SAXException, IOException, ParserConfigurationException
    {
        if (element == null || !"PossiblePromptValuesResponse".equals(element.getLocalName()))
            throw new SAXException("Not a possible prompt values response");
        PossiblePromptValuesResponse response = new PossiblePromptValuesResponse();
        for (Iterator lists = element.getChildElements(); lists.hasNext();)
        {
            OMElement list = (OMElement) lists.next();
            if (!"ValueItemList".equals(list.getLocalName())) continue;
            List items = new ArrayList();
            for (Iterator it = list.getChildElements(); it.hasNext();)
            {
                OMElement item = (OMElement) it.next();
                if ("ValueItem".equals(item.getLocalName()))
                    items.add(new ValueItem(item.getAttributeValue(new QName("label")), (Object) item.getAttributeValue(new QName("value"))));
            }
            response.setValueItemList(list.getAttributeValue(new QName("promptDefinitionId")), new ValueItemList(items));
        }
        return response;
    }
}

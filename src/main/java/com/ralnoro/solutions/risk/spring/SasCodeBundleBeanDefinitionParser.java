/*
 * Turns a custom XML element named sas into a bean definition for DefaultSasCodeBundle. The direct
 * text nodes of each child element are joined, and the result is stored as a property chosen by
 * the child's local name: post-run, run and query map to postRunCode, runCode and resultQuery. Any
 * other child is ignored.
 */
package com.ralnoro.solutions.risk.spring;

import com.ralnoro.solutions.risk.rmx.DefaultSasCodeBundle;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.AbstractSingleBeanDefinitionParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SasCodeBundleBeanDefinitionParser extends AbstractSingleBeanDefinitionParser {
	
	@Override
	protected Class getBeanClass(Element element) {
		return DefaultSasCodeBundle.class;
	}

	@Override
	protected void doParse(Element element, BeanDefinitionBuilder bean) {
		String elementName = element.getLocalName();
		// Any other element yields a definition with no properties set.
		if (!"sas".equals(elementName)) {
			return;
		}
		
		NodeList childNodes = element.getChildNodes();
		for(int k = 0; k < childNodes.getLength(); k++){
		    Node node = childNodes.item(k);

		    if (node.getNodeType() == Node.ELEMENT_NODE) {
			    Element e = (Element)node;
			    // Concatenate the text content of the child element
		        NodeList textNodes = e.getChildNodes();
		        StringBuffer valBuf = new StringBuffer();
		        for (int i = 0; i < textNodes.getLength(); i++) {
		            Node n = textNodes.item(i);
		            // Only direct text nodes count, so nested elements, comments and other node
		            // types inside the child add nothing to the value.
		            if (n.getNodeType() == Node.TEXT_NODE) {
		                valBuf.append(n.getNodeValue());
		            }
		        }
	
			    // Reusing elementName is harmless because the outer sas check has already run.
			    elementName = e.getLocalName();
			    String value = valBuf.toString();
				if ("post-run".equals(elementName)) {
					bean.addPropertyValue("postRunCode", value);
				} else if ("run".equals(elementName)) {
					bean.addPropertyValue("runCode", value);
			    } else if ("query".equals(elementName)) {
			    	bean.addPropertyValue("resultQuery", value);
			    }
		    }
		}
	}
}

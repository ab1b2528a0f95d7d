/*
 * Wraps a SOAP body in a SOAP envelope and prints the pretty-printed XML to standard output
 * instead of sending it. submit always returns null. The stored endpoint address is not used when
 * printing. supportsBindingTransport accepts an operation only when its SOAP binding transport URI
 * starts with one of the listed URIs.
 */
package com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.impl;

import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.Provider;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.soap.SoapUtils;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Binding;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Operation;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Response;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.BindingImpl;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.OperationImpl;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public class ConsoleDisplay implements Provider
{
	private  OperationImpl _op;
	private  String       _endpointAddress;

	public static String[] Supported_Transport_Bindings =
		{
			"http://schemas.xmlsoap.org/soap/http"
		};

	private ConsoleDisplay()
	{
		
	}

	public ConsoleDisplay(Operation op)
	{
		// The operation must be an OperationImpl, and its binding a BindingImpl, because later
		// calls cast to those types.
		_op = (OperationImpl)op;
	}

	@Override
	public boolean supportsBindingTransport()
	{
		boolean supportsBinding = false;
		Binding binding = _op.getBinding();
		String soapBindingTransportURI = ((BindingImpl)binding).getSoapBindingTransportURI();
		// A binding with no transport URI is reported as unsupported.
		if (soapBindingTransportURI != null)
		{
			for (int i = 0; i < Supported_Transport_Bindings.length; i++)
			{
				// This is a prefix match, so a URI with extra text after a listed value still
				// counts as supported.
				if (soapBindingTransportURI.startsWith(Supported_Transport_Bindings[i]))
				{
					supportsBinding = true;
					break;
				}
			}

		}
		return supportsBinding;
	}

	@Override
	public void setEndpointAddress(String endpointAddress)
	{
		this._endpointAddress = endpointAddress;
	}

	@Override
	public String getEndpointAddress()
	{
		return _endpointAddress;
	}

	/**
	 * Wraps the given body in a SOAP envelope and prints it to standard output instead of sending it.
	 */
	@Override
	public Response submit(XmlObject soapBody)
	{
		Response response = null;
		

		XmlObject envelope = XmlObject.Factory.newInstance();

		XmlCursor envCursor = envelope.newCursor();

		// The cursor moves off the start-of-document token, so the envelope element is created
		// inside the empty document.
		envCursor.toNextToken();

		envCursor.beginElement(SoapUtils.SOAP_ENVELOPE_QNAME);

		envCursor.insertNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		envCursor.insertNamespace("xsd", "http://www.w3.org/2001/XMLSchema");

		envCursor.toFirstChild();
		envCursor.beginElement(SoapUtils.SOAP_BODY_QNAME);

		envCursor.toFirstChild();

		// The cursor must be moved to the first token in the body.
		XmlCursor bodyCursor = soapBody.newCursor();
		bodyCursor.toNextToken();
		// The body's first token is copied into the Body element at the envelope cursor's
		// position.
		bodyCursor.copyXml(envCursor);
		bodyCursor.dispose();
		envCursor.dispose();

		StringWriter writer = new StringWriter();
		XmlOptions options = new XmlOptions();
		options.setSavePrettyPrint();
		options.setSavePrettyPrintIndent(3);
		options.setSaveNoXmlDecl();
		options.setSaveAggressiveNamespaces();
		try
		{
			// A failed save is only logged, and whatever was written so far is still printed.
			envelope.save(writer, options);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		String requestContent = writer.toString();
		 System.out.println(requestContent);
		
		// No response is ever built, so callers always get null.
		return response;
	}

	
}

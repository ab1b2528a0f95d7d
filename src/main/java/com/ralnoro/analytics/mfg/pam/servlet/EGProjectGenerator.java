package com.ralnoro.analytics.mfg.pam.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EGProjectGenerator extends ClientSaveGenerator{

    private static final long serialVersionUID = -6577135091336352616L;

    @Override
    protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
    	
    	initSettings(request);

        //generate the enterprise guide project file
        File output_egp = null;
        try {
            output_egp = generateEGProjectXML(templateEGFile.getInputStream(), subsetName);
        }
        catch (Exception e) {
            throw new ServletException(e);
        }

        //stream the project zip file to the user
        response.setContentType("application/octet");
        response.setHeader("Content-Length", String.valueOf(output_egp.length()));
        response.setHeader("Content-disposition", "attachment; filename=" + headerFileName(subsetName) + ".egp");
        OutputStream output = response.getOutputStream();
        InputStream input = new FileInputStream(output_egp);

        try {
            IOUtils.copy(input, output);
            output.close();
        }
        finally {
            input.close();
            
            //delete the temporary zip file.
            output_egp.delete();
        }
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    private static String headerFileName(String name) {
        return name == null ? null : name.replaceAll("\\p{Cntrl}", "");
    }
    
    private File generateEGProjectXML(InputStream pxml, String filterSubsetID) throws TransformerFactoryConfigurationError,
    																				  TransformerException,
    																				  ParserConfigurationException,
    																				  SAXException,
    																				  IOException {
        
        //create the document builder and parse the pxml
        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        final DocumentBuilder parser = builderFactory.newDocumentBuilder();
        final Document doc = parser.parse(pxml);
        
        //retrieve the MetaDataInfo node
        final Node MDI = doc.getElementsByTagName("MetaDataInfo").item(0);
        final NodeList nl = MDI.getChildNodes();
        
        //walk the node list and set the metadata host and port from the configured values
        for (int i = 0; i < nl.getLength(); i++) {
            Node metadata_node = nl.item(i);
        
            if ( metadata_node.getNodeType() == Node.ELEMENT_NODE ) {
                final String node_name = metadata_node.getNodeName();
                if ( node_name.equalsIgnoreCase("MetaDataHost") || node_name.equalsIgnoreCase("MetaDataProviderName")) {
                    metadata_node.getFirstChild().setNodeValue(metadataHost);
                }
                else if ( node_name.equalsIgnoreCase("MetaDataPort") ) {
                    metadata_node.getFirstChild().setNodeValue(metadataPort);
                }
            }
        
        }
        
        //get the full list of nodes in the xml document
        final NodeList all_nodes = doc.getElementsByTagName("*");
        
        //walk the list looking for the filter, library and server context tokens
        //and replace them with the subset name, the library id and the server context
        for ( int i = 0; i < all_nodes.getLength(); i++ ) {
            Node temp_node = all_nodes.item(i);
        
            if ( temp_node.getNodeType() == Node.ELEMENT_NODE && temp_node.hasChildNodes() ) {
                String node_text = temp_node.getFirstChild().getNodeValue();
                node_text = node_text.replaceAll(FILTER_NAME_TOKEN, filterSubsetID == null ? "" : Matcher.quoteReplacement(filterSubsetID));
                node_text = node_text.replaceAll(LIBRARY_NAME_TOKEN, libararyID);
                node_text = node_text.replaceAll(SERVER_CONTEXT_TOKEN, serverContext);
                temp_node.getFirstChild().setNodeValue(node_text);
            }
        
        }
        
        //output the project xml Document to a temporary file
        final File project_xml_file = File.createTempFile("pamegp", "tmp");
        final FileOutputStream project_xml_stream = new FileOutputStream(project_xml_file);
        final Result result = new StreamResult(project_xml_stream);
        
        //create the transformer
        final TransformerFactory factory = TransformerFactory.newInstance();
        final Transformer defaultTransfomer = factory.newTransformer();
        
        //set the encoding and transform the XML Document
        defaultTransfomer.setOutputProperty(OutputKeys.ENCODING, "UTF-16");
        Source source = new DOMSource(doc);
        try {
            defaultTransfomer.transform(source, result);
        }
        finally {
            project_xml_stream.close();
        }
        
        //build the output zip file and return a reference to it
        final File output_egp;
        try {
            output_egp = createZip(project_xml_file);
        }
        finally {
            //delete the temporary FQ project xml file
            project_xml_file.delete();
        }

        //return the zip file object
        return output_egp;
    }

    private static File createZip(File project_xml) throws IOException {
        
        //create a temporary zip file
        final File output_egp = File.createTempFile("pamegp", "tmp");
        
        //wrap the zipfile outputstream with a zipoutputstream
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(output_egp));
        InputStream is = null;
        boolean done = false;
        try {
            //create a zip entry for the project xml
            final ZipEntry project_xml_entry = new ZipEntry("project.xml");
            zos.putNextEntry(project_xml_entry);
            is = new FileInputStream(project_xml);
            
            //stream the project xml conents to the zip output stream
            IOUtils.copy(is, zos);
            
            //close down the streams
            zos.close();
            is.close();
            done = true;
        }
        finally {
            IOUtils.closeQuietly(zos);
            IOUtils.closeQuietly(is);
            if (!done) {
                output_egp.delete();
            }
        }
        
        return output_egp;
    }

}

package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * This page displays information about the project.
 *
 *
 */
public class NewProjectInfoPage extends AbstarctProjectPage {

    /**
     * displayName is given a resource key rather than text. applyResource is called after the XML
     * is parsed, with the bundle named in XML_COMP_INFO.
     */
    final String XML_PROPERTY = "<Property  name=\"{0}\" displayName=\"{1}\" type=\"String\" />";

    /**
     * {0} to {3} take the four property elements in order: Name, Location, Server, ServerDir.
     */
    final String XML_COMP_INFO = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
            + "<Component type=\"JAVA\" serverclass=\"\" name=\"ProjectInfoPage\" "
            + "resource=\"com.ralnoro.analytics.eminer.visuals.projectwizard.PropertyBundle\""
            + " group=\"dummy\" icon=\"dummy\" displayName=\"dummy\" description=\"dummy\">"
            + "<PropertyDescriptors>" + "{0}{1}{2}{3}" + "</PropertyDescriptors>" + "</Component>";

    PropertySheetModel _propertyModel;

    PropertySheet _propertySheet;

    /**
     * Constructor
     *
     * @param wizard - wizard that page should associate itself with
     * @param name - the name to display on the page
     */
    public NewProjectInfoPage(Wizard wizard, String name) {
        super(wizard, name);
    }

    /**
     * This overriden methods sets the component to be used for the page. For
     * this page it is a property sheet. The property sheet is created in the
     * createPropertyInfoTable() method
     *
     * @return java.awt.Component a suitable component that will display the
     * information
     */
    public JComponent createPageComponents() {
        // Called from the superclass constructor, so _propertySheet must be assigned here and must
        // have no field initializer.
        createPropertyInfoTable();
        return _propertySheet;
    }

    /**
     * This overriden method sets the title to display on the page
     *
     * @return java.lang.String title to display in page
     */
    public String createPageComponentsTitle() {
        return RB.getString("label.prjinfopage.title.txt");
    }

    /**
     * This method sets the message to show on the page
     *
     * @return java.lang.String title to display in page
     */
    public String getLabelMessage() {
        return "";
    }

    /**
     * This method is used to provide a value back to the wizard container for
     * this page
     *
     * @return java.lang.Object data representing this page
     */
    protected Object getWizardValueForPage() {
        // Any non-blank value lets hidePage pass on Next.
        return "Final"; //This is arbitrary there is nothing
        //that can effect the page
    }

    /**
     * This method sets all of the information for a property sheet. It first
     * does some string formatting to get each individual property. An xml data
     * string is created and used with the ComponentInfo class to create a
     * PropertySheetModel which is then set on the PropertySheet. A
     * PropertySheet is then created to display the model. It used the
     * ComponentInfo class to create this information
     */
    private void createPropertyInfoTable() {

        String nameProperty = MessageFormat.format(XML_PROPERTY, "Name",
                "label.prjinfopage.name.txt");
        String locationProperty = MessageFormat.format(XML_PROPERTY, "Location",
                "label.prjinfopage.location.txt");
        String serverProperty = MessageFormat.format(XML_PROPERTY, "Server",
                "label.prjinfopage.server.txt");
        String serverDirProperty = MessageFormat.format(XML_PROPERTY, "ServerDir",
                "label.prjinfopage.serverdir.txt");

        String xml_compInfo = MessageFormat.format(XML_COMP_INFO, nameProperty, locationProperty,
                serverProperty, serverDirProperty);

        try {
            ComponentInfo cinfo = ComponentInfo.makeComponent(xml_compInfo);
            cinfo.applyResource();
            PropertyDescriptor[] pds = cinfo.getPropertyDescriptors();
            //Now that we have the information let's set it on the property sheet
            _propertyModel = new PropertySheetModel();
            _propertyModel.setPropertyDescriptors(pds);
            _propertySheet = new PropertySheet(_propertyModel);

            _propertySheet.setBorder(BorderFactory.createLineBorder(Color.BLACK));

            // A maximum width of 0 keeps the first column from showing.
            _propertySheet.getColumnModel().getColumn(0).setMaxWidth(0);
            // The sheet is display only.
            _propertySheet.setEnabled(false);

            // Fills in values at creation. Any failure here or above is printed, and construction
            // carries on.
            updatePropertyValues();

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * This method is invoked when the page becomes viewable
     *
     * @param flags are used to determine the reason for a show page call
     */
    public void showPage(int flags) {
        // Values are refreshed only when bit 1 or bit 4 is set. For example, flags 5 refresh and
        // flags 2 do not.
        if ((flags & 1) > 0 || (flags & 4) > 0) {
            updatePropertyValues();
        }
    }

    /**
     * This method updates the property model with the current selection the
     * user selected
     */
    private void updatePropertyValues() {
        //now lets set the proper values
        Map properties = new HashMap();
        // Assumes the page belongs to a ProjectWizard.
        ProjectWizard projectwiz = (ProjectWizard) wizard;
        properties.put("Name", projectwiz.getProjectName());
        //first let's strip out all the extra stuff around it
        String fullMetatdatPath = projectwiz.getMetadataServerPath();
        properties.put("Location", fullMetatdatPath.replace("SBIP://METASERVER", "").replace(
                "(Folder)", ""));
        properties.put("Server", projectwiz.getServer().getName());
        properties.put("ServerDir", projectwiz.getProjectPath());

        // The map keys must match the Property names built in createPropertyInfoTable.
        _propertyModel.setProperties(properties);
    }
}

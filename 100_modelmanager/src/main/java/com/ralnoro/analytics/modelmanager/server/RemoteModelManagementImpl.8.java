package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.template.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.SASDateTimeFormat;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteModelManagementImpl
{
    private ModelTemplateManager _modelTemplateManager;

    private synchronized void deleteMiningResultColumn(RelationalTable relationTable, MetadataInterface registerTask, Map<String, Variable> differentMap)
    {
        try
        {
            AssociationList columns = relationTable.getColumns();

            Column column = null;
            String comumnName = null;
            AnalyticColumn analyticColumn = null;
            Set<String> differentSet = differentMap.keySet();
            for (int j = columns.size() - 1; j >= 0; j--)
            {
                column = (Column) columns.get(j);
                comumnName = column.getColumnName();
                if (differentSet.contains(comumnName))
                {
                    differentSet.remove(comumnName);
                    differentMap.remove(comumnName);
                }
                else
                {
                    AssociationList analyticColumns = column.getAnalyticColumns();
                    for (int k = analyticColumns.size() - 1; k >= 0; k--)
                    {
                        analyticColumn = (AnalyticColumn) analyticColumns.get(k);
                        if (analyticColumn != null)
                        {
                            analyticColumn.delete();
                        }
                    }
                    column.delete();
                }
            }
            registerTask.update();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

    }

    private synchronized void addProjectVariable(RelationalTable relationTable, Map<String, Variable> differentMap, MdFactory factory, MdObjectStore store)
    {
        try
        {
            Set<String> differentSet = differentMap.keySet();
            Iterator<String> iterator = differentSet.iterator();

            String variableLevel = null;
            String reposFQID = relationTable.getFQID();
            String shortReposID = reposFQID.substring(0, reposFQID.indexOf("."));

            Variable variable = null;
            String variableName = null;

            Column column = null;
            AnalyticColumn analyticColumn = null;
            while (iterator.hasNext())
            {
                variableName = iterator.next();
                variable = differentMap.get(variableName);
                variableLevel = variable.getMeasurement();

                column = (Column) factory.createComplexMetadataObject(store, null, variableName, "Column", shortReposID);

                column.setColumnName(variableName);
                column.setSASColumnName(variableName);
                column.setDesc(variable.getDescription());

                column.setTable(relationTable);
                relationTable.getColumns().add(column);

                analyticColumn = (AnalyticColumn) factory.createComplexMetadataObject(store, null, variableName, "AnalyticColumn", shortReposID);
                analyticColumn.setName(variableName);
                analyticColumn.setLevel(variableLevel);

                column.getAnalyticColumns().add(analyticColumn);
                column.updateMetadataAll();
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

    }

    private void updateFixedExtensions(MetadataInterface regModel, MetadataInterface model) throws ServiceException, RemoteException

    {
        List extension = regModel.getExtensions();
        Iterator iterator = extension.iterator();
        boolean found1 = false;
        boolean found2 = false;
        boolean found3 = false;

        while (iterator.hasNext() && (!found1 || !found2 || !found3))
        {
            MetadataInterface o = (MetadataInterface) iterator.next();
            String name = o.getName();
            if (name.equals("EntityKey"))
            {
                Extension extObj = (Extension) o.getRepositoryEntity();
                extObj.setValue(model.getEntityKey());
                found1 = true;
            }
            else if (name.equals("EntityURL"))
            {
                Extension extObj = (Extension) o.getRepositoryEntity();
                extObj.setValue(model.getEntityURL());
                found2 = true;
            }
            else if (name.equals("BIPPath"))
            {
                Extension extObj = (Extension) o.getRepositoryEntity();
                extObj.setValue(model.getPathUrl().toString());
                found3 = true;
            }
        }

        regModel.update();
    }

    private void addOMRProperties(MetadataInterface regModel, Map props) throws ServiceException, RemoteException

    {

        props.remove("Function");

        props.remove("Algorithm");

        props.remove("Tool");

        String modeler = (String) props.get("Modeler");
        props.put("Developer", modeler);
        props.remove("Modeler");

        addOMRExtensions(regModel, props);
    }

    private void addOMRExtensions(MetadataInterface regModel, Map userProps) throws ServiceException, RemoteException

    {

        List extension = regModel.getExtensions();

        Iterator extIterator = null;

        if (userProps != null)
        {
            Set keys = userProps.keySet();

            Iterator iterator = keys.iterator();

            while (iterator.hasNext())
            {
                String key = (String) iterator.next();
                Object o = userProps.get(key);
                String value = "";
                if (o != null)
                {
                    if (o instanceof String)
                    {
                        value = (String) o;
                    }
                    else
                    {
                        value = o.toString();

                    }

                }
                if (value.length() < 1)
                {
                    continue;

                }

                // Adding user properties

                boolean found = false;

                extIterator = extension.iterator();

                while (extIterator.hasNext())
                {
                    MetadataInterface tempExt = (MetadataInterface) extIterator.next();

                    if (key.equals(tempExt.getName()))
                    {

                        found = true;

                        Extension extObj = (Extension) tempExt.getRepositoryEntity();

                        extObj.setValue(value);

                        break;

                    }

                }

                if (!found)
                {
                    regModel.addExtension(key, value, "");
                }

            }

        }

        // need to call update to save updates into repository

        regModel.update();

    }

    private void addOMRProperty(MetadataInterface obj, String name, String desc, String value) throws ServiceException, RemoteException

    {
        Root cm = (Root) obj.getRepositoryEntity();

        AssociationList propList = null;
        try
        {
            propList = cm.getProperties();
        }
        catch (MdException e)
        {

        }

        MdObjectStore store = (MdObjectStore) cm.getObjectStore();

        MdFactory factory = store.getFactory();

        Property prop = (Property) factory.createComplexMetadataObject(store, null, name, "Property", cm.getRepositoryID());

        prop.setDefaultValue(value);

        prop.setDesc(desc);

        if (propList != null)
        {
            propList.add(prop);
        }
    }

    private List getOMRProperties(MetadataInterface obj) throws ServiceException, RemoteException

    {
        List results = new ArrayList();

        Root cm = (Root) obj.getRepositoryEntity();

        Factory.getInstance();
        try
        {
            AssociationList propertyList = cm.getProperties();

            Iterator propIt = propertyList.iterator();

            while (propIt.hasNext())
            {
                Object o = propIt.next();
                results.add(o);
            }
        }
        catch (MdException ex)
        {

        }

        return results;

    }

    private ExecutionStatus publishReportUseSas(ReportingTaskInterface report, ChannelInterface channel, String desc, Map nameValues, boolean content) throws ServiceException, RemoteException

    {
        StringBuffer buf = new StringBuffer();
        // initiate package
        buf.append("\ndata _null_;");
        buf.append("\nrc=0;");
        buf.append("\nlength desc $ 255;");
        buf.append("\nlength nameV $ 1024;");
        buf.append("\ndesc='");
        buf.append(Utility.cleanStringConstantForSAS(report.getName(),'\''));
        buf.append("';");
        buf.append("\nnameV ='");
        String nvs = Utility.cleanStringConstantForSAS(getNameValues(nameValues, report),'\''); 
        buf.append(nvs);
        buf.append("';");
        buf.append("\nCall package_begin(pid, desc, nameV, rc);");
        buf.append(callError("Package init successful."));

        String reportUrl = report.getReportURL();

        buf.append(insertRef(reportUrl, "Report Link."));

        buf.append(getChannelString(channel, desc));

        String code = buf.toString();

        return executeAndClose(code);
    }

    private ExecutionStatus publishModelUseSas(AnalyticalModelInterface model, ChannelInterface channel, String desc, Map nameValues, boolean content) throws ServiceException, RemoteException, ModelValidationException, IOException

    {
        if (!model.isComplete())
        {
            throw new IllegalArgumentException("You should make sure model is complete before calling this method.");
        }

        String inputUrl = model.getModelInputAsStream().getEntityURL();

        String outputUrl = model.getModelOutputAsStream().getEntityURL();

        String scoreUrl = model.getScoreCode().getEntityURL();

        StringBuffer buf = new StringBuffer();

        // prepare post code and precode
        ContentInterface postCode = model.getModelPostCodeAsStream();

        boolean needInsertPostCode = false;

        if (postCode != null)
        {
            needInsertPostCode = true;

            buf.append(Utility.getUrlFileStatement(model, "smmpcode", "smmpostcode.sas", false, false));

        }

        String modelPrecode = null;
        String libName = model.getLibRef();
        String pmmlModelTemplateName= model.getModelTemplateName();
        if (null != libName && libName.trim().length() > 0)
        {
             modelPrecode = model.generatePreCode();
        }
        else
        {
            modelPrecode = generatePMMLmodelPreCode(pmmlModelTemplateName, model);
        }

        if (modelPrecode != null)
        {
            buf.append(modelPrecode);
        }

        // initiate package
        buf.append("\ndata _null_;");
        buf.append("\nrc=0;");
        buf.append("\ndesc='");
        buf.append(Utility.cleanStringConstantForSAS(model.getName(),'\'')); 
        buf.append("';");
        buf.append("\nnameV ='");
        String nvs = Utility.cleanStringConstantForSAS(getNameValues(nameValues, model),'\''); 
        buf.append(nvs);
        buf.append("';");
        buf.append("\nCall package_begin(pid, desc, nameV, rc);");
        buf.append(callError("Package init successful."));

        // insert url
        buf.append(insertRef(inputUrl, "Url for inputvar.xml."));

        buf.append(insertRef(outputUrl, "Url for outputvar.xml."));

        buf.append(insertRef(scoreUrl, "Url for score.sas"));

        if (content)
        {
            String templateName = model.getModelTemplateName();
            ModelTemplate template = _modelTemplateManager.getModelTemplate(templateName);

            List fileList = template.getAllFileList();

            Iterator iterator = fileList.iterator();

            while (iterator.hasNext())
            {
                FileDescriptor fd = (FileDescriptor) iterator.next();
                if (!fd.isReport())
                {
                    continue;
                }
                // check if the item is in the model or not
                if (model.getItem(fd.getName()) == null)
                {
                    continue;
                }

                if (fd.getFileref() == null || fd.getFileref().length() <= 1)
                {

                    continue;
                }

                buf.append(insertFileRef(fd.getFileref(), fd.getName(), fd.getType(), "", ""));

            }

            if (needInsertPostCode)
            {
                buf.append(insertFileRef("smmpcode", "smmpostcode.sas", "Text", "", ""));

            }

        }

        buf.append(getChannelString(channel, desc));

        String code = buf.toString();

        return executeAndClose(code);
    }

    private String getChannelString(ChannelInterface channel, String subject) throws ServiceException, RemoteException

    {
        StringBuffer buf = new StringBuffer();
        String channelStore = channel.getEntityURL();
        String repoID = getRepositoryId();
        String channelName = channel.getName();
        SimpleUserIdentity userIdentity = getUserInfo(channel.getRepository().getUserContext().getIdentities());

        String emailAddress = "";

        IdentityInterface pi = channel.getRepository().getUserContext().getPerson();

        if (pi != null && pi instanceof PersonInterface)
        {
            List emailList = ((PersonInterface) pi).getEmailAddresses();

            if (emailList != null && emailList.size() > 0)
            {
                emailAddress = (String) emailList.get(0);
            }
        }

        String user = (String) userIdentity.getPrincipal();
        String pw = (String) userIdentity.getCredential();

        int index = channelStore.indexOf("reposid=");

        if (index != -1)
        {
            String first = channelStore.substring(0, index);
            channelStore = first + "reposid=" + repoID;

        }
        buf.append("\nchannelStore= \"" + quotedForSAS(channelStore) + "\";");
        buf.append("\nchannelName= \"" + quotedForSAS(channelName) + "\";");
        buf.append("\nparent_url=\"\";");
        buf.append("\nuser = \"" + quotedForSAS(user) + "\";");
        buf.append("\nOptions nosource;");
        buf.append("\npassword = \"" + quotedForSAS(pw) + "\";");
        buf.append("\nOptions source;");
        buf.append("\nemailAddress=\"" + quotedForSAS(emailAddress) + "\";");
        buf.append("\nsubject=\"" + quotedForSAS(subject) + "\";");

        int transport = channel.getDeliveryTransport();

        if (transport == 2)
        {

            if (!emailAddress.equalsIgnoreCase(""))
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT, ARCHIVE_PATH\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, " + "emailAddress, emailAddress, subject," + "\"\",channelName);");
            }
            else
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, SUBJECT, ARCHIVE_PATH\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,\"\",channelName);");

            }

        }
        else if (transport == 3)
        {

            if (!emailAddress.equalsIgnoreCase(""))
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT, PARENT_URL\";");

                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, " + "emailAddress, emailAddress, subject,\"\",channelName);");
            }
            else
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, SUBJECT, PARENT_URL\";");

                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,\"\",channelName);");
            }

        }
        else
        {

            if (!emailAddress.equalsIgnoreCase(""))
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, " + "emailAddress, emailAddress, subject,channelName);");
            }
            else
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, SUBJECT\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,channelName);");
            }

        }
        buf.append("\nif rc ne 0 then do;");
        buf.append("\nmsg = sysmsg();");
        buf.append("\nput msg;");
        buf.append("\nend;");
        buf.append("\nCall package_end(pid, rc);");
        buf.append("run;");

        return buf.toString();
    }

    private String quotedForSAS(String value)
    {
        return Utility.cleanStringConstantForSAS(String.valueOf((Object) value), '"');
    }

    private String getRepositoryId()
    {
        try
        {
            UserContextInterface userContext = getLocalUserContext();

            return ((OMIRepositoryInterface) userContext.getAuthServer().getFoundationRepository()).getDefaultRepositoryId();
        }
        catch (ServiceException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e1)
        {
            e1.printStackTrace();
        }
        return null;

    }

    private String getNameValues(Map nameValues, MMFolderInterface model) throws ServiceException, RemoteException
    {
        StringBuffer buf = new StringBuffer();

        Set keys = null;
        Iterator iterator = null;

        if (nameValues != null)
        {
            keys = nameValues.keySet();
            iterator = keys.iterator();

            while (iterator.hasNext())
            {
                String key = (String) iterator.next();
                buf.append(key);
                buf.append("=");
                buf.append(nameValues.get(key));
                buf.append(" ");

            }

        }
        buf.append(" ");
        buf.append("model=\"");
        buf.append(model.getName());
        buf.append("\" ");

        if (model instanceof AnalyticalModelInterface)
        {

            AnalyticalModelInterface model1 = (AnalyticalModelInterface) model;

            buf.append("Repository=\"" + model1.getRepository().getUrl() + "\" ");

            buf.append("VersionName=\"" + model1.findParentVersion().getName() + "\" ");

            buf.append("ModelName=\"" + model1.getName() + "\" ");

            buf.append("ProjectPath=\"" + model1.findParentProject().getEntityURL() + "\" ");

            buf.append("ProjectUUID=\"" + model1.findParentProject().getGUID() + "\" ");

            buf.append("ModelUUID=\"" + model1.getGUID() + "\" ");

            buf.append("ModelProductionTimestamp=\"" + "\" ");

            buf.append("IsChampionModel=\"" + model1.isChampion() + "\" ");

            buf.append("ModelTool=\"" + model1.getModelTool() + "\" ");

            String modeler = model1.getMMAttribute("Modeler");
            if (modeler != null)
            {
                buf.append("Modeller=\"" + modeler + "\" ");
            }
            else
            {
                buf.append("Modeller=\"" + "\" ");

            }

            buf.append("Subject=\"" + "\" ");

            buf.append("ScoreCodeType=\"" + model1.getScoreCodeType() + "\" ");

            buf.append("MiningFunction=\"" + model1.getModelFunction() + "\" ");

            buf.append("Algorithm=\"" + model1.getModelAlgorithm() + "\" ");

            if (model1 instanceof PredictionModelInterface)
            {

                Variable targets[] = ((PredictionModelInterface) model1).getTarget();

                if (targets != null && targets.length > 0)
                {
                    buf.append("TargetName=\"" + targets[0].getName() + "\" ");
                }

            }

            buf.append("WhoPublished=\"" + getUserID() + "\" ");

            Date date = new Date(System.currentTimeMillis());

            double sasDate = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());

            buf.append("WhenPublished=\"" + Double.toString(sasDate) + "\" ");

            Map varMap = model1.getModelProjectVarMap();

            boolean needMap = true;

            if (varMap != null)
            {
                Set keySet = varMap.keySet();

                Iterator iterator1 = keySet.iterator();

                while (iterator1.hasNext())
                {
                    String key = (String) iterator1.next();
                    String value = (String) varMap.get(key);

                    if (value != null && value.trim().length() > 0)
                    {
                        if (needMap)
                        {
                            buf.append("ModelProjectVarMap=\"");
                            needMap = false;
                        }

                        buf.append(key);
                        buf.append(" eq ");
                        buf.append(value);
                        buf.append("; ");

                    }

                }

                if (!needMap)
                {
                    buf.append("\" ");
                }

            }

        }

        Map userAttrs = model.getMMUserAttributes();
        keys = userAttrs.keySet();
        iterator = keys.iterator();

        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            buf.append(key);
            buf.append("=\"");
            buf.append(userAttrs.get(key));
            buf.append("\" ");

        }

        List list = model.getKeywords();
        iterator = list.iterator();

        while (iterator.hasNext())
        {
            buf.append(iterator.next());
            buf.append(" ");

        }

        return buf.toString();
    }

    private String insertFileRef(String ref, String desc, String filetype, String mimetype, String nameValues)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("\ncall insert_file(pid, \"fileref:");
        buf.append(ref);
        buf.append("\",\"" + filetype);
        buf.append("\",\"" + mimetype);
        buf.append("\", \"" + desc);
        buf.append("\",\"" + nameValues);
        buf.append("\",rc);");
        buf.append(callError("File " + ref + " is inserted into the package."));

        return buf.toString();

    }

    private String insertRef(String ref, String desc)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("\ncall insert_ref(pid, \"HTML\", \"");
        buf.append("%nrstr(");
        buf.append(ref);
        buf.append(")");
        buf.append("\",\"");
        buf.append(desc);
        buf.append("\",\"\", rc);");
        buf.append(callError("Reference " + ref + " is inserted into the package."));

        return buf.toString();

    }

}

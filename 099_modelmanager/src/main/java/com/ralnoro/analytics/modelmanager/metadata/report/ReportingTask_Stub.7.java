package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.core.ReportType;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// Remote stub that forwards reporting task calls to the server, using either the
// reflective method handles or the numbered operations.
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    private static boolean useNewInvoke;
    private static Method $method_getPreCode_89;
    private static Method $method_getPreviousVersionNames_90;
    private static Method $method_getProperties_91;
    private static Method $method_getPropertyTemplateName_92;
    private static Method $method_getRemarksList_93;
    private static Method $method_getReportCodeDirectoryPath_94;
    private static Method $method_getReportTemplateDirectoryPath_95;
    private static Method $method_getReportType_96;
    private static Method $method_getReportURL_97;
    private static Method $method_getReposId_98;
    private static Method $method_getReposKey_99;
    private static Method $method_getRepository_100;
    private static Method $method_getRepositoryEntity_101;
    private static Method $method_getSASCode_102;
    private static Method $method_getSASLog_103;
    private static Method $method_getSASOutput_104;
    private static Method $method_getServerName_105;
    private static Method $method_getSubfolder_106;
    private static Method $method_getSubfolders_107;
    private static Method $method_getSubfolders_108;
    private static Method $method_getTemplate_109;
    private static Method $method_getTemplateName_110;
    private static Method $method_getTextAttachment_111;

	public String getPreCode() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getPreCode_89, (Object[])null, 3704499144208852440L);
            }
            RemoteCall call = ref.newCall(this, operations, 89, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	public List getPreviousVersionNames() throws ServiceException, RemoteException {
	   try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getPreviousVersionNames_90, (Object[])null, 7204703858847556635L);
            }
            RemoteCall call = ref.newCall(this, operations, 90, -2076132972007080489L);
            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	public Map getProperties() throws RemoteException, ServiceException {
		try {
            if (useNewInvoke) {
                return (Map)ref.invoke(this, $method_getProperties_91, (Object[])null, -1106738996309419255L);
            }
            RemoteCall call = ref.newCall(this, operations, 91, -2076132972007080489L);
            ref.invoke(call);

            Map result;
            try {
                ObjectInput in = call.getInputStream();
                result = (Map)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getPropertyTemplateName() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getPropertyTemplateName_92, (Object[])null, -362215203901184215L);
            }
            RemoteCall call = ref.newCall(this, operations, 92, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public List getRemarksList() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getRemarksList_93, (Object[])null, -2226885436011130726L);
            }
            RemoteCall call = ref.newCall(this, operations, 93, -2076132972007080489L);
            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReportCodeDirectoryPath() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReportCodeDirectoryPath_94, (Object[])null, 5466598642428954878L);
            }
            RemoteCall call = ref.newCall(this, operations, 94, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReportTemplateDirectoryPath() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReportTemplateDirectoryPath_95, (Object[])null, 7484106769300522125L);
            }
            RemoteCall call = ref.newCall(this, operations, 95, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public ReportType getReportType() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (ReportType)ref.invoke(this, $method_getReportType_96, (Object[])null, 4873944075500820245L);
            }
            RemoteCall call = ref.newCall(this, operations, 96, -2076132972007080489L);
            ref.invoke(call);

            ReportType result;
            try {
                ObjectInput in = call.getInputStream();
                result = (ReportType)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReportURL() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReportURL_97, (Object[])null, 2838875184862057052L);
            }
            RemoteCall call = ref.newCall(this, operations, 97, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReposId() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReposId_98, (Object[])null, -6821354962582609225L);
            }
            RemoteCall call = ref.newCall(this, operations, 98, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReposKey() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReposKey_99, (Object[])null, -129831054376263649L);
            }
            RemoteCall call = ref.newCall(this, operations, 99, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public RepositoryInterface getRepository() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (RepositoryInterface)ref.invoke(this, $method_getRepository_100, (Object[])null, -111660984176700213L);
            }
            RemoteCall call = ref.newCall(this, operations, 100, -2076132972007080489L);
            ref.invoke(call);

            RepositoryInterface result;
            try {
                ObjectInput in = call.getInputStream();
                result = (RepositoryInterface)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public Object getRepositoryEntity() throws RemoteException {
		try {
            if (useNewInvoke) {
                return ref.invoke(this, $method_getRepositoryEntity_101, (Object[])null, 7600504658432399519L);
            }
            RemoteCall call = ref.newCall(this, operations, 101, -2076132972007080489L);
            ref.invoke(call);

            Object result;
            try {
                ObjectInput in = call.getInputStream();
                result = in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getSASCode() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getSASCode_102, (Object[])null, -1754867573293391146L);
            }
            RemoteCall call = ref.newCall(this, operations, 102, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getSASLog() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getSASLog_103, (Object[])null, 8797569388125271251L);
            }
            RemoteCall call = ref.newCall(this, operations, 103, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getSASOutput() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getSASOutput_104, (Object[])null, 5376109252119640664L);
            }
            RemoteCall call = ref.newCall(this, operations, 104, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getServerName() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getServerName_105, (Object[])null, -8860807504110107708L);
            }
            RemoteCall call = ref.newCall(this, operations, 105, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (FolderInterface)ref.invoke(this, $method_getSubfolder_106, new Object[]{name}, 311806701885225692L);
            }
            RemoteCall call = ref.newCall(this, operations, 106, -2076132972007080489L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);

            FolderInterface result;
            try {
                ObjectInput in = call.getInputStream();
                result = (FolderInterface)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public List getSubfolders() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getSubfolders_107, (Object[])null, -137746283044323391L);
            }
            RemoteCall call = ref.newCall(this, operations, 107, -2076132972007080489L);
            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getSubfolders_108, new Object[]{new Boolean(recursive)}, -4451292950316998623L);
            }
            RemoteCall call = ref.newCall(this, operations, 108, -2076132972007080489L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeBoolean(recursive);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public ReportTemplate getTemplate() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (ReportTemplate)ref.invoke(this, $method_getTemplate_109, (Object[])null, 6701898502051135154L);
            }
            RemoteCall call = ref.newCall(this, operations, 109, -2076132972007080489L);
            ref.invoke(call);

            ReportTemplate result;
            try {
                ObjectInput in = call.getInputStream();
                result = (ReportTemplate)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getTemplateName() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getTemplateName_110, (Object[])null, -53140803014610471L);
            }
            RemoteCall call = ref.newCall(this, operations, 110, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
            if (useNewInvoke) {
                return (Reader)ref.invoke(this, $method_getTextAttachment_111, new Object[]{name}, 7208091939597851572L);
            }
            RemoteCall call = ref.newCall(this, operations, 111, -2076132972007080489L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);

            Reader result;
            try {
                ObjectInput in = call.getInputStream();
                result = (Reader)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

}

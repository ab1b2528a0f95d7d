package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/*
 * Remote stub that forwards the setter, transaction and lifecycle calls of
 * the model to the server.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Chooses the call path for every method below. When true, each call goes through the
     * reflected $method_ field and its own per-method hash. When false, it goes through newCall
     * with an operation index and the shared interface hash. The flag is read on every call, so
     * both paths must stay valid for each method.
     */
    private static boolean useNewInvoke;
    /**
     * Each field's numeric suffix equals the operation index the same method uses on the newCall
     * path. For example, setFolderType uses 171 in both places. Keep the two paired when adding or
     * reordering methods.
     */
    private static Method $method_setFolderType_171;
    private static Method $method_setGUID_172;
    private static Method $method_setGeneralProperties_173;
    private static Method $method_setKeywords_174;
    private static Method $method_setMMAttribute_175;
    private static Method $method_setMMAttributes_176;
    private static Method $method_setMMUserAttributes_177;
    private static Method $method_setModelAlgorithm_178;
    private static Method $method_setModelFunction_179;
    private static Method $method_setModelProjectVarMap_180;
    private static Method $method_setModelTool_181;
    private static Method $method_setName_182;
    private static Method $method_setOwner_183;
    private static Method $method_setPermission_184;
    private static Method $method_setProperties_185;
    private static Method $method_setPublishedDate_186;
    private static Method $method_setRemarksList_187;
    private static Method $method_setRepository_188;
    private static Method $method_setScorecode_189;
    private static Method $method_setUserProperties_190;
    private static Method $method_startTransaction_191;
    private static Method $method_transactionEvent_192;
    private static Method $method_uncheckout_193;
    private static Method $method_update_194;
    private static Method $method_validateModelForProject_195;
    private static Method $method_version_196;

    /**
     * Forwards folderType to the remote object. Local state is not touched and nothing is
     * returned.
     */
    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long is the hash the server uses to find setFolderType. It must match the
                // server's hash for this exact signature, or dispatch fails.
                ref.invoke(this, $method_setFolderType_171, new Object[]{folderType}, -7787676360753664499L);
            } else {
                // 171 indexes the operations table. The long is the interface hash, which is the
                // same for every method here. Both must match what the server expects for this
                // interface.
                RemoteCall call = ref.newCall(this, operations, 171, -1777591096497547123L);
                try {
                    // On this path arguments are written by hand. They must be written in
                    // parameter order, because the server reads them back in that order.
                    call.getOutputStream().writeObject(folderType);
                } catch (IOException e) {
                    // A failure while writing arguments means the request was never fully sent. It
                    // is reported as MarshalException, which is a RemoteException.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // ref.done follows a successful invoke to release the call. The method has no
                // return value, so nothing is read back.
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Wrapping in UnexpectedException, itself a RemoteException, keeps the method within
            // its declared throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it reaches the caller through the RuntimeException
     * branch. ServiceException is not declared here, so one raised by the call is wrapped as
     * UnexpectedException.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setGUID_172, new Object[]{guid}, -8022097097633271269L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 172, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(guid);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setGeneralProperties_173, new Object[]{properties}, -2076829255794239846L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 173, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setKeywords_174, new Object[]{keywords}, -1309350114524522354L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 174, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(keywords);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * Both arguments are Strings. If they were sent in the wrong order, name and value would swap
     * without any type error.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // On this path name comes first and value second in the array, matching the remote
                // method's parameter order.
                ref.invoke(this, $method_setMMAttribute_175, new Object[]{name, value}, 1997335002187127042L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 175, -1777591096497547123L);
                try {
                    // One stream is fetched and reused so that both arguments land in the same
                    // call, name first, then value.
                    ObjectOutput outputStream = call.getOutputStream();
                    outputStream.writeObject(name);
                    outputStream.writeObject(value);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMAttributes_176, new Object[]{attributes}, -3453512166758049412L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 176, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(attributes);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMUserAttributes_177, new Object[]{attributes}, -6103154828678073158L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 177, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(attributes);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelAlgorithm_178, new Object[]{algorithm}, -7458125299325738408L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 178, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(algorithm);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setModelFunction(String function) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelFunction_179, new Object[]{function}, -808264258430679601L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 179, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(function);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelProjectVarMap_180, new Object[]{varMap}, 3578100104315615462L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 180, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(varMap);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setModelTool(String tool) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelTool_181, new Object[]{tool}, 835629781681201917L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 181, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(tool);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * Only RemoteException is declared here. Any other checked exception from the call therefore
     * arrives wrapped in UnexpectedException rather than as a ServiceException.
     */
    public void setName(String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setName_182, new Object[]{name}, 1344297395548290975L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 182, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setOwner_183, new Object[]{owner}, -5252102759142200383L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 183, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(owner);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * Sends identity and permission together in one call, so the server receives both or neither.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The array holds identity and then permission. The newCall path below writes them
                // in the same order.
                ref.invoke(this, $method_setPermission_184, new Object[]{identity, permission}, 3407969378909405818L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 184, -1777591096497547123L);
                try {
                    ObjectOutput outputStream = call.getOutputStream();
                    outputStream.writeObject(identity);
                    outputStream.writeObject(permission);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * The throws clause lists RemoteException before ServiceException, unlike its neighbours.
     * Order in a throws clause has no effect, and ServiceException still passes through unchanged.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setProperties_185, new Object[]{properties}, -4406590306618415332L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 185, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * The Date is sent as a serialized value, so it travels in the request independently of the
     * caller's instance.
     */
    public void setPublishedDate(Date date) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setPublishedDate_186, new Object[]{date}, 2217682910737367650L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 186, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(date);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setRemarksList_187, new Object[]{remarks}, 3751382643998809091L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 187, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(remarks);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * Like setGUID, this declares no ServiceException. Checked failures other than RemoteException
     * come back as UnexpectedException.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setRepository_188, new Object[]{repository}, -590793409437549854L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 188, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(repository);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setScorecode(String scorecode) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setScorecode_189, new Object[]{scorecode}, 3309530902329721816L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 189, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(scorecode);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    public void setUserProperties(Map properties) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setUserProperties_190, new Object[]{properties}, -2239297007928827940L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 190, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * This is the only method here with a result. Both paths must hand back a MetadataInterface or
     * fail.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The reflected path returns the result object directly. If the server returns
                // something else, the cast throws ClassCastException, which passes through the
                // RuntimeException branch unchanged.
                return (MetadataInterface) ref.invoke(this, $method_startTransaction_191, null, -689457942801763159L);
            }
            // This path writes no arguments, so invoke can run straight after newCall.
            RemoteCall call = ref.newCall(this, operations, 191, -1777591096497547123L);
            ref.invoke(call);
            try {
                // The result is read from the call's input stream only after invoke has returned.
                return (MetadataInterface) call.getInputStream().readObject();
            } catch (IOException e) {
                // A stream failure while reading the result becomes UnmarshalException, which is a
                // RemoteException.
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                // ClassNotFoundException means the local side lacks the class of the returned
                // object. It is reported the same way as a stream failure.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done sits in finally so the call is released even when reading or casting the
                // result fails. In the void methods, done is reached only after invoke succeeds.
                ref.done(call);
            }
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

    /**
     * Declares only RemoteException, so any checked exception from the remote side arrives as
     * UnexpectedException.
     */
    public void transactionEvent(MetadataInterface metadata) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_transactionEvent_192, new Object[]{metadata}, 8887735454357848532L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 192, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(metadata);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments and returns nothing. Success is signalled only by returning without an
     * exception.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // With no arguments, null is passed in place of the parameter array.
                ref.invoke(this, $method_uncheckout_193, null, -5716341387863267811L);
            } else {
                // Nothing is written to the call's output stream, because the remote method takes
                // no parameters.
                RemoteCall call = ref.newCall(this, operations, 193, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * Like uncheckout and version, this sends no data. It relies on the server-side object's
     * current state.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_update_194, null, 1280084423979775606L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 194, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * There is no return value. A failed validation can only reach the caller as one of the
     * declared exceptions.
     */
    public void validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_validateModelForProject_195, new Object[]{project}, -6624860172622393789L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 195, -1777591096497547123L);
                try {
                    // The project is serialized into the request, so the server works on its own
                    // received copy of this argument.
                    call.getOutputStream().writeObject(project);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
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

    /**
     * Operation index 196 is the last in this block. Any method added after it must take the next
     * index on both paths.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_version_196, null, 8832550225779068552L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 196, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
            return;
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
}

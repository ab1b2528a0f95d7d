package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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

/**
 * Client-side RMI stub: each method forwards its call through the inherited remote reference ref
 * and returns whatever the remote object sends back. Every method has the same two-path shape, so
 * a change to one path or to the exception handling belongs in all of them. The operation numbers
 * and hashes passed to ref must match the remote side, or the call fails there.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try
        {
            // When useNewInvoke is set, the call goes through the reflective Method and its
            // per-method hash, and ref marshals, sends and cleans up by itself. The code below
            // runs only when the flag is clear.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
            // Legacy path: 44 is this method's index in operations, and the long is the interface
            // hash shared by every method in this stub. Changing either one on only one side
            // breaks the call.
            RemoteCall call = ref.newCall(this, operations, 44, -147549099606066123L);
            // No arguments to write, so the call is sent at once.
            ref.invoke(call);
            try
            {
                // The cast must match the type the remote side returns. A different type raises
                // ClassCastException, which is a RuntimeException and leaves through the first
                // catch below unwrapped.
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                // UnmarshalException is a RemoteException, so it passes through the
                // RemoteException catch unchanged rather than being wrapped.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                // A returned class that cannot be loaded on this side is reported the same way as
                // a broken stream.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                // Releases the call whether or not reading the result succeeded. It covers only
                // the read, so it runs only for calls whose ref.invoke returned; a failure in
                // newCall or invoke does not reach it.
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            // Rethrown first so that the final catch of Exception cannot wrap unchecked
            // exceptions.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            // Declared by this method, so it is passed on unchanged.
            throw e;
        }
        catch(Exception e)
        {
            // Any other checked exception is not in the throws clause, so it has to be wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getExtensions()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
            RemoteCall call = ref.newCall(this, operations, 45, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getFolderType()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
            RemoteCall call = ref.newCall(this, operations, 46, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so it has no ServiceException catch.
     */
    public String getGUID()
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
            RemoteCall call = ref.newCall(this, operations, 47, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Here a ServiceException, like any checked exception other than RemoteException, ends
            // up wrapped in UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (Map)ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
            RemoteCall call = ref.newCall(this, operations, 48, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Map)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getHistory()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
            RemoteCall call = ref.newCall(this, operations, 49, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
            RemoteCall call = ref.newCall(this, operations, 50, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
            RemoteCall call = ref.newCall(this, operations, 51, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Looks up one item by name; the result is whatever MetadataInterface the remote side sends
     * back.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // Arguments go in an array in declared parameter order, with the per-method hash
            // identifying the overload.
            if(useNewInvoke)
                return (MetadataInterface)ref.invoke(this, $method_getItem_52, new Object[] {
                    name
                }, 4163538316302492373L);
            // On this path the arguments must be written to the call's stream before ref.invoke
            // sends it.
            RemoteCall call = ref.newCall(this, operations, 52, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            }
            catch(IOException e)
            {
                // Writing failed before anything was sent. MarshalException is a RemoteException,
                // so it leaves through that catch unchanged.
                throw new MarshalException("error marshalling arguments", e);
            }
            // Must follow the writes, because the remote side reads the arguments back from the
            // stream in the order they were written.
            ref.invoke(call);
            try
            {
                return (MetadataInterface)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Class argument is serialized, so the remote side must be able to load that class.
     * Otherwise the call fails there.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (MetadataInterface)ref.invoke(this, $method_getItemByClass_53, new Object[] {
                    name, itemClass
                }, 1826641818706392452L);
            RemoteCall call = ref.newCall(this, operations, 53, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // Written in parameter order, name then itemClass, which is the order the remote
                // side reads them. Swapping the two writes breaks the call.
                out.writeObject(name);
                out.writeObject(itemClass);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (MetadataInterface)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same lookup with a type string instead of a Class.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (MetadataInterface)ref.invoke(this, $method_getItemByType_54, new Object[] {
                    name, type
                }, -3051022734743352874L);
            RemoteCall call = ref.newCall(this, operations, 54, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // Order must match the parameter list: name first, then type.
                out.writeObject(name);
                out.writeObject(type);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (MetadataInterface)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
            RemoteCall call = ref.newCall(this, operations, 55, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends only a Class, so the same loading rule as getItemByClass applies on the remote side.
     */
    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getItemsByClass_56, new Object[] {
                    itemClass
                }, -8715157264329806954L);
            RemoteCall call = ref.newCall(this, operations, 56, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(itemClass);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Filters the folder's items by a type string; one String argument is written.
     */
    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getItemsByType_57, new Object[] {
                    type
                }, 6864106479745156699L);
            RemoteCall call = ref.newCall(this, operations, 57, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(type);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; any other checked exception is wrapped below.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
            RemoteCall call = ref.newCall(this, operations, 58, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Reads one attribute by name; the single argument is written before the call is sent.
     */
    public String getMMAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getMMAttribute_59, new Object[] {
                    name
                }, 8535787158898804190L);
            RemoteCall call = ref.newCall(this, operations, 59, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (Map)ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
            RemoteCall call = ref.newCall(this, operations, 60, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Map)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No-argument overload of getMMPath, operation 61; it declares ServiceException, unlike the
     * overload that takes a value.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
            RemoteCall call = ref.newCall(this, operations, 61, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload taking a value. Its own operation number 62 and its own hash keep it apart from the
     * no-argument form, so the numbers of the two overloads must not be swapped. Only
     * RemoteException is declared.
     */
    public String getMMPath(String value)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getMMPath_62, new Object[] {
                    value
                }, 2975879766245060420L);
            // 62, not 61: on this path the operation number alone tells the remote side which
            // overload to run.
            RemoteCall call = ref.newCall(this, operations, 62, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(value);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (Map)ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
            RemoteCall call = ref.newCall(this, operations, 63, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Map)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (Date)ref.invoke(this, $method_getModifyDate_64, null, -6340275859991883193L);
            RemoteCall call = ref.newCall(this, operations, 64, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Date)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a checked ServiceException from the call would arrive
     * wrapped in UnexpectedException.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getName_65, null, 6317137956467216454L);
            RemoteCall call = ref.newCall(this, operations, 65, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Chooses between the two call paths in every method. It is read on each call, and as a static
     * it is shared by all instances of this stub.
     */
    private static boolean useNewInvoke;
    /**
     * One Method per remote method, used only on the useNewInvoke path; the numeric suffix matches
     * the operation number used on the legacy path.
     */
    private static Method $method_getEntityURL_44;
    private static Method $method_getExtensions_45;
    private static Method $method_getFolderType_46;
    private static Method $method_getGUID_47;
    private static Method $method_getGeneralProperties_48;
    private static Method $method_getHistory_49;
    private static Method $method_getHistoryAsString_50;
    private static Method $method_getIdentities_51;
    private static Method $method_getItem_52;
    private static Method $method_getItemByClass_53;
    private static Method $method_getItemByType_54;
    private static Method $method_getItems_55;
    private static Method $method_getItemsByClass_56;
    private static Method $method_getItemsByType_57;
    private static Method $method_getKeywords_58;
    private static Method $method_getMMAttribute_59;
    private static Method $method_getMMAttributes_60;
    private static Method $method_getMMPath_61;
    /**
     * The two getMMPath overloads need separate Method fields, because a Method identifies the
     * parameter list as well as the name.
     */
    private static Method $method_getMMPath_62;
    private static Method $method_getMMUserAttributes_63;
    private static Method $method_getModifyDate_64;
    private static Method $method_getName_65;
}

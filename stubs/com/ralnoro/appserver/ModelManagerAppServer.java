// Stand-in for the platform's application server as its clients find it in the RMI registry of its host (the
// AppServer bound as ActivatableAppServerImpl), for the model manager hosted by ModelManagerWebHost: it signs a user
// with a password on and hands the session the model manager application (ModelManagement), whose server objects
// (RemoteModelManagement, the model repository ModelManagerDefaultRepo, its folders, model groups, projects and
// versions) are answered by the hosted MmRepositoryService over Spring's HTTP invoker. Members that this stand-in
// does not know answer nothing (null, false, 0); administration is refused.
package com.ralnoro.appserver;

import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelManagement;
import com.ralnoro.analytics.modelmanager.RemoteModelManagement;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.apps.session.AppServer;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteAdminInterface;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteSessionLink;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.apps.session.server.RemoteSessionLinkImpl;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class ModelManagerAppServer implements AppServer
{
    public static final String REPOSITORY = "ModelManagerDefaultRepo";

    private final MMRepositoryServiceInterface repository;

    private ModelManagerAppServer(String servicesUrl)
    {
        HttpInvokerProxyFactoryBean bean = new HttpInvokerProxyFactoryBean();
        bean.setServiceInterface(MMRepositoryServiceInterface.class);
        bean.setServiceUrl(servicesUrl + "/MmRepositoryService");
        bean.afterPropertiesSet();
        repository = (MMRepositoryServiceInterface) bean.getObject();
    }

    /** The model manager hosted at host:port (ModelManagerWebHost), or null when its services do not answer there. */
    public static ModelManagerAppServer find(String host, int port)
    {
        String url = "http://" + host + ":" + port + ModelManagerWebHost.SERVICES_CONTEXT + "/remote";
        try
        {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "/MmRepositoryService").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            int code = c.getResponseCode();
            c.disconnect();
            return code == HttpURLConnection.HTTP_NOT_FOUND ? null : new ModelManagerAppServer(url);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public Map getConfiguration() { return new HashMap(); }

    public String getImplementationVersion() { return "0"; }

    /** A session of the user named in the arguments ("user", "password"). */
    public RemoteSessionLink newSession(Map configuration) throws PlatformException
    {
        String u = configuration == null ? null : (String) configuration.get("user");
        String pw = configuration == null ? null : (String) configuration.get("password");
        if (u == null || u.length() == 0 || pw == null) throw new PlatformException("no user or password");
        return new RemoteSessionLinkImpl(u, pw, new RemoteSessionImpl(u)
        {
            public RemoteApplication getApplication(String name)
            {
                return (RemoteApplication) proxy(new Handler(name), RemoteApplication.class, RemoteModelManagement.class);
            }
        });
    }

    public RemoteAdminInterface getAdminInterface(String userName, String password) throws PlatformException
    {
        throw new PlatformException("no administration here");
    }

    public String getStatus(int statusTypes) { return "model manager at " + REPOSITORY; }

    public String[] verifyApplicationAvailability(String name, boolean block) { return new String[0]; }

    private static Object proxy(InvocationHandler h, Class<?>... interfaces)
    {
        return Proxy.newProxyInstance(ModelManagerAppServer.class.getClassLoader(), interfaces, h);
    }

    /** The object of the repository that the hosted service sent, as the client's interface of its type. */
    private Object wrap(MetadataDTO dto)
    {
        if (dto == null) return null;
        Class<?> type = "ModelGroup".equals(dto.getType()) ? ModelGroupInterface.class
                : "Project".equals(dto.getType()) ? ProjectInterface.class
                : "Version".equals(dto.getType()) ? VersionInterface.class
                : "MMFolder".equals(dto.getType()) ? MMFolderInterface.class : MetadataInterface.class;
        return proxy(new Handler(dto), type);
    }

    /** The hosted repository's key (//REPOSITORY/PATH/TYPE) of a key the client built (TYPE+dav://REPOSITORY/PATH/TYPE). */
    private static String hostedKey(String key)
    {
        return key != null && key.contains("+dav:") ? key.substring(key.indexOf("+dav:") + 5) : key;
    }

    private static Object defaultValue(Class<?> t)
    {
        if (!t.isPrimitive() || t == void.class) return null;
        return t == boolean.class ? Boolean.FALSE : t == char.class ? Character.valueOf((char) 0)
                : t == long.class ? Long.valueOf(0) : t == double.class ? Double.valueOf(0) : t == float.class ? Float.valueOf(0)
                : t == byte.class ? Byte.valueOf((byte) 0) : t == short.class ? Short.valueOf((short) 0) : Integer.valueOf(0);
    }

    /** Answers the application (by its name), the repository (name null, no object) or an object of it. */
    private class Handler implements InvocationHandler
    {
        private final String name;
        private final MetadataDTO dto;

        Handler(String name) { this.name = name; this.dto = null; }

        Handler(MetadataDTO dto) { this.name = null; this.dto = dto; }

        public Object invoke(Object self, Method m, Object[] a) throws Throwable
        {
            String n = m.getName();
            int args = a == null ? 0 : a.length;
            if (n.equals("equals") && args == 1) return self == a[0];
            if (n.equals("hashCode") && args == 0) return System.identityHashCode(self);
            Object r = dto != null ? object(n, args) : name != null ? application(n, a) : repository(n, a);
            return r == null ? defaultValue(m.getReturnType()) : r;
        }

        private Object application(String n, Object[] a) throws Exception
        {
            if (n.equals("getLocalClass")) return ModelManagement.class.getName();
            if (n.equals("getName") || n.equals("toString")) return name;
            if (n.equals("getConfiguration")) return new HashMap();
            if (n.equals("getUserName")) return ((RemoteSession) a[0]).getUserid();
            if (n.equals("getMMRepositories"))
                return new ArrayList<Object>(Collections.singletonList(proxy(new Handler((String) null), MMRepository.class)));
            if (n.equals("getRepositoryDefs")) return new ArrayList<Object>();
            return null;
        }

        private Object repository(String n, Object[] a) throws Exception
        {
            if (n.equals("getName") || n.equals("toString")) return REPOSITORY;
            if ((n.equals("getRootFolder") || n.equals("createRootFolder")) && a == null) return wrap(repository.getRootFolder());
            if (n.equals("getObjectByEntityKey")) return wrap(repository.getObjectByEntityKey(hostedKey((String) a[0])));
            if (n.equals("getObjectByUUID")) return wrap(repository.getObjectByUUID((String) a[0]));
            if (n.equals("createModelGroup"))
            {
                String parent = a.length > 2 ? ((Handler) Proxy.getInvocationHandler(a[2])).dto.getId() : repository.getRootFolder().getId();
                return wrap(repository.createFolderObject((String) a[0], (String) a[1], parent, "ModelGroup"));
            }
            return null;
        }

        private Object object(String n, int args)
        {
            if (args == 0)
            {
                if (n.equals("getName") || n.equals("toString")) return dto.getName();
                if (n.equals("getDescription")) return dto.getDescription();
                if (n.equals("getGUID") || n.equals("getUuid")) return dto.getUuid();
                if (n.equals("getId")) return dto.getId();
                // TYPE+dav: and the hosted key (//REPOSITORY/PATH/TYPE): the key the client builds from a path
                if (n.equals("getEntityKey")) return dto.getType() + "+dav:" + dto.getEntityKey();
            }
            return null;
        }
    }
}

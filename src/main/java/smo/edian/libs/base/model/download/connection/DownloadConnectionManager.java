/*
 * Tracks, per download, the service connections and listeners tied to it, keyed by the MD5 of the
 * download URL. bind records both under that key and then hands off to the subclass's
 * startBinding, which does the actual service binding. The two concurrent maps are the only shared
 * state: the listener map is read and pruned by the listener methods, and the connection map is
 * drained by unbind and unbindAll, which call Context.unbindService on each stored connection.
 * unbindAll also empties the listener map.
 */
package smo.edian.libs.base.model.download.connection;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadListener;
import smo.edian.libs.base.util.Md5Utils;

/**
 * 下载连接管理
 */
public abstract class DownloadConnectionManager extends Binder {

    /**
     * Listeners per download key; bind adds a listener only if it is not already in that key's
     * list.
     */
    private ConcurrentHashMap<String, ArrayList<DownloadListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Connections per download key; bind appends without checking, so binding the same connection
     * twice stores it twice and unbind then unbinds it twice.
     */
    private ConcurrentHashMap<String, ArrayList<ServiceConnection>> connections = new ConcurrentHashMap<>();

    /**
     * 触发绑定服务接口，调用者需要实现此接口
     */
    protected abstract boolean startBinding(ServiceConnection conn, String key, DownloadRequest request);

    /**
     * Returns false without recording anything when conn or request is null or the URL does not
     * start with "http"; otherwise the result is whatever startBinding returns.
     */
    public boolean bind(ServiceConnection conn, DownloadRequest request, DownloadListener listener) {
        boolean result = false;

        if (conn != null && request != null && request.getUrl() != null && request.getUrl().startsWith("http")) {
            // The MD5 of the URL is the key, so two requests for the same URL share one set of
            // connections and listeners.
            String key = Md5Utils.md5(request.getUrl());

            ArrayList<ServiceConnection> keyConnections = this.getConnections(key);
            keyConnections.add(conn);
            // getConnections hands back a fresh unattached list for a new key, so this put is what
            // actually stores it.
            this.connections.put(key, keyConnections);

            if (listener != null) {
                ArrayList<DownloadListener> keyListeners = this.getListeners(key);
                if (!keyListeners.contains(listener)) {
                    keyListeners.add(listener);
                }
                // Same reason as above: a new key's list exists in the map only after this put.
                this.listeners.put(key, keyListeners);
            }

            result = this.startBinding(conn, key, request);
        }

        return result;
    }

    /**
     * 移除一个监听器
     */
    public void removeListener(DownloadListener listener) {
        // Removes the listener from every key's list but leaves empty lists in the map.
        for (Map.Entry<String, ArrayList<DownloadListener>> entry : this.listeners.entrySet()) {
            ArrayList<DownloadListener> list = entry.getValue();
            if (list != null && list.size() >= 1) {
                list.remove(listener);
            }
        }
    }

    /**
     * 清除所有监听器
     */
    public void clearListeners() {
        Iterator<Map.Entry<String, ArrayList<DownloadListener>>> iterator = this.listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            ArrayList<DownloadListener> list = iterator.next().getValue();
            if (list == null && list.size() <= 0) {
            } else {
                list.clear();
            }
            iterator.remove();
        }
        this.listeners.clear();
    }

    /**
     * 移除一个指定下载的所有监听器
     */
    public void removeListeners(String key) {
        if (key != null) {
            ArrayList<DownloadListener> list = this.listeners.get(key);
            if (list != null && list.size() > 0) {
                list.clear();
            }
            // Drops the key even when its list was already empty or absent.
            this.listeners.remove(key);
        }
    }


    /**
     * 获取一个指定下载的所有监听器
     */
    public ArrayList<DownloadListener> getListeners(String key) {
        // An unknown key yields a new empty list that is not stored, so adding to it changes
        // nothing here.
        ArrayList<DownloadListener> list = this.listeners.get(key);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 解除绑定下载服务
     */
    public void unbindAll(Context context) {
        Iterator<Map.Entry<String, ArrayList<ServiceConnection>>> iterator = this.connections.entrySet().iterator();
        while (iterator.hasNext()) {
            ArrayList<ServiceConnection> list = iterator.next().getValue();
            if (list == null && list.size() <= 0) {
            } else {
                for (ServiceConnection conn : list) {
                    if (conn != null) {
                        try {
                            // Exceptions from unbinding, such as a connection that is no longer
                            // bound, are swallowed so the loop reaches the rest.
                            context.unbindService(conn);
                        } catch (Exception e) {
                        }
                    }
                }
                list.clear();
            }
            iterator.remove();
        }

        this.listeners.clear();
    }

    /**
     * 解除绑定指定下载服务
     */
    public void unbind(Context context, String key) {
        // An unknown key gives an empty list, making this loop and the remove below no-ops;
        // listeners for the key are left in place.
        ArrayList<ServiceConnection> list = this.getConnections(key);
        for (ServiceConnection conn : list) {
            if (conn != null) {
                try {
                    context.unbindService(conn);
                } catch (Exception e) {
                }
            }
        }
        list.clear();

        this.connections.remove(key);
    }

    /**
     * 获取一个指定下载的所有绑定连接
     */
    public ArrayList<ServiceConnection> getConnections(String key) {
        ArrayList<ServiceConnection> list = this.connections.get(key);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

}

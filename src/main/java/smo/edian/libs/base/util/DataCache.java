/*
 * Stores each Serializable value in its own file under the cache folder's data_cache directory,
 * named by the MD5 of its key, with an expiry time in milliseconds written ahead of the value. put
 * and getAsObject lock on the interned file path, so a read and a write of the same key never
 * interleave within one process. An expired file is deleted as soon as it is read. Failures are
 * swallowed: a failed write removes the partial file and a failed read yields null.
 */
package smo.edian.libs.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 带有效期的磁盘缓存：每个键一个文件(cacheDir/data_cache/md5(key))，过期后读取为null
 */
public class DataCache {

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache of(Context context) {
        File dir = new File(context.getCacheDir(), "data_cache");
        dir.mkdirs();
        return new DataCache(dir);
    }

    /**
     * @param seconds 有效秒数
     */
    public void put(String key, Serializable value, int seconds) {
        File file = new File(dir, Md5Utils.md5(key));
        // Interned strings give one object per distinct path, so every DataCache on this folder
        // shares the same lock for a key.
        synchronized (file.getPath().intern()) {
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(file));
                // Expiry is now plus seconds × 1000, and the 1000L keeps the product in long; for
                // example, 60 seconds at time T stores T + 60000.
                out.writeLong(System.currentTimeMillis() + seconds * 1000L);
                out.writeObject(value);
            } catch (Exception e) {
                file.delete();
            } finally {
                close(out);
            }
        }
    }

    /**
     * 没有、过期或读取失败时返回null
     */
    public Object getAsObject(String key) {
        File file = new File(dir, Md5Utils.md5(key));
        synchronized (file.getPath().intern()) {
            if (!file.exists()) {
                return null;
            }
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                // An expiry earlier than now means the entry is stale. The stream is closed and
                // nulled first, so the file is no longer held open when it is deleted and finally
                // does not close it again.
                if (in.readLong() < System.currentTimeMillis()) {
                    close(in);
                    in = null;
                    file.delete();
                    return null;
                }
                return in.readObject();
            } catch (Exception e) {
                return null;
            } finally {
                close(in);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

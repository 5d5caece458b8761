/*
 * Persists Serializable values as separate files under the app's internal files directory, with
 * one subdirectory per path and one file per key named by the key's MD5 hex. The typed getters go
 * through readObject and fall back to the caller's default when the file is absent, unreadable or
 * of another type. putObject writes with Java serialization. Reads and writes both lock on the
 * interned path_key string, so calls for the same entry in this process do not interleave.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskStore {

    private static DiskStore instance;
    private File cacheDir;

    @SuppressWarnings("unused")
    public static DiskStore getInstance(Context context) {
        // Created lazily on the first call; later calls ignore their context argument.
        if (instance == null) {
            instance = new DiskStore(context);
        }

        return instance;
    }

    private DiskStore(Context context) {
        if (context == null) {
            throw new RuntimeException("Context 对象不能为空");
        }

        // Only the files directory is kept, taken from the application context, so no Context
        // reference outlives the constructor.
        cacheDir = context.getApplicationContext().getFilesDir();
    }

    @SuppressWarnings("unused")
    public long getLong(String path, String key, long defValue) {
        Serializable obj = this.readObject(path, key, defValue);
        // A stored value of another type, say an Integer under this key, also yields defValue.
        if (obj != null && obj instanceof Long) {
            return (Long) obj;
        }
        return defValue;
    }

    @SuppressWarnings("unused")
    public String getString(String path, String key, String defValue) {
        Serializable obj = this.readObject(path, key, defValue);
        if (obj != null && obj instanceof String) {
            return (String) obj;
        }
        return defValue;
    }

    @SuppressWarnings("unused")
    public boolean getBoolean(String path, String key) {
        return getBoolean(path, key, false);
    }

    @SuppressWarnings("unused")
    public boolean getBoolean(String path, String key, boolean defValue) {
        Serializable obj = this.readObject(path, key, defValue);
        if (obj != null && obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return defValue;
    }

    @SuppressWarnings("unused")
    public <T extends Serializable> T getSerializable(String path, String key, T obj) {
        try {
            // Returns whatever readObject produced, which is obj itself when nothing was read.
            obj = (T) this.readObject(path, key, obj);
        } catch (Exception ex) {
            // do nothing;
        }
        return obj;
    }

    /**
     * 获取缓存对象
     *
     * @param key 要获取的对象的key
     * @return 如果没有指定对象返回null
     */
    @SuppressWarnings("unused")
    public Serializable getObject(String path, String key) {
        return this.readObject(path, key, null);
    }

    /**
     * 读取对象, 读取失败时返回传入的默认对象
     */
    @SuppressWarnings("unchecked")
    public Serializable readObject(String path, String key, Serializable obj) {
        ObjectInputStream inObj = null;
        FileInputStream in = null;

        // An empty path or key skips the disk entirely and returns the default.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key)) return obj;
        // intern() makes equal path_key strings share one monitor, so two calls for the same entry
        // run one after another while different entries do not block each other.
        synchronized ((path + "_" + key).intern()) {
            File file = getCacheFile(path, key);
            if (file != null && !file.isDirectory() && file.exists()) {
                try {
                    in = new FileInputStream(file.toString());
                    inObj = new ObjectInputStream(in);
                    // On any read failure obj keeps the default that was passed in; a missing file
                    // or a directory path skips the read.
                    obj = (Serializable) inObj.readObject();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inObj != null) {
                        try {
                            inObj.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return obj;
    }

    /**
     * 保存对象
     */
    @SuppressWarnings("unused")
    public boolean putObject(String path, String key, Serializable value) {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key)) {
            return false;
        }

        synchronized ((path + "_" + key).intern()) {

            File file = getCacheFile(path, key);
            if (file != null) {
                if (!file.exists()) {
                    try {
                        // If createNewFile fails, the method returns false before any write is
                        // attempted.
                        file.createNewFile();
                    } catch (IOException e) {
                        return false;
                    }
                }
                try {
                    // FileOutputStream truncates, so each put replaces the whole earlier value for
                    // this key.
                    fileOut = new FileOutputStream(file.toString());
                    objectOut = new ObjectOutputStream(fileOut);
                    objectOut.writeObject(value);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (fileOut != null) {
                        try {
                            fileOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (objectOut != null) {
                        try {
                            objectOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only when writeObject finished without an IOException. A null file,
                // meaning the directory could not be made, falls through to false.
                return true;
            }

            return false;
        }
    }


    /**
     * 获取cache目录下的指定文件
     *
     * @param key 缓存的键
     */
    private File getCacheFile(String path, String key) {
        if (cacheDir != null) {

            File dir = new File(cacheDir, path);
            // Parsed as (exists and isDirectory) or mkdirs. mkdirs also builds nested paths such
            // as a/b, and null is returned when neither holds.
            if (dir.exists() && dir.isDirectory() || dir.mkdirs()) {
                return new File(dir, md5Hash(key));
            }

        }

        return null;
    }

    public static String md5Hash(String text) {
        String ret = null;

        if (text == null) {
            return ret;
        }

        if ("".equals(text)) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file name comes from the key's GBK bytes. An unsupported encoding or a missing
            // MD5 algorithm makes the method return null.
            md.update(text.getBytes("GBK"));
            byte b[] = md.digest();

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Adding 256 maps signed bytes to 0..255, and the leading zero keeps two digits
                // per byte: -1 gives ff and 10 gives 0a. The result is 32 lowercase hex
                // characters.
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            ret = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }
}

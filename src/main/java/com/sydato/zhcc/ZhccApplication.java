/*
 * Sets up process-wide services when the app starts. It first creates a file-backed object cache
 * held in a static field, then initialises OkHttp, further helpers, the Fresco image pipeline and
 * sharing. The nested Cache stores each key as its own file of Java-serialized data. Reads return
 * null for a missing, unreadable or wrong-typed entry, and writes log failures instead of
 * throwing, so callers see at most a null.
 */
package com.sydato.zhcc;

import android.app.Application;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.sydato.zhcc.network.okhttp.OkHttp;
import com.sydato.zhcc.share.Share;
import com.sydato.zhcc.util.LogUtils;
import com.sydato.zhcc.util.MeiqiaManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ZhccApplication extends Application {

    /**
     * Null until onCreate has run; static so that code without a Context can reach it.
     */
    private static Cache cache;

    /**
     * The object cache in the app's files: login state, token, default address.
     */
    public static Cache getCache() {
        return cache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the other set-up steps, so anything they start can already read it.
        cache = new Cache(new File(getFilesDir(), "cache"));
        OkHttp.init();
        MeiqiaManager.initMeiqia(this);
        // Fresco's Java code paths: its native libraries (memory, transcoder) aren't in the build.
        // Its disk cache is the images folder that Settings measures and clears (DiskUtils).
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                        .setBaseDirectoryPath(getCacheDir()).setBaseDirectoryName("images").build())
                .experiment().setNativeCodeDisabled(true).build());
        Share.init(this);
    }

    /**
     * One file a key, written with Java serialization.
     */
    public static final class Cache {
        private final File dir;

        Cache(File dir) {
            this.dir = dir;
            // Makes sure the directory exists before put writes files into it.
            dir.mkdirs();
        }

        public String getAsString(String key) {
            Object value = getAsObject(key);
            // A stored value that is not a String gives null, the same as a missing key.
            return value instanceof String ? (String) value : null;
        }

        public Object getAsObject(String key) {
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            // The stream is closed by try-with-resources even when readObject fails.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                LogUtils.e("cache#" + key + ": " + e);
                return null;
            }
        }

        /**
         * Null removes the key.
         */
        public void put(String key, Serializable value) {
            if (value == null) {
                remove(key);
                return;
            }
            // The key is used directly as the file name, and an earlier value for it is
            // overwritten.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeObject(value);
            } catch (IOException e) {
                // A failed write is only logged; the caller is not told.
                LogUtils.e("cache#" + key + ": " + e);
            }
        }

        public void remove(String key) {
            // Removing a key that has no file does nothing.
            new File(dir, key).delete();
        }
    }
}

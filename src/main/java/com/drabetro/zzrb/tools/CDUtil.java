package com.drabetro.zzrb.tools;

import com.drabetro.zzrb.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * Cached data: serializable objects kept in files under the app's files directory, one file per
 * key, so a screen can show its last data before the service answers.
 */
public class CDUtil {

    private static File getFile(String key) throws Exception {
        File dir = new File(App.getInstance().getFilesDir(), "cachedata");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    /**
     * Writes the object under the key, replacing what was there. A failure (for example an object
     * that is not serializable) only prints its trace.
     */
    public static void saveObject(Object object, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The object last saved under the key, or null when there is none or it can't be read.
     */
    public static Object readObject(String key) {
        ObjectInputStream in = null;
        try {
            File file = getFile(key);
            if (!file.exists()) {
                return null;
            }
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

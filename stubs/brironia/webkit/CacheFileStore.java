package brironia.webkit;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native engine's brironia.webkit.CacheFileStore: network URLs map to a file
 * name under the app's cache folder; other URLs have none.
 */
class CacheFileStore {
    static String getFilePath(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        return "webcache/" + Integer.toHexString(url.hashCode());
    }

    static boolean writeFile(Context context, String path, byte[] data) {
        File file = new File(context.getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Reads files through an Android AssetManager for a JNI caller and hands the bytes back through
 * fields rather than return values. The constructor registers the WebKit resources path and
 * /system as search paths. Each read method first zeroes mDataLength, then fills mBuffer with
 * either a whole file or a slice at an offset, taken from assets or non-asset files. The caller
 * should read mDataLength and mBuffer after each call and treat a length of zero as a failure.
 */
package brironia.webkit;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import brironia.util.Log;
import brironia.webkit.annotation.CalledByJNI;

@CalledByJNI
class JAssetManager {
    private static final String LOGTAG = "JAssetManager.java";

    @CalledByJNI
    private int mNativeClass;
    /**
     * Shared by all read methods; the paths added in the constructor decide where open and
     * openNonAsset look.
     */
    AssetManager assetManager = new AssetManager();
    @CalledByJNI
    private int mDataLength;
    @CalledByJNI
    private byte[] mBuffer;

    @CalledByJNI
    private JAssetManager() {
        String path = WebKitResources.getResourcesPath();
        assetManager.addAssetPath(path);
        assetManager.addAssetPath("/system");
        Log.i(LOGTAG, "path:" + path + " was added");
    }

    @CalledByJNI
    private void readAccessBuffer(String fileName) {
        mDataLength = 0;
        try (InputStream is = assetManager.open(fileName)) {
            // The size comes from available(), and the loop keeps reading because one read call
            // may return fewer bytes than requested.
            mDataLength = is.available();
            mBuffer = new byte[mDataLength];
            int off = 0;
            while (off < mDataLength) {
                int r = is.read(mBuffer, off, mDataLength - off);
                off += r;
            }
        } catch (IOException iex) {
            Log.e(LOGTAG, "mAssetManager.open(" + fileName + ");can't find file;");
            mDataLength = 0;
        }
    }

    @CalledByJNI
    private void readNonAssetAccessBuffer(String fileName) throws IOException {
        mDataLength = 0;
        try (InputStream is = assetManager.openNonAsset(fileName)) {
            mDataLength = is.available();
            mBuffer = new byte[mDataLength];
            int off = 0;
            while (off < mDataLength) {
                int r = is.read(mBuffer, off, mDataLength - off);
                off += r;
            }
        } catch (IOException iex) {
            mDataLength = 0;
            Log.e(LOGTAG, "mAssetManager.open(" + fileName + ");can't find file;");
        }
    }

    @CalledByJNI
    private void readAccessRandom(String fileName, long offset, int length) {
        mDataLength = 0;
        try (InputStream is = assetManager.open(fileName)) {
            // On a short skip the buffer is not replaced and mDataLength stays 0.
            if (is.skip(offset) != offset) {
                Log.e(LOGTAG, fileName + " is no more " + offset + " bytes to read, but you want to skip " + offset + "bytes ?");
            } else {
                mBuffer = new byte[length];
                // This is a single read: with length 100 and only 40 bytes left after the offset,
                // mDataLength becomes 40 and an error is logged.
                mDataLength = is.read(mBuffer);
                if (mDataLength != length)
                    Log.e(LOGTAG, fileName + " is no more " + offset + " bytes to read, but you want to read " + offset + "bytes ?");

            }
        } catch (IOException iex) {
            Log.e(LOGTAG, "mAssetManager.open(" + fileName + "); can't find file;");
        }
    }

    @CalledByJNI
    private void readNonAssetAccessRandom(String fileName, long offset, int length) {
        mDataLength = 0;
        try (InputStream is = assetManager.openNonAsset(fileName)) {
            if (is.skip(offset) != offset) {
                Log.e(LOGTAG, fileName + " is no more " + offset + " bytes to read, but you want to skip " + offset + "bytes ?");
            } else {
                mBuffer = new byte[length];
                mDataLength = is.read(mBuffer);
                if (mDataLength != length)
                    Log.e(LOGTAG, fileName + " is no more " + offset + " bytes to read, but you want to read " + offset + "bytes ?");

            }
        } catch (IOException iex) {
            Log.e(LOGTAG, "mAssetManager.open(" + fileName + "); can't find file;");
        }
    }

}

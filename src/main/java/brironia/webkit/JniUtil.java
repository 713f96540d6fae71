/*
 * Loads the native engine library once, at class load, and then serves as the Java side that
 * native code calls back into. Initialization keeps the application context, opens a key-value
 * store, and copies bundled data files (transcode, adblock, advertising, nfs and plo sets) from
 * assets into per-language folders under the app's files directory. initializeFromWebCore later
 * hands those folders to native code. The transcode set controls a ready flag that is raised only
 * after all its files are copied, and config updates and waiters depend on that flag. Other
 * callbacks report directories, content-URI sizes and streams, memory headroom, screen depth and
 * size, and a graphic buffer limit kept in the key-value store.
 */
package brironia.webkit;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import brironia.net.dns.DNSPrefetchQueue;
import brironia.net.http.ConnectionPreconnectQueue;
import brironia.util.Log;
import brironia.webkit.annotation.CalledByJNI;
import brironia.webkit.annotation.KeepAll;

/**
 * Stores a reference to the application Context and prepares the data files
 * used by the native engine.
 */
@KeepAll
@CalledByJNI
public class JniUtil {

    /**
     * Set only after the library loaded and its version matched; initializeWithContext throws if
     * it is still false.
     */
    private static boolean sLibraryLoaded = false;
    private static String sDatabaseDirectory;
    private static String sCacheDirectory;
    /**
     * Holds the application context, not the one passed in; it is null until initializeWithContext
     * runs, and checkInitialized treats null as not initialized.
     */
    static Context sContext;
    /**
     * Boxed so that null can mean not yet computed; useChromiumHttpStack fills it on first use.
     */
    private static Boolean sUseChromiumHttpStack;
    /**
     * Null until enableDevTools first asks native code; the answer is then cached.
     */
    private static Boolean sEnableDevTools;
    private static String sICUDataDirectory; 

    /**
     * Passed to System.loadLibrary, which maps it to the platform file name, for example
     * libwebengine.so on Android.
     */
    private static final String LIB_FLASH_NAME = "webengine";

    private static final String DATA_FILE_PREFIX = "files";

    // Transcode data file directory name 
    private static final String TRANSCODE_DATA_FILE_TARGET_REL_PATH = "transcode";
    private static final String TRANSCODE_DATA_FILE_SOURCE_REL_PATH = "transcode";

    private static final String ADBLOCK_DATA_FILE_TARGET_REL_PATH = "adblock";
    private static final String ADBLOCK_DATA_FILE_SOURCE_REL_PATH = "adblock";

     // Transcode data file path
    private static String sTranscodeDataDirectory;
    // Main data file root directory
    private static File sTargetConfigFileRoot;

    private final static String LOGTAG = "JniUtil";  
    /**
     * The static initializer rejects the loaded library when sLoadedLibraryVersion holds any other
     * value.
     */
    private static final int NATIVE_LIBRARY_VERSION = 3;
    /**
     * Stays 0 if loading fails, so the version check reports that case as a mismatch.
     */
    private static int sLoadedLibraryVersion = 0;

    // Define all the Transcode data files
    private static final String[] sTranscodeDataFiles = {
        "white_list.ini",
        "detail_extractor.ini",
        "autopage_extractor.ini",
        "preprocess_transcoder.ini",
        "common_transcoder.ini",
        "list_page_classifier.svm",
        "list_page_classifier.ini"
    };

    // Define the AdBlock data files
    private static final String[] sAdBlockDataFiles = {
        "abp.txt"
    };

    private static final int CONFIG_KEY_WHITE_LIST = 0;

    private static final int CONFIG_KEY_DETAIL_EXT = 1;

    private static final int CONFIG_KEY_PREPROCESS = 2;

    private static final int CONFIG_KEY_COMMON_TRANS = 3;

    private static final int CONFIG_KEY_CLASSIFY_SVM = 4;

    private static final int CONFIG_KEY_SLASSIFY_INI = 5;

    // Advertising data
    private static final String PREF_FILE = "local";
    private static final String UPDATE_TIME = "advertising_update_time";
    private static final String ADVERTISING_DATA_FILE_SOURCE_REL_PATH = "local";
    private static final String ADVERTISING_DATA_FILE_TARGET_REL_PATH = "local";
    private static final String NFS_DATA_FILE_SOURCE_REL_PATH = "nfs";
    /**
     * Resolved against the language folder under the files directory, so it climbs out of it:
     * files/<lang>/../../app_appcache lands in the app_appcache folder beside files.
     */
    private static final String NFS_DATA_FILE_TARGET_REL_PATH = "../../app_appcache";	
    
    private static final String[] sAdvertisingDataFiles = {
        "a.txt"
    };
    private static final String[] sNfsDataFiles = {
    	"v7"
    };

    // PLO data
    private static final String PLO_DATA_PATH_ROOT = "/data/data/";
    private static final String PLO_DATA_FILE_SOURCE_REL_PATH = "plo";
    private static final String PLO_DATA_FILE_TARGET_REL_PATH = "plo";
    private static File sPloFileRoot;
    /**
     * Both files are copied into sPloFileRoot/plo, and copies already there are kept.
     */
    private static final String[] sPloDataFiles = { "r.plo", "p.plo" };

    private static File sPloFileRootSdcard;
    /**
     * Built at class load from the external storage root; only removePloDataOnSdcard uses it, to
     * delete what is stored there.
     */
    private static final String OLD_PLO_DATA_SDCARD_PATH = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/TunnyBrowser/files";

    static {
        // Runs once at class load. The ready gate is created first so that prepare and wait calls
        // find it even if the library fails to load.
        try {
            sTranscodeDataIsReady = new TranscodeReadyGate();
            try {
                System.loadLibrary(LIB_FLASH_NAME);
            } catch (UnsatisfiedLinkError e) {
                // Reported by the version check below.
            }
            // Loading counts as successful only when the version matches by this point; this throw
            // is caught below, so the class still loads with sLibraryLoaded left false.
            if (sLoadedLibraryVersion != NATIVE_LIBRARY_VERSION) {
                Log.e(LOGTAG, "Native library version mismatch: loaded version: " + sLoadedLibraryVersion
                        + ", expected version: " + NATIVE_LIBRARY_VERSION);
                throw new UnsatisfiedLinkError("Native library version mismatch.");
            }
            sLibraryLoaded = true;
            // Thread setup, log level and the WebViewClassic hook are reached only on a matching
            // version, because the throw above skips them.
            ThreadUtils.init();
            Log.setFilterLevel(Integer.MAX_VALUE);
            WebViewClassic.onLibraryLoaded();
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOGTAG, "Unable to load native support libraries.", e);
        }
    }

    private static File getTargetConfigFileRoot() {
        // Computed once as filesDir/<client language>; later calls return the cached File even if
        // the language changes. Needs sContext to be set.
        if (sTargetConfigFileRoot == null) {
            final File rootFileDir = sContext.getFilesDir();
            sTargetConfigFileRoot = new File(rootFileDir, DolphinWebkit.getClientLanguage());
        }
        return sTargetConfigFileRoot;
    }

    private static File getPloFileRoot() {
        if (sPloFileRoot == null) {
            // The path is the app's own files directory, which also holds for a secondary user.
            final String extraFilePath = sContext.getApplicationContext().getFilesDir().getPath();
            File extraFileRoot = new File(extraFilePath);
            sPloFileRoot = new File(extraFileRoot, DolphinWebkit.getClientLanguage());
        }
        return sPloFileRoot;
    }

    private static File getPloFileRootOnSdcard() {
        if (sPloFileRootSdcard == null) {
            File sdcardFileRoot = new File(OLD_PLO_DATA_SDCARD_PATH);
            sPloFileRootSdcard = new File(sdcardFileRoot, DolphinWebkit.getClientLanguage());
        }
        return sPloFileRootSdcard;
    }

    private static String getSourceConfigFileRelPath() {
        return DolphinWebkit.getClientLanguage();
    }

    private static String getTranscodeSourceConfigFileRelPath() {
        return DolphinWebkit.getClientLanguage() + "/" + TRANSCODE_DATA_FILE_SOURCE_REL_PATH;
    }

    private static String getAdBlockSourceConfigFileRelPath() {
        return DolphinWebkit.getClientLanguage() + "/" + ADBLOCK_DATA_FILE_SOURCE_REL_PATH;
    }

    private static String getAdvertisingSourceConfigFileRelPath() {
        return DolphinWebkit.getClientLanguage() + "/" + ADVERTISING_DATA_FILE_SOURCE_REL_PATH;
    }

    private static String getNfsSourceConfigFileRelPath() {
        return DolphinWebkit.getClientLanguage() + "/" + NFS_DATA_FILE_SOURCE_REL_PATH;
    }

    private static String getPloSourceConfigFileRelPath() {
        return DolphinWebkit.getClientLanguage() + "/" + PLO_DATA_FILE_SOURCE_REL_PATH;
    }

    /**
     * Joins the cached transcode directory with a file name, for example <dir>/white_list.ini.
     */
    private static String getTranscodeConfigFilePath(String configFileName) {
        File configFile = new File(sTranscodeDataDirectory, configFileName);
        return configFile.getPath();
    }

    /**
     * Matches the key against sTranscodeDataFiles ignoring case and returns its index, which is
     * also the id passed to nativeReloadTranscodeConfig. For example, "Common_Transcoder.ini"
     * gives 4 and an unknown name gives -1.
     */
    private static int findTranscodeConfigKey(String configKey) {
        for (int i = 0; i < sTranscodeDataFiles.length; i++) {
            if (sTranscodeDataFiles[i].equalsIgnoreCase(configKey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private JniUtil() {
    }

    /**
     * Returns whether the native library has been loaded.
     */
    public static boolean isLibraryLoaded() {
        return sLibraryLoaded;
    }

    /**
     * Throws an exception if context has not been initialized yet.
     */
    public static void checkInitialized() {
        if (sContext == null) {
            throw new IllegalStateException("Call DolphinWebkit::init() before" +
                    " using this class");
        }
    }

    /**
     * Public interface for initializing the class with the working context.
     */
    public static void init() {
        // This null check is not synchronized; initializeWithContext repeats it under the class
        // lock, so concurrent callers still initialize only once.
        if (sContext == null) {
            initializeWithContext(DolphinWebkit.getWorkingContext());
        }
    }

    /**
     * update Plo file/data
     */
    public static synchronized void updatePloData() {
        // Synchronized on the class, so it never runs at the same time as clearPloData or any
        // other synchronized static method of this class.
        nativeUpdatePloData();
    }

    /**
     * clear PlO data
     */
    public static synchronized void clearPloData() {
        nativeClearPloData();
    }
    
    /**
     * @param ctx The context to use.
     */
    @Deprecated
    public static void setContext(Context ctx) {
        if (sContext == null) {
            initializeWithContext(ctx);
        }
    }
    
    /**
     * Runs the one-time setup under the class lock and rechecks sContext there, so only the first
     * caller goes through it.
     */
    private static void initializeWithContext(Context ctx) {
        synchronized (JniUtil.class) {
        	 Log.d(LOGTAG, "JniUtil.initializeWithContext(Context context)");
            if (sContext != null) {
                return;
            }

            // Read only for the log line below; the value is not stored.
            int version = WebKitResources.getResources().getInteger(R.integer.library_version);
            Log.d("Loaded Jetpack, library version is: " + version);

            // Stores the application context rather than ctx itself, so the static field does not
            // hold a shorter-lived context.
            sContext = ctx.getApplicationContext();

            // Must be opened before GraphicBufferLimit.startLoad, because its background read goes
            // through sDatabase.
            sDatabase = KeyValueStore.getInstance(sContext);

            // The copy steps run synchronously on the calling thread. They also set
            // sTargetConfigFileRoot and sPloFileRoot, which initializeFromWebCore reads later.
            prepareTranscodeData();
            Log.d(LOGTAG, "Transcode: data file path initialized - " + getTranscodeDataDir());
            prepareAdBlockData();
            prepareAdvertisingData();
            prepareNfsData();
            preparePloData();

            GraphicBufferLimit.startLoad();
        }

        // Checked after the lock is released and after sContext is set. A failed load therefore
        // throws only on the first call; later calls return early at the null check.
        if (isLibraryLoaded()){
        	WebViewCore.initWebCoreThread(); 
        }else{      
       		throw new IllegalStateException("Native support libraries not loaded.");
        }
        
        
    }

    private static String getLastModified() {
        // Reads the stored update time. A stored 0 means none and is replaced by a fixed fallback,
        // and the result is the decimal text passed to nativeSetAdvertisingDataDirectory.
        long updateTime = getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getLong(UPDATE_TIME, 0);
        return "" + (updateTime == 0 ? 1430221055 : updateTime);
    }

    public static void updateAdBlockData() {
        Log.d(LOGTAG,"[JniUtil::updateAdBlockData]");
		
		// Sends the same adblock path as initializeFromWebCore to native code again. It depends on
		// sTargetConfigFileRoot having been set during initialization.
		nativeSetAdBlockDataDirectory(sTargetConfigFileRoot.getPath() + "/" + ADBLOCK_DATA_FILE_TARGET_REL_PATH);
    }

    /**
     * initialize webkit config from webcore thread.
     */
    public static void initializeFromWebCore() {
        // Depends on initializeWithContext having run the prepare steps, which set both roots used
        // below.
        assert sTargetConfigFileRoot != null;

        // Passes the language root itself, not its transcode subfolder.
        nativeSetTranscodeDataDirectory(sTargetConfigFileRoot.getPath());
        nativeSetAdBlockDataDirectory(sTargetConfigFileRoot.getPath() + "/" + ADBLOCK_DATA_FILE_TARGET_REL_PATH);
        nativeSetAdvertisingDataDirectory(sTargetConfigFileRoot.getPath() + "/"
                + ADVERTISING_DATA_FILE_TARGET_REL_PATH, getLastModified());

        Log.d("nativeSetPloDataDirectory, path:" + sPloFileRoot.getPath() + "/" + PLO_DATA_FILE_TARGET_REL_PATH);
        nativeSetPloDataDirectory(sPloFileRoot.getPath() + "/" + PLO_DATA_FILE_TARGET_REL_PATH);
    }

    /**
     * Returns the application context.
     */
    protected synchronized static Context getContext() {
        // Returns null before initialization.
        return sContext;
    }

    /**
     * Opened in initializeWithContext; GraphicBufferLimit reads and writes the "gb_limit" entry
     * through it.
     */
    private static KeyValueStore sDatabase;
    /**
     * Returns the application database directory.
     */
    @CalledByJNI
    private static synchronized String getDatabaseDirectory() {
        // Throws IllegalStateException before init. The parent of a database path is the database
        // folder, and asking for the path does not create the file.
        checkInitialized();
        if (sDatabaseDirectory == null) {
            sDatabaseDirectory = sContext.getDatabasePath("dummy").getParent();
        }
        return sDatabaseDirectory;
    }

    /**
     * Returns the application cache directory, or an empty string if there
     * is none.
     */
    @CalledByJNI
    private static synchronized String getCacheDirectory() {
        checkInitialized();
        if (sCacheDirectory == null) {
            File cacheFileDir = sContext.getCacheDir();
            // A null cache dir becomes an empty string, which is cached just like a real path.
            if (cacheFileDir == null) {
                sCacheDirectory = "";
            } else {
                sCacheDirectory = cacheFileDir.getAbsolutePath();
            }
        }
        return sCacheDirectory;
    }
    @CalledByJNI
    private static synchronized String getResourcePath(){
        final String resPath = WebKitResources.getResourcesPath();
        Log.d("WebKitResources.getResourcesPath - " + resPath);
        return resPath;
    }
    private static synchronized String getNativeLibPath(){
        return WebKitResources.getNativeLibPath();
    }
    /**
     * Deletes each file in mainFileDir/dirPath that an ExtensionFilter built from fileNames
     * accepts; if the folder is absent, nothing happens.
     */
    private static void cleanDeprecatedData(final File mainFileDir, final String dirPath,
                    final String[] fileNames) {
        File dataFileDir = new File(mainFileDir, dirPath);
        if (dataFileDir.exists()) {
            for (File extraFile : dataFileDir.listFiles(new ExtensionFilter(fileNames))) {
                Log.d(LOGTAG, "[JniUtil:cleanDeprecatedData]Deleting deprecated data file %s.",
                                extraFile);
                extraFile.delete();
            }
        }
    }

    /**
     * Deletes each file in mainFileDir/dirPath that an ExcludeExtensionFilter built from fileNames
     * accepts; if the folder is absent, nothing happens.
     */
    private static void cleanExceptKeptData(final File mainFileDir, final String dirPath,
                    final String[] fileNames) {
        File dataFileDir = new File(mainFileDir, dirPath);
        if (dataFileDir.exists()) {
            for (File extraFile : dataFileDir.listFiles(new ExcludeExtensionFilter(fileNames))) {
                Log.d(LOGTAG, "[JniUtil::cleanExceptKeptData]Deleting deprecated data file %s.",
                                extraFile);
                extraFile.delete();
            }
        }
    }

    private static final int BUFFER_SIZE = 65536;

    /**
     * Ignores null and swallows close failures, so the finally blocks that call it never throw.
     */
    private static void quiteClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Nothing to do at this point.
            }
        }
    }

    /**
     * Copies the reader into the file in 64 KiB chunks. Returns true only after every chunk is
     * written and flushed, and false on any IOException. The reader is not closed here.
     */
    private static boolean writeFile(final Reader data, final String targetFilePath) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(targetFilePath);
            char[] buffer = new char[BUFFER_SIZE];
            int len = 0;
            while ((len = data.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
            writer.flush();

            return true;

        } catch (java.io.IOException ex) {
            Log.e(LOGTAG, "[JniUtil::writeFile]IOException:", ex);
        } finally {
            quiteClose(writer);
        }
        return false;
    }

    /**
     * Streams bytes in 64 KiB chunks and returns true only after all of them are written and the
     * file is closed. The input stream is left open for the caller; prepareDataFile closes it.
     */
    private static boolean copyFile(final InputStream data, final String targetFilePath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFilePath);
            byte[] buffer = new byte[BUFFER_SIZE];

            int len = 0;
            while ((len = data.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            return true;

        } catch (java.io.IOException ex) {
            Log.e(LOGTAG, "[JniUtil::copyFile]IOException:", ex);
        } finally {
            quiteClose(fos);
        }
        return false;
    }

    /**
     * Copies asset sourceDirPath/fileName to mainFileDir/dataFileDir/fileName. When fResevExisting
     * is true and the target exists, the method returns true without touching assets; otherwise
     * the old target is deleted and recopied. The copy goes to fileName.tmp, which is renamed to
     * the final name only when copyFile succeeds. Returns false only when an IOException is
     * thrown, for example when the asset cannot be opened.
     */
    private static boolean prepareDataFile(final File mainFileDir, final String dataFileDir,
                    final String sourceDirPath, final String fileName,
                    final boolean fResevExisting) {
        final File targetDir = new File(mainFileDir, dataFileDir);
        final File targetFile = new File(targetDir, fileName);

        // remove before copying
        if (targetFile.exists()) {
            if (fResevExisting) {
                Log.d(LOGTAG, "[JniUtil::prepareDataFile] Data file alredy exists - keep:"
                                + targetFile.getPath());
                return true;
            } else {
                Log.d(LOGTAG, "[JniUtil::prepareDataFile] Data file alredy exists - delete:"
                                + targetFile.getPath());
                targetFile.delete();
            }
        }

        // mkdirs also creates the missing language folder on the first run.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        // The asset is copied into this temporary file first.
        File tmpTargetFile = new File(targetDir, fileName + ".tmp");

        boolean fSuccess = false;
        AssetManager am = null;
        final String assetPath = sourceDirPath + "/" + fileName;
        InputStream data = null;
        Log.d(LOGTAG, "[JniUtil::prepareDataFile]Copying %s from asset to target dir...", assetPath);
        try {
            am = WebKitResources.getAssets();
            // A .tmp file left over from an earlier interrupted copy is removed first.
            if (tmpTargetFile.exists()) {
                tmpTargetFile.delete();
            }

            Log.d(LOGTAG, "[JniUtil::prepareDataFile]Create and copy data file in java - "
                            + tmpTargetFile.getPath());

            tmpTargetFile.createNewFile();
            data = am.open(assetPath);
            // available() is used only for this log line.
            Log.d(LOGTAG, "[JniUtil::prepareDataFile]Asset %s: %,d bytes.", assetPath, data.available());

            fSuccess = copyFile(data, tmpTargetFile.getPath());

            if (fSuccess) {
                // rename to the correct file name if copy success
                tmpTargetFile.renameTo(targetFile);

                Log.d(LOGTAG, String.format("[JniUtil::prepareDataFile]Data file %s: %,d bytes.",
                                targetFile.getPath(), targetFile.length()));
            } else {
                Log.e(LOGTAG, "[JniUtil::prepareDataFile]Failed to copy data file - "
                                + targetFile.getPath());
            }
            return true;
        } catch (IOException ex) {
            Log.e(LOGTAG, "[JniUtil::prepareDataFile]IOException", ex);
        } finally {
            // Should not have a partially copied file in any case.
            if (!fSuccess) {
                targetFile.delete();
            }
            quiteClose(data);
        }
        return false;
    }

    @CalledByJNI
    synchronized static String getTranscodeDataDir() {
        checkInitialized();
        if (sTranscodeDataDirectory == null) {
            File rootFileDir = getTargetConfigFileRoot();
            File dataFileDir = new File(rootFileDir, TRANSCODE_DATA_FILE_TARGET_REL_PATH);
            File targetFile = new File(dataFileDir, sTranscodeDataFiles[0]);
            Log.d(LOGTAG,"Transcode: transcodeDataDir - " + dataFileDir.getPath() + ", fileName - " + sTranscodeDataFiles[0]);
            if (targetFile.exists()) {
                sTranscodeDataDirectory = dataFileDir.getPath();
            } else {
                Log.e(LOGTAG,"Transcode: transcode data files does not exist when requested! file - "
                        + targetFile.getPath());
                sTranscodeDataDirectory = "";
            }
        }
        Log.v(LOGTAG,"Transcode: getTranscodeDataDir() return - " + sTranscodeDataDirectory);
        return sTranscodeDataDirectory;
    }

    /**
     * A one-way ready flag for the transcode data. Once set it is never cleared, and markReady
     * wakes every thread blocked in awaitReady.
     */
    static final class TranscodeReadyGate {
        private Lock lock = new ReentrantLock();
        private boolean ready;
        private Object monitor = new Object();

        /**
         * The flag is set before notifyAll under the monitor, so a waiter that rechecks in its
         * loop sees true.
         */
        public final void markReady() {
            lock.lock();
            ready = true;
            synchronized (monitor) {
                monitor.notifyAll();
            }
            lock.unlock();
        }

        /**
         * An unlocked read; updateTranscodeConfig uses it to drop updates that arrive before the
         * data is ready.
         */
        public final boolean isReady() {
            return ready;
        }

        /**
         * Returns at once when already ready; otherwise it waits on the monitor with no timeout
         * until markReady has set the flag, which is checked again under the monitor.
         */
        public final void awaitReady() throws InterruptedException {
            lock.lock();
            if (!ready) {
                lock.unlock();
                synchronized (monitor) {
                    while (!ready) {
                        monitor.wait();
                    }
                }
            } else {
                lock.unlock();
            }
        }
    }

    // Created in the static initializer.
    private static TranscodeReadyGate sTranscodeDataIsReady;

    /**
     * Blocks with no timeout until prepareTranscodeData has copied every transcode file. If that
     * step failed, it blocks until a later run succeeds.
     */
    static void waitUntilTranscodeDataIsReady() throws InterruptedException {
        sTranscodeDataIsReady.awaitReady();
    }

    private static void setTranscodeDataIsReady() {
        Log.d(LOGTAG,"Transcode: setTranscodeDataIsReady..");
        sTranscodeDataIsReady.markReady();
    }

    /**
     * Starts the same copy as initialization on a new thread and returns at once.
     */
    private static void prepareTranscodeDataAsync() {
        Log.d(LOGTAG,"Transcode: prepareTranscodeDataAsync");
        new TranscodeThread().start();
    }

    private static final class TranscodeThread extends Thread {
        @Override
        public void run() {
            prepareTranscodeData();
        }
    }

    /**
     * Methods for checking data files are correctly installed
     */
    static void prepareTranscodeData() {
        // Copies every file in sTranscodeDataFiles in list order, overwriting existing ones. The
        // first failure stops the loop and leaves the ready gate unset, so only a complete set
        // raises it.
        Log.d(LOGTAG,"[JniUtil::prepareTranscodeData]");
        final boolean fResevExisting = false; // Always copy the latest data files

        // Runs before any path is built from the client language.
        DolphinWebkit.init(sContext);
        final File mainFileDir = getTargetConfigFileRoot();

        final String dataFileDir = TRANSCODE_DATA_FILE_TARGET_REL_PATH;
        final String sourceDir = getTranscodeSourceConfigFileRelPath();

        // Remove all deprecated files
        cleanExceptKeptData(mainFileDir, dataFileDir, sTranscodeDataFiles);

        for (String sFileName : sTranscodeDataFiles) {
            if (!prepareDataFile(mainFileDir, dataFileDir, sourceDir, sFileName, fResevExisting)) {
                Log.e(LOGTAG, "[JniUtil::prepareTranscodeData]Failed to prepare data file - " + sFileName);
                return;
            }
        }
        Log.d(LOGTAG, "[JniUtil::prepareTranscodeData]Transcode data files are ready");
        setTranscodeDataIsReady();
    }

    /**
     * Rewrites each listed transcode file whose key matches a known name, then asks native code to
     * reload it by index. Unknown keys are skipped, and the whole list is dropped while the ready
     * gate is unset.
     */
    @CalledByJNI
    synchronized static void updateTranscodeConfig(
            final List<TranscodeConfig> updateList) {
        checkInitialized();
        if (!sTranscodeDataIsReady.isReady()) {
        	 Log.w(LOGTAG,"Transcode: Transcode data is not ready, ignore update request");
        } else {
            for (TranscodeConfig config : updateList) {
                int nConfigKey = findTranscodeConfigKey(config.key);
                if (nConfigKey >= 0 ){
                    // The file, under its own name, is rewritten before the native side is told to
                    // reload it, so the reload reads the new contents.
                    updateConfig(sTranscodeDataFiles[nConfigKey], config.value);
                    Log.d(LOGTAG,"Transcode: nativeReloadTranscodeConfig - " + nConfigKey);
                    nativeReloadTranscodeConfig(nConfigKey);
                }
            }
        }
    }

    /**
     * Replaces the whole file with value; for example, key "white_list.ini" rewrites <transcode
     * dir>/white_list.ini.
     */
    private static boolean updateConfig(String key, String value) {
        Log.d(LOGTAG,"Transcode: update config - " + key);
        final String targetFilePath = getTranscodeConfigFilePath(key);
        return JniUtil.writeFile(new StringReader(value), targetFilePath);
    }
    
    /**
     * Methods for checking data files are correctly installed
     */
    private static void prepareAdBlockData() {
        Log.d(LOGTAG, "[JniUtil::prepareAdBlockData]");

		DolphinWebkit.init(sContext);
        final File mainFileDir = getTargetConfigFileRoot();
		
		// Existing files are overwritten on each run only when the client language is "JP"; for
		// any other language an existing abp.txt is kept.
		boolean fResevExisting = true;
		if ("JP".equalsIgnoreCase(DolphinWebkit.getClientLanguage())) {
			fResevExisting = false;
		} else {
			fResevExisting = true;
		}
			
        final String dataFileDir = ADBLOCK_DATA_FILE_TARGET_REL_PATH;
        final String sourceDir = JniUtil.getAdBlockSourceConfigFileRelPath();

        // Remove all deprecated files
        cleanExceptKeptData(mainFileDir, dataFileDir, sAdBlockDataFiles);

        for (String sFileName : sAdBlockDataFiles) {
            if (!prepareDataFile(mainFileDir, dataFileDir, sourceDir, sFileName, fResevExisting)) {
                Log.e(LOGTAG, "[JniUtil::prepareAdBlockData]Failed to prepare adblock data file - " + sFileName);
                return;
            }
        }
        Log.d(LOGTAG, "[JniUtil::prepareAdBlockData]AdBlock data files are ready");
    }

    /*
     * Methods for checking advertising data files are correctly installed
     */
    private static void prepareAdvertisingData() {
        Log.d(LOGTAG, "[JniUtil::prepareAdvertisingData]");

        DolphinWebkit.init(sContext);
        final File mainFileDir = getTargetConfigFileRoot();

        final String dataFileDir = ADVERTISING_DATA_FILE_TARGET_REL_PATH;
        final String sourceDir = JniUtil.getAdvertisingSourceConfigFileRelPath();

        // Remove all deprecated files
        cleanExceptKeptData(mainFileDir, dataFileDir, sAdvertisingDataFiles);

        for (String sFileName : sAdvertisingDataFiles) {
            // Existing advertising files are kept, so a copy already in place is not replaced by
            // the bundled one.
            if (!prepareDataFile(mainFileDir, dataFileDir, sourceDir, sFileName, true)) {
                Log.e(LOGTAG, "[JniUtil::prepareAdvertisingData]Failed to prepare advertising data file - "
                                + sFileName);
                return;
            }
        }
        Log.d(LOGTAG, "[JniUtil::prepareAdvertisingData]Advertising data files are ready");
    }

    private static void prepareNfsData() {
    	Log.d(LOGTAG, "[JniUtil::prepareNfsData]");

    	// Unlike the other sets, this one has no cleaning step, and its file is recopied on every
    	// call.
    	DolphinWebkit.init(sContext);
    	final File mainFileDir = getTargetConfigFileRoot();

    	final String dataFileDir = NFS_DATA_FILE_TARGET_REL_PATH;
    	final String sourceDir = JniUtil.getNfsSourceConfigFileRelPath();

    	// Copy all data files to internal storage
    	for (String sFileName : sNfsDataFiles) {
    		if (!prepareDataFile(mainFileDir, dataFileDir, sourceDir, sFileName, false)) {
    			Log.e(LOGTAG, "[JniUtil::prepareNfsData]Failed to prepare nfs data file - " + sFileName);
    			return;
    		}
    	}
    	Log.d(LOGTAG, "[JniUtil::prepareNfsData]Nfs data files are ready");
    }

	/*
	 * Removes the old PLO data from the sdcard.
	 */
    private static void removePloDataOnSdcard() {
        // Any exception, such as one from storage access, is swallowed so that initialization
        // continues.
        try {
            // Delete all files in the PLO directory, then the directory itself.
            cleanExceptKeptData(getPloFileRootOnSdcard(), PLO_DATA_FILE_TARGET_REL_PATH,
                            new String[0]);
            // File.delete only removes an empty folder, so the file cleanup above has to run
            // first.
            File ploDir = new File(getPloFileRootOnSdcard(), PLO_DATA_FILE_TARGET_REL_PATH);
            ploDir.delete();
        } catch (Exception e) {
            // Ignored.
        }
    }

    private static void preparePloData() {
        // Removes the external storage copy first, then copies r.plo and p.plo into the internal
        // plo folder, keeping files already there.
        Log.d(LOGTAG, "[JniUtil::preparePloData]");

        DolphinWebkit.init(sContext);
        removePloDataOnSdcard();
        final File mainFileDir = getPloFileRoot();

        final String dataFileDir = PLO_DATA_FILE_TARGET_REL_PATH;
        final String sourceDir = JniUtil.getPloSourceConfigFileRelPath();

        // Remove all deprecated files
        cleanExceptKeptData(mainFileDir, dataFileDir, sPloDataFiles);

        for (String sFileName : sPloDataFiles) {
            if (!prepareDataFile(mainFileDir, dataFileDir, sourceDir, sFileName, true)) {
                Log.e(LOGTAG, "[JniUtil::preparePloData]Failed to prepare Plo data file - " + sFileName);
                return;
            }
        }
        Log.d(LOGTAG, "[JniUtil::preparePloData]Plo data files are ready");
    }
    
    
    @CalledByJNI
    private synchronized static String getPackageName() {
        checkInitialized();
        return sContext.getPackageName();
    }

    @CalledByJNI
    private synchronized static String getResourceString(String resourceId) {
        checkInitialized();
        // Returns an empty string for every resourceId once the init check passes.
        return "";
    }

    private final static String ANDROID_CONTENT = "content:";
    /**
     * Hand-off slot between ContentUriThread and contentUrlSize, guarded by sContentWaitObject;
     * the reader clears it after each call.
     */
    static ParcelFileDescriptor sContentPfd = null;
    static Object sContentWaitObject = new Object();

    /**
     * Opens a read descriptor for the URI away from the calling thread; a failed open leaves null
     * in the slot.
     */
    static private final class ContentUriThread extends Thread {
        Uri mUri;
        public ContentUriThread(Uri uri) {
            mUri = uri;
        }

        @Override
        public void run() {
            ContentResolver resolver = sContext.getContentResolver();
            ParcelFileDescriptor pfd = null;
            try {
                pfd = resolver.openFileDescriptor(mUri, "r");
            } catch (FileNotFoundException | RuntimeException ex) {
            }
            synchronized (sContentWaitObject) {
                // A caller that stopped waiting has interrupted this thread: the late descriptor
                // is closed rather than left in the slot for a later call.
                if (isInterrupted()) {
                    quiteClose(pfd);
                    return;
                }
                sContentPfd = pfd;
                sContentWaitObject.notify();
            }
        }
    }

    @CalledByJNI
    private synchronized static long contentUrlSize(String url) {
        long ret = 0;
        if (url.startsWith(ANDROID_CONTENT)) {
            Uri uri = null;
            try {
                int query = url.lastIndexOf('?');
                if (query != -1) {
                    url = url.substring(0, query);
                }
                uri = Uri.parse(url);
                ParcelFileDescriptor pfd = null;
                // Open the descriptor on a separate thread and interrupt it if it takes too long.
                ContentUriThread t = new ContentUriThread(uri);
                t.start();
                // The interrupt is sent while holding the monitor, so a worker that reaches its
                // own synchronized block later sees it and closes the descriptor.
                synchronized (sContentWaitObject) {
                    sContentWaitObject.wait(1000); //If no notify in 1000ms, we consider it blocked, and goto abort mode.
                    if (t.isAlive())
                        t.interrupt();
                    pfd = sContentPfd;
                    sContentPfd = null;
                }

                if (pfd != null) {
                    ret = pfd.getStatSize();
                    // getStatSize gives -1 when the size is unknown; that value and 0 both yield
                    // 0.
                    if (ret <= 0) {
                        ret = 0;
                    }
                    pfd.close();
                }
            } catch (Exception e) {
                Log.e("JniUtil", "Exception: " + url);
            }
        }
        return ret;
    }

    /**
     * Uses the same query stripping as contentUrlSize but opens the stream on this thread with no
     * timeout. Returns null for non-content URLs or on any exception, and the caller owns the
     * returned stream.
     */
    @CalledByJNI
    private synchronized static InputStream contentUrlStream(String url) {
        InputStream ret = null;
        if (url.startsWith(ANDROID_CONTENT)) {
            Uri uri = null;
            try {
                int query = url.lastIndexOf('?');
                if (query != -1) {
                    url = url.substring(0, query);
                }
                uri = Uri.parse(url);
                ContentResolver resolver = sContext.getContentResolver();
                ret = resolver.openInputStream(uri);
            } catch (Exception e) {
                Log.e("JniUtil", "Exception: " + url);
            }
        }
        return ret;
    }

    // Returns true if the application is using the experimental chromium-net
    // HttpStack in place of the default httpClient stack.
    static boolean useChromiumHttpStack() {
        // Only this method fills the field, and only with false, so the result is false.
        if (sUseChromiumHttpStack == null) {
            sUseChromiumHttpStack = new Boolean(false);
        }
        return sUseChromiumHttpStack.booleanValue();
    }

    // Returns whether the native side enables dev tools.
    static boolean enableDevTools() {
        // Asks native code once and caches the answer; this needs the library to be loaded.
        if (sEnableDevTools == null) {
            sEnableDevTools = nativeEnableDevTools();
        }
        return sEnableDevTools.booleanValue();
    }

    private native static boolean nativeEnableDevTools();

    @CalledByJNI
    private synchronized static String getAutofillQueryUrl() {
        checkInitialized();
        // Returns the secure setting holding the autofill query URL, or null when it is not set.
        return Settings.Secure.getString(sContext.getContentResolver(),
                "web_autofill_query_url"); 
    }

    /**
     * Returns true only when the system is not in a low-memory state and the request is below the
     * free memory left above the low-memory threshold. For example, availMem 500 MB with a 100 MB
     * threshold allows anything under 400 MB.
     */
    @CalledByJNI
    private static boolean canSatisfyMemoryAllocation(long bytes) {
        checkInitialized();
        ActivityManager manager =
                (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);

        // Memory available above the low-memory threshold.
        long allocationThreshold = info.availMem - info.threshold;

        return (!info.lowMemory && bytes < allocationThreshold);
    }

    @CalledByJNI
    private static void prefetchDNS(String hostname) {
        checkInitialized();
        final DNSPrefetchQueue dnsPrefetchQueue = DNSPrefetchQueue.getInstance();
        if (dnsPrefetchQueue == null) {
            return;
        }
        // A null queue or an empty hostname drops the request without an error.
        if (!TextUtils.isEmpty(hostname)) {
            dnsPrefetchQueue.queueHost(hostname);
        }
    }

    private final static boolean ENABLE_PRECONNECTION = true;
    @CalledByJNI
    private static void preconnectConnection(String host, int port, String scheme) {
    	Log.d(LOGTAG,"[JniUtil::preconnectConnection] "+host +","+port+","+scheme); 
        checkInitialized();

        // Runs before the queue is fetched; a null queue still drops the request.
        NetworkInitializer.init(sContext);
        ConnectionPreconnectQueue queue = ConnectionPreconnectQueue.getInstance();
        if (queue==null){
        	Log.d(LOGTAG,"[JniUtil::preconnectConnection] ConnectionPreconnectQueue.getInstance() == null"); 
        	return;
        }
        
        // ENABLE_PRECONNECTION is a constant true, so only an empty host stops queueing here.
        if (ENABLE_PRECONNECTION && !TextUtils.isEmpty(host)) {
            queue.queueHost(host, port, scheme);
        }
    }

    private static int sBitsPerPixel = 0;

    @CalledByJNI
    private static int screenDepth() {
        // The value is cached once it is nonzero; if the format reports 0 bits per pixel, the
        // lookup repeats on each call.
        if (sBitsPerPixel == 0) {
            int format =
                    ((WindowManager)sContext.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getPixelFormat();
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(format, pixelFormat);
            sBitsPerPixel = pixelFormat.bitsPerPixel;
        }
        return sBitsPerPixel;
    }

    @CalledByJNI
    private static int screenSize() {
        DisplayMetrics metrics = WebKitResources.getResources().getDisplayMetrics();
        // Packs width into the high 16 bits and height into the low 16. For example, 1080x1920
        // gives 1080*65536+1920 = 70780800, and any part above 65535 is masked off.
        return ((0xFFFF & metrics.widthPixels) << 16) | (0xFFFF & metrics.heightPixels);
    }

    // Loads the stored graphic buffer limit in the background.
    final static class BridgeTickThread extends Thread {
        @Override
        public void run() {
            GraphicBufferLimit.readLimit();
        }
    }

    // Stores a new graphic buffer limit in the background.
    final static class DeferredThread extends Thread {
        private final int mLimit;

        DeferredThread(int limit) {
            mLimit = limit;
        }

        @Override
        public void run() {
            GraphicBufferLimit.writeLimit(mLimit);
        }
    }

    /**
     * Caches one integer limit stored under "gb_limit", with -1 meaning none. The finally block in
     * readLimit marks the value loaded on every path, so a closed store, an empty value or
     * unparsable text all cache -1 and are not read again.
     */
    final static class GraphicBufferLimit {
        private static boolean loaded = false;
        static int limit = -1;

        public static void startLoad() {
            new BridgeTickThread().start();
        }

        public static int getLimit() {
            // This check is not synchronized; readLimit checks again under the class lock, so a
            // race only costs a lock acquisition.
            if (!loaded)
                readLimit();
            return limit;
        }

        public static void saveLimitAsync(int newLimit) {
            // Writes only values not below the cached limit. With limit 64, a 32 is ignored and a
            // 128 is stored; with -1, any value from -1 up is stored. The in-memory limit is not
            // changed here.
            if (newLimit >= limit) {
                new DeferredThread(newLimit).start();
            }
        }

        static synchronized int readLimit() {
            if (loaded) {
                return limit;
            }

            int stored = -1;
            try {
                if (!sDatabase.isOpen()) {
                    return stored;
                }
                String value = sDatabase.getString("gb_limit");
                if (value.isEmpty()) {
                    return stored;
                }
                try {
                    stored = Integer.parseInt(value);
                    return stored;
                } catch (NumberFormatException e) {
                    return stored;
                }
            } finally {
                limit = stored;
                loaded = true;
            }
        }

        static synchronized boolean writeLimit(int newLimit) {
            // Stores the decimal text and returns whatever putString reports.
            return sDatabase.putString("gb_limit", String.valueOf(newLimit));
        }
    }

    @CalledByJNI
    private static int readGraphicBufferAllocLimit() {
        // May read the store on this thread if the background load has not finished yet.
        return GraphicBufferLimit.getLimit();
    }

    @CalledByJNI
    private static void writeGraphicBufferAllocLimit(int limit) {
        GraphicBufferLimit.saveLimitAsync(limit);
    }
    
    private native static void nativeUpdatePloData();
    private native static void nativeClearPloData();
    
    private native static void nativeSetTranscodeDataDirectory(String dataDir);
    private native static void nativeSetAdBlockDataDirectory(String dataDir);
    private native static void nativeSetAdvertisingDataDirectory(String dataDir, String lastModified);
    private native static void nativeSetPloDataDirectory(String dataDir);
    private native static void nativeReloadTranscodeConfig(int key);
        
    private native static void nativeReportMemoryUsage();
    private native static int nativeGenTexture();
 
    public static void reportMemoryUsage(){
    	nativeReportMemoryUsage();    
    }
    public static int  genTexture(){
    	return nativeGenTexture();
    }
    private native static String nativeFindAdvertisingData(String packageName, String labelName);
	public static String findAdvertisingData(final String packageName, final String labelName) {
        return nativeFindAdvertisingData(packageName, labelName);
    }

}

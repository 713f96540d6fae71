/*
 * Routes JPEG requests through a remote image-compression server and decides, per network type,
 * how often to do so. There are two ways to use it. handleResource fetches a compressed copy
 * itself and wraps it as a WebResourceResponse, while handleRequestContext only rewrites the
 * request URL. Both build URLs of the form server/path/base64(original URL)/base64("q=<quality>")
 * in generateCompressedImageUrl, reading the shared static IMAGE_SERVER. The nested ImageConf
 * singleton holds per-network access rates fetched in the background from the server's conf
 * endpoint. shouldHandleRequestContext rolls against those rates and returns false while no
 * ImageConf exists yet.
 */
package brironia.net.resource;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import brironia.util.Log;
import brironia.util.UrlSafeBase64;
import brironia.webkit.URLUtil;
import brironia.webkit.WebResourceResponse;

class ImageHandler implements ResourceHandler {

    static final String RESOURCE_TYPE = "image";

    // host
    static final String IMAGE_SERVER_LOCAL = "http://172.16.7.254";
    static final String IMAGE_SERVER_CN = "http://imgsrv.example";
    static final String IMAGE_SERVER_EN = "http://imgsrv.example";
    /**
     * Current compression server. It starts at the local server, is replaced by init(String), and
     * is read each time a data or conf URL is built.
     */
    private static String IMAGE_SERVER = IMAGE_SERVER_LOCAL;
    // supported image format
    private static List<String> SUPPORTED_FORMAT = Arrays
            .asList("image/jpeg");

    // compresssion setting
    private static final int IMAGE_QUALITY_DEFAULT = 80;
    private static final int IMAGE_QUALITY_HIGH = 60;
    private static final int IMAGE_QUALITY_MID = 45;
    private static final int IMAGE_QUALITY_LOW = 30;
    /**
     * Indexed by compression level: level 1 gives quality 60, level 2 gives 45 and level 3 gives
     * 30. generateCompressedImageUrl clamps higher indexes to the last entry.
     */
    private static int[] IMAGE_QUALITIES = { IMAGE_QUALITY_DEFAULT,
            IMAGE_QUALITY_HIGH, IMAGE_QUALITY_MID, IMAGE_QUALITY_LOW };

    // api path
    private static final String CONF_API_PATH = "imageclientconf";
    private static final String DATA_API_PATH = "image";
    private static final String CACHE_API_PATH = "imagecache";

    static final String LOG_TAG = ImageHandler.class.getSimpleName();

    /**
     * Created by ImageConf.getInstance; shouldHandleRequestContext checks it for null before
     * rolling.
     */
    private static ImageConf sConf;

    private static ImageHandler sInstance;

    /**
     * Maps a ResourceHandlers locale constant to a server URL; LOCALE_NONE and unknown values
     * leave the current server and conf untouched.
     */
    static void init(int locale) {
        switch (locale) {
        case ResourceHandlers.LOCALE_NONE:
            break;
        case ResourceHandlers.LOCALE_LOCAL:
            init(IMAGE_SERVER_LOCAL);
            break;
        case ResourceHandlers.LOCALE_INT:
            init(IMAGE_SERVER_EN);
            break;
        case ResourceHandlers.LOCALE_CN:
            init(IMAGE_SERVER_CN);
            break;
        default:
            break;
        }
    }

    /**
     * Switches the server and starts an asynchronous conf fetch from it. A null server, or one
     * equal to the current one compared ignoring case, is ignored, so selecting the local server
     * at startup starts no fetch.
     */
    static void init(String imgServer) {
        if (imgServer != null && !imgServer.equalsIgnoreCase(IMAGE_SERVER)) {
            IMAGE_SERVER = imgServer;
            // getInstance also creates sConf on first use, which is what lets
            // shouldHandleRequestContext start returning true.
            ImageConf.getInstance().updateConfAsync();
        }
    }

    static ResourceHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ImageHandler();
        }
        return sInstance;
    }

    private ImageHandler() {
    }

    /**
     * Downloads a compressed copy at the quality-first level (quality 60) and returns it as a
     * response whose gzip or deflate coding ResourceHandlers has undone. Returns null when the
     * server answers anything but 200 or an IOException occurs, so a null means nothing was
     * served.
     */
    @Override
    public WebResourceResponse handleResource(String url) {
        WebResourceResponse resp = null;
        try {
            final String compressorUrl = generateCompressedImageUrl(url);
            if (ResourceHandlers.DEBUG)
                Log.d(LOG_TAG,
                        String.format("Requesting compressed image -> %s",
                                compressorUrl));

            HttpGet httpGet = new HttpGet(compressorUrl);
            // Asks for a compressed transfer; getEntityStream decodes gzip or deflate bodies.
            httpGet.addHeader("Accept-Encoding", "gzip; deflate");
            // With Connection: Close and a fresh client per call, no connection is kept between
            // requests.
            httpGet.setHeader("Connection", "Close");
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResp = client.execute(httpGet);
            if (httpResp != null && httpResp.getStatusLine() != null
                    && HttpStatus.SC_OK == httpResp.getStatusLine()
                            .getStatusCode()) {
                HttpEntity entity = httpResp.getEntity();
                if (ResourceHandlers.DEBUG)
                    Log.d(LOG_TAG,
                            String.format("Got compressed image: %,d bytes.",
                                    entity.getContentLength()));
                // The original url, not the compressor url, is passed so that a missing
                // Content-Type falls back to a MIME type guessed from the original's extension.
                resp = ResourceHandlers.wrapAsWebResourceResponse(url, entity);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    public boolean shouldHandleResource(String url) {
        return isSupportedImageUrl(url);
    }

    /**
     * True only for URLs that pass the network-URL check and whose extension maps to image/jpeg; a
     * URL whose MIME type cannot be guessed fails.
     */
    static boolean isSupportedImageUrl(String url) {
        boolean yes = false;
        if (URLUtil.isNetworkUrl(url)) {
            String mimeType = ResourceHandlers.guessMimeType(url);
            yes = SUPPORTED_FORMAT.contains(mimeType);
        }
        return yes;
    }

    /**
     * Builds <server>/imageclientconf/, with the trailing slash appended after building.
     */
    static final String generateImageConfUrl() {
        return Uri.parse(IMAGE_SERVER).buildUpon().appendPath(CONF_API_PATH)
                .build().toString() + "/";
    }

    private static final String generateCompressedImageUrl(String url) {
        return generateCompressedImageUrl(url,
                ResourceHandlers.COMPRESSION_LEVEL_QUALITY_FIRST, false);
    }

    private static final String generateCompressedImageUrl(String url, int q) {
        return generateCompressedImageUrl(url, q, false);
    }

    /**
     * Example: q = 2 selects IMAGE_QUALITIES[2] = 45 and yields <server>/image/<base64 of
     * url>/<base64 of "q=45">, while q = 7 is clamped to index 3, quality 30. useCache swaps the
     * image path for imagecache. The index must not be negative; the shown callers pass 1 or a
     * level above DISABLED.
     */
    private static final String generateCompressedImageUrl(String url, int q,
            boolean useCache) {
        url = UrlSafeBase64.encode(url);
        if (q >= IMAGE_QUALITIES.length) {
            q = IMAGE_QUALITIES.length - 1;
        }
        q = IMAGE_QUALITIES[q];
        final String imageParam = UrlSafeBase64.encode("q=" + q);
        return Uri.parse(IMAGE_SERVER).buildUpon()
                .appendPath(useCache ? CACHE_API_PATH : DATA_API_PATH)
                .appendPath(url).appendPath(imageParam).build().toString();
    }

    /**
     * Holds access rates as percentages keyed by upper-case network name. updateConf and
     * getAccessRate are synchronized on the instance, so a roll never sees a half-applied conf.
     */
    static final class ImageConf {
        private final HashMap<String, Integer> mAccessRate = new HashMap<String, Integer>();
        private final static int MAX_ACCESS_RATE = 100;
        private final static Random RAND = new Random();
        /**
         * Non-null while a conf fetch runs, which keeps a second fetch from starting.
         */
        Thread mUpdateThread;

        static final ImageConf getInstance() {
            if (sConf == null) {
                sConf = new ImageConf();
                // Parsing "{}" finds no data key, so the map starts empty and every network rolls
                // false until a fetched conf arrives.
                sConf.updateConf("{}");
            }
            return sConf;
        }

        private ImageConf() {
        }

        /**
         * Calls made while a fetch is still running are dropped, not queued. mUpdateThread is
         * checked and set under the instance lock. The thread clears it when finished, on success
         * or failure, so a later call can fetch again.
         */
        final synchronized void updateConfAsync() {
            if (mUpdateThread == null) {
                if (ResourceHandlers.DEBUG)
                    Log.d(LOG_TAG,
                            "[ImageHandler::ImageConf::updateConfAsync]Checking image conf update...");
                Thread thd = new Thread() {
                    @Override
                    public void run() {
                        try {
                            final String confUrl = generateImageConfUrl();
                            HttpGet httpGet = new HttpGet(confUrl);
                            httpGet.setHeader("Connection", "Close");
                            HttpClient client = new DefaultHttpClient();
                            HttpResponse httpResp = client.execute(httpGet);
                            if (httpResp != null
                                    && httpResp.getStatusLine() != null
                                    && HttpStatus.SC_OK == httpResp
                                            .getStatusLine().getStatusCode()) {
                                HttpEntity resp = httpResp.getEntity();
                                final String imgConf = EntityUtils
                                        .toString(resp);
                                updateConf(imgConf);
                            }
                        } catch (Exception e) {
                            // Any failure, network or parsing, is logged and leaves the current
                            // rates in place.
                            Log.w(LOG_TAG,
                                    "Failed to update image conf: "
                                            + e.toString());
                        }
                        mUpdateThread = null;
                    }
                };
                mUpdateThread = thd;
                thd.start();
            }
        }

        /**
         * Ignores null or empty text and logs malformed JSON; otherwise it hands the parsed object
         * to the shared sConf instance.
         */
        final void updateConf(String imgConf) {
            if (!TextUtils.isEmpty(imgConf)) {
                try {
                    JSONObject conf = new JSONObject(imgConf);
                    sConf.updateConf(conf);
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Bad image conf: " + imgConf);
                }
            }
        }

        /**
         * Expects {"data":{"usage":{"<network>":<fraction>,...}}}. Each fraction is scaled by 100
         * and truncated, so 0.255 becomes 25, and a non-numeric value becomes 0. Entries are
         * merged, so names missing from a new conf keep their old rate.
         */
        final synchronized void updateConf(JSONObject conf) {
            if (conf != null) {
                final JSONObject data = conf.optJSONObject("data");
                if (data != null) {
                    final JSONObject usage = data.optJSONObject("usage");
                    if (usage != null) {
                        final HashMap<String, Integer> accessRate = mAccessRate;
                        final Iterator<?> it = usage.keys();
                        while (it.hasNext()) {
                            final String name = it.next().toString();
                            final int value = (int) (usage.optDouble(name, 0) * MAX_ACCESS_RATE);
                            // Upper-casing here and in getAccessRate makes lookups
                            // case-insensitive, e.g. "wifi" matches the WIFI name set by
                            // ResourceHandlers.
                            accessRate.put(name.toUpperCase(), value);
                        }
                    }
                }
            }
        }

        /**
         * Returns 0 for a null, empty or unknown network type.
         */
        public final synchronized int getAccessRate(String networkType) {
            int rate = 0;
            if (!TextUtils.isEmpty(networkType)) {
                networkType = networkType.toUpperCase();
                if (mAccessRate.containsKey(networkType)) {
                    rate = mAccessRate.get(networkType);
                }
            }
            return rate;
        }

        /**
         * nextInt(100) yields 0 to 99, so a rate of 25 succeeds on 25 of 100 values, a rate of 0
         * never succeeds and a rate of 100 or more always does.
         */
        public final boolean roll(String networkType) {
            final int accessRate = getAccessRate(networkType);
            return RAND.nextInt(MAX_ACCESS_RATE) < accessRate;
        }

    }

    @Override
    public String toString() {
        // Reads as "Image Compressor [image/jpeg]".
        return "Image Compressor " + Arrays.toString(SUPPORTED_FORMAT.toArray());
    }

    @Override
    public boolean isSupported(String mimeType) {
        return SUPPORTED_FORMAT.contains(mimeType);
    }

    @Override
    public String resourceType() {
        return RESOURCE_TYPE;
    }

    /**
     * Rewrites the request to the compressor URL at the configured image level (level 3 asks for
     * quality 30) and drops every header of the original request. At DISABLED the context comes
     * back unchanged; a null context throws.
     */
    @Override
    public ResourceRequestContext handleRequestContext(ResourceRequestContext ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("context may not be null.");
        }
        int lvl = ResourceHandlers
                .getResourceCompressionLevel(ResourceHandlers.RESOURCE_TYPE_IMAGE);
        if (lvl > ResourceHandlers.COMPRESSION_LEVEL_DISABLED) {
            String url = generateCompressedImageUrl(ctx.url, lvl);
            Log.d(LOG_TAG, String.format("Changed URL to -> %s.", url));
            ctx = ctx.buildUpon().url(url).clearHeaders().build();
        }
        return ctx;
    }

    @Override
    public Collection<String> getSupportedMimeTypes() {
        return Collections.unmodifiableCollection(SUPPORTED_FORMAT);
    }

    /**
     * True only when image compression is enabled, the conf exists and a random roll against the
     * current network's rate succeeds, so repeated calls for the same request can disagree.
     */
    @Override
    public boolean shouldHandleRequestContext(ResourceRequestContext context) {
        int lvl = ResourceHandlers
                .getResourceCompressionLevel(ResourceHandlers.RESOURCE_TYPE_IMAGE);
        final String networkType = ResourceHandlers.getNetworkType();
        return (lvl > ResourceHandlers.COMPRESSION_LEVEL_DISABLED)
                && sConf != null && sConf.roll(networkType);
    }
}

/*
 * Central static entry point for resource interception. It keeps a registry of handlers by
 * resource type and MIME type, tracks the current network, and stores a compression level per
 * resource type. init(Context) must come first: it saves the context, starts the connectivity
 * receiver, reads the active network and registers the image handler. Incoming URLs are mapped by
 * guessed MIME type to a resource type and then to a handler, which either serves the resource
 * (processResource) or rewrites the request (interceptRequestContextIfNeeded). Rewriting image
 * requests also needs setResourceCompressionLevel to raise the image level above DISABLED, because
 * unset levels read as DISABLED.
 */
package brironia.net.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import brironia.util.Log;
import brironia.webkit.MimeTypeMap;
import brironia.webkit.WebResourceResponse;
import brironia.webkit.annotation.KeepAll;

@KeepAll
public final class ResourceHandlers {

	// enable/disable debug facilities
	static final boolean DEBUG = true;

	// logging
	static final String LOG_TAG = ResourceHandlers.class.getSimpleName();

	// network level and name
	static final int NETWORK_LEVEL_NONE = 0;
	/**
	 * Rough speed ranking stored alongside sNetworkType; higher is faster.
	 */
	static final int NETWORK_LEVEL_SLOW = 1;
	static final int NETWORK_LEVEL_MID = 2;
	static final int NETWORK_LEVEL_FAST = 3;

	/**
	 * Written by determineNetworkType from init and from the connectivity receiver. sNetworkType
	 * names such as WIFI or 3G are the keys ImageConf looks up.
	 */
	private static int sNetworkLevel;
	private static String sNetworkType;

	// min supported compression level
	public static final int COMPRESSION_LEVEL_MIN = 0;

	// disable compression manually
	public static final int COMPRESSION_LEVEL_DISABLED = 0;

	// try best to achive picture/resource's quality
	public static final int COMPRESSION_LEVEL_QUALITY_FIRST = 1;

	// try best to achive shortest loading time
	public static final int COMPRESSION_LEVEL_SIZE_FIRST = 3;

	public static final int COMPRESSION_LEVEL_BALANCE = 2;
	// max supported compression level
	public static final int COMPRESSION_LEVEL_MAX = 3;

	private static final int[] DEFAULT_LEVELS = new int[] { COMPRESSION_LEVEL_DISABLED, COMPRESSION_LEVEL_QUALITY_FIRST,
	        COMPRESSION_LEVEL_DISABLED, COMPRESSION_LEVEL_QUALITY_FIRST };

	// locale constants
	public static final int LOCALE_NONE = 0;
	/**
	 * Passed to setLocale; ImageHandler.init maps each one to a compression server.
	 */
	public static final int LOCALE_LOCAL = 1;
	public static final int LOCALE_INT = 2;
	public static final int LOCALE_CN = 3;

	// supported resource type
	public static final String RESOURCE_TYPE_IMAGE = ImageHandler.RESOURCE_TYPE;

	private static Context sContext;

	/**
	 * Starts at LOCALE_NONE (0), so setLocale(LOCALE_NONE) before any other call does nothing.
	 */
	private static int sLocale;

	// /==========================================Resource Handler
	// Maps==========================================>> begin
	private static final HashMap<String, String> sMimeMap = new HashMap<String, String>();
	/**
	 * sMimeMap maps a MIME type to a resource type, which may be a combined "a;b" type.
	 * sHandlerMap maps a resource type to a handler or chain, and sCompressionLevels maps a
	 * resource type to its level.
	 */
	private static final HashMap<String, ResourceHandler> sHandlerMap = new HashMap<String, ResourceHandler>();
	private static final HashMap<String, Integer> sCompressionLevels = new HashMap<String, Integer>();

	/**
	 * Returns false for null or for a resource type already registered, changing nothing. A free
	 * MIME type maps straight to the handler's type; a taken one is combined. Example: A ("image",
	 * image/jpeg) then B ("photo", image/jpeg) gives image/jpeg -> "image;photo" -> chain [A, B],
	 * while "image" and "photo" still map to A and B alone. A third handler C of type "x" finds
	 * the chain under "image;photo", is appended to it, and the chain is also stored under
	 * "image;photo;x".
	 */
	public static final boolean registerHandler(ResourceHandler handler) {
		if (handler == null)
			return false;
		final String resType = handler.resourceType();
		if (sHandlerMap.containsKey(resType)) {
			return false;
		}
		sHandlerMap.put(resType, handler);
		for (String mimeType : handler.getSupportedMimeTypes()) {
			if (!sMimeMap.containsKey(mimeType)) {
				sMimeMap.put(mimeType, resType);
			} else {
				String oldResType = sMimeMap.get(mimeType);
				String newResType = String.format("%s;%s", oldResType, resType);
				sMimeMap.put(mimeType, newResType);
				ResourceHandler previousHandler = sHandlerMap.get(oldResType);
				ResourceHandlerChain handlerChain;
				// Reusing an existing chain keeps one growing object; the old combined key still
				// points at it, now carrying the new type string.
				if (previousHandler instanceof ResourceHandlerChain) {
					handlerChain = (ResourceHandlerChain) previousHandler;
				} else {
					// make a chain
					handlerChain = new ResourceHandlerChain();
					// add previous handler as first one
					handlerChain.addHandler(previousHandler);
				}
				// append current handler to handler chain
				handlerChain.addHandler(handler);
				handlerChain.setResourceType(newResType);

				sHandlerMap.put(newResType, handlerChain);
			}
		}
		return true;
	}

	/**
	 * Removes the handler's own type entry and deletes each of its MIME entries outright, whatever
	 * type string they held. Returns false if its type was never registered.
	 */
	public static final boolean unregisterHandler(ResourceHandler handler) {
		if (handler == null)
			return false;
		final String resType = handler.resourceType();

		if (sHandlerMap.containsKey(resType)) {
			sHandlerMap.remove(resType);
			for (String mimeType : handler.getSupportedMimeTypes()) {
				sMimeMap.remove(mimeType);
			}
			return true;
		}
		return false;
	}

	// <<=======================================Resource Handler
	// Maps===========================================/ end

	static final InputStream getEntityStream(HttpEntity entity) throws IOException {
		// Undoes the entity's content coding. gzip or x-gzip goes through GZIPInputStream with an
		// 8192-byte buffer and deflate through InflaterInputStream (zlib format). Any other coding
		// passes through raw with a warning, as does a missing header.
		Header contentEncodingHeader = entity.getContentEncoding();

		InputStream in = null;
		if (contentEncodingHeader != null) {
			String contentEncoding = contentEncodingHeader.getValue();
			if ("gzip".equalsIgnoreCase(contentEncoding) || "x-gzip".equalsIgnoreCase(contentEncoding)) {
				in = new GZIPInputStream(entity.getContent(), 8192);
			} else if ("deflate".equalsIgnoreCase(contentEncoding)) {
				in = new InflaterInputStream(entity.getContent());
			} else {
				Log.w(LOG_TAG, "un-supported encoding:" + contentEncoding);
				in = entity.getContent();
			}
		} else {
			in = entity.getContent();
		}

		return in;
	}

	static final WebResourceResponse wrapAsWebResourceResponse(final String url, final HttpEntity entity) throws IOException {
		// The content type comes from the response header, or from the original URL's extension
		// when the header is absent. The stream is not closed here; it goes to the response.
		InputStream in = getEntityStream(entity);
		final Header contentTypeHeader = entity.getContentType();
		final String contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : guessMimeType(url);
		// the body's charset, not its content coding, which getEntityStream has already undone
		final String contentEncoding = EntityUtils.getContentCharSet(entity);
		return new WebResourceResponse(contentType, contentEncoding, in);
	}

	static final String guessMimeType(String url) {
		// Relies only on the file extension in the URL, not on any server response.
		final String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	/**
	 * Sets both statics and returns the name. Null info (no active network) gives a null name and
	 * level NONE; unlisted connection types give "UNKNOW" and level NONE.
	 */
	static String determineNetworkType(NetworkInfo networkInfo) {
		if (networkInfo == null) {
			sNetworkType = null;
			sNetworkLevel = NETWORK_LEVEL_NONE;
		} else {
			int type = networkInfo.getType();
			switch (type) {
			case ConnectivityManager.TYPE_WIFI:
				sNetworkType = "WIFI";
				sNetworkLevel = NETWORK_LEVEL_FAST;
				break;
			case ConnectivityManager.TYPE_BLUETOOTH:
				sNetworkType = "BLUETOOTH";
				sNetworkLevel = NETWORK_LEVEL_SLOW;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// Mobile name and level come from separate switches on the subtype: LTE gives
				// 4G/FAST, HSPA gives 3G/MID, CDMA gives CDMA/MID, and EDGE gives 2G/SLOW through
				// the level default.
				int subtype = networkInfo.getSubtype();
				sNetworkType = determineNetworkNameForMobile(subtype);
				sNetworkLevel = determineNetworkLevelForMobile(subtype);
				break;
			case ConnectivityManager.TYPE_ETHERNET:
				sNetworkType = "LAN";
				sNetworkLevel = NETWORK_LEVEL_FAST;
				break;
			case ConnectivityManager.TYPE_NONE:
				sNetworkType = "NONE";
				sNetworkLevel = NETWORK_LEVEL_NONE;
				break;
			case ConnectivityManager.TYPE_WIMAX:
				sNetworkType = "WIMAX";
				sNetworkLevel = NETWORK_LEVEL_FAST;
				break;
			default:
				sNetworkType = "UNKNOW";
				sNetworkLevel = NETWORK_LEVEL_NONE;
				break;
			}

		}
		return sNetworkType;
	}

	/**
	 * Unlisted subtypes fall to "2G". UNKNOWN gives "None", which ImageConf upper-cases to NONE
	 * when looking up a rate.
	 */
	private static String determineNetworkNameForMobile(int subtype) {
		String networkName;
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkName = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkName = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkName = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkName = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkName = "None";
			break;
		default:
			networkName = "2G";
			break;
		}

		return networkName;
	}

	/**
	 * Only LTE is FAST; unlisted subtypes, EDGE among them, fall to SLOW.
	 */
	private static int determineNetworkLevelForMobile(int subtype) {
		int level;
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_LTE:
			level = NETWORK_LEVEL_FAST;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			level = NETWORK_LEVEL_MID;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			level = NETWORK_LEVEL_SLOW;
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			level = NETWORK_LEVEL_NONE;
			break;
		default:
			level = NETWORK_LEVEL_SLOW;
			break;
		}

		return level;
	}

	/**
	 * context must be non-null. The receiver is registered before the first read so later changes
	 * are caught; a null active network gives level NONE. A second init finds type "image" already
	 * taken and does not register ImageHandler again.
	 */
	public static void init(Context context) {
		sContext = context;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkStateMonitor.register(context);
		determineNetworkType(cm.getActiveNetworkInfo());

		registerHandler(ImageHandler.getInstance());
	}

	public static void resume() {
		// Relies on sContext from init, and does nothing while the receiver is still registered.
		NetworkStateMonitor.register(sContext);
	}

	public static void pause() {
		// A later resume registers a fresh receiver; network state is not updated while paused.
		NetworkStateMonitor.unregister(sContext);
	}

	public static void setLocale(int locale) {
		// A repeat of the current locale is ignored; otherwise ImageHandler may switch servers and
		// fetch a new conf.
		if (sLocale == locale) {
			return;
		}
		ImageHandler.init(locale);
		sLocale = locale;
	}

	public static String getResourceType(String mimeType) {
		return sMimeMap.get(mimeType);
	}

	public static ResourceHandler getResourceHandlerFromUrl(String url) {
		// Returns null when the URL's MIME type maps to no registered type.
		return getResourceHandlerFromMimeType(guessMimeType(url));
	}

	public static ResourceHandler getResourceHandlerFromMimeType(String mimeType) {
		String resType = getResourceType(mimeType);
		if (resType != null && sHandlerMap.containsKey(resType)) {
			return sHandlerMap.get(resType);
		}
		return null;
	}

	public static WebResourceResponse processResource(String url) {
		// Holds the sHandlerMap lock for the whole lookup and download, so concurrent
		// processResource calls run one at a time.
		synchronized (sHandlerMap) {
			ResourceHandler handler = getResourceHandlerFromUrl(url);
			WebResourceResponse response = null;
			if (null != handler) {
				response = handler.handleResource(url);
			}
			return response;
		}
	}

	public static String getNetworkType() {
		return sNetworkType;
	}

	public static int getNetworkLevel() {
		return sNetworkLevel;
	}

	public static ResourceRequestContext interceptRequestContextIfNeeded(
			ResourceRequestContext requestContext) {
		// Returns null for null input. Returns the same context when no handler is found or the
		// handler declines; a MIME type with no resource type finds no handler unless one was
		// registered with a null type.
		if (requestContext == null) {
			return null;
		}
		String mimeType = guessMimeType(requestContext.url);
		String resType = getResourceType(mimeType);
		ResourceHandler handler = null;
		if (null != (handler = sHandlerMap.get(resType))
				&& handler.shouldHandleRequestContext(requestContext)) {
			Log.d(LOG_TAG, "intercept requests for " + requestContext.url);
			requestContext = handler.handleRequestContext(requestContext);
		}
		return requestContext;
	}

	public static void setResourceCompressionLevel(String resourceType,
			int compressionLevel) {
		// Rejects an empty type, or a level outside 0 to 3, with IllegalArgumentException.
		// ImageHandler reads the level on each call, so a change applies to the next request.
		if (TextUtils.isEmpty(resourceType)) {
			throw new IllegalArgumentException("resource type may not be null.");
		}
		if (!(compressionLevel >= COMPRESSION_LEVEL_MIN && compressionLevel <= COMPRESSION_LEVEL_MAX)) {
			throw new IllegalArgumentException("Invalid compresison level.");
		}
		final HashMap<String, Integer> levels = sCompressionLevels;
		final int existing = levels.containsKey(resourceType) ? levels
				.get(resourceType) : -1;
		if (existing != compressionLevel) {
			levels.put(resourceType, compressionLevel);
		}
	}

	public static int getResourceCompressionLevel(String resourceType) {
		// Unset types read as DISABLED (0).
		final HashMap<String, Integer> levels = sCompressionLevels;
		return levels.containsKey(resourceType) ? levels
				.get(resourceType) : COMPRESSION_LEVEL_DISABLED;
	}

	private ResourceHandlers() {
	}

	/**
	 * The single receiver instance is kept in sInstance so repeated register calls don't add
	 * duplicates.
	 */
	private static final class NetworkStateMonitor extends BroadcastReceiver {
		private static NetworkStateMonitor sInstance;

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Re-reads the active network on each connectivity broadcast, updating the statics
			// used by ImageHandler's roll.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				final ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				determineNetworkType(networkInfo);
			}
		}

		static final void register(Context context) {
			NetworkStateMonitor instance = sInstance;
			if (instance == null) {
				instance = new NetworkStateMonitor();
				sInstance = instance;
				final IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

				context.registerReceiver(instance, filter);
			}
		}

		static final void unregister(Context context) {
			NetworkStateMonitor instance = sInstance;
			if (instance != null) {
				context.unregisterReceiver(instance);
				sInstance = null;
			}
		}
	}
}

/*
 * Carries one resource request's method, URL, parsed address, headers and body, all fixed at
 * construction except postData, which stays writable. Instances come only from Builder.build().
 * buildUpon() copies the current fields back into a fresh Builder, so a request can be changed,
 * for example on redirect, without editing the original's header map. The body is given either as
 * raw post data, which the builder also wraps as a stream with its length, or as a separate
 * stream.
 */
package brironia.net.resource;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import brironia.net.WebAddress;

public final class ResourceRequestContext {

	public final String method;
	public final String url;
	public final WebAddress uri;
	public final Map<String, String> headers;
	public byte[] postData;
	public final InputStream bodyProvider;
	public final int bodyLength;

	private ResourceRequestContext(String method, String url, WebAddress uri,
			Map<String, String> headers, byte[] postData,
			InputStream bodyProvider, int bodyLength) {
		this.method = method;
		this.url = url;
		this.uri = uri;
		this.headers = headers;
		this.postData = postData;
		this.bodyProvider = bodyProvider;
		this.bodyLength = bodyLength;
	}
	/**
	 * Goes through the copying Builder constructor, so the new builder gets its own HashMap of
	 * headers. The post data array and body stream are passed along as the same objects.
	 */
	public final Builder buildUpon() {
		return new Builder(method, url, uri, headers, postData, bodyProvider,
				bodyLength);
	}

	public final static class Builder {
		private String mMethod;
		private String mUrl;
		private WebAddress mUri;
		private Map<String, String> mHeaders;
		private byte[] mPostData;
		private InputStream mBody;
		private int mBodyLength;

		public Builder() {
		}

		/**
		 * A null header map becomes an empty one, so builders made this way start with a non-null
		 * map for setHeader and mergeHeaders.
		 */
		public Builder(String method, String url, WebAddress uri,
				Map<String, String> headers, byte[] postData,
				InputStream bodyProvider, int bodyLength) {
			mMethod = method;
			mUrl = url;
			mUri = uri;
			if (headers != null) {
				mHeaders = new HashMap<String, String>(headers);
			} else {
				mHeaders = new HashMap<String, String>();
			}
			mPostData = postData;
			mBody = bodyProvider;
			mBodyLength = bodyLength;
		}

		public final Builder method(String method) {
			mMethod = method;
			return this;
		}

		public final Builder url(String url) {
			return url(url, false);
		}

		/**
		 * With isFromRedirect true, only the URL string changes and the previously parsed address
		 * is kept. Otherwise the URL is parsed into a new WebAddress right away.
		 */
		public final Builder url(String url, boolean isFromRedirect) {
			mUrl = url;
			if (!isFromRedirect) {
				mUri = new WebAddress(url);
			}
			return this;
		}

		public final Builder uri(WebAddress uri) {
			mUri = uri;
			return this;
		}

		public final Builder headers(Map<String, String> headers) {
			mHeaders = headers;
			return this;
		}

		/**
		 * Incoming entries overwrite existing entries with the same key. When no map is held yet,
		 * the given map itself is adopted, so later setHeader calls write into the caller's map.
		 */
		public final Builder mergeHeaders(Map<String, String> headers) {
			Builder builder = this;
			if (mHeaders != null) {
				Map<String, String> map = mHeaders;
				Iterator<Map.Entry<String, String>> iterator = headers
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					map.put(entry.getKey(), entry.getValue());
				}
			} else {
				builder = headers(headers);
			}
			return builder;
		}

		public final Builder setHeader(String key, String value) {
			if (mHeaders == null) {
				mHeaders = new HashMap<String, String>();
			}
			mHeaders.put(key, value);
			return this;
		}

		public final Builder clearHeaders() {
			if (mHeaders != null) {
				mHeaders.clear();
			}
			return this;
		}
		
		public final Builder body(InputStream body) {
			mBody = body;
			return this;
		}

		public final Builder postData(byte[] postData) {
			return postData(postData, true);
		}

		/**
		 * Sets the post data into mPostData and, when setIntoBody is true,
		 * also into mBody together with mBodyLength.
		 * */
		public final Builder postData(byte[] postData, boolean setIntoBody) {
			mPostData = postData;
			if (setIntoBody) {
				// postData must be non-null here since its length is read. For example, a 12-byte
				// array gives a stream over those bytes and bodyLength 12, replacing any earlier
				// body stream.
				mBody = new ByteArrayInputStream(postData);
				mBodyLength = postData.length;
			}
			return this;
		}

		public final Builder bodyLength(int length) {
			mBodyLength = length;
			return this;
		}

		/**
		 * The address is derived from the URL only when none was set; an empty or null URL leaves
		 * it null. The header map is handed over without copying, so changing it through this
		 * builder afterwards also changes the built context.
		 */
		public final ResourceRequestContext build() {
			if (mUri == null && !TextUtils.isEmpty(mUrl)) {
				mUri = new WebAddress(mUrl);
			}

			return new ResourceRequestContext(mMethod,
					mUrl, mUri, mHeaders, mPostData, mBody, mBodyLength);
		}

	}
}

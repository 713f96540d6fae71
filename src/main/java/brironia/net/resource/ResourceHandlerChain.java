/*
 * Groups several handlers registered for the same MIME type behind one ResourceHandler, asking
 * them in the order they were added. ResourceHandlers.registerHandler builds the chain and sets
 * its combined resource type. Every query method holds mHandlerSyncRoot while walking the list.
 */
package brironia.net.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import brironia.webkit.WebResourceResponse;

final class ResourceHandlerChain implements ResourceHandler {

    private List<ResourceHandler> mHandlers;
    /**
     * Combined type string such as "image;photo", set by registerHandler.
     */
    private String mResourceType;
    private Object mHandlerSyncRoot;

    ResourceHandlerChain() {
        mHandlers = new ArrayList<ResourceHandler>();
        mHandlerSyncRoot = new Object();
    }

    @Override
    public final boolean shouldHandleResource(String url) {
        synchronized (mHandlerSyncRoot) {
            for (ResourceHandler h : mHandlers) {
                if (h.shouldHandleResource(url)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    @Override
    public final boolean shouldHandleRequestContext(ResourceRequestContext ctx) {
        synchronized (mHandlerSyncRoot) {
            for (ResourceHandler h : mHandlers) {
                if (h.shouldHandleRequestContext(ctx)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only the first accepting handler serves the resource, even if it returns null; later
     * handlers are not tried.
     */
    @Override
    public final WebResourceResponse handleResource(String url) {
        synchronized (mHandlerSyncRoot) {
            for (ResourceHandler h : mHandlers) {
                if (h.shouldHandleResource(url)) {
                    // use the first handler
                    return h.handleResource(url);
                }
            }
            return null;
        }
    }

    @Override
    public final Collection<String> getSupportedMimeTypes() {
        // Concatenates every handler's MIME types in order, so a type shared by several handlers
        // appears once per handler.
        ArrayList<String> results = new ArrayList<String>();
        synchronized (mHandlerSyncRoot) {
            for (ResourceHandler h : mHandlers) {
                results.addAll(h.getSupportedMimeTypes());
            }
        }
        return Collections.unmodifiableCollection(results);
    }

    @Override
    public final boolean isSupported(String mimeType) {
        // Answers from the first handler alone and returns false for an empty chain.
        synchronized (mHandlerSyncRoot) {
            for (ResourceHandler h : mHandlers) {
                // all should have the same mime-types
                return h.isSupported(mimeType);
            }
            return false;
        }
    }

    @Override
    public final String resourceType() {
        return mResourceType;
    }

    @Override
    public final ResourceRequestContext handleRequestContext(
            ResourceRequestContext ctx) {
        // Unlike handleResource, every accepting handler runs, each re-asked with and given the
        // context returned by the one before. If two handlers rewrite the URL, the second applies
        // to the first one's result.
        synchronized (mHandlerSyncRoot) {
            ResourceRequestContext c = ctx;
            for (ResourceHandler h : mHandlers) {
                if (h.shouldHandleRequestContext(c)) {
                    // should handle by this handler
                    c = h.handleRequestContext(c);
                }
            }
            return c;
        }
    }

    /**
     * Appends, so handlers added later are asked later.
     */
    final void addHandler(ResourceHandler handler) {
        mHandlers.add(handler);
    }

    public final void setResourceType(String type) {
        mResourceType = type;
    }

}

/*
 * Wraps a single DirectoryPathView in a horizontal scroll container so a long path can be scrolled
 * sideways. Each of the three constructors ends in init, which creates and adds the path view.
 * setDirectory forwards to the path view and then queues a scroll to the right end on the main
 * thread.
 */
package com.brironia.swfplayer.view.directory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class DirectorySelectorView
extends HorizontalScrollView
{
    /*---------------------------------------------------------------
                       Constructors
     ---------------------------------------------------------------*/

    public DirectorySelectorView(Context context,
                                 AttributeSet attrs,
                                 int defStyle)
    {
        super(context, attrs, defStyle);

        init(context);
    }

    public DirectorySelectorView(Context context,
                                 AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    public DirectorySelectorView(Context context)
    {
        super(context);

        init(context);
    }

    private void init(Context context)
    {
        // Created here, not inflated, so the path view exists whichever constructor the layout
        // system uses.
        pathView = new DirectoryPathView(context);
        addView(pathView);
    }

    /*---------------------------------------------------------------
                       Public methods
     ---------------------------------------------------------------*/

    public final void addListener(DirectoryPathView.DirectoryListener listener)
    {
        pathView.addListener(listener);
    }

    /**
     * The scroll is posted even when pathView ignores the node. HorizontalScrollView clamps
     * scrollTo to its range, so scrolling by the full path width lands at the rightmost position.
     */
    public void setDirectory(DirectoryPathView.DirectoryNode directory)
    {
        pathView.setDirectory(directory);

        // Scroll the path view to its end to make the last item visible
        mainHandler.post(new ScrollToEndTask(this));
    }

    /*---------------------------------------------------------------
                       Members
     ---------------------------------------------------------------*/

    /**
     * Main thread handler used to scroll to the path's end.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The path view container.
     */
    DirectoryPathView pathView;
}

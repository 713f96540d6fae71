package com.brironia.swfplayer.view.directory;

/**
 * Scrolls the path view to its end.
 */
final class ScrollToEndTask
implements Runnable
{
    ScrollToEndTask(DirectorySelectorView view)
    {
        this.view = view;
    }

    public final void run()
    {
        // Scrolling to the content width is clamped by the scroll view to its maximum, showing the
        // rightmost item.
        view.scrollTo(view.pathView.getWidth(), 0);
    }

    final DirectorySelectorView view;

}

/*
 * Shows a directory as a horizontal breadcrumb: clickable labels from the root down to the current
 * directory, with an arrow image between each pair. setDirectory rebuilds the whole row. It walks
 * parent links upward from the given node and inserts each view at index 0, so the root ends up
 * leftmost and the current directory rightmost. Each label carries its node as its tag and shares
 * one PathClickListener. That listener reads currentDirectory and listeners from this view and
 * reports clicks on ancestor labels to every registered listener.
 */
package com.brironia.swfplayer.view.directory;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class DirectoryPathView
extends LinearLayout
{
    /*---------------------------------------------------------------
                       Constants
     ---------------------------------------------------------------*/

    /** The minimum width of a label. */
    private static final int DEFAULT_ITEM_WIDTH = 41;

    /** The size of the label font. */
    private static final float LABEL_FONT_SIZE = 15.0f;

    /*---------------------------------------------------------------
                       Interfaces
     ---------------------------------------------------------------*/

    // Directory listener interface
    public interface DirectoryListener
    {
        /**
         * Receives the node of the clicked label; PathClickListener skips clicks on the label that
         * matches the directory currently shown.
         */
        public void onDirectoryChanged(DirectoryNode directory);
    }

    //Directory node interface
    public interface DirectoryNode
    {
        public DirectoryNode getParent();
        /**
         * Decides both whether setDirectory skips a rebuild and which label is bold; FileDirectory
         * returns false for a null argument, so its first setDirectory call is never skipped.
         */
        public boolean matches(DirectoryNode node);
        public String  getLabel();
        public Object  getValue();
        /**
         * Ends the upward walk in setDirectory even if getParent would still return a node.
         */
        boolean isRoot();
        /**
         * Nodes that report false here are ignored by setDirectory.
         */
        boolean isBrowsable();
    }

    /*---------------------------------------------------------------
                       Constructors
     ---------------------------------------------------------------*/

    public DirectoryPathView(Context context)
    {
        // Children are laid out left to right, which makes index 0 the leftmost slot used by
        // setDirectory.
        super(context);
        setOrientation(HORIZONTAL);
        resources = AppResources.getInstance();
    }

    /*---------------------------------------------------------------
                       Public methods
     ---------------------------------------------------------------*/

    public final void addListener(DirectoryListener listener)
    {
        // Null is ignored, and adding the same listener twice keeps one entry. The WeakHashMap
        // holds keys weakly, so a listener nothing else references can be dropped and stop being
        // notified.
        if (listener != null)
            listeners.put(listener, true);
    }

    public final void setDirectory(DirectoryNode directory)
    {
        // A null or non-browsable node leaves the current path on screen untouched.
        if (directory == null || !directory.isBrowsable())
            return;

        // Asking for the directory already shown is a no-op, so repeated calls don't rebuild
        // views; currentDirectory is null until the first accepted call.
        if (directory.matches(currentDirectory))
            return;

        // The row is rebuilt from scratch; labels and arrows hold the same views as the children,
        // so they are cleared together.
        removeAllViews();
        labels.clear();
        arrows.clear();

        // Assigned before the loop because the bold check below compares each node against it.
        currentDirectory = directory;

        // Walk up from the current directory, inserting each item at the front
        for (DirectoryNode node = currentDirectory;;)
        {
            // Add label
            TextView label = new TextView(getContext());
            // TextView.setMinWidth takes pixels, so this minimum of 41 is not scaled by screen
            // density.
            label.setMinWidth(DEFAULT_ITEM_WIDTH);

            // make current directory bold
            Paint labelPaint;
            // Only the first node walked, the current directory itself, normally matches, so only
            // the rightmost label is bold.
            if (node.matches(currentDirectory) && (labelPaint = label.getPaint()) != null) {
                labelPaint.setFakeBoldText(true);
            }

            label.setText(node.getLabel());
            // TextView.setTextSize(float) uses scaled pixels (sp).
            label.setTextSize(LABEL_FONT_SIZE);
            label.setTextColor(resources.getItemTitleColor());
            label.setGravity(Gravity.CENTER);
            // The tag is how PathClickListener finds which directory a clicked label stands for.
            label.setTag(node);
            label.setOnClickListener(itemClickListener);

            // The labels list is in walk order (current first), the reverse of the on-screen
            // order.
            labels.add(label);
            // Example for /sdcard/Music: [Music], then [arrow, Music], [sdcard, arrow, Music],
            // [arrow, sdcard, arrow, Music], and finally the root label in front.
            addView(label, 0, createItemParams());

            // The arrow is added only after a parent is found, so there is always one arrow fewer
            // than labels and none trails the root.
            if (node.isRoot())
                break;

            node = node.getParent();
            if (node == null)
                break;

            // Add arrow
            ImageView arrow = new ImageView(getContext());
            arrow.setImageDrawable(resources.getDrawable(R.drawable.arrow));

            // scale paddings according to density
            int padding = DensityUtils.dpToPx(8);
            arrow.setPadding(padding, 0, padding, 0);
            arrows.add(arrow);
            addView(arrow, 0, createItemParams());
        }
    }

    /*---------------------------------------------------------------
                       Private methods
     ---------------------------------------------------------------*/

    private static LinearLayout.LayoutParams createItemParams()
    {
        // A fresh params object is created for each child, with width wrapping the content, height
        // filling the row and the item centered.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /*---------------------------------------------------------------
                       Members
     ---------------------------------------------------------------*/

    /**
     * The list of contained path labels.
     */
    private List<TextView> labels = new ArrayList<TextView>();

    /**
     * The list of separating arrows.
     */
    private List<ImageView> arrows = new ArrayList<ImageView>();

    /**
     * The current displayed directory node.
     */
    DirectoryNode currentDirectory;

    /**
     * Directory listeners.
     */
    final WeakHashMap<DirectoryListener, Boolean> listeners = new WeakHashMap<DirectoryListener, Boolean>();

    /**
     * Directory item's click listener.
     */
    private View.OnClickListener itemClickListener = new PathClickListener(this);

    /**
     * Supplies the label color and the arrow drawable; set once in the constructor.
     */
    private AppResources resources;

}

/*
 * Shows a full-width popup grid of activities and passes the user's pick to a callback. The
 * constructor inflates the layout and wires the grid, the cancel text and the cover view to this
 * popup's own handlers, while the inner adapter draws each entry's label and icon. Picking an item
 * calls the callback, saves that activity as the default player when the check-box is ticked, then
 * dismisses. Tapping cancel or the cover only dismisses.
 */
package com.brironia.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public final class AppChooserPopup extends PopupWindow implements View.OnClickListener,
    AdapterView.OnItemClickListener {

 private Context context;
 private List<ResolveInfo> apps;
  private View view;
  private CheckBox defaultCheck;
  private AppSelectCallback listener;
  private AppGridAdapter adapter;

  AppChooserPopup(Context context, List<ResolveInfo> apps, AppSelectCallback callback) {
    super(context);
    this.context = context;
    // A null list becomes an empty one so the adapter's size and get calls never see null; the
    // grid then shows no items.
    if (apps != null) {
      this.apps = apps;
    } else {
      this.apps = Collections.emptyList();
    }
    this.listener = callback;
    // Inflated with no parent, so the root's layout params are dropped; the popup sets its own
    // width and height below.
    view = LayoutInflater.from(this.context).inflate(R.layout.app_select_view, null);
    adapter = new AppGridAdapter();
    defaultCheck = (CheckBox) view.findViewById(R.id.select_app_default);
    defaultCheck.setButtonDrawable(R.drawable.bg_checkbox);
    GridView appsGrid = (GridView) view.findViewById(R.id.app_grid);
    TextView cancelSelect = (TextView) view.findViewById(R.id.cancel_select);
    TextView selectTitle = (TextView) view.findViewById(R.id.select_title);
    View parentLayout = view.findViewById(R.id.app_select_cover);
    appsGrid.setAdapter(adapter);
    appsGrid.setOnItemClickListener(this);
    cancelSelect.setOnClickListener(this);
    // Cover and cancel share onClick, which only dismisses, so a tap outside the grid closes the
    // popup without choosing.
    parentLayout.setOnClickListener(this);
    Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Light.ttf");
    cancelSelect.setTypeface(tf);
    selectTitle.setTypeface(tf);
    setContentView(view);
    setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.black)));
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
  }

  /**
   * The callback gets the chosen entry first, the default is then saved from that same entry, and
   * the popup is dismissed in every case.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Call on activity selected on the list.
    ResolveInfo app = adapter.getResolveInfo(position);
    if (listener != null) listener.onAppSelected(app);

    // Set as default if check-box is enabled.
    if (defaultCheck.isChecked()) {
      // Package and activity name go under two keys, overwriting any earlier default; apply writes
      // them in the background.
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString("pref_default_player_package", app.activityInfo.packageName);
      editor.putString("pref_default_player_activity", app.activityInfo.name);
      editor.apply();
    }
    dismiss();
  }

  @Override
  public final void onClick(View v) {
    dismiss();
  }

  private final class AppGridAdapter extends BaseAdapter {
    @Override
    public final Object getItem(int position) {
      return getResolveInfo(position);
    }

    @Override
    public final int getCount() {
      return apps.size();
    }

    public final ResolveInfo getResolveInfo(int position) {
      return apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
      // Item ids are plain positions, so an id stays valid only while the list is unchanged.
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
      // Reuses a recycled row when one is passed in; label and icon are still reloaded from the
      // package manager on every bind.
      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.app_item_view, container, false);
      }

      ResolveInfo app = getResolveInfo(position);
      TextView appTitle = (TextView) convertView.findViewById(R.id.title);
      ImageView appIcon = (ImageView) convertView.findViewById(R.id.icon);
      PackageManager pm = context.getPackageManager();
      appTitle.setText(app.loadLabel(pm));
      appIcon.setImageDrawable(app.loadIcon(pm));
      return convertView;
    }
  }

  public interface AppSelectCallback {
    void onAppSelected(ResolveInfo activity);
  }
}

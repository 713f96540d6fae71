package brironia.webkit;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

/**
 * Writes the chosen date as yyyy-mm-dd; month arrives zero-based and Time formats it one-based.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  DateSetListener(Time t, WebViewClassic v, String val) {
    this.time = t;
    this.webView = v;
    this.value = val;
  }

  final Time time;
  final WebViewClassic webView;
  final String value;

  @Override
  public final void onDateSet(DatePicker view, int year, int month, int day) {
    // This three-argument set clears the hour and minute fields.
    this.time.set(day, month, year);
    String result = this.time.format("%Y-%m-%d");
    this.webView.setPickedValue(this.value, result);
  }
}

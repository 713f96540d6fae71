/*
 * Merges the carried date with the chosen time and sends the web view a yyyy-mm-ddThh:mm value
 * with no zone suffix.
 */
package brironia.webkit;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class LocalDateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
  LocalDateTimeSetListener(LocalDateThenTimeListener parent, int day, int month, int year) {
    this.parent = parent;
    this.day = day;
    this.month = month;
    this.year = year;
  }

  final LocalDateThenTimeListener parent;
  final int day;
  final int month;
  final int year;

  @Override
  public final void onTimeSet(TimePicker view, int hour, int minute) {
    // Argument order is second, minute, hour, day, month, year; seconds are zeroed and month is
    // zero-based.
    this.parent.time.set(0, minute, hour, this.day, this.month, this.year);
    String result = this.parent.time.format("%Y-%m-%dT%H:%M");
    this.parent.webView.setPickedValue(this.parent.value, result);
  }
}

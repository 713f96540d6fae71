/*
 * Completes the date-then-time pick: merges the carried date with the chosen time and sends the
 * web view a yyyy-mm-ddThh:mmZ value.
 */
package brironia.webkit;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class DateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    DateTimeSetListener(DateThenTimeListener parent, int day, int month, int year) {
      this.parent = parent;
      this.day = day;
      this.month = month;
      this.year = year;
    }

    final DateThenTimeListener parent;
    final int day;
    final int month;
    final int year;

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
      // Time.set takes second, minute, hour, day, month, year in that order; seconds are zeroed.
      this.parent.time.set(0, minute, hour, this.day, this.month, this.year);
      String result = this.parent.time.format("%Y-%m-%dT%H:%MZ");
      this.parent.webView.setPickedValue(this.parent.value, result);
    }
  }

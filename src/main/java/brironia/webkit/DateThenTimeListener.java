/*
 * First step of the date-then-time pick whose result ends in Z: once a date is confirmed it opens
 * a time dialog seeded with the Time's hour and minute.
 */
package brironia.webkit;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

final class DateThenTimeListener implements DatePickerDialog.OnDateSetListener {
  DateThenTimeListener(WebViewClassic webView, Time time, String value) {
    this.webView = webView;
    this.time = time;
    this.value = value;
  }

  final WebViewClassic webView;
  final Time time;
  final String value;

  @Override
  public final void onDateSet(DatePicker view, int year, int month, int day) {
    // The chosen day, month and year travel in the DateTimeSetListener; time itself stays
    // untouched until a time is confirmed.
    new ReflectiveTimePickerDialog(
      this.webView.getWebView().getActivityContext(),
      new DateTimeSetListener(this, day, month, year), this.time.hour,
      this.time.minute).show();
  }
}

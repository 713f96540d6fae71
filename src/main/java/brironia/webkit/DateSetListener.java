/*
 * Takes the date chosen in the date dialog, stores it in the shared Time and sends it to the web
 * view as year-month-day, paired with the original value.
 */
package brironia.webkit;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  DateSetListener(Time time, WebViewClassic webView, String value) {
    this.time = time;
    this.webView = webView;
    this.value = value;
  }

  final Time time;
  final WebViewClassic webView;
  final String value;

  @Override
  public final void onDateSet(DatePicker view, int year, int month, int day) {
    // DatePicker and Time both count months from 0, and %m prints month + 1, so month 0 comes out
    // as 01.
    this.time.set(day, month, year);
    String result = this.time.format("%Y-%m-%d");
    this.webView.setPickedValue(this.value, result);
  }
}

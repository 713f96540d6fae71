/*
 * First step of the local date-and-time pick: once a date is confirmed it opens a time dialog
 * seeded with the Time's hour and minute and hands the date to LocalDateTimeSetListener.
 */
package brironia.webkit;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

final class LocalDateThenTimeListener implements DatePickerDialog.OnDateSetListener {
  LocalDateThenTimeListener(WebViewClassic webView, Time time, String value) {
    this.webView = webView;
    this.time = time;
    this.value = value;
  }

  final WebViewClassic webView;
  final Time time;
  final String value;

  @Override
  public final void onDateSet(DatePicker view, int year, int month, int day) {
    // Nothing is written into time yet, so cancelling the time dialog leaves it as it was.
    new ReflectiveTimePickerDialog(
      this.webView.getWebView().getActivityContext(),
      new LocalDateTimeSetListener(this, day, month, year), this.time.hour,
      this.time.minute).show();
  }
}

/*
 * Stores the picked date in the shared Time and sends back only year and month, formatted yyyy-mm.
 */
package brironia.webkit;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

final class MonthSetListener implements DatePickerDialog.OnDateSetListener {
  MonthSetListener(Time time, WebViewClassic webView, String value) {
    this.time = time;
    this.webView = webView;
    this.value = value;
  }

  final Time time;
  final WebViewClassic webView;
  final String value;

  @Override
  public final void onDateSet(DatePicker view, int year, int month, int day) {
    // The day is stored as well, but the pattern leaves it out.
    this.time.set(day, month, year);
    String result = this.time.format("%Y-%m");
    this.webView.setPickedValue(this.value, result);
  }
}

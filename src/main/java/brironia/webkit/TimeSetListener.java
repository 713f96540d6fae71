/*
 * Writes the chosen hour and minute into the shared Time and sends them back as hh:mm.
 */
package brironia.webkit;

import android.app.TimePickerDialog;
import android.text.format.Time;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
  TimeSetListener(Time time, WebViewClassic webView, String value) {
    this.time = time;
    this.webView = webView;
    this.value = value;
  }

  final Time time;
  final WebViewClassic webView;
  final String value;

  @Override
  public final void onTimeSet(TimePicker view, int hour, int minute) {
    // Only hour and minute change; the date the Time already holds stays as it is and isn't
    // printed.
    this.time.hour = hour;
    this.time.minute = minute;
    String result = this.time.format("%H:%M");
    this.webView.setPickedValue(this.value, result);
  }
}

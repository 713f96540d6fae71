package brironia.webkit;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Week input: the chosen day is converted to the year and week form that the parser reads back.
 */
final class WeekSetListener implements DatePickerDialog.OnDateSetListener {
  WeekSetListener(Time time, WebViewClassic webView, String value) {
    this.time = time;
    this.webView = webView;
    this.value = value;
  }

  final Time time;
  final WebViewClassic webView;
  final String value;

  @Override
  public final void onDateSet(DatePicker view, int year, int month, int day) {
    this.time.set(day, month, year);
    // Normalizing fills in the derived fields before the value is turned into millis.
    this.time.normalize(false);

    // Uses the same pattern as the parser, so a week value round-trips under the same locale.
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-'W'ww");
    final Calendar week = simpleDateFormat.getCalendar();
    week.setTimeInMillis(this.time.toMillis(false));
    // The year written is the week's own: that of its day that decides which year the week
    // counts in, so a late-December day of week 1 gives the next year.
    week.add(Calendar.DAY_OF_MONTH, 7 - week.getMinimalDaysInFirstWeek()
        - (week.get(Calendar.DAY_OF_WEEK) - week.getFirstDayOfWeek() + 7) % 7);
    final String result = simpleDateFormat.format(week.getTime());

    this.webView.setPickedValue(this.value, result);
  }
}

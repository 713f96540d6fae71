/*
 * Opens the platform date or time dialog that matches a form field's input type, seeded from the
 * field's current value. Each picker parses the value with the pattern its listener later formats,
 * falls back to the current time when the value is empty or doesn't parse, and gives the listener
 * the Time and the original value so the result returns through setPickedValue.
 */
package brironia.webkit;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;

final class DialogPickers {

  /**
   * Codes map as the cases show: 8 UTC date-time, 9 date, 10 month, 11 week, 12 time, 13 local
   * date-time. Any other code shows nothing and returns false; every picker that is reached
   * returns true.
   */
  static boolean showPicker(final WebViewClassic webView, final int inputType,
    final String currentValue) {
      boolean shown = false;
      switch (inputType) {
        case 9:
          shown = showDatePicker(webView, currentValue);
          break;
        case 10:
          shown = showMonthPicker(webView, currentValue);
          break;
        case 11:
          shown = showWeekPicker(webView, currentValue);
          break;
        case 12:
          shown = showTimePicker(webView, currentValue);
          break;
        case 13:
          shown = showDateTimePicker(webView, currentValue);
          break;
        case 8:
          shown = showDateTimeUtcPicker(webView, currentValue);
          break;
      }
      return shown;
    }

  /**
   * Two dialogs in sequence: the date dialog now, then DateThenTimeListener opens the time dialog
   * after a date is confirmed.
   */
  private static boolean showDateTimeUtcPicker(final WebViewClassic webView, final String value) {
      final Time time = new Time();

      if (TextUtils.isEmpty(value)) {
        time.setToNow();
      } else {
        try {
          // The quoted 'Z' matches only the literal letter, so the text is read in the default
          // time zone; any exception, not only a parse error, falls back to now.
          time.set(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'").parse(value).getTime());
        } catch (Exception e) {
          time.setToNow();
        }
      }

      // time.month is zero-based, which is what DatePickerDialog takes.
      new ReflectiveDatePickerDialog(
        webView.getWebView().getActivityContext(),
        new DateThenTimeListener(webView, time, value),
        time.year, time.month, time.monthDay).show();

      return true;
    }

  /**
   * Same flow as the UTC variant, but the pattern has no Z and the second step goes through the
   * Local listeners.
   */
  private static boolean showDateTimePicker(final WebViewClassic webView, final String currentValue) {
      Time time = new Time();
      if (TextUtils.isEmpty(currentValue)) {
        time.setToNow();
      } else {
        try {
          time.set(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(currentValue).getTime());
        } catch (Exception e) {
          time.setToNow();
        }
      }

      new ReflectiveDatePickerDialog(
        webView.getWebView().getActivityContext(),
        new LocalDateThenTimeListener(webView, time, currentValue),
        time.year, time.month, time.monthDay).show();

      return true;
    }

  /**
   * The same Time object is later overwritten by DateSetListener with the chosen date.
   */
  private static boolean showDatePicker(final WebViewClassic webView, final String currentValue) {
      Time time = new Time();
      if (TextUtils.isEmpty(currentValue)) {
        time.setToNow();
      } else {
        try {
          time.set(new SimpleDateFormat("yyyy-MM-dd").parse(currentValue).getTime());
        } catch (Exception e) {
          time.setToNow();
        }
      }

      new ReflectiveDatePickerDialog(
        webView.getWebView().getActivityContext(),
        new DateSetListener(time, webView, currentValue),
        time.year, time.month, time.monthDay).show();

      return true;
    }

  /**
   * Only year and month are parsed, so the dialog opens on day 1 of that month.
   */
  private static boolean showMonthPicker(final WebViewClassic webView, final String currentValue) {
      Time time = new Time();
      if (TextUtils.isEmpty(currentValue)) {
        time.setToNow();
      } else {
        try {
          time.set(new SimpleDateFormat("yyyy-MM").parse(currentValue).getTime());
        } catch (Exception e) {
          time.setToNow();
        }
      }

      new ReflectiveDatePickerDialog(
        webView.getWebView().getActivityContext(),
        new MonthSetListener(time, webView, currentValue),
        time.year, time.month, time.monthDay).show();

      return true;
    }

  private static boolean showWeekPicker(final WebViewClassic webView, final String currentValue) {
      Time time = new Time();
      if (TextUtils.isEmpty(currentValue)) {
        time.setToNow();
      } else {
        try {
          // Week text is read with SimpleDateFormat's week-of-year rules; unlike the other pickers
          // a failure is also printed to standard error.
          time.set(new SimpleDateFormat("yyyy-'W'ww").parse(currentValue).getTime());
        } catch (Exception e) {
          e.printStackTrace();
          time.setToNow();
        }
      }

      new ReflectiveDatePickerDialog(
        webView.getWebView().getActivityContext(),
        new WeekSetListener(time, webView, currentValue),
        time.year, time.month, time.monthDay).show();

      return true;
    }

  private static boolean showTimePicker(final WebViewClassic webView, final String currentValue) {
      Time time = new Time();
      if (TextUtils.isEmpty(currentValue)) {
        time.setToNow();
      } else {
        try {
          // Parsing HH:mm alone yields that time on the epoch day, but only hour and minute reach
          // the dialog, and TimeSetListener prints only those.
          time.set(new SimpleDateFormat("HH:mm").parse(currentValue).getTime());
        } catch (Exception e) {
          time.setToNow();
        }
      }
      new ReflectiveTimePickerDialog(
        webView.getWebView().getActivityContext(),
        new TimeSetListener(time, webView, currentValue),
        time.hour, time.minute).show();

      return true;
    }
}

/*
 * A time dialog that gives the platform constructor a null listener and calls its own listener
 * from onClick only for the positive button, reading hour and minute from the picker. The private
 * mTimePicker field is reached through reflection, with the Field cached in a static after the
 * first lookup.
 */
package brironia.webkit;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public final class ReflectiveTimePickerDialog extends TimePickerDialog {
  private TimePickerDialog.OnTimeSetListener listener;
  private static Field timePickerField;

  public ReflectiveTimePickerDialog(Context context,
    TimePickerDialog.OnTimeSetListener listener, int hourOfDay, int minute) {
    // false selects the 12-hour display; the listener still gets hour of day from 0 to 23.
    super(context, null, hourOfDay, minute, false);
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    super.onClick(dialog, which);
    if (which == BUTTON_POSITIVE && this.listener != null) {
      TimePicker picker = findTimePicker();
      // Clearing focus lets text still being typed into the picker be taken in before hour and
      // minute are read.
      picker.clearFocus();
      this.listener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
    }
  }

  private TimePicker findTimePicker() {
    try {
      if (timePickerField == null) {
        timePickerField = TimePickerDialog.class.getDeclaredField("mTimePicker");
        timePickerField.setAccessible(true);
      }
      return (TimePicker) timePickerField.get(this);
    } catch (Exception e) {
      // A missing or unreadable field turns into an unchecked RuntimeException.
      throw new RuntimeException(e);
    }
  }
}

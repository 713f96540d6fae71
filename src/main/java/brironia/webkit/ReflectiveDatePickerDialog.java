/*
 * A date dialog that gives the platform constructor a null listener and calls its own listener
 * from onClick, for the positive button only, using the picker's values at that moment.
 * getDatePicker reaches the superclass's private mDatePicker field through reflection, caching the
 * Field in a static so the lookup runs once per process.
 */
package brironia.webkit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public final class ReflectiveDatePickerDialog extends DatePickerDialog {
  private DatePickerDialog.OnDateSetListener listener;
  private static Field datePickerField;

  public ReflectiveDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener,
    int year, int monthOfYear, int dayOfMonth) {
      // With a null listener here the superclass never reports the date itself, so the listener
      // fires once, from onClick.
      super(context, null, year, monthOfYear, dayOfMonth);
      this.listener = listener;
    }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only the positive button sets the value; Cancel leaves the field as it was.
    super.onClick(dialog, which);
    if (which == BUTTON_POSITIVE && this.listener != null) {
      DatePicker picker = getDatePicker();
      // Clearing focus lets a value still being typed into the picker be taken in before the
      // fields are read.
      picker.clearFocus();
      this.listener.onDateSet(picker, picker.getYear(), picker.getMonth(),
        picker.getDayOfMonth());
    }
  }

  @Override
  public final DatePicker getDatePicker() {
    try {
      // The static cache is shared by every instance; the unsynchronised check at worst repeats
      // the lookup.
      if (datePickerField == null) {
        datePickerField = DatePickerDialog.class.getDeclaredField("mDatePicker");
        datePickerField.setAccessible(true);
      }
      return (DatePicker) datePickerField.get(this);
    } catch (Exception e) {
      // Any reflection failure, such as the field not existing, surfaces as an unchecked
      // RuntimeException.
      throw new RuntimeException(e);
    }
  }
}

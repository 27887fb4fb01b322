package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AlertDialogFragment
  extends AppCompatDialogFragment
{
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The dialog takes the fragment's theme as it stands at creation time.
    return new BottomSheetDialog(getContext(), getTheme());
  }
  
  /**
   * If the current dialog is a BottomSheetDialog, its behavior is created (getBehavior) before
   * dismissing. Any other dialog is dismissed directly.
   */
  public void dismissDialog()
  {
    Dialog dialog = getDialog();
    if (dialog instanceof BottomSheetDialog) {
      ((BottomSheetDialog) dialog).getBehavior().isHideable();
    }
    dismiss();
  }
}

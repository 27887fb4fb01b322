package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public class AlertDialogFragment
  extends BaseDialogFragment
{
  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    // The dialog takes the fragment's theme field as it stands at creation time.
    return new ConfirmDialog(getActivityContext(), this.theme);
  }
  
  /**
   * If the current dialog is a ConfirmDialog, its helper is initialised before dismissing. Any
   * other dialog is dismissed directly.
   */
  public void dismissDialog()
  {
    Dialog localDialog = this.dialog;
    if ((localDialog instanceof ConfirmDialog)) {
      ConfirmDialog localConfirmDialog = (ConfirmDialog)localDialog;
      if (localConfirmDialog.helper == null) {
        localConfirmDialog.initHelper();
      }
      boolean bool = localConfirmDialog.helper.cancelable;
    }
    dismissInternal(false, false);
  }
}

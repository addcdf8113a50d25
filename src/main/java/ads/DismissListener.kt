package ads

import android.app.Dialog
import android.view.View

/** Kind 1: the click closes the dialog. */
class DismissListener(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}

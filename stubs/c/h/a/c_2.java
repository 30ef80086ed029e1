// Replacement for the obfuscated progress dialog library, which can't be had: a Dialog with a
// spinner and a label, and only the members that the activities call.
package c.h.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class c_2 {
    /** The dialog; the activities show it themselves. */
    public final Dialog a;
    /** Whether the user may cancel the dialog, applied each time it shows. */
    public boolean f = true;
    private final TextView label;

    public c_2(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        content.addView(label);
        a = new Dialog(context);
        a.setContentView(content);
        a.setOnShowListener(dialog -> a.setCancelable(f));
    }

    /** Dismisses the dialog. */
    public void a() {
        a.dismiss();
    }

    /** Whether the dialog shows. */
    public boolean b() {
        return a.isShowing();
    }

    /** Sets the label. */
    public void c(String text) {
        label.setText(text);
    }
}

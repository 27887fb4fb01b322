/*
 * Wraps an EditText with the emoji2 EmojiEditTextHelper, so that its key listeners and input
 * connections gain emoji handling. loadAttributes reads the AppCompatTextView emojiCompatEnabled
 * attribute and passes it to setEnabledState. The remaining methods forward to the wrapped helper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.fdemo32.R;

public class EmojiEditTextHelper {

    public final EditText editText;
    public final androidx.emoji2.viewsintegration.EmojiEditTextHelper emojiHelper;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.emojiHelper = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText, false);
    }

    public KeyListener filterKeyListener(KeyListener keyListener) {
        // Number key listeners are returned unchanged, so numeric fields are not wrapped; every
        // other listener is wrapped by emoji2.
        return keyListener instanceof NumberKeyListener ? keyListener : this.emojiHelper.getKeyListener(keyListener);
    }

    public void setEnabledState(boolean enabled) {
        this.emojiHelper.setEnabled(enabled);
    }

    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        // A null connection stays null and is not passed to emoji2.
        return inputConnection == null ? null : this.emojiHelper.onCreateInputConnection(inputConnection, outAttrs);
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // The attributes are resolved with defStyleAttr and no default style resource (0).
        TypedArray a = this.editText.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        boolean enabled;
        try {
            // When emojiCompatEnabled is absent, the helper stays enabled.
            if (a.hasValue(R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                enabled = a.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled, true);
            } else {
                enabled = true;
            }
        } finally {
            // Recycling in finally releases the TypedArray even if reading the value throws.
            a.recycle();
        }
        setEnabledState(enabled);
    }
}

package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EmojiEditTextHelper {

    public final EditText editText;
    public final EmojiHelper emojiHelper;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.emojiHelper = new EmojiHelper(editText, false);
    }

    /**
     * Number key listeners are returned unchanged; every other listener is wrapped by the
     * processor.
     */
    public KeyListener filterKeyListener(KeyListener keyListener) {
        return keyListener instanceof NumberKeyListener ? keyListener : this.emojiHelper.processor.filterKeyListener(keyListener);
    }

    public void setEnabledState(boolean enabled) {
        this.emojiHelper.processor.setEnabled(enabled);
    }

    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        // A null connection passes through as null instead of being wrapped.
        return inputConnection == null ? null : this.emojiHelper.processor.createInputConnection(inputConnection, outAttrs);
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.editText.getContext().obtainStyledAttributes(attrs, StyleAttrs.EMOJI_EDIT_TEXT, defStyleAttr, 0);
        boolean enabled;
        try {
            // When attribute index 14 is absent, the helper stays enabled.
            if (a.hasValue(14)) {
                enabled = a.getBoolean(14, true);
            } else {
                enabled = true;
            }
        } finally {
            a.recycle();
        }
        setEnabledState(enabled);
    }
}

package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.e_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * TextWatcher that processes emojis in an EditText as the text is being edited.
 */
final class EmojiTextWatcher implements TextWatcher {
    //Used as the maximum number of emojis to process.
    private int maxEmojiCount = Integer.MAX_VALUE;
    /**
     * This is created lazily by getInitCallback and then reused, so the same instance is handed
     * out each time.
     */
    private e_2.e_3 initCallback;
    private int emojiCount = 0;
    private final EditText editText;
    private final boolean skipEmojiCheck;
    private boolean enabled;

    /**
     * Instantiates a new EmojiTextWatcher
     * @param editText An EditText input field.
     * @param isSkipEmojiCheck True to process emojis without checking that emoji support is
     *                         configured, false otherwise.
     */
    EmojiTextWatcher(EditText editText, boolean isSkipEmojiCheck) {
        this.editText = editText;
        skipEmojiCheck = isSkipEmojiCheck;
        enabled = true;
    }

    /**
     * If init callback has been created this method will return instance. If instance is null,
     * creates a new EditTextInitCallback using EmojiTextWatcher's local EditText field.
     * @return A EditTextInitCallback.
     */
    private e_2.e_3 getInitCallback() {
        if (initCallback == null) {
            initCallback = new EditTextInitCallback(editText);
        }
        return initCallback;
    }

    /** If an EditText is present and is currently attached to a window, will process any
     *  applied emojis present in the EditText's editable text and reapply cursor selection.
     *
     * @param editText An EditText to process text from.
     * @param emojiReplaceStrategy State value; processing only happens when it is 1.
     */
    static void processEditText(final EditText editText, final int emojiReplaceStrategy) {
         // Only strategy 1 processes text. A null EditText, or one not attached to a window, is
         // ignored.
         if (emojiReplaceStrategy != 1
                        || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        final Editable editable = editText.getEditableText();
        // The selection is read before processing so the same offsets can be restored afterwards.
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);
        //Process emojis on the text
        e_2.b().o(editable);
        //Reapply cursor selection to the text
         EmojiInputFilter.updateSelection(editable, selectionStart, selectionEnd);
    }

    /**
     * @return {@code true} if the {@link TextWatcher} should skip processing the text
     */
    private boolean shouldSkipProcessing() {
        // skipEmojiCheck bypasses only the configuration check. A disabled watcher always skips.
        return !enabled || (!skipEmojiCheck && !e_2.h());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // intentionally empty
    }


    @Override
    public void afterTextChanged(Editable s) {
        // intentionally empty
    }

    /**
     * Enables or disables processing of emojis in the editText.
     *
     * @param enabled true to process emojis in EditText, or false
     */
    public void setEnabled(boolean enabled) {
        // Nothing happens unless the flag actually changes, so repeated calls with the same value
        // are cheap. Re-enabling processes the current text immediately.
        if (this.enabled != enabled) {
            if (initCallback != null) {
                e_2.b().t(initCallback);
            }
            this.enabled = enabled;
            if (this.enabled) {
                processEditText(editText, e_2.b().d());
            }
        }
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
            int count) {
        // Layout previews and skipped states leave the text as typed.
        if (editText.isInEditMode() || shouldSkipProcessing()) {
            return;
        }
        // For example, replacing 3 characters with 1 gives before 3 and count 1, and nothing is
        // processed.
        if (before > count) {
            // characters deleted, no need to look for emojis
            return;
        }
        // Text that is not Spannable is never processed. Strategies other than 0, 1 and 3 do
        // nothing.
        if (charSequence instanceof Spannable) {
            final int emojiReplaceStrategy = e_2.b().d();
            switch (emojiReplaceStrategy) {
                case 0:
                case 3: {
                    //Register a callback so the text is processed later.
                    e_2.b().s(getInitCallback());
                    break;
                }
                case 1: {
                    final Spannable spannable = (Spannable) charSequence;
                    // This is the end of the inserted text: inserting 2 characters at offset 5
                    // processes offsets 5 to 7.
                    final int cursorLocation = start + count;
                    //Process emojis in the changed range
                    e_2.b().r(spannable, start, cursorLocation, maxEmojiCount, emojiCount);
                    break;
                }
            }
        }
    }

    /**
     * Keeps track of waiting EditTexts while emoji support is loading. Keeps a weak reference to
     * the EditText so that it may safely be garbage collected.
     */
    private static class EditTextInitCallback extends e_2.e_3 {
        private final Reference<EditText> editTextRef;

        EditTextInitCallback(EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void b() {
            super.b();
            // Strategy 1 is passed so that processEditText's check passes. If the EditText has
            // already been collected, get() returns null and processEditText returns without doing
            // anything.
            processEditText(editTextRef.get(), 1);
        }

    }
}

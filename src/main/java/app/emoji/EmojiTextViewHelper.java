package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Helper for applying emoji input filters and transformation methods to a TextView.
 *
 */
public final class EmojiTextViewHelper {

    /**
     * The delegate is chosen once in the constructor. Even with isEnabled false, the disabled
     * delegate starts processing once emoji support reports itself configured.
     */
    private final HelperBase delegate;
    /**
     * Instantiates a new EmojiTextViewHelper
     * @param textView The TextView used within the helper class. Assigned to
     *                 EmojiTextViewHelper.
     * @param isEnabled True to always apply emoji processing, false to skip it while emoji
     *                  support is not configured.
     */
    public EmojiTextViewHelper(TextView textView, boolean isEnabled) {
        androidx.core.util.h_2.g(textView, "textView cannot be null");
        if (!isEnabled) {
            delegate = new EmojiDisabledHelper(textView);
        } else {
            delegate = new EmojiEnabledHelper(textView);
        }
    }

    /**
     * Adds the {@link EmojiInputFilter} to the end of the provided {@code InputFilter}s, or
     * removes it when processing is disabled.
     *
     * @param filters filters from {@link TextView#getFilters()}
     * @return array of new filters to call {@link TextView#setFilters(InputFilter[])}
     */
    public InputFilter[] filterInputs(InputFilter[] filters) {
        return delegate.filterInputs(filters);
    }
    /**
     * @return true if this {@code TextView} is expected to process emojis
     */
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    /**
     *  Reapplies the transformation method to the TextView when the given value is true.
     * @param enabled True to reapply the transformation method, false to do nothing.
     */
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    /**
     * Modifies enabled flag and refreshes the transformation method and the filters.
     *
     * @param enabled processing emojis is enabled or not
     */
    public void setEnabledInternal(boolean enabled) {
        delegate.setEnabledInternal(enabled);
    }

    /**
     * Wraps the provided {@code TransformationMethod} with {@link EmojiTransformationMethod}
     * if it is not already wrapped, or unwraps it when processing is disabled.
     *
     * @param method the provided transformation method to be wrapped into {@link
     *               EmojiTransformationMethod}
     * @return the transformation method to apply to the TextView
     */
    public TransformationMethod transformMethod(
            TransformationMethod method) {
        return delegate.transformMethod(method);
    }
    /** Delegate class for EmojiTextViewHelper without API requirements.
     */
    static class HelperBase {

        /**
         * Adds the {@link EmojiInputFilter} to the provided {@code InputFilter}s, or removes it
         * when processing is disabled.
         *
         * @param filters filters from {@link android.widget.TextView#getFilters()}
         * @return array of new filters to call android.widget.TextView#setFilters(InputFilter[])
         */
        InputFilter[] filterInputs(InputFilter[] filters) {
            // "throw null" raises NullPointerException, so each subclass must override all five
            // methods.
            throw null;
        }

        /**
         * @return {@code true} if this {@code TextView} is expected to process emojis
         */
        public boolean isEnabled() {
            throw null;
        }

        /**
         * Reapplies the transformation method when the given value is true.
         *
         * @param enabled true to reapply the transformation method
         */
        void setEnabled(boolean enabled) {
            throw null;
        }

        /**
         * Modifies enabled flag, applies the transformation method and applies the filters for
         * emoji processing.
         *
         * @param enabled true if emoji processing is enabled, false otherwise
         */
        void setEnabledInternal(boolean enabled) {
            throw null;
        }

        /**
         * Called to wrap transformation method information if the helper is enabled.
         *
         * @param transformationMethod current transformation method to be wrapped
         * @return the {@link EmojiTransformationMethod} instance to wrap the provided method
         */
        TransformationMethod transformMethod(TransformationMethod transformationMethod) {
            throw null;
        }
    }

    /**
     * Helper that applies or removes emoji processing on its TextView according to its
     * enabled flag.
     */
    private static class EmojiEnabledHelper extends HelperBase {
        private final TextView textView;
        private final EmojiInputFilter emojiFilter;
        private boolean enabled;

        EmojiEnabledHelper(TextView textView) {
            this.textView = textView;
            enabled = true;
            emojiFilter = new EmojiInputFilter(textView);
        }

        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            final int len = filters.length;

            for (int i = 0; i < len; i++) {
                // This is an identity comparison: only this helper's own filter counts as already
                // present, and a different EmojiInputFilter instance does not stop another from
                // being added.
                if (filters[i] == emojiFilter) {
                    // already added
                    return filters;
                }
            }

            // For example, two existing filters give a new array of length 3 with the emoji filter
            // last. The input array is left untouched.
            final InputFilter[] newInputFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newInputFilters, 0, len);
            newInputFilters[len] = emojiFilter;
            return newInputFilters;
        }

        private SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> inputFilters = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    // The map is keyed by array position, so removeEmojiFilters can skip exactly
                    // those slots. Every EmojiInputFilter instance is matched, not just this
                    // helper's own.
                    inputFilters.put(i, filter);
                }
            }
            return inputFilters;
        }

        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            // There is a possibility of having 1 emoji filter in the array of filters,
            // do one array creation check before doing any allocation.
            final SparseArray<InputFilter> emojiInputFilters = findEmojiFilters(filters);

            // When there is nothing to remove, the same array is returned and nothing is
            // allocated.
            if (emojiInputFilters.size() == 0) {
                return filters;
            }

            final int originalInputFiltersLength = filters.length;
            // For example, [A, E, B] with E at position 1 gives a new array [A, B].
            final InputFilter[] newInputFilters = new InputFilter[(filters.length
                    - emojiInputFilters.size())];
            int newInputFiltersIndex = 0;
            for (int i = 0; i < originalInputFiltersLength; i++) {
                if (emojiInputFilters.indexOfKey(i) < 0) {
                    newInputFilters[newInputFiltersIndex] = filters[i];
                    newInputFiltersIndex++;
                }
            }
            return newInputFilters;
        }

        private TransformationMethod unwrapMethod(final TransformationMethod method) {
            return method instanceof EmojiTransformationMethod
                    ? ((EmojiTransformationMethod) method).getWrappedMethod()
                    : method;
        }

        private void applyFilters() {
            // assign filters
            final InputFilter[] filters = textView.getFilters();
            // it is possible that filters includes emoji filter, we have to remove only our
            // emoji filter
            // since we cannot do anything for the rest of the filters, add everything back
            textView.setFilters(filterInputs(filters));
        }

        private TransformationMethod wrapMethod(TransformationMethod method) {
            final boolean wrapped = method instanceof EmojiTransformationMethod;
            // Password text is left unwrapped, as is a method that is already wrapped, so repeated
            // calls never nest wrappers.
            final boolean skip = method instanceof PasswordTransformationMethod;
            if (wrapped || skip) {
                return method;
            }
            return new EmojiTransformationMethod(method);
        }

        @Override
        InputFilter[] filterInputs(InputFilter[] filters) {
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        void setEnabled(boolean enabled) {
            // Passing false leaves both the flag and the TextView unchanged.
            if (enabled) {
                applyTransformationMethod();
            }
        }

        @Override
        void setEnabledInternal(boolean enabled) {
            // The flag is set first because both transformMethod and filterInputs read it to
            // decide between adding and removing.
            this.enabled = enabled;

            applyTransformationMethod();

            applyFilters();
        }

        @Override
        TransformationMethod transformMethod(
                TransformationMethod transformationMethod) {
            // When disabled, an existing wrapper is unwrapped rather than left in place.
            return enabled
                    ? wrapMethod(transformationMethod)
                    : unwrapMethod(transformationMethod);
        }

        void setEnabledFlag(boolean b) {
            enabled = b;
        }

        /**
         * Depending on the flag, this either wraps or unwraps the method the TextView currently
         * holds.
         */
        void applyTransformationMethod() {
            // retrieve the current information
            final TransformationMethod method = textView.getTransformationMethod();
            // changing the method is likely to change internal state, notify
            textView.setTransformationMethod(transformMethod(method));
        }
    }

    /**
     * Helper that leaves the TextView untouched while {@link androidx.emoji2.text.e_2} is
     * not configured and otherwise delegates to an {@link EmojiEnabledHelper}.
     */
    private static class EmojiDisabledHelper extends HelperBase {
        private final EmojiEnabledHelper enabledHelper;

        private boolean isEmojiUnavailable() {
            // This is checked on every call, so the helper starts processing as soon as emoji
            // support becomes configured, without being recreated.
            return !androidx.emoji2.text.e_2.h();
        }

        EmojiDisabledHelper(final TextView textView) {
            enabledHelper = new EmojiEnabledHelper(textView);
        }

        @Override
        InputFilter[] filterInputs(InputFilter[] filters) {
            if (isEmojiUnavailable()) {
                return filters;
            }
            return enabledHelper.filterInputs(filters);
        }

        @Override
        public boolean isEnabled() {
            return enabledHelper.isEnabled();
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // do nothing
                return;
            }
            enabledHelper.setEnabled(enabled);
        }

        @Override
        void setEnabledInternal(boolean enabled) {
            // While support is unavailable, only the flag is stored, so later calls start from the
            // requested state without touching the TextView.
            if (isEmojiUnavailable()) {
                // when emoji is not configured, only save the enabled flag
                enabledHelper.setEnabledFlag(enabled);
            } else {
                enabledHelper.setEnabledInternal(enabled);
            }
        }

        @Override
        TransformationMethod transformMethod(
                TransformationMethod transformationMethod) {
            if (isEmojiUnavailable()) {
                return transformationMethod;
            }
            return enabledHelper.transformMethod(transformationMethod);
        }


    }
}

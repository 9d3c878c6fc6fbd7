/*
 * Builds styled text for a TextView by chaining segments: getBuilder starts with the first
 * segment, and into flushes the last pending segment, applies any alignment over the whole text
 * and sets the result.
 */
package com.taltanor.common.utils;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 拼接带样式的文字
 */
public class RxTextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /**
     * append starts a new segment; setForegroundColor styles the segment appended last. setAlign
     * sets the alignment of the whole text.
     */
    public static class Builder {
        private SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private boolean hasForegroundColor;
        private Layout.Alignment align;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setAlign(Layout.Alignment align) {
            this.align = align;
            return this;
        }

        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            this.hasForegroundColor = true;
            return this;
        }

        public Builder append(CharSequence text) {
            // Flushes the pending text with its color first, so a color set after this call
            // applies to the new text only.
            addSegment();
            this.text = text;
            return this;
        }

        public void into(TextView textView) {
            addSegment();
            if (align != null) {
                builder.setSpan(new AlignmentSpan.Standard(align), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            textView.setText(builder);
        }

        /**
         * Example: getBuilder("a").setForegroundColor(red).append("bc").into(tv) colors 0 to 1
         * red, then adds "bc" uncolored at 1 to 3.
         */
        private void addSegment() {
            int start = builder.length();
            builder.append(text);
            if (hasForegroundColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Reset so a repeated flush appends nothing and carries no color into the next
            // segment.
            text = "";
            hasForegroundColor = false;
        }
    }
}

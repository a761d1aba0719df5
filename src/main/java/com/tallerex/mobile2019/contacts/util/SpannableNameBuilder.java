/*
 * Collects text segments, each with its own CharacterStyle, and turns them into one
 * SpannableString. build joins the segment texts, then walks the segments again and applies each
 * style over the character range its text occupies. The append methods return the builder so calls
 * can be chained.
 */
package com.tallerex.mobile2019.contacts.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableNameBuilder {

    /**
     * Scratch position used only inside build. It is reset there, so build can run more than once
     * on the same segments.
     */
    private int offset = 0;
    private final List<Segment> segments = new ArrayList<>();

    public SpannableNameBuilder appendText(String text) {
        // Plain text still gets a NORMAL StyleSpan, which keeps the offsets in build aligned one
        // segment per span.
        Segment segment = new Segment(text, new StyleSpan(Typeface.NORMAL));
        segments.add(segment);
        return this;
    }

    public SpannableNameBuilder appendStyledText(String text, CharacterStyle style) {
        Segment segment = new Segment(text, style);
        segments.add(segment);
        return this;
    }

    public SpannableString build() {
        StringBuilder builder = new StringBuilder();
        for (Segment segment : segments) {
            builder.append(segment.text);
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        offset = 0;
        for (Segment segment : segments) {
            // Example: bold "Lee" then normal "," spans 0–3 and 3–4. EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at a boundary from taking either style.
            spannableString.setSpan(segment.style, offset, offset + segment.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset += segment.length;
        }
        return spannableString;
    }

    private static class Segment {

        String text;
        CharacterStyle style;
        /**
         * Stays 0 for null text, so that segment takes up no span range.
         */
        int length = 0;

        Segment(String text, CharacterStyle style) {
            this.text = text;
            this.style = style;
            if (text != null) {
                this.length = text.length();
            }
        }

    }

}

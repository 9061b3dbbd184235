/*
 * Holds a numeric entry answer as text and checks whether that text is usable. Both validity
 * checks go through parse, which trims the text and accepts only finite numbers. toString
 * serialises the whole object with Gson into the JSON stored as raw answer data. Setters exist
 * only for the numeric and fraction parts.
 */
package com.qualadex.android.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/**
 * The value of a numeric entry answer, as the answer's text and the user's raw answer data hold it
 * in JSON: a number ("numeric") with an optional unit, or a fraction (numerator and denominator).
 * All parts are kept as typed text.
 */
public class AnswerNumericEntry {

    private String numeric;
    private String numerator;
    private String denominator;
    private String unit;

    public String getNumeric() {
        return numeric;
    }

    public String getNumerator() {
        return numerator;
    }

    public String getDenominator() {
        return denominator;
    }

    public String getUnit() {
        return unit;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    public void setNumerator(String numerator) {
        this.numerator = numerator;
    }

    public void setDenominator(String denominator) {
        this.denominator = denominator;
    }

    /**
     * Whether the numeric part reads as a number.
     */
    public boolean hasValidNumericEntryData() {
        return parse(numeric) != null;
    }

    /**
     * Whether numerator and denominator both read as numbers and the denominator is not 0.
     */
    public boolean hasValidFractionalEntryData() {
        Double denominatorValue = parse(denominator);
        // For example, "3" over " 4 " is valid, while "3" over "0" or "0.0" is not, and neither is
        // "3" over "abc" or "3" with a null denominator.
        return parse(numerator) != null && denominatorValue != null && denominatorValue != 0;
    }

    private static Double parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Trimming allows surrounding spaces. Double.parseDouble also accepts forms such as
            // "1e3" or "2.5d", so these count as numbers.
            double value = Double.parseDouble(text.trim());
            // "NaN" and "Infinity" parse but are rejected here, as are overflowing values like
            // "1e400", which parse to infinity.
            return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The JSON form stored as a flashcard state's raw answer data.
     */
    @NonNull
    @Override
    public String toString() {
        // With default settings Gson leaves out null fields, so an unset unit or numerator does
        // not appear in the JSON.
        return new Gson().toJson(this);
    }
}

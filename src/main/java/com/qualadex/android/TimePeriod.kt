/*
 * Parses a billing period string into a whole number of days; the constructor is private, so parse
 * is the only way to build one.
 */
package com.qualadex.android

/**
 * An ISO 8601 billing period as Play Billing gives it for a pricing phase (P3D, P1W, P1M, P1Y),
 * counted in days. A month counts as 30 days and a year as 365.
 */
class TimePeriod private constructor(val days: Int) {

    companion object {
        private val PERIOD = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?")

        @JvmStatic
        fun parse(period: String): TimePeriod {
            // A period in any other form counts as no days, the same as no trial phase.
            val parts = PERIOD.matchEntire(period)?.groupValues ?: return TimePeriod(0)
            // Groups that did not match come back as empty strings, which toIntOrNull turns into
            // 0.
            fun part(index: Int) = parts[index].toIntOrNull() ?: 0
            // Example: P1W3D gives 7 + 3 = 10 days; P1Y gives 365; a bare P gives 0.
            return TimePeriod(part(1) * 365 + part(2) * 30 + part(3) * 7 + part(4))
        }
    }
}

package com.qualadex.android

import android.content.Context
import com.apptimize.ApptimizeVar

object ApptimizeHelper {
    /**
     * Gets this user's preferred purchase order ids.
     *
     * @param context The operating [Context]
     * @param defaultKey The default purchase order key
     * @param defaultValue The default purchase order id
     * @return The [Map] of String preferred purchased order key to Integer order id value(s)
     */
    @JvmStatic
    fun getPreferredPOIds(context: Context, defaultKey: String, defaultValue: Int): Map<String, Int> {
        val key = context.getString(R.string.dynamic_var_preferred_purchase_orders)
        return getMapOfIntegers(key, defaultKey, defaultValue)
    }

    @JvmStatic
    fun isRateLimitEnabled(context: Context): Boolean? {
        val key = context.getString(R.string.dynamic_var_rate_limit)
        // A null default means this returns null when no value is assigned, so callers can tell
        // "not configured" apart from false.
        return ApptimizeVar.createBoolean(key, null).value()
    }

    @JvmStatic
    fun getRateLimitCycleDay(context: Context): Int? {
        val key = context.getString(R.string.dynamic_var_rate_limit_cycle_day)
        // Null default lets callers detect an unset cycle day instead of receiving a made-up
        // number.
        return ApptimizeVar.createInteger(key, null).value()
    }

    @JvmStatic
    fun getRateLimitCycleCredits(context: Context): Int? {
        val key = context.getString(R.string.dynamic_var_rate_limit_cycle_credits)
        // Null default lets callers detect an unset credit count instead of receiving a made-up
        // number.
        return ApptimizeVar.createInteger(key, null).value()
    }

    /**
     * Gets this user's alternate home dashboard id.
     *
     * @param context The operating [Context]
     * @return The [Int] alternate dashboard id value
     */
    @JvmStatic
    fun getAlternateHomeDashboardId(context: Context): Int {
        val key = context.getString(R.string.dynamic_var_alternate_home_dashboard_id)
        // Falls back to 0 when no value is assigned, so callers see 0 rather than null for "no
        // alternate dashboard".
        return getInteger(key, 0)
    }

    /**
     * Gets this user's alternate dashboard navigation id.
     *
     * @param context The operating [Context]
     * @return The [Int] alternate dashboard navigation id value
     */
    @JvmStatic
    fun getAlternateDashboardNav(context: Context): Int {
        val key = context.getString(R.string.dynamic_var_alternate_dashboard_nav)
        return getInteger(key, 0)
    }
    /**
     * Gets this user's enable free trial share status.
     *
     * @param context The operating [Context]
     * @return The enable free trial share status
     */
    @JvmStatic
    fun enableShareFreeTrial(context: Context): Boolean {
        val key = context.getString(R.string.dynamic_var_enable_share_free_trial)
        // Falls back to false when unset, so the feature stays off unless explicitly enabled.
        return getBoolean(key)
    }

    /**
     * Gets Item delivery config
     *
     * @param context The operating [Context]
     * @return The Item delivery config string value
     */
    @JvmStatic
    fun getItemDeliveryConfig(context: Context): String? {
        val key = context.getString(R.string.dynamic_var_item_delivery_config)
        return getString(key, null)
    }

    /**
     * Gets flag value,whether lessons module is enabled or disabled.
     *
     * @param context The operating [Context]
     * @return lessons enabled or disabled status
     */
    @JvmStatic
    fun areLessonsEnabled(context: Context): Boolean {
        val key = context.getString(R.string.dynamic_var_enable_lessons)
        return getBoolean(key);
    }

    @JvmStatic
    fun isSocialLobbyEnabled(context: Context): Boolean {
        val key = context.getString(R.string.dynamic_var_enable_social_lobby)
        return getBoolean(key)
    }

    /**
     * Collects every dynamic variable as strings keyed by its variable name; nullable results
     * become the text "null" through toString, except the item delivery config, which stays a real
     * null.
     */
    @JvmStatic
    fun getAllApptimizeValues(context: Context): Map<String, String?> {
        return mapOf(
                context.getString(R.string.dynamic_var_preferred_purchase_orders) to getPreferredPOIds(context, "0", 0).toString(),
                context.getString(R.string.dynamic_var_rate_limit) to isRateLimitEnabled(context).toString(),
                context.getString(R.string.dynamic_var_rate_limit_cycle_day) to getRateLimitCycleDay(context).toString(),
                context.getString(R.string.dynamic_var_rate_limit_cycle_credits) to getRateLimitCycleCredits(context).toString(),
                context.getString(R.string.dynamic_var_alternate_home_dashboard_id) to getAlternateHomeDashboardId(context).toString(),
                context.getString(R.string.dynamic_var_alternate_dashboard_nav) to getAlternateDashboardNav(context).toString(),
                context.getString(R.string.dynamic_var_enable_share_free_trial) to enableShareFreeTrial(context).toString(),
                context.getString(R.string.dynamic_var_item_delivery_config) to getItemDeliveryConfig(context),
                context.getString(R.string.dynamic_var_enable_lessons) to areLessonsEnabled(context).toString(),
                context.getString(R.string.dynamic_var_enable_social_lobby) to isSocialLobbyEnabled(context).toString()
        )
    }

    private fun getMapOfIntegers(key: String, defaultKey: String, defaultValue: Int): Map<String, Int> {
        // The default map holds exactly one entry, defaultKey to defaultValue, and is returned
        // whole when the variable is unset.
        return ApptimizeVar.createMapOfIntegers(key, mapOf(defaultKey to defaultValue)).value()
    }

    private fun getBoolean(key: String): Boolean {
        return ApptimizeVar.createBoolean(key, false).value()
    }

    private fun getInteger(key: String, integer: Int): Int {
        return ApptimizeVar.createInteger(key, integer).value()
    }

    private fun getString(key: String, deflt: String?): String? {
        return ApptimizeVar.createString(key, deflt).value()
    }

    @Suppress("unused")
    private fun getListOfIntegers(key: String): List<Int> {
        // Defaults to an empty list, so an unset variable yields no ids rather than null.
        return ApptimizeVar.createListOfIntegers(key, listOf<Int>()).value()
    }
}

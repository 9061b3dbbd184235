/*
 * Holds two integer ids and three optional strings, with hand-written equality, hashing and text
 * form that use exactly these five constructor fields. The @Expose marks let a Gson instance that
 * honors them read and write these fields, and @Parcelize generates the Parcel code for the same
 * properties.
 */
package com.qualadex.android.model

import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetUpgradeConfig(
    @Expose var purchase_order_id: Int = 0,
    @Expose var icon_attachment_id: Int = 0,
    @Expose var title: String? = null,
    @Expose var description: String? = null,
    @Expose var button_text: String? = null
) : Asset() {

    /**
     * Checks the five fields in declaration order and returns false at the first mismatch. Two
     * nulls count as equal, and anything inherited from Asset is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other is WidgetUpgradeConfig) {
            val that: WidgetUpgradeConfig = this
            val p: Int = that.purchase_order_id
            val op: Int = other.purchase_order_id

            if (p != op) {
                return false
            }

            val ia: Int = that.icon_attachment_id
            val oia: Int = other.icon_attachment_id

            if (ia != oia) {
                return false
            }

            val t: String? = that.title
            val ot: String? = other.title

            if (t != ot) {
                return false
            }

            val d: String? = that.description
            val od: String? = other.description

            if (d != od) {
                return false
            }

            val bt: String? = that.button_text
            val obt: String? = other.button_text

            if (bt != obt) {
                return false
            }

            return true
        }

        return false
    }

    /**
     * Folds the same five fields with multiplier 31, null strings adding 0, so equal objects hash
     * alike. For example, ids 1 and 2 with all texts null give 1, 33, 1023, 31713, 983103. Because
     * the fields are var, changing one changes the hash.
     */
    override fun hashCode(): Int {
        var result: Int = purchase_order_id.hashCode()
        result = (31 * result) + icon_attachment_id.hashCode()
        result = (31 * result) + (title?.hashCode() ?: 0)
        result = (31 * result) + (description?.hashCode() ?: 0)
        result = (31 * result) + (button_text?.hashCode() ?: 0)

        return result
    }

    /**
     * Null texts print as the word null.
     */
    override fun toString(): String {
        return "WidgetUpgradeConfig(purchase_order_id=$purchase_order_id, " +
                "icon_attachment_id=$icon_attachment_id, " +
                "title=$title, " +
                "description=$description, " +
                "button_text=$button_text)"
    }
}

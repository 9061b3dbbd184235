/*
 * Gathers unrelated one-line helpers into a stateless singleton whose members are exposed as Java
 * statics through @JvmStatic. Each helper builds a string, computes an Int, builds a billing or
 * encoder object, writes to a caller's collection or database, or throws. No member keeps state
 * between calls, so they can be called in any order. Any change of state lands only in the map,
 * builder, database or connections passed in.
 */
package androidx.media3.common.audio

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.media3.common.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.sqlite.throwSQLiteException
import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.play_billing.zzfc
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.qualadex.android.Debug
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContractHelper
import java.util.Collections
import java.util.UUID

object DataHelpers {
    /**
     * Each call runs Debug.v() first and then returns a fresh, empty, mutable list, so no two
     * callers share an instance.
     */
    @JvmStatic
    fun <T> createDebugList(): ArrayList<T> {
        Debug.v()
        return arrayListOf()
    }

    /**
     * Kotlin's nullable-String plus writes a null part as the text "null", so isConcatEqual(null,
     * "x", "nullx") is true. The joined text is never null, so a null expected always gives false.
     */
    @JvmStatic
    fun isConcatEqual(part1: String?, part2: String?, expected: String?): Boolean =
        expected == part1 + part2

    /**
     * The first value goes through the varint size before the sum, and the other two are added
     * unchanged. The addition wraps silently on Int overflow. The measurement library's copy of
     * that size (zzlm.zzz) is gone from the served version; the billing copy gives the same count.
     */
    @JvmStatic
    fun measurementSum(
        value: Int,
        first: Int,
        second: Int
    ): Int = zzfc.zzy(value) + first + second

    /**
     * Computes the same expression as measurementSum.
     */
    @JvmStatic
    fun billingSum(
        value: Int,
        first: Int,
        second: Int
    ): Int = zzfc.zzy(value) + first + second

    /**
     * Adds a third raw addend to the billingSum expression: with zzfc.zzy(value) = 1 and addends
     * 2, 3 and 4, the result is 10.
     */
    @JvmStatic
    fun billingSumFour(
        value: Int,
        first: Int,
        second: Int,
        third: Int
    ): Int = zzfc.zzy(value) + first + second + third

    // The measurement logger class is package-private in the served library, so both go to Debug.
    @JvmStatic
    fun logError(logger: Any, message: String) {
        Debug.e("%s", message)
    }

    @JvmStatic
    fun logInfo(logger: Any, message: String) {
        Debug.v("%s", message)
    }

    /**
     * Int.hashCode() is the value itself, so this is (value + addend) * multiplier in wrapping Int
     * arithmetic. For example, value 5, addend 3 and multiplier 31 give 248.
     */
    @JvmStatic
    fun intHashCombine(value: Int, addend: Int, multiplier: Int): Int =
        (value.hashCode() + addend) * multiplier

    /**
     * Long.hashCode() xors the upper 32 bits into the lower 32, so 1L shl 32 hashes to 1. With
     * addend 3 and multiplier 31 that gives (1 + 3) * 31 = 124.
     */
    @JvmStatic
    fun longHashCombine(value: Long, addend: Int, multiplier: Int): Int =
        (value.hashCode() + addend) * multiplier

    /**
     * The asset's id is turned into text with toString() and handed to
     * DatabaseContractHelper.addOverrideUserId, whose result is returned as is.
     */
    @JvmStatic
    fun addUserIdToUri(asset: UserAsset, uri: Uri): Uri =
        DatabaseContractHelper.addOverrideUserId(uri, asset.id.toString())

    /**
     * Builds a new BillingResult on each call; both values are set inside apply, so build() runs
     * on the same builder that received them.
     */
    @JvmStatic
    fun buildBillingResult(
        responseCode: Int,
        debugMessage: String
    ): BillingResult =
        BillingResult.newBuilder().apply {
            setResponseCode(responseCode)
            setDebugMessage(debugMessage)
        }.build()

    /**
     * Wraps the tag in a freshly built AtProtobuf annotation and attaches it as a property of the
     * caller's builder before building, so the passed builder is changed and keeps that property.
     */
    @JvmStatic
    fun buildFieldDescriptor(
        tag: Int,
        builder: FieldDescriptor.Builder
    ): FieldDescriptor =
        builder
            .withProperty(
                AtProtobuf
                    .builder()
                    .tag(tag)
                    .build()
            ).build()

    /**
     * The size check runs before any access. With expectedSize 2 and a three-item list it throws
     * IllegalArgumentException reporting that it found 3. index is not checked here, so an
     * out-of-range index still throws from list indexing.
     */
    @JvmStatic
    fun <T> validateAndGetItem(operation: zzbk, expectedSize: Int, list: List<T>, index: Int): T {
        require(list.size == expectedSize) { "${operation.name} operation requires $expectedSize parameters, found ${list.size}" }
        return list[index]
    }

    /**
     * Returns the standard 36-character hyphenated text of a random version 4 UUID, new on each
     * call.
     */
    @JvmStatic
    fun randomUuidString(): String =
        UUID.randomUUID().toString()

    /**
     * Appends to the caller's builder rather than to a copy. The returned text therefore starts
     * with whatever the builder already held, and the builder keeps the label afterwards. An unset
     * adapter or layout manager prints as null.
     */
    @JvmStatic
    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String =
        builder.append(" ").append(view).append(", adapter:").append(view.adapter)
            .append(", layout:").append(view.layoutManager).append(", context:").append(view.context).toString()

    /**
     * Example: prefix "id=", value -7 and suffix ";" give "id=-7;".
     */
    @JvmStatic
    fun concatWithLong(prefix: String, value: Long, suffix: String): String =
        StringBuilder(prefix).append(value).append(suffix).toString()

    /**
     * Each TableInfo is written through its toString(), with the separator placed between the two.
     */
    @JvmStatic
    fun concatTableInfos(
        prefix: String,
        info: TableInfo,
        separator: String,
        otherInfo: TableInfo
    ): String = StringBuilder(prefix).append(info).append(separator).append(otherInfo).toString()

    @JvmStatic
    fun concatFourStrings(
        a: String,
        b: String,
        c: String,
        d: String
    ): String = a + b + c + d

    /**
     * The cast to Any? selects append(Object), so a null builder is written as "null"; otherwise
     * the builder's current contents are copied.
     */
    @JvmStatic
    fun concatStringBuilder(prefix: String, builder: StringBuilder?): String =
        StringBuilder(prefix).append(builder as Any?).toString()

    /**
     * Changes the passed builder and returns its full contents, not only the two appended parts.
     */
    @JvmStatic
    fun appendStringAndInt(builder: StringBuilder, string: String, int: Int): String {
        builder.append(string)
            .append(int)
        return builder.toString()
    }

    /**
     * put replaces any column already stored under columnName. The returned set is new, empty and
     * not linked to the map.
     */
    @JvmStatic
    fun putColumnAndCreateSet(
        map: LinkedHashMap<String, TableInfo.Column>,
        columnName: String,
        column: TableInfo.Column
    ): LinkedHashSet<TableInfo.ForeignKey> {
        map.put(columnName, column)
        return LinkedHashSet()
    }

    /**
     * Copies into a HashMap first, so later changes to the source map do not show through; the
     * copy may not keep the source's iteration order.
     */
    @JvmStatic
    fun <K, V> copyAsUnmodifiableMap(map: Map<K, V>): Map<K, V> =
        Collections.unmodifiableMap(HashMap(map))

    /**
     * Declared Nothing so callers can use it in expression position; the androidx.sqlite call
     * throws with the given code and message.
     */
    @JvmStatic
    fun throwSqliteException(
        code: Int,
        exceptionMessage: String
    ): Nothing {
        throwSQLiteException(code, exceptionMessage)
    }

    @JvmStatic
    fun throwKeyNotFound(key: String): Nothing {
        // For key "form" the message reads: No valid saved state was found for the key 'form'.
        throw IllegalArgumentException("No valid saved state was found for the key '$key'.")
    }

    @JvmStatic
    fun logWarningWithCode(code: Int, prefix: String, tag: String) {
        // The code is appended as decimal text right after the prefix, with no separator: prefix
        // "status " and code 404 give "status 404".
        Log.w(tag, StringBuilder(prefix).append(code).toString())
    }

    @JvmStatic
    fun logWarningConcat(prefix: String, logContent: String, tag: String) {
        Log.w(tag, StringBuilder(prefix).append(logContent).toString())
    }

    @JvmStatic
    fun putTwoEntries(
        value1: Int,
        map: HashMap<String, Int>,
        key1: String,
        value2: Int,
        key2: String
    ) {
        // key1 is written before key2, so when the keys are equal the map ends up holding value2.
        map[key1] = value1
        map[key2] = value2
    }

    @JvmStatic
    fun execThreeSql(
        database: SQLiteDatabase,
        sql1: String,
        sql2: String,
        sql3: String
    ) {
        // No transaction is opened here. If a statement throws SQLException, the earlier
        // statements keep their effect and the later ones are skipped.
        database.execSQL(sql1)
        database.execSQL(sql2)
        database.execSQL(sql3)
    }

    @JvmStatic
    fun execFourSql(
        database: SQLiteDatabase,
        sql1: String,
        sql2: String,
        sql3: String,
        sql4: String
    ) {
        // Same sequencing as execThreeSql, with a fourth statement at the end.
        database.execSQL(sql1)
        database.execSQL(sql2)
        database.execSQL(sql3)
        database.execSQL(sql4)
    }

    // The first connection is only required to be non-null; the statements run on the other two.
    @JvmStatic
    fun execOnConnections(
        connection: SQLiteConnection,
        firstConnection: SQLiteConnection,
        sql1: String,
        secondConnection: SQLiteConnection,
        sql2: String
    ) {
        // sql2 runs only after sql1 succeeds on firstConnection; an exception from the first
        // statement stops the second.
        firstConnection.execSQL(sql1)
        secondConnection.execSQL(sql2)
    }
}

package com.urbanairship

/**
 * Read and write [AirshipConfigOptions] in a more visually appealing way.
 * Use [airshipConfigOptions] in place of [AirshipConfigOptions.newBuilder] and build the
 * [AirshipConfigOptions] at the end.
 *
 * Usage:
 * <pre>
 * val options = airshipConfigOptions {
 *      this.inProduction = true
 *      this.productionAppKey = "productionAppKey"
 *      // etc
 * }
 * </pre>
 **/
fun airshipConfigOptions(block: AirshipConfigOptions.Builder.() -> Unit): AirshipConfigOptions {
    // The block runs on a fresh builder before build, so any option it leaves unset keeps the
    // builder's default.
    return AirshipConfigOptions.newBuilder().apply(block).build()
}

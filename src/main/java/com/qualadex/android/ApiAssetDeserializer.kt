/*
 * Decodes a JSON response into a ResponseData holding assets, each decoded by the supplied
 * per-asset strategy. The response may be an object with the asset array under path, or a bare
 * array. Any other shape, or a decoder that is not a JsonDecoder, yields an empty ResponseData
 * instead of an error.
 */
package com.qualadex.android

import com.qualadex.android.model.Asset
import com.qualadex.android.model.ResponseData
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class ApiAssetDeserializer<AssetType : Asset>(
    val assetDeserializer: DeserializationStrategy<AssetType>,
    val path: String = "records"
) : DeserializationStrategy<ResponseData<AssetType>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "Asset: " + assetDeserializer.descriptor,
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ResponseData<AssetType> {
        val responseData = ResponseData<AssetType>()
        val jsonDecoder = decoder as? JsonDecoder
        if (null != jsonDecoder) {
            val jsonAssets = jsonDecoder.decodeJsonElement()

            var jsonAssetArray: JsonArray? = null
            try {
                // jsonObject throws for a non-object, which sends a bare array to the fallback
                // below; an object without path leaves the array null without trying that
                // fallback.
                val jsonAssetObject = jsonAssets.jsonObject
                jsonAssetArray = jsonAssetObject.get(path)?.jsonArray
            } catch (_: Exception) {
                try {
                    jsonAssetArray = jsonAssets.jsonArray
                } catch (_: Exception) {
                    // Continue.
                }
            }
            if (null != jsonAssetArray) {
                // One failing asset ends the loop but keeps earlier ones: three records with the
                // second malformed return just the first.
                try {
                    for (jsonAsset in jsonAssetArray) {
                        val asset = jsonDecoder.json.decodeFromJsonElement(
                            assetDeserializer,
                            jsonAsset
                        )
                        responseData.assets.add(asset)
                    }
                } catch (_: Exception) {
                    // Ignore exceptions.
                }
            }
        }
        return responseData
    }
}

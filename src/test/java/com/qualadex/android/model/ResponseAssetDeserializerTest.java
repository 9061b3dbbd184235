/*
 * Feeds sample JSON bodies through Gson with ResponseAssetDeserializer registered for ResponseData
 * and UserAsset as its element type. The tests cover the four response shapes the deserializer
 * accepts and what each gives for the asset list and the record total.
 */
package com.qualadex.android.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API's envelopes, as sync reads them: a records list with its total, a keyed list, a bare list, one object. */
@RunWith(RobolectricTestRunner.class)
public class ResponseAssetDeserializerTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ResponseData.class, new ResponseAssetDeserializer(UserAsset.class))
            .create();

    /**
     * The raw ResponseData class is passed to Gson, so the result needs an unchecked cast to the
     * typed form.
     */
    private ResponseData<UserAsset> parse(String json) {
        //noinspection unchecked
        return gson.fromJson(json, ResponseData.class);
    }

    @Test
    public void recordsEnvelopeGivesAssetsAndTotal() {
        // The bare 3 in "records" is not an object and gets no asset, which leaves one; the total
        // is read from meta.total_records.
        ResponseData<UserAsset> data = parse("{\"records\":[{\"id\":7,\"email\":\"a@b.example\"},3],"
                + "\"meta\":{\"total_records\":40}}");
        assertEquals(1, data.assets.size());
        assertEquals(7, data.assets.get(0).getId());
        assertEquals("a@b.example", data.assets.get(0).getEmail());
        assertEquals(40, data.totalRecords);
    }

    @Test
    public void keyedBareAndSingleForms() {
        // the first segment of the model's @Api path ("user") keys a list as well
        assertEquals(2, parse("{\"user\":[{\"id\":1},{\"id\":2}]}").assets.size());
        ResponseData<UserAsset> bare = parse("[{\"id\":5}]");
        assertEquals(5, bare.assets.get(0).getId());
        // A bare list has no meta block, so the total stays 0.
        assertEquals(0, bare.totalRecords);
        ResponseData<UserAsset> single = parse("{\"id\":9,\"first_name\":\"Ann\"}");
        // A lone object becomes a one-element asset list.
        assertEquals("Ann", single.assets.get(0).getFirstName());
    }
}

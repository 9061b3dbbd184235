/*
 * Builds and sends one HTTP request with OkHttp and turns the outcome into a Response, either on a
 * background coroutine with callbacks or synchronously. Callers fill a Builder, and
 * buildAndExecute or buildAndRunSynchronously create a NetworkClient from it and call getResponse.
 * getResponse first looks for a canned reply among the registered Interceptors, then builds the
 * request with fixed and per-call headers and executes it. A successful body is either read as
 * text, unzipped by hand when needed, or decoded as an image and saved to storage under a hash of
 * the URL. Every Exception becomes a failed Response with a local message instead of being thrown,
 * and requests for the listed backend hosts can be sent to a local server through a system
 * property.
 */
package com.qualadex.android.network

import android.content.Context
import android.graphics.BitmapFactory
import android.icu.util.TimeZone
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.UserAsset
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.GzipSource
import okio.buffer

/**
 * Holds a copy of one Builder's settings, and each instance serves a single getResponse call from
 * one of the two Builder execution methods.
 */
@Suppress("unused")
class NetworkClient private constructor(builder: Builder) {
    private val context: Context = builder.context
    private val method: Method = builder.method
    private val requestBody: RequestBody? = builder.requestBody
    private val contentType: String? = builder.contentType
    private val type: Type = builder.type
    private val url: String = builder.url
    private val userAsset: UserAsset? = builder.userAsset
    private val lastUpdatedAt: Long? = builder.lastUpdatedAt
    private val onlyActive: Boolean? = builder.onlyActive
    /**
     * Used only by buildAndExecute, which calls postExecuteTask on the background coroutine before
     * callback; buildAndRunSynchronously calls neither.
     */
    private val postExecuteTask: PostExecuteTask? = builder.postExecuteTask
    private val callback: Callback? = builder.callback
    /**
     * This is the Builder's own map instance, not a copy, so a header added to the builder
     * afterwards is also sent.
     */
    private val header: MutableMap<String, String> = builder.header

    /**
     * Invoked on the main dispatcher after the request ends, and exactly one of the two methods is
     * called, chosen by response.successful.
     */
    interface Callback {
        fun success(response: Response)

        fun failed(response: Response)
    }

    /**
     * Has the same contract as Callback but is called on the background coroutine, and it returns
     * before Callback starts.
     */
    interface PostExecuteTask {
        fun success(response: Response)

        fun failed(response: Response)
    }

    @Suppress("unused")
    data class Builder(val context: Context) {
        var header: MutableMap<String, String> = mutableMapOf()
        var method: Method = Method.GET
        var requestBody: RequestBody? = null
        var contentType: String? = null
        var type: Type = Type.String
        var url: String = ""
        var userAsset: UserAsset? = null
        var lastUpdatedAt: Long? = null
        var postExecuteTask: PostExecuteTask? = null
        var callback: Callback? = null
        var onlyActive: Boolean? = null

        fun header(key: String, value: String) = apply { this.header[key] = value }

        fun onlyActive(onlyActive: Boolean?) = apply { this.onlyActive = onlyActive }

        fun lastUpdatedAt(lastUpdatedAt: Long?) = apply { this.lastUpdatedAt = lastUpdatedAt }

        fun method(method: Method) = apply { this.method = method }

        /**
         * Uses the app's JSON content-type string as the header value.
         */
        fun requestBody(jsonString: String?) = apply { this.requestBody(jsonString, context.getString(R.string.api_header_content_type_json)) }
        fun requestBody(jsonString: String?, contentType: String?) : Builder {
            // A null jsonString leaves requestBody null, and getResponse then sends an empty body
            // for POST, PUT and DELETE. The body's media type is always JSON; contentType only
            // sets the header added later.
            requestBody = jsonString?.toRequestBody("application/json; charset=utf-8".toMediaType())

            this.contentType = contentType

            return this
        }

        /**
         * Wraps the bytes as a single form-data part with the given part name, file name and mime
         * type. contentType is kept separately for the request header.
         */
        fun requestBody(bitmapData: ByteArray, contentType: String, name: String, fileName: String, mimeType: String) : Builder {
            requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, fileName, bitmapData.toRequestBody(mimeType.toMediaType()))
                .build()

            this.contentType = contentType

            return this
        }

        fun type(type: Type) = apply { this.type = type }

        fun url(url: String) = apply { this.url = url }

        fun userAsset(userAsset: UserAsset?) = apply { this.userAsset = userAsset }

        fun postExecuteTask(postExecuteTask: PostExecuteTask?) = apply {
            this.postExecuteTask = postExecuteTask
        }

        fun callback(callback: Callback?) = apply { this.callback = callback }

        // EXECUTION METHODS

        fun buildAndExecute() {
            Debug.v()

            // Runs on GlobalScope's default background dispatcher, so this call returns at once.
            // The Builder's fields are read when the coroutine creates the NetworkClient, not at
            // the moment of this call.
            GlobalScope.launch {
                Debug.v()

                val response = NetworkClient(this@Builder).getResponse()

                postExecuteTask?.let {
                    if (response.successful) {
                        it.success(response)
                    } else {
                        it.failed(response)
                    }
                }

                // Switching to Main lets callback touch UI. For image downloads,
                // response.successful also reflects whether the file was saved.
                withContext(Dispatchers.Main) {
                    Debug.v()

                    callback?.let {
                        if (response.successful) {
                            it.success(response)
                        } else {
                            it.failed(response)
                        }
                    }
                }
            }
        }

        /**
         * Blocks the caller for the whole exchange, so it must run off the main thread. On Android
         * a main-thread network call throws, and getResponse reports that as a 400 failure.
         */
        fun buildAndRunSynchronously() : Response {
            Debug.v()

            return NetworkClient(this).getResponse()
        }
    }

    @Suppress("unused")
    enum class Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    enum class Type {
        String,
        Bitmap
    }

    /**
     * Never throws an Exception: every path fills and returns the Response created below, with its
     * fields set from an interceptor, the server reply or the caught error.
     */
    private fun getResponse(): Response {
        Debug.v()

        val response = Response()

        try {
            // Return an intercepted response?
            if (Interceptors.getInterceptors().isNotEmpty()) {
                // Only the first interceptor whose requestUrl is null or exactly equals url is
                // used, and then no network call is made. With interceptors [url=A, url=null], a
                // request to B skips the first and takes the second.
                for (interceptor in Interceptors.getInterceptors()) {
                    // Skip to next interceptor if a url is specified and a mismatch is found.
                    if (interceptor.requestUrl != null && interceptor.requestUrl != url) {
                        continue
                    }

                    response.content = interceptor.mockedResponse
                    // Only status 200 counts as success here, so a mocked 201 is delivered as a
                    // failure, while a real 201 from the server would be successful.
                    response.successful = interceptor.responseCode == 200
                    response.status = interceptor.responseCode

                    // Delete the interceptor?
                    if (interceptor.requestUrl == null) {
                        // An interceptor without a url is removed after one use. One tied to a url
                        // stays and answers every later request to that url.
                        Interceptors.removeInterceptor(interceptor)
                    }

                    return response
                }
            }

            // Create OkHttpClient
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(NETWORK_TIMEOUT.toLong(), MILLISECONDS)
                .readTimeout(NETWORK_TIMEOUT.toLong(), MILLISECONDS)
                .writeTimeout(NETWORK_TIMEOUT.toLong(), MILLISECONDS)
                .addInterceptor(::redirectToBackend)
                .build()

            // Create request
            val requestBuilder = okhttp3.Request.Builder().url(url)

            // GET sends no body. The other methods fall back to an empty body with no media type
            // when none was set.
            when (method) {
                Method.GET -> requestBuilder.get()
                Method.POST -> requestBuilder.post(requestBody ?: "".toRequestBody())
                Method.PUT -> requestBuilder.put(requestBody ?: "".toRequestBody())
                Method.DELETE -> requestBuilder.delete(requestBody ?: "".toRequestBody())
            }

            // Setup headers
            if (contentType != null) {
                requestBuilder.addHeader(context.getString(R.string.api_header_content_type), contentType)
            }
            requestBuilder.addHeader(context.getString(R.string.api_header_connection), context.getString(R.string.api_header_connection_keep_alive))
            requestBuilder.addHeader(context.getString(R.string.api_header_connection), context.getString(R.string.api_header_connection_close))
            requestBuilder.addHeader(context.getString(R.string.api_header_accept), context.getString(R.string.api_header_accept_application_json))
            requestBuilder.addHeader(context.getString(R.string.api_header_accept_encoding), context.getString(R.string.api_header_accept_encoding_gzip))
            requestBuilder.addHeader(context.getString(R.string.api_header_hlt_app_id), "YOUR_APP_ID")
            requestBuilder.addHeader(context.getString(R.string.api_header_platform), context.getString(R.string.api_header_platform_android))
            requestBuilder.addHeader(context.getString(R.string.api_header_build_type), "production")
            requestBuilder.addHeader(context.getString(R.string.api_header_app_version), "11.12.7229")
            requestBuilder.addHeader(context.getString(R.string.api_header_hlt_paging), context.getString(R.string.api_header_hlt_paging_true))
            requestBuilder.addHeader(context.getString(R.string.api_header_hlt_build), context.getString(R.string.api_header_hlt_build_true))

            // addHeader appends, so a caller header that shares its name with a default one adds a
            // second value instead of replacing it.
            if (header.isNotEmpty()) {
                for ((key, value) in header) {
                    requestBuilder.addHeader(key, value)
                }
            }

            val adInfo = Analytics.adInfo

            // The device identifier header is sent only once Analytics has ad info.
            if (adInfo != null) {
                requestBuilder.addHeader(context.getString(R.string.api_header_device_identifier), adInfo.id)
            }

            // The email and token headers are each sent only when present, so a partial asset
            // simply sends fewer headers.
            userAsset?.let { userAsset ->
                userAsset.email?.let { email ->
                    requestBuilder.addHeader(context.getString(R.string.api_header_x_user_email), email)
                }

                // Setup authentication token http header
                userAsset.authenticationToken?.let { authenticationToken ->
                    requestBuilder.addHeader(context.getString(R.string.api_header_x_user_token), authenticationToken)
                }
            }

            // Setup last updated at http header
            lastUpdatedAt?.let { lastUpdatedAt ->
                requestBuilder.addHeader(context.getString(R.string.api_header_hlt_last_updated_at), lastUpdatedAt.toString())
            }

            // Setup only active http header
            if (onlyActive == true) {
                // Null and false both leave this header out.
                requestBuilder.addHeader(context.getString(R.string.api_header_hlt_only_active), context.getString(R.string.api_header_hlt_only_active_true))
            }

            // Setup user timezone http header
            requestBuilder.addHeader(context.getString(R.string.api_header_hlt_user_time_zone), TimeZone.getDefault().id)

            // Run the request
            val okHttpResponse = okHttpClient.newCall(requestBuilder.build()).execute()

            // Log http response
            Debug.v("okHttpResponse: %s", okHttpResponse)

            // Setup response
            response.status = okHttpResponse.code
            // isSuccessful is true for codes 200 to 299. For images it is overwritten below with
            // the result of saving the file.
            response.successful = okHttpResponse.isSuccessful

            when (response.successful) {
                true -> {
                    // Stored in whole seconds, so a receipt time of 5,999 ms gives 5.
                    response.time = okHttpResponse.receivedResponseAtMillis / 1000

                    okHttpResponse.body?.let { responseBody ->
                        when (type) {
                            Type.String -> {
                                // Because the request set Accept-Encoding itself, OkHttp does not
                                // unzip the body on its own, so the Content-Encoding reply header
                                // is checked here.
                                val httpHeader = okHttpResponse.header(context.getString(R.string.api_header_content_encoding))

                                Debug.v("http header: %s", httpHeader)

                                // The comparison ignores case, and a missing header (null) never
                                // matches, so that body is read as plain text.
                                if (context.getString(R.string.api_header_accept_encoding_gzip).equals(httpHeader, ignoreCase = true)) {
                                    val gzipSource = GzipSource(responseBody.source())

                                    response.content = gzipSource.buffer().readUtf8()

                                    // Closing the gzip source also closes the response body's
                                    // source it wraps.
                                    gzipSource.close()
                                } else {
                                    response.content = responseBody.string()
                                }
                            }
                            Type.Bitmap -> {
                                val stream = responseBody.byteStream()
                                // decodeStream returns null for data it cannot decode. In that
                                // case nothing is saved, and response.successful stays true with
                                // no content.
                                val bitmap = BitmapFactory.decodeStream(stream)
                                stream.close()

                                Debug.v("Image downloaded: w: %s, h: %s", bitmap?.width, bitmap?.height)

                                if (bitmap != null) {
                                    val externalStorageImageDirectory = Utils.getExternalStorageImageDirectory(context)

                                    if (externalStorageImageDirectory != null) {
                                        // The file name is the SHA1 of the request url, so
                                        // repeated downloads of one url write the same file. If
                                        // there is no storage directory, saving is skipped and
                                        // successful stays true.
                                        response.successful = Utils.saveImage(bitmap, externalStorageImageDirectory.absolutePath + '/' + Utils.SHA1(url))
                                    }
                                }
                            }
                        }
                    }
                }
                // A refusal carries the server's {"errors": [...]}, which the callers show.
                else -> response.content = okHttpResponse.body?.string()
            }

            Debug.v("response: %s", response)
        } catch (e: UnknownHostException) {
            Debug.v("No internet connection. %s", e)

            response.successful = false
            // UnknownHostException must be caught before Exception, which would also match it.
            // Status 999 keeps the offline case apart from the generic 400 below.
            response.status = 999
            response.content = context.getString(R.string.check_your_internet_connection)
            response.time = 0
        } catch (e: Exception) {
            Debug.e(e)

            response.successful = false
            // Every other failure, including timeouts, malformed urls and errors while reading the
            // body, is reported as 400 with a generic message.
            response.status = 400
            response.content = context.getString(R.string.api_bad_request)
            response.time = 0

            // Only this generic path is tracked in analytics; the offline case is not.
            val eventName = context.getString(R.string.event_http_client_error)
            val properties = hashMapOf<String, String>(
                context.getString(R.string.property_error) to e.toString()
            )

            Analytics.trackEvent(context, eventName, properties)
        }

        return response
    }

    companion object {
        /**
         * Milliseconds, applied separately to connect, read and write, so one call can last longer
         * than 30 seconds in total.
         */
        private const val NETWORK_TIMEOUT = 30000

        /** The system property holding the base url of a backend on this machine, e.g. http://localhost:41234. */
        const val BACKEND_URL_PROPERTY = "qualadex.backend.url"

        private val BACKEND_HOSTS = setOf("api.example", "sync-service.example", "web-service.example",
            "jobs-service.example", "quiz-api.example", "backend.example")

        /**
         * The backend hosts are placeholders; with the property set, their requests go to the server it
         * names instead (path and query kept). Unset, every request goes where it was written.
         */
        private fun redirectToBackend(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            // Read on every request, so setting or clearing the property affects the next call. A
            // value that does not parse as an http or https url turns the redirect off.
            val backend = System.getProperty(BACKEND_URL_PROPERTY)?.toHttpUrlOrNull()
            if (backend == null || request.url.host !in BACKEND_HOSTS) {
                return chain.proceed(request)
            }
            // Method, headers and body are kept, and only scheme, host and port change, so an
            // https request can reach a plain-http local server. When the property names no port,
            // HttpUrl supplies its scheme's default.
            val url = request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }
}

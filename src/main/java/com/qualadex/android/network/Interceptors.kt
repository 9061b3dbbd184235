/*
 * Keeps one shared list of mocked responses, each optionally tied to a request URL.
 */
package com.qualadex.android.network

class Interceptors {

    data class Interceptor @JvmOverloads constructor(
        val mockedResponse: String? = null,
        val requestUrl: String? = null,
        val responseCode: Int = 200
    )

    companion object {
        private val interceptorList: MutableList<Interceptor> = mutableListOf()

        @JvmStatic
        fun addInterceptor(vararg interceptor: Interceptor?) {
            interceptor.forEach {
                // Null arguments are skipped, so passing only nulls leaves the list unchanged.
                if (it != null) interceptorList.add(it)
            }
        }

        @JvmStatic
        fun destroy() {
            interceptorList.clear()
        }

        @JvmStatic
        fun getInterceptors(): List<Interceptor> = interceptorList

        @JvmStatic
        fun removeInterceptor(interceptor: Interceptor) {
            interceptorList.remove(interceptor)
        }

        @JvmStatic
        fun setInterceptor(vararg interceptor: Interceptor?) {
            // Clearing first turns this into a replace that keeps only the non-null arguments.
            interceptorList.clear()
            addInterceptor(*interceptor)
        }
    }
}

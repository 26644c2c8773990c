/*
 * Fetches files over HTTP from base URLs stored in the app's shared preferences, with built-in
 * defaults. getFilesList reads a JSON array from a listing endpoint and returns the element names.
 * downloadFileToTemp appends a name to a base URL and saves the response bytes to a new temp file.
 * Both methods run the blocking OkHttp call on the IO dispatcher and post their result to the
 * callback on the main dispatcher.
 */
package com.gardezo.teneta.ota

import com.gardezo.teneta.APP_ACTIVITY
import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray

import timber.log.Timber

class GithubDownloadManager {
    /**
     * One client serves both methods, so their calls share its connection pool and settings.
     */
    private val client = OkHttpClient()


    fun downloadFileToTemp(fileName: String, callback: (File?) -> Unit) {
        // The base URL and fileName are joined with no separator, so the base must end in "/":
        // ".../main/" plus "a/b.bin" gives ".../main/a/b.bin".
        val rawUrl = "${APP_ACTIVITY.sharedPref.getString("ota_download_url", "https://raw.githubusercontent.com/example-owner/example-repo/main/")}$fileName"
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder().url(rawUrl).build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")
                    // A missing body reports null and ends the IO coroutine early, so no file is
                    // created.
                    val bytes = response.body?.bytes() ?: run {
                        CoroutineScope(Dispatchers.Main).launch { callback(null) }
                        return@launch
                    }
                    // Only the text after the last "/" goes into the temp name, so "a/b.bin"
                    // becomes temp_<random>_b.bin in the default temp directory.
                    val tempFile = File.createTempFile("temp_", "_" + fileName.substringAfterLast("/"))
                    tempFile.outputStream().use { it.write(bytes) }
                    CoroutineScope(Dispatchers.Main).launch { callback(tempFile) }
                }
            } catch (e: Exception) {
                // Any failure ends here and reports null, including the IOException thrown above
                // for a non-success status.
                Timber.e(e, "Failed to download file: $fileName")
                CoroutineScope(Dispatchers.Main).launch { callback(null) }
            }
        }
    }

    fun getFilesList(callback: (List<String>?) -> Unit) {
        val apiUrl = APP_ACTIVITY.sharedPref.getString("ota_list_url", "https://api.github.com/repos/example-owner/example-repo/contents/")!!

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder().url(apiUrl).build()

                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")
                    val json = response.body?.string()

                    // If the body is null, the callback is never invoked.
                    if (json != null) {
                        val jsonArray = JSONArray(json)
                        val fileNames = mutableListOf<String>()
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            // Each element must be an object with a "name" string; otherwise
                            // getString throws and the catch reports null.
                            fileNames.add(obj.getString("name"))
                        }
                        CoroutineScope(Dispatchers.Main).launch { callback(fileNames) }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to fetch files list")
                CoroutineScope(Dispatchers.Main).launch { callback(null) }
            }
        }
    }
}

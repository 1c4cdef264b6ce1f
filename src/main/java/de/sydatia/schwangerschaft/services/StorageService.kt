/*
 * Stores JSON objects as files in the app's storage directory and fetches JSON over HTTP, turning
 * every failure into a log entry and a null result rather than an exception. getStorageDir chooses
 * the location, getStorageFile and jsonResolver build paths on it, and jsonResolver hands existing
 * files on to readJsonFromFile.
 */
package de.sydatia.schwangerschaft.services

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Environment
import android.util.Log
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class StorageService(val services: ServiceContainer) : IAppService {

    companion object {
        val SERVICE_NAME = StorageService::class.java.simpleName
        fun isExternalStorageWritable(): Boolean {
            return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        }

        fun isExternalStorageReadable(): Boolean {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state ||
                    Environment.MEDIA_MOUNTED_READ_ONLY == state
        }
    }

    override fun getServiceName(): String = SERVICE_NAME

    /**
     * The choice is made again on each call, so if the external storage state changes, a file
     * written earlier may be looked for in the other directory.
     */
    fun getStorageDir(): File {
        if (isExternalStorageWritable()) {
            return services.application.getExternalFilesDir(null)
        } else {
            return services.application.filesDir
        }
    }

    fun getStorageFile(name: String): File {
        return File(getStorageDir(), name)
    }

    /**
     * Returns null for a missing path, a directory, blank content, or any exception, including
     * malformed JSON, which is logged below.
     */
    fun readJsonFromFile(file: File): JSONObject? {
        try {
            Log.d(SERVICE_NAME, "reading json from ${file.absolutePath}")
            if (!file.exists()) {
                Log.d(SERVICE_NAME, "path does not exists ${file.absolutePath}")
                return null
            }
            if (!file.isFile) {
                Log.d(SERVICE_NAME, "path is not a file ${file.absolutePath}")
                return null
            }
            return file.inputStream().reader(Charsets.UTF_8).run {
                val jsontext = this.readText()
                this.close()
                // Checking for blank text first means an empty or whitespace-only file yields null
                // quietly instead of JSONObject throwing and an error being logged.
                if (jsontext.isBlank()) {
                    null
                } else {
                    JSONObject(jsontext)
                }
            }
        } catch (ex: Exception) {
            Log.e(SERVICE_NAME, "failed to read from ${file.absolutePath}", ex)
        }
        return null
    }

    /**
     * Replaces the whole file with JSON indented by two spaces; errors are only logged, so callers
     * cannot tell that a write failed.
     */
    fun writeJsonToFile(file: File, json: JSONObject) {
        try {
            Log.d(SERVICE_NAME, "writing json to ${file.absolutePath}")
            file.outputStream().writer(Charsets.UTF_8).let {
                it.write(json.toString(2))
                it.close()
            }
        } catch (ex: Exception) {
            Log.e(SERVICE_NAME, "failed to write to ${file.absolutePath}", ex)
        }
    }

    /**
     * The getter builds a new lambda on each access; a blank name is rejected before the existence
     * and file checks run.
     */
    val jsonResolver: (String) -> JSONObject?
        get() = { name: String ->
            getStorageFile(name).let {
                when {
                    name.isBlank() -> {
                        Log.e(SERVICE_NAME, "file name is blank")
                        null
                    }
                    !it.exists() -> {
                        Log.d(SERVICE_NAME, "file does not exist $name");
                        null
                    }
                    !it.isFile -> {
                        Log.d(SERVICE_NAME, "path is not a file $name")
                        null
                    }
                    else -> readJsonFromFile(it)
                }
            }
        }

    /**
     * Any exception is logged and yields null: a bad URL, an HTTP error status (for which
     * inputStream throws), invalid JSON, or a call on Android's main thread.
     */
    fun getRemoteJson(urlString: String): JSONObject? {
        try {
            var url = URL(urlString)
            with(url.openConnection() as HttpURLConnection) {
                try {
                    return JSONObject(inputStream.reader(Charsets.UTF_8).use { it.readText() })
                } finally {
                    disconnect()
                }
            }
        } catch (e: Exception) {
            Log.e(SERVICE_NAME, "failed to fetch from $urlString", e)
            return null
        }
    }
}

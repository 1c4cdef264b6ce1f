/*
 * Keeps server-provided settings as wrapped JSON and syncs them between a remote JSON source, a
 * local file and cached images. refresh downloads new JSON and wraps it in Settings, which fetches
 * its images before it replaces the current settings. An image re-fetch is forced when its version
 * differs from the current settings. save and load write and read the current JSON through
 * StorageService, and load swaps settings without fetching images. The nested classes read fields
 * lazily with defaults, so missing keys yield 0, false, empty strings or empty lists instead of
 * errors.
 */
package de.sydatia.schwangerschaft.services

import android.content.Context
import android.net.Uri
import android.util.Log
import de.sydatia.schwangerschaft.extensions.fetchImage
import de.sydatia.schwangerschaft.extensions.mapIndex
import org.json.JSONObject

class ServerSettingsService(val services: ServiceContainer) : IAppService {
	val storage: StorageService by lazy {
		services.get(StorageService.SERVICE_NAME) as StorageService
	}

	override fun getServiceName() : String {
		return SERVICE_NAME
	}

	/**
	 * Starts empty, so before load or refresh every field reads as its default, and a first
	 * refresh compares against version 0 and an empty guide version.
	 */
	var settings = Settings(JSONObject())

	fun refresh() {
		try {
			val json = storage.getRemoteJson("https://mobile.example/apps/settings-android.json")
			json ?: return

			val oldSettings = settings
			val newSettings = Settings(json)
			// Runs before the assignment, so if image syncing throws, the old settings stay
			// current.
			newSettings.upgradeFrom(services.application, oldSettings)
			settings = newSettings

		} catch (e: Exception) {
			Log.e(SERVICE_NAME, "updateConfiguration failed", e)
		}
	}

	fun save() {
		try {
			// localFileName is a constant, so save and load always use the same file whatever the
			// settings content.
			val file = storage.getStorageFile(settings.localFileName)
			storage.writeJsonToFile(file, settings.json)

			Log.d(SERVICE_NAME, "saveConfiguration success")

		} catch (e: Exception) {
			Log.e(SERVICE_NAME, "saveConfiguration failed", e)
		}
	}

	fun load() {
		try {
			val file = storage.getStorageFile(settings.localFileName)
			val json = storage.readJsonFromFile(file)
			json ?: return

			// Unlike refresh, this replaces settings without comparing versions or fetching
			// images.
			settings = Settings(json)

			Log.d(SERVICE_NAME, "loadConfiguration success")

		} catch (e: Exception) {
			Log.e(SERVICE_NAME, "loadConfiguration failed", e)
		}
	}

	class Settings(val json: JSONObject) {
		val localFileName: String by lazy {
			"ServerSettings.json"
		}

		val guide: Guide by lazy {
			Guide(json.optJSONObject("guide") ?: JSONObject())
		}

		val sponsoring: Sponsoring by lazy {
			Sponsoring(json.optJSONObject("sponsoring") ?: JSONObject())
		}

		// Re-fetches images, forcing a refresh where the version changed
		fun upgradeFrom(context: Context, old: Settings) {

			sponsoring.button.syncImages(context, old.sponsoring.button.version != sponsoring.button.version)
			sponsoring.splash.syncImages(context, old.sponsoring.splash.version != sponsoring.splash.version)
			// Guide versions are strings, so "2" and "2.0" count as different and force a
			// re-fetch.
			guide.syncImages(context, old.guide.version != guide.version)
		}

		inner class Sponsoring(val json: JSONObject) {
			val button: Button by lazy {
				Button(json.optJSONObject("button") ?: JSONObject())
			}

			val splash: Button by lazy {
				Button(json.optJSONObject("splash") ?: JSONObject())
			}

		}

		inner class Button(val json: JSONObject) {
			val version: Int by lazy {
				json.optInt("version", 0)
			}

			val show: Boolean by lazy {
				json.optBoolean("show", false)
			}

			val button_link: String by lazy {
				json.optString("button_link")
			}

			val img_url: String by lazy {
				json.optString("img_url")
			}

			fun syncImages(context: Context, invalidate: Boolean = false) {
				// A missing or blank URL skips the fetch.
				if (img_url.isNotBlank()) {
					fetchImage(context, Uri.parse(img_url), invalidate)
				}
			}
		}

		inner class Guide(val json: JSONObject) {
			val version: String by lazy {
				json.optString("version")
			}

			val menu: Collection<MenuItem> by lazy {
				// A missing array gives an empty list, and any element that is not an object
				// becomes an item with empty fields.
				json.optJSONArray("menu")?.let { array ->
					array.mapIndex { i, arr ->
						MenuItem(arr.optJSONObject(i) ?: JSONObject())
					}
				} ?: emptyList<MenuItem>()
			}

			/**
			 * Builds a new array on each access.
			 */
			val menuArray: Array<MenuItem>
				get() = menu.toTypedArray()

			val articles: Collection<Article> by lazy {
				json.optJSONArray("articles")?.let { array ->
					array.mapIndex { i, arr ->
						Article(arr.optJSONObject(i) ?: JSONObject())
					}
				} ?: emptyList<Article>()
			}

			fun syncImages(context: Context, invalidate: Boolean = false) {
				articles.forEach {
					if (it.img_url.isNotBlank()) {
						fetchImage(context, Uri.parse(it.img_url), invalidate)
					}
				}
			}

			fun articleWithTitle(title: String): Article? {
				return articles.find {
					// Case-insensitive, so "Diet" matches "diet"; the first match wins and null
					// means none.
					it.title.compareTo(title, true) == 0
				}
			}
		}

		inner class MenuItem(val json: JSONObject) {
			val title: String by lazy {
				json.optString("title")
			}

			val link_path: String by lazy {
				json.optString("link_path")
			}
		}

		inner class Article(val json: JSONObject) {
			val title: String by lazy {
				json.optString("title")
			}

			val link_path: String by lazy {
				json.optString("link_path")
			}

			val img_url: String by lazy {
				json.optString("img_url")
			}
		}
	}

	companion object {
		val SERVICE_NAME = "ServerSettingsService"
	}
}

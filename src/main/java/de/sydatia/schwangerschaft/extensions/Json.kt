/*
 * Adds iteration, index mapping and deep conversion to JSONArray and JSONObject, where toMap and
 * toList call each other so nested objects become Maps and nested arrays become Arrays at every
 * depth.
 */
package de.sydatia.schwangerschaft.extensions

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.iterator():JSONArrayIterator {
    return JSONArrayIterator(this)
}

fun <R> JSONArray.mapIndex(transform: (Int, JSONArray) -> R) : Collection<R> {
    // For an empty array the range 0..-1 is empty, so the result is empty; transform gets the
    // whole array and reads the element at the index itself.
    return (0..(this.length() - 1)).map { index -> transform(index, this) }
}

fun JSONObject.toMap() : Map<String, Any> {
    // A HashMap does not keep the key order of the JSON object.
    val result = HashMap<String, Any>()
    val keys = this.keys()
    while(keys.hasNext()) {
        val key = keys.next()
        val value = this[key]
        if (value is JSONObject) {
            result[key] = value.toMap()
        } else if (value is JSONArray) {
            result[key] = value.toList()
        } else {
            result[key] = value
        }
    }
    return result
}

fun JSONArray.toList() : Array<out Any?> {
    // Slots are filled by index, so the returned Array keeps the JSON element order.
    val result = arrayOfNulls<Any>(this.length())
    for(i in 0..this.length()-1) {
        val value = this[i]
        if (value is JSONObject) {
            result[i] = value.toMap()
        } else if (value is JSONArray) {
            result[i] = value.toList()
        } else {
            result[i] = value
        }
    }
    return result
}

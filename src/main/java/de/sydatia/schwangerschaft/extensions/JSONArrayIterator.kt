/*
 * Iterates over a JSONArray's elements in index order.
 */
package de.sydatia.schwangerschaft.extensions

import org.json.JSONArray

class JSONArrayIterator(val json: JSONArray) : Iterator<Any> {
    /**
     * Starts at -1 so the first next() reads index 0, and hasNext stops once index reaches the
     * last element.
     */
    var index:Int = -1;

    override fun next(): Any {
        index += 1
        return json.get(index)
    }

    override fun hasNext(): Boolean {
        return index < json.length() - 1
    }

}

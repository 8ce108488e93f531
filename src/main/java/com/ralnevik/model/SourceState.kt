/*
 * Realm-stored source with its art list and a marker for the current art.
 */
package com.ralnevik.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SourceState(
    @PrimaryKey open var id: String = "",
    open var name: String = "",
    open var category: String? = null,
    open var arts: RealmList<Art> = RealmList(),
    open var current: Art? = null
) : RealmObject() {

    fun currentIndex(): Int {
        // Gives -1 when current is null or not in arts.
        return arts.indexOf(current)
    }

    /**
     * True only when current is found and is not last, e.g. index 1 of 3.
     */
    fun indexInRange() = with(currentIndex()) {
        -1 < this && this < arts.size - 1
    }
}

/*
 * Realm-persisted record of one artwork: source id, artist, title, image URL and rotation angle.
 */
package com.ralnevik.model

import io.realm.RealmObject

/**
 * Every parameter has a default, so Kotlin also generates the no-argument constructor that Realm
 * needs.
 */
open class Art(sourceId: String = "", artist: String = "", title: String = "", imageUrl: String = "", rotation: Float = 0f) : RealmObject() {
	open var sourceId: String = sourceId;
	open var artist: String = artist;
	open var title: String = title;
	open var imageUrl: String = imageUrl;
	open var rotation: Float = rotation;
}

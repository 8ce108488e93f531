/*
 * Source with the fixed id Local. Its arts come from an in-memory list, or from the stored state
 * when that list is empty, and its nextArt wraps to the first art instead of refetching.
 */
package com.ralnevik.source

import com.ralnevik.model.Art
import io.realm.Realm
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class Local : ImageSource(Local.id) {
  val arts: MutableList<Art> = ArrayList()

  override fun fetchArts(num: Int): Observable<Art> {
    // num is ignored. toList copies arts, so later changes to the list do not affect this
    // emission.
    return if (arts.isEmpty()) Observable.from(state.arts) else Observable.from(arts.toList())
  }

  override fun nextArt(realm: Realm): Observable<Art> {
    return if (state.arts.isEmpty()) {
      getArt(realm)
    } else
      Observable.just(state)
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap {
            // When indexInRange is false, current wraps back to arts[0] rather than clearing the
            // list and refetching as the base class does.
            state.current = if (state.indexInRange()) state.arts[state.currentIndex() + 1] else state.arts[0]

            realm.executeTransaction { realm ->
              realm.copyToRealmOrUpdate(state)
            }
            Observable.just(state.current)
          }
  }

  companion object {
    val id: String = "Local"
  }
}

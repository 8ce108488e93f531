/*
 * Base for art sources: a subclass supplies fetchArts, and this class keeps a SourceState holding
 * the fetched list and the current art, writing it to Realm after each change. initState must run
 * before any other call, since state is lateinit. update refills the list, getArt returns the
 * cached current art or triggers update, and nextArt steps through the list.
 */
package com.ralnevik.source

import com.ralnevik.model.Art
import com.ralnevik.model.SourceState
import io.realm.Realm
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class ImageSource(val name: String, val category: String? = null) {

  lateinit var state: SourceState

  /**
   * Combines name and category, so a source named A with category b gets the id A[b], and one
   * without a category gets just A.
   */
  val id: String
    get() = name + (if (category == null) "" else "[$category]")

  open fun isAdult(): Boolean {
    return false
  }

  fun initState(realm: Realm) {
    val sourceState = realm.where(SourceState::class.java).equalTo("id", id).findFirst()
    if (sourceState != null) {
      // An unmanaged copy lets state be changed outside transactions. Changes reach Realm only
      // through copyToRealmOrUpdate.
      state = realm.copyFromRealm(sourceState)
    } else {
      state = SourceState(id, name, category)
      realm.copyToRealm(state)
    }
  }

  abstract fun fetchArts(num: Int): Observable<Art>

  fun update(realm: Realm): Observable<MutableList<Art>> {
    return fetchArts(50)
        .subscribeOn(Schedulers.io())
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          state.arts.clear()
          state.arts.addAll(it)
          // The first fetched art becomes current, so the fetched list must not be empty.
          state.current = it[0]
          realm.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(state)
          }
        }
  }

  fun getArt(realm: Realm): Observable<Art> {
    return if (state.current != null) Observable.just(state.current)
    else update(realm).map { arts -> arts[0] }
  }

  open fun nextArt(realm: Realm): Observable<Art> {
    return if (state.arts.isEmpty()) {
      getArt(realm)
    } else
      Observable.just(state)
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap {
            // When indexInRange is false, the list is cleared and current is set to null, so
            // getArt falls through to update and fetches a new batch.
            if (state.indexInRange()) {
              state.current = state.arts[state.currentIndex() + 1]

              realm.executeTransaction { realm ->
                realm.copyToRealmOrUpdate(state)
              }
              Observable.just(state.current)
            } else {
              state.arts.clear()
              state.current = null

              realm.executeTransaction { realm ->
                realm.copyToRealmOrUpdate(state)
              }
              getArt(realm)
            }
          }
  }

  override fun toString(): String {
    return id
  }
}

/*
 * Publishes settings changes as RxJava streams, with one private BehaviorSubject per event type
 * held statically for the whole process. update pushes an event into that subject, and changes
 * hands out a read-only Observable of it. A BehaviorSubject replays its latest item, so a late
 * subscriber still gets the most recent event at once; before the first update it gets nothing
 * until one arrives. Int and Boolean events carry the new value, while the object events carry no
 * payload and only signal that something changed.
 */
package com.ralnevik.event

import rx.Observable
import rx.subjects.BehaviorSubject

sealed class SettingsEvent {
	class OnlyOnWifi(val value: Boolean) : SettingsEvent() {
		companion object {
			/**
			 * A new OnlyOnWifi instance is built on every update, so subscribers read the value
			 * from the event itself.
			 */
			private val proxy: BehaviorSubject<OnlyOnWifi> = BehaviorSubject.create();
			fun update(value: Boolean) {
				proxy.onNext(OnlyOnWifi(value));
			}
			
			fun changes(): Observable<OnlyOnWifi> {
				// asObservable hides the subject, so subscribers cannot emit events themselves.
				return proxy.asObservable();
			}
		}
	}
	
	class Interval(val value: Int) : SettingsEvent() {
		companion object {
			private val proxy: BehaviorSubject<Interval> = BehaviorSubject.create();
			fun update(value: Int) {
				proxy.onNext(Interval(value));
			}
			
			fun changes(): Observable<Interval> {
				return proxy.asObservable();
			}
		}
	}
	
	/**
	 * A singleton event, so every emission is the same object and carries no data beyond the fact
	 * of a change.
	 */
	object Rotation : SettingsEvent() {
		private val proxy: BehaviorSubject<Rotation> = BehaviorSubject.create<Rotation>();
		fun update() {
			proxy.onNext(this);
		}
		
		fun changes(): Observable<Rotation> {
			return proxy.asObservable();
		}
	}
	
	
	object LiveWallpaper : SettingsEvent() {
		private val proxy: BehaviorSubject<LiveWallpaper> = BehaviorSubject.create<LiveWallpaper>();
		fun update() {
			proxy.onNext(this);
		}
		
		fun changes(): Observable<LiveWallpaper> {
			return proxy.asObservable();
		}
	}
	
	object ShapeOverlay : SettingsEvent() {
		private val proxy: BehaviorSubject<ShapeOverlay> = BehaviorSubject.create<ShapeOverlay>();
		fun update() {
			proxy.onNext(this);
		}
		
		fun changes(): Observable<ShapeOverlay> {
			return proxy.asObservable();
		}
	}
	
	object NumberOfPages : SettingsEvent() {
		private val proxy: BehaviorSubject<NumberOfPages> = BehaviorSubject.create<NumberOfPages>();
		fun update() {
			proxy.onNext(this);
		}
		
		fun changes(): Observable<NumberOfPages> {
			return proxy.asObservable();
		}
	}
	
	
	object ForceScroll : SettingsEvent() {
		private val proxy: BehaviorSubject<ForceScroll> = BehaviorSubject.create<ForceScroll>();
		
		fun update() {
			proxy.onNext(this);
		}
		
		fun changes(): Observable<ForceScroll> {
			return proxy.asObservable();
		}
	}
	
}

/*
 * Declares getter and setter pairs for a source's id, name and category, plus a single Art
 * reference, current, and a RealmList of Art values, arts.
 */
package io.realm;

import com.ralnevik.model.Art;

public interface SourceStateRealmProxyInterface {
    String realmGet$id();

    String realmGet$name();

    String realmGet$category();

    Art realmGet$current();

    RealmList<Art> realmGet$arts();

    void realmSet$id(String value);

    void realmSet$name(String value);

    void realmSet$category(String value);

    void realmSet$current(Art value);

    void realmSet$arts(RealmList<Art> value);
}

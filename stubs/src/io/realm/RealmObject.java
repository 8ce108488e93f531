// Stands in for Realm's io.realm.RealmObject: base of stored models, serializable for copies and files.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}

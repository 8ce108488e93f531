/*
 * Declares a getter and setter pair for each of five art fields: image URL, source id, title,
 * artist and a float rotation.
 */
package io.realm;

public interface ArtRealmProxyInterface {
    String realmGet$imageUrl();

    String realmGet$sourceId();

    String realmGet$title();

    String realmGet$artist();

    float realmGet$rotation();

    void realmSet$imageUrl(String value);

    void realmSet$sourceId(String value);

    void realmSet$title(String value);

    void realmSet$artist(String value);

    void realmSet$rotation(float value);
}

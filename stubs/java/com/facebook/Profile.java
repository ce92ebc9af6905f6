package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK (com.facebook.Profile): the signed-in user's public profile, set
 * by a successful log-in. The picture address is the `facebook.account.picture` system property,
 * or else the Graph picture address of the user id.
 */
public final class Profile {

    private static volatile Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The profile of the signed-in user, or null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Address of the user's picture at the given size in pixels. */
    public Uri getProfilePictureUri(int width, int height) {
        String picture = System.getProperty("facebook.account.picture");
        if (picture != null && !picture.isEmpty()) {
            return Uri.parse(picture);
        }
        return Uri.parse("https://graph.facebook.com/" + Uri.encode(id) + "/picture")
                .buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}

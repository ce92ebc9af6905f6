package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the Facebook SDK (com.facebook.CallbackManager): routes the result of a log-in to
 * the callback registered for it.
 */
public interface CallbackManager {

    /** Hands a result to the callback registered for requestCode; false when there is none. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Creates callback managers. */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}

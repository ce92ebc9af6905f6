package com.welvolor.app.bean.request;

/**
 * Payload of the JSONRequest calls that name one object by its id (in the old request format).
 */
public class ID {
    // No members: only JSONRequest, which nothing calls, uses it.
}

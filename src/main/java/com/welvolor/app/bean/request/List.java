package com.welvolor.app.bean.request;

/**
 * Payload of the JSONRequest getFind*Songs calls (a discover list page), old request format.
 */
public class List {
    // No members: only JSONRequest, which nothing calls, uses it.
}

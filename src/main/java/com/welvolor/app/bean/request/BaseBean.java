package com.welvolor.app.bean.request;

/**
 * The base request object JSONRequest keeps beside its JSON envelope in the old request format.
 */
public class BaseBean {
    // No members: JSONRequest, which nothing calls, only creates and stores one.
}

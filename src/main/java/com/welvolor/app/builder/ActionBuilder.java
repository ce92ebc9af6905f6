/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvolor.app.builder;

public class ActionBuilder {

}

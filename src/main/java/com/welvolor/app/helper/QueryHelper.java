/*
 * Holds the string keys used as query field names in API requests, with no methods or state. Each
 * is a compile-time constant, so Java copies its value into the code that uses it, and changing a
 * value means recompiling that code.
 */
package com.welvolor.app.helper;

/**
 * Api请求Query类型字段的静态帮助类
 *
 */

public class QueryHelper {
    public static final String PI = "pi";
    public static final String PS = "ps";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String ID = "id";
    /**
     * "ids" and "id" are separate keys, so picking the wrong constant sends a different field
     * name.
     */
    public static final String IDS = "ids";
    public static final String INTRO = "intro";
    public static final String UID = "uid";
    public static final String TAG = "tag";
    public static final String SONGS = "songs";
    /**
     * The key sent is singular "cover", even though the constant's name is plural.
     */
    public static final String COVERS = "cover";
    public static final String LETTER = "letter";
    public static final String ST = "st";
    public static final String AUTO = "auto";
    public static final String FT = "ft";
    public static final String AT = "at";
    public static final String AREA = "area";
    public static final String SUB = "sub";
    public static final String S = "s";
    public static final String CODE = "code";
    public static final String SORT = "sort";
    /**
     * Distinct from TAG; "tags" and "tag" are different field names.
     */
    public static final String TAGS = "tags";
    public static final String DATE = "date";
    public static final String LANG = "lang";
    public static final String AD = "ad";
    public static final String DP = "dp";
    public static final String LG = "lg";
}

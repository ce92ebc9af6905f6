/*
 * ILang reports a new package (true), an unchanged one (false), or failure.
 */
package com.netease.nim.uikit.api.custom.demo.language.lang;

public interface ILangInterface {
    void updateLang(boolean updateSuccess);
    void downFailed();
}

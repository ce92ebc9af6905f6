package com.netease.nim.uikit.api.custom.demo.bean;

/**
 * One content-language entry of the list SPUtil keeps as JSON (getClangBean/setClangBean).
 */
public class ClangBean {
}

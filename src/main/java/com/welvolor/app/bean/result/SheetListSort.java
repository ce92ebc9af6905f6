package com.welvolor.app.bean.result;

/**
 * Reply of Home.Sheet.Sort. SheetListFragment decodes it but reads nothing from it.
 */
public class SheetListSort {
}

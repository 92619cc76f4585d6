/*
 * Extends ListDesigner, adding a private id that hides the inherited one.
 */
package com.lannoren.www.bean;

public class ListFocusedDesigner extends ListDesigner {
    private int id;
}

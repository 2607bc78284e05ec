/*
 * Stand-in for JBuilder's layout class com.borland.jbcl.layout.XYConstraints, which no registry
 * serves: written from the form's calls, with only what it uses.
 */
package com.borland.jbcl.layout;

/**
 * Posicion y tamano absolutos de un componente dentro de un XYLayout.
 */
public class XYConstraints {
    int x;
    int y;
    int width;
    int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

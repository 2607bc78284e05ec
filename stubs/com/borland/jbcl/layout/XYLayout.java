/*
 * Stand-in for JBuilder's layout class com.borland.jbcl.layout.XYLayout, which no registry
 * serves: written from the form's calls, with only what it uses.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/**
 * Places each component at the x, y, width and height of the XYConstraints it was added with,
 * measured inside the container's insets.
 */
public class XYLayout implements LayoutManager2 {
    HashMap restricciones = new HashMap();

    public XYLayout() {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        restricciones.put(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        restricciones.remove(comp);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Component[] componentes = parent.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            XYConstraints xy = (XYConstraints) restricciones.get(componentes[i]);
            if (xy != null)
                componentes[i].setBounds(insets.left + xy.x, insets.top + xy.y, xy.width, xy.height);
        }
    }

    /**
     * Covers every component, from the container's corner to its farthest right and bottom edge.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int ancho = 0;
        int alto = 0;
        Component[] componentes = parent.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            XYConstraints xy = (XYConstraints) restricciones.get(componentes[i]);
            if (xy != null) {
                ancho = Math.max(ancho, xy.x + xy.width);
                alto = Math.max(alto, xy.y + xy.height);
            }
        }
        return new Dimension(insets.left + ancho + insets.right, insets.top + alto + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}

package it.velvotra.molluschi.model;

/**
 * An entry of the navigation drawer.
 */
public class DrawerMenuItem {
    private String name;

    public DrawerMenuItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

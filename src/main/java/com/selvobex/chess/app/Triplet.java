/*
 * Holds an int id and two strings, name and label, all set once in the constructor and read back
 * only through the getters.
 */
package com.selvobex.chess.app;

public class Triplet {
    private final int id;
    private final String name;
    private final String label;

    public Triplet(int id, String name, String label) {
        this.id = id;
        this.name = name;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}

package it.velvotra.molluschi.model;

/**
 * A coded value: an id and the label that spinners show.
 */
public class Tipologico {
    private Integer id;
    private String label;

    public Tipologico(Integer id, String label) {
        this.id = id;
        this.label = label;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }
}

/*
 * Maps a row of the ORMLite table "polluted" to a bean: ORMLite reads and writes the three
 * annotated fields, with id as the key.
 */
package it.velvotra.molluschi.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Polluting point. The geometry is kept as a "x y " String.
 */
@DatabaseTable(tableName = "polluted")
public class Polluted {
    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField
    private Integer number;

    /**
     * Space-separated coordinates with a trailing space, as in "12.345 45.283 ".
     */
    @DatabaseField
    private String theGeom;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getTheGeom() {
        return theGeom;
    }

    public void setTheGeom(String theGeom) {
        this.theGeom = theGeom;
    }
}

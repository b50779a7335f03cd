/*
 * Database entity for a harvest point: its number and geometry, stored under the id given to it.
 */
package it.velvotra.molluschi.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Harvest point. The geometry is kept as a "x y " String.
 */
@DatabaseTable(tableName = "harvest")
public class Harvest {
    /**
     * Unlike Breeding, the id is not generated: it must be set before saving and acts as the
     * primary key.
     */
    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField
    private String number;

    @DatabaseField
    private String theGeom;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTheGeom() {
        return theGeom;
    }

    public void setTheGeom(String theGeom) {
        this.theGeom = theGeom;
    }
}

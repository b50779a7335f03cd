/*
 * Maps rows of the ORMLite table forbidden to a bean with two non-null columns. Neither field is
 * marked as the ORMLite id, so id-based DAO operations have no key to work with.
 */
package it.velvotra.molluschi.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "forbidden")
public class Forbidden {
    @DatabaseField(canBeNull = false)
    private Integer id;

    @DatabaseField(canBeNull = false)
    private String theGeom;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTheGeom() {
        return theGeom;
    }

    public void setTheGeom(String theGeom) {
        this.theGeom = theGeom;
    }

}

/*
 * Maps rows of the ORMLite table environment to a plain bean with one getter and setter per
 * column. All four columns are declared non-null, and theGeom holds its geometry as plain text.
 */
package it.velvotra.molluschi.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "environment")
public class Environment {
    /**
     * With id = true rather than generatedId, the database does not assign this key: it must be
     * set before create, and ORMLite uses it for queryForId, update and delete.
     */
    @DatabaseField(id = true, canBeNull = false)
    private Integer id;

    @DatabaseField(canBeNull = false)
    private String codice;

    @DatabaseField(canBeNull = false)
    private String theGeom;

    @DatabaseField(canBeNull = false)
    private String tipoAmbito;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getTheGeom() {
        return theGeom;
    }

    public void setTheGeom(String theGeom) {
        this.theGeom = theGeom;
    }

    public String getTipoAmbito() {
        return tipoAmbito;
    }

    public void setTipoAmbito(String tipoAmbito) {
        this.tipoAmbito = tipoAmbito;
    }
}

/*
 * Database entity for a breeding area, with its company, legal representative, code, scope, name,
 * geometry, holder and phone. The local primary key is generated on insert and has no setter,
 * while the server's id is kept apart in remoteId.
 */
package it.velvotra.molluschi.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Breeding area. Stored under a generated local id; surveys point at it through remoteId.
 */
@DatabaseTable(tableName = "breeding")
public class Breeding {
    /**
     * Assigned by the database when the row is inserted, so it stays null on a new object until
     * then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The server's id, independent of the local key; rows from the server are matched by this
     * value and not by id.
     */
    @DatabaseField
    private Integer remoteId;

    @DatabaseField
    private String ragioneSociale;

    @DatabaseField
    private String rappresentanteLegale;

    @DatabaseField
    private String codice;

    @DatabaseField
    private String ambito;

    /**
     * Shown and matched in the breeding search on the sampling place page.
     */
    @DatabaseField
    private String denominazione;

    /**
     * The geometry is kept as raw text; no parsing happens in this class.
     */
    @DatabaseField
    private String theGeom;

    @DatabaseField
    private String detentore;

    @DatabaseField
    private String telefono;

    public Integer getId() {
        return id;
    }

    public Integer getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    public String getRappresentanteLegale() {
        return rappresentanteLegale;
    }

    public void setRappresentanteLegale(String rappresentanteLegale) {
        this.rappresentanteLegale = rappresentanteLegale;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getAmbito() {
        return ambito;
    }

    public void setAmbito(String ambito) {
        this.ambito = ambito;
    }

    public String getDenominazione() {
        return denominazione;
    }

    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    public String getTheGeom() {
        return theGeom;
    }

    public void setTheGeom(String theGeom) {
        this.theGeom = theGeom;
    }

    public String getDetentore() {
        return detentore;
    }

    public void setDetentore(String detentore) {
        this.detentore = detentore;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
